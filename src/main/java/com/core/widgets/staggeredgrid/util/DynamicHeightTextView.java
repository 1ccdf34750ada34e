/*
 * A TextView that sizes its height from its width times a stored ratio whenever that ratio is
 * above zero.
 */
package com.core.widgets.staggeredgrid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DynamicHeightTextView extends TextView {

	private double heightRatio;

	public DynamicHeightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicHeightTextView(Context context) {
		super(context);
	}

	/**
	 * An equal ratio is ignored, so repeated calls with the same value trigger no new layout.
	 */
	public void setHeightRatio(double ratio) {
		if (ratio != heightRatio) {
			heightRatio = ratio;
			requestLayout();
		}
	}

	public double getHeightRatio() {
		return heightRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the spec's size whatever its mode, and the height is truncated: width 200
		// and ratio 0.75 give 150. A ratio of 0 or below defers to TextView measuring.
		if (heightRatio > 0.0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width * heightRatio);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
