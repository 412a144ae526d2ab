package com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheet;

import com.solderex.currencyconverter.model.InterbankRate;
import com.solderex.currencyconverter.model.currency.Currency;

/** The cheat sheet: amounts of one currency against another, with a markup. */
public interface CheatSheetView {

    void showCurrencies(Currency base, Currency target);

    void showCheatSheet(Currency base, Currency target, InterbankRate interbankRate);

    void showInterbankRate(InterbankRate interbankRate);

    /** Keeps the pair in the screen's intent, so a recreated screen shows it again. */
    void saveCurrencies(Currency base, Currency target);
}
