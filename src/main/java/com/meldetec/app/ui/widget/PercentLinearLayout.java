/*
 * A LinearLayout whose children can be sized in percentages through PercentLayoutHelper. Its
 * LayoutParams read the percent attributes when inflated from XML. onMeasure rewrites each child's
 * width and height from those percentages of the parent's measure spec, then measures. It measures
 * again if a percent-sized child came out too small for its content. onLayout then restores the
 * declared sizes, so each measure pass starts from the XML values.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout{
    /**
     * The helper is bound to this layout and walks its children on every measure and layout.
     */
    private PercentLayoutHelper percentHelper =
            new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These two lines are requested since we're customizing the work which is
        // performed in super.onMeasure() (which, in this case, is LinearLayout's
        // onMeasure()).
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // True when a percent-sized child measured smaller than its content needs. The helper then
        // switches that child to wrap_content, and the second measure gives it room.
        if (percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without restoring, the next onMeasure would start from the already rewritten sizes
        // instead of the declared ones.
        percentHelper.restoreOriginalParams();
    }

    /**
     * Inflated children get these params so their percent attributes are parsed. Plain
     * LinearLayout params would carry no percent info.
     */
    @Override
    public PercentLinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLinearLayout.LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {
        /**
         * Only the XML constructor sets this. Params built with the other constructors keep it
         * null, so those children are not resized.
         */
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            // Replaces the usual reading so layout_width and layout_height may be left out when
            // percentages give the size, instead of inflation failing.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
}
