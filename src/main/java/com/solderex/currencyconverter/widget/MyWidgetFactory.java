/*
 * Supplies the rows of one widget's currency list. The constructor reads the widget id, the
 * '*'-joined selected codes, the base currency and the amount from the adapter intent built in
 * MyWidget.setList. onDataSetChanged rebuilds the rows from the database each time MyWidget
 * notifies a data change, then puts them in selection order. getViewAt draws each row in the
 * widget's theme and attaches the fill-in intent that completes the list click template.
 */
package com.solderex.currencyconverter.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.WidgetConfigActivity;
import com.solderex.currencyconverter.controller.data.CurrencyAdapterMaker;
import com.solderex.currencyconverter.model.Rate;

import java.util.ArrayList;
import java.util.HashMap;

public class MyWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public static final String SELECTED_CURRENCIES_DATA_EXTRA_TAG = "selected_currencies_data_extra_tag";
    public static final String BASE_CURRENCY_DATA_EXTRA_TAG = "base_currency_data_extra_tag";
    public static final String BASE_AMOUNT_DATA_EXTRA_TAG = "base_amount_data_extra_tag";

    private ArrayList<HashMap<String, String>> mData;
    private Context mContext;
    private SharedPreferences mSP;
    private int mWidgetId;
    private String[] mSelectedCurrencies;
    private String mBaseCurrency;
    private String mAmount;

    public MyWidgetFactory(Context ctx, Intent intent) {
        mContext = ctx;
        // The intent must carry the selected-currencies extra, because it is split at once and a
        // missing one would stop the factory from being built.
        mWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        String dataSrc = intent.getStringExtra(SELECTED_CURRENCIES_DATA_EXTRA_TAG);
        mSelectedCurrencies = dataSrc.split("\\*");
        mBaseCurrency = intent.getStringExtra(BASE_CURRENCY_DATA_EXTRA_TAG);
        mAmount = intent.getStringExtra(BASE_AMOUNT_DATA_EXTRA_TAG);
    }

    @Override
    public void onCreate() {
        mData = new ArrayList<>();
        // Preferences are read again on every getViewAt, so theme and text size changes show up on
        // the next redraw.
        mSP = mContext.getSharedPreferences(WidgetConfigActivity.WIDGET_PREF, Context.MODE_PRIVATE);
    }

    // called on start and when notifyAppWidgetViewDataChanged is called
    @Override
    public void onDataSetChanged() {
        mData.clear();
        // get base currency data
        Rate rate = new Rate();
        // The Rate object is reset before the base pair is set and looked up, and its price and
        // close values feed the conversion of every row.
        rate.reset();
        rate.setPair(mBaseCurrency);
        rate.find(CurrencyConverterApp.db);
        String basePriceSource = rate.getPrice();
        String baseClosePriceSource = rate.getClose();
        //fill adapter data by target currencies
        mData = CurrencyAdapterMaker.getWidgetCurrencyAdaptedData(mContext, CurrencyConverterApp.dbHelper,
                CurrencyConverterApp.db, basePriceSource, baseClosePriceSource,
                mBaseCurrency, mAmount, mSelectedCurrencies);
        //make data elements order as in settings
        dataSort();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // Counts rows actually built, which may be fewer than the selected codes; dataSort passes
        // over codes with no row.
        return mData.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rView;

        //set theme layout
        int themeId = mSP.getInt("widget_theme" + mWidgetId,
                MyWidget.THEME_ID_WHITE);
        switch (themeId) {
            case MyWidget.THEME_ID_WHITE:
                rView = new RemoteViews(mContext.getPackageName(),
                        R.layout.widget_white_entry);
                break;
            case MyWidget.THEME_ID_BLACK:
                rView = new RemoteViews(mContext.getPackageName(),
                        R.layout.widget_black_entry);
                break;
            default:
                rView = new RemoteViews(mContext.getPackageName(),
                        R.layout.widget_white_entry);
                break;
        }

        rView.setTextViewText(R.id.widget_entry_code_textView, mData.get(position).get("code"));
        rView.setTextViewText(R.id.widget_entry_price_textView, mData.get(position).get("price"));
        rView.setTextViewText(R.id.widget_entry_change_textView, mData.get(position).get("change"));

        // The sign decides the colour, and "+" is tested first, so a value holding both signs
        // turns green; text with neither sign is grey.
        if (mData.get(position).get("change").contains("+")) {
            rView.setTextColor(R.id.widget_entry_change_textView,
                    mContext.getResources().getColor(R.color.thm_wht_green));
        } else if (mData.get(position).get("change").contains("-")){
            rView.setTextColor(R.id.widget_entry_change_textView,
                    mContext.getResources().getColor(R.color.thm_wht_red));
        } else {
            rView.setTextColor(R.id.widget_entry_change_textView,
                    mContext.getResources().getColor(R.color.thm_wht_grey));
        }

        MyWidgetHelper.setTextSizeAndIcon(mContext, mSP, rView, mWidgetId,
                mData.get(position).get("flag"));

        // These extras are merged into the template from MyWidget.setListClick, and onReceive
        // reads them back to open the chart for this row's currency against the base.
        Intent clickIntent = new Intent();
        clickIntent.putExtra(MyWidget.ITEM_POSITION, position);
        clickIntent.putExtra("intent_tag_current_currency", mData.get(position).get("code"));
        clickIntent.putExtra("intent_tag_base_currency", mBaseCurrency);
        rView.setOnClickFillInIntent(R.id.widget_entry_selectable_relativeLayout, clickIntent);

        return (rView);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, and they are only stable while the row order from dataSort
        // stays the same between reloads.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reorders rows to match the selection order by moving the row whose "code" equals each entry
     * to the next place. Selection [EUR, GBP] with rows [GBP, EUR] gives [EUR, GBP]. Codes with no
     * row are passed over.
     */
    private void dataSort() {
        int index = 0;
        // placed counts rows already moved to the front; rows that match no selected code stay
        // behind them, in their previous order.
        int placed = 0;
        for (int i = 0; i < mSelectedCurrencies.length; i++) {
            HashMap<String, String> tmp = null;
            for (int j = 0; j < mData.size(); j++) {
                // Each search scans the whole list, including rows already placed, so a code
                // listed twice moves its row again, to the slot just after the rows placed so far.
                if (mSelectedCurrencies[i].equals(mData.get(j).get("code"))) {
                    tmp = mData.get(j);
                    index = j;
                    break;
                }
            }
            if (tmp != null) {
                mData.remove(index);
                mData.add(placed++, tmp);
            }
        }
    }
}
