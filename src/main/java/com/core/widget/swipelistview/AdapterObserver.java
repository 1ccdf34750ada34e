package com.core.widget.swipelistview;

import android.database.DataSetObserver;

/**
 * Keeps a SwipeListView's row states in step with its adapter: when the data changes the rows
 * close and the listener hears the old and new counts.
 */
public class AdapterObserver extends DataSetObserver {

    private final SwipeListView listView;
    private int count;

    public AdapterObserver(SwipeListView listView) {
        this.listView = listView;
        count = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
    }

    @Override
    public void onChanged() {
        int newCount = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
        listView.touchHandler.resetItems();
        listView.notifyListChanged(count, newCount, false);
        count = newCount;
    }

    @Override
    public void onInvalidated() {
        listView.touchHandler.resetItems();
        listView.notifyListChanged(count, 0, true);
        count = 0;
    }
}
