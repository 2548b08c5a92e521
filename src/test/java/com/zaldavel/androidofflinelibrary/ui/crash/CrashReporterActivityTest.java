/*
 * Exercises the crash path end to end. crash feeds an exception to the default uncaught handler
 * for the main thread and returns the activity that handler starts. sendReport opens that activity
 * from the intent, clicks its send button and returns the mail intent wrapped in the chooser. The
 * tests check the crash text passed on, that the process is killed, and the zip written under the
 * external files folder.
 */
package com.zaldavel.androidofflinelibrary.ui.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.zaldavel.androidofflinelibrary.AppTestCase;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterActivityTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zip the report writes and attaches. Its parent folder, private, is what the third test
     * blocks.
     */
    private final File zip = new File(app.getExternalFilesDir(null), "private/log.zip");

    // What the VM does with an exception nothing catches on the main thread.
    private Intent crash() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                Looper.getMainLooper().getThread(), new IllegalStateException("book list broke"));
        return shadowOf(app).getNextStartedActivity();
    }

    // Opens the reporter as the crash does, clicks "Send report" and returns the mail it offers.
    private Intent sendReport() {
        CrashReporterActivity activity = Robolectric.buildActivity(CrashReporterActivity.class, crash()).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        return mail;
    }

    @Test
    public void uncaughtExceptionOpensTheReporterWithItsText() {
        Intent intent = crash();
        assertEquals(CrashReporterActivity.class.getName(), intent.getComponent().getClassName());
        // The crash extra starts with the exception's text and a newline, as a stack trace does.
        assertTrue(intent.getStringExtra("crash").startsWith("java.lang.IllegalStateException: book list broke\n"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void sendReportMailsAZipOfTheCrashText() throws Exception {
        Intent mail = sendReport();
        // The attachment is a file URI of the zip, which holds the crash text in an entry named
        // crash.txt.
        assertEquals("file://" + zip.getAbsolutePath(), mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(IOUtils.toString(zipFile.getInputStream(zipFile.getEntry("crash.txt")),
                    StandardCharsets.UTF_8).startsWith("java.lang.IllegalStateException: book list broke\n"));
        }
    }

    @Test
    public void sendReportMailsWithoutAttachmentWhenTheZipCannotBeWritten() throws Exception {
        // A plain file named private takes the folder's place, so the zip cannot be created and
        // the mail goes out without EXTRA_STREAM.
        assertTrue(zip.getParentFile().createNewFile());
        assertFalse(sendReport().hasExtra(Intent.EXTRA_STREAM));
    }
}
