/*
 * Draws a filled triangle, 8 dp wide and 16 dp tall, pointing left, in orange by default or in a
 * colour set through setViewColor.
 */
package com.meldetec.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.meldetec.app.R;

public class TriangleView extends View {

    private float density = getResources().getDisplayMetrics().density;
    private Paint paint = new Paint();

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(getResources().getColor(R.color.orange_fa5800));
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the resources.
     */
    public void setViewColor(int color) {
        paint.setColor(getResources().getColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // The right edge runs from top to bottom at x = 8 dp, and the tip sits at the middle of
        // the left side.
        path.moveTo(8 * density, 0);
        path.lineTo(8 * density, 16 * density);
        path.lineTo(0, 8 * density);
        path.close();
        canvas.drawPath(path, paint);
    }
}
