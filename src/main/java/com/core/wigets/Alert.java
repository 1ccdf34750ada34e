package com.core.wigets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from anywhere, on the application context given to init.
 */
public class Alert {

    private static Context appContext;
    private static Toast toast;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * @param duration optional Toast.LENGTH_SHORT or LENGTH_LONG; short when omitted
     */
    public static void toast(final String msg, int... duration) {
        if (appContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final int length = duration.length > 0 ? duration[0] : Toast.LENGTH_SHORT;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // The previous toast is replaced, so quick repeats do not queue up.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(appContext, msg, length);
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
