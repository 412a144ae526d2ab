package com.solderex.currencyconverter.screen.chart.chart;

import com.solderex.currencyconverter.events.ChartDataEvent;
import com.solderex.currencyconverter.events.MarketCurrencyEvent;
import com.solderex.currencyconverter.events.NewsListEvent;

/** The chart screen's host: it shows the fragment for its orientation and hands on the loads. */
public interface ChartView {

    void showChartFragment();

    void setPairTitle(String base, String currency);

    int getOrientation();

    void postChartDataEvent(ChartDataEvent event);

    void postMarketCurrencyEvent(MarketCurrencyEvent event);

    void postNewsListEvent(NewsListEvent event);

    void showError();
}
