/*
 * Lets ButterKnife create the binding for a StyleDialog: bind passes the target, finder and source
 * view to a new StyleDialog_ViewBinding and returns it as the Unbinder.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StyleDialog_ViewBinder implements ViewBinder<StyleDialog> {
  @Override
  public Unbinder bind(Finder finder, StyleDialog target, Object source) {
    return new com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.dialogs.StyleDialog_ViewBinding<>(target, finder, source);
  }
}
