/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.components;

/** When enabled, the chart names each data set in its colour above the bars. */
public class Legend extends ComponentBase {
}
