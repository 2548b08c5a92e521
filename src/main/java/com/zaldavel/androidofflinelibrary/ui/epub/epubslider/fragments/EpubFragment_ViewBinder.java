/*
 * Gives ButterKnife the binder for EpubFragment: bind creates an EpubFragment_ViewBinding, which
 * looks up the views in the source and sets them.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EpubFragment_ViewBinder implements ViewBinder<EpubFragment> {
  @Override
  public Unbinder bind(Finder finder, EpubFragment target, Object source) {
    return new EpubFragment_ViewBinding<>(target, finder, source);
  }
}
