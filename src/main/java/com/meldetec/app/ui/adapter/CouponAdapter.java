/*
 * Renders one coupon card for a selection list: type info, a large price in a custom font sized by
 * its length, an overlay badge, the name and the validity period, then a look that depends on
 * status. Only status "1" is drawn in the active style, with a check mark whose image follows
 * checkedCodes. Other statuses get the disabled style, and "2", "3" or "4" also get a stamp image.
 * A collapsible list of usage limits follows, and the name's right margin is chosen last from
 * whichever right-side views ended up visible. setCheckedCodes replaces the selection and rebinds
 * every row.
 */
package com.meldetec.app.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.CouponInfo;
import com.meldetec.app.ui.menu.DisallowInterceptScrollMethod;
import app.util.DensityUtil;
import app.util.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> {

    /**
     * Loaded once in the constructor; it stays null when the font asset can't be read, and binding
     * then keeps the layout's default typeface.
     */
    private Typeface moneyTypeface;

    /**
     * Coupon codes currently chosen, held by reference; null means nothing is checked.
     */
    private List<String> checkedCodes;

    @Override
    protected void convert(BaseViewHolder holder, CouponInfo item) {
        bindCoupon(holder, item);
    }

    public CouponAdapter(List<CouponInfo> data) {
        super(R.layout.item_coupon_list, data);

        try {
            // The font is read through the application instance because the constructor receives
            // no Context.
            moneyTypeface = Typeface.createFromAsset(QXCApplication.getInstance().getResources().getAssets(),"fonts/DINCondensedBold.ttf");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void bindCoupon(BaseViewHolder holder, final CouponInfo info) {

        /** 显示优惠券类型 */
        if (info.getType() == 0) {
            // Type 0 hides the type label and purchase info; type 1 shows both, with
            // buy_time_money as the text.
            holder.getView(R.id.tv_coupon_type_name).setVisibility(View.GONE);
            holder.getView(R.id.tv_coupon_buy_info).setVisibility(View.GONE);
        } else if (info.getType() == 1) {
            holder.getView(R.id.tv_coupon_type_name).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_coupon_buy_info).setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_coupon_buy_info, TextUtil.nullToEmpty(info.getBuy_time_money()));
        }

        /** 显示优惠券价格*/
        String price = TextUtil.nullToEmpty(info.getPrice());
        holder.setText(R.id.tv_money, price);

        if (moneyTypeface != null) {
            ((TextView) holder.getView(R.id.tv_money)).setTypeface(moneyTypeface);
        }

        int length = price.length();
        // Prices of up to four characters use a 42sp figure with a 16sp currency symbol, and
        // longer ones shrink to 32sp and 13sp. For example, "99.9" stays large, while "100.00"
        // (six characters) is reduced. A null price becomes length 0 and takes the large size.
        if (length <= 4) {
            ((TextView) holder.getView(R.id.tv_money)).setTextSize(42);
            ((TextView) holder.getView(R.id.tv_money_symbol)).setTextSize(16);
        } else {
            ((TextView) holder.getView(R.id.tv_money)).setTextSize(32);
            ((TextView) holder.getView(R.id.tv_money_symbol)).setTextSize(13);
        }

        /**显示优惠券可以叠加的标识*/
        if (info.getIs_can_overlay() == 1){
            // Only is_can_overlay == 1 shows the combinable badge.
            holder.getView(R.id.iv_can_mixture).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_can_mixture).setVisibility(View.GONE);
        }

        /** 显示优惠券名字*/
        holder.setText(R.id.tv_coupon_name,TextUtil.nullToEmpty(info.getName()));

        /**显示优惠券的有效期*/
        holder.setText(R.id.tv_coupon_period,TextUtil.nullToEmpty(info.getStart_end_date()));

        /** 隐藏使用按钮*/
        holder.getView(R.id.tv_btn_use).setVisibility(View.GONE);

        /**显示已经使用、已过期、已赠送、可使用图标*/
        final ImageView ic_type_tv = (ImageView) holder.getView(R.id.iv_type_flag);
        // The string literal is compared first, so a null status falls into the disabled branch
        // without an exception.
        final String status = info.getStatus();
        if ("1".equals(status)) {
            holder.setImageResource(R.id.iv_can_mixture, R.drawable.icon_coupon_add_normal);
            holder.setBackgroundRes(R.id.rl_cupon_money, R.drawable.pic_coupon_money_normal);

            ic_type_tv.setVisibility(View.GONE);

            holder.setImageResource(R.id.iv_limit,R.drawable.icon_only_limit_noraml);

            /**标记已选中的优惠券*/
            holder.getView(R.id.iv_checked).setVisibility(View.VISIBLE);
            String couponCode = info.getCoupon_code();
            // The check image is pay_ok when this card's code is in checkedCodes and pay_no
            // otherwise; either way the check view stays visible, which later forces the 60dp name
            // margin.
            if(containsCode(couponCode)){
                holder.setImageResource(R.id.iv_checked,R.mipmap.pay_ok);
            }else {
                holder.setImageResource(R.id.iv_checked,R.mipmap.pay_no);
            }

        } else {
            // Any status other than "1", including null, gets the disabled drawables and no check
            // mark; only "2", "3" and "4" then add a stamp.
            ic_type_tv.setVisibility(View.GONE);
            holder.getView(R.id.iv_checked).setVisibility(View.GONE);

            holder.setImageResource(R.id.iv_can_mixture, R.drawable.icon_coupon_add_disable);
            holder.setBackgroundRes(R.id.rl_cupon_money, R.drawable.pic_coupon_money_disable);

            holder.setImageResource(R.id.iv_limit,R.drawable.icon_only_limit_disable);

            /** 显示已使用、已赠送、已过期标识*/
            if ("2".equals(status) || "3".equals(status) || "4".equals(status)) {
                ic_type_tv.setVisibility(View.VISIBLE);

                if ("2".equals(status)) {
                    holder.setImageResource(R.id.iv_type_flag,R.drawable.pic_yet_used);

                } else if ("3".equals(status)) {
                    holder.setImageResource(R.id.iv_type_flag,R.drawable.pic_yet_gived);

                } else if ("4".equals(status)) {
                    holder.setImageResource(R.id.iv_type_flag,R.drawable.pic_yet_dated);
                }
            }
        }

        final List<String> lists = info.getLimit_info();

       // The description is hidden up front, so rows without limits, or rows recycled from an
       // expanded one, start collapsed.
       holder.getView(R.id.ll_limit_des).setVisibility(View.GONE);
        if (lists != null && lists.size() > 0) {
            // The first limit doubles as the clickable title; the full list, including that first
            // entry, goes into the expandable description.
            holder.setText(R.id.tv_limit_title,TextUtil.nullToEmpty(lists.get(0)));
            holder.getView(R.id.ll_limit_title).setVisibility(View.VISIBLE);

            /**点击展开或收起使用限制 */
            if (info.isDesOpen()) {
                // The open state lives on the item (isDesOpen), so a row rebound after scrolling
                // restores whatever the user last chose.
                holder.getView(R.id.ll_limit_des).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_show_des,R.drawable.icon_gray_up);

            } else {
                holder.getView(R.id.ll_limit_des).setVisibility(View.GONE);
                holder.setImageResource(R.id.iv_show_des,R.drawable.icon_gray_down);
            }

            holder.setOnClickListener(R.id.ll_limit_title, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // The click flips the item's flag and updates this holder's views directly,
                    // without notifying the adapter.
                    info.setDesOpen(!info.isDesOpen());
                    if (info.isDesOpen()) {
                        holder.getView(R.id.ll_limit_des).setVisibility(View.VISIBLE);
                        holder.setImageResource(R.id.iv_show_des,R.drawable.icon_gray_up);
                    } else {
                        holder.getView(R.id.ll_limit_des).setVisibility(View.GONE);
                        holder.setImageResource(R.id.iv_show_des,R.drawable.icon_gray_down);
                    }
                }
            });

            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < lists.size(); i++) {

                String limit = TextUtil.nullToEmpty(lists.get(i));
                stringBuilder.append(limit);
                // Entries are joined by newlines with none after the last, e.g. two entries give
                // one line break; null entries become empty lines.
                if (i != lists.size() - 1) {
                    stringBuilder.append("\n");
                }
            }


            TextView tvListLimitinfo= holder.getView(R.id.tv_limit_des_list);
            tvListLimitinfo.setText(stringBuilder.toString());
            tvListLimitinfo.setMovementMethod(new DisallowInterceptScrollMethod());
        }else {
            holder.getView(R.id.ll_limit_title).setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.tv_coupon_name)
                .getLayoutParams();

        // The name keeps 20dp on the right when the use button, the status stamp and the check
        // mark are all GONE, and 60dp when any of them is visible. This reads visibilities set
        // above, so it must stay after them.
        if (holder.getView(R.id.tv_btn_use).getVisibility() == View.GONE && holder.getView(R.id.iv_type_flag).getVisibility() == View.GONE &&
                holder.getView(R.id.iv_checked).getVisibility() == View.GONE) {
            lp.rightMargin = DensityUtil.dpToPx(mContext, 20);
        }else {
            lp.rightMargin = DensityUtil.dpToPx(mContext, 60);
        }
        holder.getView(R.id.tv_coupon_name).setLayoutParams(lp);
    }

    /**
     * Linear scan that returns true on the first equal entry; null entries are skipped, and a null
     * checkedCodes or a null code yields false.
     */
    private boolean containsCode(String code){
        if(checkedCodes!=null){
            for(int i=0;i<checkedCodes.size();i++){
                String couponCode = checkedCodes.get(i);
                if(couponCode!=null&&couponCode.equals(code)){
                    return true;
                }
            }
        }
        return false;
    }

    public void setCheckedCodes(List<String> checkedCodes) {
        this.checkedCodes = checkedCodes;
        // Rebinds all rows so each check image reflects the new list.
        notifyDataSetChanged();
    }
}
