package com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;
import com.solderex.currencyconverter.view.FlagView;

/**
 * All six views are required. A missing id or a view of the wrong type fails when this constructor
 * runs, not when the field is first used.
 */
public class CheatSheetFragment_ViewBinding implements Unbinder {
    public CheatSheetFragment_ViewBinding(CheatSheetFragment target, View source) {
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mBaseCurrencyFlagView = Utils.findRequiredViewAsType(source, R.id.baseCurrencyFlagView, "field 'mBaseCurrencyFlagView'", FlagView.class);
        target.mBaseCurrencyCodeTextView = Utils.findRequiredViewAsType(source, R.id.baseCurrencyCodeTextView, "field 'mBaseCurrencyCodeTextView'", TextView.class);
        target.mCurrencyFlagView = Utils.findRequiredViewAsType(source, R.id.currencyFlagView, "field 'mCurrencyFlagView'", FlagView.class);
        target.mCurrencyCodeTextView = Utils.findRequiredViewAsType(source, R.id.currencyCodeTextView, "field 'mCurrencyCodeTextView'", TextView.class);
        target.mInterbankLabelTextView = Utils.findRequiredViewAsType(source, R.id.interbankLabelTextView, "field 'mInterbankLabelTextView'", TextView.class);

        View view;
        // This is a click-only binding. The container is looked up to get a listener and is stored
        // in no field.
        view = Utils.findRequiredView(source, R.id.baseCurrencyContainerFrameLayout, "method 'onClickBaseCurrency'");
        // Debounced, so a rapid double tap gives one call instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBaseCurrency();
            }
        });
        view = Utils.findRequiredView(source, R.id.currencyContainerFrameLayout, "method 'onClickCurrency'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickCurrency();
            }
        });
        // These handlers take no arguments, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.switchCurrenciesImageView, "method 'onClickSwitchCurrencies'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSwitchCurrencies();
            }
        });
    }
}
