/*
 * Stand-in for Mosby's MvpActivity (com.hannesdorfmann.mosby:mvp 2.0.1), whose served AAR is built on
 * the old support library. The same contract on androidx: the presenter that createPresenter()
 * returns is attached to this activity in onCreate and detached in onDestroy. MvpView and
 * MvpPresenter are the real mvp-common 2.0.1 types.
 */
package com.hannesdorfmann.mosby.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements MvpView {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(false);
    }

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }
}
