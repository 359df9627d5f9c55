package com.cyrorel.forecast.channel;

import android.support.v4.view.ViewPager;

import com.cyrorel.forecast.channel.activity.MainActivity;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.globals.WebServiceOperations;
import com.cyrorel.forecast.channel.model.LocationLatLong;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TimeZone;

import host.Host;
import host.WeatherService;

/**
 * The app on a phone set to India's time, with the stand-in weather service answering.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startHost() throws Exception {
        Host.start();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        AppGlobals.locationArray = new ArrayList<>();
        AppGlobals.allModelData1 = new ArrayList<>();
    }

    /** Saves the places of stubs/places.csv as SearchLocationsActivity would. */
    protected static void saveCities(String... names) {
        ArrayList<LocationLatLong> cities = new ArrayList<>();
        for (String name : names) {
            WeatherService.Place place = WeatherService.place(name);
            LocationLatLong city = new LocationLatLong();
            city.setLatitude(place.latitude);
            city.setLongitude(place.longitude);
            city.setCity(place.name);
            cities.add(city);
        }
        AppGlobals.setObjectPreferences(RuntimeEnvironment.getApplication(), "locationlatlong", cities);
    }

    /** The stand-in service's answer for a city, fetched as the app fetches it. */
    protected static String fetch(String path, String city) {
        return new WebServiceOperations(RuntimeEnvironment.getApplication())
                .getGETResponse("https://api.accuweather.com" + path + WeatherService.place(city).key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true");
    }

    /** Starts the app and waits until it shows one page per saved city. */
    protected static MainActivity startMain(int pages) throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        Host.waitFor("the pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return main;
    }
}
