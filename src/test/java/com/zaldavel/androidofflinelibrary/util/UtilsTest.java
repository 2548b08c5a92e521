package com.zaldavel.androidofflinelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeLogZipZipsTheCrashTextOrReportsFailure() throws Exception {
        File zip = new File(folder.getRoot(), "private/log.zip");
        assertTrue(Utils.writeLogZip("java.lang.NullPointerException\n\tat Main", zip.getPath()));
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertEquals("java.lang.NullPointerException\n\tat Main", IOUtils.toString(
                    zipFile.getInputStream(zipFile.getEntry("crash.txt")), StandardCharsets.UTF_8));
        }

        File notADirectory = folder.newFile("private2");
        assertFalse(Utils.writeLogZip("crash", new File(notADirectory, "log.zip").getPath()));
    }
}
