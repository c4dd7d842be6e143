package com.aldera.androidclient;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
