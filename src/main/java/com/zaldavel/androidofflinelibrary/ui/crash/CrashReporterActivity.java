/*
 * Shows the crash report screen. When its button is pressed, it zips the crash message into a log
 * file on app storage, hands an email draft to a chooser, then closes itself. onCreate must
 * succeed first, since it derives the zip path and reads the message from the launching intent's
 * crash extra.
 */
package com.zaldavel.androidofflinelibrary.ui.crash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.SDUtil;
import com.zaldavel.androidofflinelibrary.util.Utils;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class CrashReporterActivity extends Activity {

    private String crashMessage;
    private String logZipPath;
    private String logDirectory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_reporter);

        logDirectory = SDUtil.getStoragePath(this);

        if (logDirectory == null)
            throw new RuntimeException("WE CAN NOT COPY FILE TO YOUR PHONE");

        logDirectory += "/private";
        logZipPath = logDirectory + "/log.zip";

        crashMessage = getIntent().getExtras().getString("crash");
    }

    public void sendCrashReportButtonMethod(View v) {

        boolean logZipSuccess = Utils.writeLogZip(crashMessage, logZipPath);

        // send the zipped log through email
        Intent email = new Intent(Intent.ACTION_SEND);

        String recipient = "crash-reports@mail.example";
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " carsh & bug");
        email.putExtra(Intent.EXTRA_TEXT, "bug or crash description");

        // When the zip could not be written the email still goes out, just without the attachment.
        if (logZipSuccess)
            email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + logZipPath));

        startActivity(Intent.createChooser(email, "Send mail..."));
        finish();
    }
}
