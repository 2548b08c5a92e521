/*
 * Fills the fragment's empty-state text and base frame from the view source in the constructor and
 * sets both to null in unbind. The binding holds the target until unbind runs.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.commonlibraries.views.TextViewBold;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class SidelongTreeTocFragment_ViewBinding<T extends SidelongTreeTocFragment> implements Unbinder {
  protected T target;

  public SidelongTreeTocFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup fails if the id is absent or the view has a different type.
    target.noToc = finder.findRequiredViewAsType(source, R.id.no_toc_text, "field 'noToc'", TextViewBold.class);
    target.baseView = finder.findRequiredViewAsType(source, R.id.base, "field 'baseView'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noToc = null;
    target.baseView = null;
    this.target = null;
  }
}
