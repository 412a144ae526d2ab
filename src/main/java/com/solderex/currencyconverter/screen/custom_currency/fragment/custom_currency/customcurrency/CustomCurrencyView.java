/*
 * Callbacks through which CustomCurrencyPresenterImpl fills the form, shows the chosen flag,
 * reports a rejected save, and leaves the screen after a save.
 */
package com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency.customcurrency;

import com.solderex.currencyconverter.model.currency.CustomCurrency;

/** The form of a custom currency. */
public interface CustomCurrencyView {

    void fillFields(CustomCurrency customCurrency);

    void setFlag(String flagName);

    void showFlag(CustomCurrency customCurrency);

    void showEmptyFieldsError();

    void showSaveSuccess();

    void goBack();
}
