/*
 * Renders the same coupon card layout for a user's coupon list, with an integer status and a share
 * button in place of the check mark. An active coupon (status 1) that carries share info shows the
 * button, and a click is reported to an OnShareListener set through setListener. Other statuses
 * get the disabled look, and 2, 3 or 4 also get a stamp. Expandable usage limits follow, and the
 * name's right margin is chosen last from whichever right-side views are visible.
 */
package com.meldetec.app.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.CouponListInfo;
import com.meldetec.app.ui.menu.DisallowInterceptScrollMethod;
import app.util.DensityUtil;
import app.util.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponListInfo, BaseViewHolder> {
    /**
     * Stays null if the font asset fails to load; the exception is swallowed and binding skips
     * setTypeface.
     */
    private Typeface moneyTypeface;
    /**
     * It is read when the button is clicked, not when the row is bound, so it may be set or
     * replaced after rows are shown.
     */
    private OnShareListener listener;

    @Override
    protected void convert(BaseViewHolder holder, CouponListInfo item) {
        bindCouponList(holder, item);
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    public CouponListAdapter(List<CouponListInfo> data) {
        // This adapter shares item_coupon_list with CouponAdapter, so both depend on the same view
        // ids.
        super(R.layout.item_coupon_list, data);

        try {
            moneyTypeface = Typeface.createFromAsset(QXCApplication.getInstance().getResources().getAssets(),"fonts/DINCondensedBold.ttf");
        }catch (Exception e){

        }
    }

    protected void bindCouponList(BaseViewHolder holder, final CouponListInfo info) {

        /** 显示优惠券类型 */
        if (info.getType() == 0) {
            holder.getView(R.id.tv_coupon_type_name).setVisibility(View.GONE);
            holder.getView(R.id.tv_coupon_buy_info).setVisibility(View.GONE);
        } else if (info.getType() == 1) {
            holder.getView(R.id.tv_coupon_type_name).setVisibility(View.VISIBLE);
            // Type 1 shows the type label with buy_time_money; type 0 hides both views.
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
        // Up to four characters (e.g. "50") use 42sp with a 16sp symbol, and five or more (e.g.
        // "200.00") use 32sp and 13sp; a null price counts as length 0.
        if (length <= 4) {
            ((TextView) holder.getView(R.id.tv_money)).setTextSize(42);
            ((TextView) holder.getView(R.id.tv_money_symbol)).setTextSize(16);
        } else {
            ((TextView) holder.getView(R.id.tv_money)).setTextSize(32);
            ((TextView) holder.getView(R.id.tv_money_symbol)).setTextSize(13);
        }

        /**显示优惠券可以叠加的标识*/
        if (info.getIs_can_overlay() == 1){
            holder.getView(R.id.iv_can_mixture).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_can_mixture).setVisibility(View.GONE);
        }

        /** 显示优惠券名字*/
        holder.setText(R.id.tv_coupon_name,TextUtil.nullToEmpty(info.getName()));

        /**显示优惠券的有效期*/
        holder.setText(R.id.tv_coupon_period,TextUtil.nullToEmpty(info.getStart_end_date()));

        /** 隐藏选中标识*/
        holder.getView(R.id.iv_checked).setVisibility(View.GONE);

        /**显示已经使用、已过期、已赠送、可使用图标*/
        final ImageView ic_type_tv = (ImageView) holder.getView(R.id.iv_type_flag);
        final int status = info.getStatus();
        final CouponListInfo.ShareInfo shareInfo = info.getShare_info();
        // The button is hidden before the status branch and is shown again only for active coupons
        // with share info, so a recycled row never keeps a stale button.
        holder.getView(R.id.tv_btn_use).setVisibility(View.GONE);
        if (status == 1) {
            holder.setImageResource(R.id.iv_can_mixture, R.drawable.icon_coupon_add_normal);
            holder.setBackgroundRes(R.id.rl_cupon_money, R.drawable.pic_coupon_money_normal);

            ic_type_tv.setVisibility(View.GONE);

            holder.setImageResource(R.id.iv_limit,R.drawable.icon_only_limit_noraml);
            // Without share_info the button stays hidden, even on an active coupon.
            if (shareInfo != null) {

                /**按钮文字为空时使用默认文字*/
                if(!TextUtils.isEmpty(info.getShare_button_title())){
                    // An empty or null share_button_title falls back to the built-in label.
                    holder.setText(R.id.tv_btn_use,info.getShare_button_title());
                }else {
                    holder.setText(R.id.tv_btn_use,"赠送");
                }

                holder.getView(R.id.tv_btn_use).setVisibility(View.VISIBLE);
                // The listener gets the share info captured at bind time together with the item's
                // share_alert_text; when no listener is set, the click does nothing.
                holder.setOnClickListener(R.id.tv_btn_use, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (listener != null) {
                            listener.onShare(shareInfo, info.getShare_alert_text());
                        }
                    }
                });
            }else {
                holder.getView(R.id.tv_btn_use).setVisibility(View.GONE);
            }
        } else {
            // Non-active coupons never show the button, because it was already hidden before this
            // branch.
            ic_type_tv.setVisibility(View.GONE);

            holder.setImageResource(R.id.iv_can_mixture, R.drawable.icon_coupon_add_disable);
            holder.setBackgroundRes(R.id.rl_cupon_money, R.drawable.pic_coupon_money_disable);

            holder.setImageResource(R.id.iv_limit,R.drawable.icon_only_limit_disable);

            /** 显示已使用、已赠送、已过期标识*/
            if (status == 2 || status == 3 || status == 4) {
                // Only 2, 3 and 4 get a stamp; any other non-1 value shows the disabled card
                // without one.
                ic_type_tv.setVisibility(View.VISIBLE);

                if (status == 2) {
                    holder.setImageResource(R.id.iv_type_flag,R.drawable.pic_yet_used);

                } else if (status == 3) {
                    holder.setImageResource(R.id.iv_type_flag,R.drawable.pic_yet_gived);

                } else if (status == 4) {
                    holder.setImageResource(R.id.iv_type_flag,R.drawable.pic_yet_dated);
                }
            }
        }

        final List<String> lists = info.getLimit_info();

        // Collapsed by default, so a recycled row doesn't keep another coupon's open description.
        holder.getView(R.id.ll_limit_des).setVisibility(View.GONE);
        if (lists != null && lists.size() > 0) {
            holder.setText(R.id.tv_limit_title,TextUtil.nullToEmpty(lists.get(0)));
            holder.getView(R.id.ll_limit_title).setVisibility(View.VISIBLE);

            /**点击展开或收起使用限制 */
            if (info.isDesOpen()) {
                // The open state is read from the item, so it survives scrolling and rebinding.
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
                    // Toggling writes to the item and updates only this row's views.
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

            // Joins all limits with "\n" between entries, e.g. three entries give two line breaks;
            // null entries become empty lines.
            for (int i = 0; i < lists.size(); i++) {

                String limit = TextUtil.nullToEmpty(lists.get(i));
                stringBuilder.append(limit);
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

        // The right margin is 20dp when the button, the stamp and the check are all GONE, and 60dp
        // otherwise. The check is always hidden here, so only the share button or a stamp widens
        // it. This must run after the visibility steps above.
        if (holder.getView(R.id.tv_btn_use).getVisibility() == View.GONE && holder.getView(R.id.iv_type_flag).getVisibility() == View.GONE &&
                holder.getView(R.id.iv_checked).getVisibility() == View.GONE) {
            lp.rightMargin = DensityUtil.dpToPx(mContext, 20);
        }else {
            lp.rightMargin = DensityUtil.dpToPx(mContext, 60);
        }
        holder.getView(R.id.tv_coupon_name).setLayoutParams(lp);
    }

    /**
     * Receives share requests from active coupons' buttons; alertText is the item's
     * share_alert_text as stored and may be null.
     */
    public interface OnShareListener {
        void onShare(CouponListInfo.ShareInfo shareInfo, String alertText);
    }
}
