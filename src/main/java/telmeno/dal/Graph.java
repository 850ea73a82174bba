package telmeno.dal;

/**
 * Settings of one performance graph series, saved as JSON in the "Graphs" pref (see
 * DiagnosticManager.loadGraphs): which pid it plots, under what name and colour, and whether it is
 * shown and smoothed. lastYValue holds the latest reading of the pid while the graphs run, and
 * dataSetIndex the position of its data set in the chart it was added to.
 */
public class Graph {
    private int index;
    private int pid;
    private String pidName;
    private boolean enable;
    private boolean smooth;
    private int color;
    private float lastYValue;
    private int dataSetIndex;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPidName() {
        return pidName;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLastYValue() {
        return lastYValue;
    }

    public void setLastYValue(float lastYValue) {
        this.lastYValue = lastYValue;
    }

    public void setDataSetIndex(int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }
}
