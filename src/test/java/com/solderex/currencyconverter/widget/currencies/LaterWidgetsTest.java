/*
 * Sets the currencies widget and the currency-pair widget up through their setup activities. It
 * then checks their drawn views and list rows, their redraw after a rate change and the intents
 * their taps send. Setup dialogs are driven with the shared pick helper under each dialog's tag,
 * and list rows are built from the factory of the service that MyWidgetTest.listIntent finds.
 * setRate writes a new last trade price straight into the database, and
 * WidgetRenderer.updateWidgets then redraws one provider's widgets from it. Rates are stored per
 * dollar, so a value is amount × target price ÷ base price.
 */
package com.solderex.currencyconverter.widget.currencies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.CustomCurrency;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.chart.ChartActivity;
import com.solderex.currencyconverter.screen.splash_widget.SplashWidgetActivity;
import com.solderex.currencyconverter.widget.currencypair.CurrencyPairWidgetConfigActivity;
import com.solderex.currencyconverter.widget.currencypair.CurrencyPairWidgetProvider;
import com.solderex.currencyconverter.widget.MyWidgetTest;
import com.solderex.currencyconverter.widgets.WidgetRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.solderex.currencyconverter.screen.search.SearchAndPickersTest.pick;

import java.util.List;
import java.util.Locale;

/** The later version's currencies and currency-pair widgets, set up through their setup screens. */
@RunWith(RobolectricTestRunner.class)
public class LaterWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

    @Before
    public void setUp() {
        // Each test starts on US formatting; two tests switch to Germany midway, and this undoes
        // that for the next.
        Locale.setDefault(Locale.US);
    }

    /**
     * The id extra ties the setup screen to the widget it configures.
     */
    private static Intent configure(int widgetId) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    private static void setRate(String code, String price) {
        // Changes only the stored last trade price; nothing on screen changes until updateWidgets
        // runs.
        MarketCurrency currency = AppPreferences.getDatabase().marketCurrencyDao().getByCode(code);
        currency.setLastTradePrice(price);
        AppPreferences.getDatabase().marketCurrencyDao().update(currency);
    }

    /** Sets a currencies widget up on the amount of pounds with the currencies of the given names and codes. */
    private CurrenciesWidgetConfigActivity setUpCurrencies(int widgetId, String amount, String... namesAndCodes) {
        CurrenciesWidgetConfigActivity setup = Robolectric.buildActivity(CurrenciesWidgetConfigActivity.class,
                configure(widgetId)).setup().get();
        // Arguments come in name-and-code pairs, so the loop steps by two; an odd count throws at
        // the code lookup.
        for (int i = 0; i < namesAndCodes.length; i += 2) {
            String name = namesAndCodes[i], code = namesAndCodes[i + 1];
            // Each Add opens the search dialog again, under the same tag.
            setup.findViewById(R.id.add_currency_button).performClick();
            pick(setup, "FRAGMENT_TAG_SEARCH_CURRENCY", name, code);
        }
        setup.findViewById(R.id.next_button).performClick();
        setup.findViewById(R.id.base_currency_select_button).performClick();
        // The base is always the pound, picked in its own dialog after Next.
        pick(setup, "FRAGMENT_TAG_SEARCH_BASE_CURRENCY", "pound", "GBP");
        ((EditText) setup.findViewById(R.id.base_currency_edit_text)).setText(amount);
        // Create runs whether or not any currency was added, so a refused setup can be checked
        // too.
        setup.findViewById(R.id.create_widget_button).performClick();
        return setup;
    }

    private static String rowText(RemoteViews row, Context context, int id) {
        // Applies the RemoteViews into a fresh FrameLayout and reads the text of one view.
        return ((TextView) row.apply(context, new FrameLayout(context)).findViewById(id)).getText().toString();
    }

    @Test
    public void currenciesWidgetShowsConvertedValuesUpdatesAndOpensTheChart() {
        int widgetId = Shadows.shadowOf(manager).createWidget(CurrenciesWidgetProvider.class, R.layout.widget_currencies);
        CurrenciesWidgetConfigActivity setup = setUpCurrencies(widgetId, "10", "euro", "EUR", "yen", "JPY");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setup).getResultCode());
        View widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("GBP", ((TextView) widget.findViewById(R.id.widget_currencies_base_code)).getText().toString());
        assertEquals("10", ((TextView) widget.findViewById(R.id.widget_currencies_base_amount)).getText().toString());

        Intent list = MyWidgetTest.listIntent(manager, widgetId);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(CurrenciesWidgetService.class, list)
                .create().get().onGetViewFactory(list);
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        assertEquals("EUR", rowText(rows.getViewAt(0), context, R.id.widget_currencies_item_code));
        // 10 pounds in euros: 10 × 0.953 ÷ 0.79 = 12.0633, to four decimals.
        assertEquals("12.0633", rowText(rows.getViewAt(0), context, R.id.widget_currencies_item_value));

        // A rates update redraws the widgets with the new rates.
        setRate("EUR", "1.58");
        // The renderer finds only this one widget id.
        assertEquals(List.of(widgetId), WidgetRenderer.getWidgetIds(context));
        WidgetRenderer.updateWidgets(context, CurrenciesWidgetProvider.class);
        ShadowLooper.idleMainLooper();
        // The factory is asked again, as a host does on a data change, so the row is rebuilt from
        // the new rate.
        rows.onDataSetChanged();
        // 10 × 1.58 ÷ 0.79 = 20.0000.
        assertEquals("20.0000", rowText(rows.getViewAt(0), context, R.id.widget_currencies_item_value));

        // A row tap: the list's template intent with the row's extras opens the chart of the pair.
        MyWidgetTest.tapRow(widget, R.id.widget_currencies_list, rows, 1, R.id.widget_currencies_item);
        Intent tap = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the splash activity from the tapped intent makes it start the chart, with the
        // pair's codes as extras.
        SplashWidgetActivity splash = Robolectric.buildActivity(SplashWidgetActivity.class, tap).setup().get();
        Intent chart = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("JPY", chart.getStringExtra("extra_currency_code"));
        assertEquals("GBP", chart.getStringExtra("extra_base_currency_code"));
    }

    @Test
    public void setupRefusesNoCurrencyAndTakesOneForABadAmount() {
        int widgetId = Shadows.shadowOf(manager).createWidget(CurrenciesWidgetProvider.class, R.layout.widget_currencies);
        // No name-and-code pairs, so nothing is added before Create.
        CurrenciesWidgetConfigActivity empty = setUpCurrencies(widgetId, "10");
        assertEquals(empty.getString(R.string.please_select_at_least_one_currency), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(empty).getResultCode());

        SharedPreferences prefs = context.getSharedPreferences(CurrenciesWidgetProvider.PREFS, Context.MODE_PRIVATE);
        // The same widget id is set up on each pass, overwriting its stored amount; every unusable
        // input becomes "1.0000".
        for (String amount : new String[]{"0", ".", ""}) {
            setUpCurrencies(widgetId, amount, "euro", "EUR");
            assertEquals("1.0000", prefs.getString("widget_base_currency_amount" + widgetId, null));
        }
        Locale.setDefault(Locale.GERMANY);
        setUpCurrencies(widgetId, "2,5", "euro", "EUR");
        // The German "2,5" is stored as parsed, "2.5", not padded like the fallback.
        assertEquals("2.5", prefs.getString("widget_base_currency_amount" + widgetId, null));
    }

    @Test
    public void rowActionsMakeItTheBaseOrDeleteIt() {
        int widgetId = Shadows.shadowOf(manager).createWidget(CurrenciesWidgetProvider.class, R.layout.widget_currencies);
        CurrenciesWidgetConfigActivity setup = Robolectric.buildActivity(CurrenciesWidgetConfigActivity.class,
                configure(widgetId)).setup().get();
        // Three currencies, listed EUR, JPY, CHF.
        for (String[] currency : new String[][]{{"euro", "EUR"}, {"yen", "JPY"}, {"franc", "CHF"}}) {
            setup.findViewById(R.id.add_currency_button).performClick();
            pick(setup, "FRAGMENT_TAG_SEARCH_CURRENCY", currency[0], currency[1]);
        }
        RecyclerView list = setup.findViewById(R.id.recycler_view);
        // Row 1 is the yen, and the dialog's first entry makes it the base.
        rowAction(list, 1, 0);
        assertEquals("JPY", ((TextView) setup.findViewById(R.id.base_currency_text)).getText().toString());
        // Entry 1 on row 0 deletes the euro, leaving two of three rows, so making the yen the base
        // removed no row.
        rowAction(list, 0, 1);
        assertEquals(2, list.getAdapter().getItemCount());

        setup.findViewById(R.id.next_button).performClick();
        // Next and Create run without a base pick, so the yen chosen from the row stays the base.
        setup.findViewById(R.id.create_widget_button).performClick();
        View widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("JPY", ((TextView) widget.findViewById(R.id.widget_currencies_base_code)).getText().toString());
    }

    /** Taps a row of the setup's list and the entry of the dialog that the tap opens. */
    private static void rowAction(RecyclerView list, int row, int entry) {
        // Drains the main looper so list changes are bound before the layout.
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void currencyPairWidgetOfACustomCurrencyShowsItsRateAndOpensTheChart() {
        // The custom currency is saved straight to the database, so the pick dialogs list it.
        CustomCurrency gold = new CustomCurrency();
        gold.setCurrency("Gold");
        gold.setCode("GLD");
        gold.setPrice("0.5");
        gold.setFlag("japan");
        gold.save(CurrencyConverterApp.db);
        int widgetId = Shadows.shadowOf(manager).createWidget(CurrencyPairWidgetProvider.class, R.layout.widget_currency_pair);
        CurrencyPairWidgetConfigActivity setup = Robolectric.buildActivity(CurrencyPairWidgetConfigActivity.class,
                configure(widgetId)).setup().get();
        setup.findViewById(R.id.fromCurrencyLinearLayout).performClick();
        // Gold is the "from" side and the yen the "to" side, each picked in its own tagged dialog.
        pick(setup, "FRAGMENT_TAG_PAIR_FROM", "gold", "GLD");
        setup.findViewById(R.id.toCurrencyLinearLayout).performClick();
        pick(setup, "FRAGMENT_TAG_PAIR_TO", "yen", "JPY");
        // The action button saves the pair and finishes the setup.
        setup.findViewById(R.id.fab).performClick();
        assertTrue(setup.isFinishing());

        View widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("GLD/JPY", ((TextView) widget.findViewById(R.id.widget_pair_name)).getText().toString());
        // Gold at 0.5 per dollar and the yen at 153.6 per dollar give 153.6 ÷ 0.5 = 307.2000.
        assertEquals("307.2000", ((TextView) widget.findViewById(R.id.widget_pair_rate)).getText().toString());

        setRate("JPY", "190.6");
        WidgetRenderer.updateWidgets(context, CurrencyPairWidgetProvider.class);
        ShadowLooper.idleMainLooper();
        // The view is fetched again, since the redraw pushed new RemoteViews.
        widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        // 190.6 ÷ 0.5 = 381.2000.
        assertEquals("381.2000", ((TextView) widget.findViewById(R.id.widget_pair_rate)).getText().toString());

        // A tap on the pair goes straight to the splash screen, with gold as the base code and the
        // yen as the currency.
        widget.findViewById(R.id.widget_pair_root).performClick();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashWidgetActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("JPY", open.getStringExtra("extra_currency_code"));
        assertEquals("GLD", open.getStringExtra("extra_base_currency_code"));
    }
}
