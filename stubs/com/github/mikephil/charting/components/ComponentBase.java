/*
 * Stand-in for MPAndroidChart, which no registry reachable here serves: only the members that
 * ResultsActivity calls, written from those calls.
 */
package com.github.mikephil.charting.components;

/** What the legend, the description and the axes share: visibility, text colour and size, offsets. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = 0xFF000000;
    /**
     * Sizes are not clamped here; MPAndroidChart keeps them between 6 and 24.
     */
    private float textSize = 10f;
    private float xOffset = 5f;
    private float yOffset = 5f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    public void setTextColor(int color) { textColor = color; }

    public int getTextColor() { return textColor; }

    /** In dp. */
    public void setTextSize(float size) { textSize = size; }

    public float getTextSize() { return textSize; }

    public void setXOffset(float offset) { xOffset = offset; }

    public void setYOffset(float offset) { yOffset = offset; }
}
