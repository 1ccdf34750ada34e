/*
 * Stand-in for BGARefreshLayout's refresh header holder (cn.bingoogolapple.refreshlayout, served by
 * no registry reachable here). Written from the app's callers: only what they construct.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public abstract class BGARefreshViewHolder {
    protected Context mContext;
    protected boolean mIsLoadingMoreEnabled;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }
}
