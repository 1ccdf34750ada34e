/*
 * Paints the view's drawable as a circle whose diameter is the view's shorter side, centred in the
 * view. onDraw gets a bitmap from toBitmap, builds a scale-then-translate matrix so the image's
 * shorter side exactly spans that diameter, and fills a circle with a bitmap shader using that
 * matrix. With no drawable, or before the view has a size, it falls back to ImageView's own
 * drawing. The paint and matrix are reused on every draw.
 */
package com.core.wigets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture cropped to the largest centred circle, e.g. an avatar.
 */
public class CircleImageView extends ImageView {

    /**
     * Anti-aliasing smooths the circle's edge; the shader on this paint is replaced on each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setScale resets this matrix on each draw, so nothing carries over from the previous frame.
     */
    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        // A zero width or height would give a zero diameter, so the plain ImageView drawing is
        // used instead.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // Example: a 200x100 view and a 400x300 bitmap give size 100 and scale 100/300; the scaled
        // image is about 133x100, shifted by about (33, 0), so the circle at (100, 50) with radius
        // 50 lies inside it.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        // The translation is applied after the scale, so these offsets are in view pixels and
        // centre the scaled image.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that are not BitmapDrawable are drawn into a new ARGB bitmap on each call;
        // with no intrinsic size the view's size is used, kept at least 1 so createBitmap gets no
        // zero size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable paints within its bounds, so they must cover the new bitmap first.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
