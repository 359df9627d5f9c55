/*
 * Holds one display row that has already been computed: every field is set through its setter and
 * returned unchanged by its getter, with no logic here. Fields left unset keep Java defaults, so
 * the String fields and isDay stay null, the ints and longs stay 0 and today stays false. Only
 * today's row needs the sun and moon values.
 */
package com.cyrorel.forecast.channel.model;

/**
 * One row of the daily page. The sun and moon values fill today's row.
 */
public class DaysDescModel {

    private String sunRiseTime;
    private String sunSetTime;
    /**
     * Boxed, so it reads null rather than false until set.
     */
    private Boolean isDay;
    /**
     * An icon number held as a primitive int; unset it reads 0.
     */
    private int weatherIcon;
    /**
     * Two date strings: date and newResultFormatDate are stored independently, and setting one
     * does not change the other.
     */
    private String date;
    private String dayDesc;
    private String nightDesc;
    /**
     * Minimum and maximum are kept as display strings, so no arithmetic happens on them here.
     */
    private String minDegree;
    private String maxDegree;
    private String newResultFormatDate;
    /**
     * Epoch times for sunrise and sunset, stored beside the time strings above; unset they read 0.
     */
    private long sunRiseEpoch;
    private long sunSetEpoch;
    /**
     * Moon values from the daily answer, kept as strings.
     */
    private String moonPhase;
    private String moonRise;
    /**
     * Unset it reads false, so only a row that calls setToday(true) counts as today.
     */
    private boolean today;

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public void setSunRiseTime(String sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    public Boolean getIsDay() {
        return isDay;
    }

    public void setIsDay(Boolean isDay) {
        this.isDay = isDay;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    public String getNightDesc() {
        return nightDesc;
    }

    public void setNightDesc(String nightDesc) {
        this.nightDesc = nightDesc;
    }

    public String getMinDegree() {
        return minDegree;
    }

    public void setMinDegree(String minDegree) {
        this.minDegree = minDegree;
    }

    public String getMaxDegree() {
        return maxDegree;
    }

    public void setMaxDegree(String maxDegree) {
        this.maxDegree = maxDegree;
    }

    public String getNewResultFormatDate() {
        return newResultFormatDate;
    }

    public void setNewResultFormatDate(String newResultFormatDate) {
        this.newResultFormatDate = newResultFormatDate;
    }

    public long getSunRiseEpoch() {
        return sunRiseEpoch;
    }

    public void setSunRiseEpoch(long sunRiseEpoch) {
        this.sunRiseEpoch = sunRiseEpoch;
    }

    public long getSunSetEpoch() {
        return sunSetEpoch;
    }

    public void setSunSetEpoch(long sunSetEpoch) {
        this.sunSetEpoch = sunSetEpoch;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    public String getMoonRise() {
        return moonRise;
    }

    public void setMoonRise(String moonRise) {
        this.moonRise = moonRise;
    }

    public boolean getToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
