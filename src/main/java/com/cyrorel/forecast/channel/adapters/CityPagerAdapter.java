/*
 * Builds one ViewPager page per saved city from the parallel lists arrAllData and arrTitle, using
 * one of three layouts (current conditions, hourly list or daily list) chosen once by
 * selectedNavigationItem. instantiateItem inflates the layout and hands it to currentWeather,
 * hourlyWeather or dailyWeather, which fill views, charts and nested RecyclerView adapters from
 * that position's model. Most intermediate values travel through shared fields rather than return
 * values: getTime and formatDate split a date-time string into fields, and callers read those
 * fields immediately after the call, so the order of calls decides which values are seen.
 * setAllData swaps the data list, and because getItemPosition always answers POSITION_NONE, every
 * page is then destroyed and built again.
 */
package com.cyrorel.forecast.channel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hadiidbouk.charts.BarData;
import com.hadiidbouk.charts.ChartProgressBar;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.globals.AppConstants;
import com.cyrorel.forecast.channel.globals.AppGlobals;
import com.cyrorel.forecast.channel.model.CurrentConditionModel;
import com.cyrorel.forecast.channel.model.DaysDescModel;
import com.cyrorel.forecast.channel.model.Hour24Model;
import com.cyrorel.forecast.channel.model.HourDescModel;
import com.cyrorel.forecast.channel.model.LocationLatLong;
import com.cyrorel.forecast.channel.model.MainHourlyDailyCurrModel;
import com.cyrorel.forecast.channel.model.WeatherDailymodel;
import com.cyrorel.forecast.channel.model.WeatherHourlyModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every page shares one set of view and scratch fields, so after several pages are built, the view
 * fields point at the views of the page built most recently, not necessarily the page on screen.
 */
public class CityPagerAdapter extends PagerAdapter {

    private PieChart mChart;
    private HourAdapter hourAdapter;
    private DayDescAdapter daysAdapter;
    private HourDescAdapter adapter;
    /**
     * Used for inflating layouts, reading resources and preferences, building dialogs and toasts,
     * and as the Glide and ad context.
     */
    private Activity ctx;
    private LayoutInflater inflater;
    /**
     * These view fields are reassigned each time currentWeather or dailyWeather runs, from the
     * page layout just inflated.
     */
    private ImageView ivWeatherIcon, ivWindMill;
    private TextView tvTime, tvCityName, tvDayType, tvDayDesc, tvTemp, tvMaxTemp, tvMinTemp;
    private TextView tvRealFeelVal, tvHumidityVal, tvUVIndexVal, tvVisibilityVal, tvDewPointVal;
    private TextView tvPressureVal, tvWindSpeed, tvWindDirection, tvSunrise, tvSunset;
    private RecyclerView rvHourList;
    private RecyclerView rvHoursDesc, rvDaysDesc;
    private LinearLayoutManager manager;
    /**
     * The page view of the latest instantiateItem call, which is also what that call adds to the
     * container and returns.
     */
    private View v;
    /**
     * Filled from the "locationlatlong" preference in startWebView and indexed with the same page
     * position as arrAllData, so the two lists must list cities in the same order.
     */
    private ArrayList<LocationLatLong> arrLatlong;
    private WebView myWebView;
    private Button btnRemoveLocation;
    /**
     * Shared click handler for the remove-location button of every page; it tells pages apart by
     * the position stored as the button's tag.
     */
    private View.OnClickListener listener;
    private View view;
    private FrameLayout frame_bannerAd, frame_bannerAd1;

    /**
     * strHour, strMinute and strSecond are written by getTime and overwritten by each later call,
     * so any value that must survive another getTime call is copied out first.
     */
    private String strSunRiseDate, strSunSetDate, strHour, strMinute, strSecond, statusAM_PM, dayStatus;
    /**
     * year1, month1 and day1 are the date parts written by getTime; strtime is the time part
     * written by formatDate.
     */
    private String day1, year1, month1, strtime;
    private String newday, newmonth, realFeelTempStr, dewPoint, tempStr;
    private String direction, hourWiseDate, todayAsString, tomorrowAsString, newDate;
    /**
     * count tracks how many hour rows have passed since the last day-header row for dates after
     * tomorrow in setHourData.
     */
    private int currentAPIVersion, count;
    /**
     * Each flag records whether the day-header row for today, tomorrow or a later day has already
     * been emitted in the current setHourData pass.
     */
    private Boolean isTodayFlag, isTomorrowFlag, isOtherFlag;
    private SimpleDateFormat sdf, input, output;
    private Date date;
    private Date inputDate;
    /**
     * newFormatData holds the output text of the latest successful formatDate call.
     */
    private String newResultFormat, convertedFormat, newFormatData, newResultFormat1, inputFormat;
    private TextClock digiClock;
    /**
     * strDateYear, strDateMonth and strDateDay are written by formatDate from the date text of its
     * input, before any time-zone parsing is applied.
     */
    private String strDateYear, strDateMonth, strDateDay, strCurrentDate, inputFormat1;
    /**
     * strdate is set by formatDate, while strdate1 is set by getTime; the two are separate, and
     * each comparison reads the one that the call just before it wrote.
     */
    private String strdate, curDate;
    private String strdate1;
    /**
     * strCurrHour and strCurrMinute snapshot the current time before further getTime calls reuse
     * strHour and strMinute; strH, strM and strS come from formatDate.
     */
    private String sunriseTime, sunsetTime, strCurrHour, strCurrMinute, strH, strM, strS;
    /**
     * setDailyData resets sunriseEpoch and sunsetEpoch to zero once per call, not per day, so rows
     * after the matched day carry whatever values that day set.
     */
    private long sunriseEpoch, sunsetEpoch, epocTime;
    private Double currPressureVal;
    private String timeZoneName;
    private WeatherDailymodel dailyData;
    private ArrayList<CurrentConditionModel> currWeatherData;
    private ArrayList<DaysDescModel> dayDescArray;
    private ArrayList<WeatherHourlyModel> hourlyWeatherData;
    private ArrayList<HourDescModel> hoursArray;
    private ArrayList<Hour24Model> hour24Array;
    /**
     * Time-zone offset of the page's city, copied into every hourly row.
     */
    private int offset;
    private String convertedFormatToday, convertedFormatTomorrow;
    private long milliseconds;
    private ChartProgressBar mChartRange;
    private ArrayList<WeatherHourlyModel> hourlyData;
    private int mChartwidth = 0;
    private int selectedNavigationItem;
    /**
     * Bars for the seven-day temperature range chart, rebuilt on every currentWeather call.
     */
    private ArrayList<BarData> rangeList;
    private ArrayList<String> arrTitle;
    /**
     * One model per page; getCount follows its size, and arrTitle, arrLatlong and the position tag
     * all rely on the same indexing.
     */
    private ArrayList<MainHourlyDailyCurrModel> arrAllData;


    /**
     * Only stores its arguments; no view or list work happens until the pager asks for a page.
     * selectedNavigationItem stays fixed for the adapter's lifetime, so switching between current,
     * hourly and daily layouts needs a new adapter.
     */
    public CityPagerAdapter(Activity context, int selectedNavigationItem, ArrayList<String> arrTitle1, ArrayList<MainHourlyDailyCurrModel> allModelData1, View.OnClickListener onClick) {
        this.ctx = context;
        this.selectedNavigationItem = selectedNavigationItem;
        this.arrTitle = arrTitle1;
        this.arrAllData = allModelData1;
        this.listener = onClick;

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // arrTitle is indexed with the same positions as arrAllData, so it needs at least getCount
        // entries or this call throws IndexOutOfBoundsException.
        return arrTitle.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from arrAllData alone; arrTitle's length does not affect it.
        return arrAllData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the values 0, 1 and 2 inflate a new layout. In each case the fill method runs right
        // after inflation, so its findViewById calls see the new page.
        switch (selectedNavigationItem) {
            case 0:
                v = inflater.inflate(R.layout.layout_current_weather, container, false);
                currentWeather(v, position);
                break;
            case 1:
                v = inflater.inflate(R.layout.layout_hourly_weather, container, false);
                hourlyWeather(v, position);
                break;
            case 2:
                v = inflater.inflate(R.layout.layout_daily_weather, container, false);
                dailyWeather(v, position);
                break;
        }
        // The page view itself serves as the key object, which is what isViewFromObject compares
        // by identity.
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the very view it added.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added; nothing else about the page is released
        // here.
        container.removeView((View) object);
    }


    /**
     * Loads a wind map for the page's saved coordinates into myWebView. The caller must assign
     * myWebView before calling, as currentWeather does just before, because this method reads the
     * field rather than taking the view as an argument.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void startWebView(int position) {

        // The empty list is replaced at once by the list read back from preferences; position must
        // be a valid index in that stored list.
        arrLatlong = new ArrayList<>();
        //FOR CONVERT OBJECT TO ARRAYLIST****************************************************************
        arrLatlong = AppGlobals.getObjectPreferences(ctx, "locationlatlong");

        // The latitude and longitude appear twice, once to centre the map and once as the detail
        // point, at a fixed zoom of 5 with the wind overlay.
        String radar_url = "https://embed.windy.com/embed2.html?lat=" + arrLatlong.get(position).getLatitude() + "&lon=" + arrLatlong.get(position).getLongitude() + "&zoom=5&level=surface&overlay=wind&menu=&message=&marker=&calendar=&pressure=&type=map&location=coordinates&detail=&detailLat=" + arrLatlong.get(position).getLatitude() + "&detailLon=" + arrLatlong.get(position).getLongitude() + "&metricWind=default&metricTemp=default";

        WebSettings settings = myWebView.getSettings();
        // The embedded map page needs JavaScript; zoom support and the on-screen zoom buttons let
        // the user resize the map.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);

        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myWebView.setNestedScrollingEnabled(true);
        }
        myWebView.setVerticalScrollBarEnabled(true);
        myWebView.setHorizontalScrollBarEnabled(true);
        // A single dialog is created up front and reused by the error callback, which resets its
        // title, message and button before each show.
        final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        myWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL into the same view keeps link taps inside this
            // WebView instead of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                android.util.Log.i("TAG", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                android.util.Log.i("TAG", "Finished loading URL: " + url);
            }

            // On a load error the description is shown twice, as a short toast and in the shared
            // dialog.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                android.util.Log.e("TAG", "Error on Radar: " + description);
                Toast.makeText(ctx, "Oh no! " + description, Toast.LENGTH_SHORT).show();

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only closes the dialog; no retry is made.
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        myWebView.loadUrl(radar_url);

    }

    /**
     * Adds a new AdView to the given frame on every call and requests an ad. The listener changes
     * the visibility of the frame_bannerAd field, which currentWeather sets, not of the frame
     * argument.
     */
    public void loadBannerAd(final FrameLayout frame) {

        AdView adView = new AdView(ctx);
        adView.setAdUnitId(ctx.getResources().getString(R.string.ad_banner_id));
        // SMART_BANNER lets the ad SDK size the banner to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        // Wrap-content size, centred horizontally inside the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The int argument is the ad SDK's error code, which is only logged.
                frame_bannerAd.setVisibility(View.GONE);
                Log.e("ADD LOAD ERROR", "" + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                frame_bannerAd.setVisibility(View.VISIBLE);
            }
        });

        System.out.println("ad called");
    }

    /**
     * Fills the current-conditions page. It finds the page views, starts the radar WebView, shows
     * the remove button when more than one location exists, then picks the observation dated today
     * or yesterday. After that it fills temperature, wind, pressure and the day/night text, and
     * builds the 24-hour strip and the seven-day range chart.
     */
    private void currentWeather(View v, final int position) {

        ivWeatherIcon = v.findViewById(R.id.ivWeatherIcon);
        tvTime = v.findViewById(R.id.tvTime);
        tvCityName = v.findViewById(R.id.tvCityName);
        tvDayType = v.findViewById(R.id.tvDayType);
        tvDayDesc = v.findViewById(R.id.tvDayDesc);
        tvTemp = v.findViewById(R.id.tvTemp);
        tvMaxTemp = v.findViewById(R.id.tvMaxTemp);
        tvMinTemp = v.findViewById(R.id.tvMinTemp);
        tvRealFeelVal = v.findViewById(R.id.tvRealFeelVal);
        tvHumidityVal = v.findViewById(R.id.tvHumidityVal);
        tvUVIndexVal = v.findViewById(R.id.tvUVIndexVal);
        tvVisibilityVal = v.findViewById(R.id.tvVisibilityVal);
        tvDewPointVal = v.findViewById(R.id.tvDewPointVal);
        tvPressureVal = v.findViewById(R.id.tvPressureVal);
        tvWindSpeed = v.findViewById(R.id.tvWindSpeed);
        tvWindDirection = v.findViewById(R.id.tvWindDirection);
        ivWindMill = v.findViewById(R.id.ivWindMill);
        digiClock = v.findViewById(R.id.digitalClock);
        btnRemoveLocation = v.findViewById(R.id.btnRemoveLocation);
        frame_bannerAd = v.findViewById(R.id.frame_bannerAd);
        frame_bannerAd1 = v.findViewById(R.id.frame_bannerAd1);

        // The font asset path comes from a string resource, and the typeface is loaded again for
        // every page built.
        Typeface proximaNovaSoftRegular = Typeface.createFromAsset(ctx.getAssets(), ctx.getResources().getString(R.string.font_ProximaNovaSoft_Regular));
        btnRemoveLocation.setTypeface(proximaNovaSoftRegular);

        // Both fields must be set before startWebView, which reads myWebView.
        myWebView = v.findViewById(R.id.webview);
        view = v.findViewById(R.id.viewRadar);
        startWebView(position);

        // Tagging with the position lets the shared listener know which city's button was tapped.
        btnRemoveLocation.setTag(position);
        btnRemoveLocation.setOnClickListener(listener);

        // The remove button appears only when the global location list holds more than one entry,
        // so the last remaining location cannot be removed from this page.
        if (AppGlobals.locationArray.size() > 1) {
            btnRemoveLocation.setBackground(ctx.getResources().getDrawable(R.drawable.bg_rate_btn_enable));
            btnRemoveLocation.setTextColor(ctx.getResources().getColor(R.color.white));
            btnRemoveLocation.setClickable(true);
            btnRemoveLocation.setVisibility(View.VISIBLE);
        } else {
            btnRemoveLocation.setVisibility(View.GONE);
        }

        if (arrAllData.size() > 0) {

            timeZoneName = arrAllData.get(position).getTimeZoneName();
            // TextClock.setTimeZone exists only from API 17; on older devices the clock keeps the
            // phone's zone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                digiClock.setTimeZone(timeZoneName);
            }

            tvCityName.setText(arrAllData.get(position).getCityName());

            date = new Date();

            currentAPIVersion = Build.VERSION.SDK_INT;
            // The XXX offset pattern writes offsets such as +05:30, while Z writes +0530. getTime
            // accepts either, because it cuts the text at the offset sign.
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";

            }
            sdf = new SimpleDateFormat(inputFormat);
            // This is the phone's clock in the phone's own zone; unlike setDailyData, the date is
            // not converted to the city's zone first.
            newResultFormat = sdf.format(date);
            Log.e("TAG", "newResultFormat => " + newResultFormat);
            getTime(newResultFormat);
            // Copied because the getTime calls further down overwrite strHour and strMinute.
            strCurrHour = strHour;
            strCurrMinute = strMinute;
            // Pads a one-digit day to two digits, for example "7" becomes "07", while text that is
            // already two characters, such as "07", is kept as it is.
            if (Integer.parseInt(day1) < 10) {
                if (day1.length() > 1) {
                    newday = "" + day1;
                } else {
                    newday = "0" + day1;
                }
            } else {
                newday = "" + day1;
            }
            // The month is padded the same way as the day, so that curDate matches yyyy-MM-dd
            // text.
            if (Integer.parseInt(month1) < 10) {
                if (month1.length() > 1) {
                    newmonth = "" + month1;
                } else {
                    newmonth = "0" + month1;
                }
            } else {
                newmonth = "" + month1;
            }
            // The phone's date before today in the same yyyy-MM-dd form.
            String yesterday = AppGlobals.dayBefore(year1, month1, day1);

            dailyData = arrAllData.get(position).getWeatherDailymodel();
            // Every observation in the list is checked below; only those dated today or yesterday
            // fill the views.
            currWeatherData = arrAllData.get(position).getCurrentConditionModels();

            for (int i = 0; i < currWeatherData.size(); i++) {

                strCurrentDate = currWeatherData.get(i).getLocalObservationDateTime();
                // Sets strdate to the observation's own date text and strDateYear, strDateMonth,
                // strDateDay, strH and strM to its parts. If parsing fails, these fields keep the
                // values from the previous call.
                formatDate(strCurrentDate, inputFormat, "EEE, MMM d");

                // A whole-date comparison, so on the first of a month the last day of the month
                // before takes this branch.
                if (strdate.equals(yesterday)) {

                    // Observation is from the previous day: move it one day forward
                    Calendar cal = Calendar.getInstance();
                    // Builds a Date in the phone's zone from the observation's own wall-clock
                    // parts, with seconds dropped, using the deprecated constructor that takes the
                    // year minus 1900 and a zero-based month.
                    cal.setTime(new Date(Integer.parseInt(strDateYear) - 1900, Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay), Integer.parseInt(strH), Integer.parseInt(strM)));
                    cal.add(Calendar.DATE, 1);
                    Date tomorrow = cal.getTime();
                    // Formatted with sdf, so the text is in inputFormat before the zone
                    // conversion; the result is parsed again by formatDate below, so it must stay
                    // in inputFormat.
                    convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(sdf.format(tomorrow), inputFormat, timeZoneName);
                } else {
                    convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(strCurrentDate, inputFormat, timeZoneName);
                }


                // Parses the converted text, so strdate now holds the observation's date in the
                // city's zone, and newFormatData holds its "EEE, MMM d" day label, which is what
                // the time view shows.
                formatDate(convertedFormat, inputFormat, "EEE, MMM d");
                // Built from the year1, month1 and day1 that getTime set from the phone's current
                // time earlier, padded as above.
                curDate = year1 + "-" + newmonth + "-" + newday;

                // Only an observation dated today, or the day before, fills the views. If several
                // match, each overwrites the views, so the last one in the list wins.
                if (strdate.equals(curDate) || strdate.equals(yesterday)) {

                    // Weather Img ----------------------------------------------------------------------
                    Glide.with(ctx).load(AppGlobals.setWeatherResIconByNo(ctx, (currWeatherData.get(i).getWeatherIcon()))).into(ivWeatherIcon);

                    // Temp ----------------------------------------------------------------------
                    if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                        // Each value is rounded to a whole number and followed by the degree
                        // string and the unit text supplied with the data, for example 71.6
                        // becomes "72" plus the unit.
                        tvTemp.setText(Math.round(currWeatherData.get(i).getTemperature().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currWeatherData.get(i).getTemperature().getImperial().getUnit());
                        tvRealFeelVal.setText(Math.round(currWeatherData.get(i).getRealFeelTemperature().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currWeatherData.get(i).getRealFeelTemperature().getImperial().getUnit());
                        tvDewPointVal.setText(Math.round(currWeatherData.get(i).getDewPoint().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currWeatherData.get(i).getDewPoint().getImperial().getUnit());

                    } else {
                        tvTemp.setText(Math.round(currWeatherData.get(i).getTemperature().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currWeatherData.get(i).getTemperature().getMetric().getUnit());
                        tvRealFeelVal.setText(Math.round(currWeatherData.get(i).getRealFeelTemperature().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currWeatherData.get(i).getRealFeelTemperature().getMetric().getUnit());
                        tvDewPointVal.setText(Math.round(currWeatherData.get(i).getDewPoint().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currWeatherData.get(i).getDewPoint().getMetric().getUnit());

                    }
                    // Time ----------------------------------------------------------------------
                    tvTime.setText("" + newFormatData);

                    // Day Type ----------------------------------------------------------------------
                    tvDayType.setText(currWeatherData.get(i).getWeatherText());

                    // Humidity Val ----------------------------------------------------------------------
                    tvHumidityVal.setText(currWeatherData.get(i).getRelativeHumidity() + " " + ctx.getResources().getString(R.string.percent));

                    // UV Index Val ----------------------------------------------------------------------
                    tvUVIndexVal.setText(currWeatherData.get(i).getUVIndex() + "");


                    // Visibility Val ----------------------------------------------------------------------
                    if (AppGlobals.getBooleanPreferences(ctx, "isMi")) {
                        // The isMi preference picks the imperial or the metric visibility block,
                        // and each block supplies its own unit text.
                        tvVisibilityVal.setText(Math.round(currWeatherData.get(i).getVisibility().getImperial().getValue()) + " " + currWeatherData.get(i).getVisibility().getImperial().getUnit());
                    } else {
                        tvVisibilityVal.setText(Math.round(currWeatherData.get(i).getVisibility().getMetric().getValue()) + " " + currWeatherData.get(i).getVisibility().getMetric().getUnit());
                    }


                    // Pressure Val ----------------------------------------------------------------------

                    if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mBar")) {
                        // The pressure preference selects one of five units; if it holds any other
                        // value, the view keeps its previous text. mBar and inHg take the value
                        // and unit text from the data as given.
                        tvPressureVal.setText(String.valueOf(Math.round(currWeatherData.get(i).getPressure().getMetric().getValue())) + " " + currWeatherData.get(i).getPressure().getMetric().getUnit());
                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("inHg")) {
                        tvPressureVal.setText(String.valueOf(Math.round(currWeatherData.get(i).getPressure().getImperial().getValue())) + " " + currWeatherData.get(i).getPressure().getImperial().getUnit());
                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("psi")) {
                        // Multiplies the metric value by the millibar-to-psi factor, so 1013
                        // becomes about 14.69 and rounds to "15 psi".
                        currPressureVal = currWeatherData.get(i).getPressure().getMetric().getValue() * 0.0145037738;
                        tvPressureVal.setText(String.valueOf(Math.round(currPressureVal)) + " psi");
                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("bar")) {
                        // Multiplying by 0.001 and rounding to a whole number gives 1013 × 0.001 =
                        // 1.013, shown as "1 bar".
                        currPressureVal = currWeatherData.get(i).getPressure().getMetric().getValue() * 0.001;
                        tvPressureVal.setText(String.valueOf(Math.round(currPressureVal)) + " bar");
                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mmHg")) {
                        // 1013 × 0.750061576 is about 759.8, which rounds to "760 mmHg".
                        currPressureVal = currWeatherData.get(i).getPressure().getMetric().getValue() * 0.750061576;
                        tvPressureVal.setText(String.valueOf(Math.round(currPressureVal)) + " mmHg");
                    }


                    // Wind Direction Val ----------------------------------------------------------------------

                    if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("E")) {
                        // The 16 compass abbreviations are spelt out in full. Any other text
                        // leaves direction holding the value from an earlier observation or page,
                        // because it is a field.
                        direction = "East";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("W")) {
                        direction = "West";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("N")) {
                        direction = "North";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("S")) {
                        direction = "South";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("SE")) {
                        direction = "SouthEast";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("SW")) {
                        direction = "SouthWest";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("NE")) {
                        direction = "NorthEast";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("NW")) {
                        direction = "NorthWest";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("NNE")) {
                        direction = "North - NorthEast";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("ENE")) {
                        direction = "East - NorthEast";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("ESE")) {
                        direction = "East - SouthEast";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("SSE")) {
                        direction = "South - SouthEast";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("SSW")) {
                        direction = "South - SouthWest";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("WSW")) {
                        direction = "West - SouthWest";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("WNW")) {
                        direction = "West - NorthWest";
                    } else if (currWeatherData.get(i).getWind().getDirection().getEnglish().equals("NNW")) {
                        direction = "North - NorthWest";
                    }

                    // Wind Speed Val ----------------------------------------------------------------------

                    if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kph")) {
                        // kph and kmph both show the metric value and differ only in their suffix;
                        // mph shows the imperial value.
                        tvWindSpeed.setText(String.valueOf(Math.round(currWeatherData.get(i).getWind().getSpeed().getMetric().getValue())) + " kph");
                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mph")) {
                        tvWindSpeed.setText(String.valueOf(Math.round(currWeatherData.get(i).getWind().getSpeed().getImperial().getValue())) + " mph");
                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kmph")) {
                        tvWindSpeed.setText(String.valueOf(Math.round(currWeatherData.get(i).getWind().getSpeed().getMetric().getValue())) + " km/h");
                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mps")) {

                        // Multiplying by 0.277778 turns km/h into m/s, so 36 km/h gives 10.0 and
                        // is shown as "10 m/s".
                        Double mpsVal = currWeatherData.get(i).getWind().getSpeed().getMetric().getValue() * 0.277778;
                        tvWindSpeed.setText(String.valueOf(Math.round(mpsVal)) + " m/s");

                    } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("beaufort")) {

                        // The m/s value is compared against Beaufort bands in order, and the first
                        // match wins, so a shared edge such as exactly 1.5 falls into the lower
                        // band. For example, 20 km/h gives 5.56 m/s, which is 4 Beaufort.
                        Double mpsVal = currWeatherData.get(i).getWind().getSpeed().getMetric().getValue() * 0.277778;
                        if (mpsVal < 0.3) {
                            tvWindSpeed.setText("0 Beaufort");
                        } else if (mpsVal >= 0.3 && mpsVal <= 1.5) {
                            tvWindSpeed.setText("1 Beaufort");
                        } else if (mpsVal >= 1.5 && mpsVal <= 3.3) {
                            tvWindSpeed.setText("2 Beaufort");
                        } else if (mpsVal >= 3.3 && mpsVal <= 5.5) {
                            tvWindSpeed.setText("3 Beaufort");
                        } else if (mpsVal >= 5.5 && mpsVal <= 8.0) {
                            tvWindSpeed.setText("4 Beaufort");
                        } else if (mpsVal >= 8.0 && mpsVal <= 10.8) {
                            tvWindSpeed.setText("5 Beaufort");
                        } else if (mpsVal >= 10.8 && mpsVal <= 13.9) {
                            tvWindSpeed.setText("6 Beaufort");
                        } else if (mpsVal >= 13.9 && mpsVal <= 17.2) {
                            tvWindSpeed.setText("7 Beaufort");
                        } else if (mpsVal >= 17.2 && mpsVal <= 20.7) {
                            tvWindSpeed.setText("8 Beaufort");
                        } else if (mpsVal >= 20.7 && mpsVal <= 24.5) {
                            tvWindSpeed.setText("9 Beaufort");
                        } else if (mpsVal >= 24.5 && mpsVal <= 28.4) {
                            tvWindSpeed.setText("10 Beaufort");
                        } else if (mpsVal >= 28.4 && mpsVal <= 32.6) {
                            tvWindSpeed.setText("11 Beaufort");
                        } else if (mpsVal > 32.6) {
                            tvWindSpeed.setText("12 Beaufort");
                        }

                    }
                    // Set after the speed, from whatever direction the chain above left.
                    tvWindDirection.setText(direction);

                    // Min & Max Temp ----------------------------------------------------------------------

                    if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                        // Min and max come from the first daily forecast. The Fahrenheit branch
                        // shows the stored value unrounded, while the other branch passes it
                        // through convertFtoC, so the stored daily values are treated as
                        // Fahrenheit.
                        tvMinTemp.setText(dailyData.getDailyForecasts().get(0).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2));
                        tvMaxTemp.setText(dailyData.getDailyForecasts().get(0).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                    } else {
                        tvMinTemp.setText(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(0).getTemperature().getMinimum().getValue()) + ctx.getResources().getString(R.string.degree2));
                        tvMaxTemp.setText(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(0).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2));
                    }


                    // Day / night description by sunrise and sunset ------------------------------------------

                    strSunRiseDate = dailyData.getDailyForecasts().get(0).getSun().getRise();
                    // The first daily forecast's sunrise and sunset strings drive the day/night
                    // choice below.
                    strSunSetDate = dailyData.getDailyForecasts().get(0).getSun().getSet();

                    getTime(strSunRiseDate);
                    // Saved because the sunset call to getTime below overwrites strHour.
                    String strSunH = strHour;

                    // Day text is set when the current hour has reached the sunrise hour. The
                    // night check that follows can overwrite it, so night wins whenever both hold.
                    if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strSunH)) {
                        tvDayDesc.setText("Today - " + dailyData.getDailyForecasts().get(0).getDay().getLongPhrase());
                    }

                    getTime(strSunSetDate);
                    // After this call strHour is the sunset hour, which the night check reads. For
                    // example, with sunrise at 06, sunset at 18:40 and the time 18:45, the day
                    // text is set first and then replaced by the night text.
                    String sunSetMin = strMinute;

                    // && binds tighter than ||. Night applies when the hour is past the sunset
                    // hour, or it is the sunset hour and the minute is at or past sunset's, or when
                    // the hour is before the sunrise hour.
                    if (Integer.parseInt(strCurrHour) > Integer.parseInt(strHour) || Integer.parseInt(strCurrHour) == Integer.parseInt(strHour) && Integer.parseInt(strCurrMinute) >= Integer.parseInt(sunSetMin) || Integer.parseInt(strCurrHour) < Integer.parseInt(strSunH)) {
                        tvDayDesc.setText("Tonight - " + dailyData.getDailyForecasts().get(0).getNight().getLongPhrase());
                    }
                    // Only the text set last remains; if neither check fires, the view keeps its
                    // text from the layout or from an earlier observation.
                    tvDayDesc.setSelected(true);

                }
            }

            // HOURLY --------------------------------------------------------------------------------

            rvHourList = v.findViewById(R.id.rvHourList);
            // A horizontal strip whose adapter starts with an empty list that is filled by the
            // loop below.
            manager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
            rvHourList.setLayoutManager(manager);
            hour24Array = new ArrayList<>();
            hourAdapter = new HourAdapter(ctx, hour24Array);
            rvHourList.setAdapter(hourAdapter);

            hourlyData = arrAllData.get(position).getWeatherHourlyModels();

            // Reads exactly 24 hourly entries, so the hourly list must hold at least 24 or get
            // throws IndexOutOfBoundsException.
            for (int k = 0; k < 24; k++) {

                getTime(hourlyData.get(k).getDateTime());
                // Hours 12 to 23 are pm and 00 to 11 are am; the steps below change the hour text
                // into 12-hour form.
                if (Integer.parseInt(strHour) > 12 && Integer.parseInt(strHour) < 24) {
                    dayStatus = "pm";
                } else if (Integer.parseInt(strHour) == 12) {
                    dayStatus = "pm";
                } else {
                    dayStatus = "am";
                }

                // Drops the leading zero from 01 to 09, so "09" becomes "9". "00" is kept for the
                // midnight step below.
                if (Integer.parseInt(strHour) < 10 && !strHour.equals("00")) {
                    strHour = strHour.substring(1);
                }

                // Hours 13 to 23 become 1 to 11, so "15" becomes "3" and is labelled "3 pm".
                if (Integer.parseInt(strHour) >= 13) {
                    strHour = String.valueOf(Integer.parseInt(strHour) - 12);
                }
                // Midnight "00" becomes "12" and is labelled "12 am"; noon stays "12" and is
                // labelled "12 pm".
                if (strHour.equals("00")) {
                    strHour = "12";
                }

                Hour24Model data = new Hour24Model();
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                    data.setHourDegree(hourlyData.get(k).getTemperature().getValue());
                } else {
                    // convertFtoC returns text, which is parsed back to int here, so its result
                    // must be a whole number or parseInt throws.
                    data.setHourDegree(Integer.parseInt(AppGlobals.convertFtoC(hourlyData.get(k).getTemperature().getValue())));
                }
                data.setTime(strHour + " " + dayStatus);
                data.setWeatherIcon(hourlyData.get(k).getWeatherIcon());
                data.setPrecipitation(hourlyData.get(k).getPrecipitationProbability());
                hour24Array.add(data);

                // Called inside the loop with the same growing list, so the adapter gets updated
                // 24 times and ends with all 24 rows.
                hourAdapter.setAllHourDegreeData(hour24Array, position);
            }


            // WEEKLY RANGE CHART ------------------------------------------------------------------------------------------

            mChartRange = v.findViewById(R.id.ChartProgressBar);
            // Seven bars, one per forecast day, so the daily list needs at least seven entries.
            rangeList = new ArrayList<>();

            for (int j = 0; j < 7; j++) {
                // Only newFormatData, the short day name, is used from this call; if parsing
                // fails, the label of the previous day is reused.
                formatDate(dailyData.getDailyForecasts().get(j).getDate(), inputFormat, "EEE");
                String dayOfWeek = newFormatData;

                BarData data = new BarData();
                Float diff;
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                    data.setBarTitle(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2)   + "/" + dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2) + "\n" + dayOfWeek);
                    data.setPinText(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                    // The Fahrenheit range is divided by 1.8, so the bar height is a range in
                    // Celsius degrees in both branches; for example, 80 and 62 give 18 / 1.8 = 10.
                    diff = (Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue())) - Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue()))) / Float.parseFloat("1.80");
                } else {
                    data.setBarTitle(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2)   + "/" + AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue()) + ctx.getResources().getString(R.string.degree2)  + "\n" + dayOfWeek);
                    data.setPinText(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2));
                    // Here the range is the difference of the two converted Celsius texts, which
                    // must parse as numbers.
                    diff = Float.parseFloat(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue())) - Float.parseFloat(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue()));
                }

                data.setBarValue(diff);

                rangeList.add(data);
            }
            mChartRange.setDataList(rangeList);
            // With a maximum of 20, a 20-degree daily range fills its bar completely, and the
            // example above fills half.
            mChartRange.setMaxValue(20);
            mChartRange.build();
        }
    }

    /**
     * Sets the zone and offset fields first, because setHourData and the adapter both read them,
     * then fills the vertical hourly list.
     */
    private void hourlyWeather(View v, final int position) {

        timeZoneName = arrAllData.get(position).getTimeZoneName();
        offset = arrAllData.get(position).getTimeZoneOffset();

        hoursArray = new ArrayList<>();

        rvHoursDesc = v.findViewById(R.id.rvHoursDesc);
        manager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        rvHoursDesc.setLayoutManager(manager);
        adapter = new HourDescAdapter(ctx, hoursArray, timeZoneName);
        rvHoursDesc.setAdapter(adapter);
        setHourData(position);
    }

    /**
     * Sets the zone and the daily model before setDailyData runs, because it reads both fields
     * rather than taking them as arguments.
     */
    private void dailyWeather(View v, int position) {

        tvSunrise = v.findViewById(R.id.tvSunrise);
        tvSunset = v.findViewById(R.id.tvSunset);

        timeZoneName = arrAllData.get(position).getTimeZoneName();
        offset = arrAllData.get(position).getTimeZoneOffset();

        rvDaysDesc = v.findViewById(R.id.rvDaysDesc);
        // A local manager, separate from the field of the same name used by the other layouts.
        LinearLayoutManager manager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        rvDaysDesc.setLayoutManager(manager);

        dailyData = arrAllData.get(position).getWeatherDailymodel();
        dayDescArray = new ArrayList<>();

        // The adapter receives both the row list, which is empty here, and the raw forecast list
        // together with the city's zone.
        daysAdapter = new DayDescAdapter(ctx, dayDescArray, dailyData.getDailyForecasts(), timeZoneName);
        rvDaysDesc.setAdapter(daysAdapter);
        setDailyData(position);
    }


    /**
     * Builds 24 hourly rows for the page's city. A row of type 1 starts a day group and a row of
     * type 0 does not. Each row gets a 12-hour label, temperatures in the chosen scale, humidity,
     * UV, visibility, wind in whole m/s and the spelt-out direction, and the whole list is handed
     * to the adapter at the end.
     */
    public void setHourData(int position) {

        date = new Date();

        currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.N) {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
        } else {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
        }
        // The header flags and the counter are reset per call, so every rebuild starts a fresh
        // grouping.
        isTodayFlag = false;
        isTomorrowFlag = false;
        isOtherFlag = false;
        count = 0;

        hourlyWeatherData = arrAllData.get(position).getWeatherHourlyModels();
        // HOURS DESCRIPTION ------------------------------------------------------------------------------------------
        for (int k = 0; k < 24; k++) {

            // Reads the hour from this entry's own date-time text, in the entry's local wall
            // clock.
            getTime(hourlyWeatherData.get(k).getDateTime());

            if (Integer.parseInt(strHour) > 12 && Integer.parseInt(strHour) < 24) {
                statusAM_PM = "pm";
            } else if (Integer.parseInt(strHour) == 12) {
                statusAM_PM = "pm";
            } else {
                statusAM_PM = "am";
            }

            if (Integer.parseInt(strHour) < 10 && !strHour.equals("00")) {
                strHour = strHour.substring(1);
            }

            if (Integer.parseInt(strHour) >= 13) {
                strHour = String.valueOf(Integer.parseInt(strHour) - 12);
            }
            if (strHour.equals("00")) {
                strHour = "12";
            }
            // hourWiseDate joins the date parts of the entry's own text with slashes, so it
            // compares as yyyy/MM/dd against today and tomorrow.
            formatDate(hourlyWeatherData.get(k).getDateTime(), inputFormat, "yyyy/MM/dd");
            hourWiseDate = strDateYear + "/" + strDateMonth + "/" + strDateDay;

            HourDescModel hourData = new HourDescModel();

            ///Current Date ------------------------------------------------------------------------------------------------
            Calendar cal = Calendar.getInstance();

            // If the conversion or the parse throws, d stays null, and the calendar steps that
            // follow need a real date.
            Date d = null;
            try {

                sdf = new SimpleDateFormat(inputFormat);
                newResultFormat1 = sdf.format(date);
                Log.e("TAG", "newResultFormat => " + newResultFormat1);

                // The current time is converted to the city's zone and parsed back into d; today
                // and tomorrow are recomputed for every hourly entry, not just once.
                convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(newResultFormat1, inputFormat, timeZoneName);

                sdf = new SimpleDateFormat(inputFormat);
                d = sdf.parse(convertedFormat);

            } catch (Exception e) {
                e.printStackTrace();
            }

            cal.setTime(d);
            Date today = cal.getTime();

            // Tomorrow
            cal.add(Calendar.DATE, 1);
            // One calendar day later, so month and year rollovers are handled by Calendar.
            Date tomorrow = cal.getTime();

            // Uses the same yyyy/MM/dd form as hourWiseDate so that plain string equality can
            // match them.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            todayAsString = formatter.format(today);
            Log.e("TAG-----TODAY", todayAsString);
            tomorrowAsString = formatter.format(tomorrow);
            Log.e("TAG-----TOMORROW", tomorrowAsString);

            AppGlobals.formatEpochToDate(hourlyWeatherData.get(k).getEpochDateTime().intValue(), "yyyy/MM/dd");

            if (hourWiseDate.equals(todayAsString)) {

                if (!isTodayFlag) {

                    // statusAM_PM is only ever "am" or "pm", so the first row dated today always
                    // becomes a header.
                    if (statusAM_PM.equalsIgnoreCase("am") || statusAM_PM.equalsIgnoreCase("pm")) {
                        isTodayFlag = true;
                        hourData.setType(1);
                    } else {
                        hourData.setType(0);
                    }
                } else {
                    hourData.setType(0);
                }

            } else if (hourWiseDate.equals(tomorrowAsString)) {

                if (!isTomorrowFlag) {

                    // Tomorrow's header is the first am row dated tomorrow; pm rows of tomorrow
                    // before any am row stay type 0.
                    if (statusAM_PM.equalsIgnoreCase("am")) {
                        isTomorrowFlag = true;
                        hourData.setType(1);
                    } else {
                        hourData.setType(0);
                    }
                } else {
                    hourData.setType(0);
                }
            } else {
                try {

                    input = new SimpleDateFormat("yyyy/MM/dd");
                    output = new SimpleDateFormat("EEEE, MMM dd");
                    inputDate = input.parse(hourWiseDate);
                    newDate = output.format(inputDate);

                    // For dates after tomorrow, the first am row becomes the header and starts the
                    // counter at 1. Every following row adds one until count reaches 23, after
                    // which the next row clears the flag and the counter so that a later am row
                    // can start a new group.
                    if (!isOtherFlag && statusAM_PM.equalsIgnoreCase("am")) {

                        isOtherFlag = true;
                        hourData.setType(1);
                        count++;

                    } else {

                        if (count == 23) {
                            isOtherFlag = false;
                            count = 0;
                        } else {

                            count++;
                        }
                        Log.e("Count", "" + count);
                        hourData.setType(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error DayAfterTomorrow", e.getMessage());
                }
            }
            // The epoch time is narrowed to int, and every row carries the same city offset.
            hourData.setOffset(offset);
            hourData.setDateTime(hourlyWeatherData.get(k).getDateTime());
            hourData.setDayHeaderEpochTime(hourlyWeatherData.get(k).getEpochDateTime().intValue());
            hourData.setHour(strHour + " " + statusAM_PM);

            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                // The scale suffix is added as a literal "F" or "C" after the degree string, not
                // taken from the data.
                tempStr = hourlyWeatherData.get(k).getTemperature().getValue() + ctx.getResources().getString(R.string.degree2) + "F";
                realFeelTempStr = hourlyWeatherData.get(k).getRealFeelTemperature().getValue() + ctx.getResources().getString(R.string.degree2) + "F";
                dewPoint = hourlyWeatherData.get(k).getDewPoint().getValue() + ctx.getResources().getString(R.string.degree2) + "F";
            } else {
                tempStr = AppGlobals.convertFtoC(hourlyWeatherData.get(k).getTemperature().getValue()) + ctx.getResources().getString(R.string.degree2) + "C";
                realFeelTempStr = AppGlobals.convertFtoC(hourlyWeatherData.get(k).getRealFeelTemperature().getValue()) + ctx.getResources().getString(R.string.degree2) + "C";
                dewPoint = AppGlobals.convertFtoC(hourlyWeatherData.get(k).getDewPoint().getValue()) + ctx.getResources().getString(R.string.degree2) + "C";
            }
            hourData.setTemp(tempStr);
            hourData.setRealTemp(realFeelTempStr);
            hourData.setDewPoint(dewPoint);
            hourData.setHumidity(hourlyWeatherData.get(k).getRelativeHumidity() + " " + ctx.getResources().getString(R.string.percent));
            hourData.setUvIndex(hourlyWeatherData.get(k).getUVIndex() + "");

            if (AppGlobals.getBooleanPreferences(ctx, "isMi")) {
                hourData.setVisibility(Math.round(hourlyWeatherData.get(k).getVisibility().getValue())+ " mi");
            } else {
                hourData.setVisibility(Math.round(hourlyWeatherData.get(k).getVisibility().getValue()) + " km");
            }

            hourData.setHourDesc(hourlyWeatherData.get(k).getIconPhrase());

            // Multiplying by 0.44704 converts mph to m/s, so 10 mph gives 4.47 and is stored as
            // "4", as text without a unit.
            Double speedVal = hourlyWeatherData.get(k).getWind().getSpeed().getValue() * 0.44704;

            hourData.setWindSpeedValue(String.valueOf(Math.round(speedVal)));

            if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("E")) {
                direction = "East";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("W")) {
                direction = "West";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("N")) {
                direction = "North";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("S")) {
                direction = "South";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("SE")) {
                direction = "SouthEast";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("SW")) {
                direction = "SouthWest";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("NE")) {
                direction = "NorthEast";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("NW")) {
                direction = "NorthWest";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("NNE")) {
                direction = "North - NorthEast";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("ENE")) {
                direction = "East - NorthEast";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("ESE")) {
                direction = "East - SouthEast";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("SSE")) {
                direction = "South - SouthEast";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("SSW")) {
                direction = "South - SouthWest";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("WSW")) {
                direction = "West - SouthWest";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("WNW")) {
                direction = "West - NorthWest";
            } else if (hourlyWeatherData.get(k).getWind().getDirection().getEnglish().equals("NNW")) {
                direction = "North - NorthWest";
            }
            // Uses the same 16-point expansion as the current page; unknown text leaves direction
            // as it was for the previous hour.
            hourData.setWindDirection(direction);
            hourData.setWeatherIcon(hourlyWeatherData.get(k).getWeatherIcon());
            hourData.setPrecipitationProbability(hourlyWeatherData.get(k).getPrecipitationProbability());

            hoursArray.add(hourData);
        }
        // The full list is handed over once after all 24 rows are built.
        adapter.addAllData(hoursArray);
    }

    /**
     * Builds ten daily rows. For the forecast dated today or yesterday in the city's zone, it
     * takes formatted sunrise and sunset times and records their epochs depending on whether the
     * current time is past sunrise or before sunset. Each row also gets a day or night icon, the
     * day and night phrases, min and max in the chosen scale, and moon data.
     */
    public void setDailyData(int position) {

        milliseconds = 0;
        sunriseEpoch = 0;
        sunsetEpoch = 0;
        // Local date and sdf shadow the fields of the same names, so the field values are not
        // touched here.
        final Date date = new Date();

        currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.N) {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
        } else {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
        newResultFormat = sdf.format(date);
        Log.e("TAG", "newResultFormat => " + newResultFormat);
        // Unlike currentWeather, the current time is first converted to the city's zone, so
        // curDate and the hour checks use the city's clock.
        convertedFormat = AppGlobals.ConvertCurrentTimeZoneFormat(newResultFormat, inputFormat, timeZoneName);
        getTime(convertedFormat);
        strCurrHour = strHour;
        strCurrMinute = strMinute;
        // parseInt removes any leading zero before padding, so "07" becomes 7 and then "07" again;
        // months below 10 are padded the same way.
        if (Integer.parseInt(day1) < 10) {
            newday = "0" + Integer.parseInt(day1);
        } else {
            newday = "" + day1;
        }
        if (Integer.parseInt(month1) < 10) {
            newmonth = "0" + Integer.parseInt(month1);
        } else {
            newmonth = "" + Integer.parseInt(month1);
        }
        // curDate is compared with strdate1, the date text of each forecast, in yyyy-MM-dd form,
        // and so is the day before it.
        curDate = year1 + "-" + newmonth + "-" + newday;
        String yesterday = AppGlobals.dayBefore(year1, month1, day1);

        // DAILY DESC  --------------------------------------------------------------------------
        for (int j = 0; j < 10; j++) {

            // Reads exactly ten forecasts, so the daily list must hold at least ten entries.
            DaysDescModel daydata = new DaysDescModel();
            currentAPIVersion = Build.VERSION.SDK_INT;
            // Both branches set the same pattern, which has no offset; parse(String) stops where
            // the pattern ends, so any offset after the seconds is ignored and the clock time is
            // read as written.
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
            } else {
                inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
            }
            strSunRiseDate = dailyData.getDailyForecasts().get(j).getSun().getRise();
            strSunSetDate = dailyData.getDailyForecasts().get(j).getSun().getSet();
            // Called only to set strdate1 to this forecast's date text for the comparisons below.
            getTime(dailyData.getDailyForecasts().get(j).getDate());

            if (strdate1.equals(curDate)) {

                // Sunrise is formatted with the 24-hour HH and sunset with the 12-hour hh, both
                // with an am/pm marker; for morning sunrises the two give the same text, for
                // example "06:12 AM".
                formatDate(strSunRiseDate, inputFormat1, "HH:mm aa");
                sunriseTime = newFormatData;

                // For example, a sunset at 18:40 is shown as "06:40 PM".
                formatDate(strSunSetDate, inputFormat1, "hh:mm aa");
                sunsetTime = newFormatData;

                getTime(strSunRiseDate);
                // sunriseEpoch is recorded only once the current time is strictly past sunrise; at
                // the same hour and minute it stays zero.
                if (Integer.parseInt(strCurrHour) > Integer.parseInt(strHour)) {
                    sunriseEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochRise().intValue();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) > Integer.parseInt(strMinute)) {
                        sunriseEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochRise().intValue();
                    }
                }

                getTime(strSunSetDate);
                // sunsetEpoch is recorded only while the current time is strictly before sunset,
                // comparing hours first and then minutes.
                if (Integer.parseInt(strCurrHour) < Integer.parseInt(strHour)) {
                    sunsetEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochSet().intValue();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) < Integer.parseInt(strMinute)) {
                        sunsetEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochSet().intValue();
                    }
                }

            } else if (strdate1.equals(yesterday)) {

                // Handled exactly like today's forecast, so a match on yesterday's date sets the
                // same fields.
                formatDate(strSunRiseDate, inputFormat1, "HH:mm aa");
                sunriseTime = newFormatData;

                formatDate(strSunSetDate, inputFormat1, "hh:mm aa");
                sunsetTime = newFormatData;

                getTime(strSunRiseDate);
                if (Integer.parseInt(strCurrHour) > Integer.parseInt(strHour)) {
                    sunriseEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochRise().intValue();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) > Integer.parseInt(strMinute)) {
                        sunriseEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochRise().intValue();
                    }
                }

                getTime(strSunSetDate);
                if (Integer.parseInt(strCurrHour) < Integer.parseInt(strHour)) {
                    sunsetEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochSet().intValue();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) < Integer.parseInt(strMinute)) {
                        sunsetEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochSet().intValue();
                    }
                }
            }


            // sunriseTime and sunsetTime are fields that this method never resets, so rows after
            // the matched day repeat its times, and rows before it keep values from an earlier
            // call.
            daydata.setSunRiseTime(sunriseTime);
            daydata.setSunSetTime(sunsetTime);

            getTime(strSunRiseDate);
            // Saved because the sunset getTime call below overwrites strHour.
            int sunRiseHour = Integer.parseInt(strHour);

            // Only hours are compared here, not minutes. The day icon is set once the current hour
            // reaches this day's sunrise hour, and the night check below can replace it.
            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour)) {
                daydata.setIsDay(true);

                daydata.setWeatherIcon(dailyData.getDailyForecasts().get(j).getDay().getIcon());
            }

            getTime(strSunSetDate);

            // Night when the current hour is at or past the sunset hour or before the sunrise
            // hour; for example, with sunrise at 06 and sunset at 18, the hour 20 gives night. If
            // neither check fires, isDay keeps the model's default.
            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour) || Integer.parseInt(strCurrHour) < sunRiseHour) {
                daydata.setIsDay(false);
                daydata.setWeatherIcon(dailyData.getDailyForecasts().get(j).getNight().getIcon());
            }
            daydata.setDate(dailyData.getDailyForecasts().get(j).getDate());
            daydata.setDayDesc(dailyData.getDailyForecasts().get(j).getDay().getLongPhrase());
            daydata.setNightDesc(dailyData.getDailyForecasts().get(j).getNight().getLongPhrase());
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                daydata.setMinDegree(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue().toString());
                daydata.setMaxDegree(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue().toString());
            } else {
                daydata.setMinDegree(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue()));
                daydata.setMaxDegree(AppGlobals.convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue()));
            }
            // Every row gets the same text: the phone's current time in the phone's zone, in
            // inputFormat.
            daydata.setNewResultFormatDate(newResultFormat);
            daydata.setSunRiseEpoch(sunriseEpoch);
            daydata.setSunSetEpoch(sunsetEpoch);

            daydata.setMoonPhase(dailyData.getDailyForecasts().get(j).getMoon().getPhase());
            daydata.setMoonRise(dailyData.getDailyForecasts().get(j).getMoon().getRise());

            // Every row is marked as not today, including the one that matched curDate.
            daydata.setToday(false);

            Log.e("TAG", "---------- " + j + " ---------\nSunSetMilliseconds => " + sunsetEpoch + "\n SunRiseMilliseconds => " + sunriseEpoch);
            dayDescArray.add(daydata);
        }
        // Hands over the completed rows together with the raw forecasts, which the adapter also
        // received when it was built.
        daysAdapter.addAllData(dayDescArray, dailyData.getDailyForecasts());

    }

    // Splits an ISO date-time into its date parts and hour, minute, second
    private void getTime(String str) {

        // Expects exactly one "T" between the date and the time; text without one makes date[1]
        // throw ArrayIndexOutOfBoundsException. strdate1, year1, month1 and day1 are always set
        // from the date part.
        String[] date = str.split("T");
        strdate1 = date[0];
        String[] strNewDate = strdate1.split("-");
        year1 = strNewDate[0];
        month1 = strNewDate[1];
        day1 = strNewDate[2];

        // With a "+" offset the time is the text before the "+"; for example, "14:05:09+05:30"
        // gives strHour "14", strMinute "05" and strSecond "09".
        if (date[1].contains("+")) {

            String[] risetime = date[1].split("\\+");
            String[] strTimePart = risetime[0].split(":");
            strHour = strTimePart[0];
            strMinute = strTimePart[1];
            strSecond = strTimePart[2];

        } else {
            // "-" offsets, and a zero offset, which the XXX pattern writes as "Z"
            String[] risetime = date[1].split("[-Z]");
            // For "14:05:09-04:00", "14:05:09Z" or "14:05:09" alone, the first piece is
            // "14:05:09", which splits the same way.
            String[] strTimePart = risetime[0].split(":");
            strHour = strTimePart[0];
            strMinute = strTimePart[1];
            strSecond = strTimePart[2];
        }

    }

    /**
     * Parses strCurrentDate with inputFormat and reformats it with outputFormat into
     * newFormatData, then splits the raw text into strdate and its date and time parts. Any
     * exception is only logged; if the parse fails first, every field keeps its value from the
     * previous call.
     */
    private void formatDate(String strCurrentDate, String inputFormat, String outputFormat) {

        try {
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat(outputFormat);
            inputDate = input.parse(strCurrentDate);
            newFormatData = output.format(inputDate);

            String[] alldate = strCurrentDate.split("T");
            // strdate is the date exactly as written in the input, not after any zone change by
            // the parse.
            strdate = alldate[0];

            String[] strSplitDate = strdate.split("-");
            strDateYear = strSplitDate[0];
            strDateMonth = strSplitDate[1];
            strDateDay = strSplitDate[2];

            // Only a "+" offset is cut off here. With "-" or "Z" the seconds piece keeps the
            // offset text, but strH and strM still come out right because the offset follows the
            // seconds.
            strtime = alldate[1].split("\\+")[0];
            String[] strTimePart = strtime.split(":");
            strH = strTimePart[0];
            strM = strTimePart[1];
            strS = strTimePart[2];

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()" + e.getMessage());
        }
    }

    /**
     * Swaps in the new list and asks the pager to refresh; because getItemPosition answers
     * POSITION_NONE, every existing page is rebuilt from the new data.
     */
    public void setAllData(ArrayList<MainHourlyDailyCurrModel> allModelData1) {

        this.arrAllData = allModelData1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE for every page object tells the pager to destroy and rebuild each page on
        // notifyDataSetChanged, at the cost of building every page again.
        return POSITION_NONE;
    }
}
