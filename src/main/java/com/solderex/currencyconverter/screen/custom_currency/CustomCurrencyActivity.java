/*
 * Hosts the custom currency screen. It sets the layout, installs the toolbar as the action bar
 * with its title hidden and an up arrow, and plays the app's enter animation. The up arrow is
 * routed through onBackPressed, so the exit animation runs whether the user leaves by the back
 * button or the arrow.
 */
package com.solderex.currencyconverter.screen.custom_currency;

import com.solderex.currencyconverter.common.Util;


import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;

public class CustomCurrencyActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_currency_host);
        bindToolbar();
        setupToolbar();

        Util.setActivityInAnimation(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The out animation is applied after super.onBackPressed, once the back action has been
        // handled.
        Util.setActivityOutAnimation(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     *
     * SETUP
     *
     */

    private void bindToolbar() {
        toolbar = findViewById(R.id.custom_currency_toolbar);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, which is why
        // bindToolbar must run before this method.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Show back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
