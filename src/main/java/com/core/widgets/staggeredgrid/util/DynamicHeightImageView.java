/*
 * An SFImageView whose height can follow its width: setHeightRatio stores a ratio and requests
 * layout, and onMeasure applies it when it is positive.
 */
package com.core.widgets.staggeredgrid.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.core.widget.image.SFImageView;

public class DynamicHeightImageView extends SFImageView {

	private double heightRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	/**
	 * Layout is requested only when the ratio changes, so setting the same ratio again costs no
	 * extra pass.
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
		// Example: width 300 and ratio 0.333 give 99.9, truncated to 99. A ratio of 0 or less,
		// including the unset default, leaves measuring to the superclass.
		if (heightRatio > 0.0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width * heightRatio);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
