/*
 * Gson target for one "quote" entry, holding per-sample lists of low, open, high, close and
 * volume. The lists hold boxed values, so a JSON null inside an array becomes a null element
 * instead of failing the parse. Callers must check each element before unboxing it.
 */
package com.solderex.currencyconverter.api.yahoo.response.chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Quote {

    @SerializedName("low")
    private List<Double> low;
    @SerializedName("open")
    private List<Double> open;
    @SerializedName("volume")
    private List<Long> volume;
    @SerializedName("high")
    private List<Double> high;
    @SerializedName("close")
    private List<Double> close;

    public List<Double> getClose() {
        return close;
    }

    public List<Double> getHigh() {
        return high;
    }

    public List<Double> getLow() {
        return low;
    }

    public List<Double> getOpen() {
        return open;
    }
}
