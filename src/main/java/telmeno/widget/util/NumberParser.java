package telmeno.widget.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Lenient parsing of the value strings the device sends, and the e-mail check of the feedback
 * form.
 */
public class NumberParser {

    /**
     * The float in value, or defaultValue when value is null or not a number.
     */
    public static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The value as parseFloat reads it, as text.
     */
    public static String format(String value, float defaultValue) {
        return String.valueOf(parseFloat(value, defaultValue));
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //把string转换成int  空字符串转换成0
    public static int parseIntOrZero(String value)
    {
        // Only the empty string maps to zero; null and non-numeric text still throw.
        if (value.equals(""))
        {
            return 0;
        } else
            return Integer.parseInt(value);
    }

    //把string转换成float  空字符串转换成0
    public static float parseFloatOrZero(String value)
    {
        if (value.equals(""))
        {
            return 0f;
        } else
            return Float.parseFloat(value);
    }
}
