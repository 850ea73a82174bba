/*
 * Shows live line charts of OBD PID values: two charts, each kept in a portrait copy and a
 * landscape copy, with only the layout for the current orientation visible. onViewCreated binds
 * and styles the views. refreshGraphs (run from onResume and on each start) loads the graph
 * settings and rebuilds one data set per enabled slot, with slots 0 and 1 on chart 1 and slots 2
 * and 3 on chart 2. The start/stop listener toggles running only when the connection state is 2.
 * While running, onPidValueReceived stores each PID's latest value, and once refreshFrequency
 * seconds have passed it appends one point to both copies of the affected charts. Shared state is
 * running, startTime, lastUpdateTime, graphs and orientation.
 */
package telmeno.ui.performance;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.dal.Graph;
import telmeno.widget.util.PrefsUtils;

import com.telmeno.obdmate.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class PerformanceGraphsFragment extends Fragment {

    /**
     * Portrait chart for graph slots 0 and 1; the name, legend and line views below are its
     * hand-built legend, one group per slot, coloured with each graph's colour.
     */
    private LineChart chart1;
    private TextView chart1Pid1Name;
    private TextView chart1Pid2Name;
    private View chart1Pid1Legend;
    private View chart1Pid2Legend;
    private View chart1Pid1Line;
    private View chart1Pid2Line;

    private LineChart chart2;
    private TextView chart2Pid1Name;
    private TextView chart2Pid2Name;
    private View chart2Pid1Legend;
    private View chart2Pid2Legend;
    private View chart2Pid1Line;
    private View chart2Pid2Line;
    /**
     * Landscape copies of both charts and their legends; refreshGraphs and appendChartEntries
     * write to portrait and landscape alike, so turning the device shows the same data without a
     * rebuild.
     */
    private LineChart chart1Land;
    private TextView chart1Pid1NameLand;
    private TextView chart1Pid2NameLand;
    private View chart1Pid1LegendLand;
    private View chart1Pid2LegendLand;
    private View chart1Pid1LineLand;
    private View chart1Pid2LineLand;
    private LineChart chart2Land;
    private TextView chart2Pid1NameLand;
    private TextView chart2Pid2NameLand;
    private View chart2Pid1LegendLand;
    private View chart2Pid2LegendLand;
    private View chart2Pid1LineLand;
    private View chart2Pid2LineLand;
    private ImageView startStopButton;
    private ImageView startStopButtonLand;


    /**
     * Gates onPidValueReceived; set or cleared by the start/stop listener and cleared by
     * stopRecording.
     */
    private boolean running = false;
    /**
     * Recording start in milliseconds; x labels are whole seconds elapsed since this moment.
     */
    private long startTime;
    /**
     * Time in milliseconds of the last appended point, compared against refreshFrequency (in
     * seconds) to throttle appends.
     */
    private long lastUpdateTime;
    /**
     * Seconds between appended points; replaced in onResume by the "RefreshFrequency" preference,
     * which also defaults to 3.
     */
    private int refreshFrequency = 3;

    /**
     * Null until the first refreshGraphs, which onPidValueReceived checks before using it; list
     * order decides data set order.
     */
    private List<Graph> graphs = null;
    private View rootView;
    private RelativeLayout landLayout;
    private RelativeLayout portraitLayout;
    /**
     * Cached from HomeManager in onViewCreated, clickActiveStartStop and onConfigurationChanged;
     * refreshGraphs uses it to pick which chart's data set count becomes a graph's dataSetIndex.
     */
    private int orientation;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated looks every view up through rootView rather than
        // through its view argument.
        rootView = inflater.inflate(R.layout.fragment_obdperformance_graphs, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons share one listener, so either one toggles the same running flag and both
        // icons are updated together.
        startStopButton = (ImageView) rootView.findViewById(R.id.performance_graphs_StartOrStop);
        startStopButton.setOnClickListener(startStopClickListener);
        startStopButtonLand = (ImageView) rootView.findViewById(R.id.performance_graphs_StartOrStop_land);
        startStopButtonLand.setOnClickListener(startStopClickListener);
        chart1 = (LineChart) rootView.findViewById(R.id.performance_graphs_Chart1);
        chart1Land = (LineChart) rootView.findViewById(R.id.performance_graphs_Chart1_land);

        chart1Pid1Name = (TextView) rootView.findViewById(R.id.performance_graphs_Chart1Pid1);
        chart1Pid1NameLand = (TextView) rootView.findViewById(R.id.performance_graphs_Chart1Pid1_land);
        chart1Pid2Name = (TextView) rootView.findViewById(R.id.performance_graphs_Chart1Pid2);
        chart1Pid2NameLand = (TextView) rootView.findViewById(R.id.performance_graphs_Chart1Pid2_land);
        chart1Pid1Legend = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Legend);
        chart1Pid1LegendLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Legend_land);
        chart1Pid2Legend = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Legend);
        chart1Pid2LegendLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Legend_land);
        chart1Pid1Line = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Line);
        chart1Pid1LineLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Line_land);
        chart1Pid2Line = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Line);
        chart1Pid2LineLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Line_land);
        chart2 = (LineChart) rootView.findViewById(R.id.performance_graphs_Chart2);
        chart2Land = (LineChart) rootView.findViewById(R.id.performance_graphs_Chart2_land);
        chart2Pid1Name = (TextView) rootView.findViewById(R.id.performance_graphs_Chart2Pid1);
        chart2Pid1NameLand = (TextView) rootView.findViewById(R.id.performance_graphs_Chart2Pid1_land);
        chart2Pid2Name = (TextView) rootView.findViewById(R.id.performance_graphs_Chart2Pid2);
        chart2Pid2NameLand = (TextView) rootView.findViewById(R.id.performance_graphs_Chart2Pid2_land);
        chart2Pid1Legend = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Legend);
        chart2Pid1LegendLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Legend_land);
        chart2Pid2Legend = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Legend);
        chart2Pid2LegendLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Legend_land);
        chart2Pid1Line = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Line);
        chart2Pid1LineLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Line_land);
        chart2Pid2Line = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Line);
        chart2Pid2LineLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Line_land);


        // All four charts get the same styling so portrait and landscape look alike.
        styleChart(chart1);
        styleChart(chart1Land);
        styleChart(chart2);
        styleChart(chart2Land);

        portraitLayout = (RelativeLayout) rootView.findViewById(R.id.re_performain_por);
        landLayout = (RelativeLayout) rootView.findViewById(R.id.re_performain_land);
        // Both layouts stay inflated and keep receiving data; only their visibility changes here
        // and in onConfigurationChanged.
        orientation = HomeManager.getInstance().computeOrientation(getActivity());
        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        }else{
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
    }


    private View.OnClickListener startStopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 2 = adapter connected
            if(HomeManager.getInstance().getBtConnectState()==2){
                // Reached only when connected; otherwise the disconnect dialog shows and running
                // keeps its old value.
                running = !running;
                if (running) {
                    // Rebuilding clears both charts, so each recording starts empty; startTime and
                    // lastUpdateTime are then reset so the x labels restart at 0 and the first
                    // point waits a full refreshFrequency.
                    refreshGraphs();
                    startTime = System.currentTimeMillis();
                    lastUpdateTime = startTime;
                    startStopButton.setImageResource(R.drawable.performance_graphs_stop);
                    startStopButtonLand.setImageResource(R.drawable.performance_graphs_stop);
                } else {
                    startStopButton.setImageResource(R.drawable.performance_graphs_start);
                    startStopButtonLand.setImageResource(R.drawable.performance_graphs_start);
                }
            }else{
                DiagnosticManager.getInstance().showDisconnectDialog(getActivity(),HomeManager.getInstance());
            }

        }
    };

    /**
     * Does nothing unless running. It clicks the button of the visible orientation, which goes
     * through the listener: if the connection state is no longer 2, the listener shows the
     * disconnect dialog instead and running stays true.
     */
    public void clickActiveStartStop() {
        if(running){
            orientation = HomeManager.getInstance().computeOrientation(getActivity());
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                startStopButton.performClick();
            }else{
                startStopButtonLand.performClick();
            }
        }
    }

    /**
     * Hides the description, puts the x axis at the bottom, and uses theme text colours with fixed
     * grey grid lines on all three axes.
     */
    private void styleChart(LineChart chart) {
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        chart.setDescriptionColor(Color.TRANSPARENT);
        chart.setDescription("");

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
        xAxis.setTextSize(16f);
        xAxis.setGridColor(0xFF545454);
        xAxis.setAxisLineColor(0xFF9F9F9F);
        xAxis.setAxisLineWidth(4f);

        YAxis yAxisLeft = chart.getAxisLeft();
        YAxis yAxisRight = chart.getAxisRight();
        yAxisLeft.setGridColor(0xFF545454);
        yAxisLeft.setAxisLineColor(Color.WHITE);
        yAxisLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
        yAxisLeft.setTextSize(12f);
        yAxisRight.setGridColor(0xFF545454);
        yAxisLeft.setAxisLineWidth(2f);
        yAxisRight.setAxisLineColor(Color.WHITE);
        yAxisRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
        yAxisRight.setTextSize(12f);
        yAxisRight.setAxisLineWidth(2f);

        // A form size of 0 hides the library's legend shapes; the legend views bound in
        // onViewCreated take their place.
        chart.getLegend().setFormSize(0f);
    }

    /**
     * Unlike clickActiveStartStop, this stops without checking the connection and without going
     * through the listener; the plotted points stay until the next start rebuilds the charts.
     */
    public void stopRecording() {
        if(running){
            running = !running;
            startStopButton.setImageResource(R.drawable.performance_graphs_start);
            startStopButtonLand.setImageResource(R.drawable.performance_graphs_start);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume drops any points already plotted; the cast assumes the stored
        // preference is an Integer.
        refreshGraphs();
        refreshFrequency = (Integer) PrefsUtils.getPref(getActivity(), "RefreshFrequency", 3);
    }



    /**
     * Clears all four charts, gives each a fresh empty LineData with white value text, then adds
     * data sets for enabled graphs. Both copies of a chart get data sets in the same order, so the
     * dataSetIndex taken from either copy is the same. For example, with slot 0 disabled and slot
     * 1 enabled, chart 1 holds one data set and slot 1's graph gets index 0.
     */
    private void refreshGraphs() {
        graphs = DiagnosticManager.getInstance().loadGraphs(getActivity());
        chart1.clear();
        chart1Land.clear();
        LineData chart1Data = new LineData();
        chart1Data.setValueTextColor(Color.WHITE);
        chart1.setData(chart1Data);
        LineData chart1DataLand = new LineData();
        chart1DataLand.setValueTextColor(Color.WHITE);
        chart1Land.setData(chart1DataLand);
        chart2.clear();
        chart2Land.clear();
        LineData chart2Data = new LineData();
        chart2Data.setValueTextColor(Color.WHITE);
        chart2.setData(chart2Data);
        LineData chart2DataLand = new LineData();
        chart2DataLand.setValueTextColor(Color.WHITE);
        chart2Land.setData(chart2DataLand);
        for (int i = 0; i < graphs.size(); i++) {

            Graph graph = graphs.get(i);
            // An enabled graph shows its legend group, sets its name and colour, and adds one data
            // set to each copy of its chart; an index outside 0 to 3 matches no case and is
            // ignored.
            if (graph.isEnable()) {
                switch (graph.getIndex()) {
                    case 0:
                        chart1Pid1Legend.setVisibility(View.VISIBLE);
                        chart1Pid1LegendLand.setVisibility(View.VISIBLE);
                        chart1Pid1Name.setText(graph.getPidName());
                        chart1Pid1Name.setTextColor(graph.getColor());
                        chart1Pid1NameLand.setText(graph.getPidName());
                        chart1Pid1NameLand.setTextColor(graph.getColor());
                        chart1Pid1Line.setBackgroundColor(graph.getColor());
                        chart1Pid1LineLand.setBackgroundColor(graph.getColor());
                        chart1.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        chart1Land.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                            // The new data set is always last, so count minus one is its position.
                            graphs.get(i).setDataSetIndex(chart1.getData().getDataSetCount() - 1);
                        }else{
                            graphs.get(i).setDataSetIndex(chart1Land.getData().getDataSetCount() - 1);
                        }
                        break;
                    case 1:
                        chart1Pid2Legend.setVisibility(View.VISIBLE);
                        chart1Pid2LegendLand.setVisibility(View.VISIBLE);
                        chart1Pid2Name.setText(graph.getPidName());
                        chart1Pid2Name.setTextColor(graph.getColor());
                        chart1Pid2NameLand.setText(graph.getPidName());
                        chart1Pid2NameLand.setTextColor(graph.getColor());
                        chart1Pid2Line.setBackgroundColor(graph.getColor());
                        chart1Pid2LineLand.setBackgroundColor(graph.getColor());
                        chart1.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        chart1Land.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                            graphs.get(i).setDataSetIndex(chart1.getData().getDataSetCount() - 1);
                        }else{
                            graphs.get(i).setDataSetIndex(chart1Land.getData().getDataSetCount() - 1);
                        }
                        break;
                    case 2:
                        chart2Pid1Legend.setVisibility(View.VISIBLE);
                        chart2Pid1LegendLand.setVisibility(View.VISIBLE);
                        chart2Pid1Name.setText(graph.getPidName());
                        chart2Pid1Name.setTextColor(graph.getColor());
                        chart2Pid1NameLand.setText(graph.getPidName());
                        chart2Pid1NameLand.setTextColor(graph.getColor());
                        chart2Pid1Line.setBackgroundColor(graph.getColor());
                        chart2Pid1LineLand.setBackgroundColor(graph.getColor());
                        chart2.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        chart2Land.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                            graphs.get(i).setDataSetIndex(chart2.getData().getDataSetCount() - 1);
                        }else{
                            graphs.get(i).setDataSetIndex(chart2Land.getData().getDataSetCount() - 1);
                        }
                        break;
                    case 3:
                        chart2Pid2Legend.setVisibility(View.VISIBLE);
                        chart2Pid2LegendLand.setVisibility(View.VISIBLE);
                        chart2Pid2Name.setText(graph.getPidName());
                        chart2Pid2Name.setTextColor(graph.getColor());
                        chart2Pid2NameLand.setText(graph.getPidName());
                        chart2Pid2NameLand.setTextColor(graph.getColor());
                        chart2Pid2Line.setBackgroundColor(graph.getColor());
                        chart2Pid2LineLand.setBackgroundColor(graph.getColor());
                        chart2.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        chart2Land.getData().addDataSet(createDataSet(graph.getColor(), graph.isSmooth()));
                        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                            graphs.get(i).setDataSetIndex(chart2.getData().getDataSetCount() - 1);
                        }else{
                            graphs.get(i).setDataSetIndex(chart2Land.getData().getDataSetCount() - 1);
                        }
                        break;
                }

            } else {
                // A disabled slot only hides its legend group; the name text and colours from an
                // earlier refresh remain on the hidden views.
                switch (graph.getIndex()) {
                    case 0:
                        chart1Pid1Legend.setVisibility(View.GONE);
                        chart1Pid1LegendLand.setVisibility(View.GONE);
                        break;
                    case 1:
                        chart1Pid2Legend.setVisibility(View.GONE);
                        chart1Pid2LegendLand.setVisibility(View.GONE);
                        break;
                    case 2:
                        chart2Pid1Legend.setVisibility(View.GONE);
                        chart2Pid1LegendLand.setVisibility(View.GONE);
                        break;
                    case 3:
                        chart2Pid2Legend.setVisibility(View.GONE);
                        chart2Pid2LegendLand.setVisibility(View.GONE);
                        break;
                }
            }
        }

    }

    /**
     * Builds an empty data set with an empty label. Circles are drawn in white, and the area under
     * the line is filled grey at alpha 128 of 255 (about half opaque). The cubic intensity of 0.2
     * only matters when smooth turns on cubic drawing. Every set starts on the left axis, and
     * appendChartEntries may move the second one to the right axis.
     */
    private LineDataSet createDataSet(int color, boolean smooth) {
        LineDataSet dataSet = new LineDataSet(null, "");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawCircles(false);
        dataSet.setColor(color);
        dataSet.setDrawCircles(true);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setLineWidth(1f);
        dataSet.setCircleSize(3f);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(0xFF797979);
        dataSet.setFillAlpha(128);
        dataSet.setValueTextColor(ColorTemplate.getHoloBlue());
        dataSet.setCircleColorHole(0xFF00FF00);
        dataSet.setHighLightColor(color);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setDrawCubic(smooth);
        dataSet.setCubicIntensity(0.2f);
        return dataSet;
    }

    public void onPidValueReceived(int pid, String value) {
        // Values that arrive while stopped are neither stored nor plotted.
        if (!running) return;
        float fValue = 0;
        try {
            fValue = Float.parseFloat(value);
        } catch (Exception e) {
            // unparsable values are dropped
            return;
        }
        if (graphs == null) return;
        // Every enabled graph with this PID gets the value, so two slots showing the same PID both
        // update.
        for (int i = 0; i < graphs.size(); i++) {
            Graph graph = graphs.get(i);
            if (graph.getPid() == pid && graph.isEnable()) {
                graph.setLastYValue(fValue);
            }
        }
        long now = System.currentTimeMillis();
        // Integer seconds. For example, with lastUpdateTime at 10,000 ms and refreshFrequency 3, a
        // value at 12,900 ms gives diff 2 and is only stored, while one at 13,000 ms gives diff 3
        // and adds a point.
        long diff = (now - lastUpdateTime) / 1000;
        if (diff < refreshFrequency) return;
        List<Float> values1 = new ArrayList<>();
        List<Float> values2 = new ArrayList<>();
        // Whole seconds since start, used as the x label; starting at 0 ms, a point at 6,500 ms is
        // labelled 6.
        int xValue = ((int) (now - startTime)) / 1000;
        boolean applyToChart1 = false;
        boolean applyToChart2 = false;

        // Every enabled graph contributes its last stored value, even if its PID did not arrive
        // this time. Values are split by list position i, not by getIndex(), so each values list
        // lines up with its chart's data sets only when each graph's list position equals its slot
        // index.
        for (int i = 0; i < graphs.size(); i++) {
            Graph graph = graphs.get(i);
            if (graph.isEnable()) {
                if (i == 0 || i == 1) {
                    values1.add(graph.getLastYValue());
                    applyToChart1 = true;
                } else {
                    values2.add(graph.getLastYValue());
                    applyToChart2 = true;
                }
            }
        }
        // lastUpdateTime only advances when at least one chart got a point; with no enabled graphs
        // nothing is appended and the throttle check runs again on the next value.
        if (applyToChart1) {
            appendChartEntries(chart1, xValue, values1);
            appendChartEntries(chart1Land, xValue, values1);
            lastUpdateTime = now;
        }
        if (applyToChart2) {
            appendChartEntries(chart2, xValue, values2);
            appendChartEntries(chart2Land, xValue, values2);
            lastUpdateTime = now;
        }
    }

    /**
     * Adds one point to every data set of the chart, taking values in data set order, so values
     * needs at least as many elements as the chart has data sets.
     */
    private void appendChartEntries(LineChart chart, int xValue, List<Float> values) {
        LineData data = chart.getData();
        List<LineDataSet> dataSetList = data.getDataSets();
        // With exactly two sets, the second moves to the right axis so each PID gets its own y
        // scale; a single set stays on the left.
        if (dataSetList.size() == 2) {
            dataSetList.get(0).setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSetList.get(1).setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        for (int i = 0; i < dataSetList.size(); i++) {
            LineDataSet dataSet = data.getDataSetByIndex(i);
            // Each entry's x index is that set's current entry count, so all sets in a chart grow
            // together with the shared list of x labels.
            data.addEntry(new Entry(values.get(i), dataSet.getEntryCount()), i);
        }
        // One x label is added per call, matching the one entry added to each set.
        data.addXValue("" +xValue);
        chart.notifyDataSetChanged();
        // Limits the view to 9 x-units and scrolls so the newest points stay in view as data
        // grows.
        chart.setVisibleXRangeMaximum(9);
        chart.moveViewToX(xValue);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only swaps which layout is visible; data sets and each graph's dataSetIndex are left as
        // refreshGraphs set them.
        orientation = HomeManager.getInstance().computeOrientation(getActivity());
        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        }else{
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets callers check whether a recording is in progress before calling stopRecording or
     * clickActiveStartStop.
     */
    public boolean isRunning() {
        return running;
    }
}
