package com.zaldavel.androidofflinelibrary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps the app's static singletons between tests, while each test gets a new
 * application and new files. Clearing them after each test, Glide's with its threads, caches and
 * pools included, lets the next application start as a fresh process would.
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
        Glide.tearDown();
        Locale.setDefault(START_LOCALE);
    }

    /**
     * Runs the main looper until the condition holds, giving the rx work on other threads up to
     * ten seconds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Copies a sample book from the app's assets to the folder the home copies books to, and gives
     * its path.
     */
    protected static String sampleBook(String name) throws IOException {
        File file = new File(new FileManager(RuntimeEnvironment.getApplication()).booksDir, name);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("books/" + name)) {
            FileUtils.copyInputStreamToFile(in, file);
        }
        return file.getPath();
    }
}
