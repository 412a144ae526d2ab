/*
 * Holds one item's title, link and publication date, each null until set. Only classes of this
 * package can fill it, through the package-private setters.
 */
package com.solderex.currencyconverter.controller.data.saxrssreader;

import java.util.Date;

/** One item of an RSS 2.0 channel. */
public class RssItem {

	private String title;
	private String link;
	private Date pubDate;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public Date getPubDate() {
		return pubDate;
	}

	void setTitle(String title) {
		this.title = title;
	}

	void setLink(String link) {
		this.link = link;
	}

	void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}
}
