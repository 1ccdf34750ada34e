/*
 * A row view inflated from view_personal_item that shows an icon, a title, a description and an
 * optional bottom divider. All four values come from the ViewPersonalItem styleable attributes
 * read in the constructor. The only constructor takes an AttributeSet, so the row is created from
 * layout XML.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TextUtil;

import com.bumptech.glide.Glide;
import com.meldetec.app.R;

public class ViewPersonalItem extends RelativeLayout {

    private Context context;
    ImageView iconView;
    TextView titleView;
    TextView descriptionView;
    RelativeLayout container;
    View bottomLine;

    public ViewPersonalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

        // Attributes are read by their index in the styleable array: 0 is the icon resource
        // (default_icon when absent), 1 is the bottom-line flag (visible when absent), 2 is the
        // description and 3 is the title. A missing string shows as empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPersonalItem);
        if (typedArray != null) {
            int imgResourceId = typedArray.getResourceId(0, R.mipmap.default_icon);
            // Glide loads the icon resource into iconView instead of the view setting it directly.
            Glide.with(context).load(imgResourceId).into(iconView);

            String description = typedArray.getString(2);
            descriptionView.setText(TextUtil.nullToEmpty(description));

            String title = typedArray.getString(3);
            titleView.setText(TextUtil.nullToEmpty(title));

            boolean showBottomLine = typedArray.getBoolean(1, true);
            if (showBottomLine) {
                bottomLine.setVisibility(VISIBLE);
            } else {
                bottomLine.setVisibility(GONE);
            }
        }

        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        typedArray.recycle();
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.view_personal_item, this, true);
        iconView = (ImageView) findViewById(R.id.item_image);
        titleView = (TextView) findViewById(R.id.item_title);
        descriptionView = (TextView) findViewById(R.id.item_description);
        container = (RelativeLayout) findViewById(R.id.container);
        bottomLine = findViewById(R.id.item_bottom_line);
    }

}
