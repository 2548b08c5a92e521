/*
 * Gives ButterKnife a binder for StyleDialogFragment: bind wraps the target, the finder and the
 * source view in a StyleDialogFragment_ViewBinding, which does the lookups.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.dialogs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StyleDialogFragment_ViewBinder implements ViewBinder<StyleDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, StyleDialogFragment target, Object source) {
    return new StyleDialogFragment_ViewBinding<>(target, finder, source);
  }
}
