package app.util;

import android.text.InputFilter;

/**
 * Keeps a field to at most the given number of characters.
 */
public class LengthInputFilter extends InputFilter.LengthFilter {

    public LengthInputFilter(int max) {
        super(max);
    }
}
