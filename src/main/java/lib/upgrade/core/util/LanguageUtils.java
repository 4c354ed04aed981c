package lib.upgrade.core.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Key of the release notes for a language: its lower-case primary subtag ("zh_CN" and "zh-TW"
 * give "zh", "EN" gives "en").
 */
public class LanguageUtils {

    public static String getLanguageKey(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return "en";
        }
        String key = lang.toLowerCase(Locale.ROOT);
        int cut = key.indexOf('_') >= 0 ? key.indexOf('_') : key.indexOf('-');
        return cut > 0 ? key.substring(0, cut) : key;
    }
}
