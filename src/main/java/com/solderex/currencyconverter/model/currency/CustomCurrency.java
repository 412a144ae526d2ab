/*
 * Currency defined by the user, held as plain mutable fields with setters for identity, display
 * data and the cross values. getType always reports TYPE_CUSTOM, which CurrencyFactory uses to
 * route loads to the custom-currency DAO, and ordering comes from the inherited compareTo on sort.
 * Prices are stored as strings, and nothing in this class parses or computes them.
 */
package com.solderex.currencyconverter.model.currency;

/**
 *
 * Custom currency
 */
public class CustomCurrency extends Currency {

    private long id;
    private String name;
    private String code;
    private String country;
    private String flag;
    private String lastTradePrice;
    /**
     * Defaults to "0.0" and has no setter in this class, so a new instance reports "0.0".
     */
    private String previousClose = "0.0";
    private long sort;
    /**
     * Cross values are stored exactly as set; no method here derives them from the string prices.
     */
    private double crossLastTradePrice;
    private double crossChange;
    private double crossPercentChange;
    private double crossPreviousClose;

    private boolean isTracked;

    public String getCountry() {
        return country;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastTradePrice(String lastTradePrice) {
        this.lastTradePrice = lastTradePrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setCrossPreviousClose(double crossPreviousClose) {
        this.crossPreviousClose = crossPreviousClose;
    }

    public void setTracked(boolean tracked) {
        isTracked = tracked;
    }

    /**
     * Sort drives the descending order in Currency.compareTo.
     */
    @Override
    public void setSort(long sort) {
        this.sort = sort;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public double getCrossChange() {
        return crossChange;
    }

    @Override
    public double getCrossLastTradePrice() {
        return crossLastTradePrice;
    }

    @Override
    public double getCrossPercentChange() {
        return crossPercentChange;
    }

    @Override
    public double getCrossPreviousClose() {
        return crossPreviousClose;
    }

    @Override
    public String getFlag() {
        return flag;
    }

    @Override
    public String getFullName() {
        // Joins country, name and code, e.g. "Canada Dollar (CAD)"; a null field prints as "null".
        return String.format("%s %s (%s)", country, name, code);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getLastTradePrice() {
        return lastTradePrice;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPreviousClose() {
        return previousClose;
    }

    @Override
    public String getLabel() {
        // Same as getFullName without the country, e.g. "Dollar (CAD)".
        return String.format("%s (%s)", name, code);
    }

    @Override
    public long getSort() {
        return sort;
    }

    /**
     * Fixed value used by CurrencyFactory to pick the custom DAO.
     */
    @Override
    public int getType() {
        return TYPE_CUSTOM;
    }

    @Override
    public void setCrossChange(double crossChange) {
        this.crossChange = crossChange;
    }

    @Override
    public void setCrossLastTradePrice(double crossLastTradePrice) {
        this.crossLastTradePrice = crossLastTradePrice;
    }

    @Override
    public void setCrossPercentChange(double crossPercentChange) {
        this.crossPercentChange = crossPercentChange;
    }
}
