/*
 * Builds the clickable text buttons in an assistant card's top row, one per non-null entry of the
 * bean's top button list, and hides the row when that list is null or empty. Each click is tracked
 * by the analytics helper and then forwarded, with the button's type and the whole assistant bean,
 * to the listener held by the adapter given through setAdapter.
 */
package cardbinder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.VipHomePageBean;
import com.meldetec.app.ui.main.fragment.vip.VipHomeCardListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 助教卡片顶部按钮视觉绑定处理实现
 */
public class  AssistantTopButtonsBinder implements AssistantCardBinder{

    /**
     * Read inside each click handler, so setAdapter must run before any button is tapped.
     */
    private VipHomeCardListAdapter adapter;

    @Override
    public void setAdapter(VipHomeCardListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bindTopButtons(LinearLayout topbuttonsLayout, final VipHomePageBean.AssistantBean assistant) {
        Context context = topbuttonsLayout.getContext();
        List<VipHomePageBean.TopbtnBean> topbuttons = assistant.getTopbtn();
        if(topbuttons == null || topbuttons.size() <= 0){
            topbuttonsLayout.setVisibility(View.GONE);
            return;
        }
        topbuttonsLayout.setVisibility(View.VISIBLE);
        // The row is rebuilt on every bind; clearing it first keeps old buttons from piling up.
        topbuttonsLayout.removeAllViews();
        // Walks the list from last to first, so the last entry is added first and sits leftmost;
        // for [A, B, C] the row reads C, B, A.
        for (int i = topbuttons.size() -1 ;i >= 0; i--){
            final VipHomePageBean.TopbtnBean button = topbuttons.get(i);
            if(button != null){
                TextView item = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Only the view from the last index gets no 6dp left margin; if that entry is
                // null, the next view added still gets one.
                if (i != topbuttons.size()-1){
                    lp.leftMargin = DensityUtil.dpToPx(context,6);
                }
                item.setLayoutParams(lp);
                item.setGravity(Gravity.TOP);
                item.setText(TextUtil.nullToEmpty(button.getTitle()) + ">");
                item.setTextSize(14.0f);
                item.setTextColor(ContextCompat.getColor(context,R.color.text_858C93));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if(adapter.assistantClickListener != null){
                            adapter.assistantClickListener.onAssistantClick(button.getType(),assistant);
                        }
                    }
                });
                topbuttonsLayout.addView(item);
            }
        }
    }
}
