package com.zaldavel.fineepublib;

import android.content.Context;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a sample book from the app's assets to a file, as the app does before opening it.
 */
final class SampleBooks {

    private SampleBooks() {
    }

    static String copy(String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getAssets().open("books/" + name)) {
            FileUtils.copyInputStreamToFile(in, file);
        }
        return file.getPath();
    }
}
