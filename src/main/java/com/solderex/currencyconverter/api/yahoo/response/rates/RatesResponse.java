package com.solderex.currencyconverter.api.yahoo.response.rates;

import G2.c_2;

public class RatesResponse {

    @c_2("quoteResponse")
    private QuoteResponse quoteResponse;

    /**
     * Null if quoteResponse was never assigned; check before calling its getter.
     */
    public QuoteResponse getQuoteResponse() {
        return quoteResponse;
    }
}
