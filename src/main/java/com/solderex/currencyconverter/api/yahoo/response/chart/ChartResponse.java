package com.solderex.currencyconverter.api.yahoo.response.chart;

import G2.c_2;

public class ChartResponse {
    @c_2("chart")
    private Chart chart;

    /**
     * Returns null when chart was never assigned, so callers must check before chaining.
     */
    public Chart getChart() {
        return chart;
    }
}
