/*
 * Currency backed by market quote data, filled by Gson from JSON whose keys map to fields through
 * @SerializedName; the other fields are set through setters or matched by field name. Every quote
 * value, prices included, is kept as a string exactly as received. Only the cross values are
 * doubles, and they are stored as set rather than derived here. getType always reports
 * TYPE_MARKET, which CurrencyFactory uses to route loads to the market-currency DAO, and ordering
 * comes from the inherited compareTo on sort.
 */
package com.solderex.currencyconverter.model.currency;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Market currency
 */
public class MarketCurrency extends Currency {

    /**
     * Under Gson's default naming policy, fields without an annotation are matched by their own
     * name; id, name, country and flag also have setters for filling them locally.
     */
    private long id;
    private String name;
    private String country;
    private String flag;
    /**
     * The JSON key "currency" supplies the code returned by getCode and shown in getLabel.
     */
    @SerializedName("currency")
    private String code;
    private String symbol;
    /**
     * Read from "regularMarketTime" and stored as a string, with no conversion.
     */
    @SerializedName("regularMarketTime")
    private String lastTradeTime;
    /**
     * Gson matches keys case-sensitively, so this field is filled only by a key spelled
     * "LastTradeDate" with a capital L.
     */
    @SerializedName("LastTradeDate")
    private String lastTradeDate;
    /**
     * An annotation that repeats the field name keeps the JSON key equal to it, so renaming the
     * field does not change the key.
     */
    @SerializedName("bid")
    private String bid;
    @SerializedName("regularMarketChange")
    private String change;
    @SerializedName("regularMarketChangePercent")
    private String percentChange;
    @SerializedName("ask")
    private String ask;
    /**
     * Returned by getPreviousClose as the string from "regularMarketPreviousClose".
     */
    @SerializedName("regularMarketPreviousClose")
    private String previousClose;
    @SerializedName("regularMarketOpen")
    private String open;
    @SerializedName("regularMarketDayHigh")
    private String dayHigh;
    @SerializedName("regularMarketDayLow")
    private String dayLow;
    @SerializedName("fiftyTwoWeekHigh")
    private String yearHigh;
    @SerializedName("fiftyTwoWeekLow")
    private String yearLow;
    /**
     * Quote price from "regularMarketPrice", returned as the string by getLastTradePrice.
     */
    @SerializedName("regularMarketPrice")
    private String lastTradePrice;
    /**
     * Carries no annotation; set through setSort and used by Currency.compareTo for descending
     * order.
     */
    private long sort;

    /**
     * Cross values have only setters and getters; nothing in this class computes them from the
     * string quote fields.
     */
    private double crossLastTradePrice;
    private double crossChange;
    private double crossPercentChange;
    private double crossPreviousClose;

    /**
     * Local flags toggled by setTracked and setObsolete.
     */
    private boolean isTracked;
    private boolean isObsolete;

    public String getAsk() {
        return ask;
    }

    public String getBid() {
        return bid;
    }

    public String getChange() {
        return change;
    }

    public String getDayHigh() {
        return dayHigh;
    }

    public String getDayLow() {
        return dayLow;
    }

    public String getLastTradeDate() {
        return lastTradeDate;
    }

    public String getLastTradeTime() {
        return lastTradeTime;
    }

    public String getOpen() {
        return open;
    }

    public String getPercentChange() {
        return percentChange;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getYearHigh() {
        return yearHigh;
    }

    public String getYearLow() {
        return yearLow;
    }

    public boolean isTracked() {
        return isTracked;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDayHigh(String dayHigh) {
        this.dayHigh = dayHigh;
    }

    public void setDayLow(String dayLow) {
        this.dayLow = dayLow;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastTradeDate(String lastTradeDate) {
        this.lastTradeDate = lastTradeDate;
    }

    public void setLastTradePrice(String lastTradePrice) {
        this.lastTradePrice = lastTradePrice;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObsolete(boolean obsolete) {
        isObsolete = obsolete;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setPercentChange(String percentChange) {
        this.percentChange = percentChange;
    }

    public void setPreviousClose(String previousClose) {
        this.previousClose = previousClose;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTracked(boolean tracked) {
        isTracked = tracked;
    }

    @Override
    public void setCrossPreviousClose(double crossPreviousClose) {
        this.crossPreviousClose = crossPreviousClose;
    }

    @Override
    public void setSort(long sort) {
        this.sort = sort;
    }

    @Override
    public double getCrossChange() {
        return crossChange;
    }

    public void setYearHigh(String yearHigh) {
        this.yearHigh = yearHigh;
    }

    public void setYearLow(String yearLow) {
        this.yearLow = yearLow;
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
        // Joins country, name and code, e.g. "Canada Dollar (CAD)"; a field never set prints as
        // "null".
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
        // Name and code only, e.g. "Dollar (CAD)".
        return String.format("%s (%s)", name, code);
    }

    @Override
    public long getSort() {
        return sort;
    }

    /**
     * Fixed value CurrencyFactory switches on to pick the market DAO.
     */
    @Override
    public int getType() {
        return TYPE_MARKET;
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
