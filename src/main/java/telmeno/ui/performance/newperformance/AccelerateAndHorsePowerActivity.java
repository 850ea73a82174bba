/*
 * Runs two vehicle tests on screen, both fed by speed and engine-RPM readings. The first is a
 * timed run from a standstill through 20 km/h steps up to 100 km/h. The second estimates power,
 * torque and horsepower from the vehicle weight and the change in speed between samples. The SDK
 * listener receives each reading, and bottomTab sends it either to updateAccelerDisplay and
 * saveResultScreenshot on the accelerate tab or to updateHorseDisplay on the power tab. Each test
 * is a state machine held in an int field (uiStage, horseState); callers set the field first and
 * then call resetTestUi or updateHorseStateUi, which redraw for that state and, on completion,
 * store a record unless the demo-mode preference is set.
 */
package telmeno.ui.performance.newperformance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.AccelerPerformanceL;
import telmeno.dal.AccelerPerformanceTool;
import telmeno.dal.HorsePerformanceL;
import telmeno.dal.HorsePerformanceTool;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.ScreenShortActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.DialView;
import telmeno.widget.TorqueAndPowerHideView;
import telmeno.widget.util.AnimListenerHelper;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.FontHelper;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * AccelerateAndHorsePowerActivity (AccelerateAndHorsePowerActivity)
 * 加速/马力测试页面
 */
public class AccelerateAndHorsePowerActivity extends BaseActivity implements View.OnClickListener {

    /* Accelerate test stage: 0=ready, 1=waiting for VSS 0, 2=begin notice shown, 3=recording, 4=completed */
    private int uiStage = 0;
    /**
     * Set in initTitleBarsAndRecords. It parses incoming responses, sends commands to the device
     * and supplies the storage path used for screenshot files and their database entries.
     */
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    /**
     * Notice animations obtained from ResourceUrls. Dismissing beginNotice moves the run from
     * stage 2 to stage 3. endNotice is started when a run reaches stage 4. The stop paths call
     * stop() on both.
     */
    private AnimListenerHelper endNotice, beginNotice;
    private TextView tvRecordState;
    private Button btnAccelerStart;
    private LinearLayout linResultButtons;
    /**
     * One-decimal formatter created in initTitleBarsAndRecords before initHorseViews needs it. It
     * formats live power, torque and horsepower, their maxima and the default weight in pounds, so
     * 42.237 becomes "42.2".
     */
    private DecimalFormatMyUseNoDouHao decimalFormat;
    /**
     * Dials on the accelerate tab. They take strings, which lets the stop command and the
     * disconnect check show "N/A" in place of a number. RPM is shown unconverted; speed is
     * converted to mph when useEnglishUnits is set.
     */
    private DialView vssDial, rpmDial;
    /* true when the speed unit is not km/h */
    private boolean useEnglishUnits = false;
    /**
     * Bar gauges on the power tab. They always receive metric values, Nm for torque and kW for
     * power, even when the text beside them is converted, so their full scales set in
     * initHorseViews are in those units.
     */
    private TorqueAndPowerHideView torqueView, powerView;
    /**
     * tvHorseValue, tvTorqueValue and tvPowerValue show the values of the latest
     * positive-acceleration sample, or "N/A" when acceleration was zero or negative.
     */
    private TextView tvHorseValue, tvTorqueValue, tvPowerValue;
    /**
     * tvResultTime shows the 0-100 total with a caption. The five others hold the time spent in
     * each 20 km/h band: Two is 0-20, Four is 20-40, Six is 40-60, Eight is 60-80 and Ten is
     * 80-100.
     */
    private TextView tvResultTime, tvResultTwoTime, tvResultFourTime, tvResultSixTime,
            tvResultEightTime, tvResultTenTime;
    /**
     * Whole-tab containers. switchBottomTab shows one and hides the other; the white-mode block
     * also restyles horseLayout.
     */
    private RelativeLayout accelerLayout, horseLayout;
    private TextView tvDistance;

    /* Elapsed time tracking */
    private Chronometer chronoTimer;
    /* true while timer is running */
    private boolean timerRunning = false;
    /**
     * Wall-clock millis. testStartMillis is taken when speed first rises above 0 after the
     * standstill. lastTickMillis marks the previous distance step, and lastTickDelta is the gap
     * between two speed readings used for that step.
     */
    private long testStartMillis, lastTickMillis, lastTickDelta;
    /**
     * Metres covered during stage 3. Each speed reading adds one step, stages 0 and 1 reset it,
     * and the completed record stores it both as a float and as whole metres followed by "m".
     */
    private float distanceMeters = 0f;

    /**
     * Index of the next speed threshold to wait for: 0 waits for 20, 1 for 40, 2 for 60, 3 for 80.
     * At 4 only the 100 km/h completion check is left.
     */
    private int nextSpeedStage;
    /**
     * Wall-clock moment each threshold was first met or passed. resetTestUi subtracts consecutive
     * values to get the band times, so speed40Time minus speed20Time is the 20-40 band.
     */
    private long speed20Time, speed40Time, speed60Time, speed80Time, speed100Time;
    /**
     * Milliseconds from testStartMillis to each threshold. These are the cumulative totals;
     * achieve100TotalMs is also shown as the overall result.
     */
    private long achieve20TotalMs, achieve40TotalMs, achieve60TotalMs, achieve80TotalMs, achieve100TotalMs;
    /**
     * Cumulative-time fields that sit beside the band times, one per threshold.
     */
    private TextView tvResultTwoTotalTime, tvResultFourTotalTime, tvResultSixTotalTime,
            tvResultEightTotalTime, tvResultTenTotalTime;
    /**
     * Band caption fields. They keep their layout text in metric; initTitleBarsAndRecords rewrites
     * them with whole-mph bounds when useEnglishUnits is set.
     */
    private TextView tvResultTwentyTime, tvResultFortyTime, tvResultSixtyTime,
            tvResultEightyTime, tvResultHundredTime;
    /**
     * Clickable tab areas. Both route through onClick, which asks for confirmation before a
     * running test is discarded.
     */
    private RelativeLayout accelerBottomLayout, horseBottomLayout;

    /* Horse power tab components */
    private GlobalTitlebar accelerTitleBar, horseTitleBar;
    /**
     * These show values rather than captions: maximum power in kW, the highest speed seen, and the
     * highest RPM seen during a power test.
     */
    private TextView tvHorseMaxPowerLabel, tvHorseMaxVssLabel, tvHorseMaxRpmLabel;
    /* Unit labels for power, torque, kW and speed */
    private String powerUnit, torqueUnit, kwUnit, speedUnit;
    /* Vehicle speed label */
    private String vssLabel;
    /* RPM label */
    private String rpmLabel;
    /**
     * Power-test maxima, kept in metric. maxSpeed is in km/h, maxPower in kW, maxTorque in Nm and
     * maxHorsePower in metric horsepower, which is kW divided by 0.735. vehicleWeight is in kg and
     * is parsed from the weight field when a test starts.
     */
    private float maxHorsePower, maxTorque, maxPower, maxSpeed, maxRpm, vehicleWeight;
    /* Horse test sampling stage: 0=no sample yet, 1=sampling */
    private int horseSampleStage = 0;
    /**
     * Working values of the power test. prevSpeedMs is the previous speed sample in m/s,
     * acceleration is in m/s², and currentRpm is the last RPM reading, which the torque step
     * divides by.
     */
    private float currentPower, prevSpeedMs, currentTorque, currentHorse, acceleration, currentRpm;
    /* Last sampling timestamp */
    private long lastSampleMillis, horseStartMillis;
    /**
     * Metres covered during a power test. Each speed sample adds elapsed seconds times the current
     * speed in m/s; the saved record holds the total.
     */
    private float travelDistance;
    /**
     * Speed in km/h at the sample that set maxHorsePower. horseMaxHorseRpm below holds the RPM at
     * that same sample.
     */
    private float maxHorseSpeed;

    /* Bottom tab buttons */
    private ImageView ivBottomAccelerIcon, ivBottomHorseIcon;
    /**
     * Tab captions. switchBottomTab recolours them to mark the selected tab.
     */
    private TextView tvBottomAccelerLabel, tvBottomHorseLabel;
    /* Currently selected tab: 1=accelerate, 2=horse */
    private int bottomTab = -1;

    /* Performance speed screenshot config */
    private boolean hasPerformanceSpeedItem, speedUseGreater;
    /**
     * Screenshot reference for the speed reading, compared with the raw km/h value. It is used
     * with speedUseGreater to decide when a speed screenshot is due.
     */
    private float speedThreshold;

    /* Performance RPM screenshot config */
    private boolean hasPerformanceRpmItem, rpmUseGreater;
    /**
     * Screenshot reference for RPM, compared with the raw reading in the same way as
     * speedThreshold.
     */
    private float rpmThreshold;

    /* Power coefficient */
    private float airDragFactor = 1.2f;

    /**
     * Live speed and RPM captions on the power tab. tvHorseWeightLabel shows the mass unit the
     * weight field expects.
     */
    private TextView tvHorseVss, tvHorseRpm, tvHorseWeightLabel;
    /**
     * Vehicle weight entry, in kg or in pounds depending on useEnglishUnits. It is read only when
     * a test starts and is disabled while a test runs, so the weight cannot change during a test.
     */
    private EditText etHorseWeight;
    private Button btnHorseStart;
    /**
     * Results area, hidden in state 0 and shown in states 1 and 2, so maxima appear while they are
     * being collected.
     */
    private LinearLayout linHorseResult;
    /* Horse test: 0=ready(start button shown), 1=testing(stop button), 2=completed(show result) */
    private int horseState = 0;
    /**
     * Maximum horsepower and torque text, converted for display and followed by the unit, which is
     * read from resources in initHorseViews.
     */
    private TextView tvMaxHorseResult, tvMaxTorqueResult;
    /**
     * Speed in km/h and RPM at the samples that set maxPower (powerMaxVss, powerMaxRpm) and
     * maxHorsePower (horseMaxHorseRpm). All are stored in the record.
     */
    private float horseMaxHorseRpm, powerMaxVss, powerMaxRpm;
    /**
     * Speed in km/h and RPM at the sample that set maxTorque.
     */
    private float torqueMaxVss, torqueMaxRpm;

    /**
     * Read in onCreate before any init method runs. The styling branches in resetTestUi,
     * updateHorseStateUi, switchBottomTab and the dialogs depend on it.
     */
    private boolean isWhiteMode = false;
    /**
     * Shared ThemeManager instance. It applies the alternate text, panel, background and item
     * styles when isWhiteMode is set.
     */
    private ThemeManager themeHelper;

    /**
     * Response handler that onResume registers. It reacts to two command codes, ignores all
     * others, and returns null in every case.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int command, String data) {
            switch (command) {
                // This command stops both tests at once. The catch covers beginNotice and
                // endNotice still being null before their first use. uiStage is cleared before
                // resetTestUi, and horseState before updateHorseStateUi, because both methods
                // pick their branch from those fields. Horse state 0 discards the current maxima
                // without saving a record.
                case 0xCB: //203: stop the running tests
                    uiStage = 0;
                    try {
                        beginNotice.stop();
                        endNotice.stop();
                        vssDial.setValue("N/A");
                        rpmDial.setValue("N/A");
                    } catch (Exception e) {
                    }
                    resetTestUi();
                    horseState = 0;
                    updateHorseStateUi();
                    tvRecordState.setText(getResources().getString(R.string.performanceCueStopTest));
                    break;
                case 0x133://307: single data stream value
                    // The bean is read only after handleResponse returns "ok", so a reading that
                    // fails to parse is dropped. The PID picks speed (18) or RPM (17) in the
                    // handlers below.
                    if (diagnosticManager.handleResponse(command, data).equals("ok")) {
                        DataStreamOneBean dataStreamOneBean = diagnosticManager.getDataStreamOneBean();
                        int pid = dataStreamOneBean.getPid();
                        String value = dataStreamOneBean.getValue().getValue();
                        // Screenshots are checked only while the accelerate tab is showing.
                        // Readings that arrive on the power tab feed only the power calculations.
                        if (bottomTab == 1) {
                            updateAccelerDisplay(pid, value);
                            saveResultScreenshot(pid, value);
                        } else if (bottomTab == 2) {
                            updateHorseDisplay(pid, value);
                        }
                    }
                    break;
            }
            // Returns null for both handled and unhandled commands.
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate_and_horse_power);
        // This must run before initTitleBarsAndRecords, because the resetTestUi and
        // switchBottomTab calls inside it already choose their styles by isWhiteMode.
        isWhiteMode = UnitSettings.isFeatureDisabled(this);
        themeHelper = ThemeManager.getInstance();
        // The order matters. initTitleBarsAndRecords sets useEnglishUnits, decimalFormat and
        // chronoTimer. initHorseViews and the white-mode block read those, and the white-mode
        // block also uses views that initHorseViews binds.
        initTitleBarsAndRecords();
        initHorseViews();

        // Runs once, after both init methods have put the views in their starting state. Later
        // state changes restyle themselves through the white-mode branches in resetTestUi,
        // updateHorseStateUi and switchBottomTab.
        if (isWhiteMode) {
            // 1. 背景和标题栏
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainback);
            themeHelper.applyBackground(mainLayout);
            themeHelper.applyTitlebar(accelerTitleBar);
            // The back arrow gets a white-mode image here. The right-hand icon of the same title
            // bar is changed further down, in the power section.
            accelerTitleBar.setImageLeft(R.drawable.return_ui_whitemode);

            // 2. 中间部分 - 时钟和时间
            ((ImageView) findViewById(R.id.performance_ivclock)).setImageResource(R.drawable.performance_time_clock_whitemode);
            TextView tvTime = (TextView) findViewById(R.id.performance_tvtime);
            themeHelper.applyTextMode(tvTime, 1);
            themeHelper.applyTextMode(chronoTimer, 1);
            themeHelper.applyTextMode(tvRecordState, 1);

            // 3. 底部按钮容器
            btnAccelerStart.setBackground(getDrawable(R.drawable.btnstyle_whitemodeokblue));
            btnAccelerStart.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
            themeHelper.applyPanel(linResultButtons);

            // 4. 结果按钮条目
            themeHelper.applyPanel(linResultButtons);
            ((ImageView) findViewById(R.id.ivaccresuleiv)).setImageResource(R.color.cmTextColor);
            ((ImageView) findViewById(R.id.ivaccresuleivtwo)).setImageResource(R.color.cmTextColor);

            // 5. 结果面板
            RelativeLayout reResult = (RelativeLayout) findViewById(R.id.re_performance_reresult);
            themeHelper.applyBackground(reResult);
            TextView tvResultTitle = (TextView) findViewById(R.id.tv_performance_test_result_title);
            themeHelper.applyTextMode(tvResultTitle, 1);
            themeHelper.applyTextMode(tvResultTime, 1);

            // 6. 结果条目 - 0-20km/h 等
            themeHelper.applyTextMode((TextView) findViewById(R.id.tvaccresultwhiteone), 1);
            themeHelper.applyTextMode((TextView) findViewById(R.id.tvaccresultwhitetwo), 1);
            themeHelper.applyTextMode((TextView) findViewById(R.id.tvaccresultwhitethree), 1);

            themeHelper.applyTextMode(tvResultTwentyTime, 1);
            themeHelper.applyTextMode(tvResultTwoTime, 1);
            themeHelper.applyTextMode(tvResultTwoTotalTime, 1);

            themeHelper.applyTextMode(tvResultFortyTime, 1);
            themeHelper.applyTextMode(tvResultFourTime, 1);
            themeHelper.applyTextMode(tvResultFourTotalTime, 1);

            themeHelper.applyTextMode(tvResultSixtyTime, 1);
            themeHelper.applyTextMode(tvResultSixTime, 1);
            themeHelper.applyTextMode(tvResultSixTotalTime, 1);

            themeHelper.applyTextMode(tvResultEightyTime, 1);
            themeHelper.applyTextMode(tvResultEightTime, 1);
            themeHelper.applyTextMode(tvResultEightTotalTime, 1);

            themeHelper.applyTextMode(tvResultHundredTime, 1);
            themeHelper.applyTextMode(tvResultTenTime, 1);
            themeHelper.applyTextMode(tvResultTenTotalTime, 1);

            // 7. 底部导航栏
            LinearLayout linBottom = (LinearLayout) findViewById(R.id.linbottomclickchange);
            themeHelper.applyBackground(linBottom);
            ImageView ivlineCenter = (ImageView) findViewById(R.id.ivlinebottomcenter);
            themeHelper.applyBackground(ivlineCenter);

            // 8. 标题栏 - 马力部分
            accelerTitleBar.setImageRight(R.drawable.other_ui_whitemode);
            // horseLayout is restyled here even though it may be hidden, so it already has the
            // right look when switchBottomTab shows it.
            themeHelper.applyBackground(horseLayout);
            themeHelper.applyTitlebar(horseTitleBar);
            horseTitleBar.setImageLeft(R.drawable.return_ui_whitemode);

            // 9. 马力面板
            LinearLayout linHorseLinall = (LinearLayout) findViewById(R.id.linhorselinall);
            themeHelper.applyBackground(linHorseLinall);
            themeHelper.applyTextMode(tvHorseVss, 1);
            themeHelper.applyTextMode(tvHorseRpm, 1);
            themeHelper.applyTextMode(tvTorqueValue, 1);
            themeHelper.applyTextMode(tvPowerValue, 1);

            // 10. Torque 部分
            themeHelper.applyTextMode((TextView) findViewById(R.id.tvhorsetitletorque), 1);
            themeHelper.applyTextMode((TextView) findViewById(R.id.tvhorsetitlepower), 1);
            ((ImageView) findViewById(R.id.ivhorsetorqeubackone)).setImageResource(R.drawable.performance_horsetest_torque_whitemode);
            ((ImageView) findViewById(R.id.ivhorsetorqeubacktwo)).setImageResource(R.drawable.performance_horsetest_torque_degreefour_whitemode);
            ((ImageView) findViewById(R.id.ivhorsetorqeubackthree)).setImageResource(R.drawable.performance_horsetest_torque_degreethree_whitemode);

            // 11. Power 部分
            ((ImageView) findViewById(R.id.ivhorsepowerbackone)).setImageResource(R.drawable.performance_horsetest_power_whitemode);
            ((ImageView) findViewById(R.id.ivhorsepowerbacktwo)).setImageResource(R.drawable.performance_horsetest_power_degreefour_whitemode);
            ((ImageView) findViewById(R.id.ivhorsepowerbackthree)).setImageResource(R.drawable.performance_horsetest_power_degreethree_whitemode);

            // 12. Horse 图标
            ((ImageView) findViewById(R.id.ivhorsehorsebackmaindashboard)).setImageResource(R.drawable.performance_horsetest_horse_whitemode);

            // 13. 重量输入区域
            RelativeLayout rehorseweight = (RelativeLayout) findViewById(R.id.rehorseweight);
            themeHelper.applyPanel(rehorseweight);
            themeHelper.applyTextMode((TextView) findViewById(R.id.tvhorseweighttoast), 1);
            themeHelper.applyTextMode(tvHorseWeightLabel, 1);
            themeHelper.applyTextMode(etHorseWeight, 1);

            // 14. 结果面板背景
            RelativeLayout rehorseresultbackone = (RelativeLayout) findViewById(R.id.rehorseresultbackone);
            RelativeLayout rehorseresultbacktwo = (RelativeLayout) findViewById(R.id.rehorseresultbacktwo);
            RelativeLayout rehorseresultbackthree = (RelativeLayout) findViewById(R.id.rehorseresultbackthree);
            RelativeLayout rehorseresultbackfour = (RelativeLayout) findViewById(R.id.rehorseresultbackfour);
            RelativeLayout rehorseresultbackfive = (RelativeLayout) findViewById(R.id.rehorseresultbackfive);
            themeHelper.applyPanel(rehorseresultbackone);
            themeHelper.applyPanel(rehorseresultbacktwo);
            themeHelper.applyPanel(rehorseresultbackthree);
            themeHelper.applyPanel(rehorseresultbackfour);
            themeHelper.applyPanel(rehorseresultbackfive);

            // 15. 结果数值
            themeHelper.applyTextMode((TextView) findViewById(R.id.performancehorse_tvmaxhorseresultshow), 1);
            themeHelper.applyTextMode(tvMaxHorseResult, 1);
            themeHelper.applyTextMode((TextView) findViewById(R.id.performancehorse_tvmaxtorqueresult_show), 1);
            themeHelper.applyTextMode(tvMaxTorqueResult, 1);
            themeHelper.applyTextMode((TextView) findViewById(R.id.performancehorse_tvmaxpowerresult_show), 1);
            themeHelper.applyTextMode(tvHorseMaxPowerLabel, 1);
            themeHelper.applyTextMode((TextView) findViewById(R.id.performancehorse_tvmaxvss), 1);
            themeHelper.applyTextMode(tvHorseMaxVssLabel, 1);
            themeHelper.applyTextMode((TextView) findViewById(R.id.performancehorse_tvmaxrpm), 1);
            themeHelper.applyTextMode(tvHorseMaxRpmLabel, 1);
        }
    }

    /**
     * Initialize horse power tab: bind views, set label text based on unit settings
     */
    private void initHorseViews() {
        tvHorseValue = (TextView) findViewById(R.id.tvhorsehorse);
        tvTorqueValue = (TextView) findViewById(R.id.tvhorsetorque);
        tvPowerValue = (TextView) findViewById(R.id.tvhorsepower);
        // Only the horsepower number uses the custom typeface; torque and power keep the layout
        // font.
        tvHorseValue.setTypeface(FontHelper.loadTypeface(this));
        torqueView = (TorqueAndPowerHideView) findViewById(R.id.myview_torqueview);
        // Full scale for the torque gauge, which receives Nm from updateHorseDisplay.
        torqueView.setMax(400f);
        powerView = (TorqueAndPowerHideView) findViewById(R.id.myview_powerview);
        // Full scale for the power gauge, which receives kW from updateHorseDisplay.
        powerView.setMax(250f);
        tvHorseVss = (TextView) findViewById(R.id.performancehorse_tvvss);
        tvHorseRpm = (TextView) findViewById(R.id.performancehorse_tvrpm);
        ((TextView) findViewById(R.id.performancehorse_tvmaxvss))
                .setText(getResources().getString(R.string.performance_record_cue_MaxSpeed) + ":");
        ((TextView) findViewById(R.id.performancehorse_tvmaxrpm))
                .setText(getResources().getString(R.string.performance_record_cue_MaxEngineRPM) + ":");

        btnHorseStart = (Button) findViewById(R.id.btn_performance_horsestart);
        btnHorseStart.setOnClickListener(this);
        tvHorseWeightLabel = (TextView) findViewById(R.id.performancehorse_tvweightuntil);
        etHorseWeight = (EditText) findViewById(R.id.performancehorse_etweightuntil);
        // The default weight is 1600 kg. In English units the field shows that weight converted to
        // pounds with one decimal, and onClick converts the entry back to kg when a test starts.
        if (useEnglishUnits) {
            tvHorseWeightLabel.setText(getResources().getString(R.string.unit_setting_english_Mass));
            etHorseWeight.setText(decimalFormat.format(UnitConverter.kgToPounds(1600.0)));
        } else {
            tvHorseWeightLabel.setText(getResources().getString(R.string.unit_setting_metric_Mass));
            etHorseWeight.setText("1600");
        }
        tvMaxHorseResult = (TextView) findViewById(R.id.performancehorse_tvmaxhorseresult);
        tvMaxTorqueResult = (TextView) findViewById(R.id.performancehorse_tvmaxtorqueresult);
        tvHorseMaxPowerLabel = (TextView) findViewById(R.id.performancehorse_tvmaxpowerresult);
        tvHorseMaxVssLabel = (TextView) findViewById(R.id.performancehorse_tvmaxvssresult);
        tvHorseMaxRpmLabel = (TextView) findViewById(R.id.performancehorse_tvmaxrpmresult);

        // Metric units are loaded first; the English branch replaces them. kwUnit is "kW" in both
        // cases.
        powerUnit = getResources().getString(R.string.unit_setting_metric_Power);
        torqueUnit = getResources().getString(R.string.unit_setting_metric_Torque);
        kwUnit = "kW";
        speedUnit = getResources().getString(R.string.unit_setting_metric_Speed);
        if (useEnglishUnits) {
            powerUnit = getResources().getString(R.string.unit_setting_english_Power);
            torqueUnit = getResources().getString(R.string.unit_setting_english_Torque);
            kwUnit = "kW";
            speedUnit = getResources().getString(R.string.unit_setting_english_Speed);
        }
        // Captions with a trailing colon, joined with live values in updateHorseDisplay and with
        // "---" placeholders in state 0.
        vssLabel = getResources().getString(R.string.diagnoicPageThreeVss) + ":";
        rpmLabel = getResources().getString(R.string.diagnoicPageThreeRpm) + ":";
        // Sample state starts at zero, so the first speed reading of a test is taken as the
        // baseline instead of being measured against stale values.
        currentPower = 0;
        prevSpeedMs = 0;
        lastSampleMillis = 0;
        currentTorque = 0;
        currentHorse = 0;
        acceleration = 0;
        currentRpm = 0;
        linHorseResult = (LinearLayout) findViewById(R.id.performancehorse_linhorseresult);

        // State 0 needs every view bound above. It hides the results, zeroes the maxima and
        // weight, and shows the placeholders.
        horseState = 0;
        updateHorseStateUi();

    }

    private void updateHorseStateUi() {
        // horseState is set before each call. States 0 and 1 clear the maxima; state 2 keeps them
        // and writes them to storage.
        switch (horseState) {
            //-----------Ready (show start button)-------------
            case 0:
                linHorseResult.setVisibility(View.GONE);
                btnHorseStart.setText(getResources().getString(R.string.start));
                if (isWhiteMode) {
                    btnHorseStart.setBackground(getDrawable(R.drawable.btnstyle_whitemodeokblue));
                    btnHorseStart.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                } else {
                    btnHorseStart
                            .setBackground(getResources().getDrawable(R.drawable.btnstyle_okblue));
                    btnHorseStart.setTextColor(getResources().getColor(R.color.cmPrimary));
                }
                // Only state 0 clears vehicleWeight. State 1 leaves it alone because onClick
                // parses it just before entering state 1.
                this.vehicleWeight = 0;
                this.maxHorsePower = 0;
                this.maxTorque = 0;
                this.maxPower = 0;
                this.maxSpeed = 0;
                this.maxRpm = 0;
                this.horseStartMillis = 0;
                this.travelDistance = 0;
                this.maxHorseSpeed = 0;
                this.horseMaxHorseRpm = 0;
                this.torqueMaxVss = 0;
                this.torqueMaxRpm = 0;
                this.powerMaxVss = 0;
                this.powerMaxRpm = 0;
                this.tvMaxHorseResult.setText("");
                this.tvMaxTorqueResult.setText("");
                this.tvHorseMaxPowerLabel.setText("");
                this.tvHorseMaxVssLabel.setText("");
                this.tvHorseMaxRpmLabel.setText("");
                // Placeholders until the first reading arrives; updateHorseDisplay overwrites
                // them.
                tvHorseVss.setText(vssLabel + "---" + speedUnit);
                tvHorseRpm.setText(rpmLabel + "---/min");
                // With horseSampleStage at 0, the next speed reading becomes a baseline instead of
                // a measured step.
                horseSampleStage = 0;
                // Live values fall back to "N/A" and the gauges to zero, so nothing from a
                // previous test remains visible.
                tvPowerValue.setText("N/A");
                tvHorseValue.setText("N/A");
                tvTorqueValue.setText("N/A");
                torqueView.setValue(0);
                powerView.setValue(0);
                etHorseWeight.setEnabled(true);
                break;
            //------------- Testing (show stop button)------------
            case 1:
                // Results are shown during the test so each new maximum appears as soon as
                // updateHorseDisplay raises it.
                linHorseResult.setVisibility(View.VISIBLE);
                btnHorseStart.setText(getResources().getString(R.string.stop));
                if (isWhiteMode) {
                    btnHorseStart.setBackground(getResources().getDrawable(
                            R.drawable.performance_buttonselete_whitemode));
                } else {
                    btnHorseStart.setBackground(
                            getResources().getDrawable(R.drawable.performance_buttonselete));
                }
                btnHorseStart.setTextColor(getResources().getColor(R.color.hudoneancel));
                // A fresh test starts from a baseline: the first speed reading afterwards sets
                // prevSpeedMs, lastSampleMillis and horseStartMillis.
                horseSampleStage = 0;
                this.maxHorsePower = 0;
                this.maxTorque = 0;
                this.maxPower = 0;
                this.maxSpeed = 0;
                this.maxRpm = 0;
                this.horseStartMillis = 0;
                this.travelDistance = 0;
                this.maxHorseSpeed = 0;
                this.horseMaxHorseRpm = 0;
                this.torqueMaxVss = 0;
                this.torqueMaxRpm = 0;
                this.powerMaxVss = 0;
                this.powerMaxRpm = 0;
                this.tvMaxHorseResult.setText("");
                this.tvMaxTorqueResult.setText("");
                this.tvHorseMaxPowerLabel.setText("");
                this.tvHorseMaxVssLabel.setText("");
                this.tvHorseMaxRpmLabel.setText("");
                // The weight is fixed for the whole test; it is enabled again in states 0 and 2.
                etHorseWeight.setEnabled(false);
                break;
            //----------Test completed (show results)-------
            case 2:
                linHorseResult.setVisibility(View.VISIBLE);
                btnHorseStart.setText(getResources().getString(R.string.start));
                if (isWhiteMode) {
                    btnHorseStart.setBackground(getDrawable(R.drawable.btnstyle_whitemodeokblue));
                    btnHorseStart.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                } else {
                    btnHorseStart.setBackground(getResources().getDrawable(R.drawable.btnstyle_okblue));
                    btnHorseStart.setTextColor(getResources().getColor(R.color.cmPrimary));
                }
                // Entering state 2 keeps the results on screen and saves them. Sampling stops
                // because updateHorseDisplay only measures while horseState is 1.
                horseSampleStage = 0;

                HorsePerformanceL performanceL = new HorsePerformanceL();
                long nowMillis = System.currentTimeMillis();
                // totalTime is whole seconds from the first speed sample, with the fraction
                // dropped: 42,700 ms gives 42. If no speed reading arrived, horseStartMillis is
                // still 0 and the total is 0.
                performanceL.setId(null).setTime(TimeUtils.formatDateTimeMinutes(nowMillis))
                        .setVehicleNum(HomeManager.getInstance().getSelectedVehicleId())
                        .setDistance(travelDistance)
                        .setTotalTime(horseStartMillis == 0 ? 0 : (System.currentTimeMillis() - horseStartMillis) / 1000)
                        .setCaiWeight(vehicleWeight);
                // All stored maxima are metric (km/h, kW, Nm and metric horsepower), whatever
                // units the screen showed.
                performanceL.setMaxVss(maxSpeed).setMaxRPM(maxRpm)
                        .setMaxHorse(maxHorsePower).setMaxPower(maxPower).setMaxTorque(maxTorque);
                performanceL.setMaxHorseVss(maxHorseSpeed).setMaxHorseRpm(horseMaxHorseRpm);
                performanceL.setMaxTorqueVss(torqueMaxVss).setMaxTorqueRpm(torqueMaxRpm);
                performanceL.setMaxPowerVss(powerMaxVss).setMaxPowerRpm(powerMaxRpm);
                // With the demo-mode preference set, the test runs and shows results but no record
                // is stored.
                if (!(boolean) PrefsUtils.getPref(this, "sdkDemoMode", false)) {
                    HorsePerformanceTool.getOutInstance().insertBean(performanceL);
                }
                etHorseWeight.setEnabled(true);
                break;
        }
    }


    /**
     * Initialize title bars, accelerate views and screenshot settings
     **/
    private void initTitleBarsAndRecords() {
        accelerTitleBar = (GlobalTitlebar) findViewById(R.id.performance_new_retitle_acceler2);
        horseTitleBar = (GlobalTitlebar) findViewById(R.id.performance_new_retitle_horse2);
        // Confirmation is needed only for stages 1 to 3. Stage 0 has nothing running, and stage 4
        // has already saved its record.
        accelerTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check whether it is good to exit the current interface
                if (uiStage != 0 && uiStage != 4) {
                    final CommonDialog msgDialog = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                    View view1 = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_toast_dialog, null);
                    TextView tvshow1 = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                    tvshow1.setText(getResources().getString(R.string.istestinginprogressisitover));
                    Button cancel = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msgDialog.dismiss();
                        }
                    });
                    Button ok = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msgDialog.dismiss();
                            // The confirmed exit sends command 103 before finishing, as the
                            // unconfirmed branch below does.
                            diagnosticManager.sendCommand(103);
                            finish();
                        }
                    });
                    if (isWhiteMode) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        themeManager.applyDialogBackground((RelativeLayout) view1.findViewById(R.id.mainback));//背景
                        themeManager.applyTextMode(tvshow1, 1);//定义字体颜色
                        themeManager.applyOkButton(ok, AccelerateAndHorsePowerActivity.this);//应用ok按钮样式
                        themeManager.applyCancelButton(cancel, AccelerateAndHorsePowerActivity.this);//应用cancel按钮样式
                    }
                    HomeManager.getInstance().showFullScreenDialog(msgDialog, true, view1, true);
                } else {
                    diagnosticManager.sendCommand(103);
                    finish();
                }
            }
        });
        // The top-right menu has three items: dial style, the screenshot list, and the accelerate
        // report.
        accelerTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialog msgDialog = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                View view_dialog = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.vehicle_other_dialog, null);
                TextView other_one = (TextView) view_dialog.findViewById(R.id.vehicle_other_one);
                TextView other_two = (TextView) view_dialog.findViewById(R.id.vehicle_other_two);
                TextView other_three = (TextView) view_dialog.findViewById(R.id.vehicle_other_three);
                other_two.setText(getResources().getString(R.string.performancechangeshort));
                other_three.setText(getResources().getString(R.string.performancereport));
                other_one.setText(getResources().getString(R.string.performancechangestyle));
                other_three.setVisibility(View.VISIBLE);//显示第三个按钮
                ((ImageView) view_dialog.findViewById(R.id.vehicle_other_three_line)).setVisibility(View.VISIBLE);//显示第三个按钮下面的那条线
                other_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        showStyleDialog();
                    }
                });
                other_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        Intent intent1 = new Intent(AccelerateAndHorsePowerActivity.this, ScreenShortActivity.class);
                        // The screenshot screen is opened with type 2.
                        intent1.putExtra("type", 2);
                        startActivity(intent1);
                    }
                });
                other_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        Intent intent1 = new Intent(AccelerateAndHorsePowerActivity.this, AccelerateReportAty.class);
                        startActivity(intent1);
                    }
                });
                //白模处理
                if (isWhiteMode) {
                    ((ImageView) view_dialog.findViewById(R.id.ivtriangle)).setImageResource(R.drawable.triangle_whitemode);//三角形
                    themeHelper.applyItemStyle(other_one, AccelerateAndHorsePowerActivity.this);
                    themeHelper.applyItemStyle(other_two, AccelerateAndHorsePowerActivity.this);
                    themeHelper.applyItemStyle(other_three, AccelerateAndHorsePowerActivity.this);
                    themeHelper.applyTextMode(other_one, 1);
                    themeHelper.applyTextMode(other_two, 1);
                    themeHelper.applyTextMode(other_three, 1);
                }
                homeManager.showTopRightDialog(msgDialog, true, view_dialog, true, AccelerateAndHorsePowerActivity.this);
            }
        });
        // The power tab's back button asks only while horseState is 1. A finished test in state 2
        // has already been saved.
        horseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check whether it is good to exit the current interface
                if (horseState == 1) {
                    final CommonDialog msgDialog = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                    View view1 = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_toast_dialog, null);
                    TextView tvshow1 = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                    tvshow1.setText(getResources().getString(R.string.istestinginprogressisitover));
                    Button cancel = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msgDialog.dismiss();
                        }
                    });
                    Button ok = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msgDialog.dismiss();
                            diagnosticManager.sendCommand(103);
                            finish();
                        }
                    });
                    if (isWhiteMode) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        themeManager.applyDialogBackground((RelativeLayout) view1.findViewById(R.id.mainback));//背景
                        themeManager.applyTextMode(tvshow1, 1);//定义字体颜色
                        themeManager.applyOkButton(ok, AccelerateAndHorsePowerActivity.this);//应用ok按钮样式
                        themeManager.applyCancelButton(cancel, AccelerateAndHorsePowerActivity.this);//应用cancel按钮样式
                    }
                    HomeManager.getInstance().showFullScreenDialog(msgDialog, true, view1, true);
                } else {
                    diagnosticManager.sendCommand(103);
                    finish();
                }
            }
        });
        // Opens the stored power-test records; nothing on this screen changes.
        horseTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(AccelerateAndHorsePowerActivity.this, HorseReportAty.class);
                startActivity(intent1);
            }
        });
        // Created here, before initHorseViews and the white-mode block, which both use it.
        decimalFormat = new DecimalFormatMyUseNoDouHao("0.0");
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        accelerLayout = (RelativeLayout) findViewById(R.id.performance_new_remain_acceler);
        horseLayout = (RelativeLayout) findViewById(R.id.performance_new_remain_horse);
        chronoTimer = (Chronometer) findViewById(R.id.performance_chronometer);
        // Each tick replaces the Chronometer's own text with whole seconds since testStartMillis,
        // so the shown time matches the wall clock used for the results. At 3,725 s elapsed it
        // shows "01:02:05".
        chronoTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                long nowMillis = System.currentTimeMillis();
                long elapsed = (nowMillis - testStartMillis) / 1000;
                ch.setText(formatElapsed(elapsed));
            }
        });

        tvDistance = (TextView) findViewById(R.id.performance_tvdistance);
        vssDial = (DialView) findViewById(R.id.performance_VSSView);
        rpmDial = (DialView) findViewById(R.id.performance_RPMView);
        //如果不是km/h，就为英制单位
        if (AppConfig.mode == 0) {
            if (!UnitSettings.getUnitName(this, 0).equals("km/h")) {
                useEnglishUnits = true;
                vssDial.unitText = UnitSettings.getUnitName(this, 0);
            }
        }
        tvRecordState = (TextView) findViewById(R.id.performance_record_tvstate);
        btnAccelerStart = (Button) findViewById(R.id.btn_performance_start);
        btnAccelerStart.setOnClickListener(this);
        // The result rows stay hidden until resetTestUi reaches stage 4.
        linResultButtons = (LinearLayout) findViewById(R.id.btn_performance_reresult);
        tvResultTime = (TextView) findViewById(R.id.tv_performance_test_result_time);//【0-100km/h】
        tvResultTwoTime = (TextView) findViewById(R.id.tv_performance_test_result_twotime);
        tvResultTwoTotalTime = (TextView) findViewById(R.id.tv_performance_test_result_twototaltime);
        tvResultFourTime = (TextView) findViewById(R.id.tv_performance_test_result_fourtime);
        tvResultFourTotalTime = (TextView) findViewById(R.id.tv_performance_test_result_fourtotaltime);
        tvResultSixTime = (TextView) findViewById(R.id.tv_performance_test_result_sixtime);
        tvResultSixTotalTime = (TextView) findViewById(R.id.tv_performance_test_result_sixtotaltime);
        tvResultEightTime = (TextView) findViewById(R.id.tv_performance_test_result_eighttime);
        tvResultEightTotalTime = (TextView) findViewById(R.id.tv_performance_test_result_eighttotaltime);
        tvResultTenTime = (TextView) findViewById(R.id.tv_performance_test_result_tentime);
        tvResultTenTotalTime = (TextView) findViewById(R.id.tv_performance_test_result_tentotaltime);

        //Apply the saved dial style
        applyDialStyle((int) PrefsUtils.getPref(this, "Style", 0));

        // uiStage is still 0 here, so this clears the timer and all result fields. The buttons and
        // result views it touches are bound above.
        resetTestUi();

        accelerBottomLayout = (RelativeLayout) findViewById(R.id.performance_new_rebottom_acceler);
        accelerBottomLayout.setOnClickListener(this);
        horseBottomLayout = (RelativeLayout) findViewById(R.id.performance_new_rebottom_horse);
        horseBottomLayout.setOnClickListener(this);
        ivBottomAccelerIcon = (ImageView) findViewById(R.id.performance_new_ivbottom_acceler);
        ivBottomHorseIcon = (ImageView) findViewById(R.id.performance_new_ivbottom_horse);
        tvBottomAccelerLabel = (TextView) findViewById(R.id.performance_new_tvbottom_acceler);
        tvBottomHorseLabel = (TextView) findViewById(R.id.performance_new_tvbottom_horse);

        //Default shows Accelerate tab
        bottomTab = -1;
        // bottomTab is set to -1 so the click passes the "not already on this tab" check in
        // onClick. horseState is still 0 at this point, so onClick switches straight to the
        // accelerate tab with no dialog. This click needs the listener and the tab icons bound
        // just above.
        accelerBottomLayout.performClick();
        /**获取是否有性能车速**/
        hasPerformanceSpeedItem = false;
        // Speed screenshots are enabled if any module configured for item 18 is "Performance". The
        // RPM block below does the same with item 17.
        String[] ModuleStrings = UnitSettings.getScreenshootModule(this, 18);
        for (int k = 0; k < ModuleStrings.length; k++) {
            if (ModuleStrings[k].equals("Performance")) {
                hasPerformanceSpeedItem = true;
            }
        }
        speedUseGreater = true;
        // Relationship 0 means a screenshot when the value is above the reference; any other
        // relationship means below it.
        if (UnitSettings.getScreenshootRelationship(this, 18) != 0) {
            speedUseGreater = false;
        }
        speedThreshold = UnitSettings.getScreenshootReference(this, 18);
        /**获取是否有性能转速**/
        hasPerformanceRpmItem = false;
        String[] ModuleStrings2 = UnitSettings.getScreenshootModule(this, 17);
        for (int k = 0; k < ModuleStrings2.length; k++) {
            if (ModuleStrings2[k].equals("Performance")) {
                hasPerformanceRpmItem = true;
            }
        }
        rpmUseGreater = true;
        if (UnitSettings.getScreenshootRelationship(this, 17) != 0) {
            rpmUseGreater = false;
        }
        rpmThreshold = UnitSettings.getScreenshootReference(this, 17);
        tvResultTwentyTime = (TextView) findViewById(R.id.performance_tvresultdesone_acceler);
        tvResultFortyTime = (TextView) findViewById(R.id.performance_tvresultdestwo_acceler);
        tvResultSixtyTime = (TextView) findViewById(R.id.performance_tvresultdesthree_acceler);
        tvResultEightyTime = (TextView) findViewById(R.id.performance_tvresultdesfour_acceler);
        tvResultHundredTime = (TextView) findViewById(R.id.performance_tvresultdesfive_acceler);
        // The band captions show converted bounds cut to whole numbers. The thresholds themselves
        // stay in km/h in updateAccelerDisplay.
        if (useEnglishUnits) {
            String v20 = ((int) UnitConverter.kmhToMphAlt(20.0)) + "";
            String v40 = ((int) UnitConverter.kmhToMphAlt(40.0)) + "";
            String v60 = ((int) UnitConverter.kmhToMphAlt(60.0)) + "";
            String v80 = ((int) UnitConverter.kmhToMphAlt(80.0)) + "";
            String v100 = ((int) UnitConverter.kmhToMphAlt(100.0)) + "";
            tvResultTwentyTime.setText("0-" + v20 + getResources().getString(R.string.unit_setting_english_Speed));
            tvResultFortyTime.setText(v20 + "-" + v40 + getResources().getString(R.string.unit_setting_english_Speed));
            tvResultSixtyTime.setText(v40 + "-" + v60 + getResources().getString(R.string.unit_setting_english_Speed));
            tvResultEightyTime.setText(v60 + "-" + v80 + getResources().getString(R.string.unit_setting_english_Speed));
            tvResultHundredTime.setText(v80 + "-" + v100 + getResources().getString(R.string.unit_setting_english_Speed));
        }
        // Connection state 2 requests the speed and RPM stream. States below 2 show the disconnect
        // dialog and blank the dials. A state above 2 does neither.
        if (homeManager.getBtConnectState() == 2) {
            diagnosticManager.requestRpmAndSpeed();
        }
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(this, homeManager);
            vssDial.setValue("N/A");
            rpmDial.setValue("N/A");
        }

    }


    /**
     * 重置加速计UI
     * 加速计UI状态:
     * 0 = 准备测试 (显示“开始”，即 btnAccelerStart)
     * 1 = 开始 (显示“停止”，等待 VSS=0)
     * 2 = VSS=0，显示开始提示
     * 3 = 提示结束，记录加速数据
     * 4 = 测试完成 (显示结果)
     */
    private void resetTestUi() {
        // Stages 2 and 3 have no case here. Callers only set uiStage to 0, 1 or 4 before calling.
        switch (uiStage) {
            case 0:
                // Stage 0 stops and zeroes the clock, clears the results and resets the threshold
                // index, the band times and the distance.
                timerRunning = false;
                chronoTimer.setText(formatElapsed(0L));
                chronoTimer.stop();
                btnAccelerStart.setText(getResources().getString(R.string.start));
                if (isWhiteMode) {
                    btnAccelerStart.setBackground(getDrawable(R.drawable.btnstyle_whitemodeokblue));
                    btnAccelerStart.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                } else {
                    btnAccelerStart.setBackground(getDrawable(R.drawable.btnstyle_okblue));
                    btnAccelerStart.setTextColor(getResources().getColor(R.color.cmPrimary));
                }
                tvRecordState.setText("");
                linResultButtons.setVisibility(View.GONE);
                tvResultTime.setText("");
                tvResultTwoTime.setText("");
                tvResultTwoTotalTime.setText("");
                tvResultFourTime.setText("");
                tvResultFourTotalTime.setText("");
                tvResultSixTime.setText("");
                tvResultSixTotalTime.setText("");
                tvResultEightTime.setText("");
                tvResultEightTotalTime.setText("");
                tvResultTenTime.setText("");
                tvResultTenTotalTime.setText("");
                nextSpeedStage = 0;
                speed20Time = 0;
                speed40Time = 0;
                speed60Time = 0;
                speed80Time = 0;
                speed100Time = 0;
                achieve20TotalMs = 0;
                achieve40TotalMs = 0;
                achieve60TotalMs = 0;
                achieve80TotalMs = 0;
                achieve100TotalMs = 0;
                distanceMeters = 0f;
                break;
            // Stage 1 clears the same data as stage 0 but shows the stop button and asks the
            // driver to come to 0. The run moves on when updateAccelerDisplay sees a speed reading
            // of 0.
            case 1:
                timerRunning = false;
                chronoTimer.setText(formatElapsed(0L));
                chronoTimer.stop();
                btnAccelerStart.setText(getResources().getString(R.string.stop));
                if (isWhiteMode) {
                    btnAccelerStart.setBackground(getResources().getDrawable(R.drawable.performance_buttonselete_whitemode));
                } else {
                    btnAccelerStart.setBackground(getResources().getDrawable(R.drawable.performance_buttonselete));
                }
                btnAccelerStart.setTextColor(getResources().getColor(R.color.hudoneancel));
                linResultButtons.setVisibility(View.GONE);
                tvResultTime.setText("");
                tvResultTwoTime.setText("");
                tvResultTwoTotalTime.setText("");
                tvResultFourTime.setText("");
                tvResultFourTotalTime.setText("");
                tvResultSixTime.setText("");
                tvResultSixTotalTime.setText("");
                tvResultEightTime.setText("");
                tvResultEightTotalTime.setText("");
                tvResultTenTime.setText("");
                tvResultTenTotalTime.setText("");
                // The prompt uses the configured speed unit name even though the stage check below
                // compares the raw reading with 0.
                tvRecordState.setText(getResources().getString(R.string.performanceCueStartTest) + " 0" + UnitSettings.getUnitName(this, 0));
                nextSpeedStage = 0;
                speed20Time = 0;
                speed40Time = 0;
                speed60Time = 0;
                speed80Time = 0;
                speed100Time = 0;
                achieve20TotalMs = 0;
                achieve40TotalMs = 0;
                achieve60TotalMs = 0;
                achieve80TotalMs = 0;
                achieve100TotalMs = 0;
                distanceMeters = 0f;
                break;
            case 4:
                // Stage 4 is entered from updateAccelerDisplay when speed reaches 100 km/h. It
                // stops the clock, shows the results and stores the record.
                btnAccelerStart.setText(getResources().getString(R.string.start));
                if (isWhiteMode) {
                    btnAccelerStart.setBackground(getDrawable(R.drawable.btnstyle_whitemodeokblue));
                    btnAccelerStart.setTextColor(getResources().getColor(R.color.whitemodeCmPrimary));
                } else {
                    btnAccelerStart.setBackground(getResources().getDrawable(R.drawable.btnstyle_okblue));
                    btnAccelerStart.setTextColor(getResources().getColor(R.color.cmPrimary));
                }
                tvRecordState.setText("");
                linResultButtons.setVisibility(View.VISIBLE);
                timerRunning = false;
                chronoTimer.stop();
                // endNotice is first created here, so it is null until a run completes.
                endNotice = ResourceUrls.getPerformanceEndNotice(this);
                endNotice.start();
                DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0.0");
                AccelerPerformanceL accelerPerformanceL = new AccelerPerformanceL();
                long nowMillis = System.currentTimeMillis();
                accelerPerformanceL.setId(null).setTime(TimeUtils.formatDateTimeMinutes(nowMillis))
                        .setVehicleNum(HomeManager.getInstance().getSelectedVehicleId())
                        .setDistance((int) distanceMeters + "m")
                        .setDistancValueFloat(distanceMeters);
                // Band times are differences between the threshold moments. If 20 km/h came 1,500
                // ms after testStartMillis and 40 km/h 3,200 ms after it, the 20-40 band is 1,700
                // ms and is shown as "1.7". A band skipped in one reading has equal timestamps and
                // shows "0.0".
                long ms_visual20 = speed20Time - testStartMillis;
                long ms_visual40 = speed40Time - speed20Time;
                long ms_visual60 = speed60Time - speed40Time;
                long ms_visual80 = speed80Time - speed60Time;
                long ms_visual100 = speed100Time - speed80Time;
                String n_visual20 = df.format(ms_visual20 / 1000f);
                String n_visual40 = df.format(ms_visual40 / 1000f);
                String n_visual60 = df.format(ms_visual60 / 1000f);
                String n_visual80 = df.format(ms_visual80 / 1000f);
                String n_visual100 = df.format(ms_visual100 / 1000f);
                String n_visual_total20 = df.format(achieve20TotalMs / 1000f);
                String n_visual_total40 = df.format(achieve40TotalMs / 1000f);
                String n_visual_total60 = df.format(achieve60TotalMs / 1000f);
                String n_visual_total80 = df.format(achieve80TotalMs / 1000f);
                String n_visual_total100 = df.format(achieve100TotalMs / 1000f);
                String unit_time = getResources().getString(R.string.unit_setting_metric_Time);
                // The overall result is the cumulative time to 100 km/h, after the total-time
                // caption.
                tvResultTime.setText(getResources().getString(R.string.batterytotaltime) + n_visual_total100 + unit_time);
                tvResultTwoTime.setText(n_visual20 + unit_time);
                tvResultTwoTotalTime.setText(n_visual_total20 + unit_time);
                tvResultFourTime.setText(n_visual40 + unit_time);
                tvResultFourTotalTime.setText(n_visual_total40 + unit_time);
                tvResultSixTime.setText(n_visual60 + unit_time);
                tvResultSixTotalTime.setText(n_visual_total60 + unit_time);
                tvResultEightTime.setText(n_visual80 + unit_time);
                tvResultEightTotalTime.setText(n_visual_total80 + unit_time);
                tvResultTenTime.setText(n_visual100 + unit_time);
                tvResultTenTotalTime.setText(n_visual_total100 + unit_time);
                // Times are stored as text with the unit already appended, just as they are shown.
                accelerPerformanceL.setAchieve20time(n_visual20 + unit_time)
                        .setAchieve20Totaltime(n_visual_total20 + unit_time)
                        .setAchieve40time(n_visual40 + unit_time)
                        .setAchieve40Totaltime(n_visual_total40 + unit_time)
                        .setAchieve60time(n_visual60 + unit_time)
                        .setAchieve60Totaltime(n_visual_total60 + unit_time)
                        .setAchieve80time(n_visual80 + unit_time)
                        .setAchieve80Totaltime(n_visual_total80 + unit_time)
                        .setAchieve100time(n_visual100 + unit_time)
                        .setAchieve100Totaltime(n_visual_total100 + unit_time);
                // Demo mode shows results but skips the insert.
                if (!(boolean) PrefsUtils.getPref(this, "sdkDemoMode", false)) {
                    AccelerPerformanceTool.getOutInstance().insertBean(accelerPerformanceL);
                }
                break;
        }
    }

    /**
     * If currently testing, need to ask the user
     **/
    @Override
    public void onBackPressed() {
        // On the accelerate tab the check uses uiStage; on any other tab value it uses horseState.
        // The unconfirmed branch goes to super.onBackPressed; only the confirmed branch sends
        // command 103.
        if (bottomTab == 1) {
            if (uiStage != 0 && uiStage != 4) {
                final CommonDialog msgDialog = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                View view1 = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_toast_dialog, null);
                TextView tvshow1 = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                tvshow1.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button cancel = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                    }
                });
                Button ok = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        diagnosticManager.sendCommand(103);
                        finish();
                    }
                });
                if (isWhiteMode) {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    themeManager.applyDialogBackground((RelativeLayout) view1.findViewById(R.id.mainback));//背景
                    themeManager.applyTextMode(tvshow1, 1);//定义字体颜色
                    themeManager.applyOkButton(ok, AccelerateAndHorsePowerActivity.this);//应用ok按钮样式
                    themeManager.applyCancelButton(cancel, AccelerateAndHorsePowerActivity.this);//应用cancel按钮样式
                }
                HomeManager.getInstance().showFullScreenDialog(msgDialog, true, view1, true);
            } else {
                super.onBackPressed();
            }
        } else {
            if (horseState == 1) {
                final CommonDialog msgDialog = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                View view1 = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_toast_dialog, null);
                TextView tvshow1 = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                tvshow1.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button cancel = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                    }
                });
                Button ok = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        diagnosticManager.sendCommand(103);
                        finish();
                    }
                });
                if (isWhiteMode) {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    themeManager.applyDialogBackground((RelativeLayout) view1.findViewById(R.id.mainback));//背景
                    themeManager.applyTextMode(tvshow1, 1);//定义字体颜色
                    themeManager.applyOkButton(ok, AccelerateAndHorsePowerActivity.this);//应用ok按钮样式
                    themeManager.applyCancelButton(cancel, AccelerateAndHorsePowerActivity.this);//应用cancel按钮样式
                }
                HomeManager.getInstance().showFullScreenDialog(msgDialog, true, view1, true);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View view) {
        // value1 holds the entered weight in pounds before it is converted to kg in English units.
        float value1 = 0;
        boolean checkHorse;
        switch (view.getId()) {
            case R.id.btn_performance_start:
                // The start button works only in connection state 2; any other state shows the
                // disconnect dialog and changes nothing.
                if (HomeManager.getInstance().getBtConnectState() == 2) {
                    // From 0 or 4 the button starts a new run, which first waits for standstill.
                    // From 1 to 3 it stops the run without saving.
                    if (uiStage == 0 || uiStage == 4) {
                        uiStage = 1;
                        resetTestUi();
                    } else {
                        uiStage = 0;
                        try {
                            // Either notice may still be null if it has never been created; the
                            // empty catch covers that.
                            beginNotice.stop();
                            endNotice.stop();
                        } catch (Exception e) {
                        }
                        resetTestUi();
                        // The stop message is set after resetTestUi, because stage 0 clears
                        // tvRecordState.
                        tvRecordState.setText(getResources().getString(R.string.performanceCueStopTest));
                    }
                } else {
                    DiagnosticManager.getInstance().showDisconnectDialog(AccelerateAndHorsePowerActivity.this, HomeManager.getInstance());
                }
                break;
            // Opens the same three-item menu as the accelerate title bar's right button.
            case R.id.performance_new_ivreport_acceler:
                final CommonDialog msgDialog = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                View view_dialog = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.vehicle_other_dialog, null);
                TextView other_one = (TextView) view_dialog.findViewById(R.id.vehicle_other_one);
                TextView other_two = (TextView) view_dialog.findViewById(R.id.vehicle_other_two);
                TextView other_three = (TextView) view_dialog.findViewById(R.id.vehicle_other_three);
                other_two.setText(getResources().getString(R.string.performancechangeshort));
                other_three.setText(getResources().getString(R.string.performancereport));
                other_one.setText(getResources().getString(R.string.performancechangestyle));
                other_three.setVisibility(View.VISIBLE);//显示第三个按钮
                ((ImageView) view_dialog.findViewById(R.id.vehicle_other_three_line)).setVisibility(View.VISIBLE);//显示第三个按钮下面的那条线
                other_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        showStyleDialog();
                    }
                });
                other_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        Intent intent1 = new Intent(AccelerateAndHorsePowerActivity.this, ScreenShortActivity.class);
                        intent1.putExtra("type", 2);
                        startActivity(intent1);
                    }
                });
                other_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msgDialog.dismiss();
                        Intent intent1 = new Intent(AccelerateAndHorsePowerActivity.this, AccelerateReportAty.class);
                        startActivity(intent1);
                    }
                });
                //白模处理
                if (isWhiteMode) {
                    ((ImageView) view_dialog.findViewById(R.id.ivtriangle)).setImageResource(R.drawable.triangle_whitemode);//三角形
                    themeHelper.applyItemStyle(other_one, AccelerateAndHorsePowerActivity.this);
                    themeHelper.applyItemStyle(other_two, AccelerateAndHorsePowerActivity.this);
                    themeHelper.applyItemStyle(other_three, AccelerateAndHorsePowerActivity.this);
                    themeHelper.applyTextMode(other_one, 1);
                    themeHelper.applyTextMode(other_two, 1);
                    themeHelper.applyTextMode(other_three, 1);
                }
                homeManager.showTopRightDialog(msgDialog, true, view_dialog, true, AccelerateAndHorsePowerActivity.this);
                break;
            case R.id.performance_new_rebottom_acceler:
                // Clicking the tab already shown does nothing. A running power test must be
                // confirmed first; confirming drops it to state 0, which throws away its maxima
                // without saving.
                if (bottomTab != 1) {
                    if (horseState == 1) {
                        final CommonDialog msgDialog1 = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                        View view1 = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_toast_dialog, null);
                        TextView tvshow1 = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                        tvshow1.setText(getResources().getString(R.string.istestinginprogressisitover));
                        Button cancel = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msgDialog1.dismiss();
                            }
                        });
                        Button ok = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msgDialog1.dismiss();
                                horseState = 0;
                                updateHorseStateUi();
                                switchBottomTab(1);
                            }
                        });
                        if (isWhiteMode) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            themeManager.applyDialogBackground((RelativeLayout) view1.findViewById(R.id.mainback));//背景
                            themeManager.applyTextMode(tvshow1, 1);//定义字体颜色
                            themeManager.applyOkButton(ok, AccelerateAndHorsePowerActivity.this);//应用ok按钮样式
                            themeManager.applyCancelButton(cancel, AccelerateAndHorsePowerActivity.this);//应用cancel按钮样式
                        }
                        HomeManager.getInstance().showFullScreenDialog(msgDialog1, true, view1, true);
                    } else {
                        switchBottomTab(1);
                    }
                }
                break;
            case R.id.performance_new_rebottom_horse:
                // A run in stages 1 to 3 must be confirmed before switching. Confirming resets it
                // to stage 0 without saving; stages 0 and 4 switch at once.
                if (bottomTab != 2) {
                    if (uiStage == 0 || uiStage == 4) {
                        switchBottomTab(2);
                    } else {
                        final CommonDialog msgDialog1 = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                        View view1 = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_toast_dialog, null);
                        TextView tvshow1 = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                        tvshow1.setText(getResources().getString(R.string.istestinginprogressisitover));
                        Button cancel = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msgDialog1.dismiss();
                            }
                        });
                        Button ok = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msgDialog1.dismiss();
                                uiStage = 0;
                                resetTestUi();
                                switchBottomTab(2);
                            }
                        });
                        if (isWhiteMode) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            themeManager.applyDialogBackground((RelativeLayout) view1.findViewById(R.id.mainback));//背景
                            themeManager.applyTextMode(tvshow1, 1);//定义字体颜色
                            themeManager.applyOkButton(ok, AccelerateAndHorsePowerActivity.this);//应用ok按钮样式
                            themeManager.applyCancelButton(cancel, AccelerateAndHorsePowerActivity.this);//应用cancel按钮样式
                        }
                        HomeManager.getInstance().showFullScreenDialog(msgDialog1, true, view1, true);
                    }

                }
                break;
            case R.id.btn_performance_horsestart:
                if (HomeManager.getInstance().getBtConnectState() == 2) {
                    // A test can start from state 0 or state 2; starting from 2 starts a new test
                    // and clears the previous maxima.
                    if (horseState == 0 || horseState == 2) {
                        checkHorse = true;
                        try {
                            // Empty or non-numeric text throws here and leads to the parameter
                            // error dialog with no state change. The entry is kept as kg; in
                            // English units it is first converted from pounds. Zero and negative
                            // numbers parse and are accepted.
                            if (!useEnglishUnits) {
                                vehicleWeight = Float.valueOf(etHorseWeight.getText().toString().trim());
                            } else {
                                value1 = Float.valueOf(etHorseWeight.getText().toString().trim());
                                vehicleWeight = (float) UnitConverter.poundsToKg(value1);
                            }
                        } catch (Exception e) {
                            checkHorse = false;
                        }
                        if (checkHorse) {
                            // vehicleWeight has to be set before entering state 1, because
                            // updateHorseStateUi does not clear it in that state.
                            horseState = 1;
                            updateHorseStateUi();
                        } else
                            HomeManager.getInstance().showMessageDialog(AccelerateAndHorsePowerActivity.this, getResources().getString(R.string.paramserror));
                    } else {
                        final CommonDialog msgDialog1 = new CommonDialog(AccelerateAndHorsePowerActivity.this);
                        View view1 = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_toast_dialog, null);
                        TextView tvshow1 = (TextView) view1.findViewById(R.id.toast_dialog_tvshow);
                        tvshow1.setText(getResources().getString(R.string.istestinginprogressisitover));
                        Button cancel = (Button) view1.findViewById(R.id.toast_dialog_btncancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msgDialog1.dismiss();
                            }
                        });
                        Button ok = (Button) view1.findViewById(R.id.toast_dialog_btnok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msgDialog1.dismiss();
                                horseState = 2;
                                updateHorseStateUi();
                            }
                        });
                        if (isWhiteMode) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            themeManager.applyDialogBackground((RelativeLayout) view1.findViewById(R.id.mainback));//背景
                            themeManager.applyTextMode(tvshow1, 1);//定义字体颜色
                            themeManager.applyOkButton(ok, AccelerateAndHorsePowerActivity.this);//应用ok按钮样式
                            themeManager.applyCancelButton(cancel, AccelerateAndHorsePowerActivity.this);//应用cancel按钮样式
                        }
                        HomeManager.getInstance().showFullScreenDialog(msgDialog1, true, view1, true);
                    }
                } else {
                    DiagnosticManager.getInstance().showDisconnectDialog(AccelerateAndHorsePowerActivity.this, HomeManager.getInstance());
                }
                break;
        }
    }

    /**
     * 仪表盘显示样式弹窗
     **/
    private void showStyleDialog() {
        // Offers two dial styles. The third item and its divider are hidden. The current choice is
        // marked from the stored "Style" preference.
        final CommonDialog msgDialog = new CommonDialog(AccelerateAndHorsePowerActivity.this);
        View view_dialog = LayoutInflater.from(AccelerateAndHorsePowerActivity.this).inflate(R.layout.common_other_three_dialog, null);
        TextView other_one = (TextView) view_dialog.findViewById(R.id.vehicle_other_one);
        TextView other_two = (TextView) view_dialog.findViewById(R.id.vehicle_other_two);
        TextView other_three = (TextView) view_dialog.findViewById(R.id.vehicle_other_three);
        ImageView other_linetwo = (ImageView) view_dialog.findViewById(R.id.vehicle_other_linetwo);
        other_three.setVisibility(View.GONE);
        other_linetwo.setVisibility(View.GONE);
        other_one.setText(getResources().getString(R.string.performance_style_Style1));
        other_two.setText(getResources().getString(R.string.performance_style_Style2));
        ImageView iv_one = (ImageView) view_dialog.findViewById(R.id.ivshowone);
        ImageView iv_two = (ImageView) view_dialog.findViewById(R.id.ivshowtwo);
        iv_one.setVisibility(View.VISIBLE);//显示第一个图标
        iv_two.setVisibility(View.VISIBLE);//显示第二个图标
        // Style 0 marks the first option; any other stored value marks the second.
        int styleIndex = (int) PrefsUtils.getPref(AccelerateAndHorsePowerActivity.this, "Style", 0);
        if (isWhiteMode) {
            if (styleIndex == 0) {
                iv_one.setImageResource(R.drawable.common_edit_on_whitemode);
                iv_two.setImageResource(R.drawable.common_edit_off_whitemode);
            } else {
                iv_one.setImageResource(R.drawable.common_edit_off_whitemode);
                iv_two.setImageResource(R.drawable.common_edit_on_whitemode);
            }
        } else {
            if (styleIndex == 0) {
                iv_one.setImageResource(R.drawable.common_edit_on);
                iv_two.setImageResource(R.drawable.common_edit_off);
            } else {
                iv_one.setImageResource(R.drawable.common_edit_off);
                iv_two.setImageResource(R.drawable.common_edit_on);
            }
        }
        other_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msgDialog.dismiss();
                // The choice is saved before the dials are restyled; initTitleBarsAndRecords reads
                // the same "Style" key on the next start.
                PrefsUtils.savePref(AccelerateAndHorsePowerActivity.this, "Style", 0);
                applyDialStyle(0);
            }
        });
        other_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msgDialog.dismiss();
                PrefsUtils.savePref(AccelerateAndHorsePowerActivity.this, "Style", 1);
                applyDialStyle(1);
            }
        });
        //白模处理
        if (isWhiteMode) {
            ((ImageView) view_dialog.findViewById(R.id.ivtriangle_other)).setImageResource(R.drawable.triangle_whitemode);//三角形
            themeHelper.applyItemStyle(other_one, AccelerateAndHorsePowerActivity.this);
            themeHelper.applyItemStyle(other_two, AccelerateAndHorsePowerActivity.this);
            themeHelper.applyTextMode(other_one, 1);
            themeHelper.applyTextMode(other_two, 1);
        }
        homeManager.showTopRightDialog(msgDialog, true, view_dialog, true, AccelerateAndHorsePowerActivity.this);
    }

    /**
     * Apply dial style to the speed and RPM dials
     * Style 0 = arc from 140 to 400 degrees
     * Style 1 = full ring starting at 270 degrees
     */
    private void applyDialStyle(int styleIndex) {
        // Style 0 draws an arc of 260 degrees (from 140 to 400) with 48 minor ticks. Any other
        // index gives a full 360-degree ring.
        if (styleIndex == 0) {
            vssDial.trackColor = 0x8856CFD3;
            vssDial.progressColor = 0xFF45F8FF;
            vssDial.setBackgroundResource(R.drawable.performance_style1_bg);
            vssDial.startAngle = 140;
            vssDial.endAngle = 400;
            vssDial.trackStyle = 0;
            vssDial.trackStrokeRatio = 0.152f;
            vssDial.trackWidthRatio = 0.14f;
            vssDial.alarmColor = ContextCompat.getColor(this, R.color.cmTextColor);
            vssDial.tickColor = ContextCompat.getColor(this, R.color.cmPrimary);
            vssDial.unitColor = ContextCompat.getColor(this, R.color.cmTextColor);
            vssDial.minorTickCount = 48;
            vssDial.valueColor = ContextCompat.getColor(this, R.color.cmTextColor);
            vssDial.textOffsetX = -0.02f;
            vssDial.valueYRatio = 0.58f;
            vssDial.valueSizeRatio = 0.25f;
            // The RPM dial uses the same geometry as the speed dial, with its own track and
            // progress colours.
            rpmDial.trackColor = 0x88C54647;
            rpmDial.progressColor = 0xFFFF7A79;
            rpmDial.setBackgroundResource(R.drawable.performance_style1_bg);
            rpmDial.startAngle = 140;
            rpmDial.endAngle = 400;
            rpmDial.trackStyle = 0;
            rpmDial.trackStrokeRatio = 0.152f;
            rpmDial.trackWidthRatio = 0.14f;
            rpmDial.alarmColor = ContextCompat.getColor(this, R.color.cmTextColor);
            rpmDial.tickColor = ContextCompat.getColor(this, R.color.cmPrimary);
            rpmDial.unitColor = ContextCompat.getColor(this, R.color.cmTextColor);
            rpmDial.minorTickCount = 48;
            rpmDial.valueColor = ContextCompat.getColor(this, R.color.cmTextColor);
            rpmDial.textOffsetX = -0.02f;
            rpmDial.valueYRatio = 0.58f;
            rpmDial.valueSizeRatio = 0.25f;
        } else {
            // Progress, tick and alarm colours are fully transparent in this style, so only the
            // track, the outer ring and the text are visible.
            vssDial.trackColor = ContextCompat.getColor(this, R.color.cmPrimary);
            vssDial.progressColor = 0x00000000;
            vssDial.trackStyle = 1;
            vssDial.trackStrokeRatio = 0.065f;
            vssDial.trackWidthRatio = 0.14f;
            vssDial.gradientEnabled = true;
            vssDial.showOuterRing = true;
            vssDial.showInnerTicks = false;
            vssDial.setBackgroundResource(R.drawable.performance_style2_bg);
            vssDial.startAngle = 270;
            // endAngle is set from startAngle, so a 360-degree sweep gives 270 to 630.
            vssDial.endAngle = vssDial.startAngle + 360;
            vssDial.tickColor = 0x00000000;
            vssDial.alarmColor = 0x00000000;
            vssDial.unitColor = ContextCompat.getColor(this, R.color.cmPrimary);
            vssDial.unitSizeRatio = 0.08f;
            vssDial.valueColor = ContextCompat.getColor(this, R.color.cmPrimary);
            vssDial.textOffsetX = -0.02f;
            vssDial.valueYRatio = 0.58f;
            vssDial.valueSizeRatio = 0.18f;
            rpmDial.trackColor = ContextCompat.getColor(this, R.color.cmPrimary);
            rpmDial.progressColor = 0x00000000;
            rpmDial.trackStyle = 1;
            // Unlike the speed dial, the RPM dial has a different stroke and width ratio, no
            // gradient and its own background.
            rpmDial.trackStrokeRatio = 0.05f;
            rpmDial.trackWidthRatio = 0.17f;
            rpmDial.gradientEnabled = false;
            rpmDial.showOuterRing = true;
            rpmDial.showInnerTicks = false;
            rpmDial.setBackgroundResource(R.drawable.performance_style2_bg2);
            rpmDial.startAngle = 270;
            rpmDial.endAngle = rpmDial.startAngle + 360;
            rpmDial.tickColor = 0x00000000;
            rpmDial.alarmColor = 0x00000000;
            rpmDial.unitColor = ContextCompat.getColor(this, R.color.cmPrimary);
            rpmDial.unitSizeRatio = 0.08f;
            rpmDial.valueColor = ContextCompat.getColor(this, R.color.cmPrimary);
            rpmDial.textOffsetX = -0.02f;
            rpmDial.valueYRatio = 0.58f;
            rpmDial.valueSizeRatio = 0.18f;
        }
    }

    /**
     * Switch bottom tab selection between Accelerate and Horse Power
     */
    private void switchBottomTab(int tabIndex) {
        // Only 1 selects the accelerate tab; any other value selects the power tab. Running tests
        // are not touched here, because callers confirm and reset them before calling.
        if (tabIndex == 1) {
            bottomTab = 1;
            accelerLayout.setVisibility(View.VISIBLE);
            horseLayout.setVisibility(View.GONE);
            if (isWhiteMode) {
                ivBottomAccelerIcon.setImageResource(R.drawable.acceler_bottom_acc_con_whitemode);
                ivBottomHorseIcon.setImageResource(R.drawable.acceler_bottom_horse_dis_whitemode);
                // In white mode the selected tab's caption gets text mode 0 and the other gets
                // mode 1.
                themeHelper.applyTextMode(tvBottomAccelerLabel, 0);
                themeHelper.applyTextMode(tvBottomHorseLabel, 1);
            } else {
                ivBottomAccelerIcon.setImageResource(R.drawable.acceler_bottom_acc_con);
                ivBottomHorseIcon.setImageResource(R.drawable.acceler_bottom_horse_dis);
                tvBottomAccelerLabel.setTextColor(getResources().getColor(R.color.cmPrimary));
                tvBottomHorseLabel.setTextColor(getResources().getColor(R.color.cmTextColor));
            }
        } else {
            bottomTab = 2;
            accelerLayout.setVisibility(View.GONE);
            horseLayout.setVisibility(View.VISIBLE);
            if (isWhiteMode) {
                ivBottomAccelerIcon.setImageResource(R.drawable.acceler_bottom_acc_dis_whitemode);
                ivBottomHorseIcon.setImageResource(R.drawable.acceler_bottom_horse_con_whitemode);
                themeHelper.applyTextMode(tvBottomAccelerLabel, 1);
                themeHelper.applyTextMode(tvBottomHorseLabel, 0);
            } else {
                ivBottomAccelerIcon.setImageResource(R.drawable.acceler_bottom_acc_dis);
                ivBottomHorseIcon.setImageResource(R.drawable.acceler_bottom_horse_con);
                tvBottomAccelerLabel.setTextColor(getResources().getColor(R.color.cmTextColor));
                tvBottomHorseLabel.setTextColor(getResources().getColor(R.color.cmPrimary));
            }
        }

    }


    /**
     * 格式化计时为 HH:MM:SS。
     */
    public static String formatElapsed(long seconds) {
        // Whole hours, minutes and seconds each get a leading zero below 10. For 3,725 s: 1 hour,
        // 125 s left gives 2 minutes, and 3,725 mod 60 gives 5, so "01:02:05". Past 99 hours the
        // hour field has more digits.
        long hours = Math.round(seconds / 3600);
        String hh = hours < 10 ? "0" + hours : "" + hours;
        long mins = Math.round((seconds % 3600) / 60);
        String mm = mins < 10 ? "0" + mins : "" + mins;
        long secs = Math.round(seconds % 60);
        String ss = secs < 10 ? "0" + secs : "" + secs;
        return hh + ":" + mm + ":" + ss;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume. Data reaches this screen only while this
        // listener is the one set on the Telmeno instance.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    /**
     * 开始加速计时器
     */
    private void startAccelerTimer() {
        // Called once per run, at the first speed reading above 0 in stage 2 or 3. testStartMillis
        // is the base for every cumulative time and for the clock text, and lastTickMillis starts
        // the distance steps from this moment.
        testStartMillis = System.currentTimeMillis();
        lastTickMillis = testStartMillis;
        // The Chronometer base is set, but the tick listener writes its own text from
        // testStartMillis.
        chronoTimer.setBase(SystemClock.elapsedRealtime());
        chronoTimer.start();
        tvRecordState.setText(getResources().getString(R.string.performanceCueTesting));
    }

    /**
     * Show the begin notice; once it is dismissed the test starts recording.
     */
    private void playBeginNotice() {
        // beginNotice is created only here, so it stays null until the first run reaches stage 2.
        // The stop paths wrap beginNotice.stop() in a catch for that case.
        try {
            // The object comes from ResourceUrls; if that throws, beginNotice keeps its previous
            // value and the callback below is attached to that.
            beginNotice = ResourceUrls.getPerformanceBeginNotice(this);
        } catch (Exception e) {
        }
        try {
            // The callback moves to stage 3 only if the run is still in stage 2. A stop in between
            // sets stage 0, so a late dismissal does not restart recording.
            beginNotice.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                @Override
                public void onDismiss() {
                    if (uiStage == 2) {
                        uiStage = 3;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Update Horse Power tab displayed dashboard and measurement results based on changed PID values
     *
     * @param pid   PID of the data stream value (17 = RPM, 18 = speed)
     * @param value PID value as a string
     */
    private void updateHorseDisplay(int pid, String value) {
        // A value that does not parse as a float is treated as 0.
        float v = 0;
        try {
            v = Float.valueOf(value);
        } catch (Exception ex) {
        }
        switch (pid) {
            case 17:
                // RPM is shown as a whole number and stored in currentRpm, which the torque step
                // divides by on the next speed sample.
                tvHorseRpm.setText(rpmLabel + (int) v + getResources().getString(R.string.unit_setting_metric_RPM));
                currentRpm = v;
                // The RPM maximum changes only while a test runs, so readings between tests only
                // update the live caption.
                if (horseState == 1) {
                    // Maxima are tracked only while horseState is 1. updateHorseStateUi zeroes
                    // them when it enters states 0 and 1.
                    if (v > maxRpm) {
                        maxRpm = v;
                        tvHorseMaxRpmLabel.setText((int) maxRpm + getResources().getString(R.string.unit_setting_metric_RPM));
                    }
                }
                break;
            case 18:
                // The display is converted to mph in English units; maxSpeed below stays in km/h.
                if (useEnglishUnits) {
                    tvHorseVss.setText(vssLabel + (int) UnitConverter.kmhToMphAlt(v) + speedUnit);
                } else {
                    tvHorseVss.setText(vssLabel + (int) v + speedUnit);
                }
                if (horseState == 1) {
                    if (v > maxSpeed) {
                        maxSpeed = v;
                        if (useEnglishUnits) {
                            tvHorseMaxVssLabel.setText((int) UnitConverter.kmhToMphAlt(v) + speedUnit);
                        } else {
                            tvHorseMaxVssLabel.setText((int) maxSpeed + speedUnit);
                        }
                    }
                }
                // Power uses SI units, so the speed is converted to m/s first.
                float ms = (float) UnitConverter.kmhToMs(v);
                if (horseState == 1) { //If current horse state is started
                    // The first speed reading of a test only stores a baseline and start time;
                    // nothing is computed from it.
                    if (horseSampleStage == 0) {
                        horseSampleStage = 1;
                        prevSpeedMs = ms;
                        lastSampleMillis = System.currentTimeMillis();
                        horseStartMillis = System.currentTimeMillis();
                    } else {
                        // Distance adds elapsed seconds times the current speed: 0.5 s at 20 m/s
                        // adds 10 m.
                        travelDistance += (float) (System.currentTimeMillis() - lastSampleMillis) / 1000 * ms;
                        float t = (float) (System.currentTimeMillis() - lastSampleMillis) / 1000;
                        // Acceleration is the change in m/s divided by the seconds since the last
                        // sample.
                        acceleration = (ms - prevSpeedMs) / t;
                        // Only positive acceleration produces values. Steady speed or slowing
                        // shows "N/A" and zeroes the gauges, while the maxima keep what they held.
                        if (acceleration > 0) {
                            //Power (kW) = vehicle weight (kg) * acceleration (m/s²) * speed (m/s) * 1.2 / 1000
                            currentPower = vehicleWeight * acceleration * ms * airDragFactor / 1000;
                            // With 1,600 kg going from 10 to 11 m/s in 0.5 s, acceleration is 2
                            // m/s², so power is 1600 × 2 × 11 × 1.2 / 1000 = 42.24 kW, shown as
                            // "42.2".
                            tvPowerValue.setText("" + decimalFormat.format(currentPower));
                            powerView.setValue(currentPower);
                            if (currentPower > maxPower) {
                                maxPower = currentPower;
                                tvHorseMaxPowerLabel.setText(decimalFormat.format(maxPower)
                                        + getResources().getString(R.string.unit_setting_metric_PowerKw));
                                // The speed at maximum power is stored in km/h, converted back
                                // from m/s.
                                powerMaxVss = (float) UnitConverter.msToKmh(ms);
                                powerMaxRpm = currentRpm;
                            }
                            //torque (Nm) = (power (kW) * 9549) / engine RPM
                            currentTorque = currentRpm > 0 ? (currentPower * 9549) / currentRpm : 0;
                            // Continuing the example, 42.24 kW at 3,000 RPM gives 42.24 × 9549 /
                            // 3000 ≈ 134.4 Nm. Before any RPM reading currentRpm is 0 and torque
                            // is 0. In English units only the text is converted; the gauge and
                            // maximum stay in Nm.
                            if (!useEnglishUnits)
                                tvTorqueValue.setText(decimalFormat.format(currentTorque));
                            else
                                tvTorqueValue.setText(decimalFormat.format(UnitConverter.toFootPounds(currentTorque)));
                            torqueView.setValue(currentTorque);
                            if (currentTorque > maxTorque) {
                                maxTorque = currentTorque;
                                if (useEnglishUnits)
                                    tvMaxTorqueResult.setText(decimalFormat.format(UnitConverter.toFootPounds(maxTorque)) + torqueUnit);
                                else
                                    tvMaxTorqueResult.setText(decimalFormat.format(maxTorque) + torqueUnit);
                                torqueMaxVss = (float) UnitConverter.msToKmh(ms);
                                torqueMaxRpm = currentRpm;
                            }
                            //马力计算
                            currentHorse = currentPower / 0.735f;
                            // The horsepower above is power divided by 0.735, so 42.24 kW gives
                            // about 57.5. In English units the text goes through
                            // UnitConverter.correctSpeedDown, while maxHorsePower keeps the
                            // unconverted value.
                            if (!useEnglishUnits)
                                tvHorseValue.setText(decimalFormat.format(currentHorse));
                            else
                                tvHorseValue.setText(decimalFormat.format(UnitConverter.correctSpeedDown(currentHorse)));
                            if (currentHorse > maxHorsePower) {
                                maxHorsePower = currentHorse;
                                if (useEnglishUnits)
                                    tvMaxHorseResult.setText(decimalFormat.format(UnitConverter.correctSpeedDown(maxHorsePower)) + powerUnit);
                                else
                                    tvMaxHorseResult.setText(decimalFormat.format(maxHorsePower) + powerUnit);
                                // The speed and RPM at maximum horsepower are taken from the same
                                // sample, in km/h and raw RPM.
                                maxHorseSpeed = (float) UnitConverter.msToKmh(ms);
                                horseMaxHorseRpm = currentRpm;
                            }
                        } else {
                            tvPowerValue.setText("N/A");
                            tvHorseValue.setText("N/A");
                            tvTorqueValue.setText("N/A");
                            torqueView.setValue(0);
                            powerView.setValue(0);
                        }
                        // The baseline moves forward after every measured sample, including the
                        // "N/A" ones, so each step covers only the time since the previous speed
                        // reading.
                        lastSampleMillis = System.currentTimeMillis();
                        prevSpeedMs = ms;
                    }
                }
                break;
        }
    }

    /**
     * Update Accelerate tab displayed dashboard and measurement results based on changed PID values
     *
     * @param pid   PID of the data stream value (17 = RPM, 18 = speed)
     * @param value PID value as a string
     */
    private void updateAccelerDisplay(int pid, String value) {
        // Integer.parseInt accepts only whole numbers. A value it rejects, such as one with a
        // decimal point, counts as 0, which in stage 1 is taken as standstill.
        int vssInt = 0;
        try {
            vssInt = Integer.parseInt(value);
        } catch (Exception ex) {
        }
        switch (pid) {
            case 17:
                // RPM only updates the dial; the run is driven by speed.
                rpmDial.setValue(vssInt + "");
                break;
            case 18:
                if (useEnglishUnits) {
                    // Only the dial is converted to mph; every stage test below uses the km/h
                    // reading.
                    vssDial.setValue(((int) UnitConverter.kmhToMphAlt(vssInt)) + "");
                } else {
                    vssDial.setValue(vssInt + "");
                }
                //Stage 1 has started testing, waiting for VSS = 0
                if (uiStage == 1 && vssInt == 0) {
                    uiStage = 2;
                    // Stage 2 moves to stage 3 only through the dismiss callback set in
                    // playBeginNotice.
                    playBeginNotice();
                }
                //In stage 2 or 3, if VSS > 0 and clock not started, start VSS clock
                if ((uiStage == 2 || uiStage == 3)) {
                    // The clock can start while the begin notice is still showing. Thresholds and
                    // distance wait for stage 3, but testStartMillis is already set, so the time
                    // spent in stage 2 is included in every total.
                    if (timerRunning == false && vssInt > 0) {
                        timerRunning = true;
                        startAccelerTimer();
                    }
                }
                //Distance traveled: elapsed seconds * speed (km/h) * 0.2777778 (km/h to m/s)
                if (uiStage == 3 && timerRunning) {
                    // Each step adds the time since the previous reading times the current speed:
                    // 500 ms at 72 km/h adds 0.5 × 72 × 0.2777778 = 10 m.
                    long now = System.currentTimeMillis();
                    lastTickDelta = now - lastTickMillis;
                    distanceMeters += (float) lastTickDelta / 1000 * vssInt * 0.2777778f;
                    lastTickMillis = now;
                    // Each case waits for its own threshold. If one reading passes several
                    // thresholds, the skipped ones get the same timestamp, so their bands show 0.0
                    // s. For example, a first reading of 65 km/h in case 0 sets the 20, 40 and 60
                    // times together and moves on to wait for 80.
                    switch (nextSpeedStage) {
                        case 0:
                            if (vssInt >= 20) {
                                speed20Time = System.currentTimeMillis();
                                achieve20TotalMs = System.currentTimeMillis() - testStartMillis;
                                // The upper bounds pick the next threshold still ahead: up to 40
                                // waits for 40, up to 60 waits for 60, and so on.
                                if (vssInt <= 40)
                                    nextSpeedStage = 1;
                                else if (vssInt <= 60) {
                                    nextSpeedStage = 2;
                                    speed40Time = speed20Time;
                                    achieve40TotalMs = achieve20TotalMs;
                                } else if (vssInt <= 80) {
                                    nextSpeedStage = 3;
                                    speed40Time = speed20Time;
                                    achieve40TotalMs = achieve20TotalMs;
                                    speed60Time = speed20Time;
                                    achieve60TotalMs = achieve20TotalMs;
                                } else if (vssInt < 100) {
                                    nextSpeedStage = 4;
                                    speed40Time = speed20Time;
                                    achieve40TotalMs = achieve20TotalMs;
                                    speed60Time = speed20Time;
                                    achieve60TotalMs = achieve20TotalMs;
                                    speed80Time = speed20Time;
                                    achieve80TotalMs = achieve20TotalMs;
                                } else if (vssInt >= 100) {
                                    speed40Time = speed20Time;
                                    achieve40TotalMs = achieve20TotalMs;
                                    speed60Time = speed20Time;
                                    achieve60TotalMs = achieve20TotalMs;
                                    speed80Time = speed20Time;
                                    achieve80TotalMs = achieve20TotalMs;
                                    speed100Time = speed20Time;
                                    achieve100TotalMs = achieve20TotalMs;
                                }
                            }
                            break;
                        case 1:
                            if (vssInt >= 40) {
                                speed40Time = System.currentTimeMillis();
                                achieve40TotalMs = System.currentTimeMillis() - testStartMillis;
                                if (vssInt <= 60)
                                    nextSpeedStage = 2;
                                else if (vssInt <= 80) {
                                    nextSpeedStage = 3;
                                    speed60Time = speed40Time;
                                    achieve60TotalMs = achieve40TotalMs;
                                } else if (vssInt < 100) {
                                    nextSpeedStage = 4;
                                    speed60Time = speed40Time;
                                    achieve60TotalMs = achieve40TotalMs;
                                    speed80Time = speed40Time;
                                    achieve80TotalMs = achieve40TotalMs;
                                } else if (vssInt >= 100) {
                                    speed60Time = speed40Time;
                                    achieve60TotalMs = achieve40TotalMs;
                                    speed80Time = speed40Time;
                                    achieve80TotalMs = achieve40TotalMs;
                                    speed100Time = speed40Time;
                                    achieve100TotalMs = achieve40TotalMs;
                                }
                            }
                            break;
                        case 2:
                            if (vssInt >= 60) {
                                speed60Time = System.currentTimeMillis();
                                achieve60TotalMs = System.currentTimeMillis() - testStartMillis;
                                if (vssInt <= 80)
                                    nextSpeedStage = 3;
                                else if (vssInt < 100) {
                                    nextSpeedStage = 4;
                                    speed80Time = speed60Time;
                                    achieve80TotalMs = achieve60TotalMs;
                                } else if (vssInt >= 100) {
                                    speed80Time = speed60Time;
                                    achieve80TotalMs = achieve60TotalMs;
                                    speed100Time = speed60Time;
                                    achieve100TotalMs = achieve60TotalMs;
                                }
                            }
                            break;
                        case 3:
                            if (vssInt >= 80) {
                                speed80Time = System.currentTimeMillis();
                                achieve80TotalMs = System.currentTimeMillis() - testStartMillis;
                                if (vssInt < 100)
                                    nextSpeedStage = 4;
                                else if (vssInt >= 100) {
                                    speed100Time = speed80Time;
                                    achieve100TotalMs = achieve80TotalMs;
                                }
                            }
                            break;
                        // At index 4 nothing is recorded here; only the completion check below can
                        // act.
                        default:
                            break;
                    }
                    // Completion is checked after the switch, so any reading of 100 km/h or more
                    // in stage 3 ends the run. resetTestUi in stage 4 shows and stores the
                    // results.
                    if (vssInt >= 100) {
                        uiStage = 4;
                        speed100Time = System.currentTimeMillis();
                        achieve100TotalMs = System.currentTimeMillis() - testStartMillis;
                        resetTestUi();
                    }
                }
                break;
        }
    }

    /**
     * Screenshot names for the speed and RPM screenshots
     */
    private String speedScreenshotName = "", rpmScreenshotName = "";

    /**
     * Screenshot save status -> If no other thread is in screenshot status, perform screenshot
     */
    private boolean screenshotIdle = true;

    /**
     * Take a screenshot when the speed or RPM crosses the configured reference value
     */
    private void saveResultScreenshot(int pid, String value) {
        // Called for every reading on the accelerate tab, whatever the stage, so screenshots do
        // not depend on a test running. An unparseable value becomes 0.
        float v = NumberParser.parseFloat(value, 0);
        switch (pid) {
            case 18: //Process command if it is vehicle speed
                // With the above-reference rule, a reading over the reference either creates the
                // day's entry or replaces it with a higher value. For example, with a reference of
                // 100 and a stored 120, a reading of 130 updates the entry and takes a new shot,
                // while 110 does nothing.
                if (hasPerformanceSpeedItem) {
                    if (speedUseGreater) {
                        if (v > speedThreshold) {
                            // The key is the current date plus a fixed suffix, so speed keeps one
                            // entry per day; RPM uses a different suffix.
                            speedScreenshotName = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "5";
                            boolean newScreen = ScreenShortTool.getOutInstance().isSaveByTime(speedScreenshotName);
                            // When isSaveByTime returns true, the day's entry is read back and
                            // replaced only by a higher value. Otherwise a new entry is inserted
                            // with this value.
                            if (newScreen) {
                                if (v > ScreenShortTool.getOutInstance().getLByTime(speedScreenshotName).getMax()) {
                                    ScreenShortTool.getOutInstance().upDateMaxByTime((int) v, speedScreenshotName, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                    saveScreenshotFile(speedScreenshotName);
                                }
                            } else {
                                ScreenShortL screenShortL = new ScreenShortL();
                                // The stored path is built the same way as the file path in
                                // saveScreenshotFile, so the entry points at the image written
                                // just after.
                                screenShortL.setId(null).setTime(speedScreenshotName).setTitle("性能车速").
                                        setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + speedScreenshotName + ".png")
                                        .setMax((int) v).setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenShortL);
                                saveScreenshotFile(speedScreenshotName);
                            }
                        }
                    } else {
                        // The below-reference rule mirrors the above-reference one and keeps the
                        // day's lowest value under the reference.
                        if (v < speedThreshold) {
                            speedScreenshotName = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "5";
                            boolean newScreen = ScreenShortTool.getOutInstance().isSaveByTime(speedScreenshotName);
                            if (newScreen) {
                                if (v < ScreenShortTool.getOutInstance().getLByTime(speedScreenshotName).getMax()) {
                                    ScreenShortTool.getOutInstance().upDateMaxByTime((int) v, speedScreenshotName, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                    saveScreenshotFile(speedScreenshotName);
                                }
                            } else {
                                ScreenShortL screenShortL = new ScreenShortL();
                                screenShortL.setId(null).setTime(speedScreenshotName).setTitle("性能车速").
                                        setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + speedScreenshotName + ".png")
                                        .setMax((int) v).setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenShortL);
                                saveScreenshotFile(speedScreenshotName);
                            }
                        }
                    }
                }
                break;
            case 17: //Process command if it is vehicle RPM
                // RPM follows the same rules as speed, using rpmThreshold, rpmUseGreater and its
                // own daily key.
                if (hasPerformanceRpmItem) {
                    if (rpmUseGreater) {
                        if (v > rpmThreshold) {
                            rpmScreenshotName = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "6";
                            boolean newScreen = ScreenShortTool.getOutInstance().isSaveByTime(rpmScreenshotName);
                            if (newScreen) {
                                if (v > ScreenShortTool.getOutInstance().getLByTime(rpmScreenshotName).getMax()) {
                                    ScreenShortTool.getOutInstance().upDateMaxByTime((int) v, rpmScreenshotName, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                    saveScreenshotFile(rpmScreenshotName);
                                }
                            } else {
                                ScreenShortL screenShortL = new ScreenShortL();
                                screenShortL.setId(null).setTime(rpmScreenshotName).setTitle("性能转速").
                                        setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + rpmScreenshotName + ".png")
                                        .setMax((int) v).setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenShortL);
                                saveScreenshotFile(rpmScreenshotName);
                            }
                        }
                    } else {
                        if (v < rpmThreshold) {
                            rpmScreenshotName = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "6";
                            boolean newScreen = ScreenShortTool.getOutInstance().isSaveByTime(rpmScreenshotName);
                            if (newScreen) {
                                if (v < ScreenShortTool.getOutInstance().getLByTime(rpmScreenshotName).getMax()) {
                                    ScreenShortTool.getOutInstance().upDateMaxByTime((int) v, rpmScreenshotName, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                    saveScreenshotFile(rpmScreenshotName);
                                }
                            } else {
                                ScreenShortL screenShortL = new ScreenShortL();
                                screenShortL.setId(null).setTime(rpmScreenshotName).setTitle("性能转速").
                                        setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + rpmScreenshotName + ".png")
                                        .setMax((int) v).setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenShortL);
                                saveScreenshotFile(rpmScreenshotName);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Save a screenshot of the window as a PNG file
     */
    private void saveScreenshotFile(String childName) {
        // Runs on the caller's thread. The short pause comes before the busy flag is checked.
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // screenshotIdle stops a second capture from starting while one is in progress; a call
        // that finds it busy only logs and writes no file.
        if (screenshotIdle) {//If screenshot function is not occupied
            screenshotIdle = false;
            // The decor view covers the whole window, so the image includes the title bar and tab
            // bar as drawn.
            View dView = getWindow().getDecorView();
            try {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The drawing cache gives a bitmap of the current view contents. It is released
                // after the write whether or not the write succeeded.
                dView.setDrawingCacheEnabled(true);
                dView.buildDrawingCache();
                Bitmap bmp = dView.getDrawingCache();
                String storagePath = diagnosticManager.getStoragePath();
                try {
                    String path = storagePath + "/OBDCheck";
                    String filePath = path + "/" + childName + ".png";
                    File folder = new File(path);
                    File screenshotFile = new File(filePath);
                    // The folder and the file are created if missing. Opening a FileOutputStream
                    // on a File replaces any earlier image with the same name, so each day's file
                    // holds the latest shot.
                    if (!folder.exists())
                        folder.mkdirs();
                    if (!screenshotFile.exists())
                        screenshotFile.createNewFile();
                    FileOutputStream stream = new FileOutputStream(screenshotFile);
                    if (stream != null) {
                        try {
                            // The bitmap is written as PNG and flushed; the finally block closes
                            // the stream even if compress throws.
                            bmp.compress(Bitmap.CompressFormat.PNG, 90, stream);
                            stream.flush();
                        } finally {
                            stream.close();
                        }
                    }
                } catch (Exception e) {
                    // Write errors are printed and ignored. The cache release and flag reset below
                    // still run.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Failures outside the file write also free the flag; the lines below free it
                // again in every case.
                screenshotIdle = true;
            }
            // Release the drawing cache and the screenshot lock
            dView.destroyDrawingCache();
            dView.setDrawingCacheEnabled(false);
            screenshotIdle = true;
        } else {
            // Busy calls are skipped, not queued.
            AppLogger.logDebug("其他线程正在截图");
        }
    }
}
