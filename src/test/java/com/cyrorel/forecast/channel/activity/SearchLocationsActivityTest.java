/*
 * Drives SearchLocationsActivity: text typed into edSearch fills rvCity with predictions from the
 * service. Tapping a prediction looks the place up, saves it under "locationlatlong" and finishes
 * with its coordinates. It refuses a city already saved, one the geocoder cannot place, or one
 * past the limit. Predictions and lookups arrive after the tap or keystroke, so tests poll with
 * Host.waitFor instead of asserting at once. Tests that prefill the list also copy it into
 * AppGlobals.locationArray, which the base class empties before each test.
 */
package com.cyrorel.forecast.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrorel.forecast.channel.AppTestBase;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.adapters.CityAdapter;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.model.LocationLatLong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import host.Host;
import host.WeatherService;

public class SearchLocationsActivityTest extends AppTestBase {

    /**
     * Returns only once the first prediction row is bound, so callers can click position 0
     * straight away.
     */
    private static RecyclerView type(SearchLocationsActivity search, String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.edSearch)).setText(text);
        RecyclerView predictions = search.findViewById(R.id.rvCity);
        Host.waitFor("predictions for " + text, () -> predictions.findViewHolderForAdapterPosition(0) != null);
        return predictions;
    }

    private static String row(RecyclerView predictions, int position) {
        return ((TextView) predictions.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvCityName)).getText().toString();
    }

    /**
     * Reads the preferences afresh on each call, so it sees whatever the activity last wrote.
     */
    private static ArrayList<LocationLatLong> saved() {
        return AppGlobals.getObjectPreferences(RuntimeEnvironment.getApplication(), "locationlatlong");
    }

    @Test
    public void twoLettersListPredictionsAndOneLetterClearsThem() throws Exception {
        SearchLocationsActivity search = Robolectric.setupActivity(SearchLocationsActivity.class);
        RecyclerView predictions = type(search, "Me");
        // Two letters are enough to query; the service answers "Me" with exactly these two rows,
        // in this order.
        assertEquals(2, predictions.getAdapter().getItemCount());
        assertEquals("Mexico City, Mexico City, Mexico", row(predictions, 0));
        assertEquals("Melbourne, Victoria, Australia", row(predictions, 1));

        ((EditText) search.findViewById(R.id.edSearch)).setText("M");
        // Idling lets the text change run its handler, which empties the list for a single letter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, predictions.getAdapter().getItemCount());
    }

    @Test
    public void tappingAPredictionSavesTheCityOnceAndReturnsItsCoordinates() throws Exception {
        SearchLocationsActivity search = Robolectric.setupActivity(SearchLocationsActivity.class);
        type(search, "Pu").findViewHolderForAdapterPosition(0).itemView.performClick();
        // The save happens only after the lookup, so finishing is the signal that it completed.
        Host.waitFor("the city to be saved", search::isFinishing);

        WeatherService.Place pune = WeatherService.place("Pune");
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // Both extras must match the saved place to within 1e-9; the default 0 would fail unless
        // the coordinate itself were 0.
        assertEquals(pune.latitude, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(pune.longitude, result.getDoubleExtra("long", 0), 1e-9);
        assertEquals(1, saved().size());
        assertEquals("Pune", saved().get(0).getCity());

        // A second search for the same name must toast, keep the screen open and leave exactly one
        // saved entry.
        SearchLocationsActivity again = Robolectric.setupActivity(SearchLocationsActivity.class);
        type(again, "Pune").findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This city is already selected...!", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(1, saved().size());
    }

    @Test
    public void aPlaceTheGeocoderCannotFindIsNotSavedAndAnEntryWithoutCoordinatesStopsNoOther() throws Exception {
        // An entry without coordinates, as a failed lookup used to save one.
        LocationLatLong lost = new LocationLatLong();
        lost.setCity("Atlantis");
        // Stores a city with a name but no coordinates, then mirrors it into
        // AppGlobals.locationArray so the activity starts with it.
        AppGlobals.setObjectPreferences(RuntimeEnvironment.getApplication(), "locationlatlong", new ArrayList<>(Collections.singletonList(lost)));
        AppGlobals.locationArray = saved();
        SearchLocationsActivity search = Robolectric.setupActivity(SearchLocationsActivity.class);
        RecyclerView predictions = search.findViewById(R.id.rvCity);
        ((CityAdapter) predictions.getAdapter()).filterNewData(new ArrayList<>(Collections.singletonList("Lemuria, Indian Ocean")));
        // filterNewData puts a prediction in directly without typing, so the tap resolves a name
        // the geocoder has no place for.
        Host.waitFor("the prediction", () -> predictions.findViewHolderForAdapterPosition(0) != null);
        predictions.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This city could not be found...!", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        // The failed lookup adds nothing; the single entry is still the coordinate-less one.
        assertEquals(1, saved().size());

        SearchLocationsActivity again = Robolectric.setupActivity(SearchLocationsActivity.class);
        type(again, "Pu").findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor("the city to be saved", again::isFinishing);
        // Pune lands at index 1, behind Atlantis, so the broken entry blocked neither the
        // duplicate check nor the save.
        assertEquals("Pune", saved().get(1).getCity());
    }

    @Test
    public void anEleventhCityIsRefused() throws Exception {
        // Ten cities fill the list to the limit the next tap must hit.
        saveCities("Pune", "Mumbai", "Delhi", "Tokyo", "Seoul", "Paris", "Berlin", "London", "Lima", "Sydney");
        AppGlobals.locationArray = saved();
        SearchLocationsActivity search = Robolectric.setupActivity(SearchLocationsActivity.class);
        type(search, "Reyk").findViewHolderForAdapterPosition(0).itemView.performClick();
        // Nothing finishes here to wait on, so the looper clock is advanced three seconds for the
        // lookup and toast to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have reached location add limit"));
        assertEquals(10, saved().size());
    }
}
