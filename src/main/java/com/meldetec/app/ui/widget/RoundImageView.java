/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view, with 5dp corners
 * unless setBorderRadius changes them. The clip is rebuilt on each draw, so it follows size
 * changes.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：an ImageView whose content is clipped to a rectangle with rounded corners (5dp).
 */
public class RoundImageView extends ImageView {

    private float radius;
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once, e.g. 5dp at density 3 gives 15px.
        radius = 5 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param radius 圆角大小，单位：dp
     */
    public void setBorderRadius(int radius) {
        // Takes dp and stores pixels; invalidate redraws with the new corners.
        this.radius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The bounds are the full view, padding included.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw makes the image follow the corners; restore removes the
        // clip afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
