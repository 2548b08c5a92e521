/*
 * Lets ButterKnife bind an EpubSliderActivity by creating the matching binding object, whose
 * constructor fills the activity's view fields.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EpubSliderActivity_ViewBinder implements ViewBinder<EpubSliderActivity> {
  @Override
  public Unbinder bind(Finder finder, EpubSliderActivity target, Object source) {
    return new EpubSliderActivity_ViewBinding<>(target, finder, source);
  }
}
