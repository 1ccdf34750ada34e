/*
 * Inflates view_schedule into itself, then builds four children in code and adds them to the inner
 * layout with id content. The children are a centred padded label, a 23 dp checkbox that ignores
 * user input, a 75×1 dp horizontal view and a hidden 1×110 dp vertical view. Every size and margin
 * is converted from dp to pixels through DensityUtil, so the layout scales with screen density.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtil;

import com.meldetec.app.R;

public class ScheduleView extends RelativeLayout {

	private View horizontalCheckBox;
	private View verticalCheckBox;
	private CheckBox predictBox;
	private TextView predictText;

	/**
	 * Both constructors build the same children through initViews.
	 */
	public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public ScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// attachToRoot is true, so the lookup of content below searches the inflated layout.
		layoutInflater.inflate(R.layout.view_schedule, this, true);
		
		// The cast requires the element with this id in view_schedule to be a RelativeLayout.
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
		predictText = new TextView(context);
		RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpText.setMargins(DensityUtil.dpToPx(context,25), DensityUtil.dpToPx(context,20), 0, DensityUtil.dpToPx(context,5));
		predictText.setPadding(DensityUtil.dpToPx(context,5), DensityUtil.dpToPx(context,5), DensityUtil.dpToPx(context,5), DensityUtil.dpToPx(context,5));
		float density=context.getResources().getDisplayMetrics().density;
		// setTextSize treats the value as sp, and here it is derived from the screen density.
		predictText.setTextSize(DensityUtil.scaleDp(4,density));
		predictText.setLayoutParams(lpText);
		predictText.setGravity(Gravity.CENTER);

		predictBox = new CheckBox(context);
		RelativeLayout.LayoutParams lpBox = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,23), DensityUtil.dpToPx(context,23));
		// Not clickable and disabled, so the checked state can change only from code.
		predictBox.setClickable(false);
		predictBox.setEnabled(false);
		predictBox.setButtonDrawable(getResources().getDrawable(R.drawable.check_box_study));
		predictBox.setLayoutParams(lpBox);

		horizontalCheckBox = new View(context);		
		RelativeLayout.LayoutParams lpHorizontal = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,75),DensityUtil.dpToPx(context,1));
		lpHorizontal.setMargins(DensityUtil.dpToPx(context,24), DensityUtil.dpToPx(context,10), 0,0);
		horizontalCheckBox.setLayoutParams(lpHorizontal);
		
		verticalCheckBox = new View(context);
		RelativeLayout.LayoutParams lpVertical = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,1),DensityUtil.dpToPx(context,110));
		lpVertical.setMargins(DensityUtil.dpToPx(context,12), DensityUtil.dpToPx(context,23), 0,0);
		// GONE keeps this view from taking any space until it is made visible.
		verticalCheckBox.setVisibility(View.GONE);
		verticalCheckBox.setLayoutParams(lpVertical);

		// No RelativeLayout rules are set, so each child is placed from the parent's top-left by
		// its margins alone; views added later draw on top.
		contentLayout.addView(predictText);
		contentLayout.addView(predictBox);
		contentLayout.addView(horizontalCheckBox);
		contentLayout.addView(verticalCheckBox);
	}

}
