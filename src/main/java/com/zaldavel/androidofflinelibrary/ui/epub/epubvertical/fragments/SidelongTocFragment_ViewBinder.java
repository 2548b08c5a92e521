/*
 * Binder entry for SidelongTocFragment. bind wraps the target and its view source in a
 * SidelongTocFragment_ViewBinding, which looks up the views.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SidelongTocFragment_ViewBinder implements ViewBinder<SidelongTocFragment> {
  @Override
  public Unbinder bind(Finder finder, SidelongTocFragment target, Object source) {
    return new SidelongTocFragment_ViewBinding<>(target, finder, source);
  }
}
