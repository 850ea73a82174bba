/*
 * Stand-in for MPAndroidChart's LineDataSet (com.github.PhilJay:MPAndroidChart 2.2.x), not served
 * by any registry here. Written from its callers (battery, performance graphs and live data
 * charts): one line's entries and its look. The list given to the constructor is kept, not
 * copied, because the battery screen refills that same list and then calls
 * notifyDataSetChanged(). Sizes and widths are in dp; LineChart draws the set.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private final String label;

    private int color = Color.rgb(140, 234, 255);
    private boolean drawCircles = true;
    private int circleColor = Color.rgb(140, 234, 255);
    private int circleColorHole = Color.WHITE;
    private float circleSize = 4f;
    private float lineWidth = 1f;
    private boolean drawFilled = false;
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean drawHighlightIndicators = true;
    private boolean drawCubic = false;
    private float cubicIntensity = 0.2f;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    private float yMin;
    private float yMax;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals != null ? yVals : new ArrayList<Entry>();
        this.label = label;
        notifyDataSetChanged();
    }

    /** Recomputes the value range after the entry list changed. */
    public void notifyDataSetChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            if (e == null) continue;
            yMin = Math.min(yMin, e.getVal());
            yMax = Math.max(yMax, e.getVal());
        }
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * Only code in this package can call this, so callers add entries through LineData.addEntry;
     * in MPAndroidChart this method is public on the data set.
     */
    void addEntry(Entry e) {
        entries.add(e);
        if (e != null) {
            yMin = Math.min(yMin, e.getVal());
            yMax = Math.max(yMax, e.getVal());
        }
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColorHole(int color) {
        this.circleColorHole = color;
    }

    public int getCircleColorHole() {
        return circleColorHole;
    }

    /** Circle radius in dp. */
    public void setCircleSize(float size) {
        this.circleSize = Math.max(1f, size);
    }

    public float getCircleSize() {
        return circleSize;
    }

    /** Line width in dp, kept between 0.2 and 10. */
    public void setLineWidth(float width) {
        // This stub keeps the width in dp, so getLineWidth returns dp, unlike MPAndroidChart,
        // which converts the width to pixels when it is set.
        this.lineWidth = Math.min(10f, Math.max(0.2f, width));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** Alpha of the filled area, 0..255. */
    public void setFillAlpha(int alpha) {
        this.fillAlpha = Math.min(255, Math.max(0, alpha));
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** Value text size in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * Only code in this package can call this, so callers switch value labels through
     * LineData.setDrawValues; in MPAndroidChart this setter is public on the data set.
     */
    void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        this.drawHighlightIndicators = enabled;
    }

    public void setDrawCubic(boolean enabled) {
        this.drawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    /** Curve strength of the cubic line, 0.05..1. */
    public void setCubicIntensity(float intensity) {
        this.cubicIntensity = Math.min(1f, Math.max(0.05f, intensity));
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
