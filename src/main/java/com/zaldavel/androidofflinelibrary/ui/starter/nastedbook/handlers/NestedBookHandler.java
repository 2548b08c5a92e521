/*
 * Passes each message to the book activity's onCopyComplete through a weak reference, so pending
 * messages do not keep the activity in memory and are ignored once it has been collected.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.handlers;

import android.os.Handler;
import android.os.Message;

import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.NestedBookActivity;

import java.lang.ref.WeakReference;

public class NestedBookHandler extends Handler {
    private final WeakReference<NestedBookActivity> activityRef;

    public NestedBookHandler(NestedBookActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        NestedBookActivity activity = activityRef.get();
        if (activity != null) {
            activity.onCopyComplete(msg);
        }
    }
}
