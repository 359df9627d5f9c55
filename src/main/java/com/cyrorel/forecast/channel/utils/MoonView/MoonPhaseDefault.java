/*
 * Estimates the moon's phase angle for a date, returned in radians from 0 up to 2π. getPhaseAngle
 * builds three angle polynomials in T, the time since "2000 January 1.5" divided by 100. angle()
 * wraps each value into one turn and converts it to radians.
 */
package com.cyrorel.forecast.channel.utils.MoonView;

class MoonPhaseDefault {

    static final double DEG2RAD = 0.01745329251994329511111111111111111111;

    /**
     * Wraps degrees into [0, 360) and converts to radians: -30 becomes 330, and 330 × DEG2RAD ≈
     * 5.7596.
     */
    double angle(double d) {
        while (d >= 360.0) {
            d -= 360.0;
        }
        while (d < 0.0) {
            d += 360.0;
        }
        return d * DEG2RAD;
    }

    double getPhaseAngle(MoonDate when) {
        MoonDate time;
        if (when == null) {
            time = new MoonDate();
        } else {
            time = when;
        }

        MoonDate epoch = new MoonDate("2000 January 1.5");
        double T = (time.decimalYears() - epoch.decimalYears()) / 100.0;
        double T2 = (T * T);
        double T3 = (T2 * T);
        double T4 = (T3 * T);

        double D = angle(297.8502042 + (445267.1115168 * T) - (0.0016300 * T2) + (T3 / 545868) + (T4 / 113065000));
        double M = angle(357.5291092 + (35999.0502909 * T) - (0.0001536 * T2) + (T3 / 24490000));
        double Mprime = angle(134.9634114 + (477198.8676313 * T) + (0.0089970 * T2) - (T3 / 3536000) + (T4 / 14712000));

        // D is divided by DEG2RAD to get back to degrees, the sines take radians, and the sum in
        // degrees is wrapped again. With D at 0 and every sine at zero, the result is angle(180) =
        // π.
        return angle(180 - (D / DEG2RAD) -
                (6.289 * Math.sin(Mprime)) +
                (2.1 * Math.sin(M)) -
                (1.274 * Math.sin(2 * D - Mprime)) -
                (0.658 * Math.sin(2 * D)) -
                (0.214 * Math.sin(2 * Mprime)) -
                (0.11 * Math.sin(D)));

    }
}
