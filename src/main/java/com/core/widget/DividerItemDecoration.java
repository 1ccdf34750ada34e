/*
 * Reserves a strip after each RecyclerView item and paints a divider into it: getItemOffsets adds
 * dividerSize below each row (VERTICAL) or right of each column (HORIZONTAL), and onDraw fills
 * that same strip for every attached child. The two-argument constructor takes the theme's list
 * divider drawable, while the four-argument one paints a solid colour bar, which onDraw prefers
 * when present.
 */
package com.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line between the rows (orientation 1, vertical) or columns (0, horizontal) of a RecyclerView:
 * the system list divider, or a bar of the given size and colour.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;
    private int dividerSize;
    private Paint paint;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The theme's listDivider attribute may resolve to nothing, so divider can stay null; the
        // TypedArray is recycled as soon as it has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        if (divider != null) {
            dividerSize = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        }
        // Falls back to 1 px when there is no drawable or it reports no intrinsic size (-1), so in
        // this constructor the strip is at least 1 px.
        if (dividerSize <= 0) {
            dividerSize = 1;
        }
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        this.orientation = orientation;
        // Used as given, without the 1 px floor above; divider stays null here, so onDraw draws
        // with paint.
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (orientation == VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The strip lies just past the child's bottom margin, where getItemOffsets
                // reserved room: child bottom 300, margin 8 and size 2 give top 308 and bottom
                // 310.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            }
            // A colour bar wins over the drawable; with neither, nothing is drawn but the gap
            // stays.
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            } else if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
