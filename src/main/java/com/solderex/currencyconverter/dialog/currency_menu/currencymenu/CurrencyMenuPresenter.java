/*
 * Keeps the ids and types of a currency and of the base, given at construction. Each call to start
 * builds both through CurrencyFactory.create and hands them to the view's showRates, currency
 * first and base second. Nothing is built before start.
 */
package com.solderex.currencyconverter.dialog.currency_menu.currencymenu;

import com.solderex.currencyconverter.model.currency.CurrencyFactory;

/** Loads the menu's currency and base from their ids and types and shows them. */
public class CurrencyMenuPresenter {

    private final CurrencyMenuView view;
    private final long currencyId;
    private final int currencyType;
    private final long baseCurrencyId;
    private final int baseCurrencyType;

    public CurrencyMenuPresenter(CurrencyMenuView view, long currencyId, int currencyType, long baseCurrencyId,
                                 int baseCurrencyType) {
        this.view = view;
        this.currencyId = currencyId;
        this.currencyType = currencyType;
        this.baseCurrencyId = baseCurrencyId;
        this.baseCurrencyType = baseCurrencyType;
    }

    public void start() {
        view.showRates(CurrencyFactory.create(currencyId, currencyType),
                CurrencyFactory.create(baseCurrencyId, baseCurrencyType));
    }
}
