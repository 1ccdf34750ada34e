/*
 * Parses two yyyy-MM-dd HH:mm:ss timestamps and returns the absolute gap between them as {hours,
 * minutes, seconds}.
 */
package app.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDifferenceCalculator {
    public static long[] timeDifference(String startTime, String endTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long hour = 0;
        long min = 0;
        long sec = 0;
        Date start = null;

        try {
            start = df.parse(startTime);
            Date end = df.parse(endTime);
            long l = start.getTime();
            long l1 = end.getTime();
            // Both branches split the absolute difference the same way, so argument order does not
            // matter. Hours are not capped at 24: 90,061,000 ms gives 25 h, 1 min, 1 s.
            if (l < l1) {
                long diff = l1 - l;
                hour = diff / (1000 * 60 * 60);
                min = diff / (1000 * 60) - hour * 60;
                sec = diff / 1000 - hour * 60 * 60 - min * 60;
            } else {
                long diff = l - l1;
                hour = diff / (1000 * 60 * 60);
                min = diff / (1000 * 60) - hour * 60;
                sec = diff / 1000 - hour * 60 * 60 - min * 60;
            }

        } catch (ParseException e) {
            // If either string fails to parse, the stack trace is printed and {0, 0, 0} is
            // returned, the same as for two equal times.
            e.printStackTrace();
        }

        return new long[]{hour, min, sec};
    }
}
