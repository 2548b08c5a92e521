package com.zaldavel.androidofflinelibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void persianYehAndKehehBecomeArabicYehAndKaf() {
        // "کتاب یکی" with Persian keheh and yeh; the other letters stay.
        assertEquals("\u0643\u062a\u0627\u0628 \u064a\u0643\u064a",
                StringUtil.replacePersianWithArabic("\u06a9\u062a\u0627\u0628 \u06cc\u06a9\u06cc"));
    }
}
