/*
 * Holds one row of the hourly page, already converted to display strings, with no logic: each
 * setter stores its value and each getter returns it. getType tells a row that starts a day group
 * apart from a plain hour row, and the group header uses the date fields. String fields default to
 * null, ints to 0, and the precipitation probability is boxed, so an unset value reads null.
 */
package com.cyrorel.forecast.channel.model;

/**
 * One row of the hourly page. Type 1 starts a day group and shows its header.
 */
public class HourDescModel {

    /**
     * 1 starts a day group and shows its header; any other value is a plain hour row.
     */
    private int type;
    /**
     * An int offset kept beside dateTime for this row; it is stored and returned as given.
     */
    private int offset;
    private String dateTime;
    /**
     * Has a setter only, so the value can be stored here but never read back.
     */
    private int dayHeaderEpochTime;
    /**
     * Hour and temperatures are held as display strings, so the units were already applied before
     * they were set.
     */
    private String hour;
    private String temp;
    private String realTemp;
    private String dewPoint;
    private String humidity;
    private String uvIndex;
    private String visibility;
    private String hourDesc;
    /**
     * Wind speed and direction are stored as text, the direction as a compass name.
     */
    private String windSpeedValue;
    private String windDirection;
    /**
     * Primitive int, so an unset icon reads 0.
     */
    private int weatherIcon;
    /**
     * Boxed, so null means no probability was given.
     */
    private Integer precipitationProbability;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDayHeaderEpochTime(int dayHeaderEpochTime) {
        this.dayHeaderEpochTime = dayHeaderEpochTime;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getRealTemp() {
        return realTemp;
    }

    public void setRealTemp(String realTemp) {
        this.realTemp = realTemp;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getHourDesc() {
        return hourDesc;
    }

    public void setHourDesc(String hourDesc) {
        this.hourDesc = hourDesc;
    }

    public String getWindSpeedValue() {
        return windSpeedValue;
    }

    public void setWindSpeedValue(String windSpeedValue) {
        this.windSpeedValue = windSpeedValue;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }

    public void setPrecipitationProbability(Integer precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
    }
}
