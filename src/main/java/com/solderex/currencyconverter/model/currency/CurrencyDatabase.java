package com.solderex.currencyconverter.model.currency;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The later version's access to the app's one database (DbHelper's tables). */
public class CurrencyDatabase {

    private final SQLiteDatabase db;
    private final MarketCurrencyDao marketCurrencyDao;
    private final CustomCurrencyDao customCurrencyDao;

    public CurrencyDatabase(SQLiteDatabase db) {
        this.db = db;
        marketCurrencyDao = new MarketCurrencyDao(db);
        customCurrencyDao = new CustomCurrencyDao(db);
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public MarketCurrencyDao marketCurrencyDao() {
        return marketCurrencyDao;
    }

    public CustomCurrencyDao customCurrencyDao() {
        return customCurrencyDao;
    }

    /** The currencies of the list, as the first version's main list shows them: custom ones first. */
    public List<Currency> getCurrencies() {
        List<Currency> currencies = new ArrayList<>(customCurrencyDao.getCurrencies());
        currencies.addAll(marketCurrencyDao.getCurrencies(true));
        Collections.sort(currencies);
        return currencies;
    }

    /** The currency a base-currency setting names: a code, or "<id>_customcurrency". */
    public Currency getByKey(String key) {
        return key.endsWith("_customcurrency")
                ? customCurrencyDao.getById(Long.parseLong(key.substring(0, key.indexOf('_'))))
                : marketCurrencyDao.getByCode(key);
    }

    /**
     * Sets a currency's cross values against a base: its price per US dollar over the base's, and
     * the change since the previous close. A custom currency on either side has no previous close:
     * its change is 0.
     */
    public static void setCrossValues(Currency currency, Currency base) {
        double baseClose = number(base.getPreviousClose());
        double price = number(currency.getLastTradePrice()) / number(base.getLastTradePrice());
        double close = baseClose == 0 ? 0 : number(currency.getPreviousClose()) / baseClose;
        currency.setCrossLastTradePrice(price);
        currency.setCrossPreviousClose(close);
        currency.setCrossChange(close == 0 ? 0 : price - close);
        currency.setCrossPercentChange(close == 0 ? 0 : (price - close) / close * 100);
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** The base-currency setting for a currency. */
    public static String keyOf(Currency currency) {
        return currency.getType() == Currency.TYPE_CUSTOM ? currency.getId() + "_customcurrency" : currency.getCode();
    }
}
