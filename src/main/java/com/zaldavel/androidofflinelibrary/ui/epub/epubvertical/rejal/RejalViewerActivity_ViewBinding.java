/*
 * Connects eleven view fields of RejalViewerActivity to views found by id in the source and later
 * releases them. The constructor looks up each view with findRequiredViewAsType, which checks it
 * against the field's type, and writes it straight into the target's fields, so none of those
 * fields can be private. unbind nulls the same eleven fields and then drops the target reference,
 * so a second unbind throws IllegalStateException instead of touching the activity again.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.rejal;

import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.chip.ChipGroup;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class RejalViewerActivity_ViewBinding<T extends RejalViewerActivity> implements Unbinder {
  protected T target;

  public RejalViewerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is passed along so that a failed lookup can name the field it was
    // meant for.
    target.author = finder.findRequiredViewAsType(source, R.id.rejal_author, "field 'author'", TextView.class);
    target.tafseerSore = finder.findRequiredViewAsType(source, R.id.tafseerSore, "field 'tafseerSore'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.rejal_content, "field 'content'", WebView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.tafseer_toolbar, "field 'toolbar'", Toolbar.class);
    target.horizontalScrollView = finder.findRequiredViewAsType(source, R.id.horizontal_scroll, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.bottomView = finder.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    target.chipGroup = finder.findRequiredViewAsType(source, R.id.chip_group, "field 'chipGroup'", ChipGroup.class);
    target.tafseerSoreCard = finder.findRequiredViewAsType(source, R.id.tafseer_sore_cardView, "field 'tafseerSoreCard'", CardView.class);
    target.nextTafseer = finder.findRequiredViewAsType(source, R.id.next_tafseer, "field 'nextTafseer'", ImageButton.class);
    target.previousTafseer = finder.findRequiredViewAsType(source, R.id.previous_tafseer, "field 'previousTafseer'", ImageButton.class);
    target.rootLayout = finder.findRequiredViewAsType(source, R.id.root_layout_tafsir, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.author = null;
    target.tafseerSore = null;
    target.content = null;
    target.toolbar = null;
    target.horizontalScrollView = null;
    target.bottomView = null;
    target.chipGroup = null;
    target.tafseerSoreCard = null;
    target.nextTafseer = null;
    target.previousTafseer = null;
    // Each field assigned in the constructor is cleared here, so the two lists must be changed
    // together when a view is added or removed.
    target.rootLayout = null;

    this.target = null;
  }
}
