/*
 * Mapped by Gson from a current-conditions answer, one instance per array element; each
 * @SerializedName gives the JSON key, and a key missing from the answer leaves its field null.
 * Temperatures, visibility, pressure and wind speed share the Measure/Value pair, while the wind
 * direction reuses WeatherHourlyModel.Direction, so both answers read the compass name the same
 * way.
 */
package com.cyrorel.forecast.channel.model;

import com.google.gson.annotations.SerializedName;

/**
 * The current-conditions answer for a city. Each measure comes in metric and imperial units.
 */
public class CurrentConditionModel {

    /**
     * Kept as the raw string from the answer; it is not parsed here.
     */
    @SerializedName("LocalObservationDateTime")
    private String localObservationDateTime;
    @SerializedName("WeatherText")
    private String weatherText;
    /**
     * Boxed like the other numbers so that a missing key stays null instead of becoming 0.
     */
    @SerializedName("WeatherIcon")
    private Integer weatherIcon;
    @SerializedName("Temperature")
    private Measure temperature;
    @SerializedName("RealFeelTemperature")
    private Measure realFeelTemperature;
    @SerializedName("DewPoint")
    private Measure dewPoint;
    @SerializedName("Visibility")
    private Measure visibility;
    @SerializedName("Pressure")
    private Measure pressure;
    @SerializedName("RelativeHumidity")
    private Integer relativeHumidity;
    @SerializedName("UVIndex")
    private Integer uVIndex;
    @SerializedName("Wind")
    private Wind wind;

    public String getLocalObservationDateTime() {
        return localObservationDateTime;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public Measure getTemperature() {
        return temperature;
    }

    public Measure getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public Measure getDewPoint() {
        return dewPoint;
    }

    public Measure getVisibility() {
        return visibility;
    }

    public Measure getPressure() {
        return pressure;
    }

    public Integer getRelativeHumidity() {
        return relativeHumidity;
    }

    public Integer getUVIndex() {
        return uVIndex;
    }

    public Wind getWind() {
        return wind;
    }

    /**
     * One quantity in two unit systems; either side may be null if the answer leaves it out.
     */
    public static class Measure {
        @SerializedName("Metric")
        private Value metric;
        @SerializedName("Imperial")
        private Value imperial;

        public Value getMetric() {
            return metric;
        }

        public Value getImperial() {
            return imperial;
        }
    }

    /**
     * A Double value with its unit string, e.g. a temperature or a pressure, exactly as received.
     */
    public static class Value {
        @SerializedName("Value")
        private Double value;
        @SerializedName("Unit")
        private String unit;

        public Double getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Unlike the hourly Wind, the speed here is a Measure with both unit systems.
     */
    public static class Wind {
        @SerializedName("Direction")
        private WeatherHourlyModel.Direction direction;
        @SerializedName("Speed")
        private Measure speed;

        public WeatherHourlyModel.Direction getDirection() {
            return direction;
        }

        public Measure getSpeed() {
            return speed;
        }
    }
}
