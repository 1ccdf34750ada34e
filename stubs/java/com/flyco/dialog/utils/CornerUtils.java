/*
 * Stand-in for FlycoDialog's CornerUtils (com.flyco.dialog, FlycoDialog_Lib, served by no registry
 * reachable here). Written from the app's callers: a filled background with rounded corners.
 */
package com.flyco.dialog.utils;

import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /** A shape filled with bgColor whose four corners have the given radius in pixels. */
    public static GradientDrawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
