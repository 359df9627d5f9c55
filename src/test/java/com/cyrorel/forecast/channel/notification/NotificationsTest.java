/*
 * Drives three notification paths through Robolectric and the app's own code. In the first, the
 * daily alarm that MainActivity schedules posts the first saved city's current weather. In the
 * second, the settings switch starts and stops ForegroundEnablingService, handing it a
 * sticky-layout notification in the "note" extra. In the third, a boot broadcast rebuilds that
 * ongoing notification for whichever city is first at that moment. Each test seeds cities with
 * saveCities. Host.waitFor runs the main looper until the app's background fetches finish, and
 * started services are read off the application shadow's queue in order.
 */
package com.cyrorel.forecast.channel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrorel.forecast.channel.AppTestBase;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.activity.MainActivity;
import com.cyrorel.forecast.channel.activity.SettingsActivity;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.model.CurrentConditionModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Host;

public class NotificationsTest extends AppTestBase {

    /**
     * Activities, broadcasts and services all run under this one Application, so its shadow
     * records every service start and stop made in a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the ongoing notification handed to the foreground service. */
    private Intent nextServiceStart() throws InterruptedException {
        // The start comes only after the weather is fetched, so this polls with peek, which leaves
        // the queue alone. The get then removes that start, so a second call waits for the next
        // one; the boot test relies on this.
        Host.waitFor("the foreground service to start", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundEnablingService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The sticky layout's first line: temperature and city. */
    private String stickyLine(Notification note) {
        // RemoteViews text can't be read directly, so the layout is applied into a throwaway
        // FrameLayout and the real TextView is queried.
        return ((TextView) note.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tvTempCity)).getText().toString();
    }

    @Test
    public void dailyAlarmPostsTheFirstCitysWeatherOnTheAppsChannel() throws Exception {
        // Tokyo is saved second so that the title can only match if the alarm uses the first city,
        // Pune.
        saveCities("Pune", "Tokyo");
        Robolectric.setupActivity(MainActivity.class);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm's PendingIntent at once instead of moving the clock to its trigger time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.waitFor("the notification", () -> shadowOf(notifications).getNotification(AppGlobals.NID) != null);

        Notification note = shadowOf(notifications).getNotification(AppGlobals.NID);
        // The expected title is built from the same current-conditions answer the app receives.
        // For example, 27.6 °C with "Sunny" rounds to "28° - Sunny".
        CurrentConditionModel now = new Gson().fromJson(fetch("/currentconditions/v1/", "Pune"), CurrentConditionModel[].class)[0];
        assertEquals(Math.round(now.getTemperature().getMetric().getValue()) + "° - " + now.getWeatherText(), note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotificationUtils.ANDROID_CHANNEL_ID, note.getChannelId());
        // A channel id on the note isn't enough: the channel must also be registered with the
        // manager, or Android 8 and later won't show the notification.
        assertNotNull(notifications.getNotificationChannel(note.getChannelId()));
        assertEquals(MainActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void ongoingSwitchRunsTheForegroundServiceWithTheStickyLayout() throws Exception {
        saveCities("Pune");
        Robolectric.setupActivity(MainActivity.class);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        Switch ongoing = settings.findViewById(R.id.switchOnGoing);
        // The first click turns the switch on, and its listener starts the foreground service.
        ongoing.performClick();

        Intent started = nextServiceStart();
        Notification note = started.getParcelableExtra("note");
        assertEquals(R.layout.layout_sticky_notification, note.contentView.getLayoutId());
        assertEquals(true, stickyLine(note).endsWith("° - Pune"));
        // Builds the service with the very intent the app sent and delivers one start command, as
        // the system would.
        ForegroundEnablingService service = Robolectric.buildService(ForegroundEnablingService.class, started).create().startCommand(0, 1).get();
        // assertSame proves the service promotes exactly the note it received in the intent, not a
        // rebuilt copy.
        assertSame(note, shadowOf(service).getLastForegroundNotification());
        assertEquals(AppGlobals.OGID, shadowOf(service).getLastForegroundNotificationId());
        // Killed, the service comes back with the same intent, note and all.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(started, 0, 2));

        // The second click turns the switch off, which must stop the service.
        ongoing.performClick();
        assertEquals(ForegroundEnablingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void afterBootTheOngoingNotificationComesBackWithTheCurrentFirstCity() throws Exception {
        // Sets the saved preference directly, as if the user had turned ongoing on before the
        // reboot; the boot path reads it.
        AppGlobals.setBooleanPreferences(app, "isNotifyOnGoingOn", true);
        saveCities("Pune");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(true, stickyLine(nextServiceStart().getParcelableExtra("note")).endsWith("° - Pune"));

        // Changing the first city between boots shows the note is rebuilt from the cities saved
        // now, not from the earlier notification.
        saveCities("Reykjavik");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(true, stickyLine(nextServiceStart().getParcelableExtra("note")).endsWith("° - Reykjavik"));
    }
}
