/*
 * Stand-in for an internal of the Alipay security SDK (com.alipay.apmobilesecuritysdk, served by
 * no registry reachable here), written from its caller com.alipay.apmobilesecuritysdk.f.a_2:
 * reads a store's JSON text: from the system property of that name, else from the file
 * .SystemConfig/<name> on external storage; null when there is none.
 */
package t;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonStore {

    public static String readJson(String storeName) {
        String value = System.getProperty(storeName);
        if (value != null && value.length() > 0) {
            return value;
        }
        if (!StorageChecker.isExternalStorageAvailable()) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + storeName);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
