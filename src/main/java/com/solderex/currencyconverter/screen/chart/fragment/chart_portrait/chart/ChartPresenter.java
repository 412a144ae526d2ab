/*
 * Portrait chart presenter; start sets up title, chart and news.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.chart;

public interface ChartPresenter {

    void start();
}
