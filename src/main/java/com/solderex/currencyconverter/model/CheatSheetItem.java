/*
 * Immutable pair of an amount and its price; both doubles are set once in the constructor and only
 * read through getters.
 */
package com.solderex.currencyconverter.model;

/**
 *
 * Cheat sheet item
 */
public class CheatSheetItem {

    private double amount;
    private double price;

    public CheatSheetItem(double amount, double price) {
        this.amount = amount;
        this.price = price;
    }

    public double getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }
}
