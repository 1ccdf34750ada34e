/*
 * Feeds a list of combo packages into a list view. setItems swaps the list and refreshes, and
 * getView inflates a row or reuses one, keeping its views in a MealViewHolder stored as the row's
 * tag. Each row shows a logo loaded through ImageLoadUtil, the price in a bundled condensed font,
 * the name, and a nested grid of labels built from the combo's label list.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceDetailInfo;
import app.image.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class CarMealAdapter extends
        BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PlaceDetailInfo.ComboDataBean> items;
    private final Resources resources;
    /**
     * Null when the font asset fails to load; getView then keeps the layout's default font for the
     * price.
     */
    private Typeface typeface;

    public CarMealAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        resources = this.context.getResources();
        // A failure here is only logged, so a missing font never stops construction.
        try {
            typeface = Typeface.createFromAsset(this.context.getAssets(),
                    "fonts/DINCondensedBold.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no positions until setItems
        // supplies data.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCombo(position);
    }

    /**
     * Needs items to be set and position in range; with a null list this throws, which getCount's
     * zero keeps framework calls away from.
     */
    public PlaceDetailInfo.ComboDataBean getCombo(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The list is kept by reference, and every visible row is rebuilt from it after
     * notifyDataSetChanged.
     */
    public void setItems(List<PlaceDetailInfo.ComboDataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealViewHolder viewHolder;
        View view = convertView;
        // A null convertView means a new row, so it is inflated and its views are looked up once;
        // recycled rows reuse the holder from their tag.
        if (convertView == null) {
            viewHolder = new MealViewHolder();
            view = inflater.inflate(R.layout.study_car_meal_item1, parent, false);
            viewHolder.gridView = (GridView) view
                    .findViewById(R.id.gv_meal_explain);
            // The grid is made non-clickable, unpressed and disabled, so it shows no pressed state
            // and handles no clicks of its own.
            viewHolder.gridView.setClickable(false);
            viewHolder.gridView.setPressed(false);
            viewHolder.gridView.setEnabled(false);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_apply_name1);
            viewHolder.logoView = (ImageView) view
                    .findViewById(R.id.iv_apply_logo1);
            viewHolder.priceText = (TextView) view
                    .findViewById(R.id.tv_apply_price1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MealViewHolder) view.getTag();
        }
        PlaceDetailInfo.ComboDataBean info = items.get(position);
        String name = info.getName();
        String price = info.getPrice();
        info.getInservice();
        info.getShort_depict();
        String logo = info.getLogo();
        info.getInservice();
        ArrayList<String> explain=info.getLabel_depict();
        ImageLoadUtil.loadImage(context, logo, R.mipmap.default_icon,
                viewHolder.logoView);

        // For example, a price of "30" shows as "30/".
        viewHolder.priceText.setText(price + "/");
        if (typeface != null) {
            viewHolder.priceText.setTypeface(typeface);
        }

        viewHolder.nameText.setText(name);
        // A new grid adapter is built on every bind, so a recycled row's grid always shows this
        // combo's labels and not those of the row it showed before.
        MealExplainAdapter mealExplainAdapter = new MealExplainAdapter(context, explain);
        viewHolder.gridView.setAdapter(mealExplainAdapter);

        return view;
    }

    public class MealViewHolder {
        public TextView nameText;
        public ImageView logoView;
        public TextView priceText;
        private GridView gridView;

    }
}
