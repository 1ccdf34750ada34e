/*
 * Stand-in for FlycoAnimation's BaseAnimatorSet (com.flyco.animation, FlycoAnimation_Lib, served
 * by no registry reachable here). Written from the app's callers: an animation a dialog plays on
 * its content view; a subclass says which property animators make it up.
 */
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = 500;

    /** Fills animatorSet with the animators for the given view. */
    public abstract void setAnimation(View view);

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
