/*
 * Gson target for a chart result's "meta" object, with each field bound to its JSON key by
 * @SerializedName. The numeric fields are primitives, so a key missing from the reply leaves them
 * at 0 rather than null. The string and list fields stay null when absent.
 */
package com.solderex.currencyconverter.api.yahoo.response.chart;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Meta {

    @SerializedName("currency")
    private String currency;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("exchangeName")
    private String exchangeName;
    @SerializedName("instrumentType")
    private String instrumentType;
    @SerializedName("firstTradeDate")
    private long firstTradeDate;
    @SerializedName("gmtoffset")
    private long gmtOffset;
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("exchangeTimezoneName")
    private String exchangeTimezoneName;
    @SerializedName("previousClose")
    private double previousClose;
    @SerializedName("scale")
    private long scale;
    @SerializedName("dataGranularity")
    private String dataGranularity;
    @SerializedName("validRanges")
    private List<String> validRanges;

    /**
     * Returns 0.0 when the reply has no "previousClose" key, because the field is a primitive
     * double.
     */
    public double getPreviousClose() {
        return previousClose;
    }
}
