/*
 * Base for the app's MVP activities. It applies the language configuration at construction,
 * follows the stored theme preference and applies it, and binds views with ButterKnife once a
 * layout is set. It also keeps a composite of Rx subscriptions that subclasses add to. That
 * container is made in onCreate and emptied and dropped in onStop, so addSubscription belongs
 * between those two callbacks. Under running memory pressure the shared search result holder is
 * cleared.
 */
package com.zaldavel.androidofflinelibrary.ui.base;

import android.content.ComponentCallbacks2;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.search.holders.SearchResultHolder;
import com.zaldavel.androidofflinelibrary.util.LanguageUtil;
import com.zaldavel.domain.entity.ThemeType;
import com.zaldavel.domain.preferences.PrefManager;
import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.orhanobut.logger.Logger;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    private Subscription themeSubscription = null;
    /**
     * True until the first theme emission is handled: that first one applies the theme without
     * recreating, and each later one recreates the activity.
     */
    private boolean firstThemeApplied = true;
    CompositeSubscription subscriptions;

    public BaseActivity() {
        LanguageUtil.applyContextConfiguration(this);
    }

    //<editor-fold desc="change theme">

    private void onThemeChanged(ThemeType theme) {
        Logger.d("change theme: %s", theme.toString());
        // The stored preference is read again rather than taking the emitted value.
        applyTheme(PrefManager.getInstance(this).getThemePreference().get(), !firstThemeApplied);
        firstThemeApplied = false;
    }

    /**
     * supply non-null Theme type
     * <p>
     * recreate param determines whether to apply new theme through recreation.
     *
     * @param newTheme the new theme to apply
     */
    protected void applyTheme(ThemeType newTheme, boolean recreate) {
        Logger.d("%b", recreate);

        switch (newTheme) {
            case LIGHT:
                this.setTheme(R.style.AppTheme);
                break;
            default:
                this.setTheme(R.style.AppTheme_Dark);
                break;
        }
        if (recreate)
            this.recreate();
    }

    protected void subscribeToTheme() {
        // Drops any previous theme subscription, so repeated calls keep only one listener.
        if (themeSubscription != null && !themeSubscription.isUnsubscribed())
            themeSubscription.unsubscribe();

        themeSubscription = PrefManager.getInstance(this)
                .getThemePreference().asObservable().subscribe(theme -> BaseActivity.this.onThemeChanged(theme));
    }
    //</editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
        // Runs on every creation, including the one a theme change triggers through recreate, so
        // the new instance starts with firstThemeApplied true again.
        subscribeToTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        themeSubscription.unsubscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.clear();
            subscriptions = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            SearchResultHolder.getInstance().clearAll();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Binding after the layout is set lets ButterKnife find the annotated views; a subclass
        // must use this overload for its fields to be filled.
        ButterKnife.bind(this);
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

}
