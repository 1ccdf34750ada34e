/*
 * Loads a URL into an ImageView with Glide. Every request is center-cropped with a cross-fade,
 * skips the memory cache, and caches only the transformed result on disk. loadImage picks one of
 * four chains: it sets a placeholder and error image only when placeHolder is not 0, and for a
 * CircleImageView it loads into a SimpleTarget instead of the view itself. loadRoundedImage always
 * sets the placeholder and adds a circle-crop transformation.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.core.wigets.CircleImageView;

public class ImageLoadUtil {
    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, int placeHolder, final ImageView imageView) {
        // A placeHolder of 0 means none, so these two chains set neither a placeholder nor an
        // error image.
        if (placeHolder == 0) {
            if (imageView instanceof CircleImageView) {
                // The SimpleTarget sets the finished drawable itself and ignores the animation
                // argument, so no cross-fade runs on a CircleImageView.
                Glide.with(context)
                        .load(url)
                        .crossFade()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable loadedDrawable, GlideAnimation<? super GlideDrawable> glideTransition) {
                                imageView.setImageDrawable(loadedDrawable);
                            }
                        });

            } else {
                // Other views are loaded directly, so Glide takes the request size from the view
                // and runs the cross-fade.
                Glide.with(context)
                        .load(url)
                        .crossFade()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);
            }

        } else {
            if (imageView instanceof CircleImageView) {
                Glide.with(context)
                        .load(url)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .crossFade()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable loadedDrawable, GlideAnimation<? super GlideDrawable> glideTransition) {
                                imageView.setImageDrawable(loadedDrawable);
                            }
                        });

            } else {
                // Same as the direct load above, with placeHolder used both while loading and on
                // failure.
                Glide.with(context)
                        .load(url)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .crossFade()
                        .centerCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadRoundedImage(Context context, String url, int placeHolder, final ImageView imageView) {
        // Unlike loadImage, this always passes placeHolder, even 0, and adds CircleCropTransform
        // before the disk cache setting.
        Glide.with(context)
                .load(url)
                .placeholder(placeHolder)
                .error(placeHolder)
                .crossFade()
                .centerCrop()
                .skipMemoryCache(true)
                .bitmapTransform(new Transformation[]{new CircleCropTransform(context)})
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

}
