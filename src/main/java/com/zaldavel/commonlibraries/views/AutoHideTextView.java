package com.zaldavel.commonlibraries.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * TextViewNormal that is gone while its text is empty, so rows show only the fields that have a
 * value.
 */
public class AutoHideTextView extends TextViewNormal {

    public AutoHideTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
