/*
 * One row view inflated from a layout and filled by a single call to setContent with a title, an
 * optional description, optional right-hand text, an optional icon URL and a click listener. Each
 * optional part is hidden when empty or null and shown again when given, so the same row can be
 * refilled with different content.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;

/**
 * 保险/理赔条目：one tappable row with a title and, when given, a description, a text on the right
 * and an icon. Parts passed as null are hidden.
 */
public class ViewInsurance extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView rightView;

    public ViewInsurance(Context context) {
        this(context, null);
    }

    public ViewInsurance(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_insurance, this, true);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        rightView = (TextView) findViewById(R.id.tv_right);
    }

    public void setContent(String title, String desc, String rightText, String iconUrl, View.OnClickListener listener) {
        // A null title shows as blank instead of passing null to the view.
        titleView.setText(title == null ? "" : title);
        showText(descView, desc);
        showText(rightView, rightText);
        // The icon is loaded only when a URL is given; otherwise it is removed from the layout.
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(iconUrl).into(iconView);
        }
        // Replaces any earlier listener with the one passed in.
        setOnClickListener(listener);
    }

    /**
     * Visibility is set in both branches, so a view hidden by an earlier call reappears when text
     * is given.
     */
    private void showText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }
}
