/*
 * Fetches market rates in the background through WorkManager, stores the valid ones in the
 * database, records update times in preferences and refreshes the home-screen widgets. Static
 * helpers enqueue either a single network-constrained run or a 15-minute periodic run. The
 * periodic run cancels itself when no widget remains. Each run sends a broadcast with
 * ACTION_UPDATE_RATES_SERVICE carrying START, then a second one carrying SUCCESS or FAILED
 * depending on whether rates were loaded.
 */
package com.solderex.currencyconverter.worker;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.widget.currencies.CurrenciesWidgetProvider;
import com.solderex.currencyconverter.widget.currencypair.CurrencyPairWidgetProvider;

import com.solderex.currencyconverter.preferences.AppPreferences;

import com.solderex.currencyconverter.widgets.WidgetRenderer;

import com.solderex.currencyconverter.utils.NumberFormatter;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class UpdateRatesWorker extends Worker {

    public static final String TAG_ONETIME =
            "com.solderex.currencyconverter.rates.action.UPDATE.ONETIME";
    public static final String TAG_PERIODIC =
            "com.solderex.currencyconverter.rates.action.UPDATE.PERIODIC";

    public static final String ACTION_UPDATE_RATES_SERVICE =
            "com.solderex.currencyconverter.action.UPDATE_RATES_SERVICE";
    /**
     * Holds the ordinal of an UpdateStatus as an int, so reordering that enum changes the values
     * broadcast.
     */
    private static final String EXTRA_STATUS = "extra_status";

    // 15 minutes
    private static final long PERIOD_MILLIS = 900000L;

    /**
     * Queues an automatic, non-manual one-time update.
     */
    public static void enqueueUpdate(Context context) {
        enqueueOneTimeUpdate(context, false);
    }

    /**
     * The boxed isManual is unboxed by putBoolean, so passing null throws a NullPointerException
     * before anything is enqueued.
     */
    public static void enqueueOneTimeUpdate(Context context, Boolean isManual) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UpdateRatesWorker.class)
                .addTag(TAG_ONETIME)
                .setInputData(new Data.Builder()
                    .putBoolean(KEY_DATA_MANUAL, isManual)
                    .build())
                .setConstraints(constraints)
                .build();

        // REPLACE cancels any pending or running request under the same unique name, so at most
        // one one-time update is queued.
        WorkManager
                .getInstance(context.getApplicationContext())
                .enqueueUniqueWork(TAG_ONETIME, ExistingWorkPolicy.REPLACE, request);
    }

    public static void schedulePeriodicUpdate(Context context) {
        // Cancelling by tag before enqueuing also removes periodic work enqueued under the tag but
        // not under this unique name, leaving a single periodic chain.
        cancelPeriodicWork(context);

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // 900000 ms is 15 minutes, the shortest interval WorkManager allows for periodic work.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(UpdateRatesWorker.class,
                PERIOD_MILLIS, TimeUnit.MILLISECONDS)
                .addTag(TAG_PERIODIC)
                .setInitialDelay(5L, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        WorkManager
                .getInstance(context.getApplicationContext())
                .enqueueUniquePeriodicWork(TAG_PERIODIC, ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    /**
     * Only work tagged TAG_PERIODIC is cancelled; a queued one-time update still runs.
     */
    public static void cancelPeriodicWork(Context context) {
        WorkManager
                .getInstance(context.getApplicationContext())
                .cancelAllWorkByTag(TAG_PERIODIC);
    }

    private static final String KEY_DATA_MANUAL =
            "com.solderex.currencyconverter.rates.action.UPDATE.DATA.MANUAL";

    public UpdateRatesWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Broadcast as ordinals: START is 0, SUCCESS 1, FAILED 2.
     */
    public enum UpdateStatus {START, SUCCESS, FAILED}

    /**
     * Always reports success, even when loading failed, so WorkManager does not retry; failure is
     * signalled only through the status broadcast.
     */
    @Override
    public Result doWork() {
        performUpdate();
        // Update widgets
        if (!WidgetRenderer.getWidgetIds(getApplicationContext()).isEmpty()) {
            // With no widgets left, the run cancels its own periodic schedule instead of
            // redrawing, so updates stop after the last widget is removed.
            AppPreferences.getInstance().setLastWidgetUpdateTime(System.currentTimeMillis());
            WidgetRenderer.updateWidgets(getApplicationContext(), CurrencyPairWidgetProvider.class);
            WidgetRenderer.updateWidgets(getApplicationContext(), CurrenciesWidgetProvider.class);
        } else {
            cancelPeriodicWork(getApplicationContext());
        }
        return Result.success();
    }

    /**
     * Blocks the worker thread on the future's get(). It returns null on interruption or a failed
     * load, which performUpdate reports as FAILED.
     */
    private List<MarketCurrency> loadCurrencies(List<? extends Currency> currencies) {
        List<MarketCurrency> result = null;
        try {
            result = AppPreferences
                    .ratesService()
                    .loadRates(currencies)
                    .toFuture()
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            Log.e(UpdateRatesWorker.class.getSimpleName(), e.getMessage(), e);
        }
        return result;
    }

    private void saveCurrencies(List<MarketCurrency> currencies) {
        for (MarketCurrency currency : currencies) {
            // Only rows with a non-null, valid last trade price and a valid previous close are
            // written; other currencies keep their stored values.
            if (currency.getLastTradePrice() != null &&
                    NumberFormatter.isValidNumber(currency.getLastTradePrice()) &&
                    NumberFormatter.isValidNumber(currency.getPreviousClose())) {
                AppPreferences
                        .getDatabase()
                        .marketCurrencyDao()
                        .update(currency);
            }
        }
    }

    private void performUpdate() {
        // The same intent is sent twice; the later putExtra overwrites EXTRA_STATUS.
        Intent intent = new Intent(ACTION_UPDATE_RATES_SERVICE);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getApplicationContext().getPackageName());
        intent.putExtra(EXTRA_STATUS, UpdateStatus.START.ordinal());
        getApplicationContext().sendBroadcast(intent);
        // Read once so that the choice of currencies and the full-update timestamp stay consistent
        // within this run.
        final boolean isFullUpdate = AppPreferences.getInstance().isFullUpdate();
        final List<MarketCurrency> currencies;
        if (isFullUpdate) {
            currencies = loadCurrencies(
                    AppPreferences
                            .getDatabase()
                            .marketCurrencyDao()
                            .getCurrencies(false)
            );
        } else {
            currencies = loadCurrencies(AppPreferences
                    .getDatabase()
                    .getCurrencies());
        }
        // An empty list still counts as success: nothing is saved, but the update times are
        // recorded.
        if (currencies != null) {
            saveCurrencies(currencies);
            // One timestamp serves both the last-update and last-full-update values, so after a
            // full update they are equal.
            final long time = System.currentTimeMillis();
            AppPreferences
                    .getInstance()
                    .setLastUpdateTime(time);
            if (isFullUpdate) {
                AppPreferences
                        .getInstance()
                        .setLastFullUpdateTime(time);
            }
            intent.putExtra(EXTRA_STATUS, UpdateStatus.SUCCESS.ordinal());
        } else {
            intent.putExtra(EXTRA_STATUS, UpdateStatus.FAILED.ordinal());
        }
        getApplicationContext().sendBroadcast(intent);
    }

}
