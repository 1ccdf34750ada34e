/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: how the app has GalleryFinal's screens
 * load a photo file into a view (the app passes its own Glide or Universal-Image-Loader loader).
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
