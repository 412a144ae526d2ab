/*
 * Binds the custom currency form. Four text fields, the flag preview, the flag container and the
 * save button are found by id and stored on the fragment, and clicks on the container and the
 * button go to onFlagClick and onSaveClick. The container and the button are both fields and click
 * targets, so unbind can detach their listeners through the fragment's own fields before nulling
 * everything. A missing view, or one of the wrong type, throws while binding.
 */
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

    private CustomCurrencyFragment target;

    public CustomCurrencyFragment_ViewBinding(CustomCurrencyFragment target, View source) {
        this.target = target;
        target.codeField = Utils.findRequiredViewAsType(source, R.id.fragment_custom_currency_code_field, "field 'codeField'", EditText.class);
        target.nameField = Utils.findRequiredViewAsType(source, R.id.fragment_custom_currency_name_field, "field 'nameField'", EditText.class);
        target.symbolField = Utils.findRequiredViewAsType(source, R.id.fragment_custom_currency_symbol_field, "field 'symbolField'", EditText.class);
        target.valueField = Utils.findRequiredViewAsType(source, R.id.fragment_custom_currency_value_field, "field 'valueField'", EditText.class);
        target.flagView = Utils.findRequiredViewAsType(source, R.id.fragment_custom_currency_flag, "field 'flagView'", FlagView.class);

        View view;
        // One lookup serves both the field and the listener, so the description names both for the
        // error message.
        view = Utils.findRequiredView(source, R.id.fragment_custom_currency_flag_container, "field 'flagContainer' and method 'onFlagClick'");
        // Fails unless the flag container is a ViewGroup.
        target.flagContainer = Utils.castView(view, R.id.fragment_custom_currency_flag_container, "field 'flagContainer'", ViewGroup.class);
        // The listener captures the fragment, so it must be cleared in unbind to let the fragment
        // go.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFlagClick(view);
            }
        });
        // The save button must be a FloatingActionButton. onSaveClick receives it as the clicked
        // view.
        view = Utils.findRequiredView(source, R.id.fragment_custom_currency_save_fab, "field 'saveButton' and method 'onSaveClick'");
        target.saveButton = Utils.castView(view, R.id.fragment_custom_currency_save_fab, "field 'saveButton'", FloatingActionButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSaveClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        CustomCurrencyFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // These two calls must run before the fields are nulled below; in the other order they
        // would throw NullPointerException.
        target.flagContainer.setOnClickListener(null);
        target.saveButton.setOnClickListener(null);
        target.codeField = null;
        target.nameField = null;
        target.symbolField = null;
        target.valueField = null;
        target.flagView = null;
        target.flagContainer = null;
        target.saveButton = null;
    }
}
