package com.cyrorel.forecast.channel.globals;

/**
 * Preference keys shared by the screens, the pages and the notifications.
 */
public class AppConstants {

    // int: milliseconds between weather updates
    public static final String FREQ_UPDATE_PERIOD = "freqUpdatePeriod";
    // String: "kph", "mph", "kmph", "mps" or "beaufort"
    public static final String SPEED_MEASURE_KEY = "speedMeasure";
    // String: "mBar", "inHg", "psi", "bar" or "mmHg"
    public static final String PRESSURE_MEASURE_KEY = "pressureMeasure";
    // String: hour and minute of the daily notification, e.g. "7" and "00"
    public static final String sHour = "sHour";
    public static final String sMinute = "sMinute";
}
