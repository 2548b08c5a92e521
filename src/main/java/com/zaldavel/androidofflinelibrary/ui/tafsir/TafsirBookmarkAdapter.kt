/*
 * Lists tafsir bookmarks as BookmarkRejal rows in the item_tree_bookmark layout, each with its
 * book name and a label built from verse and surah. A row tap starts RejalViewerActivity with the
 * bookmark's link index. A tap on the delete button deletes the bookmark through
 * DataRepositoryImplForBookmark by its bookmarkId; once that completes on the main thread, the row
 * is dropped from the list and the RecyclerView is notified. The list passed in is the one edited
 * and the one getBookmarks returns.
 */
package com.zaldavel.androidofflinelibrary.ui.tafsir

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal.RejalViewerActivity
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.DataRepositoryImplForBookmark
import com.zaldavel.data.database.models.BookmarkRejal
import com.zaldavel.data.database.models.RejalLink
import com.zaldavel.papyrus.fanoos.alborhans.R
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TafsirBookmarkAdapter(
    bookmarks: List<BookmarkRejal>
) : RecyclerView.Adapter<TafsirBookmarkAdapter.ItemViewHolder>() {
    private val bookmarks: MutableList<BookmarkRejal>

    init {
        // Shares the given list instead of copying it
        this.bookmarks = bookmarks as MutableList<BookmarkRejal>
    }

    override fun getItemCount(): Int {
        return bookmarks.size
    }

    /**
     * Hands out the live list, so whoever changes it must notify the adapter.
     */
    fun getBookmarks(): MutableList<BookmarkRejal> {
        return bookmarks
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(bookmarks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Reuses the tree bookmark row, so the ids bookmark_book, bookmark_label and
        // delete_bookmark come from that layout.
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tree_bookmark, parent, false))
    }

    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this@ItemViewHolder)
            // The delete button is optional: without it, only row taps reach onClick.
            val deleteBookmark: ImageButton? = itemView.findViewById(R.id.delete_bookmark)
            deleteBookmark?.setOnClickListener(this@ItemViewHolder)
        }

        fun bind(bookmark: BookmarkRejal) {
            // For verse 5 of surah 2 the label reads "تفسير الآية 5 من سورة 2", as the values are
            // joined by plain string concatenation.
            val label = "تفسير الآية " + bookmark.verse + " من سورة " + bookmark.surah
            itemView.findViewById<TextViewNormal>(R.id.bookmark_book).text = bookmark.bookName
            itemView.findViewById<TextViewNormal>(R.id.bookmark_label).text = label
        }

        override fun onClick(v: View?) {
            val id = v?.id
            if (id != null && id == R.id.delete_bookmark) {
                // A row already removed has no position, so a second tap on it deletes nothing.
                if (adapterPosition == RecyclerView.NO_POSITION) return
                // Taken before the asynchronous delete, because adapterPosition may change before
                // the result arrives.
                val bookmark = bookmarks[adapterPosition]
                val dataRepository = DataRepositoryImplForBookmark.getInstance()
                // The delete goes by the rejal ID the bookmark holds rather than by the bookmark object.
                dataRepository.observeDeleteBookmarkRejal(bookmark.bookmarkId)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The row is found again by its bookmark, since this holder may show
                        // another row by now, and a second delete finds it gone. The list is
                        // shrunk before notifyItemRemoved so that the count matches the
                        // notification.
                        val position = bookmarks.indexOf(bookmark)
                        if (position != -1) {
                            bookmarks.removeAt(position)
                            notifyItemRemoved(position)
                        }
                    }) { throwable ->
                        Log.e(
                            "FavouriteAdapter",
                            throwable.localizedMessage
                        )
                    }
            } else {
                // A row tap builds an explicit intent for RejalViewerActivity from the clicked
                // view's context.
                val context: Context = v!!.context
                val intent: Intent = Intent(context, RejalViewerActivity::class.java)
                // The extra carries the link index plus one as text: index 0 is sent as "1".
                val link: RejalLink = bookmarks[adapterPosition].asRejalLink()
                intent.putExtra("EXTRA_REJAL_LINK_TAG", (link.index + 1).toString())
                v.context.startActivity(intent)
            }
        }
    }
}
