/*
 * Assigns TabbedActivity's tab layout and pager from the given source when constructed, and clears
 * them again on unbind.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class TabbedActivity_ViewBinding<T extends TabbedActivity> implements Unbinder {
  protected T activity;

  public TabbedActivity_ViewBinding(T activity, Finder finder, Object source) {
    this.activity = activity;

    // The quoted field name only describes a missing or wrongly typed view in the failure it
    // raises.
    activity.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", SmartTabLayout.class);
    activity.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T activity = this.activity;
    // unbind works once: it nulls both fields and the held activity, so a second call throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.tabLayout = null;
    activity.viewPager = null;

    this.activity = null;
  }
}
