// Stand-in for the MPAndroidChart 2.1 chart library (not served): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Keeps a set's entries and style fields. getRange spans candles from low to high and other
 * entries by their value. An empty set gives Float.MAX_VALUE over -Float.MAX_VALUE.
 */
public abstract class DataSet<T extends Entry> {

    protected final List<T> mYVals;
    private final String mLabel;
    protected int mColor = Color.BLUE;
    protected int mHighLightColor = Color.YELLOW;
    protected boolean mDrawValues = true;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /** Lowest and highest value that the set draws. */
    public float[] getRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            float low = e instanceof CandleEntry ? ((CandleEntry) e).getLow() : e.getVal();
            float high = e instanceof CandleEntry ? ((CandleEntry) e).getHigh() : e.getVal();
            min = Math.min(min, low);
            max = Math.max(max, high);
        }
        return new float[]{min, max};
    }
}
