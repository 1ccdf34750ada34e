/*
 * Frame whose height can follow its width through setRatio, holding a ViewPager of image URLs with
 * a BannerCirPageIndicator over its bottom. The indicator runs the timer and calls onChangeView,
 * which slides the pager; the pager then reports the new page back to the indicator. Dots and
 * automatic moves start only once setData has attached the pager to the indicator.
 */
package com.core.nice_view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.widget.image.SFImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of image URLs that moves to the next image every few seconds while started, with dots
 * for the images at the bottom. The host calls onStart, onStop and onDestroy with its own
 * lifecycle.
 */
public class ViewBannerAutoScroll extends FixValueFrameLayoutForScaleHeight implements ChangeViewCallback {

    public interface OnClickOneImageListener {
        void onClickOne(int position);
    }

    private final ViewPager viewPager;
    private final BannerCirPageIndicator indicator;
    private final List<String> urls = new ArrayList<>();
    private OnClickOneImageListener listener;

    public ViewBannerAutoScroll(Context context) {
        this(context, null);
    }

    public ViewBannerAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager is added first, so the indicator added after it is drawn on top.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new BannerCirPageIndicator(context);
        // Dots sit 8 dp above the bottom edge.
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = bottom;
        addView(indicator, lp);
        // Set before any data, so every automatic move goes through onChangeView with a smooth
        // slide.
        indicator.setChangeViewCallback(this);
    }

    public void register(OnClickOneImageListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the images from the first one. A null list shows nothing.
     */
    public void setData(List<String> models) {
        urls.clear();
        if (models != null) {
            urls.addAll(models);
        }
        // A new adapter each time, so the pager drops pages built for the old list.
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(0);
        // Re-attaching moves the dots back to page 0 and starts the timer if auto scroll is on; a
        // timer already running is not posted again.
        indicator.setViewPager(viewPager);
        // A single image shows no dots; the timer still runs but moves nothing with fewer than two
        // pages.
        indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChangeView(int newPosition) {
        viewPager.setCurrentItem(newPosition, true);
    }

    public void onStart() {
        indicator.startAutoScroll();
    }

    public void onStop() {
        indicator.stopAutoScroll();
    }

    /**
     * With the listener cleared, later taps on images do nothing.
     */
    public void onDestroy() {
        indicator.stopAutoScroll();
        listener = null;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            SFImageView image = new SFImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty or null URL leaves the page blank but still clickable.
            if (!TextUtils.isEmpty(urls.get(position))) {
                image.SFSetImageUrl(urls.get(position));
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the page's index in urls, fixed when the page was made.
                        listener.onClickOne(position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager drops are removed from the container; a fresh SFImageView is made
            // when one comes back.
            container.removeView((View) object);
        }
    }
}
