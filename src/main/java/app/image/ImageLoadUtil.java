package app.image;

import android.content.Context;
import android.widget.ImageView;

import aj.LoadedDrawable;

import ar.GlideTransition;

import as.BitmapTarget;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f_2;
import com.core.wigets.CircleImageView;

/**
 * Every load here caches the transformed result on disk rather than the original source.
 */
public class ImageLoadUtil {
    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, int placeHolder, final ImageView imageView) {
        // A placeHolder of 0 is never passed to the request; a nonzero value is passed to two
        // calls.
        if (placeHolder == 0) {
            // A CircleImageView receives the drawable through a custom target, not as the
            // request's view. Apart from that, both branches build the same request.
            if (imageView instanceof CircleImageView) {
                g_2.b(context)
                        .a(url)
                        .a()
                        .c()
                        .a(true)
                        .a(DiskCacheStrategy.RESULT)
                        .a(new BitmapTarget<LoadedDrawable>() {
                            @Override
                            public void a(LoadedDrawable loadedDrawable, GlideTransition<? super LoadedDrawable> glideTransition) {
                                // Sets the finished drawable directly, bypassing the request's own
                                // handling of the view.
                                imageView.setImageDrawable(loadedDrawable);
                            }
                        });

            } else {
                g_2.b(context)
                        .a(url)
                        .a()
                        .c()
                        .a(true)
                        .a(DiskCacheStrategy.RESULT)
                        .a(imageView);
            }

        } else {
            if (imageView instanceof CircleImageView) {
                g_2.b(context)
                        .a(url)
                        .a(placeHolder)
                        .b(placeHolder)
                        .a()
                        .c()
                        .a(true)
                        .a(DiskCacheStrategy.RESULT)
                        .a(new BitmapTarget<LoadedDrawable>() {
                            @Override
                            public void a(LoadedDrawable loadedDrawable, GlideTransition<? super LoadedDrawable> glideTransition) {
                                imageView.setImageDrawable(loadedDrawable);
                            }
                        });

            } else {
                g_2.b(context)
                        .a(url)
                        .a(placeHolder)
                        .b(placeHolder)
                        .a()
                        .c()
                        .a(true)
                        .a(DiskCacheStrategy.RESULT)
                        .a(imageView);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadRoundedImage(Context context, String url, int placeHolder, final ImageView imageView) {
        // Unlike loadImage, this always passes placeHolder, even 0, and adds ImageTransformation
        // before the disk cache setting.
        g_2.b(context)
                .a(url)
                .a(placeHolder)
                .b(placeHolder)
                .a()
                .c()
                .a(true)
                .a(new f_2[]{new ImageTransformation(context)})
                .a(DiskCacheStrategy.RESULT)
                .a(imageView);
    }

}
