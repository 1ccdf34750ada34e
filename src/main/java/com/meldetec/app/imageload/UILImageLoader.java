/*
 * Adapts GalleryFinal's image loader interface to Universal Image Loader: each displayImage call
 * builds fresh options with memory and disk caching off and the stored bitmap config, then hands a
 * file URI and the target view to the shared loader instance.
 */
package com.meldetec.app.imageload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class UILImageLoader implements ImageLoader {

    private Bitmap.Config mImageConfig;

    /**
     * Defaults to RGB_565, which stores two bytes per pixel instead of the four used by ARGB_8888.
     */
    public UILImageLoader() {
        this(Bitmap.Config.RGB_565);
    }

    public UILImageLoader(Bitmap.Config imageConfig) {
        mImageConfig = imageConfig;
    }

    @Override
    public void clearMemoryCache() {

    }
    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(mImageConfig).build();
        ImageSize size = new ImageSize(width, height);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://"+path, new ImageViewAware(imageView),options, null, null);
    }
}
