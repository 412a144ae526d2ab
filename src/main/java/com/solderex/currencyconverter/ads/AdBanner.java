package com.solderex.currencyconverter.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solderex.currencyconverter.R;

/**
 * A banner ad in a screen's ad container (R.id.ad_container), hidden until shown; the owner shows
 * it from its listener once an ad has loaded, and passes on its lifecycle.
 */
public class AdBanner {

    private final ViewGroup container;
    private final AdView adView;

    public AdBanner(Activity activity, View root, String adUnitId) {
        container = root.findViewById(R.id.ad_container);
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        container.addView(adView);
        container.setVisibility(View.GONE);
    }

    public void setAdListener(AdListener listener) {
        adView.setAdListener(listener);
    }

    public void loadAd() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showBanner() {
        container.setVisibility(View.VISIBLE);
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }
}
