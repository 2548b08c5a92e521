/*
 * Restyles the text entry box of a number picker. Each time the picker adds a child view, an
 * EditText child gets the font loaded from the uifonts asset folder and a 12 sp text size. Other
 * children pass through untouched.
 */
package com.zaldavel.androidofflinelibrary.ui.audio;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    /**
     * Loaded in the two addView overloads that take layout params; the one-argument overload
     * applies whatever is held at that moment.
     */
    Typeface typeface;

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyFontToEditText(View view) {
        if (view instanceof EditText) {
            EditText et = (EditText) view;
            et.setTypeface(typeface);
            // setTextSize(float) takes scaled pixels, so the size follows the user's font scale.
            et.setTextSize(12);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        applyFontToEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "uifonts/DroidKufi.ttf");
        applyFontToEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "uifonts/DroidKufi.ttf");
        applyFontToEditText(child);
    }
}
