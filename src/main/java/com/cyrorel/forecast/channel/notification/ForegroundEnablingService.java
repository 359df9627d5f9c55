/*
 * Keeps the app in the foreground with a notification supplied by whoever starts the service.
 * onStartCommand reads the Notification from the intent's "note" extra and passes it to the static
 * helper. The helper marks it ongoing and promotes the service under the fixed id taken from
 * AppGlobals.OGID.
 */
package com.cyrorel.forecast.channel.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.cyrorel.forecast.channel.globals.AppGlobals;

public class ForegroundEnablingService extends Service {
    Notification note;
    private static final int NOTIFICATION_ID = AppGlobals.OGID;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The starting intent must carry a Notification under the key "note"; the field holds only
        // the latest one.
        note=intent.getParcelableExtra("note");
        startForeground(this,note);
        // START_REDELIVER_INTENT asks the system to restart the service if its process is killed,
        // with this intent again, so the note is there on the restart.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private static void startForeground(Service service,Notification note) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notification = new Notification.Builder(service,NotificationUtils.ANDROID_CHANNEL_ID);
            // OR-ing keeps the note's existing flags but changes the passed object itself; with
            // the fixed id, each later start replaces the same notification.
            note.flags|=Notification.FLAG_ONGOING_EVENT;
            service.startForeground(NOTIFICATION_ID,note);
        } else {
            NotificationCompat.Builder notification = new NotificationCompat.Builder(service);
            note.flags|=Notification.FLAG_ONGOING_EVENT;
            service.startForeground(NOTIFICATION_ID,note);
        }
    }
}
