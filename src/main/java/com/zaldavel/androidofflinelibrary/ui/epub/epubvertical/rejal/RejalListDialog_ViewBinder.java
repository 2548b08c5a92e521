/*
 * Gives ButterKnife a factory for RejalListDialog: each bind call builds a new
 * RejalListDialog_ViewBinding, which fills the fields at once and is returned as the Unbinder.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RejalListDialog_ViewBinder implements ViewBinder<RejalListDialog> {
  @Override
  public Unbinder bind(Finder finder, RejalListDialog target, Object source) {
    return new RejalListDialog_ViewBinding<>(target, finder, source);
  }
}
