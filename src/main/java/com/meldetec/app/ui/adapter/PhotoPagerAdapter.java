package com.meldetec.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import com.meldetec.app.R;

import java.util.List;

import app.util.LogUtil;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<String> photoPaths;
    private Context context;

    /**
     * Does not notify the pager; call notifyDataSetChanged after replacing the list.
     */
    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = photoPaths;
    }

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (photoPaths != null) {
            return photoPaths.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogUtil.logInfo("instantiateItem");
        PhotoView zoomImageView = (PhotoView) View.inflate(context, R.layout.item_choose_photo_view, null);
        Glide.with(context)
                .load("file://" + photoPaths.get(position))
                .placeholder(R.mipmap.default_icon)
                .centerCrop()
                .into(zoomImageView);
        container.addView(zoomImageView);
        return zoomImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged,
        // so a replaced path list is shown instead of the pages already built.
        return POSITION_NONE;
    }
}
