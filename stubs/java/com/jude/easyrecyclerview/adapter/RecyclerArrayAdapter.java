/*
 * Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview, served by no
 * registry reachable here), with the members the app's callers use: a list of items followed by
 * one footer, the "more" view (which asks the listener for the next page when it comes into
 * view) or the "no more" view after stopMore. The error view is made and handed back; no caller
 * asks for it to be shown.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = -1;
    private static final int STATE_MORE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private View moreView;
    private View noMoreView;
    private View errorView;
    private OnLoadMoreListener moreListener;
    private int state = STATE_MORE;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int res, OnLoadMoreListener listener) {
        moreView = inflate(res);
        moreListener = listener;
    }

    public void setNoMore(int res) {
        noMoreView = inflate(res);
    }

    public View setError(int res) {
        errorView = inflate(res);
        return errorView;
    }

    public void stopMore() {
        state = STATE_NO_MORE;
        notifyDataSetChanged();
    }

    public void resumeMore() {
        state = STATE_MORE;
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            objects.addAll(collection);
        }
        // An empty page ends the list; a page with items lets the next one be asked for.
        state = collection == null || collection.isEmpty() ? STATE_NO_MORE : STATE_MORE;
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return objects.size();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    private View inflate(int res) {
        return LayoutInflater.from(context).inflate(res, new FrameLayout(context), false);
    }

    private View footerView() {
        if (objects.isEmpty()) {
            return null;
        }
        switch (state) {
            case STATE_NO_MORE:
                return noMoreView;
            default:
                return moreView;
        }
    }

    @Override
    public int getItemCount() {
        return objects.size() + (footerView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= objects.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(frame);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            holder.setData(getItem(position));
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        View footer = footerView();
        frame.removeAllViews();
        if (footer != null) {
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            frame.addView(footer);
        }
        if (state == STATE_MORE && footer == moreView && moreListener != null) {
            state = STATE_LOADING;
            moreListener.onLoadMore();
        }
    }
}
