/*
 * Base class for pager adapters that reuse page views through view holders. createItemView asks
 * the subclass's createViewHolder for a new holder only when no recycled view is passed, and
 * stores that holder as the view's tag. Otherwise it reads the holder back from the tag. In both
 * cases it then calls bindViewHolder. The page count is the size of the list given to the
 * constructor.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.ViewRecyclingPagerAdapter;

import java.util.List;

public abstract class BasePagerAdapter<VH extends BasePagerAdapter.ViewHolder, T> extends ViewRecyclingPagerAdapter {

    private List<T> items;
    private LayoutInflater inflater;
    private Context context;

    public BasePagerAdapter(Context context, List<T> photoList) {
        this.context = context;
        this.items = photoList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(parent, position);
            View itemView = holder.root;
            // The tag is the only link from a recycled convertView back to its holder, so every
            // recycled view must have been created here, or the cast below fails.
            itemView.setTag(holder);
        } else {
            View itemView = convertView;
            holder = (VH) itemView.getTag();
        }
        bindViewHolder(holder, position);
        return holder.root;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public abstract VH createViewHolder(ViewGroup parent, int position);

    public abstract void bindViewHolder(VH holder, int position);

    public static class ViewHolder {

        View root;

        public ViewHolder(View itemView) {
            this.root = itemView;
        }

    }

}
