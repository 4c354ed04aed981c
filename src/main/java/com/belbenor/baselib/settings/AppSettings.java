/*
 * Keeps one app-wide settings object. It reads its toggles from the "setting_info" preference
 * group once, when the instance is first built, and exposes the version-check toggle.
 */
package com.belbenor.baselib.settings;

import com.pelnemex.common.storage.PreferenceStorage;

public class AppSettings {
    private boolean autoCheckVersion;
    private PreferenceStorage storage;

    public boolean getAutoCheckVersion() {
        return autoCheckVersion;
    }

    /**
     * The holder class delays building the instance, and so the preference read, until getInstance
     * first touches it; Java class initialization makes that creation happen only once.
     */
    private static class SettingsHolder {
        public static final AppSettings instance = new AppSettings();
    }

    public static AppSettings getInstance() {
        return SettingsHolder.instance;
    }

    private AppSettings() {
        storage = PreferenceStorage.getInstance();
        loadSettings();
    }

    private void loadSettings() {
        // the crash log toggle is read but its value is not kept
        storage.getBoolean("setting_info", "PostCrashLogToggle", true);
        // Defaults to true when the key was never stored.
        autoCheckVersion = storage.getBoolean("setting_info", "AutoCheckVersionToggle", true);
    }
}
