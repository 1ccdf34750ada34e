package app.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * Takes seconds since the epoch as a decimal string and formats them in the default time zone.
     * Non-numeric text, or a value beyond int range, throws NumberFormatException.
     */
    public static String formatTimestamp(String timeStampString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long timeStamp = Long.valueOf(timeStampString);
        int sec = Integer.parseInt(timeStampString);
        return simpleDateFormat.format(new Date((long) sec * 1000));
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

        return simpleDateFormat.format(date);
    }

    /**
     * Durations of 100 hours or more return "00:00:00". Under an hour the result holds minutes and
     * seconds, so 125,000 ms gives "02:05"; from an hour on the hours lead, so 3,725,000 ms gives
     * "01:02:05".
     */
    public static String formatDuration(long millis) {
        // 100 hours
        long maxMillis = 360000000L;
        if (millis >= maxMillis) {
            return "00:00:00";
        }

        //1h = 60min * 60s * 1000ms
        long hour = millis / (60 * 60 * 1000);
        // Prefixing "0" and keeping the last two characters pads the value: 5 becomes "05", 12
        // stays "12".
        String hh = "0" + hour;
        hh = hh.substring(hh.length() - 2, hh.length());

        //1min = 60s * 1000ms
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        String mm = "0" + minute;
        mm = mm.substring(mm.length() - 2, mm.length());

        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        String ss = "0" + second;
        ss = ss.substring(ss.length() - 2, ss.length());


        return hour > 0 ? hh + ":" + mm + ":" + ss : mm + ":" + ss;
    }

}
