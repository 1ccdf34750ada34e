/*
 * Parses strings into numbers, printing the stack trace of any failure and returning the caller's
 * default instead; null input also falls back to the default.
 */
package app.util;

/**
 * 数值解析
 * <p/>
 */
public class NumberParser {

    public static int parseIntOrDefault(String param, int value) {
        int result = value;
        try {
            result = Integer.parseInt(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static float parseFloatOrDefault(String param, float value) {
        try {
            // Any string containing a minus sign, such as "-1.5" or "1e-3", returns the default
            // without being parsed.
            if (!param.contains("-")) {
                return Float.parseFloat(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long parseLongOrDefault(String param, long value) {
        try {
            return Long.parseLong(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Returns a boxed Double that is never null, because result starts from the default.
     */
    public static Double parseDoubleOrDefault(String param, double value) {
        Double result = value;
        try {
            result = Double.parseDouble(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
