/*
 * Shared constant values used across the app. They are intent action names and a status extra key,
 * integer status codes, short string literals, labels for four rate display modes, insert and
 * update codes, and the USD currency code. The class is abstract and has only static final fields,
 * so it is never instantiated directly.
 */
package com.solderex.currencyconverter.common;

// Various app constants.
public abstract class Constants
{
    public static final String ACTION_INIT = "com.example.currencyconverter.INIT";
    public static final String ACTION_REFRESH = "com.example.currencyconverter.REFRESH";
    public static final String EXTRA_STATUS = "status";

    /**
     * Status codes: failed is -1 and in progress is 0. Success and the two connectivity cases
     * follow as 1, 2 and 3.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_INPROGRESS = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_NOCONNECTIVITY = 2;
    public static final int STATUS_NO_WIFI_OR_INTERNET_CONNECTIVITY = 3;

    public static final String DRAWABLE = "drawable";
    public static final String MINUS = "-";
    public static final String PLUS = "+";
    public static final String EMPTY =  "";

    public static final String RATES_AND_INVERSE = "Rates and Inverse";
    public static final String RATES_AND_UNIT_CONVERSION = "Rates and Unit Conversion";
    public static final String RATES_AND_UNIT_INVERSE = "Rates and Unit Inverse";
    public static final String RATES_ONLY = "Rates Only";

    /**
     * INSERT and UPDATE are distinct codes, 1 and 2, that tell two kinds of write apart.
     */
    public static final int INSERT = 1;
    public static final int UPDATE = 2;

    public static final String USD = "USD";
}
