/*
 * Lets Butter Knife bind VerticalEpubFragment by creating a VerticalEpubFragment_ViewBinding,
 * which looks up the fragment's views in source and assigns them.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerticalEpubFragment_ViewBinder implements ViewBinder<VerticalEpubFragment> {
    public VerticalEpubFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(final Finder finder, final VerticalEpubFragment target, Object source) {
        return new VerticalEpubFragment_ViewBinding(target, finder, source);
    }
}
