/*
 * Compound row that inflates view_insurance_item into itself and wires up two click targets. A
 * click on the jump view logs an analytics event with the row's position, the shown name and
 * sourceUrl, then opens sourceUrl in ActivityWebView_. A click on the row itself passes value to
 * the OnSelectListener when one is set.
 */
package com.meldetec.app.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import analytics.AnalyticsTracker;
import com.meldetec.app.R;
import com.meldetec.app.core.webview.ActivityWebView_;

import java.util.HashMap;
import java.util.Map;

public class ViewInsuranceItem extends LinearLayout{

    private String value;

    private String sourceUrl;

    private  RadioButton  checkbox;

    private  TextView  nameView;

    private  TextView  descView;

    private  View  jumpView;

    private OnSelectListener listener;

    /**
     * Sent as the analytics position property after String.valueOf.
     */
    private int position;

    public ViewInsuranceItem(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor exists, so the row is created with an AttributeSet, as layout
        // inflation does.
        initView(context);
    }

    /**
     * Callback for a row click; it receives the row's value string.
     */
    public interface OnSelectListener{
        void onSelect(String value);
    }

    private void initView(final Context context) {
        // With attachToRoot set to true, the inflated children are added to this row, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_insurance_item,this,true);
        checkbox = (RadioButton) this.findViewById(R.id.checkbox);
        nameView = (TextView) this.findViewById(R.id.name);
        descView = (TextView) this.findViewById(R.id.des);
        jumpView = this.findViewById(R.id.jump);

        jumpView.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> properties = new HashMap<String,String>();
                properties.put("position",String.valueOf(position));
                // The name sent is whatever nameView shows at click time.
                properties.put("name",nameView.getText().toString());
                properties.put("src",sourceUrl);
                AnalyticsTracker.getInstance().onEvent(getContext(), "insurance_select_detail_clicked",properties);

                // Opens the same sourceUrl that was just logged, using the context captured at
                // construction.
                ActivityWebView_.builder(context).withUrl(sourceUrl).start();
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a row click does nothing.
                if(listener!=null){
                    listener.onSelect(value);
                }
            }
        });
    }

}
