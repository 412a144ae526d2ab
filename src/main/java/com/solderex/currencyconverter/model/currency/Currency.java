/*
 * Common contract for market and custom currencies, with a type constant telling which DAO
 * CurrencyFactory loads from. Subclasses supply the data; the base class only defines ordering by
 * the sort value.
 */
package com.solderex.currencyconverter.model.currency;

/**
 *
 * Abstract Currency class
 */
public abstract class Currency implements Comparable<Currency> {

    /**
     * Values returned by getType and switched on in CurrencyFactory.
     */
    public final static int TYPE_MARKET = 1;
    public final static int TYPE_CUSTOM = 2;

    public abstract String getCode();

    public abstract double getCrossChange();

    public abstract double getCrossLastTradePrice();

    public abstract double getCrossPercentChange();

    public abstract double getCrossPreviousClose();

    public abstract String getFlag();

    public abstract String getFullName();

    public abstract long getId();

    public abstract String getLastTradePrice();

    public abstract String getName();

    public abstract String getPreviousClose();

    public abstract String getLabel();

    public abstract long getSort();

    public abstract int getType();

    public abstract void setCrossChange(double crossChange);

    public abstract void setCrossLastTradePrice(double crossLastTradePrice);

    public abstract void setCrossPercentChange(double crossPercentChange);

    public abstract void setCrossPreviousClose(double crossPreviousClose);

    public abstract void setSort(long sort);

    /**
     * Orders by sort descending: for sorts 3 and 7, a.compareTo(b) with a=3 returns 1, so sorting
     * puts 7 before 3. Equal sorts compare as 0 whatever the code.
     */
    @Override
    public int compareTo(Currency currency) {
        long sort = currency.getSort();
        if (sort > getSort()) {
            return 1;
        }

        if (sort < getSort()) {
            return -1;
        }

        return 0;
    }
}
