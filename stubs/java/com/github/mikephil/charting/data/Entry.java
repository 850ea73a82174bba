/*
 * Stand-in for MPAndroidChart's Entry (com.github.PhilJay:MPAndroidChart 2.2.x), not served by
 * any registry here. Written from its callers: one chart point, a y value at an x index (the
 * index of its label in LineData's x values).
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
