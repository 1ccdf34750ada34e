/*
 * Stand-in for lsjwzh's RecyclerViewPager (com.lsjwzh.widget.recyclerviewpager, served by no
 * registry reachable here). Written from the app's callers: a RecyclerView (with a
 * LinearLayoutManager) that moves page by page and keeps the current page centred. A drag that
 * moves the page by more than the trigger offset (a fraction of a page) turns to the next page in
 * that direction, a shorter one springs back; a fling turns velocity x fling factor / page size
 * pages (at least one; exactly one with single page fling). Page changes go to the OnPageChangedListeners.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private boolean singlePageFling;
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int currentPosition = 0;
    /** The page a drag started on, while the finger moves the list; -1 otherwise. */
    private int positionBeforeScroll = -1;
    /** The page being scrolled to; -1 when none. */
    private int pendingPage = -1;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The fraction of a page a drag has to move it by to turn the page. */
    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    /** How many pages a fling turns per (pixels per second / page size). */
    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    /** true: a fling turns one page at most, however fast. */
    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private boolean horizontal() {
        LayoutManager manager = getLayoutManager();
        return manager == null || manager.canScrollHorizontally();
    }

    private int pageSize() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        return horizontal() ? first.getWidth() : first.getHeight();
    }

    /** How far the page's centre is from the pager's centre (positive: past it). */
    private int offsetOf(View child) {
        if (horizontal()) {
            return (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
        }
        return (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
    }

    private View pageView(int position) {
        LayoutManager manager = getLayoutManager();
        return manager == null ? null : manager.findViewByPosition(position);
    }

    private int clamp(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        return Math.max(0, Math.min(count - 1, position));
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPage = -1;
        super.scrollToPosition(position);
        final int page = position;
        post(new Runnable() {
            @Override
            public void run() {
                View child = pageView(page);
                if (child != null) {
                    int offset = offsetOf(child);
                    scrollBy(horizontal() ? offset : 0, horizontal() ? 0 : offset);
                }
            }
        });
        // As the library does, only a page that exists is reported (an emptied list scrolls to -1).
        if (position >= 0 && getAdapter() != null && position < getAdapter().getItemCount()) {
            changePage(position);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        turnTo(clamp(position));
    }

    private void turnTo(int page) {
        pendingPage = page;
        View child = pageView(page);
        if (child == null) {
            super.smoothScrollToPosition(page);
            return;
        }
        int offset = offsetOf(child);
        if (offset == 0) {
            finishTurn();
        } else {
            smoothScrollBy(horizontal() ? offset : 0, horizontal() ? 0 : offset);
        }
    }

    private void finishTurn() {
        int page = pendingPage;
        View child = pageView(page);
        if (child != null && Math.abs(offsetOf(child)) > 1) {
            // Reached the page but not centred yet.
            int offset = offsetOf(child);
            smoothScrollBy(horizontal() ? offset : 0, horizontal() ? 0 : offset);
            return;
        }
        pendingPage = -1;
        positionBeforeScroll = -1;
        changePage(page);
    }

    private void changePage(int page) {
        int old = currentPosition;
        currentPosition = page;
        if (old != page) {
            for (OnPageChangedListener listener : new ArrayList<>(listeners)) {
                listener.OnPageChanged(old, page);
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = horizontal() ? velocityX : velocityY;
        int size = pageSize();
        if (size <= 0 || velocity == 0) {
            return super.fling(velocityX, velocityY);
        }
        int pages = (int) (velocity * flingFactor / size);
        if (pages == 0 || singlePageFling) {
            pages = Integer.signum(velocity);
        }
        int from = positionBeforeScroll >= 0 ? positionBeforeScroll : currentPosition;
        positionBeforeScroll = -1;
        turnTo(clamp(from + pages));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            pendingPage = -1;
            positionBeforeScroll = currentPosition;
        } else if (state == SCROLL_STATE_IDLE) {
            if (pendingPage >= 0) {
                finishTurn();
            } else if (positionBeforeScroll >= 0) {
                // Released without a fling: turn if moved far enough, else spring back.
                int from = positionBeforeScroll;
                positionBeforeScroll = -1;
                View child = pageView(from);
                int size = pageSize();
                int target = from;
                if (child == null) {
                    target = nearestToCentre(from);
                } else if (size > 0 && Math.abs(offsetOf(child)) > triggerOffset * size) {
                    target = from - Integer.signum(offsetOf(child));
                }
                turnTo(clamp(target));
            }
        }
    }

    private int nearestToCentre(int fallback) {
        int best = fallback;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(offsetOf(child));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
