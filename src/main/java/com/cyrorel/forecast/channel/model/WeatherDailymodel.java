package com.cyrorel.forecast.channel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The 15-day forecast answer: one DailyForecast a day, today first.
 */
public class WeatherDailymodel {

    @SerializedName("DailyForecasts")
    private List<DailyForecast> dailyForecasts = new ArrayList<>();

    public List<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }
}
