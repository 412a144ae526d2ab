/*
 * Runs UpdateRatesWorker synchronously under Robolectric against the rule's local server and
 * checks what the worker stores, broadcasts and schedules. setUp registers a receiver that records
 * the status extra of every broadcast carrying the worker's action. runWorker builds
 * WorkerParameters around an inline executor, calls doWork on the test thread, then drains the
 * main looper so those broadcasts reach the receiver before any assertion. The tests read stored
 * prices through the app database's currency DAO, and the periodic test reads WorkManager's work
 * under the periodic tag.
 */
package com.solderex.currencyconverter.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.StandInServer;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.events.UpdateRatesEvent;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.main.MainFragmentTest;
import com.solderex.currencyconverter.screen.main.fragment.main.MainFragment;
import com.solderex.currencyconverter.widget.currencypair.CurrencyPairWidgetProvider;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

/** The later version's rates update, run as WorkManager runs it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRatesWorkerTest {

    /**
     * The served EUR line carries two numbers and GBP a price that does not parse; the tests
     * expect EUR stored as 0.8 and GBP left at its earlier value.
     */
    @Rule
    public StandInServer server = new StandInServer("USD 1\nEUR 0.8 0.82\nGBP abc\nJPY 120\n");

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One entry per broadcast received, or -1 where the intent lacks the status extra; JUnit makes
     * a fresh instance per test, so it starts empty each time.
     */
    private final List<Integer> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Only intents with the worker's action reach this receiver, so no other broadcast adds to
        // statuses.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                statuses.add(intent.getIntExtra("extra_status", -1));
            }
        }, new IntentFilter(UpdateRatesWorker.ACTION_UPDATE_RATES_SERVICE));
    }

    private ListenableWorker.Result runWorker() {
        // Runs each task on the calling thread, so anything the worker or WorkManager's task
        // executor queues finishes before doWork returns.
        Executor direct = Runnable::run;
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        ListenableWorker.Result result = new UpdateRatesWorker(context, parameters).doWork();
        // Robolectric delivers registered-receiver broadcasts through the main looper; without
        // idling it, statuses would still be empty when the test asserts.
        ShadowLooper.idleMainLooper();
        return result;
    }

    /**
     * A start, then the outcome. The worker sends one intent twice, changing its status between;
     * Robolectric hands on the intent itself, not a copy, so both deliveries read the last status.
     */
    private void assertStatuses(UpdateRatesWorker.UpdateStatus outcome) {
        // Exactly two broadcasts: one at the start and one with the outcome.
        assertEquals(2, statuses.size());
        assertEquals(outcome.ordinal(), (int) statuses.get(1));
    }

    private static String price(String code) {
        MarketCurrency currency = AppPreferences.getDatabase().marketCurrencyDao().getByCode(code);
        return currency.getLastTradePrice();
    }

    @Test
    public void updateStoresTheServedRatesAndSaysSo() {
        // Taken before the worker runs, so the stored update time can be checked at the end as no
        // earlier than this.
        long before = System.currentTimeMillis();
        // The host activity is set up first so its fragment exists to receive the sticky event
        // posted below.
        MainFragmentTest.Host host = Robolectric.buildActivity(MainFragmentTest.Host.class).setup().get();
        assertEquals(ListenableWorker.Result.success(), runWorker());
        // What MainActivity's receiver hands on to the converter.
        EventBus.getDefault().postSticky(new UpdateRatesEvent(UpdateRatesWorker.UpdateStatus.values()[statuses.get(1)]));
        // Idles again so that the fragment's response to the event has run before its list and
        // views are read.
        ShadowLooper.idleMainLooper();
        MainFragment fragment = (MainFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        // The fragment's first listed currency must now show 0.8, the EUR rate the server gave.
        assertEquals("0.8", ((MarketCurrency) fragment.getCurrencies().get(0)).getLastTradePrice());
        // The last-updated label must show the stored update time, formatted through
        // Util.formatDate.
        assertEquals(Util.formatDate(AppPreferences.getInstance().getLastUpdateTime(), host),
                ((TextView) fragment.getView().findViewById(R.id.last_updated)).getText().toString());
        assertEquals("0.8", price("EUR"));
        assertEquals("120", price("JPY"));
        // An entry whose price is not a number is skipped.
        assertEquals("0.79", price("GBP"));
        assertStatuses(UpdateRatesWorker.UpdateStatus.SUCCESS);
        assertEquals(true, AppPreferences.getInstance().getLastUpdateTime() >= before);
    }

    @Test
    public void failingServerKeepsTheRatesAndSaysSo() throws Exception {
        // With the rates file gone the server has nothing to serve, so the worker's fetch fails.
        Files.delete(server.ratesFile());
        runWorker();
        // EUR keeps its earlier stored price, 0.953, rather than any served value.
        assertEquals("0.953", price("EUR"));
        assertStatuses(UpdateRatesWorker.UpdateStatus.FAILED);
    }

    private List<WorkInfo.State> periodicStates() throws Exception {
        List<WorkInfo.State> states = new ArrayList<>();
        for (WorkInfo work : WorkManager.getInstance(context).getWorkInfosByTag(UpdateRatesWorker.TAG_PERIODIC).get()) {
            states.add(work.getState());
        }
        return states;
    }

    @Test
    public void periodicUpdateRunsOnlyWhileAWidgetExists() throws Exception {
        UpdateRatesWorker.schedulePeriodicUpdate(context);
        runWorker();
        // With no widget present, running the worker cancels the periodic work it was given,
        // leaving one entry, CANCELLED.
        assertEquals(List.of(WorkInfo.State.CANCELLED), periodicStates());

        UpdateRatesWorker.schedulePeriodicUpdate(context);
        new UpdateRatesReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A boot broadcast with no widget cancels the rescheduled work too; the tag still shows
        // exactly one CANCELLED entry.
        assertEquals(List.of(WorkInfo.State.CANCELLED), periodicStates());

        // Robolectric's shadow registers a widget of the provider's class, so the next boot
        // broadcast finds one.
        Shadows.shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(CurrencyPairWidgetProvider.class, R.layout.widget_currency_pair);
        new UpdateRatesReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Checked with contains rather than equality, since the tag can still hold cancelled
        // entries alongside the new enqueued one.
        assertTrue(periodicStates().contains(WorkInfo.State.ENQUEUED));
    }
}
