/*
 * Gson root of a chart reply; its single field maps the top-level "chart" JSON key.
 */
package com.solderex.currencyconverter.api.yahoo.response.chart;

import com.google.gson.annotations.SerializedName;

public class ChartResponse {
    @SerializedName("chart")
    private Chart chart;

    public Chart getChart() {
        return chart;
    }
}
