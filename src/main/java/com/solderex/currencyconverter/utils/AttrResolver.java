package com.solderex.currencyconverter.utils;

import android.content.Context;
import android.util.TypedValue;

/** Values of the current theme's attributes. */
public class AttrResolver {

    /** The resource a theme attribute points at (e.g. the accent colour), or 0. */
    public static int resolveResId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
