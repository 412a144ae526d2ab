package com.solderex.currencyconverter.screen.main.fragment.main;

import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.CurrencyDatabase;
import com.solderex.currencyconverter.model.currency.CustomCurrency;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.main.fragment.main.contract.MainPresenter;
import com.solderex.currencyconverter.screen.main.fragment.main.contract.MainView;

import java.util.List;

/**
 * Converts every currency of the shared list into the base currency: a row's cross price is its
 * price per US dollar over the base's, so the view shows cross price times amount. The base, the
 * list, its order and the custom currencies are those of the first version's screen.
 */
public class MainPresenterImpl implements MainPresenter {

    private final MainView view;
    private Currency baseCurrency;

    public MainPresenterImpl(MainView view) {
        this.view = view;
    }

    private static CurrencyDatabase database() {
        return AppPreferences.getDatabase();
    }

    /** The stored base, or the US dollar when the stored one is gone. */
    private static Currency loadBase() {
        Currency base = database().getByKey(AppPreferences.getInstance().getBaseCurrency());
        return base != null ? base : database().getByKey("USD");
    }

    @Override
    public void init() {
        baseCurrency = loadBase();
        view.setupViews(baseCurrency, AppPreferences.getInstance().getAmount());
    }

    @Override
    public void onPause() {
        view.setEditMode(false);
    }

    @Override
    public void updateBaseCurrency() {
        baseCurrency = loadBase();
        view.showBaseCurrency(baseCurrency);
    }

    @Override
    public void updateCurrencies() {
        List<Currency> currencies = database().getCurrencies();
        for (Currency currency : currencies) {
            CurrencyDatabase.setCrossValues(currency, baseCurrency);
        }
        view.showCurrencies(currencies, baseCurrency);
    }

    @Override
    public void onRowAction(int position, Currency currency) {
        view.showCurrencyMenu(position, currency, baseCurrency);
    }

    @Override
    public void onRowLongAction(int position, Currency currency) {
        view.showCurrencyMenu(position, currency, baseCurrency);
    }

    @Override
    public void addCurrency(Currency currency) {
        if (currency instanceof MarketCurrency && !((MarketCurrency) currency).isTracked()) {
            database().marketCurrencyDao().setTracked((MarketCurrency) currency, true);
        }
        AppPreferences.getInstance().setBaseCurrency(CurrencyDatabase.keyOf(currency));
        updateBaseCurrency();
        view.onBaseCurrencyChanged(baseCurrency);
        updateCurrencies();
    }

    @Override
    public void onChartEvent(Currency currency) {
        view.openChart(currency, baseCurrency);
    }

    @Override
    public void onCheatSheetEvent(Currency currency) {
        view.openCheatSheet(currency, baseCurrency);
    }

    @Override
    public void onEditEvent(Currency currency) {
        view.openCustomCurrency((CustomCurrency) currency);
    }

    /** Takes the currency off the list (a custom one is deleted); removing the base makes USD the base. */
    @Override
    public void onRemoveEvent(Currency currency) {
        if (currency instanceof CustomCurrency) {
            database().customCurrencyDao().delete((CustomCurrency) currency);
        } else {
            database().marketCurrencyDao().setTracked((MarketCurrency) currency, false);
        }
        if (CurrencyDatabase.keyOf(currency).equals(CurrencyDatabase.keyOf(baseCurrency))) {
            AppPreferences.getInstance().setBaseCurrency("USD");
            updateBaseCurrency();
            view.onBaseCurrencyChanged(baseCurrency);
        }
        updateCurrencies();
    }

    /**
     * The list has already moved the row. Each market currency gets a sort from its new place, the
     * first row the highest, as the first version's sort screen writes them; custom currencies keep
     * their place before the market ones.
     */
    @Override
    public void moveCurrency(int fromPosition, int toPosition) {
        List<Currency> currencies = view.getCurrencies();
        for (int i = 0; i < currencies.size(); i++) {
            Currency currency = currencies.get(i);
            if (currency instanceof MarketCurrency) {
                currency.setSort(currencies.size() - 1 - i);
                database().marketCurrencyDao().updateSort((MarketCurrency) currency);
            }
        }
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        view.setEditMode(isEditMode);
    }
}
