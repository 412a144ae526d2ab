package com.solderex.currencyconverter.screen.custom_currency;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class CustomCurrencyActivity_ViewBinding implements Unbinder {

    private CustomCurrencyActivity target;

    public CustomCurrencyActivity_ViewBinding(CustomCurrencyActivity target, View source) {
        this.target = target;
        // Throws at bind time if the layout has no Toolbar with id custom_currency_toolbar. The quoted name only
        // feeds the error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.custom_currency_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        CustomCurrencyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
    }
}
