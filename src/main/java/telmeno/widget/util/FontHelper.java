/*
 * Builds the asset path fonts/lcnd.ttf from two constants and loads it as a Typeface through the
 * context's AssetManager.
 */
package telmeno.widget.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

public class FontHelper {
    public static Typeface loadTypeface(Context context) {
        String fontPath = FONTS_DIR + File.separator + FONT_NAME;
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    private static final String FONTS_DIR = "fonts";
    private static final String FONT_NAME = "lcnd.ttf";
}
