package com.dradario.caigoo;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
