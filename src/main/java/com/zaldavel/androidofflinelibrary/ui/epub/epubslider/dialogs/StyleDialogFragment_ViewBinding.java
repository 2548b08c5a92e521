/*
 * Fills the view fields of a StyleDialogFragment from its inflated dialog layout and clears them
 * again. The constructor looks up each id in the source through the finder, casting the eight
 * typed fields to their widget classes, and keeps the target; unbind nulls the same fields and
 * then drops the target, so a second unbind fails.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubslider.dialogs;

import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.androidofflinelibrary.views.ZaldavelTextView;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class StyleDialogFragment_ViewBinding<T extends StyleDialogFragment> implements Unbinder {
  protected T target;

  public StyleDialogFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The two text-size layouts are looked up as plain views, so any view type with these ids fits
    // them, while the other fields must match their widget classes.
    target.fontIncrease = finder.findRequiredView(source, R.id.textSizeLeftLayout, "field 'fontIncrease'");
    target.fontDecrease = finder.findRequiredView(source, R.id.textSizeRightLayout, "field 'fontDecrease'");
    target.theme1 = finder.findRequiredViewAsType(source, R.id.backgroundIcon1, "field 'theme1'", ImageButton.class);
    target.theme2 = finder.findRequiredViewAsType(source, R.id.backgroundIcon2, "field 'theme2'", ImageButton.class);
    target.theme3 = finder.findRequiredViewAsType(source, R.id.backgroundIcon3, "field 'theme3'", ImageButton.class);
    target.theme4 = finder.findRequiredViewAsType(source, R.id.backgroundIcon4, "field 'theme4'", ImageButton.class);
    target.brightnessSeekbar = finder.findRequiredViewAsType(source, R.id.brightness_level, "field 'brightnessSeekbar'", SeekBar.class);
    target.autoBrightness = finder.findRequiredViewAsType(source, R.id.auto_brightness_icon, "field 'autoBrightness'", ImageButton.class);
    target.lockOrientation = finder.findRequiredViewAsType(source, R.id.lock_orientation, "field 'lockOrientation'", ImageButton.class);
    target.applyToAll = finder.findRequiredViewAsType(source, R.id.applyToAll, "field 'applyToAll'", ZaldavelTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so a repeated unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fontIncrease = null;
    target.fontDecrease = null;
    target.theme1 = null;
    target.theme2 = null;
    target.theme3 = null;
    target.theme4 = null;
    target.brightnessSeekbar = null;
    target.autoBrightness = null;
    target.lockOrientation = null;
    target.applyToAll = null;

    // Clearing the target last is what arms the check above for the next call.
    this.target = null;
  }
}
