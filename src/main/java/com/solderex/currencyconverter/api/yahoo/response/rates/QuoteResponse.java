package com.solderex.currencyconverter.api.yahoo.response.rates;

import G2.c_2;

import com.solderex.currencyconverter.model.currency.MarketCurrency;

import java.util.List;

public class QuoteResponse {

    @c_2("result")
    private List<MarketCurrency> currencyList;

    /**
     * Entries are typed as MarketCurrency; the list is null if never assigned.
     */
    public List<MarketCurrency> getCurrencyList() {
        return currencyList;
    }
}
