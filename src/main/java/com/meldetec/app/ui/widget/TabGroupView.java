/*
 * Builds a row of equal-width text tabs over a sliding background block on an orange group
 * background, and reports a click only after the block has slid. setData stores the titles, and
 * buildTabs posts the construction to run on a later message. That construction first adds a
 * weighted layer holding the indicator, one tab wide, then the "mainlayout" row of tabs, so the
 * row draws above the indicator. A click animates the indicator's translation to the tab's x, then
 * recolours the tabs and calls the listener. selectedIndex and lastEndX go into saved state, and
 * the posted build passes a nonzero selectedIndex to highlightTab.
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

import app.util.LogUtil;

import com.meldetec.app.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TabGroupView extends FrameLayout {

    private Context context;

    /**
     * The single block that slides behind the tabs; addIndicator creates it inside the posted
     * build, so it stays null until that build has run.
     */
    private View indicator;

    private String[] tabTitles;

    /**
     * Index of the last clicked or restored tab; setData does not reset it, so a rebuild
     * highlights it again.
     */
    private int selectedIndex;

    /**
     * Called with the tab index only once the slide animation has ended, not at the moment of the
     * click.
     */
    private OnTabPositionClickListener listener;

    /**
     * The indicator's translation X after the last click, in pixels. It equals the clicked tab's x
     * and is saved with the instance state.
     */
    private float lastEndX;

    public void setOnClickTabPositionListener(OnTabPositionClickListener listener) {
        this.listener = listener;
    }

    public TabGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Replaces the titles and rebuilds; a null or empty array leaves the existing children as they
     * are.
     */
    public void setData(String[] tabs) {
        this.tabTitles = tabs;
        buildTabs();
    }

    private void buildTabs() {
        if (tabTitles == null || tabTitles.length <= 0) {
            return;
        }
        LogUtil.logInfo("xxxx---init");
        //绘制背景
        setBackgroundResource(R.drawable.bg_tab_group_orange);
        // Posting means removeAllViews and the new children happen on a later message, so calls
        // made before it runs see the old children or none.
        post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                //绘制滑动游标
                addIndicator();
                //绘制标签
                FrameLayout.LayoutParams mainParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                final LinearLayout mainLayout = new LinearLayout(context);
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainLayout.setLayoutParams(mainParams);
                mainLayout.setTag("mainlayout");
                addView(mainLayout);
                // Each tab gets width 0 and weight 1, so n tabs split the row evenly: a 900 px row
                // with three tabs gives 300 px each, the same width the indicator gets from
                // weightSum in addIndicator.
                for (int i = 0; i < tabTitles.length; i++) {
                    final int index = i;
                    LinearLayout.LayoutParams tabParams =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    tabParams.weight = 1;
                    final TextView tab = new TextView(context);
                    tab.setLayoutParams(tabParams);
                    tab.setText(tabTitles[i]);
                    tab.setTextSize(14);
                    // Tab 0 starts white as the selected one; if selectedIndex is not 0,
                    // highlightTab recolours the tabs after the row is built.
                    if (i == 0) {
                        tab.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        tab.setTextColor(ContextCompat.getColor(context, R.color.text_2f2f2f));
                    }
                    tab.setGravity(Gravity.CENTER);
                    // Each tab is tagged "position" plus its index, and the row is found later by
                    // its "mainlayout" tag.
                    tab.setTag("position" + i);

                    tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            //高亮度选中的项
                            selectedIndex = index;
                            float curX = indicator.getTranslationX();
                            // Both layers fill this view and the indicator rests at the left edge,
                            // so translating it by the tab's own x lines it up with the tab.
                            lastEndX = tab.getX();
                            final ObjectAnimator animator =
                                ObjectAnimator.ofFloat(indicator, "translationX", curX, tab.getX());
                            animator.setDuration(200);
                            animator.start();
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    resetTabColors(mainLayout);
                                    tab.setTextColor(ContextCompat.getColor(context, R.color.white));
                                    if (listener != null) {
                                        listener.onTabClick(index);
                                    }
                                }
                            });
                        }
                    });
                    mainLayout.addView(tab);
                }
                // Index 0 needs no move, because the indicator starts at translation 0 and tab 0
                // is already white.
                if (selectedIndex != 0) {
                    highlightTab(selectedIndex);
                }
            }
        });
    }

    /**
     * The wrapper's weightSum is the tab count and the indicator has weight 1, so the indicator is
     * exactly one tab wide; with four tabs it takes a quarter of the width.
     */
    private void addIndicator() {
        FrameLayout.LayoutParams mainParams1 =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final LinearLayout indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setLayoutParams(mainParams1);
        indicatorLayout.setWeightSum(tabTitles.length);
        addView(indicatorLayout);

        indicator = new View(context);
        LinearLayout.LayoutParams indicatorParams =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        indicatorParams.weight = 1;
        indicator.setLayoutParams(indicatorParams);
        indicator.setBackgroundResource(R.drawable.bg_tab_text);
        indicatorLayout.addView(indicator);
    }

    /**
     * Jumps the indicator to the selected tab's offset without animation and recolours the tabs, on a later pass
     * posted to the tab. An index with no tab does nothing.
     */
    private void highlightTab(int selectedIndex) {
        View tagView = findViewWithTag("mainlayout");
        if (tagView instanceof LinearLayout) {
            final LinearLayout mainLayout = (LinearLayout)tagView;
            final View childAt = mainLayout.getChildAt(selectedIndex);
            if ((childAt instanceof TextView)) {
                final TextView tab = (TextView)childAt;
                // The offset is the index times the inner width divided by the tab count: an inner
                // width of 900 with three tabs gives 300 for index 1 and 600 for index 2. The
                // product is computed in int before the float division.
                final float endX = selectedIndex * (getWidth() - getPaddingLeft() - getPaddingRight())
                    / (float)tabTitles.length;
                tab.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo("xxx----curX" + indicator.getTranslationX() + " , mLastEndX=" + lastEndX);
                        // The offset comes from the current width, so it matches the tab even
                        // when the width differs from the one saved in SavedState.
                        lastEndX = endX;
                        indicator.setTranslationX(lastEndX);
                        resetTabColors(mainLayout);
                        tab.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                });
            }

        }
    }

    /**
     * Sets every TextView child to the unselected colour; each caller then paints the chosen tab
     * white, so only that tab ends up white.
     */
    private void resetTabColors(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view1 = viewGroup.getChildAt(i);
            if (view1 instanceof TextView) {
                ((TextView)view1).setTextColor(ContextCompat.getColor(context, R.color.text_2f2f2f));
            }
        }
    }

    /**
     * Stores selectedIndex and lastEndX alongside the parent's state, so they come back with the
     * view hierarchy.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parentState = super.onSaveInstanceState();
        SavedState state = new SavedState(parentState);
        state.selectedIndex = this.selectedIndex;
        state.lastEndX = this.lastEndX;

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // A state that this class did not create goes straight to the parent.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Only the fields are restored here; the indicator moves only when a later build passes a
        // nonzero index to highlightTab.
        this.selectedIndex = ss.selectedIndex;

        this.lastEndX = ss.lastEndX;
    }

    /**
     * Writes the parent state, then selectedIndex as an int and lastEndX as a float; the Parcel
     * constructor must read them back in that same order.
     */
    static class SavedState extends BaseSavedState {
        int selectedIndex;

        float lastEndX;

        public SavedState(Parcel in) {
            super(in);

            selectedIndex = in.readInt();
            lastEndX = in.readFloat();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedIndex);
            out.writeFloat(lastEndX);
        }

        /**
         * The Parcelable factory, which rebuilds the state through the Parcel constructor.
         */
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
     * Receives the clicked tab's zero-based index once its slide has finished.
     */
    public interface OnTabPositionClickListener {
        void onTabClick(int position);
    }
}
