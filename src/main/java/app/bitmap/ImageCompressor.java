/*
 * Makes a smaller JPEG copy of a large image file for upload. A file whose stream reports more
 * than 200 KB is decoded downsampled through BitmapSampler and written at JPEG quality 50 under
 * CoreApplication.IMAGE_UPLOAD_TEMP, and the path of that copy is returned. A missing file, a file
 * under the limit, or any exception along the way returns the original path unchanged.
 */
package app.bitmap;

import android.graphics.Bitmap;

import com.core.CoreApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 图片压缩，图片过大时压缩
 */
public class ImageCompressor {

    /**
     * 图片压缩，大于200k的图片才压缩
     */
    public static String compressImage(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            // The temp name is the current millis plus a .jpg extension, so two calls in the
            // same millisecond get the same name.
            String tempPath = String.valueOf(System.currentTimeMillis()) + ".jpg";
            String imgPath = CoreApplication.IMAGE_UPLOAD_TEMP + tempPath;

            try {
                FileInputStream fis = new FileInputStream(file);
                // The size comes from available() on a freshly opened stream, and the stream is
                // closed right away.
                long fileSize = fis.available();
                fis.close();
                // 图片大于200k , 压缩
                if (fileSize > 200 <<10) {
                    Bitmap bitmap = BitmapSampler.decodeSampledBitmap(filePath);

                    File tempFile = new File(imgPath);
                    File tempFileDir = new File(CoreApplication.IMAGE_UPLOAD_TEMP);

                    if (!tempFileDir.exists()) {
                        // mkdir creates only the last directory level, so the parent of
                        // IMAGE_UPLOAD_TEMP must already exist.
                        tempFileDir.mkdir();
                    }
                    if (!tempFile.exists()) {
                        tempFile.createNewFile();
                    }

                    FileOutputStream fos = new FileOutputStream(tempFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    } finally {
                        // The stream is closed even if compress throws; the exception then reaches
                        // the outer catch and the original path is returned.
                        fos.close();
                    }

                    bitmap.recycle();
                    fis = new FileInputStream(new File(filePath));
                    fis.close();

                    return imgPath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }
}
