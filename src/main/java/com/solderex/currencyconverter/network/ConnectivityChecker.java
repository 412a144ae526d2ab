package com.solderex.currencyconverter.network;

import android.content.Context;

import com.solderex.currencyconverter.common.Util;

/** Whether the device has a connected network; set up with the application's context at start. */
public class ConnectivityChecker {

    private static ConnectivityChecker instance;
    private final Context context;

    private ConnectivityChecker(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new ConnectivityChecker(context.getApplicationContext());
    }

    public static ConnectivityChecker getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return Util.isInternetConnected(context);
    }
}
