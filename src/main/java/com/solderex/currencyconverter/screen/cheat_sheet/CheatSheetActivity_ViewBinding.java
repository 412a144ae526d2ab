package com.solderex.currencyconverter.screen.cheat_sheet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class CheatSheetActivity_ViewBinding implements Unbinder {
    /**
     * Throws at bind time if the layout has no Toolbar with id toolbar. The quoted name only feeds
     * the error message.
     */
    public CheatSheetActivity_ViewBinding(CheatSheetActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }
}
