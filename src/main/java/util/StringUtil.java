/*
 * String checks: isBlank also counts strings of only whitespace, while isNullOrEmpty is true only
 * for null or zero-length strings.
 */
package util;

public class StringUtil {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
    public static boolean isNullOrEmpty(final String s) {
        return (s == null || s.length() == 0) && isBlank(s);
    }
}
