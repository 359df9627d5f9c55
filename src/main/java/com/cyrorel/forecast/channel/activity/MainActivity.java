/*
 * Shows the weather for each saved city as swipeable pages and keeps three lists in step: the
 * saved coordinates in AppGlobals.locationArray, the page titles and the fetched data, where index
 * i in each is the same city. onCreate stores first-run preferences and calls loadCities.
 * loadCities either opens the search screen or starts a background task that fetches every city
 * before onPostExecute swaps in the new lists and rebuilds the adapter. Switching views and
 * removing a city go through onClick, and a city added on the search screen returns through
 * onActivityResult, which reloads all cities.
 */
package com.cyrorel.forecast.channel.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.adapters.CityPagerAdapter;
import com.cyrorel.forecast.channel.globals.AppConstants;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.globals.WebServiceOperations;
import com.cyrorel.forecast.channel.model.CurrentConditionModel;
import com.cyrorel.forecast.channel.model.LocationLatLong;
import com.cyrorel.forecast.channel.model.MainHourlyDailyCurrModel;
import com.cyrorel.forecast.channel.model.WeatherDailymodel;
import com.cyrorel.forecast.channel.model.WeatherHourlyModel;
import com.cyrorel.forecast.channel.notification.NotificationUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The first screen: one page per saved city, titled with the city's name. The navigation row
 * switches every page between current conditions, hourly and daily. With no city saved it opens
 * the search screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Pages are reloaded only when a result comes back for this code with RESULT_OK, so backing
     * out of the search screen changes nothing.
     */
    private static final int REQUEST_ADD_CITY = 1;

    private ViewPager viewPager;
    private CityPagerAdapter pagerAdapter;
    // 0 current conditions, 1 hourly, 2 daily, as CityPagerAdapter reads it
    private int selectedNavigationItem = 0;
    /**
     * Title of page i; replaced as a whole list when a load succeeds and shortened by removal,
     * always at the same index as allModelData.
     */
    private ArrayList<String> arrTitle = new ArrayList<>();
    private ArrayList<MainHourlyDailyCurrModel> allModelData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewPager);
        findViewById(R.id.btnAddCity).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        findViewById(R.id.tvCurrent).setOnClickListener(this);
        findViewById(R.id.tvHourly).setOnClickListener(this);
        findViewById(R.id.tvDaily).setOnClickListener(this);

        // First start: the defaults that SettingsActivity parses and compares. The daily
        // notification then reads On, so its alarm is set too.
        if (AppGlobals.getStringPreferences(this, AppConstants.sHour).isEmpty()) {
            AppGlobals.setStringPreferences(this, AppConstants.sHour, "7");
            AppGlobals.setStringPreferences(this, AppConstants.sMinute, "00");
            AppGlobals.setStringPreferences(this, AppConstants.SPEED_MEASURE_KEY, "kmph");
            AppGlobals.setStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
            // 30 * 60 * 1000 = 1,800,000 ms, an update every 30 minutes.
            AppGlobals.setIntPreferences(this, AppConstants.FREQ_UPDATE_PERIOD, 30 * 60 * 1000);
            // Matches the hour "7" and minute "00" stored just above, so the alarm and the stored
            // time agree from the first run.
            AppGlobals.setAlarm(this, 7, 0);
        }
        // Creates the channel that the notifications are posted to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtils(this);
        }
        // Runs on every creation, so the pages are fetched again each time the activity is
        // rebuilt.
        loadCities();
    }

    /**
     * Reads the saved cities and fetches their weather, or opens the search screen when there is
     * none.
     */
    private void loadCities() {
        // Read again from preferences on each call, so a city saved by the search screen is
        // included when this runs after onActivityResult.
        AppGlobals.locationArray = AppGlobals.getObjectPreferences(this, "locationlatlong");
        if (AppGlobals.locationArray.isEmpty()) {
            // With no saved city nothing is fetched; the pages stay empty until the search screen
            // returns RESULT_OK.
            startActivityForResult(new Intent(this, SearchLocationsActivity.class), REQUEST_ADD_CITY);
        } else if (!AppGlobals.isNetworkAvailable(this)) {
            Toast.makeText(this, "No internet connection...!", Toast.LENGTH_SHORT).show();
        } else {
            // The task gets a copy, so a removal during the fetch does not change the list it
            // loops over.
            new getAllCitiesDataAsync(new ArrayList<>(AppGlobals.locationArray)).execute();
        }
    }

    /**
     * Sets a new adapter of the chosen kind and keeps the page that was shown.
     */
    private void setPages() {
        // Read before setAdapter so that the same city can be shown again after the adapter is
        // replaced.
        int shown = viewPager.getCurrentItem();
        pagerAdapter = new CityPagerAdapter(this, selectedNavigationItem, arrTitle, allModelData, this);
        viewPager.setAdapter(pagerAdapter);
        // Clamped to the last page in case the list has shrunk, e.g. page 3 shown with 2 cities
        // left gives page 1; false switches without the scroll animation.
        viewPager.setCurrentItem(Math.min(shown, allModelData.size() - 1), false);
    }

    @Override
    public void onClick(View v) {
        // R.id.btnRemoveLocation is not wired up in onCreate; this activity is also passed to
        // CityPagerAdapter, which receives it as a listener.
        switch (v.getId()) {
            case R.id.btnAddCity:
                startActivityForResult(new Intent(this, SearchLocationsActivity.class), REQUEST_ADD_CITY);
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.tvCurrent:
                selectedNavigationItem = 0;
                setPages();
                break;
            case R.id.tvHourly:
                selectedNavigationItem = 1;
                setPages();
                break;
            case R.id.tvDaily:
                selectedNavigationItem = 2;
                setPages();
                break;
            case R.id.btnRemoveLocation:
                // The tag is the page position, which is also the city's place in the saved list.
                int position = (int) v.getTag();
                // The same index is removed from the saved list, the titles and the data, which
                // keeps all three aligned; the saved list is written back at once so the city
                // stays gone after a restart.
                AppGlobals.locationArray.remove(position);
                AppGlobals.setObjectPreferences(this, "locationlatlong", AppGlobals.locationArray);
                arrTitle.remove(position);
                allModelData.remove(position);
                // The existing adapter is given the shorter list instead of being replaced.
                pagerAdapter.setAllData(allModelData);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads all cities, not only the new one, so titles and data are rebuilt in the saved
        // order.
        if (requestCode == REQUEST_ADD_CITY && resultCode == RESULT_OK) {
            loadCities();
        }
    }

    /**
     * Fetches, for each city in the saved order, the same four answers as the notification chain
     * in AppGlobals: geoposition, 72 hourly entries, 15 days and current conditions. Any failure
     * leaves the pages as they are and says so.
     */
    private class getAllCitiesDataAsync extends AsyncTask<Void, Void, Boolean> {

        /**
         * The copy taken in loadCities, read only on the background thread.
         */
        private final ArrayList<LocationLatLong> cities;
        /**
         * Filled here and handed to the activity only if every city loads, so a failure never
         * shows a partial set of pages.
         */
        private final ArrayList<String> titles = new ArrayList<>();
        private final ArrayList<MainHourlyDailyCurrModel> models = new ArrayList<>();

        getAllCitiesDataAsync(ArrayList<LocationLatLong> cities) {
            this.cities = cities;
        }

        @Override
        protected void onPreExecute() {
            // Hidden again in onPostExecute on both success and failure.
            AppGlobals.showProgress(MainActivity.this);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // getGETResponse blocks, which is why every request runs here, off the UI thread.
            WebServiceOperations webService = new WebServiceOperations(MainActivity.this);
            Gson gson = new Gson();
            try {
                for (LocationLatLong city : cities) {
                    // The latitude,longitude search returns the city's Key, which the three
                    // requests below need. A failed request yields "", which makes this
                    // constructor throw and ends in the catch.
                    JSONObject location = new JSONObject(webService.getGETResponse("https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + city.getLatitude() + "," + city.getLongitude() + "&apikey=YOUR_ACCUWEATHER_API_KEY"));
                    String key = location.getString("Key");
                    JSONObject timeZone = location.getJSONObject("TimeZone");

                    // TypeToken carries the generic list type that Gson cannot get from a class
                    // literal.
                    ArrayList<WeatherHourlyModel> hourly = gson.fromJson(webService.getGETResponse("https://api.accuweather.com/forecasts/v1/hourly/72hour/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en"),
                            new TypeToken<ArrayList<WeatherHourlyModel>>() {
                            }.getType());
                    WeatherDailymodel daily = gson.fromJson(webService.getGETResponse("https://api.accuweather.com/forecasts/v1/daily/15day/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en"), WeatherDailymodel.class);
                    ArrayList<CurrentConditionModel> current = gson.fromJson(webService.getGETResponse("https://api.accuweather.com/currentconditions/v1/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en"),
                            new TypeToken<ArrayList<CurrentConditionModel>>() {
                            }.getType());
                    // Gson returns null for an empty body, so one failed request stops the load of
                    // every city.
                    if (hourly == null || daily == null || current == null) {
                        return false;
                    }
                    // The title comes from the geoposition answer, not from the name stored with
                    // the saved city.
                    String cityName = location.getString("LocalizedName");
                    titles.add(cityName);
                    // Added in loop order, so index i here matches saved city i.
                    models.add(new MainHourlyDailyCurrModel(cityName,
                            timeZone.getString("Code"),
                            timeZone.getString("Name"),
                            timeZone.getInt("GmtOffset"),
                            hourly, daily, current));
                }
                return true;
            } catch (Exception e) {
                Log.e("TAG", "Loading the cities failed : " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            // Hidden before the finishing check so the progress never outlives the task.
            AppGlobals.hideProgress();
            // Skips touching views and showing a toast once the activity is closing.
            if (isFinishing()) {
                return;
            }
            if (loaded) {
                // The lists built by the task replace the old ones outright rather than being
                // merged into them.
                arrTitle = titles;
                allModelData = models;
                setPages();
            } else {
                Toast.makeText(MainActivity.this, "Could not load the weather, please try again...!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
