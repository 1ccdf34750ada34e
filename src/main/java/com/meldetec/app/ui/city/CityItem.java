/*
 * Item ordered by comparing names, while equals compares only sortKey and falls back to identity
 * for other types.
 */
package com.meldetec.app.ui.city;

public class CityItem implements Comparable
{

	private String name;
	private int sortKey;

	@Override
	public int compareTo(Object another)
	{
		// The cast throws ClassCastException for anything but a CityItem.
		CityItem friend = (CityItem) another;
		return compareByName(friend);
	}

	public String getName()
	{
		return this.name;
	}

	public int getSortKey()
	{
		return this.sortKey;
	}

	public int compareByName(CityItem another)
	{
		return name.compareTo(another.getName());
	}

	@Override
	public boolean equals(Object o)
	{
		if(o instanceof CityItem)
		{
			return sortKey == ((CityItem)o).getSortKey();
		}
		return super.equals(o);
	}


}
