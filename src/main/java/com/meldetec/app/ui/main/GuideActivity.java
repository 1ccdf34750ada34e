/*
 * Runs a four-page welcome pager with a row of dot indicators. The dot for the selected page is
 * redrawn in onPageSelected. The guide ends either through the skip button or through a drag on
 * the last page, as tracked by scrollCompleted in onPageScrollStateChanged. Both exits store
 * "First" as false in StudentPrefs, start MainActivity with a slide animation and finish.
 */
package com.meldetec.app.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.prefs.StudentPrefs;

import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.ViewListPagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class GuideActivity extends AdbstractBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private ArrayList<View> pageViews;
    private ImageView[] indicatorViews = null;
    private int[] pageImages;
    private ImageView skipButton;
    private Context context;

    /**
     * Set false when a drag starts and true once the pager settles or goes idle, so an idle state
     * reached straight from a drag can be told apart.
     */
    private boolean scrollCompleted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.activity_guide);
        super.onInitView();
        context = GuideActivity.this;
        // The page count and the dot count both come from this array's length, so adding an image
        // adds a page and a dot.
        pageImages = new int[]{R.mipmap.welcomes_01, R.mipmap.welcomes_02, R.mipmap.welcomes_03, R.mipmap.welcomes_04};
        initViews();
    }


    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.viewpage);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        skipButton = (ImageView) findViewById(R.id.iv_tiaoguo);
        pageViews = new ArrayList<View>();
        indicatorViews = new ImageView[pageImages.length];

        for (int index = 0; index < pageImages.length; index++) {

            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(pageImages[index]);
            pageViews.add(imageView);

            indicatorViews[index] = new ImageView(context);
            // Each dot is 5 dp square converted to pixels; at density 2.0 that is 10 × 10 px. The
            // 25 right margin is in raw pixels and is not scaled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (5 * getResources().getDisplayMetrics().density),
                    (int) (5 * getResources().getDisplayMetrics().density));
            params.rightMargin = 25;
            indicatorViews[index].setLayoutParams(params);

            indicatorViews[index].setBackgroundResource(R.drawable.welcome_shape_default);
            // The pager opens on page 0, so the first dot starts in the current style.
            if (index == 0) {
                indicatorViews[index].setBackgroundResource(R.drawable.welcome_shape_now);
            }

            indicatorLayout.addView(indicatorViews[index]);

        }

        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // These are the same exit steps as in onPageScrollStateChanged; storing the flag
                // first records that the guide has been seen.
                StudentPrefs.putBoolean("First", false);
                startActivity(new Intent(getContext(), MainActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        });

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // The states are ViewPager's 0 idle, 1 dragging and 2 settling.
        switch (state) {
            case 0:
                // ------每滑动一次，执行一次下边的代码---
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !scrollCompleted) {
                    StudentPrefs.putBoolean("First", false);
                    startActivity(new Intent(getContext(), MainActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                }
                scrollCompleted = true;
                break;
            case 1:// 手势滑动中
                scrollCompleted = false;
                break;
            case 2:// 界面切换中
                scrollCompleted = true;
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Every pass marks the selected dot current and resets each other dot to the default
        // style. For index 2, dots 0, 1 and 3 end default and dot 2 ends current.
        for (int i = 0; i < indicatorViews.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (5 * getResources().getDisplayMetrics().density),
                    (int) (5 * getResources().getDisplayMetrics().density));
            params.rightMargin = 25;
            indicatorViews[index].setLayoutParams(params);
            indicatorViews[index]
                    .setBackgroundResource(R.drawable.welcome_shape_now);

            if (index != i) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        (int) (5 * getResources().getDisplayMetrics().density),
                        (int) (5 * getResources().getDisplayMetrics().density));
                params2.rightMargin = 25;
                indicatorViews[i].setLayoutParams(params2);
                indicatorViews[i]
                        .setBackgroundResource(R.drawable.welcome_shape_default);
            }
        }

    }
}
