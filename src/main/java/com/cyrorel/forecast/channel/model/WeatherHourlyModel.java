/*
 * Mapped by Gson, one instance per element of the 72-hour answer, from the keys named in
 * @SerializedName; a key missing from an element leaves its field null. Its small nested types are
 * shared with the other answers. Degrees carries an Integer value and Amount a Double,
 * DailyForecast's range reuses Degrees, and CurrentConditionModel's wind reuses Direction.
 */
package com.cyrorel.forecast.channel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the 72-hour forecast. Temperatures are whole degrees Fahrenheit and the wind speed
 * is in miles per hour.
 */
public class WeatherHourlyModel {

    /**
     * DateTime is the raw string and EpochDateTime the same moment as a number; neither is
     * converted here.
     */
    @SerializedName("DateTime")
    private String dateTime;
    @SerializedName("EpochDateTime")
    private Long epochDateTime;
    @SerializedName("WeatherIcon")
    private Integer weatherIcon;
    @SerializedName("IconPhrase")
    private String iconPhrase;
    /**
     * The three temperatures share Degrees, each with an Integer value.
     */
    @SerializedName("Temperature")
    private Degrees temperature;
    @SerializedName("RealFeelTemperature")
    private Degrees realFeelTemperature;
    @SerializedName("DewPoint")
    private Degrees dewPoint;
    @SerializedName("Wind")
    private Wind wind;
    /**
     * Boxed like the other numbers, so a missing key stays null instead of becoming 0.
     */
    @SerializedName("RelativeHumidity")
    private Integer relativeHumidity;
    /**
     * Visibility and rain are each an Amount with a Double value.
     */
    @SerializedName("Visibility")
    private Amount visibility;
    @SerializedName("UVIndex")
    private Integer uVIndex;
    /**
     * Boxed, so null means the answer had no probability for this hour.
     */
    @SerializedName("PrecipitationProbability")
    private Integer precipitationProbability;
    @SerializedName("Rain")
    private Amount rain;

    public String getDateTime() {
        return dateTime;
    }

    public Long getEpochDateTime() {
        return epochDateTime;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public Degrees getTemperature() {
        return temperature;
    }

    public Degrees getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public Degrees getDewPoint() {
        return dewPoint;
    }

    public Wind getWind() {
        return wind;
    }

    public Integer getRelativeHumidity() {
        return relativeHumidity;
    }

    public Amount getVisibility() {
        return visibility;
    }

    public Integer getUVIndex() {
        return uVIndex;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }

    public Amount getRain() {
        return rain;
    }

    /**
     * An Integer value only, with no unit field, unlike CurrentConditionModel.Value.
     */
    public static class Degrees {
        @SerializedName("Value")
        private Integer value;

        public Integer getValue() {
            return value;
        }
    }

    /**
     * A Double value with no unit field, used for speed, visibility and rain.
     */
    public static class Amount {
        @SerializedName("Value")
        private Double value;

        public Double getValue() {
            return value;
        }
    }

    /**
     * The speed is a single Amount, unlike CurrentConditionModel.Wind, which holds two unit
     * systems.
     */
    public static class Wind {
        @SerializedName("Speed")
        private Amount speed;
        @SerializedName("Direction")
        private Direction direction;

        public Amount getSpeed() {
            return speed;
        }

        public Direction getDirection() {
            return direction;
        }
    }

    /**
     * Only the compass name is mapped; CurrentConditionModel.Wind uses this same type.
     */
    public static class Direction {
        @SerializedName("English")
        private String english;

        public String getEnglish() {
            return english;
        }
    }
}
