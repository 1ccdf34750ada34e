/*
 * Stand-in for CrazyShadow (com.hitomi.cslibrary, a view-shadow library served by no registry
 * reachable here). Only what the app calls, written from its caller (ActivityCourseList): a
 * Builder taking the context, the shadowed sides, the shadow's depth, its base colour and the
 * impl name, and action(view), which puts the view in a wrapper that draws the shadow.
 */
package com.hitomi.cslibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CrazyShadow {

    /** Sides, as a bit set, in this stand-in: 1 left, 2 top, 4 right, 8 bottom. */
    static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8;

    private final Builder builder;

    private CrazyShadow(Builder builder) {
        this.builder = builder;
    }

    /**
     * Replaces the view in its parent by a wrapper holding it, padded on the shadowed sides by the
     * shadow's depth; the wrapper's background fades the base colour out over that padding.
     */
    private void wrap(View view) {
        int depth = (int) builder.shadowRadius;
        FrameLayout wrapper = new FrameLayout(builder.context);
        wrapper.setPadding((builder.direction & LEFT) != 0 ? depth : 0, (builder.direction & TOP) != 0 ? depth : 0,
                (builder.direction & RIGHT) != 0 ? depth : 0, (builder.direction & BOTTOM) != 0 ? depth : 0);
        wrapper.setBackground(new ShadowDrawable(builder.direction, depth, builder.baseShadowColor));
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parent.addView(wrapper, index, params);
        }
    }

    public static class Builder {
        private Context context;
        private int direction;
        private float shadowRadius;
        private int baseShadowColor = Color.parseColor("#333333");
        private String impl;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setBaseShadowColor(int baseShadowColor) {
            this.baseShadowColor = baseShadowColor;
            return this;
        }

        /** "wrapper" is the way the app asks for; it is the only one this stand-in draws. */
        public Builder setImpl(String impl) {
            this.impl = impl;
            return this;
        }

        public CrazyShadow action(View view) {
            CrazyShadow shadow = new CrazyShadow(this);
            shadow.wrap(view);
            return shadow;
        }
    }

    /** Fades the colour to transparent across a strip of the given depth on each chosen side. */
    static class ShadowDrawable extends Drawable {
        private final int direction;
        private final int depth;
        private final int color;
        private final Paint paint = new Paint();

        ShadowDrawable(int direction, int depth, int color) {
            this.direction = direction;
            this.depth = depth;
            this.color = color;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int clear = color & 0x00ffffff;
            if ((direction & LEFT) != 0) strip(canvas, b.left + depth, b.top, b.left, b.top, b.left, b.top, b.left + depth, b.bottom, clear);
            if ((direction & TOP) != 0) strip(canvas, b.left, b.top + depth, b.left, b.top, b.left, b.top, b.right, b.top + depth, clear);
            if ((direction & RIGHT) != 0) strip(canvas, b.right - depth, b.top, b.right, b.top, b.right - depth, b.top, b.right, b.bottom, clear);
            if ((direction & BOTTOM) != 0) strip(canvas, b.left, b.bottom - depth, b.left, b.bottom, b.left, b.bottom - depth, b.right, b.bottom, clear);
        }

        private void strip(Canvas canvas, float x0, float y0, float x1, float y1, int l, int t, int r, int bottom, int clear) {
            paint.setShader(new LinearGradient(x0, y0, x1, y1, color, clear, Shader.TileMode.CLAMP));
            canvas.drawRect(l, t, r, bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
