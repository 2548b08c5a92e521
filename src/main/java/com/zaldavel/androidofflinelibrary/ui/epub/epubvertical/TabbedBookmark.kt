/*
 * Shows two bookmark tabs in a ViewPager: tafsir bookmarks first, then the Quran bookmarks of the
 * book passed in the "book_address" extra. Only the Quran bookmark fragment gets this activity as
 * its click listener. Picking one of those bookmarks ends the activity with RESULT_OK and an
 * Intent carrying its position. Deleting one runs the repository delete off the main thread and
 * shows a toast back on the main thread.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.EpubSidelongAdapter
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.SidelongBookmarkAdapter
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.SidelongBookmarkFragment
import com.zaldavel.androidofflinelibrary.ui.tafsir.TafsirBookmarkFragment
import com.zaldavel.data.database.DataRepositoryImpl
import com.zaldavel.data.database.models.Bookmark
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint
import com.zaldavel.papyrus.fanoos.alborhans.R
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class TabbedBookmark : AppCompatActivity(), SidelongBookmarkAdapter.BookmarkClickListener {

    private var bookAddress: String? = null
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val viewpager get() = findViewById<ViewPager>(R.id.viewpager)
    private val tabs get() = findViewById<TabLayout>(R.id.tabs)

    /**
     * All five extras are always written, so the caller can read every key; the fields that do not
     * apply get -1 or null. The result is set before finish() so that it reaches the caller.
     */
    private fun finishWithResult(type: SidelongResultType, tocIndex: Int, point: NavPoint?, bookmarkIndex: Int, percent: Float) {
        val resultIntent = Intent()
        resultIntent.putExtra("sidelong_result_type", type)
        resultIntent.putExtra("sidelong_toc", tocIndex)
        resultIntent.putExtra("sidelong_toc_nav", point)
        resultIntent.putExtra("sidelong_bookmark", bookmarkIndex)
        resultIntent.putExtra("sidelong_bookmark_percent", percent)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Assumes a non-null bookmark. Passing a toc index of -1 and a null nav point marks that no
     * table-of-contents entry was chosen, while navIndex and scrollPercent carry the bookmark's
     * place.
     */
    override fun onBookmarkSelect(bookmark: Bookmark?) {
        finishWithResult(SidelongResultType.Bookmark, -1, null, bookmark!!.navIndex, bookmark.scrollPercent)
    }

    override fun onBookmarkDelete(bookmark: Bookmark?) {
        deleteBookmark(bookmark)
    }

    /**
     * The delete is subscribed on the computation scheduler and observed on the main thread. The
     * toast is created inside call(), so it only appears when the observable emits.
     */
    private fun deleteBookmark(bookmark: Bookmark?) {
        DataRepositoryImpl.getInstance()
            .observeDeleteBookmark(bookmark)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Void> {
                override fun call(t: Void?) {
                    Toast.makeText(applicationContext, R.string.bookmark_deleted, Toast.LENGTH_SHORT).show()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tabbed_bookmark)

        toolbar.title = ""
        setSupportActionBar(toolbar)

        // Safe to force-unwrap here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        //Get intent extras
        // This may be null if the caller left the extra out. It must be read before setupPager,
        // which hands it to the Quran bookmark fragment.
        bookAddress = intent.getStringExtra("book_address")

        //init view pager adapter
        setupPager(this.viewpager)

        //    init tabs
        tabs.setupWithViewPager(viewpager)
    }

    /**
     * Tabs appear in the order the fragments are added: tafsir, then Quran. The Quran fragment is
     * built from bookAddress, which onCreate must read first.
     */
    private fun setupPager(viewPager: ViewPager) {
        val adapter = EpubSidelongAdapter(supportFragmentManager)

        adapter.addFragment(TafsirBookmarkFragment(), getString(R.string.bookmark_tafsir))

        val bookmarkFragment = SidelongBookmarkFragment.newInstance(bookAddress)
        bookmarkFragment.setBookmarkClickListener(this)

        adapter.addFragment(bookmarkFragment, getString(R.string.bookmark_quran))

        viewPager.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The home (up) item goes back, and then the call still falls through to the superclass,
        // whose result is returned.
        if (id == android.R.id.home) {
            super.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
