package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system screen brightness settings.
 */
public class BrightnessHandler {

    /**
     * A missing setting reads as manual.
     */
    public static boolean isAutoBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * The system level 0..255 as 0..1; for example, 255 gives 1.0. A missing setting gives full
     * brightness.
     */
    public static float getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
    }
}
