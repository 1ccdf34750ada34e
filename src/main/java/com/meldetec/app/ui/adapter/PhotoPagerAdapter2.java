/*
 * Pages through a list of photo URLs with one zoomable PhotoView per page, and closes the activity
 * when a photo is tapped.
 */
package com.meldetec.app.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import com.meldetec.app.R;

import app.image.ImageLoadUtil;

import java.util.List;

public class PhotoPagerAdapter2 extends PagerAdapter {
    private Activity activity;
    private List<String> photoUrls;
    private Activity hostActivity;

    public PhotoPagerAdapter2(Activity activity, List<String> photoUrls, Activity hostActivity) {
        this.activity = activity;
        this.photoUrls = photoUrls;
        this.hostActivity = hostActivity;
    }

    @Override
    public int getCount() {
        return photoUrls != null ? photoUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page is a PhotoView inflated from item_choose_photo_view. The view itself is the
        // page key returned to the pager, which is why isViewFromObject compares by identity.
        PhotoView imageView = (PhotoView) View.inflate(activity, R.layout.item_choose_photo_view,null);
        imageView.setOnPhotoTapListener(new cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping the photo finishes the activity passed as the first constructor
                // argument.
                activity.finish();
            }
        });
        ImageLoadUtil.loadImage(activity, photoUrls.get(position), R.mipmap.default_icon, imageView);
        container.addView(imageView);
        return imageView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, since the page key object is that
        // view.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
