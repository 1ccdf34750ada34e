/*
 * Wraps a text in a SpannableString, marks each non-overlapping occurrence of a keyword with a
 * foreground-colour span, and sets the result on the TextView. Both public methods share the
 * private colour step; a null text becomes empty, and the Context argument is not read.
 */
package app.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a text with some parts in the app's highlight colour.
 */
public class KeywordHighlighter {

    /**
     * An opaque ARGB colour; the leading ff is the alpha.
     */
    private static final int HIGHLIGHT = 0xffff651a;

    /**
     * Every occurrence of keyword in text is coloured.
     */
    public static void highlightKeyword(Context context, TextView textView, String text, String keyword) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        colour(span, keyword, HIGHLIGHT);
        textView.setText(span);
    }

    /**
     * Every occurrence of each of the keywords is coloured.
     */
    public static void highlightKeywords(Context context, TextView textView, CharSequence text, List<String> keywords) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (keywords != null) {
            for (String keyword : keywords) {
                colour(span, keyword, HIGHLIGHT);
            }
        }
        textView.setText(span);
    }

    private static void colour(SpannableString span, String keyword, int color) {
        // A null or empty keyword is skipped; an empty one would match at every index with zero
        // length, and from would never advance.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String text = span.toString();
        // The search is case-sensitive and runs on the plain string.
        int from = text.indexOf(keyword);
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(color), from, from + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the whole match, so matches never overlap: "aa" in "aaa"
            // colours only the first two characters.
            from = text.indexOf(keyword, from + keyword.length());
        }
    }
}
