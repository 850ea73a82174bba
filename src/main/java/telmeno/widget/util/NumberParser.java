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
}
