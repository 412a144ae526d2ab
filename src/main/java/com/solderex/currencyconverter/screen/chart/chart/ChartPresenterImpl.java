/*
 * Drives the chart screen. start fires three independent loads: the quote, the chart series and,
 * in portrait only, the news. Each load posts START on the calling thread, runs its network call
 * on RxJava's io scheduler, and posts SUCCESS or FAILED from that background thread. All loads
 * collect in a CompositeDisposable that destroy clears. The range field is the state setRange
 * changes, and it reloads only the chart. toChartData and toNews turn the service's responses into
 * the screen's models.
 */
package com.solderex.currencyconverter.screen.chart.chart;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.solderex.currencyconverter.api.yahoo.YahooService;
import com.solderex.currencyconverter.api.yahoo.response.chart.Quote;
import com.solderex.currencyconverter.api.yahoo.response.chart.Result;
import com.solderex.currencyconverter.api.yahoo.response.news.Item;
import com.solderex.currencyconverter.events.ChartDataEvent;
import com.solderex.currencyconverter.events.LoadStatus;
import com.solderex.currencyconverter.events.MarketCurrencyEvent;
import com.solderex.currencyconverter.events.NewsListEvent;
import com.solderex.currencyconverter.model.ChartData;
import com.solderex.currencyconverter.model.ChartRange;
import com.solderex.currencyconverter.model.News;
import com.solderex.currencyconverter.preferences.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a pair's quote, chart series and news off the main thread and hands each result to the
 * screen as an event, a failure as a FAILED event (and an error message for the chart).
 */
public class ChartPresenterImpl implements ChartPresenter {

    private final ChartView view;
    private final String base;
    private final String currency;
    private final String symbol;
    /**
     * clear disposes the running loads but keeps the container usable, so a start after destroy
     * still runs its loads.
     */
    private final CompositeDisposable loads = new CompositeDisposable();
    /**
     * Only used to bring showError onto the main thread, since the failure branch runs on an io
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ChartRange range = ChartRange.DAY_1;

    public ChartPresenterImpl(ChartView view, String base, String currency) {
        this.view = view;
        this.base = base;
        this.currency = currency;
        // For example, base "EUR" and currency "USD" give "EURUSD=X", the one symbol all three
        // loads request.
        this.symbol = base + currency + "=X";
    }

    @Override
    public void init() {
        view.showChartFragment();
        view.setPairTitle(base, currency);
    }

    @Override
    public void start() {
        loadQuote();
        loadChart();
        // In landscape no news event is posted at all, not even START.
        if (view.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            loadNews();
        }
    }

    @Override
    public void refresh() {
        // Earlier loads are not cleared first, so their events can still arrive after the new
        // START events.
        start();
    }

    @Override
    public void setRange(ChartRange range) {
        // A null range is ignored: the previous range stays and nothing reloads.
        if (range != null) {
            this.range = range;
            loadChart();
        }
    }

    @Override
    public void destroy() {
        loads.clear();
    }

    private void run(Runnable load) {
        // onErrorComplete absorbs anything the runnable throws outside its own catch, such as a
        // failure in a view post, so the bare subscribe gets no error.
        loads.add(Completable.fromRunnable(load).subscribeOn(Schedulers.io()).onErrorComplete().subscribe());
    }

    private YahooService service() {
        return AppPreferences.ratesService();
    }

    private void loadQuote() {
        view.postMarketCurrencyEvent(new MarketCurrencyEvent(LoadStatus.START, null));
        run(() -> {
            try {
                view.postMarketCurrencyEvent(new MarketCurrencyEvent(LoadStatus.SUCCESS,
                        service().loadQuotes(Collections.singletonList(symbol)).get(0)));
            } catch (Exception e) {
                view.postMarketCurrencyEvent(new MarketCurrencyEvent(LoadStatus.FAILED, null));
            }
        });
    }

    private void loadChart() {
        // The range is copied so this load's request and all three of its events carry the range
        // it started with, even if setRange replaces the field before the background work runs.
        final ChartRange chartRange = range;
        view.postChartDataEvent(new ChartDataEvent(LoadStatus.START, null, chartRange));
        run(() -> {
            try {
                // An empty result list, a missing part of the response or a failure inside
                // toChartData throws here and falls into the FAILED branch.
                ChartData data = toChartData(service().loadChart(symbol, chartRange).getChart().getResults().get(0),
                        chartRange);
                view.postChartDataEvent(new ChartDataEvent(LoadStatus.SUCCESS, data, chartRange));
            } catch (Exception e) {
                view.postChartDataEvent(new ChartDataEvent(LoadStatus.FAILED, null, chartRange));
                mainHandler.post(view::showError);
            }
        });
    }

    private void loadNews() {
        view.postNewsListEvent(new NewsListEvent(LoadStatus.START, null));
        run(() -> {
            try {
                List<News> news = new ArrayList<>();
                // One article whose pubDate fails to parse makes toNews throw, so the whole list
                // fails rather than only that item.
                for (Item item : service().loadNews(symbol).getRss().getChannel().getItems()) {
                    news.add(toNews(item));
                }
                view.postNewsListEvent(new NewsListEvent(LoadStatus.SUCCESS, news));
            } catch (Exception e) {
                view.postNewsListEvent(new NewsListEvent(LoadStatus.FAILED, null));
            }
        });
    }

    /**
     * One entry a point that has all four prices, labelled with its time as the first version's chart
     * labels the same range (UpdateChartDataTask.makeDate); the day's high and low lines are the
     * series' extremes.
     */
    static ChartData toChartData(Result result, ChartRange range) {
        // Only the first quote set is read. Its lists are indexed by timestamp position, so a
        // shorter list throws and loadChart treats that as a failed load.
        Quote quote = result.getIndicators().getQuotes().get(0);
        SimpleDateFormat label = new SimpleDateFormat(labelPattern(range), Locale.ENGLISH);
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<CandleEntry> candles = new ArrayList<>();
        ArrayList<String> xValues = new ArrayList<>();
        // If no point is kept, max stays -Float.MAX_VALUE, min stays Float.MAX_VALUE and lastTime
        // stays 0.
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        long lastTime = 0;
        for (int i = 0; i < result.getTimestamps().size(); i++) {
            Double close = quote.getClose().get(i), open = quote.getOpen().get(i);
            Double high = quote.getHigh().get(i), low = quote.getLow().get(i);
            if (close == null || open == null || high == null || low == null) {
                continue;
            }
            // x counts kept points, not i, so a skipped point leaves no gap: if point 1 of points
            // 0, 1 and 2 has a null price, point 2 gets x 1.
            int x = xValues.size();
            // Timestamps are in seconds and Date wants milliseconds. After the loop lastTime holds
            // the last kept point's time.
            lastTime = result.getTimestamps().get(i) * 1000;
            xValues.add(label.format(new Date(lastTime)));
            entries.add(new Entry(close.floatValue(), x));
            candles.add(new CandleEntry(x, high.floatValue(), low.floatValue(), open.floatValue(), close.floatValue()));
            // The extremes come from closes only, not from the candles' highs and lows.
            max = Math.max(max, close.floatValue());
            min = Math.min(min, close.floatValue());
        }
        return new ChartData(entries, candles, xValues, (float) result.getMeta().getPreviousClose(), max, min, lastTime);
    }

    private static String labelPattern(ChartRange range) {
        switch (range) {
            case DAY_1:
                return "HH:mm";
            case DAY_5:
                return "HH:mm MMM dd";
            case MONTH_1:
            case MONTH_6:
                return "MMM dd";
            case MAX:
                return "MMM yyyy";
            default:
                // Covers every range not listed above.
                return "MMM yy";
        }
    }

    /** The article's site is the host of its link. */
    static News toNews(Item item) throws ParseException {
        News news = new News();
        news.setTitle(item.getTitle());
        news.setLink(item.getLink());
        // Null when the link has no host.
        news.setAuthor(Uri.parse(item.getLink()).getHost());
        // Parsed in an English locale so day and month names match whatever the device language
        // is. A new SimpleDateFormat is made per call because the class is not thread-safe and
        // this runs on io threads.
        Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(item.getPubDate());
        news.setDate(new SimpleDateFormat("dd.MM.yyyy / HH:mm", Locale.US).format(date));
        news.setTimestamp(date.getTime());
        return news;
    }
}
