/*
 * Stand-in for an internal of the Alipay security SDK (com.alipay.apmobilesecuritysdk, served by
 * no registry reachable here), written from its caller com.alipay.apmobilesecuritysdk.f.a_2:
 * whether shared external storage is mounted and writable.
 */
package t;

import android.os.Environment;

public class StorageChecker {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
