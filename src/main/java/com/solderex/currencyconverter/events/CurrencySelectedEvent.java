package com.solderex.currencyconverter.events;

import androidx.fragment.app.DialogFragment;

import com.solderex.currencyconverter.model.currency.Currency;

/** A currency chosen in a pick dialog; the dialog's tag tells which field it is for. */
public class CurrencySelectedEvent {

    private final DialogFragment dialog;
    private final Currency currency;

    public CurrencySelectedEvent(DialogFragment dialog, Currency currency) {
        this.dialog = dialog;
        this.currency = currency;
    }

    public DialogFragment getDialog() {
        return dialog;
    }

    public Currency getCurrency() {
        return currency;
    }
}
