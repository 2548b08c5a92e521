package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Remembers the app version whose bundled content was last copied to storage.
 */
public class PreferencesManager {

    private static final String VERSION_CODE = "version_code";

    private SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 0 until a copy has finished, so any installed version counts as newer.
     */
    public int getSavedVersion() {
        return preferences.getInt(VERSION_CODE, 0);
    }

    public void saveVersionCode(int versionCode) {
        preferences.edit().putInt(VERSION_CODE, versionCode).apply();
    }
}
