/*
 * Lists the photos being edited as thumbnails, each with a delete button that is visible only in
 * multi-select mode. Tapping delete removes the item at the row's bound position from the
 * adapter's list, refreshes the adapter, and passes the index and the removed photo to
 * PhotoEditActivity.deleteIndex. Holders come through BaseListAdapter's hooks, which forward to
 * createEditViewHolder and bindEditItem.
 */
package app.gallery;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.adapter.BaseListAdapter;

import cn.finalteam.galleryfinal.PhotoEditActivity;
import com.meldetec.app.R;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PhotoEditAdapter extends BaseListAdapter<PhotoEditAdapter.EditViewHolder, PhotoInfo> {
    private int columns;
    private PhotoEditActivity activity;


    @Override
    public EditViewHolder createViewHolder(ViewGroup parent, int position) {
        return createEditViewHolder(parent, position);
    }

    @Override
    public void bindViewHolder(EditViewHolder holder, int position) {
        bindEditItem(holder, position);
    }

    public PhotoEditAdapter(PhotoEditActivity context, List<PhotoInfo> list, int width) {
        super(context, list);
        this.columns = width / 5;
        this.activity = context;
    }

    public EditViewHolder createEditViewHolder(ViewGroup parent, int itemType) {
        View view = inflateItemView(R.layout.gf_adapter_edit_list, parent);
        return new EditViewHolder(view);
    }

    public void bindEditItem(EditViewHolder holder, int position) {
        PhotoInfo photoInfo = getItems().get(position);
        // A null entry in the list gets an empty path.
        String path = photoInfo != null ? photoInfo.getPhotoPath() : "";

        // The default image is set first so that a recycled row does not show the previous photo
        // while the new one loads.
        holder.photoView.setImageResource(R.drawable.ic_gf_default_photo);
        holder.deleteButton.setImageResource(GalleryFinal.getGalleryTheme().getIconDelete());
        Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.ic_gf_default_photo);
        GalleryFinal.getCoreConfig().getImageLoader().displayImage(activity, path, holder.photoView, defaultDrawable, 100, 100);
        if (!GalleryFinal.getFunctionConfig().isMutiSelect()) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // A new listener is created on each bind and captures the current position, so a recycled
        // row's button deletes the item the row now shows.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(position));
    }

    private class DeleteClickListener implements View.OnClickListener {

        private int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The click is reported to the analytics SDK before it is handled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            PhotoInfo removeItem = null;
            // If the position is out of range, the exception is printed and removeItem stays null;
            // deleteIndex still receives that null.
            try {
                removeItem = getItems().remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is refreshed before the activity is told, so the remaining rows rebind
            // with their shifted positions.
            PhotoEditAdapter.this.notifyDataSetChanged();
            activity.deleteIndex(position, removeItem);

        }
    }

    public class EditViewHolder extends ViewHolder {
        GFImageView photoView;
        ImageView deleteButton;

        public EditViewHolder(View v) {
            super(v);
            photoView = (GFImageView) v.findViewById(R.id.iv_photo);
            deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
        }

    }


}
