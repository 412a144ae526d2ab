package com.solderex.currencyconverter.screen.chart.fragment.chart_land.chartland;

/** The landscape chart of a pair. */
public interface ChartLandView {

    void setupChart(String pairName);
}
