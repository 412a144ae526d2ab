/*
 * Passes the position and currency unchanged to CurrencyEvent and adds no state. Only its class
 * tells it apart.
 */
package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.Currency;

/** The currency menu's "chart". */
public class ChartEvent extends CurrencyEvent {

    public ChartEvent(int position, Currency currency) {
        super(position, currency);
    }
}
