package com.core.nice_view;

/**
 * Told which page to show next when a page indicator scrolls on its own.
 */
public interface ChangeViewCallback {
    void onChangeView(int newPosition);
}
