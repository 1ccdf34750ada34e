/*
 * Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout, served by no registry reachable
 * here). Written from the app's callers: the older invite page only holds one as a field, so the
 * layout itself is all there is so far.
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
}
