package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.Currency;

/** Something asked of one currency of the list, at its position there. */
public abstract class CurrencyEvent {

    private final int position;
    private final Currency value;

    protected CurrencyEvent(int position, Currency value) {
        this.position = position;
        this.value = value;
    }

    public int getPosition() {
        return position;
    }

    public Currency getValue() {
        return value;
    }
}
