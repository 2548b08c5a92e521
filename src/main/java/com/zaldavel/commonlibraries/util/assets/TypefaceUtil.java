/*
 * Loads typefaces from the app's assets and keeps recent ones in an LRU cache keyed by asset path,
 * behind one lazily created shared instance. The font views pass a path straight to loadTypeface;
 * getRobotoTypeface and getKufiTypeface read the stored language but return the same asset in
 * every branch.
 */
package com.zaldavel.commonlibraries.util.assets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.LruCache;

import com.zaldavel.domain.preferences.PrefManagerSync;

public class TypefaceUtil {

    private static TypefaceUtil instance;

    LruCache<String, Typeface> cache;

    private TypefaceUtil() {
        // Capacity counts entries because sizeOf is not overridden; loading a fourth distinct path
        // evicts the least recently used one.
        cache = new LruCache<>(3);
    }

    public static TypefaceUtil getInstance() {
        if (instance == null) {
            instance = new TypefaceUtil();
        }
        return instance;
    }

    public Typeface getRobotoTypeface(Context context) {
        switch (PrefManagerSync.getInstance(context).getLanguage()) {
            case "en":
                return loadTypeface(context, "uifonts/Roboto-Regular.ttf");
            case "ar":
                return loadTypeface(context, "uifonts/Roboto-Regular.ttf");
            case "fa":
                return loadTypeface(context, "uifonts/Roboto-Regular.ttf");
            default:
                return loadTypeface(context, "uifonts/Roboto-Regular.ttf");
        }
    }

    public Typeface getKufiTypeface(Context context) {
        switch (PrefManagerSync.getInstance(context).getLanguage()) {
            case "en":
                return loadTypeface(context, "uifonts/DroidKufi.ttf");
            case "ar":
                return loadTypeface(context, "uifonts/DroidKufi.ttf");
            case "fa":
                return loadTypeface(context, "uifonts/DroidKufi.ttf");
            default:
                return loadTypeface(context, "uifonts/DroidKufi.ttf");
        }
    }

    public Typeface loadTypeface(final Context context, final String assetPath) {

        if (cache.get(assetPath) != null) {

            // A hit returns the cached object, so one path maps to one Typeface instance while it
            // stays cached.
            return cache.get(assetPath);
        } else {

            final Typeface typeface = Typeface.createFromAsset(
                    context.getAssets(),
                    assetPath);

            // Only non-null results are stored, so a failed load is tried again on the next call.
            if (typeface != null) {
                cache.put(assetPath, typeface);
            }

            return typeface;
        }
    }
}
