package com.solderex.currencyconverter.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Locale;

/** Names in filtered lists, with what the filter matched in bold. */
public class CurrencyNameFormatter {

    /** The text with each case-insensitive match of the filter in bold; no filter leaves it plain. */
    public static CharSequence highlightMatch(String text, String filter) {
        if (text == null || filter == null || filter.isEmpty()) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ROOT);
        String match = filter.toLowerCase(Locale.ROOT);
        for (int at = lower.indexOf(match); at >= 0; at = lower.indexOf(match, at + match.length())) {
            result.setSpan(new StyleSpan(Typeface.BOLD), at, at + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
