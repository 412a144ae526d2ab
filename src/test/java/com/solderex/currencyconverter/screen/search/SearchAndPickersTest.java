/*
 * Exercises the search screen and the currency pick dialogs through their real views under
 * Robolectric. Tests either call the activity's query callback or type into a dialog's SearchView.
 * They then lay the RecyclerView out by hand and click a bound row. Results are read back from the
 * adapters' item lists through codes, or from the database's currency list through tracked. The
 * pick helper is public and static, and the widget setup tests reuse it under their own dialog
 * tags.
 */
package com.solderex.currencyconverter.screen.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.dialog.base_currency.BaseCurrencyDialogFragment;
import com.solderex.currencyconverter.dialog.search_currency.SearchCurrencyDialogFragment;
import com.solderex.currencyconverter.dialog.search_currency.adapter.SimpleSearchRecyclerAdapter;
import com.solderex.currencyconverter.events.CurrencySelectedEvent;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.main.MainFragmentTest;
import com.solderex.currencyconverter.screen.main.fragment.main.MainFragment;
import com.solderex.currencyconverter.screen.search.fragment.search.SearchFragment;
import com.solderex.currencyconverter.screen.search.fragment.search.adapter.SearchRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The later version's search screen and its currency pick dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndPickersTest {

    /**
     * Accepts either adapter kind: anything that is not a SearchRecyclerAdapter is cast to
     * SimpleSearchRecyclerAdapter, so a third adapter type would throw ClassCastException.
     */
    private static List<String> codes(RecyclerView.Adapter<?> adapter) {
        List<String> codes = new ArrayList<>();
        List<? extends Currency> items = adapter instanceof SearchRecyclerAdapter
                ? ((SearchRecyclerAdapter) adapter).getItems() : ((SimpleSearchRecyclerAdapter) adapter).getItems();
        for (Currency item : items) {
            codes.add(item.getCode());
        }
        return codes;
    }

    /**
     * Codes of the database's currency list, which these tests treat as the tracked set.
     */
    private static List<String> tracked() {
        List<String> codes = new ArrayList<>();
        for (Currency currency : AppPreferences.getDatabase().getCurrencies()) {
            codes.add(currency.getCode());
        }
        return codes;
    }

    @Test
    public void searchFindsAndTicksCurrencies() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchFragment fragment = (SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The query goes straight to the activity's SearchView callback instead of being typed.
        search.onQueryTextChange("naira");
        assertEquals(List.of("NGN"), codes(list.getAdapter()));
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Ticking the row's checkbox writes the tracked state at once; no save step follows.
        row.findViewById(R.id.trackedCheckBox).performClick();
        assertTrue(tracked().contains("NGN"));

        search.onQueryTextChange("united kingdom");
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2001);
        // This taps the whole row, not its checkbox, and the assertion expects GBP out of the
        // tracked list afterwards.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(tracked().contains("GBP"));
    }

    @Test
    public void filtersIgnoreCaseAndClear() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = ((SearchFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_search)).getView().findViewById(R.id.recyclerView);
        // Unfiltered count, kept to prove that an empty query brings every row back.
        int all = list.getAdapter().getItemCount();
        search.onQueryTextChange("EUR");
        assertEquals(List.of("EUR"), codes(list.getAdapter()));
        // A query with no match leaves an empty list, not the full one.
        search.onQueryTextChange("zzz");
        assertEquals(0, list.getAdapter().getItemCount());
        search.onQueryTextChange("");
        assertEquals(all, list.getAdapter().getItemCount());

        // Built over a new ArrayList holding the database's currencies, five of them as the last
        // assertion shows.
        SimpleSearchRecyclerAdapter picks = new SimpleSearchRecyclerAdapter(search,
                new ArrayList<>(AppPreferences.getDatabase().getCurrencies()), R.layout.list_item_search_currency, false);
        // Upper-case "YEN" matches the yen, and "ranc" matches inside the franc's name, so
        // matching ignores case and need not start at the beginning.
        picks.filterCurrencies("YEN");
        assertEquals(List.of("JPY"), codes(picks));
        // resetFilter comes between the searches and before the final count, which brings back all
        // five.
        picks.resetFilter();
        picks.filterCurrencies("ranc");
        assertEquals(List.of("CHF"), codes(picks));
        picks.resetFilter();
        assertEquals(5, picks.getItemCount());
    }

    /** Receives the picks of a currency dialog, as the cheat sheet and the widget setup do. */
    public static class Subscriber {
        /**
         * Last event received; null until the bus delivers one.
         */
        CurrencySelectedEvent event;

        /**
         * With no thread mode given, EventBus calls this on the posting thread as post runs, so
         * the field is set when the click returns.
         */
        @Subscribe
        public void onEvent(CurrencySelectedEvent event) {
            this.event = event;
        }
    }

    /**
     * In the currency pick dialog (SearchCurrencyDialogFragment) that the screen shows under the tag,
     * searches the name and taps the currency of that code among those found, as a user does.
     */
    public static void pick(FragmentActivity screen, String tag, String name, String code) {
        // DialogFragment.show only queues a fragment transaction; idling the main looper commits
        // it so findFragmentByTag can see the dialog.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // The search field is the action view of the search item in the dialog toolbar's menu.
        SearchView searchView = (SearchView) ((Toolbar) dialog.getDialog()
                .findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // false filters on the text change without submitting the query.
        searchView.setQuery(name, false);
        RecyclerView list = dialog.getDialog().findViewById(R.id.recyclerView);
        // Position among the filtered rows; an absent code gives -1, and the holder lookup then
        // yields null.
        int position = codes(list.getAdapter()).indexOf(code);
        list.measure(0, 0);
        // A tall layout leaves room to bind enough filtered rows to reach the target.
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickReachesItsSubscriberWithTheDialog() {
        MainFragmentTest.Host host = Robolectric.buildActivity(MainFragmentTest.Host.class).setup().get();
        SearchCurrencyDialogFragment dialog = new SearchCurrencyDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "FRAGMENT_TAG_SEARCH_CURRENCY");

        Subscriber subscriber = new Subscriber();
        // Registering just around the pick and unregistering before the asserts keeps the
        // subscriber off the default bus for other tests.
        EventBus.getDefault().register(subscriber);
        pick(host, "FRAGMENT_TAG_SEARCH_CURRENCY", "yen", "JPY");
        EventBus.getDefault().unregister(subscriber);
        // The event carries the very dialog that posted it, so a subscriber can tell dialogs apart
        // by their tags.
        assertSame(dialog, subscriber.event.getDialog());
        assertEquals("FRAGMENT_TAG_SEARCH_CURRENCY", subscriber.event.getDialog().getTag());
        assertEquals("JPY", subscriber.event.getCurrency().getCode());
    }

    @Test
    public void baseCurrencyListChangesTheConvertersBase() {
        MainFragmentTest.Host host = Robolectric.buildActivity(MainFragmentTest.Host.class).setup().get();
        DialogFragment dialog = new BaseCurrencyDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "base");
        ShadowLooper.idleMainLooper();
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // A very tall layout binds many rows; the scroll and the second layout bind the naira's
        // row even if it lies beyond them.
        list.layout(0, 0, 1000, 20000);
        int naira = codes(list.getAdapter()).indexOf("NGN");
        list.scrollToPosition(naira);
        list.layout(0, 0, 1000, 20000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(naira);
        row.itemView.performClick();
        // Idling lets the change of base reach the main fragment before its views are read.
        ShadowLooper.idleMainLooper();

        MainFragment fragment = (MainFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        // Picking NGN as base shows it in the main fragment and marks it tracked, both in the
        // shared list and on its market record.
        assertEquals("NGN", ((TextView) fragment.getView().findViewById(R.id.code)).getText().toString());
        assertTrue(tracked().contains("NGN"));
        MarketCurrency naira2 = AppPreferences.getDatabase().marketCurrencyDao().getByCode("NGN");
        assertTrue(naira2.isTracked());
    }
}
