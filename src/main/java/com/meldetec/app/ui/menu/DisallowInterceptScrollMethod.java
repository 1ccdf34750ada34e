/*
 * Lets a scrollable TextView keep its own scroll gestures when it sits inside a scrolling parent.
 */
package com.meldetec.app.ui.menu;

import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class DisallowInterceptScrollMethod extends ScrollingMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        // Requested on every touch event, so the parent cannot take over mid-gesture; the widget
        // must have a parent.
        widget.getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(widget, buffer, event);
    }
}
