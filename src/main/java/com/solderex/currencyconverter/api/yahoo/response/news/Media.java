package com.solderex.currencyconverter.api.yahoo.response.news;

/** An item's "media:content" element; nothing of it is read. */
public class Media {
}
