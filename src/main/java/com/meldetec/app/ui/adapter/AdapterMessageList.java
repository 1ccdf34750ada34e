/*
 * Binds notification rows with their time and content, and makes a row clickable only when it
 * carries a scheme. A click is reported to Sensors analytics and then hands the scheme to
 * DismissManager, with the adapter's context as the activity.
 */
package com.meldetec.app.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.core.activity.BaseActivity;
import com.meldetec.app.R;
import com.meldetec.app.bean.BeanMessageList;
import com.meldetec.app.ui.DismissManager;
import app.util.TextUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AdapterMessageList extends BaseQuickAdapter<BeanMessageList,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, BeanMessageList item) {
        bindMessage(helper,item);
    }

    public AdapterMessageList(List<BeanMessageList> data) {
        super(R.layout.item_message_list, data);
    }

    /**
     * item is final so the click listener can read its scheme at click time.
     */
    protected void bindMessage(BaseViewHolder helper, final BeanMessageList item){
        helper.setText(R.id.item_time, TextUtil.nullToEmpty(item.getNotifi_time()));
        helper.setText(R.id.item_content,TextUtil.nullToEmpty(item.getNotifi_content()));

        if(item.getNotifi_scheme() != null) {
            helper.setVisible(R.id.item_more, true);
            helper.setOnClickListener(R.id.allView, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // mContext must be a BaseActivity, or the cast fails when the row is clicked.
                    DismissManager.getInstance().dismiss(item.getNotifi_scheme(),(BaseActivity)mContext);


                }
            });
        }else{
            // Hiding the indicator and removing the listener keep a recycled row from acting on an
            // earlier item's scheme.
            helper.setVisible(R.id.item_more, false);
            helper.setOnClickListener(R.id.allView, null);
        }
    }
}
