/*
 * Stand-in for ConvenientBanner's page click listener (com.bigkoo:convenientbanner 2.0.5, served
 * by no registry reachable here). Written from the app's callers: only the members they use.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
