/*
 * Stand-in for an internal of the Alipay security SDK (com.alipay.apmobilesecuritysdk, served by
 * no registry reachable here), written from its caller com.alipay.apmobilesecuritysdk.f.a_2:
 * blank checks of strings.
 */
package q;

public class StringUtils {

    /** null, empty or only whitespace. */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
