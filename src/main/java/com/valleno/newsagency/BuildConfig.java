package com.valleno.newsagency;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
