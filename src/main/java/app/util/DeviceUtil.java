/*
 * Reports whether the device maker matches one of two fixed names, comparing an upper-cased
 * Build.MANUFACTURER.
 */
package app.util;

import android.os.Build;

/**
 * 设备信息
 * <p/>
 */
public class DeviceUtil {

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.toUpperCase().equals("XIAOMI");
    }

    public static boolean isMeizu() {
        return Build.MANUFACTURER.toUpperCase().equals("MEIZU");
    }
}
