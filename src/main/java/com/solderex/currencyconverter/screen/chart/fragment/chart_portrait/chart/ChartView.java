package com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.chart;

/** The portrait chart: its title, chart and news list, set up for a pair. */
public interface ChartView {

    void setPairTitle(String base, String quote);

    void setupChart(String pair);

    void setupNewsList();
}
