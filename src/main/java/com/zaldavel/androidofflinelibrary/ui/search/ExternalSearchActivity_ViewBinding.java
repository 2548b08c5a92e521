/*
 * Fills the four @BindView fields of ExternalSearchActivity by looking up each view by ID and
 * checking its type, and clears them again on unbind. The constructor does the binding; unbind
 * sets the fields to null and drops its reference to the activity.
 */
package com.zaldavel.androidofflinelibrary.ui.search;

import android.widget.Button;
import android.widget.Switch;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;

public class ExternalSearchActivity_ViewBinding<T extends ExternalSearchActivity> implements Unbinder {
  protected T target;

  public ExternalSearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The finder's required lookup fails when the ID is missing from the source; the quoted field
    // name is used in that error.
    target.ignoreDiacritics = finder.findRequiredViewAsType(source, R.id.ignore_diacritics, "field 'ignoreDiacritics'", Switch.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.searchButton = finder.findRequiredViewAsType(source, R.id.search_button_ex, "field 'searchButton'", Button.class);
    target.searchView = finder.findRequiredViewAsType(source, R.id.ex_search, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ignoreDiacritics = null;
    target.recyclerView = null;
    target.searchButton = null;
    target.searchView = null;

    this.target = null;
  }
}
