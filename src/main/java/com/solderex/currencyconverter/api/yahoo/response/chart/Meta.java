package com.solderex.currencyconverter.api.yahoo.response.chart;

import G2.c_2;

import java.util.List;

public class Meta {

    @c_2("currency")
    private String currency;
    @c_2("symbol")
    private String symbol;
    @c_2("exchangeName")
    private String exchangeName;
    @c_2("instrumentType")
    private String instrumentType;
    @c_2("firstTradeDate")
    private long firstTradeDate;
    @c_2("gmtoffset")
    private long gmtOffset;
    @c_2("timezone")
    private String timezone;
    @c_2("exchangeTimezoneName")
    private String exchangeTimezoneName;
    /**
     * A primitive double defaults to 0.0, so an unset previous close reads as zero rather than
     * null, and callers cannot tell the two apart.
     */
    @c_2("previousClose")
    private double previousClose;
    @c_2("scale")
    private long scale;
    @c_2("dataGranularity")
    private String dataGranularity;
    @c_2("validRanges")
    private List<String> validRanges;

    public double getPreviousClose() {
        return previousClose;
    }
}
