/*
 * Opens SettingsActivity from the intent that MainActivity starts when its settings control is
 * clicked, then presses each control. It checks what lands in preferences through AppGlobals and
 * what the screen redraws. Unit cells show a selection by fill colour and white text. Choices made
 * here are read back by a reopened settings screen or by a freshly built MainActivity. Dialog
 * flows go through ShadowDialog.getLatestDialog, and the daily notification time is read from the
 * next alarm AlarmManager holds.
 */
package com.cyrorel.forecast.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.cyrorel.forecast.channel.AppTestBase;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.globals.AppConstants;
import com.cyrorel.forecast.channel.globals.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import host.Host;

public class SettingsActivityTest extends AppTestBase {

    /**
     * Opaque ARGB fill that selected() expects on a chosen unit cell, alongside white text.
     */
    private static final int SELECTED = 0xFF1E88E5;

    /** Opens the settings as a person does, from the first screen's settings control. */
    private static SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.btnSettings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building from the captured intent gives the settings screen exactly the extras
        // MainActivity sent.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static boolean selected(TextView cell) {
        // Casts the background to GradientDrawable, so a cell drawn with any other drawable fails
        // with ClassCastException rather than reading as unselected.
        return ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor() == SELECTED
                && cell.getCurrentTextColor() == 0xFFFFFFFF;
    }

    @Test
    public void fahrenheitIsSavedAndShownSelected() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SettingsActivity settings = openSettings(main);
        TextView f = settings.findViewById(R.id.tvF);
        TextView c = settings.findViewById(R.id.tvC);
        // Celsius starts selected when nothing is stored yet.
        assertTrue(selected(c));
        f.performClick();
        assertTrue(AppGlobals.getBooleanPreferences(settings, "isFerenhit"));
        assertTrue(selected(f));
        assertFalse(selected(c));

        // A new screen can show Fahrenheit only by reading the stored preference, not from the old
        // views.
        SettingsActivity reopened = openSettings(main);
        assertTrue(selected(reopened.findViewById(R.id.tvF)));
        assertFalse(selected(reopened.findViewById(R.id.tvC)));
    }

    @Test
    public void psiReachesThePageAndBackAndUpReturnToTheFirstScreen() throws Exception {
        saveCities("Pune");
        MainActivity main = startMain(1);
        SettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.tvPsi).performClick();
        assertEquals("psi", AppGlobals.getStringPreferences(settings, AppConstants.PRESSURE_MEASURE_KEY));

        // Both the up arrow and back start MainActivity anew rather than just closing, so each
        // leaves a started intent to check.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.onBackPressed();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // The back intent rebuilds the first screen, whose page must now print pressure as whole
        // digits followed by " psi".
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        Host.waitFor("the page", () -> ((TextView) again.findViewById(R.id.tvPressureVal)) != null);
        assertTrue(((TextView) again.findViewById(R.id.tvPressureVal)).getText().toString().matches("\\d+ psi"));
    }

    @Test
    public void sectionsFoldAndUnfold() {
        SettingsActivity settings = openSettings(Robolectric.setupActivity(MainActivity.class));
        settings.findViewById(R.id.llNotification).performClick();
        // The section starts open, so the first click hides its body and the second shows it
        // again.
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.llNotificationSubMain).getVisibility());
        settings.findViewById(R.id.llNotification).performClick();
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.llNotificationSubMain).getVisibility());
    }

    @Test
    public void twoHoursIsSavedAtOnceAndCancelShowsIt() {
        SettingsActivity settings = openSettings(Robolectric.setupActivity(MainActivity.class));
        TextView label = settings.findViewById(R.id.tvFreqUpdateTime);
        // With no stored frequency, the label reads the 30-minute default.
        assertEquals("30 minutes", label.getText().toString());
        settings.findViewById(R.id.llFreqUpdate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rd2h).performClick();
        // The radio click alone stores 2 × 60 × 60 × 1000 = 7,200,000 ms; no confirm button is
        // needed.
        assertEquals(2 * 60 * 60 * 1000, AppGlobals.getIntPreferences(settings, AppConstants.FREQ_UPDATE_PERIOD));
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel only closes the dialog; the label shows the stored two hours once the looper has
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 hours", label.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPickedTimeIsKeptWhenTheDailySwitchGoesOffAndOn() {
        SettingsActivity settings = openSettings(Robolectric.setupActivity(MainActivity.class));
        settings.findViewById(R.id.llTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 18:45 on the 24-hour clock, confirmed with the positive button so the picker's listener
        // stores it.
        picker.updateTime(18, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Switch daily = settings.findViewById(R.id.switchDailyNotify);
        // Turning the switch off and on must schedule again from the stored time rather than from
        // a reset one.
        daily.performClick();
        daily.performClick();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Calendar.getInstance uses the default zone set by the base class, so the hour and minute
        // read as the picker set them.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
    }
}
