/*
 * Maps language codes to Locale objects, stores the user's choice through PrefManagerSync, and
 * pushes a chosen locale into the JVM default and into resources. setAppLocale must run before
 * either apply method, since both do nothing while currentLocale is null, and each apply that does
 * run replaces overrideConfiguration.
 */
package com.zaldavel.androidofflinelibrary.util;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.zaldavel.domain.preferences.PrefManagerSync;
import com.orhanobut.logger.Logger;

import java.util.Locale;

public class LanguageUtil {

    private static Locale currentLocale = null;

    public static Configuration overrideConfiguration = null;


    /**
     * 获得系统首选语言
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale() {
        // From API 24 the first entry of the locale list is the preferred one; older releases
        // expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    /**
     * 获得设置的语言
     */
    public static Locale getLocale(String language) {
        if (language == null || TextUtils.isEmpty(language)) {
            return getSystemLocale();
        }
        switch (language) {
            // Any other code goes to new Locale, e.g. "fa" gives a locale with language fa and no
            // country.
            case "zh-rCN":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-rTW":
                return Locale.TRADITIONAL_CHINESE;
            default:
                return new Locale(language);
        }
    }


    public static void setArabic(Context context) {

        Logger.d("setArabic");

        PrefManagerSync.getInstance(context).setLanguage("ar");
    }

    public static void setDefault(Context context) {

        Logger.d("setDefault");

        PrefManagerSync.getInstance(context).setLanguage("");
    }

    public static void setEnglish(Context context) {

        Logger.d("setEnglish");

        PrefManagerSync.getInstance(context).setLanguage("en");
    }

    public static void setFarsi(Context context) {

        Logger.d("setFarsi");

        PrefManagerSync.getInstance(context).setLanguage("fa");
    }

    public static void setAppLocale(Locale appLocale) {
        LanguageUtil.currentLocale = appLocale;
        // Null clears currentLocale but leaves the JVM default as it was.
        if (appLocale != null) {
            Locale.setDefault(appLocale);
        }
    }

    public static void applyConfiguration(Application app, Configuration config) {

        if (currentLocale != null) {
            // Copy of the passed configuration, so only the locale differs; the base context's
            // resources are then updated in place.
            overrideConfiguration = new Configuration(config);
            overrideConfiguration.locale = currentLocale;
            Resources baseResources = app.getBaseContext().getResources();
            baseResources.updateConfiguration(overrideConfiguration, baseResources.getDisplayMetrics());
        }
    }

    public static void applyContextConfiguration(ContextThemeWrapper context) {
        // Below API 17 nothing is applied; applyOverrideConfiguration must be called before the
        // wrapper first reads its resources, so this belongs early in the context's setup.
        if ((currentLocale != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            overrideConfiguration = new Configuration();
            overrideConfiguration.setLocale(currentLocale);
            context.applyOverrideConfiguration(overrideConfiguration);
        }
    }
}
