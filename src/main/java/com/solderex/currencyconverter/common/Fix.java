/*
 * Rewrites stored data that uses the currency code BYR so it uses BYN: rows in the rate and symbol
 * tables, per-widget settings in the widget preference file, and the app-wide base currency.
 * fixByr runs these steps inside one block locked on DbHelper.accessMutex, then stores a
 * completion flag in CurrencyConverterApp.sp. isByrFixed reads that flag, so a caller can tell
 * whether the migration already ran.
 */
package com.solderex.currencyconverter.common;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.WidgetConfigActivity;
import com.solderex.currencyconverter.model.DbHelper;
import com.solderex.currencyconverter.widget.MyWidget;

public class Fix {

    /**
     * Preference key of the completion flag; a key that was never written reads as false.
     */
    private static final String FIX_BYR = "FIX_BYR_V1";

    public static void fixByr(Context context, SQLiteDatabase db) {
        synchronized (DbHelper.accessMutex) {
            // Both UPDATEs match exact column values, so running them a second time changes no
            // rows.
            db.execSQL("UPDATE rate SET pair_s = 'BYN' WHERE pair_s = 'BYR'");
            db.execSQL("UPDATE symbol SET currency_code = 'BYN' WHERE currency_code = 'BYR'");

            // The widget and base-currency steps run before the flag is written, so an exception
            // in any of them leaves isByrFixed() returning false.
            fixByrWidget(context);
            fixByrBaseCurrency();

            // Mark fix completed
            setIsByrFixed(true);
        }
    }

    private static void fixByrBaseCurrency() {
        String baseCurrency = CurrencyConverterApp.getBaseCurrency();
        // Only an exact "BYR" value is changed, and replace then turns it into "BYN"; null or any
        // other code is left alone.
        if (baseCurrency!= null && baseCurrency.equals("BYR")) {
            baseCurrency = baseCurrency.replace("BYR", "BYN");
            CurrencyConverterApp.setBaseCurrency(baseCurrency);
        }
    }

    private static void fixByrWidget(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, MyWidget.class));

        SharedPreferences sp = context.getSharedPreferences(WidgetConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        boolean isChanged = false;

        // Only ids of MyWidget instances currently placed are checked; settings stored under other
        // ids are not touched.
        if (widgetIds != null && widgetIds.length > 0) {
            for (int widgetId : widgetIds) {
                if (sp.contains("widget_selected_currencies" + widgetId)) {
                    String selectedCurrencies = sp.getString("widget_selected_currencies" + widgetId, "");
                    // replace rewrites every occurrence of the substring, whatever separator the
                    // stored list uses, so a value holding BYR twice gets both changed.
                    if (selectedCurrencies.contains("BYR")) {
                        // There is a BYR currency selected in this widget
                        selectedCurrencies = selectedCurrencies.replace("BYR", "BYN");
                        editor.putString("widget_selected_currencies" + widgetId, selectedCurrencies);
                        isChanged = true;
                    }
                }

                if (sp.contains("widget_base_currency_and_amount" + widgetId)) {
                    String baseCurrencyAndAmount = sp.getString("widget_base_currency_and_amount" + widgetId, "");
                    if (baseCurrencyAndAmount.contains("BYR")) {
                        // This widget has a BYR selected as base currency
                        baseCurrencyAndAmount = baseCurrencyAndAmount.replace("BYR", "BYN");
                        editor.putString("widget_base_currency_and_amount" + widgetId, baseCurrencyAndAmount);
                        isChanged = true;
                    }
                }
            }

            // All edits share one editor and are written in a single synchronous commit, which is
            // skipped when no widget held BYR.
            if (isChanged) {
                editor.commit();
            }

        }
    }

    public static boolean isByrFixed() {
        return CurrencyConverterApp.sp.getBoolean(FIX_BYR, false);
    }

    public static void setIsByrFixed(boolean isFixed) {
        // commit writes synchronously, so the flag is saved before fixByr returns.
        CurrencyConverterApp.sp.edit().putBoolean(FIX_BYR, isFixed).commit();
    }
}
