/*
 * Shows the base currency with its amount field and the list of converted rates, and passes user
 * actions to a MainPresenter. onCreateView binds the views, creates the presenter with this
 * fragment as its MainView and calls init; the MainView methods (setupViews, showBaseCurrency,
 * showCurrencies, setEditMode and others) are how the presenter draws the screen. Typed amounts
 * are saved to AppPreferences and read back into the adapter. Between onStart and onStop the
 * fragment is registered on EventBus: dialog, picker and edit-mode events are forwarded to the
 * presenter, and UpdateRatesEvent drives the refresh spinner and reloads data.
 */
package com.solderex.currencyconverter.screen.main.fragment.main;

import com.solderex.currencyconverter.common.Util;

import com.google.android.gms.ads.AdListener;

import com.solderex.currencyconverter.utils.AttrResolver;
import com.solderex.currencyconverter.utils.FlagResourceResolver;

import com.solderex.currencyconverter.ads.AdBanner;

import com.solderex.currencyconverter.network.ConnectivityChecker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.solderex.currencyconverter.preferences.AppPreferences;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.dialog.currency_menu.CurrencyMenuDialogFragment;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.CustomCurrency;
import com.solderex.currencyconverter.screen.chart.ChartActivity;
import com.solderex.currencyconverter.screen.cheat_sheet.CheatSheetActivity;
import com.solderex.currencyconverter.screen.custom_currency.CustomCurrencyActivity;
import com.solderex.currencyconverter.view.EmptyRecyclerView;
import com.solderex.currencyconverter.view.FlagView;
import com.solderex.currencyconverter.view.NumpadView;
import com.solderex.currencyconverter.worker.UpdateRatesWorker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.solderex.currencyconverter.screen.main.fragment.main.adapter.CurrencyRecyclerAdapter;

import com.solderex.currencyconverter.screen.main.fragment.main.contract.MainPresenter;
import com.solderex.currencyconverter.screen.main.fragment.main.contract.MainView;

import com.solderex.currencyconverter.events.EditModeEvent;
import com.solderex.currencyconverter.events.UpdateRatesEvent;

import com.solderex.currencyconverter.input.AmountInputController;

import com.solderex.currencyconverter.events.AddCurrencyEvent;
import com.solderex.currencyconverter.events.ChartEvent;
import com.solderex.currencyconverter.events.CheatSheetEvent;
import com.solderex.currencyconverter.events.EditEvent;
import com.solderex.currencyconverter.events.MoveCurrencyEvent;
import com.solderex.currencyconverter.events.RemoveEvent;

import com.solderex.currencyconverter.events.CurrencyPickedEvent;

public class MainFragment extends Fragment implements MainView, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    /**
     * setupViews creates this banner. onPause, onResume and onDestroy use it without a null check,
     * so setupViews must have run before any of them.
     */
    private AdBanner adBanner;

    TextView lastUpdatedView;
    EmptyRecyclerView ratesRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    TextView sideLabelView;
    EditText amountEditText;
    FlagView flagView;
    TextView codeView;
    TextView nameView;
    /**
     * Public because MainActivity reads its visibility and hides it on back.
     */
    public NumpadView numpadView;
    RelativeLayout numpadContainer;

    private MainPresenter presenter;
    private AmountInputController amountInputController;
    private CurrencyRecyclerAdapter ratesAdapter;

    private void bindViews(View v) {
        lastUpdatedView = v.findViewById(R.id.last_updated);
        ratesRecyclerView = v.findViewById(R.id.rates);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        sideLabelView = v.findViewById(R.id.side_label);
        amountEditText = v.findViewById(R.id.base_currency_amount);
        flagView = v.findViewById(R.id.flag);
        codeView = v.findViewById(R.id.code);
        nameView = v.findViewById(R.id.name);
        numpadView = v.findViewById(R.id.numpad);
        numpadContainer = v.findViewById(R.id.border_wrapper);
    }

    private void setupAdBanner() {
        adBanner = new AdBanner(getActivity(), rootView, getString(R.string.adview_unit_id));
        // The banner is shown only from the listener's onAdLoaded callback, never directly after load().
        adBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adBanner.showBanner();
            }
        });
        adBanner.loadAd();
    }

    // Setup amount input
    private void setupAmountInput() {
        // The system keyboard stays closed on focus; input comes through the numpad view.
        amountEditText.setShowSoftInputOnFocus(false);
        amountEditText.setOnTouchListener((view, motionEvent) -> onAmountTouch(view, motionEvent));
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is saved as text, then the adapter reads the amount back from
                // preferences, so the list and the stored value stay in step. Nothing happens
                // while isVisible() is false.
                if (!isVisible()) return;

                String amount = amountEditText.getText().toString();
                AppPreferences.getInstance().setAmountText(amount);
                // The adapter gets the parsed amount from preferences, not the raw text, so both
                // stay in the form that is stored.
                ratesAdapter.setAmount(AppPreferences.getInstance().getAmount());
                // A full rebind is needed because every row's converted value depends on the
                // amount.
                ratesAdapter.notifyDataSetChanged();
            }
        });
    }

    // Update flag visibility and size
    private void updateFlagLayout() {
        boolean showFlag = AppPreferences.getInstance().isDisplayFlagsEnabled();

        // The view is only made INVISIBLE, but its width is set to 0 below, so a hidden flag takes
        // no horizontal space.
        flagView.setVisibility(showFlag ? View.VISIBLE : View.INVISIBLE);

        // Compact density hides the numpad container and lines the flag's bottom up with the code
        // text. Other densities show the container and line it up with the container. addRule with
        // the same verb overwrites the earlier anchor, so calling this on every onStart does not
        // stack rules.
        if (AppPreferences.getInstance().getThemeDensity().equals("theme_density_compact")) {
            numpadContainer.setVisibility(View.GONE);

            int flagMargin = getResources().getDimensionPixelSize(R.dimen.flag_margin_compact);
            // When flags are off only the width drops to 0; the height keeps the full size so the
            // row height stays the same.
            flagView.getLayoutParams().width = showFlag ? flagMargin : 0;
            flagView.getLayoutParams().height = flagMargin;

            int flagPadding = getResources().getDimensionPixelSize(R.dimen.flag_padding_compact);
            flagView.setPadding(flagPadding, flagPadding, flagPadding, flagPadding);

            ((RelativeLayout.LayoutParams) flagView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, codeView.getId());
        } else {
            numpadContainer.setVisibility(View.VISIBLE);

            int flagMargin = getResources().getDimensionPixelSize(R.dimen.flag_margin);
            flagView.getLayoutParams().width = showFlag ? flagMargin : 0;
            flagView.getLayoutParams().height = flagMargin;

            int flagPadding = getResources().getDimensionPixelSize(R.dimen.flag_padding);
            flagView.setPadding(flagPadding, flagPadding, flagPadding, flagPadding);

            ((RelativeLayout.LayoutParams) flagView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, numpadContainer.getId());
        }
    }

    // Setup rates list
    private void setupRatesList(Currency baseCurrency, double amount) {
        ratesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; items, base currency and amount arrive later through
        // showCurrencies.
        ratesAdapter = new CurrencyRecyclerAdapter(getContext(), new ArrayList<Currency>(), baseCurrency, amount);
        ratesAdapter.attachTo(ratesRecyclerView);
        ratesAdapter.setOnItemClickListener((position, currency) -> {
            onRowAction(position, currency);
        });
        ratesAdapter.setOnRowLongActionListener((position, currency) -> {
            onRowLongAction(position, currency);
        });
    }

    // Setup refresh layout
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                AppPreferences.getInstance().getTheme().equals("theme_material_dark")
                        ? ContextCompat.getColor(getContext(), R.color.blueGrey600)
                        : Color.WHITE);
        swipeRefreshLayout.setColorSchemeResources(
                AttrResolver.resolveResId(getContext(), R.attr.colorAccent),
                R.color.yellow500,
                R.color.green500);
    }

    private boolean onAmountTouch(View view, MotionEvent motionEvent) {
        // The event is passed to the EditText by hand so cursor placement still works. Returning
        // true then consumes it, so the view's own handling does not run a second time.
        view.onTouchEvent(motionEvent);
        // Any keyboard that is already open for the focused view is closed before the numpad
        // appears.
        Util.hideKeyboard(getContext(), getActivity().getCurrentFocus());
        if (numpadView.getVisibility() != View.VISIBLE) numpadView.show();
        return true;
    }

    // Rows action
    private void onRowAction(int position, Currency currency) {
        presenter.onRowAction(position, currency);
    }

    // Rows long action
    private void onRowLongAction(int position, Currency currency) {
        presenter.onRowLongAction(position, currency);
    }

    // Focus amount edit text
    private void focusAmountInput() {
        amountEditText.requestFocus();
        // The field keeps focus and stays selectable, while SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps
        // the system keyboard away and ADJUST_PAN lets the window pan instead of resize.
        amountEditText.setTextIsSelectable(true);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        amountEditText.setCursorVisible(false);
    }

    @Override
    public void showBaseCurrency(Currency baseCurrency) {
        codeView.setText(baseCurrency.getCode());
        nameView.setText(baseCurrency.getName());

        // setText resets the cursor, so the old start is restored afterwards. It must not exceed
        // the length of the stored text: a cursor at 5 with stored text "12" makes setSelection
        // throw.
        int amountStart = amountEditText.getSelectionStart();
        amountEditText.setText(AppPreferences.getInstance().getAmountText());
        amountEditText.setSelection(amountStart);

        int flagMargin;
        if (AppPreferences.getInstance().getThemeDensity().equals("theme_density_compact")) {
            flagMargin = getResources().getDimensionPixelSize(R.dimen.flag_margin_compact);
        } else {
            flagMargin = getResources().getDimensionPixelSize(R.dimen.flag_margin);
        }

        // The flag is drawn as a square of the same density-based size that updateFlagLayout gives
        // the view.
        int flag = FlagResourceResolver.getFlagResId(getContext(), baseCurrency.getFlag());
        flagView.setFlag(flag, flagMargin, flagMargin);
    }

    @Override
    public void setupViews(Currency baseCurrency, double amount) {
        setupRatesList(baseCurrency, amount);
        setupSwipeRefresh();
        setupAmountInput();
        setupAdBanner();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                           @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, null);

        // Views are bound before the presenter and the input controller are built, because both
        // use these fields.
        bindViews(rootView);

        presenter = new MainPresenterImpl(this);

        amountInputController = new AmountInputController(numpadView, amountEditText);

        // init runs last so that every view and the controller already exist when the presenter
        // calls back.
        presenter.init();

        return rootView;
    }

    @Override
    public void onPause() {
        adBanner.pause();
        // The spinner is cleared on pause so it is not still running when the screen comes back.
        hideRefreshing();
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The timestamp is reloaded on resume because an update may have finished while the screen
        // was away.
        lastUpdatedView.setText(Util.formatDate(AppPreferences.getInstance().getLastUpdateTime(), getContext()));
        adBanner.resume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // This registration is undone in onStop. Registering the same subscriber twice makes EventBus
        // throw, so the two must stay paired.
        EventBus.getDefault().register(this);
        // Flag and density settings may have changed on another screen, so the layout is rebuilt
        // before the base currency and list are reloaded.
        updateFlagLayout();
        focusAmountInput();
        presenter.updateBaseCurrency();
        presenter.updateCurrencies();
    }

    @Override
    public void onStop() {
        // The numpad is closed so it is hidden when the user comes back.
        numpadView.setVisibility(View.GONE);
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    public void showCurrencies(List<Currency> currencies, Currency baseCurrency) {
        // Base currency and amount are set before setItems so the new rows are bound with current
        // values.
        ratesAdapter.setBaseCurrency(baseCurrency);
        ratesAdapter.setAmount(AppPreferences.getInstance().getAmount());
        ratesAdapter.setItems(currencies);
    }

    @Override
    public void openCheatSheet(Currency currency, Currency baseCurrency) {
        Intent intent = new Intent(getContext(), CheatSheetActivity.class);
        intent.putExtra("EXTRA_CURRENCY_ID", currency.getId());
        intent.putExtra("EXTRA_CURRENCY_TYPE", currency.getType());
        intent.putExtra("EXTRA_BASE_CURRENCY_ID", baseCurrency.getId());
        intent.putExtra("EXTRA_BASE_CURRENCY_TYPE", baseCurrency.getType());
        startActivity(intent);
        CurrencyConverterApp.adManager.onTransition(getActivity(), "MainActivity-CheatSheetActivity");
    }

    @Override
    public void openChart(Currency currency, Currency baseCurrency) {
        Intent intent = new Intent(getContext(), ChartActivity.class);
        intent.putExtra("extra_currency_code", currency.getCode());
        intent.putExtra("extra_base_currency_code", baseCurrency.getCode());
        startActivity(intent);
        CurrencyConverterApp.adManager.onTransition(getActivity(), "MainActivity-ChartActivity");
    }

    @Override
    public void openCustomCurrency(CustomCurrency currency) {
        Intent intent = new Intent(getContext(), CustomCurrencyActivity.class);
        intent.putExtra("currency_id", currency.getId());
        startActivity(intent);
    }

    @Override
    public void refreshItem(int position) {
        ratesAdapter.updateItem(position);
    }

    @Override
    public void showCurrencyMenu(int position, Currency currency, Currency baseCurrency) {
        CurrencyMenuDialogFragment fragment = CurrencyMenuDialogFragment.newInstance(position, currency, baseCurrency);
        fragment.show(getFragmentManager(), CurrencyMenuDialogFragment.class.getSimpleName());
        // Opening the row menu counts toward the ad manager's tally.
        CurrencyConverterApp.adManager.increment();
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            ratesAdapter.setEditMode(true);
            // Pull-to-refresh is turned off while editing, so a drag in the list cannot start an
            // update.
            swipeRefreshLayout.setEnabled(false);
        } else {
            ratesAdapter.setEditMode(false);
            swipeRefreshLayout.setEnabled(true);
        }
        refreshList();
    }

    @Override
    public void refreshList() {
        // Rebinds every row in place without a structural change, so edit-mode controls show or
        // hide on all rows.
        ratesAdapter.notifyItemRangeChanged(0, ratesAdapter.getItemCount());
    }

    public void showRefreshing() {
        // The null check covers calls from MainActivity made before onCreateView has bound the
        // views.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public List<Currency> getCurrencies() {
        // The presenter reads the list from the adapter, so it sees the current order, including
        // moves made in edit mode.
        return ratesAdapter.getItems();
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner started by the pull is stopped at once. Online, it stays until an
        // UpdateRatesEvent with a status other than START arrives.
        if (ConnectivityChecker.getInstance().isConnected()) {
            UpdateRatesWorker.enqueueUpdate(getActivity());
        } else {
            hideRefreshing();
            Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBaseCurrencyChanged(Currency baseCurrency) {
        ratesAdapter.setBaseCurrency(baseCurrency);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddCurrencyEvent event) {
        // AddCurrencyEvent and CurrencyPickedEvent both end in presenter.addCurrency.
        presenter.addCurrency(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheatSheetEvent event) {
        presenter.onCheatSheetEvent(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChartEvent event) {
        presenter.onChartEvent(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditEvent event) {
        presenter.onEditEvent(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveEvent event) {
        presenter.onRemoveEvent(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MoveCurrencyEvent event) {
        presenter.moveCurrency(event.getFromPosition(), event.getToPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrencyPickedEvent event) {
        presenter.addCurrency(event.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditModeEvent event) {
        // The activity's action mode posts true when it opens and false when it closes.
        presenter.setEditMode(event.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRatesEvent event) {
        // START needs no UI work. SUCCESS reloads both the base currency and the list. Any other
        // status shows the error toast only when swipeRefreshLayout.isRefreshing() is true, and the spinner
        // is always cleared.
        switch (event.getStatus()) {
            case START:
                break;
            case SUCCESS:
                // The base currency is reloaded before the list so rows are drawn against the
                // fresh base rate.
                presenter.updateBaseCurrency();
                presenter.updateCurrencies();
                hideRefreshing();
                // Update last updated text view
                lastUpdatedView.setText(Util.formatDate(AppPreferences.getInstance().getLastUpdateTime(), getContext()));
                break;
            default:
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    Toast.makeText(getContext(), R.string.update_error, Toast.LENGTH_SHORT).show();
                }
                hideRefreshing();
                break;
        }
    }
}
