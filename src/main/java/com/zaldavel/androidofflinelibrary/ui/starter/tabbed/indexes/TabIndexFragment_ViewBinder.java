/*
 * Hands Butter Knife a TabIndexFragment_ViewBinding, which sets the fragment's treeRoot from the
 * given source.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TabIndexFragment_ViewBinder implements ViewBinder<TabIndexFragment> {
  @Override
  public Unbinder bind(Finder finder, TabIndexFragment target, Object source) {
    return new TabIndexFragment_ViewBinding<>(target, finder, source);
  }
}
