package com.solderex.currencyconverter.screen.custom_currency.fragment.custom_currency;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

public class CustomCurrencyFragment_ViewBinding implements Unbinder {
    public CustomCurrencyFragment_ViewBinding(CustomCurrencyFragment target, View source) {
        target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'mCodeEditText'", EditText.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'mNameEditText'", EditText.class);
        target.mCountryEditText = Utils.findRequiredViewAsType(source, R.id.countryEditText, "field 'mCountryEditText'", EditText.class);
        target.mPriceEditText = Utils.findRequiredViewAsType(source, R.id.priceEditText, "field 'mPriceEditText'", EditText.class);
        target.mFlagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'mFlagView'", FlagView.class);

        View view;
        // One lookup serves both the field and the listener. The description names both, so a
        // failure message points at either one.
        view = Utils.findRequiredView(source, R.id.flagLinearLayout, "field 'mFlagLinearLayout' and method 'onClickFlag'");
        // Fails unless flagLinearLayout is a ViewGroup.
        target.mFlagLinearLayout = Utils.castView(view, R.id.flagLinearLayout, "field 'mFlagLinearLayout'", ViewGroup.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Here the clicked view is passed through to the handler.
                target.onClickFlag(view);
            }
        });
        // The fab view must be a FloatingActionButton. onClickSubmit receives it as the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.fab, "field 'mFAB' and method 'onClickSubmit'");
        target.mFAB = Utils.castView(view, R.id.fab, "field 'mFAB'", FloatingActionButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSubmit(view);
            }
        });
    }

}
