package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.fragments;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.zaldavel.androidofflinelibrary.ui.base.BasePresenter;

/**
 * Presenter of EpubFragment; the fragment reads its book from BookHolder and needs no presenter
 * logic.
 */
public class SliderEpubPresenter extends BasePresenter<MvpView> {
}
