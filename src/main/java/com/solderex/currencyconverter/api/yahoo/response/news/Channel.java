package com.solderex.currencyconverter.api.yahoo.response.news;

import G2.c_2;

import java.util.List;

public class Channel {

    @c_2("item")
    private List<Item> items;

    /**
     * Returns the stored list, or null if items was never assigned.
     */
    public List<Item> getItems() {
        return items;
    }
}
