/*
 * Draws a white row of equal-width text tabs with a short bar under the selected one, and leaves
 * moving the bar to the caller. setData takes the titles and a starting index and rebuilds
 * synchronously. addIndicator places a 22 x 3 dp bar under the starting tab, with its position
 * worked out from the screen width, and then the "mainlayout" row of tabs is added. Tab clicks
 * only report the index. The caller moves the bar either with setSelectedIndex, which animates it
 * and recolours the tabs, or with moveIndicator, which shifts it by a pixel offset while no
 * animation runs. Only selectedIndex goes into saved state.
 */
package com.meldetec.app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtil;
import app.util.LogUtil;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 可以指定默认选中的index。
 */

public class TabPagerSlidingCustomView extends FrameLayout {

    private Context context;

    private View indicator;

    private String[] tabTitles;

    /**
     * 选中的index
     */
    private int selectedIndex;

    /**
     * 未选中文字的颜色
     */
    int unselectedColor;

    /**
     * 选中文字的颜色
     */
    int selectedColor;

    private OnTabPositionClickListener listener;

    /**
     * True from the start of a setSelectedIndex slide until it ends; while it is true,
     * moveIndicator does nothing.
     */
    boolean animating = false;

    public void setOnClickTabPositionListener(OnTabPositionClickListener listener) {
        this.listener = listener;
    }

    public TabPagerSlidingCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The index is stored before buildTabs because both the tab colours and the bar's starting
     * translation read it.
     */
    public void setData(String[] tabs, int selectedIndex) {
        this.tabTitles = tabs;
        this.selectedIndex = selectedIndex;
        buildTabs();
    }

    private void buildTabs() {
        if (tabTitles == null || tabTitles.length <= 0) {
            return;
        }
        unselectedColor = ContextCompat.getColor(this.context, R.color.text_858C93);
        selectedColor = ContextCompat.getColor(this.context, R.color.text_333333);
        // Clearing first lets setData be called again without stacking a second bar and row.
        removeAllViews();
        //绘制背景
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        //绘制滑动游标
        addIndicator();
        //绘制标签
        FrameLayout.LayoutParams mainParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final LinearLayout mainLayout = new LinearLayout(this.context);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setTag("mainlayout");
        addView(mainLayout);
        for (int i = 0; i < tabTitles.length; i++) {
            final int index = i;
            LinearLayout.LayoutParams tabParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            tabParams.weight = 1;
            final TextView tab = new TextView(this.context);
            tab.setLayoutParams(tabParams);
            tab.setText(tabTitles[i]);
            tab.setTextSize(15);
            // Text colours start with tab selectedIndex as selected. setSelectedIndex recolours the tabs when
            // its slide ends.
            if (i == selectedIndex) {
                tab.setTextColor(selectedColor);
            } else {
                tab.setTextColor(unselectedColor);
            }
            tab.setGravity(Gravity.CENTER);
            tab.setTag("position" + i);

            // A click selects nothing by itself; the colours and the bar change only when the
            // caller calls setSelectedIndex.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onTabClick(index);
                    }
                }
            });
            mainLayout.addView(tab);
        }
    }

    /**
     * An out-of-range index, or a call made before setData, finds no tab and changes nothing,
     * selectedIndex included.
     */
    public void setSelectedIndex(int selectedIndex) {
        View tagView = findViewWithTag("mainlayout");
        if (tagView instanceof LinearLayout) {
            final LinearLayout mainLayout = (LinearLayout)tagView;
            final View childAt = mainLayout.getChildAt(selectedIndex);
            if ((childAt instanceof TextView)) {
                final TextView tab = (TextView)childAt;
                this.selectedIndex = selectedIndex;
                LayoutParams layoutParams =
                    (LayoutParams)indicator.getLayoutParams();
                // The target centres the bar under the tab, minus the left margin, because
                // translation is measured from the margin: tab x 360, tab width 360 and a 66 px
                // bar give 360 + 147 - 147 = 360. The halving is int division and drops any half
                // pixel.
                final float targetX = tab.getX() + (tab.getWidth() - indicator.getWidth()) / 2 - layoutParams.leftMargin;
                LogUtil.logInfo("xxmIndicatorView--start--x=" + indicator.getX() + " , translationX=" + indicator
                    .getTranslationX()
                    + ", targetX=" + targetX);
                final ObjectAnimator animator =
                    ObjectAnimator.ofFloat(indicator, "translationX", indicator.getTranslationX(), targetX);
                // Uses the animator's default duration and starts from the current translation, so
                // an interrupted slide continues from where the bar is.
                animator.start();
                animating = true;
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        resetTabColors(mainLayout);
                        tab.setTextColor(selectedColor);
                        LogUtil.logInfo("xxmIndicatorView--end--x=" + indicator.getX() + " , translationX=" + indicator
                            .getTranslationX()
                            + ", targetX=" + targetX);
                    }
                });
            }
        }
    }

    /**
     * Puts the bar at the selected tab's rest position plus the offset in pixels, without changing
     * selectedIndex or colours; an offset of 0 snaps it back, and 120 shifts it 120 px right.
     */
    public void moveIndicator(float offset) {
        if (animating) {
            return;
        }
        LogUtil.logInfo("animatorX ==start ==getTranslationX" + indicator.getTranslationX() + "," + offset);
        View tagView = findViewWithTag("mainlayout");
        if (tagView instanceof LinearLayout) {
            final LinearLayout mainLayout = (LinearLayout)tagView;
            final View childAt = mainLayout.getChildAt(selectedIndex);
            if ((childAt instanceof TextView)) {
                LayoutParams layoutParams =
                    (LayoutParams)indicator.getLayoutParams();
                final TextView tab = (TextView)childAt;
                final float targetX = tab.getX() + (tab.getWidth() - indicator.getWidth()) / 2 - layoutParams.leftMargin;
                indicator.setTranslationX(targetX + offset);
            }

        }
    }

    private void addIndicator() {
        int indicatorWidth = DensityUtil.dpToPx(context, 22);
        int indicatorHeight = DensityUtil.dpToPx(context, 3);
        int screenWidth = DensityUtil.getScreenWidth(context);
        // Positions come from the screen width, so the bar is centred only when this view spans
        // the screen. A 1080 px screen with three tabs and a 66 px bar gives 360 per tab, a space
        // of 294 and a left margin of 147, which centres the bar under tab 0.
        int spaceWidth = screenWidth / tabTitles.length - indicatorWidth;
        int left = spaceWidth / 2;
        indicator = new View(context);
        LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
        params.leftMargin = left;
        params.bottomMargin = DensityUtil.dpToPx(context, 10);
        params.gravity = Gravity.BOTTOM;
        indicator.setLayoutParams(params);
        indicator.setBackgroundResource(R.drawable.bg_orange_corner_2);

        // The bar is then translated under the starting tab by (index + 0.5) tab widths minus half
        // the bar and the margin; with the numbers above, index 1 gives 540 - 33 - 147 = 360, one
        // tab width.
        addView(indicator);
        // 把游标移到默认选中标签的中间
        indicator.setTranslationX((float)((selectedIndex + 1.0 - 0.5) * (screenWidth / tabTitles.length) - indicatorWidth
            / 2
            - left));
    }

    /**
     * Sets every tab to the unselected colour; the slide's end handler then paints the chosen tab.
     */
    private void resetTabColors(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view1 = viewGroup.getChildAt(i);
            if (view1 instanceof TextView) {
                ((TextView)view1).setTextColor(unselectedColor);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parentState = super.onSaveInstanceState();
        SavedState state = new SavedState(parentState);
        state.selectedIndex = this.selectedIndex;
        return state;
    }

    /**
     * Restores selectedIndex only, without rebuilding or moving the bar; a later setData replaces
     * it with its own argument.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        LogUtil.logInfo("xxxtabcustomview==onRestoreInstanceState");
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        this.selectedIndex = ss.selectedIndex;
    }

    /**
     * Writes the parent state and then selectedIndex as an int; the Parcel constructor reads them
     * back in the same order.
     */
    static class SavedState extends BaseSavedState {
        int selectedIndex;

        public SavedState(Parcel in) {
            super(in);

            selectedIndex = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedIndex);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Receives a clicked tab's zero-based index at the moment of the click.
     */
    public interface OnTabPositionClickListener {
        void onTabClick(int position);
    }
}
