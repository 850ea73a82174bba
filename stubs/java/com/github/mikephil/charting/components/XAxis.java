/*
 * Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart 2.2.x), not served by any
 * registry here. Written from its callers: the x axis below the chart, labelled with LineData's x
 * values.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private boolean avoidFirstLastClipping = false;
    private int labelsToSkip = -1;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Keeps the first and last label inside the chart instead of centring them on their point. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    /** Draws one label, then skips count labels; without it the chart skips as the space needs. */
    public void setLabelsToSkip(int count) {
        this.labelsToSkip = Math.max(0, count);
    }

    /** The count given to setLabelsToSkip, or -1 when the chart chooses. */
    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
