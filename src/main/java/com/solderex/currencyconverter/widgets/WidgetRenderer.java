package com.solderex.currencyconverter.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solderex.currencyconverter.widget.currencies.CurrenciesWidgetProvider;
import com.solderex.currencyconverter.widget.currencypair.CurrencyPairWidgetProvider;

import java.util.ArrayList;
import java.util.List;

/** The later version's home-screen widgets: which exist, and drawing them again. */
public class WidgetRenderer {

    /** The ids of every currencies and currency-pair widget on the home screen. */
    public static List<Integer> getWidgetIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        for (Class<?> provider : new Class<?>[]{CurrenciesWidgetProvider.class, CurrencyPairWidgetProvider.class}) {
            for (int id : idsOf(context, provider)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Asks the provider to draw its widgets again (with the rates as stored now). */
    public static void updateWidgets(Context context, Class<? extends AppWidgetProvider> provider) {
        Intent intent = new Intent(context, provider);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsOf(context, provider));
        context.sendBroadcast(intent);
    }

    private static int[] idsOf(Context context, Class<?> provider) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
    }
}
