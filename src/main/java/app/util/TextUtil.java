/*
 * String helpers for input fields: treating null, empty or the literal "null" as empty, inserting
 * spaces into an Editable, and listing a string's character codes.
 */
package app.util;

import android.text.Editable;
import android.text.TextUtils;

public class TextUtil {

    /**
     * @return 如果值为null、空字符串或"null"，返回true
     */
    public static boolean isEmptyValue(Object value) {
        return (value == null || "".equals(value.toString()) || value.toString().length() == 0 || "null".equals(value.toString()));
    }

    public static String nullToEmpty(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return "";
        }
        return value;
    }

    /**
     * 对变更字符串进行格式化，每隔几个字符加一个空格
     */
    public static void formatWithSpaces(Editable editable, int... intervals) {
        String str = editable.toString();
        StringBuilder builder = new StringBuilder(str.replace(" ", ""));//去除空格的字符串
        //从后向前添加空格
        int i = intervals.length - 1;
        // Walks the intervals from last to first so each insertion leaves earlier positions
        // unmoved; positions count in the space-free text, e.g. intervals 3,7 turn "13812345678"
        // into "138 1234 5678".
        while (i >= 0) {
            int interval = intervals[i];
            if (builder.length() > interval) {
                builder.insert(interval, ' ');
            }
            i--;
        }
        //如果格式化以后不同，用格式化的内容代替当前内容
        if (!builder.toString().equals(editable.toString())) {
            editable.replace(0, editable.length(), builder.toString());
        }
    }

    public static String toAsciiCodes(String str) {
        StringBuffer sb = new StringBuffer();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                // e.g. "AB" gives "65,66"; each value is a UTF-16 char code.
                sb.append((int) chars[i]).append(",");
            } else {
                sb.append((int) chars[i]);
            }
        }
        return sb.toString();
    }
}
