package com.zaldavel.androidofflinelibrary.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the crash log that CrashReporterActivity attaches to its mail.
 */
public class Utils {

    /**
     * Writes a zip at zipPath, creating its directory, with one entry "crash.txt" holding the text
     * (empty for null). Returns false when the zip could not be written.
     */
    public static boolean writeLogZip(String text, String zipPath) {
        File zipFile = new File(zipPath);
        zipFile.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry("crash.txt"));
            if (text != null)
                zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
