// Stand-in for the MPAndroidChart 2.1 chart library (not served): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

/**
 * A chart view that keeps the data it is given and draws it simply: the data sets (drawDataSet),
 * the left axis' limit lines, and the description in the lower right corner.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<?>>> extends View {

    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private String mDescription = "Description";
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private boolean mDrawGridBackground = true;
    private boolean mHighlightEnabled = true;
    private MarkerView mMarkerView;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDescriptionTextSize(float size) {
        mDescPaint.setTextSize(size * getResources().getDisplayMetrics().density);
    }

    public void setDescriptionTypeface(Typeface typeface) {
        mDescPaint.setTypeface(typeface);
    }

    public void setDescriptionColor(int color) {
        mDescPaint.setColor(color);
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    /**
     * Empty here, while the library's version recalculates ranges and offsets from the data; this
     * stub instead works out the y range on every draw.
     */
    public void notifyDataSetChanged() {
    }

    /** Draws one data set, y scaled from [min, max] onto the view's height. */
    protected abstract void drawDataSet(Canvas canvas, DataSet<?> set, float min, float max, int count);

    /**
     * Unlike the library, this draws no legend, grid lines, axis lines, y-axis labels or highlight
     * marker; the setters for those only store their values.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawGridBackground) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mGridBackgroundPaint);
        }
        if (mData != null && !mData.getDataSets().isEmpty()) {
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (DataSet<?> set : mData.getDataSets()) {
                float[] range = set.getRange();
                min = Math.min(min, range[0]);
                max = Math.max(max, range[1]);
            }
            if (max > min) {
                for (DataSet<?> set : mData.getDataSets()) {
                    drawDataSet(canvas, set, min, max, mData.getXVals().size());
                }
                for (LimitLine line : mAxisLeft.getLimitLines()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(line.getLineColor());
                    mPaint.setStrokeWidth(line.getLineWidth());
                    mPaint.setPathEffect(line.getDashPathEffect());
                    float y = toY(line.getLimit(), min, max);
                    canvas.drawLine(0, y, getWidth(), y, mPaint);
                    mPaint.setPathEffect(null);
                }
            }
            if (mXAxis.isEnabled() && !mData.getXVals().isEmpty()) {
                drawXLabels(canvas);
            }
        }
        canvas.drawText(mDescription, getWidth() - 4, getHeight() - 4, mDescPaint);
    }

    /** The first, middle and last x-values, along the bottom, above the description. */
    private void drawXLabels(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mXAxis.getTextColor());
        paint.setTypeface(mXAxis.getTypeface());
        paint.setTextSize(mXAxis.getTextSize() * getResources().getDisplayMetrics().density);
        float y = getHeight() - mDescPaint.getTextSize() - 8;
        int last = mData.getXVals().size() - 1;
        Paint.Align[] aligns = {Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT};
        int[] indices = {0, last / 2, last};
        for (int i = 0; i < 3; i++) {
            paint.setTextAlign(aligns[i]);
            canvas.drawText(mData.getXVals().get(indices[i]), i * getWidth() / 2f, y, paint);
        }
    }

    protected float toX(int index, int count) {
        return count < 2 ? getWidth() / 2f : index * getWidth() / (float) (count - 1);
    }

    protected float toY(float value, float min, float max) {
        return getHeight() - (value - min) / (max - min) * getHeight();
    }
}
