/*
 * Robolectric tests of ChartActivity against a local StandInServer rule that serves a small rate
 * table, chart series and news. Each test opens the activity for a current and a base currency,
 * waits through StandInServer.await until the asynchronous loads have filled the views, then
 * checks the line chart's points and limit lines, the quote fields, the news list and, in
 * landscape, the period and chart-type controls. One test follows a news tap into
 * NewsBrowserActivity.
 */
package com.solderex.currencyconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.solderex.currencyconverter.model.News;
import com.solderex.currencyconverter.screen.news_browser.NewsBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/** The first version's chart screen with its quote table and news, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    @Rule
    public StandInServer server = new StandInServer("USD 1\nEUR 0.8 0.82\nGBP 0.7\nCHF 0.9\nJPY 120 118\nCAD 1.3\nAUD 1.5\n");

    @Before
    public void setUp() {
        // Fixes number formatting to a dot decimal point, which the string asserts such as "0.8"
        // rely on.
        Locale.setDefault(Locale.US);
    }

    private static ChartActivity open(String current, String base) {
        Intent intent = new Intent().putExtra(ChartActivity.INTENT_TAG_CURRENT_CURRENCY, current)
                .putExtra(ChartActivity.INTENT_TAG_BASE_CURRENCY, base);
        // setup() takes the activity through create, start and resume, which starts its loads.
        return Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
    }

    private static String text(ChartActivity chart, int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    @Test
    public void chartShowsTheSeriesQuoteAndNewsAndOpensAnArticle() throws Exception {
        ChartActivity chart = open("EUR", "USD");
        LineChart line = chart.findViewById(R.id.chart);
        ListView news = chart.findViewById(R.id.newsListView);
        // The chart, the news and the price arrive asynchronously, so the asserts run only once
        // all three are present.
        StandInServer.await(() -> line.getData().getDataSets().size() == 1 && news.getAdapter() != null
                && text(chart, R.id.priceTextView).length() > 0);

        // The default period gives 24 points; the last is EUR in dollars, 0.8 / 1 = 0.8.
        assertEquals(24, line.getData().getDataSets().get(0).getYVals().size());
        assertEquals(0.8f, line.getData().getDataSets().get(0).getYVals().get(23).getVal(), 1e-6);
        // The portrait default draws no limit lines; the landscape test sees three for one day.
        assertEquals(0, line.getAxisLeft().getLimitLines().size());
        assertEquals("0.8", text(chart, R.id.priceTextView));
        assertEquals("0.82", text(chart, R.id.previousCloseTextView));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.bidRelativeLayout).getVisibility());
        // The server knows no year's range: those rows stay hidden.
        assertEquals(View.GONE, chart.findViewById(R.id.yearLowRelativeLayout).getVisibility());

        // Seven items, as many as the table has currencies; the first is about USD.
        assertEquals(7, news.getAdapter().getCount());
        News first = (News) news.getAdapter().getItem(0);
        assertEquals("euro to us dollar: one dollar buys 1 USD (+0.00%)", first.getTitle());
        assertEquals("Rates Wire", first.getAuthor());
        assertEquals(server.url() + "/news/article?code=USD", first.getLink());

        View row = news.getAdapter().getView(0, null, news);
        // Clicking the first item starts NewsBrowserActivity; the shadow captures that intent.
        news.performItemClick(row, 0, 0);
        Intent browse = Shadows.shadowOf(chart).getNextStartedActivity();
        assertEquals(NewsBrowserActivity.class.getName(), browse.getComponent().getClassName());
        // Starting the browser with the captured intent checks that the link and the author reach
        // it.
        NewsBrowserActivity browser = Robolectric.buildActivity(NewsBrowserActivity.class, browse).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        assertEquals(server.url() + "/news/article?code=USD", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("Rates Wire", browser.getTitle());
    }

    @Test
    public void pairNewsAndWholeNumberSeries() throws Exception {
        // A currency against itself: every price ratio is 1 / 1.
        ChartActivity chart = open("USD", "USD");
        LineChart line = chart.findViewById(R.id.chart);
        StandInServer.await(() -> line.getData().getDataSets().size() == 1);
        // Every value of USD/USD is the whole number 1.
        assertEquals(1f, line.getData().getDataSets().get(0).getYVals().get(0).getVal(), 0);

        // The pair button switches the news to items about the pair, whose titles begin "USD/USD".
        chart.findViewById(R.id.pairRadioButton).performClick();
        ListView news = chart.findViewById(R.id.newsListView);
        StandInServer.await(() -> news.getAdapter() != null && ((News) news.getAdapter().getItem(0)).getTitle().startsWith("USD/USD"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSwitchesPeriodAndChartType() throws Exception {
        // JPY against EUR, with prices 120 and 0.8 in the table.
        ChartActivity chart = open("JPY", "EUR");
        LineChart line = chart.findViewById(R.id.chart);
        CandleStickChart candles = chart.findViewById(R.id.candleStickChart);
        StandInServer.await(() -> line.getData().getDataSets().size() == 1);
        // One day: previous close, day high and day low are drawn as limit lines.
        assertEquals(3, line.getAxisLeft().getLimitLines().size());

        // The six-month period gives 26 points and no limit lines.
        chart.findViewById(R.id.m6TextView).performClick();
        StandInServer.await(() -> line.getData().getDataSets().get(0).getYVals().size() == 26);
        assertEquals(0, line.getAxisLeft().getLimitLines().size());
        // The last point is 120 / 0.8 = 150.
        assertEquals(150f, line.getData().getDataSets().get(0).getYVals().get(25).getVal(), 1e-3);

        // The type button shows the candle chart with the same 26 entries and makes the line chart
        // INVISIBLE, not GONE.
        chart.findViewById(R.id.chartTypeImageView).performClick();
        assertEquals(View.VISIBLE, candles.getVisibility());
        assertEquals(View.INVISIBLE, line.getVisibility());
        assertEquals(26, candles.getData().getDataSets().get(0).getYVals().size());
    }
}
