package app.prefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import app.util.IoUtils;
import app.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's folders and file reading and writing. Photos prepared for upload are written to
 * imageDir by saveBitmap, under the given name with no extension added.
 */
public class StorageUtil {

    /**
     * Ends with a separator, so imageDir + name is the file's path.
     */
    public static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/quxueche/image/";

    /**
     * The app's own data folder (exam files, videos), kept on the device's internal storage.
     */
    public static String getStorageRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName) || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    /**
     * Saves the bitmap as JPEG at imageDir + name.
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(imageDir);
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.logWarning("bitmap not saved: " + name, e);
        } finally {
            IoUtils.close(out);
        }
    }

    /**
     * The text of assets/dir/name, or null when there is no such asset.
     */
    public static String readAssetFile(String dir, String name, Context context) {
        String path = TextUtils.isEmpty(dir) ? name : dir + "/" + name;
        try {
            return readStream(context.getAssets().open(path));
        } catch (IOException e) {
            LogUtil.logWarning("asset not readable: " + path, e);
            return null;
        }
    }

    /**
     * The text of a file, or null when it cannot be read.
     */
    public static String readFileText(String path) {
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            LogUtil.logWarning("file not readable: " + path, e);
            return null;
        }
    }

    private static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } finally {
            IoUtils.close(reader);
        }
    }
}
