/*
 * Static helpers over java.io.File for checking, listing and recursively deleting paths; every
 * call builds a new File from the path string, so nothing is kept between calls. deleteRecursive
 * lists with hidden names included, so dot-files inside a directory are removed along with the
 * rest before the directory itself.
 */
package com.zaldavel.androidofflinelibrary.util;

import java.io.File;
import java.io.FilenameFilter;

public class FileAction {

    public static boolean isFile(String filePath) {
        return newFile(filePath).isFile();
    }

    public static boolean isDirectory(String filePath) {
        return newFile(filePath).isDirectory();
    }

    private static File newFile(String filePath) {
        return new File(filePath);
    }

    /**
     * Returns only the outcome of the last delete; a path that is missing, or not both readable
     * and writable, returns false and nothing is touched.
     */
    public static boolean deleteRecursive(String filePath) {
        if (isFile(filePath) && isReadable(filePath) && isWritable(filePath))
            return (newFile(filePath).delete());

        if (isDirectory(filePath) && isReadable(filePath) && isWritable(filePath)) {
            String[] filesList =
                    FileAction.listNames(filePath, true);
            // Children must go first because File.delete fails on a non-empty directory.
            if (filesList.length == 0) {
                return (newFile(filePath).delete());
            } else if (filesList.length > 0) {
                for (int i = 0; i < filesList.length; i++) {
                    String newFilePath = filePath + File.separatorChar + filesList[i];
                    if (isDirectory(newFilePath)) {
                        // The result is ignored; anything left inside makes the final delete of
                        // this directory return false.
                        deleteRecursive(newFilePath);
                    } else if (isFile(newFilePath)) {
                        newFile(newFilePath).delete();
                    }
                }
            }
            return (newFile(filePath).delete());
        }

        return false;
    }

    public static String[] listNames(String dirPath, boolean acceptHiddenFiles) {
        if (acceptHiddenFiles) {
            return newFile(dirPath).list();
        } else {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // Example: ".nomedia" is dropped and "a.txt" is kept; names come back without
                    // the directory prefix.
                    return (!name.startsWith("."));
                }
            };
            return newFile(dirPath).list(filter);
        }
    }

    public static boolean exists(String filePath) {
        return (new File(filePath).exists());
    }

    public static boolean isReadable(String filePath) {
        return (newFile(filePath).canRead());
    }

    public static boolean isWritable(String filePath) {
        return (newFile(filePath).canWrite());
    }
}
