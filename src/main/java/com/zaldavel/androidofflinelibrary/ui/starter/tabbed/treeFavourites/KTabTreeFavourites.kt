/*
 * Shows the tree bookmarks tab as the view side of KTabTreePresenter. onViewCreated only prepares
 * the RecyclerView. Loading starts when setUserVisibleHint reports the tab visible: the presenter
 * fetches the bookmarks and calls showBookmarks back, which attaches a fresh KTabTreeAdapter or
 * shows the no_fav_list message.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.treeFavourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.layoutsmanager.VerticalSpaceItemDecoration
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.models.TreeBookmark
import com.zaldavel.papyrus.fanoos.alborhans.R

class KTabTreeFavourites :
    BaseFragment<KTabTreePresenter.KTabTreView, KTabTreePresenter>(),
    KTabTreePresenter.KTabTreView {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tree_bookmark, container, false)
    }

    override fun createPresenter(): KTabTreePresenter {
        return KTabTreePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fixed size tells the RecyclerView that its own size does not depend on the adapter's
        // content, so adding or removing rows need not resize it.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)

        // Adds space of standard_padding, read as pixels, between rows.
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(
                VerticalSpaceItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.standard_padding)
                )
            )
    }

    /**
     * Each non-empty result attaches a new adapter built on the given list. An empty result shows
     * the no_fav_list message and takes the adapter away, so no earlier rows stay.
     */
    override fun showBookmarks(bookmarks: List<TreeBookmark>) {
        if (bookmarks.isNotEmpty()) {
            requireView().findViewById<TextViewNormal>(R.id.no_fav_list)
                .visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
                KTabTreeAdapter(bookmarks)
        } else {
            requireView().findViewById<TextViewNormal>(R.id.no_fav_list)
                .visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = null
        }
    }

    /**
     * The bookmarks are reloaded each time the tab turns visible, so changes made elsewhere show
     * on return. showBookmarks uses requireView, so the view has to exist when the result comes
     * back.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter.loadBookmarks()
        }
    }
}
