/*
 * Loads six typefaces from font files in the app's assets, all at once in the constructor, and
 * hands out those same instances through getters. Views that share one Fonts object therefore
 * reuse the loaded typefaces instead of reading the assets again.
 */
package com.solderex.currencyconverter.common;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

    private Context mContext;

    private Typeface mRobotoRegularTypeface;
    private Typeface mRobotoMediumTypeface;
    private Typeface mRobotoBoldTypeface;
    private Typeface mRobotoCondensedBoldTypeface;
    private Typeface mDigitalTypeface;
    private Typeface mModernTypeface;

    /**
     * All six are loaded eagerly; Typeface.createFromAsset throws when a path is missing from the
     * assets, so one bad path makes the whole constructor fail.
     */
    public Fonts(Context context) {
        this.mContext = context;
        mRobotoRegularTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        mRobotoMediumTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        mRobotoBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mRobotoCondensedBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_condensed_bold.ttf");
        mDigitalTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/digital.ttf");
        mModernTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/modern.ttf");
    }

    /**
     * Each getter returns the object built in the constructor; none creates a new Typeface.
     */
    public Typeface getRobotoRegularTypeface() {
        return mRobotoRegularTypeface;
    }

    public Typeface getRobotoMediumTypeface() {
        return mRobotoMediumTypeface;
    }

    public Typeface getRobotoBoldTypeface() {
        return mRobotoBoldTypeface;
    }

    public Typeface getRobotoCondensedBoldTypeface() {
        return mRobotoCondensedBoldTypeface;
    }

    public Typeface getDigitalTypeface() {
        return mDigitalTypeface;
    }

    public Typeface getModernTypeface() {
        return mModernTypeface;
    }
}
