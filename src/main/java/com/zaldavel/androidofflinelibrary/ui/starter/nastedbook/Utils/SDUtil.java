package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils;

import android.content.Context;

import java.io.File;

/**
 * Finds the storage the app copies its content and logs to.
 */
public class SDUtil {

    /**
     * The app's directory on external storage, or null while no external storage is available.
     */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
