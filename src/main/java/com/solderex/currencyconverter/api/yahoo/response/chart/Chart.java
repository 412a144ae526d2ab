package com.solderex.currencyconverter.api.yahoo.response.chart;

import G2.c_2;

import java.util.List;

public class Chart {

    @c_2("result")
    private List<Result> results;

    /**
     * Returns the held list itself; null if results was never assigned.
     */
    public List<Result> getResults() {
        return results;
    }
}
