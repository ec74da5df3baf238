package com.pelmeria.kds;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
