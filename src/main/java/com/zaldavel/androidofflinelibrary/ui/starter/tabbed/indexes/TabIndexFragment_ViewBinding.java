/*
 * Binds the fragment's treeRoot to the tree_root FrameLayout and clears it again on unbind.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;

public class TabIndexFragment_ViewBinding<T extends TabIndexFragment> implements Unbinder {
  protected T target;

  public TabIndexFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing; the string names the field in that
    // error.
    target.treeRoot = finder.findRequiredViewAsType(source, R.id.tree_root, "field 'treeRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.treeRoot = null;

    this.target = null;
  }
}
