/*
 * Connects a ChartLandFragment to the views of its layout. Each required view is looked up by id
 * in the source hierarchy, cast to its widget type and stored in a field of the target, and some
 * views also get click listeners. The chart-type icon both fills a field and forwards its clicks
 * to onClickChartType. Eight range labels are looked up only to get listeners, and every one of
 * them forwards to onClickRange. All of this runs in the constructor, so source must already
 * contain the inflated layout. A missing id or a view of the wrong type throws at that point.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_land;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.solderex.currencyconverter.R;

public class ChartLandFragment_ViewBinding implements Unbinder {
  /**
   * target is final because the anonymous listeners below capture it. Every lookup throws if its
   * id is absent, so the layout and these ids must change together.
   */
  public ChartLandFragment_ViewBinding(final ChartLandFragment target, View source) {
    // findRequiredViewAsType finds the view by id and casts it to the given class. The quoted
    // description is used only in the exception message when the view is missing or has another
    // type.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candleStickChart, "field 'mCandleStickChart'", CandleStickChart.class);
    target.mSymbolTextView = Utils.findRequiredViewAsType(source, R.id.symbolTextView, "field 'mSymbolTextView'", TextView.class);
    View view;
    // This view is both stored in a field and given a click listener. It is found once as a plain
    // View and then cast for the field, and the same reference gets the listener. The description
    // names both uses so the error message covers both.
    view = Utils.findRequiredView(source, R.id.chartTypeImageView, "field 'mChartTypeImageView' and method 'onClickChartType'");
    target.mChartTypeImageView = Utils.castView(view, R.id.chartTypeImageView, "field 'mChartTypeImageView'", ImageView.class);
    // DebouncingOnClickListener drops a click that arrives right after one it has just passed on,
    // so a quick double tap reaches onClickChartType only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChartType(v);
      }
    });
    target.mChartProgressBar = Utils.findRequiredViewAsType(source, R.id.chartProgressBar, "field 'mChartProgressBar'", ProgressBar.class);
    target.mNoChartDataTextView = Utils.findRequiredViewAsType(source, R.id.noChartDataTextView, "field 'mNoChartDataTextView'", TextView.class);
    target.mChartInfoProgressBar = Utils.findRequiredViewAsType(source, R.id.chartInfoProgressBar, "field 'mChartInfoProgressBar'", ProgressBar.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'mPriceTextView'", TextView.class);
    target.mChangeTextView = Utils.findRequiredViewAsType(source, R.id.changeTextView, "field 'mChangeTextView'", TextView.class);
    target.mChangeIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.changeIndicatorImageView, "field 'mChangeIndicatorImageView'", ImageView.class);
    target.mPriceChangeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.priceChangeRelativeLayout, "field 'mPriceChangeRelativeLayout'", RelativeLayout.class);
    // The range labels below are not kept in fields; each one only gets a listener. The local view
    // variable is reused for each of them.
    view = Utils.findRequiredView(source, R.id.d1TextView, "method 'onClickRange'");
    // All eight range labels call the same onClickRange. It receives the clicked view, so it has
    // to tell the ranges apart from that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.d5TextView, "method 'onClickRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m1TextView, "method 'onClickRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m6TextView, "method 'onClickRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y1TextView, "method 'onClickRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y5TextView, "method 'onClickRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.y10TextView, "method 'onClickRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.maxTextView, "method 'onClickRange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRange(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
