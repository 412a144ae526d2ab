package com.solderex.currencyconverter.api.yahoo.response.news;

/** The rss element of a news feed: its channel. */
public class Rss {

    private Channel channel;

    public Channel getChannel() {
        return channel;
    }
}
