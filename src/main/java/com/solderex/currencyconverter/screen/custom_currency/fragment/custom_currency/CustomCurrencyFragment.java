/*
 * Lets the user edit a custom currency's name, code, symbol, value and flag. onCreateView reads
 * the currency id from the host activity's intent, builds CustomCurrencyPresenterImpl with this
 * fragment as its view, and starts it. Fields are filled through fillFields and the flag through
 * setFlag or showFlag. The save button sends the four field texts to the presenter, and
 * showEmptyFieldsError, showSaveSuccess and goBack are the view's ways to report the outcome. The
 * flag picker is a dialog whose choice returns as a FlagSelectedEvent, which arrives only between
 * onStart and onStop.
 */
package com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency;

import com.solderex.currencyconverter.utils.FlagResourceResolver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.dialog.search_flag.SearchFlagDialogFragment;
import com.solderex.currencyconverter.model.currency.CustomCurrency;
import com.solderex.currencyconverter.view.FlagView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency.customcurrency.CustomCurrencyPresenter;
import com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency.customcurrency.CustomCurrencyView;
import com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency.customcurrency.CustomCurrencyPresenterImpl;
import com.solderex.currencyconverter.events.FlagSelectedEvent;

public class CustomCurrencyFragment extends Fragment implements CustomCurrencyView {

    private CustomCurrencyPresenter presenter;
    /**
     * Set in bindViews before the presenter exists, so any view method it calls finds them ready.
     */
    EditText nameField;
    EditText codeField;
    EditText symbolField;
    EditText valueField;
    FlagView flagView;
    ViewGroup flagContainer;
    FloatingActionButton saveButton;

    public CustomCurrencyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_currency, null);
        bindViews(view);

        // Get currency id
        long currencyId = getActivity().getIntent().getLongExtra("currency_id", -1);

        presenter = new CustomCurrencyPresenterImpl(this, currencyId);
        presenter.start();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void bindViews(View view) {
        nameField = view.findViewById(R.id.fragment_custom_currency_name_field);
        codeField = view.findViewById(R.id.fragment_custom_currency_code_field);
        symbolField = view.findViewById(R.id.fragment_custom_currency_symbol_field);
        valueField = view.findViewById(R.id.fragment_custom_currency_value_field);

        flagView = view.findViewById(R.id.fragment_custom_currency_flag);
        flagContainer = view.findViewById(R.id.fragment_custom_currency_flag_container);


        saveButton = view.findViewById(R.id.fragment_custom_currency_save_fab);

        saveButton.setOnClickListener(this::onSaveClick);
        flagContainer.setOnClickListener(this::onFlagClick);
    }

    @Override
    public void fillFields(CustomCurrency customCurrency) {
        nameField.setText(customCurrency.getName());
        codeField.setText(customCurrency.getCode());
        // The symbol field is filled from getCountry, and its text goes back as the third argument
        // of onSaveClicked.
        symbolField.setText(customCurrency.getCountry());
        // The value field shows the stored last trade price string as-is.
        valueField.setText(customCurrency.getLastTradePrice());

        setFlag(customCurrency.getFlag());
    }

    @Override
    public void setFlag(String flagName) {
        // A currency without a flag name falls back to a fixed flag, so the flag view always shows
        // an image.
        if (flagName == null) {
            flagName = "unitedkingdom";
        }

        int resId = FlagResourceResolver.getFlagResId(getContext(), flagName);
        // The flag is drawn as a square of the icon_size_large dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.icon_size_large);
        flagView.setFlag(resId, size, size);
    }

    @Override
    public void showFlag(CustomCurrency customCurrency) {
        setFlag(customCurrency.getFlag());
    }

    @Override
    public void showEmptyFieldsError() {
        Toast.makeText(getContext(), R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSaveSuccess() {
        Toast.makeText(getContext(), R.string.changes_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goBack() {
        getActivity().onBackPressed();
    }

    /**
     * Field texts are passed raw and untrimmed; an empty field reaches the presenter as an empty
     * string.
     */
    void onSaveClick(View view) {
        presenter.onSaveClicked(nameField.getText().toString(),
                codeField.getText().toString(),
                symbolField.getText().toString(),
                valueField.getText().toString());
    }

    void onFlagClick(View view) {
        SearchFlagDialogFragment dialogFragment = new SearchFlagDialogFragment();
        // The dialog is tagged with its simple class name.
        dialogFragment.show(getFragmentManager(), SearchFlagDialogFragment.class.getSimpleName());
        CurrencyConverterApp.adManager.onTransition(getActivity(), "CustomCurrencyActivity-CustomCurrencyActivity(SearchFlagDialogFragment)");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagSelectedEvent event) {
        // The chosen flag goes to the presenter, and the image changes only through the view's
        // flag methods.
        presenter.onFlagSelected(event.getFlag());
    }
}
