/*
 * Collects app-wide static helpers for a weather app: preference storage in one private
 * SharedPreferences file, a progress dialog, weather icon and background lookups, date and
 * temperature conversion, a daily repeating alarm, and weather notifications. Forecast data is
 * fetched by a chain of four AsyncTasks, each started from the previous one's onPostExecute: a
 * location lookup from the first saved coordinates, then hourly, daily and current-condition
 * requests keyed by the location key it returns. The tasks share static fields (the web service,
 * the location key, city and time-zone data, the parsed lists), so the chain must begin with
 * getMapDataFromLatLongAsync, whose onPreExecute creates the web service. The last task packs
 * everything into one combined model and, depending on its from string, posts a plain notification
 * or hands a sticky one to a service.
 */
package com.cyrorel.forecast.channel.globals;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.activity.MainActivity;
import com.cyrorel.forecast.channel.model.CurrentConditionModel;
import com.cyrorel.forecast.channel.model.DailyForecast;
import com.cyrorel.forecast.channel.model.LocationLatLong;
import com.cyrorel.forecast.channel.model.MainHourlyDailyCurrModel;
import com.cyrorel.forecast.channel.model.WeatherDailymodel;
import com.cyrorel.forecast.channel.model.WeatherHourlyModel;
import com.cyrorel.forecast.channel.notification.ForegroundEnablingService;
import com.cyrorel.forecast.channel.notification.MyReceiver;
import com.cyrorel.forecast.channel.notification.NotificationUtils;
import com.cyrorel.forecast.channel.utils.CustomDialogClass;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGlobals {

    private static Drawable draIcon;
    /**
     * Location details parsed by getMapDataFromLatLongAsync. key1 is read by the three later tasks
     * to build their request URLs, so it must be set before any of them runs.
     */
    private static String cityName1, timeZoneCode1, timeZoneName1, key1;
    private static int resIcon;
    /**
     * Offset from GMT as given by the location response's TimeZone.GmtOffset. It is stored with
     * the city and zone names in the combined model.
     */
    public static int timeZoneOffset1;
    /**
     * Hold the last result of ConvertCurrentTimeZoneFormat and formatEpochToDate. Because they are
     * static, a call that fails to parse returns whatever the previous call left here.
     */
    public static String convertedFormat, receivedDate;
    private Gson gson;
    /**
     * Only the dialog from the most recent showProgress call is kept here, so hideProgress can
     * reach just that one.
     */
    private static ProgressDialog progressDialog;
    private static Double latitude1, longitude1;

    public static double latitude = 0.0;
    public static double longitude = 0.0;

    /**
     * Saved locations read from preferences by the location-lookup task. Only the first entry is
     * used.
     */
    private static ArrayList<LocationLatLong> latLongArray1;
    public static ArrayList<LocationLatLong> locationArray = new ArrayList<>();

    /**
     * Reassigned by every setAlarm call. The public pendingIntent holds the PendingIntent of the
     * most recent alarm.
     */
    private static AlarmManager alarmManager;
    private static Calendar calSet;
    private static Intent intent1;
    public static PendingIntent pendingIntent;
    public static int sHour, sMinute;

    /**
     * Created in getMapDataFromLatLongAsync.onPreExecute and reused by the hourly, daily and
     * current-condition tasks. Those tasks reach a null reference if they run before a location
     * task has started.
     */
    private static WebServiceOperations webService;
    private static String weatherUrl = "";

    /**
     * Creates a new indeterminate dialog on each call and overwrites the static reference. A
     * dialog from an earlier call that is still showing is no longer reachable through
     * hideProgress.
     */
    public static void showProgress(Context ctx) {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Loading, Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Does nothing when showProgress was never called or the dialog is already dismissed.
     */
    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private CustomDialogClass customDialogClass;

    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network (null) gives false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Name of the single private preferences file that every get and set helper below opens.
     */
    public static final String mypreference = "DailyWeatherPreferences";

      // --------------Shared Preferences Strings/Objects----------------------
    private static SharedPreferences preferences;

    /**
     * apply writes asynchronously. Later reads through the same preferences see the value at once,
     * but it reaches disk afterwards.
     */
    public static void setStringPreferences(Context ctx, String key, String value) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A key that was never stored yields an empty string, never null.
     */
    public static String getStringPreferences(Context ctx, String key) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Fallback for getIntPreferences on every key, not just one setting. An absent int key of any
     * name returns this value.
     */
    private static int defaultUpdateFreqTime = 1800000;

    public static void setIntPreferences(Context ctx, String key, int value) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getIntPreferences(Context ctx, String key) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultUpdateFreqTime);
    }

    /**
     * Stores a flag read back by getBooleanPreferences, such as isNotifyOnGoingOn or isFerenhit
     * used by the notification methods.
     */
    public static void setBooleanPreferences(Context ctx, String key, boolean value) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * An absent key reads as false, so every flag gated through this method starts off until it is
     * set.
     */
    public static boolean getBooleanPreferences(Context ctx, String key) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * Serialises the list to JSON with Gson and stores it as one string under key. If
     * serialisation throws, the error is printed and apply still runs, which commits an editor
     * that has no change for that key.
     */
    public static void setObjectPreferences(Context ctx, String key, ArrayList<LocationLatLong> arrayListValue) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            Gson gson = new Gson();
            String setArrayListObjString = gson.toJson(arrayListValue);
            editor.putString(key, setArrayListObjString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Reverses setObjectPreferences. A key never stored reads as an empty string, for which Gson
     * returns null. The null check below turns that into an empty list, so callers always get a
     * non-null list.
     */
    public static ArrayList<LocationLatLong> getObjectPreferences(Context ctx, String key) {
        preferences = ctx.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        String getArrayListObjString = preferences.getString(key, "");
        Gson gson = new Gson();
        ArrayList<LocationLatLong> arrayListLocationModel = gson.fromJson(getArrayListObjString, new TypeToken<ArrayList<LocationLatLong>>() {
        }.getType());
        if (arrayListLocationModel == null) {
            arrayListLocationModel = new ArrayList<>();
        }
        return arrayListLocationModel;
    }

    /**
     * Maps a condition text to a background JSON address. Matching is case-sensitive and exact,
     * except for haze, which matches any text containing Haze or Hazy. Branches are checked top to
     * bottom, and text matched by none falls back to the same address as Sunny or Clear. Example:
     * "Hazy sunshine" reaches the haze branch and gets the fog address, while "light rain" in
     * lower case matches nothing and gets the clear-day one. A null weather throws on the first
     * equals.
     */
    public static String getImageUrlByWeather(String weather) {
        if (weather.equals("Sunny") || weather.equals("Clear")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/clear-day/stock.json";
        } else if (weather.equals("Partly cloudy") || weather.equals("Mostly sunny") || weather.equals("Fair")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/partly-cloudy-day/stock.json";
        } else if (weather.equals("Mostly cloudy") || weather.equals("Partly sunny") || weather.equals("Clouds and sun")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/cloudy/stock.json";
        } else if (weather.equals("Cloudy") || weather.equals("Overcast")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/cloudy/stock.json";
        } else if (weather.equals("Thunderstorm")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/thunderstorm/stock.json";
        } else if (weather.contains("Haze") || weather.contains("Hazy")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/fog/stock.json";
        } else if (weather.equals("Rain") || weather.equals("Heavy rain") || weather.equals("Light rain")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/rain/stock.json";
        } else if (weather.equals("Hailstorm")) {
            weatherUrl = "http://stock.todayweather.co/afternoon/hail/stock.json";
        } else {
            weatherUrl = "http://stock.todayweather.co/afternoon/clear-day/stock.json";
        }
        // The result is also kept in the static weatherUrl until the next call overwrites it.
        return weatherUrl;
    }

    // ------------WEATHER ICONS------------------------
    public static Drawable setWeatherIconByNo(Context ctx, int no) {
        // Each listed number loads its own drawable. Numbers with no case, such as 9, 10, 27, 28,
        // 0 or anything above 44, fall to the default and get the same drawable as 1.
        switch (no) {
            case 1:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_01_s);
                break;
            case 2:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_02_ms);
                break;
            case 3:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_03_ps);
                break;
            case 4:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_04_ic);
                break;
            case 5:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_05_hs);
                break;
            case 6:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_06_mc);
                break;
            case 7:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_07_c);
                break;
            case 8:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_08_o);
                break;
            case 11:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_11_f);
                break;
            case 12:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_12_shower);
                break;
            case 13:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_13_mc_shower);
                break;
            case 14:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_14_ps_shower);
                break;
            case 15:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_15_t_storm);
                break;
            case 16:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_16_mc_t_storm);
                break;
            case 17:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_17_ps_t_storm);
                break;
            case 18:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_18_r);
                break;
            case 19:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_19_f);
                break;
            case 20:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_20_mc_f);
                break;
            case 21:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_21_ps_f);
                break;
            case 22:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_22_snow);
                break;
            case 23:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_23_mc_snow);
                break;
            case 24:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_24_ice);
                break;
            case 25:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_25_sleet);
                break;
            case 26:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_26_freez_rain);
                break;
            case 29:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_29_r_snow);
                break;
            case 30:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_30_hot);
                break;
            case 31:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_31_cold);
                break;
            case 32:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_32_windy);
                break;
            case 33:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_33_ni8_clear);
                break;
            case 34:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_34_ni8_m_clear);
                break;
            case 35:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_35_ni8_pc);
                break;
            case 36:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_36_ni8_ic);
                break;
            case 37:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_37_ni8_h_moonlight);
                break;
            case 38:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_38_ni8_mc);
                break;
            case 39:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_39_mi8_pc_shower);
                break;
            case 40:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_40_ni8_mc_shower);
                break;
            case 41:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_41_ni8_pc_t_storm);
                break;
            case 42:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_42_ni8_mc_t_storm);
                break;
            case 43:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_43_ni8_mc_f);
                break;
            case 44:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_44_ni8_mc_snow);
                break;
            default:
                draIcon = ctx.getResources().getDrawable(R.drawable.icon_01_s);
                break;
        }
        // The drawable is also left in the static draIcon until the next call.
        return draIcon;
    }

    /**
     * Same number-to-drawable mapping as setWeatherIconByNo, but it returns the resource id that
     * notification builders and RemoteViews take. There is no default case: an unlisted number
     * returns whatever id the previous matching call stored in resIcon, or 0 if no call has
     * matched yet.
     */
    public static int setWeatherResIconByNo(Context ctx, int no) {
        switch (no) {
            case 1:
                resIcon = R.drawable.icon_01_s;
                break;
            case 2:
                resIcon = R.drawable.icon_02_ms;
                break;
            case 3:
                resIcon = R.drawable.icon_03_ps;
                break;
            case 4:
                resIcon = R.drawable.icon_04_ic;
                break;
            case 5:
                resIcon = R.drawable.icon_05_hs;
                break;
            case 6:
                resIcon = R.drawable.icon_06_mc;
                break;
            case 7:
                resIcon = R.drawable.icon_07_c;
                break;
            case 8:
                resIcon = R.drawable.icon_08_o;
                break;
            case 11:
                resIcon = R.drawable.icon_11_f;
                break;
            case 12:
                resIcon = R.drawable.icon_12_shower;
                break;
            case 13:
                resIcon = R.drawable.icon_13_mc_shower;
                break;
            case 14:
                resIcon = R.drawable.icon_14_ps_shower;
                break;
            case 15:
                resIcon = R.drawable.icon_15_t_storm;
                break;
            case 16:
                resIcon = R.drawable.icon_16_mc_t_storm;
                break;
            case 17:
                resIcon = R.drawable.icon_17_ps_t_storm;
                break;
            case 18:
                resIcon = R.drawable.icon_18_r;
                break;
            case 19:
                resIcon = R.drawable.icon_19_f;
                break;
            case 20:
                resIcon = R.drawable.icon_20_mc_f;
                break;
            case 21:
                resIcon = R.drawable.icon_21_ps_f;
                break;
            case 22:
                resIcon = R.drawable.icon_22_snow;
                break;
            case 23:
                resIcon = R.drawable.icon_23_mc_snow;
                break;
            case 24:
                resIcon = R.drawable.icon_24_ice;
                break;
            case 25:
                resIcon = R.drawable.icon_25_sleet;
                break;
            case 26:
                resIcon = R.drawable.icon_26_freez_rain;
                break;
            case 29:
                resIcon = R.drawable.icon_29_r_snow;
                break;
            case 30:
                resIcon = R.drawable.icon_30_hot;
                break;
            case 31:
                resIcon = R.drawable.icon_31_cold;
                break;
            case 32:
                resIcon = R.drawable.icon_32_windy;
                break;
            case 33:
                resIcon = R.drawable.icon_33_ni8_clear;
                break;
            case 34:
                resIcon = R.drawable.icon_34_ni8_m_clear;
                break;
            case 35:
                resIcon = R.drawable.icon_35_ni8_pc;
                break;
            case 36:
                resIcon = R.drawable.icon_36_ni8_ic;
                break;
            case 37:
                resIcon = R.drawable.icon_37_ni8_h_moonlight;
                break;
            case 38:
                resIcon = R.drawable.icon_38_ni8_mc;
                break;
            case 39:
                resIcon = R.drawable.icon_39_mi8_pc_shower;
                break;
            case 40:
                resIcon = R.drawable.icon_40_ni8_mc_shower;
                break;
            case 41:
                resIcon = R.drawable.icon_41_ni8_pc_t_storm;
                break;
            case 42:
                resIcon = R.drawable.icon_42_ni8_mc_t_storm;
                break;
            case 43:
                resIcon = R.drawable.icon_43_ni8_mc_f;
                break;
            case 44:
                resIcon = R.drawable.icon_44_ni8_mc_snow;
                break;
        }
        return resIcon;
    }

    /**
     * The date before the given year, month (1-12) and day, as "yyyy-MM-dd". Calendar rolls day 0
     * back into the month before, so the day before "2027", "01", "01" is "2026-12-31".
     */
    public static String dayBefore(String year, String month, String day) {
        Calendar calendar = Calendar.getInstance();
        // Each part goes through Integer.parseInt, so a non-numeric year, month or day throws
        // NumberFormatException.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day) - 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Reinterprets a time string from the device's zone in timeZoneName, using the same pattern
     * for input and output. Example on a UTC device, with pattern "HH:mm", input "10:00" and zone
     * "Asia/Kolkata": it is parsed as 10:00 UTC and printed as "15:30". TimeZone.getTimeZone
     * treats an unknown zone id as GMT.
     */
    public static String ConvertCurrentTimeZoneFormat(String date, String format, String timeZoneName) {
        try {
            Log.e("TAG - comingDate => ", date);
            DateFormat sdf = new SimpleDateFormat(format);
            Date d = sdf.parse(date);
            // Must come after parse. Setting the zone before parsing would read and print in the
            // same zone and return the input unchanged.
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            convertedFormat = sdf.format(d);
            System.out.println(sdf.format(d));
        } catch (ParseException e) {
            Log.e("TAG", "Time Zone Conversion problem => " + e.getMessage());
            e.printStackTrace();
        }
        return convertedFormat;
    }

    /**
     * Converts Fahrenheit to whole Celsius. It subtracts 32, multiplies by 5, divides by 9, rounds
     * to two decimals through the DecimalFormat, then rounds to the nearest integer. Example: 100
     * gives 37.777…, formatted as "37.78" and rounded to 38; 32 gives "0". A null fInt becomes the
     * text "null", and Float.parseFloat throws on it.
     */
    public static String convertFtoC(Integer fInt) {
        DecimalFormat df = new DecimalFormat("#.##");
        Float cel = (((Float.parseFloat(String.valueOf(fInt))) - 32f) * 5f) / 9f;
        int intValue = (int) Math.round(Double.parseDouble(df.format(cel)));
        return String.valueOf(intValue);
    }

    /**
     * epoch is in seconds, so it is multiplied by 1000 before it goes into the calendar. The UTC
     * zone set first is replaced by the device's default zone before formatting, so the text shows
     * local time. Example: epoch 0 with "yyyy-MM-dd HH:mm" gives "1970-01-01 00:00" on a UTC
     * device and "1970-01-01 01:00" on a UTC+1 device.
     */
    public static String formatEpochToDate(long epoch, String outputFormat) {
        SimpleDateFormat format = new SimpleDateFormat(outputFormat);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epoch * 1000);
        TimeZone tz = TimeZone.getDefault();
        format.setTimeZone(tz);
        receivedDate = format.format(calendar.getTime());
        return receivedDate;
    }

    /**
     * Schedules MyReceiver once a day at hr:min: today if that time has not passed yet, otherwise
     * tomorrow. Example: called at 14:30 with 9, 0, the first trigger is tomorrow at 09:00; with
     * 18, 0 it is today at 18:00. Every call uses request code 0 and the same target intent, so it
     * yields the same PendingIntent, updated in place. AlarmManager then replaces the earlier
     * alarm instead of adding a second one.
     */
    public static void setAlarm(Context ctx, int hr, int min) {
        Date dat = new Date();
        Calendar cal_now = Calendar.getInstance();
        cal_now.setTime(dat);
        calSet = Calendar.getInstance();
        calSet.set(Calendar.HOUR_OF_DAY, hr);
        calSet.set(Calendar.MINUTE, min);
        // Milliseconds keep the value they had at getInstance, so the trigger can fall up to a
        // second after the exact minute.
        calSet.set(Calendar.SECOND, 0);

        // before() compares full timestamps, so a time equal to the current minute but with
        // seconds already past also moves to tomorrow.
        if (calSet.before(cal_now)) {
            calSet.add(Calendar.DATE, 1);
        }
        intent1 = new Intent(ctx, MyReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP wakes the device at the wall-clock time, and INTERVAL_DAY repeats the alarm
        // every day after the first trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calSet.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
        Log.e("TAG", "Alarm setted.");
    }

    /**
     * notificationManager is set only by setOnGoingNotification. setNotification and the cancel
     * methods use local managers of their own.
     */
    public static NotificationManager notificationManager, notiManager;
    /**
     * Sticky layout built in setOnGoingNotification only when isNotifyOnGoingOn is true, then
     * attached to the notification later in the same call.
     */
    public static RemoteViews simpleContentView;

    /**
     * IDs passed by getCurrentWeatherDataAsync: OGID for the sticky notification and NID for the
     * normal one. Posting again with an ID that is already shown replaces that notification.
     */
    public static int OGID = 1, NID = 0;

    /**
     * Builds the persistent weather notification from the first element of allModelData and hands
     * it to ForegroundEnablingService as the "note" extra instead of posting it directly. The
     * first entry must hold at least one current condition and one daily forecast; an empty list
     * or sublist throws IndexOutOfBoundsException. MID is used only as the PendingIntent request
     * code.
     */
    public static void setOnGoingNotification(Context ctx, int MID, ArrayList<MainHourlyDailyCurrModel> allModelData) {
        long when = System.currentTimeMillis();

        // Get current Hour
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(when);
        // Local hour of the call. It decides below whether the day or the night rain probability
        // is shown.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        cal.get(Calendar.MINUTE);
        // The layout is created here, before the builders, because the later block that attaches
        // it reads simpleContentView. Both blocks check the same preference, so the view is always
        // built before it is used.
        if (getBooleanPreferences(ctx, "isNotifyOnGoingOn")) {
            simpleContentView = new RemoteViews(ctx.getPackageName(), R.layout.layout_sticky_notification);
            simpleContentView.setImageViewResource(R.id.ivWeatherIcon, setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()));
        }

        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(ctx, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping opens MainActivity and clears activities above it. FLAG_UPDATE_CURRENT reuses
        // any existing PendingIntent with the same request code and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, MID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Current temperature and real-feel temperature, taken from the first current condition in
        // the unit chosen by isFerenhit and rounded to whole degrees.
        long temp;
        String realFelTemp;
        if (getBooleanPreferences(ctx, "isFerenhit")) {
            temp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
            realFelTemp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2);
        } else {
            temp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
            realFelTemp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2);
        }

        // Android 8.0 and later require a channel id on the builder; older versions use
        // NotificationCompat without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The small and large icons both come from the current condition's icon number through
            // setWeatherResIconByNo. The content text is the first daily forecast's long day
            // phrase.
            Notification.Builder mNotifyBuilder = new Notification.Builder(ctx, NotificationUtils.ANDROID_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),
                            setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setSmallIcon(setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))
                    .setContentTitle(temp + ctx.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent)
                    .setWhen(when)
                    .setUsesChronometer(true)
                    .setShowWhen(true)
                    .setOnlyAlertOnce(false)
                    .setVibrate(new long[]{1000, 1000, 0, 0, 1000})
                    .setSound(alarmSound);
            // isNotifyOnGoingOn decides whether the notification can be swiped away. The custom
            // layout below is tied to the same flag.
            if (getBooleanPreferences(ctx, "isNotifyOnGoingOn")) {
                mNotifyBuilder.setOngoing(true);
            } else {
                mNotifyBuilder.setOngoing(false);
            }
            // From Android 8.0 the channel's importance governs how the notification alerts, so
            // this priority matters mainly on older versions.
            mNotifyBuilder.setPriority(Notification.PRIORITY_MAX);
            Notification note = mNotifyBuilder.build();

            String strRain;
            // Before 19:00 local time the day's rain probability is shown, and from 19:00 on the
            // night's. Example: hour 18 uses Day and hour 19 uses Night.
            if (hour < 19) {
                strRain = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getRainProbability().intValue()) + ctx.getResources().getString(R.string.percent);
            } else {
                strRain = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getNight().getRainProbability().intValue()) + ctx.getResources().getString(R.string.percent);
            }

            // Daily maximum and minimum are shown as stored when isFerenhit is set, and passed
            // through convertFtoC otherwise, so the daily values are treated as Fahrenheit.
            // Example: 86 / 68 becomes "30 / 20", each followed by the degree string.
            String maxMinVal;
            if (getBooleanPreferences(ctx, "isFerenhit")) {
                maxMinVal = allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue()
                        + ctx.getResources().getString(R.string.degree2)
                        + " / "
                        + allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()
                        + ctx.getResources().getString(R.string.degree2);
            } else {
                maxMinVal = convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue())
                        + ctx.getResources().getString(R.string.degree2)
                        + " / "
                        + convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue())
                        + ctx.getResources().getString(R.string.degree2);
            }
            // Replaces the standard layout with the sticky one and fills its four text fields with
            // temperature and city, real feel, rain and max/min.
            if (getBooleanPreferences(ctx, "isNotifyOnGoingOn")) {
                note.contentView = simpleContentView;
                note.contentView.setTextViewText(R.id.tvTempCity, temp + ctx.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCityName());
                note.contentView.setTextViewText(R.id.tvRealFeelTemp, "Realfeel" + ctx.getResources().getString(R.string.register1) + ": " + realFelTemp);
                note.contentView.setTextViewText(R.id.tvRain, strRain);
                note.contentView.setTextViewText(R.id.tvMaxMin, maxMinVal);
            }
            // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action,
            // whatever the ongoing setting is.
            note.flags |= Notification.FLAG_NO_CLEAR;
            // This checks only that the system service was found. The notification itself travels
            // to ForegroundEnablingService inside the intent, which works because Notification is
            // Parcelable.
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ctx.startForegroundService(new Intent(ctx, ForegroundEnablingService.class).putExtra("note", note));
                } else {
                    ctx.startService(new Intent(ctx, ForegroundEnablingService.class).putExtra("note", note));
                }
            }
            Log.e("TAG", "Notification Called Oreo");
        } else {
            // Same notification built with NotificationCompat for versions before 8.0. Here the
            // rain line comes from the first hourly forecast's rain value instead of the day or
            // night probability.
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(ctx)
                    .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),
                            setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setSmallIcon(setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))
                    .setContentTitle(temp + ctx.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setWhen(when)
                    .setUsesChronometer(true)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(alarmSound);
            if (getBooleanPreferences(ctx, "isNotifyOnGoingOn")) {
                mNotifyBuilder.setOngoing(true);
            } else {
                mNotifyBuilder.setOngoing(false);
            }
            mNotifyBuilder.setPriority(Notification.PRIORITY_MAX);
            Notification note = mNotifyBuilder.build();
            String maxMinVal;
            if (getBooleanPreferences(ctx, "isFerenhit")) {
                maxMinVal = allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue()
                        + ctx.getResources().getString(R.string.degree2)
                        + " / "
                        + allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()
                        + ctx.getResources().getString(R.string.degree2);
            } else {
                maxMinVal = convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue())
                        + ctx.getResources().getString(R.string.degree2)
                        + " / "
                        + convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue())
                        + ctx.getResources().getString(R.string.degree2);
            }
            if (getBooleanPreferences(ctx, "isNotifyOnGoingOn")) {
                note.contentView = simpleContentView;
                note.contentView.setTextViewText(R.id.tvTempCity, temp + ctx.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCityName());
                note.contentView.setTextViewText(R.id.tvRealFeelTemp, "Realfeel" + ctx.getResources().getString(R.string.register1) + ": " + realFelTemp);
                note.contentView.setTextViewText(R.id.tvRain, "Rain: " + allModelData.get(0).getWeatherHourlyModels().get(0).getRain().getValue() + ctx.getResources().getString(R.string.percent));
                note.contentView.setTextViewText(R.id.tvMaxMin, maxMinVal);
            }
            note.flags |= Notification.FLAG_NO_CLEAR;
            if (notificationManager != null) {
                // startService is used because startForegroundService exists only from Android
                // 8.0.
                ctx.startService(new Intent(ctx, ForegroundEnablingService.class).putExtra("note", note));
            }
        }
    }

    /**
     * Posts a dismissible weather notification directly with notify(MID, …), unlike
     * setOnGoingNotification, which goes through a service. It reads the same first-element data,
     * so the same non-empty requirements apply. Posting again with the same MID replaces the
     * earlier notification.
     */
    public static void setNotification(Context ctx, int MID, ArrayList<MainHourlyDailyCurrModel> allModelData) {
        long when = System.currentTimeMillis();
        NotificationManager notiManager = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(ctx, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, MID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Only the current temperature is needed here, in the unit chosen by isFerenhit and
        // rounded to whole degrees.
        long temp;
        if (getBooleanPreferences(ctx, "isFerenhit")) {
            temp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
        } else {
            temp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder mNotifyBuilder = new Notification.Builder(ctx, NotificationUtils.ANDROID_CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),
                            setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setSmallIcon(setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))
                    .setContentTitle(temp + ctx.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setWhen(when)
                    .setShowWhen(true)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(false)
                    .setVibrate(new long[]{1000, 1000, 0, 0, 1000})
                    .setSound(alarmSound);

            mNotifyBuilder.setPriority(Notification.PRIORITY_MAX);
            Notification note = mNotifyBuilder.build();
            // Adds the system default vibration on top of the explicit pattern set on the builder.
            note.defaults |= Notification.DEFAULT_VIBRATE;
            if (notiManager != null) {
                // MID doubles as the notification id and the PendingIntent request code.
                notiManager.notify(MID, note);
            }
            Log.e("TAG", "Notification Called Oreo");
        } else {
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(ctx)
                    .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),
                            setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setSmallIcon(setWeatherResIconByNo(ctx, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))
                    .setContentTitle(temp + ctx.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setWhen(when)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(alarmSound);
            if (notiManager != null) {
                notiManager.notify(MID, mNotifyBuilder.build());
            }
        }
    }

    /**
     * Removes the notification posted under notifyId, such as NID after setNotification. An id
     * that is not showing is ignored by the manager.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager notiManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancel(notifyId);
    }

    /**
     * Does the same id-only cancel as cancelNotification.
     */
    public static void cancelOnGoingNotification(Context ctx, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    /**
     * Request URL and raw response of each step in the chain, written in doInBackground and also
     * returned to onPostExecute.
     */
    private static String strMapUrl1 = "", strMapRes1 = "", strHourlyUrl1 = "", strHourlyRes1 = "",
            strDailyUrl1 = "", strDailyRes1 = "", strCurrConditionUrl1 = "", strCurrConditionRes1 = "";

    /**
     * Parsed results of the hourly, daily and current-condition tasks. The last task combines
     * them, with the location statics, into allModelData1.
     */
    public static ArrayList<WeatherHourlyModel> hourlyArrayData1 = new ArrayList<>();
    public static WeatherDailymodel dailyArrayData1 = new WeatherDailymodel();
    public static ArrayList<CurrentConditionModel> currConditionArrayData1 = new ArrayList<>();
    public static ArrayList<MainHourlyDailyCurrModel> allModelData1 = new ArrayList<>();

    public static int isFirstTime = 0;
    public static boolean isLoadFirstTime = false;

    /**
     * First step of the fetch chain. from is passed unchanged to every later task and finally
     * chooses which notification, if any, is shown.
     */
    public static class getMapDataFromLatLongAsync extends AsyncTask<String, Void, String> {

        Context context;
        String from;

        public getMapDataFromLatLongAsync(Context ctx, String from) {
            this.context = ctx;
            this.from = from;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared web service is created here, on the main thread before any request, which
            // lets the later tasks use it.
            webService = new WebServiceOperations(context);
        }

        @Override
        protected String doInBackground(String... strings) {

            // getObjectPreferences never returns null, so the check always passes. An empty list
            // skips the loop and reaches the empty return.
            latLongArray1 = getObjectPreferences(context, "locationlatlong");
            if (latLongArray1 != null) {
                // only the first saved location is looked up
                for (int i = 0; i < latLongArray1.size(); i++) {
                    latitude1 = latLongArray1.get(i).getLatitude();
                    longitude1 = latLongArray1.get(i).getLongitude();
                    // Coordinates from the first saved location are joined as "lat,long" in the
                    // geoposition search query.
                    strMapUrl1 = "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + String.valueOf(latitude1) + "," + String.valueOf(longitude1) + "&apikey=YOUR_ACCUWEATHER_API_KEY";
                    strMapRes1 = webService.getGETResponse(strMapUrl1);
                    return strMapRes1;
                }
            }
            // Reached only when no location is saved. The empty string makes new JSONObject throw
            // in onPostExecute, so the chain stops there.
            return "";
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e("TAG", "onPostExecute() Map Data : " + res);
            try {
                // The response must be one JSON object with Key, LocalizedName and a TimeZone
                // object holding Code, Name and GmtOffset. Any missing field throws, and the
                // hourly task is never started.
                JSONObject jsonObject = new JSONObject(res);
                key1 = jsonObject.getString("Key");
                cityName1 = jsonObject.getString("LocalizedName");

                JSONObject obj = jsonObject.getJSONObject("TimeZone");
                timeZoneCode1 = obj.getString("Code");
                timeZoneName1 = obj.getString("Name");
                timeZoneOffset1 = obj.getInt("GmtOffset");
                // Started only after all location fields are stored, because the next task reads
                // key1 for its URL.
                new getHourlyDataAsync(context, from).execute();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-OnPostExecute() err", e.getMessage());
            }
        }
    }

    /**
     * Shared holder for Gson target types, reassigned by each task just before its parse.
     */
    private static Type type1;

    public static class getHourlyDataAsync extends AsyncTask<String, Void, String> {

        Context context;
        String from;

        public getHourlyDataAsync(Context ctx, String from) {
            this.context = ctx;
            this.from = from;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // 72-hour hourly forecast for the location key stored by the previous task, requested
            // with details in English.
            strHourlyUrl1 = "https://api.accuweather.com/forecasts/v1/hourly/72hour/" + key1 + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            Log.e("TAG", "Hourly location key : " + key1);
            strHourlyRes1 = webService.getGETResponse(strHourlyUrl1);
            return strHourlyRes1;
        }

        @Override
        protected void onPostExecute(String hRes) {
            try {
                Log.e("TAG", "Hourly Data : " + hRes);
                // The hourly response must be a JSON array. Parsing it with JSONArray first makes
                // a non-array response throw before Gson runs, and the chain stops.
                JSONArray jsonArray = new JSONArray(hRes);
                type1 = new TypeToken<ArrayList<WeatherHourlyModel>>() {
                }.getType();
                hourlyArrayData1 = new Gson().fromJson(jsonArray.toString(), type1);
                // The next task starts only after hourlyArrayData1 has been replaced.
                new getDailyDataAsync(context, from).execute();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-Error On Hourly", e.getMessage());
            }

        }
    }

    public static class getDailyDataAsync extends AsyncTask<String, Void, String> {

        Context context;
        String from;

        public getDailyDataAsync(Context ctx, String from) {
            this.context = ctx;
            this.from = from;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // 15-day daily forecast for the same location key.
            strDailyUrl1 = "https://api.accuweather.com/forecasts/v1/daily/15day/" + key1 + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            strDailyRes1 = webService.getGETResponse(strDailyUrl1);
            return strDailyRes1;
        }

        @Override
        protected void onPostExecute(String dRes) {
            super.onPostExecute(dRes);
            Log.e("TAG", "Daily Data : " + dRes);
            try {
                JSONObject jsonObj = new JSONObject(dRes);
                // fails early when the response has no forecast array
                jsonObj.getJSONArray("DailyForecasts");
                type1 = new TypeToken<WeatherDailymodel>() {
                }.getType();
                // Gson maps the whole response object into WeatherDailymodel. The notification
                // methods read its first DailyForecasts entry.
                dailyArrayData1 = new Gson().fromJson(dRes, type1);

                new getCurrentWeatherDataAsync(context, from).execute();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG-Error On Daily", e.getMessage());
            }
        }
    }

    public static class getCurrentWeatherDataAsync extends AsyncTask<String, Void, String> {

        Context context;
        String from;

        public getCurrentWeatherDataAsync(Context ctx, String from) {
            this.context = ctx;
            this.from = from;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Current conditions for the same location key.
            strCurrConditionUrl1 = "https://api.accuweather.com/currentconditions/v1/" + key1 + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            strCurrConditionRes1 = webService.getGETResponse(strCurrConditionUrl1);
            return strCurrConditionRes1;
        }

        @Override
        protected void onPostExecute(String currConditionRes) {
            super.onPostExecute(currConditionRes);
            Log.e("TAG", "Current condition Data : " + currConditionRes);
            try {
                // As with the hourly step, the response must be a JSON array before Gson maps it
                // into the current-condition list.
                JSONArray jsonArray = new JSONArray(currConditionRes);
                type1 = new TypeToken<ArrayList<CurrentConditionModel>>() {
                }.getType();
                currConditionArrayData1 = new Gson().fromJson(jsonArray.toString(), type1);

                // Replaces the shared static list's content, since the notification methods read
                // only index 0 of it.
                allModelData1.clear();
                // The combined model bundles the location statics from the first task with the
                // three parsed results, so all four tasks must have succeeded in this run before
                // it is built.
                allModelData1.add(new MainHourlyDailyCurrModel(cityName1,
                        timeZoneCode1,
                        timeZoneName1,
                        timeZoneOffset1,
                        hourlyArrayData1,
                        dailyArrayData1,
                        currConditionArrayData1
                ));

                // "normal" posts through setNotification with NID, and "ongoing" through
                // setOnGoingNotification with OGID. Any other from value only updates the shared
                // data.
                if (from.equals("normal")) {
                    setNotification(context, NID, allModelData1);
                } else if (from.equals("ongoing")) {
                    setOnGoingNotification(context, OGID, allModelData1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG-Error On Current", e.getMessage());
            }
        }
    }
}
