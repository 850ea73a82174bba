package telmeno.widget.util;

/**
 * Checks on the numbers typed into the performance settings.
 */
public class NumberUtil {

    /**
     * True for an optionally signed decimal number such as "60", "-5" or "2.5"; false for null,
     * empty or any other text.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
