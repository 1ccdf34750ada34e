/*
 * Stand-in for ConvenientBanner's page holder (com.bigkoo:convenientbanner 2.0.5, served by no
 * registry reachable here). Written from the app's callers: only the members they use.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
