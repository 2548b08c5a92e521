package com.zaldavel.fineepublib.epubviewer;

import android.content.Context;
import android.widget.Toast;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public final class Utility {

    private Utility() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads a text file of the app's assets, such as the reader script.
     */
    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return IOUtils.toString(in, "UTF-8");
        }
    }
}
