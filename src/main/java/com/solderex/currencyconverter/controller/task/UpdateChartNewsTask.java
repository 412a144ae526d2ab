/*
 * Fetches an RSS news feed for a chart's symbol on a background thread and turns each item into a
 * News object, sorted with Collections.sort. doInBackground picks the search query, region and
 * language from name: three currency codes use string resources, other three-letter codes use
 * currency and country from the Symbol table, and any other name is searched as given. Each item's
 * title is split into title and author, its link unwrapped and its date formatted. onPostExecute
 * hides the news progress bar and passes lists of more than five items to ChartActivity.
 */
package com.solderex.currencyconverter.controller.task;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.solderex.currencyconverter.ChartActivity;
import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.controller.data.saxrssreader.RssFeed;
import com.solderex.currencyconverter.controller.data.saxrssreader.RssItem;
import com.solderex.currencyconverter.controller.data.saxrssreader.RssReader;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.model.News;
import com.solderex.currencyconverter.model.Symbol;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.xml.sax.SAXException;

public class UpdateChartNewsTask extends AsyncTask<Object, Void, ArrayList<News>> {

    public static final String TAG = UpdateChartNewsTask.class.getSimpleName();
    public static final String DATE_FORMAT = "MMM dd, yyyy HH:mm";

    private ChartActivity activity;
    private String name;

    public UpdateChartNewsTask(ChartActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public void link(ChartActivity activity){
        this.activity = activity;
    }

    public void unlink(){
        this.activity = null;
    }

    @Override
    protected ArrayList<News> doInBackground(Object... url) {

        ArrayList<News> newsList = new ArrayList<>();
        URL newsURL = null;

        try {
            String query = name;
            // Defaults, replaced by resource values only for the three special currency codes
            // below.
            String ned = "us"; //country
            String hl = "en"; //language

            //If name is a currency code
            if(name.length() == 3) {
                //Check if name is found
                if("rub".equals(name.toLowerCase())) {
                    query = activity.getResources().getString(R.string.news_rub);
                    ned = activity.getResources().getString(R.string.ned);
                    hl = activity.getResources().getString(R.string.hl);
                } else if("uah".equals(name.toLowerCase())) {
                    query = activity.getResources().getString(R.string.news_uah);
                    ned = activity.getResources().getString(R.string.ned);
                    hl = activity.getResources().getString(R.string.hl);
                } else if("byr".equals(name.toLowerCase())) {
                    query = activity.getResources().getString(R.string.news_byr);
                    ned = activity.getResources().getString(R.string.ned);
                    hl = activity.getResources().getString(R.string.hl);
                } else {
                    Symbol symbol = new Symbol();
                    symbol.setCurrencyCode(name.toUpperCase());
                    // The Symbol-based query is used only when find succeeds and both country and
                    // currency are set; otherwise the raw code stays the query.
                    if(symbol.find(CurrencyConverterApp.db) && symbol.getCountry() != null && symbol.getCurrency() != null) {
                        if(symbol.getCurrencyCode().toUpperCase().equals("USD")) {// USD is a special case for pair USDEUR
                            query = "us dollar to euro";
                        } else if(symbol.getCurrencyCode().toUpperCase().equals("EUR")) { // EUR is a special case for pair EURUSD
                            query = "euro to us dollar";
                        } else {
                            // For example, currency Yen with country Japan gives the query "Yen
                            // Japan".
                            query = symbol.getCurrency() + " " + symbol.getCountry();
                        }
                    }
                }
            }

            // Only the query is URL-encoded; ned and hl are inserted as they are.
            String rss = "https://news.google.com/news/feeds?cf=all&ned="+ ned +"&hl="+ hl +"&q=" + Uri.encode(query) + "&output=rss";
            newsURL = new URL(Util.endpoint(rss));

            RssFeed feed = RssReader.read(newsURL);
            ArrayList<RssItem> rssItems = feed.getRssItems();
            // No locale is given, so month names follow the device's default locale.
            SimpleDateFormat sdfLocal = new SimpleDateFormat(DATE_FORMAT);
            for (RssItem rssItem : rssItems) {
                News news = new News();

                //Title and author from RssItem title
                int titleDividerPosition = rssItem.getTitle().lastIndexOf(" - ");
                // The split happens at the last " - " only past index 10; "Markets rise - Desk"
                // splits at 12 into title "Markets rise" and author "Desk", while a divider at
                // index 10 or lower leaves the whole title and an empty author.
                if(titleDividerPosition > 10){
                    news.setTitle(rssItem.getTitle().substring(0, titleDividerPosition));
                    news.setAuthor(rssItem.getTitle().substring(titleDividerPosition + 3));
                } else {
                    news.setTitle(rssItem.getTitle());
                    news.setAuthor("");
                }

                //Resource link from RssItem link
                int linkDividerPosition = rssItem.getLink().lastIndexOf("url=");
                // When url= occurs, everything after its last occurrence becomes the link, taken
                // as is without URL-decoding.
                news.setLink(linkDividerPosition < 0 ? rssItem.getLink() : rssItem.getLink().substring(linkDividerPosition + 4));

                //Date string (human readable) and timestamp (for sorting) from RssItem
                news.setDate(sdfLocal.format(rssItem.getPubDate()));
                news.setTimestamp(rssItem.getPubDate().getTime());

                //Add news to the list
                newsList.add(news);
            }

            // Relies on News's natural ordering, so News must implement Comparable.
            Collections.sort(newsList); //sorting of the list

        } catch (SAXException e) {
            // Any failure, including a null feed, title, link or publication date, yields null
            // rather than a partial list.
            newsList = null;
        } catch (IOException e) {
            newsList = null;
        } catch (Exception e){
            newsList = null;
        }

        return newsList;
    }

    @Override
    protected void onPostExecute(ArrayList<News> result) {

        try {
            activity.getChartNewsProgressBar().setVisibility(View.GONE);
            if (result == null) {

                result = new ArrayList<>();
            } else {

                // Five or fewer items are replaced by an empty list before delivery, so the
                // activity receives either more than five items or none; a null result is not
                // passed on.
                if(result.size() <= 5){
                    result = new ArrayList<>();
                }

                activity.downloadNewsSuccess(result);
            }
        } catch (NullPointerException e){} //if null owner: configuration change
    }
}
