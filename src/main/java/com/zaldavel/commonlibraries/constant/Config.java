/*
 * Compile-time switches for reading behaviour: each enum lists the options and a static final
 * field fixes the one in use. defaultToc takes its value from tocType, so changing tocType changes
 * both, and SearchMode has no selected value in this class.
 */
package com.zaldavel.commonlibraries.constant;

public class Config {
    public static final EpubSwipeType epubSwipeType = EpubSwipeType.VERTICAL;

    //    Counter Type
    public enum CounterType {Number, Percent}

    public static final CounterType counterType = CounterType.Number;


    //    Search Mode
    public enum SearchMode {Normal, DiacriticInSensitive, WordByWordDiacriticInSensitive}

    //    Search Normalizer
    public enum SearchNormalizer {None, ReplacePersianWithArabic}

    public static final SearchNormalizer searchNormalizer = SearchNormalizer.ReplacePersianWithArabic;

    //    App Start Type
    public enum AppStarterType {Normal, Tabbed}

    public static final AppStarterType appStarterType = AppStarterType.Normal;

    //    Bookmark Type
    public enum BookmarkType {Page, Percent}

    public static final BookmarkType bookmarkType = BookmarkType.Page;

    //    TOC Type
    public enum TocType {Normal, Tree}

    public static final TocType tocType = TocType.Normal;

    public static final TocType defaultToc = tocType;

    //    EpubSwipe Type
    public enum EpubSwipeType {NORMAL, SLIDE, VERTICAL}
}
