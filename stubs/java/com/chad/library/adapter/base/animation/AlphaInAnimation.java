/*
 * Stand-in for BaseRecyclerViewAdapterHelper's AlphaInAnimation (com.chad.library, served by no
 * registry reachable here): a row fades in from transparent.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaInAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
