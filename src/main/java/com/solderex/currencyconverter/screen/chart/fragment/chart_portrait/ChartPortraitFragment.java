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
 * Chart screen in portrait. It implements ChartView for the presenter and draws the chart, market
 * stats and news from sticky events on the bus.
 */
public class ChartPortraitFragment extends Fragment implements ChartView, BaseRecyclerAdapter.ItemClickListener {

    private ChartPresenter presenter;

    private EmptyRecyclerView newsRecycler;
    private ProgressBar newsProgress;
    private TextView newsError;

    private LineChart lineChart;
    private ProgressBar chartProgress;
    private TextView chartError;

    private String currencyPair;

    private TableLayout statsTable;
    private TextView rateText;
    private TextView changeText;
    private ImageView changeIcon;
    private RelativeLayout rateRow;
    private TextView stat1Value;
    private RelativeLayout stat1Row;
    private TextView stat2Value;
    private RelativeLayout stat2Row;
    private TextView stat3Value;
    private RelativeLayout stat3Row;
    private TextView stat4Value;
    private RelativeLayout stat4Row;
    private TextView stat5Value;
    private RelativeLayout stat5Row;
    private TextView stat6Value;
    private RelativeLayout stat6Row;
    private TextView stat7Value;
    private RelativeLayout stat7Row;
    private TextView stat8Value;
    private RelativeLayout stat8Row;

    private Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.fragment_chart_portrait_container, null);
        // Views are bound before the presenter is created and started, so every view field is
        // already set by the time the presenter starts.
        bindViews(containerView);
        // Both codes come from the launching intent as they are and are null when the extra is
        // missing.
        String base = getActivity().getIntent().getStringExtra("extra_base_currency_code");
        String quote = getActivity().getIntent().getStringExtra("extra_currency_code");
        presenter = new ChartPresenterImpl(this, base, quote);
        presenter.start();
        return containerView;
    }

    private void bindViews(View containerView) {
        lineChart = (LineChart) containerView.findViewById(R.id.linechart_chart);
        newsRecycler = (EmptyRecyclerView) containerView.findViewById(R.id.recycler_news);

        chartProgress = (ProgressBar) containerView.findViewById(R.id.progress_chart);
        chartError = (TextView) containerView.findViewById(R.id.label_chart_error);

        newsProgress = (ProgressBar) containerView.findViewById(R.id.progress_news);
        newsError = (TextView) containerView.findViewById(R.id.label_news_error);

        statsTable = (TableLayout) containerView.findViewById(R.id.table_stats);
        rateText = (TextView) containerView.findViewById(R.id.label_rate);
        changeText = (TextView) containerView.findViewById(R.id.label_change);
        changeIcon = (ImageView) containerView.findViewById(R.id.icon_change);
        rateRow = (RelativeLayout) containerView.findViewById(R.id.relative_rate);
        stat1Value = (TextView) containerView.findViewById(R.id.value_stat_1);
        stat1Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_1);
        stat2Value = (TextView) containerView.findViewById(R.id.value_stat_2);
        stat2Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_2);
        stat3Value = (TextView) containerView.findViewById(R.id.value_stat_3);
        stat3Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_3);
        stat4Value = (TextView) containerView.findViewById(R.id.value_stat_4);
        stat4Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_4);
        stat5Value = (TextView) containerView.findViewById(R.id.value_stat_5);
        stat5Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_5);
        stat6Value = (TextView) containerView.findViewById(R.id.value_stat_6);
        stat6Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_6);
        stat7Value = (TextView) containerView.findViewById(R.id.value_stat_7);
        stat7Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_7);
        stat8Value = (TextView) containerView.findViewById(R.id.value_stat_8);
        stat8Row = (RelativeLayout) containerView.findViewById(R.id.row_stat_8);

        toolbar = (Toolbar) containerView.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) containerView.findViewById(R.id.label_toolbar_title);

        containerView.findViewById(R.id.button_landscape).setOnClickListener(this::onLandscapeClick);
    }

    @Override
    public void setPairTitle(String base, String quote) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(String.format("%s/%s", base, quote));
    }

    @Override
    public void setupChart(String pair) {
        int textColorId;
        // Only the exact value "theme_material_dark" selects the dark text colour. Any other theme
        // value uses the light one.
        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
            textColorId = R.color.material_black_54;
        } else {
            textColorId = R.color.gray600;
        }

        // The pair is kept for showChart, which uses it as the data set label and as the start of
        // the description.
        currencyPair = pair;
        lineChart.setHighlightEnabled(false);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        // The description stays empty until the first chart data arrives. showChart then sets it
        // to the pair and the last data time.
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
        yAxis.setStartAtZero(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setTextColor(ContextCompat.getColor(getContext(), textColorId));

        xAxis.setTextColor(ContextCompat.getColor(getContext(), textColorId));

        // An empty LineData gives the chart a data object before any SUCCESS event replaces it.
        lineChart.setData(new LineData());
    }

    @Override
    public void setupNewsList() {
        newsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        newsRecycler.setNestedScrollingEnabled(false);

        // The adapter starts with no items. showNews replaces the whole list each time.
        newsAdapter = new NewsAdapter(new ArrayList<>());
        newsAdapter.attachTo(newsRecycler);
        newsAdapter.setOnItemClickListener(this);
    }

    /**
     * Builds one line data set from the entries and x values and sets it on the chart. Fill and
     * circle colours depend on the current theme.
     */
    private void showChart(ChartData chartData) {
        int fillColor;
        int circleColor;
        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
            fillColor = ContextCompat.getColor(getContext(), R.color.semi_transparent_pale_cyan);
            circleColor = ContextCompat.getColor(getContext(), R.color.semi_transparent_pale_cyan);
        } else {
            fillColor = ContextCompat.getColor(getContext(), R.color.pale_cyan);
            circleColor = ContextCompat.getColor(getContext(), R.color.steel_blue);
        }
        LineDataSet set = new LineDataSet(chartData.getEntries(), currencyPair);
        set.setFillColor(ContextCompat.getColor(getContext(), R.color.steel_blue));
        set.setDrawFilled(true);
        set.setColor(fillColor);
        set.setFillColor(circleColor);
        set.setFillAlpha(64);
        set.setHighLightColor(ContextCompat.getColor(getContext(), R.color.steel_blue));
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setDrawCubic(true);
        set.setCubicIntensity(0.05f);
        set.setLineWidth(2f);

        LineData data = new LineData(chartData.getXValues(), set);
        lineChart.setData(data);

        // Locale.ENGLISH keeps the month abbreviation in English on any device locale. The z field
        // prints the zone of the device's default time zone.
        String time = new SimpleDateFormat("MMM dd, HH:mm z", Locale.ENGLISH).format(new Date(chartData.getLastTimeInMillis()));
        lineChart.setDescription(currencyPair + " - " + time);

        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * Hides the row when the value is null or exactly "0.0" or "-0.0". Other zero spellings such
     * as "0" are still shown, and a non-numeric string makes Double.valueOf throw
     * NumberFormatException.
     */
    private void showStat(TextView statValue, View statRow, String value) {
        if (value != null && !value.equals("0.0") && !value.equals("-0.0")) {
            statValue.setText(NumberFormatter.format(Double.valueOf(value), 6, 2, false));
            statRow.setVisibility(View.VISIBLE);
        } else {
            statRow.setVisibility(View.GONE);
        }
    }

    private void showMarketData(MarketCurrency marketCurrency) {
        // The rate and change are updated only when all three values are present. If any is
        // missing, the previous rate row is left as it was, but the stats below are still
        // refreshed.
        if (marketCurrency.getLastTradePrice() != null && marketCurrency.getChange() != null
                && marketCurrency.getPercentChange() != null) {
            String rate = NumberFormatter.format(Double.valueOf(marketCurrency.getLastTradePrice()),
                    6, 2, false);
            rateText.setText(rate);
            String changes = CurrencyFormatter.formatChange(Double.valueOf(marketCurrency.getChange()),
                    Double.valueOf(marketCurrency.getPercentChange()));
            changeText.setText(changes);
            Util.setChangeTextAndImage(getContext(), changeText, changeIcon);
            rateText.setVisibility(View.VISIBLE);
            changeText.setVisibility(View.VISIBLE);
            changeIcon.setVisibility(View.VISIBLE);
            rateRow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }

        // Each stat slot is tied to one field. Reordering these calls moves values into different
        // rows of the layout.
        showStat(stat1Value, stat1Row, marketCurrency.getPreviousClose());
        showStat(stat2Value, stat2Row, marketCurrency.getAsk());
        showStat(stat3Value, stat3Row, marketCurrency.getDayHigh());
        showStat(stat4Value, stat4Row, marketCurrency.getYearHigh());
        showStat(stat5Value, stat5Row, marketCurrency.getOpen());
        showStat(stat6Value, stat6Row, marketCurrency.getBid());
        showStat(stat7Value, stat7Row, marketCurrency.getDayLow());
        showStat(stat8Value, stat8Row, marketCurrency.getYearLow());

        statsTable.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    private NewsAdapter newsAdapter;

    private void showNews(List<News> news) {
        // Sorts the given list in place by News natural ordering, so the event's own list is
        // reordered.
        Collections.sort(news);
        newsAdapter.setItems(news);
    }

    /**
     * Sticky subscription: an event posted before this fragment registered is still delivered on
     * registration, so results that arrive early are still drawn.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChartDataEvent event) {
        switch (event.getStatus()) {
            case START:
                chartProgress.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                // The data is set before the chart is made visible and faded in.
                showChart(event.getChartData());
                lineChart.setVisibility(View.VISIBLE);
                lineChart.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                chartError.setVisibility(View.GONE);
                chartProgress.setVisibility(View.GONE);
                break;
            case FAILED:
                // INVISIBLE keeps the chart's space in the layout, unlike GONE.
                lineChart.setVisibility(View.INVISIBLE);
                chartError.setVisibility(View.VISIBLE);
                chartProgress.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MarketCurrencyEvent event) {
        // Only SUCCESS updates the view. START and FAILED leave earlier market values on screen.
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
                // The list is cleared on failure so old items are not shown next to the error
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
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Event handlers

    public void onLandscapeClick(View view) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onItemClick(int position, Object item) {
        openNews(position, (News) item);
    }

    public void openNews(int position, News item) {
        Intent intent = new Intent(getContext(), NewsBrowserActivity.class);
        // These extra names are plain strings. They must match the keys NewsBrowserActivity reads.
        intent.putExtra("extra_url", item.getLink());
        intent.putExtra("extra_site_name", item.getAuthor());
        startActivity(intent);
        // The transition runs after startActivity, keyed by the name of the screen pair.
        CurrencyConverterApp.adManager.onTransition(getActivity(), "ChartActivity-NewsBrowserActivity");
    }
}
