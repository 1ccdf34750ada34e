/*
 * Renders one order action button from a ShowBtnInfoBean and reports that bean's type to a
 * listener when the button is tapped. setData chooses the background from the type and sets the
 * title. The click handler reads the type field at tap time, so it reports whatever the last
 * non-null setData stored.
 */
package com.meldetec.app.ui.orderinfo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.OrderInfoBeanNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ViewButtonItem extends LinearLayout {

    private TextView button;
    private OnButtonClickListener listener;
    /**
     * Stays -1 until setData receives a non-null bean, so a tap before that reports -1.
     */
    private int type = -1;

    public ViewButtonItem(Context context) {
        super(context);
        initView(context);
    }

    public ViewButtonItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_button_item, this, true);
        button = findViewById(R.id.appraise_dialog_commit_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Taps are tracked but otherwise ignored while no listener is set.
                if (listener != null) {
                    listener.onButtonClick(type);
                }
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setData(OrderInfoBeanNew.ShowBtnInfoBean btnInfoBean) {
        // A null bean leaves the type, background and text from any earlier call unchanged.
        if (btnInfoBean == null) {
            return;
        }
        type = btnInfoBean.getType();
        // Type 1 gets the c8c8c8_corner_bg background and every other type gets orange_corner_bg.
        if (type == 1) {
            button.setBackgroundResource(R.drawable.c8c8c8_corner_bg);
        } else {
            button.setBackgroundResource(R.drawable.orange_corner_bg);
        }
        button.setText(btnInfoBean.getTitle());
    }

    public interface OnButtonClickListener {
        void onButtonClick(int type);
    }

}
