package com.solderex.currencyconverter.screen.settings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class SettingsActivity_ViewBinding implements Unbinder {

    /**
     * Only the toolbar is bound, so the layout must contain R.id.toolbar as an androidx Toolbar.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }
}
