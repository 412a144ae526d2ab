package com.solderex.currencyconverter.screen.chart.fragment.chart_land.chartland;

/** Sets the landscape charts up for their pair; the data comes from the host's loads. */
public class ChartLandPresenterImpl implements ChartLandPresenter {

    private final ChartLandView view;
    private final String base;
    private final String quote;

    public ChartLandPresenterImpl(ChartLandView view, String base, String quote) {
        this.view = view;
        this.base = base;
        this.quote = quote;
    }

    @Override
    public void init() {
        view.setupChart(base + "/" + quote);
    }
}
