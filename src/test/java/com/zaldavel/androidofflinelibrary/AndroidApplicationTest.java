/*
 * Checks what the application's onCreate does at start. It stores version 156 for both the book
 * list and REJAL databases and hands itself to DBFlow. It deletes a database file only when its
 * stored version differs. It also applies the language preference to both the default locale and
 * the resource locale. Calling onCreate again repeats the start on the same files and preferences.
 */
package com.zaldavel.androidofflinelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.zaldavel.domain.preferences.PrefManagerSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationTest extends AppTestCase {

    private final AndroidApplication app = (AndroidApplication) RuntimeEnvironment.getApplication();

    /**
     * Creates an empty file where the named database would live. The databases folder may not
     * exist yet, and a file left from an earlier call also passes.
     */
    private File marker(String name) throws Exception {
        File file = app.getDatabasePath(name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile() || file.exists());
        return file;
    }

    @Test
    public void startStoresVersionAndInitialisesDbFlow() {
        PrefManagerSync prefs = PrefManagerSync.getInstance(app);
        assertEquals(156, prefs.getBookListDatabaseVersion());
        assertEquals(156, prefs.getRejalDatabaseVersion());
        assertSame(app, FlowManager.getContext());
    }

    @Test
    public void databasesAreResetOnlyWhenTheirStoredVersionDiffers() throws Exception {
        File bookList = marker("temp-book_list.db");
        File rejal = marker("temp-REJAL.db");
        app.onCreate();
        assertTrue(bookList.exists());
        assertTrue(rejal.exists());

        // Only the book list's stored version now differs from 156, so the next start deletes that
        // file, leaves the other one and stores 156 again.
        PrefManagerSync.getInstance(app).setBookListDatabaseVersion(155);
        app.onCreate();
        assertFalse(bookList.exists());
        assertTrue(rejal.exists());
        assertEquals(156, PrefManagerSync.getInstance(app).getBookListDatabaseVersion());
    }

    @Test
    public void languagePreferenceSetsTheAppLocale() {
        PrefManagerSync.getInstance(app).setLanguage("ar");
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
    }
}
