/*
 * Shows a folder's photos as a grid of thumbnails sized to a third of the given width. Each
 * thumbnail has a check mark whose colour shows whether the photo is in selectedPhotos. Holders
 * come through BaseListAdapter's hooks, which forward to createPhotoViewHolder and bindPhotoItem.
 * The row height is fixed once, when a row view is created. selectedPhotos is read on every bind,
 * so a change to it shows once the rows are bound again.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import app.ui.adapter.BaseListAdapter;

import com.meldetec.app.R;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import java.util.List;

public class PhotoListAdapter extends BaseListAdapter<PhotoListAdapter.PhotoViewHolder, PhotoInfo> {

    private int width;
    private int itemSize;
    private List<PhotoInfo> selectedPhotos;
    private Activity activity;

    @Override
    public PhotoViewHolder createViewHolder(ViewGroup parent, int position) {
        return createPhotoViewHolder(parent, position);
    }

    @Override
    public void bindViewHolder(PhotoViewHolder holder, int position) {
        bindPhotoItem(holder, position);
    }


    public PhotoListAdapter(Activity context, List<PhotoInfo> list,
                            List<PhotoInfo> selectedPhotos, int width) {
        super(context, list);
        this.selectedPhotos = selectedPhotos;
        this.width = width;
        // Example: a width of 1080 gives itemSize 360, which is the size requested from the image
        // loader.
        this.itemSize = this.width / 3;
        this.activity = context;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int itemType) {
        View view = inflateItemView(R.layout.gf_adapter_photo_list_item, parent);
        setItemLayout(view);
        return new PhotoViewHolder(view);
    }

    public void bindPhotoItem(PhotoViewHolder holder, int position) {
        PhotoInfo photoInfo = getItems().get(position);
        String path = photoInfo != null ? photoInfo.getPhotoPath() : "";
        holder.photoView.setImageResource(R.drawable.ic_gf_default_photo);
        Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        GalleryFinal.getCoreConfig().getImageLoader().displayImage(activity, path, holder.photoView, defaultDrawable, itemSize, itemSize);
        // Any animation left from an earlier bind of this recycled view is cleared before a new
        // one may be set.
        holder.itemView3.setAnimation(null);
        if (GalleryFinal.getCoreConfig().getAnimation() > 0) {
            Animation animation = AnimationUtils.loadAnimation(activity, GalleryFinal.getCoreConfig().getAnimation());
            holder.itemView3.setAnimation(animation);
        }
        holder.checkView.setImageResource(GalleryFinal.getGalleryTheme().getIconCheck());
        // In multi-select mode the check is always shown, and only its background colour tells
        // selected photos from unselected ones.
        if (GalleryFinal.getFunctionConfig().isMutiSelect()) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (selectedPhotos.contains(photoInfo)) {
                holder.checkView.setBackgroundColor(GalleryFinal.getGalleryTheme().getCheckSelectedColor());
            } else {
                holder.checkView.setBackgroundColor(GalleryFinal.getGalleryTheme().getCheckNornalColor());
            }
        } else {
            // In single-select mode the check is hidden entirely.
            holder.checkView.setVisibility(View.GONE);
        }

    }

    private void setItemLayout(View view) {
        // Example: a width of 1080 gives a row height of 352, which is 8 pixels less than the 360
        // requested for the image. The row's width is MATCH_PARENT.
        int size = this.width / 3 - 8;
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
    }

    public static class PhotoViewHolder extends ViewHolder {
        public GFImageView photoView;
        public ImageView checkView;
        View itemView3;

        public PhotoViewHolder(View v) {
            super(v);
            // itemView3 is the holder's root and is used as the animation target.
            this.itemView3 = v;
            photoView = (GFImageView) v.findViewById(R.id.iv_thumb);
            checkView = (ImageView) v.findViewById(R.id.iv_check);
        }
    }

}
