/*
 * Edit text whose right compound drawable works as a clear button, shown only while the field has
 * focus and text. The setCompoundDrawables override remembers the first non-null drawable of each
 * side, so updateDrawables can hide the right one by passing null and restore it later. Text and
 * focus changes both call updateDrawables, and a release on the right edge while the drawable is
 * shown empties the field.
 */
package com.meldetec.app.ui.city;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomEditText extends AppCompatEditText {
    private Drawable leftDrawable;
    private Drawable topDrawable;
    private Drawable rightDrawable;
    private Drawable bottomDrawable;
    private Rect clearBounds;

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        updateDrawables();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDrawables();
            }
        });
    }

    private void updateDrawables() {
        if (length() != 0 && this.isFocused()) {
            this.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
            return;
        }
        this.setCompoundDrawables(leftDrawable, topDrawable, null, bottomDrawable);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The fields start null and are only filled, never replaced, so the null passed to hide
        // the right drawable does not lose it.
        if (leftDrawable == null) {
            leftDrawable = left;
        }
        if (topDrawable == null) {
            topDrawable = top;
        }
        if (rightDrawable == null) {
            rightDrawable = right;
        }
        if (bottomDrawable == null) {
            bottomDrawable = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release, and only while the right drawable is actually shown.
        if (rightDrawable != null && getCompoundDrawables()[2] != null
                && event.getAction() == MotionEvent.ACTION_UP) {
            clearBounds = rightDrawable.getBounds();
            rightDrawable.getIntrinsicWidth();
            int x = (int) event.getX();
            int width = clearBounds.width();
            // getRight minus getLeft is the view width, so the hit zone is the last two drawable
            // widths. Example: a width of 600 with a 40 px drawable gives a threshold of 520, so a
            // release at x 530 clears the text.
            if (x > this.getRight() - width * 2 - this.getLeft()) {
                this.setText("");
                // Turning the event into a cancel keeps the superclass from handling the release
                // as a normal tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        leftDrawable = null;
        topDrawable = null;
        rightDrawable = null;
        bottomDrawable = null;
        clearBounds = null;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Focus changes show or hide the clear drawable.
        this.updateDrawables();
    }
}
