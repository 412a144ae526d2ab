/*
 * Fetches quotes for a set of stock symbols with one YQL query and writes the returned fields into
 * the Stock objects already held in the caller's map. getUrl turns the map keys into a quoted,
 * comma-separated list, embeds it in the query and URL-encodes it; getResult downloads the JSON,
 * walks query.results.quote and calls setValuesFromJsonObject on the matching Stock. On success
 * the returned map is the same instance that was passed in, updated in place.
 */
package com.solderex.currencyconverter.controller.data;

import android.net.Uri;
import android.text.Html;

import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.model.Stock;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YahooStocksLoader {

    /**
     * Each %% comes out of String.format as a single %, so the env parameter stays
     * percent-encoded; the %s slot receives the already encoded query.
     */
    private static final String URL_MASK = "https://query.yahooapis.com/v1/public/yql?q=%s" +
            "&format=json&env=store%%3A%%2F%%2Fdatatables.org%%2Falltableswithkeys&callback=";
    private static final String YQL_MASK = "select symbol, Name, LastTradePriceOnly, Change, " +
            "ChangeinPercent, LastTradeDate, LastTradeTime, PreviousClose, Bid, Ask, Open, DaysLow, " +
            "DaysHigh, YearLow, YearHigh, Volume, AverageDailyVolume, MarketCapitalization, PERatio " +
            "from yahoo.finance.quotes where symbol in (%s)";

    private Downloader downloader;

    public YahooStocksLoader(Downloader downloader) {

        this.downloader = downloader;
    }

    public static String getUrl(HashMap<String, Stock> stockMap) {

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Stock> entry: stockMap.entrySet()) {

            // Each key becomes 'KEY', and the trailing ", " is then cut; keys AAPL and MSFT give
            // 'AAPL', 'MSFT' in HashMap iteration order. An empty map would make the delete start
            // at -2 and throw, so getResult checks the size first.
            sb.append(String.format("'%s', ", entry.getKey()));
        }

        sb.delete(sb.length() - 2, sb.length());

        String yql = String.format(YQL_MASK, sb.toString());
        return Util.endpoint(String.format(URL_MASK, Uri.encode(yql)));
    }

    /**
     * Gets stock values from Yahoo.
     *
     * @param stockMap HashMap of stock symbols (key) and Stock objects (value)
     * @return HashMap newStockMap
     */
    public HashMap<String, Stock> getResult(HashMap<String, Stock> stockMap) {

        HashMap<String, Stock> newStockMap = stockMap;
        // An empty request returns a new empty map with no network call, while a null download or
        // a JSONException returns null, so callers can tell an empty result from a failure.
        if (newStockMap.size() == 0) {

            newStockMap = new HashMap<>();
        } else {

            String s = downloader.getResult(getUrl(newStockMap));
            if (s == null) {

                newStockMap = null;
            } else {

                try {

                    JSONObject jsonObject = new JSONObject(s).getJSONObject("query").getJSONObject("results");

                    Stock stock;
                    // With one requested symbol, quote is read as a single object; otherwise it is
                    // read as an array of objects.
                    if (newStockMap.size() == 1) {

                        jsonObject = jsonObject.getJSONObject("quote");
                        stock = null;
                        // The loop just takes the only value in the map; the symbol in the
                        // response is not compared with the key.
                        for (Map.Entry<String, Stock> entry : newStockMap.entrySet()) {
                            stock = entry.getValue();
                        }

                        stock.setValuesFromJsonObject(jsonObject);
                    } else {

                        JSONArray jsonArray = jsonObject.optJSONArray("quote");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            jsonObject = jsonArray.getJSONObject(i);
                            // Html.fromHtml turns HTML entities in the returned symbol into plain
                            // characters before the lookup; symbols absent from the map are
                            // skipped.
                            String symbol = Html.fromHtml(jsonObject.getString("symbol")).toString();
                            stock = newStockMap.get(symbol);
                            if (stock != null) {

                                stock.setValuesFromJsonObject(jsonObject);
                            }
                        }
                    }
                } catch (JSONException e) {

                    newStockMap = null;
                }
            }
        }

        return newStockMap;
    }
}
