/*
 * Gives ButterKnife a factory for RejalViewerActivity: each bind call creates a
 * RejalViewerActivity_ViewBinding, which both fills the fields and serves as the Unbinder.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RejalViewerActivity_ViewBinder implements ViewBinder<RejalViewerActivity> {
  @Override
  public Unbinder bind(Finder finder, RejalViewerActivity target, Object source) {
    return new RejalViewerActivity_ViewBinding<>(target, finder, source);
  }
}
