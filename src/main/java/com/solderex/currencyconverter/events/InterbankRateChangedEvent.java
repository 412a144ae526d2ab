/*
 * Holds a single InterbankRate set at construction and returns it as it is. The final field keeps
 * the event from changing afterwards.
 */
package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.InterbankRate;

/** A markup chosen for the cheat sheet. */
public class InterbankRateChangedEvent {

    private final InterbankRate interbankRate;

    public InterbankRateChangedEvent(InterbankRate interbankRate) {
        this.interbankRate = interbankRate;
    }

    public InterbankRate getInterbankRate() {
        return interbankRate;
    }
}
