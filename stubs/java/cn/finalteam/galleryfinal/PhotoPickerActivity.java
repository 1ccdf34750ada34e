/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: the invisible screen that runs one
 * opening of GalleryFinal: it starts the device's photo picker (ACTION_GET_CONTENT) or camera
 * (ACTION_IMAGE_CAPTURE), copies what comes back into files of the app and reports them to
 * GalleryFinal's callback. It has to be declared in the app's manifest.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GalleryFinal, which shows its own grid of photos and, when enabled, its edit, crop and
 * preview screens, this stub hands the choice to the device's picker or camera app and reports the
 * returned files straight to the callback.
 */
public class PhotoPickerActivity extends Activity {

    static final String EXTRA_MODE = "cn.finalteam.galleryfinal.mode";
    static final int MODE_GALLERY = 1;
    static final int MODE_CAMERA = 2;
    private static final int REQUEST_PICK = 1;

    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_GALLERY);
        if (savedInstanceState != null) {
            // Recreated while the picker was open: its result still comes to onActivityResult.
            return;
        }
        Intent target;
        if (mode == MODE_CAMERA) {
            target = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            FunctionConfig config = GalleryFinal.getFunctionConfig();
            target = new Intent(Intent.ACTION_GET_CONTENT);
            target.setType("image/*");
            target.addCategory(Intent.CATEGORY_OPENABLE);
            target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMutiSelect() && config.getMaxSize() > 1);
        }
        try {
            startActivityForResult(target, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            GalleryFinal.deliverFailure(mode == MODE_CAMERA ? "没有可用的相机" : "没有可用的相册");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            GalleryFinal.cancelled();
            finish();
            return;
        }
        try {
            if (mode == MODE_CAMERA) {
                deliverCameraPhoto(data);
            } else {
                deliverPickedPhotos(data);
            }
        } catch (IOException e) {
            GalleryFinal.deliverFailure(mode == MODE_CAMERA ? "拍照失败" : "图片读取失败");
        }
        finish();
    }

    private void deliverCameraPhoto(Intent data) throws IOException {
        // Without EXTRA_OUTPUT the camera app returns only a small preview bitmap in the "data"
        // extra, so the JPEG saved here is that preview rather than a full-size camera photo.
        Object picture = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(picture instanceof Bitmap)) {
            GalleryFinal.deliverFailure("拍照失败");
            return;
        }
        File file = newPhotoFile();
        OutputStream out = new FileOutputStream(file);
        try {
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        List<PhotoInfo> result = new ArrayList<>();
        result.add(toPhotoInfo(file));
        GalleryFinal.deliverSuccess(result);
    }

    private void deliverPickedPhotos(Intent data) throws IOException {
        FunctionConfig config = GalleryFinal.getFunctionConfig();
        int max = config.isMutiSelect() ? Math.max(1, config.getMaxSize()) : 1;
        List<Uri> picked = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        List<PhotoInfo> result = new ArrayList<>();
        if (config.isMutiSelect()) {
            result.addAll(config.getSelectedList());
        }
        for (Uri uri : picked) {
            if (result.size() >= max) {
                break;
            }
            PhotoInfo photo = toPhotoInfo(copyToFile(uri));
            if (!result.contains(photo)) {
                result.add(photo);
            }
        }
        while (result.size() > max) {
            result.remove(result.size() - 1);
        }
        GalleryFinal.deliverSuccess(result);
    }

    private File newPhotoFile() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "galleryfinal");
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".jpg");
    }

    /** A file: URI is used as it is; other content is copied into a file of the app. */
    private File copyToFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        File file = newPhotoFile();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private static PhotoInfo toPhotoInfo(File file) {
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(file.getAbsolutePath());
        photo.setPhotoId(file.getAbsolutePath().hashCode());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        photo.setWidth(bounds.outWidth);
        photo.setHeight(bounds.outHeight);
        return photo;
    }
}
