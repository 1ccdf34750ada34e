package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * 合并图片类
 * <p>
 * 使用方法:
 * 底部添加水印：　BitmapUtils.addBottomWatermark
 * 圆形：　BitmapUtils.drawCircleWatermark
 * 居中叠加：BitmapUtils.scaleInto
 */
public class BitmapUtils {

    /***
     * 把图标居中绘制在背景图上
     * @param bitmap 背景图
     * @param icon   图标
     */
    public static Bitmap scaleInto(Bitmap bitmap, Bitmap icon) {
        // Returns null instead of throwing when either bitmap is missing.
        if (null == bitmap || null == icon) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();

        int w = icon.getWidth();
        int h = icon.getHeight();
        float t = Math.min((float) (width / w), (float) (height / h));
        float scaleX = 1;
        float scaleY = 1;
        // Scale stays 1, so the icon keeps its own size and is only centred. A 400x300 background
        // with a 100x100 icon gives offset (150, 100). An icon larger than the background gets a
        // negative offset and is clipped.
        float sx = (width - w * scaleX) / 2;
        float sy = (height - h * scaleY) / 2;
        matrix.setTranslate(sx, sy);

        // Draws into a new ARGB_8888 bitmap, so neither input is modified.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(bitmap, 0, 0, null);

        Matrix m2 = new Matrix();

        m2.setScale(scaleX, scaleY);
        Matrix m3 = new Matrix();
        // setConcat(matrix, m2) maps points through m2 first, then matrix, so the translation
        // applies after the scale.
        m3.setConcat(matrix, m2);

        mCanvas.drawBitmap(icon, m3, null);
        mCanvas.save();
        mCanvas.restore();

        return mBitmap;
    }

    /**
     * 指定位置 绘制文字
     */
    private static Bitmap drawText2(Bitmap bitmap, String text, Paint paint, int x, int y) {
        // 获取画布
        Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Config.ARGB_8888;
        }
        // 设置抗锯齿及防抖
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // 位图可变
        bitmap = bitmap.copy(bitmapConfig, true);
        // 画布绘图
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, x, y, paint);
        // 返回可变
        return bitmap;
    }

    /**
     * 图片上绘制文字
     */
    public static Bitmap addTextWatermark(Bitmap src, String watermark, boolean isBlod, int textSize, int textColor, int marginTop) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (isBlod) {
            paint.setFakeBoldText(true);
        }
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        // watermark must be non-null; src is also dereferenced without a check.
        paint.getTextBounds(watermark, 0, watermark.length(), bounds);
        // Centred horizontally: width 500 with text 120 wide gives x = 190. y is the baseline, so
        // adding the text height puts the glyph tops about marginTop below the top edge.
        return drawText2(src, watermark, paint, (src.getWidth() - bounds.width()) / 2, marginTop + bounds.height());
    }

    /***
     * 在图片的很底部增加水印(Y从下往上算)
     * @param marginBottom 距离最底部的距离
     */
    public static Bitmap addBottomWatermark(Bitmap src, Bitmap watermark, int marginBottom) {
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();

        // Y counts up from the bottom: an 800-high src, a 60-high mark and margin 20 give y = 720.
        // watermark is not null-checked.
        return drawWatermark(src, watermark, (w - ww) / 2, h - wh - marginBottom);
    }

    /**
     * 在指定坐标绘制水印，生成一张新图
     */
    public static Bitmap drawWatermark(Bitmap src, Bitmap watermark, int x, int y) {
        if (src == null) {
            return null;
        }

        Config bitmapConfig = src.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        Bitmap result = src.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // x and y are the watermark's top-left corner; any part outside src is clipped.
        canvas.drawBitmap(watermark, x, y, null);
        canvas.save();
        canvas.restore();

        return result;
    }

    /**
     * 在背景上画圆形头像
     */
    public static Bitmap drawCircleWatermark(Bitmap src, Bitmap headbg, int x, int y) {
        if (src == null) {
            return null;
        }

        Config bitmapConfig = src.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        Bitmap result = src.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        int diam = Math.min(headbg.getWidth(), headbg.getHeight());
        int r = diam / 2;

        Bitmap output = Bitmap.createBitmap(diam, diam, Config.ARGB_8888);
        // The circle is centred at (r, r) with radius half the shorter side and samples headbg from its
        // top-left. For a taller image only the top square shows. Outside the circle the output
        // stays transparent.
        BitmapShader shader = new BitmapShader(headbg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Canvas c = new Canvas(output);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setShader(shader);
        c.drawCircle(r, r, r, p);

        // x and y place the top-left of the circle's square on the copy.
        canvas.drawBitmap(output, x, y, null);
        canvas.save();
        canvas.restore();

        return result;
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 until it fits in maxKb
     * kilobytes (or quality 10 is reached), and returns the decoded result.
     */
    public static Bitmap compressToMaxKb(Bitmap bitmap, int maxKb) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
