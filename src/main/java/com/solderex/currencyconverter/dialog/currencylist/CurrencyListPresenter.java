/*
 * Gathers the custom and market currencies into one list, sorts it by full name, ignoring case,
 * and hands it to the view, all on the calling thread.
 */
package com.solderex.currencyconverter.dialog.currencylist;

import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Loads every currency of the shared database, custom ones included, by name, for a pick list. */
public class CurrencyListPresenter {

    private final CurrencyListView view;

    public CurrencyListPresenter(CurrencyListView view) {
        this.view = view;
    }

    public void loadCurrencies() {
        // Copying into a new ArrayList means the addAll and sort below change only this list.
        List<Currency> currencies = new ArrayList<>(AppPreferences.getDatabase().customCurrencyDao().getCurrencies());
        currencies.addAll(AppPreferences.getDatabase().marketCurrencyDao().getCurrencies(false));
        // "Dollar" and "euro" sort in that order. The sort is stable, so equal names keep custom
        // currencies ahead of market ones.
        Collections.sort(currencies, Comparator.comparing(Currency::getFullName, String.CASE_INSENSITIVE_ORDER));
        view.onCurrenciesLoaded(currencies);
    }
}
