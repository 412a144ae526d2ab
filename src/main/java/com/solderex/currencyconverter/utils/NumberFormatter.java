package com.solderex.currencyconverter.utils;

import com.solderex.currencyconverter.common.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/** Numbers of the later screens, in the first version's format settings. */
public class NumberFormatter {

    /** A price as the decimals and number-format settings ask. */
    public static String format(double value) {
        return Util.formatCurrency(value);
    }

    /** The value with at most and at least the given decimals, US separators, grouped or not. */
    public static String format(double value, int maxDecimals, int minDecimals, boolean grouping) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(maxDecimals);
        format.setMinimumFractionDigits(minDecimals);
        format.setGroupingUsed(grouping);
        return format.format(value);
    }

    /** The value rounded half up to the given decimals, plainly written ("1.0850"). */
    public static String formatDecimal(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** How much of the second thing one of the first is worth, from their prices in one unit. */
    public static double calculateCrossRate(double price, double basePrice) {
        return price / basePrice;
    }

    /** A finite number. */
    public static boolean isValidNumber(String value) {
        try {
            double number = Double.parseDouble(value);
            return !Double.isNaN(number) && !Double.isInfinite(number);
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
