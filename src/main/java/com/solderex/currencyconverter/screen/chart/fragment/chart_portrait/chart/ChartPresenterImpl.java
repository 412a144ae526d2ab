package com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.chart;

/** Sets the portrait chart up for its pair; the data comes from the host's loads. */
public class ChartPresenterImpl implements ChartPresenter {

    private final ChartView view;
    private final String base;
    private final String quote;

    public ChartPresenterImpl(ChartView view, String base, String quote) {
        this.view = view;
        this.base = base;
        this.quote = quote;
    }

    @Override
    public void start() {
        view.setPairTitle(base, quote);
        view.setupChart(base + "/" + quote);
        view.setupNewsList();
    }
}
