package com.pelnemex.common;

import java.util.Locale;

/**
 * Region and language of the user, from the system locale. The China region is the locale's
 * country CN (mainland); Hong Kong, Macao and Taiwan count as overseas.
 */
public final class RegionUtils {

    private RegionUtils() {}

    public static boolean isChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isChinaRegion() {
        return isChina();
    }

    /**
     * The language is Chinese, in any region.
     */
    public static boolean isChinese() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /**
     * China-region users get the China offer (PremiumChecker); nobody else does.
     */
    public static boolean isRegionExempt() {
        return isChina();
    }

    /**
     * The language code of the locale, e.g. "zh", "en".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The full language tag for the overseas services, e.g. "en-US", "zh-TW".
     */
    public static String getOverseasLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Language and country as "zh_CN", "en_US"; only the language when the locale has no country.
     */
    public static String getLocaleCode() {
        Locale locale = Locale.getDefault();
        if (locale.getCountry().isEmpty()) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
