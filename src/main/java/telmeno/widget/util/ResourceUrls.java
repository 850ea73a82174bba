/*
 * Chooses between a Chinese and an English variant of each resource, using isChinese(), which
 * reads AppConfig.mode. The resources are asset file URLs, a video URL, a search prefix, a
 * language code and AnimListenerHelper instances built from raw resources. Some Chinese help pages
 * also switch to a whitemode variant when UnitSettings.isFeatureDisabled returns true. The help
 * and video getters are instance methods, so callers need an instance for them; the other getters
 * are static.
 */
package telmeno.widget.util;

import android.content.Context;

import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;

import com.telmeno.obdmate.R;

public class ResourceUrls {

    public static String getPrivacyPolicyUrl(Context context) {

        String url;

        if (isChinese()) {
            url="file:///android_asset/privacy_policy_zh.html";
        } else {
            url="file:///android_asset/privacy_policy_en.html";
        }

        return url;
    }

    public static String getLicenseUrl(Context context) {

        String url;

        if (isChinese()) {
            url="file:///android_asset/license_zh.html";
        } else {
            url="file:///android_asset/license_en.html";
        }

        return url;
    }

    /**
     * Only the Chinese branch consults UnitSettings; the English page is the same in both
     * settings.
     */
    public  String getHelpHomeUrl(Context context) {

        String url;

        if (isChinese()) {
            if (UnitSettings.isFeatureDisabled(context)) {
                url="file:///android_asset/HelpHomePageZh_whitemode.html";
            } else {
                url="file:///android_asset/HelpHomePageZh.html";
            }
        } else {
            url="file:///android_asset/HelpHomePageEn.html";
        }

        return url;
    }

    /**
     * The start page has no whitemode variant.
     */
    public  String getHelpStartUrl(Context context) {

        String url;

        if (isChinese()) {
            url="file:///android_asset/HelpStartPageZh.html";
        } else {
            url="file:///android_asset/HelpStartPageEn.html";
        }

        return url;
    }

    public  String getHelpFaqUrl(Context context) {

        String url;

        if (isChinese()) {
            if (UnitSettings.isFeatureDisabled(context)) {
                url="file:///android_asset/HelpFAQZh_whitemode.html";
            } else {
                url="file:///android_asset/HelpFAQZh.html";
            }
        } else {
            url="file:///android_asset/HelpFAQEn.html";
        }

        return url;
    }

    /**
     * These assets use the .htm extension, unlike the pages above, so the file names must match
     * exactly.
     */
    public  String getHelpBatCheckUrl(Context context) {

        String url;

        if (isChinese()) {
            if (UnitSettings.isFeatureDisabled(context)) {
                url="file:///android_asset/HelpBATCheckZh_whitemode.htm";
            } else {
                url="file:///android_asset/HelpBATCheckZh.htm";
            }
        } else {
            url="file:///android_asset/HelpBATCheckEn.htm";
        }

        return url;
    }

    public  String getHelpEvapUrl(Context context) {

        String url;

        if (isChinese()) {
            if (UnitSettings.isFeatureDisabled(context)) {
                url="file:///android_asset/HelpEVAPZh_whitemode.htm";
            } else {
                url="file:///android_asset/HelpEVAPZh.htm";
            }
        } else {
            url="file:///android_asset/HelpEVAPEn.htm";
        }

        return url;
    }

    /**
     * A saved preference overrides the built-in link. The preference is read under a separate key
     * for each language and defaults to the empty string, which selects the built-in link.
     */
    public String getVideoUrl(Context context) {
        String url;
        if(isChinese()){
            // The cast requires the stored value to be a String; any other type throws here.
            String savedUrl=(String)PrefsUtils.getPref(context, "chinavideoaddress", "");
            if(savedUrl.equals("")){
                url="https://v.youku.com/v_show/id_XNTA2MzA0NTM1Mg==.html";
            }else{
                url=savedUrl;
            }
        }else{
            String savedUrl=(String)PrefsUtils.getPref(context, "envideoaddress", "");
            if(savedUrl.equals("")){
                url="https://youtu.be/wOhczyPhfdY";
            }else{
                url=savedUrl;
            }

        }
        return url;
    }

    /**
     * Each call builds a new AnimListenerHelper for the chosen raw resource; nothing is cached
     * between calls.
     */
    public static AnimListenerHelper getPerformanceEndNotice(Context context) {
        if (isChinese()) {
            return new AnimListenerHelper(context, R.raw.performance_end_notice_zh);
        } else {
            return new AnimListenerHelper(context, R.raw.performance_end_notice_en);
        }
    }

    public static AnimListenerHelper getPerformanceBeginNotice(Context context) {
        if (isChinese()) {
            return new AnimListenerHelper(context, R.raw.performance_begin_notice_zh);
        } else {
            return new AnimListenerHelper(context, R.raw.performance_begin_notice_en);
        }
    }

    public static AnimListenerHelper getTiredNotice(Context context) {
        if (isChinese()) {
            return new AnimListenerHelper(context, R.raw.tiredchina);
        } else {
            return new AnimListenerHelper(context, R.raw.tiredenglish);
        }
    }

    public static AnimListenerHelper getOverspeedNotice(Context context) {
        if (isChinese()) {
            return new AnimListenerHelper(context, R.raw.overspeedchina);
        } else {
            return new AnimListenerHelper(context, R.raw.overspeedenglish);
        }
    }

    public static AnimListenerHelper getAlarmEtcNotice(Context context) {
        if (isChinese()) {
            return new AnimListenerHelper(context, R.raw.alarm_etc_zh);
        } else {
            return new AnimListenerHelper(context, R.raw.alarm_etc_en);
        }
    }

    /**
     * The result ends in the query parameter, so a search term appended to it forms a complete
     * query.
     */
    public static String getSearchUrl(Context context) {
        if (isChinese()) {
            return "https://www.baidu.com/s?wd=";
        } else {
            return "https://www.google.com/search?q=";
        }
    }

    public static String getLanguageCode(Context context) {
        if (isChinese()) {
            return "zh";
        } else {
            return "en";
        }
    }

    /**
     * Any nonzero AppConfig.mode counts as Chinese: mode 1 or 2 both select the Chinese resources,
     * and only 0 selects English.
     */
    public static boolean isChinese() {
        return AppConfig.mode != 0;
    }
}
