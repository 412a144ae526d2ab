package com.solderex.currencyconverter.api.yahoo.response.chart;

import G2.c_2;

import java.util.List;

public class Result {

    @c_2("meta")
    private Meta meta;
    @c_2("timestamp")
    private List<Long> timestamps;
    @c_2("indicators")
    private Indicators indicators;

    public Indicators getIndicators() {
        return indicators;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * A boxed Long list; unlike the primitive fields in Meta, an absent value stays null.
     */
    public List<Long> getTimestamps() {
        return timestamps;
    }
}
