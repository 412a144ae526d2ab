/*
 * Builds the rows of a currencies widget's list. onGetViewFactory makes a Factory for the widget
 * id sent in the bind intent; onCreate opens the shared settings file, onDataSetChanged reloads
 * the base, the amount and the widget's currencies from the repository and sets their cross values
 * against the base, and getViewAt turns one loaded currency into a row. Theme, text size and flag
 * settings are read for every row, so a change shows on the next list refresh. Each row's fill-in
 * extras complete the click template set by CurrenciesWidgetProvider.
 */
package com.solderex.currencyconverter.widget.currencies;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.CurrencyDatabase;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.model.currency.MarketCurrencyDao;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.utils.FlagResourceResolver;
import com.solderex.currencyconverter.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The rows of a currencies widget: each currency's value of the widget's amount of its base. */
public class CurrenciesWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context keeps the factory from holding the service itself.
        return new Factory(getApplicationContext(),
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }

    static class Factory implements RemoteViewsFactory {

        private final Context context;
        private final int widgetId;
        /**
         * Filled by onDataSetChanged and read by getCount and getViewAt; the positions of this
         * list are the row positions.
         */
        private final List<MarketCurrency> currencies = new ArrayList<>();
        private double amount;
        private SharedPreferences prefs;
        private Currency baseCurrency;

        Factory(Context context, int widgetId) {
            this.context = context;
            this.widgetId = widgetId;
        }

        @Override
        public void onCreate() {
            // Runs before onDataSetChanged, which needs prefs already set.
            prefs = context.getSharedPreferences(CurrenciesWidgetProvider.PREFS, Context.MODE_PRIVATE);
        }

        /** value = amount × (units of the currency per dollar) / (units of the base per dollar). */
        @Override
        public void onDataSetChanged() {
            // Cleared first, so a reload replaces the rows instead of appending to them.
            currencies.clear();
            String base = prefs.getString("widget_base_currency_code" + widgetId, "USD");
            // The amount is stored as text; "2.5" parses to 2.5, and text that is not a number
            // throws NumberFormatException.
            amount = Double.parseDouble(prefs.getString("widget_base_currency_amount" + widgetId, "1"));
            MarketCurrencyDao dao = AppPreferences.getDatabase().marketCurrencyDao();
            baseCurrency = AppPreferences.getDatabase().getByKey(base);
            // Codes come in descending sort order, which becomes the row order.
            for (String code : AppPreferences.getInstance().getRepository().getWidgetCurrencies(widgetId)) {
                MarketCurrency currency = dao.getByCode(code);
                // A code with no stored currency, or a base key that finds none, is skipped, so
                // there can be fewer rows than stored codes.
                if (currency != null && baseCurrency != null) {
                    // Each currency gets its cross values against this widget's base before it is
                    // listed; getViewAt reads getCrossLastTradePrice and getCrossPercentChange
                    // from it.
                    CurrencyDatabase.setCrossValues(currency, baseCurrency);
                    currencies.add(currency);
                }
            }
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return currencies.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            MarketCurrency currency = currencies.get(position);
            boolean dark = prefs.getInt("widget_theme" + widgetId, 0) == 1;
            int textSize = prefs.getInt("widget_text_size" + widgetId, 16);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_currencies_item);
            row.setTextViewText(R.id.widget_currencies_item_code, currency.getCode());
            // The base amount times the cross price: an amount of 2 with a cross price of 0.9
            // shows the formatted value of 1.8.
            row.setTextViewText(R.id.widget_currencies_item_value, NumberFormatter.format(amount * currency.getCrossLastTradePrice()));
            for (int text : new int[]{R.id.widget_currencies_item_code, R.id.widget_currencies_item_value}) {
                row.setTextColor(text, dark ? Color.WHITE : Color.BLACK);
                row.setTextViewTextSize(text, TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            // The change, 5 sp smaller, coloured by its sign as the first version's widget rows are.
            double change = currency.getCrossPercentChange();
            row.setTextViewText(R.id.widget_currencies_item_change,
                    String.format(Locale.US, "%s%.2f%%", change > 0 ? "+" : "", change));
            // With the default size of 16 sp the change is drawn at 11 sp.
            row.setTextViewTextSize(R.id.widget_currencies_item_change, TypedValue.COMPLEX_UNIT_SP, textSize - 5);
            row.setTextColor(R.id.widget_currencies_item_change, context.getColor(
                    change > 0 ? R.color.thm_wht_green : change < 0 ? R.color.thm_wht_red : R.color.thm_wht_grey));
            // Flags are shown unless the setting is stored as false.
            if (prefs.getBoolean("widget_display_flags" + widgetId, true)) {
                row.setImageViewResource(R.id.widget_currencies_item_flag,
                        FlagResourceResolver.getFlagResId(context, currency.getFlag()));
                row.setViewVisibility(R.id.widget_currencies_item_flag, View.VISIBLE);
            } else {
                row.setViewVisibility(R.id.widget_currencies_item_flag, View.GONE);
            }
            // The extras are merged into the provider's template intent that opens
            // SplashWidgetActivity; the names match those the pair widget uses for its tap.
            Intent fillIn = new Intent();
            fillIn.putExtra("extra_currency_code", currency.getCode());
            fillIn.putExtra("extra_base_currency_code", baseCurrency.getCode());
            row.setOnClickFillInIntent(R.id.widget_currencies_item, fillIn);
            return row;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in the current list.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
