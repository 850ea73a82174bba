/*
 * Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart 2.2.x), not served by
 * any registry here. Written from its callers: the row below the chart with one coloured square
 * and label per data set.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

    private boolean enabled = true;
    private float formSize = 8f;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Size of the coloured square in dp; 0 draws none. */
    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
