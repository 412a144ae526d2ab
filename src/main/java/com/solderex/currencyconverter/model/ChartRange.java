/*
 * Pairs each chart span with a sampling step as two string tokens, returned unchanged by the
 * getters; e.g. DAY_5 holds "5d" and "15m", while YEAR_5, YEAR_10 and MAX all use "1mo".
 */
package com.solderex.currencyconverter.model;

/**
 * Chart range.
 */
public enum ChartRange {

    DAY_1("1d", "1m"),
    DAY_5("5d", "15m"),
    MONTH_1("1mo", "1h"),
    MONTH_6("6mo", "1d"),
    YEAR_1("1y", "1d"),
    YEAR_5("5y", "1mo"),
    YEAR_10("10y", "1mo"),
    MAX("max", "1mo");

    private String mRange;
    private String mInterval;

    ChartRange(String range, String interval) {
        mRange = range;
        mInterval = interval;
    }

    public String getInterval() {
        return mInterval;
    }

    public String getRange() {
        return mRange;
    }
}
