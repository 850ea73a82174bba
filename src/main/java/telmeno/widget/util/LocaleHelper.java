/*
 * Keeps the app's UI language as an integer code in preferences and turns it into Locales and
 * resource configurations. "languageint" holds the working code, as getLocale reads it: -1 unset,
 * 0 follow the system, 1 English, 2 Chinese, 3 German, 4 Spanish, 5 Finnish, 6 French, 7 Italian,
 * 8 Dutch, 9 Portuguese. "languageintShow" holds the user's raw pick, and "localeSystemLanguage"
 * supplies a system language string saved elsewhere. initLanguageFromSystem and setLanguage write
 * the code; getLocale, getLanguageIndex and applyLocaleToResources read it. Outside AppConfig.mode
 * 0, a derived code is stored as 2, getLanguageIndex returns 16 and applyLocaleToResources applies
 * Chinese.
 */
package telmeno.widget.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import telmeno.config.AppConfig;

import java.util.Locale;

public class LocaleHelper extends ContextWrapper {

    /**
     * Wraps no base context; every other member is static and needs no instance.
     */
    protected LocaleHelper() {
        super(null);
    }

    // 获取语言
    public static Locale getLocale(Context context) {
        // The stored code picks the Locale only when SDK_INT is above N (24); on N and below this
        // returns the JVM default whatever is stored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            switch ((int)(PrefsUtils.getPref(context, "languageint", -1))) {
                // Both -1 (nothing stored) and 0 (follow the system) give the JVM default locale.
                case -1:
                    return Locale.getDefault();
                case 0:
                    return Locale.getDefault();
                case 1:
                    return Locale.ENGLISH;
                case 2:
                    return Locale.CHINESE;
                case 3:
                    return Locale.GERMAN;
                case 4:
                    // The two-argument Locale constructor upper-cases the country, so this is
                    // es_ES, and ("fi", "Fi") below becomes fi_FI.
                    return new Locale("es", "ES");
                case 5:
                    return new Locale("fi", "Fi");
                case 6:
                    return new Locale("fr", "Fr");
                case 7:
                    return new Locale("it", "It");
                case 8:
                    return new Locale("nl", "Nl");
                case 9:
                    return new Locale("pt", "Pt");
                default:
                    break;
            }
            // Codes outside -1..9 also end up with the JVM default.
            return Locale.getDefault();
        }
        return Locale.getDefault();
    }

    /**
     * Turns the saved system language string into a working code, stores it in "languageint" and
     * returns nothing. Example: "fr" saves 6 and "pt" saves 9.
     */
    public static void initLanguageFromSystem(Context context) {
        if (AppConfig.mode == 0) {
            //获取系统语言，不在支持的语言范围内时默认显示英文界面
            String locequipLanguage = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "");
            // The switch matches the whole string exactly, so a value such as "fr-FR" matches no
            // case and takes the default.
            switch (locequipLanguage) {
                case "zh": {
                    //表示中文
                    PrefsUtils.savePref(context, "languageint", 1);
                    break;
                }
                case "de":
                    PrefsUtils.savePref(context, "languageint", 3);
                    break;
                case "en":
                    PrefsUtils.savePref(context, "languageint", 1);
                    break;
                case "es":
                    PrefsUtils.savePref(context, "languageint", 4);
                    break;
                case "fi":
                    PrefsUtils.savePref(context, "languageint", 5);
                    break;
                case "fr":
                    PrefsUtils.savePref(context, "languageint", 6);
                    break;
                case "it":
                    PrefsUtils.savePref(context, "languageint", 7);
                    break;
                case "nl":
                    PrefsUtils.savePref(context, "languageint", 8);
                    break;
                case "pt":
                    PrefsUtils.savePref(context, "languageint", 9);
                    break;
                // Any unlisted string, including the fallback used when the key is absent, saves 1
                // (English).
                default:
                    PrefsUtils.savePref(context, "languageint", 1);
                    break;
            }
        } else {
            // Outside mode 0 the system language is not read and code 2 (Chinese) is stored.
            PrefsUtils.savePref(context, "languageint", 2);
        }
    }

    // 设置语言
    public static void setLanguage (Context context, int index) {
        PrefsUtils.savePref(context, "languageintShow", index);
        // A nonzero index is stored as given in every mode; only the 0 path consults
        // AppConfig.mode.
        if (index != 0) {
            PrefsUtils.savePref(context, "languageint", index);
        } else {
            if (AppConfig.mode == 0) {
                //获取系统语言，不在支持的语言范围内时默认显示英文界面
                String locequipLanguage = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "");
                switch (locequipLanguage) {
                    case "zh": {
                        //表示中文
                        PrefsUtils.savePref(context, "languageint", 1);
                        break;
                    }
                    case "de":
                        PrefsUtils.savePref(context, "languageint", 3);
                        break;
                    case "en":
                        PrefsUtils.savePref(context, "languageint", 1);
                        break;
                    case "es":
                        PrefsUtils.savePref(context, "languageint", 4);
                        break;
                    case "fi":
                        PrefsUtils.savePref(context, "languageint", 5);
                        break;
                    case "fr":
                        PrefsUtils.savePref(context, "languageint", 6);
                        break;
                    case "it":
                        PrefsUtils.savePref(context, "languageint", 7);
                        break;
                    case "nl":
                        PrefsUtils.savePref(context, "languageint", 8);
                        break;
                    case "pt":
                        PrefsUtils.savePref(context, "languageint", 9);
                        break;
                    default:
                        PrefsUtils.savePref(context, "languageint", 1);
                        break;
                }
            } else {
                // Outside mode 0, index 0 stores Chinese.
                PrefsUtils.savePref(context, "languageint", 2);
            }
        }
    }

    /**
     * Maps the working code to a position in a separate ordering: 1→0, 3→4, 4→3, 5→8, 6→2, 7→6,
     * 8→9, 9→7. compre marks a mode other than 0 and replaces the result with 16.
     */
    public static int getLanguageIndex (Context context) {
        int index = 0;
        int compre = 0;
        int language = 1;
        // Outside mode 0, language keeps its initial 1, so the switch still runs but the compre
        // check discards its result.
        if (AppConfig.mode == 0) {
            language = (int) (PrefsUtils.getPref(context, "languageint", -1));
        } else {
            compre = 1;
        }
        switch (language) {
            // getCountry returns upper case, so these lowercase contains checks in effect test
            // only the language part. Example: "de-DE" gives 4, "fr-CA" gives 2, and a language
            // that matches none, such as "ja-JP", keeps 0.
            case -1: {
                Locale locale = Locale.getDefault();
                String languageTag = locale.getLanguage() + "-" + locale.getCountry();
                if(languageTag.contains("zh")) {
                    index = 0;
                } else if(languageTag.contains("de")) {
                    index = 4;
                } else if(languageTag.contains("es")) {
                    index = 3;
                } else if(languageTag.contains("fi")) {
                    index = 8;
                } else if(languageTag.contains("fr")) {
                    index = 2;
                } else if(languageTag.contains("it")) {
                    index = 6;
                } else if(languageTag.contains("nl")) {
                    index = 9;
                } else if(languageTag.contains("pt")) {
                    index = 7;
                } else if(languageTag.contains("en")) {
                    index = 0;
                }
                break;
            }
            // Code 0 resolves through the JVM default locale exactly as -1 does.
            case 0: {
                Locale locale = Locale.getDefault();
                String languageTag = locale.getLanguage() + "-" + locale.getCountry();
                if(languageTag.contains("zh")) {
                    index = 0;
                } else if(languageTag.contains("de")) {
                    index = 4;
                } else if(languageTag.contains("es")) {
                    index = 3;
                } else if(languageTag.contains("fi")) {
                    index = 8;
                } else if(languageTag.contains("fr")) {
                    index = 2;
                } else if(languageTag.contains("it")) {
                    index = 6;
                } else if(languageTag.contains("nl")) {
                    index = 9;
                } else if(languageTag.contains("pt")) {
                    index = 7;
                } else if(languageTag.contains("en")) {
                    index = 0;
                }
                break;
            }
            case 1:
                index = 0;
                break;
            case 2:
                index = 0;
                break;
            case 3:
                index = 4;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 8;
                break;
            case 6:
                index = 2;
                break;
            case 7:
                index = 6;
                break;
            case 8:
                index = 9;
                break;
            case 9:
                index = 7;
                break;
            // Codes outside -1..9 leave index at 0.
            default:
                break;
        }
        // compre is 1 only outside mode 0, so those calls always return 16.
        if (compre == 0) {
            return index;
        } else {
            return 16;
        }
    }

    /**
     * Callers must use the returned context; reassigning the parameter does not affect the context
     * they passed in.
     */
    public static Context applyLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        // Above API 24 the full locale list is set too, and LocaleList.setDefault changes the
        // process-wide default list as well as the returned context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 根据选择的语言重新设置显示内容
     */
    public static void applyLocaleToResources(Context context) {
        if (AppConfig.mode == 0) {
            // config and dm come from the same Resources object that is later updated.
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // -1 leaves the configuration untouched in both SDK branches.
            int selectLan = (int) (PrefsUtils.getPref(context, "languageint", -1));
            // Off N/N_MR1, codes 1–9 also set the JVM default, using the language only (e.g.
            // "es"), while the configuration gets the full locale (es_ES).
            if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1)) {
                switch(selectLan) {
                    case -1:
                        break;
                    case 0: {
                        // The fallback here is "en" when the key is missing. Checks use contains
                        // in the listed order, so "de-DE" picks German, and a string matching none
                        // falls through to English.
                        String locequipLanguage = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "en");
                        if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1)) {
                            if (locequipLanguage.contains("en")) {
                                config.locale = Locale.ENGLISH;
                                context.getResources().updateConfiguration(config, dm);
                            } else if (locequipLanguage.contains("zh")) {
                                config.locale = Locale.ENGLISH;
                                context.getResources().updateConfiguration(config, dm);
                            } else if(locequipLanguage.contains("de")) {
                                config.locale = Locale.GERMAN;
                                context.getResources().updateConfiguration(config, dm);
                            } else if(locequipLanguage.contains("es")) {
                                config.locale = new Locale("es", "ES");
                                context.getResources().updateConfiguration(config, dm);
                            } else if(locequipLanguage.contains("fi")) {
                                config.locale = new Locale("fi", "Fi");
                                context.getResources().updateConfiguration(config, dm);
                            } else if(locequipLanguage.contains("fr")) {
                                config.locale = new Locale("fr", "Fr");
                                context.getResources().updateConfiguration(config, dm);
                            } else if(locequipLanguage.contains("it")) {
                                config.locale = new Locale("it", "It");
                                context.getResources().updateConfiguration(config, dm);
                            } else if(locequipLanguage.contains("nl")) {
                                config.locale = new Locale("nl", "Nl");
                                context.getResources().updateConfiguration(config, dm);
                            } else if(locequipLanguage.contains("pt")) {
                                config.locale = new Locale("pt", "Pt");
                                context.getResources().updateConfiguration(config, dm);
                            } else {
                                config.locale = Locale.ENGLISH;
                                context.getResources().updateConfiguration(config, dm);
                            }
                        }
                        break;
                    }
                    case 1: {
                        Locale.setDefault(new Locale("en"));
                        config.locale = Locale.ENGLISH;
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    case 2:
                        Locale.setDefault(new Locale("en"));
                        config.locale = Locale.ENGLISH;
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    // Each case sets config.locale before updateConfiguration, because that call
                    // reads the field at call time; reversing the two would apply the previous
                    // locale.
                    case 3: {
                        Locale.setDefault(new Locale("de"));
                        config.locale = Locale.GERMAN;
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    case 4: {
                        Locale.setDefault(new Locale("es"));
                        config.locale = new Locale("es", "ES");
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    case 5: {
                        Locale.setDefault(new Locale("fi"));
                        config.locale = new Locale("fi", "Fi");
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    case 6: {
                        Locale.setDefault(new Locale("fr"));
                        config.locale = new Locale("fr", "Fr");
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    case 7: {
                        Locale.setDefault(new Locale("it"));
                        config.locale = new Locale("it", "It");
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    case 8: {
                        Locale.setDefault(new Locale("nl"));
                        config.locale = new Locale("nl", "Nl");
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    case 9: {
                        Locale.setDefault(new Locale("pt"));
                        config.locale = new Locale("pt", "Pt");
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                    // Codes above 9 or below -1 get English resources but leave the JVM default
                    // locale unchanged.
                    default: {
                        config.locale = Locale.ENGLISH;
                        context.getResources().updateConfiguration(config, dm);
                        break;
                    }
                }
            } else {
                // On API 24 and 25 (N, N_MR1), each case swaps the chosen locale into config,
                // updates the resources, then puts the earlier value back on the config object.
                // Locale.setDefault is never called in this branch.
                switch(selectLan) {
                    case -1:
                        break;
                    case 0: {
                        String locequipLanguage = (String) PrefsUtils.getPref(context, "localeSystemLanguage", "en");
                        if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1)) {
                            if (locequipLanguage.contains("en")) {
                                Locale systemLocale = config.locale;
                                config.locale = Locale.ENGLISH;
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if (locequipLanguage.contains("zh")) {
                                Locale systemLocale = config.locale;
                                config.locale = Locale.ENGLISH;
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if(locequipLanguage.contains("de")) {
                                Locale systemLocale = config.locale;
                                config.locale = Locale.GERMAN;
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if(locequipLanguage.contains("es")) {
                                Locale systemLocale = config.locale;
                                config.locale = new Locale("es", "ES");
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if(locequipLanguage.contains("fi")) {
                                Locale systemLocale = config.locale;
                                config.locale = new Locale("fi", "Fi");
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if(locequipLanguage.contains("fr")) {
                                Locale systemLocale = config.locale;
                                config.locale = new Locale("fr", "Fr");
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if(locequipLanguage.contains("it")) {
                                Locale systemLocale = config.locale;
                                config.locale = new Locale("it", "It");
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if(locequipLanguage.contains("nl")) {
                                Locale systemLocale = config.locale;
                                config.locale = new Locale("nl", "Nl");
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            } else if(locequipLanguage.contains("pt")) {
                                Locale systemLocale = config.locale;
                                config.locale = new Locale("pt", "Pt");
                                context.getResources().updateConfiguration(config, dm);
                                config.locale = systemLocale;
                            }
                        }
                        break;
                    }
                    case 1: {
                        // Holds the locale from before the swap so the field can be restored once
                        // updateConfiguration has used the chosen one.
                        Locale systemLocale = config.locale;
                        config.locale = Locale.ENGLISH;
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 2: {
                        Locale systemLocale = config.locale;
                        config.locale = Locale.ENGLISH;
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 3: {
                        Locale systemLocale = config.locale;
                        config.locale = Locale.GERMAN;
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 4: {
                        Locale systemLocale = config.locale;
                        config.locale = new Locale("es", "ES");
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 5: {
                        Locale systemLocale = config.locale;
                        config.locale = new Locale("fi", "Fi");
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 6: {
                        Locale systemLocale = config.locale;
                        config.locale = new Locale("fr", "Fr");
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 7: {
                        Locale systemLocale = config.locale;
                        config.locale = new Locale("it", "It");
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 8: {
                        Locale systemLocale = config.locale;
                        config.locale = new Locale("nl", "Nl");
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    case 9: {
                        Locale systemLocale = config.locale;
                        config.locale = new Locale("pt", "Pt");
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                    // Unknown codes get English resources here as well.
                    default: {
                        Locale systemLocale = config.locale;
                        config.locale = Locale.ENGLISH;
                        context.getResources().updateConfiguration(config, dm);
                        config.locale = systemLocale;
                        break;
                    }
                }
            }
        } else {
            // Outside mode 0 the stored code is never read; Chinese is applied, with the same
            // N/N_MR1 split as in mode 0.
            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)) {
                Locale systemLocale = config.locale;
                config.locale = Locale.CHINESE;
                context.getResources().updateConfiguration(config, dm);
                config.locale = systemLocale;
            } else {
                // Off N/N_MR1 the JVM default becomes plain "zh" and stays that way, while the
                // configuration gets Locale.CHINESE.
                Locale.setDefault(new Locale("zh"));
                config.locale = Locale.CHINESE;
                context.getResources().updateConfiguration(config, dm);
            }
        }
    }
}
