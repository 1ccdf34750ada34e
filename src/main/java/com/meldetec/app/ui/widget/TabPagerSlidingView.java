/*
 * Builds a white row of equal-width text tabs with a short bar under the selected one, always
 * starting at tab 0. setData resets selectedIndex and builds synchronously. addIndicator adds a 22
 * x 3 dp bar whose left margin centres it under the first tab, and then the "mainlayout" row is
 * added above it. Clicks only report the index. setSelectedIndex animates the bar to a tab and
 * recolours the tabs once it stops, and moveIndicator shifts the bar by a pixel offset unless an
 * animation is running. selectedIndex and indicatorX go into saved state.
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

public class TabPagerSlidingView extends FrameLayout {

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
     * The target x of the last setSelectedIndex call, in this view's coordinates, before the left
     * margin is subtracted; tab x 360, tab width 360 and a 66 px bar give 507.
     */
    private float indicatorX;

    /**
     * Set while a setSelectedIndex slide runs, so that moveIndicator does not compete with the
     * animator.
     */
    boolean animating = false;

    public void setOnClickTabPositionListener(OnTabPositionClickListener listener) {
        this.listener = listener;
    }

    public TabPagerSlidingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Always starts at tab 0, so an index restored earlier is replaced here.
     */
    public void setData(String[] tabs) {
        this.tabTitles = tabs;
        this.selectedIndex = 0;
        buildTabs();
    }

    private void buildTabs() {
        if (tabTitles == null || tabTitles.length <= 0) {
            return;
        }
        unselectedColor = ContextCompat.getColor(this.context, R.color.text_858C93);
        selectedColor = ContextCompat.getColor(this.context, R.color.text_333333);
        // Clearing the old bar and row means repeated setData calls don't stack views.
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
            tab.setTextSize(14);
            if (i == 0) {
                tab.setTextColor(selectedColor);
            } else {
                tab.setTextColor(unselectedColor);
            }
            tab.setGravity(Gravity.CENTER);
            tab.setTag("position" + i);

            // Clicks only notify the listener; nothing is selected until the caller calls
            // setSelectedIndex.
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
     * An out-of-range index, or a call made before setData, finds no tab and leaves everything
     * unchanged, selectedIndex included.
     */
    public void setSelectedIndex(int selectedIndex) {
        View tagView = findViewWithTag("mainlayout");
        if (tagView instanceof LinearLayout) {
            final LinearLayout mainLayout = (LinearLayout)tagView;
            final View childAt = mainLayout.getChildAt(selectedIndex);
            if ((childAt instanceof TextView)) {
                final TextView tab = (TextView)childAt;
                this.selectedIndex = selectedIndex;
                final float targetX = tab.getX() + (tab.getWidth() - indicator.getWidth()) / 2;
                indicatorX = targetX;
                LogUtil.logInfo("mIndicatorView--start--x=" + indicator.getX() + " , translationX=" + indicator
                    .getTranslationX()
                    + ", targetX=" + targetX);
                LayoutParams layoutParams =
                    (LayoutParams)indicator.getLayoutParams();
                // Animates to targetX minus the margin because translation starts from the margin:
                // 507 - 147 = 360, one tab width, for index 1 on a 1080 px screen with three tabs.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX",
                    indicator.getTranslationX(), targetX - layoutParams.leftMargin);
                animator.start();
                // The end handler clears this flag, resets all colours and then paints the chosen
                // tab.
                animating = true;
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animating = false;
                        resetTabColors(mainLayout);
                        tab.setTextColor(selectedColor);
                        LogUtil.logInfo("mIndicatorView--end--x=" + indicator.getX() + " , translationX=" + indicator
                            .getTranslationX()
                            + ", targetX=" + targetX);
                    }
                });
            }
        }
    }

    /**
     * The offset is added to the selected tab's rest translation, so 0 returns the bar there and a
     * negative value moves it left; colours and selectedIndex stay as they are.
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
        // The margin comes from the screen width, not this view's width: 1080 px, three tabs and a
        // 66 px bar give 360 - 66 = 294 and a margin of 147, which centres the bar under tab 0.
        // The int divisions drop remainders.
        int spaceWidth = screenWidth / tabTitles.length - indicatorWidth;
        int left = spaceWidth / 2;
        indicator = new View(context);
        LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
        params.leftMargin = left;
        params.bottomMargin = DensityUtil.dpToPx(context, 8);
        params.gravity = Gravity.BOTTOM;
        indicator.setLayoutParams(params);
        indicator.setBackgroundResource(R.drawable.bg_orange_corner_2);

        // No translation is set, so the bar stays under tab 0, matching the reset index.
        addView(indicator);
    }

    /**
     * Every tab goes to the unselected colour; the caller then paints the chosen one.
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
        state.indicatorX = this.indicatorX;

        return state;
    }

    /**
     * Restores the fields only; nothing is moved or recoloured here.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        this.selectedIndex = ss.selectedIndex;

        this.indicatorX = ss.indicatorX;
    }

    /**
     * Writes the parent state, selectedIndex as an int and indicatorX as a float; the Parcel
     * constructor reads them back in the same order.
     */
    static class SavedState extends BaseSavedState {
        int selectedIndex;

        float indicatorX;

        public SavedState(Parcel in) {
            super(in);

            selectedIndex = in.readInt();
            indicatorX = in.readFloat();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedIndex);
            out.writeFloat(indicatorX);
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
