/*
 * Generic row holder for adapter views. obtain inflates a layout once, tags the row with its
 * holder, and returns that same holder whenever the row comes back for reuse, while findView
 * caches child lookups by id.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {

    private final SparseArray<View> views;
    private View itemView;
    private int viewType;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId,
                             int viewType) {
        this.viewType = viewType;
        this.views = new SparseArray<View>();
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        itemView.setTag(this);
    }

    /**
     * convertView must be a row created by this class, because its tag is cast straight back to a
     * CommonViewHolder.
     */
    public static CommonViewHolder obtain(Context context, View convertView,
                                          ViewGroup parent, int layoutId, int viewType) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, viewType);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A miss calls findViewById once and stores the result. An id that is not in the layout
        // stores null, so it is looked up again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (T) view;
    }
}
