/*
 * Lists places in a list view. setItems stores the list and refreshes, and getView fills a reused
 * row with the name, a distance in the bundled condensed font, a short description, a star rating
 * and a logo. Row views are found once per inflated row and kept in a PlaceViewHolder tagged on
 * the row.
 */
package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meldetec.app.R;
import com.meldetec.app.bean.PlaceInfo;
import app.image.ImageLoadUtil;

import java.util.List;

public class PlaceInfoAdapter extends BaseAdapter {

	protected List<PlaceInfo.DrivingDataBean> items;
	protected LayoutInflater inflater;
	protected Context context;
	private final Resources resources;
	private Typeface typeface;

	public PlaceInfoAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		resources = this.context.getResources();
		// The font is loaded without a guard, so an exception from createFromAsset escapes the
		// constructor; getView then applies the font without a null check.
		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"fonts/DINCondensedBold.ttf");
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null while no list is set; a position out of range still throws from the list.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PlaceViewHolder viewHolder;
		// New rows are inflated and their views looked up once; recycled rows take their holder
		// from the tag set below.
		if (convertView == null) {
			viewHolder = new PlaceViewHolder();
			view = inflater.inflate(R.layout.study_place_item, parent, false);
			viewHolder.distanceText = (TextView) view
					.findViewById(R.id.tv_place_distancetext);
            viewHolder.nameText = (TextView) view
                    .findViewById(R.id.tv_place_name);
            viewHolder.schoolText = (TextView) view
                    .findViewById(R.id.tv_place_remark_school);
			viewHolder.logoView = (ImageView) view
					.findViewById(R.id.iv_place_logo);
			viewHolder.ratingBar=view.findViewById(R.id.rb_place_star);
			view.setTag(viewHolder);
		} else {
			viewHolder = (PlaceViewHolder) view.getTag();
		}
		// items is read without a null check; because getCount reports 0 for a null list, the list
		// view does not call this before data arrives.
		PlaceInfo.DrivingDataBean info = items.get(position);
		String name = info.getName();
		info.getRemark_school();
		String short_depict=info.getShort_depict();
		String distancetext = info.getDistancetext();
		String logo = info.getLogo();
		String star=info.getStar();
		viewHolder.nameText.setText(name);
		viewHolder.distanceText.setText(distancetext);
		viewHolder.distanceText.setTypeface(typeface);
		viewHolder.schoolText.setText(short_depict);
		// star may be a whole or fractional number such as "4" or "4.5"; a missing, empty or
		// unreadable value shows an empty bar.
		float rating = 0f;
		if (star != null) {
			try {
				// trim lets padded values such as " 4.5 " parse as 4.5.
				rating = Float.parseFloat(star.trim());
			} catch (NumberFormatException e) {
				rating = 0f;
			}
		}
		viewHolder.ratingBar.setRating(rating);
		ImageLoadUtil.loadImage(context, logo, R.mipmap.default_icon,
				viewHolder.logoView);
		return view;
	}

	public void setItems(List<PlaceInfo.DrivingDataBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Returns the stored list reference itself, so changes made through it appear only after the
	 * next notifyDataSetChanged.
	 */
	public List<PlaceInfo.DrivingDataBean> getItems() {
		return items;
	}

	public class PlaceViewHolder {
        public TextView distanceText;
		public TextView nameText;
        public TextView schoolText;
		public ImageView logoView;
		public RatingBar ratingBar;
	}

}
