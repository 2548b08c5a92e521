package com.zaldavel.androidofflinelibrary.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaldavel.androidofflinelibrary.R;
import com.zaldavel.commonlibraries.util.assets.TypefaceUtil;

/**
 * Text view whose typeface comes from the fontName attribute of the FontTextView styleable. It
 * falls back to the IRANSansMobile asset when that attribute is absent.
 */
public class ZaldavelTextView extends AppCompatTextView {

    public ZaldavelTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    private void applyFont(final Context context, final AttributeSet attrs) {
        final TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontTextView);
        String fontName = attributeArray.getString(R.styleable.FontTextView_fontName);
        // initializing with default font
        fontName = (fontName == null) ? "uifonts/IRANSansMobile.ttf" : fontName;
        this.setTypeface(TypefaceUtil.getInstance().loadTypeface(context, fontName));
        // Recycled once the name has been read; attributeArray must not be used after this.
        attributeArray.recycle();
    }
}
