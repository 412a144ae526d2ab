package com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency.customcurrency;

import com.solderex.currencyconverter.model.Flag;

/** Creates a custom currency, or edits the one whose id the screen was opened with. */
public interface CustomCurrencyPresenter {

    void start();

    void onFlagSelected(Flag flag);

    void onSaveClicked(String name, String code, String symbol, String value);
}
