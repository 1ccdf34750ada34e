package com.core.systembar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Paints a colour behind a translucent status bar, by laying a view of the bar's height over the
 * top of the window, and reports how much of the window the system bars cover.
 */
public class SystemBarTintManager {

    private final Activity activity;
    private final SystemBarConfig config;
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        config = new SystemBarConfig(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decor.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int colorRes) {
        statusBarTintView.setBackgroundColor(activity.getResources().getColor(colorRes));
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * Sizes of the system bars of a window, in pixels.
     */
    public static class SystemBarConfig {

        private final Activity activity;
        private final int statusBarHeight;
        private final int navigationBarHeight;

        SystemBarConfig(Activity activity) {
            this.activity = activity;
            statusBarHeight = dimension(activity.getResources(), "status_bar_height");
            navigationBarHeight = dimension(activity.getResources(), "navigation_bar_height");
        }

        private static int dimension(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * The status bar's height, plus the action bar's when withActionBar and the activity has
         * one.
         */
        public int getPixelInsetTop(boolean withActionBar) {
            int actionBar = 0;
            if (withActionBar && activity.getActionBar() != null) {
                actionBar = activity.getActionBar().getHeight();
            }
            return statusBarHeight + actionBar;
        }

        /**
         * The width the navigation bar covers on the right while it is translucent, else 0.
         */
        public int getPixelInsetRight() {
            return navigationTranslucent() ? navigationBarRightWidth() : 0;
        }

        /**
         * The navigation bar's height while it is translucent and at the bottom, else 0.
         */
        public int getPixelInsetBottom() {
            return navigationTranslucent() && navigationBarRightWidth() == 0 ? navigationBarHeight : 0;
        }

        private boolean navigationTranslucent() {
            int flags = activity.getWindow().getAttributes().flags;
            return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        }

        private int navigationBarRightWidth() {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point real = new Point();
            Point usable = new Point();
            display.getRealSize(real);
            display.getSize(usable);
            return Math.max(0, real.x - usable.x);
        }
    }
}
