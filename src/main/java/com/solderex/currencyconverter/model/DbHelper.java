/*
 * Creates and versions the SQLite database, seeds it, and builds the cursors the app reads rates
 * and currencies from. onCreate and onUpgrade run the same steps in order: create the symbol, rate
 * and customcurrency tables, run each line of the symbol.sql asset, let RateLoader fill the rates,
 * set tracked flags, then set the display order of three currencies. onUpgrade first drops the
 * tables, so custom currencies stored earlier are gone after a version change. Each query method
 * takes accessMutex, the lock CustomCurrency also holds, and returns an open cursor the caller
 * must close.
 */
package com.solderex.currencyconverter.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.data.RateLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helper class which contains <i>currencyconverter</i> database-related info.
 */
public class DbHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 4;
    public static final String DB_NAME = "currencyconverterdb";
    public static final String COL_CURRENCY_FULL_NAME = "currency_full_name";

    /**
     * The lock is released as soon as a query method returns, so reading the returned cursor
     * happens outside it.
     */
    public static final Object accessMutex = new Object();
    private final String listSQLSymbolJoinRate;
    /**
     * Formatted with three column names it yields e.g. "country || ' ' || currency || ' (' || code
     * || ')' AS currency_full_name", so a row Japan, Yen, JPY reads "Japan Yen (JPY)".
     */
    private final String currencyFullNameFormat = "%s" + " || ' ' || " + "%s" + " || ' (' || " + "%s" + " || ')' "
            + "AS "
            + COL_CURRENCY_FULL_NAME;

    public static final String TAG = "DbHelper";
    /**
     * Passed as the bind arguments for "IN (?,?,?,?,?)", so its five entries must match the five
     * placeholders.
     */
    private final static String[] MOST_TRADED = { "EUR", "GBP", "CHF", "USD", "JPY" };

    private Context mContext;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Shared SELECT joining symbol to rate on the currency code; as an inner join it leaves
        // out symbols with no rate row. Callers append their own WHERE and ORDER BY.
        this.listSQLSymbolJoinRate = Util.concat("SELECT ", "s._id, ",
                String.format(currencyFullNameFormat, "s.country", "s.currency", "s.currency_code") + ", ",
                "s.currency_code, ", "s.flag, ", "s.country, ", "s.currency, ", "s.char_symbol, ", "s.tracked, ",
                "q.pair_s, ", "q.price_l1, ", "q.close_p, ", "q.date_d1, ", "q.time_t1",
                " FROM symbol AS s", " JOIN rate AS q", " ON s.currency_code = q.pair_s");

        // Kept for reading assets and building the RateLoader when the tables are created or
        // upgraded.
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //create tables
        db.execSQL(Symbol.getSql());
        db.execSQL(Rate.getSql());
        db.execSQL(CustomCurrency.getSql());

        //populate tables
        populateTable(db, "symbol", "symbol.sql");
        // Runs after the symbol table is filled, on the same database handle.
        RateLoader rl = new RateLoader(mContext, db);
        rl.populate();

        //set tracked to 0 for the symbols that are in the rates table
        db.execSQL(Util.concat("UPDATE ", "symbol", " SET ", "tracked", "=0 WHERE ",
                "currency_code", " IN (SELECT ", "pair_s", " FROM ", "rate",
                ")"));

        //set tracked to 1 for the most popular symbols ("EUR", "GBP", "CHF", "USD", "JPY")
        ContentValues values = new ContentValues();
        values.put("tracked", 1);
        // Runs after tracked is reset to 0 for every code found in rate, so these five codes end
        // up tracked either way.
        db.update("symbol", values, "currency_code" + " IN (?,?,?,?,?)", MOST_TRADED);

        //set display_order for the main currencies (USD, EUR, GBP)
        setMainCurrenciesOrder(db);

        CurrencyConverterApp.setLastUpdate(1433744910548L);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //drop and recreate tables
        db.execSQL("DROP TABLE IF EXISTS " + "symbol");
        db.execSQL("DROP TABLE IF EXISTS " + "rate");
        db.execSQL("DROP TABLE IF EXISTS " + CustomCurrency.TABLE_NAME);
        // quote is dropped here but not recreated below.
        db.execSQL("DROP TABLE IF EXISTS " + "quote");

        db.execSQL(Symbol.getSql());
        db.execSQL(Rate.getSql());
        db.execSQL(CustomCurrency.getSql());

        //populate tables
        populateTable(db, "symbol", "symbol.sql");
        RateLoader rl = new RateLoader(mContext, db);
        rl.populate();

        //set tracked to 0 for the symbols that are in the rates table
        db.execSQL(Util.concat("UPDATE ", "symbol", " SET ", "tracked", "=0 WHERE ",
                "currency_code", " IN (SELECT ", "pair_s", " FROM ", "rate",
                ")"));

        //set tracked to 1 for the most popular symbols ("EUR", "GBP", "CHF", "USD", "JPY")
        ContentValues values = new ContentValues();
        values.put("tracked", 1);
        db.update("symbol", values, "currency_code" + " IN (?,?,?,?,?)", MOST_TRADED);

        //set display_order for the main currencies (USD, EUR, GBP)
        setMainCurrenciesOrder(db);

        CurrencyConverterApp.setLastUpdate(1433744910548L);
    }

    /**
     * Queries sort display_order descending, so tracked rows list EUR (3) first, then GBP (2),
     * then USD (1), then the rest.
     */
    private void setMainCurrenciesOrder(SQLiteDatabase db) {
        Symbol.updateOrder(db, "EUR", 3);
        Symbol.updateOrder(db, "GBP", 2);
        Symbol.updateOrder(db, "USD", 1);
    }

    /**
     * Every line of the asset must be one complete SQL statement. All lines run in a single
     * transaction, so a missing asset or a bad line rolls back the whole table, logs the error and
     * returns false.
     */
    private boolean populateTable(SQLiteDatabase db, String table, String src) {
        BufferedReader reader = null;
        boolean result = true;
        db.beginTransaction();
        try {
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(src)));
            String lineTmp;
            while ((lineTmp = reader.readLine()) != null) {
                db.execSQL(lineTmp);
            }
            // Without this mark, endTransaction in finally rolls every statement back.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage(), e);
        } finally {
            db.endTransaction();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    public Cursor getAllTrackedRates(SQLiteDatabase db) {
        synchronized (accessMutex) {
            final String where = "s.tracked" + " = ?";
            final String orderBy = " ORDER BY " + "s.display_order" + " DESC";
            String sql = Util.concat(listSQLSymbolJoinRate, " WHERE " + where, orderBy);
            // Binds "1" to tracked, so only tracked currencies with a rate row are returned.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(1)});
            return cursor;
        }
    }

    /**
     * Every symbol that has a rate row, sorted by country name.
     */
    public Cursor getAllRates(SQLiteDatabase db) {
        synchronized (accessMutex) {
            final String orderBy = " ORDER BY " + "s.country" + " ASC";
            String sql = Util.concat(listSQLSymbolJoinRate, orderBy);
            Cursor cursor = db.rawQuery(sql, null);
            return cursor;
        }
    }

    public Cursor getAllSymbolCodes(SQLiteDatabase db) {
        synchronized (accessMutex) {
            String sql = Util.concat("SELECT", " " + "currency_code", " FROM ", "symbol",
                    " ORDER BY " + "_id", " ASC");
            Cursor cursor = db.rawQuery(sql, null);
            return cursor;
        }
    }

    /**
     * All columns plus special_id and currency_full_name, newest custom currency first.
     */
    public Cursor getAllCustomCurrencies(SQLiteDatabase db) {
        synchronized (accessMutex) {
            final String orderBy = " ORDER BY " + CustomCurrency.COL_ID + " DESC";
            String sql = Util.concat("SELECT ", "*, ", CustomCurrency.SPECIAL_COL_ID_SQL_FORMAT, ", ",
                    String.format(currencyFullNameFormat,
                            CustomCurrency.COL_COUNTRY,
                            CustomCurrency.COL_CURRENCY,
                            CustomCurrency.COL_CODE), " FROM ", CustomCurrency.TABLE_NAME, orderBy);
            Cursor cursor = db.rawQuery(sql, null);
            return cursor;
        }
    }

    /**
     * Writes one "s.currency_code = ?" per code, joined by OR: three codes give "= ? OR = ? OR =
     * ?". One placeholder is always written, so args must hold at least one code.
     */
    public Cursor getAllWidgetTrackedCurrencies(SQLiteDatabase db, String[] args) {
        synchronized (accessMutex) {
            final String where = "s.currency_code" + " = ?";
            final String orderBy = " ORDER BY " + "s.display_order" + " DESC";
            StringBuilder sb = new StringBuilder(where);
            for (int i = 0; i < args.length - 1; i++) {
                sb.append(" OR " + where);
            }
            String sql = Util.concat(listSQLSymbolJoinRate, " WHERE " + sb.toString(), orderBy);
            Cursor cursor = db.rawQuery(sql, args);
            return cursor;
        }
    }

    /**
     * Plain symbol table, no join, so tracked symbols without a rate row are included.
     */
    public Cursor getAllTrackedSymbols(SQLiteDatabase db) {
        synchronized (accessMutex) {
            String sql = Util.concat("SELECT", " " + "currency_code" + ",", " " + "display_order", " FROM ",
                    "symbol", " WHERE " + "tracked", " = 1");
            Cursor cursor = db.rawQuery(sql, null);
            return cursor;
        }
    }

    /**
     * Reads display_order as text and closes the cursor itself, so the caller must not use it
     * afterwards; an empty cursor gives an empty list.
     */
    private ArrayList<HashMap<String, String>> getTrackedSymbolsList(Cursor cursor) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("currency_code",
                        cursor.getString(cursor.getColumnIndex("currency_code")));
                map.put("display_order",
                        cursor.getString(cursor.getColumnIndex("display_order")));
                list.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Writes each saved display_order back by currency_code in one transaction. An exception skips
     * setTransactionSuccessful, so endTransaction in finally discards every update already made.
     */
    private void updateSymbolsWithOldData(SQLiteDatabase db, ArrayList<HashMap<String, String>> list) {
        synchronized (accessMutex) {
            db.beginTransaction();
            try {
                for (HashMap<String, String> map : list) {
                    ContentValues cv = new ContentValues();
                    cv.put("display_order", map.get("display_order"));
                    db.update("symbol", cv, "currency_code" + " = ?",
                            new String[]{String.valueOf(map.get("currency_code"))});
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                return;
            } finally {
                db.endTransaction();
            }
        }
    }
}
