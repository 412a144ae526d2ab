/*
 * Landscape chart presenter; its one call, init, sets up the chart.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_land.chartland;

public interface ChartLandPresenter {

    void init();
}
