/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

/** One bar: its position on the x axis and its height. */
public class BarEntry {

    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public float getY() { return y; }
}
