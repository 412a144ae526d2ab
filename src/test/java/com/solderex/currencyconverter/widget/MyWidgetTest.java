/*
 * Sets a home-screen widget up through WidgetConfigActivity as a launcher would, then checks what
 * the provider drew, the rows its list service builds and where its taps go. setUp makes a fresh
 * widget id in Robolectric's AppWidgetManager shadow, and configure opens the setup screen for it.
 * pick and button drive the dialogs and buttons by their visible text. listIntent and tapRow read
 * the shadow's stored RemoteViews, and are public so the currencies widget tests reuse them.
 * Stored settings are checked in the widget's own SharedPreferences file.
 */
package com.solderex.currencyconverter.widget;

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
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solderex.currencyconverter.ChartActivity;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.StartedServices;
import com.solderex.currencyconverter.WidgetConfigActivity;
import com.solderex.currencyconverter.controller.data.DataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The first version's home-screen widget, set up through its setup screen as a launcher would. */
@RunWith(RobolectricTestRunner.class)
public class MyWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    private int widgetId;

    @Before
    public void setUp() {
        StartedServices.stopEarlierTimer();
        // US formatting fixes the decimal point and the comma grouping in values such as
        // 1,944.3038.
        Locale.setDefault(Locale.US);
        // Registers a MyWidget instance with the white layout and yields its id, which configure
        // passes on.
        widgetId = Shadows.shadowOf(manager).createWidget(MyWidget.class, R.layout.widget_white);
    }

    private WidgetConfigActivity configure() {
        // The id extra tells the setup screen which widget it configures.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
    }

    /** Opens a currency pick list with the given button, filters it and picks the only match. */
    private static void pick(View button, String query) throws InterruptedException {
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.searchEditText)).setText(query);
        // Gives the filter 50 rounds of 20 ms real sleep, draining the main looper after each,
        // before the list is read.
        for (int wait = 0; wait < 50; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ListView list = dialog.findViewById(R.id.dialogListView);
        // Exactly one match is required, so each query must name a single currency.
        assertEquals(1, list.getAdapter().getCount());
        // The row view comes from the adapter, so the click listener gets a real view at position
        // 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    /**
     * Takes the first view that findViewsWithText matches against the string's text; with none,
     * get(0) throws.
     */
    private static View button(Activity screen, int textRes) {
        String text = screen.getString(textRes);
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>; the double cast passes the ArrayList built
        // above.
        screen.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text,
                View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The intent of the widget's list service, as its provider put it in the widget's RemoteViews. */
    public static Intent listIntent(AppWidgetManager manager, int widgetId) {
        // Reads the shadow's private widgetInfos map through reflection, then that widget's last
        // RemoteViews and its pending actions.
        Object widget = ((Map<?, ?>) ReflectionHelpers.getField(Shadows.shadowOf(manager), "widgetInfos")).get(widgetId);
        RemoteViews views = ReflectionHelpers.getField(widget, "lastRemoteViews");
        for (Object action : (List<?>) ReflectionHelpers.getField(views, "mActions")) {
            // This action holds the intent given to setRemoteViewsAdapter; with no such action the
            // method returns null.
            if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                return ReflectionHelpers.getField(action, "mIntent");
            }
        }
        return null;
    }

    /**
     * Shows the factory's rows in the widget's list, as the host does, and taps the view of a row
     * that the row's fill-in intent is set on: the list's template is sent, filled in by the row.
     */
    public static void tapRow(View widget, int listId, RemoteViewsService.RemoteViewsFactory rows, int position,
                              int tapped) {
        ListView list = widget.findViewById(listId);
        // A plain adapter feeds the factory's rows to the list, as a host's collection adapter
        // would.
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return rows.getCount();
            }

            public Object getItem(int i) {
                return null;
            }

            public long getItemId(int i) {
                return i;
            }

            public View getView(int i, View convertView, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(i);
                // The flag marks the row as a collection child, the case in which RemoteViews
                // applies a view's fill-in intent instead of a click of its own.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        list.measure(0, 0);
        // Layout creates the child views, so getChildAt can find the row at position.
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(position);
        // A row's own view takes its tap; a whole row's tap goes to the list.
        if (!row.findViewById(tapped).performClick()) {
            list.performItemClick(row, position, position);
        }
        // Idling lets the sent intent start its activity before the test looks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * All widgets share this file; each key is suffixed with its widget id.
     */
    private SharedPreferences widgetPrefs() {
        return context.getSharedPreferences(WidgetConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);
    }

    @Test
    public void setUpWidgetShowsConvertedRatesAndSendsItsTaps() throws Exception {
        WidgetConfigActivity setup = configure();
        // Two currencies are picked on the first page, then the base on the next.
        pick(button(setup, R.string.action_search), "euro");
        pick(button(setup, R.string.action_search), "japan");
        button(setup, R.string.widget_next).performClick();
        pick(setup.findViewById(R.id.widgetBaseCurrencyTextView), "united kingdom");
        ((EditText) setup.findViewById(R.id.widgetAmountEditText)).setText("10");
        // Create finishes with RESULT_OK and writes the widget's settings.
        button(setup, R.string.widget_create).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setup).getResultCode());
        assertTrue(setup.isFinishing());

        View widget = Shadows.shadowOf(manager).getViewFor(widgetId);
        View panel = widget.findViewById(R.id.widget_base_currency_panel_relativeLayout);
        assertEquals("GBP", ((TextView) panel.findViewById(R.id.widget_entry_code_textView)).getText().toString());
        // The amount 10 is shown as typed, without decimals.
        assertEquals("10", ((TextView) panel.findViewById(R.id.widget_entry_price_textView)).getText().toString());

        Intent list = listIntent(manager, widgetId);
        // The service is built with the same intent the provider set, as the host would bind it.
        MyWidgetService service = Robolectric.buildService(MyWidgetService.class, list).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(list);
        // onCreate, then onDataSetChanged, the order a host calls them in, before any row is read.
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            View row = factory.getViewAt(i).apply(context, new FrameLayout(context));
            rows.add(((TextView) row.findViewById(R.id.widget_entry_code_textView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.widget_entry_price_textView)).getText());
        }
        // Rates are stored per dollar, so a row is amount × its price ÷ the pound's: 10 × 0.953 ÷
        // 0.79 = 12.0633 and 10 × 153.6 ÷ 0.79 = 1,944.3038, shown to four decimals.
        assertEquals(List.of("EUR 12.0633", "JPY 1,944.3038"), rows);

        widget.findViewById(R.id.widgetRefreshImageButton).performClick();
        // The clock is advanced 200 ms before the started services are read, and the last one is
        // taken as the refresh.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        List<Intent> refreshes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent refresh = refreshes.get(refreshes.size() - 1);
        assertEquals(DataService.class.getName(), refresh.getComponent().getClassName());
        // The refresh asks DataService for a forced update through the "force" extra.
        assertTrue(refresh.getBooleanExtra("force", false));

        // Row 1 is the yen; its selectable layout carries the fill-in, so the chart opens for JPY
        // against the GBP base.
        tapRow(widget, R.id.widgetListview, factory, 1, R.id.widget_entry_selectable_relativeLayout);
        Intent chart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("JPY", chart.getStringExtra(ChartActivity.INTENT_TAG_CURRENT_CURRENCY));
        assertEquals("GBP", chart.getStringExtra(ChartActivity.INTENT_TAG_BASE_CURRENCY));

        // The logo opens the main screen.
        widget.findViewById(R.id.widgetLogoLinearLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.solderex.currencyconverter.MainActivity",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSettingsFallBackToOneForUnusableAmounts() throws Exception {
        // No base is picked, so the dollar is stored, joined by "*" to an amount that falls back
        // to 1 with four decimals for each unusable input.
        for (String amount : new String[]{"0", ".", ""}) {
            WidgetConfigActivity setup = configure();
            pick(button(setup, R.string.action_search), "euro");
            button(setup, R.string.widget_next).performClick();
            ((EditText) setup.findViewById(R.id.widgetAmountEditText)).setText(amount);
            button(setup, R.string.widget_create).performClick();
            assertEquals("USD*1.0000",
                    widgetPrefs().getString(WidgetConfigActivity.WIDGET_BASE_CURRENCY_AND_AMOUNT + widgetId, null));
        }
        // Each pass overwrote the same widget's keys, leaving EUR as the selection.
        assertEquals("EUR", widgetPrefs().getString(WidgetConfigActivity.WIDGET_SELECTED_CURRENCIES + widgetId, null));

        // Where the decimal separator is a comma, the amount is stored with a dot.
        Locale.setDefault(Locale.GERMANY);
        WidgetConfigActivity setup = configure();
        pick(button(setup, R.string.action_search), "euro");
        button(setup, R.string.widget_next).performClick();
        ((EditText) setup.findViewById(R.id.widgetAmountEditText)).setText("2,5");
        button(setup, R.string.widget_create).performClick();
        // A usable amount is stored as parsed, 2.5, not padded to four decimals like the fallback.
        assertEquals("USD*2.5", widgetPrefs().getString(WidgetConfigActivity.WIDGET_BASE_CURRENCY_AND_AMOUNT + widgetId, null));
    }

    @Test
    public void widgetWithoutCurrenciesIsNotCreated() {
        WidgetConfigActivity setup = configure();
        // No currency is picked before Next and Create.
        button(setup, R.string.widget_next).performClick();
        button(setup, R.string.widget_create).performClick();
        assertEquals(setup.getString(R.string.widget_currency_list_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(setup).getResultCode());
        // The refused setup writes nothing for this widget.
        assertTrue(!widgetPrefs().contains(WidgetConfigActivity.WIDGET_SELECTED_CURRENCIES + widgetId));
    }
}
