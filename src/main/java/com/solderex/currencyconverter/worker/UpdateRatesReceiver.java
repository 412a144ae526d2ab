/*
 * Keeps the periodic rate-update work scheduled while at least one widget exists and cancels it
 * once none remain, whenever this receiver gets a broadcast.
 */
package com.solderex.currencyconverter.worker;

import com.solderex.currencyconverter.widgets.WidgetRenderer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateRatesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            if (!WidgetRenderer.getWidgetIds(context).isEmpty()) {
                UpdateRatesWorker.schedulePeriodicUpdate(context);
            } else {
                UpdateRatesWorker.cancelPeriodicWork(context);
            }
        }
    }

}
