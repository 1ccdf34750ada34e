/*
 * Formats a date with a pattern given on each call. A null date, or a pattern that
 * SimpleDateFormat rejects, gives an empty string instead of an exception.
 */
package util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static DateFormat dateFormat;
    public static Date date;
    public static Calendar calendar;

    public static String format(Date date, String formatStr) {
        String formatTime = "";
        try {
            if (null != date) {
                DateFormat formatter = new SimpleDateFormat(formatStr);
                formatTime = formatter.format(date);
            }
        } catch (Exception e) {
        }

        return formatTime;
    }
}
