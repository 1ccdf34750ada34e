/*
 * Fills a grid with picked photos, inflating a fresh cell for each position. Each cell is given a
 * height of a quarter of the screen width minus a margin. Position 0 always shows the choose-photo
 * icon instead of its photo, and every other position loads its PhotoInfo path from local storage
 * through Glide. Screen width and density are read once in the constructor, so the cell height
 * does not follow later size changes.
 */
package com.meldetec.app.ui.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import com.meldetec.app.R;
import com.meldetec.app.core.AppConfig;

import java.util.List;

import app.util.DensityUtil;
import app.common.Logger;

public class PhotoGridAdapter extends BaseAdapter {

    private List<PhotoInfo> photos;
    private int screenWidth;
    private float density;
    private Activity activity;

    /**
     * Does not notify the grid; the caller refreshes it after replacing the list.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    private LayoutInflater inflater;

    public PhotoGridAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

        DisplayMetrics dm = DensityUtil.getDisplayMetrics(activity);

        screenWidth = dm.widthPixels;
        density = AppConfig.density;
    }


    @Override
    public int getCount() {
        if (photos != null) {
            return photos.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PhotoInfo at that position.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ImageView imageView = (ImageView) inflater.inflate(R.layout.upload_certificate__item, null);

        setItemSize(imageView);

        if (position == 0) {
            imageView.setImageResource(R.mipmap.choose_photo);
        } else {
            PhotoInfo info = photos.get(position);
            Logger.logDebug("得到的图片的url===" + info.getPhotoPath());
            Glide.with(activity)
                    .load("file://" + info.getPhotoPath())
                    .placeholder(R.mipmap.default_icon)
                    .centerCrop()
                    .into(imageView);
        }
        return imageView;
    }

    /**
     * 为Item设置高度
     *
     * @param imageView
     */
    private void setItemSize(View imageView) {
        // Worked case: a 1080 px wide screen at density 3 gives (1080 - 165) / 4 = 228 px, because
        // integer division drops the remainder. Only the height is fixed here; the width fills the
        // grid column.
        int imageSize = (screenWidth - (int) (55 * density)) / 4;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                imageSize);
        imageView.setLayoutParams(params);
    }
}
