/*
 * Converts second counts, millisecond durations and millisecond timestamps into display strings,
 * and compares two yyyy-MM-dd date strings. Every method builds its own SimpleDateFormat or
 * Calendar on each call, so calls share no mutable state. The only outside values read are
 * AppConfig.mode and unit strings from the given Context's resources. Timestamp formatters use the
 * device's default time zone, while the millisecond duration formatter switches to GMT so that a
 * duration is not shifted by a local offset.
 */
package telmeno.widget.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.telmeno.obdmate.R;
import telmeno.config.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtils {
    public static int toHours(long source) {
        // The long division truncates before Math.round sees it, so partial hours are dropped,
        // e.g. 7265 gives 2.
        return Math.round(source / 3600);
    }

    public static int minutesPart(long source) {
        // The remainder after whole hours is turned into whole minutes, e.g. 7265 % 3600 = 65, and
        // 65 / 60 = 1.
        return Math.round(source % 3600 / 60);
    }

    public static int secondsPart(long source) {
        // Seconds left after whole minutes, e.g. 7265 % 60 = 5.
        return Math.round(source % 60);
    }

    /**
     * Each part is zero-padded to two digits, so 7265 gives "02:05:05"; hours of 100 or more keep
     * every digit.
     */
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

        // A null or empty pattern falls back to the full date-time pattern.
        if (format == null || format.length() == 0) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(timestamp);

        return new SimpleDateFormat(format).format(cal.getTime());
    }

    /**
     * 时间戳转换为年月日时分的格式（1999年10月10日 13:32）
     */
    public static String formatChineseDateTime(long time){
        SimpleDateFormat chineseDataFormat =
                new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date(time);
        return chineseDataFormat.format(date);
    }

    /**
     * 时间戳转为年月日时分的格式（1999-10-01   13:32）
     */
    public static String formatDateTimeMinutes(long time){
        SimpleDateFormat dataFormat =
                new SimpleDateFormat("yyyy-MM-dd   HH:mm");
        Date date = new Date(time);
        return dataFormat.format(date);
    }


    /**
     * 时间戳转为年月日时分秒的格式（19991001123123）
     */
    public static String formatCompactTimestamp(long time){
        SimpleDateFormat dataFormat =
                new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(time);
        return dataFormat.format(date);
    }

    /**
     * format date from timestamp
     */
    public static String formatDate(long time){
        SimpleDateFormat dataFormat =
                new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return dataFormat.format(date);
    }

    /**
     * format date time from timestamp , such as "1999-10-10 12:12:12"
     */
    public static String formatDateTime(long time){
        SimpleDateFormat dataFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return dataFormat.format(date);
    }

    /**
     * 格式化时间长度（毫秒），如00:02:05
     */
    public static String formatDuration(long timeMillis, Context context) {
        // Under one minute, only the two-digit seconds are shown, followed by the unit text from
        // resources, e.g. 5000 gives "05" plus that text.
        if (timeMillis < DateUtils.MINUTE_IN_MILLIS) {
            return new SimpleDateFormat("ss").format(new Date(timeMillis)) +context.getResources().getString(R.string.unit_setting_metric_Time);
        } else if (timeMillis < DateUtils.HOUR_IN_MILLIS) {
            SimpleDateFormat minuteFormatter = new SimpleDateFormat("mm:ss");
            // GMT makes the Date built from the duration read as minutes and seconds since the
            // epoch, without a local zone offset.
            minuteFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            return minuteFormatter.format(new Date(timeMillis));
        }
        // Hours are worked out here because "mm:ss" wraps every hour, e.g. 3,725,000 ms gives
        // hours 1 and "02:05", so the result is "01:02:05".
        long hours = timeMillis / DateUtils.HOUR_IN_MILLIS;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return (hours < 10 ? "0" : "") + hours + ":" + formatter.format(new Date(timeMillis));
    }


    /**
     * format millsecond to days, hours, minutes and seconds
     */
    public static String formatElapsedTime(long millsecond, Context context) {


        Integer ONE_SECOND = 1000;
        Integer ONE_MINUTE = ONE_SECOND * 60;
        Integer ONE_HOUR = ONE_MINUTE * 60;
        Integer ONE_DAY = ONE_HOUR * 24;


        // Each unit is taken from what is left after the larger units, e.g. 90,061,000 ms gives 1
        // day, 1 hour, 1 minute and 1 second.
        Long day = millsecond / ONE_DAY;
        Long hour = (millsecond - day * ONE_DAY) / ONE_HOUR;
        Long minute = (millsecond - day * ONE_DAY - hour * ONE_HOUR)
                / ONE_MINUTE;
        Long second = (millsecond - day * ONE_DAY - hour * ONE_HOUR - minute
                * ONE_MINUTE)
                / ONE_SECOND;
        Long milliseconds = millsecond - day * ONE_DAY - hour * ONE_HOUR
                - minute * ONE_MINUTE - second * ONE_SECOND;

        StringBuffer sb = new StringBuffer();
        // Parts that are zero are left out, so any input under 1000 ms returns an empty string.
        if (day > 0) {
            // A mode of 1 picks the 天/时/分 suffixes; any other mode picks d/h/min.
            if(AppConfig.mode==1){
                sb.append(day + "天 ");
            }else {
                sb.append(day + "d ");
            }

        }
        if (hour > 0) {
            if(AppConfig.mode==1){
                sb.append(hour + "时 ");
            }else {
                sb.append(hour + "h ");
            }

        }
        if (minute > 0) {
            if(AppConfig.mode==1){
                sb.append(minute + "分 ");
            }else {
                sb.append(minute + "min ");
            }

        }
        if (second > 0) {
            // Seconds take their unit from resources whatever the mode is.
            sb.append(second + context.getResources().getString(R.string.unit_setting_metric_Time));
        }

        return sb.toString();
    }

    /**
     * 比较年月日的前后顺序，第一个日期晚于第二个时返回true
     */
    public static boolean isDateAfter(String date, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date datetime1 = null;
        Date datetime2 = null;

        try {
            datetime1 = sdf.parse(date);
            datetime2 = sdf.parse(date2);
        } catch (ParseException e) {
            // When either string fails to parse, false is returned, so false does not prove the
            // first date is not later.
            e.printStackTrace();
            return false;
        }

        // The comparison is strict, so equal dates return false.
        return datetime1.getTime() > datetime2.getTime() ? true : false;
    }
}
