/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * Only INSIDE_CHART exists; MPAndroidChart defaults to OUTSIDE_CHART.
     */
    public enum YAxisLabelPosition { INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.INSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) { this.position = position; }
}
