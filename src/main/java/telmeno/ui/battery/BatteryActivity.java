/*
 * Runs the battery test screen for a device reached through DiagnosticManager and HomeManager.
 * onResume attaches responseListener and starts a looped 404 request that keeps the live voltage,
 * wave views and open dialogs current, and onPause detaches the listener again. The start button
 * leads through one or two confirmation dialogs to a wait dialog that sends 405. The 405 reply
 * rewrites the entry and label lists held in the one LineData that both charts share, and fills
 * the statistic labels. Back pressed during a test sends 406, and the reply either closes the
 * screen or opens an exit dialog that can retry or disconnect with 203.
 */
package telmeno.ui.battery;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.BaseActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.BatteryWaveBackView;
import telmeno.widget.BatteryWaveView;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.dal.BatteryChartBean;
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

/**
 * Battery test screen. Live voltage comes from repeated 404 replies, and a test runs through
 * command 405, with the result plotted on both a portrait and a landscape chart. Replies to every
 * command sent through diagnosticManager arrive in responseListener. Both layouts always receive
 * the same updates, so switching between them only changes visibility.
 */
public class BatteryActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);// 设置文件

        // whiteMode has to be set before initViews runs, because setupChart picks its
        // line and axis colors from it.
        whiteMode = UnitSettings.isFeatureDisabled(BatteryActivity.this);
        themeManager = ThemeManager.getInstance();
        // initViews has to run before the connection check below, because the disconnected branch
        // hides mainVoltage and mainVoltageLand and calls homeManager, which initViews assigns.
        initViews();
        //是否连接状态
        connectState = homeManager.getBtConnectState();
        // A connection state of 0 counts as disconnected throughout this class. In that case only
        // the live voltage readouts are hidden and the shared disconnect dialog is shown, and the
        // rest of the screen, charts included, is still built.
        if (homeManager.getBtConnectState() == 0) {

            mainVoltage.setVisibility(View.GONE);
            mainVoltageLand.setVisibility(View.GONE);
            diagnosticManager.showDisconnectDialog(BatteryActivity.this, homeManager);
        }
        // White mode restyles both the portrait and the landscape copy of each widget through
        // ThemeManager. When whiteMode is false nothing here runs, and every widget keeps the look
        // its layout gives it.
        if (whiteMode) {
            RelativeLayout mainBg = (RelativeLayout) findViewById(R.id.mainback);
            themeManager.applyMainBackground(mainBg);

            titleBar.setImageLeft(R.drawable.return_ui_whitemode);

            //开始测试
            themeManager.applyPrimaryButton(startButton, BatteryActivity.this);
            themeManager.applyPrimaryButton(startButtonLand, BatteryActivity.this);
            themeManager.applyPrimaryButton(solutionButton, BatteryActivity.this);
            themeManager.applyPrimaryButton(solutionButtonLand, BatteryActivity.this);


            //曲线
            ImageView batterychartline = (ImageView) findViewById(R.id.iv_batterychartline);
            themeManager.applySecondaryBackground(batterychartline);
            TextView batterychartvalue = (TextView) findViewById(R.id.tv_batterychartvalue);
            themeManager.applyTextColor(batterychartvalue, 0);
            //系统电压
            ImageView batteryChartlands = (ImageView) findViewById(R.id.ivline_batteryland);
            themeManager.applySecondaryBackground(batteryChartlands);
            TextView batterychartlandvalues = (TextView) findViewById(R.id.tvline_batteryland);
            themeManager.applyTextColor(batterychartlandvalues, 0);
            //总时间
            themeManager.applyTextColor(totalTimeText, 1);
            themeManager.applyTextColor(totalTimeLand, 1);
            ImageView totaltime = (ImageView) findViewById(R.id.iv_battery_totaltime);
            themeManager.applyIconTint(totaltime);
            ImageView totaltimelands = (ImageView) findViewById(R.id.iv_battery_totaltime_land);
            themeManager.applyIconTint(totaltimelands);
            //最小值
            themeManager.applyTextColor(minValueText, 1);
            themeManager.applyTextColor(minValueLand, 1);
            ImageView min = (ImageView) findViewById(R.id.iv_battery_minvalue);
            themeManager.applyIconTint(min);
            ImageView minlands = (ImageView) findViewById(R.id.iv_battery_minvalue_land);
            themeManager.applyIconTint(minlands);
            //熄火拐点值
            themeManager.applyTextColor(offValueText, 1);
            themeManager.applyTextColor(offValueLand, 1);
            ImageView off = (ImageView) findViewById(R.id.iv_battery_offvalue);
            themeManager.applyIconTint(off);
            ImageView offlands = (ImageView) findViewById(R.id.iv_battery_offvalue_land);
            themeManager.applyIconTint(offlands);
            //最大值
            themeManager.applyTextColor(maxValueText, 1);
            themeManager.applyTextColor(maxValueLand, 1);
            ImageView max = (ImageView) findViewById(R.id.iv_battery_maxvalue);
            themeManager.applyIconTint(max);
            ImageView maxlands = (ImageView) findViewById(R.id.iv_battery_maxvalue_land);
            themeManager.applyIconTint(maxlands);
            // Both battery images get the same white-mode drawable, so the two layouts stay
            // identical whichever one is visible.
            ImageView batteryImage = (ImageView) findViewById(R.id.batteryivshow);
            batteryImage.setImageResource(R.drawable.batterybatteryback_whitemode);

            ImageView batteryImageLand = (ImageView) findViewById(R.id.batteryivshow_land);
            batteryImageLand.setImageResource(R.drawable.batterybatteryback_whitemode);


        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached on every resume and detached in onPause, so replies only reach
        // this screen while it is in the foreground.
        diagnosticManager.getTelmeno().setOnTelmenoListener(responseListener);
        // When connected, featureEnabled is set and a looped 404 request starts, and each 404
        // reply then refreshes the live voltage in responseListener. While disconnected no loop
        // starts, and startTest falls through to the disconnect dialog.
        if (homeManager.getBtConnectState() != 0) {
            featureEnabled = true;
            diagnosticManager.sendCommandWithLoop(404, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        diagnosticManager.getTelmeno().removeOnTelmenoListener(responseListener);
    }

    /**
     * Binds the views of both layouts, picks which layout is visible, reads the stored test count
     * and seeds the charts. It must run before anything in onCreate reads these fields.
     */
    private void initViews() {
        titleBar = (GlobalTitlebar) findViewById(R.id.mainbacktitle2);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        // diagnosticManager and homeManager are first assigned here, so onCreate may only use them
        // after initViews returns. The title bar listeners above use them only when clicked, which
        // is later.
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();

        startButton = (Button) findViewById(R.id.iv_battery_start);
        startButton.setOnClickListener(this);
        startButtonLand = (Button) findViewById(R.id.iv_battery_start_land);
        startButtonLand.setOnClickListener(this);
        mainVoltage = (TextView) findViewById(R.id.tv_battery_mainshow);
        mainVoltageLand = (TextView) findViewById(R.id.tv_battery_mainshow_land);
        totalTimeText = (TextView) findViewById(R.id.tv_battery_totaltime);
        totalTimeLand = (TextView) findViewById(R.id.tv_battery_totaltime_land);
        minValueText = (TextView) findViewById(R.id.tv_battery_minvalue);
        maxValueText = (TextView) findViewById(R.id.tv_battery_maxvalue);
        offValueText = (TextView) findViewById(R.id.tv_battery_offvalue);
        minValueLand = (TextView) findViewById(R.id.tv_battery_minvalue_land);
        maxValueLand = (TextView) findViewById(R.id.tv_battery_maxvalue_land);
        offValueLand = (TextView) findViewById(R.id.tv_battery_offvalue_land);
        solutionButton = (Button) findViewById(R.id.btn_battery_testsolution);
        solutionButton.setOnClickListener(this);

        solutionButtonLand = (Button) findViewById(R.id.btn_battery_testsolution_land);
        solutionButtonLand.setOnClickListener(this);
        chart = (LineChart) findViewById(R.id.battery_chart);
        landChart = (LineChart) findViewById(R.id.battery_chart_land);
        // A value of 1 from computeOrientation shows the portrait layout, and any other value
        // shows the landscape one. onConfigurationChanged repeats the same choice.
        screenType = HomeManager.getInstance().computeOrientation(BatteryActivity.this);
        portraitLayout = (RelativeLayout) findViewById(R.id.re_battertymain);
        landLayout = (LinearLayout) findViewById(R.id.re_battertymain_land);
        if (screenType == 1) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
        startTime = System.currentTimeMillis();
        // The stored test count falls back to 0 when the preference has never been written.
        batteryTestTimes = (int) PrefsUtils.getPref(this, "userinfo_modulebattery_times", 0);
        // Starting at 0 keeps 404 replies from writing to dialogVoltage, which stays null until
        // startTest inflates its dialog.
        dialogMode = 0;


        // The lists hold one point, time 0 at 0 V, so setupChart builds a chart with a single
        // entry and one empty label until a 405 reply replaces the data.
        timeList = new ArrayList<>();
        voltageList = new ArrayList<>();
        timeList.add(0L);
        voltageList.add(0.0f);
        setupChart(timeList, voltageList);

        wave = (BatteryWaveView) findViewById(R.id.battery_wave);
        waveBack = (BatteryWaveBackView) findViewById(R.id.battery_waveback);
        waveLand = (BatteryWaveView) findViewById(R.id.battery_wave_land);
        waveBackLand = (BatteryWaveBackView) findViewById(R.id.battery_waveback_land);
        // The wave animations for both layouts start here, and the 404 handler later sets their
        // level through setEleV.
        wave.startAnimation();
        waveBack.startAnimation();
        waveLand.startAnimation();
        waveBackLand.startAnimation();
    }


    /**
     * Builds one LineDataSet and one LineData and gives the same LineData to both charts, so later
     * in-place edits of entries and xLabels show in both. The fields entries, xLabels, lineDataSet
     * and lineData keep these objects for the 405 handler, which changes their contents instead of
     * calling setData again.
     */
    private void setupChart(ArrayList<Long> time, ArrayList<Float> arrVoltage) {
        entries = new ArrayList<>();
        xLabels = new ArrayList<>();
        dataSets = new ArrayList<>();
        for (int i = 0; i < time.size(); i++) {
            // In this chart API an Entry takes the y value first and an integer x index second.
            // Each time is therefore cut to an int and used as the x index; for example time 250
            // with 12.1 V becomes Entry(12.1f, 250).
            entries.add(new Entry(arrVoltage.get(i), time.get(i).intValue()));
            // One empty label per point keeps the label count equal to the number of entries, so
            // no text is drawn under the x axis.
            xLabels.add("");
        }
        lineDataSet = new LineDataSet(entries, "");
        if (whiteMode) {
            lineDataSet.setColor(getResources().getColor(R.color.whitemodeCmPrimary));
        } else {
            lineDataSet.setColor(getResources().getColor(R.color.cmPrimary));
        }
        Legend legend = chart.getLegend(); // 获取表例
        legend.setFormSize(0f);
        legend.setEnabled(false);

        Legend legendLand = landChart.getLegend(); // 获取表例
        legendLand.setFormSize(0f);
        legendLand.setEnabled(false);
        // Circles are off, so the circle colors set just below only matter if circles are turned
        // on again.
        lineDataSet.setDrawCircles(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (whiteMode) {
            lineDataSet.setCircleColor(getResources().getColor(R.color.whitemodeCmPrimary));
        } else {
            lineDataSet.setCircleColor(getResources().getColor(R.color.cmPrimary));
        }
        lineDataSet.setLineWidth(2.0f);
        lineDataSet.setDrawCubic(false);
        dataSets.add(lineDataSet);
        // The LineData is built from the xLabels list and the dataSets list, which keep their
        // references. This is why clearing and refilling them later changes what both charts draw.
        lineData = new LineData(xLabels, dataSets);
        lineData.setDrawValues(false);
        chart.setData(lineData);
        landChart.setData(lineData);
        chart.setDescription("");
        landChart.setDescription("");
        //設置曲線背景顏色
        chart.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        chart.setGridBackgroundColor(getResources().getColor(R.color.cmTransparent));
        landChart.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        landChart.setGridBackgroundColor(getResources().getColor(R.color.cmTransparent));
        chart.setDrawBorders(false);
        landChart.setDrawBorders(false);
        XAxis xAxis = chart.getXAxis();
        XAxis xAxisland = landChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisland.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxisland.setDrawGridLines(false);

        if (whiteMode) {
            xAxis.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
            xAxisland.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
        } else {
            xAxis.setTextColor(getResources().getColor(R.color.cmPrimary));
            xAxisland.setTextColor(getResources().getColor(R.color.cmPrimary));
        }
        xAxis.setAvoidFirstLastClipping(true);
        xAxisland.setAvoidFirstLastClipping(true);

        xAxis.setEnabled(true);
        xAxisland.setEnabled(true);

        // A skip value of 1 draws every second x label. The labels are all empty strings anyway.
        xAxis.setLabelsToSkip(1);
        xAxisland.setLabelsToSkip(1);

        if (whiteMode) {
            xAxis.setAxisLineColor(getResources().getColor(R.color.whitemodeCmPrimary));
            xAxisland.setAxisLineColor(getResources().getColor(R.color.whitemodeCmPrimary));

        } else {
            xAxis.setAxisLineColor(getResources().getColor(R.color.cmPrimary));
            xAxisland.setAxisLineColor(getResources().getColor(R.color.cmPrimary));

        }


        YAxis leftAxis = chart.getAxisLeft(); // 获取左边Y轴
        YAxis rightAxis = chart.getAxisRight(); // 获取右边Y轴
        YAxis leftAxisLand = landChart.getAxisLeft(); // 获取左边Y轴
        YAxis rightAxisland = landChart.getAxisRight(); // 获取右边Y轴
        // Clearing any fixed limits and turning off the start at zero lets the left axis fit the
        // data range. The 405 handler may then set a fixed maximum on top of this.
        leftAxis.resetAxisMaxValue();
        leftAxis.resetAxisMinValue();
        leftAxisLand.resetAxisMaxValue();
        leftAxisLand.resetAxisMinValue();
        leftAxis.setStartAtZero(false);
        leftAxisLand.setStartAtZero(false);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxisLand.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        if (whiteMode) {
            leftAxis.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
            leftAxisLand.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
        } else {
            leftAxis.setTextColor(getResources().getColor(R.color.cmPrimary));
            leftAxisLand.setTextColor(getResources().getColor(R.color.cmPrimary));
        }
        // The right axes are hidden by giving them transparent text, a transparent axis line and a
        // line width of 0, so only the left axis shows values.
        rightAxis.setTextColor(getResources().getColor(R.color.cmTransparent));
        rightAxisland.setTextColor(getResources().getColor(R.color.cmTransparent));
        if (whiteMode) {
            leftAxis.setAxisLineColor(getResources().getColor(R.color.whitemodeCmPrimary));
            leftAxisLand.setAxisLineColor(getResources().getColor(R.color.whitemodeCmPrimary));
        } else {
            leftAxis.setAxisLineColor(getResources().getColor(R.color.cmPrimary));
            leftAxisLand.setAxisLineColor(getResources().getColor(R.color.cmPrimary));
        }
        leftAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(getResources().getColor(R.color.cmTransparent));
        rightAxis.setAxisLineWidth(0f);
        leftAxisLand.setAxisLineWidth(1f);
        rightAxisland.setAxisLineColor(getResources().getColor(R.color.cmTransparent));
        rightAxisland.setAxisLineWidth(0f);


        leftAxis.setGridLineWidth(1f);
        // The grid color is the same in both modes, unlike the axis colors above.
        leftAxis.setGridColor(Color.parseColor("#383838"));
        leftAxisLand.setGridLineWidth(1f);
        leftAxisLand.setGridColor(Color.parseColor("#383838"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        homeManager.getTelmeno().removeOnTelmenoListener(responseListener);
        // 103 is sent on exit only when no test was started on this screen and the link is not in
        // state 0. Once showWaitDialog has set testing, nothing is sent here.
        if (!testing && homeManager.getBtConnectState() != 0) {
            homeManager.sendCommand(103);
        }
    }

    @Override
    public void onClick(View v) {
        // The portrait and landscape copies of each button are matched by id in one switch, so
        // both copies run the same action.
        switch (v.getId()) {
            case R.id.iv_battery_start:
                startTest();
                break;
            case R.id.iv_battery_start_land:
                startTest();
                break;
            case R.id.btn_battery_testsolution:
                showSolutionDialog();
                break;
            case R.id.btn_battery_testsolution_land:
                showSolutionDialog();

                break;
            default:
                break;
        }
    }

    private void showSolutionDialog() {
        // The null check keeps a second dialog from opening on top of the first. Each dismiss path
        // sets solutionDialog back to null, so the next tap builds it again.
        if (solutionDialog == null) {
            solutionDialog = new HelpMessageDialog(BatteryActivity.this, true);
            if (UnitSettings.isStatebarShow(BatteryActivity.this)) {
                // The two-argument dialog built just above is replaced by the one-argument form
                // when the status bar setting is on, before anything else uses it.
                solutionDialog = new HelpMessageDialog(BatteryActivity.this);

            }
            View view = LayoutInflater.from(BatteryActivity.this).inflate(R.layout.dialog_batterysolution, null);
            TextView batterysolutionOne = (TextView) view.findViewById(R.id.tvbatterysolution_contentone);
            // Each paragraph gets eight leading spaces so that its first line appears indented.
            batterysolutionOne.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentOne));
            TextView batterysolutionTwo = (TextView) view.findViewById(R.id.tvbatterysolution_contenttwo);
            batterysolutionTwo.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentTwo));
            TextView batterysolutionThree = (TextView) view.findViewById(R.id.tvbatterysolution_contentthree);
            batterysolutionThree.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentThree));
            TextView batterysolutionFour = (TextView) view.findViewById(R.id.tvbatterysolution_contentfour);
            batterysolutionFour.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentFour));
            TextView batterysolutionFive = (TextView) view.findViewById(R.id.tvbatterysolution_contentfive);
            batterysolutionFive.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentFive));
            TextView batterysolutionSix = (TextView) view.findViewById(R.id.tvbatterysolution_contentsix);
            batterysolutionSix.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentSix));
            TextView batterysolutionServen = (TextView) view.findViewById(R.id.tvbatterysolution_contentseven);
            batterysolutionServen.setText("        " + getResources().getString(R.string.batcheckBatterySolutionContentSeven));
            Button batterySoloutionok = (Button) view.findViewById(R.id.btn_battery_solution_ok);
            batterySoloutionok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is cleared right after dismiss, so showSolutionDialog builds a
                    // fresh dialog the next time it is called.
                    solutionDialog.dismiss();

                    solutionDialog = null;
                }
            });

            RelativeLayout mainback = (RelativeLayout) view.findViewById(R.id.batterysolutionhelpmain);
            RelativeLayout helpshow = (RelativeLayout) view.findViewById(R.id.batterysolutionhelpshow);
            mainback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    solutionDialog.dismiss();
                    solutionDialog = null;
                }
            });
            // The empty listener on the inner panel takes in taps there, so only taps on the outer
            // area, which mainback handles, close the dialog.
            helpshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (whiteMode) {
                themeManager.applySecondaryBackground(helpshow);
                TextView cankao = (TextView) view.findViewById(R.id.battery_cankao_title);
                themeManager.applyTextColor(cankao, 0);
                themeManager.applyTextColor(batterysolutionOne, 1);
                themeManager.applyTextColor(batterysolutionTwo, 1);
                TextView tvDialogWhiteOne = (TextView) view.findViewById(R.id.tvdialogwhiteone);
                themeManager.applyTextColor(tvDialogWhiteOne, 0);
                themeManager.applyTextColor(batterysolutionThree, 1);
                TextView tvDialogWhiteTwo = (TextView) view.findViewById(R.id.tvdialogwhitetwo);
                themeManager.applyTextColor(tvDialogWhiteTwo, 0);
                themeManager.applyTextColor(batterysolutionFour, 1);

                themeManager.applyTextColor(batterysolutionFive, 1);
                TextView tvDialogWhiteThree = (TextView) view.findViewById(R.id.tvDialogWhiteThree);
                themeManager.applyTextColor(tvDialogWhiteThree, 0);
                themeManager.applyTextColor(batterysolutionSix, 1);
                TextView tvDialogWhiteFour = (TextView) view.findViewById(R.id.tvDialogWhiteFour);
                themeManager.applyTextColor(tvDialogWhiteFour, 0);
                themeManager.applyTextColor(batterysolutionServen, 1);

                themeManager.applyPrimaryButton(batterySoloutionok, BatteryActivity.this);
            }


            // The dialog is built only once per open. The views inflated above are handed to
            // homeManager, which shows them inside solutionDialog.
            homeManager.showDialog(solutionDialog, true, view, true);
        }
    }

    private void showHelpDialog() {
        // Same single-instance rule as the solution dialog: every dismiss path below sets
        // helpDialog to null.
        if (helpDialog == null) {
            ResourceUrls resourceUrls = new ResourceUrls();
            String url = resourceUrls.getHelpBatCheckUrl(this);
            String title = getResources().getString(R.string.batcheckBatteryHelpTitle);
            helpDialog = new HelpMessageDialog(this, true);
            if (UnitSettings.isStatebarShow(BatteryActivity.this)) {
                helpDialog = new HelpMessageDialog(BatteryActivity.this);

            }
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout mainback = (RelativeLayout) view.findViewById(R.id.webtoastmain);
            RelativeLayout helpshow = (RelativeLayout) view.findViewById(R.id.webtoastshow);
            TextView tvtitle = (TextView) view.findViewById(R.id.webtoasttvtitle);
            tvtitle.setText(title);
            WebView webView = (WebView) view.findViewById(R.id.webtoast_webview);
            Button weboktoast = (Button) view.findViewById(R.id.webtoastbtncomplete);
            WebViewHelper webViewHelper = new WebViewHelper(this, 1);

            // Reads the same white-mode setting that onCreate stored in whiteMode, and reads it
            // again here.
            if (UnitSettings.isFeatureDisabled(BatteryActivity.this)) {
                ThemeManager skinManager = ThemeManager.getInstance();

                skinManager.applySecondaryBackground(helpshow);

                skinManager.applyTextColor(tvtitle, 1);
                skinManager.applyPrimaryButton(weboktoast, BatteryActivity.this);


            }


            // The zoom, storage and layout settings are applied before the page starts loading
            // below.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);

            //硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // WebViewHelper is given the id of the progress view and starts the load here.
            // JavaScript is switched on right after this call.
            webViewHelper.loadUrlWithProgress(webView, url, R.id.web_progress);

            webView.getSettings().setJavaScriptEnabled(true);
            mainback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();

                    helpDialog = null;
                }
            });
            helpshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            weboktoast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });

            RelativeLayout feedbackLayout = (RelativeLayout) view.findViewById(R.id.webtoastrefeedback);
            // The feedback row of the shared web dialog layout is hidden on this screen.
            feedbackLayout.setVisibility(View.GONE);

            // Any key event that reaches the dialog dismisses it and clears helpDialog. Returning
            // false leaves the event unconsumed, so normal key handling still runs.
            helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    return false;
                }
            });

            homeManager.showDialog(helpDialog, true, view, true);
        }
    }

    //开始测试
    private void startTest() {
        // There are three outcomes. A disconnected link shows the disconnect dialog, a connected
        // link with featureEnabled opens the first confirmation, and a connected link without it
        // shows a toast.
        if (homeManager.getBtConnectState() != 0) {
            if (featureEnabled) {
                final CommonDialog dialog = new CommonDialog(BatteryActivity.this);
                View view = LayoutInflater.from(BatteryActivity.this).inflate(R.layout.dialog_battery_waitone, null);
                Button dialogOK = (Button) view.findViewById(R.id.btn_display_remove_ok);
                Button dialogCancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                TextView voltagetip = (TextView) view.findViewById(R.id.tv_battery_toast);
                voltagetip.setText(getResources().getString(R.string.turnoffenergy));
                dialogVoltage = (TextView) view.findViewById(R.id.tv_battery_ele);
                // In SDK demo mode the last known voltage is shown at once. Otherwise the view
                // keeps its inflated text until the next 404 reply fills it while dialogMode is 1.
                boolean remoteDemoMode = (boolean) PrefsUtils.getPref(BatteryActivity.this, "sdkDemoMode", false);
                if (remoteDemoMode) {
                    DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0.00");
                    dialogVoltage.setText(df.format(voltage) + " V");

                }

                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Confirming sets dialogMode back to 0, which moves live voltage updates over to
                // engineVoltageText. A last reading above 13 V, for example 13.4, first shows the
                // engine warning. A reading of 13.0 or lower, for example 12.6, goes straight to
                // the wait dialog and the test.
                dialogOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogMode = 0;
                        dialog.dismiss();
                        if (voltage > 13) {
                            showEngineHighDialog();
                        } else {
                            showWaitDialog();
                        }


                    }
                });
                // dialogMode is set to 1 before the dialog shows, so 404 replies that arrive from
                // now on update dialogVoltage.
                dialogMode = 1;

                homeManager.showDialog(dialog, true, view, true);
            } else {
                ToastUtils.showToast(this, "This feature is a proprietary feature, please use it with the product.", Toast.LENGTH_SHORT);

            }
        } else {
            diagnosticManager.showDisconnectDialog(BatteryActivity.this, homeManager);

        }
    }

    private void showEngineHighDialog() {
        // Reuses the layout of the first confirmation with a warning text instead. Its voltage
        // view is kept in engineVoltageText, which 404 replies refresh while dialogMode is 0, and
        // confirming goes on to the wait dialog.
        final CommonDialog dialog = new CommonDialog(BatteryActivity.this);
        View view = LayoutInflater.from(BatteryActivity.this).inflate(R.layout.dialog_battery_waitone, null);
        Button dialogOK = (Button) view.findViewById(R.id.btn_display_remove_ok);
        Button dialogCancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
        TextView voltagetip = (TextView) view.findViewById(R.id.tv_battery_toast);
        voltagetip.setText(getResources().getString(R.string.detectingtheenginevoltageishighpleasemakesurethattheenginewasturnedoff));
        engineVoltageText = (TextView) view.findViewById(R.id.tv_battery_ele);
        // The voltage view is made visible here, so the live reading shows while the user checks
        // the engine.
        engineVoltageText.setVisibility(View.VISIBLE);


        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialogOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showWaitDialog();

            }
        });
        if (whiteMode) {
            RelativeLayout mainback = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applySecondaryBackground(mainback);


            themeManager.applyTextColor(engineVoltageText, 1);
            themeManager.applyTextColor(voltagetip, 1);
            LinearLayout linbatterylin = (LinearLayout) view.findViewById(R.id.linbatterylin);
            themeManager.applyMainBackground(linbatterylin);
            themeManager.applyPrimaryButton(dialogOK, BatteryActivity.this);
            themeManager.applySecondaryButton(dialogCancel, BatteryActivity.this);
        }
        homeManager.showDialog(dialog, true, view, true);

    }

    private void showWaitDialog() {
        // Each call builds a new waitDialog. The 405 handler dismisses it when the result arrives
        // but leaves the field set, while the cancel button below dismisses it and sets the field
        // to null.
        waitDialog = new CommonDialog(BatteryActivity.this);
        View view = LayoutInflater.from(BatteryActivity.this).inflate(R.layout.dialog_batterychart_wait, null);
        waitImage = (ImageView) view.findViewById(R.id.iv_obdmain_wait);
        if (whiteMode) {
            waitImage.setImageResource(R.drawable.obdhelpfeedbackwait_whitemode);
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(BatteryActivity.this, R.anim.anim_rotate);
        waitImage.startAnimation(rotateAnimation);

        TextView dialogWarning = (TextView) view.findViewById(R.id.tv_connect_title);
        dialogWarning.setTextColor(Color.WHITE);
        dialogWarning.setText(getResources().getString(R.string.startenergy));
        Button dialogCancel = (Button) view.findViewById(R.id.btn_battery_cancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends 103, and the 103 reply starts the looped 404 request again in
                // responseListener, so the live voltage comes back.
                diagnosticManager.sendCommand(103);
                try {
                    // Any exception from stopping the spinner is ignored, so the dismiss steps
                    // that follow still run.
                    waitImage.clearAnimation();
                } catch (Exception ex) {

                }
                if (waitDialog != null) {
                    waitDialog.dismiss();
                    waitDialog = null;
                    dialogMode = 0;
                }
            }
        });
        // testing becomes true before 405 is sent, and nothing in this class sets it back to
        // false. From then on onDestroy skips sending 103 and onBackPressed goes through the quit
        // flow.
        testing = true;
        if (whiteMode) {
            themeManager.applySecondaryButton(dialogCancel, BatteryActivity.this);
            RelativeLayout mainback = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applySecondaryBackground(mainback);
            themeManager.applyTextColor(dialogWarning, 1);
        }
        homeManager.showDialog(waitDialog, false, view, false);
        // 405 is sent only after the dialog is showing. Its reply is handled in the 405 case,
        // which plots the result and dismisses this dialog.
        diagnosticManager.sendCommand(405);
    }

    @Override
    public void onBackPressed() {
        // Back during a test with connection state 2 sends the 406 quit request and keeps the
        // screen open until the reply arrives. Any other state, or no test at all, leaves the
        // screen normally.
        if (testing) {
            if (homeManager.getBtConnectState() == 2) {
                showQuitWaitDialog();
            } else {
                super.onBackPressed();

            }
        } else {
            super.onBackPressed();

        }
    }

    private void showQuitWaitDialog() {
        // 406 is sent before the waiting dialog is built. The 406 case then dismisses
        // quitWaitDialog and either finishes or opens showExitDialog, depending on the reply.
        diagnosticManager.sendCommand(406);
        quitWaitDialog = new CommonDialog(BatteryActivity.this);
        View view = LayoutInflater.from(BatteryActivity.this).inflate(R.layout.dialog_helpfeedback_wait, null);
        quitWaitImage = (ImageView) view.findViewById(R.id.iv_obdmain_wait);
        if (whiteMode) {
            quitWaitImage.setImageResource(R.drawable.obdhelpfeedbackwait_whitemode);
        }
        rotateAnim = AnimationUtils.loadAnimation(BatteryActivity.this, R.anim.anim_rotate);
        quitWaitImage.startAnimation(rotateAnim);
        TextView dialogWarning = (TextView) view.findViewById(R.id.tv_connect_title);
        dialogWarning.setText(getResources().getString(R.string.transmissionquittoastqwe));
        if (whiteMode) {
            RelativeLayout mainback = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applySecondaryBackground(mainback);
            themeManager.applyTextColor(dialogWarning, 1);
        }
        homeManager.showDialog(quitWaitDialog, false, view, false);
    }

    private void showExitDialog() {
        // This dialog reuses the quitWaitDialog field, so the 203 and 406 handlers, which dismiss
        // whatever that field holds, also close it.
        quitWaitDialog = new CommonDialog(BatteryActivity.this);
        View view = LayoutInflater.from(BatteryActivity.this).inflate(R.layout.dialog_display_remove_display_battery, null);
        Button dialogOK = (Button) view.findViewById(R.id.btn_display_remove_ok);
        Button dialogCancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
        TextView dialogWarning = (TextView) view.findViewById(R.id.tv_delete_title);

        dialogWarning.setText(getResources().getString(R.string.pleaseturnthecarkeytotheonpositionandclicktheokbuttontoexitthemodule));
        dialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any nonzero connection state, OK retries 406 through a new wait dialog,
                // which takes the quitWaitDialog field over. With state 0 it simply finishes.
                if (homeManager.getBtConnectState() > 0) {
                    quitWaitDialog.dismiss();
                    showQuitWaitDialog();
                } else {
                    finish();
                }
            }
        });
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitWaitDialog.dismiss();
            }
        });
        Button dialogDisconnect = (Button) view.findViewById(R.id.btn_display_remove_disconnect);
        dialogDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disconnect sends 203, marks the link as down in homeManager and finishes without
                // waiting for the 203 reply.
                diagnosticManager.sendCommand(203);
                homeManager.onDisconnected();
                quitWaitDialog.dismiss();
                finish();

            }
        });

        if (whiteMode) {
            RelativeLayout mainback = (RelativeLayout) view.findViewById(R.id.mainback);
            themeManager.applySecondaryBackground(mainback);
            TextView delete = (TextView) view.findViewById(R.id.tv_delete_titleblue);
            themeManager.applyTextColor(delete, 0);
            themeManager.applyTextColor(dialogWarning, 1);
            themeManager.applyPrimaryButton(dialogOK, BatteryActivity.this);
            themeManager.applySecondaryButton(dialogCancel, BatteryActivity.this);
            themeManager.applySecondaryButton(dialogDisconnect, BatteryActivity.this);
        }
        homeManager.showDialog(quitWaitDialog, true, view, true);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same orientation rule as initViews. Only visibility changes here, while the
        // chart data, labels and any open dialog stay as they are.
        screenType = HomeManager.getInstance().computeOrientation(BatteryActivity.this);
        if (screenType == 1) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }

    }

    private int pendingCount = 0;
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    private GlobalTitlebar titleBar;
    private ThemeManager themeManager;
    private Button startButton;
    private Button startButtonLand;
    private Button solutionButton;
    private Button solutionButtonLand;
    private TextView maxValueText;
    private TextView minValueText;
    private TextView offValueText;
    private TextView maxValueLand;
    private TextView minValueLand;
    private TextView offValueLand;
    private LineChart chart;
    private LineChart landChart;
    private LineData lineData;
    private LineDataSet lineDataSet;
    private ArrayList<Entry> entries;
    private ArrayList<String> xLabels;
    private ArrayList<LineDataSet> dataSets;
    private ImageView waitImage;
    private TextView totalTimeText;
    private TextView totalTimeLand;
    private TextView mainVoltage;
    private TextView mainVoltageLand;
    /**
     * Statistics from the last status-0 reply to 405. A nonzero flameoutVoltage also sets the
     * maximum of the left axis.
     */
    private double flameoutVoltage = 0;
    private double maxVoltage = 0;
    private double minVoltage = 0;
    /**
     * Open dialogs are held in fields so that click listeners and reply handlers can dismiss them.
     * A null field means none is showing, with one exception: waitDialog is dismissed on a 405
     * reply but the field is kept.
     */
    private CommonDialog waitDialog;
    private CommonDialog quitWaitDialog;
    private Animation rotateAnim;
    private ImageView quitWaitImage;
    private TextView dialogVoltage;
    private TextView engineVoltageText;
    private HelpMessageDialog solutionDialog;
    private HelpMessageDialog helpDialog;
    private int batteryTestTimes;
    private long startTime;
    // 1 while the first test dialog shows the voltage, 0 otherwise
    private int dialogMode = 0;
    /**
     * Set only by showWaitDialog, and read by onDestroy and onBackPressed.
     */
    private boolean testing = false;
    private int screenType;
    private BatteryWaveView wave;
    private BatteryWaveView waveLand;
    private BatteryWaveBackView waveBack;
    private BatteryWaveBackView waveBackLand;
    private LinearLayout landLayout;
    private RelativeLayout portraitLayout;
    private ArrayList<Long> timeList;
    private ArrayList<Float> voltageList;
    /**
     * Starts true and is only ever set to true again in onResume. When it is false, startTest
     * shows the toast.
     */
    private boolean featureEnabled = true;
    /**
     * The last voltage parsed from a 404 reply, 0 until the first one arrives. startTest reads it
     * to choose between the engine warning and the wait dialog.
     */
    private double voltage = 0;
    private boolean whiteMode = false;
    /**
     * Written once in onCreate from the connection state. The other checks in this class read
     * homeManager again each time.
     */
    private int connectState = 0;
    /**
     * Dispatches each reply by its command code: 404 live voltage, 103 restart of the voltage
     * loop, 405 test result, 406 quit result and 203 disconnect. Codes it does not list are
     * ignored.
     */
    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int respondCode, String respondData) {
            switch (respondCode) {
                case 404: {
                    /* 标定读取电压值*/
                    voltage = diagnosticManager.getBatteryVoltage(respondData);
                    DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0.00");
                    // The wave levels and main readouts change only while connected. The two
                    // dialog views below are updated whatever the connection state.
                    if (homeManager.getBtConnectState() != 0) {
                        wave.setEleV((float) voltage);
                        waveBack.setEleV((float) voltage);
                        waveLand.setEleV((float) voltage);
                        waveBackLand.setEleV((float) voltage);
                        mainVoltage.setText(df.format(voltage) + " V");
                        mainVoltageLand.setText(df.format(voltage) + " V");

                    }

                    // dialogMode picks the target view. 1 means the first confirmation's
                    // dialogVoltage, and 0 means the engine warning's view, once that dialog has
                    // been created.
                    if (dialogMode == 1) {
                        dialogVoltage.setText(df.format(voltage) + " V");
                    }
                    if (dialogMode == 0 && engineVoltageText != null) {
                        try {
                            engineVoltageText.setText(df.format(voltage) + " V");
                        } catch (Exception exp) {

                        }
                    }
                    break;
                }
                case 103: {
                    // A 103 reply, which follows the cancel of a test, starts the looped 404
                    // request again so the live voltage resumes.
                    diagnosticManager.sendCommandWithLoop(404, 1);
                    break;
                }
                case 405: {
                    // handleResponse parses the reply and getBatteryChartBean returns the result.
                    // A null bean or any status other than 0 leaves the chart and the labels
                    // unchanged.
                    diagnosticManager.handleResponse(respondCode, respondData);
                    BatteryChartBean bean = diagnosticManager.getBatteryChartBean();
                    if (bean != null && bean.getStatus() == 0) {
                        ArrayList<Long> arrTime = new ArrayList<>();
                        ArrayList<Float> arrVoltage = new ArrayList<>();
                        for (int i = 0; i < bean.getChart().getData().size(); i++) {
                            arrTime.add(bean.getChart().getData().get(i).getTime());
                            arrVoltage.add((float) bean.getChart().getData().get(i).getVoltage());
                        }
                        flameoutVoltage = bean.getChart().getFlameoutVoltage();
                        Long totalTime = bean.getChart().getTotalTime();
                        maxVoltage = bean.getChart().getMaxVoltage();
                        minVoltage = bean.getChart().getMinVoltage();
                        // The total time is shown as the raw number with an ms suffix. The three
                        // voltages use the 0.00 pattern, and both layouts get the same text.
                        totalTimeText.setText(getResources().getString(R.string.batterytotaltime) + totalTime + "ms");
                        totalTimeLand.setText(getResources().getString(R.string.batterytotaltime) + totalTime + "ms");
                        DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0.00");
                        minValueText.setText(getResources().getString(R.string.batterymin) + df.format(minVoltage) + "V");
                        minValueLand.setText(getResources().getString(R.string.batterymin) + df.format(minVoltage) + "V");
                        maxValueText.setText(getResources().getString(R.string.batterymax) + df.format(maxVoltage) + "V");
                        maxValueLand.setText(getResources().getString(R.string.batterymax) + df.format(maxVoltage) + "V");
                        offValueText.setText(getResources().getString(R.string.batteryflameoutvo) + df.format(flameoutVoltage) + "V");
                        offValueLand.setText(getResources().getString(R.string.batteryflameoutvo) + df.format(flameoutVoltage) + "V");

                        YAxis leftAxis = chart.getAxisLeft(); // 获取左边Y轴
                        YAxis leftAxisLand = landChart.getAxisLeft(); // 获取左边Y轴

                        // A nonzero flameout voltage fixes the left axis maximum at twice its
                        // value, for example 10.5 V gives 21. With 0 the axis is left as it was.
                        if (flameoutVoltage != 0) {
                            leftAxis.setAxisMaxValue((float) (flameoutVoltage * 2));

                            leftAxisLand.setAxisMaxValue((float) (flameoutVoltage * 2));

                        }
                        // entries is the list inside lineDataSet, so clearing and refilling it
                        // changes the data that both charts draw.
                        entries.clear();
                        // offsetX is the time span from the first point to the last, for example
                        // 1000 when the times run from 500 to 1500.
                        int offsetX = (int) (arrTime.get(arrTime.size() - 1) - arrTime.get(0));
                        // pad the start of the chart with a flat 12.3 V segment
                        int left = (int) (offsetX * 0.09406 / 0.90594);
                        for (int n = 0; n < left; n++) {
                            entries.add(new Entry(12.3f, n));
                        }
                        xLabels.clear();
                        // Each point's x index is its time minus the first time plus left. With
                        // the numbers above, the data runs from index 103 to index 1103.
                        for (int i = 0; i < arrVoltage.size(); i++) {
                            entries.add(new Entry(arrVoltage.get(i), arrTime.get(i).intValue() - arrTime.get(0).intValue() + left));
                        }
                        // This adds offsetX + left + 1 labels, 1104 in the example, giving one
                        // label for every x index from 0 up to the last point.
                        for (int n = 0; n <= offsetX + left; n++) {
                            xLabels.add("");
                        }
                        // The data set, the shared LineData and then each chart are told of the
                        // change so that they recompute their ranges, and invalidate redraws both
                        // charts.
                        lineDataSet.notifyDataSetChanged();
                        lineData.notifyDataChanged();
                        chart.notifyDataSetChanged();
                        chart.invalidate();
                        landChart.notifyDataSetChanged();
                        landChart.invalidate();
                    }
                    // This runs for every 405 reply, a nonzero status included, so the spinner
                    // stops and the wait dialog closes whether or not a chart was drawn.
                    try {
                        waitImage.clearAnimation();
                    } catch (Exception exp) {

                    }
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    break;
                }
                case 406: {
                    // The text returned by handleResponse decides how quitting ends. The waiting
                    // dialog is closed first in either case.
                    String return_result = diagnosticManager.handleResponse(respondCode, respondData);
                    if (quitWaitDialog != null) {
                        try {
                            quitWaitImage.clearAnimation();
                        } catch (Exception exp) {

                        }
                        quitWaitDialog.dismiss();
                        quitWaitDialog = null;
                    }
                    // A reply of "ok" closes the screen. Any other result opens the exit dialog,
                    // which lets the user retry 406 or disconnect.
                    if (return_result.equals("ok")) {
                        finish();
                    } else {
                        showExitDialog();
                    }
                    break;
                }
                case 203: {
                    // A disconnect reply closes any quit or exit dialog, sets every wave level to
                    // 0 and shows N/A in both main readouts.
                    if (quitWaitDialog != null) {

                        try {
                            quitWaitImage.clearAnimation();
                        } catch (Exception exp) {

                        }
                        quitWaitDialog.dismiss();
                        quitWaitDialog = null;
                    }
                    wave.setEleV(0);
                    waveBack.setEleV(0);
                    waveLand.setEleV(0);
                    waveBackLand.setEleV(0);
                    mainVoltage.setText("N/A V");
                    mainVoltageLand.setText("N/A V");

                    break;
                }
            }
            // Every code returns null.
            return null;
        }
    };


}
