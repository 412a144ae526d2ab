package com.solderex.currencyconverter.screen.custom_currency;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class CustomCurrencyActivity_ViewBinding implements Unbinder {
    public CustomCurrencyActivity_ViewBinding(CustomCurrencyActivity target, View source) {
        // Throws at bind time if the layout has no Toolbar with id toolbar. The quoted name only
        // feeds the error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }
}
