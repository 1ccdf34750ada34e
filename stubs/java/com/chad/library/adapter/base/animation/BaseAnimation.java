/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseAnimation (com.chad.library, served by no
 * registry reachable here): the animators a row plays when it enters the list, passed to
 * BaseQuickAdapter.openLoadAnimation.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
