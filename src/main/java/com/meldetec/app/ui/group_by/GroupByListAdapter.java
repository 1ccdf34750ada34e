/*
 * Binds each group-buy list entry to a row of item_group_by_list, passing every text field through
 * a null-to-empty guard and choosing visibility, labels and colours from the entry's numeric
 * status. A condensed bold font is loaded once per adapter from the app assets and applied to the
 * group number only when it loaded.
 */
package com.meldetec.app.ui.group_by;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.application.QXCApplication;
import com.meldetec.app.bean.GroupByListBean;

import java.util.List;

public class GroupByListAdapter extends BaseQuickAdapter<GroupByListBean, BaseViewHolder> {

    Typeface typeface;

    public GroupByListAdapter(List<GroupByListBean> data) {
        super(R.layout.item_group_by_list, data);
        // Any failure to load the font is swallowed, leaving typeface null so rows keep the
        // default font.
        try {
            typeface = Typeface.createFromAsset(QXCApplication.getInstance().getAssets(), "fonts/DINCondensedBold.ttf");
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupByListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, GroupByListBean bean) {

        TextView tvGroupNum = (TextView) helper.getView(R.id.tv_group_num);
        if (typeface != null) {
            tvGroupNum.setTypeface(typeface);
        }
        tvGroupNum.setText(TextUtil.nullToEmpty(bean.getAct_type()));
        helper.setText(R.id.tv_act_desc, TextUtil.nullToEmpty(bean.getAct_desc()));
        helper.setText(R.id.tv_meal_name, TextUtil.nullToEmpty(bean.getCombo_name()));
        helper.setText(R.id.tv_group_leader, "团长：" + TextUtil.nullToEmpty(bean.getOpen_group_name()));
        // Statuses 2 and 3 hide the end-time line and its divider, and every other status shows
        // them; both branches set visibility because rows are reused.
        if (bean.getStatus() == 2 || bean.getStatus() == 3) {
            helper.getView(R.id.view_time_divider).setVisibility(View.GONE);
            helper.getView(R.id.tv_end_period).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_time_divider).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_end_period).setVisibility(View.VISIBLE);
        }
        // Status 2 shows a fixed label instead of the missing-person count; otherwise need_person
        // "3" gives the text "还差3人".
        if (bean.getStatus() == 2) {
            helper.setText(R.id.tv_person_lacked, "已满");
        } else {
            helper.setText(R.id.tv_person_lacked, "还差" + TextUtil.nullToEmpty(bean.getNeed_person()) + "人");
        }
        // The end-time text is set for every status, even when it is hidden.
        helper.setText(R.id.tv_end_period, "距离结束：" + TextUtil.nullToEmpty(bean.getEnd_time()));

        TextView tvOriginPrice = (TextView) helper.getView(R.id.tv_origin_price);
        tvOriginPrice.setText("￥" + TextUtil.nullToEmpty(bean.getCombo_former_price()));

        helper.setText(R.id.tv_real_price, "￥" + TextUtil.nullToEmpty(bean.getCombo_later_price()));
        helper.setText(R.id.tv_status_text, TextUtil.nullToEmpty(bean.getStatus_str()));

        // Only status 3 gets the alternate arrow and a red status colour; the other branch
        // restores both, since rows are reused.
        if (bean.getStatus() == 3) {
            helper.setImageResource(R.id.iv_right_arrow, R.drawable.icon_group_right_arrow_fail);
            helper.setTextColor(R.id.tv_status_text, Color.parseColor("#FF0E0B"));
        } else {
            helper.setImageResource(R.id.iv_right_arrow, R.drawable.icon_group_right_arrow_normal);
            helper.setTextColor(R.id.tv_status_text, ContextCompat.getColor(mContext, R.color.orange_ff651a));
        }

    }


}
