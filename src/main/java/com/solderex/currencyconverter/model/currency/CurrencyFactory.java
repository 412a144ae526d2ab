/*
 * Loads a currency by id from the database DAO matching its type. TYPE_MARKET and TYPE_CUSTOM each
 * query their own DAO, and any other type returns null, so callers must handle null.
 */
package com.solderex.currencyconverter.model.currency;

import com.solderex.currencyconverter.preferences.AppPreferences;

/**
 * Currency factory.
 */
public class CurrencyFactory {

    public static Currency create(long id, int type) {
        switch (type) {
            case Currency.TYPE_MARKET:
                return AppPreferences.getDatabase().marketCurrencyDao().getById(id);
            case Currency.TYPE_CUSTOM:
                return AppPreferences.getDatabase().customCurrencyDao().getById(id);
            default:
                return null;
        }
    }
}
