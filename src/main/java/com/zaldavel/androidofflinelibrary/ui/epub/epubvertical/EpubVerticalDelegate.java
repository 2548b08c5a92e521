/*
 * Holds a process-wide handle to the open EpubVerticalActivity so other code can reach it as the
 * listener and can open the side screens for a result. init must run before getInstance returns
 * anything, and it replaces any earlier instance. release drops the handle only when it is given
 * the activity that was registered, so a closing older activity cannot clear a newer one's
 * registration.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to the current EpubVerticalActivity and starts the side screens from it.
 */

public class EpubVerticalDelegate {
    /**
     * Null until init runs, and null again after a matching release.
     */
    private static EpubVerticalDelegate instance;

    private WeakReference<EpubVerticalActivity> activityRef;

    private EpubVerticalDelegate() {
    }

    private void clearActivity() {
        if (activityRef != null) activityRef.clear();
    }

    public static EpubVerticalDelegate getInstance() {
        return instance;
    }

    private void setActivity(EpubVerticalActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    //region Static Methods
    public static void init(EpubVerticalActivity readerActivity) {
        instance = new EpubVerticalDelegate();
        instance.setActivity(readerActivity);
    }

    public static void release(EpubVerticalActivity readerActivity) {
        if (instance != null && readerActivity != null) {
            // If the registered activity was already collected, get() returns null, the comparison
            // fails and nothing is released.
            if (readerActivity.equals(getInstance().activityRef.get())) {
                instance.clearActivity();
                instance = null;
            }
        }
    }
    //endregion

    public EpubVerticalActivity getActivity() {
        return activityRef.get();
    }

    /**
     * The registered activity as the chapters' listener; null once it has been collected or
     * cleared.
     */
    public EpubVerticalListener getListener() {
        return activityRef.get();
    }

    /**
     * Both side screens start for a result with request code 12 and carry the path under
     * book_address. The referenced activity must still be alive.
     */
    public void openSidelong(String bookPath) {
        Intent intent = new Intent(activityRef.get(), EpubSidelongActivity.class);
        intent.putExtra("book_address", bookPath);
        activityRef.get().startActivityForResult(intent, 12);
    }

    public void openTabbedBookmark(String bookPath) {
        Intent intent = new Intent(activityRef.get(), TabbedBookmark.class);
        intent.putExtra("book_address", bookPath);
        activityRef.get().startActivityForResult(intent, 12);
    }

}
