/*
 * Pairs a load status with a market quote. Both fields are final and set only in the constructor,
 * and the constructor accepts any quote with any status, so what the quote holds for START or
 * FAILED is up to the caller.
 */
package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.currency.MarketCurrency;

/** A pair's quote: loading, loaded (with the quote) or failed. */
public class MarketCurrencyEvent {

    private final LoadStatus status;
    private final MarketCurrency marketCurrency;

    public MarketCurrencyEvent(LoadStatus status, MarketCurrency marketCurrency) {
        this.status = status;
        this.marketCurrency = marketCurrency;
    }

    public LoadStatus getStatus() {
        return status;
    }

    public MarketCurrency getMarketCurrency() {
        return marketCurrency;
    }
}
