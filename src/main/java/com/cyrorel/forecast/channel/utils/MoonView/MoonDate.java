package com.cyrorel.forecast.channel.utils.MoonView;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * An instant kept as a Julian day, for MoonPhaseDefault. Dates are read in universal time.
 */
class MoonDate {

    private static final double UNIX_EPOCH_JD = 2440587.5;
    private static final double J2000_JD = 2451545.0;

    private final double julianDay;

    /**
     * Now.
     */
    MoonDate() {
        julianDay = UNIX_EPOCH_JD + System.currentTimeMillis() / 86400000.0;
    }

    /**
     * Parses "year month-name day", the day with a fraction, e.g. "2000 January 1.5" is noon of
     * 1 January 2000.
     */
    MoonDate(String date) {
        String[] parts = date.trim().split("\\s+");
        int year = Integer.parseInt(parts[0]);
        int month = 0;
        String[] names = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        for (int i = 0; i < 12; i++) {
            if (names[i].equalsIgnoreCase(parts[1])) {
                month = i + 1;
            }
        }
        if (month == 0) {
            throw new IllegalArgumentException("Unknown month in " + date);
        }
        double day = Double.parseDouble(parts[2]);
        // Gregorian calendar date to Julian day (Meeus, Astronomical Algorithms, ch. 7).
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        int a = year / 100;
        int b = 2 - a + a / 4;
        julianDay = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * Years counted in Julian years of 365.25 days, with 2000.0 at 2000 January 1.5, so that a
     * difference divided by 100 gives Julian centuries.
     */
    double decimalYears() {
        return 2000.0 + (julianDay - J2000_JD) / 365.25;
    }
}
