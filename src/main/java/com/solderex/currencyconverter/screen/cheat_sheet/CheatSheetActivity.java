/*
 * Shows the cheat sheet screen with a toolbar whose Up button goes back. Menu selections are not
 * handled here: each one except Up is posted on the default EventBus as a MenuItemEvent carrying
 * its item id, for whatever subscriber listens. Entering and leaving play the shared activity
 * animations.
 */
package com.solderex.currencyconverter.screen.cheat_sheet;

import com.solderex.currencyconverter.common.Util;


import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import com.solderex.currencyconverter.events.MenuItemEvent;

public class CheatSheetActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheat_sheet);
        // Views are bound before setupToolbar, which needs the toolbar field set.
        bindViews();
        setupToolbar();
        Util.setActivityInAnimation(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cheat_sheet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the selection counts as handled here even when no
        // subscriber acts on it.
        if (item.getItemId() != android.R.id.home) {
            EventBus.getDefault().post(new MenuItemEvent(item.getItemId()));
        } else {
            onBackPressed();
        }
        return true;
    }

    // Event handlers

    @Override
    public void onBackPressed() {
        // The exit animation is applied after super.onBackPressed, both for the back key and for
        // Up.
        super.onBackPressed();
        Util.setActivityOutAnimation(this);
    }

    // Private methods

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
