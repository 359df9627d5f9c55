package com.quavidor.weather;

/**
 * Permission name constants. C2D_MESSAGE is prefixed with the com.cyrorel.forecast.channel
 * package.
 */
public final class Manifest {

    public static final class permission {

        // C2DM
        public static final String C2D_MESSAGE = "com.cyrorel.forecast.channel.permission.C2D_MESSAGE";

    }

}
