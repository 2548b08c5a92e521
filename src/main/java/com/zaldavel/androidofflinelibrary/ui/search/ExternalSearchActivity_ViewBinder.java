/*
 * Gives ButterKnife a binder for ExternalSearchActivity that creates an
 * ExternalSearchActivity_ViewBinding for the given finder and source.
 */
package com.zaldavel.androidofflinelibrary.ui.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExternalSearchActivity_ViewBinder implements ViewBinder<ExternalSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, ExternalSearchActivity target, Object source) {
    return new ExternalSearchActivity_ViewBinding<>(target, finder, source);
  }
}
