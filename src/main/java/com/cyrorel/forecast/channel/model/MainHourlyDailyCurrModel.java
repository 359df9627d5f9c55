/*
 * Groups everything fetched for one city: the name and time zone from the geoposition answer, and
 * the hourly, daily and current-condition answers. MainActivity builds one per city after all four
 * requests succeed and keeps them in page order. The constructor stores each reference as given,
 * with no copying or checks.
 */
package com.cyrorel.forecast.channel.model;

import java.util.ArrayList;

/**
 * Everything fetched for one city: its name and time zone from the geoposition search, and the
 * hourly, daily and current-condition answers.
 */
public class MainHourlyDailyCurrModel {

    private String cityName;
    private String timeZoneCode;
    private String timeZoneName;
    /**
     * Taken with JSONObject.getInt from the time zone's GmtOffset.
     */
    private int timeZoneOffset;
    private ArrayList<WeatherHourlyModel> weatherHourlyModels;
    private WeatherDailymodel weatherDailymodel;
    /**
     * The current-conditions answer is an array; it is kept as a list here.
     */
    private ArrayList<CurrentConditionModel> currentConditionModels;

    /**
     * The lists are stored as references, so a change to a list passed in also shows here.
     */
    public MainHourlyDailyCurrModel(String cityName, String timeZoneCode, String timeZoneName, int timeZoneOffset,
                                    ArrayList<WeatherHourlyModel> weatherHourlyModels, WeatherDailymodel weatherDailymodel,
                                    ArrayList<CurrentConditionModel> currentConditionModels) {
        this.cityName = cityName;
        this.timeZoneCode = timeZoneCode;
        this.timeZoneName = timeZoneName;
        this.timeZoneOffset = timeZoneOffset;
        this.weatherHourlyModels = weatherHourlyModels;
        this.weatherDailymodel = weatherDailymodel;
        this.currentConditionModels = currentConditionModels;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public ArrayList<WeatherHourlyModel> getWeatherHourlyModels() {
        return weatherHourlyModels;
    }

    public WeatherDailymodel getWeatherDailymodel() {
        return weatherDailymodel;
    }

    public ArrayList<CurrentConditionModel> getCurrentConditionModels() {
        return currentConditionModels;
    }
}
