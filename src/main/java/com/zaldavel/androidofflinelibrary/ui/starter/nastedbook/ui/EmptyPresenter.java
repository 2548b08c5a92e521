package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;

/**
 * Presenter for screens that have no presenter logic of their own.
 */
public class EmptyPresenter extends BasePresenter<MvpView> {
}
