/*
 * Stand-in for ConvenientBanner's holder factory (com.bigkoo:convenientbanner 2.0.5, served by no
 * registry reachable here). Written from the app's callers: only the members they use.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
