/*
 * Gson target for one news entry. Title, link, pubDate and description bind by field name. The
 * media field needs @SerializedName because the JSON key "media:content" is not a valid Java
 * identifier.
 */
package com.solderex.currencyconverter.api.yahoo.response.news;

import com.google.gson.annotations.SerializedName;

public class Item {

    private String title;
    private String link;
    private String pubDate;
    private String description;
    @SerializedName("media:content")
    private Media media;
    private Guid guid;

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getTitle() {
        return title;
    }
}
