/*
 * Stand-in for gongwen's MarqueeView (com.gongwen.marqueen, served by no registry reachable
 * here). Written from the app's caller: makes one view per data item for a marquee.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    private final List<T> views = new ArrayList<>();
    private MarqueeView<T, E> marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    /** One line per item, shown in turn; the marquee showing this factory is refreshed. */
    public void setData(List<E> datas) {
        views.clear();
        if (datas != null) {
            for (E data : datas) {
                views.add(generateMarqueeItemView(data));
            }
        }
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    public List<T> getMarqueeViews() {
        return views;
    }

    void attach(MarqueeView<T, E> view) {
        marqueeView = view;
    }
}
