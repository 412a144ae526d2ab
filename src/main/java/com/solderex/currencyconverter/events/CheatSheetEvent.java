/*
 * Passes the position and currency unchanged to CurrencyEvent and adds no state of its own, so
 * only its class tells it apart.
 */
package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.Currency;

/** The currency menu's "cheat sheet". */
public class CheatSheetEvent extends CurrencyEvent {

    public CheatSheetEvent(int position, Currency currency) {
        super(position, currency);
    }
}
