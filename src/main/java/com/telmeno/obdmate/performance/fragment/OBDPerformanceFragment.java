/*
 * Runs a vehicle performance test screen with three tests: accelerating from one speed to another,
 * braking from a speed down to zero, and driving a set distance. A host delivers readings through
 * handleSpeedBroadcast, which updates four DialView gauges and moves the running test through its
 * stages: a voice cue, then the timer, then the finish. At the finish it stops the test with
 * startOrStopTest and stores a PerformanceL through saveRecord. onClick handles the menu,
 * start/stop, report and style choices, and validateInput copies the typed thresholds into fields
 * before each start. Portrait and landscape copies of each widget are updated together, and
 * setPerformanceController must be called before any start button is pressed.
 */
package com.telmeno.obdmate.performance.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.PerformanceL;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.OBDDashboardsScreenShortActivity;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.performance.GraphConfigStore;
import com.telmeno.obdmate.performance.OBDPerformanceRecordsActivity;
import com.telmeno.obdmate.performance.view.DialView;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.KeyboardUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.OrientationHelper;
import com.telmeno.obdmate.tool.PerformanceDataManager;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.SoundPlayer;
import com.telmeno.obdmate.tool.StringUtil;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.UnitConverter;
import com.telmeno.obdmate.tool.DataStore;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One listener, this fragment, receives every click from both orientations and dispatches on the
 * view id. State flows through instance fields shared by the click handlers, the sound callbacks
 * and the speed handler.
 */
public class OBDPerformanceFragment extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent and keeps the result in rootView, because initViews looks up
        // most widgets through it later in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_obdperformance, null);
        return rootView;
    }

    private TextView style1Text_land;
    private TextView cueText_land;
    private TextView breakingUnit_land;
    private View rootView;
    private static int instanceCount = 0;
    private Chronometer chronometer;
    private GraphConfigStore performanceController;

    private Button startButton;
    private DialView rpmDial;
    private Button startButton_land;
    private Chronometer chronometer_land;
    private int style = 1;
    /**
     * 1 while a test is running and 0 otherwise; startOrStopTest sets it, and getTestMode exposes
     * it so the menu handlers know whether to ask before switching tests.
     */
    private int testState = 0;
    /**
     * Largest acceleration seen in the current run. It is reset only when a test starts, so
     * saveRecord can still read it after the stop.
     */
    private double max_acc = 0;
    private double accelaration = 0;
    /**
     * Speed from the previous timed sample, used as the old value in the acceleration difference
     * and checked against the end condition of each test.
     */
    private int speed = 0;
    /**
     * Holds the latest reading under pid 0x11 and is stored as-is in the saved record.
     */
    private double odometerValue = 0f;
    /**
     * Together with beginNoticeFinished and playingBeginNotice this forms the stage of the running
     * test: no cue yet, cue playing, cue finished but waiting, then timing. Timing happens only
     * while beginTimer and beginNoticeFinished are both true.
     */
    private boolean beginTimer = false;
    private boolean beginNoticeFinished = false;
    private boolean playingBeginNotice = false;
    private SoundPlayer beginNoticePlayer;
    private SoundPlayer endNoticePlayer;
    /**
     * Thresholds copied from the edit fields by validateInput; each defaults to 0 or 100 until the
     * first valid start overwrites it.
     */
    private int startSpeed = 0;
    private int endSpeed = 100;
    private int brakingEndSpeed = 100;
    /**
     * Distance covered while timing, summed from speed times interval in handleSpeedBroadcast.
     * validateInput sets it back to 0 on every successful check.
     */
    private float dist = 0f;
    /**
     * Copy of dist taken during braking and distance tests.
     */
    private float distance2 = 0f;
    /**
     * Target distance for the distance test; it is compared with dist as typed, with no unit
     * conversion.
     */
    private int endDist = 100;
    private float brakingDist = 0f;
    /**
     * Accumulated seconds of the acceleration test, built from each sampleInterval divided by
     * 1000.
     */
    private float time = 0f;
    /**
     * Which test the start button runs: 0 accelerating, 1 braking, 2 distance. The menu handlers
     * set it, and both validateInput and startOrStopTest switch on it.
     */
    private int testing = 0;
    /**
     * Read from settings on each onResume. When true, typed thresholds are converted out of the
     * display unit and shown speeds are converted into it.
     */
    private boolean isImperial = false;
    private BroadcastReceiver orientationReceiver;
    private int orientation;
    /**
     * Wall-clock time of the previous timed sample. startTimer seeds it with the start time so the
     * first interval counts from the moment timing begins.
     */
    private long tempTime;
    private BroadcastReceiver typeReceiver;
    private ServiceConnection serviceConnection;
    /**
     * Set when the service binding completes and used only by typeReceiver. It stays null until
     * then, which the receiver checks.
     */
    private BluetoothService.LocalBinder localBinder;
    /**
     * Given zero fraction digits in onViewCreated, so speeds it formats show as whole numbers.
     */
    private NumberFormat format = NumberFormat.getInstance();
    private DialView vssDial;
    private DialView vssView_land;
    private DialView rpmView_land;
    /**
     * Root of the layout found by the re_performanceone_por id; shown in portrait while
     * reLayout_portrait, found by the _land id, is hidden, and the other way round in landscape.
     */
    private RelativeLayout reLayout;
    private RelativeLayout reLayout_portrait;
    private TextView acceleratingMenu_land;
    private TextView breakingMenu_land;
    private TextView distanceMenu_land;
    private View acceleratingItem_land;
    private View breakingItem_land;
    private View distanceItem_land;
    private Button report_land;
    //单位
    private TextView accUnit_land;


    /**
     * Called once from onViewCreated. It finds the views for both orientations, wires them to this
     * click listener, registers the orientation receiver that onDestroy later unregisters, and
     * resets every test threshold and accumulator to its default.
     */
    private void initViews() {
        //是否开启系统自动旋转
        int isOpen_AutoRotation;
        boolean isRotation;
        // A missing setting reads as 0; only the value 1 counts as auto-rotation being on, and
        // only then is OrientationHelper enabled.
        isOpen_AutoRotation = Settings.System.getInt(this.getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        isRotation = isOpen_AutoRotation == 1;
        if (isRotation) {
            OrientationHelper.getInstance().enable();
        }
        // Maps the int "key" extra of an "OrientationEvent" broadcast to a requested orientation.
        // A broadcast without the extra reads as 1 and forces portrait, and keys other than 0, 1,
        // 8 and 9 leave the orientation unchanged.
        orientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int Key = intent.getIntExtra("key", 1);
                if (Key == 1) {//竖屏
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (Key == 0) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                } else if (Key == 8) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (Key == 9) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("OrientationEvent");
        // Registered on the host activity, so it lives until onDestroy unregisters it with the
        // same activity.
        getActivity().registerReceiver(orientationReceiver, filter);


        styleContainer = rootView.findViewById(R.id.performance_style_Container);
        styleContainer_land = rootView.findViewById(R.id.performance_style_Container_land);
        styleContainerTop = rootView.findViewById(R.id.performance_style_ContainerTop);
        style1Choose = rootView.findViewById(R.id.performance_style_choose1);
        style2Choose = rootView.findViewById(R.id.performance_style_choose2);
        style1Choose.setOnClickListener(this);
        style2Choose.setOnClickListener(this);
        styleContainerTop_land = rootView.findViewById(R.id.performance_style_ContainerTop_land);
        style1Choose_land = rootView.findViewById(R.id.performance_style_choose1_land);           //style1_land
        style2Choose_land = rootView.findViewById(R.id.performance_style_choose2_land);           //style2_land
        style1Choose_land.setOnClickListener(this);
        style2Choose_land.setOnClickListener(this);

        style1 = rootView.findViewById(R.id.performance_style_Style1);                            //style1
        style1_land = rootView.findViewById(R.id.performance_style_Style1_land);                  //style1_land 横屏二级菜单的样式1
        style1.setOnClickListener(this);
        style1_land.setOnClickListener(this);
        style2 = rootView.findViewById(R.id.performance_style_Style2);                            //style2 样式2
        style2.setOnClickListener(this);
        style2_land = rootView.findViewById(R.id.performance_style_Style2_land);                    //style2_land 横屏二级菜单的样式2
        style2_land.setOnClickListener(this);
        style1Image = rootView.findViewById(R.id.performance_style_Style1Image);                  //style1
        style2Image = rootView.findViewById(R.id.performance_style_Style2Image);                  //style2
        style1Image_land = rootView.findViewById(R.id.performance_style_Style1Image_land);        //style1_land 横屏二级菜单的样式1图标
        style2Image_land = rootView.findViewById(R.id.performance_style_Style2Image_land);        //style2_land 横屏二级菜单的样式2图标

        style1Text = rootView.findViewById(R.id.performance_style_Style1Text);                    //style1
        style2Text = rootView.findViewById(R.id.performance_style_Style2Text);                    //style2
        style1Text_land = rootView.findViewById(R.id.performance_style_Style1Text_land);          //style1_land 横屏二级菜单的样式1名称
        style2Text_land = rootView.findViewById(R.id.performance_style_Style2Text_land);          //style2_land 横屏二级菜单的样式2名称

        //竖屏测试"开始"
        startButton = rootView.findViewById(R.id.btn_performance_start);
        startButton.setOnClickListener(this);
        //横屏测试"开始"
        startButton_land = rootView.findViewById(R.id.btn_performance_start_land);
        startButton_land.setOnClickListener(this);
        //竖屏测试"报告"按钮
        report = rootView.findViewById(R.id.btn_performance_report);
        report.setOnClickListener(this);
        //横屏测试"报告"按钮
        report_land = rootView.findViewById(R.id.btn_performance_report_land);
        report_land.setOnClickListener(this);
        //竖屏测试"计时器"
        chronometer = (Chronometer) rootView.findViewById(R.id.performance_chronometer);
        chronometer_land = (Chronometer) rootView.findViewById(R.id.performance_chronometer_land);

        // Each tick replaces the chronometer's own text with the wall-clock seconds since CTIME,
        // formatted by formatter; for example 65 seconds after startTimer it shows 00:01:05. Both
        // chronometers read the same CTIME, so they always show the same value.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                cArg.setText(formatter((System.currentTimeMillis() - CTIME) / 1000));
            }
        });
        chronometer_land.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                cArg.setText(formatter((System.currentTimeMillis() - CTIME) / 1000));
            }
        });
        vssDial = (DialView) rootView.findViewById(R.id.performance_VSSView);
        vssView_land = (DialView) rootView.findViewById(R.id.performance_VSSView_land);
        rpmDial = (DialView) rootView.findViewById(R.id.performance_RPMView);
        rpmView_land = (DialView) rootView.findViewById(R.id.performance_RPMView_land);

        accelerating_menu = (TextView) rootView.findViewById(R.id.performance_menu_Accelerating);           //竖屏二级菜单, 加速测试
        acceleratingMenu_land = (TextView) rootView.findViewById(R.id.performance_menu_Accelerating_land);  //横屏二级菜单, 加速测试
        accelerating_menu.setOnClickListener(this);
        acceleratingMenu_land.setOnClickListener(this);

        breaking_menu = (TextView) rootView.findViewById(R.id.performance_menu_Breaking);                   //竖屏二级菜单, 制动测试
        breakingMenu_land = (TextView) rootView.findViewById(R.id.performance_menu_Breaking_land);          //横屏二级菜单, 制动测试
        breaking_menu.setOnClickListener(this);
        breakingMenu_land.setOnClickListener(this);

        dist_menu = (TextView) rootView.findViewById(R.id.performance_menu_Distance);                       //竖屏二级菜单, 里程测试
        distanceMenu_land = (TextView) rootView.findViewById(R.id.performance_menu_Distance_land);          //横屏二级菜单, 里程测试
        dist_menu.setOnClickListener(this);
        distanceMenu_land.setOnClickListener(this);

        // These views and the two cue texts are found through the activity's view hierarchy rather
        // than rootView, which is why requestCueFocus checks the cue texts for null.
        accelerating_item = getActivity().findViewById(R.id.performance_item_Accelerating);
        acceleratingItem_land = getActivity().findViewById(R.id.performance_item_Accelerating_land);
        breaking_item = getActivity().findViewById(R.id.performance_item_Breaking);
        breakingItem_land = getActivity().findViewById(R.id.performance_item_Breaking_land);
        dist_item = getActivity().findViewById(R.id.performance_item_Distance);

        distanceItem_land = getActivity().findViewById(R.id.performance_item_Distance_land);
        cueText = (TextView) getActivity().findViewById(R.id.performance_Cue);                  //竖屏提示文本
        cueText_land = (TextView) getActivity().findViewById(R.id.performance_Cue_land);        //横屏提示文本

        accUnit = (TextView) rootView.findViewById(R.id.performance_accelerating_Unit);    //竖屏单位
        breakingUnit = (TextView) rootView.findViewById(R.id.performance_breaking_Unit);
        accUnit_land = (TextView) rootView.findViewById(R.id.performance_accelerating_Unit_land);  //横屏单位
        breakingUnit_land = (TextView) rootView.findViewById(R.id.performance_breaking_Unit_land);

        startSpeedEt = (EditText) rootView.findViewById(R.id.et_speedtest_start);
        startSpeedEt_land = (EditText) rootView.findViewById(R.id.et_speedtest_start_land);

        endSpeedEt = (EditText) rootView.findViewById(R.id.et_speedtest_end);
        endSpeedEt_land = (EditText) rootView.findViewById(R.id.et_speedtest_end_land);

        brakingDistEt = (EditText) rootView.findViewById(R.id.et_braketest);
        brakingDistEt_land = (EditText) rootView.findViewById(R.id.et_braketest_land);

        distEt = (EditText) rootView.findViewById(R.id.et_distance);
        distEt_land = (EditText) rootView.findViewById(R.id.et_distance_land);
        //初始化
        distance2 = 0f;
        brakingDist = 0f;
        time = 0;
        isBrkTesting = false;
        isDistTesting = false;
        isAccTesting = false;
        startSpeed = 0;
        endSpeed = 100;
        brakingEndSpeed = 100;
        endDist = 100;
        brakingTime = 0f;
        maxSpeed = 0;
    }

    /**
     * Public so a host can open or close the style picker. It first refreshes both selection icons
     * from the stored "Style" preference, then hides or shows all four style containers together.
     */
    public boolean toggleStyleMenu() {
        int styleContainerIsVisible = styleContainer_land.getVisibility();                      //横屏style容器是否可见
        // The stored value 1 marks the second style; 0, the default, or any other value marks the
        // first.
        if ((Integer) PreferenceUtil.get(getActivity(), "Style", 0) == 1) {
            style2Image.setImageResource(R.drawable.common_edit_on);
            style1Image.setImageResource(R.drawable.common_edit_off);
            style2Image_land.setImageResource(R.drawable.common_edit_on);
            style1Image_land.setImageResource(R.drawable.common_edit_off);
        } else {
            style1Image.setImageResource(R.drawable.common_edit_on);
            style2Image.setImageResource(R.drawable.common_edit_off);
            style1Image_land.setImageResource(R.drawable.common_edit_on);
            style2Image_land.setImageResource(R.drawable.common_edit_off);
        }
        boolean isVisible;

        // Only the landscape container's visibility is read, and all four containers are set from
        // it, so both orientations always flip together.
        if (styleContainerIsVisible == View.VISIBLE) {
            styleContainer.setVisibility(View.GONE);
            styleContainer_land.setVisibility(View.GONE);
            styleContainerTop.setVisibility(View.GONE);
            styleContainerTop_land.setVisibility(View.GONE);

            isVisible = true;
        } else {
            styleContainer.setVisibility(View.VISIBLE);
            styleContainer_land.setVisibility(View.VISIBLE);
            styleContainerTop.setVisibility(View.VISIBLE);
            styleContainerTop_land.setVisibility(View.VISIBLE);
            isVisible = false;
        }

        // True means the picker was visible and has just been hidden; false means it has just been
        // shown.
        return isVisible;
    }

    /**
     * Called when a test's timing begins. Setting CTIME and tempTime to the same instant makes the
     * first sample interval count from here, and saveRecord later measures duration from CTIME.
     * The chronometer base is reset only so the ticks restart, because the tick listener draws the
     * text from CTIME.
     */
    private void startTimer() {
        CTIME = System.currentTimeMillis();
        tempTime = CTIME;
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer_land.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        chronometer_land.start();
    }

    /**
     * Reapplies settings each time the screen returns: the speed unit label, the imperial flag and
     * the saved dial style. In imperial mode it also sets the dial range and the default end-speed
     * and braking fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The same unit string labels the speed dials and both the acceleration and braking
        // fields, so all of them change together when the setting changes.
        String unitString = SettingsHelper.getSpeedUnit(getActivity(), 0);
        vssDial.unitText = unitString;
        vssView_land.unitText = unitString;
        accUnit.setText(unitString);
        accUnit_land.setText(unitString);
        breakingUnit.setText(unitString);
        breakingUnit_land.setText(unitString);
        isImperial = SettingsHelper.isImperialUnit(getActivity(), 0);
        // Style 0 is the default when nothing has been stored yet.
        int nStyle = (Integer) PreferenceUtil.get(getActivity(), "Style", 0);
        applyStyle(nStyle);
        // In imperial mode the dial range and default field texts are converted into the display
        // unit. In metric mode none of these are set here, so the layout's own values stay.
        if (isImperial) {
            vssDial.minValue = (float) UnitConverter.toDisplayUnit(0);
            vssView_land.minValue = (float) UnitConverter.toDisplayUnit(0);
            vssDial.maxValue = (float) UnitConverter.toDisplayUnit(200);
            vssView_land.maxValue = (float) UnitConverter.toDisplayUnit(200);
            // The text is formatted with zero fraction digits, which works only because
            // onViewCreated configured format before the first onResume.
            endSpeedEt.setText(format.format(UnitConverter.toDisplayUnit(100)));
            endSpeedEt_land.setText(format.format(UnitConverter.toDisplayUnit(100)));
            brakingDistEt.setText(format.format(UnitConverter.toDisplayUnit(100)));
            brakingDistEt_land.setText(format.format(UnitConverter.toDisplayUnit(100)));
        }
        requestCueFocus();
    }

    /**
     * 按样式设置仪表盘外观
     *
     * @param n 样式序号(0或1)
     */
    private void applyStyle(int n) {
        // The value 0 selects the first look; any other value selects the second. The first draws
        // a partial arc from 140 to 400 degrees, a 260-degree sweep with a pointer, and it sets
        // the same values on all four dials apart from the speed and rpm colours.
        if (n == 0) {
            vssDial.ringColor = 0x8856CFD3;
            vssDial.ringBorderColor = 0xFF45F8FF;
            vssDial.setBackgroundResource(R.drawable.performance_style1_bg);
            vssDial.startAngle = 140.0f;
            vssDial.endAngle = 400.0f;
            vssDial.backgroundMode = 0;
            vssDial.ringWidth = 0.152f;
            vssDial.innerRadius = 0.14f;
            //指针
            vssDial.pointerBorderColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            vssDial.pointerColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            vssDial.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            vssDial.centerDotRadius = 48;
            //文字和数据
            vssDial.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            vssDial.valueTextOffsetY = -0.02f;
            vssDial.valueTextOffsetX = 0.58f;
            vssDial.valueTextSize = 0.25f;

            vssView_land.ringColor = 0x8856CFD3;
            vssView_land.ringBorderColor = 0xFF45F8FF;
            vssView_land.setBackgroundResource(R.drawable.performance_style1_bg);
            vssView_land.startAngle = 140.0f;
            vssView_land.endAngle = 400.0f;
            vssView_land.backgroundMode = 0;
            vssView_land.ringWidth = 0.152f;
            vssView_land.innerRadius = 0.14f;
            //指针
            vssView_land.pointerBorderColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            vssView_land.pointerColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            vssView_land.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            vssView_land.centerDotRadius = 48;
            //文字和数据
            vssView_land.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            vssView_land.valueTextOffsetY = -0.02f;
            vssView_land.valueTextOffsetX = 0.58f;
            vssView_land.valueTextSize = 0.25f;

            rpmDial.ringColor = 0x88C54647;
            rpmDial.ringBorderColor = 0xFFFF7A79;
            rpmDial.setBackgroundResource(R.drawable.performance_style1_bg);
            rpmDial.startAngle = 140.0f;
            rpmDial.endAngle = 400.0f;
            rpmDial.backgroundMode = 0;
            rpmDial.ringWidth = 0.152f;
            rpmDial.innerRadius = 0.14f;

            //指针
            rpmDial.pointerBorderColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            rpmDial.pointerColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmDial.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            rpmDial.centerDotRadius = 48;

            //文字和数据
            rpmDial.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            rpmDial.valueTextOffsetY = -0.02f;
            rpmDial.valueTextOffsetX = 0.58f;
            rpmDial.valueTextSize = 0.25f;

            rpmView_land.ringColor = 0x88C54647;
            rpmView_land.ringBorderColor = 0xFFFF7A79;
            rpmView_land.setBackgroundResource(R.drawable.performance_style1_bg);
            rpmView_land.startAngle = 140.0f;
            rpmView_land.endAngle = 400.0f;
            rpmView_land.backgroundMode = 0;
            rpmView_land.ringWidth = 0.152f;
            rpmView_land.innerRadius = 0.14f;

            //指针
            rpmView_land.pointerBorderColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            rpmView_land.pointerColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmView_land.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            rpmView_land.centerDotRadius = 48;

            //文字和数据
            rpmView_land.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary);
            rpmView_land.valueTextOffsetY = -0.02f;
            rpmView_land.valueTextOffsetX = 0.58f;
            rpmView_land.valueTextSize = 0.25f;
        } else {
            vssDial.ringColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            // The second look draws a full circle: each endAngle is its startAngle plus 360, so
            // 270 to 630. The pointer is hidden both by showPointer false and by fully transparent
            // pointer colours.
            vssDial.ringBorderColor = 0;
            vssDial.backgroundMode = 1;
            vssDial.ringWidth = 0.065f;
            vssDial.innerRadius = 0.14f;
            vssDial.showTicks = true;
            vssDial.showArc = true;
            vssDial.showPointer = false;
            vssDial.setBackgroundResource(R.drawable.performance_style2_bg);
            vssDial.startAngle = 270.0f;
            vssDial.endAngle = vssDial.startAngle + 360.0f;

            //指针
            vssDial.pointerColor = 0x00000000;
            vssDial.pointerBorderColor = 0x00000000;
            vssDial.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            vssDial.centerDotRatio = 0.08f;

            //文字和数据
            vssDial.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            vssDial.valueTextOffsetY = -0.02f;
            vssDial.valueTextOffsetX = 0.58f;
            vssDial.valueTextSize = 0.18f;

            vssView_land.ringColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            vssView_land.ringBorderColor = 0;
            vssView_land.backgroundMode = 1;
            vssView_land.ringWidth = 0.065f;
            vssView_land.innerRadius = 0.14f;
            vssView_land.showTicks = true;
            vssView_land.showArc = true;
            vssView_land.showPointer = false;
            vssView_land.setBackgroundResource(R.drawable.performance_style2_bg);
            vssView_land.startAngle = 270.0f;
            vssView_land.endAngle = vssView_land.startAngle + 360.0f;

            //指针
            vssView_land.pointerColor = 0x00000000;
            vssView_land.pointerBorderColor = 0x00000000;
            vssView_land.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            vssView_land.centerDotRatio = 0.08f;

            //文字和数据
            vssView_land.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            vssView_land.valueTextOffsetY = -0.02f;
            vssView_land.valueTextOffsetX = 0.58f;
            vssView_land.valueTextSize = 0.18f;

            rpmDial.ringColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmDial.ringBorderColor = 0;
            rpmDial.backgroundMode = 1;
            // In the second look the rpm dials differ from the speed dials: a thinner ring, a
            // larger inner radius, no ticks and a different background drawable.
            rpmDial.ringWidth = 0.05f;
            rpmDial.innerRadius = 0.17f;
            rpmDial.showTicks = false;
            rpmDial.showArc = true;
            rpmDial.showPointer = false;
            rpmDial.setBackgroundResource(R.drawable.performance_style2_bg2);
            rpmDial.startAngle = 270.0f;
            rpmDial.endAngle = rpmDial.startAngle + 360.0f;

            //指针
            rpmDial.pointerColor = 0x00000000;
            rpmDial.pointerBorderColor = 0x00000000;
            rpmDial.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmDial.centerDotRatio = 0.08f;

            //文字和数据
            rpmDial.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmDial.valueTextOffsetY = -0.02f;
            rpmDial.valueTextOffsetX = 0.58f;
            rpmDial.valueTextSize = 0.18f;

            rpmView_land.ringColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmView_land.ringBorderColor = 0;
            rpmView_land.backgroundMode = 1;
            rpmView_land.ringWidth = 0.05f;
            rpmView_land.innerRadius = 0.17f;
            rpmView_land.showTicks = false;
            rpmView_land.showArc = true;
            rpmView_land.showPointer = false;
            rpmView_land.setBackgroundResource(R.drawable.performance_style2_bg2);
            rpmView_land.startAngle = 270.0f;
            rpmView_land.endAngle = rpmView_land.startAngle + 360.0f;

            //指针
            rpmView_land.pointerColor = 0x00000000;
            rpmView_land.pointerBorderColor = 0x00000000;
            rpmView_land.centerDotColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmView_land.centerDotRatio = 0.08f;

            //文字和数据
            rpmView_land.valueTextColor = ContextCompat.getColor(getActivity(), R.color.colorThemePrimary);
            rpmView_land.valueTextOffsetY = -0.02f;
            rpmView_land.valueTextOffsetX = 0.58f;
            rpmView_land.valueTextSize = 0.18f;
        }
    }

    /**
     * 视图销毁时注销广播接收器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initViews and onActivityCreated and the bindService
        // there. All three must have happened, since each is undone unconditionally here.
        getActivity().unregisterReceiver(orientationReceiver);
        getActivity().unregisterReceiver(typeReceiver);
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reLayout and reLayout_portrait were found in onViewCreated, which runs before this, so
        // the initial layout root can be chosen here.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            reLayout.setVisibility(View.VISIBLE);
            reLayout_portrait.setVisibility(View.GONE);
        } else {
            reLayout.setVisibility(View.GONE);
            reLayout_portrait.setVisibility(View.VISIBLE);
        }
        //服务监听
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //获取到服务中的binder对象
                localBinder = (BluetoothService.LocalBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent serviceIntent = new Intent(getActivity(), BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; onDestroy unbinds it.
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        typeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the type value 0x23 is acted on, by setting a poll interval of 6 through
                // the binder. A missing extra reads as -1 and is ignored, as is any reading that
                // arrives before the binding completes.
                int num = intent.getIntExtra("type", -1);
                switch (num) {
                    case 0x23:
                        if (localBinder != null) {
                            localBinder.setPollInterval(6);
                        }
                        break;
                }
            }
        };
        IntentFilter realTimfilter = new IntentFilter();
        realTimfilter.addAction(AppConstants.ACTION_BLUETOOTH_STATE);
        // Registered on the activity for AppConstants.ACTION_BLUETOOTH_STATE and unregistered in
        // onDestroy.
        getActivity().registerReceiver(typeReceiver, realTimfilter);

    }

    /**
     * 视图横竖屏切换时
     *
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both layout roots live in one inflated view, so an orientation change only swaps which
        // root is visible, using the same rule as onActivityCreated.
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            reLayout.setVisibility(View.VISIBLE);
            reLayout_portrait.setVisibility(View.GONE);
        } else {
            reLayout.setVisibility(View.GONE);
            reLayout_portrait.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置小数点后数值
        format.setMaximumFractionDigits(0);
        initViews();
        // Looked up after initViews but before onActivityCreated and onConfigurationChanged, which
        // need both roots.
        reLayout = (RelativeLayout) view.findViewById(R.id.re_performanceone_por);//竖屏
        reLayout_portrait = (RelativeLayout) view.findViewById(R.id.re_performanceone_land);//横屏
    }

    /**
     * At most one of these is true at a time: startOrStopTest toggles the flag for the current
     * mode and clears the other two. The speed handler branches on whichever is set.
     */
    private boolean isAccTesting = false;
    private boolean isBrkTesting = false;
    private boolean isDistTesting = false;

    @Override
    public void onClick(View v) {
        // Closes the keyboard from the start-speed fields and moves focus to the cue text before
        // any click is handled, so a typed value is no longer being edited.
        KeyboardUtil.hideKeyboard(startSpeedEt, getActivity());
        KeyboardUtil.hideKeyboard(startSpeedEt_land, getActivity());
        requestCueFocus();

        switch (v.getId()) {

            /**
             *二级菜单切换
             */
            case R.id.performance_menu_Accelerating:                              //加速
            case R.id.performance_menu_Accelerating_land:
                // The three menu cases share one rule. Picking the test that is already running
                // does nothing. When no test is running (testState is not 1), the screen switches
                // at once. While a different test runs, a confirmation dialog appears first, and
                // the running test stops only if the user presses OK.
                if (!isAccTesting) {
                    if (isAccTesting || getTestMode() != 1) {
                        startButton.setText(getResources().getString(R.string.start));
                        startButton_land.setText(getResources().getString(R.string.start));
                        testState = 0;
                        startButton.setBackground(getResources().getDrawable(R.drawable.performance_button));
                        startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_button));
                        startButton.setTextColor(Color.parseColor("#ffffff"));                                                                                  //未开始字体白色
                        startButton_land.setTextColor(Color.parseColor("#ffffff"));

                        accelerating_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                        acceleratingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                        breaking_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        breakingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        dist_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        distanceMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));

                        accelerating_item.setVisibility(View.VISIBLE);                                                                                            //竖屏加速测试布局
                        acceleratingItem_land.setVisibility(View.VISIBLE);                                                                                        //横屏加速测试布局
                        breaking_item.setVisibility(View.GONE);                                                                                                   //竖屏制动测试布局
                        breakingItem_land.setVisibility(View.GONE);                                                                                               //横屏制动测试布局
                        dist_item.setVisibility(View.GONE);                                                                                                       //竖屏里程布局
                        distanceItem_land.setVisibility(View.GONE);                                                                                                    //横屏里程布局

                        // The value 0 makes the next start button press validate and run the
                        // acceleration test.
                        testing = 0;                                                                                                                            //加速测试
                    } else {
                        final CustomDialog settingDialog = new CustomDialog(getActivity());
                        LayoutInflater layouInflater = LayoutInflater.from(getActivity());
                        View view = layouInflater.inflate(R.layout.dialog_display_remove_display_new, null);
                        Button ok = (Button) view.findViewById(R.id.btn_display_remove_ok);
                        Button cancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                        TextView title = (TextView) view.findViewById(R.id.tv_delete_title);
                        // 竖屏和横屏的提示文字不同
                        title.setText(getResources().getString(v.getId() == R.id.performance_menu_Accelerating
                                ? R.string.areyousureyouwanttoquit : R.string.istestinginprogressisitover));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Runs while testState is still 1, so startOrStopTest skips
                                // validation and turns the running test off before the UI is reset
                                // to the acceleration test.
                                startOrStopTest();
                                beginTimer = false;
                                beginNoticeFinished = false;
                                playingBeginNotice = false;
                                chronometer.stop();
                                chronometer_land.stop();

                                startButton.setText(getResources().getString(R.string.start));                                                                                           //竖屏
                                startButton_land.setText(getResources().getString(R.string.start));                                                                                      //横屏
                                testState = 0;
                                startButton.setBackground(getResources().getDrawable(R.drawable.performance_button));
                                startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_button));
                                startButton.setTextColor(Color.parseColor("#ffffff"));                                                                                                  //未开始字体白色
                                startButton_land.setTextColor(Color.parseColor("#ffffff"));

                                accelerating_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                                acceleratingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                                breaking_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                breakingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                dist_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                distanceMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));


                                accelerating_item.setVisibility(View.VISIBLE);
                                acceleratingItem_land.setVisibility(View.VISIBLE);
                                breaking_item.setVisibility(View.GONE);
                                breakingItem_land.setVisibility(View.GONE);
                                dist_item.setVisibility(View.GONE);
                                distanceItem_land.setVisibility(View.GONE);
                                testing = 0;
                                settingDialog.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                settingDialog.dismiss();
                            }
                        });
                        // Centred before the content is set; tapping outside closes the dialog
                        // like the cancel button does.
                        centerDialog(settingDialog);
                        settingDialog.setContentView(view);
                        settingDialog.setCanceledOnTouchOutside(true);
                        settingDialog.show();
                    }
                }
                break;

            case R.id.performance_menu_Breaking:                                         //制动测试
            case R.id.performance_menu_Breaking_land:
                if (!isBrkTesting) {

                    if (isBrkTesting || getTestMode() != 1) {

                        startButton.setText(getResources().getString(R.string.start));                          //竖屏
                        startButton_land.setText(getResources().getString(R.string.start));                     //横屏

                        testState = 0;
                        startButton.setBackground(getResources().getDrawable(R.drawable.performance_button));
                        startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_button));
                        startButton.setTextColor(Color.parseColor("#ffffff"));                                                                                 //未开始字体白色
                        startButton_land.setTextColor(Color.parseColor("#ffffff"));


                        accelerating_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        acceleratingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        breaking_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                        breakingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                        dist_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        distanceMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));

                        accelerating_item.setVisibility(View.GONE);
                        acceleratingItem_land.setVisibility(View.GONE);
                        breaking_item.setVisibility(View.VISIBLE);
                        breakingItem_land.setVisibility(View.VISIBLE);
                        dist_item.setVisibility(View.GONE);
                        distanceItem_land.setVisibility(View.GONE);
                        // The value 1 makes the next start run the braking test, whose input is a
                        // single speed held in brakingEndSpeed.
                        testing = 1;//制动测试
                    } else {
                        final CustomDialog settingDialog = new CustomDialog(getActivity());
                        LayoutInflater layouInflater = LayoutInflater.from(getActivity());
                        View view = layouInflater.inflate(R.layout.dialog_display_remove_display_new, null);
                        Button ok = (Button) view.findViewById(R.id.btn_display_remove_ok);
                        Button cancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                        TextView title = (TextView) view.findViewById(R.id.tv_delete_title);
                        title.setText(getResources().getString(R.string.istestinginprogressisitover));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // As in the acceleration case, this stops the running test without
                                // validation because testState is still 1 here.
                                startOrStopTest();
                                beginTimer = false;
                                beginNoticeFinished = false;
                                playingBeginNotice = false;
                                chronometer.stop();
                                chronometer_land.stop();

                                startButton.setText(getResources().getString(R.string.start));                          //竖屏
                                startButton_land.setText(getResources().getString(R.string.start));                     //横屏
                                testState = 0;
                                startButton.setBackground(getResources().getDrawable(R.drawable.performance_button));
                                startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_button));
                                startButton.setTextColor(Color.parseColor("#ffffff"));                                                                                  //未开始字体白色
                                startButton_land.setTextColor(Color.parseColor("#ffffff"));

                                accelerating_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                acceleratingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                breaking_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                                breakingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                                dist_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                distanceMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));

                                accelerating_item.setVisibility(View.GONE);
                                acceleratingItem_land.setVisibility(View.GONE);
                                breaking_item.setVisibility(View.VISIBLE);
                                breakingItem_land.setVisibility(View.VISIBLE);
                                dist_item.setVisibility(View.GONE);
                                distanceItem_land.setVisibility(View.GONE);
                                testing = 1;

                                settingDialog.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                settingDialog.dismiss();
                            }
                        });
                        centerDialog(settingDialog);
                        settingDialog.setContentView(view);
                        settingDialog.setCanceledOnTouchOutside(true);
                        settingDialog.show();
                    }
                }
                break;

            case R.id.performance_menu_Distance:                             //里程测试
            case R.id.performance_menu_Distance_land:
                if (!isDistTesting) {
                    if (isDistTesting || getTestMode() != 1) {

                        startButton.setText(getResources().getString(R.string.start));                                //竖屏
                        startButton_land.setText(getResources().getString(R.string.start));                           //横屏

                        testState = 0;
                        startButton.setBackground(getResources().getDrawable(R.drawable.performance_button));
                        startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_button));
                        startButton.setTextColor(Color.parseColor("#ffffff"));                                                                                    //未开始字体白色
                        startButton_land.setTextColor(Color.parseColor("#ffffff"));

                        accelerating_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        acceleratingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        breaking_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        breakingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                        dist_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                        distanceMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));

                        accelerating_item.setVisibility(View.GONE);
                        acceleratingItem_land.setVisibility(View.GONE);
                        breaking_item.setVisibility(View.GONE);
                        breakingItem_land.setVisibility(View.GONE);
                        dist_item.setVisibility(View.VISIBLE);
                        distanceItem_land.setVisibility(View.VISIBLE);
                        // The value 2 makes the next start run the distance test against endDist.
                        testing = 2;//里程测试
                    } else {
                        final CustomDialog settingDialog = new CustomDialog(getActivity());
                        LayoutInflater layouInflater = LayoutInflater.from(getActivity());
                        View view = layouInflater.inflate(R.layout.dialog_display_remove_display_new, null);
                        Button ok = (Button) view.findViewById(R.id.btn_display_remove_ok);
                        Button cancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                        TextView title = (TextView) view.findViewById(R.id.tv_delete_title);
                        title.setText(getResources().getString(R.string.istestinginprogressisitover));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startOrStopTest();
                                beginTimer = false;
                                beginNoticeFinished = false;
                                playingBeginNotice = false;
                                chronometer.stop();
                                chronometer_land.stop();

                                startButton.setText(getResources().getString(R.string.start));                          /*竖屏*/
                                startButton_land.setText(getResources().getString(R.string.start));                     /*横屏*/
                                testState = 0;
                                startButton.setBackground(getResources().getDrawable(R.drawable.performance_button));
                                startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_button));
                                startButton.setTextColor(Color.parseColor("#ffffff"));                                                                                    //未开始字体白色
                                startButton_land.setTextColor(Color.parseColor("#ffffff"));

                                accelerating_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                acceleratingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                breaking_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                breakingMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                                dist_menu.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                                distanceMenu_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));

                                accelerating_item.setVisibility(View.GONE);
                                acceleratingItem_land.setVisibility(View.GONE);
                                breaking_item.setVisibility(View.GONE);
                                breakingItem_land.setVisibility(View.GONE);

                                dist_item.setVisibility(View.VISIBLE);
                                distanceItem_land.setVisibility(View.VISIBLE);


                                testing = 2;//里程
                                settingDialog.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                settingDialog.dismiss();
                            }
                        });
                        centerDialog(settingDialog);
                        settingDialog.setContentView(view);
                        settingDialog.setCanceledOnTouchOutside(true);
                        settingDialog.show();
                    }
                }
                break;

            /**
             * 竖屏开始、停止
             */
            case R.id.btn_performance_start:
                // One press starts or stops, depending on testState; the landscape button does the
                // same.
                startOrStopTest();
                break;

            /**
             * 竖屏报告
             */
            case R.id.btn_performance_report:
                // Both report buttons open the records list; opening it does not touch any running
                // test.
                Intent intent = new Intent(getActivity(), OBDPerformanceRecordsActivity.class);
                getActivity().startActivity(intent);
                break;

            /**
             * 横屏开始、停止
             */
            case R.id.btn_performance_start_land:
                startOrStopTest();
                break;

            /**
             * 横屏报告
             */
            case R.id.btn_performance_report_land:
                Intent intent_history = new Intent(getActivity(), OBDPerformanceRecordsActivity.class);
                getActivity().startActivity(intent_history);
                break;


            /**
             * 竖屏切换风格    style1
             */
            case R.id.performance_style_Style1:
                // Each style choice updates the icons and texts for both orientations, stores the
                // choice under "Style" so onResume restores it, applies it to the dials, and
                // closes the list.
                style1Image.setImageResource(R.drawable.common_selected);
                style2Image.setImageResource(R.drawable.common_transparent);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                style1Image_land.setImageResource(R.drawable.common_selected);
                style2Image_land.setImageResource(R.drawable.common_transparent);
                style1Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                style2Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));

                PreferenceUtil.put(getActivity(), "Style", 0);
                applyStyle(0);
                styleContainer.setVisibility(View.GONE);
                styleContainer_land.setVisibility(View.GONE);
                break;
            /**
             * 竖屏切换风格    style2
             */
            case R.id.performance_style_Style2:
                style1Image.setImageResource(R.drawable.common_transparent);
                style2Image.setImageResource(R.drawable.common_selected);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                style1Image_land.setImageResource(R.drawable.common_transparent);
                style2Image_land.setImageResource(R.drawable.common_selected);
                style1Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                style2Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                PreferenceUtil.put(getActivity(), "Style", 1);
                applyStyle(1);
                styleContainer.setVisibility(View.GONE);
                styleContainer_land.setVisibility(View.GONE);
                break;

            /**
             * 风格1的背景展示界面
             */
            case R.id.performance_style_choose1:                               //style1
                // Choosing the first background only closes the top containers; no activity is
                // opened.
                styleContainerTop.setVisibility(View.GONE);
                styleContainerTop_land.setVisibility(View.GONE);
                break;
            /**
             * 风格2的背景展示界面
             */
            case R.id.performance_style_choose2:                       //style2    风格2
                styleContainerTop.setVisibility(View.GONE);
                styleContainerTop_land.setVisibility(View.GONE);
                styleContainer.setVisibility(View.GONE);
                styleContainer_land.setVisibility(View.GONE);
                // Choosing the second background closes the whole picker and opens the dashboards
                // screenshot activity with a "type" extra of 2.
                Intent intentActivity = new Intent(getActivity(), OBDDashboardsScreenShortActivity.class);
                intentActivity.putExtra("type", 2);
                startActivity(intentActivity);
                break;

            /**
             * 横屏二级菜单 style1
             */
            case R.id.performance_style_Style1_land:                       //横屏点击style1, 风格1
                style1Image.setImageResource(R.drawable.common_selected);
                style2Image.setImageResource(R.drawable.common_transparent);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                style1Image_land.setImageResource(R.drawable.common_selected);
                style2Image_land.setImageResource(R.drawable.common_transparent);
                style1Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                style2Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));

                // The same stored value 0 is read back by toggleStyleMenu and onResume.
                PreferenceUtil.put(getActivity(), "Style", 0);  //写入配置
                applyStyle(0);                             //配置应用
                styleContainer.setVisibility(View.GONE);   //竖屏菜单布局(style)
                styleContainer_land.setVisibility(View.GONE);  //横屏菜单布局(style_land)
                break;
            /**
             * 横屏二级菜单 style2
             */
            case R.id.performance_style_Style2_land:                //横屏二级菜单, 风格2
                style1Image.setImageResource(R.drawable.common_transparent);
                style2Image.setImageResource(R.drawable.common_selected);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                style1Image_land.setImageResource(R.drawable.common_transparent);
                style2Image_land.setImageResource(R.drawable.common_selected);
                style1Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeSecondary));
                style2Text_land.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemePrimary));
                PreferenceUtil.put(getActivity(), "Style", 1);
                applyStyle(1);
                styleContainer.setVisibility(View.GONE);
                styleContainer_land.setVisibility(View.GONE);
                break;
            /**
             * 横屏
             */
            case R.id.performance_style_choose1_land:
                styleContainerTop.setVisibility(View.GONE);
                styleContainerTop_land.setVisibility(View.GONE);

                break;
            // Same behaviour as the portrait second-background choice.
            case R.id.performance_style_choose2_land:
                styleContainerTop.setVisibility(View.GONE);
                styleContainerTop_land.setVisibility(View.GONE);

                styleContainer.setVisibility(View.GONE);
                styleContainer_land.setVisibility(View.GONE);

                Intent intentActivity_style2 = new Intent(getActivity(), OBDDashboardsScreenShortActivity.class);
                intentActivity_style2.putExtra("type", 2);
                startActivity(intentActivity_style2);
                break;

        }

    }


    /*******************************************编辑框输入判断***************************************************/

    /**
     * 判断输入测试速度是是否正确
     */
    private boolean validateInput() {
        // Reads the fields of the orientation currently shown, checks them for the current testing
        // mode and copies them into the threshold fields. Any rejection shows a toast and returns
        // false, which leaves the previous thresholds in place.
        switch (testing) {

            case 0://Accelerating test
                //获取横竖屏切换后的值
                orientation = getResources().getConfiguration().orientation;
                String startSpeedString = null;
                String endSpeedString = null;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    startSpeedString = startSpeedEt.getText().toString().trim();
                    endSpeedString = endSpeedEt.getText().toString().trim();

                } else {
                    startSpeedString = startSpeedEt_land.getText().toString().trim();
                    endSpeedString = endSpeedEt_land.getText().toString().trim();

                }
                int tempStartSpeed, tempEndSpeed;
                //判断是否为数字
                boolean speedsNumeric = false;

                // Both fields must pass StringUtil.isNumeric, otherwise the OnlyNumeric toast
                // appears and nothing is parsed.
                if (StringUtil.isNumeric(startSpeedString) && StringUtil.isNumeric(endSpeedString)) {
                    speedsNumeric = true;
                }
                if (speedsNumeric) {
                    try {
                        tempStartSpeed = Integer.parseInt(startSpeedString);
                        tempEndSpeed = Integer.parseInt(endSpeedString);

                        // Order matters: start >= end is checked before the negative check. "100"
                        // and "20" fail the first check; "-5" and "10" pass it and fail the
                        // second; "20" and "100" are accepted.
                        if (tempStartSpeed >= tempEndSpeed) {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_StartSpeedLessThanEnd), 1);
                            return false;
                        } else if (tempStartSpeed < 0 || tempEndSpeed < 0) {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_SpeedShouldGreaterThan0), 1);
                            return false;
                        }


                        startSpeed = tempStartSpeed;
                        endSpeed = tempEndSpeed;
                        dist = 0;
                        if (isImperial) {
                            // In imperial mode typed speeds are converted out of the display unit
                            // and rounded to whole numbers, so they compare directly with the raw
                            // readings in handleSpeedBroadcast.
                            startSpeed = Math.round(Math.round(UnitConverter.fromDisplayUnit(startSpeed)));
                            endSpeed = Math.round(Math.round(UnitConverter.fromDisplayUnit(endSpeed)));

                        }

                    } catch (Exception e) {
                        // Integer.parseInt throws for a value it cannot hold, such as a number too
                        // large for an int, and that lands here with the DataWrong toast.
                        ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), 1);
                        return false;
                    }
                } else {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), 0);
                    return false;
                }
                break;

            case 1://Breaking test
                orientation = getResources().getConfiguration().orientation;//获取横竖屏切换后的值
                String brakingSpeedString = null;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    brakingSpeedString = brakingDistEt.getText().toString().trim();
                } else {

                    brakingSpeedString = brakingDistEt_land.getText().toString().trim();
                }
                int tempBrakingSpeed;
                //是否为数字
                boolean brakingNumeric;
                if (StringUtil.isNumeric(brakingSpeedString)) {
                    brakingNumeric = true;
                } else {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), 0);
                    return false;
                }

                if (brakingNumeric) {
                    try {
                        tempBrakingSpeed = Integer.parseInt(brakingSpeedString);

                        // A braking speed of 0 or less is rejected, since the test ends once the
                        // speed reaches 0.
                        if (tempBrakingSpeed <= 0) {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_SpeedShouldGreaterThan0), 1);
                            return false;
                        }
                        brakingEndSpeed = tempBrakingSpeed;
                        dist = 0;
                        if (isImperial) {
                            brakingEndSpeed = Math.round(Math.round(UnitConverter.fromDisplayUnit(brakingEndSpeed)));
                        }

                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), 1);
                        return false;
                    }
                }
                break;

            case 2:///里程测试
                orientation = getResources().getConfiguration().orientation;//获取横竖屏切换后的值
                String distString = null;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    distString = distEt.getText().toString().trim();
                } else {
                    distString = distEt_land.getText().toString().trim();
                }
                int tempDistSpeed;
                //是否为数字
                boolean distNumeric;
                if (StringUtil.isNumeric(distString)) {
                    distNumeric = true;
                } else {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), 0);
                    return false;
                }

                if (distNumeric) {
                    try {
                        tempDistSpeed = Integer.parseInt(distString);

                        if (tempDistSpeed <= 0) {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DistanceShouldGreaterThan0), 1);
                            return false;
                        }
                        // Unlike the speeds, the distance is stored without imperial conversion
                        // and compared with dist as entered.
                        endDist = tempDistSpeed;
                        dist = 0;
                    } catch (Exception e) {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), 1);
                        return false;
                    }
                }
                break;
        }
        // A testing value outside 0 to 2 passes without any checks.
        return true;
    }

    /**
     * Moves focus to the cue text for the current orientation so no edit field keeps it. The null
     * checks cover cue texts that were not found through the activity.
     */
    public void requestCueFocus() {
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (cueText != null) {
                cueText.setFocusable(true);
                cueText.setFocusableInTouchMode(true);
                cueText.requestFocus();
            }
        } else {
            if (cueText_land != null) {
                cueText_land.setFocusable(true);
                cueText_land.setFocusableInTouchMode(true);
                cueText_land.requestFocus();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 控制test的开始和结束
     */
    private void startOrStopTest() {

        // Input is validated only when starting a test. A press with an invalid field does not
        // start a test, and validateInput resets dist to 0 each time it passes.
        if (testState == 1 || validateInput()) {
            // Connection is checked only after validation passes. A disconnected device shows a
            // toast and changes no flag, so a stop attempt leaves the test running.
            if (performanceController.getDevice().isConnected()) {

                // Toggles the flag for the chosen mode and clears the others. The first press sets
                // it to start, and a second press, or a finish detected in handleSpeedBroadcast,
                // clears it to stop.
                switch (testing) {

                    case 0:
                        isAccTesting = !isAccTesting;
                        isBrkTesting = false;
                        isDistTesting = false;
                        break;
                    case 1:
                        isBrkTesting = !isBrkTesting;
                        isAccTesting = false;
                        isDistTesting = false;
                        break;
                    case 2:
                        isDistTesting = !isDistTesting;
                        isBrkTesting = false;
                        isAccTesting = false;
                        break;
                }
                // The test counts as stopped only when all three flags are false after the toggle.
                boolean isStop = !isAccTesting;
                isStop = isStop && !isBrkTesting;
                isStop = isStop && !isDistTesting;

                if (isStop) {
                    beginTimer = false;
                    beginNoticeFinished = false;
                    playingBeginNotice = false;
                    chronometer.stop();
                    chronometer_land.stop();
                    // The players stay null until a cue has played, and this catch absorbs the
                    // exception from stopping one that was never created.
                    try {
                        beginNoticePlayer.stop();
                        endNoticePlayer.stop();
                    } catch (Exception e) {
                    }

                    startButton.setText(getResources().getString(R.string.start));
                    startButton_land.setText(getResources().getString(R.string.start));
                    testState = 0;
                    startButton.setBackground(getResources().getDrawable(R.drawable.performance_button));
                    startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_button));
                    startButton.setTextColor(Color.parseColor("#ffffff"));                                                //未开始字体白色
                    startButton_land.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    // Start path: the button switches to its stop look and testState becomes 1, so
                    // later presses skip validation and stop the test.
                    startButton.setText(getResources().getString(R.string.stop));
                    startButton_land.setText(getResources().getString(R.string.stop));
                    testState = 1;
                    startButton.setBackground(getResources().getDrawable(R.drawable.performance_buttonselete));
                    startButton_land.setBackground(getResources().getDrawable(R.drawable.performance_buttonselete));
                    startButton.setTextColor(getResources().getColor(R.color.hudoneancel));
                    startButton_land.setTextColor(getResources().getColor(R.color.hudoneancel));


                    chronometer.setText(formatter(0));
                    chronometer_land.setText(formatter(0));
                    PreferenceUtil.put(getActivity(), "test", 14);
                    performanceController.getDevice().setPaused(false);
                    // Every accumulator read by saveRecord is reset here at start and not at stop,
                    // so the record written right after an automatic stop still sees the finished
                    // run's values.
                    datacount = 0;
                    brakingDist = 0;
                    distance2 = 0;
                    time = 0;
                    brakingTime = 0;
                    maxSpeed = 0;
                    speed = 0;
                    max_acc = 0;
                    this.odometerValue = 0;
                    beginTimer = false;
                    beginNoticeFinished = false;
                    playingBeginNotice = false;
                }
            } else {
                ToastUtil.show(getActivity(), getResources().getString(R.string.pleaseconnectdevicefirst), 0);
            }
        }//if
    }

    private void centerDialog(CustomDialog customDialog) {

        // Re-applies the window's own attributes after setting centre gravity; called before each
        // confirmation dialog is shown.
        Window dialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }


    /**********************************数据状态、更新***************************************/

    private EditText startSpeedEt;//起始速度
    private EditText startSpeedEt_land;//起始速度_land
    private EditText endSpeedEt;//终点速度
    private EditText endSpeedEt_land;//终点速度_land
    private EditText brakingDistEt;//制动测试速度
    private EditText brakingDistEt_land;//制动测试速度_land
    private EditText distEt;//距离
    private EditText distEt_land;//距离_land
    private TextView cueText;//提醒文本
    private TextView accUnit;//单位
    private TextView breakingUnit;//制动测试单位
    private TextView accelerating_menu;        //二级菜单 加速测试
    private TextView breaking_menu;            //二级菜单 制动测试
    private TextView dist_menu;                //二级菜单 里程测试
    private View accelerating_item;            //布局   加速测试
    private View breaking_item;                //布局    制动测试
    private View dist_item;                    //布局    里程测试

    private View style1Choose;                  //竖屏(style)
    private View style2Choose;                  //竖屏(style)
    private View styleContainer;                //style列表的容器, 竖屏(style)
    private View style1;                        //设置风格样式1(style)
    private View style2;                        //设置风格样式2(style)
    private ImageView style1Image;              //竖屏(style)
    private ImageView style2Image;
    private TextView style1Text;                //竖屏(style)
    private TextView style2Text;                //竖屏(style)

    private View style1Choose_land;                //横屏(style_land)
    private View style2Choose_land;                //横屏(style_land)
    private View styleContainer_land;              //style列表的容器, 横屏(style_land)
    private View style1_land;                      //设置风格样式1(style_land)
    private View style2_land;                      //设置风格样式2(style_land)
    private ImageView style1Image_land;            //横屏(style_land)
    private ImageView style2Image_land;
    private TextView style2Text_land;
    private View styleContainerTop;                //竖屏(style)
    private View styleContainerTop_land;           //横屏(style_land)

    private Button report;

    /**
     * Must be called before any start or stop, since startOrStopTest reads the connection state
     * through this controller.
     */
    public void setPerformanceController(GraphConfigStore controller) {
        performanceController = controller;
    }

    /**
     * Wall-clock start of timing, set by startTimer. The chronometer text and the saved duration
     * are both measured from it.
     */
    private long CTIME;


    /**
     * Turns a count of seconds into zero-padded hours:minutes:seconds. For example 3725 gives hour
     * 1, minute 125/60 = 2 and second 5, so "01:02:05". Hours of 100 or more print all their
     * digits.
     */
    public static String formatter(long time) {
        String timeStr = null;
        long hour;
        long minute;
        long second;
        hour = Math.round(time / 3600);
        if (hour < 10) {
            timeStr = "0" + hour;
        } else {
            timeStr = hour + "";
        }

        minute = Math.round((time % 3600) / 60);
        if (minute < 10) {
            timeStr = timeStr + ":0" + minute;
        } else {
            timeStr = timeStr + ":" + minute;
        }

        second = Math.round(time % 60);
        if (second < 10) {
            timeStr = timeStr + ":0" + second;
        } else {
            timeStr = timeStr + ":" + second;
        }
        return timeStr;
    }


    /**
     * Returns testState: 1 while a test runs, 0 otherwise.
     */
    public int getTestMode() {
        return testState;
    }

    /**
     * Starts the start cue and marks it as playing, which stops handleSpeedBroadcast from starting
     * it again on later readings. A new player replaces beginNoticePlayer each time, and the stop
     * path in startOrStopTest stops that field's player.
     */
    private void playBeginNotice() {
        playingBeginNotice = true;
        beginNoticeFinished = false;
        Locale loc = Locale.getDefault();
        // Builds a tag such as "zh-CN"; any tag containing "zh" gets the Chinese clip, and every
        // other locale gets the English one.
        String language = loc.getLanguage() + "-" + loc.getCountry();
        if (language.contains("zh")) {
            beginNoticePlayer = new SoundPlayer(getActivity(), R.raw.performance_begin_notice_zh);
        } else {
            beginNoticePlayer = new SoundPlayer(getActivity(), R.raw.performance_begin_notice_en);
        }
        beginNoticePlayer.play(new SoundPlayer.OnFinishListener() {
            @Override
            public void onFinish() {
                // For the distance test timing starts as soon as the cue ends. The acceleration
                // and braking tests instead wait for the next speed reading that meets their
                // condition.
                beginNoticeFinished = true;
                if (isDistTesting) {
                    playingBeginNotice = false;
                    beginTimer = true;
                    startTimer();
                }
            }
        });
    }

    /**
     * Called by the host for each data broadcast. The int "pid" extra picks the reading: 0x11
     * updates the rpm dials and odometerValue, and 0x12 is vehicle speed, which drives every test.
     * Any other pid, including a missing one read as 0, is ignored.
     */
    public void handleSpeedBroadcast(Context context, Intent intent) {
        int pid = intent.getIntExtra("pid", 0);
        // The value arrives as a string under the "date" key. A missing or non-integer string
        // is ignored, so no 0 is handled as a real reading.
        String datastring = intent.getStringExtra("date");
        int accumulatedTime = 0;
        try {
            accumulatedTime = Integer.parseInt(datastring);
        } catch (Exception e) {
            return;
        }
        switch (pid) {
            case 0x11:
                rpmDial.setValue("" + accumulatedTime);
                rpmView_land.setValue("" + accumulatedTime);
                odometerValue = accumulatedTime;
                break;
            case 0x12:  //speed	VSS
                // Only the displayed value is converted in imperial mode; every threshold
                // comparison below uses the raw reading.
                if (isImperial) {
                    double vss = UnitConverter.toDisplayUnit(accumulatedTime);
                    vssDial.setValue("" + format.format(vss));
                    vssView_land.setValue("" + format.format(vss));
                } else {
                    vssDial.setValue("" + accumulatedTime);
                    vssView_land.setValue("" + accumulatedTime);
                }
                if (isAccTesting) {
                    // Acceleration: a reading at or below startSpeed plays the cue once. After the
                    // cue ends, the first reading above startSpeed starts timing. With startSpeed
                    // 0: a reading of 0 plays the cue, then 5 starts the timer.
                    if (accumulatedTime <= startSpeed && !playingBeginNotice && !beginTimer) {
                        playBeginNotice();
                    }
                    if (accumulatedTime > startSpeed && beginNoticeFinished && !beginTimer) {
                        playingBeginNotice = false;
                        beginTimer = true;
                        startTimer();
                    }
                } else if (isBrkTesting) {
                    // Braking: a reading at or above brakingEndSpeed plays the cue. After it ends,
                    // the first reading at or below that speed starts timing. With 100: reaching
                    // 105 cues, then slowing to 98 starts the timer.
                    if (accumulatedTime >= brakingEndSpeed && !playingBeginNotice && !beginTimer) {
                        Logger.getInstance().log("测1试刹车---播放语音");
                        playBeginNotice();
                    }
                    if (accumulatedTime <= brakingEndSpeed && beginNoticeFinished && !beginTimer) {
                        Logger.getInstance().log("测1试刹车---开始计时");
                        playingBeginNotice = false;
                        beginTimer = true;
                        startTimer();
                    }
                } else if (isDistTesting) {
                    // Distance: the cue plays only on an exact reading of 0. The branch below
                    // starts timing only if the onFinish callback has not already done so.
                    if (accumulatedTime == 0 && !playingBeginNotice && !beginTimer) {
                        playBeginNotice();
                    }
                    if (accumulatedTime > 0 && beginNoticeFinished && !beginTimer) {
                        playingBeginNotice = false;
                        beginTimer = true;
                        startTimer();
                    }
                }
                // Runs for every test while timing. The first sample after startTimer has an
                // interval close to 0, because tempTime was just set to the start time.
                if (beginTimer && beginNoticeFinished) {
                    long now = System.currentTimeMillis();
                    endTime = now;
                    sampleInterval = now - tempTime;
                    // km/h -> m/s, 累加行驶距离
                    dist = 0.2777778f * (sampleInterval / 1000.0f * accumulatedTime) + dist;
                    tempTime = now;
                    if (accumulatedTime > maxSpeed) {
                        maxSpeed = accumulatedTime;
                    }
                    if (sampleInterval != 0) {
                        // A change in speed per millisecond: going from 60 to 62 over 500 ms gives
                        // 0.004. When the interval is 0 the previous value is kept, so max_acc is
                        // not driven by a division by zero.
                        accelaration = (double) (accumulatedTime - speed) / sampleInterval;
                    }
                    if (accelaration > max_acc) {
                        max_acc = accelaration;
                    }
                    speed = accumulatedTime;
                }
                if (isAccTesting) {
                    if (beginTimer && beginNoticeFinished) {
                        time += sampleInterval / 1000.0f;
                        // Reaching endSpeed stops the test first; since testState is 1 no
                        // validation runs, and saveRecord then stores the accumulators the stop
                        // left untouched. The break skips the braking and distance blocks.
                        if (speed >= endSpeed) {
                            startOrStopTest();
                            saveRecord(0);
                        }
                    }
                    break;
                }
                if (isBrkTesting) {
                    if (beginTimer && beginNoticeFinished) {
                        distance2 = dist;
                        // Braking time is summed in milliseconds, unlike the acceleration time,
                        // which is kept in seconds.
                        brakingTime += (float) sampleInterval;
                        if (speed <= 0) {
                            startOrStopTest();
                            saveRecord(1);
                        }
                    }
                    break;
                }
                if (isDistTesting && beginTimer && beginNoticeFinished) {
                    distance2 = dist;
                    // Finishes once the summed distance reaches the typed endDist, stopping and
                    // then saving with tag 2.
                    if (dist >= endDist) {
                        startOrStopTest();
                        saveRecord(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reset at each start but not read anywhere in this class.
     */
    private int datacount;
    private int maxSpeed;                   //最高车速
    private float brakingTime;              //制动测试累计时间(毫秒)
    private float extraDist = 0f;
    private long endTime;                   //最近一次采样时间
    /**
     * Set on each timed sample and read right after by the time, braking and distance updates in
     * the same call.
     */
    private long sampleInterval;            //两次采样间隔(毫秒)

    /**
     * Plays the end cue in the device language and inserts one PerformanceL built from this run's
     * fields. The tag is the test code: 0 acceleration, 1 braking, 2 distance.
     */
    private void saveRecord(int tag) {
        Locale loc = Locale.getDefault();
        String language = loc.getLanguage() + "-" + loc.getCountry();
        if (language.contains("zh")) {
            endNoticePlayer = new SoundPlayer(getActivity(), R.raw.performance_end_notice_zh);
        } else {
            endNoticePlayer = new SoundPlayer(getActivity(), R.raw.performance_end_notice_en);
        }
        endNoticePlayer.play();
        long time = new Date().getTime();
        // Milliseconds from the start of timing to the last sample: with CTIME at 10000 and
        // endTime at 16500 the duration is 6500.
        long duration = endTime - CTIME;
        int max_speed = maxSpeed;
        // The device id comes from the entry DataStore loads under key 1L and is stored with the
        // record.
        Long deviceid = DataStore.getInstance().load(1L).getDeviceId();
        // All three thresholds are stored whatever the test type, so a braking record still
        // carries the acceleration start and end speeds from the last valid input.
        PerformanceL performanceReport = new PerformanceL(null, tag, time, duration, max_speed, max_acc, odometerValue, dist, startSpeed, endSpeed, brakingEndSpeed, deviceid);
        PerformanceDataManager.getInstance().insert(performanceReport);
    }
}
