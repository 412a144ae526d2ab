/*
 * Relays a launch to ChartActivity, copying the two currency code extras from its own intent and
 * setting the animation-override extra to false. The debug skip flag starts the chart at once;
 * otherwise it follows the same path as the main splash, showing a loaded, allowed ad after
 * starting the chart or else requesting a load and going on without one.
 */
package com.solderex.currencyconverter.screen.splash_widget;

import com.solderex.currencyconverter.config.DebugFlags;

import android.content.Intent;
import android.os.Bundle;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.screen.chart.ChartActivity;

public class SplashWidgetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateToChart();
    }

    private void navigateToChart() {
        Intent chartIntent = new Intent(this, ChartActivity.class);
        // getStringExtra returns null when an extra is missing, and that null is forwarded to
        // ChartActivity unchanged.
        String currencyCode = getIntent().getStringExtra("extra_currency_code");
        String baseCurrencyCode = getIntent().getStringExtra("extra_base_currency_code");
        chartIntent.putExtra("extra_currency_code", currencyCode);
        chartIntent.putExtra("extra_base_currency_code", baseCurrencyCode);
        // Always false from this route, whatever the launching intent carried.
        chartIntent.putExtra("extra_override_activity_animation", false);

        if (DebugFlags.skipSplash) {
            startActivity(chartIntent);
            finish();
            return;
        }

        if (CurrencyConverterApp.adManager.isLoaded() && CurrencyConverterApp.adManager.canShow()) {
            startActivity(chartIntent);
            finish();
            CurrencyConverterApp.adManager.show(this, "SplashWidgetActivity-ChartActivity");
        } else {
            // A load is requested only when none is in flight and no ad is waiting, so a loaded ad
            // held back by canShow is kept.
            if (!CurrencyConverterApp.adManager.isLoading() && !CurrencyConverterApp.adManager.isLoaded()) {
                CurrencyConverterApp.adManager.load();
            }
            startActivity(chartIntent);
            finish();
        }
    }
}
