/*
 * TextView that widens or narrows letter spacing by putting a non-breaking space between each pair
 * of characters and scaling those spaces horizontally with ScaleXSpan. setText and setSpacing both
 * store their input and rebuild the displayed spannable, while getText returns the stored text
 * without the inserted spaces.
 */
package com.meldetec.app.ui.main.fragment.vip.reservationExamination.flowPath;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShangshabanChangeTextSpaceView extends TextView {

    private float spacing = 0.0F;
    private CharSequence text;

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    private void applySpacing() {
        // With null text nothing is rebuilt, so calling setSpacing before any text is set only
        // stores the value.
        if (text == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));//字符串拼接
            if (i + 1 < text.length()) {
                // for non-breaking space
                builder.append("\u00A0");
            }
        }

        SpannableString finalText = new SpannableString(
                builder.toString());
        if (builder.toString().length() > 1) {
            // Inserted spaces sit at every odd index: "abc" becomes a, space, b, space, c, and
            // spans go on indexes 1 and 3. The scale is (spacing + 1) / 10, so spacing 0 gives a
            // tenth of a normal space and spacing 9 gives a full one.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                // 按间距缩放每个分隔空格的宽度
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
