/*
 * Chart marker popup for a highlighted entry. The constructor looks up the layout's eight labels
 * once and gives them all the bold app typeface. refreshContent then fills them for each entry,
 * showing open, high, low and close for candle entries and only the value for any other entry. The
 * offsets place the popup centred above the touched point.
 */
package com.solderex.currencyconverter.controller.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;

public class MyMarkerView extends MarkerView {

    private TextView highTextView;
    private TextView lowTextView;
    private TextView closeTextView;
    private TextView openTextView;
    private TextView highTitleTextView;
    private TextView lowTitleTextView;
    private TextView closeTitleTextView;
    private TextView openTitleTextView;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // These lookups expect the layout resource passed in to contain all eight ids, since each
        // result is used right away for its typeface.
        highTextView = (TextView) findViewById(R.id.highTextView);
        lowTextView = (TextView) findViewById(R.id.lowTextView);
        closeTextView = (TextView) findViewById(R.id.closeTextView);
        openTextView = (TextView) findViewById(R.id.openTextView);
        highTitleTextView = (TextView) findViewById(R.id.highTitleTextView);
        lowTitleTextView = (TextView) findViewById(R.id.lowTitleTextView);
        closeTitleTextView = (TextView) findViewById(R.id.closeTitleTextView);
        openTitleTextView = (TextView) findViewById(R.id.openTitleTextView);
        highTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        lowTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        closeTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        openTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        highTitleTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        lowTitleTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        closeTitleTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        openTitleTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {

        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // Each candle price is prefixed with ": " so it reads after its title label.
            highTextView.setText(": " + ce.getHigh());
            lowTextView.setText(": " + ce.getLow());
            // The close label is never hidden in either branch, so it needs no visibility reset
            // here.
            closeTextView.setText(": " + ce.getClose());
            openTextView.setText(": " + ce.getOpen());
            // A plain entry before may have hidden these.
            openTextView.setVisibility(VISIBLE);
            highTextView.setVisibility(VISIBLE);
            lowTextView.setVisibility(VISIBLE);
            closeTitleTextView.setVisibility(VISIBLE);
            openTitleTextView.setVisibility(VISIBLE);
            highTitleTextView.setVisibility(VISIBLE);
            lowTitleTextView.setVisibility(VISIBLE);
        } else {
            // Other entries show just their value in the close label, without the ": " prefix, and
            // every other label and title is hidden, the close title included.
            closeTextView.setText("" + e.getVal());
            openTextView.setVisibility(GONE);
            highTextView.setVisibility(GONE);
            lowTextView.setVisibility(GONE);
            closeTitleTextView.setVisibility(GONE);
            openTitleTextView.setVisibility(GONE);
            highTitleTextView.setVisibility(GONE);
            lowTitleTextView.setVisibility(GONE);
        }
    }

    @Override
    public int getXOffset() {
        // Negative half the width centres the marker on the point: a 200-pixel-wide marker shifts
        // 100 pixels left.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // Shifting up by the full height puts the marker's bottom edge on the point, so the popup
        // sits above it.
        return -getHeight();
    }
}
