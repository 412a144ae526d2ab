package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.Flag;

/** A flag chosen in the flag pick dialog. */
public class FlagSelectedEvent {

    private final Flag flag;

    public FlagSelectedEvent(Flag flag) {
        this.flag = flag;
    }

    public Flag getFlag() {
        return flag;
    }
}
