package com.meldetec.app.ui.exercise;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the question pager. A page is redrawn with notifyItemChanged after every
 * answer, so change animations are off: the page updates in place instead of cross-fading.
 */
public class PageItemAnimator extends DefaultItemAnimator {

    public PageItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
