/*
 * Answers a view-binding request for EpubVerticalActivity with a new
 * EpubVerticalActivity_ViewBinding, which does all lookups.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EpubVerticalActivity_ViewBinder implements ViewBinder<EpubVerticalActivity> {
  @Override
  public Unbinder bind(Finder finder, EpubVerticalActivity target, Object source) {
    return new EpubVerticalActivity_ViewBinding<>(target, finder, source);
  }
}
