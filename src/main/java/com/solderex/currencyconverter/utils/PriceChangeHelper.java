package com.solderex.currencyconverter.utils;

import android.app.Activity;

/** The system bars' colours of a screen. */
public class PriceChangeHelper {

    public static void setSystemBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getColor(colorRes));
    }
}
