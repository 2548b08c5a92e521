/*
 * Assigns the toolbar field of AboutDeveloperActivity from the given source in the constructor and
 * clears it again in unbind.
 */
package com.zaldavel.androidofflinelibrary.ui.about;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;

public class AboutDeveloperActivity_ViewBinding<T extends AboutDeveloperActivity> implements Unbinder {
  protected T target;

  public AboutDeveloperActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.epub_slider_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
