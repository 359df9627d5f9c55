package com.cyrorel.forecast.channel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

/**
 * Wraps a context so getSystemService resolves against it. Constructing one always creates the
 * channel, so it can only be built on API 26 or later.
 */
public class NotificationUtils extends ContextWrapper {

    private NotificationManager mManager;
    /**
     * ForegroundEnablingService passes this id to Notification.Builder. Changing it creates a
     * separate channel and leaves the user's settings behind on the old one.
     */
    public static final String ANDROID_CHANNEL_ID = "com.example.daily.weather.forecast.tracker.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "Weather_Channel";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(true);
        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.GREEN);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // If a channel with this id already exists, the call only updates its name and
        // description. Importance, lights and vibration keep their earlier values.
        getManager().createNotificationChannel(androidChannel);
    }

    /**
     * The manager is fetched once and cached for later calls.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }
}
