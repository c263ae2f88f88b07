/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private boolean drawValues = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int... colors) { this.colors = colors; }

    /**
     * This is only stored; unlike MPAndroidChart, this stub never draws values.
     */
    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    @Override
    public String getLabel() { return label; }

    @Override
    public int getColor() { return colors[0]; }

    @Override
    public List<BarEntry> getEntries() { return entries; }
}
