/*
 * Exposes the theme and language settings from the app's default SharedPreferences as rx
 * Preference objects, through one lazily created shared instance. It uses the same keys and
 * defaults as PrefManagerSync, so a value set there is what these preferences return.
 */
package com.zaldavel.domain.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.zaldavel.domain.entity.ThemeType;

public class PrefManager {

    private static PrefManager instance = null;

    private RxSharedPreferences rxPreferences;
    private SharedPreferences preferences;

    public PrefManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.rxPreferences = RxSharedPreferences.create(preferences);
    }

    public static PrefManager getInstance(Context context){
        if (instance== null){
            instance = new PrefManager(context);
        }
        return instance;
    }


    public Preference<ThemeType> getThemePreference() {
        // Falls back to PrefDefaults.defaultTheme when nothing is stored under the key.
        return rxPreferences.getEnum("pref_theme", PrefDefaults.defaultTheme, ThemeType.class);
    }

    public Preference<String> getLanguagePreference() {
        return rxPreferences.getString("pref_language", "");
    }

}
