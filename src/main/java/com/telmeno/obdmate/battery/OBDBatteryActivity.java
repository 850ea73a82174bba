/*
 * Runs a battery-voltage test screen that binds to BluetoothService, drives it through its
 * LocalBinder and reacts to broadcasts whose int "type" extra selects what to do. The start
 * buttons open a confirmation dialog and pass values to setPollInterval. Type 20 broadcasts
 * refresh the live voltage, types 21 to 23 drive warning and wait dialogs, and type 19 pulls the
 * recorded timestamps and voltages from the binder to redraw one LineData shared by a portrait and
 * a landscape chart. The int state field and the stopRequested flag carry progress between these
 * callbacks. stopRequested decides whether leaving first sends value 24 and waits for a type 28
 * reply, and onDestroy unbinds, unregisters and adds this visit to stored usage totals.
 */
package com.telmeno.obdmate.battery;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ToastUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 蓄电池模块
 * 处理蓄电池电压监测和检测相关功能
 */
public class OBDBatteryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only in onServiceConnected, so it stays null until the asynchronous bind completes. The
     * start buttons check it for null, and the type 19 branch skips its work while it is null.
     */
    private BluetoothService.LocalBinder binder;  // 蓝牙服务绑定器
    private ServiceConnection serviceConnection;  // 服务连接对象
    /**
     * Registered at the end of onCreate and unregistered in onDestroy, so broadcasts reach it only
     * while the activity exists.
     */
    private BroadcastReceiver receiver;           // 广播接收器
    /**
     * Only one of portraitLayout and landscapeLayout is visible at a time, chosen from the current
     * orientation in initViews and onConfigurationChanged.
     */
    private RelativeLayout portraitLayout, mainBackground;  // 竖屏布局和主背景
    private LinearLayout landscapeLayout;         // 横屏布局
    private ImageView finishButton, startButton, startLandButton;  // 完成、开始按钮
    /**
     * Each portrait view has a landscape twin on the next line. Every update writes both, so the
     * hidden one is already current when rotation shows it.
     */
    private TextView mainValue, totalTime, minValue, maxValue, offValue;  // 主数值、总时间、最小/最大/关闭值
    private TextView mainValueLand, totalTimeLand, minValueLand, maxValueLand, offValueLand;  // 横屏显示值
    /**
     * Points into the most recently opened start-confirmation dialog, not the activity layout.
     * Type 20 writes to it only while state is 1.
     */
    private TextView eleValue;  // 电压值显示
    private LineChart chart, landscapeChart;  // 折线图表、横屏折线图表
    /**
     * Created empty in onCreate and only handed to initChart. Later plots come from the binder's
     * lists instead.
     */
    private ArrayList<Long> timestamps;  // 时间序列
    private ArrayList<Float> voltages;   // 电压序列
    /**
     * The same list object that dataSet wraps. It is cleared and refilled in place by the type 19
     * handler, so the chart sees the new points without a new data set.
     */
    private ArrayList<Entry> entries;    // 图表数据点
    /**
     * The x-value list given to lineData. It holds one empty string per x index, so it must stay
     * longer than the largest x index in entries.
     */
    private ArrayList<String> labels;    // 图表标签
    private ArrayList<LineDataSet> dataSets;  // 数据集
    /**
     * dataSet and lineData are created once in initChart and shared by both charts.
     */
    private LineDataSet dataSet;   // 数据集
    private LineData lineData;  // 线条数据
    /**
     * Values set in this class: 1 while the start dialog is open, 2 after it is confirmed, 3 after
     * a result or an accepted warning, 4 while the high-voltage warning shows, 5 while the wait
     * dialog shows. Only the value 1 is ever tested, in the type 20 branch.
     */
    private int state;   // 当前检测状态，0为待机
    /**
     * Read from preferences in initViews and written back incremented by one in onDestroy.
     */
    private int usageTimes;  // 使用统计次数
    private int count = 0;   // 计数器
    /**
     * The start-confirmation dialog. A type 24 broadcast dismisses it and clears the reference.
     */
    private CustomDialog waitDialog;  // 等待对话框
    /**
     * Created whenever leaving sends value 24. The type 28 handler dismisses it and sets it to
     * null before either exiting or asking again.
     */
    private CustomDialog feedbackDialog;  // 反馈等待弹窗
    private ImageView feedbackIcon;  // 反馈动画
    private Animation feedbackAnimation;  // 反馈动画
    private int orientation;  // 屏幕方向
    /**
     * Set in initViews. onDestroy subtracts it from the current time to get this visit's duration
     * in seconds.
     */
    private long startTime;  // 开始时间
    /**
     * offVoltage is reset to zero before each parse, so zero means the "cna" extra was missing or
     * unparseable. In that case the left axes are left unchanged.
     */
    private float offVoltage = 0.0f, maxVoltage = 0.0f, minVoltage = 0.0f;  // 关闭、最大、最小电压值
    /**
     * Built by a type 22 broadcast. Type 23 and the dialog's cancel button dismiss it and null it,
     * while type 19 only dismisses it.
     */
    private CustomDialog chartWaitDialog;  // 图表等待对话框
    private ImageView waitIcon;  // 等待动画图标
    /**
     * Becomes true only when the user confirms a start dialog and is never reset here. Once it is
     * true, the finish button and the back key send 24 and wait for confirmation instead of
     * closing at once, provided the binder reports it is running.
     */
    private boolean stopRequested = false;  // 是否已开始检测

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obdbattery);
        // initViews must come before initChart, because initChart reads chart and landscapeChart,
        // which are looked up in initViews.
        this.initViews();  // 初始化视图
        this.state = 0;    // 初始状态为待机
        // 初始化时间和电压序列
        this.timestamps = new ArrayList<>();
        this.voltages = new ArrayList<>();
        // With the two empty lists this builds an empty plot. It also creates the entries, labels,
        // dataSet and lineData objects that the type 19 handler later refills.
        this.initChart(timestamps, voltages);  // 初始化图表
        // 服务连接，用于与蓝牙服务通信
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast relies on the service returning its LocalBinder, which works for a
                // same-process bound service.
                binder = (BluetoothService.LocalBinder) service;
                // If the service is running, it is sent 19 right away. Otherwise a one-button
                // notice asks the user to connect a device, and no message goes to the binder.
                if (binder.isRunning()) {
                    binder.setPollInterval(19);
                } else {
                    // 如果没有连接蓝牙，显示提示对话框
                    final CustomDialog dialog = new CustomDialog(OBDBatteryActivity.this);
                    View layout = LayoutInflater.from(OBDBatteryActivity.this).inflate(R.layout.dialog_disconnect_toast, null);
                    Button ok = (Button) layout.findViewById(R.id.btn_display_remove_ok);
                    RelativeLayout backremainbackground = (RelativeLayout) layout.findViewById(R.id.backremain);

                    // Only the white theme restyles this notice. Other non-default themes keep the
                    // layout's own look.
                    if (AppConstants.themeMode != AppConstants.themeDefault) {
                        if (AppConstants.themeMode == AppConstants.themeWhite) {
                            backremainbackground.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                            ok.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                            ok.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    }

                    TextView delete_title = (TextView) layout.findViewById(R.id.tv_delete_title);
                    delete_title.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Centers the dialog's window before its content is set and shown.
                    centerDialog(dialog);
                    dialog.setContentView(layout);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // 绑定蓝牙服务
        Intent intent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE starts the service if needed. Until onServiceConnected runs, binder is
        // null.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        // 注册广播接收器，接收来自蓝牙服务的数据
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives -1, which matches no case, so the broadcast is ignored.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 19:  // 检测完成，绘制图表
                        // waitIcon stays null until a type 22 broadcast has built the wait dialog.
                        // The empty catch absorbs the exception when no type 22 broadcast came
                        // first.
                        try {
                            waitIcon.clearAnimation();
                        } catch (Exception e) {
                        }
                        // This dismisses the dialog but keeps the reference. A later cancel press
                        // or type 23 broadcast therefore also resets state to 0.
                        if (chartWaitDialog != null) {
                            chartWaitDialog.dismiss();
                        }
                        if (binder != null) {
                            // The two lists are read as index-paired. The code below needs at
                            // least one element in each and no fewer timestamps than values.
                            ArrayList<Long> timeLabels = binder.getTimeStamps();// 获取时间戳
                            ArrayList<Float> floatValues = binder.getSpeedValues();// 获取电压值

                            offVoltage = 0.0f;
                            try {
                                // parseFloat throws on a null or malformed "cna" string. The catch
                                // keeps offVoltage at 0 so the axis step below is skipped.
                                offVoltage = Float.parseFloat(intent.getStringExtra("cna"));
                            } catch (Exception e) {
                            }

                            YAxis leftAxis1 = chart.getAxisLeft();
                            YAxis leftAxis2 = landscapeChart.getAxisLeft();

                            // Both left axes get the same call with twice the off voltage. For
                            // example, 12.5 becomes 25.0.
                            if (offVoltage != 0.0f) {
                                leftAxis1.d(offVoltage * 2);
                                leftAxis2.d(offVoltage * 2);
                            }

                            // 设置总测试时长
                            totalTime.setText(timeLabels.get(timeLabels.size() - 1).intValue() - timeLabels.get(0).intValue() + "ms");
                            totalTimeLand.setText(timeLabels.get(timeLabels.size() - 1).intValue() - timeLabels.get(0).intValue() + "ms");
                            // Cleared in place rather than replaced, because dataSet holds this
                            // exact list.
                            entries.clear();// 清空现有数据

                            // 在曲线前补点，补点数约占全部点数的9.406%
                            int startPoint = (int) (0.09406 * (timeLabels.get(timeLabels.size() - 1).intValue() - timeLabels.get(0).intValue()) / 0.90594);

                            // The padding points all sit at the constant 12.3 on x indices 0 to
                            // startPoint-1. They are not counted in the min and max computed
                            // below.
                            for (int i = 0; i < startPoint; i++) {
                                entries.add(new Entry(12.3f, i));
                            }

                            labels.clear();
                            // 将电压数据转换为图表数据
                            int j = 0;
                            // Min and max start from the first reading, so any range of values
                            // works. This fails on an empty list.
                            maxVoltage = floatValues.get(j);
                            minVoltage = floatValues.get(j);
                            for (; j < floatValues.size(); j++) {
                                // The x index is the reading's offset from the first timestamp,
                                // shifted past the padding. For example, first 1000, t = 1400 and
                                // startPoint 259 give x = 659, and the first reading lands at x =
                                // startPoint.
                                entries.add(new Entry(floatValues.get(j), timeLabels.get(j).intValue() - timeLabels.get(0).intValue() + startPoint));
                                if (floatValues.get(j) > maxVoltage) {
                                    maxVoltage = floatValues.get(j);
                                }
                                if (floatValues.get(j) < minVoltage) {
                                    minVoltage = floatValues.get(j);
                                }
                            }
                            // Two fixed decimals, so 12.3 shows as "12.30". The same pattern
                            // formats the live readings in the type 20 branch.
                            DecimalFormat df = new DecimalFormat("0.00");// 格式化浮点数显示
                            // 更新最大、最小、关闭电压值显示
                            minValue.setText(df.format(minVoltage) + "V");
                            maxValue.setText(df.format(maxVoltage) + "V");
                            offValue.setText(df.format(offVoltage) + "V");

                            minValueLand.setText(df.format(minVoltage) + "V");
                            maxValueLand.setText(df.format(maxVoltage) + "V");
                            offValueLand.setText(df.format(offVoltage) + "V");
                            // 设置时间标签
                            j = 0;
                            // Adds span + startPoint + 1 empty labels, one for every x index from
                            // 0 to the last reading. For example, 2500 + 259 + 1 gives 2760.
                            for (; j <= (timeLabels.get(timeLabels.size() - 1).intValue() - timeLabels.get(0).intValue()) + startPoint; j++) {
                                labels.add("");
                            }
                            // Entries and labels were rebuilt in place, so the data set, the
                            // shared data and each chart get these calls. invalidate then asks
                            // each view to redraw.
                            dataSet.j();  // 刷新数据集
                            lineData.d();  // 刷新图表数据
                            // 刷新图表显示
                            chart.h();
                            chart.invalidate();

                            landscapeChart.h();
                            landscapeChart.invalidate();
                            // 更新状态
                            binder.setPollInterval(19);
                            state = 3;
                        }
                        break;
                    case 20:  // 电压更新
                        try {
                            // Each update parses the string first, so a null or bad value throws
                            // before any view changes. For example, "12.3" shows as "12.30 V".
                            String string = intent.getStringExtra("cna");
                            DecimalFormat df = new DecimalFormat("0.00");
                            mainValue.setText(df.format(Float.parseFloat(string)) + " V");
                            mainValueLand.setText(df.format(Float.parseFloat(string)) + " V");
                            // The dialog reading is written only while the start dialog is open
                            // (state 1). After confirm or cancel, later readings reach only the
                            // main displays.
                            if (state == 1) {
                                eleValue.setText(df.format(Float.parseFloat(string)) + " V");
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 21:  // 电压过高警告
                        // State is 4 while this warning shows. OK sets state 3 and calls
                        // setBaudIndex(1), while cancel sets state 0 and calls setBaudIndex(2).
                        state = 4;
                        final CustomDialog dialog = new CustomDialog(OBDBatteryActivity.this);
                        //加载自定义布局
                        View inflate = LayoutInflater.from(OBDBatteryActivity.this).inflate(R.layout.dialog_battery_waitone, null);
                        Button ok = (Button) inflate.findViewById(R.id.btn_display_remove_ok);
                        Button cancel = (Button) inflate.findViewById(R.id.btn_display_remove_cancel);
                        TextView toastText = (TextView) inflate.findViewById(R.id.tv_battery_toast);
                        toastText.setText(getResources().getString(R.string.detectingtheenginevoltageishighpleasemakesurethattheenginewasturnedoff));
                        // This local eleValue hides the field of the same name, so the field keeps
                        // pointing at the start dialog's view.
                        TextView eleValue = (TextView) inflate.findViewById(R.id.tv_battery_ele);
                        eleValue.setVisibility(View.GONE);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                state = 3;
                                binder.setBaudIndex(1);
                                dialog.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                state = 0;
                                binder.setBaudIndex(2);
                                dialog.dismiss();
                            }
                        });
                        centerDialog(dialog);
                        dialog.setCancelable(false);
                        dialog.setContentView(inflate);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        break;
                    case 22:  // 等待检测
                        // State 5 marks the waiting period. The dialog can close through its
                        // cancel button, a type 23 broadcast or a type 19 result.
                        state = 5;
                        chartWaitDialog = new CustomDialog(OBDBatteryActivity.this);
                        //加载自定义布局
                        View waitView = LayoutInflater.from(OBDBatteryActivity.this).inflate(R.layout.dialog_batterychart_wait, null);
                        waitIcon = (ImageView) waitView.findViewById(R.id.iv_obdmain_wait);
                        Animation animation = AnimationUtils.loadAnimation(OBDBatteryActivity.this, R.anim.obdtransmissionwaitview);
                        waitIcon.startAnimation(animation);
                        TextView connect_title = (TextView) waitView.findViewById(R.id.tv_connect_title);
                        // 0xffffffff is opaque white in ARGB.
                        connect_title.setTextColor(0xffffffff);
                        connect_title.setText(getResources().getString(R.string.startenergy));
                        Button cancelButton = (Button) waitView.findViewById(R.id.btn_battery_cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.getInstance().log("点击了取消按钮");
                                // Cancelling calls setRetryLimit(1) on the binder before tearing
                                // down the dialog. The null check means state returns to 0 only if
                                // the dialog reference is still held.
                                binder.setRetryLimit(1);
                                try {
                                    waitIcon.clearAnimation();
                                } catch (Exception e) {
                                }
                                if (chartWaitDialog != null) {
                                    chartWaitDialog.dismiss();
                                    chartWaitDialog = null;
                                    state = 0;
                                }
                            }
                        });
                        // Neither the back key nor an outside touch closes this dialog. Only the
                        // button or a broadcast ends it.
                        chartWaitDialog.setCancelable(false);
                        centerDialog(chartWaitDialog);
                        chartWaitDialog.setContentView(waitView);
                        chartWaitDialog.setCanceledOnTouchOutside(false);
                        chartWaitDialog.show();
                        break;
                    case 23:  // 结束等待
                        // Same teardown as the wait dialog's cancel button, but nothing is sent to
                        // the binder.
                        try {
                            waitIcon.clearAnimation();
                        } catch (Exception e) {
                        }
                        if (chartWaitDialog != null) {
                            chartWaitDialog.dismiss();
                            chartWaitDialog = null;
                            state = 0;
                        }
                        break;
                    case 24:  // 数据错误
                        // A data error closes the start-confirmation dialog if one is still
                        // tracked.
                        ToastUtil.show(OBDBatteryActivity.this, "data error", 0);
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        break;
                    case 28:  // 退出模块的反馈
                        // A "cn" value of 0 closes the wait dialog and offers the exit choices
                        // again, and 1 closes it and finishes. Any other value, including -1 for a
                        // missing extra, does nothing.
                        int exitFeedback = intent.getIntExtra("cn", -1);
                        switch (exitFeedback) {
                            case 0:
                                if (feedbackDialog != null) {
                                    try {
                                        feedbackIcon.clearAnimation();
                                    } catch (Exception e) {
                                    }
                                    feedbackDialog.dismiss();
                                    feedbackDialog = null;
                                }
                                showExitDialog();
                                break;
                            case 1:
                                if (feedbackDialog != null) {
                                    try {
                                        feedbackIcon.clearAnimation();
                                    } catch (Exception e) {
                                    }
                                    feedbackDialog.dismiss();
                                    feedbackDialog = null;
                                }
                                finish();
                                break;
                        }
                        break;
                }
            }
        };
        // 注册接收器，接收指定的广播
        IntentFilter intentFilter = new IntentFilter();
        // Only this one action is received. The "type" extra is what tells messages apart.
        intentFilter.addAction(AppConstants.actionBluetoothData);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // 获取组件
        finishButton = (ImageView) findViewById(R.id.iv_battery_finish);
        // All three buttons share this activity's onClick, which switches on the view id.
        finishButton.setOnClickListener(this);
        startButton = (ImageView) findViewById(R.id.iv_battery_start);
        startButton.setOnClickListener(this);
        startLandButton = (ImageView) findViewById(R.id.iv_battery_start_land);
        startLandButton.setOnClickListener(this);
        mainValue = (TextView) findViewById(R.id.tv_battery_mainshow);
        mainValueLand = (TextView) findViewById(R.id.tv_battery_mainshow_land);
        totalTime = (TextView) findViewById(R.id.tv_battery_totaltime);
        totalTimeLand = (TextView) findViewById(R.id.tv_battery_totaltime_land);
        minValue = (TextView) findViewById(R.id.tv_battery_minvalue);
        maxValue = (TextView) findViewById(R.id.tv_battery_maxvalue);
        offValue = (TextView) findViewById(R.id.tv_battery_offvalue);
        minValueLand = (TextView) findViewById(R.id.tv_battery_minvalue_land);
        maxValueLand = (TextView) findViewById(R.id.tv_battery_maxvalue_land);
        offValueLand = (TextView) findViewById(R.id.tv_battery_offvalue_land);
        this.chart = (LineChart) this.findViewById(R.id.battery_chart);
        this.landscapeChart = (LineChart) this.findViewById(R.id.battery_chart_land);

        // The initial orientation picks which of the two layouts is shown. onConfigurationChanged
        // repeats the choice after rotation.
        this.orientation = this.getResources().getConfiguration().orientation;
        this.portraitLayout = (RelativeLayout) this.findViewById(R.id.re_battertymain);
        this.landscapeLayout = (LinearLayout) this.findViewById(R.id.re_battertymain_land);

        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏布局
            this.portraitLayout.setVisibility(View.VISIBLE);
            this.landscapeLayout.setVisibility(View.GONE);

        } else {// 横屏布局
            this.portraitLayout.setVisibility(View.GONE);
            this.landscapeLayout.setVisibility(View.VISIBLE);

        }

        mainBackground = (RelativeLayout) findViewById(R.id.mainbakc);
        // Every non-default theme gets the same background color, unlike the per-theme check in
        // the disconnect notice.
        if (AppConstants.themeMode != AppConstants.themeDefault) {
            mainBackground.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
        // 记录开始时间并获取使用次数
        this.startTime = System.currentTimeMillis();
        // The stored count is read as an int, matching the int that onDestroy writes back.
        this.usageTimes = (int) PreferenceUtil.get(this, "userinfo_modulebattery_times", 0);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.orientation = this.getResources().getConfiguration().orientation;
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏布局
            this.portraitLayout.setVisibility(View.VISIBLE);
            this.landscapeLayout.setVisibility(View.GONE);

        } else {// 横屏布局
            this.portraitLayout.setVisibility(View.GONE);
            this.landscapeLayout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onBackPressed() {
        // After a confirmed start, a running service is sent 24 and the activity stays open until
        // a type 28 reply decides. Otherwise back behaves as usual.
        if (stopRequested) {
            // 如果已发送指令，才发送24指令 并弹出动画
            if (binder.isRunning()) {
                binder.setPollInterval(24);
                // 弹出等待退出的对话框
                feedbackDialog = new CustomDialog(OBDBatteryActivity.this);
                View inflate = LayoutInflater.from(OBDBatteryActivity.this).inflate(R.layout.dialog_helpfeedback_wait, null);
                feedbackIcon = inflate.findViewById(R.id.iv_obdmain_wait);
                feedbackAnimation = AnimationUtils.loadAnimation(OBDBatteryActivity.this, R.anim.obdtransmissionwaitview);
                feedbackIcon.startAnimation(feedbackAnimation);
                TextView connect_title = (TextView) inflate.findViewById(R.id.tv_connect_title);
                connect_title.setText(getResources().getString(R.string.transmissionquittoastqwe));
                feedbackDialog.setCancelable(false);

                centerDialog(feedbackDialog);
                feedbackDialog.setContentView(inflate);
                feedbackDialog.setCanceledOnTouchOutside(false);
                feedbackDialog.show();
            }else{
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The finish button follows the same rule as onBackPressed, but ends with finish()
        // instead.
        switch (v.getId()) {
            case R.id.iv_battery_finish: // 完成按钮
                if (stopRequested) {
                    // 如果已发送指令，才发送24指令 并弹出动画
                    if (binder.isRunning()) {
                        binder.setPollInterval(24);
                        // 弹出等待退出的对话框
                        feedbackDialog = new CustomDialog(OBDBatteryActivity.this);
                        View inflate = LayoutInflater.from(OBDBatteryActivity.this).inflate(R.layout.dialog_helpfeedback_wait, null);
                        feedbackIcon = inflate.findViewById(R.id.iv_obdmain_wait);
                        feedbackAnimation = AnimationUtils.loadAnimation(OBDBatteryActivity.this, R.anim.obdtransmissionwaitview);
                        feedbackIcon.startAnimation(feedbackAnimation);
                        TextView connect_title = (TextView) inflate.findViewById(R.id.tv_connect_title);
                        connect_title.setText(getResources().getString(R.string.transmissionquittoastqwe));
                        feedbackDialog.setCancelable(false);

                        centerDialog(feedbackDialog);
                        feedbackDialog.setContentView(inflate);
                        feedbackDialog.setCanceledOnTouchOutside(false);
                        feedbackDialog.show();
                    } else {
                        this.finish();
                    }
                } else {
                    this.finish();
                }
                break;
            case R.id.iv_battery_start:
                // 开始检测蓄电池按钮
                if (this.binder != null) {
                    if (this.binder.isRunning()) { // 检查蓝牙是否已连接
                        // Flow: show the confirmation dialog, send 19 and set state 1 so live
                        // readings appear in it. OK then sets state 2 and stopRequested, and sends
                        // 18, while cancel only returns state to 0.
                        this.waitDialog = new CustomDialog(this);
                        // 设置对话框内容视图
                        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_battery_waitone, null);
                        Button ok = (Button) inflate.findViewById(R.id.btn_display_remove_ok);
                        Button cancel = (Button) inflate.findViewById(R.id.btn_display_remove_cancel);
                        // Only the portrait variant replaces the cancel button's text. The
                        // landscape one keeps the layout's own text.
                        cancel.setText(getResources().getString(R.string.cancel));
                        // 设置对话框标题文本
                        TextView toastText = (TextView) inflate.findViewById(R.id.tv_battery_toast);
                        toastText.setText(getResources().getString(R.string.turnoffenergy));

                        // Assigned before 19 is sent below, so the type 20 readings that follow
                        // have a view to fill.
                        this.eleValue = (TextView) inflate.findViewById(R.id.tv_battery_ele);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 确认后开始检测
                                state = 2;
                                waitDialog.dismiss();
                                stopRequested = true;
                                binder.setPollInterval(18);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                state = 0;
                                waitDialog.dismiss();
                            }
                        });
                        this.centerDialog(this.waitDialog);
                        this.waitDialog.setCancelable(false);
                        this.waitDialog.setContentView(inflate);
                        this.waitDialog.setCanceledOnTouchOutside(true);
                        this.waitDialog.show();
                        this.binder.setPollInterval(19);
                        this.state = 1;
                    } else {
                        // 蓝牙未连接时显示提示信息
                        ToastUtil.show(this, getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
                    }
                }
                break;
            // Same flow as the portrait start button except for the cancel text.
            case R.id.iv_battery_start_land: // 开始检测按钮（横屏模式）
                if (this.binder != null) {
                    if (this.binder.isRunning()) { // 检查蓝牙是否已连接
                        this.waitDialog = new CustomDialog(this);
                        // 设置对话框内容视图
                        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_battery_waitone, null);
                        // 获取取消和确定按钮
                        Button ok = (Button) inflate.findViewById(R.id.btn_display_remove_ok);
                        Button cancel = (Button) inflate.findViewById(R.id.btn_display_remove_cancel);
                        TextView toastText = (TextView) inflate.findViewById(R.id.tv_battery_toast);
                        toastText.setText(getResources().getString(R.string.turnoffenergy));
                        this.eleValue = (TextView) inflate.findViewById(R.id.tv_battery_ele);
                        // 设置确认按钮点击事件
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 确认后开始检测
                                state = 2;
                                waitDialog.dismiss();
                                stopRequested = true;
                                binder.setPollInterval(18);
                            }
                        });
                        // 设置取消按钮点击事件
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                state = 0;
                                waitDialog.dismiss();
                            }
                        });
                        this.centerDialog(this.waitDialog);
                        this.waitDialog.setCancelable(false);
                        this.waitDialog.setContentView(inflate);
                        this.waitDialog.setCanceledOnTouchOutside(true);
                        this.waitDialog.show();
                        this.binder.setPollInterval(19);
                        this.state = 1;
                    } else {
                        // 蓝牙未连接时显示提示
                        ToastUtil.show(this, getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.binder != null) {
            // While still bound, the service is sent 0 before unbinding, since the binder is only
            // used while this activity holds the binding.
            this.binder.setPollInterval(0);
        }
        // Unbinding and unregistering here pair with the bind and register in onCreate.
        this.unbindService(this.serviceConnection);
        this.unregisterReceiver(receiver);
        try {
            // 更新使用次数和使用时间统计
            PreferenceUtil.put(this, "userinfo_modulebattery_times", this.usageTimes + 1);
            long endTime = System.currentTimeMillis();
            // Integer division truncates, so 59.9 seconds counts as 59.
            long singleTime = (endTime - this.startTime) / 1000;
            // The stored total is kept as int, so the sum is cast back before saving.
            long totalTime = ((int) PreferenceUtil.get(this, "userinfo_modulebattery_time", 0)) + singleTime;
            PreferenceUtil.put(this, "userinfo_modulebattery_time", (int) totalTime);
        } catch (Exception ex) {
        }
    }

    /**
     * 初始化图表配置
     * @param times 时间数据集合
     * @param floatValues 电压数据集合
     */
    private void initChart(ArrayList<Long> times, ArrayList<Float> floatValues) {
        // 初始化数据集合
        this.entries = new ArrayList<Entry>();
        this.labels = new ArrayList<String>();
        this.dataSets = new ArrayList<LineDataSet>();
        int i = 0;

        // 填充数据点和标签
        while (i < times.size()) {
            // Each point pairs a voltage with its timestamp's int value as the x index and gets
            // one empty label.
            this.entries.add(new Entry((float) floatValues.get(i), times.get(i).intValue()));  // 创建数据点
            this.labels.add("");// 添加空白标签
            ++i;
        }
        dataSet = new LineDataSet(entries, "");
        dataSet.e(getResources().getColor(R.color.hudcolorone));
        // 配置图例
        Legend legend = this.chart.getLegend();  // 获取图例对象
        legend.a(0f);
        legend.b(false);

        Legend legend2 = this.landscapeChart.getLegend();  // 获取图例对象
        legend2.a(0f);
        legend2.b(false);

        // 配置数据集
        dataSet.b(false);
        // The data is tied to the left axis. This is why the left axes carry the visible styling
        // and the type 19 adjustment.
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);  // 左侧边轴
        dataSet.i(getResources().getColor(R.color.hudcolorone));
        dataSet.d(2f);
        dataSet.c(false);

        dataSets.add(dataSet);//添加到图表数据集合中

        // 创建线条数据对象
        lineData = new LineData(labels, dataSets);
        lineData.a(false);
        // 数据赋给图表
        chart.setData(lineData);
        landscapeChart.setData(lineData);
        // 清空描述信息
        chart.setDescription("");
        landscapeChart.setDescription("");
        // 透明背景
        chart.setBackgroundColor(this.getResources().getColor(R.color.colorTransparent));
        chart.setGridBackgroundColor(this.getResources().getColor(R.color.colorTransparent));
        landscapeChart.setBackgroundColor(this.getResources().getColor(R.color.colorTransparent));
        landscapeChart.setGridBackgroundColor(this.getResources().getColor(R.color.colorTransparent));
        // 隐藏图表边框
        chart.setDrawBorders(false);
        landscapeChart.setDrawBorders(false);
        // 获得X轴对象
        XAxis xAxis = chart.getXAxis();
        XAxis xAxis2 = landscapeChart.getXAxis();
        // 底部显示X坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(false);
        xAxis2.a(false);
        xAxis.c(getResources().getColor(R.color.hudcolorone));
        xAxis2.c(getResources().getColor(R.color.hudcolorone));
        xAxis.c(true);
        xAxis2.c(true);
        xAxis.b(true);
        xAxis2.b(true);
        xAxis.d(1);
        xAxis2.d(1);
        xAxis.b(getResources().getColor(R.color.hudcolorone));
        xAxis2.b(getResources().getColor(R.color.hudcolorone));

        // 获得Y轴对象
        YAxis leftAxis1 = chart.getAxisLeft();
        YAxis rightAxis1 = chart.getAxisRight();

        YAxis leftAxis2 = landscapeChart.getAxisLeft();
        YAxis rightAxis2 = landscapeChart.getAxisRight();

        // The two left axes receive identical settings so both charts look alike. The right axes
        // are given transparent colors.
        leftAxis1.B();
        leftAxis1.z();
        leftAxis2.B();
        leftAxis2.z();
        leftAxis1.c(false);
        leftAxis2.c(false);
        // 左侧Y轴标签显示在图表外侧
        leftAxis1.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis2.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // 左轴使用主题色，右轴透明
        leftAxis1.c(getResources().getColor(R.color.hudcolorone));
        rightAxis1.c(getResources().getColor(R.color.colorTransparent));
        leftAxis2.c(getResources().getColor(R.color.hudcolorone));
        rightAxis2.c(getResources().getColor(R.color.colorTransparent));
        leftAxis1.b(getResources().getColor(R.color.hudcolorone));
        leftAxis1.a(1f);
        rightAxis1.b(getResources().getColor(R.color.colorTransparent));
        rightAxis1.a(0f);
        leftAxis2.b(getResources().getColor(R.color.hudcolorone));
        leftAxis2.a(1f);
        rightAxis2.b(getResources().getColor(R.color.colorTransparent));
        rightAxis2.a(0f);
        leftAxis1.b(1f);
        // Color.parseColor turns the hex string into an ARGB int for the left axes.
        leftAxis1.a(Color.parseColor("#383838"));
        leftAxis2.b(1f);
        leftAxis2.a(Color.parseColor("#383838"));
    }

    /**
     * 将对话框设置为居中
     * @param dialog 要居中的对话框
     */
    private void centerDialog(CustomDialog dialog) {
        // 获取对话框的窗口对象
        Window window = dialog.getWindow();
        // 获取窗口属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window's existing attributes are read and set back, with the gravity changed to
        // center.
        window.setGravity(Gravity.CENTER);  // 设置为居中
        // 设置窗口属性
        window.setAttributes(wl);
    }

    /**
     * 显示退出确认对话框
     */
    private void showExitDialog() {
        // Offers three choices. OK sends 24 again and waits for another type 28 reply, cancel just
        // closes the dialog and stays in the module, and the third button disconnects and leaves.
        final CustomDialog dialog = new CustomDialog(OBDBatteryActivity.this);
        // 加载自定义布局
        View dialogView = LayoutInflater.from(OBDBatteryActivity.this).inflate(R.layout.dialog_display_remove_display_battery, null);
        Button ok = (Button) dialogView.findViewById(R.id.btn_display_remove_ok);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_display_remove_cancel);
        Button cutdwon = (Button) dialogView.findViewById(R.id.btn_display_remove_disconnect);

        TextView titleText = (TextView) dialogView.findViewById(R.id.tv_delete_title);
        titleText.setText(getResources().getString(R.string.pleaseturnthecarkeytotheonpositionandclicktheokbuttontoexitthemodule));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before 24 is sent, and feedbackDialog is replaced so the
                // next type 28 reply closes this new wait dialog.
                binder.setPollInterval(24);
                // 弹出等待退出的对话框
                feedbackDialog = new CustomDialog(OBDBatteryActivity.this);
                View inflate = LayoutInflater.from(OBDBatteryActivity.this).inflate(R.layout.dialog_helpfeedback_wait, null);
                feedbackIcon = inflate.findViewById(R.id.iv_obdmain_wait);
                feedbackAnimation = AnimationUtils.loadAnimation(OBDBatteryActivity.this, R.anim.obdtransmissionwaitview);
                feedbackIcon.startAnimation(feedbackAnimation);
                TextView connect_title = (TextView) inflate.findViewById(R.id.tv_connect_title);
                connect_title.setText(getResources().getString(R.string.transmissionquittoastqwe));
                feedbackDialog.setCancelable(false);
                centerDialog(feedbackDialog);
                feedbackDialog.setContentView(inflate);
                feedbackDialog.setCanceledOnTouchOutside(false);
                feedbackDialog.show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cutdwon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disconnecting, closing the dialog and finishing happen together, without waiting
                // for any broadcast.
                binder.disconnect();
                dialog.dismiss();
                OBDBatteryActivity.this.finish();
            }
        });
        centerDialog(dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
