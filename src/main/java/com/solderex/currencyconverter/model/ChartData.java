/*
 * Holds the data for one chart: line entries, candle entries and x-axis labels as MPAndroidChart
 * types, plus previous close, maximum, minimum and the last time in milliseconds. The constructor
 * takes raw ArrayLists and stores them without copying. The getters hand the same list objects
 * back as raw Lists, so element types are unchecked and later changes by either side show through.
 */
package com.solderex.currencyconverter.model;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

/**
 *
 * Chart data
 */
public class ChartData {

    private float previousClose;
    private float max;
    private float min;
    private long lastTimeInMillis;

    private ArrayList<CandleEntry> candleEntryArrayList;
    private ArrayList<String> xValArrayList;
    private ArrayList<Entry> entryArrayList;

    public ChartData(ArrayList entryArrayList,
                     ArrayList candleEntryArrayList,
                     ArrayList xValArrayList,
                     float previousClose,
                     float max,
                     float min,
                     long lastTimeInMillis) {
        this.entryArrayList = entryArrayList;
        this.candleEntryArrayList = candleEntryArrayList;
        this.xValArrayList = xValArrayList;
        this.previousClose = previousClose;
        this.max = max;
        this.min = min;
        this.lastTimeInMillis = lastTimeInMillis;
    }

    /**
     * The three list getters return the stored reference, or null if null was passed in.
     */
    public List getCandleEntries() {
        return candleEntryArrayList;
    }

    public List getEntries() {
        return entryArrayList;
    }

    public long getLastTimeInMillis() {
        return lastTimeInMillis;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public float getPreviousClose() {
        return previousClose;
    }

    public List getXValues() {
        return xValArrayList;
    }
}
