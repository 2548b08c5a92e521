/*
 * Shows text in bold by keeping the typeface the parent constructor set and adding the bold style.
 */
package com.zaldavel.commonlibraries.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * TextViewNormal drawn in bold.
 */
public class TextViewBold extends TextViewNormal {

    public TextViewBold(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
