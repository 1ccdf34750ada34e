/*
 * Shows a four-page swipeable welcome guide with a row of dot indicators, then clears the "First"
 * preference and moves to MainActivity_. initViews builds one page and one dot per guideImages
 * entry, so index i of the pager always matches indicators[i]. onPageSelected repaints the dots.
 * onPageScrollStateChanged leaves the guide only when the pager goes idle on the last page with
 * isSettled false.
 */
package com.meldetec.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldetec.app.R;

import java.util.ArrayList;

import adapter.GuidePagerAdapter;
import common.PreferenceUtils;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    private ImageView     skipButton;
    private int[] guideImages;
    private ImageView[] indicators = null;
    private LinearLayout indicatorLayout;

    private Context context;
    /**
     * Set false by DRAGGING and true by SETTLING and after every IDLE. A drag that goes idle
     * without a settle phase is the only case that leaves it false at IDLE.
     */
    private boolean isSettled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        context = this;
        // Four pages, and the page list, dot array and adapter are all sized from this array.
        guideImages = new int[]{R.mipmap.welcomes_01,
                R.mipmap.welcomes_02,
                R.mipmap.welcomes_03,
                R.mipmap.welcomes_04};
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpage);
        indicatorLayout = (LinearLayout) this.findViewById(R.id.indicator);
        skipButton = (ImageView) this.findViewById(R.id.iv_tiaoguo);
        pageViews = new ArrayList<>();
        indicators = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(guideImages[i]);
            pageViews.add(imageView);
            indicators[i] = new ImageView(context);
            // Each dot is 5 dp square, e.g. density 2.0 gives 10 px and 3.0 gives 15 px. The right
            // margin of 25 is raw pixels.
            float scale = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (5 * scale), (int) (5 * scale));
            layoutParams.rightMargin = 25;
            indicators[i].setLayoutParams(layoutParams);
            indicators[i].setBackgroundResource(R.drawable.welcome_shape_default);
            // Only the first dot starts highlighted, matching the pager's initial page 0.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.welcome_shape_now);
            }
            indicatorLayout.addView(indicators[i]);
        }
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        skipButton.setOnClickListener(new FragmentHandler(this));
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Swiping onto the last page passes through SETTLING, so arriving there does not
                // exit. A later drag on that page that ends idle without settling does.
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isSettled) {
                    // The flag is stored before leaving. finish() then removes the guide, so back
                    // does not return to it.
                    PreferenceUtils.putBoolean("First", false);
                    MainActivity_.intent(this).start();
                    // The transition override must follow startActivity directly to apply to this
                    // switch.
                    overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    finish();
                }
                isSettled = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isSettled = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isSettled = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot gets fresh 5 dp params. The selected one ends with the "now" drawable and all
        // others with the default, e.g. selecting page 2 of 4 highlights indicators[2] only.
        for (int i = 0; i < indicators.length; i++) {
            float scale = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (5 * scale), (int) (5 * scale));
            layoutParams.rightMargin = 25;
            indicators[position].setLayoutParams(layoutParams);
            indicators[position].setBackgroundResource(R.drawable.welcome_shape_now);
            if (position != i) {
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (5 * scale), (int) (5 * scale));
                layoutParams2.rightMargin = 25;
                indicators[i].setLayoutParams(layoutParams2);
                indicators[i].setBackgroundResource(R.drawable.welcome_shape_default);
            }
        }
    }
}
