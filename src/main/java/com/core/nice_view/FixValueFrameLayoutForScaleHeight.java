package com.core.nice_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width: with a ratio of 0.5 a 600 px wide frame is 300 px high.
 * A ratio of 0 or less keeps normal measuring.
 */
public class FixValueFrameLayoutForScaleHeight extends FrameLayout {

    private float ratio = -1;

    public FixValueFrameLayoutForScaleHeight(Context context) {
        super(context);
    }

    public FixValueFrameLayoutForScaleHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * ratio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
