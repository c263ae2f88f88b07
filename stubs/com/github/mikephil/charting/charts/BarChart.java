/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws its data plainly: each data set's bars in the set's colour, in the order of the sets and
 * scaled to the largest value, the x axis labels under them, the description at the top right and,
 * when the legend is enabled, the names of the sets at the top left.
 */
public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private BarData data;
    private boolean drawBarShadow, drawValueAboveBar = true, pinchZoom, drawGridBackground, scaleEnabled = true,
            fitBars;
    private int maxVisibleValueCount = 100;
    private int animationMillis;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() { return data; }

    /** The right end of the x range: the last bar's position plus half a bar. */
    public float getXChartMax() {
        return data == null ? 0f : data.getXMax() + data.getBarWidth() / 2f;
    }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    /**
     * onDraw never draws either y axis, unlike MPAndroidChart, which draws the left and right axes
     * with their labels and lines.
     */
    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setDescription(Description description) { this.description = description; }

    /**
     * This flag and the five setters after it are only stored, and onDraw never reads them.
     * MPAndroidChart draws bar shadows, value texts and a grid background by them, and turns pinch
     * and scale gestures on or off.
     */
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }

    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setFitBars(boolean enabled) { fitBars = enabled; }

    /** The bars are drawn at once; the duration is kept. */
    public void animateY(int durationMillis) { animationMillis = durationMillis; }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float xMin = Float.isNaN(xAxis.getAxisMinimum()) ? data.getXMin() - data.getBarWidth() / 2f : xAxis.getAxisMinimum();
        float xMax = Float.isNaN(xAxis.getAxisMaximum()) ? getXChartMax() : xAxis.getAxisMaximum();
        float yMax = data.getYMax();
        float labelHeight = px(xAxis.getTextSize()) * 1.6f;
        float top = px(description.getTextSize()) * 2f;
        float bottom = getHeight() - labelHeight;
        float scaleX = getWidth() / (xMax - xMin);

        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float left = (e.getX() - data.getBarWidth() / 2f - xMin) * scaleX;
                float height = yMax > 0 ? e.getY() / yMax * (bottom - top) : 0f;
                canvas.drawRect(left, bottom - height, left + data.getBarWidth() * scaleX, bottom, paint);
            }
        }

        paint.setTextSize(px(xAxis.getTextSize()));
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xMin); x <= xMax; x += xAxis.getGranularity()) {
            String label = xAxis.getValueFormatter() == null ? String.valueOf((int) x)
                    : xAxis.getValueFormatter().getFormattedValue(x, xAxis);
            canvas.drawText(label, (x - xMin) * scaleX, getHeight() - labelHeight / 4f, paint);
        }

        paint.setTextSize(px(description.getTextSize()));
        paint.setColor(description.getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - px(5f), top * 0.7f, paint);

        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            float x = px(5f);
            for (IBarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), x, top * 0.7f, paint);
                x += paint.measureText(set.getLabel()) + px(12f);
            }
        }
    }
}
