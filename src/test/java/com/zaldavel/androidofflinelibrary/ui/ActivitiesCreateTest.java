/*
 * Smoke-tests every activity declared in the manifest. Each one is built with a single shared
 * intent that carries every extra any of them reads. Each is then run through setup, so an
 * exception from any of them fails the test.
 */
package com.zaldavel.androidofflinelibrary.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.zaldavel.androidofflinelibrary.AppTestCase;
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder;
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;
import com.zaldavel.domain.entity.CatBook;
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Every activity of the manifest is created from an intent with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesCreateTest extends AppTestCase {

    @Test
    public void everyActivityOfTheManifestIsCreated() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Where the home copies the books: ChapterOnly lists quran.epub from there.
        String book = sampleBook("quran.epub");
        // The reader holds the open book for its side screens.
        BookHolder.getInstance().setBook(new JSBook(book));
        // An empty list for activities that read book_list.
        ArrayList<CatBook> books = new ArrayList<>();

        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Fails if fewer than 16 activities come back, so an empty or lost manifest cannot pass
        // through an empty loop.
        assertTrue(activities.length >= 16);
        for (ActivityInfo info : activities) {
            // The same book path goes under both address keys. The crash extra has the form an
            // uncaught-exception report begins with.
            Intent intent = new Intent(app, Class.forName(info.name))
                    .putExtra("book_address", book)
                    .putExtra("nav_point", 0)
                    .putExtra("last_page", 0)
                    .putExtra("extra_book_address", book)
                    .putExtra("EXTRA_REJAL_LINK_TAG", "2")
                    .putExtra("crash", "java.lang.RuntimeException: test")
                    .putExtra("cat_name", "Category A")
                    .putParcelableArrayListExtra("book_list", books);
            // setup takes the activity through create, start, post-create and resume, and makes it
            // visible. An activity that throws along the way fails the test.
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
        }
    }
}
