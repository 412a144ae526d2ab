/*
 * Drives ChartActivity for EUR against USD while the StandInServer rule serves quote lines. Loads
 * finish off the main thread, so StandInServer.await polls until the charts, labels and news list
 * are filled. The portrait test checks the line series, the quote figures, the news rows and the
 * article intent a row click starts. The landscape test checks range switching and the swap to
 * candles. The last test calls the static ChartPresenterImpl.toChartData directly, with no server,
 * to show how incomplete points are dropped.
 */
package com.solderex.currencyconverter.screen.chart.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.api.yahoo.response.chart.Result;
import com.solderex.currencyconverter.model.ChartData;
import com.solderex.currencyconverter.model.ChartRange;
import com.solderex.currencyconverter.model.News;
import com.solderex.currencyconverter.screen.chart.ChartActivity;
import com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.news.NewsAdapter;
import com.solderex.currencyconverter.screen.news_browser.NewsBrowserActivity;

import com.google.gson.Gson;

import com.solderex.currencyconverter.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** The later version's chart screen with its quote and news, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LaterChartScreenTest {

    /**
     * Each line holds a code and its numbers; for EUR, 0.8 becomes the rate label "0.80" and 0.82
     * appears as the first stat.
     */
    @Rule
    public StandInServer server = new StandInServer("USD 1\nEUR 0.8 0.82\nJPY 120 118\n");

    private static ChartActivity open() {
        // These extra keys carry the target and base codes that the activity reads.
        Intent intent = new Intent().putExtra("extra_currency_code", "EUR").putExtra("extra_base_currency_code", "USD");
        return Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
    }

    private static String text(ChartActivity chart, int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    @Test
    public void portraitShowsSeriesQuoteAndNewsAndOpensAnArticle() throws Exception {
        ChartActivity chart = open();
        LineChart line = chart.findViewById(R.id.linechart_chart);
        RecyclerView news = chart.findViewById(R.id.recycler_news);
        // Waits for three results that arrive separately: one line data set, three news items and
        // a non-empty rate label.
        StandInServer.await(() -> line.getData().getDataSets().size() == 1 && news.getAdapter().getItemCount() == 3
                && text(chart, R.id.label_rate).length() > 0);

        // The series has 24 points, and the last one equals the EUR price the server gives, 0.8.
        assertEquals(24, line.getData().getDataSets().get(0).getYVals().size());
        assertEquals(0.8f, line.getData().getDataSets().get(0).getYVals().get(23).getVal(), 1e-6);
        assertEquals(chart.getColor(R.color.steel_blue), ((LineDataSet) line.getData().getDataSets().get(0)).getFillColor());
        assertEquals("0.80", text(chart, R.id.label_rate));
        assertEquals("0.82", text(chart, R.id.value_stat_1));
        // The fourth stat row is hidden for this quote.
        assertEquals(View.GONE, chart.findViewById(R.id.row_stat_4).getVisibility());
        // The title puts the base before the target.
        assertEquals("USD/EUR", text(chart, R.id.label_toolbar_title));

        News first = ((NewsAdapter) news.getAdapter()).getItem(0);
        assertEquals("USDEUR=X: one dollar buys 1 USD (+0.00%)", first.getTitle());
        // Measuring and laying out the list is needed before view holders exist; without it the
        // lookup returns null and the click fails.
        news.measure(0, 0);
        news.layout(0, 0, 1000, 2000);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent browse = Shadows.shadowOf(chart).getNextStartedActivity();
        assertEquals(NewsBrowserActivity.class.getName(), browse.getComponent().getClassName());
        // The article URL is the server's own URL plus the news path, and the site name is the
        // URL's host.
        assertEquals(server.url() + "/news/article?code=USD", browse.getStringExtra("extra_url"));
        assertEquals("127.0.0.1", browse.getStringExtra("extra_site_name"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSwitchesRangeAndChartType() throws Exception {
        ChartActivity chart = open();
        LineChart line = chart.findViewById(R.id.line_chart);
        CandleStickChart candles = chart.findViewById(R.id.candle_chart);
        StandInServer.await(() -> line.getData().getDataSets().size() == 1);
        // The default range draws three limit lines on the left axis.
        assertEquals(3, line.getAxisLeft().getLimitLines().size());

        // The six-month range reloads with 26 points and no limit lines.
        chart.findViewById(R.id.month6_button).performClick();
        StandInServer.await(() -> line.getData().getDataSets().get(0).getYVals().size() == 26);
        assertEquals(0, line.getAxisLeft().getLimitLines().size());

        // The toggle makes the candle chart visible and only makes the line chart INVISIBLE, not
        // GONE, and the candles carry the same 26 points.
        chart.findViewById(R.id.chart_toggle_button).performClick();
        assertEquals(View.VISIBLE, candles.getVisibility());
        assertEquals(View.INVISIBLE, line.getVisibility());
        assertEquals(26, candles.getData().getDataSets().get(0).getYVals().size());
    }

    @Test
    public void seriesPointsWithoutAllPricesAreLeftOut() {
        // There are three timestamps, but the second point has a null open.
        String json = "{\"meta\":{\"previousClose\":1.5},\"timestamp\":[1600000000,1600100000,1600200000],\"indicators\":{\"quote\":[{"
                + "\"open\":[1,null,3],\"high\":[1,2,3],\"low\":[1,2,3],\"close\":[1,2,2]}]}}";
        ChartData data = ChartPresenterImpl.toChartData(new Gson().fromJson(json, Result.class), ChartRange.YEAR_5);
        // The point with the null open is dropped, so entries 0 and 2 remain.
        assertEquals(2, data.getEntries().size());
        // 1600000000 falls on 13 September 2020, so for the five-year range the label is the month
        // and two-digit year.
        assertEquals("Sep 20", data.getXValues().get(0));
        // The last time comes from the last kept timestamp in seconds, times 1000.
        assertEquals(1600200000_000L, data.getLastTimeInMillis());
        assertEquals(1.5f, data.getPreviousClose(), 0);
        // Max and min come from the kept closes, 1 and 2, not from the highs, which would give 3.
        assertEquals(2f, data.getMax(), 0);
        assertEquals(1f, data.getMin(), 0);
    }
}
