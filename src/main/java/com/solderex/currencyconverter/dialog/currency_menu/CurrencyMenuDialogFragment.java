/*
 * Per-currency action dialog that shows the rate in both directions between a currency and the
 * base currency, and offers add, edit, chart, cheat sheet and remove actions. newInstance stores
 * the list position and the id and type of both currencies as arguments. onCreate rebuilds a
 * CurrencyMenuPresenter from those arguments, and onCreateView starts it after onCreateDialog has
 * already inflated and bound the views. The presenter then calls showRates, which fills in the
 * toolbar, the rates and which options are visible. Each action posts an event on the default
 * EventBus carrying the position and currency, then dismisses the dialog.
 */
package com.solderex.currencyconverter.dialog.currency_menu;

import com.solderex.currencyconverter.utils.FlagResourceResolver;
import com.solderex.currencyconverter.utils.NumberFormatter;

import com.solderex.currencyconverter.dialog.currency_menu.currencymenu.CurrencyMenuPresenter;
import com.solderex.currencyconverter.dialog.currency_menu.currencymenu.CurrencyMenuView;

import com.solderex.currencyconverter.events.AddCurrencyEvent;
import com.solderex.currencyconverter.events.EditEvent;
import com.solderex.currencyconverter.events.RemoveEvent;
import com.solderex.currencyconverter.events.ChartEvent;
import com.solderex.currencyconverter.events.CheatSheetEvent;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.view.FlagView;

import org.greenrobot.eventbus.EventBus;

public class CurrencyMenuDialogFragment extends DialogFragment implements CurrencyMenuView {

    private CurrencyMenuPresenter presenter;

    Toolbar toolbar;
    FlagView flagView;
    TextView titleView;
    LinearLayout ratesContainer;
    TextView currencyAmountView;
    TextView baseAmountView;
    TextView baseLabelView;
    TextView currencyLabelView;
    View firstActionView;
    View firstOptionView;
    View secondOptionView;
    View thirdOptionView;
    View fourthOptionView;

    /**
     * Position of the currency in the caller's list, passed back unchanged in each posted event.
     */
    private int position;
    /**
     * Both are set by showRates and are null until it runs.
     */
    private Currency currency;
    private Currency baseCurrency;

    /**
     * A currency is identified by its id and type together, and updateVisibility compares the two
     * as a pair.
     */
    private static final String ARG_POSITION = "arg_position";
    private static final String ARG_CURRENCY_ID = "arg_currency_id";
    private static final String ARG_CURRENCY_TYPE = "arg_currency_type";
    private static final String ARG_BASE_CURRENCY_ID = "arg_base_currency_id";
    private static final String ARG_BASE_CURRENCY_TYPE = "arg_base_currency_type";

    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        flagView = view.findViewById(R.id.flag_view);
        titleView = view.findViewById(R.id.toolbar_title);
        ratesContainer = view.findViewById(R.id.rates_container);
        currencyAmountView = view.findViewById(R.id.currency_amount);
        baseAmountView = view.findViewById(R.id.base_currency_amount);
        baseLabelView = view.findViewById(R.id.base_currency_label);
        currencyLabelView = view.findViewById(R.id.currency_label);
        firstActionView = view.findViewById(R.id.first_action);
        firstOptionView = view.findViewById(R.id.first_option);
        secondOptionView = view.findViewById(R.id.second_option);
        thirdOptionView = view.findViewById(R.id.third_option);
        fourthOptionView = view.findViewById(R.id.fourth_option);
        // All five clickable views share onOptionClick, which tells them apart by view id.
        firstActionView.setOnClickListener(this::onOptionClick);
        firstOptionView.setOnClickListener(this::onOptionClick);
        secondOptionView.setOnClickListener(this::onOptionClick);
        thirdOptionView.setOnClickListener(this::onOptionClick);
        fourthOptionView.setOnClickListener(this::onOptionClick);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The parent is null because the AlertDialog takes ownership of the view through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_currency_menu, null);
        initViews(view);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    private String formatRateLabel(Currency currency) {
        // Builds a label such as "1 Euro EUR" from the name followed by the code.
        return "1 " + currency.getName() + " " + currency.getCode();
    }

    private Spannable formatRateAmount(Currency currency) {
        // Formats the cross price with precision 4 from NumberFormatter, then adds a space and the
        // currency code.
        String moneyString = NumberFormatter.formatDecimal(currency.getCrossLastTradePrice(), 4) + " " + currency.getCode();
        // The span below covers the last four characters, meaning the space plus a three-letter
        // code; in "0.9231 EUR" it shrinks " EUR" to 70% size.
        SpannableString spannableString = new SpannableString(moneyString);
        // Shrink the trailing currency code
        spannableString.setSpan(new RelativeSizeSpan(0.7f), spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * This method only hides options and never shows them, so each option stays visible unless one
     * of the conditions below matches.
     */
    private void updateVisibility() {
        // Market currencies lose the option that posts EditEvent.
        if (currency.getType() == Currency.TYPE_MARKET) {
            firstOptionView.setVisibility(View.GONE);
        }

        // The chart option is hidden when either side is custom, or when both sides are the same
        // currency by type and id.
        if (baseCurrency.getType() == Currency.TYPE_CUSTOM || currency.getType() == Currency.TYPE_CUSTOM ||
                (baseCurrency.getType() == currency.getType() && baseCurrency.getId() == currency.getId())) {
            secondOptionView.setVisibility(View.GONE);
        }

        // The cheat-sheet option is hidden only when the currency is the base currency itself.
        if ((baseCurrency.getType() == currency.getType() && baseCurrency.getId() == currency.getId())) {
            thirdOptionView.setVisibility(View.GONE);
        }
    }

    private void updateRates() {
        // Both last-trade prices are stored as strings and parsed here. Double.parseDouble throws
        // on a null or non-numeric price, which would abort showRates.
        double crossRate = NumberFormatter.calculateCrossRate(Double.parseDouble(currency.getLastTradePrice()), Double.parseDouble(baseCurrency.getLastTradePrice()));
        // The same call with its arguments swapped gives the rate in the other direction, from the
        // base currency to the currency.
        double reversedCrossRate = NumberFormatter.calculateCrossRate(Double.parseDouble(baseCurrency.getLastTradePrice()), Double.parseDouble(currency.getLastTradePrice()));
        // The cross prices are written into the Currency objects first, because formatRateAmount
        // reads them back from there.
        currency.setCrossLastTradePrice(crossRate);
        baseCurrency.setCrossLastTradePrice(reversedCrossRate);
        currencyAmountView.setText(formatRateAmount(currency));
        baseAmountView.setText(formatRateAmount(baseCurrency));
        baseLabelView.setText(formatRateLabel(baseCurrency));
        currencyLabelView.setText(formatRateLabel(currency));
    }

    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.currency);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.neutral_N10));
        int flagResId = FlagResourceResolver.getFlagResId(getContext(), currency.getFlag());
        int flagSize = getResources().getDimensionPixelSize(R.dimen.flag_size_tiny);
        flagView.setFlag(flagResId, flagSize, flagSize);
        titleView.setText(currency.getName() + " " + currency.getCode());
        // Tints every menu icon white, skipping items that have no icon.
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            Drawable icon = toolbar.getMenu().getItem(i).getIcon();
            if (icon != null) {
                // mutate() gives this icon its own state, so the colour filter does not tint other
                // users of the same drawable.
                icon.mutate();
                icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        // Only edit_currency is handled. Any other id returns false without dismissing, so other
        // handlers can still process it.
        switch (menuItem.getItemId()) {
            case R.id.edit_currency:
                EventBus.getDefault().post(new EditEvent(position, currency));
                break;
            default:
                return false;
        }

        dismiss();
        return true;
    }

    @Override
    public void showRates(Currency currency, Currency baseCurrency) {
        // The fields are assigned first because setupToolbar, updateRates and updateVisibility all
        // read them.
        this.currency = currency;
        this.baseCurrency = baseCurrency;

        setupToolbar();
        updateRates();
        updateVisibility();
    }

    public static CurrencyMenuDialogFragment newInstance(int position, Currency currency, Currency baseCurrency) {
        CurrencyMenuDialogFragment fragment = new CurrencyMenuDialogFragment();
        // Only ids and types go into the arguments, not the Currency objects, so onCreate can
        // rebuild the presenter from the arguments after the fragment is recreated.
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putLong(ARG_CURRENCY_ID, currency.getId());
        args.putInt(ARG_CURRENCY_TYPE, currency.getType());
        args.putLong(ARG_BASE_CURRENCY_ID, baseCurrency.getId());
        args.putInt(ARG_BASE_CURRENCY_TYPE, baseCurrency.getType());
        fragment.setArguments(args);
        return fragment;
    }

    void onOptionClick(View view) {
        // Each case posts its event with the current position and currency; an id with no matching
        // case posts nothing.
        switch (view.getId()) {
            case R.id.first_action:
                EventBus.getDefault().post(new AddCurrencyEvent(position, currency));
                break;

            case R.id.first_option:
                EventBus.getDefault().post(new EditEvent(position, currency));
                break;

            case R.id.second_option:
                EventBus.getDefault().post(new ChartEvent(position, currency));
                break;

            case R.id.third_option:
                EventBus.getDefault().post(new CheatSheetEvent(position, currency));
                break;

            case R.id.fourth_option:
                EventBus.getDefault().post(new RemoveEvent(position, currency));
                break;
        }
        // The dialog is dismissed after any click, including one that posted no event.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments() is read without a check, so the fragment has to be created through
        // newInstance.
        position = getArguments().getInt(ARG_POSITION);
        long currencyId = getArguments().getLong(ARG_CURRENCY_ID);
        int currencyType = getArguments().getInt(ARG_CURRENCY_TYPE);
        long baseCurrencyId = getArguments().getLong(ARG_BASE_CURRENCY_ID);
        int baseCurrencyType = getArguments().getInt(ARG_BASE_CURRENCY_TYPE);
        presenter = new CurrencyMenuPresenter(this, currencyId, currencyType, baseCurrencyId, baseCurrencyType);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar so the custom toolbar serves as the header.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The views were bound in onCreateDialog, which runs before this callback, so showRates
        // can fill them as soon as the presenter delivers.
        presenter.start();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
