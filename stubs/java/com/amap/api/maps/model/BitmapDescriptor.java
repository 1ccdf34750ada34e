/*
 * Stand-in for AMap's 3D map SDK (com.amap.api.maps, served by no registry reachable here; its
 * map tiles are a vendor service). Written from the app's callers: an image drawn on the map (a drawable resource, or a pin of one hue drawn in code).
 */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resId;
    private final float hue;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }

    /** The image, made the first time it is needed. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            bitmap = resId != 0 ? decode(context, resId) : pin(context, hue);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, int resId) {
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
        if (decoded != null) {
            return decoded;
        }
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(drawn));
        return drawn;
    }

    private static Bitmap pin(Context context, float hue) {
        float density = context.getResources().getDisplayMetrics().density;
        int w = (int) (22 * density);
        int h = (int) (32 * density);
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.85f, 0.95f}));
        float r = w / 2f;
        Path path = new Path();
        path.moveTo(r, h);
        path.lineTo(r * 0.25f, r * 1.6f);
        path.lineTo(r * 1.75f, r * 1.6f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, r * 0.38f, paint);
        return drawn;
    }
}
