/*
 * One card of the 24-hour strip: plain fields set and read back with no logic. The temperature and
 * precipitation are boxed and stay null when unset, while the icon is an int that reads 0.
 */
package com.cyrorel.forecast.channel.model;

/**
 * One card of the 24-hour strip on the current-weather page.
 */
public class Hour24Model {

    private Integer hourDegree;
    private String time;
    private int weatherIcon;
    private Integer precipitation;

    public Integer getHourDegree() {
        return hourDegree;
    }

    public void setHourDegree(Integer hourDegree) {
        this.hourDegree = hourDegree;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public Integer getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(Integer precipitation) {
        this.precipitation = precipitation;
    }
}
