/*
 * Assigns RejalListDialog's recycler field from the source view in its constructor and clears it
 * on unbind. Because the binding drops its target reference, a second unbind is refused with an
 * IllegalStateException.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;

public class RejalListDialog_ViewBinding<T extends RejalListDialog> implements Unbinder {
  protected T target;

  public RejalListDialog_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;

    this.target = null;
  }
}
