package com.solderex.currencyconverter.utils;

import com.solderex.currencyconverter.controller.data.CurrencyAdapterMaker;
import com.solderex.currencyconverter.model.currency.Currency;

import java.util.Locale;

/** The later list's texts, in the first version's formats and settings (decimals, details, locale). */
public class CurrencyFormatter {

    /** The secondary line of a row, as the currency-details setting asks for it. */
    public static String formatDetails(Currency currency, Currency baseCurrency) {
        return CurrencyAdapterMaker.getOneEqualOneResult(1, null, currency.getCode(),
                Double.parseDouble(currency.getLastTradePrice()), currency.getCrossLastTradePrice(),
                baseCurrency.getLastTradePrice(), baseCurrency.getCode());
    }

    /** "+0.01 (+1.50%)"; no change gives "0.00 (0.00%)". */
    public static String formatChange(double change, double percent) {
        if (change == 0 && percent == 0) {
            return CurrencyAdapterMaker.PERCENT_CHANGE_DEFAULT_VALUE;
        }
        return String.format(Locale.US, CurrencyAdapterMaker.CHANGE_STRING_FORMAT, change > 0 ? "+" : "", change,
                percent > 0 ? "+" : "", percent);
    }
}
