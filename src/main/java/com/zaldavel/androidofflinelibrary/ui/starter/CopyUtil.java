package com.zaldavel.androidofflinelibrary.ui.starter;

import android.content.Context;
import android.util.Log;

import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Installs the bundled content: the books and covers asset folders, then any zip archive among
 * the copied books.
 */
public class CopyUtil {

    private static final String TAG = "CopyUtil";

    /**
     * Replaces the books and covers directories with the asset folders of the same names.
     */
    public static void copyAssetFolder(Context context, FileManager fileManager) {
        fileManager.updateBooks(context);
        fileManager.updateCovers(context);
    }

    /**
     * Unpacks every ".zip" file in the books directory into that directory and then deletes the
     * archive. Run after copyAssetFolder.
     */
    public static void extractZipFile(Context context, FileManager fileManager) {
        File[] files = new File(fileManager.booksDir).listFiles();
        if (files == null)
            return;

        for (File file : files) {
            if (!file.getName().toLowerCase().endsWith(".zip"))
                continue;
            try {
                unzip(file, new File(fileManager.booksDir));
                file.delete();
            } catch (IOException e) {
                Log.e(TAG, "Failed to extract " + file, e);
            }
        }
    }

    private static void unzip(File zipFile, File destDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    IOUtils.copy(zip, out);
                }
            }
        }
    }
}
