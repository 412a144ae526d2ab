/*
 * Gson holder for the quote reply, mapping its "result" array straight onto MarketCurrency model
 * objects, so parsed quotes need no conversion step.
 */
package com.solderex.currencyconverter.api.yahoo.response.rates;

import com.google.gson.annotations.SerializedName;

import com.solderex.currencyconverter.model.currency.MarketCurrency;

import java.util.List;

public class QuoteResponse {

    @SerializedName("result")
    private List<MarketCurrency> currencyList;

    public List<MarketCurrency> getCurrencyList() {
        return currencyList;
    }
}
