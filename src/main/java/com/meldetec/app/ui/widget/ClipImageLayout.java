/*
 * The image view draws the bitmap through one shared Matrix. fitImage resets that matrix whenever
 * the bitmap or the layout size changes, and zooms and drags then change it in place. After each
 * change, keepFrameCovered shifts the matrix so the mapped image reaches every edge of frameRect,
 * and only then is the matrix handed to the image view. The overlay and clip() read the same
 * frameRect, so the shaded hole and the cut area match. Before layout the width is 0, and
 * createBitmap in clip() throws.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 头像裁剪：shows an image behind a square frame (the layout's width less 20dp on each side,
 * centred). The image can be dragged and pinch-zoomed but always covers the frame; clip() returns
 * the part inside the frame.
 */
public class ClipImageLayout extends FrameLayout {

    private ImageView imageView;
    private FrameView frameView;
    private int horizontalPadding;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * The scale at which the image just covers the frame, set by fitImage; it stays 0 until both a
     * bitmap and a size are known.
     */
    private float minScale;
    private ScaleGestureDetector scaleDetector;
    /**
     * The fingers' centre at the last handled event; lastPointerCount is how many fingers made it,
     * and 0 means no gesture is running.
     */
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp in pixels: at density 3 this is 60 px, so a 1080 px wide layout gets a frame 960 px
        // on a side.
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        // MATRIX makes the image view draw the bitmap through setImageMatrix instead of fitting it
        // itself.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        frameView = new FrameView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // frameView is added second, so it is drawn over the image.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so zoom multiplies the
                // current scale by it around the fingers' focus.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // This returns early while the layout has no size; onSizeChanged fits the image once it
        // has one.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * The frame's bounds in this layout's coordinates.
     */
    private RectF frameRect() {
        float side = getWidth() - 2 * horizontalPadding;
        // A 1080x1920 layout at density 3 gives side 960 and top 480, so the frame is (60, 480,
        // 1020, 1440).
        float top = (getHeight() - side) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
    }

    /**
     * Scales the image so its shorter side just covers the frame, and centres it.
     */
    private void fitImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF frame = frameRect();
        // The larger ratio makes both sides reach the frame: a 2000x1000 bitmap and a 960 frame
        // give max(0.48, 0.96) = 0.96, so the image is 1920x960 and its long side overflows.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Centring in the layout also centres the image on the frame, since the frame is centred.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * minScale) / 2, (getHeight() - bitmap.getHeight() * minScale) / 2);
        imageView.setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are ever applied, so MSCALE_X is the whole scale.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        // Zoom stays between the covering scale and four times it.
        float scale = currentScale();
        float target = Math.max(minScale, Math.min(minScale * 4, scale * factor));
        // The factor is recomputed from the clamped target. With minScale 0.96, scale 3.5 and
        // factor 1.2, the target 4.2 clamps to 3.84, giving a factor of about 1.097; at the cap a
        // further spread gives 1.
        factor = target / scale;
        matrix.postScale(factor, factor, focusX, focusY);
        // Zooming out around an off-centre focus can pull an image edge inside the frame.
        keepFrameCovered();
        imageView.setImageMatrix(matrix);
    }

    /**
     * Moves the image back so no part of the frame is left uncovered.
     */
    private void keepFrameCovered() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        RectF frame = frameRect();
        float dx = 0;
        float dy = 0;
        // The scale is at least minScale, so the image is never narrower or shorter than the
        // frame. At most one edge per axis can be inside it, and closing that gap exposes nothing
        // on the other side.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The detector sees every event first. The same move events also drag, so a pinch zooms
        // and pans with the fingers' centre.
        scaleDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers; a change of finger count restarts it.
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // Adding or lifting a finger makes the centre jump; taking a new reference point keeps
        // that jump from being applied as a drag.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                imageView.setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With 0 stored, the first event of the next gesture always sets a fresh reference
                // point.
                lastPointerCount = 0;
                break;
        }
        // Consuming every event while a bitmap is set keeps the move events coming to this layout.
        return true;
    }

    /**
     * 裁剪：the image as shown, cut to the frame.
     */
    public Bitmap clip() {
        // Drawing the image view alone applies its matrix but not the overlay, so the result is
        // the image as the user sees it, without the shade.
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        imageView.draw(canvas);
        RectF frame = frameRect();
        // The frame's float bounds are truncated to whole pixels.
        return Bitmap.createBitmap(shown, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    /**
     * Dims everything outside the frame and draws the frame's white border.
     */
    private class FrameView extends View {
        private Paint shadePaint = new Paint();
        private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
            // Translucent black, so the image stays visible under the shade.
            shadePaint.setColor(Color.parseColor("#AA000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            // A border one dp wide.
            borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = frameRect();
            // Bands above and below span the full width, and the side pieces cover only frame.top
            // to frame.bottom, so no area is shaded twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
