/*
 * Stand-in for MPAndroidChart's ColorTemplate (com.github.PhilJay:MPAndroidChart 2.2.x), not
 * served by any registry here. Written from its callers: they only ask for the holo blue colour
 * used for the value text of the performance graph data sets.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    private ColorTemplate() {
    }

    /** The holo blue colour (51, 181, 229). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
