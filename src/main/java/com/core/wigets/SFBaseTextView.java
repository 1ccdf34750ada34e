package com.core.wigets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The framework's text view, used in its layouts (e.g. the title text).
 */
public class SFBaseTextView extends TextView {

    public SFBaseTextView(Context context) {
        super(context);
    }

    public SFBaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SFBaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
