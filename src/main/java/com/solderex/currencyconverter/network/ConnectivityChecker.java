package com.solderex.currencyconverter.network;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.common.Util;

/**
 * Whether the device has a connected network, and the clipboard; set up with the application's
 * context at start.
 */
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

    /** Puts the text on the clipboard and says so. */
    public void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
    }
}
