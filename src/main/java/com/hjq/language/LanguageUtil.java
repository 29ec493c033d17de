/*
 * Converts between java.util.Locale, a language tag string and an integer language index. Only the
 * language code decides the result, except for Chinese, where country or script chooses simplified
 * or traditional. getLocale and getLanguageTypeIndex are inverses over indexes 0 to 24, and both
 * send anything unrecognised to English.
 */
package com.hjq.language;

import java.util.Locale;

/**
 *    desc   : 语种工具类
 */
public class LanguageUtil {

    /**
     * 通过 Locale 获取 language type
     */
    public static String getLanguageType(Locale locale) {
        // Region is ignored outside Chinese, so fr-CA gives "fr" and pt-BR gives "pt-PT". Unlisted
        // languages, English included, give "en".
        String language = locale.getLanguage();
        String country = locale.getCountry();
        switch (language) {
            case "zh":
                // Simplified when the country is CN or the script is Hans; anything else, such as
                // zh-TW, zh-HK or a bare "zh", gives "zh-Hant".
                if ("CN".equals(country) || "Hans".equals(locale.getScript())) {
                    return "zh-Hans";
                }
                return "zh-Hant";
            case "de":
                return "de";
            case "it":
                return "it";
            case "ja":
                return "ja";
            case "ko":
                return "ko";
            case "pt":
                return "pt-PT";
            case "uk":
                return "uk";
            case "cs":
                return "cs";
            case "fr":
                return "fr";
            case "ru":
                return "ru";
            case "es":
                return "es";
            case "tr":
                return "tr";
            case "vi":
                return "vi";
            case "ms":
                return "ms";
            case "bn":
                return "bn-BD";
            case "th":
                return "th";
            case "hi":
                return "hi";
            case "id":
            // Indonesian is matched under both codes because java.util.Locale may report the older
            // "in" for "id".
            case "in":
                return "id";
            case "ar":
                return "ar";
            case "fa":
                return "fa";
            case "ur":
                return "ur";
            case "km":
                return "km";
            case "my":
                return "my";
            default:
                return "en";
        }
    }

    /**
     * 通过类型获取 locale
     */
    public static Locale getLocale(int languageTypeIndex) {
        // For each index 0 to 24, getLanguageTypeIndex(getLocale(i)) returns i, for example 15
        // gives bn_BD, which maps back to 15. Indexes outside that range return English, the same
        // as 0.
        switch (languageTypeIndex) {
            case 0:
                return Locale.ENGLISH;
            case 1:
                return new Locale("de", "DE");
            case 2:
                return new Locale("es", "ES");
            case 3:
                return Locale.FRENCH;
            case 4:
                return new Locale("it");
            case 5:
                return new Locale("ru", "RU");
            case 6:
                return Locale.JAPAN;
            case 7:
                return new Locale("ko", "KR");
            case 8:
                return new Locale("pt", "PT");
            case 9:
                return new Locale("uk");
            case 10:
                return new Locale("cs");
            case 11:
                return new Locale("ms");
            case 12:
                return new Locale("tr");
            case 13:
                return new Locale("my");
            case 14:
                return new Locale("id");
            case 15:
                return new Locale("bn", "BD");
            case 16:
                return new Locale("ar");
            case 17:
                return new Locale("fa");
            case 18:
                return new Locale("hi", "IN");
            case 19:
                return new Locale("th", "TH");
            case 20:
                return new Locale("km");
            case 21:
                return new Locale("ur");
            case 22:
                return new Locale("vi", "VN");
            case 23:
                // CHINA is zh_CN and TAIWAN is zh_TW, which getLanguageTypeIndex separates by
                // country into 23 and 24.
                return Locale.CHINA;
            case 24:
                return Locale.TAIWAN;
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * 通过 Locale 获取类型
     */
    public static int getLanguageTypeIndex(Locale locale) {
        // The numbers must match getLocale's cases, so a new language needs the same index in both
        // switches. Unlisted languages and English give 0.
        String language = locale.getLanguage();
        String country = locale.getCountry();
        switch (language) {
            case "de":
                return 1;
            case "es":
                return 2;
            case "fr":
                return 3;
            case "it":
                return 4;
            case "ru":
                return 5;
            case "ja":
                return 6;
            case "ko":
                return 7;
            case "pt":
                return 8;
            case "uk":
                return 9;
            case "cs":
                return 10;
            case "ms":
                return 11;
            case "tr":
                return 12;
            case "my":
                return 13;
            case "id":
            case "in":
                return 14;
            case "bn":
                return 15;
            case "ar":
                return 16;
            case "fa":
                return 17;
            case "hi":
                return 18;
            case "th":
                return 19;
            case "km":
                return 20;
            case "ur":
                return 21;
            case "vi":
                return 22;
            case "zh":
                // Same Chinese split as getLanguageType: zh-SG with no Hans script gives 24.
                if ("CN".equals(country) || "Hans".equals(locale.getScript())) {
                    return 23;
                }
                return 24;
            default:
                return 0;
        }
    }
}
