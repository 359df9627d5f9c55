/*
 * Lets the user type a place name, shows matching place predictions in a list, and saves a tapped
 * one as a new location. Each text change of two or more characters sends a Volley request whose
 * predictions refill cityPredictionData, the same list CityAdapter draws. A tapped row's text
 * becomes CityFullName, which a worker thread geocodes into the latitude and longitude fields. A
 * UI-thread runnable then reads those fields, checks them against the saved list, and either
 * appends, persists and returns the coordinates or shows a toast. The lookup must finish before
 * the save runs, which the worker thread ensures by posting the save only after it.
 */
package com.cyrorel.forecast.channel.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.adapters.CityAdapter;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.globals.WebServiceOperations;
import com.cyrorel.forecast.channel.model.LocationLatLong;
import com.cyrorel.forecast.channel.utils.CustomDialogClass;
import com.cyrorel.forecast.channel.utils.GooglePlaceAPI;
import com.cyrorel.forecast.channel.utils.MySingleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener both for the back arrow and, through CityAdapter, for every
 * prediction row, so onClick tells them apart by view id.
 */
public class SearchLocationsActivity extends AppCompatActivity implements View.OnClickListener {

    String strMapUrl, strMapRes;
    private RecyclerView listView;
    ProgressBar progress;
    WebServiceOperations wsr;
    ArrayAdapter<String> autoCompleteAdapter;
    AutoCompleteTextView AutoCompleteSearchBar;
    private EditText edSearch;
    private ImageView iv_back;
    private TextView tvErrorView;
    private String city, CityFullName, country, newLocation;
    private Toolbar toolbar;
    /**
     * Written by the geocoding thread and read by the save runnable on the UI thread; null means
     * the last lookup found nothing.
     */
    Double latitude, longitude;
    /**
     * End index of the city part of CityFullName: the first comma, or the full length when there
     * is none.
     */
    private int cityIndex;
    private CustomDialogClass customDialogClass;
    /**
     * Both are rebuilt on every save attempt; duplicateLatLong only collects saved entries that
     * match the chosen place.
     */
    private ArrayList<LocationLatLong> latLongArray, duplicateLatLong;
    private RecyclerView rvCity;
    /**
     * The same list instance is handed to CityAdapter, so clearing or refilling it here changes
     * the adapter's data before filterNewData notifies it.
     */
    private ArrayList<String> cityPredictionData = new ArrayList<>();
    private CityAdapter adapter;
    ImageView addcity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_locations);

        // Status bar styling by API level: dark icons on a light bar from M, a grey bar colour on
        // Lollipop up to M, and full screen below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.tab_grey_light));
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        edSearch = findViewById(R.id.edSearch);
        iv_back = findViewById(R.id.iv_back);
        tvErrorView = findViewById(R.id.tvErrorView);
        rvCity = findViewById(R.id.rvCity);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCity.setLayoutManager(manager);
        // Passing this as the listener routes row taps to onClick under the llCity case.
        adapter = new CityAdapter(this, cityPredictionData, this);
        rvCity.setAdapter(adapter);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Two characters start a query, so "Pa" searches while "P" or an empty field
                // clears the list.
                if (editable.length() > 1) {
                    AutoComplete(editable.toString());
                } else {
                    cityPredictionData.clear();
                    adapter.filterNewData(cityPredictionData);
                }
            }
        });
        iv_back.setOnClickListener(this);
    }

    /**
     * The input is URL-encoded and appended to the URL from GooglePlaceAPI. Each keystroke queues
     * its own request, and whichever response arrives last fills the list, while the text still
     * has two characters or more.
     */
    public void AutoComplete(String input) {

        GooglePlaceAPI api = new GooglePlaceAPI();
        String url = api.getGooglePlaceURL();
        // Encoding keeps spaces and symbols valid in the query, for example "New York" becomes
        // "New%20York".
        url += Uri.encode(input);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Text cut below two characters meanwhile has cleared the list, and it stays so.
                if (edSearch.length() < 2) {
                    return;
                }
                try {
                    // A response without a predictions array throws here, before the clear, so the
                    // previous rows stay on screen.
                    JSONArray jsonArray = response.getJSONArray("predictions");
                    cityPredictionData.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each description becomes one row's text and later, through the row tag,
                        // the CityFullName passed to the geocoder.
                        String description = jsonArray.getJSONObject(i).getString("description");
                        cityPredictionData.add(description);
                    }
                    adapter.filterNewData(cityPredictionData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the list keeps whatever it showed before.
                error.printStackTrace();
            }
        });
        MySingleton.getInstance(SearchLocationsActivity.this).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Geocodes CityFullName into latitude and longitude, keeping only the first match. The lookup
     * runs synchronously on the calling thread, which onClick keeps off the UI thread. If there is
     * no geocoder, no match or an IOException, latitude and longitude are null.
     */
    public void searchLatLongFromCity() {
        // Reset first so that a failed or skipped lookup leaves null, which the save runnable
        // treats as "not found".
        latitude = null;
        longitude = null;
        if (CityFullName != null && !CityFullName.isEmpty()) {
            newLocation = CityFullName;
            // Takes the text after the last space, e.g. "Paris, France" gives "France"; with no
            // space lastIndexOf returns -1 and the whole string is kept.
            country = CityFullName.substring(CityFullName.lastIndexOf(" ") + 1);
            Geocoder geocoder = new Geocoder(this);
            List<Address> addresses = null;
            try {

                /**
                 * geoCoder.getFromLocationName() method takes two parameter.
                 * 1. Location address in string e.g, New Delhi, Powai Mumbai etc.
                 * 2. Address count / Maximum results
                 */
                if (Geocoder.isPresent()) {
                    addresses = geocoder.getFromLocationName(newLocation, 1);
                } else {
                    // This method runs on the worker thread, so the toast has to be posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SearchLocationsActivity.this, "GeoCoder is not available...!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                /**
                 * Getting Address by Index 0 which is returned by getFromLocationName() method
                 */
                if (addresses != null && addresses.size() > 0) {

                    latitude = addresses.get(0).getLatitude();
                    longitude = addresses.get(0).getLongitude();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.llCity:
                // At most 10 locations can be stored; with 10 already saved, the tap only shows
                // the limit toast.
                if (AppGlobals.locationArray.size() < 10) {
                    customDialogClass = new CustomDialogClass(this, "");
                    customDialogClass.show();
                    // The tag holds the full prediction text that CityAdapter set on the row.
                    CityFullName = (String) v.getTag();
                    if (CityFullName.contains(",")) {
                        cityIndex = CityFullName.indexOf(",");
                    } else {
                        cityIndex = CityFullName.length();
                    }
                    // City is the text before the first comma, e.g. "Paris, France" gives "Paris";
                    // text without a comma is used whole.
                    city = CityFullName.substring(0, cityIndex);
                    // The Handler is created on the UI thread, so run() executes there 2000 ms
                    // after the lookup, which may wait on the network and so runs on its own
                    // thread. The progress dialog stays up until then.
                    final Handler handler = new Handler();
                    final Runnable save = new Runnable() {
                        @Override
                        public void run() {
                            if (latitude == null) {
                                customDialogClass.dialog.dismiss();
                                Toast.makeText(SearchLocationsActivity.this, "This city could not be found...!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            latLongArray = new ArrayList<LocationLatLong>();
                            duplicateLatLong = new ArrayList<LocationLatLong>();
                            // The saved list from preferences replaces the empty list made just
                            // above, so duplicates are checked against what is persisted.
                            latLongArray = AppGlobals.getObjectPreferences(SearchLocationsActivity.this, "locationlatlong");
                            for (LocationLatLong latlng : latLongArray
                                    ) {


                                // An entry counts as a duplicate when both coordinates equal a
                                // saved entry's, or its city text is equal. Double.equals with a
                                // null argument returns false, so a saved entry missing a
                                // coordinate never matches by coordinates.
                                if ((latitude.equals(latlng.getLatitude()) && longitude.equals(latlng.getLongitude())) || latlng.getCity().equals(city)) {
                                    duplicateLatLong.add(latlng);
                                }

                            }

                            // Only a place with no duplicate is added; it goes into the in-memory
                            // AppGlobals.locationArray, which is then written back under the same
                            // key that was read.
                            if (duplicateLatLong.size() == 0) {
                                LocationLatLong loc = new LocationLatLong();
                                loc.setLatitude(latitude);
                                loc.setLongitude(longitude);
                                loc.setCity(city);
                                AppGlobals.locationArray.add(loc);
                                AppGlobals.setObjectPreferences(SearchLocationsActivity.this, "locationlatlong", AppGlobals.locationArray);
                                Intent i = new Intent();
                                // The caller receives the coordinates as Double extras under "lat"
                                // and "long".
                                i.putExtra("lat", latitude);
                                i.putExtra("long", longitude);
                                setResult(RESULT_OK, i);

                                // The save runnable already runs on the UI thread, so
                                // runOnUiThread executes this dismissal at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        customDialogClass.dialog.dismiss();
                                    }
                                });

                                // setResult comes first so the caller sees RESULT_OK with the
                                // extras when this activity closes.
                                finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        customDialogClass.dialog.dismiss();
                                    }
                                });

                                Toast.makeText(SearchLocationsActivity.this, "This city is already selected...!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    // The geocoder call can block, so it runs off the UI thread; the 2000 ms delay
                    // is counted from the end of the lookup.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            searchLatLongFromCity();
                            handler.postDelayed(save, 2000);
                        }
                    }).start();

                } else {
                    Toast.makeText(this, "You have reached location add limit, please remove added location first", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reverse lookup: sends the current latitude and longitude to a weather web service and takes
     * the returned place name as city.
     */
    public class getMapDataAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The query is built from the latitude and longitude fields as they are at run time,
            // joined by a comma.
            strMapUrl = "http://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + latitude + "," + longitude + "&apikey=YOUR_ACCUWEATHER_API_KEY";

            strMapRes = wsr.getGETResponse(strMapUrl);

            return strMapRes;

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e("TAG", "onPostExecute() Map Data : " + res);
            try {
                JSONObject jsonObject = new JSONObject(res);
                // Only LocalizedName is used; any parse failure is logged and leaves city
                // unchanged.
                city = jsonObject.getString("LocalizedName");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-OnPostExecute() err", e.getMessage());
            }

        }


    }
}
