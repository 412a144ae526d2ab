/*
 * Holds one stock's quote data as plain strings, filled from search-result fields through the
 * five-argument constructor or from a quote JSON object through setValuesFromJsonObject. That
 * method reads a fixed set of keys and strips HTML from each value before storing it. The static
 * formatPrice turns such a raw numeric string, which may carry commas, a sign or a percent sign,
 * into a US-style number with one to four decimals, or EMPTY_VALUE when it cannot be parsed. No
 * value is parsed or checked when stored; only formatPrice interprets the text.
 */
package com.solderex.currencyconverter.model;

import android.text.Html;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Stock {
    public final static String JSON_SEARCH_KEY_SYMBOL = "symbol";

    public final static String JSON_KEY_SYMBOL = "symbol";

    public final static String JSON_KEY_NAME = "Name";
    public final static String JSON_KEY_LAST_TRADE_PRICE_ONLY = "LastTradePriceOnly";
    public final static String JSON_KEY_CHANGE = "Change";
    public final static String JSON_KEY_CHANGE_IN_PERCENT = "ChangeinPercent";
    public final static String JSON_KEY_LAST_TRADE_DATE = "LastTradeDate";
    public final static String JSON_KEY_LAST_TRADE_TIME = "LastTradeTime";
    public final static String JSON_KEY_PREVIOUS_CLOSE = "PreviousClose";
    public final static String JSON_KEY_OPEN = "Open";
    public final static String JSON_KEY_DAYS_LOW = "DaysLow";
    public final static String JSON_KEY_DAYS_HIGH = "DaysHigh";
    public final static String JSON_KEY_YEAR_LOW = "YearLow";
    public final static String JSON_KEY_YEAR_HIGH = "YearHigh";
    public final static String JSON_KEY_VOLUME = "Volume";
    public final static String JSON_KEY_AVERAGE_DAILY_VOLUME = "AverageDailyVolume";
    public final static String JSON_KEY_MARKET_CAPITALIZATION = "MarketCapitalization";
    public final static String JSON_KEY_PE_RATIO = "PERatio";
    public final static String JSON_KEY_BID = "Bid";
    public final static String JSON_KEY_ASK = "Ask";

    /**
     * Pattern with two placeholders; for example, String.format(CHANGE_MASK, "1.5", "0.8%") yields
     * "1.5 (0.8%)".
     */
    public static final String CHANGE_MASK = "%s (%s)";

    /**
     * Placeholder for a missing value: formatPrice skips cleaning when given it and returns it
     * when parsing fails, and the getCurrent* getters return it for null fields.
     */
    public static final String EMPTY_VALUE = "---";

    private String symbol;
    private String name;
    private String exch;
    private String exchDisp;
    private String typeDisp;

    private String lastTradePriceOnly;
    private String change;
    private String changeInPercent;
    private String lastTradeDate;
    private String lastTradeTime;

    /**
     * Set only through setCustomName, never from JSON, so it survives a later
     * setValuesFromJsonObject call.
     */
    private String customName;

    // Detail
    private String previousClose;
    private String open;
    private String daysLow;
    private String daysHigh;
    private String yearLow;
    private String yearHigh;
    private String volume;
    private String averageDailyVolume;
    private String marketCapitalization;
    private String PERatio;
    private String bid;
    private String ask;

    private String icon;

    /**
     * Only the symbol is set; every other field stays null until setValuesFromJsonObject or a
     * setter fills it, so plain getters may return null.
     */
    public Stock(String symbol) {
        this.symbol = symbol;
    }

    /**
     * exch, exchDisp and typeDisp are set only here or by their setters; setValuesFromJsonObject
     * leaves them unchanged.
     */
    public Stock(String symbol, String name, String exch, String exchDisp, String typeDisp) {
        this.symbol = symbol;
        this.name = name;
        this.exch = exch;
        this.exchDisp = exchDisp;
        this.typeDisp = typeDisp;
    }

    /**
     * Each key is required: getString throws JSONException on a missing key, and fields assigned
     * before that key keep their new values while later ones keep their old ones. Html.fromHtml
     * decodes entities and drops tags, and toString turns the result into plain text.
     */
    public void setValuesFromJsonObject(JSONObject jsonObject) throws JSONException {
        this.symbol = Html.fromHtml(jsonObject.getString(JSON_KEY_SYMBOL)).toString();
        this.name = Html.fromHtml(jsonObject.getString(JSON_KEY_NAME)).toString();
        this.lastTradePriceOnly = Html.fromHtml(jsonObject.getString(JSON_KEY_LAST_TRADE_PRICE_ONLY)).toString();
        this.change = Html.fromHtml(jsonObject.getString(JSON_KEY_CHANGE)).toString();
        this.changeInPercent = Html.fromHtml(jsonObject.getString(JSON_KEY_CHANGE_IN_PERCENT)).toString();
        this.lastTradeDate = Html.fromHtml(jsonObject.getString(JSON_KEY_LAST_TRADE_DATE)).toString();
        this.lastTradeTime = Html.fromHtml(jsonObject.getString(JSON_KEY_LAST_TRADE_TIME)).toString();
        this.previousClose = Html.fromHtml(jsonObject.getString(JSON_KEY_PREVIOUS_CLOSE)).toString();
        this.bid = Html.fromHtml(jsonObject.getString(JSON_KEY_BID)).toString();
        this.ask = Html.fromHtml(jsonObject.getString(JSON_KEY_ASK)).toString();
        this.open = Html.fromHtml(jsonObject.getString(JSON_KEY_OPEN)).toString();
        this.daysLow = Html.fromHtml(jsonObject.getString(JSON_KEY_DAYS_LOW)).toString();
        this.daysHigh = Html.fromHtml(jsonObject.getString(JSON_KEY_DAYS_HIGH)).toString();
        this.yearLow = Html.fromHtml(jsonObject.getString(JSON_KEY_YEAR_LOW)).toString();
        this.yearHigh = Html.fromHtml(jsonObject.getString(JSON_KEY_YEAR_HIGH)).toString();
        this.volume = Html.fromHtml(jsonObject.getString(JSON_KEY_VOLUME)).toString();
        this.averageDailyVolume = Html.fromHtml(jsonObject.getString(JSON_KEY_AVERAGE_DAILY_VOLUME)).toString();
        this.marketCapitalization = Html.fromHtml(jsonObject.getString(JSON_KEY_MARKET_CAPITALIZATION)).toString();
        this.PERatio = Html.fromHtml(jsonObject.getString(JSON_KEY_PE_RATIO)).toString();
    }

    /**
     * Static so raw strings from any source can be formatted; a null or unparseable input returns
     * EMPTY_VALUE without throwing.
     */
    public static String formatPrice(String value) {
        String formatValue = EMPTY_VALUE;
        String preSign = "";
        String postSign = "";
        // Null and the placeholder skip cleaning but still reach parseDouble, which throws
        // NullPointerException or NumberFormatException; both are caught, so the result stays
        // EMPTY_VALUE.
        if (value != null && !value.equals(EMPTY_VALUE)) {
            // Grouping commas are removed so input such as "1,234.5" parses.
            value = value.replace(",", "");
            if (value.contains("+")) {
                value = value.replace("+", "");
                preSign = "+";
            }
            // Checked after "+", so when both signs appear the minus wins. Every "-" is removed,
            // not only a leading one, and the sign is put back as a prefix: "-0.25%" becomes value
            // "0.25", preSign "-", postSign "%".
            if (value.contains("-")) {
                value = value.replace("-", "");
                preSign = "-";
            }
            if (value.contains("%")) {
                value = value.replace("%", "");
                postSign = "%";
            }
        }
        try {
            double doubleValue = Double.parseDouble(value);
            // The cast gives access to applyPattern. Locale.US fixes "." as the decimal point and
            // "," as the grouping separator whatever the device locale is.
            DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            // Groups of three, at least one integer digit, and one to four decimals: 1234.5 gives
            // "1,234.5", 7 gives "7.0" and 0.123456 gives "0.1235".
            numberFormat.applyPattern("###,##0.0###");
            formatValue = numberFormat.format(doubleValue);
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        // Signs are added only after a successful format, so a failed parse returns the bare
        // placeholder. Example: "+1,234.56789%" is stripped to "1234.56789", formatted as
        // "1,234.5679", and returned as "+1,234.5679%".
        if (!formatValue.equals(EMPTY_VALUE)) {
            formatValue = preSign + formatValue + postSign;
        }
        return formatValue;
    }

    /**
     * Display-safe form of getChange that returns EMPTY_VALUE instead of null.
     */
    public String getCurrentChange() {
        return (change != null) ? change : EMPTY_VALUE;
    }

    /**
     * Same null fallback as getCurrentChange, applied to the percent field.
     */
    public String getCurrentChangeInPercent() {
        return (changeInPercent != null) ? changeInPercent : EMPTY_VALUE;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getExch() {
        return exch;
    }

    public String getExchDisp() {
        return exchDisp;
    }

    public String getTypeDisp() {
        return typeDisp;
    }

    public String getLastTradePriceOnly() {
        return lastTradePriceOnly;
    }

    public String getChange() {
        return change;
    }

    public String getChangeInPercent() {
        return changeInPercent;
    }

    public String getLastTradeDate() {
        return lastTradeDate;
    }

    public String getLastTradeTime() {
        return lastTradeTime;
    }

    public String getCustomName() {
        return customName;
    }

    public String getPreviousClose() {
        return previousClose;
    }

    public String getOpen() {
        return open;
    }

    public String getDaysLow() {
        return daysLow;
    }

    public String getDaysHigh() {
        return daysHigh;
    }

    public String getYearLow() {
        return yearLow;
    }

    public String getYearHigh() {
        return yearHigh;
    }

    public String getVolume() {
        return volume;
    }

    public String getAverageDailyVolume() {
        return averageDailyVolume;
    }

    public String getMarketCapitalization() {
        return marketCapitalization;
    }

    /**
     * Returns the raw PERatio string as stored, with no formatting applied.
     */
    public String getPERatio() {
        return PERatio;
    }

    public String getBid() {
        return bid;
    }

    public String getAsk() {
        return ask;
    }

    /**
     * A symbol set here is overwritten by the next setValuesFromJsonObject call.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExch(String exch) {
        this.exch = exch;
    }

    public void setExchDisp(String exchDisp) {
        this.exchDisp = exchDisp;
    }

    public void setTypeDisp(String typeDisp) {
        this.typeDisp = typeDisp;
    }

    public void setLastTradePriceOnly(String lastTradePriceOnly) {
        this.lastTradePriceOnly = lastTradePriceOnly;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangeInPercent(String changeInPercent) {
        this.changeInPercent = changeInPercent;
    }

    public void setLastTradeDate(String lastTradeDate) {
        this.lastTradeDate = lastTradeDate;
    }

    public void setLastTradeTime(String lastTradeTime) {
        this.lastTradeTime = lastTradeTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * This name is kept separate from name, which JSON loading overwrites.
     */
    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setPreviousClose(String previousClose) {
        this.previousClose = previousClose;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setDaysLow(String daysLow) {
        this.daysLow = daysLow;
    }

    public void setDaysHigh(String daysHigh) {
        this.daysHigh = daysHigh;
    }

    public void setYearLow(String yearLow) {
        this.yearLow = yearLow;
    }

    public void setYearHigh(String yearHigh) {
        this.yearHigh = yearHigh;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setAverageDailyVolume(String averageDailyVolume) {
        this.averageDailyVolume = averageDailyVolume;
    }

    public void setMarketCapitalization(String marketCapitalization) {
        this.marketCapitalization = marketCapitalization;
    }

    public void setPERatio(String PERatio) {
        this.PERatio = PERatio;
    }

    /**
     * Stored exactly as given, with no HTML stripping or formatting; pass it through formatPrice
     * to get the display form.
     */
    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Like bid, the ask value is kept unformatted until formatPrice is applied.
     */
    public void setAsk(String ask) {
        this.ask = ask;
    }
}
