package com.lanvonia.weeklyhours;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
