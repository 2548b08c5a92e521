/*
 * Builds a reading-style menu shown as a dialog pinned to the top of the screen without dimming,
 * and turns each control in it into a call on a ClickListener taken from the host context in
 * onAttach. onCreate reads the vertical offset and the starting orientation lock from the
 * arguments. onCreateDialog inflates the layout and binds its views through ButterKnife, then sets
 * up the brightness bar, lock icon, brightness state and font picker before wrapping the view in
 * an AlertDialog. Each callback checks the listener for null because onDestroyView clears it.
 * Brightness passes between the seek bar and the listener as an integer from 0 to 255.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.util.BrightnessHandler;
import com.zaldavel.domain.entity.FontName;
import com.zaldavel.papyrus.fanoos.alborhans.R;

public class StyleDialog extends AppCompatDialogFragment implements View.OnClickListener {

  /**
   * Filled in by the binding during onCreateDialog and nulled again by unbind, so these fields are
   * only usable between those two points.
   */
  @BindView(R.id.auto_brightness_icon) ImageButton autoBrightness;
  @BindView(R.id.brightness_level) SeekBar brightnessLevel;
  @BindView(R.id.lock_orientation) ImageButton lockOrientation;


  @BindView(R.id.pickerViewFont)
  NumberPicker pickerView;
  private Unbinder unbinder;


  /**
   * Null until onAttach finds a host that implements ClickListener, and null again after
   * onDestroyView.
   */
  private ClickListener listener;
  /**
   * Vertical window offset taken from the "top_border" argument; it stays 0 when no arguments were
   * given.
   */
  private int topBorder;
  /**
   * Current lock state, starting from the "orient_lock" argument and flipped on each click of the
   * lock button.
   */
  private boolean orientLock;

  private void updateLockIcon(ImageButton button, boolean isLock) {
    if (isLock) {
      button.setImageResource(R.drawable.ic_menu_style);
    } else {
      button.setImageResource(R.drawable.ic_menu_style);
    }
  }

  @SuppressWarnings("ConstantConditions")
  private View createMenuView() {
    // With attachToRoot false the inflated menu is returned unattached, so the dialog can take it
    // later through setView.
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return inflater.inflate(R.layout.style_menu,
        (ViewGroup) getView(), false);
  }

  private void setupBrightnessSeekBar() {
    // This matches the scaling in updateBrightnessState, where a getBrightness value of 0.5
    // becomes progress (int) 127.5 = 127.
    brightnessLevel.setMax(255);
    brightnessLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      // the brightness is reported only once the user releases the thumb
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onBrightnessChanged(seekBar.getProgress());
      }
    });
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View menuView = createMenuView();
    // Binding has to come before the setup calls below, which all dereference the bound fields;
    // the returned Unbinder is kept for onDestroyView.
    unbinder = ButterKnife.bind(this, menuView);

    setupBrightnessSeekBar();
    updateLockIcon(lockOrientation, orientLock);
    updateBrightnessState();


    // Picker index 0 maps to None, 1 to Vazir, 2 to Nazanin and 3 to DroidKufi, and the displayed
    // labels follow the same order.
    pickerView.setMinValue(0);
    pickerView.setMaxValue(3);
    pickerView.setDisplayedValues(new String[]{getString(R.string.font_original),getString(R.string.font_1)
            ,getString(R.string.font_2),getString(R.string.font_3)});
    // Each change reports the newly selected font at once; for example, moving from index 0 to 2
    // sends FontName.Nazanin.
    pickerView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        if (newVal == 0) {
          if (listener != null) {
            listener.onFontChanged(FontName.None);
          }
        } else if (newVal == 1) {
          if (listener != null) {
            listener.onFontChanged(FontName.Vazir);
          }
        } else if (newVal == 2) {
          if (listener != null) {
            listener.onFontChanged(FontName.Nazanin);
          }
        }else if (newVal == 3) {
          if (listener != null) {
            listener.onFontChanged(FontName.DroidKufi);
          }
        }


      }
    });

    Dialog dialog = new AlertDialog.Builder(getContext(), R.style.StyleMenuStyle)
        .setView(menuView).create();

    // place the menu at the top, below the given border, without dimming the content
    Window window = dialog.getWindow();
    // With TOP gravity, y is an offset from the top edge, so a topBorder of 120 places the menu
    // 120 pixels down, and x 0 keeps it horizontally centred.
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    params.x = 0;
    params.y = topBorder;
    params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

    return dialog;
  }

  /**
   * Syncs the controls with the system mode. In auto mode the bar is disabled and its progress is
   * left unchanged; otherwise the bar is enabled and set from the current brightness scaled to
   * 0–255. It dereferences bound views, so it must not run after onDestroyView.
   */
  public void updateBrightnessState() {
    if (BrightnessHandler.isAutoBrightness(getContext())) {
      autoBrightness.setImageResource(R.drawable.ic_menu_style);
      brightnessLevel.setEnabled(false);
    } else {
      autoBrightness.setImageResource(R.drawable.ic_menu_style);
      brightnessLevel.setEnabled(true);
      brightnessLevel.setProgress((int) (BrightnessHandler.getBrightness(getContext()) * 255));
    }
  }

  /**
   * Reads the current mode, applies the opposite mode to the icon and bar, and reports it through
   * onAutoBrightnessChanged. It does not write the system setting itself, which leaves applying
   * the change to the listener.
   */
  public void toggleAutoBrightness() {
    if (BrightnessHandler.isAutoBrightness(getContext())) {
      autoBrightness.setImageResource(R.drawable.ic_menu_style);
      brightnessLevel.setEnabled(true);
      brightnessLevel.setProgress((int) (BrightnessHandler.getBrightness(getContext()) * 255));
      if (listener != null) listener.onAutoBrightnessChanged(false);
    } else {
      autoBrightness.setImageResource(R.drawable.ic_menu_style);
      brightnessLevel.setEnabled(false);
      if (listener != null) listener.onAutoBrightnessChanged(true);
    }
  }

  @OnClick(R.id.auto_brightness_icon)
  public void autoBrightness() {
    toggleAutoBrightness();
  }

  /**
   * The four background buttons only forward to the matching listener method; no colour state is
   * kept in this dialog.
   */
  @OnClick(R.id.bg_color_1)
  public void bgColor1() {
    if (listener != null) listener.onBgColor1();
  }

  @OnClick(R.id.bg_color_2)
  public void bgColor2() {
    if (listener != null) listener.onBgColor2();
  }

  @OnClick(R.id.bg_color_3)
  public void bgColor3() {
    if (listener != null) listener.onBgColor3();
  }

  @OnClick(R.id.bg_color_4)
  public void bgColor4() {
    if (listener != null) listener.onBgColor4();
  }

  /**
   * Font size and line spacing steps are forwarded the same way, with no value tracked here.
   */
  @OnClick(R.id.decrease_font_size)
  public void decreaseFontSize() {
    if (listener != null) listener.onDecreaseFontSize();
  }

  @OnClick(R.id.decrease_line_space)
  public void decreaseLineSpace() {
    if (listener != null) listener.onDecreaseLineSpace();
  }

  /**
   * The host screen is the listener when it implements ClickListener.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any other context leaves listener null, so every control in the menu then does nothing.
    if (context instanceof ClickListener) listener = (ClickListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the defaults remain: topBorder 0 and orientLock false.
    if (getArguments() != null) {
      topBorder = getArguments().getInt("top_border");
      orientLock = getArguments().getBoolean("orient_lock");
    }
  }

  @OnClick(R.id.increase_font_size)
  public void increaseFontSize() {
    if (listener != null) listener.onIncreaseFontSize();
  }

  @OnClick(R.id.increase_line_space)
  public void increaseLineSpace() {
    if (listener != null) listener.onIncreaseLineSpace();
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind nulls the bound fields and removes the click listeners. Clearing listener as well
    // stops callbacks from reaching the host once the view is gone.
    unbinder.unbind();
    listener = null;
  }

  @OnClick(R.id.lock_orientation)
  public void lockOrientation(ImageButton view) {
    orientLock = !orientLock;
    updateLockIcon(view, orientLock);
    if (listener != null) listener.onOrientationLockChanged(orientLock);
  }

  /**
   * Maps the four font layout ids to the same fonts as picker indices 0–3; any other id is
   * ignored.
   */
  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if(viewId == R.id.original_font_layout){
      if(listener != null){
        listener.onFontChanged(FontName.None);
      }
    }else if(viewId == R.id.first_font_layout){
      if(listener != null){
        listener.onFontChanged(FontName.Vazir);
      }
    }else if(viewId == R.id.second_font_layout){
      if(listener != null){
        listener.onFontChanged(FontName.Nazanin);
      }
    }else if(viewId == R.id.third_font_layout){
      if(listener != null){
        listener.onFontChanged(FontName.DroidKufi);
      }
    }
  }

  /**
   * Implemented by the host context, with one method per user action in the menu. The brightness
   * level is 0–255, and the boolean arguments carry the new state.
   */
  public interface ClickListener {

    void onAutoBrightnessChanged(boolean auto);

    void onBgColor4();

    void onBgColor3();

    void onBgColor2();

    void onBgColor1();

    void onBrightnessChanged(int level);

    void onDecreaseFontSize();

    void onDecreaseLineSpace();

    void onIncreaseFontSize();

    void onIncreaseLineSpace();

    void onOrientationLockChanged(boolean isLock);

    void onFontChanged(FontName fontName);
  }
}
