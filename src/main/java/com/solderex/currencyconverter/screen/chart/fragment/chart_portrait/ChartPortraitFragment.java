/*
 * Shows the portrait chart screen for one currency pair: a line chart of rates, a table of market
 * statistics and a list of news items. onCreateView reads the base and quote codes from the host
 * activity's intent and hands them, with this fragment as its ChartView, to a ChartPresenterImpl.
 * Data arrives as sticky EventBus events on the main thread while the fragment is started. Each
 * handler switches the progress, error and content views by status and then removes its sticky
 * event. Tapping a news item opens it in NewsBrowserActivity, and the landscape button asks the
 * activity to rotate.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_portrait;

import com.solderex.currencyconverter.common.Util;

import com.solderex.currencyconverter.view.BaseRecyclerAdapter;

import com.solderex.currencyconverter.utils.CurrencyFormatter;
import com.solderex.currencyconverter.utils.NumberFormatter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.ChartData;
import com.solderex.currencyconverter.model.News;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.screen.news_browser.NewsBrowserActivity;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.chart.ChartPresenter;
import com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.chart.ChartView;
import com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.chart.ChartPresenterImpl;

import com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.news.NewsAdapter;

import com.solderex.currencyconverter.events.ChartDataEvent;
import com.solderex.currencyconverter.events.MarketCurrencyEvent;
import com.solderex.currencyconverter.events.NewsListEvent;

import com.solderex.currencyconverter.preferences.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the presenter's view and as the click listener for news rows; the view fields below
 * are filled once by bindViews and then read by the setup methods and event handlers.
 */
public class ChartPortraitFragment extends Fragment implements ChartView, BaseRecyclerAdapter.ItemClickListener<News> {

    private ChartPresenter presenter;

    private EmptyRecyclerView newsRecycler;
    private ProgressBar newsProgress;
    private TextView newsError;

    private LineChart lineChart;
    private ProgressBar chartProgress;
    private TextView chartError;

    /**
     * Set by setupChart and read by showChart as the data set label and the description prefix, so
     * setupChart has to run before the first chart data is shown.
     */
    private String currencyPair;

    private TableLayout statsTable;
    private TextView rateText;
    private TextView changeText;
    private ImageView changeIcon;
    private RelativeLayout rateRow;
    /**
     * Each statistic has a value label and an enclosing row; showStat writes the label and shows
     * or hides the whole row.
     */
    private TextView previousCloseValue;
    private RelativeLayout previousCloseRow;
    private TextView askValue;
    private RelativeLayout askRow;
    private TextView dayHighValue;
    private RelativeLayout dayHighRow;
    private TextView yearHighValue;
    private RelativeLayout yearHighRow;
    private TextView openValue;
    private RelativeLayout openRow;
    private TextView bidValue;
    private RelativeLayout bidRow;
    private TextView dayLowValue;
    private RelativeLayout dayLowRow;
    private TextView yearLowValue;
    private RelativeLayout yearLowRow;

    private Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout_* attributes are not resolved
        // against the container; the fragment manager attaches the returned view itself.
        View containerView = inflater.inflate(R.layout.fragment_chart_portrait_container, null);
        bindViews(containerView);
        // Both codes come from the activity's intent extras; a missing extra gives null, which is
        // passed to the presenter unchanged.
        String base = getActivity().getIntent().getStringExtra("extra_base_currency_code");
        String quote = getActivity().getIntent().getStringExtra("extra_currency_code");
        // The presenter is built after bindViews, so any view callback it makes during start finds
        // the views already bound.
        presenter = new ChartPresenterImpl(this, base, quote);
        presenter.start();
        return containerView;
    }

    private void bindViews(View containerView) {
        lineChart = containerView.findViewById(R.id.linechart_chart);
        newsRecycler = containerView.findViewById(R.id.recycler_news);

        chartProgress = containerView.findViewById(R.id.progress_chart);
        chartError = containerView.findViewById(R.id.label_chart_error);

        newsProgress = containerView.findViewById(R.id.progress_news);
        newsError = containerView.findViewById(R.id.label_news_error);

        statsTable = containerView.findViewById(R.id.table_stats);
        rateText = containerView.findViewById(R.id.label_rate);
        changeText = containerView.findViewById(R.id.label_change);
        changeIcon = containerView.findViewById(R.id.icon_change);
        rateRow = containerView.findViewById(R.id.relative_rate);
        previousCloseValue = containerView.findViewById(R.id.value_stat_1);
        previousCloseRow = containerView.findViewById(R.id.row_stat_1);
        askValue = containerView.findViewById(R.id.value_stat_2);
        askRow = containerView.findViewById(R.id.row_stat_2);
        dayHighValue = containerView.findViewById(R.id.value_stat_3);
        dayHighRow = containerView.findViewById(R.id.row_stat_3);
        yearHighValue = containerView.findViewById(R.id.value_stat_4);
        yearHighRow = containerView.findViewById(R.id.row_stat_4);
        openValue = containerView.findViewById(R.id.value_stat_5);
        openRow = containerView.findViewById(R.id.row_stat_5);
        bidValue = containerView.findViewById(R.id.value_stat_6);
        bidRow = containerView.findViewById(R.id.row_stat_6);
        dayLowValue = containerView.findViewById(R.id.value_stat_7);
        dayLowRow = containerView.findViewById(R.id.row_stat_7);
        yearLowValue = containerView.findViewById(R.id.value_stat_8);
        yearLowRow = containerView.findViewById(R.id.row_stat_8);

        toolbar = containerView.findViewById(R.id.toolbar);
        toolbarTitle = containerView.findViewById(R.id.label_toolbar_title);

        // The landscape button is wired here through a method reference rather than in the layout.
        containerView.findViewById(R.id.button_landscape).setOnClickListener(this::onLandscapeClick);
    }

    @Override
    public void setPairTitle(String base, String quote) {
        // Assumes the host is an AppCompatActivity. The fragment's own toolbar becomes the action
        // bar with its default title hidden, and the pair goes in a separate label, e.g. base EUR
        // and quote USD give "EUR/USD".
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(String.format("%s/%s", base, quote));
    }

    @Override
    public void setupChart(String pair) {
        int textColorId;
        // Picks the axis and description text colour from the stored theme name; any theme other
        // than theme_material_dark takes the gray one.
        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
            textColorId = R.color.material_black_54;
        } else {
            textColorId = R.color.gray600;
        }

        currencyPair = pair;
        // Highlighting is off, so tapping the chart does not mark a value.
        lineChart.setHighlightEnabled(false);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        // The description starts empty and showChart replaces it with the pair and the last update
        // time.
        lineChart.setDescription("");
        lineChart.setDescriptionTextSize(11f);
        lineChart.setDescriptionColor(ContextCompat.getColor(getContext(), textColorId));

        lineChart.setGridBackgroundColor(Color.TRANSPARENT);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        lineChart.getAxisLeft().setEnabled(true);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setTextSize(11f);
        // Without this the y axis would start at zero, and rates near, say, 1.08 would be squeezed
        // into a flat line at the top of the chart.
        yAxis.setStartAtZero(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(ContextCompat.getColor(getContext(), textColorId));

        xAxis.setTextColor(ContextCompat.getColor(getContext(), textColorId));

        // An empty LineData is set so the chart holds valid data until a ChartDataEvent delivers
        // real entries.
        lineChart.setData(new LineData());
    }

    @Override
    public void setupNewsList() {
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // an enclosing scrolling parent.
        newsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        newsRecycler.setNestedScrollingEnabled(false);

        // The adapter starts empty and is created only here. showNews uses it, so setupNewsList
        // must run before any news event is handled, or newsAdapter is still null.
        newsAdapter = new NewsAdapter(new ArrayList<>());
        newsAdapter.attachTo(newsRecycler);
        newsAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds one line data set from the entries and x values and sets it on the chart. Line and
     * fill colours depend on the current theme.
     */
    private void showChart(ChartData chartData) {
        int lineColor;
        int fillColor;
        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
            lineColor = ContextCompat.getColor(getContext(), R.color.semi_transparent_pale_cyan);
            fillColor = ContextCompat.getColor(getContext(), R.color.semi_transparent_pale_cyan);
        } else {
            lineColor = ContextCompat.getColor(getContext(), R.color.pale_cyan);
            fillColor = ContextCompat.getColor(getContext(), R.color.steel_blue);
        }
        LineDataSet set = new LineDataSet(chartData.getEntries(), currencyPair);
        set.setFillColor(ContextCompat.getColor(getContext(), R.color.steel_blue));
        set.setDrawFilled(true);
        set.setColor(lineColor);
        set.setFillColor(fillColor);
        // Alpha 64 out of 255 gives the area under the line roughly a quarter opacity.
        set.setFillAlpha(64);
        set.setHighLightColor(ContextCompat.getColor(getContext(), R.color.steel_blue));
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        // Cubic drawing with intensity 0.05 smooths the line only slightly between points.
        set.setDrawCubic(true);
        set.setCubicIntensity(0.05f);
        set.setLineWidth(2f);

        // The x values are the axis labels, paired by index with the entries in the data set.
        LineData data = new LineData(chartData.getXValues(), set);
        lineChart.setData(data);

        // The timestamp is formatted in English whatever the device locale, in the device's
        // default time zone, as month abbreviation, two-digit day, 24-hour time and zone name.
        String time = new SimpleDateFormat("MMM dd, HH:mm z", Locale.ENGLISH).format(new Date(chartData.getLastTimeInMillis()));
        lineChart.setDescription(currencyPair + " - " + time);

        // notifyDataSetChanged recomputes the chart's ranges from the new data and invalidate
        // redraws it; without both the old plot can stay on screen.
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * Hides the row when the value is null or exactly "0.0" or "-0.0". Other zero spellings such
     * as "0" are still shown, and a non-numeric string makes Double.parseDouble throw
     * NumberFormatException.
     */
    private void showStat(TextView statValue, View statRow, String value) {
        if (value != null && !value.equals("0.0") && !value.equals("-0.0")) {
            statValue.setText(NumberFormatter.format(Double.parseDouble(value), 6, 2, false));
            statRow.setVisibility(View.VISIBLE);
        } else {
            statRow.setVisibility(View.GONE);
        }
    }

    private void showMarketData(MarketCurrency marketCurrency) {
        // The headline rate and change are updated only when all three values are present;
        // otherwise they keep whatever they showed before. Each string must parse as a double, or
        // parseDouble throws NumberFormatException.
        if (marketCurrency.getLastTradePrice() != null && marketCurrency.getChange() != null
                && marketCurrency.getPercentChange() != null) {
            String rate = NumberFormatter.format(Double.parseDouble(marketCurrency.getLastTradePrice()),
                    6, 2, false);
            rateText.setText(rate);
            String changes = CurrencyFormatter.formatChange(Double.parseDouble(marketCurrency.getChange()),
                    Double.parseDouble(marketCurrency.getPercentChange()));
            changeText.setText(changes);
            // Called after the change text is set, so it receives the label with its new text.
            Util.setChangeTextAndImage(getContext(), changeText, changeIcon);
            rateText.setVisibility(View.VISIBLE);
            changeText.setVisibility(View.VISIBLE);
            changeIcon.setVisibility(View.VISIBLE);
            rateRow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }

        // The eight stat rows are updated on every call, independent of the headline check above,
        // each shown or hidden by showStat.
        showStat(previousCloseValue, previousCloseRow, marketCurrency.getPreviousClose());
        showStat(askValue, askRow, marketCurrency.getAsk());
        showStat(dayHighValue, dayHighRow, marketCurrency.getDayHigh());
        showStat(yearHighValue, yearHighRow, marketCurrency.getYearHigh());
        showStat(openValue, openRow, marketCurrency.getOpen());
        showStat(bidValue, bidRow, marketCurrency.getBid());
        showStat(dayLowValue, dayLowRow, marketCurrency.getDayLow());
        showStat(yearLowValue, yearLowRow, marketCurrency.getYearLow());

        statsTable.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    private NewsAdapter newsAdapter;

    /**
     * Sorts the given list in place by News's natural order, so the caller's list is reordered
     * too, then replaces the adapter's items.
     */
    private void showNews(List<News> news) {
        Collections.sort(news);
        newsAdapter.setItems(news);
    }

    /**
     * Sticky, so a chart result posted before registration, or while the fragment was stopped, is
     * delivered when onStart registers. START only shows progress; SUCCESS draws the chart and
     * hides progress and error; FAILED hides the chart with INVISIBLE, keeping its space, and
     * shows the error.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChartDataEvent event) {
        switch (event.getStatus()) {
            case START:
                chartProgress.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                showChart(event.getChartData());
                lineChart.setVisibility(View.VISIBLE);
                lineChart.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                chartError.setVisibility(View.GONE);
                chartProgress.setVisibility(View.GONE);
                break;
            case FAILED:
                lineChart.setVisibility(View.INVISIBLE);
                chartError.setVisibility(View.VISIBLE);
                chartProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Removing the sticky event after handling means each one is delivered once; without this
        // it would be replayed on every onStart, redrawing the chart or showing the error again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MarketCurrencyEvent event) {
        // Only SUCCESS changes the screen; other statuses are consumed without any effect.
        switch (event.getStatus()) {
            case SUCCESS:
                showMarketData(event.getMarketCurrency());
                break;
            default:
                break;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NewsListEvent event) {
        switch (event.getStatus()) {
            case START:
                newsProgress.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                showNews(event.getNews());
                newsProgress.setVisibility(View.GONE);
                newsError.setVisibility(View.GONE);
                break;
            case FAILED:
                // On failure the list is cleared, so stale items are not shown alongside the error
                // label.
                showNews(new ArrayList<>());
                newsProgress.setVisibility(View.GONE);
                newsError.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky events at once; unregistering in onStop
        // means events posted while stopped wait as sticky events until the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Event handlers

    public void onLandscapeClick(View view) {
        // Only requests the orientation; the activity handles the rotation itself.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onItemClick(int position, News item) {
        openNews(position, item);
    }

    public void openNews(int position, News item) {
        Intent intent = new Intent(getContext(), NewsBrowserActivity.class);
        // The news link and author go into the URL and site name extras the browser activity
        // reads.
        intent.putExtra(NewsBrowserActivity.EXTRA_URL, item.getLink());
        intent.putExtra(NewsBrowserActivity.EXTRA_SITE_NAME, item.getAuthor());
        startActivity(intent);
        // The ad manager is notified after the browser is started, tagged with the name of this
        // screen transition.
        CurrencyConverterApp.adManager.onTransition(getActivity(), "ChartActivity-NewsBrowserActivity");
    }
}
