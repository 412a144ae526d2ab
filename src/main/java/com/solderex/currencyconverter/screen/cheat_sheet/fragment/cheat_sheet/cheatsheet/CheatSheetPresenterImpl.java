/*
 * Keeps the cheat sheet's pair and markup. init builds both currencies through CurrencyFactory and
 * picks the markup by ordinal. Each change replaces one value and then calls show, so the view
 * always gets the whole state again.
 */
package com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheet;

import com.solderex.currencyconverter.model.InterbankRate;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.CurrencyFactory;

/** Keeps the pair and the markup of the cheat sheet and shows the table again when one changes. */
public class CheatSheetPresenterImpl implements CheatSheetPresenter {

    private final CheatSheetView view;
    private Currency base;
    private Currency target;
    /**
     * Holds RATE_0 until init replaces it.
     */
    private InterbankRate interbankRate = InterbankRate.RATE_0;

    public CheatSheetPresenterImpl(CheatSheetView view) {
        this.view = view;
    }

    @Override
    public void init(long currencyId, int currencyType, long baseId, int baseType, int interbankRateOrdinal) {
        target = CurrencyFactory.create(currencyId, currencyType);
        base = CurrencyFactory.create(baseId, baseType);
        // The ordinal must lie within InterbankRate.values(); otherwise this throws before
        // anything is shown.
        interbankRate = InterbankRate.values()[interbankRateOrdinal];
        show();
    }

    private void show() {
        // The pair is saved before it is shown, so the stored pair always matches the displayed
        // one.
        view.saveCurrencies(base, target);
        view.showCurrencies(base, target);
        view.showInterbankRate(interbankRate);
        view.showCheatSheet(base, target, interbankRate);
    }

    @Override
    public void onRateClicked() {
        // For example, base EUR with target USD becomes base USD with target EUR.
        Currency previousBase = base;
        base = target;
        target = previousBase;
        show();
    }

    @Override
    public void onCurrencySelected(Currency currency) {
        target = currency;
        show();
    }

    @Override
    public void onBaseCurrencySelected(Currency currency) {
        base = currency;
        show();
    }

    @Override
    public void onInterbankRateChanged(InterbankRate interbankRate) {
        this.interbankRate = interbankRate;
        show();
    }

    @Override
    public InterbankRate getInterbankRate() {
        return interbankRate;
    }
}
