/*
 * Fills the slider activity's toolbar and view pager fields from its layout and clears them again
 * on unbind.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;

public class EpubSliderActivity_ViewBinding<T extends EpubSliderActivity> implements Unbinder {
  protected T activity;

  public EpubSliderActivity_ViewBinding(T activity, Finder finder, Object source) {
    this.activity = activity;

    // Each lookup fails if the layout lacks the id or the view has another type, naming the field
    // in the error.
    activity.toolbar = finder.findRequiredViewAsType(source, R.id.epub_slider_toolbar, "field 'toolbar'", Toolbar.class);
    activity.viewPager = finder.findRequiredViewAsType(source, R.id.epub_slider_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T activity = this.activity;
    // A second unbind throws, since the first clears the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.toolbar = null;
    activity.viewPager = null;

    this.activity = null;
  }
}
