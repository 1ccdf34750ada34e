/*
 * Full-screen pager over a list of image URLs. It opens at the passed position and keeps a
 * "current/total" label in step as pages change.
 */
package com.meldetec.app.ui.mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.GFViewPager;

import com.meldetec.app.R;
import com.meldetec.app.core.AbstractActivity;

import adapter.ImagePagerAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class ActivitySeeBigImage extends AbstractActivity implements ViewPager.OnPageChangeListener {

    private GFViewPager viewPager;
    private TextView pageIndicator;
    private int imageCount;
    @Extra
    int position;
    @Extra
    ArrayList<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and showTitleBar must be set before super.onCreate, because window
        // features have to be requested before any content is added.
        requestWindowFeature(1);
        showTitleBar = false;
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void onViewsReady() {
        initViews();
        setupAdapter();
    }

    public void initViews() {
        viewPager = (GFViewPager) findViewById(R.id.vp_see_image);
        pageIndicator = (TextView) findViewById(R.id.tv_image_page);

    }

    public void setupAdapter() {
        // With null imageUrls the pager gets no adapter and the label is left untouched.
        if (imageUrls != null) {
            imageCount = imageUrls.size();
            ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageUrls,
                    this);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position);
            viewPager.setOnPageChangeListener(this);
            // Positions are zero-based, so position 2 of 5 images shows "3/5".
            pageIndicator.setText(position + 1 + "/" + imageCount);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses the same +1 offset as the initial label, keeping imageCount from setupAdapter as
        // the total.
        pageIndicator.setText(position + 1 + "/" + imageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
