/*
 * Binds a list of combo offers to rows. Each row shows a logo, a name, a struck-through original
 * price, a discounted current price and a nested grid of label texts. setCombos swaps in the list
 * and refreshes the view. getView computes the current price by subtracting the coupon amount from
 * the price, then formats both prices with two decimals.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.ActivitiesDetailInfo;

import app.image.ImageLoadUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ComboAdapter extends BaseAdapter{

    /**
     * Stays null until setCombos is called. getCount then reports zero rows, but getCombo reads
     * the list directly.
     */
    private List<ActivitiesDetailInfo.ComboDataBean> combos;
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * The pattern "#0.00" always prints two decimals and at least one integer digit, so 5 becomes
     * "5.00" and 0.5 becomes "0.50".
     */
    private final DecimalFormat priceFormat;
    public ComboAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        priceFormat = new DecimalFormat("#0.00");
    }

    @Override
    public int getCount() {
        return combos == null ? 0 : combos.size();
    }

    @Override
    public Object getItem(int position) {
        return getCombo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public ActivitiesDetailInfo.ComboDataBean getCombo(int position) {
        return combos.get(position);
    }

    public void setCombos(List<ActivitiesDetailInfo.ComboDataBean> Combos) {
        this.combos = Combos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComboViewHolder holder = null;

        // A row is inflated only when no recycled view is passed in. Its child lookups are cached
        // in a holder stored as the view tag, and the else branch reads that holder back.
        if (convertView == null) {
            holder = new ComboViewHolder();
            convertView = inflater.inflate(R.layout.layout_event_detail_item, parent, false);

            holder.gridMeals = (GridView) convertView .findViewById(R.id.gv_meal_explain);
            // The nested grid is made non-clickable and disabled so it does not react to presses
            // itself.
            holder.gridMeals.setClickable(false);
            holder.gridMeals.setPressed(false);
            holder.gridMeals.setEnabled(false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_apply_name);
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.priceNow = (TextView) convertView.findViewById(R.id.tv_apply_price);
            holder.priceOld = (TextView) convertView.findViewById(R.id.tv_old_price);
            convertView.setTag(holder);
        } else {
            holder = (ComboViewHolder) convertView.getTag();
        }

        ActivitiesDetailInfo.ComboDataBean Combo = combos.get(position);

        if (Combo == null) {
            return convertView;
        }

        String activity_coupon_price = Combo.getActivity_coupon_price();//优惠券抵扣
        String logo = Combo.getLogo();
        String name = Combo.getName();
        String price = Combo.getPrice();


        // Both strings must parse as numbers. A null value throws NullPointerException, and
        // non-numeric text throws NumberFormatException. For price "99.00" and coupon "20" the
        // current price is 79.0, shown as "￥79.00".
        double xianJia=Double.parseDouble(price) - Double.parseDouble(activity_coupon_price);
        ImageLoadUtil.loadImage(context, logo, R.mipmap.default_icon, holder.logo);
        holder.priceNow.setText("￥"+priceFormat.format(xianJia));
        holder.name.setText(name);
        // ORs the strike-through flag into the existing paint flags, so other flags are kept and
        // repeating this on a recycled row changes nothing.
        holder.priceOld.getPaint().setFlags(holder.priceOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        holder.priceOld.setText("￥"+priceFormat.format(Double.parseDouble(price)));
        List<String> labelDepict =Combo.getLabel_depict();

        // A fresh MealExplainAdapter is built on every bind, so a recycled row's grid shows this
        // combo's labels.
        MealExplainAdapter mealExplainAdapter = new MealExplainAdapter(context, labelDepict);
        holder.gridMeals.setAdapter(mealExplainAdapter);

        return convertView;
    }


    public class ComboViewHolder {
        private GridView gridMeals;
        public ImageView logo;
        public TextView priceOld;
        public TextView name;
        public TextView priceNow;
    }
}
