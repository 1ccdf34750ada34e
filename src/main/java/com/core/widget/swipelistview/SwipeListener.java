package com.core.widget.swipelistview;

/**
 * What a SwipeListView reports about its rows as they are swiped open, closed or away.
 */
public interface SwipeListener {

    /**
     * The swipe action (TouchHandler.SWIPE_ACTION_*) for the row, or -1 for the list's own.
     */
    int getItemSwipeAction(int position);

    void onStartSwipe();

    void onStartOpen(int position, boolean toRight);

    void onOffsetChanged(int position, float x);

    void onOpenChanged(int position, boolean toRight);

    void onOpened(int position);

    void onClose(int position, boolean slip);

    void onClosed(int position);

    void onDismiss(int[] reverseSortedPositions);

    void onListChanged(int oldCount, int newCount, boolean clear);
}
