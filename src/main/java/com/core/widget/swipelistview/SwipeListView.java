/*
 * Extends ListView so rows can be swiped sideways. The constructors read XML swipe settings into a
 * TouchHandler, which is installed as both the touch listener and the scroll listener.
 * onInterceptTouchEvent and handleMove share downX, downY and swipeState to sort each gesture.
 * Once movement passes touchSlop horizontally, events go straight to the handler; once it passes
 * vertically, the list intercepts and scrolls. The protected notify methods forward to the
 * SwipeListener when one is set and do nothing otherwise. getItemSwipeAction likewise returns -1
 * without a listener. touchHandler exists only after readAttributes, so setAdapter and every
 * setter depend on construction having finished.
 */
package com.core.widget.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.core.R;

/**
 * 侧滑删除item的listview
 */
public class SwipeListView extends ListView {

    /**
     * downX and downY hold the point of the last ACTION_DOWN, or of the last move that crossed
     * touchSlop; handleMove measures distances from this point.
     */
    private float downX;
    private float downY;
    /**
     * Paging touch slop for this display, in pixels. A move must exceed it on an axis, not merely
     * equal it, to pick a direction.
     */
    private int touchSlop;
    /**
     * Holds one of NONE, SCROLLING_X or SCROLLING_Y, and starts at NONE (0).
     */
    private int swipeState = 0;
    private static final int NONE = 0;
    private static final int SCROLLING_X = 1;
    private static final int SCROLLING_Y = 2;
    /**
     * Assigned only in readAttributes, which only the constructors call, so it is never replaced.
     * It keeps the swipe settings that the public setters change.
     */
    TouchHandler touchHandler;
    /**
     * Ids of the row's front and back child views. A value of 0 means not set, and readAttributes
     * treats it as missing.
     */
    int frontViewId = 0;
    int backViewId = 0;

    private SwipeListener swipeListener;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * 获取自定义属性
     *
     * @param attrs 可为 null
     */
    private void readAttributes(AttributeSet attrs) {
        // Defaults used when attrs is null. They match the fallbacks passed to the TypedArray
        // getters below, so an absent attribute gives the same value.
        int swipeMode = 1;
        boolean swipeOpenOnLongPress = true;
        boolean swipeCloseAllItemsWhenMoveList = true;
        long swipeAnimationTime = 0;
        float swipeOffsetLeft = 0;
        float swipeOffsetRight = 0;
        int swipeActionLeft = 0;
        int swipeActionRight = 0;
        if (attrs != null) {
            TypedArray styled = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeListView);
            swipeMode = styled.getInt(R.styleable.SwipeListView_swipeMode, 1);
            swipeActionLeft = styled.getInt(R.styleable.SwipeListView_swipeActionLeft, 0);
            swipeActionRight = styled.getInt(R.styleable.SwipeListView_swipeActionRight, 0);
            swipeOffsetLeft = styled.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
            swipeOffsetRight = styled.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
            swipeOpenOnLongPress = styled.getBoolean(R.styleable.SwipeListView_swipeOpenOnLongPress, true);
            // An animation time of 0 means none was given. It is passed to the handler only when
            // positive, so otherwise the handler keeps its own setting.
            swipeAnimationTime = styled.getInteger(R.styleable.SwipeListView_swipeAnimationTime, 0);
            swipeCloseAllItemsWhenMoveList = styled.getBoolean(R.styleable.SwipeListView_swipeCloseAllItemsWhenMoveList, true);
            frontViewId = styled.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
            backViewId = styled.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
        }
        // If either id is missing, both are looked up by resource name in the app package,
        // overwriting an id that was set. The two ids therefore always come from the same source.
        if (frontViewId == 0 || backViewId == 0) {
            frontViewId = getContext().getResources().getIdentifier("swipelist_frontview", "id", getContext().getPackageName());
            backViewId = getContext().getResources().getIdentifier("swipelist_backview", "id", getContext().getPackageName());
            // Construction fails with a RuntimeException when neither the attributes nor the named
            // ids supply both views.
            if (frontViewId == 0 || backViewId == 0) {
                throw new RuntimeException(
                        String.format("You forgot the attributes swipeFrontView or swipeBackView. You can add this attributes or use '%s' and '%s' identifiers", "swipelist_frontview", "swipelist_backview"));
            }
        }

        // The slop is scaled for screen density by ViewConfiguration; it is the threshold
        // handleMove compares against.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        touchHandler = new TouchHandler(this, frontViewId, backViewId);
        if (swipeAnimationTime > 0) {
            touchHandler.setAnimationTime(swipeAnimationTime);
        }
        touchHandler.setRightOffset(swipeOffsetRight);
        touchHandler.setLeftOffset(swipeOffsetLeft);
        touchHandler.setSwipeActionLeft(swipeActionLeft);
        touchHandler.setSwipeActionRight(swipeActionRight);
        touchHandler.setSwipeMode(swipeMode);
        touchHandler.setSwipeClosesAllItemsWhenListMoves(swipeCloseAllItemsWhenMoveList);
        touchHandler.setSwipeOpenOnLongPress(swipeOpenOnLongPress);
        // The handler gets events both as this view's touch listener and through the direct calls
        // made in onInterceptTouchEvent.
        setOnTouchListener(touchHandler);
        // ListView keeps a single scroll listener, so this replaces any set earlier, and a later
        // setOnScrollListener call would replace it in turn.
        setOnScrollListener(touchHandler.makeScrollListener());
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The superclass takes the adapter first. The handler's per-row state is then reset, and
        // for a non-null adapter an AdapterObserver holding this list is registered.
        super.setAdapter(adapter);
        touchHandler.resetItems();
        if (adapter != null) {
            adapter.registerDataSetObserver(new AdapterObserver(this));
        }
    }

    /**
     * 回调消失
     *
     * @param dismissPositions 执行消失的item
     */
    protected void notifyDismiss(int[] dismissPositions) {
        if (swipeListener != null) {
            swipeListener.onDismiss(dismissPositions);
        }
    }

    /**
     * 回调列表刷新
     *
     * @param oldCount 旧数量
     * @param newCount 新数量
     * @param clear    清除标识
     */
    protected void notifyListChanged(int oldCount, int newCount, boolean clear) {
        if (swipeListener != null) {
            swipeListener.onListChanged(oldCount, newCount, clear);
        }
    }

    /**
     * 回调关闭item
     *
     * @param pos  当前position
     * @param slip 是否侧滑着
     */
    protected void notifyClose(int pos, boolean slip) {
        if (swipeListener != null) {
            swipeListener.onClose(pos, slip);
        }
    }

    /**
     * 回调打开item
     *
     * @param pos 当前position
     */
    protected void notifyOpened(int pos) {
        if (swipeListener != null) {
            swipeListener.onOpened(pos);
        }
    }

    /**
     * 回调item已关闭
     *
     * @param pos 当前position
     */
    protected void notifyClosed(int pos) {
        if (swipeListener != null) {
            swipeListener.onClosed(pos);
        }
    }

    /**
     * 回调开始打开item
     *
     * @param position 当前position
     * @param toRight  是否是右边
     */
    protected void notifyStartOpen(int position, boolean toRight) {
        if (swipeListener != null) {
            swipeListener.onStartOpen(position, toRight);
        }
    }

    /**
     * 回调打开状态改变
     *
     * @param position 当前position
     * @param toRight  是否右侧
     */
    protected void notifyOpenChanged(int position, boolean toRight) {
        if (swipeListener != null) {
            swipeListener.onOpenChanged(position, toRight);
        }
    }

    /**
     * 回调开始拖动
     */
    protected void notifyStartSwipe() {
        if (swipeListener != null) {
            swipeListener.onStartSwipe();
        }
    }

    /**
     * 回调偏移
     *
     * @param position 当前positin
     * @param x        偏移
     */
    protected void notifyOffsetChanged(int position, float x) {
        if (swipeListener != null) {
            swipeListener.onOffsetChanged(position, x);
        }
    }

    /**
     * 回调获取该位置item的动作
     *
     * @param position 当前position
     * @return 没有监听时为-1
     */
    protected int getItemSwipeAction(int position) {
        // Without a listener the result is -1; otherwise the listener alone decides the action for
        // that position.
        return swipeListener != null ? swipeListener.getItemSwipeAction(position) : -1;
    }

    /**
     * Sets the listener to know when to change swipe actions of items
     *
     * @param swipeListViewListener SwipeListener
     */
    public void setSwipeListViewListener(SwipeListener swipeListViewListener) {
        this.swipeListener = swipeListViewListener;
    }

    /**
     * 重置触摸状态
     */
    public void resetSwipeState() {
        // Sets NONE directly. This is the only way out of SCROLLING_X, because
        // onInterceptTouchEvent returns early in that state before its down and cancel cases can
        // reset the field.
        swipeState = 0;
    }

    /**
     * 设置右边距
     *
     * @param offsetRight 所需要的偏移
     */
    public void setOffsetRight(float offsetRight) {
        // This and the following setters write straight through to touchHandler; none of them
        // triggers a new layout.
        touchHandler.setRightOffset(offsetRight);
    }

    /**
     * 设置左边距
     *
     * @param offsetLeft 所需要的偏移
     */
    public void setOffsetLeft(float offsetLeft) {
        touchHandler.setLeftOffset(offsetLeft);
    }

    /**
     * 列表滚动时是否关闭所有item
     *
     * @param swipeCloseAllItemsWhenMoveList
     */
    public void setSwipeCloseAllItemsWhenMoveList(boolean swipeCloseAllItemsWhenMoveList) {
        touchHandler.setSwipeClosesAllItemsWhenListMoves(swipeCloseAllItemsWhenMoveList);
    }

    /**
     * 长按时是否打开item
     *
     * @param swipeOpenOnLongPress
     */
    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        touchHandler.setSwipeOpenOnLongPress(swipeOpenOnLongPress);
    }

    /**
     * Sets the swipe mode
     *
     * @param swipeMode
     */
    public void setSwipeMode(int swipeMode) {
        touchHandler.setSwipeMode(swipeMode);
    }

    /**
     * Return action on left
     *
     * @return Action
     */
    public int getSwipeActionLeft() {
        return touchHandler.getSwipeActionLeft();
    }

    /**
     * Set action on left
     *
     * @param swipeActionLeft Action
     */
    public void setSwipeActionLeft(int swipeActionLeft) {
        touchHandler.setSwipeActionLeft(swipeActionLeft);
    }

    /**
     * Return action on right
     *
     * @return Action
     */
    public int getSwipeActionRight() {
        return touchHandler.getSwipeActionRight();
    }

    /**
     * Set action on right
     *
     * @param swipeActionRight Action
     */
    public void setSwipeActionRight(int swipeActionRight) {
        touchHandler.setSwipeActionRight(swipeActionRight);
    }

    /**
     * Sets animation time
     *
     * @param animationTime animation time
     */
    public void setAnimationTime(long animationTime) {
        touchHandler.setAnimationTime(animationTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        final float x = ev.getX();
        final float y = ev.getY();

        // In SCROLLING_X every event, even a later down, up or cancel, goes only to the handler,
        // and the handler's result decides whether the list intercepts.
        if (swipeState == SCROLLING_X) {
            return touchHandler.onTouch(this, ev);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The handler sees the down event so it can pick the touched row. The list records
                // it as well; unless a fling is being stopped, the child views still receive it.
                touchHandler.onTouch(this, ev);
                swipeState = NONE;
                downX = x;
                downY = y;
                return super.onInterceptTouchEvent(ev);
            }

            // The list intercepts only once the gesture is judged vertical; the ListView then
            // takes over scrolling and the rows receive a cancel. A horizontal result returns
            // false here, and the next event takes the early path above.
            case MotionEvent.ACTION_MOVE: {
                handleMove(x, y);
                return swipeState == SCROLLING_Y;
            }

            // The handler sees the up event to finish any row gesture. The list intercepts the up
            // event only after vertical scrolling.
            case MotionEvent.ACTION_UP: {
                touchHandler.onTouch(this, ev);
                return swipeState == SCROLLING_Y;
            }

            // A cancel before any direction was chosen clears the state and falls through to the
            // superclass.
            case MotionEvent.ACTION_CANCEL: {
                swipeState = NONE;
                break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Example with touchSlop 16 and a down at (100, 200): a move to (120, 205) gives dx 20 and dy
     * 5. The state becomes SCROLLING_X and the reference point moves to (120, 205). When both
     * distances exceed the slop, the second check runs last, so the state ends as SCROLLING_Y.
     */
    private void handleMove(float x, float y) {
        // The int cast truncates, so a distance of 16.9 against a slop of 16 becomes 16 and does
        // not count.
        final int dx = (int) Math.abs(x - downX);
        final int dy = (int) Math.abs(y - downY);
        final boolean moveXEnough = dx > touchSlop;
        final boolean moveYEnough = dy > touchSlop;

        if (moveXEnough) {
            swipeState = SCROLLING_X;
            downX = x;
            downY = y;
        }

        if (moveYEnough) {
            swipeState = SCROLLING_Y;
            downX = x;
            downY = y;
        }
    }
}
