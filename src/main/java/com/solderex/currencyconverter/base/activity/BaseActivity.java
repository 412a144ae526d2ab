/*
 * Base for the app's screens. Before the activity is created, it colours the status bar,
 * navigation bar and window background from the saved theme, then applies that theme through
 * Util.setActivityTheme. Subclasses get an onViewStart hook on every onStart and a helper that
 * requests an orientation only once.
 */
package com.solderex.currencyconverter.base.activity;

import com.solderex.currencyconverter.common.Util;


import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solderex.currencyconverter.R;

import com.solderex.currencyconverter.preferences.AppPreferences;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // System bar colours follow the selected theme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only "theme_material_dark" counts as dark; any other saved value takes the light
            // branch with white bars.
            if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
                getWindow().setStatusBarColor(getColor(R.color.surface));
                getWindow().setNavigationBarColor(getColor(R.color.surface));
                getWindow().setBackgroundDrawableResource(R.color.background);
            } else {
                // The light status and navigation flags turn the bar icons dark so they stay
                // visible on white. The navigation-bar flag exists only from API 26, which is why
                // this pair sits in the O branch.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
                getWindow().setNavigationBarColor(Color.WHITE);
                getWindow().setBackgroundDrawableResource(android.R.color.white);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
                getWindow().setNavigationBarColor(getColor(R.color.surface));
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
                getWindow().setNavigationBarColor(getColor(R.color.surface));
            }
        }
        // The theme is applied before super.onCreate so that views created from then on resolve
        // the chosen theme's attributes.
        Util.setActivityTheme(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart, so subclass loads begin on an already started activity.
        onViewStart();
    }

    /** Called each time the screen starts; the place for a screen to start its loads. */
    protected void onViewStart() {
    }

    /**
     * Turns the screen to the orientation (Configuration.ORIENTATION_*) unless an orientation has
     * already been asked for (the chart's landscape button asks for one).
     */
    protected void setOrientation(int orientation) {
        // Any orientation other than landscape, including ORIENTATION_UNDEFINED, is locked to
        // portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
