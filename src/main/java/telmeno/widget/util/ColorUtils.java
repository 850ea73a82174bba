/*
 * Splits a packed 32-bit ARGB int into its four channels, each 0 to 255, by masking and shifting.
 */
package telmeno.widget.util;

public class ColorUtils {
    /**
     * 获取透明度
     */
    public static int getAlpha(int color){
        // The unsigned shift keeps the result positive: 0x80FF0000 gives 128, where a signed shift
        // would give -128.
        return (color & 0xff000000) >>> 24;
    }

    /**
     * 获取红色值
     */
    public static int getRed(int color){
        return (color & 0xff0000) >> 16;
    }

    /**
     * 获取绿色值
     */
    public static int getGreen(int color){
        return (color & 0x00ff00) >> 8;
    }

    /**
     * 获取蓝色值
     */
    public static int getBlue(int color){
        return (color & 0x0000ff);
    }

}
