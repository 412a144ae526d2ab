/*
 * Opens CheatSheetActivity with the target and base currencies passed as id and type extras, and
 * reads prices from CheatSheetAdapter rows. Row 0 holds amount 1, row 3 holds 10 and row 6 holds
 * 100. A price is the amount times the target's USD price divided by the base's. The first test
 * switches the pair, picks a new target through the search fragment and applies a markup from the
 * options menu. The second test puts a saved custom currency on either side.
 */
package com.solderex.currencyconverter.screen.cheat_sheet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.screen.search.SearchAndPickersTest;
import com.solderex.currencyconverter.model.CheatSheetItem;
import com.solderex.currencyconverter.model.CustomCurrency;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheetlist.CheatSheetAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/** The later version's cheat sheet: amounts of a base currency against a target. */
@RunWith(RobolectricTestRunner.class)
public class CheatSheetScreenTest {

    private static CheatSheetActivity open(Currency currency, Currency base) {
        // Fixes the default locale before the screen formats its amounts.
        Locale.setDefault(Locale.US);
        Intent intent = new Intent().putExtra("EXTRA_CURRENCY_ID", currency.getId())
                .putExtra("EXTRA_CURRENCY_TYPE", currency.getType())
                .putExtra("EXTRA_BASE_CURRENCY_ID", base.getId())
                .putExtra("EXTRA_BASE_CURRENCY_TYPE", base.getType());
        return Robolectric.buildActivity(CheatSheetActivity.class, intent).setup().get();
    }

    private static Currency market(String code) {
        // Market currencies are fetched from the shared database by their code.
        return AppPreferences.getDatabase().getByKey(code);
    }

    private static CheatSheetAdapter table(CheatSheetActivity screen) {
        return (CheatSheetAdapter) ((RecyclerView) screen.findViewById(R.id.cheat_sheet_recycler_view)).getAdapter();
    }

    private static String text(CheatSheetActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tableFollowsPairSwitchPicksAndMarkup() {
        CheatSheetActivity screen = open(market("JPY"), market("EUR"));
        assertEquals("EUR", text(screen, R.id.fragment_cheat_sheet_currency_base_text));
        // Row 3 is the amount 10.
        CheatSheetItem ten = table(screen).getItem(3);
        assertEquals(10, ten.getAmount(), 0);
        // Ten euros at EUR 0.953 and JPY 153.6 per dollar: 10 × 153.6 / 0.953 ≈ 1611.75 yen.
        assertEquals(10 * 153.6 / 0.953, ten.getPrice(), 1e-6);

        // This button swaps base and target, so the ratio inverts to 10 × 0.953 / 153.6.
        screen.findViewById(R.id.serving_size_interbank_rate_button).performClick();
        assertEquals("JPY", text(screen, R.id.fragment_cheat_sheet_currency_base_text));
        assertEquals(10 * 0.953 / 153.6, table(screen).getItem(3).getPrice(), 1e-9);

        screen.findViewById(R.id.fragment_cheat_sheet_currency_target_container).performClick();
        // The target row opens the search fragment, where "pound" is typed and GBP picked; the
        // base stays JPY.
        SearchAndPickersTest.pick(screen, "FRAGMENT_TAG_SEARCH_CURRENCY", "pound", "GBP");
        assertEquals("GBP", text(screen, R.id.fragment_cheat_sheet_currency_target_text));
        assertEquals(10 * 0.79 / 153.6, table(screen).getItem(3).getPrice(), 1e-9);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_interbank));
        // The looper is idled so the markup dialog is shown before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog markups = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 3 is the +3% markup, which multiplies each price by 1.03 and is shown in
        // the button's label.
        markups.getListView().performItemClick(null, 3, 3);
        assertEquals(screen.getString(R.string.interbank_rate) + " +3%", text(screen, R.id.serving_size_interbank_rate_text));
        assertEquals(10 * 0.79 / 153.6 * 1.03, table(screen).getItem(3).getPrice(), 1e-9);
    }

    @Test
    public void customCurrencyOnEitherSide() {
        CustomCurrency gold = new CustomCurrency();
        gold.setCode("GLD");
        gold.setPrice("0.5");
        gold.setFlag("japan");
        // save returns the new row id, and the shared database keys a custom currency as that id
        // followed by "_customcurrency".
        long id = gold.save(CurrencyConverterApp.db);
        Currency custom = AppPreferences.getDatabase().getByKey(id + "_customcurrency");

        CheatSheetActivity screen = open(custom, market("USD"));
        // As target against USD (price 1), row 0 gives 1 × 0.5 / 1 = 0.5.
        assertEquals(0.5, table(screen).getItem(0).getPrice(), 1e-9);
        screen = open(market("EUR"), custom);
        // As base, row 6 gives 100 × 0.953 / 0.5 = 190.6.
        assertEquals(100 * 0.953 / 0.5, table(screen).getItem(6).getPrice(), 1e-9);
    }
}
