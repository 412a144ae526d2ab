package com.solderex.currencyconverter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.adapter.NewsArrayAdapter;
import com.solderex.currencyconverter.controller.chart.MyMarkerView;
import com.solderex.currencyconverter.controller.data.Downloader;
import com.solderex.currencyconverter.controller.task.UpdateChartDataTask;
import com.solderex.currencyconverter.controller.task.UpdateChartNewsTask;
import com.solderex.currencyconverter.controller.task.UpdateChartStockTask;
import com.solderex.currencyconverter.model.News;
import com.solderex.currencyconverter.model.Stock;
import com.solderex.currencyconverter.screen.news_browser.NewsBrowserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import static com.solderex.currencyconverter.CurrencyConverterApp.fonts;

/**
 * Activity that represents Chart screen of the app.
 */
public class ChartActivity extends AppCompatActivity {
    /* Chart intent tags */
    public static final String INTENT_TAG_CURRENT_CURRENCY = "intent_tag_current_currency";
    public static final String INTENT_TAG_BASE_CURRENCY = "intent_tag_base_currency";

    /* Periods to download chart data */
    public static final String PERIOD_1_DAY = "1d";
    public static final String PERIOD_5_DAYS = "5d";
    public static final String PERIOD_30_DAYS = "20d";
    public static final String PERIOD_6_MONTH = "6m";
    public static final String PERIOD_1_YEAR = "1y";
    public static final String PERIOD_5_YEARS = "5y";
    public static final String PERIOD_10_YEARS = "10y";
    public static final String PERIOD_MAX = "my";

    /* Yahoo chart API mask to download chart data */
    private static final String CHART_URL_MASK = "http://chartapi.finance.yahoo.com"
            + "/instrument/1.0/%s/chartdata;type=quote;range=%s/json/";

    /* UI elements */
    private Toolbar mToolbar; // toolbar

    // Chart's radio buttons
    private RadioButton m1daysButton;
    private RadioButton m5daysButton;
    private RadioButton m1monthButton;
    private RadioButton m6monthButton;
    private RadioButton m1yearButton;
    private RadioButton m5yearButton;
    private RadioButton m10yearButton;
    private RadioButton mAllButton;

    // UI elements
    private RadioButton mCurrentCurrencyRadioButton; // news
    private RadioButton mBaseCurrencyRadioButton;
    private RadioButton mPairRadioButton;
    private ImageView mChartTypeImageView;
    private ImageView mChangeIndicatorImageView;

    // Progress bars
    private ProgressBar mChartProgressBar; // chart
    private ProgressBar mChartInfoProgressBar; // chart info
    private ProgressBar mChartNewsProgressBar; // chart news

    // Texts
    private TextView mSymbolTextView; // content
    private TextView mPriceTextView;
    private TextView mChangeTextView;
    private TextView mNoChartDataTextView;
    private TextView mPreviousCloseTextView; // table
    private TextView mOpenTextView;
    private TextView mBidTextView;
    private TextView mAskTextView;
    private TextView mLowTextView;
    private TextView mHighTextView;
    private TextView mYearLowTextView;
    private TextView mYearHighTextView;
    private TextView mNoNewsFoundTextView;

    // Charts
    private LineChart mLineChart; // line
    private LineData mLineData;
    private LineDataSet mLineDataSet;
    private CandleStickChart mCandleStickChart; // candle
    private CandleData mCandleData;
    private CandleDataSet mCandleDataSet;

    // News
    private ListView mNewsListView; // news
    private NewsArrayAdapter mAdapter;

    // Data
    private ArrayList<Entry> mLineEntries;
    private ArrayList<CandleEntry> mCandleEntries;
    private ArrayList<String> mXVals;
    private Stock mStock;

    // Helper variables
    private String mName;                 // <pair>
    private String mSymbol;               // <pair>=X
    private String mCurrentCurrency;      // USD
    private String mBaseCurrency;         // EUR
    private String mNewsSymbol = "USD";   // <curr || base || pair>
    private boolean mIsShowCandleChart;   // is show candle chart?
    /**
     * This field is static, so it is shared by every ChartActivity instance and outlives any one
     * of them. onCreate resets it to the one-day range, and the landscape period buttons change
     * it.
     */
    private static String mCurrentPeriod; // current period string
    private boolean mIsNewsExpanded;      // news section is expanded

    /**
     * Called on the very beginning of creating the activity.
     * Is used to initialize static UI elements, get intent data,
     * etc..
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set theme
        Util.setActivityTheme(this);
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        super.onCreate(savedInstanceState);

        // Hide title in landscape orientation
        if (!isPortraitOrientation()) {
            // This must come before setContentView, which follows. Requesting a window feature
            // after content is added throws.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // Set content view
        setContentView(R.layout.activity_chart);

        // Initialize toolbar
        if (isPortraitOrientation()) {
            // Only the portrait layout gets a toolbar here. In landscape, mToolbar stays null.
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Get intent data
        mCurrentCurrency = getIntent().getStringExtra(INTENT_TAG_CURRENT_CURRENCY);
        mBaseCurrency = getIntent().getStringExtra(INTENT_TAG_BASE_CURRENCY);

        // Get currency symbol & names EURUSD=X -- EUR/USD
        mSymbol = mBaseCurrency + mCurrentCurrency + "=X";
        mName = mBaseCurrency + "/" + mCurrentCurrency;

        // Create new stock with provided symbol
        mStock = new Stock(mSymbol);

        // Initialize progress bars
        mChartProgressBar = (ProgressBar) findViewById(R.id.chartProgressBar);
        mChartInfoProgressBar = (ProgressBar) findViewById(R.id.chartInfoProgressBar);

        // Initialize other UI elements
        mNoChartDataTextView = (TextView) findViewById(R.id.noChartDataTextView);
        mSymbolTextView = (TextView) findViewById(R.id.symbolTextView);
        mPriceTextView = (TextView) findViewById(R.id.priceTextView);
        mChangeTextView = (TextView) findViewById(R.id.changeTextView);
        mChangeIndicatorImageView = (ImageView) findViewById(R.id.changeIndicatorImageView);

        // Set font: Roboto Bold
        mSymbolTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mPriceTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mChangeTextView.setTypeface(fonts.getRobotoBoldTypeface());

        // UI elements for Line Chart
        mLineChart = (LineChart) findViewById(R.id.chart);
        mLineChart.setHighlightEnabled(true);
        mLineChart.getAxisRight().setEnabled(false); // no right Y axis
        mLineChart.getLegend().setEnabled(false); // no legend
        mLineChart.setDescription("");
        mLineChart.setDescriptionTextSize(Util.getDimenInDp(this, getResources()
                .getDimension(R.dimen.chart_labels_text_size)));
        mLineChart.setDescriptionTypeface(fonts.getRobotoBoldTypeface());
        mLineChart.setDescriptionColor(getResources().getColor(R.color.ash));

        // Marker View
        MyMarkerView mv = new MyMarkerView(this, R.layout.marker_view);
        mLineChart.setMarkerView(mv);

        // X Axis
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(Util.getDimenInDp(this, getResources()
                .getDimension(R.dimen.chart_labels_text_size)));

        // Set empty data
        mLineChart.setData(new LineData());

        // Set appearance of the chart according to the orientation
        if (isPortraitOrientation()) { // Portrait orientation
            // Left Y Axis
            mLineChart.getAxisLeft().setEnabled(true);

            // Attach click listener to show chart in full screen
            mLineChart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping the chart forces the screen to landscape, where the period buttons
                    // and the candle chart are available.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });

            // Left Y Axis
            YAxis leftAxis = mLineChart.getAxisLeft();
            leftAxis.setTextSize(Util.getDimenInDp(this, getResources()
                    .getDimension(R.dimen.chart_labels_text_size)));
            // The axis is not forced to start at zero. Exchange rates move in a narrow band, and a
            // zero-based axis would flatten the curve.
            leftAxis.setStartAtZero(false);
            leftAxis.setTextColor(getResources().getColor(R.color.chart_xy_labels_white_transparent));
            leftAxis.setTypeface(fonts.getRobotoRegularTypeface());

            // X axis
            xAxis.setTextColor(getResources().getColor(R.color.chart_xy_labels_white_transparent));
            xAxis.setTypeface(fonts.getRobotoRegularTypeface());

            // Initialize Portrait orientation
            initPortraitOrientation();
        } else { // Landscape orientation
            // Grid background
            if (CurrencyConverterApp.getApplicationTheme()
                    .equals("theme_original_dark")) {
                mLineChart.setGridBackgroundColor(getResources().getColor(R.color.thm_blk_black_dark));
                mLineChart.setDrawGridBackground(false);
            }

            // Left Y Axis
            YAxis leftAxis = mLineChart.getAxisLeft();
            leftAxis.setTextSize(Util.getDimenInDp(this, getResources()
                    .getDimension(R.dimen.chart_labels_text_size)));
            leftAxis.setStartAtZero(false);
            leftAxis.setTypeface(fonts.getRobotoBoldTypeface());

            // X axis
            xAxis.setTypeface(fonts.getRobotoBoldTypeface());

            // Initialize Landscape orientation
            initLandscapeOrientation();
        }

        // Initial refresh
        mCurrentPeriod = PERIOD_1_DAY;
        // Each onCreate starts from the one-day range, whatever period the previous instance had
        // selected. Only the one-day range gets limit lines.
        refreshAll();
    }

    /**
     * Initialize Portrait orientation.
     */
    private void initPortraitOrientation() {
        // News UI elements
        mNewsListView = (ListView) findViewById(R.id.newsListView);
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get clicked news link
                News news = (News) view.findViewById(R.id.titleTextView).getTag();

                // Make intent to NewsBrowserActivity
                Intent intent = new Intent(ChartActivity.this, NewsBrowserActivity.class);
                intent.putExtra(NewsBrowserActivity.EXTRA_URL, news.getLink()); // add link
                intent.putExtra(NewsBrowserActivity.EXTRA_SITE_NAME, news.getAuthor()); // add site name
                ChartActivity.this.startActivity(intent);
                Util.setActivityInAnimation(ChartActivity.this);
            }
        });
        mChartNewsProgressBar = (ProgressBar) findViewById(R.id.chartNewsProgressBar);
        mNoNewsFoundTextView = (TextView) findViewById(R.id.noNewsFoundTextView);

        // Table
        mPreviousCloseTextView = (TextView) findViewById(R.id.previousCloseTextView);
        mOpenTextView = (TextView) findViewById(R.id.openTextView);
        mBidTextView = (TextView) findViewById(R.id.bidTextView);
        mAskTextView = (TextView) findViewById(R.id.askTextView);
        mLowTextView = (TextView) findViewById(R.id.lowTextView);
        mHighTextView = (TextView) findViewById(R.id.highTextView);
        mYearLowTextView = (TextView) findViewById(R.id.yearLowTextView);
        mYearHighTextView = (TextView) findViewById(R.id.yearHighTextView);

        // Set Roboto Bold font
        mPreviousCloseTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mOpenTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mBidTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mAskTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mLowTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mHighTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mYearLowTextView.setTypeface(fonts.getRobotoBoldTypeface());
        mYearHighTextView.setTypeface(fonts.getRobotoBoldTypeface());

        // Set Roboto font (Table, Price description)
        TextView previousCloseTitleTextView = ((TextView) findViewById(R.id.previousCloseTitleTextView));
        previousCloseTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView openTitleTextView = ((TextView) findViewById(R.id.openTitleTextView));
        openTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView bidTitleTextView = ((TextView) findViewById(R.id.bidTitleTextView));
        bidTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView askTitleTextView = ((TextView) findViewById(R.id.askTitleTextView));
        askTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView lowTitleTextView = ((TextView) findViewById(R.id.lowTitleTextView));
        lowTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView highTitleTextView = ((TextView) findViewById(R.id.highTitleTextView));
        highTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView yearLowTitleTextView = ((TextView) findViewById(R.id.yearLowTitleTextView));
        yearLowTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView yearHighTitleTextView = ((TextView) findViewById(R.id.yearHighTitleTextView));
        yearHighTitleTextView.setTypeface(fonts.getRobotoRegularTypeface());
        TextView newsLabelTextView = ((TextView) findViewById(R.id.newsLabelTextView));
        newsLabelTextView.setTypeface(fonts.getRobotoBoldTypeface());

        // Find news radio buttons
        mCurrentCurrencyRadioButton = (RadioButton) findViewById(R.id.currentCurrencyRadioButton);
        mBaseCurrencyRadioButton = (RadioButton) findViewById(R.id.baseCurrencyRadioButton);
        mPairRadioButton = (RadioButton) findViewById(R.id.pairRadioButton);

        // Initialize news radio buttons
        mCurrentCurrencyRadioButton.setText(mCurrentCurrency); // news, current currency
        mBaseCurrencyRadioButton.setText(mBaseCurrency); // news, base currency
        mPairRadioButton.setText(mName); // news, pair

        // Set font: Roboto Bold
        mCurrentCurrencyRadioButton.setTypeface(fonts.getRobotoBoldTypeface());
        mBaseCurrencyRadioButton.setTypeface(fonts.getRobotoBoldTypeface());
        mPairRadioButton.setTypeface(fonts.getRobotoBoldTypeface());

        // Initial news symbol is current currency
        mNewsSymbol = mCurrentCurrency;

        // Hide unnecessary news radio buttons
        if (mCurrentCurrency.equals(mBaseCurrency)) {
            mBaseCurrencyRadioButton.setVisibility(View.GONE);
            mPairRadioButton.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize Landscape orientation.
     */
    private void initLandscapeOrientation() {
        // Chart's radio buttons
        m1daysButton = (RadioButton) findViewById(R.id.d1TextView);
        m5daysButton = (RadioButton) findViewById(R.id.d5TextView);
        m1monthButton = (RadioButton) findViewById(R.id.m1TextView);
        m6monthButton = (RadioButton) findViewById(R.id.m6TextView);
        m1yearButton = (RadioButton) findViewById(R.id.y1TextView);
        m5yearButton = (RadioButton) findViewById(R.id.y5TextView);
        m10yearButton = (RadioButton) findViewById(R.id.y10TextView);
        mAllButton = (RadioButton) findViewById(R.id.maxTextView);

        // Set Roboto Bold font
        m1daysButton.setTypeface(fonts.getRobotoBoldTypeface()); // 1d
        m5daysButton.setTypeface(fonts.getRobotoBoldTypeface()); // 5d
        m1monthButton.setTypeface(fonts.getRobotoBoldTypeface()); // 1m
        m6monthButton.setTypeface(fonts.getRobotoBoldTypeface()); // 6m
        m1yearButton.setTypeface(fonts.getRobotoBoldTypeface()); // 1y
        m5yearButton.setTypeface(fonts.getRobotoBoldTypeface()); // 5y
        m10yearButton.setTypeface(fonts.getRobotoBoldTypeface()); // 10y
        mAllButton.setTypeface(fonts.getRobotoBoldTypeface()); // all

        // UI elements for Candle Stick Chart
        mChartTypeImageView = (ImageView) findViewById(R.id.chartTypeImageView); // chart type
        mCandleStickChart = (CandleStickChart) findViewById(R.id.candleStickChart); // candle
        mCandleStickChart.setHighlightEnabled(true);
        mCandleStickChart.setDrawGridBackground(false);
        mCandleStickChart.getAxisRight().setEnabled(false); // no right Y axis
        mCandleStickChart.getLegend().setEnabled(false); // no legend
        mCandleStickChart.setDescription("");
        mCandleStickChart.setDescriptionTextSize(Util.getDimenInDp(this, getResources()
                .getDimension(R.dimen.chart_labels_text_size)));
        mCandleStickChart.setDescriptionTypeface(fonts.getRobotoBoldTypeface());
        mCandleStickChart.setDescriptionColor(getResources().getColor(R.color.ash));

        // Marker View
        MyMarkerView candleMV = new MyMarkerView(this, R.layout.marker_view);
        mCandleStickChart.setMarkerView(candleMV);

        // Left Y Axis
        YAxis candleLeftAxis = mCandleStickChart.getAxisLeft();
        candleLeftAxis.setTypeface(fonts.getRobotoBoldTypeface());
        candleLeftAxis.setTextSize(Util.getDimenInDp(this, getResources()
                .getDimension(R.dimen.chart_labels_text_size)));
        candleLeftAxis.setStartAtZero(false);
        candleLeftAxis.removeAllLimitLines();

        // X Axis
        XAxis candleXAxis = mCandleStickChart.getXAxis();
        candleXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        candleXAxis.setTypeface(fonts.getRobotoBoldTypeface());
        candleXAxis.setTextSize(Util.getDimenInDp(this, getResources()
                .getDimension(R.dimen.chart_labels_text_size)));

        // Set empty data
        mCandleStickChart.setData(new CandleData());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating on every prepare, so repeated calls do not stack
        // duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_chart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_update: // update rates
                refreshAll();
                result = super.onOptionsItemSelected(item);
                break;
            case android.R.id.home: // back
                finish();
                Util.setActivityOutAnimation(this);
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.setActivityOutAnimation(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Check the screen orientation.
     *
     * @return boolean true if current orientation is portrait, false otherwise
     */
    public boolean isPortraitOrientation() {
        // Any value other than portrait, including square or undefined, is treated as landscape.
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Refresh rates, chart and news.
     */
    private void refreshAll() {
        // Check the Internet connection
        if (!Util.isInternetConnected(this)) {
            // When offline, no task starts and no progress bar is shown.
            Toast.makeText(this, getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
        } else {
            // Refresh rates
            refreshRates();

            // Refresh chart
            refreshChart();

            // Refresh news (only in Portrait Orientation)
            if (isPortraitOrientation()) {
                refreshNews(mNewsSymbol);
            }
        }
    }

    /**
     * Refresh chart.
     */
    private void refreshChart() {
        mNoChartDataTextView.setVisibility(View.GONE);
        // Uri.encode also escapes '='. "EURUSD=X" becomes "EURUSD%3DX", so the path reads
        // .../instrument/1.0/EURUSD%3DX/chartdata;type=quote;range=1d/json/.
        String url = Util.endpoint(String.format(CHART_URL_MASK, Uri.encode(mStock.getSymbol()), mCurrentPeriod));

        // Start downloading chart data
        mChartProgressBar.setVisibility(View.VISIBLE);

        // Update chart data
        if (isPortraitOrientation()) {
            // In portrait the chart, rates and news tasks run in parallel on the thread pool. In
            // landscape, execute() queues this task on AsyncTask's default serial executor, behind
            // any other task queued there.
            new UpdateChartDataTask(this, mCurrentPeriod)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            // This is serial execution, unlike the portrait branch above.
            new UpdateChartDataTask(this, mCurrentPeriod).execute(url);
        }
    }

    /**
     * Refresh rates. Updates Chartinfo table.
     */
    private void refreshRates() {
        // Update chart info
        mChartInfoProgressBar.setVisibility(View.VISIBLE);

        // Create input data
        HashMap<String, Stock> stocksMap = new HashMap<String, Stock>();
        // The key must be the same symbol that downloadStockSuccess uses for its lookup, or that
        // lookup returns null.
        stocksMap.put(mStock.getSymbol(), mStock);

        // Update stock
        if (isPortraitOrientation()) {
            // The same executor split as refreshChart: parallel in portrait, serial queue in
            // landscape.
            new UpdateChartStockTask(ChartActivity.this, mSymbol)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Downloader(ChartActivity.this), stocksMap);
        } else {
            new UpdateChartStockTask(ChartActivity.this, mSymbol).execute(new Downloader(ChartActivity.this), stocksMap);
        }
    }

    /**
     * Refresh news.
     *
     * @param newsSymbol News symbol
     */
    private void refreshNews(String newsSymbol) {
        mNoNewsFoundTextView.setVisibility(View.GONE);
        mChartNewsProgressBar.setVisibility(View.VISIBLE);
        new UpdateChartNewsTask(this, newsSymbol).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called when there is a connection error.
     */
    public void connectionFiled() {
        // This shows a toast only when the device is offline. Otherwise it does nothing.
        if (!Util.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when downloading fails.
     */
    public void downloadFiled() {
        Toast.makeText(this, getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called on success when chart data is finished downloading successfully.
     *
     * @param objects Result objects
     */
    public void downloadChartDataSuccess(Object[] objects) {
        // Get downloaded table list
        ArrayList<HashMap<String, Object>> entries = (ArrayList<HashMap<String, Object>>) objects[0];
        mLineEntries = new ArrayList<Entry>();
        mCandleEntries = new ArrayList<CandleEntry>();

        double c;
        double o;
        double h;
        double l;

        // Fill the lists
        for (int i = 0; i < entries.size(); i++) {
            HashMap<String, Object> hashMap = entries.get(i);

            // JSON gives a whole number as an Integer or Long and any other as a Double.
            c = ((Number) hashMap.get("close")).doubleValue(); // close
            o = ((Number) hashMap.get("open")).doubleValue(); // open
            h = ((Number) hashMap.get("high")).doubleValue(); // high
            l = ((Number) hashMap.get("low")).doubleValue(); // low

            // CandleEntry takes x index, high, low, open, close, in that order. The same index i
            // is used for the line entry and must match the label at position i in mXVals.
            mCandleEntries.add(new CandleEntry(i, (float) h, (float) l, (float) o, (float) c));
            mLineEntries.add(new Entry((float) c, i));
        }

        // Xvals
        mXVals = (ArrayList<String>) objects[1];
        String previousClose = (String) objects[2]; // previous close
        String max = (String) objects[3]; // highest value for a day
        String min = (String) objects[4]; // lowest value for a day
        long lastTime = (long) objects[5]; // last time

        // Populate chart
        if (mLineEntries.size() < 1) {
            mLineChart.setVisibility(View.INVISIBLE);
            mNoChartDataTextView.setVisibility(View.VISIBLE);
            if (!isPortraitOrientation()) {
                // The candle chart exists only in the landscape layout.
                mCandleStickChart.setVisibility(View.INVISIBLE);
            }
        } else {
            // Make chart visible
            if (isPortraitOrientation()) {
                // Line chart
                mLineChart.setVisibility(View.VISIBLE);
                mLineChart.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.slide_in_up)); // show chart smoothly
            } else { // type
                // The chart type follows the flag toggled by onClickChartType, so a new download
                // keeps the type the user last picked.
                if (mIsShowCandleChart) { // candle
                    mLineChart.setVisibility(View.INVISIBLE);
                    mCandleStickChart.setVisibility(View.VISIBLE);
                } else { // line
                    mLineChart.setVisibility(View.VISIBLE);
                    mCandleStickChart.setVisibility(View.INVISIBLE);
                }
            }

            // Populate Line Chart
            populateLineChart(previousClose, max, min, lastTime);

            // Populate Candle Stick Chart (only in landscape mode)
            if (!isPortraitOrientation()) {
                // The candle chart is filled only in landscape because mCandleStickChart is null
                // in portrait. In landscape, no trimming happens, so it uses every downloaded
                // entry and label.
                populateCandleStickChart(previousClose, max, min, lastTime);
            }
        }
    }

    /**
     * Populate Candle Chart with data.
     *
     * @param previousClose Previous close value
     * @param max           Maximum value
     * @param min           Minimum value
     * @param lastTime      Last time value
     */
    private void populateCandleStickChart(String previousClose, String max, String min, long lastTime) {
        // The data set label is the chart symbol. The legend is disabled, so the label is not
        // shown.
        mCandleDataSet = new CandleDataSet(mCandleEntries, mStock.getSymbol());
        mCandleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        mCandleDataSet.setShadowColor(Color.DKGRAY);
        mCandleDataSet.setShadowWidth(1f);
        mCandleDataSet.setDecreasingColor(getResources().getColor(R.color.thm_wht_red));
        mCandleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        mCandleDataSet.setIncreasingColor(getResources().getColor(R.color.thm_wht_green));
        mCandleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        mCandleDataSet.setHighLightColor(getResources().getColor(R.color.chart_blue_light));
        mCandleDataSet.setDrawValues(false);
        mCandleData = new CandleData(mXVals, mCandleDataSet);
        mCandleStickChart.setData(mCandleData);

        // Set chart description
        SimpleDateFormat isoFormat = new SimpleDateFormat("MMM dd, HH:mm z", Locale.ENGLISH);
        mCandleStickChart.setDescription(mName + " - " + isoFormat.format(new Date(lastTime)));

        // Left Y axis
        YAxis leftAxis = mCandleStickChart.getAxisLeft();
        // The axis keeps its limit lines between refreshes. Removing them first stops a second
        // download from drawing duplicates.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        // Set limit lines (only when showing one day)
        setChartLimitLines(leftAxis, previousClose, max, min, lastTime);

        // Refresh
        mCandleStickChart.notifyDataSetChanged();
        mCandleStickChart.invalidate();
    }

    /**
     * Populate Line Chart with data.
     *
     * @param previousClose Previous close value
     * @param max           Maximum value
     * @param min           Minimum value
     * @param lastTime      Last time value
     */
    private void populateLineChart(String previousClose, String max, String min, long lastTime) {
        // Optimize chart: only the last 60 values are kept in Portrait orientation
        if (isPortraitOrientation() && mLineEntries.size() > 60 && mXVals.size() > 60) {
            while (mLineEntries.size() > 60) {
                mLineEntries.remove(0);
                mXVals.remove(0);
            }

            // Recount all remaining x indices
            for (int i = 0; i < mLineEntries.size(); i++) {
                // After trimming, the surviving entries still carry their old x indices (40 to 99
                // in the example above). Renumbering them 0 to 59 makes them match their positions
                // in the trimmed mXVals.
                mLineEntries.get(i).setXIndex(i);
            }
        }

        // Create dataset
        mLineDataSet = new LineDataSet(mLineEntries, mStock.getSymbol());
        mLineDataSet.setFillColor(getResources().getColor(R.color.chart_blue_light));
        mLineDataSet.setDrawFilled(true);
        mLineDataSet.setColor(getResources().getColor(R.color.thm_wht_blue_dark));
        mLineDataSet.setHighLightColor(getResources().getColor(R.color.chart_blue_light));
        mLineDataSet.setDrawCircleHole(false);
        mLineDataSet.setDrawCircles(false);
        mLineDataSet.setDrawValues(false);
        mLineDataSet.setDrawCubic(true);
        mLineDataSet.setCubicIntensity(0.05f);
        mLineDataSet.setLineWidth(2f);
        // The labels in mXVals must line up one to one with the entry indices.
        mLineData = new LineData(mXVals, mLineDataSet);
        mLineChart.setData(mLineData);

        // Set chart description
        SimpleDateFormat isoFormat = new SimpleDateFormat("MMM dd, HH:mm z", Locale.ENGLISH);
        mLineChart.setDescription(mName + " - " + isoFormat.format(new Date(lastTime)));

        // Left Y axis
        YAxis leftAxis = mLineChart.getAxisLeft();
        // Same reset as on the candle chart. In portrait the lines are removed and never re-added.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        // Set limit lines (only when showing one day in landscape mode)
        if (!isPortraitOrientation()) {
            // In portrait, the line chart never gets limit lines.
            setChartLimitLines(leftAxis, previousClose, max, min, lastTime);
        }

        // Refresh
        mLineChart.notifyDataSetChanged();
        mLineChart.invalidate();
    }

    /**
     * Set limit lines to the provided chart showing
     * previous close, one day high and one day low.
     * Limit lines are added only when showing values
     * for one day (1d period).
     *
     * @param leftAxis      YAxis
     * @param previousClose Previous close value
     * @param max           One day maximum value
     * @param min           One day minimum value
     * @param lastTime      Last time value
     */
    private void setChartLimitLines(YAxis leftAxis, String previousClose, String max, String min, long lastTime) {
        // Add limit lines only when showing for one day
        if (mCurrentPeriod.equals(PERIOD_1_DAY) && previousClose != null && max != null
                && min != null && isFloat(previousClose) && isFloat(max) && isFloat(min)) {
            LimitLine averageLimitLine = new LimitLine(Float.parseFloat(previousClose), getResources()
                    .getString(R.string.chart_previous_close)); // label text
            averageLimitLine.setLineColor(getResources().getColor(R.color.thm_wht_red));
            averageLimitLine.setLineWidth(2f);
            averageLimitLine.setTextColor(getResources().getColor(R.color.thm_wht_red));
            averageLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_LEFT); // position
            averageLimitLine.setTextSize(Util.getDimenInDp(this, getResources()
                    .getDimension(R.dimen.chart_labels_text_size)));

            LimitLine upperLimitLine = new LimitLine(Float.parseFloat(max), getResources()
                    .getString(R.string.chart_days_high)); // label text
            upperLimitLine.setLineColor(getResources().getColor(R.color.thm_wht_red));
            upperLimitLine.setLineWidth(2f);
            // Dashes are 10 units drawn and 10 units skipped, starting at phase 0.
            upperLimitLine.enableDashedLine(10f, 10f, 0f);
            upperLimitLine.setTextColor(getResources().getColor(R.color.thm_wht_red));
            upperLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT); // position
            upperLimitLine.setTextSize(Util.getDimenInDp(this, getResources()
                    .getDimension(R.dimen.chart_labels_text_size)));

            LimitLine bottomLimitLine = new LimitLine(Float.parseFloat(min), getResources()
                    .getString(R.string.chart_days_low)); // label text
            bottomLimitLine.setLineColor(getResources().getColor(R.color.thm_wht_red));
            bottomLimitLine.setLineWidth(2f);
            bottomLimitLine.enableDashedLine(10f, 10f, 0f);
            bottomLimitLine.setTextColor(getResources().getColor(R.color.thm_wht_red));
            bottomLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT); // position
            bottomLimitLine.setTextSize(Util.getDimenInDp(this, getResources()
                    .getDimension(R.dimen.chart_labels_text_size)));

            // Add Limit Lines
            leftAxis.addLimitLine(averageLimitLine);

            // Upper and Lower Lines only when min and max aren't same
            if (!min.equals(max)) {
                leftAxis.addLimitLine(upperLimitLine);
                leftAxis.addLimitLine(bottomLimitLine);
            }
        }
    }

    /**
     * Checks if String is a float value.
     *
     * @param str Checked string
     * @return True in there is a float value, False if not float value
     */
    public static boolean isFloat(String str) {
        // This accepts anything Float.parseFloat accepts, such as "NaN", "1e3" or text with
        // surrounding whitespace. A null argument throws NullPointerException instead of returning
        // false.
        boolean result = false;
        try {
            Float.parseFloat(str);
            result = true;
        } catch (NumberFormatException nfe) {
            // No float value
        }

        return result;
    }

    /**
     * Called when on success stock downloading operation.
     *
     * @param resultMap Map of downloaded values
     */
    public void downloadStockSuccess(HashMap<String, Stock> resultMap) {
        // Hide progress bar
        mChartInfoProgressBar.setVisibility(View.GONE);

        // Take resulted stock
        mStock = resultMap.get(mStock.getSymbol());

        // Show current name
        mSymbolTextView.setText(mName);

        // Show current price
        mPriceTextView.setText(Stock.formatPrice(mStock.getLastTradePriceOnly()));

        // Show change values
        String change = Stock.formatPrice(mStock.getChange());
        String changeInPercent = Stock.formatPrice(mStock.getChangeInPercent());
        // If either value comes back as "---", the text shows zero change rather than a partial
        // string.
        if (!change.equals("---") && !changeInPercent.equals("---")) {
            mChangeTextView.setText(String.format("%s (%s)", change, changeInPercent));
        } else {
            mChangeTextView.setText("0.00 (0.00%)");
        }

        // Change TextView and indication image accordingly (slide up animation where its necessary)
        if (mSymbolTextView.getVisibility() != View.VISIBLE) {
            mSymbolTextView.setVisibility(View.VISIBLE);
            mSymbolTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_up));
        }

        // Price may be unknown ("---"), so we animate all displayed views up only if price is known
        if (mPriceTextView.getText().equals("---")) {
            mPriceTextView.setVisibility(View.GONE);
            mChangeTextView.setVisibility(View.GONE);
            mChangeIndicatorImageView.setVisibility(View.GONE);
        } else {
            mPriceTextView.setVisibility(View.VISIBLE);
            mPriceTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_up));
            mChangeTextView.setVisibility(View.VISIBLE);
            mChangeTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_up));
            mChangeIndicatorImageView.setVisibility(View.VISIBLE);
            mChangeIndicatorImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_up));
        }

        Util.setChangeTextAndImage(this, mChangeTextView, mChangeIndicatorImageView);

        // Populate table
        if (isPortraitOrientation()) {
            // The table views exist only in the portrait layout.
            setPriceValueToField(mPreviousCloseTextView, R.id.previousCloseRelativeLayout, mStock.getPreviousClose());
            setPriceValueToField(mOpenTextView, R.id.openRelativeLayout, mStock.getOpen());
            setPriceValueToField(mBidTextView, R.id.bidRelativeLayout, mStock.getBid());
            setPriceValueToField(mAskTextView, R.id.askRelativeLayout, mStock.getAsk());
            setPriceValueToField(mLowTextView, R.id.lowRelativeLayout, mStock.getDaysLow());
            setPriceValueToField(mHighTextView, R.id.highRelativeLayout, mStock.getDaysHigh());
            setPriceValueToField(mYearLowTextView, R.id.yearLowRelativeLayout, mStock.getYearLow());
            setPriceValueToField(mYearHighTextView, R.id.yearHighRelativeLayout, mStock.getYearHigh());

            // Show table
            findViewById(R.id.chartInfoTableLayout).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.slide_in_up));
        }
    }

    /**
     * Sets the specified stock value to the stock field.
     *
     * @param fieldTextView        TextView in which value is shown
     * @param fieldHolderLayoutId  Id of the layout holder
     * @param value                Value of the field
     */
    private void setPriceValueToField(TextView fieldTextView, int fieldHolderLayoutId, String value) {
        // The literal text "null" is treated like a missing value, and the whole row is hidden.
        if (value == null || value.equals("null")) { // don't show unknown fields
            ((View) findViewById(fieldHolderLayoutId)).setVisibility(View.GONE);
        } else { // add known field
            fieldTextView.setText(value);
            ((View) findViewById(fieldHolderLayoutId)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when on success news downloading operation.
     *
     * @param newsList Downloaded list of news
     */
    public void downloadNewsSuccess(ArrayList<News> newsList) {
        // An empty list still sets a new adapter, which clears the news shown before.
        if (newsList.size() == 0) {
            mNoNewsFoundTextView.setVisibility(View.VISIBLE);
        }

        mAdapter = new NewsArrayAdapter(this, R.layout.news_entry, newsList);
        mNewsListView.setAdapter(mAdapter);
    }

    /* Getters */
    public ProgressBar getChartProgressBar() {
        return mChartProgressBar;
    }

    public ProgressBar getChartInfoProgressBar() {
        return mChartInfoProgressBar;
    }

    public ProgressBar getChartNewsProgressBar() {
        return mChartNewsProgressBar;
    }

    /* Callbacks */

    // Chart type button (line or candle)
    public void onClickChartType(View view) {
        // The chart type cannot be toggled before data has been downloaded.
        if (mLineEntries == null || mCandleEntries == null ||
                mLineEntries.size() < 1 || mCandleEntries.size() < 1) {
            return; // return if there are no entries available
        }

        // Toggle chart type flag
        mIsShowCandleChart = !mIsShowCandleChart;

        // Change chart type
        if (mIsShowCandleChart) { // candle
            mChartTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_line_chart));
            // While the no-data text is showing, only the flag and the icon change. The next
            // download applies the chart type.
            if (mNoChartDataTextView.getVisibility() != View.VISIBLE) {
                mCandleStickChart.setVisibility(View.VISIBLE);
                mLineChart.setVisibility(View.INVISIBLE);
            }
        } else { // line
            mChartTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_candle_chart));
            if (mNoChartDataTextView.getVisibility() != View.VISIBLE) {
                mCandleStickChart.setVisibility(View.INVISIBLE);
                mLineChart.setVisibility(View.VISIBLE);
            }
        }
    }

    // Expand news section button
    public void onClickExpandNews(View view) {
        // Show Expand/Compact Image
        ImageView expandNewsImageView = (ImageView) findViewById(R.id.expandNewsImageView);

        // Create default layout params
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (mIsNewsExpanded) { // Compact News
            mIsNewsExpanded = false;
            params.addRule(RelativeLayout.BELOW, R.id.chartPanelRelativeLayout);
            expandNewsImageView.setImageResource(R.drawable.ic_action_up);
        } else { // Expand News
            mIsNewsExpanded = true;
            // An anchor of 0 sets no rule, so the expanded view lays out from the top of its
            // parent instead of below the chart panel.
            params.addRule(RelativeLayout.BELOW, 0);
            expandNewsImageView.setImageResource(R.drawable.ic_action_down);
        }

        // Apply and animate layout params
        view.setLayoutParams(params);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
    }

    // Chart radio buttons
    public void onClickChartRadioButton(View view) {
        // Check the Internet connection before update
        if (!Util.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
        } else {
            // Toggle buttons
            switch (view.getId()) {
                case R.id.d1TextView: // 1d
                    mCurrentPeriod = PERIOD_1_DAY;
                    // Each period change reloads rates as well as the chart. News is skipped
                    // because these buttons exist only in landscape.
                    refreshAll();
                    break;
                case R.id.d5TextView: // 5d
                    mCurrentPeriod = PERIOD_5_DAYS;
                    refreshAll();
                    break;
                case R.id.m1TextView: // 1m
                    // The 1m button sends the value of PERIOD_30_DAYS as the range.
                    mCurrentPeriod = PERIOD_30_DAYS;
                    refreshAll();
                    break;
                case R.id.m6TextView: // 6m
                    mCurrentPeriod = PERIOD_6_MONTH;
                    refreshAll();
                    break;
                case R.id.y1TextView: // 1y
                    mCurrentPeriod = PERIOD_1_YEAR;
                    refreshAll();
                    break;
                case R.id.y5TextView: // 5y
                    mCurrentPeriod = PERIOD_5_YEARS;
                    refreshAll();
                    break;
                case R.id.y10TextView: // 10y
                    mCurrentPeriod = PERIOD_10_YEARS;
                    refreshAll();
                    break;
                case R.id.maxTextView: // all
                    mCurrentPeriod = PERIOD_MAX;
                    refreshAll();
                    break;
            }
        }
    }

    // News radio buttons
    public void onClickNewsRadioButton(View view) {
        // Check the Internet connection before update
        if (!Util.isInternetConnected(this)) {
            Toast.makeText(this, getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
        } else {
            // Toggle buttons
            switch (view.getId()) {
                case R.id.currentCurrencyRadioButton:
                    // The news radio buttons exist only in portrait, so refreshNews always has its
                    // views here.
                    mNewsSymbol = mCurrentCurrency;
                    refreshNews(mNewsSymbol);
                    break;
                case R.id.baseCurrencyRadioButton:
                    mNewsSymbol = mBaseCurrency;
                    refreshNews(mNewsSymbol);
                    break;
                case R.id.pairRadioButton:
                    // Pair news uses the "EUR/USD" form, not the "=X" chart symbol.
                    mNewsSymbol = mBaseCurrency + "/" + mCurrentCurrency;
                    refreshNews(mNewsSymbol);
                    break;
            }
        }
    }
}
