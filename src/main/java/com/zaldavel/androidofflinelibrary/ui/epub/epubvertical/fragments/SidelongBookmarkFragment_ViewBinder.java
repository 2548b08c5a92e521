/*
 * Binder entry for SidelongBookmarkFragment. bind wraps the target and its view source in a
 * SidelongBookmarkFragment_ViewBinding, which looks up the views at once and clears them on
 * unbind.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SidelongBookmarkFragment_ViewBinder implements ViewBinder<SidelongBookmarkFragment> {
  @Override
  public Unbinder bind(Finder finder, SidelongBookmarkFragment target, Object source) {
    return new SidelongBookmarkFragment_ViewBinding<>(target, finder, source);
  }
}
