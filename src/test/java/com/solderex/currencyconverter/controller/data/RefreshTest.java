/*
 * Runs the rates refresh end to end. A StandInServer rule serves a rates file for each test, the
 * menu's update action asks for a service start, StartedServices runs that service on the test
 * thread, and idling the main looper lets the screen take the result. Stored rates are read back
 * with Rate.find, and shown rates come from the list adapter rows. Before any refresh the database
 * holds EUR at 0.953, which the tests use to show that a failed refresh changed nothing.
 */
package com.solderex.currencyconverter.controller.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.MainActivity;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.StandInServer;
import com.solderex.currencyconverter.StartedServices;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.model.Rate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The rates refresh of the first version, against the stand-in quotes server. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    /**
     * Each line holds a code, its price and an optional earlier close; EUR at 0.8 against 0.82
     * gives a change of -0.02, and -0.02 / 0.82 = -2.44%.
     */
    @Rule
    public StandInServer server = new StandInServer("USD 1\nEUR 0.8 0.82\nGBP 0.7\nCHF 0.9\nJPY 120 118\n");

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The timer is stopped before the activity is built, so refreshes started by earlier tests
        // do not add to the counts that StartedServices.run returns.
        StartedServices.stopEarlierTimer();
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void refreshFromTheMenu() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        // Idling 200 ms of main looper time lets posted work ask for the service; exactly one
        // start is expected, and the final idle hands its result to the screen.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, StartedServices.run());
        ShadowLooper.idleMainLooper();
    }

    private String price(String code) {
        ListView list = activity.findViewById(R.id.currencies_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HashMap<?, ?> row = (HashMap<?, ?>) list.getAdapter().getItem(i);
            if (code.equals(row.get("code"))) {
                return (String) row.get("price");
            }
        }
        return null;
    }

    /**
     * Reads the stored rate rather than the shown one, so the raw string comes back unformatted,
     * for example "0.8".
     */
    private static String storedPrice(String code) {
        Rate rate = new Rate();
        rate.setPair(code);
        rate.find(CurrencyConverterApp.db);
        return rate.getPrice();
    }

    @Test
    public void refreshStoresTheServedRatesAndShowsThem() throws Exception {
        long before = System.currentTimeMillis();
        refreshFromTheMenu();

        assertEquals("0.8", storedPrice("EUR"));
        assertEquals("120", storedPrice("JPY"));
        // A currency the server does not know keeps its rate.
        assertEquals("1545", storedPrice("NGN"));
        assertEquals("0.8000", price("EUR"));
        assertEquals("-0.02 (-2.44%)", rowValue("EUR", "change"));
        assertTrue(CurrencyConverterApp.getLastUpdate() >= before);
        assertEquals(Util.formatDate(CurrencyConverterApp.getLastUpdate(), activity),
                ((TextView) activity.findViewById(R.id.lastUpdateTimeTextView)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(!CurrencyConverterApp.isRefreshing());
    }

    private String rowValue(String code, String key) {
        ListView list = activity.findViewById(R.id.currencies_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HashMap<?, ?> row = (HashMap<?, ?>) list.getAdapter().getItem(i);
            if (code.equals(row.get("code"))) {
                return (String) row.get(key);
            }
        }
        return null;
    }

    @Test
    public void failingOrUnreachableServerKeepsTheRatesAndSaysSo() throws Exception {
        // Deleting the served file makes the server fail, and stopping it later makes it
        // unreachable; both times EUR stays at 0.953, update_failed is shown and the last update
        // keeps its default.
        Files.delete(server.ratesFile());
        refreshFromTheMenu();
        assertEquals(activity.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("0.953", storedPrice("EUR"));

        server.stop();
        refreshFromTheMenu();
        assertEquals(activity.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("0.9530", price("EUR"));
        assertEquals(CurrencyConverterApp.LAST_UPDATE_DEFAULT, CurrencyConverterApp.getLastUpdate());
    }

    @Test
    public void noConnectionSkipsTheDownload() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app report no connectivity, and neither the menu nor
        // doRefresh(false) starts the service.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StartedServices.run());

        // A scheduled refresh started without a network reports it and downloads nothing.
        activity.doRefresh(false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, StartedServices.run());
        // Starting DataService directly still runs it, but EUR stays at 0.953 and the refreshing
        // flag ends cleared.
        RuntimeEnvironment.getApplication().startService(new Intent(activity, DataService.class));
        assertEquals(1, StartedServices.run());
        ShadowLooper.idleMainLooper();
        assertEquals("0.953", storedPrice("EUR"));
        assertTrue(!CurrencyConverterApp.isRefreshing());
    }

    @Test
    public void rateLinesThatAreMalformedAreSkipped() throws Exception {
        String lines = "\"USDEUR=X\",0.5,0.5,0.5,0.5,N/A,+0.01,\"+1%\",0.6,0.4,\"1/1/2026\",\"1:00pm\"\n"
                + "\"USDGBP=X\",0.6,0.6\n"
                + "\"USDCHF=X\",N/A,0.5,0.5,0.5,0.5,+0.01,\"+1%\",0.6,0.4,\"1/1/2026\",\"1:00pm\"\n"
                + "\"USDJPYX\",99,0.5,0.5,0.5,0.5,+0.01,\"+1%\",0.6,0.4,\"1/1/2026\",\"1:00pm\"\n";
        // Only the EUR line is complete; the short GBP line, the CHF line whose price is N/A and
        // the JPY line whose pair lacks "=X" leave the stored 0.79, 0.89 and 153.6 in place.
        RateLoader.populate(CurrencyConverterApp.db, new BufferedReader(new StringReader(lines)), 2);

        Rate eur = new Rate();
        eur.setPair("EUR");
        eur.find(CurrencyConverterApp.db);
        assertEquals("0.5", eur.getPrice());
        // A close that is not a number falls back to the price.
        assertEquals("0.5", eur.getClose());
        assertEquals("0.79", storedPrice("GBP"));
        assertEquals("0.89", storedPrice("CHF"));
        assertEquals("153.6", storedPrice("JPY"));
    }
}
