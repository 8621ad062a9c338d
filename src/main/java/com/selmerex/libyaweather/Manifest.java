/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant.
 */
package com.selmerex.libyaweather;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.selmerex.libyaweather.permission.C2D_MESSAGE";
    }
}
