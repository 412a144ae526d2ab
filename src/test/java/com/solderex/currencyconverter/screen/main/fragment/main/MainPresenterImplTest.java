/*
 * Drives the converter presenter against a recording view under Robolectric, checking the shown
 * list, base switches, amount parsing, reordering and removal. Each view callback stores what it
 * gets in a field, so a test calls the presenter and then reads base, amount, currencies or
 * opened. setUp calls init, updateBaseCurrency and updateCurrencies in that order, so every test
 * begins with a base, an amount and a filled list. The seeded list holds EUR, GBP, USD, CHF and
 * JPY. The instance fields make a new view and presenter for each test.
 */
package com.solderex.currencyconverter.screen.main.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.CustomCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.main.fragment.main.contract.MainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The later converter's rules, on the database the first version creates. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterImplTest {

    /** Records what the presenter shows. */
    private static class ListView implements MainView {
        Currency base;
        /**
         * Starts at -1, a value no assertion expects, so a check of 0 or 1 passes only once
         * setupViews has stored the presenter's amount.
         */
        double amount = -1;
        List<Currency> currencies = new ArrayList<>();
        Currency opened;

        public void setupViews(Currency baseCurrency, double amount) {
            base = baseCurrency;
            this.amount = amount;
        }

        public void showBaseCurrency(Currency baseCurrency) {
            base = baseCurrency;
        }

        /**
         * Keeps the list reference it is given rather than a copy, so a test that edits
         * getCurrencies() edits that same list object.
         */
        public void showCurrencies(List<Currency> list, Currency baseCurrency) {
            currencies = list;
        }

        public void onBaseCurrencyChanged(Currency baseCurrency) {
            base = baseCurrency;
        }

        public void showCurrencyMenu(int position, Currency currency, Currency baseCurrency) {
        }

        public void openChart(Currency currency, Currency baseCurrency) {
            opened = currency;
        }

        public void openCheatSheet(Currency currency, Currency baseCurrency) {
            opened = currency;
        }

        public void openCustomCurrency(CustomCurrency currency) {
            opened = currency;
        }

        public void refreshItem(int position) {
        }

        public void refreshList() {
        }

        public void setEditMode(boolean isEditMode) {
        }

        public List<Currency> getCurrencies() {
            return currencies;
        }

        /**
         * Codes in display order; order assertions and row lookups both go through this.
         */
        List<String> codes() {
            List<String> codes = new ArrayList<>();
            for (Currency currency : currencies) {
                codes.add(currency.getCode());
            }
            return codes;
        }

        Currency row(String code) {
            // A code that is not shown gives indexOf -1, and get(-1) throws, so a missing row
            // fails at the lookup itself.
            return currencies.get(codes().indexOf(code));
        }
    }

    private final ListView view = new ListView();
    private final MainPresenterImpl presenter = new MainPresenterImpl(view);

    @Before
    public void setUp() {
        presenter.init();
        presenter.updateBaseCurrency();
        presenter.updateCurrencies();
    }

    @Test
    public void listIsTheSharedOneConvertedFromTheBase() {
        assertEquals("USD", view.base.getCode());
        assertEquals(1, view.amount, 0);
        // Only the first three rows are pinned here; the list holds more.
        assertEquals(List.of("EUR", "GBP", "USD"), view.codes().subList(0, 3));
        // With USD as base, a row's cross price is its own price per dollar, here 0.953 euros.
        assertEquals(0.953, view.row("EUR").getCrossLastTradePrice(), 1e-9);

        presenter.addCurrency(view.row("EUR"));
        assertEquals("EUR", CurrencyConverterApp.getBaseCurrency());
        // Rebasing divides by the new base's price: one dollar in euros is 1 ÷ 0.953, about
        // 1.0493.
        assertEquals(1 / 0.953, view.row("USD").getCrossLastTradePrice(), 1e-9);
        // Change against the previous close, both sides rebased.
        Currency jpy = view.row("JPY");
        assertEquals(jpy.getCrossLastTradePrice() - jpy.getCrossPreviousClose(), jpy.getCrossChange(), 1e-9);
        assertTrue(jpy.getCrossPreviousClose() > 0);
    }

    @Test
    public void customBaseConvertsAtItsPriceWithoutChange() {
        // Fully qualified because this saved model class is a different CustomCurrency from the
        // one imported for the view.
        com.solderex.currencyconverter.model.CustomCurrency gold = new com.solderex.currencyconverter.model.CustomCurrency();
        gold.setCode("GLD");
        gold.setPrice("0.5");
        // save returns the new row's id, which becomes part of the base key checked below.
        long id = gold.save(CurrencyConverterApp.db);
        presenter.updateCurrencies();
        // A newly saved custom currency is listed first.
        assertEquals("GLD", view.codes().get(0));

        presenter.addCurrency(view.row("GLD"));
        // The base is stored as the id followed by "_customcurrency", e.g. "7_customcurrency" for
        // id 7, not as the code GLD.
        assertEquals(id + "_customcurrency", CurrencyConverterApp.getBaseCurrency());
        // Gold is priced at 0.5 per dollar, so with gold as base one dollar is 1 ÷ 0.5 = 2 gold.
        assertEquals(2, view.row("USD").getCrossLastTradePrice(), 1e-9);
        // Against a custom base there is no change, so the yen's change is exactly 0.
        assertEquals(0, view.row("JPY").getCrossChange(), 0);

        // Removing the base currency makes the dollar the base again.
        presenter.onRemoveEvent(view.row("GLD"));
        assertEquals("USD", view.base.getCode());
        assertTrue(!view.codes().contains("GLD"));
    }

    @Test
    public void zeroOrEmptyAmountIsZero() {
        // A bare zero, an empty string and a lone dot all read as an amount of 0.
        for (String amount : new String[]{"0", "", "."}) {
            AppPreferences.getInstance().setAmountText(amount);
            // init is called again on each pass so it re-reads the amount text just stored.
            presenter.init();
            assertEquals(0, view.amount, 0);
        }
    }

    @Test
    public void movingTheFirstRowToTheEndIsStored() {
        List<Currency> rows = view.getCurrencies();
        // The row is moved in the view's own list first, as a drag would, and only then reported;
        // updateCurrencies reloads afterwards, so the final order proves the move was stored: EUR,
        // GBP, USD, CHF, JPY becomes GBP, USD, CHF, JPY, EUR.
        rows.add(rows.remove(0));
        presenter.moveCurrency(0, rows.size() - 1);

        presenter.updateCurrencies();
        assertEquals(List.of("GBP", "USD", "CHF", "JPY", "EUR"), view.codes());
    }

    @Test
    public void pickedCurrencyJoinsTheListAsBaseAndRemovalDropsIt() {
        // The naira comes from the full database and is not in the shown list before addCurrency.
        Currency naira = AppPreferences.getDatabase().getByKey("NGN");
        presenter.addCurrency(naira);
        assertEquals("NGN", view.base.getCode());
        assertTrue(view.codes().contains("NGN"));

        // Removing a row that is not the base drops only that row.
        presenter.onRemoveEvent(view.row("JPY"));
        assertTrue(!view.codes().contains("JPY"));
        // The chart event reaches openChart, which records the currency as opened.
        presenter.onChartEvent(view.row("EUR"));
        assertEquals("EUR", view.opened.getCode());
    }
}
