package com.solderex.currencyconverter.dialog.currencylist;

import com.solderex.currencyconverter.model.currency.Currency;

import java.util.List;

/** A screen that lists currencies to pick from. */
public interface CurrencyListView {

    void onCurrenciesLoaded(List<Currency> currencies);
}
