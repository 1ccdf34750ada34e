/*
 * Decodes an image file at reduced resolution in two passes: a bounds-only decode fills the
 * Options with the source size, calculateInSampleSize turns that size into a sample factor against
 * a fixed 480x800 target, and a second decode with that factor returns the bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    /**
     * 通过宽高来计算inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The factor stays 1, meaning no downsampling, when the source already fits in both
        // dimensions. Example: a 1920x1080 source gives heightRatio round(1080/800)=1 and
        // widthRatio round(1920/480)=4, and the smaller value, 1, is used.
        int inSampleSize = 1;
        // 只有当源图片的宽或高大于要求的宽高时，才进行压缩
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际的宽高和期望宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选取最小的比率作为inSampleSize的值，这样能保证最终图片的宽高都会大于期望的宽高
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String imagePath) {
        // 首先设置 inJustDecodeBounds=true 来获取到图片的尺寸信息
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // 通过计算出的 inSampleSize 值回来获取图片缩略图
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // This has to be reset to false before the second decode; while it is true, decodeFile
        // only fills in the sizes and returns no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
