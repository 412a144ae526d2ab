/*
 * Drives CustomCurrencyActivity, which creates a currency when currency_id is -1 and edits the
 * stored row when it holds an id. fill writes the four text fields and presses the save button, so
 * each call is one save attempt. The first test picks a flag through SearchFlagDialogFragment,
 * saves, and checks the toast, the finish, the DAO row, the shared currency list and
 * MainActivity's list rows, then reopens the row and edits its value. The second test shows that
 * refused input stores nothing and keeps the screen open.
 */
package com.solderex.currencyconverter.screen.custom_currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.MainActivity;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.CustomCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** The later version's custom currency screen, on the table both versions share. */
@RunWith(RobolectricTestRunner.class)
public class CustomCurrencyScreenTest {

    private static CustomCurrencyActivity open(long id) {
        return Robolectric.buildActivity(CustomCurrencyActivity.class,
                new Intent().putExtra("currency_id", id)).setup().get();
    }

    private static void fill(CustomCurrencyActivity screen, String name, String code, String symbol, String value) {
        ((EditText) screen.findViewById(R.id.fragment_custom_currency_name_field)).setText(name);
        ((EditText) screen.findViewById(R.id.fragment_custom_currency_code_field)).setText(code);
        ((EditText) screen.findViewById(R.id.fragment_custom_currency_symbol_field)).setText(symbol);
        ((EditText) screen.findViewById(R.id.fragment_custom_currency_value_field)).setText(value);
        screen.findViewById(R.id.fragment_custom_currency_save_fab).performClick();
    }

    @Test
    public void createdCurrencyShowsInBothListsAndEditsChangeIt() {
        CustomCurrencyActivity create = open(-1);
        // The flag row opens the flag search dialog, and idling the looper lets the fragment
        // attach before it is looked up by tag.
        create.findViewById(R.id.fragment_custom_currency_flag_container).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment flags = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("SearchFlagDialogFragment");
        ((SearchView) ((Toolbar) flags.getDialog().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search)
                .getActionView()).setQuery("japan", false);
        // The list is measured and laid out so holders exist; clicking the first match after the
        // "japan" query sets that flag.
        RecyclerView list = flags.getDialog().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        fill(create, "Token", "TOK", "T", "4");
        // A valid save shows changes_saved and finishes the screen.
        assertEquals(create.getString(R.string.changes_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());

        // Exactly one row is stored, with the chosen flag.
        List<CustomCurrency> stored = AppPreferences.getDatabase().customCurrencyDao().getCurrencies();
        assertEquals(1, stored.size());
        CustomCurrency token = stored.get(0);
        assertEquals("japan", token.getFlag());
        // The shared currency list also lists the new code first.
        assertEquals("TOK", AppPreferences.getDatabase().getCurrencies().get(0).getCode());

        // MainActivity's list rows are HashMaps with "code" and "price" keys, and the price is
        // shown with four decimals, so 4 becomes "4.0000".
        ListAdapter first = ((ListView) Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.currencies_listView)).getAdapter();
        HashMap<?, ?> row = (HashMap<?, ?>) first.getItem(0);
        assertEquals("TOK", row.get("code"));
        assertEquals("4.0000", row.get("price"));

        // Opening by the stored id fills the form with the saved values.
        CustomCurrencyActivity edit = open(token.getId());
        assertEquals("Token", ((EditText) edit.findViewById(R.id.fragment_custom_currency_name_field)).getText().toString());
        assertEquals("TOK", ((EditText) edit.findViewById(R.id.fragment_custom_currency_code_field)).getText().toString());
        fill(edit, "Token", "TOK", "T", "8");
        // Saving 8 updates the same row, whose last trade price is stored as the string "8".
        assertEquals("8", AppPreferences.getDatabase().customCurrencyDao().getById(token.getId()).getLastTradePrice());
    }

    @Test
    public void emptyFieldsOrAValueNotAboveZeroAreRefused() {
        CustomCurrencyActivity create = open(-1);
        // An empty name is refused with the fill_all_fields toast.
        fill(create, "", "TOK", "T", "4");
        assertEquals(create.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        // A zero value and a value of only a decimal point are refused too, so nothing is stored
        // and the screen stays open.
        fill(create, "Token", "TOK", "T", "0");
        fill(create, "Token", "TOK", "T", ".");
        assertEquals(0, AppPreferences.getDatabase().customCurrencyDao().getCurrencies().size());
        assertTrue(!create.isFinishing());
    }
}
