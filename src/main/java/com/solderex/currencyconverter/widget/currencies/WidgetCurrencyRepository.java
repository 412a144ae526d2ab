/*
 * Keeps which currency codes each currencies widget shows, as rows of widget id, code and sort
 * value in the app's SQLite database. The constructor creates the table if it is missing, so the
 * other methods work on a database that has never had one. Every read and write holds
 * DbHelper.accessMutex, the lock the rest of the database code shares.
 */
package com.solderex.currencyconverter.widget.currencies;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.model.DbHelper;
import com.solderex.currencyconverter.model.currency.MarketCurrency;

import java.util.ArrayList;
import java.util.List;

/**
 * The currencies of each currencies widget, in the shared database (table widgetcurrency, made
 * when first needed): a widget shows its currencies highest sort first.
 */
public class WidgetCurrencyRepository {

    private final SQLiteDatabase db;

    public WidgetCurrencyRepository(SQLiteDatabase db) {
        this.db = db;
        // The table has no key or uniqueness rule: adding the same code twice for a widget stores
        // two rows, and the list then returns it twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS widgetcurrency (widget_id INTEGER, currency_code TEXT, sort INTEGER)");
    }

    public void addWidgetCurrency(MarketCurrency currency, int widgetId) {
        ContentValues values = new ContentValues();
        values.put("widget_id", widgetId);
        values.put("currency_code", currency.getCode());
        // The currency's sort value is copied at insertion time; a later change of that value does
        // not reorder stored rows.
        values.put("sort", currency.getSort());
        synchronized (DbHelper.accessMutex) {
            db.insert("widgetcurrency", null, values);
        }
    }

    /** The codes of the widget's currencies, in their order. */
    public List<String> getWidgetCurrencies(int widgetId) {
        List<String> codes = new ArrayList<>();
        synchronized (DbHelper.accessMutex) {
            // try-with-resources closes the cursor even if reading throws.
            try (Cursor c = db.query("widgetcurrency", new String[]{"currency_code"}, "widget_id = ?",
                    new String[]{String.valueOf(widgetId)}, null, null, "sort DESC")) {
                while (c.moveToNext()) {
                    codes.add(c.getString(0));
                }
            }
        }
        return codes;
    }

    public void deleteWidget(int widgetId) {
        synchronized (DbHelper.accessMutex) {
            // Removes every row of the id; an id with no rows changes nothing.
            db.delete("widgetcurrency", "widget_id = ?", new String[]{String.valueOf(widgetId)});
        }
    }
}
