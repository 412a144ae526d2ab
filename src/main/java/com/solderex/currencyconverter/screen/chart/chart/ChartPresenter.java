package com.solderex.currencyconverter.screen.chart.chart;

import com.solderex.currencyconverter.model.ChartRange;

public interface ChartPresenter {

    void init();

    /** Loads the pair's quote, its chart and, in portrait, its news. */
    void start();

    void refresh();

    void setRange(ChartRange range);

    void destroy();
}
