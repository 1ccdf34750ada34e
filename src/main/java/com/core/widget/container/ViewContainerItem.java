package com.core.widget.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One cell of a ViewContainer. A subclass sets height (pixels) to fix the cell's height; 0 lets
 * the cell wrap its content.
 */
public class ViewContainerItem extends LinearLayout {

    protected int height;

    public ViewContainerItem(Context context) {
        super(context);
    }

    public ViewContainerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getItemHeight() {
        return height;
    }
}
