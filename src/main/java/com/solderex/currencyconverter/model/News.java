package com.solderex.currencyconverter.model;

/**
 * A news article of a feed: title, the site it comes from, its link and publication time. Lists
 * sort newest first.
 */
public class News implements Comparable<News> {

	private String title;
	private String author;
	private String link;
	private String date;
	private long timestamp;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The site the article comes from. */
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public int compareTo(News another) {
		return Long.compare(another.timestamp, timestamp);
	}
}
