/*
 * Shows and edits the app's stored settings: the data refresh period, the units for temperature,
 * distance, wind speed and pressure, a daily notification with its time, and an ongoing
 * notification. onCreate styles the status bar for the API level and calls init. init binds every
 * view, paints each control from values read through the AppGlobals preference helpers, and only
 * then attaches listeners, so restoring saved state fires no handler. Each later user action
 * writes its preference at once, and the notification controls also schedule through
 * AppGlobals.setAlarm, cancel through AlarmManager, or start and stop notification work. The
 * fields hourOfDay and minuteOfHour carry the alarm time between init, the time picker and the
 * daily switch.
 */
package com.cyrorel.forecast.channel.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.globals.AppConstants;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.notification.ForegroundEnablingService;

import java.util.Calendar;

/**
 * The activity is the click listener for the section headers, the time row, the frequency row and
 * every unit label, and onClick routes on view id. The two switches, the frequency radio group and
 * the dialog's cancel button use their own anonymous listeners instead.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Unit labels work as segmented buttons. In each group the chosen label gets a selected
     * background and white text, and the others get plain backgrounds and black text.
     * tvFreqUpdateTime, tvTimeVal and tvNotifyOnOffVal show the current refresh period, alarm time
     * and daily on/off state.
     */
    private TextView tvTitle, tvFreqUpdateTime, tvTimeTitle, tvTimeVal, tvMi, tvKm, tvF, tvC, tvKph, tvMph, tvkmph, tvMps, tvBeaufort, tvmBar, tvinHg, tvPsi, tvBar, tvmmHg, tvNotifyOnOffVal;
    private Toolbar toolbar;
    /**
     * llMeasureMain and llNotification are header rows whose clicks show or hide llMeasureSubMain
     * and llNotificationSubMain. llTime opens the time picker and is disabled while the daily
     * notification is off.
     */
    private LinearLayout llFreqUpdate, llTime, llMeasureSubMain, llMeasureMain, llNotificationSubMain, llNotification;
    private Switch switchDailyNotify;
    private Switch switchOnGoing;
    private ImageView ivNotification, ivMeasure;
    /**
     * A new dialog is assigned on each setFreqDialog call. The cancel handler reads this field
     * when it is clicked, so it dismisses whichever dialog the field holds at that moment.
     */
    private Dialog dialog;
    /**
     * Reset to the current time each time setTime runs. Only its hour and minute are used, to seed
     * the picker.
     */
    private Calendar mCurrentTime;
    /**
     * Fetched in init. It is used only to cancel AppGlobals.pendingIntent when the daily
     * notification is turned off.
     */
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    /**
     * Alarm time that the daily switch passes to AppGlobals.setAlarm. It is parsed from the stored
     * hour and minute strings in init and replaced in onTimeSet, so a time picked in this session
     * takes effect at the next toggle.
     */
    private int hourOfDay, minuteOfHour;
    /**
     * Last period picked in the frequency dialog, in the same millisecond values as the stored
     * preference. It is an activity field, so it keeps its value across dialogs opened in one
     * session.
     */
    private int freqUpdatePeriod;


    /**
     * setContentView must run before init, because init looks up every view with findViewById and
     * would get null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // From API 23 the light status bar flag requests dark status bar icons. API 21 and 22 set
        // a status bar color instead. Older versions hide the status bar by going fullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.tab_grey_light));
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        init();
    }

    /**
     * onStart and onStop only defer to AppCompatActivity and add no behavior of their own.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Makes the layout's toolbar the support action bar. The getSupportActionBar() calls come
     * after setSupportActionBar, which installs the toolbar they configure. The built-in title is
     * hidden because tvTitle already shows the title text. The up indicator enabled here is
     * delivered as android.R.id.home to onOptionsItemSelected.
     */
    private void setToolbarData() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.title_setting));
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
    }

    /**
     * Runs in three phases: bind views, paint each control from stored preferences, then attach
     * listeners. Keeping the listeners last matters. The setChecked calls made while restoring the
     * switches would otherwise fire the change handlers, rewrite preferences, reschedule the alarm
     * or start notification work every time the screen opens.
     */
    public void init() {
        setToolbarData();

        // Views are looked up once here and kept in fields, and every later handler reuses these
        // references.
        tvF = findViewById(R.id.tvF);
        tvC = findViewById(R.id.tvC);
        tvKm = findViewById(R.id.tvKm);
        tvMi = findViewById(R.id.tvMi);
        tvKph = findViewById(R.id.tvKph);
        tvMph = findViewById(R.id.tvMph);
        tvkmph = findViewById(R.id.tvkmph);
        tvMps = findViewById(R.id.tvMps);
        tvBeaufort = findViewById(R.id.tvBeaufort);
        tvmBar = findViewById(R.id.tvmBar);
        tvinHg = findViewById(R.id.tvinHg);
        tvPsi = findViewById(R.id.tvPsi);
        tvBar = findViewById(R.id.tvBar);
        tvmmHg = findViewById(R.id.tvmmHg);
        llFreqUpdate = findViewById(R.id.llFreqUpdate);
        tvFreqUpdateTime = findViewById(R.id.tvFreqUpdateTime);
        llTime = findViewById(R.id.llTime);
        llMeasureSubMain = findViewById(R.id.llMeasureSubMain);
        llMeasureMain = findViewById(R.id.llMeasureMain);
        llNotification = findViewById(R.id.llNotification);
        llNotificationSubMain = findViewById(R.id.llNotificationSubMain);

        ivNotification = findViewById(R.id.ivNotification);
        ivMeasure = findViewById(R.id.ivMeasure);

        tvTimeVal = findViewById(R.id.tvTimeVal);
        tvNotifyOnOffVal = findViewById(R.id.tvNotifyOnOffVal);
        tvTimeTitle = findViewById(R.id.tvTimeTitle);
        switchDailyNotify = findViewById(R.id.switchDailyNotify);
        switchOnGoing = findViewById(R.id.switchOnGoing);

        // Kept in a field so the daily switch and setNotification can cancel without looking the
        // service up again.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // The stored period is compared in milliseconds: 30*60*1000 = 1,800,000 is 30 minutes,
        // 60*60*1000 = 3,600,000 is 1 hour, 60*60*2000 = 7,200,000 is 2 hours and 60*60*3000 =
        // 10,800,000 is 3 hours. All four fit easily in an int. Any other stored value leaves the
        // label with its layout text.
        int value = AppGlobals.getIntPreferences(SettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD);
        if (value == (30 * 60 * 1000)) {
            tvFreqUpdateTime.setText("30 minutes");
        } else if (value == (60 * 60 * 1000)) {
            tvFreqUpdateTime.setText("1 hour");
        } else if (value == (60 * 60 * 2000)) {
            tvFreqUpdateTime.setText("2 hours");
        } else if (value == (60 * 60 * 3000)) {
            tvFreqUpdateTime.setText("3 hours");
        }

        // Temperature pair: F sits on the left and C on the right, so each uses the left or right
        // drawable for its selected or plain state. A true "isFerenhit" selects F, and any false
        // value selects C.
        if (AppGlobals.getBooleanPreferences(SettingsActivity.this, "isFerenhit")) {

            tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvF.setTextColor(getResources().getColor(R.color.white));

            tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvC.setTextColor(getResources().getColor(R.color.black));

        } else {

            tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvC.setTextColor(getResources().getColor(R.color.white));

            tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvF.setTextColor(getResources().getColor(R.color.black));
        }

        // Distance pair, styled the same way: mi is on the left and km on the right. A true "isMi"
        // selects mi, and otherwise km is shown as chosen.
        if (AppGlobals.getBooleanPreferences(SettingsActivity.this, "isMi")) {

            tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvMi.setTextColor(getResources().getColor(R.color.white));

            tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvKm.setTextColor(getResources().getColor(R.color.black));

        } else {

            tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvKm.setTextColor(getResources().getColor(R.color.white));

            tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvMi.setTextColor(getResources().getColor(R.color.black));
        }


        // The speed group runs kph (left), mph, kmph and mps (centre drawables), then beaufort
        // (right). The stored string is matched case-sensitively against the same literals onClick
        // writes. A value matching none of the five leaves every speed label with its layout
        // styling. Each else-if reads the preference again instead of reusing one read.
        if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY).equals("kph")) {

            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvKph.setTextColor(getResources().getColor(R.color.white));

            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.black));

            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.black));

            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.black));

            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.black));

        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY).equals("mph")) {

            // Centre labels use bg_unit_center_selected when chosen, so the end labels keep their
            // left and right shapes.
            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvMph.setTextColor(getResources().getColor(R.color.white));

            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.black));

            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.black));

            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.black));

            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.black));


        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY).equals("kmph")) {

            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvkmph.setTextColor(getResources().getColor(R.color.white));

            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.black));

            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.black));

            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.black));

            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.black));


        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY).equals("mps")) {

            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvMps.setTextColor(getResources().getColor(R.color.white));

            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.black));

            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.black));

            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.black));

            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.black));


        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY).equals("beaufort")) {

            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvBeaufort.setTextColor(getResources().getColor(R.color.white));

            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.black));

            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.black));

            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.black));

            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.black));

        }

        // The pressure group runs mBar (left), inHg, psi and bar (centre), then mmHg (right).
        // "mBar" and "bar" are different stored values and differ in case, so the literals here
        // and in onClick must stay exactly as written.
        if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY).equals("mBar")) {

            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvmBar.setTextColor(getResources().getColor(R.color.white));

            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.black));

            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.black));

            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.black));

            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.black));

        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY).equals("inHg")) {

            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvinHg.setTextColor(getResources().getColor(R.color.white));

            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.black));

            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.black));

            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.black));

            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.black));

        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY).equals("psi")) {

            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvPsi.setTextColor(getResources().getColor(R.color.white));

            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.black));

            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.black));

            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.black));

            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.black));
        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY).equals("bar")) {

            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvBar.setTextColor(getResources().getColor(R.color.white));

            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.black));

            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.black));

            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.black));

            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.black));

        } else if (AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY).equals("mmHg")) {

            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvmmHg.setTextColor(getResources().getColor(R.color.white));

            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.black));

            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.black));

            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.black));

            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.black));

        }

        // The stored flag is inverted: true means the daily notification is off. When it is off,
        // llTime is disabled and unclickable so the picker cannot open. Both switches are tinted
        // with PorterDuff MULTIPLY filters, which multiply the drawable's colors by the given
        // color. A darker thumb tint marks off and a lighter one marks on.
        if (AppGlobals.getBooleanPreferences(SettingsActivity.this, "isDailyNotificationOff")) {
            llTime.setEnabled(false);
            llTime.setClickable(false);
            switchDailyNotify.setChecked(false);
            switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.light_black_transparent), PorterDuff.Mode.MULTIPLY);
            switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);
            tvNotifyOnOffVal.setText("Off");
        } else {
            llTime.setEnabled(true);
            llTime.setClickable(true);
            switchDailyNotify.setChecked(true);
            switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground1), PorterDuff.Mode.MULTIPLY);
            switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);
            tvNotifyOnOffVal.setText("On");
        }

        // The label is built from the two stored strings as setTime saved them, e.g. "7" and "05"
        // give "7:05", and "18" and "45" give "18:45", as the 24-hour picker shows them.
        tvTimeVal.setText(AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.sHour) + ":" + AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.sMinute));

        // Unlike the daily flag, "isNotifyOnGoingOn" is positive, so true checks the switch. Only
        // the switch is restored here, and no notification work starts from init.
        if (AppGlobals.getBooleanPreferences(SettingsActivity.this, "isNotifyOnGoingOn")) {
            switchOnGoing.setChecked(true);
            switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground1), PorterDuff.Mode.MULTIPLY);
            switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);
        } else {
            switchOnGoing.setChecked(false);
            switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.light_black_transparent), PorterDuff.Mode.MULTIPLY);
            switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);

        }


        // The stored strings are parsed back to ints for later setAlarm calls, so a stored "05"
        // becomes 5. If either string is not a plain decimal integer, Integer.parseInt throws
        // NumberFormatException and init stops before any listener is attached.
        hourOfDay = Integer.parseInt(AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.sHour));
        minuteOfHour = Integer.parseInt(AppGlobals.getStringPreferences(SettingsActivity.this, AppConstants.sMinute));

        // Checking the switch clears the inverted flag, re-enables llTime and schedules with the
        // current hourOfDay and minuteOfHour. Unchecking sets the flag, disables llTime and
        // cancels. Both branches set the time title to black.
        switchDailyNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    AppGlobals.setBooleanPreferences(SettingsActivity.this, "isDailyNotificationOff", false);
                    tvNotifyOnOffVal.setText("On");
                    llTime.setEnabled(true);
                    llTime.setClickable(true);
                    switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground1), PorterDuff.Mode.MULTIPLY);
                    switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);
                    tvTimeTitle.setTextColor(getResources().getColor(R.color.black));
                    // Uses the fields rather than re-reading preferences, so a time picked earlier
                    // in this session is scheduled.
                    AppGlobals.setAlarm(SettingsActivity.this, hourOfDay, minuteOfHour);

                } else {
                    AppGlobals.setBooleanPreferences(SettingsActivity.this, "isDailyNotificationOff", true);
                    tvNotifyOnOffVal.setText("Off");
                    llTime.setEnabled(false);
                    llTime.setClickable(false);
                    switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.light_black_transparent), PorterDuff.Mode.MULTIPLY);
                    switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);
                    tvTimeTitle.setTextColor(getResources().getColor(R.color.black));
                    // setAlarm runs before the cancel, so AlarmManager.cancel gets whatever
                    // AppGlobals.pendingIntent holds after that call returns. setNotification
                    // follows the same order for its off case.
                    AppGlobals.setAlarm(SettingsActivity.this, hourOfDay, minuteOfHour);
                    alarmManager.cancel(AppGlobals.pendingIntent);

                }
            }
        });

        // Each change stores the positive flag first, then starts or stops the ongoing
        // notification work to match.
        switchOnGoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppGlobals.setBooleanPreferences(SettingsActivity.this, "isNotifyOnGoingOn", true);
                    switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground1), PorterDuff.Mode.MULTIPLY);
                    switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);
                    // Constructs and runs the nested AppGlobals task with the tag "ongoing". This
                    // screen neither waits for its result nor reads it.
                    new AppGlobals.getMapDataFromLatLongAsync(SettingsActivity.this, "ongoing").execute();

                } else {
                    AppGlobals.setBooleanPreferences(SettingsActivity.this, "isNotifyOnGoingOn", false);
                    switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.light_black_transparent), PorterDuff.Mode.MULTIPLY);
                    switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.colorLightBackground), PorterDuff.Mode.MULTIPLY);

                    // Turning off stops ForegroundEnablingService through an explicit intent and
                    // then cancels the notification identified by AppGlobals.OGID. stopService has
                    // no effect when the service is not running.
                    Intent intent = new Intent(SettingsActivity.this, ForegroundEnablingService.class);
                    stopService(intent);
                    AppGlobals.cancelOnGoingNotification(SettingsActivity.this, AppGlobals.OGID);
                }
            }
        });


        // Every click registered below reaches onClick, which switches on the view id. Each id
        // added here needs a matching case there, or the click does nothing.
        llTime.setOnClickListener(this);
        tvF.setOnClickListener(this);
        tvC.setOnClickListener(this);
        tvKm.setOnClickListener(this);
        tvMi.setOnClickListener(this);
        tvKph.setOnClickListener(this);
        tvMph.setOnClickListener(this);
        tvkmph.setOnClickListener(this);
        tvMps.setOnClickListener(this);
        tvBeaufort.setOnClickListener(this);
        tvmBar.setOnClickListener(this);
        tvinHg.setOnClickListener(this);
        tvPsi.setOnClickListener(this);
        tvBar.setOnClickListener(this);
        tvmmHg.setOnClickListener(this);

        // The frequency row opens the dialog, and the two header rows expand or collapse their
        // sections.
        llFreqUpdate.setOnClickListener(this);
        llMeasureMain.setOnClickListener(this);
        llNotification.setOnClickListener(this);
    }

    /**
     * Builds a new untitled dialog on each call. The radio button matching the stored period is
     * checked before the change listener is attached, so the preselection is not saved again.
     * Picking an option stores it immediately. The cancel button then refreshes the summary label
     * from the stored value and closes the dialog.
     */
    public void setFreqDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_freq_dialog);
        RadioGroup rgFreq = dialog.findViewById(R.id.rgFreq);
        RadioButton rd30Min = dialog.findViewById(R.id.rd30Min);
        RadioButton rd1h = dialog.findViewById(R.id.rd1h);
        RadioButton rd2h = dialog.findViewById(R.id.rd2h);
        RadioButton rd3h = dialog.findViewById(R.id.rd3h);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // Same millisecond mapping as init. If the stored value matches none of the four, no
        // button starts checked.
        int value = AppGlobals.getIntPreferences(SettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD);
        if (value == (30 * 60 * 1000)) {
            rd30Min.setChecked(true);
        } else if (value == (60 * 60 * 1000)) {
            rd1h.setChecked(true);
        } else if (value == (60 * 60 * 2000)) {
            rd2h.setChecked(true);
        } else if (value == (60 * 60 * 3000)) {
            rd3h.setChecked(true);
        }
        rgFreq.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is resolved to its child view, then fetched again by index. For a
                // button inside the group this gives the same RadioButton. setChecked(true)
                // changes nothing when the button is already checked.
                View radioButton = group.findViewById(checkedId);
                int idx = group.indexOfChild(radioButton);
                RadioButton r = (RadioButton) group.getChildAt(idx);
                r.setChecked(true);

                String selectedtext = r.getText().toString();
                // These labels must match the radio button texts exactly, including case and
                // spacing. With a label that matches none, freqUpdatePeriod keeps its earlier value
                // (0 before any pick), and that value is what gets stored.
                if (selectedtext.equals("30 minutes")) {
                    freqUpdatePeriod = (30 * 60 * 1000);
                } else if (selectedtext.equals("1 hour")) {
                    freqUpdatePeriod = (60 * 60 * 1000);
                } else if (selectedtext.equals("2 hours")) {
                    freqUpdatePeriod = (60 * 60 * 2000);
                } else if (selectedtext.equals("3 hours")) {
                    freqUpdatePeriod = (60 * 60 * 3000);
                }
                // Written on every selection change, while the dialog is still open. For example,
                // choosing "2 hours" stores 7,200,000 under FREQ_UPDATE_PERIOD.
                AppGlobals.setIntPreferences(SettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD, freqUpdatePeriod);
            }
        });

        // Rereads the stored value, so tvFreqUpdateTime shows the last selection made in the
        // dialog. Closing the dialog another way, such as with back, skips this refresh, and the
        // label keeps its old text until init runs again.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = AppGlobals.getIntPreferences(SettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD);
                if (value == (30 * 60 * 1000)) {
                    tvFreqUpdateTime.setText("30 minutes");
                } else if (value == (60 * 60 * 1000)) {
                    tvFreqUpdateTime.setText("1 hour");
                } else if (value == (60 * 60 * 2000)) {
                    tvFreqUpdateTime.setText("2 hours");
                } else if (value == (60 * 60 * 3000)) {
                    tvFreqUpdateTime.setText("3 hours");
                }

                dialog.dismiss();
            }
        });

        // Attributes are applied after show(). The copy keeps the window's existing attributes and
        // changes only the width, to match the parent, and the height, to wrap the content.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens a 24-hour TimePickerDialog that starts at the current clock time, not at the stored
     * alarm time. On confirm, onTimeSet stores the hour unpadded and the minute padded to two
     * digits. It then updates the fields and the label and reschedules through setNotification.
     */
    public void setTime() {
        mCurrentTime = Calendar.getInstance();
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mCurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // Example: 18:05 gives m = "05", so the stored strings are "18" and "05" and the
                // label reads "18:05". 7:30 gives "7" and "30", which shows as "7:30".
                String m;
                if (selectedMinute < 10)
                    m = "0" + selectedMinute;
                else
                    m = "" + selectedMinute;

                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.sHour, "" + selectedHour);
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.sMinute, m);
                // Updating the fields makes later toggles of the daily switch use this time rather
                // than the one parsed in init.
                hourOfDay = selectedHour;
                minuteOfHour = selectedMinute;

                tvTimeVal.setText(selectedHour + ":" + m);
                // Integer.parseInt(m) turns the padded "05" back into 5, the same as
                // selectedMinute.
                setNotification(selectedHour, Integer.parseInt(m));
            }
        }, hour, minute, true);//Yes 24 hour time
        // The final true argument in the constructor above selects the 24-hour view, which matches
        // the unpadded 0 to 23 hour stored.
        mTimePicker.setTitle("Set Time");
        mTimePicker.show();

    }

    /**
     * Calls setAlarm with the given time in both branches. When the inverted flag says the daily
     * notification is off, it then cancels AppGlobals.pendingIntent. So picking a time while
     * notifications are off stores the time but leaves nothing scheduled.
     */
    public void setNotification(int h, int m) {
        if (AppGlobals.getBooleanPreferences(SettingsActivity.this, "isDailyNotificationOff")) {
            AppGlobals.setAlarm(SettingsActivity.this, h, m);
            alarmManager.cancel(AppGlobals.pendingIntent);

        } else {
            AppGlobals.setAlarm(SettingsActivity.this, h, m);
        }
    }

    /**
     * super.onBackPressed() is not called, so this method does not finish the activity. It starts
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_CLEAR_TASK instead.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(SettingsActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * android.R.id.home is the up arrow enabled in setToolbarData, and it navigates the same way
     * as back. The method returns the superclass result for every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent i = new Intent(SettingsActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Header rows toggle their section between VISIBLE and GONE, and any state other than VISIBLE,
     * INVISIBLE included, opens the section. Each unit case paints the clicked label as selected,
     * writes its preference and repaints the rest of its group as plain. That keeps the stored
     * value and the painted state in step without reloading.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.llFreqUpdate:
                setFreqDialog();
                break;
            // The arrow shows icon_up while the section is open and icon_right while it is closed.
            // The measure section below uses the same pair.
            case R.id.llNotification:
                if (llNotificationSubMain.getVisibility() == View.VISIBLE) {
                    llNotificationSubMain.setVisibility(View.GONE);
                    ivNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_right));
                } else {
                    llNotificationSubMain.setVisibility(View.VISIBLE);
                    ivNotification.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
                }
                break;
            case R.id.llMeasureMain:
                if (llMeasureSubMain.getVisibility() == View.VISIBLE) {
                    llMeasureSubMain.setVisibility(View.GONE);
                    ivMeasure.setImageDrawable(getResources().getDrawable(R.drawable.icon_right));
                } else {
                    llMeasureSubMain.setVisibility(View.VISIBLE);
                    ivMeasure.setImageDrawable(getResources().getDrawable(R.drawable.icon_up));
                }
                break;
            // llTime is disabled in init and by the daily switch while notifications are off. A
            // disabled view does not perform clicks, so this case runs only while the daily
            // notification is on.
            case R.id.llTime:
                setTime();
                break;
            // Writes "bar" in lower case. init compares case-sensitively, so this value stays
            // distinct from "mBar".
            case R.id.tvBar:
                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvBar.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "bar");

                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.black));

                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.black));

                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.black));

                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.black));
                break;
            // beaufort is the right end of the speed group, so it takes the right selected
            // drawable, and kph keeps the left plain one.
            case R.id.tvBeaufort:
                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvBeaufort.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY, "beaufort");

                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.black));

                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.black));

                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.black));

                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.black));
                break;
            // Writes false to "isFerenhit", which init reads back as C selected.
            case R.id.tvC:
                tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvC.setTextColor(getResources().getColor(R.color.white));

                tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvF.setTextColor(getResources().getColor(R.color.black));

                AppGlobals.setBooleanPreferences(SettingsActivity.this, "isFerenhit", false);
                break;
            // Writes true to "isFerenhit". The left selected drawable matches F's position in the
            // pair.
            case R.id.tvF:
                tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvF.setTextColor(getResources().getColor(R.color.white));

                tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvC.setTextColor(getResources().getColor(R.color.black));
                AppGlobals.setBooleanPreferences(SettingsActivity.this, "isFerenhit", true);
                break;
            // Writes false to "isMi", which init reads back as km selected.
            case R.id.tvKm:
                tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvKm.setTextColor(getResources().getColor(R.color.white));
                tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvMi.setTextColor(getResources().getColor(R.color.black));
                AppGlobals.setBooleanPreferences(SettingsActivity.this, "isMi", false);
                break;
            // kph is the left end of the speed group, so it takes the left selected drawable, and
            // beaufort keeps the right plain one.
            case R.id.tvKph:
                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvKph.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY, "kph");

                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.black));

                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.black));

                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.black));

                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.black));
                break;
            // Writes true to "isMi". The left selected drawable matches mi's position in the pair.
            case R.id.tvMi:
                tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvMi.setTextColor(getResources().getColor(R.color.white));
                tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvKm.setTextColor(getResources().getColor(R.color.black));
                AppGlobals.setBooleanPreferences(SettingsActivity.this, "isMi", true);
                break;
            // mph is a centre label. Its neighbours kph and beaufort keep their end shapes while
            // it takes the centre selected drawable.
            case R.id.tvMph:
                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvMph.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY, "mph");

                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.black));

                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.black));

                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.black));

                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.black));
                break;
            // mps is a centre label, and "mps" is the literal init compares against.
            case R.id.tvMps:
                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvMps.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY, "mps");

                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.black));

                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.black));

                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.black));

                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.black));
                break;
            // psi is a centre pressure label, and "psi" is the literal init compares against.
            case R.id.tvPsi:
                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvPsi.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "psi");

                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.black));

                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.black));

                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.black));

                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.black));
                break;
            // Writes "inHg" with this exact case, which is what init expects for the second
            // pressure label.
            case R.id.tvinHg:
                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvinHg.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "inHg");

                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.black));

                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.black));

                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.black));

                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.black));
                break;
            // Writes "kmph", which is distinct from "kph". Both are separate choices in the speed
            // group.
            case R.id.tvkmph:
                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvkmph.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.SPEED_MEASURE_KEY, "kmph");

                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.black));

                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.black));

                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.black));

                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.black));
                break;
            // mBar is the left end of the pressure group, so it takes the left selected drawable.
            // Its "mBar" value differs in case from the "bar" written for tvBar.
            case R.id.tvmBar:
                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvmBar.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "mBar");

                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.black));

                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.black));

                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.black));

                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.black));
                break;
            // mmHg is the right end of the pressure group, so it takes the right selected
            // drawable, and mBar keeps the left plain one.
            case R.id.tvmmHg:
                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvmmHg.setTextColor(getResources().getColor(R.color.white));
                AppGlobals.setStringPreferences(SettingsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "mmHg");

                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.black));

                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.black));

                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.black));

                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.black));
                break;

        }

    }

}
