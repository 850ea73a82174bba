/*
 * Reads the raw pick that LocaleHelper.setLanguage stores, passing -1 as the default.
 */
package telmeno.widget.util;

import android.content.Context;

public class LanguageShowHelper {

    // 获取显示的语言
    public static int getLanguageShow (Context context) {
        return (int) (PrefsUtils.getPref(context, "languageintShow", -1));
    }
}
