/*
 * Holds a two-decimal format pattern and a blank-string check.
 */
package app.util;

public class StringUtil {

    public static String twoDecimalFormat = "%.2f"; //两位有效小数点格式化

    /**
     * 字符不为空
     */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }


}
