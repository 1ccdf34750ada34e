/*
 * Binds the items of any collection into rows built from one layout, with ViewHolder caching views
 * for each row. getView gets or creates a holder and calls bindItemAt, which by default calls the
 * abstract bindItem with the item at that position. The adapter installs itself as the list's
 * scroll listener, tracks whether the list is scrolling and forwards scroll events to
 * onScrollListener when it is set.
 */
package com.meldetec.app.ui.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A convenient ListView Adapter.
 *
 * @param <T> data item type
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener
{
	protected final int layoutId;
	protected Collection<T> data;
	protected Context context;
	protected AbsListView listView;
	protected LayoutInflater inflater;
	protected boolean scrolling;
	private AbsListView.OnScrollListener onScrollListener;

	/**
	 * Simple constructor.
	 *
	 * @param data data
	 * @param layoutId id of layout resource
	 */
	public SimpleListAdapter(AbsListView listview, Collection<T> data, int layoutId)
	{
		this.data = data == null ? new ArrayList<T>(0) : data;
		this.layoutId = layoutId;
		this.listView = listview;
		this.context = listview.getContext();
		this.inflater = LayoutInflater.from(context);
		// Replaces any scroll listener the list already had with this adapter.
		this.listView.setOnScrollListener(this);
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position)
	{
		// A List is indexed directly; a Set is copied on each call and indexed in its iteration
		// order; any other collection yields null.
		if (data instanceof List){
			return ((List<T>)data).get(position);
		}else if(data instanceof Set){
			List<T> list = new ArrayList<T>(data);
			return list.get(position);
		}else{
			return null;
		}
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = getViewHolder(position, convertView, parent);
		bindItemAt(viewHolder, getItem(position), scrolling, position);
		return viewHolder.getConvertView();
	}

	private ViewHolder getViewHolder(int position, View convertView, ViewGroup parent)
	{
		return ViewHolder.get(convertView, parent, layoutId, position);
	}

	/**
	 * Bind data for list item.
	 *
	 * @param item view holder for one item view
	 * @param t data
	 * @param scrolling scrolling state
	 */
	public abstract void bindItem(ViewHolder item,T t, boolean scrolling);

	public void bindItemAt(ViewHolder item, T t, boolean scrolling,
			int position)
	{
		// Ignores t and reads the item again by position.
		bindItem(item, getItem(position), scrolling);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// When scrolling stops, the rows are rebound with scrolling false, so subclasses can put
		// off work while the list moves.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			scrolling = false;
			notifyDataSetChanged();
		}
		else
		{
			scrolling = true;
		}

		if (onScrollListener != null)
		{
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		if (onScrollListener != null)
		{
			onScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

}
