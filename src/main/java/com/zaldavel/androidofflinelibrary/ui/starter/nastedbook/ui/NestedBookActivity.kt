/*
 * Home screen that lists book categories in a RecyclerView and hosts buttons for the about
 * screens, app sharing and a drawer with a language item. onCreate first checks for a storage path
 * and closes the activity if there is none. It then either copies bundled content on a background
 * thread or loads the list at once. The copy thread posts message 1 to NestedBookHandler, which is
 * built with this activity. onCopyComplete handles that message: it saves the version code,
 * dismisses the progress dialog and loads the list. The language dialog's buttons call back into
 * onClick, which changes the language and recreates the activity.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zaldavel.androidofflinelibrary.ui.about.AboutActivity
import com.zaldavel.androidofflinelibrary.ui.about.AboutDeveloperActivity
import com.hannesdorfmann.mosby.mvp.MvpView
import com.zaldavel.androidofflinelibrary.ui.base.BaseActivity
import com.zaldavel.androidofflinelibrary.ui.starter.CopyUtil
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.SDUtil
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.handlers.NestedBookHandler
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.preferences.PreferencesManager
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.adapters.NestedBookAdapter
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.layoutsmanager.VerticalSpaceItemDecoration
import com.zaldavel.androidofflinelibrary.util.KillNotificationService
import com.zaldavel.androidofflinelibrary.util.LanguageUtil
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.DataRepositoryImpl
import com.zaldavel.domain.entity.CategoryList
import com.zaldavel.domain.preferences.PrefManagerSync
import com.zaldavel.papyrus.fanoos.alborhans.R
import com.orhanobut.logger.Logger
import java.util.ArrayList

class NestedBookActivity : BaseActivity<MvpView, EmptyPresenter>(),
    NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    /**
     * Holds the list most recently read by loadBookList; it stays null until then.
     */
    private var categories: ArrayList<CategoryList>? = null
    private var recyclerView: RecyclerView? = null

    private var storagePath: String? = null
    private var fileManager: FileManager? = null
    private var preferencesManager: PreferencesManager? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Created in onCreate before any copy starts, because the copy thread force-unwraps it.
     */
    private var bookHandler: NestedBookHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nasted_book)
        //start service for kill notification
        startService(Intent(this, KillNotificationService::class.java))

        val aboutUs = findViewById<ImageButton>(R.id.aboutUs)
        aboutUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@NestedBookActivity, AboutActivity::class.java))
            }
        })

        val aboutDeveloper = findViewById<ImageButton>(R.id.you_or_us__icon)
        aboutDeveloper.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@NestedBookActivity, AboutDeveloperActivity::class.java))
            }
        })

        val shareButton = findViewById<ImageButton>(R.id.shareApp)
        shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareApp()
            }
        })

        val aboutUsText = findViewById<TextViewNormal>(R.id.area_button)
        aboutUsText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@NestedBookActivity, AboutActivity::class.java))
            }
        })

        val aboutDeveloperText = findViewById<TextViewNormal>(R.id.you_or_us)
        aboutDeveloperText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@NestedBookActivity, AboutDeveloperActivity::class.java))
            }
        })

        val shareText = findViewById<TextViewNormal>(R.id.shareApp2)
        shareText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareApp()
            }
        })

        // The drawer holds the language item; the button opens it.
        val drawer = findViewById<DrawerLayout>(R.id.home_drawer)
        findViewById<NavigationView>(R.id.main_navigation).setNavigationItemSelectedListener(this)
        findViewById<ImageButton>(R.id.open_drawer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                drawer.openDrawer(GravityCompat.START)
            }
        })

        // When no storage path is available the activity shows a toast and finishes. The return
        // skips the rest of setup, so recyclerView, bookHandler, preferencesManager and
        // fileManager stay null.
        storagePath = SDUtil.getStoragePath(applicationContext)

        if (storagePath == null) {
            Toast.makeText(this, "WE CAN NOT COPY FILE TO YOUR PHONE", Toast.LENGTH_LONG).show()
            finish()
            return
        } else {
            // For example "/storage/x" becomes "/storage/x/private".
            storagePath = "$storagePath/private"
        }

        recyclerView = findViewById(R.id.books_recycler)

        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        recyclerView!!.addItemDecoration(
                VerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.standard_padding)))
        // These three must exist before the branch below, because both the copy thread and
        // onCopyComplete force-unwrap them.
        bookHandler = NestedBookHandler(this)
        preferencesManager = PreferencesManager(this)
        fileManager = FileManager(this)

//copy content
        if (fileManager!!.isUpdateNeeded(this)) {
            copyContentInBackground()
        } else {
            loadBookList()
        }
    }

    /**
     * The dialog is shown on the main thread before the thread starts. It is dismissed in
     * onCopyComplete, or in onDestroy if the activity goes away first.
     */
    private fun copyContentInBackground() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setTitle(R.string.be_patient)
        progressDialog!!.setMessage(
                resources.getString(R.string.copy_new_content))
        progressDialog!!.show()

        // Runs in a fixed order: copy the asset folder, then extract the zip, then signal. The
        // message is sent only after both copy steps return.
        val copyThread = Thread(Runnable {
//            copy asset folder
            CopyUtil.copyAssetFolder(this@NestedBookActivity, fileManager!!)

//            extract zip file
            CopyUtil.extractZipFile(this@NestedBookActivity, fileManager!!)

//            send finish copy message
            bookHandler!!.sendMessage(bookHandler!!.obtainMessage(1))
        })

        copyThread.start()
    }

    /**
     * Only messages with what == 1 are handled; any other value is ignored. The version code is
     * saved only after a completed copy, and then the list is loaded.
     */
    fun onCopyComplete(msg: Message) {
        if (msg.what == 1) {
            preferencesManager!!.saveVersionCode(fileManager!!.getVersionCode(this))
            progressDialog!!.dismiss()

//            load books
            loadBookList()
        }
    }

    /**
     * Reads the categories on the calling thread and replaces the adapter. A null list from the
     * repository would throw at the force-unwrap.
     */
    private fun loadBookList() {
        categories = DataRepositoryImpl.getInstance().getCategoryLists()

        val adapter = NestedBookAdapter(this, categories!!)
        recyclerView!!.setAdapter(adapter)
    }

    /**
     * Starts the about screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing copy of it in the task
     * is brought to the front and the activities above it are cleared.
     */
    fun showAboutUs(view: View) {
        val aboutUs = Intent(this, AboutActivity::class.java)
        aboutUs.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(aboutUs)
    }

    /**
     * Builds a plain-text share with a subject and a body laid out as "\n" + share + "\n\n" +
     * share_link + "\n\n", then shows a chooser. Any exception is caught and ignored, so a failure
     * shows nothing.
     */
    fun shareApp() {
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.setType("text/plain")
            share.putExtra(
                    Intent.EXTRA_SUBJECT,
                    resources.getString(R.string.share_text)
            )
            var body = "\n" + resources.getString(R.string.share) + "\n\n"
            body = body + resources.getString(R.string.share_link) + "\n\n"
            share.putExtra(Intent.EXTRA_TEXT, body)
            startActivity(
                    Intent.createChooser(
                            share, resources.getString(R.string.send_mail)
                    )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Dismisses any dialog that is still showing before the activity is destroyed, so it is not
     * left attached to the destroyed window.
     */
    override fun onDestroy() {
        dismissProgressDialog()
        super.onDestroy()
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing()) {
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Set each time the drawer's language item is chosen; onClick dismisses it.
     */
    private var languageDialog: Dialog? = null

    /**
     * Called by the four language dialog buttons. It dismisses the dialog, applies the chosen
     * language, logs the language now stored and recreates the activity so the change takes
     * effect. An unknown id changes nothing but still recreates.
     */
    override fun onClick(view: View) {
        if (languageDialog != null) {
            languageDialog!!.dismiss()
        }
        when (view.getId()) {
            R.id.lang_device -> LanguageUtil.setDefault(this)
            R.id.en_lang -> LanguageUtil.setEnglish(this)
            R.id.ar_lang -> LanguageUtil.setArabic(this)
            R.id.persian_lang -> LanguageUtil.setFarsi(this)
        }
        Logger.d("lang: %s", PrefManagerSync.getInstance(this)
            .getLanguage())
        recreate()
    }

    /**
     * The language item closes the drawer and opens the language dialog, whose buttons call
     * onClick.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any item other than the language item is left unhandled, and false is returned.
        if (item.itemId != R.id.nav_language)
            return false
        findViewById<DrawerLayout>(R.id.home_drawer).closeDrawer(GravityCompat.START)
        languageDialog = Dialog(this)
        languageDialog!!.setTitle(R.string.language)
        languageDialog!!.setContentView(R.layout.dialog_language)
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        for (id in intArrayOf(R.id.lang_device, R.id.en_lang, R.id.ar_lang, R.id.persian_lang))
            languageDialog!!.findViewById<View>(id).setOnClickListener(this)
        languageDialog!!.show()
        return true
    }
}
