/*
 * Adapts Glide to the gallery library's ImageLoader interface, loading a local file path
 * center-cropped with the default drawable as placeholder; clearing the memory cache does nothing.
 */
package com.meldetec.app.imageload;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

public class UILGlideLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView,
                             Drawable defaultDrawable, int width, int height) {
        Glide.with(activity).load("file://" + path).centerCrop().placeholder(defaultDrawable).into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }

}
