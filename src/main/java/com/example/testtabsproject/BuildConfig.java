package com.example.testtabsproject;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
