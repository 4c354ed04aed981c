/*
 * Parses a string-array resource of country entries and keeps the selected dial code in one static
 * field shared by the whole process. detectCountryCode matches the default locale's country
 * against the entries and falls back to +86, and setCurrentDialCode overrides the result. Until
 * either runs, getCurrentDialCode returns +86.
 */
package app.account.flow;

import android.content.Context;

import app.account.core.LayoutIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国家代码工具类，用于加载和管理国家代码
 */
public class CountryCodes {
    
    private static String currentDialCode = "+86";
    
    /**
     * 国家代码实体类
     */
    public static class CountryEntry {
        public String name;        // 国家名称
        public String dialCode;    // 拨号代码，如 +86
        public String countryCode; // 国家代码，如 CN, US
    }
    
    /**
     * 加载国家代码列表
     * 
     * @param context 上下文环境
     * @return 国家代码列表
     */
    public static List<CountryEntry> loadCountryCodes(Context context) {
        String[] codes = context.getResources().getStringArray(LayoutIds.countryCodesArray);
        List<CountryEntry> entries = new ArrayList<CountryEntry>();
        
        for (String code : codes) {
            // Each entry is split at its first '+' and first '@'. For example, "Canada +1@CA"
            // gives "Canada", "+1" and "CA". An entry without '+' makes substring throw
            // StringIndexOutOfBoundsException, and one without '@' leaves countryCode null.
            int plusIndex = code.indexOf("+");
            int atIndex = code.indexOf("@");
            
            CountryEntry entry = new CountryEntry();
            entry.name = code.substring(0, plusIndex).trim();
            
            if (atIndex > 0) {
                entry.dialCode = code.substring(plusIndex, atIndex).trim();
                entry.countryCode = code.substring(atIndex + 1).trim();
            } else {
                entry.dialCode = code.substring(plusIndex).trim();
            }
            
            entries.add(entry);
        }
        
        return entries;
    }
    
    /**
     * 获取当前选择的拨号代码
     * 
     * @return 当前拨号代码
     */
    public static String getCurrentDialCode() {
        return currentDialCode;
    }
    
    /**
     * 根据系统语言环境自动检测国家代码
     * 
     * @param context 上下文环境
     */
    public static void detectCountryCode(Context context) {
        // Matches with a case-sensitive equals against the locale's country, e.g. "US". An empty
        // country or no matching entry yields +86. The array is parsed again on every call.
        String country = Locale.getDefault().getCountry();
        List<CountryEntry> entries = loadCountryCodes(context);
        
        for (CountryEntry entry : entries) {
            if (entry.countryCode != null && entry.countryCode.equals(country)) {
                currentDialCode = entry.dialCode;
                return;
            }
        }
        
        // 默认使用中国区号
        currentDialCode = "+86";
    }
    
    /**
     * 设置当前拨号代码
     * 
     * @param dialCode 拨号代码
     */
    public static void setCurrentDialCode(String dialCode) {
        currentDialCode = dialCode;
    }
}
