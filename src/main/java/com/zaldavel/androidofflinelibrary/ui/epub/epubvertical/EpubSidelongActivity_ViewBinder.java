/*
 * Answers a view-binding request for EpubSidelongActivity with a new
 * EpubSidelongActivity_ViewBinding, which does the field lookups.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EpubSidelongActivity_ViewBinder implements ViewBinder<EpubSidelongActivity> {
  @Override
  public Unbinder bind(Finder finder, EpubSidelongActivity target, Object source) {
    return new EpubSidelongActivity_ViewBinding<>(target, finder, source);
  }
}
