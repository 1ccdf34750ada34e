/*
 * Shows the photo folders as list rows. Each row has the folder's cover photo, its name, a photo
 * count, and a check icon on the selected folder. Rows are built and bound through
 * BaseListAdapter's holder hooks, which forward to createFolderViewHolder and bindFolderItem. The
 * selection is kept in currentFolder and set through setSelectedFolder; while it is null, the
 * first row shows as selected. Covers are loaded through GalleryFinal's configured image loader at
 * 200x200.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.adapter.BaseListAdapter;

import com.meldetec.app.R;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import java.util.List;

public class FolderListAdapter extends BaseListAdapter<FolderListAdapter.FolderViewHolder, PhotoFolderInfo> {

    /**
     * bindFolderItem compares this by reference, so it only matches the very same PhotoFolderInfo
     * object that is in the list.
     */
    private PhotoFolderInfo currentFolder;
    private ImageLoader mImageloader;
    private Activity mContext;

    @Override
    public FolderViewHolder createViewHolder(ViewGroup parent, int position) {
        return createFolderViewHolder(parent, position);
    }

    @Override
    public void bindViewHolder(FolderViewHolder holder, int position) {
        bindFolderItem(holder, position);
    }

    public FolderListAdapter(Activity context, List<PhotoFolderInfo> list, ImageLoader imageloader) {
        super(context, list);
        this.mImageloader = imageloader;
        mContext = context;
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int itemType) {
        View view = inflateItemView(R.layout.gf_adapter_folder_list_item, parent);
        return new FolderViewHolder(view);
    }

    public void bindFolderItem(FolderViewHolder holder, int position) {
        PhotoFolderInfo folderPhotos = getItems().get(position);
        PhotoInfo coverInfo = folderPhotos.getCoverPhoto();
        // A folder without a cover photo passes an empty path to the loader.
        String path = coverInfo != null ? coverInfo.getPhotoPath() : "";

        // The default image is set first so that a recycled row does not keep the previous
        // folder's cover while the new one loads.
        holder.coverImage.setImageResource(R.drawable.ic_gf_default_photo);
        Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        GalleryFinal.getCoreConfig().getImageLoader().displayImage(mContext, path, holder.coverImage, defaultDrawable, 200, 200);
        holder.folderName.setText(folderPhotos.getFolderName());
        // A null photo list counts as 0 photos.
        int photoCount = folderPhotos.getPhotoList() != null ? folderPhotos.getPhotoList().size() : 0;
        holder.photoCount.setText(mContext.getString(R.string.folder_photo_size, photoCount));

        // The animation id counts as set only when it is positive; 0 means no animation.
        if (GalleryFinal.getCoreConfig().getAnimation() > 0) {
            Animation animation = AnimationUtils.loadAnimation(mContext, GalleryFinal.getCoreConfig().getAnimation());
            holder.itemView2.startAnimation(animation);
        }
        holder.checkIcon.setImageResource(GalleryFinal.getGalleryTheme().getIconCheck());
        // Example: with no folder chosen, position 0 shows the check and every other row hides it.
        // After setSelectedFolder, only the row holding that same object shows it.
        if (currentFolder == folderPhotos||(currentFolder==null&&position==0)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setColorFilter(GalleryFinal.getGalleryTheme().getCheckSelectedColor());
        } else {
            // The check must be hidden explicitly, because a recycled row may still show it from
            // an earlier bind.
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    static class FolderViewHolder extends ViewHolder {
        GFImageView coverImage;
        TextView folderName;
        TextView photoCount;
        ImageView checkIcon;
        View itemView2;

        public FolderViewHolder(View v) {
            super(v);
            // itemView2 is the same view as the holder's root, so the animation runs on the whole
            // row.
            this.itemView2 = v;
            coverImage = (GFImageView) v.findViewById(R.id.iv_cover);
            folderName = (TextView) v.findViewById(R.id.tv_folder_name);
            photoCount = (TextView) v.findViewById(R.id.tv_photo_count);
            checkIcon = (ImageView) v.findViewById(R.id.iv_folder_check);
        }
    }

    /**
     * This only stores the folder. Rows show the new check the next time they are bound.
     */
    public void setSelectedFolder(PhotoFolderInfo folder) {
        this.currentFolder = folder;
    }

    public PhotoFolderInfo getSelectedFolder() {
        return this.currentFolder;
    }
}
