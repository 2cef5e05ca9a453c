/*
 * Holds the app's custom cloud-to-device message permission name as a single string constant.
 */
package com.draterio.indoasian.vii;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.draterio.indoasian.vii.permission.C2D_MESSAGE";
    }
}
