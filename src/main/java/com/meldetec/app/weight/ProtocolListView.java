/*
 * Vertical list of tappable agreement names, built in code from a list of protocol entries.
 * setData clears the old lines and adds one blue 13sp text line per entry from a start index.
 * Tapping a line opens ActivityWebView with that entry's URL and name.
 */
package com.meldetec.app.weight;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldetec.app.bean.ConfirmOrderBean;
import com.meldetec.app.core.webview.ActivityWebView;

import java.util.List;

/**
 * The agreements a purchase is made under, one line each; a tap opens the agreement's page.
 */
public class ProtocolListView extends LinearLayout {

    public ProtocolListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ProtocolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the protocols from index start on, replacing what was shown.
     */
    public void setData(List<ConfirmOrderBean.ProtocolInfo> protocols, int start) {
        // Cleared first, so a null list leaves the view empty instead of showing the old lines.
        removeAllViews();
        if (protocols == null) {
            return;
        }
        // A negative start counts from 0, e.g. -2 shows all entries; a start at or past the size
        // shows nothing.
        for (int i = Math.max(start, 0); i < protocols.size(); i++) {
            // Final so the click handler below uses this line's own entry.
            final ConfirmOrderBean.ProtocolInfo protocol = protocols.get(i);
            TextView line = new TextView(getContext());
            line.setText(protocol.getProtocol_name());
            line.setTextColor(0xff3a8ee6);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // 4dp of vertical padding, e.g. 12px at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            line.setPadding(0, pad, 0, pad);
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityWebView.class);
                    // Passed under the keys "url" and "desc" for the web page to read.
                    intent.putExtra("url", protocol.getProtocol_url());
                    intent.putExtra("desc", protocol.getProtocol_name());
                    getContext().startActivity(intent);
                }
            });
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
