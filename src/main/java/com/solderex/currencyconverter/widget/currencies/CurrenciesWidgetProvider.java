/*
 * Draws the currencies home-screen widgets from per-widget settings kept in one SharedPreferences
 * file, where each key is a setting name with the widget id appended (setting "widget_theme" of
 * widget 7 is stored as "widget_theme7"). onUpdate redraws each requested id through updateWidget,
 * which colours and fills the header and binds the list to CurrenciesWidgetService, whose factory
 * builds the rows. onDeleted removes a widget's settings and its currency rows in the repository.
 * The pair widget and its setup screen keep their keys in the same file.
 */
package com.solderex.currencyconverter.widget.currencies;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.splash_widget.SplashWidgetActivity;

/**
 * The later version's currencies widget: an amount of a base currency converted into the widget's
 * currencies (CurrenciesWidgetService), with the settings its setup screen stored; a row opens the
 * pair's chart.
 */
public class CurrenciesWidgetProvider extends AppWidgetProvider {

    /**
     * The file shared by both widget providers, the pair setup screen and the list service; every
     * key in it ends in a widget id.
     */
    public static final String PREFS = "com.example.currencyconverter_widget_prefs";
    /**
     * Every per-widget setting name of this widget; onDeleted removes exactly these, so a setting
     * not listed here stays in the file after its widget is deleted.
     */
    private static final String[] KEYS = {"widget_base_currency_code", "widget_base_currency_amount",
            "widget_display_base_currency", "widget_display_flags", "widget_theme", "widget_text_size", "widget_opacity"};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One preferences object serves all ids of the batch.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, prefs, widgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (int widgetId : appWidgetIds) {
            for (String key : KEYS) {
                // The stored key is the name plus the id, so deleting widget 12 removes
                // "widget_opacity12" and leaves the other widgets' keys alone.
                editor.remove(key + widgetId);
            }
            // Also drops the widget's rows from the widgetcurrency table, after which
            // getWidgetCurrencies returns an empty list for this id.
            AppPreferences.getInstance().getRepository().deleteWidget(widgetId);
        }
        // commit writes the removals synchronously before the method returns.
        editor.commit();
    }

    /** Draws a set-up widget; one not set up yet is left alone. */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, SharedPreferences prefs,
                                    int widgetId) {
        String base = prefs.getString("widget_base_currency_code" + widgetId, null);
        // No base code means the setup screen never stored settings for this id, so nothing is
        // drawn for it.
        if (base == null) {
            return;
        }
        // Only the stored value 1 selects the dark theme; any other value, or none, gives light.
        boolean dark = prefs.getInt("widget_theme" + widgetId, 0) == 1;
        // The stored opacity is a fraction scaled to an alpha byte: 0.5 gives round(127.5) = 128,
        // and the default 1 gives 255.
        int alpha = Math.round(prefs.getFloat("widget_opacity" + widgetId, 1) * 255);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_currencies);
        views.setInt(R.id.widget_currencies_root, "setBackgroundColor",
                dark ? Color.argb(alpha, 33, 33, 33) : Color.argb(alpha, 255, 255, 255));
        // The base is stored as a key, not a code, so it is looked up first and the currency's
        // code is shown.
        views.setTextViewText(R.id.widget_currencies_base_code, AppPreferences.getDatabase().getByKey(base).getCode());
        // The amount is shown as the stored string, unformatted, with "1" when none is stored.
        views.setTextViewText(R.id.widget_currencies_base_amount, prefs.getString("widget_base_currency_amount" + widgetId, "1"));
        views.setTextColor(R.id.widget_currencies_base_code, dark ? Color.WHITE : Color.BLACK);
        views.setTextColor(R.id.widget_currencies_base_amount, dark ? Color.WHITE : Color.BLACK);
        // GONE rather than INVISIBLE, so a hidden header takes no space.
        views.setViewVisibility(R.id.widget_currencies_header,
                prefs.getBoolean("widget_display_base_currency" + widgetId, true) ? View.VISIBLE : View.GONE);

        Intent list = new Intent(context, CurrenciesWidgetService.class);
        list.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Putting the intent's own URI into its data makes the intents of different widget ids
        // differ under Intent.filterEquals, so each widget is bound to its own list factory
        // instead of sharing one.
        list.setData(Uri.parse(list.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_currencies_list, list);
        // A template for all rows: each row only supplies extras through setOnClickFillInIntent.
        // Using the widget id as request code keeps a separate PendingIntent per widget.
        views.setPendingIntentTemplate(R.id.widget_currencies_list, PendingIntent.getActivity(context, widgetId,
                new Intent(context, SplashWidgetActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        appWidgetManager.updateAppWidget(widgetId, views);
        // Makes the list factory run onDataSetChanged again, so rows follow new settings or rates
        // and not only the header.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_currencies_list);
    }
}
