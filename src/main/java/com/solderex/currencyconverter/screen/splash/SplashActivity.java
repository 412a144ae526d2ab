/*
 * Routes straight on to MainActivity through the ad manager shared in CurrencyConverterApp. With
 * the debug skip flag set, it starts MainActivity and finishes at once. Otherwise, if an ad is
 * loaded and may be shown, it starts MainActivity, finishes, then shows the ad tagged with this
 * transition; if not, it requests a load when needed and goes on without an ad.
 */
package com.solderex.currencyconverter.screen.splash;

import com.solderex.currencyconverter.config.DebugFlags;

import android.content.Intent;
import android.os.Bundle;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.screen.main.MainActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateToMain();
    }

    private void navigateToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        if (DebugFlags.skipSplash) {
            startActivity(mainIntent);
            finish();
            return;
        }

        // Show the ad once it is ready; otherwise start loading it if it is not loading yet
        if (CurrencyConverterApp.adManager.isLoaded() && CurrencyConverterApp.adManager.canShow()) {
            startActivity(mainIntent);
            finish();
            CurrencyConverterApp.adManager.show(this, "SplashActivity-MainActivity");
        } else {
            // Both checks keep a second load from being requested: for example, an ad that is
            // loaded but not yet allowed (canShow false) is kept and nothing new loads.
            if (!CurrencyConverterApp.adManager.isLoading() && !CurrencyConverterApp.adManager.isLoaded()) {
                CurrencyConverterApp.adManager.load();
            }
            startActivity(mainIntent);
            finish();
        }
    }
}
