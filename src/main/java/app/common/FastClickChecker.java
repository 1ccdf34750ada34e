package app.common;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public class FastClickChecker {

    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True when the previous tap was less than 800 ms ago; the tap is then ignored by the caller.
     * A second check at the same instant is the same tap, checked twice.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now != lastClickTime && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
