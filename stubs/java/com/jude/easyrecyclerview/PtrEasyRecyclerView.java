/*
 * Stand-in for the pull-to-refresh EasyRecyclerView (com.jude.easyrecyclerview, served by no
 * registry reachable here). Written from the app's callers (the older account-detail, coach-detail
 * and group-buy pages): a list inside an ultra-ptr pull-to-refresh layout, with only the members
 * they call.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrEasyRecyclerView extends FrameLayout {

    private final ContentPtrLayout ptrLayout;
    private final RecyclerView recyclerView;

    public PtrEasyRecyclerView(Context context) {
        this(context, null);
    }

    public PtrEasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        ptrLayout = new ContentPtrLayout(context);
        ptrLayout.setContent(recyclerView);
        addView(ptrLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    /** The adapter's list is shown; its more, no-more and error views follow the items. */
    public void setAdapterWithProgress(RecyclerArrayAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /** Ends a pull in progress; showing the refresh state does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing && ptrLayout.isRefreshing()) {
            ptrLayout.refreshComplete();
        }
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return ptrLayout;
    }

    public void setRefreshListener(PtrHandler handler) {
        ptrLayout.setPtrHandler(handler);
    }

    /** The pull layout made in code: the list is its content as if inflated under it. */
    private static class ContentPtrLayout extends PtrClassicFrameLayout {

        ContentPtrLayout(Context context) {
            super(context);
        }

        void setContent(RecyclerView content) {
            addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onFinishInflate();
        }
    }
}
