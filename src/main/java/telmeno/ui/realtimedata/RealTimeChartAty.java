/*
 * Shows one OBD PID's live value as text and as a scrolling line chart. onCreate reads the PID and
 * a starting value from the intent, and initView fills the labels, builds the chart through
 * initChart and plots that value as the first point. onResume registers the listener and sends the
 * PID request, and onPause removes the listener. Each accepted response updates the text and
 * appends one chart point, and the view follows the newest 30 x positions.
 */
package telmeno.ui.realtimedata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.dal.PidTool;
import telmeno.ui.BaseActivity;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.NumberParser;

import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class RealTimeChartAty extends BaseActivity implements View.OnClickListener{

    private ImageView returnButton;
    private TextView pidNameView;
    private HomeManager homeManager;
    private DiagnosticManager diagnosticManager;

    // 显示 Pid名称，对应的值 的单位
    private int pid = 0x11;// Pid
    /**
     * Holds only the single pid added in onCreate, because sendPidRequest takes a list.
     */
    private ArrayList<Integer>pidList = new ArrayList<Integer>();//Pid 列表
    private String unit = ""; // Pid值 单位
    private TextView valueView;// Pid的值
    private int sampleTotal = 0;

    // 图表
    private float initFloatValue = 0;

    private DecimalFormatMyUseNoDouHao dft = new DecimalFormatMyUseNoDouHao("0.00");

    /**
     * Holds the time of the first plotted point; zero means no point has been plotted yet.
     */
    private Long flagTime = 0l;

    private TextView yView;
    private LineChart mLineChart;

    private ArrayList<Long> times;
    private ArrayList<Float> values;
    private ArrayList<Entry> valsComp1;
    private LineDataSet setComp1;
    private LineData data;
    /**
     * The x index for the next entry; each entry also adds one empty label to xValues, so the
     * label count stays equal to the entry count.
     */
    private int valuesCurrentIndex = 0;
    private ArrayList<String> xValues;
    private ArrayList<LineDataSet> dataSets;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_chart_aty);
        Intent intent = getIntent();
        // Falls back to 0x11 when the caller passed no "pidNum" extra.
        pid = intent.getIntExtra("pidNum", 0x11);
        pidList.add(pid);
        String initValueStr = intent.getStringExtra("dataValueStr");
        // A missing or non-numeric extra makes Float.valueOf throw, and initFloatValue then stays
        // 0.
        try {
            initFloatValue = Float.valueOf(initValueStr);
        } catch (Exception e) {

        }
        initView();
    }



    private void initView() {
        homeManager = HomeManager.getInstance();
        diagnosticManager = DiagnosticManager.getInstance();

        returnButton = (ImageView) findViewById(R.id.diagnoic_main_ivreturn);
        returnButton.setOnClickListener(this);

        pidNameView = (TextView) findViewById(R.id.tv_top_pidname);
        valueView = (TextView) findViewById((R.id.tv_top_pid_valueunit));

        pidNameView.setText("" + PidTool.getOutInstance().getLongNameByPid(pid));
        unit = "" + PidTool.getOutInstance().getUnitsByPid(pid);
        valueView.setText(unit);

        yView = (TextView) findViewById(R.id.tv_chart_y);
        yView.setText("y:" + PidTool.getOutInstance().getUnitsByPid(pid));

        mLineChart = (LineChart) findViewById(R.id.chart_pidvalue);
        times = new ArrayList<Long>();
        values = new ArrayList<Float>();
        // Both lists are empty here, so initChart's loop adds nothing; the call must come first
        // because it creates valsComp1, xValues, setComp1 and data, which the next lines use.
        initChart(times, values);
        // In this chart API, Entry takes (value, xIndex), so the starting value sits at x = 0.
        valsComp1.add(new Entry(initFloatValue, valuesCurrentIndex));
        valuesCurrentIndex++;
        xValues.add("");
        if (flagTime == 0l) {
            flagTime = System.currentTimeMillis();
        }
        mLineChart.setVisibleXRangeMaximum(30);
        // Keeps the newest points at the right edge: with 45 labels the view starts at x = 15 and
        // shows 15 to 44.
        mLineChart.moveViewToX(data.getXValCount() - 30);
        // The change goes from the data set to the LineData to the chart before invalidate
        // redraws; without it, added entries would not be reflected in the ranges and drawing.
        setComp1.notifyDataSetChanged();
        data.notifyDataChanged();
        mLineChart.notifyDataSetChanged();
        mLineChart.invalidate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        diagnosticManager.getTelmeno().setOnTelmenoListener(listener);
        // The listener is registered before the request is sent, so replies that arrive are
        // handled.
        diagnosticManager.sendPidRequest(pidList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed while the screen is not in front and set again in onResume.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(listener);
    }

    @Override
    public void onClick(View v) {
        int flag = v.getId();
        if (flag == R.id.diagnoic_main_ivreturn) {
            RealTimeChartAty.this.finish();
        }

    }

    /**
     * 初始化chart
     *
     * @param times
     * @param values
     */
    private void initChart(ArrayList<Long> times, ArrayList<Float> values) {
        // Fresh lists on each call; setComp1 and data keep references to valsComp1 and xValues, so
        // later add calls on these fields grow the plotted line once the notify calls run.
        valsComp1 = new ArrayList<>();
        xValues = new ArrayList<>();
        dataSets = new ArrayList<LineDataSet>();
        for (int i = 0; i < times.size(); i++) {
            valsComp1.add(new Entry((float) values.get(i), times.get(i).intValue()));
            xValues.add("");
        }
        setComp1 = new LineDataSet(valsComp1, "");

        setComp1.setColor(getResources().getColor(R.color.cmPrimary));
        Legend l = mLineChart.getLegend();
        l.setFormSize(0);
        l.setEnabled(false);

        setComp1.setDrawCircles(false);
        setComp1.setAxisDependency(YAxis.AxisDependency.LEFT);
        setComp1.setCircleColor(getResources().getColor(R.color.cmPrimary));
        setComp1.setLineWidth(2);
        setComp1.setDrawCubic(true);
        dataSets.add(setComp1);
        data = new LineData(xValues, dataSets);
        data.setDrawValues(false);
        mLineChart.setData(data);
        // This limit of 10 is replaced by 30 right after the first point is added in initView.
        mLineChart.setVisibleXRangeMaximum(10);
        mLineChart.setDescription("");
        mLineChart.setBackgroundColor(getResources().getColor(
                R.color.cmTransparent));
        mLineChart.setGridBackgroundColor(getResources().getColor(
                R.color.cmTransparent));
        mLineChart.setDrawBorders(false);
        XAxis xl = mLineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setAvoidFirstLastClipping(true);
        xl.setEnabled(true);
        xl.setLabelsToSkip(1);
        xl.setAxisLineColor(getResources().getColor(R.color.cmTextColor));
        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        // Resetting min and max and not starting at zero lets the left axis scale to the values
        // actually received.
        leftAxis.resetAxisMaxValue();
        leftAxis.resetAxisMinValue();
        leftAxis.setStartAtZero(false);
        leftAxis
                .setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.cmTextColor));
        // The right axis is made invisible with a transparent color and a zero line width, so only
        // the left axis shows values.
        rightAxis.setTextColor(getResources().getColor(R.color.cmTransparent));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.cmTextColor));
        leftAxis.setAxisLineWidth(1F);
        rightAxis.setAxisLineColor(getResources().getColor(R.color.cmTransparent));
        rightAxis.setAxisLineWidth(0F);
        leftAxis.setGridLineWidth(1F);
        leftAxis.setGridColor(Color.parseColor("#383838"));
    }

    private Telmeno.OnTelmenoListener listener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int workMode, String response) {
            // Only work mode 307 is handled, and the responding flag drops any response that
            // arrives while one is still being processed.
            if (workMode == 307 && responding) {
                responding = false;
                String dataStreamFlag = diagnosticManager.handleResponse(
                        workMode, response);
                // The bean is read only when handleResponse reports "ok"; otherwise the response
                // is dropped.
                if (dataStreamFlag.equals("ok")) {
                    DataStreamOneBean dataStreamBean = diagnosticManager.getDataStreamOneBean();
                    int currentPid = dataStreamBean.getPid();

                    int valueType = dataStreamBean.getValue()
                            .getValueType();

                    String dataStr = dataStreamBean.getValue().getValue();
                    float floatValue = 0;
                    try {
                        // A value that is not numeric is still shown as text but is plotted as 0.
                        floatValue = Float.valueOf(dataStr);
                    } catch (Exception e) {

                    }
                    // Only event 0 for the PID this screen shows is displayed; replies for other
                    // PIDs are ignored.
                    if (dataStreamBean.getEvent() == 0
                            && currentPid == pid) {
                        // Value type 1 is passed through NumberParser.format with 0.0f as its
                        // second argument; other types are shown as the raw string, each with the
                        // unit appended.
                        if (valueType == 1) {
                            valueView.setText(NumberParser
                                    .format(
                                            dataStr, 0.0f)
                                    + unit);
                        } else {
                            valueView.setText(dataStr + unit);
                        }

                        if (flagTime != 0) {
                            long currentTime = System.currentTimeMillis();
                            long sub = currentTime - flagTime;
                        }
                        // Appends to the same list that setComp1 plots, then follows the same
                        // notify and scroll steps as initView.
                        valsComp1.add(new Entry(floatValue, valuesCurrentIndex));
                        valuesCurrentIndex++;
                        xValues.add("");
                        if (flagTime == 0l) {
                            flagTime = System.currentTimeMillis();
                        }
                        mLineChart.setVisibleXRangeMaximum(30);
                        mLineChart.moveViewToX(data.getXValCount() - 30);
                        setComp1.notifyDataSetChanged();
                        data.notifyDataChanged();
                        mLineChart.notifyDataSetChanged();
                        mLineChart.invalidate();
                    }
                }

                // Reopened after processing, so the next mode 307 response is accepted.
                responding = true;
            }
            // Always returns null for every work mode.
            return null;
        }
    };



    /**
     * Starts true so the first response is accepted; the listener reads it only when called, after
     * construction.
     */
    private boolean responding = true;
}
