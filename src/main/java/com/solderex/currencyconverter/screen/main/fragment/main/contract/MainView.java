package com.solderex.currencyconverter.screen.main.fragment.main.contract;

import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.CustomCurrency;

import java.util.List;

/** The converter screen as its presenter drives it. */
public interface MainView {

    void setupViews(Currency baseCurrency, double amount);

    void showBaseCurrency(Currency baseCurrency);

    void showCurrencies(List<Currency> currencies, Currency baseCurrency);

    void onBaseCurrencyChanged(Currency baseCurrency);

    void showCurrencyMenu(int position, Currency currency, Currency baseCurrency);

    void openChart(Currency currency, Currency baseCurrency);

    void openCheatSheet(Currency currency, Currency baseCurrency);

    void openCustomCurrency(CustomCurrency currency);

    void refreshItem(int position);

    void refreshList();

    void setEditMode(boolean isEditMode);

    /** The rows as the list holds them now (after a drag, in their new order). */
    List<Currency> getCurrencies();
}
