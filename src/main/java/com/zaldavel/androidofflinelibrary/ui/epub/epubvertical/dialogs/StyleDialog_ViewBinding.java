/*
 * Connects a StyleDialog to its inflated menu view. The constructor looks up each required view
 * through the Finder, stores the four view fields on the dialog, and attaches debouncing click
 * listeners that call the dialog's handler methods. unbind reverses this by nulling the dialog's
 * fields and detaching every listener. It can succeed only once; a second call throws
 * IllegalStateException. The private view references exist only so unbind can reach the clickable
 * views again.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.dialogs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;

public class StyleDialog_ViewBinding<T extends StyleDialog> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * References are kept only for views with click handlers so unbind can remove those listeners;
   * brightness_level and pickerViewFont get no handler and are not stored.
   */
  private View lockOrientationView;

  private View autoBrightnessView;

  private View decreaseFontSizeView;

  private View increaseFontSizeView;

  private View bgColor1View;

  private View bgColor2View;

  private View bgColor3View;

  private View bgColor4View;

  private View decreaseLineSpaceView;

  private View increaseLineSpaceView;

  public StyleDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // in its message; this one view serves as both the field value and the click source.
    view = finder.findRequiredView(source, R.id.lock_orientation, "field 'lockOrientation' and method 'lockOrientation'");
    target.lockOrientation = finder.castView(view, R.id.lock_orientation, "field 'lockOrientation'", ImageButton.class);
    lockOrientationView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so the dialog handlers are not invoked twice by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the ImageButton parameter that lockOrientation
        // expects, reporting the method and argument position if the cast fails.
        target.lockOrientation(finder.castParam(p0, "doClick", 0, "lockOrientation", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.auto_brightness_icon, "field 'autoBrightness' and method 'autoBrightness'");
    target.autoBrightness = finder.castView(view, R.id.auto_brightness_icon, "field 'autoBrightness'", ImageButton.class);
    autoBrightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoBrightness();
      }
    });
    // These two views are plain fields with no handlers, so they are assigned directly and not
    // remembered for unbind.
    target.brightnessLevel = finder.findRequiredViewAsType(source, R.id.brightness_level, "field 'brightnessLevel'", SeekBar.class);
    target.pickerView = finder.findRequiredViewAsType(source, R.id.pickerViewFont, "field 'pickerView'", NumberPicker.class);
    // The remaining buttons bind only methods; the dialog holds no field for any of them.
    view = finder.findRequiredView(source, R.id.increase_font_size, "method 'increaseFontSize'");
    increaseFontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseFontSize();
      }
    });
    view = finder.findRequiredView(source, R.id.decrease_font_size, "method 'decreaseFontSize'");
    decreaseFontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseFontSize();
      }
    });
    view = finder.findRequiredView(source, R.id.bg_color_1, "method 'bgColor1'");
    bgColor1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgColor1();
      }
    });
    view = finder.findRequiredView(source, R.id.bg_color_2, "method 'bgColor2'");
    bgColor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgColor2();
      }
    });
    view = finder.findRequiredView(source, R.id.bg_color_3, "method 'bgColor3'");
    bgColor3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgColor3();
      }
    });
    view = finder.findRequiredView(source, R.id.bg_color_4, "method 'bgColor4'");
    bgColor4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bgColor4();
      }
    });
    view = finder.findRequiredView(source, R.id.increase_line_space, "method 'increaseLineSpace'");
    increaseLineSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseLineSpace();
      }
    });
    view = finder.findRequiredView(source, R.id.decrease_line_space, "method 'decreaseLineSpace'");
    decreaseLineSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseLineSpace();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes a second unbind fail clearly instead of dereferencing the view references
    // that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields in StyleDialog, such as updateBrightnessState, throws
    // NullPointerException.
    target.lockOrientation = null;
    target.autoBrightness = null;
    target.brightnessLevel = null;
    target.pickerView = null;

    // Removing each listener drops its reference to the target, so the views can no longer call
    // into the dialog.
    lockOrientationView.setOnClickListener(null);
    lockOrientationView = null;
    autoBrightnessView.setOnClickListener(null);
    autoBrightnessView = null;
    increaseFontSizeView.setOnClickListener(null);
    increaseFontSizeView = null;
    decreaseFontSizeView.setOnClickListener(null);
    decreaseFontSizeView = null;
    bgColor1View.setOnClickListener(null);
    bgColor1View = null;
    bgColor2View.setOnClickListener(null);
    bgColor2View = null;
    bgColor3View.setOnClickListener(null);
    bgColor3View = null;
    bgColor4View.setOnClickListener(null);
    bgColor4View = null;
    increaseLineSpaceView.setOnClickListener(null);
    increaseLineSpaceView = null;
    decreaseLineSpaceView.setOnClickListener(null);
    decreaseLineSpaceView = null;

    // This runs last, marking the binding as released for the guard at the top.
    this.target = null;
  }
}
