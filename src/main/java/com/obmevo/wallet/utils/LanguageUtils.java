/*
 * Maps a Locale to a language index from 0 to 24 and to a language tag, and maps an index back to
 * a Locale. All three switches share one numbering, so a new language must get the same index in
 * getLanguageTypeIndex and getLocale and a matching tag in getLanguageType. Unknown languages map
 * to index 0, tag "en" and Locale.ENGLISH. Each Locale returned by getLocale maps back to its own
 * index, e.g. Locale.TAIWAN (zh, TW) to 24 and Locale.JAPAN (ja) to 6.
 */
package com.obmevo.wallet.utils;

import java.util.Locale;

public class LanguageUtils {

    public static int getLanguageTypeIndex(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        int index = 0;
        // Only the language code picks the index, except for Chinese; for example every "es"
        // locale gives 2, whatever its country.
        switch (language) {
            case "de":
                index = 1;
                break;
            case "es":
                index = 2;
                break;
            case "fr":
                index = 3;
                break;
            case "it":
                index = 4;
                break;
            case "ru":
                index = 5;
                break;
            case "ja":
                index = 6;
                break;
            case "ko":
                index = 7;
                break;
            case "pt":
                index = 8;
                break;
            case "uk":
                index = 9;
                break;
            case "cs":
                index = 10;
                break;
            case "ms":
                index = 11;
                break;
            case "tr":
                index = 12;
                break;
            case "my":
                index = 13;
                break;
            // Java has long reported Indonesian with the legacy code "in", so "in" and "id" share
            // index 14; getLocale(14) builds Locale("id"), which maps back here through either
            // code.
            case "in":
            case "id":
                index = 14;
                break;
            case "bn":
                index = 15;
                break;
            case "ar":
                index = 16;
                break;
            case "fa":
                index = 17;
                break;
            case "hi":
                index = 18;
                break;
            case "th":
                index = 19;
                break;
            case "km":
                index = 20;
                break;
            case "ur":
                index = 21;
                break;
            case "vi":
                index = 22;
                break;
            case "zh":
                // Mainland China or the Hans script selects simplified Chinese (23); any other
                // Chinese locale, such as zh-TW or zh-HK, selects 24.
                if ("CN".equals(country) || "Hans".equals(locale.getScript())) {
                    index = 23;
                }else {
                    index = 24;
                }

                break;
        }
        return  index;
    }


    public static String getLanguageType(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String shortLanguage = "en";

        switch (language) {
            case "de":
                shortLanguage = "de";
                break;
            case "es":
                shortLanguage = "es";
                break;
            case "fr":
                shortLanguage = "fr";
                break;
            case "it":
                shortLanguage = "it";
                break;
            case "ru":
                shortLanguage = "ru";
                break;
            case "ja":
                shortLanguage = "ja";
                break;
            case "ko":
                shortLanguage = "ko";
                break;
            case "pt":
                // Most tags are the bare language code, but Portuguese and Bengali carry a region,
                // giving "pt-PT" and "bn-BD".
                shortLanguage = "pt-PT";
                break;
            case "uk":
                shortLanguage = "uk";
                break;
            case "cs":
                shortLanguage = "cs";
                break;
            case "ms":
                shortLanguage = "ms";
                break;
            case "tr":
                shortLanguage = "tr";
                break;
            case "my":
                shortLanguage = "my";
                break;
            case "in":
            case "id":
                shortLanguage = "id";
                break;
            case "bn":
                shortLanguage = "bn-BD";
                break;
            case "ar":
                shortLanguage = "ar";
                break;
            case "fa":
                shortLanguage = "fa";
                break;
            case "hi":
                shortLanguage = "hi";
                break;
            case "th":
                shortLanguage = "th";
                break;
            case "km":
                shortLanguage = "km";
                break;
            case "ur":
                shortLanguage = "ur";
                break;
            case "vi":
                shortLanguage = "vi";
                break;
            case "zh":
                // The same test as in getLanguageTypeIndex, so index 23 pairs with "zh-Hans" and
                // index 24 with "zh-Hant".
                if ("CN".equals(country) || "Hans".equals(locale.getScript())) {
                    shortLanguage = "zh-Hans";
                }else {
                    shortLanguage = "zh-Hant";
                }

                break;
        }
        return shortLanguage;
    }

    /**
     * 选择语言
     *
     * @param index
     * @return
     */
    public static Locale getLocale(int index) {
        Locale locale;
        // Each case must mirror getLanguageTypeIndex; index 0 and any out-of-range value give
        // Locale.ENGLISH.
        switch (index) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = new Locale("de", "DE");
                break;
            case 2:
                locale = new Locale("es", "ES");
                break;
            case 3:
                locale = Locale.FRENCH;
                break;
            case 4:
                locale = new Locale("it");
                break;
            case 5:
                locale = new Locale("ru", "RU");
                break;
            case 6:
                locale = Locale.JAPAN;
                break;
            case 7:
                locale = new Locale("ko", "KR");
                break;
            case 8:
                locale = new Locale("pt", "PT");
                break;
            case 9:
                locale = new Locale("uk");
                break;
            case 10:
                locale = new Locale("cs");
                break;
            case 11:
                locale = new Locale("ms");
                break;
            case 12:
                locale = new Locale("tr");
                break;
            case 13:
                locale = new Locale("my");
                break;
            case 14:
                locale = new Locale("id");
                break;
            case 15:
                locale = new Locale("bn", "BD");
                break;
            case 16:
                locale = new Locale("ar");
                break;
            case 17:
                locale = new Locale("fa");
                break;
            case 18:
                locale = new Locale("hi", "IN");
                break;
            case 19:
                locale = new Locale("th", "TH");
                break;
            case 20:
                locale = new Locale("km");
                break;
            case 21:
                locale = new Locale("ur");
                break;
            case 22:
                locale = new Locale("vi", "VN");
                break;
            case 23:
                // Locale.CHINA has country CN, so it maps back to 23, and Locale.TAIWAN maps back
                // to 24.
                locale = Locale.CHINA;
                break;
            case 24:
                locale = Locale.TAIWAN;
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }
}
