/*
 * Turns refresh-status broadcasts into progress-bar and list updates on the linked MainActivity.
 * onReceive reacts only to the REFRESH action, reads the integer status extra and posts one of
 * three Runnables to the activity's UI thread. Both the failure and success Runnables clear the
 * shared MainActivity.isManualUpdate flag. link and unlink swap the activity reference, which each
 * handled status dereferences.
 */
package com.solderex.currencyconverter.controller.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.MainActivity;
import com.solderex.currencyconverter.R;

public class BasicBroadcastReceiver extends BroadcastReceiver {

    private MainActivity activity;

    public BasicBroadcastReceiver(MainActivity activity) {

        this.activity = activity;
    }

    public void link(MainActivity activity) {

        this.activity = activity;
    }

    public void unlink() {

        this.activity = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent != null && "com.example.currencyconverter.REFRESH".equals(intent.getAction())) {

            // -1 and 2 end in completeFailed, 0 starts the progress bar and 1 runs the success
            // path; a missing extra defaults to 100, which like any other value matches no case
            // and does nothing.
            switch (intent.getIntExtra("status", 100)) {

                case -1:
                    // Toasts appear only for updates the user started, while the progress bar is
                    // stopped for manual and scheduled refreshes alike.
                    if (MainActivity.isManualUpdate) {

                        Toast.makeText(context, activity.getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                    }
                    activity.runOnUiThread(completeFailed);
                    break;

                case 2:
                    if (MainActivity.isManualUpdate) {

                        // When isUseWifi() is true the no_wifi text is shown, otherwise the
                        // no_connectivity text.
                        if (CurrencyConverterApp.isUseWifi()) {

                            Toast.makeText(context, activity.getString(R.string.no_wifi), Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, activity.getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
                        }
                    }
                    activity.runOnUiThread(completeFailed);
                    break;

                case 0:
                    activity.runOnUiThread(inProgress);
                    break;

                case 1:
                    activity.runOnUiThread(completeSuccess);
                    break;
            }
        }
    }

    /**
     * The make of updating has started.
     */
    private Runnable inProgress = new Runnable() {

        @Override
        public void run() {

            activity.startProgressBar();
        }
    };

    /**
     * The make of updating has failed.
     */
    private Runnable completeFailed = new Runnable() {

        @Override
        public void run() {

            // Clearing the flag on the UI thread means a later scheduled refresh shows no toasts
            // unless a manual update sets it again.
            MainActivity.isManualUpdate = false;
            activity.stopProgressBar();
        }
    };

    /**
     * The make of updating has succeeded.
     */
    private Runnable completeSuccess = new Runnable() {

        @Override
        public void run() {

            MainActivity.isManualUpdate = false;
            activity.stopProgressBar();
            // The list view state is stored in the activity before callOnResume runs, then the
            // shown last-update time is refreshed.
            activity.setmListState(activity.getmListView().onSaveInstanceState());
            activity.callOnResume();
            activity.setLastUpdateOnScreen();
        }
    };
}
