package org.vv.menu.own;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
