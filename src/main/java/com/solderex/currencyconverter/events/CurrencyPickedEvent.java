package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.Currency;

/** A currency picked from the full list to be the converter's base. */
public class CurrencyPickedEvent extends CurrencyEvent {

    public CurrencyPickedEvent(Currency currency) {
        super(-1, currency);
    }
}
