/*
 * Fills EpubSidelongActivity's three view fields from the layout when constructed and sets them
 * back to null on unbind, which may run only once.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.tabs.TabLayout;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class EpubSidelongActivity_ViewBinding<T extends EpubSidelongActivity> implements Unbinder {
  protected T target;

  public EpubSidelongActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into the message.
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.epub_sidelong_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.epub_sidelong_viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.epub_sidelong_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;

    this.target = null;
  }
}
