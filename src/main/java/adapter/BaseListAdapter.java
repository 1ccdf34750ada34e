/*
 * Base list adapter that fills rows inflated from one layout with items from a list. For each row,
 * getView gets a ViewHolder, reusing the one tagged on a recycled row, passes it to the subclass's
 * convert with the position, and returns its root view.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected int layoutId;
    private int itemType;

    public BaseListAdapter(Context mContext, List<T> mData, int mLayoutId) {
        this.context = mContext;
        this.data = mData;
        this.layoutId = mLayoutId;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent, layoutId);
        try {
            // An exception thrown while binding is printed and the row is still returned, possibly
            // only partly filled.
            convert(viewHolder, parent, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder.getRootView();
    }

    protected abstract void convert(ViewHolder viewHolder, ViewGroup parent, int position);
}
