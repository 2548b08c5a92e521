/*
 * Binder entry for SidelongTreeTocFragment. bind wraps the target and its view source in a
 * SidelongTreeTocFragment_ViewBinding, which looks up the views.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SidelongTreeTocFragment_ViewBinder implements ViewBinder<SidelongTreeTocFragment> {
  @Override
  public Unbinder bind(Finder finder, SidelongTreeTocFragment target, Object source) {
    return new SidelongTreeTocFragment_ViewBinding<>(target, finder, source);
  }
}
