/*
 * Read-only pager for the image paths passed as "images". It opens at "clickPosition" and shows a
 * one-based "current/total" counter that follows page changes.
 */
package com.meldetec.app.ui.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.finalteam.galleryfinal.widget.GFViewPager;
import com.meldetec.app.R;
import com.meldetec.app.core.AdbstractBaseActivity;
import com.meldetec.app.ui.adapter.PhotoPagerAdapter2;

import java.util.ArrayList;

/**
 * 看图片
 *
 */
public class ActivitySeeBigImage extends AdbstractBaseActivity implements
        ViewPager.OnPageChangeListener {

    private GFViewPager viewPager;
    private TextView pageText;
    int clickPosition;
    private int pageCount;
    ArrayList<String> imagePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        clickPosition = getIntent().getIntExtra("clickPosition", 0);
        imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("images");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_see_place_image);
        super.initLayout();
        initViews();
        setupPager();
    }

    public void initViews() {
        viewPager = (GFViewPager) findViewById(R.id.vp_see_image);
        pageText = (TextView) findViewById(R.id.tv_image_page);
    }

    public void setupPager() {
        // With no image list, the pager stays empty and the counter keeps its layout text.
        if (imagePaths == null) {
            return;
        }
        // pageCount is cached so onPageSelected can build the counter without the list.
        pageCount = imagePaths.size();
        PhotoPagerAdapter2 adapter = new PhotoPagerAdapter2(this, imagePaths, this);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(clickPosition);
        viewPager.setOnPageChangeListener(this);
        // The counter is one-based: clickPosition 0 with 5 images shows "1/5", and selecting
        // position 2 later shows "3/5".
        pageText.setText((clickPosition + 1) + "/" + pageCount);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        pageText.setText((position + 1) + "/" + pageCount);
    }

}
