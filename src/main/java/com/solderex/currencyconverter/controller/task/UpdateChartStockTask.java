/*
 * Fetches stock data off the main thread and reports the outcome to a ChartActivity. execute gets
 * a Downloader and a stock map, which doInBackground passes to a YahooStocksLoader. onPostExecute
 * then hides the activity's progress bar and calls its success or failure method, and link and
 * unlink change which activity that is.
 */
package com.solderex.currencyconverter.controller.task;

import android.os.AsyncTask;
import android.view.View;

import com.solderex.currencyconverter.ChartActivity;
import com.solderex.currencyconverter.controller.data.Downloader;
import com.solderex.currencyconverter.controller.data.YahooStocksLoader;
import com.solderex.currencyconverter.model.Stock;

import java.util.HashMap;

public class UpdateChartStockTask extends AsyncTask<Object, Void, HashMap<String, Stock>> {

    public static final String TAG = UpdateChartStockTask.class.getSimpleName();

    private ChartActivity activity;
    private String symbol;

    public UpdateChartStockTask(ChartActivity chartActivity, String symbol) {
        this.activity = chartActivity;
        this.symbol = symbol;
    }

    public void link(ChartActivity chartActivity) {
        this.activity = chartActivity;
    }

    public void unlink() {
        this.activity = null;
    }

    @Override
    protected HashMap<String, Stock> doInBackground(Object... params) {
        // params[0] must be a Downloader and params[1] the stock map, or the casts throw.
        HashMap<String, Stock> stockMap = (HashMap<String, Stock>) params[1];
        try {
            YahooStocksLoader loader = new YahooStocksLoader((Downloader) params[0]);
            stockMap = loader.getResult(stockMap);
        } catch (Exception e) {
            stockMap = null;
        }
        return stockMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Stock> result) {
        // When the activity has been unlinked, the NullPointerException is caught and the result
        // is dropped.
        try {
            activity.getChartInfoProgressBar().setVisibility(View.INVISIBLE);
            // Only a map with exactly one entry counts as success; null, empty or larger maps go
            // to downloadFiled.
            if (result != null && result.size() == 1) {
                activity.downloadStockSuccess(result);
            } else {
                activity.downloadFiled();
            }
        } catch (NullPointerException npe) {

        }
    }
}
