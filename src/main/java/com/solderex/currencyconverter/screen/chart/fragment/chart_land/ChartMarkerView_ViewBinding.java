/*
 * Fills the eight TextView fields of ChartMarkerView, which are four values and their four titles.
 * Each id is looked up in the inflated layout of the marker and cast to TextView.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_land;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class ChartMarkerView_ViewBinding implements Unbinder {
  /**
   * This runs from the ChartMarkerView constructor through ButterKnife.bind. A missing id, or a
   * view that is not a TextView, throws here with the quoted field name in the message.
   */
  public ChartMarkerView_ViewBinding(ChartMarkerView target, View source) {
    target.highTextView = Utils.findRequiredViewAsType(source, R.id.highTextView, "field 'highTextView'", TextView.class);
    target.lowTextView = Utils.findRequiredViewAsType(source, R.id.lowTextView, "field 'lowTextView'", TextView.class);
    target.closeTextView = Utils.findRequiredViewAsType(source, R.id.closeTextView, "field 'closeTextView'", TextView.class);
    target.openTextView = Utils.findRequiredViewAsType(source, R.id.openTextView, "field 'openTextView'", TextView.class);
    target.highTitleTextView = Utils.findRequiredViewAsType(source, R.id.highTitleTextView, "field 'highTitleTextView'", TextView.class);
    target.lowTitleTextView = Utils.findRequiredViewAsType(source, R.id.lowTitleTextView, "field 'lowTitleTextView'", TextView.class);
    target.closeTitleTextView = Utils.findRequiredViewAsType(source, R.id.closeTitleTextView, "field 'closeTitleTextView'", TextView.class);
    target.openTitleTextView = Utils.findRequiredViewAsType(source, R.id.openTitleTextView, "field 'openTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
