/*
 * Checks what the pager's page kinds render for a saved city against the same JSON, fetched and
 * parsed with Gson into the app's models, so expected values follow whatever the service returns.
 * Page kinds are switched by clicking a navigation item and idling the main looper, which also
 * redraws after a preference changes. Some tests hand adapters their data directly through
 * setAllData or setAllHourDegreeData to control the input. AppGlobals.convertFtoC is checked on
 * its own.
 */
package com.cyrorel.forecast.channel.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrorel.forecast.channel.AppTestBase;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.activity.MainActivity;
import com.cyrorel.forecast.channel.globals.AppConstants;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.model.CurrentConditionModel;
import com.cyrorel.forecast.channel.model.DailyForecast;
import com.cyrorel.forecast.channel.model.Hour24Model;
import com.cyrorel.forecast.channel.model.MainHourlyDailyCurrModel;
import com.cyrorel.forecast.channel.model.WeatherDailymodel;
import com.cyrorel.forecast.channel.model.WeatherHourlyModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import host.Host;

/**
 * The three page kinds of a saved city, Pune, seen on a phone in India.
 */
public class CityPagerAdapterTest extends AppTestBase {

    /**
     * The current-conditions answer is a JSON array; its first element is the city's reading.
     */
    private static CurrentConditionModel current() {
        return new Gson().fromJson(fetch("/currentconditions/v1/", "Pune"), CurrentConditionModel[].class)[0];
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void show(MainActivity main, int navigationItem) {
        main.findViewById(navigationItem).performClick();
        // Idling lets the re-render finish before any text is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows Pune's pages of one kind, checks their number of rows and gives the first. */
    private static View firstRow(int navigationItem, int list, int count) throws InterruptedException {
        saveCities("Pune");
        MainActivity main = startMain(1);
        show(main, navigationItem);
        RecyclerView rows = main.findViewById(list);
        // The count comes from the adapter straight away; only the bound row needs the wait below.
        assertEquals(count, rows.getAdapter().getItemCount());
        Host.waitFor("the first row", () -> rows.findViewHolderForAdapterPosition(0) != null);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void currentPageShowsTheTemperatureInCelsiusThenFahrenheit() throws Exception {
        saveCities("Pune");
        MainActivity main = startMain(1);
        CurrentConditionModel now = current();
        // Expected text is the metric value rounded half up plus the unit: 27.6 gives "28°C".
        assertEquals(Math.round(now.getTemperature().getMetric().getValue()) + "°C", text(main, R.id.tvTemp));
        assertEquals(now.getWeatherText(), text(main, R.id.tvDayType));

        AppGlobals.setBooleanPreferences(main, "isFerenhit", true);
        // Changing the preference does not redraw by itself; clicking the current item renders the
        // page again.
        show(main, R.id.tvCurrent);
        assertEquals(Math.round(now.getTemperature().getImperial().getValue()) + "°F", text(main, R.id.tvTemp));
    }

    @Test
    public void aCityAtZeroOffsetShowsItsWeatherOnAPhoneAtZeroOffset() throws Exception {
        // The phone writes its own offset as "Z" there.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Reykjavik sits at zero offset, the case where the phone writes its own offset as "Z".
        saveCities("Reykjavik");
        MainActivity main = startMain(1);
        // The optional minus admits temperatures below zero.
        assertTrue(text(main, R.id.tvTemp).matches("-?\\d+°C"));
        assertTrue(text(main, R.id.tvDayDesc).matches("(Today|Tonight) - .+"));
    }

    @Test
    public void theCurrentPageTurnsToTonightAnHourAfterSunset() throws Exception {
        // A phone reading 12:mm, and a sunset at 11:(mm + 1) in the city's zone, the phone's.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        // Picks the zone whose clock reads 12 now: at 09:xx UTC, 12 − 9 gives "GMT+3", and at
        // 15:xx it gives "GMT-3".
        String zone = String.format("GMT%+d", 12 - now.getHour());
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        saveCities("Pune");
        MainActivity main = startMain(1);
        JsonObject daily = JsonParser.parseString(fetch("/forecasts/v1/daily/15day/", "Pune")).getAsJsonObject();
        JsonObject sun = daily.getAsJsonArray("DailyForecasts").get(0).getAsJsonObject().getAsJsonObject("Sun");
        String set = sun.get("Set").getAsString();
        // Keeps the "yyyy-MM-ddT" prefix and everything from the seconds on, and swaps only the
        // hour and minute. At mm = 59 the minute wraps to 00.
        sun.addProperty("Set", set.substring(0, 11) + String.format("11:%02d", (now.getMinute() + 1) % 60) + set.substring(16));
        Gson gson = new Gson();
        // The city is given the chosen zone so its times are read against the phone's clock.
        MainHourlyDailyCurrModel pune = new MainHourlyDailyCurrModel("Pune", zone, zone, 0,
                new ArrayList<>(Arrays.asList(gson.fromJson(fetch("/forecasts/v1/hourly/72hour/", "Pune"), WeatherHourlyModel[].class))),
                gson.fromJson(daily, WeatherDailymodel.class),
                new ArrayList<>(Arrays.asList(gson.fromJson(fetch("/currentconditions/v1/", "Pune"), CurrentConditionModel[].class))));
        ViewPager pager = main.findViewById(R.id.viewPager);
        ((CityPagerAdapter) pager.getAdapter()).setAllData(new ArrayList<>(Collections.singletonList(pune)));
        // Idles so the pager redraws the page from the swapped-in data.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(main, R.id.tvDayDesc).startsWith("Tonight - "));
    }

    @Test
    public void anHourStripShowsAsManyCardsAsItHasHours() throws Exception {
        saveCities("Pune");
        MainActivity main = startMain(1);
        ArrayList<Hour24Model> hours = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Hour24Model hour = new Hour24Model();
            hour.setHourDegree(20 + i);
            hour.setTime(i + " pm");
            hour.setWeatherIcon(1);
            hour.setPrecipitation(0);
            hours.add(hour);
        }
        RecyclerView strip = main.findViewById(R.id.rvHourList);
        ((HourAdapter) strip.getAdapter()).setAllHourDegreeData(hours, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // One card is laid out per hour, so three hours give three children.
        assertEquals(3, strip.getChildCount());
    }

    @Test
    public void pressureAndWindReadInTheChosenUnit() throws Exception {
        saveCities("Pune");
        MainActivity main = startMain(1);
        AppGlobals.setStringPreferences(main, AppConstants.SPEED_MEASURE_KEY, "kph");
        show(main, R.id.tvCurrent);
        // With "kph" stored, wind shows the metric speed rounded, for example 12.4 becomes "12
        // kph".
        assertEquals(Math.round(current().getWind().getSpeed().getMetric().getValue()) + " kph", text(main, R.id.tvWindSpeed));
        double millibars = current().getPressure().getMetric().getValue();
        assertEquals(Math.round(millibars) + " mb", text(main, R.id.tvPressureVal));
        String[] units = {"psi", "bar", "mmHg"};
        // Millibar factors for psi, bar and mmHg. For example, 1013 mb gives 14.69 → "15 psi",
        // 1.013 → "1 bar" and 759.81 → "760 mmHg".
        double[] factors = {0.0145037738, 0.001, 0.750061576};
        for (int i = 0; i < units.length; i++) {
            AppGlobals.setStringPreferences(main, AppConstants.PRESSURE_MEASURE_KEY, units[i]);
            show(main, R.id.tvCurrent);
            assertEquals(Math.round(millibars * factors[i]) + " " + units[i], text(main, R.id.tvPressureVal));
        }
    }

    @Test
    public void fahrenheitBecomesWholeCelsius() {
        // (98 − 32) × 5 / 9 = 36.67 becomes "37", so the result is rounded, not truncated.
        assertEquals("37", AppGlobals.convertFtoC(98));
        assertEquals("0", AppGlobals.convertFtoC(32));
        // 33 °F is 0.56 °C, which reads "1"; truncation would give "0".
        assertEquals("1", AppGlobals.convertFtoC(33));
        assertEquals("-40", AppGlobals.convertFtoC(-40));
    }

    @Test
    public void hourlyPageLists24RowsUnderADayHeader() throws Exception {
        // The hourly page shows 24 rows, though the service answers with 72 hours.
        View row = firstRow(R.id.tvHourly, R.id.rvHoursDesc, 24);
        WeatherHourlyModel first = new Gson().fromJson(fetch("/forecasts/v1/hourly/72hour/", "Pune"), WeatherHourlyModel[].class)[0];
        // The header says "Today" only when the first hour's date matches the current date in
        // Asia/Kolkata.
        boolean today = first.getDateTime().startsWith(LocalDate.now(ZoneId.of("Asia/Kolkata")).toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvHeaderDay).getVisibility());
        assertEquals(today ? "Today" : "Tomorrow", ((TextView) row.findViewById(R.id.tvHeaderDay)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvTemp)).getText().toString().matches("Temp : -?\\d+°C"));
    }

    @Test
    public void dailyPageShowsTodaysSunriseAndSunset() throws Exception {
        // The daily page shows 10 rows out of the 15-day answer.
        View row = firstRow(R.id.tvDaily, R.id.rvDaysDesc, 10);
        DailyForecast today = new Gson().fromJson(fetch("/forecasts/v1/daily/15day/", "Pune"), WeatherDailymodel.class).getDailyForecasts().get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlSunMoon).getVisibility());
        // sunrise "HH:mm aa", sunset "hh:mm aa", both read off the city's own time
        String rise = today.getSun().getRise().substring(11, 16);
        int setHour = Integer.parseInt(today.getSun().getSet().substring(11, 13));
        // Turns the 24-hour sunset hour into 12-hour form: 18 becomes "06", while 12 stays "12".
        String set = String.format("%02d", setHour > 12 ? setHour - 12 : setHour) + today.getSun().getSet().substring(13, 16);
        assertEquals("Sunrise\n" + rise + " AM", ((TextView) row.findViewById(R.id.tvSunrise)).getText().toString());
        assertEquals("Sunset\n" + set + " PM", ((TextView) row.findViewById(R.id.tvSunset)).getText().toString());
        // The first daily row is labelled "Today".
        assertEquals("Today", ((TextView) row.findViewById(R.id.tvMoonPhaseDate)).getText().toString());
    }
}
