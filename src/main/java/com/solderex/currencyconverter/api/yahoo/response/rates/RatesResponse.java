/*
 * Gson root of a rates reply, where the top-level "quoteResponse" key holds the currency list.
 */
package com.solderex.currencyconverter.api.yahoo.response.rates;

import com.google.gson.annotations.SerializedName;

public class RatesResponse {

    @SerializedName("quoteResponse")
    private QuoteResponse quoteResponse;

    public QuoteResponse getQuoteResponse() {
        return quoteResponse;
    }
}
