package com.belnovel.ldapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
