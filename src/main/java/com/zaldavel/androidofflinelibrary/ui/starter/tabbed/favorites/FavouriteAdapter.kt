/*
 * A RecyclerView adapter for bookmarks that supports opening and deleting them. A tap on a row
 * opens its book at the stored nav index. A tap on the row's delete_favourite button deletes the
 * bookmark through the repository. When that deletion finishes, the bookmark is removed from the
 * adapter's own list and the row removal is animated.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.favorites

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.zaldavel.androidofflinelibrary.R as LibR
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.DataRepositoryImpl
import com.zaldavel.data.database.models.Bookmark
import com.zaldavel.papyrus.fanoos.alborhans.R
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FavouriteAdapter(bookmarks: List<Bookmark>) :

        RecyclerView.Adapter<FavouriteAdapter.ItemViewHolder>() {

    // deleted bookmarks are removed from this list
    var bookmarks: MutableList<Bookmark> = bookmarks as MutableList<Bookmark>
        /**
         * The constructor list is cast rather than copied, so a removal here also changes the list
         * the caller passed in.
         */
        private set

    override fun getItemCount(): Int {
        return bookmarks.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(bookmarks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_favourite_list, parent, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(item: View) : RecyclerView.ViewHolder(item),

            View.OnClickListener {

        override fun onClick(v: View?) {
            // A row already removed has no position: its taps are ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // The view id tells the two click targets apart, since one listener serves both.
            if (v?.id == R.id.delete_favourite) {
                val bookmark = bookmarks[adapterPosition]
                // The bookmark object is captured now, because adapterPosition may point at a
                // different row once the deletion completes.
                DataRepositoryImpl.getInstance().observeDeleteBookmark(bookmark)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Looked up again, as rows may have moved or gone meanwhile.
                            val position = bookmarks.indexOf(bookmark)
                            if (position >= 0) {
                                bookmarks.removeAt(position)
                                notifyItemRemoved(position)
                            }
                        }, { error -> Log.e("FavouriteAdapter", error.localizedMessage) })
            } else {
                // The file name is resolved to a full path, and the book opens at the bookmark's
                // navIndex.
                val bookPath = FileManager(v?.context).resolveBookPath(bookmarks[adapterPosition].fileName)
                EpubHelper.openBookAtNavPoint(v?.context, bookPath, bookmarks[adapterPosition].navIndex)
            }
        }

        init {
            item.setOnClickListener(this)
            item.findViewById<ImageButton>(LibR.id.delete_favourite)?.setOnClickListener(this)
        }

        fun bind(bookmark: Bookmark) {
            // An empty firstWord shows only the book name. Otherwise both are joined, for example
            // "Book / word".
            if (bookmark.firstWord == "") {
                itemView.findViewById<TextViewNormal>(LibR.id.favourite_text).text =
                        bookmark.bookName
            } else {
                itemView.findViewById<TextViewNormal>(LibR.id.favourite_text).text =
                        bookmark.bookName + " / " + bookmark.firstWord
            }
            // navIndex is displayed one higher than stored, so navIndex 0 shows as "1".
            itemView.findViewById<TextViewNormal>(LibR.id.favourite_page_number).text = (bookmark.navIndex + 1).toString()
        }

    }

}
