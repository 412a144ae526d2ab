/*
 * Runs the chart screen for one currency pair. onCreate reads the base and quote currency codes
 * from the launching intent, builds the presenter and calls init, and onViewStart then calls
 * start. Through the ChartView callbacks the activity picks a landscape or portrait chart fragment
 * and republishes chart, market-rate and news results as sticky EventBus events, so fragments get
 * them whenever they register. Menu refresh and range choices from a fragment are forwarded to the
 * presenter, which is destroyed in onDestroy.
 */
package com.solderex.currencyconverter.screen.chart;

import com.solderex.currencyconverter.common.Util;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.model.ChartRange;
import com.solderex.currencyconverter.screen.chart.fragment.chart_land.ChartLandFragment;
import com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.ChartPortraitFragment;

import org.greenrobot.eventbus.EventBus;

import com.solderex.currencyconverter.screen.chart.chart.ChartPresenter;
import com.solderex.currencyconverter.screen.chart.chart.ChartPresenterImpl;
import com.solderex.currencyconverter.screen.chart.chart.ChartView;

import com.solderex.currencyconverter.events.ChartDataEvent;
import com.solderex.currencyconverter.events.MarketCurrencyEvent;
import com.solderex.currencyconverter.events.NewsListEvent;


public class ChartActivity extends BaseActivity implements ChartView {

    private ChartPresenter presenter;

    @Override
    public void showChartFragment() {
        Fragment fragment;

        // The layout is chosen from the orientation at the moment of the call.
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            fragment = new ChartLandFragment();
        } else {
            fragment = new ChartPortraitFragment();
        }

        // replace drops whatever fragment the chart_content container already holds, so calling
        // this again swaps the layout instead of stacking a second chart.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.chart_content, fragment, "chart_fragment")
                .commit();
    }

    @Override
    protected void onViewStart() {
        super.onViewStart();
        // The presenter starts only after the base class has finished its own start handling.
        presenter.start();
    }

    @Override
    public void setPairTitle(String base, String currency) {

    }

    @Override
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @Override
    public void postNewsListEvent(NewsListEvent event) {
        // postSticky keeps the latest event of this type, so a fragment that registers later in
        // its onStart still receives it.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The extra defaults to true, so the custom exit animation is used unless the launcher
        // explicitly passes false.
        if (getIntent().getBooleanExtra("extra_override_activity_animation", true)) {
            Util.setActivityOutAnimation(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Update orientation
        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // When the activity is created in landscape, portrait is requested through
            // setOrientation before the layout is inflated.
            setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_chart_host);

        // Either extra is null if the launching intent did not supply it.
        presenter = new ChartPresenterImpl(
                this,
                getIntent().getStringExtra("extra_base_currency_code"),
                getIntent().getStringExtra("extra_currency_code"));

        presenter.init();

        // This uses the same extra and default as onBackPressed, so the enter and exit animations
        // are either both applied or both skipped.
        if (getIntent().getBooleanExtra("extra_override_activity_animation", true)) {
            Util.setActivityInAnimation(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chart_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The Up button goes through onBackPressed, so it gets the same exit animation check
            // as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_refresh:
                presenter.refresh();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The chart fragments call this through a cast of their host activity; the range is null when
     * the clicked view id was not recognised.
     */
    public void setRange(ChartRange range) {
        presenter.setRange(range);
    }

    @Override
    public void postChartDataEvent(ChartDataEvent event) {
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void showError() {
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void postMarketCurrencyEvent(MarketCurrencyEvent event) {
        EventBus.getDefault().postSticky(event);
    }
}
