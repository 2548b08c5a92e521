package com.zaldavel.androidofflinelibrary;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Robolectric keeps the app's static singletons between tests, while each test gets a new
 * application and new files. Clearing them after each test lets the next application start as a
 * fresh process would.
 */
public abstract class AppTestCase {

    private static final Locale START_LOCALE = Locale.getDefault();

    private static final String[] SINGLETONS = {
            "com.zaldavel.domain.preferences.PrefManager",
            "com.zaldavel.domain.preferences.PrefManagerSync",
            "com.zaldavel.commonlibraries.util.assets.TypefaceUtil",
            "com.zaldavel.androidofflinelibrary.util.assets.AssetUtil",
            "com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder",
            "com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.EpubVerticalDelegate",
            "com.zaldavel.androidofflinelibrary.ui.search.holders.SearchResultHolder",
            "com.zaldavel.androidofflinelibrary.Audio.AudioConfig",
    };

    @After
    public void clearSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Locale.setDefault(START_LOCALE);
    }
}
