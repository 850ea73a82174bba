/*
 * Stand-in for MPAndroidChart's LineData (com.github.PhilJay:MPAndroidChart 2.2.x), not served by
 * any registry here. Written from its callers: the x labels and the line data sets of one chart.
 * Both lists given to the constructor are kept, not copied, because the battery and live data
 * screens keep adding to them and then call notifyDataChanged().
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData() {
        this(new ArrayList<String>(), new ArrayList<LineDataSet>());
    }

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        this.dataSets = dataSets != null ? dataSets : new ArrayList<LineDataSet>();
    }

    /** Recomputes every set's range after their entry lists changed. */
    public void notifyDataChanged() {
        for (LineDataSet set : dataSets) {
            set.notifyDataSetChanged();
        }
    }

    public void addDataSet(LineDataSet set) {
        if (set != null) {
            dataSets.add(set);
        }
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** The set at index, or null when there is none. */
    public LineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) return null;
        return dataSets.get(index);
    }

    /** Adds the entry to the set at dataSetIndex; nothing happens when there is no such set. */
    public void addEntry(Entry e, int dataSetIndex) {
        LineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            set.addEntry(e);
        }
    }

    public void addXValue(String xVal) {
        xVals.add(xVal);
    }

    public int getXValCount() {
        return xVals.size();
    }

    public List<String> getXVals() {
        return xVals;
    }

    /** Turns the value labels of every set on or off. */
    public void setDrawValues(boolean enabled) {
        for (LineDataSet set : dataSets) {
            set.setDrawValues(enabled);
        }
    }

    /** Sets the value label colour of every set. */
    public void setValueTextColor(int color) {
        for (LineDataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }
}
