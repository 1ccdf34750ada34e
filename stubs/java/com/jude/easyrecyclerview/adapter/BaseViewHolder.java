/*
 * Stand-in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview, served by no registry
 * reachable here): a row made from a layout, handed its item by RecyclerArrayAdapter.
 */
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public void setData(M data) {
    }
}
