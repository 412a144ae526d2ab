/*
 * Gson holder for an RSS channel, mapping its repeated "item" elements to a list.
 */
package com.solderex.currencyconverter.api.yahoo.response.news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel {

    @SerializedName("item")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
