/*
 * Arranges added views in rows of equal-width cells inside this vertical LinearLayout: each
 * addView wraps the item in a FrameLayout cell and appends it to the current horizontal row,
 * opening a new row once cellsInRow reaches columns. currentRow and cellsInRow carry that fill
 * state between calls, and removeAllViews clears them so the next item starts a fresh row.
 */
package com.core.widget.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A grid: addView puts each item in the next cell, columns cells to a row, all cells of a row
 * equally wide. With hasDivider other than 0, 1 px lines of dividerColor separate rows and cells.
 * Set the fields before adding items.
 */
public class ViewContainer extends LinearLayout {

    public int columns = 4;
    public int hasDivider = 0;
    public int dividerColor = 0xffe5e5e5;

    private LinearLayout currentRow;
    private int cellsInRow;

    public ViewContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View item) {
        if (currentRow == null || cellsInRow >= columns) {
            // A horizontal line goes only between rows, never above the first.
            if (currentRow != null && hasDivider != 0) {
                View line = new View(getContext());
                line.setBackgroundColor(dividerColor);
                // super's two-argument addView is used so lines and rows are not sent back through
                // this override as items.
                super.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            currentRow = new LinearLayout(getContext());
            currentRow.setOrientation(HORIZONTAL);
            // The weight sum is columns, so a short last row keeps full-row cell widths: with 4
            // columns, 2 items each take a quarter and half the row stays empty.
            currentRow.setWeightSum(columns);
            super.addView(currentRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cellsInRow = 0;
        }
        if (cellsInRow > 0 && hasDivider != 0) {
            View line = new View(getContext());
            line.setBackgroundColor(dividerColor);
            // The 1 px line has no weight, so the cells share what is left.
            currentRow.addView(line, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A ViewContainerItem with a positive height gets that fixed pixel height; anything else
        // wraps its content.
        int height = item instanceof ViewContainerItem && ((ViewContainerItem) item).getItemHeight() > 0
                ? ((ViewContainerItem) item).getItemHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        currentRow.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cellsInRow++;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        currentRow = null;
        cellsInRow = 0;
    }
}
