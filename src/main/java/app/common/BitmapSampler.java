/*
 * Decodes an image from bytes at reduced resolution. A bounds-only pass reads the raw size,
 * calculateSampleSize turns it and the requested size into a sample factor, and a second pass
 * decodes with that factor.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {
    private static int calculateSampleSize(int rawH, int rawW, int reqH, int reqW) {
        int inSampleSize = (int) Math.ceil(rawW / reqW);
        int tempSampleSize = (int) Math.ceil(rawH / reqH);

        // Downsampling happens only when both ratios exceed 1, and then the larger one is used: a
        // 4000x3000 raw image for 1000x1000 gives 4 and 3, so 4; a width of 1500 for 1000 gives 1,
        // so 1.
        if (inSampleSize > 1 && tempSampleSize > 1) {
            inSampleSize = Math.max(inSampleSize, tempSampleSize);
        } else {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(byte[] rawImage, int reqW, int reqH) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        int sampleSize = calculateSampleSize(options.outHeight, options.outWidth, reqH, reqW);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
    }
}
