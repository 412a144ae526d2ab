package com.solderex.currencyconverter.utils;

import android.content.Context;

/** Flags are drawables named by a currency's flag value. */
public class FlagResourceResolver {

    /** The drawable of a flag name, or 0 when there is none. */
    public static int getFlagResId(Context context, String flagName) {
        return context.getResources().getIdentifier(flagName, "drawable", context.getPackageName());
    }
}
