/*
 * Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart 2.2.x), not served by any
 * registry here. Written from its callers: a value axis on the left or right of the chart; its
 * range follows the data of the sets that depend on it unless a maximum is set.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private final AxisDependency side;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean startAtZero = true;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** When on, the range always reaches down (or up) to 0. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setAxisMaxValue(float max) {
        this.customMax = max;
    }

    public void resetAxisMaxValue() {
        this.customMax = Float.NaN;
    }

    public void resetAxisMinValue() {
        this.customMin = Float.NaN;
    }

    /** The maximum set with setAxisMaxValue, or NaN when the data decides. */
    public float getAxisMaxValue() {
        return customMax;
    }

    /** The minimum, NaN when the data decides (no caller sets one). */
    public float getAxisMinValue() {
        return customMin;
    }
}
