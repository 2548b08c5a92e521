/*
 * A RecyclerView adapter over a fixed list of sections. Each row shows a book name and a section
 * name. A tap on the row, or on its open_section button, goes to the same click handler. That
 * handler opens the section's book at the section URI, or shows a short toast when the book file
 * is not on disk.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.databaseIndexs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zaldavel.androidofflinelibrary.R as LibR
import com.zaldavel.androidofflinelibrary.ui.epub.EpubHelper
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.Utils.FileManager
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.models.DBSection
import com.zaldavel.papyrus.fanoos.alborhans.R
import java.io.File

class KTabDatabaseIndexesAdapter(private val sections: List<DBSection>) :
        RecyclerView.Adapter<KTabDatabaseIndexesAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(sections[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_db_section,
                parent, false)
        return ItemViewHolder(view)
    }

    /**
     * A single listener instance serves both the whole row and its button, so the two targets
     * behave the same.
     */
    inner class ItemViewHolder(item: View) : RecyclerView.ViewHolder(item), View.OnClickListener {

        override fun onClick(v: View?) {
            // FileManager turns the stored file name into a full path, and adapterPosition selects
            // the section for the tapped row.
            val bookPath = FileManager(v?.context).resolveBookPath(sections[adapterPosition].bookFileName)
            // The file is checked on disk before opening, so a missing book leads to the no_book
            // toast rather than an open attempt.
            if (File(bookPath).exists()) {
                EpubHelper.openBookAtLastPage(v?.context, bookPath, sections[adapterPosition].sectionUri)
            } else {
                Toast.makeText(v?.context, R.string.no_book, Toast.LENGTH_SHORT).show()
            }
        }

        init {
            item.setOnClickListener(this)
            // The safe call covers layouts without the button, in which case only the row reacts
            // to taps.
            item.findViewById<ImageButton>(LibR.id.open_section)?.setOnClickListener(this)
        }

        fun bind(section: DBSection) {
            itemView.findViewById<TextViewNormal>(LibR.id.bookmark_book).text = section.bookName
            itemView.findViewById<TextViewNormal>(LibR.id.bookmark_label).text = section.sectionName
        }

    }

}
