/*
 * Drives the search, sort, custom currency and settings screens through real activities built by
 * Robolectric, then checks what they changed by opening a fresh MainActivity and reading its list
 * adapter rows, or by querying CurrencyConverterApp.db directly. The helper open builds and
 * resumes a screen, mainListCodes reads the main list's codes, and search types a query and then
 * pumps the main looper until the filter has answered. The tests rely on the app's starting data:
 * EUR first in the main order with USD third, NGN and EUR both found by search, and no custom
 * currency saved yet.
 */
package com.solderex.currencyconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.solderex.currencyconverter.model.CustomCurrency;
import com.solderex.currencyconverter.model.SearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The first version's add/remove, sort, custom currency and settings screens, opened as MainActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void setUp() {
        // The price assertions expect US separators, and one test switches to Locale.GERMANY, so
        // every test starts again from the US default.
        Locale.setDefault(Locale.US);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and adapters
        // are filled before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> mainListCodes() {
        // A new MainActivity is built on each call, so it reloads its rows from what earlier steps
        // stored instead of reusing a screen; each row is a HashMap whose "code" entry holds the
        // currency code.
        MainActivity main = open(MainActivity.class, null);
        ListAdapter adapter = ((ListView) main.findViewById(R.id.currencies_listView)).getAdapter();
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(((HashMap<?, ?>) adapter.getItem(i)).get("code").toString());
        }
        return codes;
    }

    /** Types a query into the search field and waits for the filter's answer. */
    private static List<String> search(SearchActivity search, String query) throws InterruptedException {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        // The adapter is fetched once before waiting, and the wait only lets its contents change.
        ListAdapter adapter = ((ListView) search.findViewById(R.id.searchListView)).getAdapter();
        List<String> codes = new ArrayList<>();
        // Filtering answers on another thread, so the loop sleeps 20 ms and drains the main looper
        // 50 times, about one second, for the results to reach the adapter.
        for (int wait = 0; wait < 50; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            codes.add(((SearchItem) adapter.getItem(i)).getCurrencyCode());
        }
        return codes;
    }

    @Test
    public void searchTicksAndUnticksCurrenciesOfTheMainList() throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        assertEquals(List.of("NGN"), search(search, "naira"));
        ListView list = search.findViewById(R.id.searchListView);
        // getView(0, null, list) builds a fresh row for the single match, and clicking its
        // checkbox toggles that currency: NGN is ticked here, EUR is unticked after the "euro"
        // search, and the main list then shows both changes.
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_checkBox).performClick();
        List<String> eur = search(search, "euro");
        assertEquals(List.of("EUR"), eur);
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_checkBox).performClick();

        List<String> codes = mainListCodes();
        assertTrue(codes.contains("NGN"));
        assertFalse(codes.contains("EUR"));
    }

    @Test
    public void searchFilterIgnoresCaseAndClears() throws Exception {
        SearchActivity search = open(SearchActivity.class, null);
        // The empty query lists every currency, and the count is kept to prove that clearing the
        // query after one that matched nothing brings the full list back.
        int all = search(search, "").size();
        assertEquals(List.of("JPY"), search(search, "JAPAN"));
        assertEquals(List.of("JPY"), search(search, "(jpy)"));
        assertEquals(List.of(), search(search, "no such money"));
        assertEquals(all, search(search, "").size());
    }

    @Test
    public void untickingTheBaseMovesTheMainScreenToDollars() throws Exception {
        // EUR is made the base before the main screen opens; after EUR is unticked in search,
        // resuming main rereads the base and the header falls back to USD.
        CurrencyConverterApp.setBaseCurrency("EUR");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = open(SearchActivity.class, null);
        search(search, "euro");
        ListView list = search.findViewById(R.id.searchListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.search_checkBox).performClick();

        main.callOnResume();
        assertEquals("USD", ((TextView) main.findViewById(R.id.base_currency_code_textView)).getText().toString());
    }

    @Test
    public void submitWritesTheDraggedOrder() {
        SortActivity sort = open(SortActivity.class, null);
        DynamicListView list = sort.findViewById(R.id.dynamicListView);
        // The DynamicListView's adapter is wrapped in decorators, and findArrayAdapter unwraps
        // them to reach the ArrayAdapter, whose swapItems reorders rows without a drag gesture.
        ArrayAdapter<?> adapter = findArrayAdapter(list.getAdapter());
        assertEquals("EUR", ((HashMap<?, ?>) adapter.getItem(0)).get("currency_code"));
        // Swapping positions 0 and 2 puts USD first and EUR third, and submit writes that order
        // out.
        adapter.swapItems(0, 2);
        sort.findViewById(R.id.sort_submit_btn_textView).performClick();

        assertEquals("USD", mainListCodes().get(0));
        assertEquals("EUR", mainListCodes().get(2));
        try (Cursor cursor = CurrencyConverterApp.db.rawQuery(
                "SELECT display_order FROM symbol WHERE currency_code = ?", new String[]{"USD"})) {
            cursor.moveToFirst();
            // display_order counts down from the top: USD, now row 0, is stored as count - 1, for
            // example 4 when there are five rows.
            assertEquals(adapter.getCount() - 1, cursor.getInt(0));
        }
    }

    @Test
    public void cancelKeepsTheOrder() {
        SortActivity sort = open(SortActivity.class, null);
        DynamicListView list = sort.findViewById(R.id.dynamicListView);
        findArrayAdapter(list.getAdapter()).swapItems(0, 2);
        // Cancel leaves the stored order alone, so EUR is still first even though the adapter was
        // swapped.
        sort.findViewById(R.id.sort_cancel_btn_textView).performClick();
        assertEquals("EUR", mainListCodes().get(0));
    }

    private static ArrayAdapter<?> findArrayAdapter(ListAdapter adapter) {
        // Walks down one decorator at a time; an adapter that is neither kind ends in a
        // ClassCastException.
        while (!(adapter instanceof ArrayAdapter)) {
            adapter = ((BaseAdapterDecorator) adapter).getDecoratedBaseAdapter();
        }
        return (ArrayAdapter<?>) adapter;
    }

    private static CustomCurrencyActivity openCustomCurrency(String action, String id) {
        // "action_custom_currency" chooses create or edit mode, and "id" names the currency to
        // edit; create passes null.
        Intent intent = new Intent().putExtra("action_custom_currency", action).putExtra("id", id);
        return open(CustomCurrencyActivity.class, intent);
    }

    private static void fill(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void customCurrencyPriceWithACommaIsStoredWithADot() {
        // Under the German locale the price is typed with a comma, and it must still be stored
        // with a dot, so "0,5" becomes "0.5".
        Locale.setDefault(Locale.GERMANY);
        CustomCurrencyActivity create = openCustomCurrency("create_custom_currency", null);
        fill(create, R.id.currency_editText, "Gold");
        fill(create, R.id.code_editText, "GLD");
        fill(create, R.id.price_editText, "0,5");
        create.findViewById(R.id.submit_button_textView).performClick();
        // The first saved custom currency is read back as id 1, which relies on the database
        // holding none before this test.
        CustomCurrency gold = new CustomCurrency(1);
        assertTrue(gold.load(CurrencyConverterApp.db));
        assertEquals("0.5", gold.getPrice());
    }

    @Test
    public void customCurrencyIsCreatedWithItsFlagAndConvertsAtItsPrice() throws Exception {
        CustomCurrencyActivity create = openCustomCurrency("create_custom_currency", null);
        fill(create, R.id.currency_editText, "Bitcoin");
        fill(create, R.id.country_editText, "Internet");
        fill(create, R.id.code_editText, "BTC");
        fill(create, R.id.price_editText, "0.00002");
        // Tapping the flag opens a dialog whose field filters flags asynchronously, hence the same
        // 50 × 20 ms wait before the single match, "japan", is clicked and stored as the flag.
        create.findViewById(R.id.choose_flag_imageView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText filter = dialog.findViewById(R.id.searchEditText);
        filter.setText("japan");
        for (int wait = 0; wait < 50; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ListView flags = dialog.findViewById(R.id.dialogListView);
        assertEquals(1, flags.getAdapter().getCount());
        flags.performItemClick(flags.getAdapter().getView(0, null, flags), 0, 0);
        create.findViewById(R.id.submit_button_textView).performClick();
        // isFinishing shows that submit closed the screen after saving.
        assertTrue(create.isFinishing());

        CustomCurrency btc = new CustomCurrency(1);
        assertTrue(btc.load(CurrencyConverterApp.db));
        assertEquals("japan", btc.getFlag());
        // A custom currency becomes the base through the form "<id>_customcurrency". The base row
        // is listed first, and prices count units per dollar, so with an amount of 1 the USD row
        // shows 1 / 0.00002 = 50,000.
        CurrencyConverterApp.setBaseCurrency("1_customcurrency");
        MainActivity main = open(MainActivity.class, null);
        // usd stays null if no USD row exists, and the later get would then throw a
        // NullPointerException.
        HashMap<?, ?> usd = null;
        ListAdapter rows = ((ListView) main.findViewById(R.id.currencies_listView)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ("USD".equals(((HashMap<?, ?>) rows.getItem(i)).get("code"))) {
                usd = (HashMap<?, ?>) rows.getItem(i);
            }
        }
        assertEquals("BTC", ((HashMap<?, ?>) rows.getItem(0)).get("code"));
        assertEquals("50,000.0000", usd.get("price"));

        // Edit mode fills the form with the saved fields; after the price is changed, btc.load
        // rereads the row so getPrice returns the new value.
        CustomCurrencyActivity edit = openCustomCurrency("edit_custom_currency", "1");
        assertEquals("Bitcoin", ((EditText) edit.findViewById(R.id.currency_editText)).getText().toString());
        fill(edit, R.id.price_editText, "0.00001");
        edit.findViewById(R.id.submit_button_textView).performClick();
        btc.load(CurrencyConverterApp.db);
        assertEquals("0.00001", btc.getPrice());
    }

    @Test
    public void customCurrencyWithoutAUsablePriceCostsOneDollar() {
        // An empty price, zero and a lone dot are all unusable. Each is saved under its own code,
        // "X" plus the price text, and all three rows are expected to hold the price "1".
        for (String price : new String[]{"", "0", "."}) {
            CustomCurrencyActivity create = openCustomCurrency("create_custom_currency", null);
            fill(create, R.id.code_editText, "X" + price);
            fill(create, R.id.price_editText, price);
            create.findViewById(R.id.submit_button_textView).performClick();
        }
        try (Cursor cursor = CurrencyConverterApp.dbHelper.getAllCustomCurrencies(CurrencyConverterApp.db)) {
            assertEquals(3, cursor.getCount());
            while (cursor.moveToNext()) {
                assertEquals("1", cursor.getString(cursor.getColumnIndex("price")));
            }
        }
    }

    @Test
    public void settingsChangeHowTheMainScreenShows() {
        PrefActivity settings = open(PrefActivity.class, null);
        // Drains posted work so the settings fragment is in place before it is looked up by id.
        ShadowLooper.idleMainLooper();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        ListPreference decimals = (ListPreference) fragment.findPreference(CurrencyConverterApp.NUMBER_OF_DECIMALS);
        // The decimals summary follows the value, "4" before and "2" after setValue, which also
        // writes the setting that getDecimals reads.
        assertEquals("4", decimals.getSummary());
        decimals.setValue("2");
        assertEquals("2", decimals.getSummary());
        assertEquals("2", CurrencyConverterApp.getDecimals());

        CheckBoxPreference flags = (CheckBoxPreference) fragment.findPreference(CurrencyConverterApp.SHOW_CURRENCIES_FLAGS);
        assertEquals(settings.getString(R.string.pref_summary_show_flags), flags.getSummary());
        // Unchecking flags swaps the summary to the do-not-show text.
        flags.setChecked(false);
        assertEquals(settings.getString(R.string.pref_summary_do_not_show_flags), flags.getSummary());

        // A MainActivity opened after these changes hides the header flag and shows the first row,
        // EUR at 0.953, rounded to two decimals as 0.95.
        MainActivity main = open(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.currency_flag_imageView).getVisibility());
        ListAdapter rows = ((ListView) main.findViewById(R.id.currencies_listView)).getAdapter();
        assertEquals("0.95", ((HashMap<?, ?>) rows.getItem(0)).get("price"));
    }
}
