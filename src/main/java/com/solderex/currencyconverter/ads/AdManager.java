package com.solderex.currencyconverter.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solderex.currencyconverter.R;

/**
 * The app's one full-screen ad: loaded ahead, shown at a screen change at most once a minute, then
 * loaded again.
 */
public class AdManager {

    private static final long MIN_INTERVAL_MILLIS = 60_000;

    private final InterstitialAd interstitialAd;
    private long lastShownTime;

    public AdManager(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                load();
            }
        });
    }

    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    public boolean isLoading() {
        return interstitialAd.isLoading();
    }

    public boolean canShow() {
        return System.currentTimeMillis() - lastShownTime >= MIN_INTERVAL_MILLIS;
    }

    public void load() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the ad for the screen change the tag names ("FromActivity-ToActivity"). */
    public void show(Activity activity, String tag) {
        lastShownTime = System.currentTimeMillis();
        interstitialAd.show();
    }

    /** A screen change: the ad shows when it is loaded and may show again. */
    public void onTransition(Activity activity, String tag) {
        if (isLoaded() && canShow()) {
            show(activity, tag);
        } else if (!isLoading() && !isLoaded()) {
            load();
        }
    }

    /** A currency menu shown counts as a screen change. */
    public void increment() {
        onTransition(null, "CurrencyMenu");
    }
}
