package com.solderex.currencyconverter.screen.chart.fragment.chart_land;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import c.a.a.a.c.e_2;
import c.a.a.a.d.h_2;
import c.a.a.a.d.k;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.utils.CurrencyFormatter;

/**
 * Marker drawn over the chart at a selected entry, built from the marker_view layout.
 */
class ChartMarkerView extends e_2 {

    TextView highTextView;
    TextView lowTextView;
    TextView closeTextView;
    TextView openTextView;

    TextView highTitleTextView;
    TextView lowTitleTextView;
    TextView closeTitleTextView;
    TextView openTitleTextView;

    /**
     * The layout is inflated by the superclass constructor before binding, so the eight TextViews
     * already exist when their ids are looked up.
     */
    public ChartMarkerView(Context context) {
        super(context, R.layout.marker_view);
        ButterKnife.bind(this);
    }

    @Override
    public void a(k e, int index) {
        // An h_2 entry fills all four values. Any other entry fills only the close value and hides
        // the other three values and all four titles.
        if (e instanceof h_2) {
            h_2 candleEntry = (h_2) e;
            highTextView.setText(CurrencyFormatter.format(
                    Double.valueOf(candleEntry.d()).doubleValue(),
                    6, 6, false));
            lowTextView.setText(CurrencyFormatter.format(
                    Double.valueOf(candleEntry.e()).doubleValue(),
                    6, 6, false));
            closeTextView.setText(CurrencyFormatter.format(
                    Double.valueOf(candleEntry.c()).doubleValue(),
                    6, 6, false));
            openTextView.setText(CurrencyFormatter.format(
                    Double.valueOf(candleEntry.f()).doubleValue(),
                    6, 6, false));
        } else {
            closeTextView.setText(CurrencyFormatter.format(
                    Double.valueOf(e.a()).doubleValue(),
                    6, 6, false));
            openTextView.setVisibility(View.GONE);
            highTextView.setVisibility(View.GONE);
            lowTextView.setVisibility(View.GONE);
            closeTitleTextView.setVisibility(View.GONE);
            openTitleTextView.setVisibility(View.GONE);
            highTitleTextView.setVisibility(View.GONE);
            lowTitleTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Half the width, negated, centers the marker on the point. Integer division means a width of
     * 121 gives -60.
     */
    @Override
    public int getXOffset() {
        return -(getWidth() / 2);
    }

    /**
     * The full height, negated, places the marker's bottom edge on the point.
     */
    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
