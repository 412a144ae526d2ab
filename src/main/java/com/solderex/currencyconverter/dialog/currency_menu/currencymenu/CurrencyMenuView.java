package com.solderex.currencyconverter.dialog.currency_menu.currencymenu;

import com.solderex.currencyconverter.model.currency.Currency;

/** The currency menu: the two cross rates of a currency and the base, and the actions on it. */
public interface CurrencyMenuView {

    void showRates(Currency currency, Currency baseCurrency);
}
