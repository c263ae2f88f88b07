/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** A named series of bars in one colour. */
public interface IBarDataSet {

    String getLabel();

    int getColor();

    List<BarEntry> getEntries();
}
