/*
 * Runs the main screen. onCreate sets up a toolbar over a transparent status bar, builds the
 * edit-mode action callback and builds a receiver for rate-update status broadcasts. Between
 * onStart and onStop the receiver stays registered and a Handler loop enqueues a rate update one
 * second after start, then every thirty seconds. Received statuses are reposted as sticky
 * UpdateRatesEvents, and edit mode is switched on and off with EditModeEvent on the default
 * EventBus; the MainFragment in R.id.fragment_main consumes both.
 */
package com.solderex.currencyconverter.screen.main;

import com.solderex.currencyconverter.utils.PriceChangeHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.dialog.RateUsDialog;
import com.solderex.currencyconverter.screen.main.fragment.main.MainFragment;
import com.solderex.currencyconverter.screen.main.fragment.menu.MainMenuBottomSheetFragment;
import com.solderex.currencyconverter.screen.search.SearchActivity;
import com.solderex.currencyconverter.worker.UpdateRatesWorker;

import com.solderex.currencyconverter.network.ConnectivityChecker;
import org.greenrobot.eventbus.EventBus;
import com.solderex.currencyconverter.preferences.AppPreferences;

import java.util.concurrent.TimeUnit;

import com.solderex.currencyconverter.events.EditModeEvent;
import com.solderex.currencyconverter.events.UpdateRatesEvent;

public class MainActivity extends BaseActivity {

    private Toolbar toolbar;
    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;

    private BroadcastReceiver ratesReceiver;
    private IntentFilter ratesFilter;

    /**
     * Handler() with no Looper argument binds to the looper of the thread that constructs the
     * activity, so the update runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private static final long INITIAL_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private static final long UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * The runnable posts itself again after each run, so one post starts an endless chain:
     * starting at t=0 gives updates at 1 s, 31 s, 61 s and so on until onStop removes it.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            UpdateRatesWorker.enqueueUpdate(getApplicationContext());
            handler.postDelayed(this, UPDATE_INTERVAL_MILLIS);
        }
    };

    // Verify package name
    private void verifyPackageName() {
        // The reversed literal is compared with the package name after ".debug" and ".pro" are
        // stripped, so those variant suffixes still match.
        StringBuilder xx = new StringBuilder("retrevnocycnerruc.vedatikin.moc");
        String nn = getPackageName().replace(".debug", "").replace(".pro", "");
        // A mismatch throws from onCreate before super.onCreate runs, so the activity never
        // starts.
        if (!xx.reverse().toString().equals(nn)) {
            throw new RuntimeException("Ho-Ho-Ho!!!");
        }
    }

    private boolean showActionMode() {
        // A second tap on edit while a mode is open returns false, so no second mode is started
        // and no second EditModeEvent(true) is posted.
        if (actionMode != null) return false;
        actionMode = startSupportActionMode(actionModeCallback);
        actionMode.setTitle(R.string.save);
        return true;
    }

    private void findToolbar() {
        toolbar = findViewById(R.id.toolbar);
    }

    private void initRatesReceiver() {
        ratesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is an ordinal into UpdateStatus.values(). A missing extra falls back
                // to index 0, and a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                int status = intent.getIntExtra("extra_status", 0);
                UpdateRatesWorker.UpdateStatus updateStatus = UpdateRatesWorker.UpdateStatus.values()[status];
                // postSticky delivers to registered subscribers and also keeps the latest event.
                // MainFragment's subscriber is not declared sticky, so it sees a status only while
                // registered, from its onStart to its onStop.
                EventBus.getDefault().postSticky(new UpdateRatesEvent(updateStatus));
            }
        };
        // The worker's own action string, so its status reaches the fragment.
        ratesFilter = new IntentFilter(UpdateRatesWorker.ACTION_UPDATE_RATES_SERVICE);
    }

    private void initActionModeCallback() {
        actionModeCallback = new ActionMode.Callback() {
            // Called each time the action mode is shown
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            // Called when the action mode is created
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_done, menu);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (AppPreferences.getInstance().getTheme().equals("theme_material_light")) {
                        // setSystemUiVisibility replaces the whole flag set. In the light theme
                        // this leaves only the light-navigation flag while the mode is shown.
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                }

                return true;
            }

            // Called when the user exits the action mode
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // This runs whether the mode ends through Done or through back, so the fragment
                // always leaves edit mode. Clearing the field lets showActionMode open a new mode
                // later.
                EventBus.getDefault().post(new EditModeEvent(false));
                actionMode = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (AppPreferences.getInstance().getTheme().equals("theme_material_light")) {
                        // Both light flags are set again once the mode closes.
                        int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                        getWindow().getDecorView().setSystemUiVisibility(flags);
                    }
                }
            }

            // Called when a menu item is clicked
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_done:
                        // Finishing the mode triggers onDestroyActionMode, which posts
                        // EditModeEvent(false).
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }
        };
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(v -> {
            showMainMenuSheet(v);
        });
        // A zero inset puts the toolbar content right after the navigation icon.
        toolbar.setContentInsetStartWithNavigation(0);
    }

    private void showMainMenuSheet(View view) {
        MainMenuBottomSheetFragment fragment = MainMenuBottomSheetFragment.newInstance();
        fragment.show(getSupportFragmentManager(), MainMenuBottomSheetFragment.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // The cast needs a MainFragment in R.id.fragment_main. Back first closes a visible numpad
        // and only otherwise leaves the screen.
        MainFragment mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_main);

        if (mainFragment.numpadView.getVisibility() == View.VISIBLE) {
            mainFragment.numpadView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        verifyPackageName();
        // The package check and the status-bar color both run before super.onCreate.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        PriceChangeHelper.setSystemBarColor(this, android.R.color.transparent);
        setContentView(R.layout.activity_main_host);
        findToolbar();
        setupToolbar();
        // The callback and the receiver must exist before onStart registers the receiver and
        // before any menu tap.
        initActionModeCallback();
        initRatesReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_host, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_update_quotes:
                if (ConnectivityChecker.getInstance().isConnected()) {
                    MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_main);
                    // The spinner shows at once and is cleared when the worker's status comes back
                    // as an UpdateRatesEvent.
                    fragment.showRefreshing();
                    UpdateRatesWorker.enqueueUpdate(getApplicationContext());
                } else {
                    Toast.makeText(this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_edit_quotes:
                if (showActionMode()) EventBus.getDefault().post(new EditModeEvent(true));
                return true;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                CurrencyConverterApp.adManager.onTransition(this, "MainActivity-SearchActivity");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. This registration is paired
        // with the unregister call in onStop.
        ContextCompat.registerReceiver(this, ratesReceiver, ratesFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        handler.postDelayed(updateRunnable, INITIAL_DELAY_MILLIS);
        RateUsDialog.show(this, false);
    }

    @Override
    protected void onStop() {
        // Removing the callbacks ends the self-reposting update chain that onStart began.
        handler.removeCallbacks(updateRunnable);
        unregisterReceiver(ratesReceiver);
        super.onStop();
    }
}
