/*
 * Checks MainActivity by building it with Robolectric and acting on its real views: keypad keys,
 * row taps, the long-press menu, drawer items and the options menu. Results are read from the
 * currency list's adapter, whose rows are HashMaps keyed by "code", "price" and "one_equal_one",
 * and from the header text views. Stored state is set through CurrencyConverterApp before start()
 * builds the screen, and start() runs again after a setting change so that a new activity reads
 * it. The expected numbers follow from a dollar base with EUR at 0.953 and JPY at 153.6 per
 * dollar.
 */
package com.solderex.currencyconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solderex.currencyconverter.model.CustomCurrency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The converter screen of the first version, through the real activity and its layout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both fields are replaced on every start(), so the helpers always read the latest screen.
     */
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // The formatted prices asserted below assume US separators, and one test switches the
        // default to Germany.
        Locale.setDefault(Locale.US);
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.currencies_listView);
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion catches a key
     * view that exists but does nothing.
     */
    private void type(int... keys) {
        for (int key : keys) {
            assertTrue(activity.findViewById(key).performClick());
        }
    }

    /**
     * Scans the adapter for the row whose "code" matches and returns null when the currency is not
     * listed.
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, String> row(String code) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HashMap<String, String> row = (HashMap<String, String>) list.getAdapter().getItem(i);
            if (code.equals(row.get("code"))) {
                return row;
            }
        }
        return null;
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            codes.add(((HashMap<?, ?>) list.getAdapter().getItem(i)).get("code").toString());
        }
        return codes;
    }

    private String baseCode() {
        return ((TextView) activity.findViewById(R.id.base_currency_code_textView)).getText().toString();
    }

    @Test
    public void typedAmountConvertsTheList() {
        start();
        // The keys build "200.5", and each row is the amount times its rate: 200.5 × 0.953 =
        // 191.0765 for EUR and 200.5 × 153.6 = 30,796.8 for JPY, shown with four decimals and US
        // grouping.
        type(R.id.key_clear_textView, R.id.key_2_textView, R.id.key_00_textView, R.id.key_dot_textView,
                R.id.key_5_textView);
        assertEquals("200.5", ((EditText) activity.findViewById(R.id.currency_editText)).getText().toString());
        assertEquals("191.0765", row("EUR").get("price"));
        assertEquals("1 USD = 0.9530 EUR", row("EUR").get("one_equal_one"));
        assertEquals("30,796.8000", row("JPY").get("price"));

        // Backspace drops the 5 and leaves "200.", which converts as 200: 200 × 0.953 = 190.6.
        type(R.id.key_backspace_imageView);
        assertEquals("190.6000", row("EUR").get("price"));
    }

    @Test
    public void keypadOpensOnTheAmountAndBackHidesItFirst() {
        start();
        View keypad = activity.findViewById(R.id.keyboard_tableLayout);
        assertEquals(View.GONE, keypad.getVisibility());
        EditText amount = activity.findViewById(R.id.currency_editText);
        // A single ACTION_DOWN at (1, 1) on the amount opens the keypad; back then only closes it,
        // and the activity does not finish.
        amount.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, keypad.getVisibility());

        activity.onBackPressed();
        assertEquals(View.GONE, keypad.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rowTapMakesItTheBase() {
        start();
        int eur = codes().indexOf("EUR");
        View rowView = list.getAdapter().getView(eur, null, list);
        // With EUR as base the rates invert: 1 / 0.953 = 1.04931…, shown as 1.0493 for USD.
        list.performItemClick(rowView, eur, eur);

        assertEquals("EUR", baseCode());
        assertEquals("EUR", CurrencyConverterApp.getBaseCurrency());
        assertEquals("1.0493", row("USD").get("price"));
        assertEquals("1 EUR = 1.0493 USD", row("USD").get("one_equal_one"));

        // The tap ran onResume again; a key still recalculates the rows once.
        int[] recalculations = {0};
        // The count lives in a one-element array because the anonymous observer can only capture
        // an effectively final variable.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                recalculations[0]++;
            }
        });
        type(R.id.key_5_textView);
        assertEquals(1, recalculations[0]);
    }

    @Test
    public void removeFromTheLongPressMenuUntracksTheCurrency() {
        start();
        int gbp = codes().indexOf("GBP");
        View rowView = list.getAdapter().getView(gbp, null, list);
        // The long-press listener is called directly with the row's position; its dialog lists
        // three actions, and item 2 removes the currency.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView, gbp, gbp);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(null, 2, 2);
        // Idling lets the removal reach the list before codes() reads it, so the five tracked
        // currencies drop to four.
        ShadowLooper.idleMainLooper();

        assertFalse(codes().contains("GBP"));
        assertEquals(4, codes().size());
        // Removing the base currency moves the base back to USD.
        int eur = codes().indexOf("EUR");
        // The tap makes EUR the base and can move its row, so its index is read again before the
        // long press.
        list.performItemClick(list.getAdapter().getView(eur, null, list), eur, eur);
        eur = codes().indexOf("EUR");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(eur, null, list), eur, eur);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("USD", baseCode());
        assertFalse(codes().contains("EUR"));
    }

    @Test
    public void customBaseConvertsAtItsPricePerDollar() {
        // Gold is saved at 0.5 per dollar and made the base with amount 10 before start(), so the
        // screen opens on it: USD is 10 / 0.5 = 20, EUR is 20 × 0.953 = 19.06 and GLD itself is
        // 10.
        CustomCurrency gold = new CustomCurrency();
        gold.setCurrency("Gold coin");
        gold.setCode("GLD");
        gold.setPrice("0.5");
        gold.setFlag("unitedkingdom");
        long id = gold.save(CurrencyConverterApp.db);
        CurrencyConverterApp.setBaseCurrency(id + "_customcurrency");
        CurrencyConverterApp.setBaseAmount("10");
        start();

        assertEquals("GLD", baseCode());
        assertEquals("20.0000", row("USD").get("price"));
        assertEquals("19.0600", row("EUR").get("price"));
        assertEquals("10.0000", row("GLD").get("price"));
    }

    @Test
    public void userFormatSettingPicksTheSeparators() {
        // Under Locale.GERMANY the user format groups with dots and uses a comma for decimals:
        // 1000 × 0.953 shows as 953,0000 and 1000 × 153.6 as 153.600,0000.
        Locale.setDefault(Locale.GERMANY);
        CurrencyConverterApp.setBaseAmount("1000");
        start();
        assertEquals("953,0000", row("EUR").get("price"));
        assertEquals("153.600,0000", row("JPY").get("price"));

        // commit writes synchronously, so the next start() sees the user format off and two
        // decimals, giving the US-style 153,600.00 even in the German locale.
        CurrencyConverterApp.sp.edit().putBoolean(CurrencyConverterApp.USE_USER_CONVERSIONS_FORMAT, false).commit();
        CurrencyConverterApp.sp.edit().putString(CurrencyConverterApp.NUMBER_OF_DECIMALS, "2").commit();
        start();
        assertEquals("153,600.00", row("JPY").get("price"));
    }

    @Test
    public void secondDotOnTheKeypadIsIgnored() {
        start();
        // The second dot is ignored, leaving "1.2": 1.2 × 0.953 = 1.1436.
        type(R.id.key_clear_textView, R.id.key_1_textView, R.id.key_dot_textView, R.id.key_2_textView,
                R.id.key_dot_textView);
        assertEquals("1.2", ((EditText) activity.findViewById(R.id.currency_editText)).getText().toString());
        assertEquals("1.1436", row("EUR").get("price"));

        // A dot on a cleared field gives "0.", which converts as 0.
        type(R.id.key_clear_textView, R.id.key_dot_textView);
        assertEquals("0.", ((EditText) activity.findViewById(R.id.currency_editText)).getText().toString());
        assertEquals("0.0000", row("EUR").get("price"));
    }

    @Test
    public void themeAndDensityChoicesRelaunchTheApp() {
        start();
        activity.findViewById(R.id.drawerSelectThemeLinearLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(CurrencyConverterApp.APPLICATION_THEME_ORIGINAL_DARK, CurrencyConverterApp.getApplicationTheme());
        Intent relaunch = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());

        activity.findViewById(R.id.drawerThemeDensityLinearLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(CurrencyConverterApp.APPLICATION_THEME_DENSITY_COMPACT, CurrencyConverterApp.getApplicationThemeDensity());

        // A new activity is needed before the theme and density apply; the compact layout shows
        // the compact flag and hides the large one.
        start();
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(activity.getColor(R.color.thm_blk_black_light), primary.data);
        assertTrue(activity.findViewById(R.id.currency_compact_flag_imageView).isShown());
        assertTrue(activity.findViewById(R.id.base_currency_code_textView).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.currency_flag_imageView).getVisibility());
        View entry = list.getChildAt(0);
        assertTrue(entry.findViewById(R.id.entry_currency_code_textView).isShown());
        // In the first row the code text must end at or above where the change text begins,
        // comparing window y coordinates.
        assertTrue(bottom(entry.findViewById(R.id.entry_currency_code_textView))
                <= top(entry.findViewById(R.id.entry_change_textView)));
    }

    private static int top(View view) {
        // getLocationInWindow fills x and then y, and only y is returned.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    @Test
    public void drawerAndMenuItemsOpenTheirScreens() {
        start();
        assertEquals(SortActivity.class.getName(), opened(R.id.drawerSortingLinearLayout).getComponent().getClassName());
        Intent create = opened(R.id.drawerCustomCurrencyLinearLayout);
        assertEquals(CustomCurrencyActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("create_custom_currency", create.getStringExtra("action_custom_currency"));
        assertEquals("market://details?id=com.solderex.currencyconverter",
                opened(R.id.drawerRateUsLinearLayout).getData().toString());

        // The handler gets a RoboMenuItem carrying only the item id, so no real menu is inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        assertEquals(PrefActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent opened(int drawerItem) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns
        // the one this click started.
        activity.findViewById(drawerItem).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
