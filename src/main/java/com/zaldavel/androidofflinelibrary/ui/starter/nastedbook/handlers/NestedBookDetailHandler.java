/*
 * Forwards every message to the detail activity's onDetailMessage, holding the activity only
 * weakly so queued messages do not keep it alive; messages arriving after it has been collected
 * are dropped.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.handlers;

import android.os.Handler;
import android.os.Message;

import com.zaldavel.androidofflinelibrary.ui.starter.nastedbook.ui.NestedDetailAvtivity;

import java.lang.ref.WeakReference;

public class NestedBookDetailHandler extends Handler {
    private final WeakReference<NestedDetailAvtivity> activityRef;

    public NestedBookDetailHandler(NestedDetailAvtivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        NestedDetailAvtivity activity = activityRef.get();
        if (activity != null) {
            activity.onDetailMessage(msg);
        }
    }
}
