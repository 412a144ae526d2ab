package com.solderex.currencyconverter.api.yahoo.response.news;

import G2.c_2;

public class Guid {
    @c_2("content")
    private String content;
    /**
     * isPermaLink is kept as a String, not a boolean.
     */
    @c_2("isPermaLink")
    private String isPermaLink;
}
