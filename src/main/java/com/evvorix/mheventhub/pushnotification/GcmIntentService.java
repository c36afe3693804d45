/*
 * Handles an incoming push message by posting a notification whose tap opens the bookings screen
 * for a logged-in user or the login screen otherwise. onHandleIntent reads the "message" extra and
 * calls sendNotification, then signals completion through GcmBroadcastReceiver. sendNotification
 * reloads preferences before checking the login flag.
 */
package com.evvorix.mheventhub.pushnotification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.evvorix.mheventhub.Login;
import com.evvorix.mheventhub.MyBooking;
import com.evvorix.mheventhub.R;
import com.evvorix.mheventhub.utils.Preferences;

public class GcmIntentService extends IntentService {

    /**
     * Every notification uses this id, so a new one replaces the previous one.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        String message = extras.getString("message");
        Preferences.getInstance().loadPreferences(getApplicationContext());

        // A non-empty bundle without a message still reaches sendNotification, which then posts
        // nothing.
        if (!extras.isEmpty()) {
            sendNotification(message);
        }

        // Called whether or not a notification was posted, so the receiver's wakeful hand-off is
        // always completed.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String msg) {

        mNotificationManager = (NotificationManager) getApplication().getSystemService(Service.NOTIFICATION_SERVICE);

        Intent intent;
        // The current time cast to int gives each PendingIntent its own request code, and
        // FLAG_UPDATE_CURRENT refreshes any match.
        int requestID = (int) System.currentTimeMillis();
        Preferences.getInstance().loadPreferences(getApplicationContext());
        
        if(Preferences.getInstance().isLoggedIn)
        	intent = new Intent(getApplicationContext(), MyBooking.class);
        else
        	intent = new Intent(getApplicationContext(), Login.class);
        
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestID,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (msg!=null) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(msg)
                    .setTicker("MHInfracare Notification")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));

            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }
}
