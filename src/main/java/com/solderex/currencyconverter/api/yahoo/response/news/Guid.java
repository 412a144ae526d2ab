/*
 * Gson target for an item's guid, keeping its text content and its isPermaLink flag as strings.
 */
package com.solderex.currencyconverter.api.yahoo.response.news;

import com.google.gson.annotations.SerializedName;

public class Guid {
    @SerializedName("content")
    private String content;
    @SerializedName("isPermaLink")
    private String isPermaLink;
}
