/*
 * Network helper offering a connectivity check that honours the Wi-Fi-only setting and a blocking
 * HTTP GET that returns the response body as text.
 */
package com.solderex.currencyconverter.controller.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solderex.currencyconverter.CurrencyConverterApp;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class Downloader {
    /**
     * One client is created per Downloader and reused for each of its requests.
     */
    private HttpClient mClient;
    private ConnectivityManager mConnMgr;

    public Downloader(Context context) {
        mConnMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        mClient = new DefaultHttpClient();
    }
    /**
     * Any failure, such as a malformed URL, an I/O error or a status of 300 or above that
     * BasicResponseHandler rejects, yields null, so callers check for it. The call blocks, so it
     * belongs on a worker thread.
     */
    public String getResult(String url) {
        String result = null;

        try {
            HttpGet request = new HttpGet(new URI(url));
            HttpResponse response = mClient.execute(request);
            BasicResponseHandler handler = new BasicResponseHandler();
            result = handler.handleResponse(response);
        } catch (Exception e) {
            // request failed, null is returned
        }

        return result;
    }

    public boolean isConnected() {
        NetworkInfo netInfo = mConnMgr.getActiveNetworkInfo();
        // An active network must be CONNECTED; with the Wi-Fi-only setting on, a mobile network
        // counts as not connected.
        return netInfo != null &&
                netInfo.getState() == NetworkInfo.State.CONNECTED &&
                (!CurrencyConverterApp.isUseWifi()
                        || netInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
