package com.core.widget.image;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * An image view that loads its picture from an address (or a local file) with Glide, the app's
 * image loader.
 */
public class SFImageView extends ImageView {

    private static final int DEFAULT_PLACEHOLDER_COLOR = 0xffeeeeee;

    public SFImageView(Context context) {
        super(context);
    }

    public SFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the address, with a light grey placeholder until it arrives.
     */
    public void SFSetImageUrl(String url) {
        Glide.with(getContext()).load(url).placeholder(new ColorDrawable(DEFAULT_PLACEHOLDER_COLOR))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this);
    }

    /**
     * Loads the address with nothing shown until it arrives, e.g. for a splash picture.
     */
    public void SFSetImageUrlNoPlaceHolder(String url) {
        Glide.with(getContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this);
    }

    /**
     * @param isLocal url is a file path on the device
     */
    public void SFSetImageUrl(String url, int placeholderRes, int errorRes, boolean isLocal) {
        DrawableRequestBuilder<?> request = isLocal
                ? Glide.with(getContext()).load(new File(url))
                : Glide.with(getContext()).load(url);
        request.placeholder(placeholderRes).error(errorRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this);
    }

    public void SFSetImageUrl(String url, int placeholderRes, int errorRes, boolean isLocal, OnClickListener listener) {
        setOnClickListener(listener);
        SFSetImageUrl(url, placeholderRes, errorRes, isLocal);
    }
}
