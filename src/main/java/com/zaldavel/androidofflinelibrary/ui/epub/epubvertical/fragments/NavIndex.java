/*
 * Constructed by SidelongTreeTocPresenter with a nav point and the manifest position that the nav
 * point's content path matched.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import com.zaldavel.fineepublib.epubviewer.epub.NavPoint;

public class NavIndex {

    public NavIndex(NavPoint navPoint, int index) {
    }
}
