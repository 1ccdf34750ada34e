/*
 * Turns horizontal drags on a SwipeListView row into sideways movement of that row's front view,
 * then on release animates it open, closed or out of the list, reporting each step through the
 * list's notify methods. onTouch tracks one gesture at a time in the down* and swipe fields, while
 * opened and openedRight hold per-position state that resetItems must size to the adapter before
 * any row can be swiped. The scroll listener and long-press runnable reuse toggle, which commits
 * open state when its animation ends; closeOpenedItems and resetItems also write that state
 * directly.
 */
package com.core.widget.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the front view of a SwipeListView row sideways with the finger to reveal the back view
 * (or to swipe the row away), opens or closes it when the finger lifts, and keeps which rows are
 * open.
 */
public class TouchHandler implements View.OnTouchListener {

    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    public static final int SWIPE_ACTION_REVEAL = 0;
    public static final int SWIPE_ACTION_DISMISS = 1;
    public static final int SWIPE_ACTION_NONE = 3;

    private final SwipeListView listView;
    private final int frontViewId;
    private final int backViewId;
    private final int touchSlop;
    /**
     * Sixteen times the system minimum, so only a brisk flick counts as a fling: a system value of
     * 50 px/s makes the threshold 800 px/s.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private long animationTime;
    private float leftOffset;
    private float rightOffset;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    private int swipeActionRight = SWIPE_ACTION_REVEAL;
    private int swipeMode = SWIPE_MODE_BOTH;
    private boolean closeAllItemsWhenListMoves = true;
    private boolean openOnLongPress = true;

    /**
     * Indexed by adapter position and sized together by resetItems; openedRight is written only
     * when a row opens, so a closed row keeps its last side.
     */
    private final List<Boolean> opened = new ArrayList<>();
    private final List<Boolean> openedRight = new ArrayList<>();

    private float downX;
    private float downY;
    private int downPosition = AbsListView.INVALID_POSITION;
    private View frontView;
    private boolean swiping;
    private boolean swipingRight;
    private VelocityTracker velocityTracker;
    private boolean listScrolling;

    /**
     * Runs after the long-press timeout unless a move past touchSlop or the finger lifting removes
     * it first; it flips the touched row, towards the right unless the mode is left-only.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (!swiping && downPosition != AbsListView.INVALID_POSITION && frontView != null
                    && allowed(swipeMode != SWIPE_MODE_LEFT, downPosition)) {
                toggle(frontView, downPosition, !isOpened(downPosition), swipeMode != SWIPE_MODE_LEFT);
            }
        }
    };

    public TouchHandler(SwipeListView listView, int frontViewId, int backViewId) {
        this.listView = listView;
        this.frontViewId = frontViewId;
        this.backViewId = backViewId;
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    /**
     * How much of the front view stays visible when a row is open to the right.
     */
    public void setRightOffset(float rightOffset) {
        this.rightOffset = rightOffset;
    }

    /**
     * Likewise for rows open to the left; openTranslation subtracts it from the list width.
     */
    public void setLeftOffset(float leftOffset) {
        this.leftOffset = leftOffset;
    }

    public int getSwipeActionLeft() {
        return swipeActionLeft;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public int getSwipeActionRight() {
        return swipeActionRight;
    }

    public void setSwipeActionRight(int swipeActionRight) {
        this.swipeActionRight = swipeActionRight;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeClosesAllItemsWhenListMoves(boolean close) {
        this.closeAllItemsWhenListMoves = close;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    /**
     * Forgets the open rows, sizing the state to the adapter's current rows.
     */
    public void resetItems() {
        opened.clear();
        openedRight.clear();
        ListAdapter adapter = listView.getAdapter();
        // With no adapter both lists end empty, and ACTION_DOWN then rejects every position.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            opened.add(false);
            openedRight.add(false);
        }
    }

    private boolean isOpened(int position) {
        // Positions past the lists, e.g. after the adapter grew without a reset, count as closed.
        return position < opened.size() && opened.get(position);
    }

    /**
     * Closes the open rows when the list starts scrolling, and stops swipes while it scrolls.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll counts; when the list flings or settles this goes
                // false and touches are accepted again.
                listScrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
                if (listScrolling && closeAllItemsWhenListMoves) {
                    closeOpenedItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    private void closeOpenedItems() {
        int first = listView.getFirstVisiblePosition();
        for (int position = 0; position < opened.size(); position++) {
            if (!opened.get(position)) {
                continue;
            }
            View row = listView.getChildAt(position - first);
            View front = row == null ? null : row.findViewById(frontViewId);
            if (front != null) {
                toggle(front, position, false, openedRight.get(position));
            } else {
                // A row off screen has no view to animate, so it is marked closed at once and
                // reported closed without the onClose step toggle sends.
                opened.set(position, false);
                listView.notifyClosed(position);
            }
        }
    }

    private boolean allowed(boolean toRight, int position) {
        if (swipeMode == SWIPE_MODE_NONE) {
            return false;
        }
        if (isOpened(position)) {
            // An open row may always be pushed back closed.
            return true;
        }
        int action = actionFor(toRight, position);
        if (action == SWIPE_ACTION_NONE) {
            return false;
        }
        // E.g. SWIPE_MODE_RIGHT lets a closed row move only rightwards, while an open row passed
        // the check above in either direction.
        return swipeMode == SWIPE_MODE_BOTH || (toRight ? swipeMode == SWIPE_MODE_RIGHT : swipeMode == SWIPE_MODE_LEFT);
    }

    private int actionFor(boolean toRight, int position) {
        // A row's own action wins; a negative value falls back to that side's default.
        int action = listView.getItemSwipeAction(position);
        if (action >= 0) {
            return action;
        }
        return toRight ? swipeActionRight : swipeActionLeft;
    }

    /**
     * Where the front view rests when the row is open to that side.
     */
    private float openTranslation(boolean toRight) {
        int width = listView.getWidth();
        // Width 1080 with rightOffset 160 rests the front view at 920; leftOffset 160 rests it at
        // -920, 160 px staying visible either way.
        return toRight ? width - rightOffset : -(width - leftOffset);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (listScrolling) {
                    return false;
                }
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                frontView = null;
                downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
                // A position with no state in opened is not swipeable.
                if (downPosition == AbsListView.INVALID_POSITION || downPosition >= opened.size()) {
                    return false;
                }
                View row = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                frontView = row == null ? null : row.findViewById(frontViewId);
                if (frontView == null) {
                    return false;
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                if (openOnLongPress) {
                    listView.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                // DOWN is never consumed, so the list still sees the touch and can scroll or click
                // if no swipe follows.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || frontView == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // A swipe starts once horizontal travel passes touchSlop and exceeds vertical
                // travel; its direction is the sign of dx at that moment.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    listView.removeCallbacks(longPress);
                    boolean toRight = dx > 0;
                    if (!allowed(toRight, downPosition)) {
                        // swiping stays false, so the next move checks again, e.g. after the
                        // finger reverses.
                        return false;
                    }
                    swiping = true;
                    swipingRight = toRight;
                    listView.requestDisallowInterceptTouchEvent(true);
                    listView.notifyStartSwipe();
                    if (!isOpened(downPosition)) {
                        listView.notifyStartOpen(downPosition, toRight);
                    }
                } else if (!swiping && Math.abs(dy) > touchSlop) {
                    listView.removeCallbacks(longPress);
                }
                if (swiping) {
                    // An open row is dragged from its resting place: open right at 920 with dx
                    // -300 puts it at 620.
                    float base = isOpened(downPosition) ? openTranslation(openedRight.get(downPosition)) : 0;
                    float x = base + dx;
                    frontView.setTranslationX(x);
                    if (actionFor(swipingRight, downPosition) == SWIPE_ACTION_DISMISS) {
                        // Dismissable rows fade with distance: x 270 in a 1080 px list gives alpha
                        // 0.75.
                        frontView.setAlpha(Math.max(0f, 1f - Math.abs(x) / listView.getWidth()));
                    }
                    listView.notifyOffsetChanged(downPosition, x);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                listView.removeCallbacks(longPress);
                if (velocityTracker == null) {
                    return false;
                }
                boolean wasSwiping = swiping;
                if (swiping && frontView != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    float dx = event.getRawX() - downX;
                    boolean open = isOpened(downPosition);
                    // A fling counts only in the drag's own direction; far means past half the
                    // width, e.g. over 540 px in a 1080 px list.
                    boolean fling = Math.abs(velocityX) >= minFlingVelocity && (velocityX > 0) == (dx > 0);
                    boolean far = Math.abs(dx) > listView.getWidth() / 2f;
                    // A cancelled gesture never changes state; the row just animates back.
                    boolean change = event.getActionMasked() == MotionEvent.ACTION_UP && (fling || far);
                    if (open) {
                        // An open row closes when moved back towards the middle.
                        boolean back = openedRight.get(downPosition) ? dx < 0 : dx > 0;
                        // If not closed, the row slides back to its open place with no open-change
                        // reported.
                        toggle(frontView, downPosition, !(change && back), openedRight.get(downPosition));
                    } else {
                        // A closed row opens to the swiped side only on a fling or far drag,
                        // otherwise it springs back to 0.
                        toggle(frontView, downPosition, change, swipingRight);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                swiping = false;
                listView.resetSwipeState();
                // Returning whether a swipe happened leaves plain taps to the list.
                return wasSwiping;
            }
        }
        return false;
    }

    /**
     * Animates the row open (to the given side) or closed and reports the result. A row whose
     * action is DISMISS is swiped out of the list instead of staying open.
     */
    private void toggle(final View front, final int position, final boolean open, final boolean toRight) {
        final boolean wasOpen = isOpened(position);
        // Only opening dismisses; closing a DISMISS row slides it back like any other.
        final boolean dismiss = open && actionFor(toRight, position) == SWIPE_ACTION_DISMISS;
        float target = open ? (dismiss ? (toRight ? listView.getWidth() : -listView.getWidth()) : openTranslation(toRight)) : 0;
        if (wasOpen && !open) {
            // onClose is sent as the closing animation starts, onClosed when it ends.
            listView.notifyClose(position, toRight);
        }
        front.animate().translationX(target).alpha(dismiss ? 0f : 1f).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator keeps its listener, so it is cleared first;
                        // otherwise a later animate() on this front view would run this code
                        // again.
                        front.animate().setListener(null);
                        if (dismiss) {
                            // The front view is put back at rest and opaque, and opened is not
                            // written before onDismiss reports the position.
                            front.setTranslationX(0);
                            front.setAlpha(1f);
                            listView.notifyDismiss(new int[]{position});
                            return;
                        }
                        // Skips rows no longer in the lists after a resetItems during the
                        // animation.
                        if (position < opened.size()) {
                            opened.set(position, open);
                            if (open) {
                                openedRight.set(position, toRight);
                            }
                        }
                        // onOpenChanged fires only on a real change, while onOpened or onClosed
                        // follows every animation, including a spring back.
                        if (open != wasOpen) {
                            listView.notifyOpenChanged(position, toRight);
                        }
                        if (open) {
                            listView.notifyOpened(position);
                        } else {
                            listView.notifyClosed(position);
                        }
                    }
                });
    }
}
