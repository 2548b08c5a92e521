package com.zaldavel.commonlibraries.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaldavel.androidofflinelibrary.R;
import com.zaldavel.commonlibraries.util.assets.TypefaceUtil;

/**
 * Text view whose typeface comes from index 0 of the FontTextView styleable. It falls back to the
 * Kufi UI font when that attribute is absent.
 */
public class TextViewNormal extends AppCompatTextView {

    public TextViewNormal(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    private void applyFont(final Context context, final AttributeSet attrs) {
        final TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextView);
        String fontName = attributeArray.getString(0);
        attributeArray.recycle();

        this.setTypeface(fontName == null ? TypefaceUtil.getInstance().getKufiTypeface(context)
                : TypefaceUtil.getInstance().loadTypeface(context, fontName));
    }
}
