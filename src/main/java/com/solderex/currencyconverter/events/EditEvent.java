package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.Currency;

/** The currency menu's "edit" (custom currencies). */
public class EditEvent extends CurrencyEvent {

    public EditEvent(int position, Currency currency) {
        super(position, currency);
    }
}
