/*
 * Shows a horizontal row of star images in which the first selectedNum use the filled drawable and
 * the rest use the empty one. The constructor reads the star count, selection, spacing, size and
 * both drawables from the styled attributes, then calls rebuildStars to create the child views.
 * setStarNum clamps the count and rebuilds every view. A tap on a star sets the count to its index
 * plus one, repaints the existing views through updateStars and then notifies the listener.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RatingBar extends LinearLayout {


    /**
     * 星星总数
     */
    private int starCount = 5;


    /**
     * 选中的星星数
     */
    public int selectedNum = 3;

    /**
     * 间隔
     */
    private int padding = R.dimen.rating_bar_spacing;

    /**
     * 单个item view 的大小
     */
    private int itemSize;
    /**
     * 是否可点击
     */
    private boolean clickable = true;

    /**
     * 空星
     */
    private Drawable emptyDrawable;

    /**
     * 实心星
     */
    private Drawable filledDrawable;

    /**
     * Optional; it is only called from star click handlers and may stay null.
     */
    private OnRatingBarClickListener clickListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);


        // The attributes are read by position index, so the indices below must match the
        // declaration order of CustomRatingBar.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);

        //按 CustomRatingBar 的属性索引读取
        starCount = typedArray.getInt(5, starCount);
        selectedNum = typedArray.getInt(0, selectedNum);
        // Until this line, padding holds a dimension resource id; here it becomes a pixel value,
        // with the resource used only when attribute 3 is absent.
        padding = typedArray.getDimensionPixelOffset(3, context.getResources().getDimensionPixelOffset(padding));
        // 0 means no fixed size, so the stars keep WRAP_CONTENT.
        itemSize = typedArray.getDimensionPixelOffset(4, 0);
        emptyDrawable = typedArray.getDrawable(1);
        filledDrawable = typedArray.getDrawable(2);

        //根据参数生成星星
        rebuildStars();

        typedArray.recycle();
    }


    /**
     * The flag is read only in rebuildStars, so a change takes effect at the next rebuild, such as
     * a call to setStarNum.
     */
    public void setIvClickFlag(boolean clickFlag) {
        this.clickable = clickFlag;
    }

    public void setOnRatingBarClickListener(OnRatingBarClickListener listener) {

        this.clickListener = listener;

    }


    //重新生成星星
    private void rebuildStars() {

        // Clears the old stars so that rebuilding does not append a second row.
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // For example, with 5 stars a selection of 8 becomes 5; a negative selection is not
        // clamped and simply fills no star.
        if (selectedNum >= starCount) {
            selectedNum = starCount;
        }

        // A single LayoutParams instance is shared by every star.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        if (itemSize != 0) {
            params.width = itemSize;
            params.height = itemSize;
        }


        //生成星星
        for (int i = 0; i < starCount; i++) {
            ImageView ivStar = new ImageView(getContext());

            if (i < selectedNum) {
                ivStar.setImageDrawable(filledDrawable);
            } else {
                ivStar.setImageDrawable(emptyDrawable);
            }

            // The tag is the zero-based position, which the click handler reads back.
            ivStar.setTag(i);
            // Padding goes on both sides, so adjacent stars end up twice the padding apart.
            ivStar.setPadding(padding, 0, padding, 0);
            ivStar.setLayoutParams(params);

            if (clickable) {
                ivStar.setOnClickListener(new OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        int index = (Integer) view.getTag();

                        // For example, tapping the third star (tag 2) fills three stars.
                        selectedNum = index + 1;

                        // Repaints in place, so the same views and click listeners are kept.
                        updateStars();

                        if (clickListener != null) {
                            // The listener receives the zero-based index, not the new count.
                            clickListener.onRatingClick(index);
                        }
                    }
                });
            }

            addView(ivStar);
        }
    }


    /**
     * 设置选中的星星个数
     */
    public void setStarNum(int starNum) {

        if (starNum >= starCount) {
            selectedNum = starCount;
        } else {
            selectedNum = starNum;
        }


        rebuildStars();
    }


    /**
     * Casts every child to ImageView, which relies on rebuildStars being the only source of
     * children.
     */
    public void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView iv = (ImageView) getChildAt(i);
            if (i < selectedNum) {
                iv.setImageDrawable(filledDrawable);
            } else {
                iv.setImageDrawable(emptyDrawable);
            }
        }
    }

    public interface OnRatingBarClickListener {
        void onRatingClick(int position);
    }

}
