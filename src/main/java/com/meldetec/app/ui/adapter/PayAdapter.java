/*
 * Binds each pay-type entry into a pay_way_item row and marks the entry whose id matches the
 * selected pay id. convert casts every item and passes it to renderPayType, which sets the top
 * spacer, the recommendation styling, the description, the name, the check image, the icon and the
 * row click. Selection lives only in selectedPayId. Tapping a row reports the tapped entry to the
 * listener but does not move the check image; it moves only when setSelectedPayId is called, which
 * rebinds every row.
 */
package com.meldetec.app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.widget.image.SFImageView;
import com.meldetec.app.R;
import com.meldetec.app.bean.PayDataBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends BaseQuickAdapter {

    /**
     * Compared with each entry's id during binding; a row shows pay_ok only on an exact string
     * match, and every other row shows pay_no.
     */
    private String selectedPayId;
    private List<PayDataBean.PaytypeInfoBean> payTypes = new ArrayList<>();
    private PayChooseListener chooseListener;

    public PayAdapter(List data) {
        super(R.layout.pay_way_item, data);
    }

    public void setChooseListener(PayChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void setSelectedPayId(String selectedPayId) {
        this.selectedPayId = selectedPayId;
        notifyDataSetChanged();
    }

    protected void renderPayType(BaseViewHolder item, PayDataBean.PaytypeInfoBean payTypes) {
        // indexOf uses equals, so the spacer appears on the first entry and on any later entry
        // equal to it.
        if (getData().indexOf(payTypes) == 0) {
            item.setVisible(R.id.blankView, true);
        } else {
            item.setVisible(R.id.blankView, false);
        }

        // A recommendation flag of 1 shows the icon and an orange description; any other value
        // hides the icon and greys the text.
        if (payTypes.getIs_recommended() == 1) {
            item.setVisible(R.id.icon, true);
            item.setTextColor(R.id.desc, mContext.getResources().getColor(R.color.orange_fa5800));
        } else {
            item.setVisible(R.id.icon, false);
            item.setTextColor(R.id.desc, mContext.getResources().getColor(R.color.text_999999));
        }

        // A null or empty text is written as "", so a recycled row never keeps the previous
        // entry's description.
        if (!TextUtils.isEmpty(payTypes.getPay_text())) {
            item.setText(R.id.desc, payTypes.getPay_text());
        } else {
            item.setText(R.id.desc, "");
        }

        item.setText(R.id.tv_pay_way, payTypes.getPay_name());
        if (selectedPayId.equals(payTypes.getId())) {
            item.setImageResource(R.id.iv_pay_choose, R.mipmap.pay_ok);
        } else {
            item.setImageResource(R.id.iv_pay_choose, R.mipmap.pay_no);
        }
        // The listener field is read when the row is tapped, so a listener set after binding still
        // receives the tap.
        item.setOnClickListener(R.id.rootview, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (chooseListener != null) {
                    chooseListener.onPayTypeChosen(payTypes);
                }
            }
        });
        item.<SFImageView>getView(R.id.img).SFSetImageUrl(payTypes.getPay_icon());
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderPayType(helper, (PayDataBean.PaytypeInfoBean) item);
    }

    public interface PayChooseListener {
        void onPayTypeChosen(PayDataBean.PaytypeInfoBean payTypes);
    }
}
