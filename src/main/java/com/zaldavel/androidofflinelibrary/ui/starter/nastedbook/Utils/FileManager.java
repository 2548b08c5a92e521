/*
 * Owns the app's on-device book and cover folders and fills them from bundled assets when the
 * installed version code is higher than the one held in preferences. Callers construct it to
 * create the folders, call updateBooks and updateCovers to refresh them, then map stored names to
 * full paths, cover bytes or cover URIs. Each refresh deletes the folder first and copies the
 * asset folder of the same name only into a newly made directory.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.preferences.PreferencesManager;
import com.zaldavel.androidofflinelibrary.util.FileAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class FileManager {

    public String booksDir;
    public String rootDir;
    public String coversDir;

    /**
     * The storage path from SDUtil is only checked for null; the folders are then placed under the
     * app's external files directory, as rootDir/books and rootDir/covers.
     */
    public FileManager(Context context) {
        rootDir = SDUtil.getStoragePath(context);
        if (rootDir == null)
            throw new RuntimeException("WE CAN NOT COPY FILE TO YOUR PHONE");
        rootDir = context.getExternalFilesDir(null).getAbsolutePath();
        booksDir = rootDir + "/books";
        coversDir = rootDir + "/covers";

        new File(rootDir).mkdirs();
        new File(booksDir).mkdirs();
        new File(coversDir).mkdirs();
    }

    /**
     * Copies the top-level files of one asset folder; the first failed file stops the copy, and
     * files already written stay in place.
     */
    private void copyAssets(Context context, String fromPath, String destDir) {
        String TAG = "FileManager";
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(fromPath);
        } catch (IOException e) {
            Log.e(TAG, "Failed to get asset file list: " + fromPath, e);
        }

        // mkdirs returns false when the directory already exists, so files are copied only into a
        // freshly created directory. resetDirectory deletes the old one beforehand.
        if (!new File(destDir).mkdirs()) {
            return;
        }
        if (files != null)
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(fromPath + "/" + filename);
                    File outFile = new File(destDir, filename);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to copy asset file: " + filename, e);
                    IOUtils.closeQuietly(in, out);
                    return;
                }
            }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void copyBooks(Context context) {
        copyAssets(context, "books", booksDir);
    }

    private void copyCovers(Context context) {
        copyAssets(context, "covers", coversDir);
    }

    /**
     * Returns true when the folder is absent, so a first install still gets its copy; false only
     * if deletion fails.
     */
    private boolean resetDirectory(String dir) {
        boolean result = true;
        if (FileAction.exists(dir)) {
            result = FileAction.deleteRecursive(dir);
        }
        return result;
    }

    public void updateBooks(Context context) {
        // Short-circuit order matters: the folder is deleted only when an update is due, and
        // assets are copied only after the delete succeeded.
        if (isUpdateNeeded(context) && resetDirectory(booksDir)) {
            copyBooks(context);
        }
    }

    public void updateCovers(Context context) {
        if (isUpdateNeeded(context) && resetDirectory(coversDir)) {
            copyCovers(context);
        }
    }

    public int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    public String resolveBookPath(String epubName) {
        // A name such as a.epub becomes booksDir/a.epub; a value already containing booksDir is
        // returned as is, so calling this twice does not double the prefix.
        if (!epubName.contains(booksDir))
            return booksDir + "/" + epubName;
        return epubName;
    }

    /**
     * Unlike resolveBookPath, every name is prefixed without checking.
     */
    public String[] resolveBookPaths(String[] epubNames) {
        String[] paths = new String[epubNames.length];
        for (int i = 0; i < epubNames.length; i++) {
            paths[i] = booksDir + "/" + epubNames[i];
        }
        return paths;
    }

    /**
     * A missing or unreadable cover gives a zero-length array rather than an exception.
     */
    public byte[] readCoverBytes(String coverName) {
        final File file = new File(coversDir + "/" + coverName);
        byte[] result = new byte[0];
        try {
            result = FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public Uri getCoverUri(String coverName) {
        return Uri.fromFile(new File(coversDir + "/" + coverName));
    }

    /**
     * Version code 5 against a saved 4 needs an update; an equal or lower code does not.
     */
    public boolean isUpdateNeeded(Context context) {
        PreferencesManager manager = new PreferencesManager(context);
        int savedVersion = manager.getSavedVersion();
        return getVersionCode(context) > savedVersion;
    }
}
