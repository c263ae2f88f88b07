/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns a position on an axis into the label drawn there. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
