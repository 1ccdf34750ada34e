/*
 * Pages through photos one at a time, each page a zoomable PhotoView, on top of the view-recycling
 * pager base. Each bind first shows the default image, then asks GalleryFinal's image loader for
 * the photo at half the screen's width and height. The screen size is read once, in the
 * constructor.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.meldetec.app.R;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import java.util.List;

import app.util.DensityUtil;

public class PhotoPreviewAdapter extends BasePagerAdapter<PhotoPreviewAdapter.PreviewViewHolder, PhotoInfo> {

    private DisplayMetrics displayMetrics;
    private Activity activity;

    @Override
    public void bindViewHolder(PreviewViewHolder holder, int position) {
        bindPreview(holder, position);
    }

    @Override
    public PreviewViewHolder createViewHolder(ViewGroup parent, int position) {
        return inflatePreview(parent, position);
    }


    public PhotoPreviewAdapter(Activity context, List<PhotoInfo> list) {
        super(context, list);
        this.activity = context;
        displayMetrics = DensityUtil.getDisplayMetrics(activity);
    }

    public PreviewViewHolder inflatePreview(ViewGroup parent, int itemType) {
        // The view is inflated with a null parent, so the pager attaches the page itself, and the
        // layout parameters from the layout's root element are not applied.
        View view = getInflater().inflate(R.layout.gf_adapter_preview_viewpgaer_item, null);
        return new PreviewViewHolder(view);
    }

    public void bindPreview(PreviewViewHolder holder, int position) {
        PhotoInfo photoInfo = getItems().get(position);
        String path = photoInfo != null ? photoInfo.getPhotoPath() : "";
        holder.photoView.setImageResource(R.drawable.ic_gf_default_photo);
        Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        // Example: a 1080x1920 display requests the image at 540x960.
        GalleryFinal.getCoreConfig().getImageLoader().displayImage(activity, path, holder.photoView, defaultDrawable, displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2);
    }

    static class PreviewViewHolder extends ViewHolder {
        PhotoView photoView;

        public PreviewViewHolder(View view) {
            super(view);
            // The root of the inflated layout must itself be a PhotoView, or this cast fails.
            this.photoView = (PhotoView) view;
        }

    }

}
