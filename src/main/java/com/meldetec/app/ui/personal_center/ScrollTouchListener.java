package com.meldetec.app.ui.personal_center;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a finger is down on the order scroll view, the reload layout's pull-to-refresh is turned
 * off so scrolling is not taken as a pull; it is turned back on when the finger lifts or a parent
 * takes the gesture over (cancel). Returning false lets the ScrollView still handle the event.
 */
class ScrollTouchListener implements View.OnTouchListener {

    final ActivityPersonalOrder activity;

    ScrollTouchListener(ActivityPersonalOrder activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.refreshLayout2.setPullToRefresh(false);
                activity.refreshLayout2.setEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.refreshLayout2.setPullToRefresh(true);
                activity.refreshLayout2.setEnabled(true);
                break;
        }
        return false;
    }
}
