package com.solderex.currencyconverter.config;

/** Switches for trying the app by hand; all off in a build. */
public class DebugFlags {

    /** Goes straight past the splash screens' ad. */
    public static boolean skipSplash = false;
}
