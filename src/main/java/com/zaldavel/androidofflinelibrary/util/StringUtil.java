package com.zaldavel.androidofflinelibrary.util;

/**
 * Text helpers for search.
 */
public class StringUtil {

    /**
     * Writes the Persian yeh and keheh as the Arabic yeh and kaf the books use, so a query typed on
     * a Persian keyboard finds Arabic text. For example, "کتاب یک" becomes "كتاب يك".
     */
    public static String replacePersianWithArabic(String text) {
        return text.replace('\u06cc', '\u064a').replace('\u06a9', '\u0643');
    }
}
