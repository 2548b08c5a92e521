package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper
import com.zaldavel.androidofflinelibrary.ui.epub.epubslider.holders.BookHolder
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters.SidelongTocAdapter
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments.SidelongTocFragment
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager
import com.zaldavel.fineepublib.epubviewer.epub.Book
import com.zaldavel.fineepublib.epubviewer.epub.NavPoint
import com.zaldavel.fineepublib.epubviewer.jsepub.JSBook
import com.zaldavel.papyrus.fanoos.alborhans.R
import androidx.appcompat.widget.Toolbar

class ChapterOnly : AppCompatActivity(), SidelongTocAdapter.TocClickListener {
    private val epub_sidelong_toolbar get() = findViewById<Toolbar>(R.id.epub_sidelong_toolbar)
    // Up navigation behaves exactly like Back.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // Every table-of-contents entry opens the same bundled "quran.epub". The entry only picks the
    // content path to start from, with its #anchor, so point must not be null.
    override fun onTocClick(index: Int, point: NavPoint?) {
        val address = FileManager(this).resolveBookPath("quran.epub")
        val path = point!!.getContentPath()
        EpubHelper.openBookAtLastPage(this, address, Book.normalizeHref(path) + (path.fragment?.let { "#$it" } ?: ""))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chapter_only)

        epub_sidelong_toolbar.title = ""
        setSupportActionBar(epub_sidelong_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The list below shows the held book's chapters: those of quran.epub, which the picked
        // one opens.
        BookHolder.getInstance().setBook(JSBook(FileManager(this).resolveBookPath("quran.epub")))

        // replace() swaps out whatever is already in fragment_container, so a recreated activity
        // shows one table-of-contents list, not two.
        val fragment = SidelongTocFragment()
        fragment.setTocClickListener(this)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()

    }
}
