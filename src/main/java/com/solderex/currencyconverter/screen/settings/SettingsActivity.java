/*
 * Hosts the settings screen: onCreate inflates the layout, installs the toolbar as the action bar
 * with an Up arrow and no title, starts a banner ad and places a SettingsFragment in the fragment
 * container. The banner is shown only after its listener reports a load, and its resume, pause and
 * destroy calls follow the activity's own lifecycle. The Up button is routed through
 * onBackPressed, so both ways out end with the same out animation.
 */
package com.solderex.currencyconverter.screen.settings;

import com.google.android.gms.ads.AdListener;

import com.solderex.currencyconverter.common.Util;

import com.solderex.currencyconverter.ads.AdBanner;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.screen.settings.fragment.settings.SettingsFragment;


public class SettingsActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * Set in setupAdBanner during onCreate; onResume, onPause and onDestroy use it without a null
     * check, relying on onCreate having run first.
     */
    private AdBanner adBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558436);
        // findViews must run before setupToolbar, because setupToolbar hands the found toolbar to
        // setSupportActionBar.
        findViews();

        setupToolbar();
        setupAdBanner(getWindow().getDecorView().getRootView());

        // replace removes any fragment already in the container, so a recreated activity ends up
        // with one fresh SettingsFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new SettingsFragment()).commit();
        Util.setActivityInAnimation(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation runs only after the superclass has handled the back press.
        Util.setActivityOutAnimation(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in setupToolbar reports android.R.id.home; returning true marks the
        // item as handled.
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupAdBanner(View rootView) {
        adBanner = new AdBanner(this, rootView, getString(2131820792));
        // showBanner is called only from onAdLoaded; nothing here calls it when a load fails.
        adBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adBanner.showBanner();
            }
        });
        adBanner.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        adBanner.resume();
    }

    @Override
    public void onPause() {
        // The banner is paused and destroyed before the superclass call, mirroring onResume, which
        // resumes it after.
        adBanner.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adBanner.destroy();
        super.onDestroy();
    }

}
