/*
 * Loads sections from the shared repository and hands them to the attached view via showSections.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.databaseIndexs

import com.hannesdorfmann.mosby.mvp.MvpView
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter
import com.zaldavel.data.database.DataRepositoryImpl
import com.zaldavel.data.database.models.DBSection
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class KTabDatabaseIndexesPresenter : BasePresenter<KTabDatabaseIndexesPresenter.KTabDBIndexView>() {

    /**
     * The query runs on the IO scheduler and delivers on the main thread. When no view is
     * attached, view?. drops the result.
     */
    fun loadSections() {
        DataRepositoryImpl.getInstance().observeSections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sections -> view?.showSections(sections) })
    }

    interface KTabDBIndexView : MvpView {
        fun showSections(sections: List<DBSection>)
    }

}
