/*
 * Exposes the app's C2D_MESSAGE permission name as a constant that code can reference.
 */
package com.belnovel.ldapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belnovel.ldapp.permission.C2D_MESSAGE";
    }
}
