/*
 * Serves as a factory for TabbedActivity bindings: bind constructs a TabbedActivity_ViewBinding,
 * which assigns the views at once.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public final class TabbedActivity_ViewBinder implements ViewBinder<TabbedActivity> {
  @Override
  public Unbinder bind(Finder finder, TabbedActivity target, Object source) {
    return new TabbedActivity_ViewBinding<>(target, finder, source);
  }
}
