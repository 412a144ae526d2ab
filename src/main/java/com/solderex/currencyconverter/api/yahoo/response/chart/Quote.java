package com.solderex.currencyconverter.api.yahoo.response.chart;

import G2.c_2;

import java.util.List;

/**
 * Each series is a list of boxed values, so single entries can be null and need a check before
 * unboxing.
 */
public class Quote {

    @c_2("low")
    private List<Double> low;
    @c_2("open")
    private List<Double> open;
    @c_2("volume")
    private List<Long> volume;
    @c_2("high")
    private List<Double> high;
    @c_2("close")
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
