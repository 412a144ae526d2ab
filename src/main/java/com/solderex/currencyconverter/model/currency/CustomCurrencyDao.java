package com.solderex.currencyconverter.model.currency;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.model.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom currencies of the customcurrency table that both versions share; the first version's
 * model.CustomCurrency writes its rows. They have no stored order: they come before the market
 * currencies, newest first, as in the first version's list.
 */
public class CustomCurrencyDao {

    /** Above any display_order, so custom currencies sort first. */
    static final long SORT_BASE = Integer.MAX_VALUE;

    private final SQLiteDatabase db;

    CustomCurrencyDao(SQLiteDatabase db) {
        this.db = db;
    }

    public CustomCurrency getById(long id) {
        List<CustomCurrency> found = query("_id = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    public List<CustomCurrency> getCurrencies() {
        return query(null);
    }

    /** Inserts a new currency (giving it its id) or updates a stored one, through the first version's model. */
    public void save(CustomCurrency currency) {
        com.solderex.currencyconverter.model.CustomCurrency row =
                new com.solderex.currencyconverter.model.CustomCurrency(currency.getId());
        // A stored row is read first, so the fields this version has no use for (the symbol) stay.
        if (currency.getId() > 0) {
            row.load(db);
        }
        row.setCurrency(currency.getName());
        row.setCountry(currency.getCountry());
        row.setCode(currency.getCode());
        row.setPrice(currency.getLastTradePrice());
        row.setFlag(currency.getFlag());
        if (currency.getId() > 0) {
            row.update(db);
        } else {
            currency.setId(row.save(db));
        }
    }

    public void delete(CustomCurrency currency) {
        new com.solderex.currencyconverter.model.CustomCurrency(currency.getId()).delete(db);
    }

    private List<CustomCurrency> query(String where, String... args) {
        List<CustomCurrency> currencies = new ArrayList<>();
        synchronized (DbHelper.accessMutex) {
            try (Cursor c = db.query("customcurrency", null, where, args, null, null, "_id DESC")) {
                while (c.moveToNext()) {
                    CustomCurrency currency = new CustomCurrency();
                    currency.setId(c.getLong(c.getColumnIndex("_id")));
                    currency.setName(c.getString(c.getColumnIndex("currency")));
                    currency.setCountry(c.getString(c.getColumnIndex("country")));
                    currency.setCode(c.getString(c.getColumnIndex("code")));
                    currency.setLastTradePrice(c.getString(c.getColumnIndex("price")));
                    currency.setFlag(c.getString(c.getColumnIndex("flag")));
                    currency.setTracked(true);
                    currency.setSort(SORT_BASE + currency.getId());
                    currencies.add(currency);
                }
            }
        }
        return currencies;
    }
}
