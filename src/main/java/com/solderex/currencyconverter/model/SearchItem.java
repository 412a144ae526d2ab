package com.solderex.currencyconverter.model;

/**
 * A row of the add/remove list: a currency with its full name and whether the main list tracks it.
 * The filter matches on toString(), the full name.
 */
public class SearchItem {

	private final long id;
	private final String currencyName;
	private final String country;
	private final String currency;
	private final String currencyCode;
	private final String flag;
	private boolean isTracked;

	public SearchItem(long id, String currencyName, String country, String currency, String currencyCode, String flag,
			boolean isTracked) {
		this.id = id;
		this.currencyName = currencyName;
		this.country = country;
		this.currency = currency;
		this.currencyCode = currencyCode;
		this.flag = flag;
		this.isTracked = isTracked;
	}

	public long getId() {
		return id;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getFlag() {
		return flag;
	}

	public boolean getIsTracked() {
		return isTracked;
	}

	public void setIsTracked(boolean isTracked) {
		this.isTracked = isTracked;
	}

	@Override
	public String toString() {
		return currencyName;
	}
}
