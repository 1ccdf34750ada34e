/*
 * Lists meal combos as rows with an icon, a name, a description and a price, with a divider
 * between rows but not after the last one. Tapping a row opens ActivityMenuDetail with the combo's
 * id and name. setMeals supplies an untyped list whose items getView casts to
 * HomeSignupDeatilBean.ComboDataBean. The price is drawn in a font from the app assets when that
 * load succeeds.
 */
package com.meldetec.app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.HomeSignupDeatilBean;
import com.meldetec.app.ui.menu.ActivityMenuDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.TextUtil;

import java.util.List;

public class SignUpMealAdapter extends BaseAdapter{
    protected Activity activity;
    protected LayoutInflater inflater;
    /**
     * Untyped: items must be HomeSignupDeatilBean.ComboDataBean, or the cast in getView throws
     * ClassCastException.
     */
    protected List meals;
    private Typeface typeface;

    public SignUpMealAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;

        // Any failure loading the font is swallowed and leaves typeface null, so prices keep the
        // layout's font.
        try {
            typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/DINCondensedBold.ttf");
        } catch(Exception e) {

        }
    }

    @Override
    public int getCount() {
        return meals != null ? meals.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list has been set.
        return meals != null ? meals.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignUpMealViewHolder holder = null;

        // A row is inflated only when none is recycled. The holder saved as the view tag caches
        // all six child views.
        if (convertView == null) {
            holder = new SignUpMealViewHolder();
            convertView = inflater.inflate(R.layout.sign_up_meal_item, parent, false);

            holder.icon = (SFImageView) convertView.findViewById(R.id.iv_meal_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_meal_name);
            holder.description = (TextView) convertView.findViewById(R.id.tv_meal_des);
            holder.price = (TextView) convertView.findViewById(R.id.tv_combo_price);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_meal_item);
            holder.divider = convertView.findViewById(R.id.view_line_divier);

            convertView.setTag(holder);
        } else {
            holder = (SignUpMealViewHolder) convertView.getTag();
        }
        if(meals != null) {
            final HomeSignupDeatilBean.ComboDataBean meal = (HomeSignupDeatilBean.ComboDataBean) meals.get(position);
            // A null meal skips the image, the text and the listener, but its divider is still set
            // below.
            if (meal != null) {
                holder.icon.SFSetImageUrl(meal.getCombo_p_logo());
                holder.name.setText(TextUtil.nullToEmpty(meal.getCombo_name()));
                holder.description.setText(TextUtil.nullToEmpty(meal.getCombo_des()));
                holder.price.setText(TextUtil.nullToEmpty(meal.getPrice()));
                if(typeface != null) {
                    holder.price.setTypeface(typeface);
                }
                // The click listener is bound to the inner ll_meal_item container on every bind.
                // It captures this meal's id and name.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        Intent intent = new Intent(activity, ActivityMenuDetail.class);
                        intent.putExtra("combo_id", meal.getId());
                        intent.putExtra("combo_name", meal.getCombo_name());
                        activity.startActivity(intent);
                    }
                });
            }
            // Visibility is set both ways because rows are recycled. With three meals, rows 0 and
            // 1 show a divider and row 2 hides it. A reused former last row gets its divider back.
            if(position == meals.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    public class SignUpMealViewHolder {
        public SFImageView icon;
        public TextView name;
        public TextView description;
        public TextView price;
        public LinearLayout container;
        public View divider;
    }

    /**
     * Keeps the caller's list and calls notifyDataSetChanged so the rows are rebound.
     */
    public void setMeals(List meals) {
        this.meals = meals;
        notifyDataSetChanged();
    }
}
