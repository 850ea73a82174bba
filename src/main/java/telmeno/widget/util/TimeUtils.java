package telmeno.widget.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeUtils {
    public static int toHours(long source) {
        return Math.round(source / 3600);
    }

    public static int minutesPart(long source) {
        return Math.round(source % 3600 / 60);
    }

    public static int secondsPart(long source) {
        return Math.round(source % 60);
    }

    public static String formatDuration(long seconds) {
        int h = toHours(seconds);
        String hh = h < 10 ? ("0" + h) : ("" + h);
        int m = minutesPart(seconds);
        String mm = m < 10 ? ("0" + m) : ("" + m);
        int s = secondsPart(seconds);
        String ss = s < 10 ? ("0" + s) : ("" + s);
        String ret = hh + ":" + mm + ":" + ss;
        return ret;
    }

    public static String formatDate(String format, long timestamp) {

        if (format == null || format.length() == 0) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(timestamp);

        return new SimpleDateFormat(format).format(cal.getTime());
    }
}
