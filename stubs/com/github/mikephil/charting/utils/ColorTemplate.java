/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** The colour of a "#RRGGBB" text. */
    public static int rgb(String hex) {
        // This needs the "#", while MPAndroidChart's rgb also takes bare hex.
        return Color.parseColor(hex);
    }
}
