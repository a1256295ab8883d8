package com.raldalix.p1767.dfws_mc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
