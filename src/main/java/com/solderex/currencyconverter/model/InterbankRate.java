/*
 * Markup percentages from 0 to 5, each with an optional description string resource, where 0 means
 * none. Declaration order is the order of the chooser dialog's list and the index it maps taps
 * back through.
 */
package com.solderex.currencyconverter.model;

import com.solderex.currencyconverter.R;

/**
 * InterbankRate.
 */
public enum InterbankRate {

    RATE_0(0, 0),
    RATE_1(1, 0),
    RATE_2(2, R.string.rate_description_2),
    RATE_3(3, R.string.rate_description_3),
    RATE_4(4, 0),
    RATE_5(5, R.string.rate_description_4),;

    private int value;
    private int descriptionResId;

    InterbankRate(int value, int descriptionResId) {
        this.value = value;
        this.descriptionResId = descriptionResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getValue() {
        return value;
    }
}
