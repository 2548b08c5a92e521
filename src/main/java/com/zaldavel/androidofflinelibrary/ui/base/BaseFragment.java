/*
 * Base for MVP fragments that ties ButterKnife bindings and a composite of Rx subscriptions to the
 * fragment's view: both are set up in onViewCreated and released in onDestroyView.
 */
package com.zaldavel.androidofflinelibrary.ui.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
    private Unbinder unbinder;
    CompositeSubscription subscriptions;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscriptions = new CompositeSubscription();
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields so they don't outlive the destroyed view.
        unbinder.unbind();
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
            subscriptions = null;
        }
    }

    protected void addSubscription(Subscription subscription) {
        // Valid only between onViewCreated and onDestroyView, while the container exists.
        subscriptions.add(subscription);
    }
}
