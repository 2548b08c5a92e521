/*
 * Fills the fragment's two @BindView fields from the view source in the constructor and sets them
 * to null in unbind. The binding holds the target until unbind runs.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.commonlibraries.views.TextViewNormal;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class SidelongBookmarkFragment_ViewBinding<T extends SidelongBookmarkFragment> implements Unbinder {
  protected T target;

  public SidelongBookmarkFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not found or the view has another type, and it
    // names the field in the message.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.sidelong_bookmark_recycler, "field 'recyclerView'", RecyclerView.class);
    target.noBookmark = finder.findRequiredViewAsType(source, R.id.no_bookmark_text, "field 'noBookmark'", TextViewNormal.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call to unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.noBookmark = null;

    this.target = null;
  }
}
