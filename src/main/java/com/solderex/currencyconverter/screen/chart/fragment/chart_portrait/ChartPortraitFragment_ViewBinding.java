/*
 * Connects a ChartPortraitFragment to the views of its layout. Each required view is looked up by
 * id in source, cast to its widget type and stored in a field of the target, and one button gets a
 * click listener. The fields cover the line chart, the news list, a progress bar and a message
 * view for each of chart and news, and the info table with price and change. They also cover eight
 * quote values, each paired with its row layout, and the toolbar with its title. Everything runs
 * in the constructor, so source must already hold the inflated layout.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_portrait;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class ChartPortraitFragment_ViewBinding implements Unbinder {
  /**
   * target is final so the anonymous listener at the end can capture it. Every lookup throws if
   * its id is missing or the view has another type, so the layout and these ids must change
   * together.
   */
  public ChartPortraitFragment_ViewBinding(final ChartPortraitFragment target, View source) {
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    // EmptyRecyclerView is a class in this app's own view package. The layout must declare that
    // class rather than a plain RecyclerView, or the cast fails.
    target.mNewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.newsRecyclerView, "field 'mNewsRecyclerView'", EmptyRecyclerView.class);
    // The chart and the news each get a progress bar and a message view of their own, found by
    // separate ids.
    target.mChartProgressBar = Utils.findRequiredViewAsType(source, R.id.chartProgressBar, "field 'mChartProgressBar'", ProgressBar.class);
    target.mNoChartDataTextView = Utils.findRequiredViewAsType(source, R.id.noChartDataTextView, "field 'mNoChartDataTextView'", TextView.class);
    target.mChartNewsProgressBar = Utils.findRequiredViewAsType(source, R.id.chartNewsProgressBar, "field 'mChartNewsProgressBar'", ProgressBar.class);
    target.mNoNewsFoundTextView = Utils.findRequiredViewAsType(source, R.id.noNewsFoundTextView, "field 'mNoNewsFoundTextView'", TextView.class);
    target.mChartInfoTableLayout = Utils.findRequiredViewAsType(source, R.id.chartInfoTableLayout, "field 'mChartInfoTableLayout'", TableLayout.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'mPriceTextView'", TextView.class);
    target.mChangeTextView = Utils.findRequiredViewAsType(source, R.id.changeTextView, "field 'mChangeTextView'", TextView.class);
    target.mChangeIndicatorImageView = Utils.findRequiredViewAsType(source, R.id.changeIndicatorImageView, "field 'mChangeIndicatorImageView'", ImageView.class);
    target.mPriceChangeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.priceChangeRelativeLayout, "field 'mPriceChangeRelativeLayout'", RelativeLayout.class);
    // From here on, each quote value is bound twice: a TextView for the number and the
    // RelativeLayout row that holds it. The fragment can then reach the whole row as well as its
    // text.
    target.mPreviousCloseTextView = Utils.findRequiredViewAsType(source, R.id.previousCloseTextView, "field 'mPreviousCloseTextView'", TextView.class);
    target.mPreviousCloseRelativeLayout = Utils.findRequiredViewAsType(source, R.id.previousCloseRelativeLayout, "field 'mPreviousCloseRelativeLayout'", RelativeLayout.class);
    target.mAskTextView = Utils.findRequiredViewAsType(source, R.id.askTextView, "field 'mAskTextView'", TextView.class);
    target.mAskRelativeLayout = Utils.findRequiredViewAsType(source, R.id.askRelativeLayout, "field 'mAskRelativeLayout'", RelativeLayout.class);
    target.mHighTextView = Utils.findRequiredViewAsType(source, R.id.highTextView, "field 'mHighTextView'", TextView.class);
    target.mHighRelativeLayout = Utils.findRequiredViewAsType(source, R.id.highRelativeLayout, "field 'mHighRelativeLayout'", RelativeLayout.class);
    target.mYearHighTextView = Utils.findRequiredViewAsType(source, R.id.yearHighTextView, "field 'mYearHighTextView'", TextView.class);
    target.mYearHighRelativeLayout = Utils.findRequiredViewAsType(source, R.id.yearHighRelativeLayout, "field 'mYearHighRelativeLayout'", RelativeLayout.class);
    target.mOpenTextView = Utils.findRequiredViewAsType(source, R.id.openTextView, "field 'mOpenTextView'", TextView.class);
    target.mOpenRelativeLayout = Utils.findRequiredViewAsType(source, R.id.openRelativeLayout, "field 'mOpenRelativeLayout'", RelativeLayout.class);
    target.mBidTextView = Utils.findRequiredViewAsType(source, R.id.bidTextView, "field 'mBidTextView'", TextView.class);
    target.mBidRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bidRelativeLayout, "field 'mBidRelativeLayout'", RelativeLayout.class);
    target.mLowTextView = Utils.findRequiredViewAsType(source, R.id.lowTextView, "field 'mLowTextView'", TextView.class);
    target.mLowRelativeLayout = Utils.findRequiredViewAsType(source, R.id.lowRelativeLayout, "field 'mLowRelativeLayout'", RelativeLayout.class);
    target.mYearLowTextView = Utils.findRequiredViewAsType(source, R.id.yearLowTextView, "field 'mYearLowTextView'", TextView.class);
    target.mYearLowRelativeLayout = Utils.findRequiredViewAsType(source, R.id.yearLowRelativeLayout, "field 'mYearLowRelativeLayout'", RelativeLayout.class);
    // Toolbar is the androidx appcompat class. The layout must use that widget rather than the
    // platform Toolbar, or the cast fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'mToolbarTitleTextView'", TextView.class);
    View view;
    // The button is looked up only to attach its listener and is kept in no field. Its clicks go
    // to onClickChart. DebouncingOnClickListener drops a repeat click that arrives right after one
    // it has passed on.
    view = Utils.findRequiredView(source, R.id.chartOpenButton, "method 'onClickChart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChart(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
