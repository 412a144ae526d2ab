/*
 * Reads market currencies by joining each symbol row to its rate row on the currency code, and
 * writes back the tracked flag, the display order and the latest quote. Every read goes through
 * query, which appends a WHERE or ORDER BY clause to the fixed SELECT and maps the columns by
 * position. Every read and write holds DbHelper.accessMutex, the lock the custom currency reads
 * take too. Symbol-side changes are keyed on the symbol's _id, while quote changes are keyed on
 * the code in the rate table.
 */
package com.solderex.currencyconverter.model.currency;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.model.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The market currencies of DbHelper's symbol and rate tables: a currency is a symbol row with its
 * rate row, its sort the symbol's display_order (higher first) and its tracked flag the one of the
 * first version's list.
 */
public class MarketCurrencyDao {

    /**
     * query reads these columns by index from 0 to 16, so adding or moving a column means shifting
     * every getter index there. The inner JOIN drops any symbol that has no rate row whose pair_s
     * equals its code, so such a symbol appears in no result.
     */
    private static final String SELECT = "SELECT s._id, s.currency_code, s.country, s.currency, s.char_symbol, s.flag,"
            + " s.tracked, s.display_order, q.price_l1, q.close_p, q.ask_a, q.bid_b, q.open_o, q.high_h, q.low_g,"
            + " q.date_d1, q.time_t1 FROM symbol AS s JOIN rate AS q ON s.currency_code = q.pair_s";

    private final SQLiteDatabase db;

    MarketCurrencyDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns null when no joined row has that id; otherwise it returns the first row the join
     * gives.
     */
    public MarketCurrency getById(long id) {
        List<MarketCurrency> found = query(" WHERE s._id = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    public MarketCurrency getByCode(String code) {
        List<MarketCurrency> found = query(" WHERE s.currency_code = ?", code);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The tracked currencies, or all of them, highest sort first. */
    public List<MarketCurrency> getCurrencies(boolean onlyTracked) {
        // Both branches sort by display_order descending, so a currency with sort 5 comes before
        // one with sort 3.
        return onlyTracked
                ? query(" WHERE s.tracked = ? ORDER BY s.display_order DESC", "1")
                : query(" ORDER BY s.display_order DESC");
    }

    /**
     * Stores 1 or 0 under the symbol's id, which query turns back into true only for exactly 1.
     * The object's own flag is set after the write.
     */
    public void setTracked(MarketCurrency currency, boolean tracked) {
        ContentValues values = new ContentValues();
        values.put("tracked", tracked ? 1 : 0);
        update(currency, values);
        currency.setTracked(tracked);
    }

    /** Stores a downloaded quote over the rate of its currency (found by code). */
    public void update(MarketCurrency currency) {
        // Only the price and the previous close are written. Ask, bid, open, high, low, date and
        // time keep their stored values, and every rate row with that code is changed.
        ContentValues values = new ContentValues();
        values.put("price_l1", currency.getLastTradePrice());
        values.put("close_p", currency.getPreviousClose());
        synchronized (DbHelper.accessMutex) {
            db.update("rate", values, "pair_s = ?", new String[]{currency.getCode()});
        }
    }

    public void updateSort(MarketCurrency currency) {
        ContentValues values = new ContentValues();
        values.put("display_order", currency.getSort());
        update(currency, values);
    }

    /**
     * Shared by setTracked and updateSort. It changes the symbol row only, never the rate row.
     */
    private void update(MarketCurrency currency, ContentValues values) {
        synchronized (DbHelper.accessMutex) {
            db.update("symbol", values, "_id = ?", new String[]{String.valueOf(currency.getId())});
        }
    }

    private List<MarketCurrency> query(String where, String... args) {
        List<MarketCurrency> currencies = new ArrayList<>();
        synchronized (DbHelper.accessMutex) {
            // The clause is appended directly, which is why each where passed in starts with a
            // space. The args bind its ? marks in order. try-with-resources closes the cursor even
            // if mapping a row throws.
            try (Cursor c = db.rawQuery(SELECT + where, args)) {
                while (c.moveToNext()) {
                    MarketCurrency currency = new MarketCurrency();
                    currency.setId(c.getLong(0));
                    currency.setCode(c.getString(1));
                    currency.setCountry(c.getString(2));
                    currency.setName(c.getString(3));
                    currency.setSymbol(c.getString(4));
                    currency.setFlag(c.getString(5));
                    currency.setTracked(c.getInt(6) == 1);
                    currency.setSort(c.getLong(7));
                    currency.setLastTradePrice(c.getString(8));
                    currency.setPreviousClose(c.getString(9));
                    currency.setAsk(c.getString(10));
                    currency.setBid(c.getString(11));
                    currency.setOpen(c.getString(12));
                    currency.setDayHigh(c.getString(13));
                    currency.setDayLow(c.getString(14));
                    currency.setLastTradeDate(c.getString(15));
                    currency.setLastTradeTime(c.getString(16));
                    currencies.add(currency);
                }
            }
        }
        return currencies;
    }
}
