/*
 * One element of WeatherDailymodel's list, filled by Gson from the keys named in @SerializedName;
 * a key missing from the answer leaves its field null. The nested types group sunrise and sunset,
 * moon phase and rise, the day's range and separate day and night descriptions. The range reuses
 * WeatherHourlyModel.Degrees, so daily and hourly temperatures are both read with getValue().
 */
package com.cyrorel.forecast.channel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the 15-day forecast. Times carry the city's offset, e.g. 2026-12-17T06:58:00+05:30;
 * the minimum and maximum are whole degrees Fahrenheit.
 */
public class DailyForecast {

    /**
     * The raw date string with the city's offset; it is not parsed here.
     */
    @SerializedName("Date")
    private String date;
    @SerializedName("Sun")
    private Sun sun;
    @SerializedName("Moon")
    private Moon moon;
    @SerializedName("Temperature")
    private Temperature temperature;
    @SerializedName("Day")
    private HalfDay day;
    @SerializedName("Night")
    private HalfDay night;

    public String getDate() {
        return date;
    }

    public Sun getSun() {
        return sun;
    }

    public Moon getMoon() {
        return moon;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public HalfDay getDay() {
        return day;
    }

    public HalfDay getNight() {
        return night;
    }

    /**
     * Each time comes twice: as the offset string and as an epoch count, both boxed and null if
     * absent.
     */
    public static class Sun {
        @SerializedName("Rise")
        private String rise;
        @SerializedName("EpochRise")
        private Long epochRise;
        @SerializedName("Set")
        private String set;
        @SerializedName("EpochSet")
        private Long epochSet;

        public String getRise() {
            return rise;
        }

        public Long getEpochRise() {
            return epochRise;
        }

        public String getSet() {
            return set;
        }

        public Long getEpochSet() {
            return epochSet;
        }
    }

    /**
     * Phase and rise are kept as strings from the answer.
     */
    public static class Moon {
        @SerializedName("Phase")
        private String phase;
        @SerializedName("Rise")
        private String rise;

        public String getPhase() {
            return phase;
        }

        public String getRise() {
            return rise;
        }
    }

    /**
     * Minimum and maximum of the day, each a Degrees with an Integer value.
     */
    public static class Temperature {
        @SerializedName("Minimum")
        private WeatherHourlyModel.Degrees minimum;
        @SerializedName("Maximum")
        private WeatherHourlyModel.Degrees maximum;

        public WeatherHourlyModel.Degrees getMinimum() {
            return minimum;
        }

        public WeatherHourlyModel.Degrees getMaximum() {
            return maximum;
        }
    }

    /**
     * One of the two halves of the day: an icon number, a long description and a rain probability,
     * all taken as received.
     */
    public static class HalfDay {
        @SerializedName("Icon")
        private Integer icon;
        @SerializedName("LongPhrase")
        private String longPhrase;
        @SerializedName("RainProbability")
        private Integer rainProbability;

        public Integer getIcon() {
            return icon;
        }

        public String getLongPhrase() {
            return longPhrase;
        }

        public Integer getRainProbability() {
            return rainProbability;
        }
    }
}
