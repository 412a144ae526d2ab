/*
 * Runs the main converter screen: a list of currencies priced against one chosen base currency, an
 * amount field typed through an in-app numeric keypad, a settings drawer and pull-to-refresh.
 * onResume does the full rebuild. It rereads the base code from CurrencyConverterApp, then load()
 * fills the Symbol and Rate objects (or a CustomCurrency) from the shared database, the base panel
 * is filled, and CurrencyAdapterMaker builds row maps that are bound to the list. Tapping a row,
 * and other classes through callOnResume, change the base and call onResume directly rather than
 * through the lifecycle. Each amount edit goes through a TextWatcher to recalculateAllPrices,
 * which rescales every row's stored original price in place. Refreshes start DataService. The
 * static receiver, timer thread and isManualUpdate fields are shared with other classes and
 * outlive any one activity instance.
 */
package com.solderex.currencyconverter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.currencyconverter.common.Dialogs;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.adapter.CurrencySimpleAdapter;
import com.solderex.currencyconverter.controller.data.CurrencyAdapterMaker;
import com.solderex.currencyconverter.controller.data.DataService;
import com.solderex.currencyconverter.controller.task.BasicBroadcastReceiver;
import com.solderex.currencyconverter.controller.task.BasicTimerThread;
import com.solderex.currencyconverter.model.CustomCurrency;
import com.solderex.currencyconverter.model.DbHelper;
import com.solderex.currencyconverter.model.Rate;
import com.solderex.currencyconverter.model.Symbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which the list's scroll state is saved in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    private static final String LIST_STATE = "listState";
    /**
     * Passed to Vibrator.vibrate, which takes milliseconds, so every key, row tap and first amount
     * click gives a 15 ms haptic tap.
     */
    private static final int VIBRATOR_INTENSITY = 15;

    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Static, so one receiver object outlives any single activity; onCreate relinks it to the
     * newest activity, and onResume and onPause register and unregister it.
     */
    public static BasicBroadcastReceiver basicBroadcastReceiver;
    /**
     * Static background thread. onCreate relinks it to the current activity, and onStart starts
     * it, or replaces it once it has terminated, because a Java Thread cannot be started twice.
     */
    public static BasicTimerThread basicTimerThread;

    /**
     * Created on the main thread in onCreate, so the delayed refresh check in doRefresh also runs
     * on the main thread and may show a Toast.
     */
    private Handler handler;
    /**
     * Shared flag for a refresh the user asked for. It is set by a swipe or the update action. It
     * is cleared when there is no connection, or when onResume finds no refresh running.
     */
    public static boolean isManualUpdate;

    /**
     * Rebuilt on every onResume; recalculateAllPrices edits the bound row maps in place and then
     * calls notifyDataSetChanged on it.
     */
    private SimpleAdapter mAdapter;
    private ImageView mFlagImageView;
    /**
     * Used instead of mFlagImageView when the density setting is compact; onResume shows exactly
     * one of the two, or neither when flags are off.
     */
    private ImageView mCompactFlagImageView;
    private ListView mListView;

    private TextView mNameTextView;
    private TextView mCodeTextView;

    private Typeface mMainTypeface;

    /**
     * Row maps from CurrencyAdapterMaker, bound to mAdapter as the same list object. Keys read
     * here include "original_price" and "code"; "price" and "one_equal_one" are rewritten on every
     * amount edit.
     */
    private ArrayList<HashMap<String, String>> mCurrenciesList;

    private EditText mAmountEditText;
    /**
     * Kept so onResume can remove the watcher it added on an earlier run before adding a new one.
     */
    private TextWatcher mAmountTextWatcher;
    /**
     * Records whether the static receiver is registered; onResume registers only when it is false
     * and onPause sets it back to false after unregistering.
     */
    private boolean mIsReceiverRegistered;

    // Keyboard
    private TableLayout mKeyboardTableLayout;
    /**
     * True until the amount field's click listener handles its first click after the keypad was
     * hidden; that click vibrates and moves the cursor to the end, later clicks leave the cursor
     * where it was tapped.
     */
    private boolean isKeyboardHidden = true;

    // Database
    private DbHelper mDbHelper;
    /**
     * Shared database handle taken from the application class; load(), the row builder and the
     * model lookups all read through it.
     */
    private SQLiteDatabase mDb;

    /**
     * Scratch model objects reused for every base change: load() resets and refills them, then
     * deployBaseCurrency and deployBasePriceAndBaseCode read them. The getters below hand out
     * these same objects.
     */
    private CustomCurrency mCustomCurrency;
    private Symbol mSymbol;
    private Rate mRate;

    /**
     * Scroll position to reapply after onResume rebuilds the adapter. It is set by row taps,
     * instance-state restore and setmListState, and cleared once onResume has used it.
     */
    private Parcelable mListState = null;
    /**
     * Either an official currency code, or for a custom currency the whole row tag containing
     * "customcurrency", whose part before "_customcurrency" is a numeric id.
     */
    private String mBaseCurrency;
    /**
     * Base values used for every row: the price is the divisor in recalculateAllPrices. For a
     * custom base only price and code are set, so the close price stays null after load() clears
     * it.
     */
    private String mBasePriceSrc;
    private String mBaseClosePriceSrc;
    private String mBaseCodeSrc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set activity theme
        Util.setActivityTheme(this);

        // The theme call above runs before super.onCreate and setContentView, so whatever theme it
        // sets is in place before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Reuses the app-wide helper and open database instead of opening a new connection for
        // this screen.
        mDbHelper = CurrencyConverterApp.dbHelper;
        mDb = CurrencyConverterApp.db;

        mSymbol = new Symbol();
        mCustomCurrency = new CustomCurrency();
        mRate = new Rate();

        // Initial value only; onResume rereads the base currency from the application each time
        // before loading.
        mBaseCurrency = CurrencyConverterApp.getBaseCurrency();

        mListView = (ListView) findViewById(R.id.currencies_listView);

        // onClick list view item changes base currency
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap makes the tapped row the new base: it stores the choice app-wide, saves the
            // scroll position and reruns onResume so the base panel and every row are recomputed
            // against it.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Change base currency on click
                TextView currentTextView = ((TextView) view.findViewById(R.id.entry_currency_code_textView));
                // The tag on the code view marks custom currency rows; for those rows the visible
                // code text is not used as the key.
                String currentCurrencyTag = ((String) view.findViewById(R.id.entry_currency_code_textView).getTag());

                // In case it is custom currency take the tag as base currency code
                if (currentCurrencyTag.contains("customcurrency")) {
                    // The full tag is kept, e.g. "12_customcurrency", and load() later strips the
                    // suffix to get id 12.
                    mBaseCurrency = currentCurrencyTag;
                } else {
                    mBaseCurrency = currentTextView.getText().toString();
                }

                CurrencyConverterApp.setBaseCurrency(mBaseCurrency);
                // Captured before onResume replaces the adapter, so the rebuilt list returns to
                // the same scroll position instead of the top.
                mListState = mListView.onSaveInstanceState();

                // Vibrate
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATOR_INTENSITY);

                // Reload the list with the new base currency
                MainActivity.this.onResume();
            }
        });

        mFlagImageView = (ImageView) findViewById(R.id.currency_flag_imageView);
        mCompactFlagImageView = (ImageView) findViewById(R.id.currency_compact_flag_imageView);
        mNameTextView = (TextView) findViewById(R.id.base_currency_name_textView);
        mCodeTextView = (TextView) findViewById(R.id.base_currency_code_textView);

        mAmountEditText = (EditText) findViewById(R.id.currency_editText);

        Typeface robotoBoldTypeface = CurrencyConverterApp.fonts.getRobotoBoldTypeface();

        mNameTextView.setTypeface(robotoBoldTypeface);
        ((TextView) findViewById(R.id.amount_textView)).setTypeface(robotoBoldTypeface);
        ((TextView) findViewById(R.id.lastUpdateTimeTextView)).setTypeface(robotoBoldTypeface);

        // Restore the previously entered amount
        if (TextUtils.isEmpty(mAmountEditText.getText().toString())) {
            // Fills the field only when it is empty, so text already restored into the view is not
            // overwritten by the saved amount.
            mAmountEditText.setText(CurrencyConverterApp.getBaseAmount());
        }

        // onLongClick list view item - open dialog
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String currentCurrencyTag = ((String) view.findViewById(R.id.entry_currency_code_textView).getTag());

                if (currentCurrencyTag.contains("customcurrency")) {
                    // Custom Currency
                    Dialogs.createCustomCurrencyDialog(MainActivity.this, position, currentCurrencyTag);
                } else {
                    // Official Currency
                    int currencyId = Integer.parseInt(((TextView) view.findViewById(R.id.entry_id_textView)).getText().toString());
                    // For an official row the id is parsed from the hidden id view, which the
                    // adapter fills from the row map's "symbol" value; parseInt throws if that
                    // text is not an integer. The dialog kind then depends on whether the current
                    // base is a custom currency.
                    if (mBaseCurrency.contains("customcurrency")) {
                        Dialogs.createShortCurrencyDialog(MainActivity.this, position, currencyId);
                    } else {
                        Dialogs.createFullCurrencyDialog(MainActivity.this, position, currencyId);
                    }
                }
                // Returning true consumes the long press so it is not also handled as a normal
                // tap.
                return true;
            }
        });

        // Handler for delayed refresh
        handler = new Handler();

        // Keyboard
        mKeyboardTableLayout = (TableLayout) findViewById(R.id.keyboard_tableLayout);

        // Keyboard keys typeface
        ((TextView) findViewById(R.id.key_000_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_00_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_0_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_1_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_2_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_3_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_4_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_5_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_6_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_7_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_8_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_9_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_dot_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.key_clear_textView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

        // OnTouch - show keyboard
        mAmountEditText.setOnTouchListener(new View.OnTouchListener() {
            // Forwards the event to the field itself so the cursor still moves to the touch point
            // and the click listener still fires, hides the system keyboard and slides in the
            // custom keypad; returning true stops any further default handling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Show cursor
                v.onTouchEvent(event);

                // Hide on-screen keyboard
                Util.hideKeyboard(MainActivity.this, getCurrentFocus());

                showKeyboard();

                return true;
            }
        });

        // OnClick - show keyboard if is hidden
        mAmountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click after the keypad was hidden vibrates and jumps the cursor
                // to the end; showKeyboard does not clear the flag, this listener does.
                if (isKeyboardHidden) {
                    // Vibrate
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATOR_INTENSITY);
                    mAmountEditText.setSelection(mAmountEditText.getText().length());
                    isKeyboardHidden = false;
                }
            }
        });

        // Set typeface
        ((TextView) findViewById(R.id.drawerSelectThemeTextView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.drawerThemeDensityTextView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.drawerSortingTextView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.drawerCustomCurrencyTextView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.drawerStocksTextView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
        ((TextView) findViewById(R.id.drawerRateUsTextView)).setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        setSupportActionBar(mToolbar);

        // The toggle links the drawer's open and closed state to the toolbar's navigation icon;
        // the two string resources are its accessibility descriptions for opening and closing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Display the navigation drawer button
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        // Non-null only because the toolbar was installed as the support action bar just above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setLogo(R.drawable.logo_text);

        // The navigation icon toggles the start drawer by hand: close if open, open otherwise.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // The activity itself is the listener, so a pull-down gesture calls onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.thm_wht_blue_light, R.color.thm_wht_red, R.color.thm_wht_green);


        // Basic broadcast receiver and timer thread
        if (basicBroadcastReceiver == null) {
            // The first activity creates the receiver; later instances keep the same object but
            // unlink the old activity and link this one, so callbacks reach the screen that is
            // alive.
            basicBroadcastReceiver = new BasicBroadcastReceiver(this);
        } else {
            basicBroadcastReceiver.unlink();
            basicBroadcastReceiver.link(this);
        }

        if (basicTimerThread == null) {
            // Only created or relinked here; starting it is left to onStart.
            basicTimerThread = new BasicTimerThread(this);
        } else {
            basicTimerThread.unlink();
            basicTimerThread.link(this);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe counts as a manual, forced refresh: the spinner is shown at once and doRefresh
        // receives force=true.
        mSwipeRefreshLayout.setRefreshing(true);
        isManualUpdate = true;
        doRefresh(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Clears any progress indicator left from an earlier run and shows the stored last update
        // time.
        hideProgressBar();
        setLastUpdateOnScreen();

        // Set base currency horizontal padding
        if (CurrencyConverterApp.isShowCurrenciesFlags()) {
            // With flags shown, the left padding uses the left-specific dimension; without flags,
            // both sides use the right dimension, so the panel lines up with rows that also have
            // no flag.
            findViewById(R.id.base_currency_panel_holder_relativeLayout).setPadding(
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_horizontal_left_padding),
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_top_padding),
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_horizontal_right_padding),
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_bottom_padding));
        } else {
            findViewById(R.id.base_currency_panel_holder_relativeLayout).setPadding(
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_horizontal_right_padding),
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_top_padding),
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_horizontal_right_padding),
                    getResources().getDimensionPixelSize(R.dimen.currency_entry_bottom_padding));
        }

        // Load typefaces
        loadTypeface();

        // loadTypeface must run first, because setFont applies mMainTypeface to both the code text
        // and the amount field.
        setFont(this, mCodeTextView);
        setFont(this, mAmountEditText);

        // Focus the amount field and keep the system keyboard hidden
        mAmountEditText.requestFocus();
        // The field keeps focus and stays selectable, but the system keyboard is always hidden and
        // the cursor stays off until the custom keypad opens.
        mAmountEditText.setTextIsSelectable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mAmountEditText.setCursorVisible(false);

        // Close Drawer (Settings) menu in case it is opened
        mDrawerLayout.closeDrawers();

        // Start (or restart) the timer thread after a short delay
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Waits 1.5 s on a plain background thread, then touches the timer only on the
                    // UI thread; an interruption simply ends the wait early.
                    TimeUnit.MILLISECONDS.sleep(1500);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // NEW means never started, so it is started; TERMINATED means it cannot be
                        // restarted, so a fresh thread linked to this activity replaces it. A
                        // running thread is left alone.
                        if (basicTimerThread.getState() == Thread.State.NEW) {
                            basicTimerThread.start();
                        } else if (basicTimerThread.getState() == Thread.State.TERMINATED) {
                            basicTimerThread = new BasicTimerThread(MainActivity.this);
                            basicTimerThread.start();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Register broadcast receiver, once: a list tap or callOnResume runs onResume again
        if (!mIsReceiverRegistered) {
            // Paired with unregisterReceiver in onPause, so the receiver only gets refresh
            // broadcasts while this screen is in the foreground.
            this.registerReceiver(MainActivity.basicBroadcastReceiver,
                    new IntentFilter("com.example.currencyconverter.REFRESH"));
            mIsReceiverRegistered = true;
        }

        // Load all currencies info; the base may have been changed on another screen (the
        // add/remove list resets it).
        mBaseCurrency = CurrencyConverterApp.getBaseCurrency();
        // Order matters: load fills the model objects, deployBaseCurrency and
        // deployBasePriceAndBaseCode then read them, and only after that does CurrencyAdapterMaker
        // receive the base price, close price, code and current amount text to build the rows.
        load(mBaseCurrency);

        // Deploy base currency
        deployBaseCurrency();

        // Deploy price and code (symbol)
        deployBasePriceAndBaseCode();

        // Get all the required data into adapter data list
        mCurrenciesList = CurrencyAdapterMaker.getCurrencyAdapterData(
                this, mDbHelper, mDb, mBasePriceSrc, mBaseClosePriceSrc, mBaseCodeSrc, mAmountEditText.getText().toString());

        // Construct Adapter
        mAdapter = new CurrencySimpleAdapter(this, mCurrenciesList, R.layout.currency_entry,
                new String[]{"price", "flag", "one_equal_one", "symbol", "code", "change"},
                new int[]{R.id.entry_currency_textView, R.id.entry_flag_imageView, R.id.entry_one_equal_one_textView, R.id.entry_id_textView, R.id.entry_currency_code_textView, R.id.entry_change_textView});

        // Set adapter
        mListView.setAdapter(mAdapter);

        // Restore scroll position
        if (mListState != null) {
            // Applied after setAdapter, since setting a new adapter resets the list's position.
            mListView.onRestoreInstanceState(mListState);
        }
        // Cleared so later rebuilds that did not save a position open at the top instead of a
        // stale one.
        mListState = null;

        // Every edit to the amount recalculates all rows. The watcher of an earlier onResume is
        // replaced, so each edit recalculates once.
        mAmountEditText.removeTextChangedListener(mAmountTextWatcher);
        // New watcher bound to this run's data; every change to the amount text, including setText
        // calls from the keypad, ends in recalculateAllPrices.
        mAmountTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recalculate prices
                recalculateAllPrices();
            }
        };
        mAmountEditText.addTextChangedListener(mAmountTextWatcher);

        // Compact density hides the large base indicators and flag and may show the small flag;
        // the code text is then re-anchored to the right of whichever flag view this branch uses.
        if (CurrencyConverterApp.getApplicationThemeDensity().equals("theme_density_compact")) {
            // Hide normal flag and base currency indicators
            findViewById(R.id.base_indicators_relativeLayout).setVisibility(View.GONE);
            mFlagImageView.setVisibility(View.GONE);
            findViewById(R.id.dummy_base_indicators_relativeLayout).setVisibility(View.GONE);

            // Show compact flag
            if (CurrencyConverterApp.isShowCurrenciesFlags()) {
                mCompactFlagImageView.setVisibility(View.VISIBLE);
            } else {
                mCompactFlagImageView.setVisibility(View.GONE);
            }

            // Fresh layout params replace all earlier rules on the code view, so only the RIGHT_OF
            // rule set here remains.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, mCompactFlagImageView.getId());
            mCodeTextView.setLayoutParams(params);

        } else {
            // Show all base currency indicators
            findViewById(R.id.base_indicators_relativeLayout).setVisibility(View.VISIBLE);
            mCompactFlagImageView.setVisibility(View.GONE);
            findViewById(R.id.dummy_base_indicators_relativeLayout).setVisibility(View.INVISIBLE);

            // Show flag
            if (CurrencyConverterApp.isShowCurrenciesFlags()) {
                mFlagImageView.setVisibility(View.VISIBLE);
            } else {
                mFlagImageView.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, mFlagImageView.getId());
            mCodeTextView.setLayoutParams(params);
        }

        // Hides the system keyboard once more 300 ms later, after the rebuilt views may have moved
        // focus.
        mAmountEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.hideKeyboard(MainActivity.this, getCurrentFocus());
            }
        }, 300);

        // Keep the refresh animation only while a manual refresh is running
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner stays only while a refresh is in progress and the refresh
                // was manual. Otherwise the manual flag is dropped.
                if (CurrencyConverterApp.isRefreshing() && isManualUpdate) {
                    // Re-shows the spinner when the screen returns during a manual refresh still
                    // running, e.g. after coming back from another screen.
                    mSwipeRefreshLayout.setRefreshing(true);
                } else {
                    isManualUpdate = false;
                }
            }
        });
    }

    @Override
    protected void onPause() {

        // Stops the spinner on leaving; onResume shows it again only if a manual refresh is still
        // running.
        stopSwipeRefreshLayoutAnimation();

        // Must match the registration in onResume; the flag is reset so the next onResume
        // registers again.
        this.unregisterReceiver(MainActivity.basicBroadcastReceiver);
        mIsReceiverRegistered = false;

        // Save entered currency amount
        if (mAmountEditText.getText().toString().length() > 0) {
            // Non-empty text is saved exactly as typed, e.g. "12." stays "12."; an empty field is
            // stored as "0.00", which onCreate restores next time.
            CurrencyConverterApp.setBaseAmount(mAmountEditText.getText().toString());
        } else {
            CurrencyConverterApp.setBaseAmount("0.00");
        }

        super.onPause();
    }

    @Override
    protected void onStop() {

        // Hide keyboard
        mKeyboardTableLayout.setVisibility(View.GONE);
        // The keypad is hidden without animation when the screen stops, and the flag is reset so
        // the next click moves the cursor to the end again.
        mAmountEditText.setCursorVisible(false);
        isKeyboardHidden = true;

        super.onStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Clear the old menu
        menu.clear();

        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Runs after state restore so the toolbar icon matches the drawer's restored open or
        // closed state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the item first; a consumed item is not passed to the menu switch
        // below.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_update:
                onClickRefreshButton();
                return true;
            case R.id.action_search:
                onClickAddCurrency();
                return true;
            case R.id.action_settings:
                onClickSettings();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Deploy Base Currency Price and Base Currency Code
     */
    private void deployBasePriceAndBaseCode() {
        // For a custom base the close price is not assigned here, so it keeps whatever load()
        // left, which is null.
        if (mBaseCurrency.contains("customcurrency")) {
            mBasePriceSrc = mCustomCurrency.getPrice();
            mBaseCodeSrc = mCustomCurrency.getCode();
        } else {
            mBasePriceSrc = mRate.getPrice();
            mBaseClosePriceSrc = mRate.getClose();
            mBaseCodeSrc = mSymbol.getCurrencyCode();
        }
    }

    /**
     * Fill in base currency fields.
     */
    private void deployBaseCurrency() {

        // Currency flag
        int imageResourceId;
        // getIdentifier looks up a drawable by the stored flag name and returns 0 when no drawable
        // has that name.
        if (mBaseCurrency.contains("customcurrency")) {
            imageResourceId = getResources().getIdentifier(mCustomCurrency.getFlag(), "drawable", getPackageName());
        } else {
            imageResourceId = getResources().getIdentifier(mSymbol.getFlag(), "drawable", getPackageName());
        }

        // Fill in Base currency panel Views
        if (mBaseCurrency.contains("customcurrency")) {
            mFlagImageView.setImageResource(imageResourceId);
            mCompactFlagImageView.setImageResource(imageResourceId);
            mNameTextView.setText(mCustomCurrency.getCurrency());
            mCodeTextView.setText(mCustomCurrency.getCode());
        } else {
            mFlagImageView.setImageResource(imageResourceId);
            mCompactFlagImageView.setImageResource(imageResourceId);
            mNameTextView.setText(mSymbol.getCurrency());
            mCodeTextView.setText(mSymbol.getCurrencyCode());
        }
    }

    /**
     * Load typeface
     */
    private void loadTypeface() {
        // An unknown font setting matches no case and leaves mMainTypeface as it was, which is
        // null on the first call.
        switch (CurrencyConverterApp.getCurrencyFont()) {
            case "default": {
                mMainTypeface = CurrencyConverterApp.fonts.getRobotoMediumTypeface();
                break;
            }
            case "digital": {
                mMainTypeface = CurrencyConverterApp.fonts.getDigitalTypeface();
                break;
            }
            case "modern": {
                mMainTypeface = CurrencyConverterApp.fonts.getModernTypeface();
                break;
            }
        }
    }

    /**
     * Manage the font selected by the user into preferences
     */
    private void setFont(Context context, TextView codeTextView) {
        // Reads the same setting as loadTypeface. Digital gets bold, 1.2 line spacing and a top
        // padding from resources; default and modern reset spacing and padding to zero. The amount
        // EditText is passed here too, as it is a TextView.
        switch (CurrencyConverterApp.getCurrencyFont()) {
            case "default": {
                codeTextView.setTypeface(mMainTypeface, Typeface.NORMAL);
                codeTextView.setLineSpacing(0, 1f);
                codeTextView.setPadding(0, 0, 0, 0);
                break;
            }
            case "digital": {
                codeTextView.setTypeface(mMainTypeface, Typeface.BOLD);
                codeTextView.setLineSpacing(0, 1.2f);
                codeTextView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.digital_font_top_padding), 0, 0);
                break;
            }
            case "modern": {
                codeTextView.setTypeface(mMainTypeface, Typeface.BOLD);
                codeTextView.setLineSpacing(0, 1f);
                codeTextView.setPadding(0, 0, 0, 0);
                break;
            }
        }
    }

    /**
     * Load base currency from the database
     *
     * @param selectedBaseCurrency - Selected base currency, load all the required data
     *                             into Rate and Symbol, or into CustomCurrency
     */
    private void load(String selectedBaseCurrency) {

        // Cleared first so values from the previous base cannot leak into a custom base, which
        // sets no close price.
        mBasePriceSrc = null;
        mBaseClosePriceSrc = null;
        mBaseCodeSrc = null;

        // Check if is custom currency
        if (selectedBaseCurrency.contains("customcurrency")) {
            mCustomCurrency.reset();
            // The id is taken from the stored app setting, not from the argument; onResume passes
            // that same setting, so they agree. "12_customcurrency" gives id 12, and a non-numeric
            // prefix makes parseLong throw.
            mCustomCurrency.setId(Long.parseLong(CurrencyConverterApp.getBaseCurrency().replace("_customcurrency", "")));
            mCustomCurrency.load(mDb);
        } else {

            // Select base currency from symbol and rate tables
            mSymbol.reset();
            // For an official currency the code is both the symbol key and the rate pair key used
            // in the lookups.
            mSymbol.setCurrencyCode(selectedBaseCurrency);
            mSymbol.find(mDb);

            mRate.reset();
            mRate.setPair(selectedBaseCurrency);
            mRate.find(mDb);
        }
    }

    /**
     * Start Data Service by creating new intent
     *
     * @param force - Boolean, forces to start the download (refresh)
     */
    public void doRefresh(final boolean force) {
        // Nothing happens while the application reports a refresh in progress, so repeated
        // requests do not start DataService twice.
        if (!CurrencyConverterApp.isRefreshing()) {
            // The connectivity checks run 100 ms later on the main thread through the handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Check connectivity before starting the data service.
                    boolean hasConnection = Util.isInternetConnected(MainActivity.this);

                    // If it is a manual update and there is no device connectivity, show Toast.
                    if (isManualUpdate && force && !hasConnection) {
                        // Manual, forced refresh with no connection: a Toast is shown, the manual
                        // flag is dropped and both the progress bar and the spinner stop.
                        Toast.makeText(MainActivity.this, getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
                        isManualUpdate = false;
                        stopProgressBar();
                    }
                    // If it is not a manual update, check WiFi and Mobile.
                    else if (!isManualUpdate && !Util.isWiFiOrMobileInternetConnected(MainActivity.this)) {
                        // An automatic refresh ends quietly when
                        // Util.isWiFiOrMobileInternetConnected reports false. A manual flag with
                        // force=false and no connection passes both checks and reaches the service
                        // start below.
                        stopProgressBar();
                    }
                    // Start the data service.
                    else {
                        // The "force" extra carries the caller's flag to DataService; onRefresh
                        // always passes true.
                        Intent onetimeRefresh = new Intent(getApplicationContext(), DataService.class);
                        onetimeRefresh.putExtra("force", force);
                        startService(onetimeRefresh);
                    }
                }
            }, 100);
        }
    }

    /**
     * Set up date on screen
     */
    public void setLastUpdateOnScreen() {
        // A stored last update of 0 means no update has happened, so the text view keeps its
        // layout text.
        if (CurrencyConverterApp.getLastUpdate() != 0) {
            ((TextView) findViewById(R.id.lastUpdateTimeTextView)).setText(Util.formatDate(CurrencyConverterApp.getLastUpdate(), this));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Only stored here; onResume applies it after the adapter is rebuilt.
        mListState = state.getParcelable(LIST_STATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Takes the current position at save time so it survives re-creation, e.g. rotation.
        mListState = mListView.onSaveInstanceState();
        state.putParcelable(LIST_STATE, mListState);
    }

    /**
     * Recalculate all the prices based on entered value typed by user or
     * consumed entered value (in case typed value is not changed)
     */
    private void recalculateAllPrices() {

        // Base values are reread first, because the base may have changed since the rows were
        // built.
        deployBasePriceAndBaseCode();

        for (HashMap<String, String> h : mCurrenciesList) {

            // Each row keeps its unscaled "original_price", so every edit recomputes from it and
            // results never compound. Example: original 1.10 and base price 0.88 give 1.25 per
            // base unit; an amount of 200 gives 250 before Util.formatCurrency formats it.
            double currentPrice = Double.parseDouble(h.get("original_price"));

            // Calculate price relative to the base currency
            double price = currentPrice / Double.parseDouble(mBasePriceSrc);

            String baseEditText = mAmountEditText.getText().toString();

            // Check if only a dot is entered, if so set it to 0.
            if (baseEditText.equals(".")) {
                // A lone "." becomes "0." with the cursor at the end. This setText fires the
                // watcher again, which recalculates with "0.", a value parseDouble accepts as 0.
                mAmountEditText.setText("0.");
                baseEditText = mAmountEditText.getText().toString();
                mAmountEditText.setSelection(mAmountEditText.length());
            }

            if (baseEditText.length() == 0) {
                // An empty amount counts as 0, so every row shows the formatted zero price.
                baseEditText = "0";
            }

            // Update calculated price
            double baseResultPrice = Double.parseDouble(baseEditText);
            String formatedCalculatedPrice = Util.formatCurrency(price * baseResultPrice);
            // Written into the same map the adapter is bound to, so the list shows it after
            // notifyDataSetChanged.
            h.put("price", formatedCalculatedPrice);

            // Update One = One result
            String symbolTmp = h.get("code");
            // The one-equals-one text is built by CurrencyAdapterMaker from the amount, the
            // formatted row price, the row code, the raw and scaled prices and the base price and
            // code.
            h.put("one_equal_one", CurrencyAdapterMaker.getOneEqualOneResult(baseResultPrice, formatedCalculatedPrice, symbolTmp,
                    currentPrice, price, mBasePriceSrc, mBaseCodeSrc));
        }

        // Notify adapter
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On click menu settings drawer items
     *
     * @param view - Selected Drawer Menu Item View
     */
    public void onClickDrawerItem(View view) {
        // Dispatches drawer rows by view id; a view id that matches no case does nothing.
        switch (view.getId()) {
            case R.id.drawerSelectThemeLinearLayout: {
                onClickChooseTheme();
                break;
            }
            case R.id.drawerThemeDensityLinearLayout: {
                Dialogs.createThemeDensityDialog(this);
                break;
            }
            case R.id.drawerSortingLinearLayout: {
                onClickSort();
                break;
            }
            case R.id.drawerCustomCurrencyLinearLayout: {
                onClickCreateCustomCurrency();
                break;
            }
            case R.id.drawerStocksLinearLayout: {
                onClickStocks();
                break;
            }
            case R.id.drawerRateUsLinearLayout: {
                onClickRateUs();
                break;
            }
        }
    }

    public void onClickRefreshButton() {
        // During a refresh no second refresh is started. The current one is only marked
        // manual and shown as refreshing.
        if (!CurrencyConverterApp.isRefreshing()) {
            // onRefresh marks the refresh manual and forced and shows the spinner before doRefresh
            // runs.
            onRefresh();
        } else {
            isManualUpdate = true;
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    public void onClickAddCurrency() {
        // The base may be changed on the opened screen; onResume rereads it from the application
        // when this screen returns.
        Intent addCurrencyIntent = new Intent(getApplicationContext(), SearchActivity.class);

        startActivity(addCurrencyIntent);
        Util.setActivityInAnimation(this);
    }

    public void onClickSettings() {
        Intent settingsIntent = new Intent(getApplicationContext(), PrefActivity.class);

        startActivity(settingsIntent);
        Util.setActivityInAnimation(this);
    }

    public void onClickCreateCustomCurrency() {
        Intent i = new Intent(getApplicationContext(), CustomCurrencyActivity.class);
        i.putExtra("action_custom_currency", "create_custom_currency");

        startActivity(i);
        Util.setActivityInAnimation(this);
    }

    public void onClickChooseTheme() {
        Dialogs.createThemeDialog(this);
    }

    public void onClickSort() {
        Intent intent = new Intent(getApplicationContext(), SortActivity.class);
        startActivity(intent);

        Util.setActivityInAnimation(this);
    }

    public void onClickRateUs() {
        // Tries the store app's URI first and falls back to the web listing if no activity can
        // handle it. The flags keep the store screen out of this app's history.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void onClickStocks() {
        String appPackageName = "com.solderex.stocks";
        try {
            // getLaunchIntentForPackage returns null when the package is not installed; the
            // NullPointerException from addFlags then lands in the catch, which opens the store
            // listing instead.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(appPackageName);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(i);
        } catch (Exception e) {
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            try {
                // Same two-step fallback as onClickRateUs: the store app URI first, then the web
                // listing.
                startActivity(goToMarket);
            } catch (ActivityNotFoundException ex) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    public void startProgressBar() {
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
    }

    /**
     * Also ends the swipe spinner, so one call clears both refresh indicators.
     */
    public void stopProgressBar() {
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);

        stopSwipeRefreshLayoutAnimation();
    }


    private void hideProgressBar() {
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);

        stopSwipeRefreshLayoutAnimation();
    }

    private void stopSwipeRefreshLayoutAnimation() {
        // mSwipeRefreshLayout is assigned in onCreate; the check covers calls that arrive before
        // it has been found.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
    }

    /**
     * Onclick keyboard to change amount
     */
    public void onClickKeyboard(View view) {

        // Vibrate
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATOR_INTENSITY);

        // Digit keys, including "00" and "000", insert at the cursor; clear empties the field;
        // backspace removes the character before the cursor; hide closes the keypad. Each change
        // to the text triggers a full recalculation through the watcher.
        switch (view.getId()) {
            case R.id.key_7_textView: {
                addChars("7");
                break;
            }
            case R.id.key_8_textView: {
                addChars("8");
                break;
            }
            case R.id.key_9_textView: {
                addChars("9");
                break;
            }
            case R.id.key_hide_imageView: {
                hideKeyboard();
                break;
            }
            case R.id.key_4_textView: {
                addChars("4");
                break;
            }
            case R.id.key_5_textView: {
                addChars("5");
                break;
            }
            case R.id.key_6_textView: {
                addChars("6");
                break;
            }
            case R.id.key_clear_textView: {
                mAmountEditText.setText("");
                break;
            }
            case R.id.key_1_textView: {
                addChars("1");
                break;
            }
            case R.id.key_2_textView: {
                addChars("2");
                break;
            }
            case R.id.key_3_textView: {
                addChars("3");
                break;
            }
            case R.id.key_backspace_imageView: {
                removeChar();
                break;
            }
            case R.id.key_0_textView: {
                addChars("0");
                break;
            }
            case R.id.key_00_textView: {
                addChars("00");
                break;
            }
            case R.id.key_000_textView: {
                addChars("000");
                break;
            }
            case R.id.key_dot_textView: {
                addChars(".");
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Add chars on cursor position
     *
     * @param s - Chars i.e. String to insert
     */
    private void addChars(String s) {
        // Inserts at the selection start; with a range selected, the text is inserted before it
        // and the selection is not replaced.
        mAmountEditText.getText().insert(mAmountEditText.getSelectionStart(), s);
    }

    /**
     * Remove char on cursor position
     */
    private void removeChar() {
        // Removes the character just before the cursor. Example: "1234" with the cursor at 2 drops
        // index 1, giving "134" with the cursor at 1. At position 0 nothing changes.
        int cursorPosition = mAmountEditText.getSelectionStart();
        if (cursorPosition > 0) {
            char[] chars = mAmountEditText.getText().toString().toCharArray();
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < chars.length; i++) {
                if (i != cursorPosition - 1) {
                    stringBuilder.append(chars[i]);
                }
            }
            // setText moves the cursor to the start, so the selection is set again one place left
            // of where it was.
            mAmountEditText.setText(stringBuilder.toString());
            mAmountEditText.setSelection(cursorPosition - 1);
        }
    }

    /**
     * Show keyboard
     */
    private void showKeyboard() {
        // Only runs when the keypad is not already visible, so repeated touches do not replay the
        // slide-in animation.
        if (mKeyboardTableLayout.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_slide_in);
            mKeyboardTableLayout.startAnimation(animation);

            mKeyboardTableLayout.setVisibility(View.VISIBLE);

            mAmountEditText.setSelection(mAmountEditText.getText().length());

            // Show the cursor once the slide-in animation has progressed
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Waits 250 ms off the main thread, then shows the cursor on the UI thread
                        // while the keypad slides in.
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mAmountEditText.setCursorVisible(true);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Hide keyboard
     */
    private void hideKeyboard() {
        // Always plays the slide-out animation and sets the keypad GONE, then hides the cursor and
        // resets the first-click flag.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_slide_back_out);
        mKeyboardTableLayout.startAnimation(animation);

        mKeyboardTableLayout.setVisibility(View.GONE);

        mAmountEditText.setCursorVisible(false);

        isKeyboardHidden = true;
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the custom keypad, and only then leaves the screen.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else if (mKeyboardTableLayout.getVisibility() == View.VISIBLE) {
            hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Call on resume from other classes
     */
    public void callOnResume() {
        // Lets other classes rebuild the screen after changing data; it calls onResume directly,
        // so the receiver flag keeps registration from being repeated.
        onResume();
    }

    public ListView getmListView() {
        return mListView;
    }

    public SimpleAdapter getmAdapter() {
        return mAdapter;
    }

    public EditText getmAmountEditText() {
        return mAmountEditText;
    }

    /**
     * Returns the live scratch object that load() resets and refills on every onResume.
     */
    public CustomCurrency getmCustomCurrency() {
        return mCustomCurrency;
    }

    /**
     * Same live object load() refills; callers see the values of the last load.
     */
    public Rate getmRate() {
        return mRate;
    }

    /**
     * Changes only this field; onResume rereads the base from the application, so this value is
     * replaced there unless the application setting matches.
     */
    public void setmBaseCurrency(String mBaseCurrency) {
        this.mBaseCurrency = mBaseCurrency;
    }

    public void setmListState(Parcelable mListState) {
        // The position is applied and then cleared by the next onResume.
        this.mListState = mListState;
    }
}
