/*
 * Shows the tafsir bookmarks without a working presenter: the fragment reads
 * DataRepositoryImplForBookmark itself. Bookmarks load once the view is created and again on every
 * resume, so returning to the screen picks up changes. Each load registers its subscription with
 * addSubscription from BaseFragment. On a result, it either attaches a fresh TafsirBookmarkAdapter
 * or shows the no_fav_list message.
 */
package com.zaldavel.androidofflinelibrary.ui.tafsir

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.mosby.mvp.MvpView
import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.EmptyPresenter
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.DataRepositoryImplForBookmark
import com.zaldavel.papyrus.fanoos.alborhans.R

class TafsirBookmarkFragment : BaseFragment<MvpView, EmptyPresenter>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_tafsir_bookmark, container, false)
    }

    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        loadBookmarks()
    }

    override fun onResume() {
        super.onResume()
        loadBookmarks()
    }

    /**
     * No schedulers are set here, so the callback runs on whatever thread observeBookmarkRejals
     * delivers on. Because the callback changes views, that must be the main thread.
     */
    private fun loadBookmarks() {
        val dataRepository = DataRepositoryImplForBookmark.getInstance()
        addSubscription(
            dataRepository.observeBookmarkRejals()
                .subscribe { bookmarks ->
                    if (bookmarks.isNotEmpty()) {
                        requireView().findViewById<TextViewNormal>(R.id.no_fav_list)
                            .visibility = View.GONE
                        // The recycler view is made visible again, as an earlier empty result may
                        // have hidden it.
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
                            TafsirBookmarkAdapter(bookmarks)
                    } else {
                        // An empty result hides the recycler view but leaves its old adapter
                        // attached, so earlier rows stay out of sight rather than being cleared.
                        requireView().findViewById<TextViewNormal>(R.id.no_fav_list)
                            .visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                            View.GONE
                    }
                }
        )
    }
}
