/*
 * Gson target for the chart object, holding the list parsed from its JSON "result" array.
 */
package com.solderex.currencyconverter.api.yahoo.response.chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Chart {

    @SerializedName("result")
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
