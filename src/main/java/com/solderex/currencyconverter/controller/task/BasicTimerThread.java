package com.solderex.currencyconverter.controller.task;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * This timer is used to update rates by schedule.
 */
public class BasicTimerThread extends Thread {

    public static final String TAG = BasicTimerThread.class.getSimpleName();

    private MainActivity activity;

    public BasicTimerThread(MainActivity activity) {

        this.activity = activity;
    }

    public void link(MainActivity activity) {

        this.activity = activity;
    }

    public void unlink() {

        this.activity = null;
    }

    @Override
    public void run() {

        try {

            // Polls every 3 seconds. The loop ends only when the thread is interrupted.
            while (true) {

                TimeUnit.SECONDS.sleep(3);

                /* Checks if it's time to upload conversion rates from the Internet. In this case,
                calls doRefresh in the UI thread. */
                if (CurrencyConverterApp.isReadyForUpdate(System.currentTimeMillis()) &&
                        !CurrencyConverterApp.isRefreshing()) {

                    // doRefresh must run on the UI thread. It is skipped while a refresh
                    // is running.
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            activity.doRefresh(false);
                        }
                    });
                }
            }
        } catch (InterruptedException e) {/*NOP*/}
    }
}
