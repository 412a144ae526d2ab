package com.solderex.currencyconverter.events;

import com.solderex.currencyconverter.model.News;

import java.util.List;

/** A pair's news: loading, loaded (with the articles) or failed. */
public class NewsListEvent {

    private final LoadStatus status;
    private final List<News> news;

    public NewsListEvent(LoadStatus status, List<News> news) {
        this.status = status;
        this.news = news;
    }

    public LoadStatus getStatus() {
        return status;
    }

    public List<News> getNews() {
        return news;
    }
}
