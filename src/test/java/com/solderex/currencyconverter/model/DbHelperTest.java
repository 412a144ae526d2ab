/*
 * Checks the database that application start builds from the bundled data, through the shared
 * CurrencyConverterApp.db and dbHelper. It covers symbol and rate counts, the joined list of all
 * rates, price lookups, the five currencies tracked at first start, the pending first update and
 * the BYR to BYN rename done by Fix. Each test only reads the state that start left, except the
 * last one, which sets the base currency and reruns the fix.
 */
package com.solderex.currencyconverter.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.common.Fix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The application's start: the database it creates from the bundled data, and the BYR fix. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /**
     * The database is opened by the application when it starts, so every test sees the data that
     * start left.
     */
    private final SQLiteDatabase db = CurrencyConverterApp.db;

    @Test
    public void startLoadsEveryCurrencyWithItsRate() {
        // There are more than 150 symbols, and the rate table must hold exactly one row per
        // symbol.
        long symbols = DatabaseUtils.queryNumEntries(db, "symbol");
        assertTrue(symbols > 150);
        assertEquals(symbols, DatabaseUtils.queryNumEntries(db, "rate"));
        // Every symbol joins its rate row, so the full list holds them all.
        try (Cursor all = CurrencyConverterApp.dbHelper.getAllRates(db)) {
            assertEquals(symbols, all.getCount());
        }
        // A Rate is looked up by setting its pair and calling find, which reports whether the row
        // exists and loads its price as a string.
        Rate eur = new Rate();
        eur.setPair("EUR");
        assertTrue(eur.find(db));
        assertEquals("0.953", eur.getPrice());
        Rate usd = new Rate();
        usd.setPair("USD");
        assertTrue(usd.find(db));
        // USD carries the price "1", so other prices count per one US dollar; EUR is 0.953.
        assertEquals("1", usd.getPrice());
    }

    @Test
    public void firstStartTracksTheMostTradedInDisplayOrder() {
        // Each tracked row is read through its currency_code column, in cursor order.
        List<String> tracked = new ArrayList<>();
        try (Cursor cursor = CurrencyConverterApp.dbHelper.getAllTrackedRates(db)) {
            while (cursor.moveToNext()) {
                tracked.add(cursor.getString(cursor.getColumnIndex("currency_code")));
            }
        }
        // Exactly five currencies are tracked: the first three in a fixed order, with CHF and JPY
        // only checked for presence.
        assertEquals(5, tracked.size());
        assertEquals(List.of("EUR", "GBP", "USD"), tracked.subList(0, 3));
        assertTrue(tracked.containsAll(List.of("CHF", "JPY")));
        // The first start asks for a refresh at once.
        assertEquals(CurrencyConverterApp.LAST_UPDATE_DEFAULT, CurrencyConverterApp.getLastUpdate());
        // Because the last update still holds its default, an update is due at the current time.
        assertTrue(CurrencyConverterApp.isReadyForUpdate(System.currentTimeMillis()));
    }

    @Test
    public void byrFixRenamesTheCurrencyOnceAndMovesTheBase() {
        // The fix has already run during start.
        assertTrue(Fix.isByrFixed());
        Symbol byn = new Symbol();
        byn.setCurrencyCode("BYN");
        assertTrue(byn.find(db));
        assertEquals("Belarus", byn.getCountry());
        Rate bynRate = new Rate();
        bynRate.setPair("BYN");
        assertTrue(bynRate.find(db));
        Symbol byr = new Symbol();
        byr.setCurrencyCode("BYR");
        // After the rename, no symbol row is left under the old code BYR.
        assertFalse(byr.find(db));

        // The base currency is set back to the old code and the fix is run again: it must move the
        // base to BYN and leave the BYN row in place.
        CurrencyConverterApp.setBaseCurrency("BYR");
        Fix.fixByr(RuntimeEnvironment.getApplication(), db);
        assertEquals("BYN", CurrencyConverterApp.getBaseCurrency());
        assertTrue(byn.find(db));
    }
}
