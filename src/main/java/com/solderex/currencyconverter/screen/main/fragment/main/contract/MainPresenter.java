package com.solderex.currencyconverter.screen.main.fragment.main.contract;

import com.solderex.currencyconverter.model.currency.Currency;

/** The rules of the converter screen: its base, its list, and what the currency menu asks for. */
public interface MainPresenter {

    void init();

    void onPause();

    void updateBaseCurrency();

    void updateCurrencies();

    void onRowAction(int position, Currency currency);

    void onRowLongAction(int position, Currency currency);

    /** Makes the currency the base, adding it to the list when it is not there. */
    void addCurrency(Currency currency);

    void onChartEvent(Currency currency);

    void onCheatSheetEvent(Currency currency);

    void onEditEvent(Currency currency);

    void onRemoveEvent(Currency currency);

    /** Stores the list's order after a row moved from one position to another. */
    void moveCurrency(int fromPosition, int toPosition);

    void setEditMode(boolean isEditMode);
}
