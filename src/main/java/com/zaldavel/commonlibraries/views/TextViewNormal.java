package com.zaldavel.commonlibraries.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldavel.androidofflinelibrary.views.PapyrusTextView;

/**
 * The text view of the app's layouts: PapyrusTextView's font from the FontTextView styleable, the
 * DroidKufi asset when that attribute is absent.
 */
public class TextViewNormal extends PapyrusTextView {

    public TextViewNormal(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
