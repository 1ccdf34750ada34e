/*
 * Binds a list of insurance options into the item_insurance_view row layout, the same layout
 * ViewOrderInsuranceItem inflates for a single option. Each row shows a name, price and
 * description. Ticking a row writes is_selected back into its bean. A row opens a detail web page
 * when its bean allows it. The optional listener hears about tick changes only for beans whose
 * is_open_note is 1, and it receives the whole bean as its second argument.
 */
package com.meldetec.app.ui.menu;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meldetec.app.R;
import com.meldetec.app.bean.InsuranceListBean;
import com.meldetec.app.core.webview.ActivityWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class InsuranceListAdapter extends BaseQuickAdapter<InsuranceListBean, BaseViewHolder> {

    /**
     * Set through setInsuranceListener; may stay null, in which case ticks only update the beans.
     */
    ViewOrderInsuranceItem.OnInsuranceCheckChangeListener listener;

    public void setInsuranceListener(ViewOrderInsuranceItem.OnInsuranceCheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceListBean bean) {
        // Called by BaseQuickAdapter for every row it binds, recycled rows included, so
        // bindInsurance resets each piece of state it touches.
        bindInsurance(helper, bean);
    }

    /**
     * The list is raw; its elements are expected to be InsuranceListBean, since convert receives
     * them as that type.
     */
    public InsuranceListAdapter(List data) {
        super(R.layout.item_insurance_view, data);
    }


    protected void bindInsurance(final BaseViewHolder holder, final InsuranceListBean bean) {

        final TextView nameView = holder.getView(R.id.tv_insurance_name);
        final TextView priceView = holder.getView(R.id.tv_insurance_pirce);
        final CheckBox checkBox = holder.getView(R.id.cb_insurance);
        final TextView descView = holder.getView(R.id.tv_insurance_desc);
        final ImageView detailIcon = holder.getView(R.id.iv_detail_desc);
        final LinearLayout descContainer = holder.getView(R.id.ll_insurance_desc);
        final ImageView arrowIcon = holder.getView(R.id.iv_insurance_arrow);
        // Unlike ViewOrderInsuranceItem, rows here start expanded with the up arrow. This is reset
        // on every bind, so a row the user collapsed reopens when it is rebound.
        descContainer.setVisibility(View.VISIBLE);
        arrowIcon.setImageResource(R.drawable.icon_arrow_up);


        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The arrow toggles between expanded with an up arrow and collapsed with a down
                // arrow.
                if (descContainer.getVisibility() == View.GONE) {
                    arrowIcon.setImageResource(R.drawable.icon_arrow_up);
                    descContainer.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setImageResource(R.drawable.icon_arrow_down);
                    descContainer.setVisibility(View.GONE);
                }
            }
        });


        // Null fields show as empty text.
        nameView.setText(TextUtil.nullToEmpty(bean.getName()));
        priceView.setText(TextUtil.nullToEmpty(bean.getPrice()));
        descView.setText(TextUtil.nullToEmpty(bean.getDes()));

        // The old listener is removed before the checked state is restored, so rebinding a
        // recycled row does not fire the previous row's callback, record a click or notify the
        // listener.
        checkBox.setOnCheckedChangeListener(null);
        if (bean.getIs_selected() == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                // is_selected becomes 1 when ticked and 0 when unticked, whatever is_ins holds.
                if (isChecked) {
                    if (bean.getIs_ins() == 1) {
                        bean.setIs_selected(1);
                    } else {
                        bean.setIs_selected(1);
                    }
                } else {
                    if (bean.getIs_ins() == 1) {
                        bean.setIs_selected(0);
                    } else {
                        bean.setIs_selected(0);
                    }
                }
                // For example, unticking a bean whose is_open_note is 0 sets is_selected to 0 but
                // sends nothing to the listener.
                if (listener != null && bean.getIs_open_note() == 1) {
                    listener.onInsuranceCheckChanged(isChecked, bean);
                }
            }
        });

        // The detail icon shows only when is_open_details is 1; the click handler is attached
        // either way but can only be reached while the icon is visible.
        if (bean.getIs_open_details() == 1) {
            detailIcon.setVisibility(View.VISIBLE);
        } else {
            detailIcon.setVisibility(View.GONE);
        }

        detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Opens the bean's open_url in ActivityWebView, using the adapter's context.
                Intent intent = new Intent(mContext, ActivityWebView.class);
                intent.putExtra("url", bean.getOpen_url());
                mContext.startActivity(intent);
            }
        });
    }
}
