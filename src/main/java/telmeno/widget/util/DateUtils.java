package telmeno.widget.util;

import java.util.Calendar;

/**
 * Calendar values for the year pickers.
 */
public class DateUtils {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
