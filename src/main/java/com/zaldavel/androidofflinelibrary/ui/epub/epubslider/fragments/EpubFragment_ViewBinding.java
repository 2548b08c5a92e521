/*
 * Sets the root layout, web view and progress bar of an EpubFragment by id from its view, casting
 * each to its type; unbind clears all three and then the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.fragments;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.fineepublib.epubviewer.EpubWebView;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class EpubFragment_ViewBinding<T extends EpubFragment> implements Unbinder {
  protected T target;

  public EpubFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rootLayout = finder.findRequiredViewAsType(source, R.id.epub_slider_main_layout, "field 'rootLayout'", FrameLayout.class);
    target.mEpubWebView = finder.findRequiredViewAsType(source, R.id.epub_slider_webview, "field 'mEpubWebView'", EpubWebView.class);
    target.loadProgressBar = finder.findRequiredViewAsType(source, R.id.load_progress_bar, "field 'loadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    // With this field null, onDestroyView skips releasing the web view.
    target.mEpubWebView = null;
    // A null progress bar makes EpubFragment.setLoadingVisible return without doing anything.
    target.loadProgressBar = null;

    this.target = null;
  }
}
