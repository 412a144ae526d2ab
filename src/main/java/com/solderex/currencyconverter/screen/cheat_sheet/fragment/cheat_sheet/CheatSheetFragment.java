/*
 * Shows a cheat sheet of converted amounts: for each serving size in a resource array it lists
 * that many units of the base currency in the target currency, raised by an interbank markup
 * percentage. onCreateView reads the currency ids and types from the host activity's intent and
 * the markup from the saved state. It then creates CheatSheetPresenterImpl with this fragment as
 * its CheatSheetView, and the screen is drawn through those view methods. The search and rate
 * dialogs report back as EventBus events, which are forwarded to the presenter. An AdBanner is
 * built with each view and follows the resume, pause and destroy callbacks.
 */
package com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet;

import com.google.android.gms.ads.AdListener;

import com.solderex.currencyconverter.view.BaseRecyclerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.dialog.interbank_rate.InterbankRateDialogFragment;
import com.solderex.currencyconverter.dialog.search_currency.SearchCurrencyDialogFragment;
import com.solderex.currencyconverter.model.CheatSheetItem;
import com.solderex.currencyconverter.model.InterbankRate;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.view.EmptyRecyclerView;
import com.solderex.currencyconverter.view.FlagView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheet.CheatSheetPresenter;
import com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheet.CheatSheetView;
import com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheet.CheatSheetPresenterImpl;
import com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheetlist.CheatSheetAdapter;
import com.solderex.currencyconverter.ads.AdBanner;
import com.solderex.currencyconverter.utils.FlagResourceResolver;
import com.solderex.currencyconverter.utils.NumberFormatter;
import com.solderex.currencyconverter.network.ConnectivityChecker;
import com.solderex.currencyconverter.events.MenuItemEvent;
import com.solderex.currencyconverter.events.CurrencySelectedEvent;
import com.solderex.currencyconverter.events.InterbankRateChangedEvent;

/**
 * Serves both as the presenter's view and as the row click listener of the adapter it creates in
 * showCheatSheet.
 */
public class CheatSheetFragment extends Fragment implements CheatSheetView, BaseRecyclerAdapter.ItemClickListener<CheatSheetItem> {

    private CheatSheetPresenter presenter;
    private CheatSheetAdapter adapter;
    /**
     * Set in bindViews; they stay null until onCreateView has run.
     */
    EmptyRecyclerView recyclerView;
    FlagView baseFlag;
    TextView baseNameText;
    FlagView targetFlag;
    TextView targetNameText;
    TextView interbankRateText;

    private AdBanner adBanner;

    public CheatSheetFragment() {
        // Required empty public constructor
    }

    /**
     * Runs before the presenter is created in onCreateView, so every view field is set by the time
     * the presenter can call a CheatSheetView method.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.cheat_sheet_recycler_view);
        baseFlag = view.findViewById(R.id.fragment_cheat_sheet_flag_base);
        baseNameText = view.findViewById(R.id.fragment_cheat_sheet_currency_base_text);
        targetFlag = view.findViewById(R.id.fragment_cheat_sheet_flag_target);
        targetNameText = view.findViewById(R.id.fragment_cheat_sheet_currency_target_text);
        interbankRateText = view.findViewById(R.id.serving_size_interbank_rate_text);

        // Both currency containers open the same search dialog but under different tags, and
        // onEvent(CurrencySelectedEvent) switches on that tag to decide whether the base or the
        // target currency changes.
        view.findViewById(R.id.fragment_cheat_sheet_currency_base_container).setOnClickListener(this::onBaseCurrencyClick);
        view.findViewById(R.id.fragment_cheat_sheet_currency_target_container).setOnClickListener(this::onCurrencyClick);
        view.findViewById(R.id.serving_size_interbank_rate_button).setOnClickListener(this::onRateClick);
    }

    /**
     * Builds one item per serving size, in array order; an empty array gives an empty list.
     * Example: base price "2", target price "5" and markup 3 give a factor of 2.5, so serving size
     * 10 becomes 10 * 2.5 * 1.03 = 25.75.
     */
    private List<CheatSheetItem> buildCheatSheetItems(Currency base, Currency target, InterbankRate interbankRate) {
        final List<CheatSheetItem> cheatSheetItems = new ArrayList<>();
        final int[] servingSizes = getResources().getIntArray(R.array.serving_size_values);
        // Prices are parsed from strings, so a null price or a non-numeric one throws here. A base
        // price of zero makes the factor Infinity, or NaN when the target price is also zero.
        final double baseValue = Double.parseDouble(target.getLastTradePrice()) /
                Double.parseDouble(base.getLastTradePrice());

        for (int servingSize : servingSizes) {
            // The markup is a whole percentage, and dividing by 100.0 keeps the arithmetic in
            // floating point, so 3 becomes a factor of 1.03.
            cheatSheetItems.add(new CheatSheetItem(servingSize, servingSize * baseValue *
                    (1 + interbankRate.getValue() / 100.0)));
        }

        return cheatSheetItems;
    }

    private void setupAdBanner(View view) {
        // The listener is attached before loadAd, so onAdLoaded is in place whenever a load
        // completes; the banner is shown only after an ad has arrived.
        adBanner = new AdBanner(getActivity(), view, getString(R.string.admob_banner_cheat_sheet_id));
        adBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adBanner.showBanner();
            }
        });
        adBanner.loadAd();
    }

    public void onBaseCurrencyClick(View view) {
        SearchCurrencyDialogFragment dialogFragment = new SearchCurrencyDialogFragment();
        dialogFragment.show(getFragmentManager(), "FRAGMENT_TAG_SEARCH_BASE_CURRENCY");
        // Both currency buttons report the same transition label to the ad manager, even though
        // they open the dialog under different tags.
        CurrencyConverterApp.adManager.onTransition(getActivity(), "CheatSheetActivity-CheatSheetActivity(SearchCurrencyDialogFragment)");
    }

    public void onCurrencyClick(View view) {
        SearchCurrencyDialogFragment dialogFragment = new SearchCurrencyDialogFragment();
        dialogFragment.show(getFragmentManager(), "FRAGMENT_TAG_SEARCH_CURRENCY");
        CurrencyConverterApp.adManager.onTransition(getActivity(), "CheatSheetActivity-CheatSheetActivity(SearchCurrencyDialogFragment)");
    }

    public void onRateClick(View view) {
        presenter.onRateClicked();
    }

    @Override
    public void showCurrencies(Currency base, Currency target) {
        // Both flags are drawn as squares of the same icon_size dimension.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.icon_size);

        int baseFlagId = FlagResourceResolver.getFlagResId(getContext(), base.getFlag());
        baseFlag.setFlag(baseFlagId, iconSize, iconSize);
        baseNameText.setText(base.getCode());

        int targetFlagId = FlagResourceResolver.getFlagResId(getContext(), target.getFlag());
        targetFlag.setFlag(targetFlagId, iconSize, iconSize);
        targetNameText.setText(target.getCode());
    }

    @Override
    public void showCheatSheet(Currency base, Currency target, InterbankRate interbankRate) {
        // Each call installs a new layout manager and a new adapter, so the whole list is rebuilt
        // rather than updated in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CheatSheetAdapter(getContext(), buildCheatSheetItems(base, target, interbankRate));
        adapter.attachTo(recyclerView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showInterbankRate(InterbankRate interbankRate) {
        final String desc = getString(R.string.interbank_rate);
        // Locale.US fixes the digit format, and %% prints a literal percent sign, so a value of 3
        // gives the label text followed by " +3%".
        final String text = String.format(Locale.US, "%s +%d%%", desc, interbankRate.getValue());

        interbankRateText.setText(text);
    }

    @Override
    public void saveCurrencies(Currency base, Currency target) {
        // Writes the current choice back into the activity's intent, under the same keys that
        // onCreateView reads. A recreated view then starts from the latest pair rather than the
        // one the activity was launched with.
        getActivity().getIntent().putExtra("EXTRA_CURRENCY_ID", target.getId());
        getActivity().getIntent().putExtra("EXTRA_CURRENCY_TYPE", target.getType());
        getActivity().getIntent().putExtra("EXTRA_BASE_CURRENCY_ID", base.getId());
        getActivity().getIntent().putExtra("EXTRA_BASE_CURRENCY_TYPE", base.getType());
    }

    /* BaseRecyclerAdapter.ItemClickListener */

    @Override
    public void onItemClick(int position, CheatSheetItem item) {
        // Tapping a row formats that row's converted price with NumberFormatter and passes the
        // text to ConnectivityChecker's copy method.
        String valueToCopy = NumberFormatter.format(item.getPrice());
        ConnectivityChecker.getInstance().copy(valueToCopy);
    }

    /* Lifecycle */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cheat_sheet, null);
        bindViews(view);

        // A missing extra defaults to 0 for both the ids and the types.
        long currencyId = getActivity().getIntent().getLongExtra("EXTRA_CURRENCY_ID", 0);
        int currencyType = getActivity().getIntent().getIntExtra("EXTRA_CURRENCY_TYPE", 0);
        long baseId = getActivity().getIntent().getLongExtra("EXTRA_BASE_CURRENCY_ID", 0);
        int baseType = getActivity().getIntent().getIntExtra("EXTRA_BASE_CURRENCY_TYPE", 0);
        // Stays 0 on first creation; after recreation it comes from the key written in
        // onSaveInstanceState.
        int interbankRateValue = 0;
        if (savedInstanceState != null) {
            interbankRateValue = savedInstanceState.getInt("EXTRA_INTERBANK_RATE", 0);
        }

        // A new presenter is created each time the view is created, and it starts from the values
        // read above.
        presenter = new CheatSheetPresenterImpl(this);
        presenter.init(currencyId, currencyType, baseId, baseType, interbankRateValue);

        setupAdBanner(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adBanner is created in onCreateView, which runs before onResume, so it exists here.
        adBanner.resume();
    }

    @Override
    public void onPause() {
        adBanner.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save interbank rate value
        super.onSaveInstanceState(outState);
        // Stores the ordinal of the presenter's current rate; onCreateView reads it back as the
        // int it passes to presenter.init.
        outState.putInt("EXTRA_INTERBANK_RATE", presenter.getInterbankRate().ordinal());
    }

    /* Events */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MenuItemEvent event) {
        // Show interbank rate dialog
        if (event.getItemId() == R.id.menu_interbank) {
            // Only the menu_interbank item is handled; any other menu id is ignored.
            InterbankRateDialogFragment dialogFragment = new InterbankRateDialogFragment();
            dialogFragment.show(getFragmentManager(), "FRAGMENT_TAG_INTERBANK");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrencySelectedEvent event) {
        // The tag given when the dialog was shown picks the side to change. A tag that matches
        // neither case changes nothing, but the dialog is still dismissed below.
        switch (event.getDialog().getTag()) {
            case "FRAGMENT_TAG_SEARCH_CURRENCY":
                presenter.onCurrencySelected(event.getCurrency());
                break;
            case "FRAGMENT_TAG_SEARCH_BASE_CURRENCY":
                presenter.onBaseCurrencySelected(event.getCurrency());
                break;
        }

        event.getDialog().dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InterbankRateChangedEvent event) {
        // The presenter receives the new rate as-is; any redraw of the markup label or the list
        // happens through the view methods.
        presenter.onInterbankRateChanged(event.getInterbankRate());
    }

}
