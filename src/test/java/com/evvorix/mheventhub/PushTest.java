/*
 * Tests push messages and the landing page's push registration and update prompt against the stub
 * server. notificationTap sends a GCM receive broadcast, runs the service it starts, and returns
 * the intent the resulting notification opens. The tests check that this intent leads to Login
 * when logged out and to MyBooking when logged in. They also check that a forced-update setting
 * produces a non-cancelable prompt that opens the download.
 */
package com.evvorix.mheventhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvorix.mheventhub.pushnotification.GcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTestBase {

    private static Intent notificationTap(String message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
        // Idling runs the broadcast's receiver, which is expected to start GcmIntentService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is built here and given the
        // start command with the captured intent.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID) != null);
        Notification notification = shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals(message, shadowOf(notification).getContentTitle());
        // Cancelling clears the notification, so the next call's wait can't find this one.
        manager.cancelAll();
        // The saved Intent of the content PendingIntent names the activity a tap would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageNotifiesAndOpensMyBookingOrLogin() {
        assertEquals(Login.class.getName(), notificationTap("Welcome to MH EventHub").getComponent().getClassName());
        logIn("2", "Society");
        assertEquals(MyBooking.class.getName(), notificationTap("Your booking was approved").getComponent().getClassName());
    }

    @Test
    public void landingPageRegistersForPushAndPromptsForANewVersion() throws Exception {
        Robolectric.buildActivity(LandingPage.class).setup();
        // Waits until the stub has received a registration from the landing page.
        waitUntil(() -> stub.pushNotificationIds.containsKey(""));
        String id = RuntimeEnvironment.getApplication().getSharedPreferences(Home.class.getSimpleName(), Context.MODE_PRIVATE)
                .getString(LandingPage.PROPERTY_REG_ID, null);
        // The id stored in Home's preferences file must be the one sent to the stub.
        assertEquals(id, stub.pushNotificationIds.get(""));
        // About half a second of looper turns gives any version prompt time to appear before
        // asserting there is none.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull("the app is current: no prompt", ShadowDialog.getLatestDialog());

        // The stub now reports a different current version with the forced flag set, so a fresh
        // landing page should prompt.
        stub.settings.put("currentVersion", "1.0.2").put("forceFulUpdate", "T");
        stub.pushNotificationIds.clear();
        LandingPage page = Robolectric.buildActivity(LandingPage.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The second registration sends the same stored id again.
        assertEquals(id, stub.pushNotificationIds.get(""));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App Update!", ((TextView) prompt.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // A forced update leaves the prompt non-cancelable.
        assertFalse(shadowOf(prompt).isCancelable());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(page).getNextStartedActivity();
        assertNotNull(download);
        // The positive button opens the download link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/mheventhub.apk", download.getDataString());
    }
}
