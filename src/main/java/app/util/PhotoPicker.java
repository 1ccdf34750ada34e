/*
 * Starts the system camera or gallery under one of two request codes, then turns the returned
 * result into a file path for the single callback. A camera result comes as a bitmap in the extras
 * and is saved as a JPEG in the image folder. A gallery result is resolved to an existing file or
 * copied into that folder. The host activity must pass its results to onActivityResult, which
 * reports whether the request code was one of its own.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import app.prefs.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one photo for a screen, from the camera or from the gallery, and hands its file path to
 * the callback. The screen forwards its onActivityResult here.
 */
public class PhotoPicker {

    public interface PhotoPickCallback {
        void onPhotoPicked(String path);
    }

    /**
     * These codes must differ from any other request codes the host activity uses, since
     * onActivityResult claims every result that carries either one.
     */
    public static final int REQUEST_CAMERA = 7001;
    public static final int REQUEST_ALBUM = 7002;

    private final Activity activity;
    private PhotoPickCallback callback;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PhotoPickCallback callback) {
        this.callback = callback;
    }

    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * @return true when the result was this picker's
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return false;
        }
        // A cancelled or empty result is still claimed, so the host does not handle it elsewhere,
        // but the callback is not called.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return true;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // Without an output file the camera returns its picture in the "data" extra.
            Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
            if (picture instanceof Bitmap) {
                String name = "camera_" + System.currentTimeMillis();
                StorageUtil.saveBitmap((Bitmap) picture, name);
                // This matches the file saveBitmap writes, because imageDir ends with a separator;
                // the path is reported even when saving failed and was only logged.
                path = StorageUtil.imageDir + name;
            }
        } else if (data.getData() != null) {
            path = albumPath(data.getData());
        }
        // With no callback, or no path resolved, the picked photo is dropped without notice.
        if (path != null && callback != null) {
            callback.onPhotoPicked(path);
        }
        return true;
    }

    /**
     * The file of a picked image; a provider that names no file is copied to the image folder.
     */
    private String albumPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // The DATA column's path is used only when it names a file that exists; otherwise
                // the content is copied.
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        File dir = new File(StorageUtil.imageDir);
        dir.mkdirs();
        // The current time keeps copies apart, e.g. two picks made in different milliseconds give
        // two files.
        File copy = new File(dir, "album_" + System.currentTimeMillis());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.logWarning("picked image not readable", e);
            return null;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }
}
