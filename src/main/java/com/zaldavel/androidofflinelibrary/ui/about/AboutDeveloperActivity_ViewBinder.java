/*
 * Gives ButterKnife a factory for this activity's bindings: bind builds an
 * AboutDeveloperActivity_ViewBinding, which assigns the views, and returns it as the Unbinder.
 */
package com.zaldavel.androidofflinelibrary.ui.about;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutDeveloperActivity_ViewBinder implements ViewBinder<AboutDeveloperActivity> {
  @Override
  public Unbinder bind(final Finder finder, final AboutDeveloperActivity target, Object source) {
    return new AboutDeveloperActivity_ViewBinding<>(target, finder, source);
  }
}
