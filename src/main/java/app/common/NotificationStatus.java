package app.common;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user lets this app post notifications: 1 yes, 0 no, -1 when the system cannot
 * tell (before Android 4.4).
 */
public class NotificationStatus {

    public static int getStatus(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return -1;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }
}
