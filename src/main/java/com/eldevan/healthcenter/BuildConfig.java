package com.eldevan.healthcenter;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
