package com.solderex.currencyconverter.events;

/** A row of the currency list was dragged from one position to another. */
public class MoveCurrencyEvent {

    private final int fromPosition;
    private final int toPosition;

    public MoveCurrencyEvent(int fromPosition, int toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public int getToPosition() {
        return toPosition;
    }
}
