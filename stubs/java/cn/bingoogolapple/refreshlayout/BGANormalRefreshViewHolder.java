/*
 * Stand-in for BGARefreshLayout's plain refresh header (cn.bingoogolapple.refreshlayout, served by
 * no registry reachable here). Written from the app's callers: only what they construct.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
