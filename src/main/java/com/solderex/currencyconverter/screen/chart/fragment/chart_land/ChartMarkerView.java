/*
 * Shows the values of a highlighted chart entry in a popup built from the marker_view layout and
 * drawn centred above the touched point. The super constructor inflates that layout, and
 * ButterKnife.bind then fills the eight text fields from it. For each entry, refreshContent writes
 * formatted numbers into those fields. It chooses between four values and one value depending on
 * whether the entry is a candle.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_land;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.utils.NumberFormatter;

class ChartMarkerView extends MarkerView {

    TextView highTextView;
    TextView lowTextView;
    TextView closeTextView;
    TextView openTextView;

    TextView highTitleTextView;
    TextView lowTitleTextView;
    TextView closeTitleTextView;
    TextView openTitleTextView;

    public ChartMarkerView(Context context) {
        super(context, R.layout.marker_view);
        // The fields are filled from the layout that super has just inflated. Each of the eight
        // ids must exist there, or this call throws.
        ButterKnife.bind(this);
    }

    @Override
    public void refreshContent(Entry e, int index) {
        // A candle entry fills all four values. Any other entry fills only the close value and hides
        // the other three values and all four titles.
        if (e instanceof CandleEntry) {
            CandleEntry candleEntry = (CandleEntry) e;
            // All four values use the same NumberFormatter arguments, so high, low, open and close
            // are shown in the same format.
            highTextView.setText(NumberFormatter.format(
                    candleEntry.getHigh(),
                    6, 6, false));
            lowTextView.setText(NumberFormatter.format(
                    candleEntry.getLow(),
                    6, 6, false));
            closeTextView.setText(NumberFormatter.format(
                    candleEntry.getClose(),
                    6, 6, false));
            openTextView.setText(NumberFormatter.format(
                    candleEntry.getOpen(),
                    6, 6, false));
        } else {
            // A plain entry has a single value, getVal, and that value goes into the close slot.
            closeTextView.setText(NumberFormatter.format(
                    e.getVal(),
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

    @Override
    public int getXOffset() {
        // Shifting left by half the width centres the popup on the point. Integer division means a
        // 201 px wide marker gets -100.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // Shifting up by the full height puts the bottom edge of the popup at the point, so the
        // popup sits above it. An 80 px tall marker gets -80.
        return -getHeight();
    }
}
