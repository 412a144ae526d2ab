/*
 * Draws the currency-pair widgets. Each widget's from and to keys and its two colours are read
 * from the shared settings file under name plus widget id; updateWidget looks both currencies up,
 * divides their prices, and shows "FROM/TO" with the rate. A tap opens SplashWidgetActivity with
 * both codes. The setup screen calls updateWidget directly after storing settings, and onUpdate
 * calls it for every id; onDeleted removes the four keys.
 */
package com.solderex.currencyconverter.widget.currencypair;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.splash_widget.SplashWidgetActivity;
import com.solderex.currencyconverter.utils.NumberFormatter;
import com.solderex.currencyconverter.widget.currencies.CurrenciesWidgetProvider;

/**
 * The later version's currency-pair widget: how much one unit of a currency is worth in another,
 * in the colours its setup screen stored; a tap opens the pair's chart.
 */
public class CurrencyPairWidgetProvider extends AppWidgetProvider {

    /**
     * Key prefixes; the setup screen writes its settings under these same constants.
     */
    static final String FROM = "widget_pair_from";
    static final String TO = "widget_pair_to";
    static final String BACKGROUND = "widget_pair_background";
    static final String TEXT_COLOR = "widget_pair_text_color";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The file is shared with the currencies widget.
        SharedPreferences prefs = context.getSharedPreferences(CurrenciesWidgetProvider.PREFS, Context.MODE_PRIVATE);
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, prefs, widgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(CurrenciesWidgetProvider.PREFS, Context.MODE_PRIVATE).edit();
        for (int widgetId : appWidgetIds) {
            // This widget has only these four keys and no repository rows to remove.
            for (String key : new String[]{FROM, TO, BACKGROUND, TEXT_COLOR}) {
                editor.remove(key + widgetId);
            }
        }
        editor.commit();
    }

    /** Draws a set-up widget; one not set up yet is left alone. */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, SharedPreferences prefs,
                                    int widgetId) {
        String from = prefs.getString(FROM + widgetId, null);
        String to = prefs.getString(TO + widgetId, null);
        // Either key missing means the widget was never set up, so nothing is drawn.
        if (from == null || to == null) {
            return;
        }
        Currency fromCurrency = AppPreferences.getDatabase().getByKey(from);
        Currency toCurrency = AppPreferences.getDatabase().getByKey(to);
        // Both prices are parsed from strings and divided, to over from: with EUR at 0.8 and JPY
        // at 120, a EUR/JPY widget shows 120 / 0.8 = 150.
        double rate = Double.parseDouble(toCurrency.getLastTradePrice()) / Double.parseDouble(fromCurrency.getLastTradePrice());
        // Opaque black text when no colour is stored.
        int textColor = prefs.getInt(TEXT_COLOR + widgetId, 0xFF000000);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_currency_pair);
        // Opaque white background when no colour is stored.
        views.setInt(R.id.widget_pair_root, "setBackgroundColor", prefs.getInt(BACKGROUND + widgetId, 0xFFFFFFFF));
        views.setTextViewText(R.id.widget_pair_name, fromCurrency.getCode() + "/" + toCurrency.getCode());
        views.setTextViewText(R.id.widget_pair_rate, NumberFormatter.format(rate));
        views.setTextColor(R.id.widget_pair_name, textColor);
        views.setTextColor(R.id.widget_pair_rate, textColor);
        Intent open = new Intent(context, SplashWidgetActivity.class);
        // The "to" currency goes in as the current code and "from" as the base, the same extra
        // names the currencies widget rows use.
        open.putExtra("extra_currency_code", toCurrency.getCode());
        open.putExtra("extra_base_currency_code", fromCurrency.getCode());
        views.setOnClickPendingIntent(R.id.widget_pair_root,
                PendingIntent.getActivity(context, widgetId, open, PendingIntent.FLAG_UPDATE_CURRENT));
        appWidgetManager.updateAppWidget(widgetId, views);
    }
}
