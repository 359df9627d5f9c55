/*
 * Binds a one-row HourDescAdapter inside a Robolectric activity and reads back the row's wind
 * text, checking that a speed given as a decimal string is shown as a whole Beaufort force
 * followed by the direction.
 */
package com.cyrorel.forecast.channel.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrorel.forecast.channel.AppTestBase;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.model.HourDescModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * The Beaufort bands of the hourly rows: the wind in m/s, shared edges going to the lower force.
 */
public class HourDescAdapterTest extends AppTestBase {

    /**
     * Only the speed varies between calls; the date, zone, direction and zero precipitation stay
     * fixed, so the expected text always ends in "North". The row is bound at position 0 under a
     * throwaway FrameLayout parent.
     */
    private static String wind(Activity activity, String metresPerSecond) {
        HourDescModel hour = new HourDescModel();
        hour.setDateTime("2026-12-17T10:00:00+05:30");
        hour.setWindSpeedValue(metresPerSecond);
        hour.setWindDirection("North");
        hour.setPrecipitationProbability(0);
        ArrayList<HourDescModel> rows = new ArrayList<>();
        rows.add(hour);
        HourDescAdapter adapter = new HourDescAdapter(activity, rows, "Asia/Kolkata");
        HourDescAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tvWindDesc)).getText().toString();
    }

    @Test
    public void windSpeedsFallIntoBeaufortBands() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals("Wind : 0 Beaufort   •  North", wind(activity, "0"));
        // 1.5 m/s lies on the edge between forces 1 and 2 and must give 1.
        assertEquals("Wind : 1 Beaufort   •  North", wind(activity, "1.5"));
        assertEquals("Wind : 3 Beaufort   •  North", wind(activity, "4"));
        assertEquals("Wind : 6 Beaufort   •  North", wind(activity, "13"));
        // 33 m/s is above the hurricane threshold of about 32.7 m/s, so it hits the top band, 12.
        assertEquals("Wind : 12 Beaufort   •  North", wind(activity, "33"));
    }
}
