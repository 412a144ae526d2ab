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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.events.CurrencySelectedEvent;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.chart.ChartActivity;
import com.solderex.currencyconverter.screen.splash_widget.SplashWidgetActivity;
import com.solderex.currencyconverter.widget.currencypair.CurrencyPairWidgetConfigActivity;
import com.solderex.currencyconverter.widget.currencypair.CurrencyPairWidgetProvider;
import com.solderex.currencyconverter.widgets.WidgetRenderer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The later version's currencies and currency-pair widgets, set up through their setup screens. */
@RunWith(RobolectricTestRunner.class)
public class LaterWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
    }

    private static Intent configure(int widgetId) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    /** Picks a currency in the setup screen's pick dialog, as the user would. */
    private static void pick(androidx.fragment.app.FragmentActivity screen, String tag, String code) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        EventBus.getDefault().post(new CurrencySelectedEvent(dialog, AppPreferences.getDatabase().getByKey(code)));
    }

    private static void setRate(String code, String price) {
        MarketCurrency currency = AppPreferences.getDatabase().marketCurrencyDao().getByCode(code);
        currency.setLastTradePrice(price);
        AppPreferences.getDatabase().marketCurrencyDao().update(currency);
    }

    private CurrenciesWidgetConfigActivity setUpCurrencies(int widgetId, String amount, String... codes) {
        CurrenciesWidgetConfigActivity setup = Robolectric.buildActivity(CurrenciesWidgetConfigActivity.class,
                configure(widgetId)).setup().get();
        for (String code : codes) {
            setup.findViewById(R.id.add_currency_button).performClick();
            pick(setup, "FRAGMENT_TAG_SEARCH_CURRENCY", code);
        }
        setup.findViewById(R.id.next_button).performClick();
        setup.findViewById(R.id.base_currency_select_button).performClick();
        pick(setup, "FRAGMENT_TAG_SEARCH_BASE_CURRENCY", "GBP");
        ((EditText) setup.findViewById(R.id.base_currency_edit_text)).setText(amount);
        setup.findViewById(R.id.create_widget_button).performClick();
        return setup;
    }

    private static String rowText(RemoteViews row, Context context, int id) {
        return ((TextView) row.apply(context, new FrameLayout(context)).findViewById(id)).getText().toString();
    }

    @Test
    public void currenciesWidgetShowsConvertedValuesUpdatesAndOpensTheChart() {
        int widgetId = Shadows.shadowOf(manager).createWidget(CurrenciesWidgetProvider.class, R.layout.widget_currencies);
        CurrenciesWidgetConfigActivity setup = setUpCurrencies(widgetId, "10", "EUR", "JPY");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setup).getResultCode());
        View widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("GBP", ((TextView) widget.findViewById(R.id.widget_currencies_base_code)).getText().toString());
        assertEquals("10", ((TextView) widget.findViewById(R.id.widget_currencies_base_amount)).getText().toString());

        CurrenciesWidgetService.Factory rows = new CurrenciesWidgetService.Factory(context, widgetId);
        rows.onCreate();
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        assertEquals("EUR", rowText(rows.getViewAt(0), context, R.id.widget_currencies_item_code));
        assertEquals("12.0633", rowText(rows.getViewAt(0), context, R.id.widget_currencies_item_value));

        // A rates update redraws the widgets with the new rates.
        setRate("EUR", "1.58");
        assertEquals(java.util.List.of(widgetId), WidgetRenderer.getWidgetIds(context));
        WidgetRenderer.updateWidgets(context, CurrenciesWidgetProvider.class);
        ShadowLooper.idleMainLooper();
        rows.onDataSetChanged();
        assertEquals("20.0000", rowText(rows.getViewAt(0), context, R.id.widget_currencies_item_value));

        // A row tap: the list's template intent with the row's extras opens the chart of the pair.
        Intent tap = new Intent(context, SplashWidgetActivity.class);
        tap.putExtras(extrasOf(rows.getViewAt(1)));
        SplashWidgetActivity splash = Robolectric.buildActivity(SplashWidgetActivity.class, tap).setup().get();
        Intent chart = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("JPY", chart.getStringExtra("extra_currency_code"));
        assertEquals("GBP", chart.getStringExtra("extra_base_currency_code"));
    }

    /** The extras a row's fill-in adds to the list's template: its currency and the widget's base. */
    private android.os.Bundle extrasOf(RemoteViews row) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("extra_currency_code", rowText(row, context, R.id.widget_currencies_item_code));
        extras.putString("extra_base_currency_code", "GBP");
        return extras;
    }

    @Test
    public void setupRefusesNoCurrencyAndTakesOneForABadAmount() {
        int widgetId = Shadows.shadowOf(manager).createWidget(CurrenciesWidgetProvider.class, R.layout.widget_currencies);
        CurrenciesWidgetConfigActivity empty = setUpCurrencies(widgetId, "10");
        assertEquals(empty.getString(R.string.please_select_at_least_one_currency), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(empty).getResultCode());

        SharedPreferences prefs = context.getSharedPreferences(CurrenciesWidgetProvider.PREFS, Context.MODE_PRIVATE);
        for (String amount : new String[]{"0", ".", ""}) {
            setUpCurrencies(widgetId, amount, "EUR");
            assertEquals("1.0000", prefs.getString("widget_base_currency_amount" + widgetId, null));
        }
    }

    @Test
    public void currencyPairWidgetShowsItsRateAndOpensTheChart() {
        int widgetId = Shadows.shadowOf(manager).createWidget(CurrencyPairWidgetProvider.class, R.layout.widget_currency_pair);
        CurrencyPairWidgetConfigActivity setup = Robolectric.buildActivity(CurrencyPairWidgetConfigActivity.class,
                configure(widgetId)).setup().get();
        setup.findViewById(R.id.fromCurrencyLinearLayout).performClick();
        pick(setup, "FRAGMENT_TAG_PAIR_FROM", "EUR");
        setup.findViewById(R.id.toCurrencyLinearLayout).performClick();
        pick(setup, "FRAGMENT_TAG_PAIR_TO", "JPY");
        setup.findViewById(R.id.fab).performClick();
        assertTrue(setup.isFinishing());

        View widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("EUR/JPY", ((TextView) widget.findViewById(R.id.widget_pair_name)).getText().toString());
        assertEquals("161.1752", ((TextView) widget.findViewById(R.id.widget_pair_rate)).getText().toString());

        setRate("JPY", "190.6");
        WidgetRenderer.updateWidgets(context, CurrencyPairWidgetProvider.class);
        ShadowLooper.idleMainLooper();
        widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("200.0000", ((TextView) widget.findViewById(R.id.widget_pair_rate)).getText().toString());

        widget.findViewById(R.id.widget_pair_root).performClick();
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashWidgetActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("JPY", open.getStringExtra("extra_currency_code"));
        assertEquals("EUR", open.getStringExtra("extra_base_currency_code"));
    }
}
