/*
 * Draws one dot per adapter page of the attached ViewPager and drives the automatic page changes.
 * A Runnable on the main Handler picks the next index every 3 s and hands it to the
 * ChangeViewCallback or the pager; onPageSelected then moves the filled dot and restarts the
 * timer. The scrolling flag records whether the Runnable is queued, so repeated start calls post
 * it once, and attaching to or leaving the window starts or stops it.
 */
package com.core.nice_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots for the pages of a ViewPager, the current one filled. With auto scroll on it
 * moves to the next page every few seconds, wrapping to the first, through the ChangeViewCallback
 * (or the pager itself when none is set).
 */
public class BannerCirPageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final long SCROLL_INTERVAL = 3000;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Dot radius is 3 dp; centres sit three radii apart, leaving one radius of space between dots.
     */
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private ChangeViewCallback changeViewCallback;
    private int current;
    private boolean autoScroll = true;
    /**
     * True while scrollTask is posted; startAutoScroll checks it to avoid posting twice.
     */
    private boolean scrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                // Wraps past the end: with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
                int next = (current + 1) % count;
                if (changeViewCallback != null) {
                    changeViewCallback.onChangeView(next);
                } else {
                    viewPager.setCurrentItem(next);
                }
            }
            // Reposts itself even with fewer than two pages, so pages added to the adapter later
            // start moving without a new start call.
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public BannerCirPageIndicator(Context context) {
        this(context, null);
    }

    public BannerCirPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        gap = radius * 3;
        fillPaint.setColor(0xffffffff);
        emptyPaint.setColor(0x80ffffff);
    }

    /**
     * Moves this listener from any old pager to the new one, so a replaced pager no longer updates
     * the dots.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page rather than 0.
        current = viewPager.getCurrentItem();
        invalidate();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    public void setChangeViewCallback(ChangeViewCallback callback) {
        this.changeViewCallback = callback;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (autoScroll) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        // Needs a pager and autoScroll on; a second call while running posts nothing.
        if (!scrolling && autoScroll && viewPager != null) {
            scrolling = true;
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    private int getCount() {
        // 0 when no pager or adapter is attached, which stops drawing and automatic moves.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the Handler from moving pages of a view that has left the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for the dot diameter plus vertical padding and one pixel so rounding down
        // cannot clip the dots; width takes whatever the parent offers.
        int wanted = (int) (radius * 2 + getPaddingTop() + getPaddingBottom()) + 1;
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres the row: 5 dots with a 27 px gap span 108 px, so on a 300 px wide view the first
        // centre is at 96 px.
        float total = (count - 1) * gap;
        float x = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * gap, y, radius, i == current ? fillPaint : emptyPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs after automatic moves too, keeping current in step with the pager before the dots
        // redraw.
        current = position;
        invalidate();
        // A page the user chose starts a full interval before the next automatic move.
        if (scrolling) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
