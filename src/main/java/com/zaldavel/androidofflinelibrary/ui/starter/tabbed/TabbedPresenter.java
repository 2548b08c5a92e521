package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;

/**
 * A presenter with an MvpView view type and no behaviour of its own. It only exists so BaseActivity
 * has one to create.
 */
public class TabbedPresenter extends BasePresenter<MvpView> {

    public TabbedPresenter() {
    }
}
