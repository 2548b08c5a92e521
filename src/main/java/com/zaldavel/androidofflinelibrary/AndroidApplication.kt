/*
 * Sets up process-wide services when the app starts, all inside onCreate. It installs a crash
 * handler that opens a crash report screen and ends the process, and a listener that reapplies the
 * locale when the language preference changes. It then starts push notifications, leak detection
 * and logging, and finally the DBFlow databases. Before DBFlow opens anything, the book_list and
 * REJAL database files are deleted whenever their stored version is not 156, so the deletions must
 * stay ahead of FlowManager.init.
 */
package com.zaldavel.androidofflinelibrary

import android.app.Application
import android.content.Intent
import android.os.Process
import android.util.Log
import com.zaldavel.androidofflinelibrary.ui.crash.CrashReporterActivity
import com.zaldavel.androidofflinelibrary.util.LanguageUtil
import com.zaldavel.domain.preferences.PrefManager
import com.zaldavel.domain.preferences.PrefManagerSync
import com.onesignal.OneSignal
import com.orhanobut.logger.LogLevel
import com.orhanobut.logger.Logger
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowLog
import com.raizlabs.android.dbflow.config.FlowManager
import com.squareup.leakcanary.LeakCanary
import rx.Subscription

class AndroidApplication : Application() {

    companion object

    private var subscription: Subscription? = null

    // Reapplies the app locale whenever the language preference changes
    private fun setLanguageListener() {
        // Drops any earlier subscription so that repeated calls leave one listener, not several.
        if (subscription != null && !subscription!!.isUnsubscribed)
            subscription!!.unsubscribe()

        subscription = PrefManager.getInstance(this).languagePreference.asObservable().subscribe({ lang ->
            LanguageUtil.setAppLocale(LanguageUtil.getLocale(lang))

            // Pushes the new locale into the application context, starting from the base context's
            // current configuration.
            LanguageUtil.applyConfiguration(this, baseContext.resources.configuration)

        }, { e ->

            Logger.e(e.message)

        })
    }

    override fun onCreate() {
        super.onCreate()
        // Any thread's uncaught exception lands here: the stack trace goes to the crash screen as
        // the "crash" extra, and FLAG_ACTIVITY_NEW_TASK is needed because this context is not an
        // activity.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            startActivity(Intent(this, CrashReporterActivity::class.java).putExtra("crash", Log.getStackTraceString(e)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Ends the process at once instead of passing the exception on to another handler.
            Process.killProcess(Process.myPid())
        }

        setLanguageListener()

        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()

        LeakCanary.install(this)
        // LogLevel.NONE silences Logger output, including the error that the language listener
        // logs.
        Logger.init().logLevel(LogLevel.NONE)

        // set data base version
        if (PrefManagerSync.getInstance(this).bookListDatabaseVersion != 156) {
            // The journal goes with the database so that a leftover journal is never matched
            // against a new file.
            this.getDatabasePath("book_list.db-journal").delete()
            this.getDatabasePath("book_list.db").delete()

            // The temp- copies and their journals are cleared under the same version check.
            this.getDatabasePath("temp-book_list.db-journal").delete()
            this.getDatabasePath("temp-book_list.db").delete()

            // The version is written only after the deletions, so for a stored 155 the files are
            // removed on one launch and kept on every later one.
            PrefManagerSync.getInstance(this).bookListDatabaseVersion = 156

        }

        // REJAL has its own stored version, so either database can be reset without the other.
        if (PrefManagerSync.getInstance(this).rejalDatabaseVersion != 156) {
            this.getDatabasePath("REJAL.db-journal").delete()
            this.getDatabasePath("REJAL.db").delete()

            this.getDatabasePath("temp-REJAL.db-journal").delete()
            this.getDatabasePath("temp-REJAL.db").delete()

            PrefManagerSync.getInstance(this).rejalDatabaseVersion = 156

        }

        // Runs after the deletions; openDatabasesOnInit opens every configured database right
        // here.
        FlowManager.init(FlowConfig.Builder(applicationContext)
            .openDatabasesOnInit(true)
            .build())
        // Only warnings and above from DBFlow are logged.
        FlowLog.setMinimumLoggingLevel(FlowLog.Level.W)
    }
}
