/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

/** Only declared as a field type by ResultsActivity; nothing draws it. */
public class LineChart {
}
