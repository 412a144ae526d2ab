/*
 * Renders and refreshes the converter's home-screen widgets from per-widget preferences and routes
 * their clicks. onUpdate and updateWidget build each widget's views: they pick a theme layout,
 * apply the header options, fill the base-currency panel and bind the list to MyWidgetService.
 * Every click is sent back to this provider as a broadcast with a custom action, and onReceive
 * turns it into a chart, app launch or rate refresh. A refresh either starts DataService or, if
 * there is no usable connection, shows a status message that is replaced by the last update time
 * three seconds later.
 */
package com.solderex.currencyconverter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.solderex.currencyconverter.ChartActivity;
import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.MainActivity;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.WidgetConfigActivity;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.data.DataService;
import com.solderex.currencyconverter.model.Symbol;

/**
 * App widget provider for the converter. Each widget's settings live in the
 * "com.solderex.currencyconverter_widget_pref" file under a key name with the widget id appended,
 * for example "widget_theme" + 7.
 */
public class MyWidget extends AppWidgetProvider {
    /**
     * Action of the list-row template set in setListClick; each row's fill-in intent adds its
     * position and currency codes.
     */
    static final String ACTION_ON_CLICK = "com.solderex.currencyconverter.action.ITEM_ON_CLICK";
    static final String ACTION_ON_CLICK_UPDATE = "com.solderex.currencyconverter.action.ITEM_ON_CLICK_UPDATE";
    static final String ACTION_ON_CLICK_GO_TO_APP = "com.solderex.currencyconverter.action.ITEM_ON_CLICK_GO_TO_APP";
    static final String ACTION_ON_CLICK_SHOW_POPUP_MENU = "com.solderex.currencyconverter.action.ITEM_SHOW_POPUP_MENU";

    static final String ITEM_POSITION = "item_position";
    static final String LOG_TAG = "myLogs";
    /**
     * Five minutes in milliseconds (1000 * 60 * 5 = 300000), used both to throttle automatic
     * refreshes and to push the stored update time forward on success.
     */
    static final long fiveMinutes = 1000 * 60 * 5;

    /**
     * Theme ids stored under "widget_theme" + id; any other stored value falls back to the white
     * layouts, here and in the list factory.
     */
    public static final int THEME_ID_WHITE = 0;
    public static final int THEME_ID_BLACK = 1;

    /**
     * Lock held for the whole of updateWidget, so two callers cannot build and push views for
     * widgets at the same time; it is public, so other classes can lock the same object.
     */
    public static final Object accessMutex = new Object();

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager,appWidgetIds);
        // One preferences object is shared by every id in the batch; each widget's settings are
        // told apart by the id suffix on the key.
        SharedPreferences sp = context.getSharedPreferences(WidgetConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);

        for(int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, sp, id);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Removes every per-widget key, including ones this class never reads, so a later widget
        // given a reused id starts unconfigured.
        SharedPreferences sp = context.getSharedPreferences(WidgetConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (int widgetID : appWidgetIds) {
            editor.remove("widget_base_currency_and_amount" + widgetID);
            editor.remove("widget_selected_currencies" + widgetID);
            editor.remove("widget_is_show_base_currency" + widgetID);
            editor.remove("widget_is_show_flags" + widgetID);
            editor.remove("widget_theme" + widgetID);
            editor.remove("widget_compact_header" + widgetID);
            editor.remove("widget_text_size" + widgetID);
        }
        // commit writes synchronously, so the keys are gone before onDeleted returns.
        editor.commit();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Returns a fresh RemoteViews for the widget's theme, and callers use it for both full and
     * partial updates.
     */
    public static RemoteViews getRemoteViews(Context context, SharedPreferences sp, int widgetId) {
        // An unset theme key means white, the same as an unknown id in the default branch.
        int themeId = sp.getInt("widget_theme" + widgetId, THEME_ID_WHITE);
        RemoteViews rv;

        switch (themeId) {
            case THEME_ID_WHITE: {
                rv = new RemoteViews(context.getPackageName(),
                        R.layout.widget_white);
                break;
            }
            case THEME_ID_BLACK: {
                rv = new RemoteViews(context.getPackageName(),
                        R.layout.widget_black);
                break;
            }
            default: {
                rv = new RemoteViews(context.getPackageName(),
                        R.layout.widget_white);
                break;
            }
        }

        return rv;
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                              SharedPreferences sp, int widgetId) {
        // Nothing is drawn until both the base currency and the currency list have been saved for
        // this id; until then the widget keeps whatever it last showed.
        synchronized (accessMutex) {
            String baseCurrencySrc = sp.getString("widget_base_currency_and_amount" + widgetId, null);
            if (baseCurrencySrc != null){

                String widgetSelectedCurrenciesSrc = sp.getString("widget_selected_currencies" + widgetId, null);
                if (widgetSelectedCurrenciesSrc != null) {

                    // The stored value is code and amount joined by '*', so "USD*100" gives
                    // ["USD", "100"]; both fields are read below, so the value must hold at least
                    // one '*'.
                    String[] baseCurrencyAndAmount = baseCurrencySrc.split("\\*");
                    RemoteViews rv = getRemoteViews(context, sp, widgetId);

                    // Hides the spinner that the refresh click in onReceive made visible.
                    rv.setViewVisibility(R.id.widgetProgressBar, View.GONE);

                    //widget base cfg
                    if (!sp.getBoolean("widget_is_show_base_currency" + widgetId, true)) {
                        rv.setViewVisibility(R.id.widget_base_currency_panel_relativeLayout, View.GONE);
                    }

                    // Compact mode swaps the logo and refresh button for the menu button, whose
                    // broadcast also just opens the main activity.
                    if (sp.getBoolean("widget_compact_header" + widgetId, false)) {
                        rv.setViewVisibility(R.id.widgetLogoLinearLayout, View.GONE);
                        rv.setViewVisibility(R.id.widgetRefreshImageButton, View.GONE);
                        rv.setViewVisibility(R.id.widgetPopUpMenuImageButton, View.VISIBLE);
                    }

                    //refresh btn
                    Intent updateIntent = new Intent(context, MyWidget.class);
                    updateIntent.setAction(ACTION_ON_CLICK_UPDATE);
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            new int[]{widgetId});
                    // All three pending intents use the widget id as request code and differ by
                    // action, so the system keeps them apart and each widget's buttons carry their
                    // own id.
                    PendingIntent pIntent = PendingIntent.getBroadcast(context, widgetId, updateIntent, 0);
                    rv.setOnClickPendingIntent(R.id.widgetRefreshImageButton, pIntent);

                    //run App by logo
                    Intent goToAppIntent = new Intent(context, MyWidget.class);
                    goToAppIntent.setAction(ACTION_ON_CLICK_GO_TO_APP);
                    goToAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            new int[]{widgetId});
                    PendingIntent goToAppPendingIntent = PendingIntent.getBroadcast(context, widgetId, goToAppIntent, 0);
                    rv.setOnClickPendingIntent(R.id.widgetLogoLinearLayout, goToAppPendingIntent);

                    //show pop up menu if widget in compact mode
                    Intent showPopUpMenuIntent = new Intent(context, MyWidget.class);
                    showPopUpMenuIntent.setAction(ACTION_ON_CLICK_SHOW_POPUP_MENU);
                    showPopUpMenuIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            new int[]{widgetId});
                    PendingIntent showPopUpMenuPendingIntent = PendingIntent.getBroadcast(context, widgetId, showPopUpMenuIntent, 0);
                    rv.setOnClickPendingIntent(R.id.widgetPopUpMenuImageButton, showPopUpMenuPendingIntent);

                    //set base currency code, amount, text size and icon
                    setBaseCurrencyAndAmount(rv, context, widgetId, baseCurrencyAndAmount[0],
                            baseCurrencyAndAmount[1], sp);

                    //set elements list
                    setList(rv, context, widgetId, widgetSelectedCurrenciesSrc,
                            baseCurrencyAndAmount[0], baseCurrencyAndAmount[1]);

                    //open chart activity
                    setListClick(rv, context, widgetId);

                    // Zero means no update time is known yet, so the layout's default text is left
                    // in place.
                    if (CurrencyConverterApp.getLastUpdate() != 0) {
                        rv.setTextViewText(R.id.widgetUpdateTimeTextView,
                                Util.formatDate(CurrencyConverterApp.getLastUpdate(), context));
                    }

                    long currentTime = System.currentTimeMillis();
                    // The refresh only starts when more than five minutes have passed since the
                    // stored time. On success that time is set to now plus five minutes, so a
                    // refresh that finished at T skips automatic refreshes until T + 600000 ms,
                    // ten minutes later.
                    if (CurrencyConverterApp.getWidgetUpdateTime() + fiveMinutes < currentTime) {
                        refreshRates(context, false);
                    }

                    // The full update must come before the notify call, so the list is rebound to
                    // the new adapter intent before the factory's onDataSetChanged reloads it.
                    appWidgetManager.updateAppWidget(widgetId, rv);
                    appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widgetListview);
                }
            }
        }
    }

    private static void setBaseCurrencyAndAmount(RemoteViews rv, Context context, int widgetId,
                                                 String baseCurrency, String amount, SharedPreferences sp) {
        Symbol symbol = new Symbol();
        symbol.setCurrencyCode(baseCurrency);
        // Looks up the base currency in the app database only to get its flag for the header icon.
        symbol.find(CurrencyConverterApp.db);
        rv.setTextViewText(R.id.widget_entry_code_textView, baseCurrency);
        rv.setTextViewText(R.id.widget_entry_price_textView, amount);
        MyWidgetHelper.setTextSizeAndIcon(context, sp, rv, widgetId, symbol.getFlag());
    }

    private static void setList(RemoteViews rv, Context context, int widgetId,
                                String selectedCurrenciesSrc, String baseCurrency, String amount) {
        Intent adapter = new Intent(context, MyWidgetService.class);
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        adapter.putExtra(MyWidgetFactory.SELECTED_CURRENCIES_DATA_EXTRA_TAG, selectedCurrenciesSrc);
        adapter.putExtra(MyWidgetFactory.BASE_CURRENCY_DATA_EXTRA_TAG, baseCurrency);
        adapter.putExtra(MyWidgetFactory.BASE_AMOUNT_DATA_EXTRA_TAG, amount);

        // Intent equality ignores extras, so the intent, extras included, is copied into its data
        // URI. This makes each widget's adapter intent distinct, and each widget gets its own
        // factory with its own currencies and amount.
        Uri data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME));
        adapter.setData(data);
        rv.setRemoteAdapter(R.id.widgetListview, adapter);
    }

    private static void setListClick(RemoteViews rv, Context context, int appWidgetId) {
        Intent listClickIntent = new Intent(context, MyWidget.class);
        listClickIntent.setAction(ACTION_ON_CLICK);
        // One template with request code 0 serves every widget, because each row's fill-in intent
        // supplies the currency codes that make a click specific.
        PendingIntent listClickPIntent = PendingIntent.getBroadcast(context, 0,
                listClickIntent, 0);
        rv.setPendingIntentTemplate(R.id.widgetListview, listClickPIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, such as update and delete, to
        // onUpdate and onDeleted; the custom actions below are only handled here.
        super.onReceive(context, intent);

        if (intent.getAction().equalsIgnoreCase(ACTION_ON_CLICK)) {
            int itemPos = intent.getIntExtra(
                    ITEM_POSITION, -1);
            String itemCurrentCurrencyCode = intent.getStringExtra("intent_tag_current_currency");
            String itemBaseCurrencyCode = intent.getStringExtra("intent_tag_base_currency");
            // A row click with no position extra is ignored.
            if (itemPos != -1) {
                onClickChartActivity(context, itemCurrentCurrencyCode, itemBaseCurrencyCode);
            }
        }

        if (intent.getAction().equalsIgnoreCase(ACTION_ON_CLICK_UPDATE)) {
            // A manual refresh is forced and shows the spinner on every widget, not just the one
            // tapped. updateWidget hides the spinner again, and so does the no-connection path.
            refreshRates(context, true);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidget.class));
            SharedPreferences sp = context.getSharedPreferences(WidgetConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);

            for(int widgetID : appWidgetIds) {
                RemoteViews rv = getRemoteViews(context, sp, widgetID);
                rv.setViewVisibility(R.id.widgetProgressBar, View.VISIBLE);
                appWidgetManager.partiallyUpdateAppWidget(widgetID, rv);
            }
        }

        if (intent.getAction().equalsIgnoreCase(ACTION_ON_CLICK_GO_TO_APP)) {
            goToApp(context);
        }

        if (intent.getAction().equalsIgnoreCase(ACTION_ON_CLICK_SHOW_POPUP_MENU)) {
            showPopUpMenu(context);
        }
    }

    private static void onClickChartActivity(Context context, String currentCurrencyCode,
                                             String baseCurrencyCode) {
        Intent intent = new Intent(context, ChartActivity.class);
        intent.putExtra("intent_tag_current_currency", currentCurrencyCode);
        intent.putExtra("intent_tag_base_currency", baseCurrencyCode);
        // The context is not an activity, so NEW_TASK is needed; CLEAR_TASK replaces whatever task
        // the app already had with the chart screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void refreshRates(final Context context, final boolean force) {
        // The Handler is bound to the calling thread's looper, and the check and service start run
        // there 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean hasConnection = Util.isInternetConnected(context);

                // A forced refresh only fails for no connection at all. An automatic one also
                // needs Wi-Fi or mobile internet, and its message depends on the Wi-Fi-only
                // setting.
                if (force && !hasConnection) {
                    onConnectionFiledPartialUpdateWidget(context, false, true);
                } else if (!force && !Util.isWiFiOrMobileInternetConnected(context)){
                    onConnectionFiledPartialUpdateWidget(context, false, false);
                } else {
                    Intent onetimeRefresh = new Intent(context, DataService.class);
                    onetimeRefresh.putExtra("force", force);
                    // DataService receives the force flag and does the actual download.
                    context.startService(onetimeRefresh);
                }
            }
        }, 100);
    }

    private static void goToApp(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void showPopUpMenu(Context context) {
        goToApp(context);
    }

    public static void onStartConnectionUpdateWidget(Context context) {
    }

    public static void onConnectionSuccessPartialUpdateWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidget.class));

        // Stores now plus five minutes rather than now, which is why the check in updateWidget
        // allows the next automatic refresh only ten minutes after this success.
        CurrencyConverterApp.setWidgetUpdateTime(System.currentTimeMillis() + fiveMinutes);

        Intent intent = new Intent(context, MyWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Sends the standard update broadcast for every placed widget, so onUpdate redraws them
        // all with the fresh data.
        context.sendBroadcast(intent);
    }

    /**
     * Writes a status message in place of the update time on every widget and hides the spinner.
     * Update failure takes priority over the connection messages, and no_wifi is shown only for
     * automatic refreshes when Wi-Fi-only is set.
     */
    public static void onConnectionFiledPartialUpdateWidget(final Context context,
                                                            boolean isUpdateFailed, boolean isManualUpdate) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidget.class));
        final SharedPreferences sp = context.getSharedPreferences(WidgetConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);

        for(int widgetID : appWidgetIds) {
            RemoteViews rv = getRemoteViews(context, sp, widgetID);
            rv.setViewVisibility(R.id.widgetProgressBar, View.GONE);
            if (isUpdateFailed) {
                rv.setTextViewText(R.id.widgetUpdateTimeTextView, context.getResources().getString(R.string.update_failed));
            } else {
                if (isManualUpdate) {
                    rv.setTextViewText(R.id.widgetUpdateTimeTextView, context.getResources().getString(R.string.no_connectivity));
                } else {
                    if (CurrencyConverterApp.isUseWifi()) {
                        rv.setTextViewText(R.id.widgetUpdateTimeTextView, context.getResources().getString(R.string.no_wifi));
                    } else {
                        rv.setTextViewText(R.id.widgetUpdateTimeTextView, context.getResources().getString(R.string.no_connectivity));
                    }
                }
            }
            // A partial update changes only these views and keeps the list adapter and click
            // bindings set by updateWidget.
            appWidgetManager.partiallyUpdateAppWidget(widgetID, rv);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The message stays for three seconds; if the sleep is interrupted, the update
                    // time is restored sooner.
                    Thread.sleep(3000);
                } catch (InterruptedException e) { }

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Widget ids are read again, because widgets may have been added or removed during
                // the pause.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidget.class));

                for(int widgetID : appWidgetIds) {
                    RemoteViews rv = getRemoteViews(context, sp, widgetID);
                    rv.setTextViewText(R.id.widgetUpdateTimeTextView,
                            Util.formatDate(CurrencyConverterApp.getLastUpdate(), context));
                    appWidgetManager.partiallyUpdateAppWidget(widgetID, rv);
                }
            }
        }).start();
    }
}
