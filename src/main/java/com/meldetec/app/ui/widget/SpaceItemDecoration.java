package com.meldetec.app.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap between the items of a list: every item but the first gets the space above it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * @param space 间距大小，单位：px
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = space;
        }
    }
}
