/*
 * Row holder for SimpleListAdapter that ties a row view to itself through the view tag and caches
 * child lookups by id. get reuses the holder of a recycled view or inflates a new row.
 */
package com.meldetec.app.ui.city;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ListView 通用ViewHolder
 */
@SuppressWarnings("unchecked")
public class ViewHolder
{
	private final SparseArray<View> views;
	private final View convertView;
	private final int position;

	private ViewHolder(ViewGroup parent, int layoutId, int position)
	{
		this.position = position;
		this.views = new SparseArray<View>();
		this.convertView = LayoutInflater.from(parent.getContext()).
				inflate(layoutId, parent, false);

		// link ViewHolder with its convertView
		this.convertView.setTag(this);
	}

	public static ViewHolder get(View convertView, ViewGroup parent,
			int layoutId, int position)
	{
		// A new row is inflated against parent without being attached to it. A recycled row
		// returns its tagged holder, whose position stays the one it was created with.
		if (convertView == null)
		{
			return new ViewHolder(parent, layoutId, position);
		}
		else
		{
			return (ViewHolder) convertView.getTag();
		}
	}

	public View getConvertView()
	{
		return convertView;
	}

	/**
	 * Retrieve a view by id.
	 *
	 * @param id id of view
	 * @param <E> view type
	 * @return view or null
	 */
	public <E extends View> E findView(int id)
	{
		// The first lookup of an id goes through findViewById and is cached; later calls use the
		// cache.
		View view = views.get(id);
		if (view == null)
		{
			view = convertView.findViewById(id);
			views.put(id, view);
		}
		return (E) view;
	}

	public ViewHolder setText2(int id, String text){
		((TextView) findView(id)).setText(text);
		return this;
	}

}
