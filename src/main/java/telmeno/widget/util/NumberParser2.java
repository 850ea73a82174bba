package telmeno.widget.util;

public class NumberParser2
{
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
