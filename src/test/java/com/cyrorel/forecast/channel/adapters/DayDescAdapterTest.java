/*
 * Binds a single DayDescAdapter row inside a throwaway activity, from a hand-built DaysDescModel
 * and daily forecasts given as JSON, then reads the row's text or its drawn chart. Dates carry the
 * +05:30 offset, matching the zone name handed to the adapter and the default zone the base class
 * sets. "[]" stands for no forecasts when a test only needs the row's own fields.
 */
package com.cyrorel.forecast.channel.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrorel.forecast.channel.AppTestBase;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.model.DailyForecast;
import com.cyrorel.forecast.channel.model.DaysDescModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * The daily rows of a city in India: which row is today, its sun arc and its next moon phases.
 */
public class DayDescAdapterTest extends AppTestBase {

    /**
     * Computed once when the class loads, from Asia/Kolkata's calendar, to match the "+05:30"
     * dates built below.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneId.of("Asia/Kolkata"));

    private static DaysDescModel day(LocalDate date) {
        DaysDescModel day = new DaysDescModel();
        day.setIsDay(true);
        day.setWeatherIcon(1);
        // For example, 7 a.m. local, such as "…T07:00:00+05:30".
        day.setDate(date + "T07:00:00+05:30");
        day.setDayDesc("Sunny");
        day.setNightDesc("Clear");
        day.setMaxDegree("30");
        day.setMinDegree("20");
        // SimpleDateFormat uses the default zone, so XXX writes that zone's offset, for example
        // "+05:30".
        day.setNewResultFormatDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date()));
        day.setMoonPhase("First");
        return day;
    }

    /** Binds the one row, with the forecasts given as the service's JSON. */
    private static View bind(DaysDescModel day, String forecasts) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The forecasts come from the JSON array, and the zone name is the one the dates are
        // written in.
        DayDescAdapter adapter = new DayDescAdapter(activity, new ArrayList<>(Collections.singletonList(day)),
                Arrays.asList(new Gson().fromJson(forecasts, DailyForecast[].class)), "Asia/Kolkata");
        // The FrameLayout serves only as the parent for inflating the row.
        DayDescAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theDayBeforeIsShownAsTodayButNotTheSameDayOfAnotherMonth() {
        // A row dated yesterday still reads "Today - Sunny".
        assertEquals("Today - Sunny", text(bind(day(TODAY.minusDays(1)), "[]"), R.id.tv15DayDesc));
        // The same day a year earlier falls back to the "Day - " prefix.
        assertEquals("Day - Sunny", text(bind(day(TODAY.minusDays(1).minusYears(1)), "[]"), R.id.tv15DayDesc));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void todaysSunArcIsEmptyOnceTheSunHasSet() {
        DaysDescModel today = day(TODAY);
        long now = System.currentTimeMillis() / 1000;
        // Sunrise ten hours ago and sunset one hour ago put now past the end of today's arc.
        today.setSunRiseEpoch(now - 10 * 3600);
        today.setSunSetEpoch(now - 3600);
        View chart = bind(today, "[]").findViewById(R.id.chart1);
        // Measures and lays out at a fixed 200 × 100 size, without which the chart has no area to
        // draw into.
        chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 200, 100);
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));
        // Comparing with a fresh, fully transparent bitmap proves nothing was painted.
        assertTrue(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).sameAs(drawn));
    }

    @Test
    public void theNearestFullOrNewMoonComesNext() {
        // A full moon rises in 3 days and a new moon in 17.
        LocalDate full = TODAY.plusDays(3);
        String forecasts = "[{\"Moon\":{\"Phase\":\"Full\",\"Rise\":\"" + full + "T18:00:00+05:30\"}},"
                + "{\"Moon\":{\"Phase\":\"New\",\"Rise\":\"" + TODAY.plusDays(17) + "T06:00:00+05:30\"}}]";
        View row = bind(day(TODAY), forecasts);
        assertEquals("Full Moon", text(row, R.id.tvNextMoonPhase));
        // Dates print as "dd/MM", for example the 5th of March as "05/03".
        assertEquals(String.format("%02d/%02d", full.getDayOfMonth(), full.getMonthValue()), text(row, R.id.tvNextMoonDate));
        LocalDate newMoon = full.plusDays(15);
        // The second date expected is 15 days after the full moon, TODAY + 18, not the listed
        // new-moon rise at TODAY + 17.
        assertEquals(String.format("%02d/%02d", newMoon.getDayOfMonth(), newMoon.getMonthValue()), text(row, R.id.tvNextMoonDate1));
    }
}
