/*
 * Checks that the kill-notification service clears posted notifications and stops itself when the
 * app's task is removed, using Robolectric's shadow notification manager and a service controller.
 */
package com.zaldavel.androidofflinelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zaldavel.androidofflinelibrary.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KillNotificationServiceTest extends AppTestCase {

    @Test
    public void removingTheTaskEndsTheNotifications() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification());
        // The service is created and started (flags 0, start id 1) first, so the self-stop checked
        // below follows a real start.
        ServiceController<KillNotificationService> service = Robolectric.buildService(KillNotificationService.class).create().startCommand(0, 1);

        service.get().onTaskRemoved(new Intent());
        // The shadow counts active notifications; the one posted with id 1 must be gone.
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
