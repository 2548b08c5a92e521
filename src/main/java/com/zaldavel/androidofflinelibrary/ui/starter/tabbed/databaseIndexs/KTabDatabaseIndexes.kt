/*
 * A fragment that lists the stored database sections in a vertical list. Once its view exists it
 * sets up the list and asks its presenter to load sections. The presenter later calls showSections
 * on the main thread, which puts the results into a new adapter. onCreateView inflates the layout
 * that holds the recycler_view used by both steps.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.databaseIndexs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldavel.androidofflinelibrary.R as LibR
import com.zaldavel.androidofflinelibrary.ui.base.BaseFragment
import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.layoutsmanager.VerticalSpaceItemDecoration
import com.zaldavel.data.database.models.DBSection
import com.zaldavel.papyrus.fanoos.alborhans.R
import com.orhanobut.logger.Logger

class KTabDatabaseIndexes : BaseFragment<KTabDatabaseIndexesPresenter.KTabDBIndexView,
        KTabDatabaseIndexesPresenter>(), KTabDatabaseIndexesPresenter.KTabDBIndexView {

    override fun createPresenter(): KTabDatabaseIndexesPresenter {
        return KTabDatabaseIndexesPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list is set up before loading starts, so the list is ready when showSections
        // arrives.
        view.findViewById<RecyclerView>(LibR.id.recycler_view).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            // The padding dimension gives the vertical gap that the decoration adds between rows.
            addItemDecoration(VerticalSpaceItemDecoration(this@KTabDatabaseIndexes.resources
                    .getDimensionPixelSize(R.dimen.standard_padding)))
        }

        presenter.loadSections()
    }

    override fun showSections(sections: List<DBSection>) {
        Logger.d("sections: ${sections.size}")
        // Each delivery builds a fresh adapter and replaces any earlier one, so nothing is merged
        // between loads.
        val adapter = KTabDatabaseIndexesAdapter(sections)
        view!!.findViewById<RecyclerView>(LibR.id.recycler_view).adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_db_index, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
