/*
 * Cheat sheet presenter: init builds the pair and markup from ids, types and an ordinal; the other
 * calls change one of them or read the markup.
 */
package com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheet;

import com.solderex.currencyconverter.model.InterbankRate;
import com.solderex.currencyconverter.model.currency.Currency;

public interface CheatSheetPresenter {

    void init(long currencyId, int currencyType, long baseId, int baseType, int interbankRateOrdinal);

    /** The switch between the two currencies. */
    void onRateClicked();

    void onCurrencySelected(Currency currency);

    void onBaseCurrencySelected(Currency currency);

    void onInterbankRateChanged(InterbankRate interbankRate);

    InterbankRate getInterbankRate();
}
