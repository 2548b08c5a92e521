/*
 * Fills the fragment's three @BindView fields (recycler, empty-state text and search view) from
 * the view source in the constructor. unbind sets them to null. The binding holds the target until
 * unbind runs.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.commonlibraries.views.TextViewBold;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class SidelongTocFragment_ViewBinding<T extends SidelongTocFragment> implements Unbinder {
  protected T target;

  public SidelongTocFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has a different type.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.sidelong_toc_recycler, "field 'recyclerView'", RecyclerView.class);
    target.noToc = finder.findRequiredViewAsType(source, R.id.no_toc_text, "field 'noToc'", TextViewBold.class);
    target.searchView = finder.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.noToc = null;
    target.searchView = null;
    this.target = null;
  }
}
