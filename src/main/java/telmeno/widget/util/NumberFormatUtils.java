package telmeno.widget.util;

import java.util.Locale;

/**
 * Number to text for protocol fields, always with ASCII digits whatever the device locale.
 */
public class NumberFormatUtils {

    public static String format(int value) {
        return String.format(Locale.US, "%d", value);
    }
}
