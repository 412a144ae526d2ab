/*
 * Gson holder for a chart result's indicators, exposing the list parsed from the JSON "quote"
 * array.
 */
package com.solderex.currencyconverter.api.yahoo.response.chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indicators {

    @SerializedName("quote")
    private List<Quote> quotes;

    public List<Quote> getQuotes() {
        return quotes;
    }
}
