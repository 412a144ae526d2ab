/*
 * Shows a currency pair's price history in landscape as either a line chart or a candlestick
 * chart, with the latest rate and its change above it. onCreateView binds the views and builds a
 * presenter from the activity's intent extras; setupChart, called through ChartLandView, stores
 * the pair name and styles both charts. Data arrives as sticky EventBus events received on the
 * main thread between onStart and onStop, and each event is removed once handled. A successful
 * chart event redraws both charts from the same ChartData, so the toggle button switches between
 * them without reloading, and the range buttons send the chosen range back through ChartActivity.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_land;

import com.solderex.currencyconverter.common.Util;

import com.solderex.currencyconverter.utils.CurrencyFormatter;
import com.solderex.currencyconverter.utils.NumberFormatter;

import com.solderex.currencyconverter.preferences.AppPreferences;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.ChartData;
import com.solderex.currencyconverter.model.ChartRange;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.screen.chart.ChartActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.solderex.currencyconverter.events.ChartDataEvent;
import com.solderex.currencyconverter.events.MarketCurrencyEvent;

import com.solderex.currencyconverter.screen.chart.fragment.chart_land.chartland.ChartLandPresenter;
import com.solderex.currencyconverter.screen.chart.fragment.chart_land.chartland.ChartLandPresenterImpl;
import com.solderex.currencyconverter.screen.chart.fragment.chart_land.chartland.ChartLandView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartLandFragment extends Fragment implements ChartLandView {

    private ChartLandPresenter presenter;

    private LineChart lineChart;
    private CandleStickChart candleChart;
    private TextView titleText;
    private ImageView chartToggleButton;
    private ProgressBar chartProgress;
    private TextView chartErrorText;

    private ProgressBar rateProgress;
    private TextView rateText;
    private TextView rateChangeText;
    private ImageView rateChangeIcon;
    private RelativeLayout rateLayout;

    /**
     * Set in setupChart; it is the dataset label and the prefix of the chart description, so a
     * data event handled before setupChart would show the text "null".
     */
    private String pairName;
    /**
     * Holds the last successful chart data; it is null until the first SUCCESS event, and the
     * toggle and limit-line code read it.
     */
    private ChartData chartData;

    // 0 - Line chart
    // 1 - Candle chart
    private int chartMode;

    /**
     * All eight range buttons share onRangeClick, which tells them apart by view id, so a new
     * button needs a listener here and a case there.
     */
    private void bindViews(View view) {
        lineChart = view.findViewById(R.id.line_chart);
        candleChart = view.findViewById(R.id.candle_chart);
        titleText = view.findViewById(R.id.title_text);
        chartToggleButton = view.findViewById(R.id.chart_toggle_button);
        chartProgress = view.findViewById(R.id.chart_progress);
        chartErrorText = view.findViewById(R.id.chart_error_text);

        rateProgress = view.findViewById(R.id.pb_rate);
        rateText = view.findViewById(R.id.rate_text);
        rateChangeText = view.findViewById(R.id.rate_change_text);
        rateChangeIcon = view.findViewById(R.id.rate_change_icon);
        rateLayout = view.findViewById(R.id.rate_layout);

        chartToggleButton.setOnClickListener(this::onChartToggleClick);

        view.findViewById(R.id.day1_button).setOnClickListener(this::onRangeClick);
        view.findViewById(R.id.day5_button).setOnClickListener(this::onRangeClick);
        view.findViewById(R.id.month1_button).setOnClickListener(this::onRangeClick);
        view.findViewById(R.id.month6_button).setOnClickListener(this::onRangeClick);
        view.findViewById(R.id.year1_button).setOnClickListener(this::onRangeClick);
        view.findViewById(R.id.year5_button).setOnClickListener(this::onRangeClick);
        view.findViewById(R.id.year10_button).setOnClickListener(this::onRangeClick);
        view.findViewById(R.id.max_button).setOnClickListener(this::onRangeClick);
    }

    /**
     * Rebuilds the candle dataset from chartData, which must already be set, using the same x
     * labels as the line chart. Falling candles use the accent colour and rising candles use pink.
     */
    private void drawCandleChart(ChartRange range) {
        // Candle chart
        CandleDataSet candleDataSet = new CandleDataSet(chartData.getCandleEntries(), pairName);
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setShadowColor(Color.DKGRAY);
        candleDataSet.setShadowWidth(1f);
        candleDataSet.setDecreasingColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setIncreasingColor(ContextCompat.getColor(getContext(), R.color.pink));
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        candleDataSet.setHighLightColor(ContextCompat.getColor(getContext(), R.color.blue));
        candleDataSet.setDrawValues(false);

        CandleData candleData = new CandleData(chartData.getXValues(), candleDataSet);
        candleChart.setData(candleData);

        // Format last data time as string
        String currentDate = new SimpleDateFormat(
                "MMM dd, HH:mm z", Locale.ENGLISH).format(new Date(chartData.getLastTimeInMillis()));

        candleChart.setDescription(pairName + " - " + currentDate);

        // High and low limit line
        YAxis leftAxis = candleChart.getAxisLeft();
        // Old limit lines are cleared on every redraw, so switching away from the one-day range
        // removes the high, low and base lines.
        leftAxis.removeAllLimitLines();

        if (range == ChartRange.DAY_1) {
            addLimitLines(leftAxis);
        }

        // The chart has to recompute its bounds from the new data before invalidate redraws it.
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }

    /**
     * Rebuilds the line dataset from chartData and the shared x labels. Under the dark theme the
     * line and the fill are both white; otherwise the line is bright blue and the fill is blue.
     */
    private void drawLineChart(ChartRange range) {
        // Chart colors
        int chartColor;
        int chartHighlightColor;

        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
            chartColor = ContextCompat.getColor(getContext(), R.color.white);
            chartHighlightColor = ContextCompat.getColor(getContext(), R.color.white);
        } else {
            chartColor = ContextCompat.getColor(getContext(), R.color.blue_bright);
            chartHighlightColor = ContextCompat.getColor(getContext(), R.color.blue);
        }

        // Line chart
        LineDataSet lineDataSet = new LineDataSet(chartData.getEntries(), pairName);
        lineDataSet.setFillColor(chartHighlightColor);
        // A fill alpha of 64 out of 255 makes the area under the line about 25% opaque.
        lineDataSet.setFillAlpha(64);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setColor(chartColor);
        lineDataSet.setHighLightColor(ContextCompat.getColor(getContext(), R.color.blue));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCubic(true);
        // An intensity of 0.05 bends the cubic curve only slightly away from straight segments.
        lineDataSet.setCubicIntensity(0.05f);
        lineDataSet.setLineWidth(2f);

        LineData lineData = new LineData(chartData.getXValues(), lineDataSet);
        lineChart.setData(lineData);

        // Format last data time as string
        String currentDate = new SimpleDateFormat(
                "MMM dd, HH:mm z", Locale.ENGLISH).format(new Date(chartData.getLastTimeInMillis()));

        lineChart.setDescription(pairName + " - " + currentDate);

        // High and low limit line
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();

        // Day chart
        if (range == ChartRange.DAY_1) {
            addLimitLines(leftAxis);
        }

        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * Changes nothing unless the price, change and percent change are all present. Each of them
     * goes through Double.parseDouble, which throws NumberFormatException on text that is not a
     * number.
     */
    private void showMarketCurrency(MarketCurrency marketCurrency) {
        if (marketCurrency.getLastTradePrice() != null
                && marketCurrency.getChange() != null
                && marketCurrency.getPercentChange() != null) {

            String rate = NumberFormatter.format(
                    Double.parseDouble(marketCurrency.getLastTradePrice()), 6, 2, false);

            rateText.setText(rate);

            String percentChange = CurrencyFormatter.formatChange(
                    Double.parseDouble(marketCurrency.getChange()),
                    Double.parseDouble(marketCurrency.getPercentChange()));

            rateChangeText.setText(percentChange);

            // This runs after the change text is set, because the helper is handed that text view
            // together with the icon.
            Util.setChangeTextAndImage(getContext(), rateChangeText, rateChangeIcon);

            titleText.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.VISIBLE);
            rateChangeText.setVisibility(View.VISIBLE);
            rateChangeIcon.setVisibility(View.VISIBLE);
            // The rate block fades in each time a successful market event arrives.
            rateLayout.startAnimation(AnimationUtils.loadAnimation(
                    getContext(), R.anim.fade_in));
        }
    }

    /**
     * textColor holds a colour resource id, not a colour, and is resolved through ContextCompat
     * wherever it is applied.
     */
    private void setupCandleChartStyle() {
        // Get text color
        int textColor;

        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
            textColor = R.color.grey_light;
        } else {
            textColor = R.color.grey_dark;
        }

        candleChart.setHighlightEnabled(true);
        candleChart.setDrawGridBackground(false);

        candleChart.getAxisRight().setEnabled(false);

        candleChart.getLegend().setEnabled(false);

        candleChart.setDescription("");
        candleChart.setDescriptionTextSize(11f);
        candleChart.setDescriptionColor(ContextCompat.getColor(getContext(), textColor));

        candleChart.setGridBackgroundColor(Color.TRANSPARENT);

        ChartMarkerView mv = new ChartMarkerView(getContext());
        candleChart.setMarkerView(mv);

        // X axis
        XAxis xAxis = candleChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // Left axis
        YAxis leftAxis = candleChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextSize(11f);
        // Without a forced zero start, the axis fits the range of the rates, so small movements
        // stay visible.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);

        // Set text color
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), textColor));
        xAxis.setTextColor(ContextCompat.getColor(getContext(), textColor));

        // The chart starts with an empty CandleData; drawCandleChart replaces it once data
        // arrives.
        candleChart.setData(new CandleData());
    }

    /**
     * Styles the line chart the same way as setupCandleChartStyle, except that it does not call
     * setDrawGridBackground.
     */
    private void setupLineChartStyle() {
        // Get text color
        int textColor;

        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark")) {
            textColor = R.color.grey_light;
        } else {
            textColor = R.color.grey_dark;
        }

        lineChart.setHighlightEnabled(true);

        // Disable right axis
        lineChart.getAxisRight().setEnabled(false);

        // Hide legend
        lineChart.getLegend().setEnabled(false);

        // Chart description
        lineChart.setDescription("");
        lineChart.setDescriptionTextSize(11f);
        lineChart.setDescriptionColor(ContextCompat.getColor(getContext(), textColor));

        lineChart.setGridBackgroundColor(Color.TRANSPARENT);

        // Chart marker view
        ChartMarkerView mv = new ChartMarkerView(getContext());
        lineChart.setMarkerView(mv);

        // X axis
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        // Left axis
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextSize(11f);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawAxisLine(false);

        // Set text color
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), textColor));
        xAxis.setTextColor(ContextCompat.getColor(getContext(), textColor));

        // The chart starts with an empty LineData; drawLineChart replaces it on success.
        lineChart.setData(new LineData());
    }

    /**
     * Adds a solid base line at the previous close, plus dashed high and low lines (10 on, 10 off)
     * at the data's max and min. The labels use the chart_line_label_size dimension passed through
     * Util.getDimenInDp.
     */
    private void addLimitLines(YAxis leftAxis) {
        // Add base line
        LimitLine baseLine = new LimitLine(chartData.getPreviousClose(),
                getString(R.string.line_base));
        baseLine.setLineColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        baseLine.setLineWidth(2f);
        baseLine.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        baseLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT);
        baseLine.setTextSize(
                Util.getDimenInDp(getContext(), getResources().getDimension(R.dimen.chart_line_label_size)));

        // Add max line
        LimitLine highLine = new LimitLine(chartData.getMax(),
                getString(R.string.line_high));
        highLine.setLineColor(ContextCompat.getColor(getContext(), R.color.pink));
        highLine.setLineWidth(2f);
        highLine.enableDashedLine(10f, 10f, 0);
        highLine.setTextColor(ContextCompat.getColor(getContext(), R.color.pink));
        highLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        highLine.setTextSize(
                Util.getDimenInDp(getContext(), getResources().getDimension(R.dimen.chart_line_label_size)));

        // Add min line
        LimitLine lowLine = new LimitLine(chartData.getMin(), getString(R.string.line_low));
        lowLine.setLineColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        lowLine.setLineWidth(2f);
        lowLine.enableDashedLine(10f, 10f, 0);
        lowLine.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        lowLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        lowLine.setTextSize(
                Util.getDimenInDp(getContext(), getResources().getDimension(R.dimen.chart_line_label_size)));

        leftAxis.addLimitLine(baseLine);
        // When min equals max, for example a flat series at 1.25, the high and low lines would
        // overlap, so only the base line is drawn.
        if (chartData.getMin() != chartData.getMax()) {
            leftAxis.addLimitLine(highLine);
            leftAxis.addLimitLine(lowLine);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart, so events are handled only
        // while the fragment is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering redelivers any sticky ChartDataEvent or MarketCurrencyEvent still held by
        // the bus, so results posted while the fragment was stopped are not lost.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing until data with at least one candle entry has arrived. It flips chartMode,
     * shows one chart and hides the other, and swaps the button icon. INVISIBLE keeps each chart's
     * space in the layout.
     */
    public void onChartToggleClick(View view) {
        if (chartData == null || chartData.getCandleEntries().isEmpty()) {
            return;
        }

        if (chartMode == 0) {
            chartMode = 1;
            lineChart.setVisibility(View.INVISIBLE);
            candleChart.setVisibility(View.VISIBLE);
            chartToggleButton.setImageResource(R.drawable.ic_wave);
        } else {
            chartMode = 0;
            lineChart.setVisibility(View.VISIBLE);
            candleChart.setVisibility(View.INVISIBLE);
            chartToggleButton.setImageResource(R.drawable.ic_bars);
        }
    }

    /**
     * Maps the clicked button id to a ChartRange and passes it on; an unknown id sends null. The
     * cast assumes the host activity is a ChartActivity and throws ClassCastException otherwise.
     */
    public void onRangeClick(View view) {
        ChartRange range;

        switch (view.getId()) {
            case R.id.day1_button:
                range = ChartRange.DAY_1;
                break;
            case R.id.day5_button:
                range = ChartRange.DAY_5;
                break;
            case R.id.month1_button:
                range = ChartRange.MONTH_1;
                break;
            case R.id.month6_button:
                range = ChartRange.MONTH_6;
                break;
            case R.id.max_button:
                range = ChartRange.MAX;
                break;
            case R.id.year10_button:
                range = ChartRange.YEAR_10;
                break;
            case R.id.year1_button:
                range = ChartRange.YEAR_1;
                break;
            case R.id.year5_button:
                range = ChartRange.YEAR_5;
                break;
            default:
                range = null;
                break;
        }

        ((ChartActivity) getActivity()).setRange(range);
    }

    /**
     * START shows the spinner. SUCCESS stores the data, redraws both charts and makes the chart
     * for the current chartMode visible. FAILED hides both charts and shows the error text. Any
     * other status only removes the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChartDataEvent event) {
        switch (event.getStatus()) {
            case START:
                chartProgress.setVisibility(View.VISIBLE);
                break;

            case SUCCESS:
                chartData = event.getChartData();
                // Both charts are drawn even though only one is visible, so the toggle can switch
                // without waiting for new data.
                drawLineChart(event.getRange());
                drawCandleChart(event.getRange());

                if (chartMode == 0) {
                    lineChart.setVisibility(View.VISIBLE);
                } else {
                    candleChart.setVisibility(View.VISIBLE);
                }

                chartErrorText.setVisibility(View.GONE);
                chartProgress.setVisibility(View.GONE);
                break;

            case FAILED:
                lineChart.setVisibility(View.INVISIBLE);
                candleChart.setVisibility(View.INVISIBLE);
                chartErrorText.setVisibility(View.VISIBLE);
                chartProgress.setVisibility(View.GONE);
                break;
        }

        // Removing the sticky event after handling it stops the same result from being replayed
        // when the fragment registers again in onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout parameters from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_chart_land, null);
        bindViews(view);

        // The presenter receives the same currency-code extras as ChartActivity's presenter, read
        // from the host activity's intent.
        presenter = new ChartLandPresenterImpl(
                this,
                getActivity().getIntent().getStringExtra("extra_base_currency_code"),
                getActivity().getIntent().getStringExtra("extra_currency_code")
        );

        presenter.init();
        return view;
    }

    /**
     * Reached through ChartLandView; it has to run before chart data is drawn, because the draw
     * methods use pairName and the styled charts.
     */
    @Override
    public void setupChart(String pairName) {
        this.pairName = pairName;
        titleText.setText(pairName);

        setupLineChartStyle();
        setupCandleChartStyle();
    }

    /**
     * START shows the rate spinner, and FAILED hides it while leaving any earlier rate on screen.
     * SUCCESS shows the new rate and then hides the spinner. The event is removed afterwards so it
     * is not redelivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MarketCurrencyEvent event) {
        switch (event.getStatus()) {
            case START:
                rateProgress.setVisibility(View.VISIBLE);
                break;

            case FAILED:
                rateProgress.setVisibility(View.GONE);
                break;

            case SUCCESS:
                showMarketCurrency(event.getMarketCurrency());
                rateProgress.setVisibility(View.GONE);
                break;
        }

        EventBus.getDefault().removeStickyEvent(event);
    }
}
