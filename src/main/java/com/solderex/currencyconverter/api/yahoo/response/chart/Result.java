/*
 * Gson target for one chart result, linking the meta block, the "timestamp" array and the
 * indicators. Callers reach prices through getIndicators().getQuotes(), and each getter returns
 * null when its key is absent.
 */
package com.solderex.currencyconverter.api.yahoo.response.chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("meta")
    private Meta meta;
    @SerializedName("timestamp")
    private List<Long> timestamps;
    @SerializedName("indicators")
    private Indicators indicators;

    public Indicators getIndicators() {
        return indicators;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }
}
