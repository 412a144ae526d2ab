package com.solderex.currencyconverter.controller.data.saxrssreader;

import java.util.ArrayList;

/** The items of an RSS 2.0 channel, in feed order. */
public class RssFeed {

	private final ArrayList<RssItem> rssItems = new ArrayList<>();

	public ArrayList<RssItem> getRssItems() {
		return rssItems;
	}
}
