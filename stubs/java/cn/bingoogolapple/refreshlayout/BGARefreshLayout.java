/*
 * Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout, served by no registry reachable
 * here). Written from the app's callers: the older invite page only holds one as a field; the
 * older sign-up pages (MineApplyFragment) set a delegate and a refresh view holder and end the
 * refresh. It never starts a refresh by itself.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public BGARefreshLayout(Context context) {
        super(context);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder refreshViewHolder;

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        this.refreshViewHolder = refreshViewHolder;
    }

    public void endRefreshing() {
    }

    public void endLoadingMore() {
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
