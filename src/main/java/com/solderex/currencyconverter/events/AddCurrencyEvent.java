package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.Currency;

/** The currency menu's "set as base". */
public class AddCurrencyEvent extends CurrencyEvent {

    public AddCurrencyEvent(int position, Currency currency) {
        super(position, currency);
    }
}
