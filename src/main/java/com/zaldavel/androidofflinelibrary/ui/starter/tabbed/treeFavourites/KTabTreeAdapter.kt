/*
 * Lists tree bookmarks, one row per TreeBookmark with its book name and navigation label. Tapping
 * a row resolves the stored book path through FileManager and opens it with EpubHelper at the
 * bookmark's navPath. Tapping the row's delete button removes the bookmark through
 * DataRepositoryImpl; once that completes on the main thread, the row is dropped from the list and
 * the RecyclerView is notified. The list the adapter is built with is the one it edits and the one
 * getBookmarks hands out.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.treeFavourites

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.DataRepositoryImpl
import com.zaldavel.data.database.models.TreeBookmark
import com.zaldavel.papyrus.fanoos.alborhans.R
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class KTabTreeAdapter(
    bookmarks: List<TreeBookmark>
) : RecyclerView.Adapter<KTabTreeAdapter.ItemViewHolder>() {
    private val bookmarks: MutableList<TreeBookmark>

    init {
        // Shares the given list instead of copying it
        this.bookmarks = bookmarks as MutableList<TreeBookmark>
    }

    override fun getItemCount(): Int {
        return bookmarks.size
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it must notify the adapter
     * itself to keep getItemCount and the shown rows in step.
     */
    fun getBookmarks(): MutableList<TreeBookmark> {
        return bookmarks
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(bookmarks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tree_bookmark, parent, false))
    }

    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            // One listener serves both the whole row and the delete button, and onClick tells them
            // apart by view id. If the layout has no delete_bookmark view, only the row tap is
            // wired.
            itemView.setOnClickListener(this@ItemViewHolder)
            val deleteBookmark: ImageButton? = itemView.findViewById(R.id.delete_bookmark)
            deleteBookmark?.setOnClickListener(this@ItemViewHolder)
        }

        fun bind(bookmark: TreeBookmark) {
            itemView.findViewById<TextViewNormal>(R.id.bookmark_book).text = bookmark.bookName
            itemView.findViewById<TextViewNormal>(R.id.bookmark_label).text = bookmark.navLabel
        }

        override fun onClick(v: View?) {
            val id = v?.id
            // A row already removed has no position: its taps are ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (id != null && id == R.id.delete_bookmark) {
                val dataRepository = DataRepositoryImpl.getInstance()
                // The bookmark is taken now, before the asynchronous delete, because
                // adapterPosition may point at another row by the time the result arrives.
                val bookmark = bookmarks[adapterPosition]
                // A failed delete is only logged, and the row stays in the list.
                dataRepository.observeDeleteTreeBookmark(bookmark)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The bookmark is looked up again, as rows may have moved meanwhile. It is
                        // removed from the list before notifyItemRemoved so that the item count
                        // already matches the notification.
                        val position = bookmarks.indexOf(bookmark)
                        if (position >= 0) {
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
                // Any other tap, on the row itself, opens the bookmarked book at its saved place.
                val fileManager = FileManager(v?.context)
                val bookPath = fileManager.resolveBookPath(bookmarks[adapterPosition].bookPath)
                EpubHelper.openBookAtLastPage(v?.context, bookPath, bookmarks[adapterPosition].navPath)
            }
        }
    }
}
