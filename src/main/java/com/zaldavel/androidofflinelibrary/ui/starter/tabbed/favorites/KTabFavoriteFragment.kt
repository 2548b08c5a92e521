/*
 * A fragment for the favourites tab that shows stored bookmarks or a no_bookmark label. Loading
 * starts either when the tab becomes visible or when the fragment resumes. The isLoading flag lets
 * only one load run at a time, and showBookmarks clears that flag when results arrive. A progress
 * dialog is created on first use and reused afterwards.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.favorites

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldavel.androidofflinelibrary.R as LibR
import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.layoutsmanager.VerticalSpaceItemDecoration
import com.zaldavel.commonlibraries.views.TextViewNormal
import com.zaldavel.data.database.models.Bookmark
import com.zaldavel.papyrus.fanoos.alborhans.R

class KTabFavoriteFragment : BaseFragment<KTabFavoritePresenter.KTabFavoriteView,
        KTabFavoritePresenter>(), KTabFavoritePresenter.KTabFavoriteView {

    /**
     * Set before each presenter call and cleared in showBookmarks. This stops setUserVisibleHint
     * and onResume from starting two loads at once.
     */
    private var isLoading = false
    /**
     * Stays null until toggleProgress first runs, and the same instance is reused after that.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Creates the dialog on first use, then shows it or dismisses it according to show.
     */
    private fun toggleProgress(show: Boolean) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(requireContext())
            progressDialog?.setTitle(R.string.be_patient)
            progressDialog?.setMessage(resources.getString(R.string.be_patient))
        }
        if (show) {
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
        }
    }

    override fun createPresenter(): KTabFavoritePresenter {
        return KTabFavoritePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(LibR.id.recycler_view).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())

            addItemDecoration(VerticalSpaceItemDecoration(this@KTabFavoriteFragment.resources
                    .getDimensionPixelSize(R.dimen.standard_padding)))
        }
    }

    /**
     * Clears the loading flag so the next visibility change or resume can reload. A non-empty list
     * hides the label and installs a new FavouriteAdapter; an empty list shows the label.
     */
    override fun showBookmarks(bookmarks: List<Bookmark>) {
        toggleProgress(false)
        isLoading = false
        if (!bookmarks.isEmpty()) {
            view!!.findViewById<TextViewNormal>(LibR.id.no_bookmark)
                    .visibility = View.GONE
            val adapter = FavouriteAdapter(bookmarks)
            view!!.findViewById<RecyclerView>(LibR.id.recycler_view).adapter = adapter
        } else {
            view!!.findViewById<TextViewNormal>(LibR.id.no_bookmark)
                    .visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorite_tab, container, false)
    }

    /**
     * Starts a load when the tab becomes visible, unless a load is already pending.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isLoading) {
            isLoading = true
            presenter.loadBookmarks()
        }
    }

    /**
     * Reloads on each resume, so bookmarks changed elsewhere appear, subject to the same
     * pending-load guard.
     */
    override fun onResume() {
        super.onResume()
        if (!isLoading) {
            isLoading = true
            presenter.loadBookmarks()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
