// Stand-in for the MPAndroidChart 2.1 chart library (not served): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.DataSet;

/** Draws each entry as a shadow line from low to high and a body from open to close. */
public class CandleStickChart extends BarLineChartBase<CandleData> {

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<?> set, float min, float max, int count) {
        CandleDataSet candleSet = (CandleDataSet) set;
        // Each body is two thirds of an x slot wide in this stub, whatever the data set asks,
        // unlike the library, which sizes bodies from the data set's body space.
        float half = getWidth() / (float) Math.max(count, 1) / 3f;
        for (CandleEntry e : candleSet.getYVals()) {
            float x = toX(e.getXIndex(), count);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(candleSet.getShadowWidth());
            mPaint.setColor(candleSet.getShadowColor());
            canvas.drawLine(x, toY(e.getHigh(), min, max), x, toY(e.getLow(), min, max), mPaint);
            boolean increasing = e.getClose() >= e.getOpen();
            mPaint.setColor(increasing ? candleSet.getIncreasingColor() : candleSet.getDecreasingColor());
            mPaint.setStyle(increasing ? candleSet.getIncreasingPaintStyle() : candleSet.getDecreasingPaintStyle());
            canvas.drawRect(x - half, toY(Math.max(e.getOpen(), e.getClose()), min, max), x + half,
                    toY(Math.min(e.getOpen(), e.getClose()), min, max), mPaint);
        }
    }
}
