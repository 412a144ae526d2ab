package com.solderex.currencyconverter.api.yahoo.response.chart;

import G2.c_2;

import java.util.List;

public class Indicators {

    @c_2("quote")
    private List<Quote> quotes;

    /**
     * Hands back the stored list itself, or null if quotes was never assigned.
     */
    public List<Quote> getQuotes() {
        return quotes;
    }
}
