package com.torlevik.android.wheels;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
