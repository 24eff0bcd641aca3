/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.jalmevia.franklinindians;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.jalmevia.franklinindians.permission.C2D_MESSAGE";
    }
}
