/*
 * Draws a refund progress timeline. A status of "1" colours a row's dot and connector orange, and
 * any other status colours them grey. The row's time, name and text are then filled in.
 */
package com.meldetec.app.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanRefundProgress;

import java.util.List;

public class AdapterRefundProgress extends BaseQuickAdapter<BeanRefundProgress.ProgressInfoBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, BeanRefundProgress.ProgressInfoBean item) {
        bindProgress(helper, item);
    }

    public AdapterRefundProgress(List<BeanRefundProgress.ProgressInfoBean> data) {
        super(R.layout.item_refund_progress, data);
    }

    protected void bindProgress(BaseViewHolder helper, BeanRefundProgress.ProgressInfoBean item){

        // The constant-first compare sends a null status to the grey branch.
        if("1".equals(item.getStatus())){
            helper.getView(R.id.left_img).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurance_orange_circle));
            helper.getView(R.id.left_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_ff651a));
        }else{
            helper.getView(R.id.left_img).setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.insurance_gray_circle));
            helper.getView(R.id.left_line).setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_999999));
        }

        // The connector is hidden only when the holder's adapter position equals the data size.
        // With 3 items that is position 3, and positions 0 to 2 keep it visible.
        if(helper.getAdapterPosition() == mData.size()){
            helper.setVisible(R.id.left_line,false);
        }else{
            helper.setVisible(R.id.left_line, true);
        }

        helper.setText(R.id.time, item.getTime());
        helper.setText(R.id.status, item.getName());
        helper.setText(R.id.status_content, item.getText());
    }
}
