package com.meldetec.app.ui.fragment.personcenter;

/**
 * Posted by the recommend page's JS bridge onto the main thread: the page is loaded again.
 */
class ReloadRunnable implements Runnable {

    private final PersonalRecommendFragment fragment;

    ReloadRunnable(PersonalRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.webView.reload();
    }
}
