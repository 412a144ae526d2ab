package com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency.customcurrency;

import com.solderex.currencyconverter.model.Flag;
import com.solderex.currencyconverter.model.currency.CustomCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;

/**
 * Every field is needed and the value (units per US dollar) must be a number above zero;
 * otherwise nothing is saved. The symbol is kept in the currency's country, as the form shows it.
 */
public class CustomCurrencyPresenterImpl implements CustomCurrencyPresenter {

    private final CustomCurrencyView view;
    private final CustomCurrency currency;

    /** An id of -1 creates a new currency. */
    public CustomCurrencyPresenterImpl(CustomCurrencyView view, long currencyId) {
        this.view = view;
        CustomCurrency stored = currencyId == -1 ? null
                : AppPreferences.getDatabase().customCurrencyDao().getById(currencyId);
        currency = stored != null ? stored : new CustomCurrency();
    }

    @Override
    public void start() {
        if (currency.getId() > 0) {
            view.fillFields(currency);
        } else {
            view.setFlag(currency.getFlag());
        }
    }

    @Override
    public void onFlagSelected(Flag flag) {
        currency.setFlag(flag.getFilename());
        view.showFlag(currency);
    }

    @Override
    public void onSaveClicked(String name, String code, String symbol, String value) {
        if (name.trim().isEmpty() || code.trim().isEmpty() || symbol.trim().isEmpty() || !isPositive(value)) {
            view.showEmptyFieldsError();
            return;
        }
        currency.setName(name.trim());
        currency.setCode(code.trim());
        currency.setCountry(symbol.trim());
        currency.setLastTradePrice(value.trim());
        if (currency.getFlag() == null) {
            currency.setFlag("unitedkingdom");
        }
        AppPreferences.getDatabase().customCurrencyDao().save(currency);
        view.showSaveSuccess();
        view.goBack();
    }

    private static boolean isPositive(String value) {
        try {
            return Double.parseDouble(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
