/*
 * Carries a load status together with the chart data and the range it belongs to. The range
 * travels with every status. All three fields are final, so the event cannot change after
 * construction.
 */
package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.ChartData;
import com.solderex.currencyconverter.model.ChartRange;

/** A pair's chart series for a range: loading, loaded (with its data) or failed. */
public class ChartDataEvent {

    private final LoadStatus status;
    private final ChartData chartData;
    private final ChartRange range;

    public ChartDataEvent(LoadStatus status, ChartData chartData, ChartRange range) {
        this.status = status;
        this.chartData = chartData;
        this.range = range;
    }

    public LoadStatus getStatus() {
        return status;
    }

    public ChartData getChartData() {
        return chartData;
    }

    public ChartRange getRange() {
        return range;
    }
}
