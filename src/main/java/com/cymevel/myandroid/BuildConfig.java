package com.cymevel.myandroid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
