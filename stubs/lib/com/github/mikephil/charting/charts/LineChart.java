// Stand-in for the MPAndroidChart 2.1 chart library (not served): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a line through its entries, filled below where asked. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<?> set, float min, float max, int count) {
        LineDataSet lineSet = (LineDataSet) set;
        Path path = new Path();
        boolean first = true;
        for (Entry e : lineSet.getYVals()) {
            float x = toX(e.getXIndex(), count), y = toY(e.getVal(), min, max);
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        if (lineSet.isDrawFilledEnabled() && !first) {
            Path fill = new Path(path);
            // This stub closes the fill down to the bottom edge of the whole view, while the
            // library closes it along a fill line set by the axis range, not the view's edge.
            fill.lineTo(toX(lineSet.getYVals().get(lineSet.getYVals().size() - 1).getXIndex(), count), getHeight());
            fill.lineTo(toX(lineSet.getYVals().get(0).getXIndex(), count), getHeight());
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(lineSet.getFillColor());
            mPaint.setAlpha(lineSet.getFillAlpha());
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(lineSet.getColor());
        mPaint.setStrokeWidth(lineSet.getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(path, mPaint);
    }
}
