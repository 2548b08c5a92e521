/*
 * Stand-in for Mosby's MvpFragment (com.hannesdorfmann.mosby:mvp 2.0.1), whose served AAR is built on
 * the old support library. The same contract on androidx: the presenter that createPresenter()
 * returns (once per fragment) is attached to this fragment in onViewCreated and detached in
 * onDestroyView. MvpView and MvpPresenter are the real mvp-common 2.0.1 types.
 */
package com.hannesdorfmann.mosby.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(getRetainInstance());
    }

    protected abstract P createPresenter();
}
