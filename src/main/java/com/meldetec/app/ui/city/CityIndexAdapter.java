/*
 * Shows open cities in sorted order, with a letter header above the first row of each section, and
 * serves as the SectionIndexer behind the side bar jumps in ActivityChooseCity. Section values
 * come from TextUtil.toAsciiCodes of each city's sort field, parsed as an int.
 */
package com.meldetec.app.ui.city;

import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.util.TextUtil;

import com.meldetec.app.R;
import com.meldetec.app.bean.AllCityInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityIndexAdapter extends SimpleListAdapter<AllCityInfo.OpenNowBean> implements SectionIndexer
{


	private List<AllCityInfo.OpenNowBean> cities;

	public CityIndexAdapter(AbsListView listView, List<AllCityInfo.OpenNowBean> cities)
	{
		super(listView, cities, R.layout.item_list_contact);
		this.cities = cities;
		if (this.cities == null)
		{
			this.cities = new ArrayList<>();
		}
		// Sorts the caller's list in place by OpenNowBean's natural ordering, so the activity's
		// list gets the same order as the rows. Null becomes a new empty list.
		Collections.sort(this.cities);
	}

	@Override
	public void bindItem(ViewHolder item, AllCityInfo.OpenNowBean city, boolean scrolling){}


	@Override
	public void bindItemAt(ViewHolder item, AllCityInfo.OpenNowBean city,
			boolean scrolling, int position)
	{
		item.setText2(R.id.contact_title, city.getName());
		TextView catagory = item.findView(R.id.contact_catalog);

		// The first row always shows its header; later rows show it only when their section
		// differs from the previous row's, which relies on the sort grouping each section
		// together.
		if (position == 0)
		{
			catagory.setVisibility(View.VISIBLE);
			catagory.setText(String.valueOf(
					cities.get(position).getSort()).
					toUpperCase());
		}
		else
		{
			AllCityInfo.OpenNowBean previous = cities.get(position - 1);
			if (Integer.parseInt(TextUtil.toAsciiCodes(city.getSort())) != Integer.parseInt(TextUtil.toAsciiCodes(previous.getSort())))
			{
				catagory.setVisibility(View.VISIBLE);
				catagory.setText(String.valueOf(city.getSort()).
						toUpperCase());
			}
			else
			{
				catagory.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return Integer.parseInt(TextUtil.toAsciiCodes(cities.get(position).getSort()));
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}

	@Override
	public int getPositionForSection(int section)
	{
		// A linear scan that returns the first index whose section equals section, or -1.
		for (int i = 0; i < getCount(); i++)
		{
			if (Integer.parseInt(TextUtil.toAsciiCodes(cities.get(i).getSort())) == section)
			{
				return i;
			}
		}
		return -1;
	}
}
