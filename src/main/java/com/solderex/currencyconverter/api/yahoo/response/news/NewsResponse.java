/*
 * Gson root of a news reply, bound by field name to "rss".
 */
package com.solderex.currencyconverter.api.yahoo.response.news;

public class NewsResponse {
    private Rss rss;

    public Rss getRss() {
        return rss;
    }
}
