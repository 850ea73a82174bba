/*
 * Plots live vehicle readings on two line charts, each with up to two channels. One inflated view
 * holds a portrait and a landscape copy of every chart and legend, and only the layout for the
 * current orientation is visible. refreshCharts loads the channel configurations, gives each chart
 * fresh data and fills the legends by slot; it runs on resume and each time recording starts.
 * While running, handlePidBroadcast stores parsed readings in matching configs and, once
 * refreshFrequency seconds have passed, sends the latest values through addEntries to both copies
 * of each chart. The start/stop buttons, or clickStartOrStop from outside, flip the running flag
 * that gates all of this.
 */
package com.telmeno.obdmate.performance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.R;
import com.telmeno.obdmate.performance.GraphChannelConfig;
import com.telmeno.obdmate.performance.GraphConfigStore;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class OBDPerformanceGraphsFragment extends Fragment {
    private View rootView;
    /**
     * Set by the start/stop buttons; handlePidBroadcast ignores intents while it is false, and
     * clickStartOrStop acts only while it is true.
     */
    private boolean running = false;
    private ImageView startOrStopButton;
    private ImageView startOrStopButtonLand;

    /**
     * Each chart, label, legend and line view has a portrait field and a Land field. Updates write
     * both, so the hidden layout already matches when the orientation changes.
     */
    private LineChart chart1,chart1Land;
    private TextView chart1Pid1Label,chart1Pid1LabelLand;
    private TextView chart1Pid2Label,chart1Pid2LabelLand;
    private View chart1Pid1Legend,chart1Pid1LegendLand;
    private View chart1Pid2Legend,chart1Pid2LegendLand;
    private View chart1Pid1Line, chart1Pid1LineLand;
    private View chart1Pid2Line, chart1Pid2LineLand;

    private LineChart chart2,chart2Land;
    private TextView chart2Pid1Label,chart2Pid1Land;
    private TextView chart2Pid2Label,chart2Pid2Land;
    private View chart2Pid1Legend, chart2Pid1LegendLand;
    private View chart2Pid2Legend, chart2Pid2LegendLand;
    private View chart2Pid1Line, chart2Pid1LineLand;
    private View chart2Pid2Line, chart2Pid2LineLand;

    /**
     * Wall-clock milliseconds. startTime marks when recording began and is the origin of the x
     * labels; lastRefreshTime marks when a point was last plotted.
     */
    private long startTime,lastRefreshTime;
    /**
     * Minimum whole seconds between plotted points, reread from preferences on every resume.
     */
    private int refreshFrequency = 3;
    private int orientation; // 当前显示方向
    private RelativeLayout portraitLayout, landscapeLayout;

    /**
     * Null until refreshCharts first loads it. handlePidBroadcast writes incoming values into
     * these objects and reads them back when plotting.
     */
    private List<GraphChannelConfig> records = null;
    private GraphConfigStore dataSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_obdperformance_graphs, null);
        return rootView;
    }

    /**
     * Takes effect at the next refreshCharts; without it, refreshCharts creates its own store.
     */
    public void setDataSource(GraphConfigStore dataSource){
        this.dataSource = dataSource;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every lookup goes through rootView, so this depends on onCreateView having run. Both
        // orientation variants are found in the same inflated view.
        startOrStopButton = (ImageView) rootView.findViewById(R.id.performance_graphs_StartOrStop);
        startOrStopButton.setOnClickListener(startStopClickListener);
        startOrStopButtonLand = (ImageView)rootView.findViewById(R.id.performance_graphs_StartOrStop_land);
        startOrStopButtonLand.setOnClickListener(startStopClickListener);

        chart1 = (LineChart)rootView.findViewById(R.id.performance_graphs_Chart1);
        chart1Land = (LineChart)rootView.findViewById(R.id.performance_graphs_Chart1_land);
        chart1Pid1Label = (TextView)rootView.findViewById(R.id.performance_graphs_Chart1Pid1);
        chart1Pid1LabelLand = (TextView)rootView.findViewById(R.id.performance_graphs_Chart1Pid1_land);
        chart1Pid2Label = (TextView)rootView.findViewById(R.id.performance_graphs_Chart1Pid2);
        chart1Pid2LabelLand = (TextView)rootView.findViewById(R.id.performance_graphs_Chart1Pid2_land);
        chart1Pid1Legend = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Legend);
        chart1Pid1LegendLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Legend_land);
        chart1Pid2Legend = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Legend);
        chart1Pid2LegendLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Legend_land);
        chart1Pid1Line = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Line);
        chart1Pid1LineLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid1Line_land);
        chart1Pid2Line = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Line);
        chart1Pid2LineLand = rootView.findViewById(R.id.performance_graphs_Chart1Pid2Line_land);

        chart2 = (LineChart)rootView.findViewById(R.id.performance_graphs_Chart2);
        chart2Land = (LineChart)rootView.findViewById(R.id.performance_graphs_Chart2_land);
        chart2Pid1Label = (TextView)rootView.findViewById(R.id.performance_graphs_Chart2Pid1);
        chart2Pid1Land = (TextView)rootView.findViewById(R.id.performance_graphs_Chart2Pid1_land);
        chart2Pid2Label = (TextView)rootView.findViewById(R.id.performance_graphs_Chart2Pid2);
        chart2Pid2Land = (TextView)rootView.findViewById(R.id.performance_graphs_Chart2Pid2_land);
        chart2Pid1Legend = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Legend);
        chart2Pid1LegendLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Legend_land);
        chart2Pid2Legend = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Legend);
        chart2Pid2LegendLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Legend_land);
        chart2Pid1Line = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Line);
        chart2Pid1LineLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid1Line_land);
        chart2Pid2Line = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Line);
        chart2Pid2LineLand = rootView.findViewById(R.id.performance_graphs_Chart2Pid2Line_land);

        //初始化Charts
        styleChart(chart1);
        styleChart(chart1Land);
        styleChart(chart2);
        styleChart(chart2Land);

        portraitLayout = (RelativeLayout) rootView.findViewById(R.id.re_performain_por);
        landscapeLayout = (RelativeLayout) rootView.findViewById(R.id.re_performain_land);
        // The orientation at creation decides which layout is visible; onConfigurationChanged
        // repeats this choice later.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both cases run the same steps, so either button toggles recording and both icons always
     * change together. Starting first rebuilds the charts, dropping earlier points. It then resets
     * startTime and lastRefreshTime, so the first point appears refreshFrequency seconds later
     * with a label counted from zero. Stopping only swaps the icons and leaves plotted data in
     * place.
     */
    private View.OnClickListener startStopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.performance_graphs_StartOrStop:
                    running = running ? false : true;
                    if(running){
                        refreshCharts();
                        startTime = System.currentTimeMillis();
                        lastRefreshTime = startTime;
                        startOrStopButton.setImageResource(R.drawable.performance_graphs_stop);
                        startOrStopButtonLand.setImageResource(R.drawable.performance_graphs_stop);
                    }else {
                        startOrStopButton.setImageResource(R.drawable.performance_graphs_start);
                        startOrStopButtonLand.setImageResource(R.drawable.performance_graphs_start);
                    }
                    break;
                case R.id.performance_graphs_StartOrStop_land:
                    running = running ? false : true;
                    if(running){
                        refreshCharts();
                        startTime = System.currentTimeMillis();
                        lastRefreshTime = startTime;
                        startOrStopButton.setImageResource(R.drawable.performance_graphs_stop);
                        startOrStopButtonLand.setImageResource(R.drawable.performance_graphs_stop);
                    }else {
                        startOrStopButton.setImageResource(R.drawable.performance_graphs_start);
                        startOrStopButtonLand.setImageResource(R.drawable.performance_graphs_start);
                    }
                    break;
            }
        }
    };


    /**
     * Applies the shared look to one chart and is called for all four. It reads theme colours
     * through getActivity(), so the fragment must be attached.
     */
    private void styleChart(LineChart chart){
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        chart.setDescriptionColor(Color.TRANSPARENT);
        chart.setDescription("");
        XAxis xAxis = chart.getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.b(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
        xAxis.c(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
        xAxis.c(16f);
        xAxis.a(0xff545454);
        xAxis.b(0xff9f9f9f);
        xAxis.a(4f);

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        leftAxis.a(0xff545454);
        leftAxis.b(0xffffffff);
        leftAxis.c(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
        leftAxis.c(12f);
        rightAxis.a(0xff545454);
        leftAxis.a(2f);
        rightAxis.b(0xffffffff);
        rightAxis.c(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
        rightAxis.c(12f);
        rightAxis.a(2f);

        chart.getLegend().a(0f);//标签的大小
    }

    /**
     * Builds an empty data set bound to the left axis. The channel colour serves as both line and
     * highlight colour, and dashed comes from the channel's configuration. onCreate-time sharing
     * is avoided because a fresh set is made per call, so the portrait and landscape charts never
     * hold the same object.
     */
    private LineDataSet createDataSet(int color,boolean dashed){
        LineDataSet dataSet = new LineDataSet(null, "");
        dataSet.a(YAxis.AxisDependency.LEFT);//那条坐标轴
        dataSet.b(false);
        dataSet.e(color);//画折线的颜色
        dataSet.b(true);//画点
        dataSet.i(Color.WHITE);//画圆点的颜色
        dataSet.d(1f);//折线的宽度
        dataSet.c(3f);//画点时每个圆点的大小
        dataSet.d(true);//画折线
        dataSet.j(0xff797979);//填充区域的颜色
        dataSet.l(128);//填充区域的透明度  0~255
        dataSet.k(com.github.mikephil.charting.h.a.a());

        dataSet.a(0xff00ff00);//设置点的颜色
        dataSet.g(color);//设置高亮线的颜色

        dataSet.a(10f);
        dataSet.a(false);//高亮线

        dataSet.c(dashed);
        dataSet.b(0.2f);
        return dataSet;
    }

    /**
     * Rebuilds all four charts. Each chart gets a new LineData, so earlier points and data sets
     * are discarded. Each enabled config is placed by its slot: 0 and 1 on chart 1, 2 and 3 on
     * chart 2. Its legend is filled, and a new data set is passed to the portrait and to the
     * landscape chart in list order. Disabled configs only hide their legend. Slots outside 0 to 3
     * are skipped in both branches.
     */
    private void refreshCharts(){
        if(dataSource == null) {
            dataSource = new GraphConfigStore();
        }
        // Loading needs a non-null activity, so this must only run while the fragment is attached.
        records = dataSource.loadConfigs(getActivity());
        chart1.t();
        chart1Land.t();
        LineData data1 = new LineData();
        data1.b(-1);
        chart1.setData(data1);
        LineData data1Land = new LineData();
        data1Land.b(-1);
        chart1Land.setData(data1Land);

        chart2.t();
        chart2Land.t();
        LineData data2 = new LineData();
        data2.b(-1);
        chart2.setData(data2);
        LineData data2Land = new LineData();
        data2Land.b(-1);
        chart2Land.setData(data2Land);
        for (int i = 0; i< records.size(); i++){
            GraphChannelConfig config = records.get(i);
            if(config.isEnabled()) {
                switch (config.getSlot()){
                    case 0: // chart 1, first pid
                        chart1Pid1Legend.setVisibility(View.VISIBLE);
                        chart1Pid1LegendLand.setVisibility(View.VISIBLE);
                        // Label text and colour are set only for enabled channels. A disabled
                        // channel keeps its old text, but its legend views are hidden.
                        chart1Pid1Label.setText(config.getLabel());
                        chart1Pid1Label.setTextColor(config.getColor());
                        chart1Pid1LabelLand.setText(config.getLabel());
                        chart1Pid1LabelLand.setTextColor(config.getColor());
                        chart1Pid1Line.setBackgroundColor(config.getColor());
                        chart1Pid1LineLand.setBackgroundColor(config.getColor());
                        ((LineData)chart1.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        ((LineData)chart1Land.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
                            // The saved index is taken from whichever chart copy matches the
                            // orientation cached in the field, right after that copy received its
                            // new data set.
                            records.get(i).setDataSetIndex(((LineData)chart1.getData()).g() - 1);
                        } else {
                            records.get(i).setDataSetIndex(((LineData)chart1Land.getData()).g() - 1);
                        }
                        break;
                    case 1: // chart 1, second pid
                        chart1Pid2Legend.setVisibility(View.VISIBLE);
                        chart1Pid2LegendLand.setVisibility(View.VISIBLE);
                        chart1Pid2Label.setText(config.getLabel());
                        chart1Pid2Label.setTextColor(config.getColor());
                        chart1Pid2LabelLand.setText(config.getLabel());
                        chart1Pid2LabelLand.setTextColor(config.getColor());
                        chart1Pid2Line.setBackgroundColor(config.getColor());
                        chart1Pid2LineLand.setBackgroundColor(config.getColor());
                        ((LineData)chart1.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        ((LineData)chart1Land.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
                            records.get(i).setDataSetIndex(((LineData)chart1.getData()).g() - 1);
                        } else {
                            records.get(i).setDataSetIndex(((LineData)chart1Land.getData()).g() - 1);
                        }
                        break;
                    case 2: // chart 2, first pid
                        chart2Pid1Legend.setVisibility(View.VISIBLE);
                        chart2Pid1LegendLand.setVisibility(View.VISIBLE);
                        chart2Pid1Label.setText(config.getLabel());
                        chart2Pid1Label.setTextColor(config.getColor());
                        chart2Pid1Land.setText(config.getLabel());
                        chart2Pid1Land.setTextColor(config.getColor());
                        chart2Pid1Line.setBackgroundColor(config.getColor());
                        chart2Pid1LineLand.setBackgroundColor(config.getColor());
                        ((LineData)chart2.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        ((LineData)chart2Land.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
                            records.get(i).setDataSetIndex(((LineData)chart2.getData()).g() - 1);
                        } else {
                            records.get(i).setDataSetIndex(((LineData)chart2Land.getData()).g() - 1);
                        }
                        break;
                    case 3: // chart 2, second pid
                        chart2Pid2Legend.setVisibility(View.VISIBLE);
                        chart2Pid2LegendLand.setVisibility(View.VISIBLE);
                        chart2Pid2Label.setText(config.getLabel());
                        chart2Pid2Label.setTextColor(config.getColor());
                        chart2Pid2Land.setText(config.getLabel());
                        chart2Pid2Land.setTextColor(config.getColor());
                        chart2Pid2Line.setBackgroundColor(config.getColor());
                        chart2Pid2LineLand.setBackgroundColor(config.getColor());
                        ((LineData)chart2.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        ((LineData)chart2Land.getData()).a(createDataSet(config.getColor(),config.isDashed()));
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
                            records.get(i).setDataSetIndex(((LineData)chart2.getData()).g() - 1);
                        } else {
                            records.get(i).setDataSetIndex(((LineData)chart2Land.getData()).g() - 1);
                        }
                        break;
                }
            }else {
                // A disabled config hides its legend views in both layouts and passes no data set
                // to either chart.
                switch (config.getSlot()){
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
     * Rebuilding on every resume means returning to this screen while recording replaces the
     * plotted points with empty data sets. The frequency is read afterwards, with 3 passed as the
     * default.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCharts();
        refreshFrequency = (int)PreferenceUtil.get(getActivity(),"RefreshFrequency",3);
    }

    /**
     * Appends one point to every data set of the given chart, pairing the i-th value with the i-th
     * data set. The list must therefore hold at least as many values as the chart has data sets,
     * in the order refreshCharts created them; the parameter serves chart 2 as well despite its
     * name. The x label is the elapsed second count as text. At most nine x values are visible at
     * once.
     */
    private void addEntries(LineChart chart, int timeNow, List<Float> chart1YValues){
        LineData chartData = chart.getData();

        List<LineDataSet> dataSets = ((LineData)chart.getData()).n();
        Logger.getInstance().log("dataSets   size:" + dataSets.size());
        for(int i = 0; i<dataSets.size(); i++) {
            LineDataSet set = chartData.a(i);
            Entry entry = new Entry(chart1YValues.get(i), set.k());
            chartData.a(entry, i);
        }

        chartData.a(timeNow+"");
        chart.h();
        chart.setVisibleXRangeMaximum(9);
        chart.a(timeNow);
    }

    /**
     * Stops a running recording by clicking the button for the current orientation, so the normal
     * toggle path runs. When recording is already stopped it does nothing, so it never starts
     * recording.
     */
    public void clickStartOrStop() {
        if (running){
            orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
                startOrStopButton.performClick();
            } else {
                startOrStopButtonLand.performClick();
            }
        }

    }

    public void handlePidBroadcast(Context context, Intent intent) {
        if(running){
            // Defaults to 0 when the intent has no "pid" extra; the reading itself arrives as text
            // under "date".
            int pid = intent.getIntExtra("pid",0x00);
            String value = intent.getStringExtra("date");
            Logger.getInstance().log("pid:" + pid + ",value:" + value);
            float floatVal = 0.0f;
            // A missing or non-numeric value ends handling, because Float.parseFloat throws for
            // both, so nothing is stored or plotted.
            try {
                floatVal = Float.parseFloat(value);
            }catch (Exception ignored){
                return;
            }
            // Readings that arrive before refreshCharts has loaded any configurations are dropped.
            if(records == null)return;
            // Every enabled config with this pid takes the value, so two channels watching one pid
            // both update, while disabled configs keep their old value.
            for(int i = 0;i < records.size();i++){
                GraphChannelConfig config = records.get(i);
                if (config.getPid() == pid){
                    if(config.isEnabled()){
                        config.setValue(floatVal);
                    }
                }
            }

            long timeNow = System.currentTimeMillis();
            // Integer division counts whole seconds. With refreshFrequency 3, 2999 ms since the
            // last point gives 2 and waits, while 3000 ms gives 3 and plots.
            if (((timeNow - lastRefreshTime) / 1000) >= refreshFrequency) {
                List<Float> chart1YValues = new ArrayList<Float>(),
                        chart2YValues = new ArrayList<Float>();
                // Elapsed whole seconds since start, used as the x label: 12500 ms gives 12.
                int refreshTime = (int)(timeNow - startTime) / 1000;
                boolean chart1HasToRefresh = false, chart2HasToRefresh = false;
                // Chart membership here follows list position rather than slot, and values are
                // collected in list order.
                for (int i = 0; i < records.size(); i++) {
                    GraphChannelConfig config = records.get(i);
                    if (config.isEnabled()) {
                        // the first two channels belong to chart 1, the rest to chart 2
                        if (i != 0 && i != 1) {
                            chart2YValues.add(config.getValue());
                            chart2HasToRefresh = true;
                        } else {
                            chart1YValues.add(config.getValue());
                            chart1HasToRefresh = true;
                        }
                    }
                }
                Logger.getInstance().log("chart1YValues   size:" + chart1YValues.size());
                if (chart1HasToRefresh){
                    addEntries(chart1,refreshTime,chart1YValues);
                    addEntries(chart1Land,refreshTime,chart1YValues);
                    // lastRefreshTime moves only when some channel is enabled. With none enabled
                    // nothing is plotted, and the interval check passes on every later reading.
                    lastRefreshTime = timeNow;
                }
                if (chart2HasToRefresh){
                    addEntries(chart2,refreshTime,chart2YValues);
                    addEntries(chart2Land,refreshTime,chart2YValues);
                    lastRefreshTime = timeNow;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Toggles which prebuilt layout is visible without rebuilding data, since both copies already
     * received the same points. The updated orientation also decides which button clickStartOrStop
     * clicks and which chart copy supplies indices on the next rebuild.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
