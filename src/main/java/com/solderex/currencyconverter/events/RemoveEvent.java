/*
 * Passes the position and currency unchanged to CurrencyEvent. It has no fields of its own, so
 * subscribers tell it apart only by its class.
 */
package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.Currency;

/** The currency menu's "delete". */
public class RemoveEvent extends CurrencyEvent {

    public RemoveEvent(int position, Currency currency) {
        super(position, currency);
    }
}
