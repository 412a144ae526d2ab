// Stand-in for the MPAndroidChart 2.1 chart library (not served): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Keeps line styling in fields, and only the fill and width settings can be read back.
 */
public class LineDataSet extends DataSet<Entry> {

    private int mFillColor;
    private int mFillAlpha = 85;
    private boolean mDrawFilled;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawCubic;
    private float mCubicIntensity = 0.2f;
    private float mLineWidth = 1f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public void setCubicIntensity(float intensity) {
        mCubicIntensity = intensity;
    }

    /**
     * Stores the width unclamped, unlike the library, which limits it and converts it.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }
}
