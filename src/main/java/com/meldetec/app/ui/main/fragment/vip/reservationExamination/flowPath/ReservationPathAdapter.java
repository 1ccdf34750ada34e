/*
 * Binds each exam process step to a row with a circle marker, a connecting line, a title and an
 * optional description. Marker colors, description visibility and line visibility are chosen per
 * row from the bean's status and type strings and from the row's position in the data list.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination.flowPath;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.ReservationPathBean;

import java.util.List;

public class ReservationPathAdapter extends BaseQuickAdapter<ReservationPathBean, BaseViewHolder> {

    public ReservationPathAdapter(@Nullable List<ReservationPathBean> data) {
        super(R.layout.reservation_path_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReservationPathBean item) {
        bindPathItem(helper, item);
    }

    protected void bindPathItem(BaseViewHolder helper, final ReservationPathBean item) {

        // Only the exact string "1" marks an active step with the orange circle and line; any
        // other value, null included, gets the gray ones.
        if ("1".equals(item.getStatus())) {
            helper.getView(R.id.left_img).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurance_orange_circle));
            helper.getView(R.id.left_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_ff651a));
        } else {
            helper.getView(R.id.left_img).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurance_gray_circle));
            helper.getView(R.id.left_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_999999));
        }

        if ("1".equals(item.getType())) {
            helper.setVisible(R.id.description, true);
        } else {
            helper.setVisible(R.id.description, false);
        }

        // The last row hides its connecting line so the chain ends at the final step; with three
        // items, position 2 hides it while positions 0 and 1 show it.
        if (helper.getPosition() == mData.size() - 1) {
            helper.setVisible(R.id.left_line, false);
        } else {
            helper.setVisible(R.id.left_line, true);
        }

        // The level text is drawn on the left_img view itself, on top of the circle drawable set
        // as its background above.
        helper.setText(R.id.left_img, item.getLevel());
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.description, item.getDescribe());
    }


}
