/*
 * Draws the 27 index letters in equal horizontal bands filling the view's height. Touch handling
 * maps each event's y to a band and reports and shows its letter only when the band changes. The
 * choose field links drawing and touch by naming the highlighted band, and lifting or cancelling
 * clears it.
 */
package com.meldetec.app.ui.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：a column of "#" and A to Z. Touching or sliding over it reports the letter under the
 * finger and shows it in the given TextView until the finger lifts.
 */
public class CitySideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Its length sets the band count in both onDraw and dispatchTouchEvent, so drawing and touch
     * mapping stay aligned.
     */
    public static String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted band; -1 means no finger is down.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;

    public CitySideBar(Context context) {
        super(context);
    }

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CitySideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view that shows the touched letter in large type; hidden while nothing is touched.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal band: a 540-px-tall view gives 20 px per letter.
        float singleHeight = height / (float) letters.length;
        // Text fills 70% of a band but never exceeds 12sp, so tall views don't get oversized
        // letters.
        paint.setTextSize(Math.min(singleHeight * 0.7f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF651A") : Color.parseColor("#666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float x = width / 2f - paint.measureText(letters[i]) / 2;
            // Band centre plus a third of the text size places the baseline so the glyph sits
            // roughly centred in its band.
            float y = singleHeight * i + singleHeight / 2 + paint.getTextSize() / 3;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Same band mapping as onDraw: y = 270 in a 540-px view gives 270 / 540 * 27 = 13, "M". A
        // y past the bottom gives 27 or more, which the check below skips.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release clears the highlight and hides the popup; the listener is not told about it.
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Only a change of letter is reported, so sliding within one letter reports it once.
        if (index != choose && index >= 0 && index < letters.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (textDialog != null) {
                textDialog.setText(letters[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }
}
