package com.meldetec.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级展示：draws a row of five stars, the first rating of them filled in orange (a fraction fills
 * part of a star) and the rest in grey. Display only, it takes no touches.
 */
public class ColoredRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private float rating = 0;
    private int starColor = Color.parseColor("#FF651A");
    private int emptyColor = Color.parseColor("#DDDDDD");
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();

    public ColoredRatingBar(Context context) {
        super(context);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values are kept within 0..5.
     */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a given size, stars are 14dp with a 2dp gap.
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (14 * density);
        int gap = (int) (2 * density);
        int width = resolveSize(STAR_COUNT * starSize + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star takes an equal cell; its size is the smaller of cell width and height.
        float cell = contentWidth / (float) STAR_COUNT;
        float size = Math.min(cell, contentHeight) * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float centerX = getPaddingLeft() + cell * i + cell / 2;
            float centerY = getPaddingTop() + contentHeight / 2f;
            buildStar(centerX, centerY, size / 2);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(centerX - size / 2, centerY - size / 2, centerX - size / 2 + size * fill, centerY + size / 2);
                paint.setColor(starColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star: outer points on radius, inner corners on 0.4 of it, first point up.
     */
    private void buildStar(float centerX, float centerY, float radius) {
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = (i % 2 == 0) ? radius : radius * 0.4f;
            float x = centerX + (float) (r * Math.cos(angle));
            float y = centerY + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
