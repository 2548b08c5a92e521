/*
 * Carries messages from the copy thread back to TabbedActivity's onCopyFinished.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TabbedHandler extends Handler {
    /**
     * Held weakly so a destroyed activity can be collected; any message that arrives afterwards is
     * dropped.
     */
    private final WeakReference<TabbedActivity> activityRef;

    public TabbedHandler(TabbedActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        TabbedActivity activity = activityRef.get();

        if (activity != null)
            activity.onCopyFinished(msg);
    }
}
