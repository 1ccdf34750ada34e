/*
 * Gives every RecyclerView item the same bottom gap, in pixels, and no offset on the other three
 * sides.
 */
package com.meldetec.app.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;


    /**
     * 设置item底部间距大小，单位：px
     * @param spacing 底部间距大小
     */
    public ItemSpacingDecoration(int spacing) {
        bottomSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, bottomSpacing);
    }
}
