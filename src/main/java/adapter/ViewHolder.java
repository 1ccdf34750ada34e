/*
 * Holds one inflated row and caches its child views by id. The constructor inflates the layout
 * without attaching it and tags the root with the holder, which is how obtain later recovers the
 * holder from a recycled convertView; findView searches the tree for each id once and then serves
 * it from the cache.
 */
package adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Describe:通用ViewHolder
 */

public class ViewHolder {
    private Context context;
    private View root;
    private SparseArray<View> views;


    public ViewHolder(Context context, ViewGroup parent, int layoutRes) {
        this.context = context;
        views = new SparseArray<>();
        root = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        root.setTag(this);

    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes the recycled view was built by this class from the same layout; a view tagged
        // with anything else fails the cast.
        return (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings({"UnusedDeclaration", "unchecked"})
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    public View getRootView() {
        return root;
    }


}
