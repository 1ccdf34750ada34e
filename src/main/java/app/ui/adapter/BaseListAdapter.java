/*
 * Adapts a List to a BaseAdapter and keeps a reference to that list rather than a copy. getView
 * builds a row through the subclass's createViewHolder only when no recycled view is given. It
 * stores the holder as the row's tag, then calls bindViewHolder on every call. Counts and items
 * are read from the list on each call, and an item's id is its position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<VH extends BaseListAdapter.ViewHolder, T> extends BaseAdapter {

    private Context context;
    private List<T> items;

    private LayoutInflater inflater;


    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes: the item at index 3
        // has id 3 until something is inserted before it.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. A reused row gets its holder back
        // from the tag set here, so subclasses must leave itemView's tag alone.
        if (convertView == null) {
            holder = createViewHolder(parent, position);
            holder.itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The unchecked cast holds because every tag was set from createViewHolder, which returns
        // VH.
        bindViewHolder((VH) holder, position);
        return holder.itemView;
    }


    public View inflateItemView(int layoutId, ViewGroup container) {
        // Passing false for attachToRoot applies the container's layout params without adding the
        // view, since the list adds rows itself.
        return inflater.inflate(layoutId, container, false);
    }

    public List<T> getItems(){
        return items;
    }

    public abstract VH createViewHolder(ViewGroup parent, int position);

    public abstract void bindViewHolder(VH holder, int position);


    public static class ViewHolder {
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
