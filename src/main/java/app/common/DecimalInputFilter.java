package app.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a money field to digits with at most two decimals, e.g. "12.5" but not "12.555" or a
 * second point.
 */
public class DecimalInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
