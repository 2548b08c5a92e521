/*
 * Assigns the fragment's progress bar and root frame layout when constructed and clears both
 * fields on unbind. A second unbind throws IllegalStateException, because the first one sets
 * target to null.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.fragments;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldavel.papyrus.fanoos.alborhans.R;

public class VerticalEpubFragment_ViewBinding<T extends VerticalEpubFragment> implements Unbinder {
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.loadProgressBar = null;
            target.rootLayout = null;
            this.target = null;
        }
    }

    protected T target;

    public VerticalEpubFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // Both lookups are required, so a missing id or a view of another type makes binding fail
        // with an exception.
        target.loadProgressBar = finder.findRequiredViewAsType(source, R.id.load_progress_bar_vertical, "field 'loadProgressBar'", ProgressBar.class);
        target.rootLayout = finder.findRequiredViewAsType(source, R.id.vertical_epub_root, "field 'rootLayout'", FrameLayout.class);
    }

}
