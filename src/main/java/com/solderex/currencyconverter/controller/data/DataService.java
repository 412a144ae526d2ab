/*
 * Background worker that refreshes rates when started with an intent, reporting progress both to
 * the home-screen widget and by broadcast. Each intent is handled on the service's worker thread.
 * It announces the start, checks connectivity, resolves the pairs to fetch and hands them to
 * RateUpdater. It records the update time only after a successful fetch, and every ending status
 * clears the app's refreshing flag that the start status set.
 */
package com.solderex.currencyconverter.controller.data;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.widget.MyWidget;

public class DataService extends IntentService {
    public static final String EXTRA_PAIR = "pair";
    public static final String EXTRA_FORCE = "force";
    private static final String TAG = "DataService";

    private SQLiteDatabase mDb;

    public DataService() {
        super("DataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The app-wide database is borrowed here rather than opened, and onDestroy only drops this
        // reference.
        mDb = CurrencyConverterApp.db;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyWidget.onStartConnectionUpdateWidget(getApplicationContext());

        Downloader downloader = new Downloader(this);
        broadcastStatus(0);

        // Without a usable network (Wi-Fi only, when so set) nothing is downloaded.
        if (!downloader.isConnected()) {
            broadcastStatus(2);
            MyWidget.onConnectionFiledPartialUpdateWidget(getApplicationContext(), false,
                    intent.getBooleanExtra(EXTRA_FORCE, false));
            return;
        }

        // The time is taken before downloading, so the stored last update marks when this refresh
        // began.
        long now = System.currentTimeMillis();
        String[] pair = intent.getStringArrayExtra(EXTRA_PAIR);

        // Without an explicit pair list every stored symbol code is fetched; if there are none,
        // nothing is downloaded but the run still ends with status 1.
        if (pair == null) {
            pair = getPairs();
        }

        if (pair != null) {
            RateUpdater ru = new RateUpdater(mDb, downloader);

            // A false result ends the run with status -1 and leaves the last update time
            // unchanged.
            if (!ru.populate(pair)) {
                broadcastStatus(-1);

                MyWidget.onConnectionFiledPartialUpdateWidget(getApplicationContext(), true, false);
                return;
            }

            CurrencyConverterApp.setLastUpdate(now);
        }

        MyWidget.onConnectionSuccessPartialUpdateWidget(getApplicationContext());
        broadcastStatus(1);
    }

    private String[] getPairs() {
        String[] pair = null;
        Cursor c = CurrencyConverterApp.dbHelper.getAllSymbolCodes(mDb);

        if (c.moveToFirst()) {
            int n = c.getCount();
            pair = new String[n];
            int columnIndex = c.getColumnIndex("currency_code");
            for (int i = 0; i < n; i++) {
                // Each pair is USD followed by a stored code, so a code EUR becomes "USDEUR".
                pair[i] = "USD" + c.getString(columnIndex);
                c.moveToNext();
            }
        }
        c.close();

        return pair;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDb = null;
    }

    // status: 0 = started, 1 = finished successfully, -1 = finished with an error, 2 = no connection
    private void broadcastStatus(int status) {
        // The refreshing flag is updated before the broadcast is sent, so receivers that read it
        // see the new state.
        switch (status) {
            case 1:
            case -1:
            case 2:
                CurrencyConverterApp.setIsRefreshing(false);
                break;

            case 0:
                CurrencyConverterApp.setIsRefreshing(true);
                break;
        }

        Intent i = new Intent("com.example.currencyconverter.REFRESH");
        i.putExtra("status", status);
        sendBroadcast(i);
    }
}
