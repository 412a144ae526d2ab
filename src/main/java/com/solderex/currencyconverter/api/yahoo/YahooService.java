/*
 * Fetches three JSON feeds (currency quotes, chart series and news) and parses each with Gson into
 * its response class. Every request goes through get, which opens the URL as passed through
 * Util.endpoint, rejects any status of 300 or above, reads the body as UTF-8 and disconnects in
 * every case. loadQuotes, loadChart and loadNews block the calling thread, while loadRates wraps
 * loadQuotes in a Single so the request runs only when subscribed. Symbols are URL-encoded before
 * they are appended.
 */
package com.solderex.currencyconverter.api.yahoo;

import com.google.gson.Gson;
import com.solderex.currencyconverter.api.yahoo.response.chart.ChartResponse;
import com.solderex.currencyconverter.api.yahoo.response.news.NewsResponse;
import com.solderex.currencyconverter.api.yahoo.response.rates.RatesResponse;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.model.ChartRange;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.MarketCurrency;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The later version's feeds: quotes, chart series and news of Yahoo's finance API, in JSON, reached
 * through the server setting of Util.endpoint. A currency's rate is its "USDXXX=X" quote: units per
 * US dollar.
 */
public class YahooService {

    private static final String QUOTE_URL = "https://query1.finance.yahoo.com/v7/finance/quote?symbols=";
    /**
     * The three placeholders are filled in order by loadChart: symbol, then range, then interval.
     */
    private static final String CHART_URL = "https://query1.finance.yahoo.com/v8/finance/chart/%s?range=%s&interval=%s";
    private static final String NEWS_URL = "https://feeds.finance.yahoo.com/rss/2.0/headline?format=json&s=";

    /**
     * One Gson instance serves every request; it keeps no per-request state.
     */
    private final Gson gson = new Gson();

    private <T> T get(String url, Class<T> type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Util.endpoint(url)).openConnection();
        try {
            // Redirects count as failures here too, so a 404 or a 302 both end as an IOException
            // such as "<url>: 404".
            if (connection.getResponseCode() >= 300) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            // The reader closes before the finally block disconnects, so the stream is released
            // first.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, type);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Encodes the separators of a symbol list, so "EURUSD=X,GBPUSD=X" becomes
     * "EURUSD%3DX%2CGBPUSD%3DX".
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The quotes of the given symbols ("EURUSD=X"). */
    public List<MarketCurrency> loadQuotes(List<String> symbols) throws IOException {
        RatesResponse response = get(QUOTE_URL + encode(String.join(",", symbols)), RatesResponse.class);
        return response.getQuoteResponse().getCurrencyList();
    }

    /** The rates of the market currencies of the list (custom ones have none), as one request. */
    public Single<List<MarketCurrency>> loadRates(List<? extends Currency> currencies) {
        // fromCallable defers the symbol building and the request until subscription, and an
        // IOException reaches the subscriber as an error.
        return Single.fromCallable(() -> {
            List<String> symbols = new ArrayList<>();
            for (Currency currency : currencies) {
                if (currency.getType() == Currency.TYPE_MARKET) {
                    // A market currency with code "EUR" becomes "USDEUR=X"; currencies of any
                    // other type are left out.
                    symbols.add("USD" + currency.getCode() + "=X");
                }
            }
            return loadQuotes(symbols);
        });
    }

    public ChartResponse loadChart(String symbol, ChartRange range) throws IOException {
        return get(String.format(CHART_URL, encode(symbol), range.getRange(), range.getInterval()), ChartResponse.class);
    }

    public NewsResponse loadNews(String symbol) throws IOException {
        return get(NEWS_URL + encode(symbol), NewsResponse.class);
    }
}
