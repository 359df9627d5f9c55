package com.cyrorel.forecast.channel.utils.MoonView;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The phase angle is π at new moon and 0 at full moon. The instants are the almanac's (UT):
 * new moon 2024 January 11 11:57, full moon 2024 January 25 17:54.
 */
public class MoonPhaseDefaultTest {

    private final MoonPhaseDefault moon = new MoonPhaseDefault();

    /** Distance between two angles on the circle, in radians. */
    private static double apart(double a, double b) {
        double d = Math.abs(a - b) % (2 * Math.PI);
        return Math.min(d, 2 * Math.PI - d);
    }

    @Test
    public void newMoonIsPiAndFullMoonIsZero() {
        assertEquals(0, apart(Math.PI, moon.getPhaseAngle(new MoonDate("2024 January 11.498"))), 0.05);
        assertEquals(0, apart(0, moon.getPhaseAngle(new MoonDate("2024 January 25.746"))), 0.05);
    }

    @Test
    public void aQuarterLiesHalfwayAndNowIsTheDefault() {
        // first quarter 2024 January 18 03:53 UT
        assertEquals(0, apart(Math.PI / 2, moon.getPhaseAngle(new MoonDate("2024 January 18.162"))), 0.05);
        assertEquals(moon.getPhaseAngle(new MoonDate()), moon.getPhaseAngle(null), 1e-4);
    }
}
