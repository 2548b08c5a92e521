package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;

/**
 * A presenter with an Object view type and no behaviour of its own. It only exists so BaseActivity
 * has one to create.
 */
public class TabbedPresenter extends BasePresenter<Object> {

    public TabbedPresenter() {
    }
}
