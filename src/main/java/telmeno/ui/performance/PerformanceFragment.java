/*
 * Runs a vehicle performance test on screen and saves each finished run as a PerformanceL record
 * through PerformanceTool. A run is one of three kinds: acceleration between two speeds, braking
 * from a speed down to a stop, or covering a set distance from rest. Portrait and landscape copies
 * of every control live in one inflated view and are updated together; onActivityCreated and
 * onConfigurationChanged only swap which half is visible. The menu entries choose testMode, Start
 * runs validateInputs and toggleTest to arm a run, and the host then feeds samples to onSpeedData.
 * onSpeedData plays a begin notice, waits for the start condition, times the run, integrates
 * distance and acceleration, and ends the run through stopTest or toggleTest followed by
 * saveTestResult. The active flags, testState, noticePlaying, noticeFinished, timingStarted and
 * timing are the state these steps share; the dial style is stored under the "Style" preference
 * and re-applied on each resume.
 */
package telmeno.ui.performance;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.R;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.PerformanceL;
import telmeno.dal.PerformanceTool;
import telmeno.dal.SaveTool;
import telmeno.ui.ScreenShortActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.DialView;
import telmeno.widget.util.AnimListenerHelper;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.KeyboardUtils;
import telmeno.widget.util.NumberUtil;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.UnitConverter;

import java.text.NumberFormat;
import java.util.Date;

/**
 * The fragment is its own click listener: every button, menu entry and style choice, in both
 * orientations, goes to the single onClick switch below.
 */
public class PerformanceFragment extends Fragment implements View.OnClickListener {
    private static int instanceState;
    /**
     * Highest raw speed sample in km/h seen while a run is timing; it is reset to 0 when a run is
     * armed and saved as the record's top speed.
     */
    private int maxSpeed;
    /**
     * At most one of brakingActive, distanceActive and accelerationActive is true. toggleTest and
     * stopTest flip the flag picked by testMode and clear the other two, so a second call in the
     * same mode turns the run off. editBlockListener and the three menu handlers read these flags
     * to tell whether a run is armed.
     */
    private boolean brakingActive;
    private boolean distanceActive;
    private boolean accelerationActive;
    /**
     * Wall-clock milliseconds at which timing began, set by startTiming. The chronometer tick
     * listeners and saveTestResult measure elapsed time from it.
     */
    private long testStartTime;
    /**
     * Milliseconds between the current and the previous timed speed sample. It is recomputed on
     * each timed sample in onSpeedData and feeds the distance sum, the acceleration estimate and
     * the per-mode timers.
     */
    private long sampleInterval;
    /**
     * Wall-clock time of the latest timed speed sample. saveTestResult uses testEndTime minus
     * testStartTime as the run's length, so a run ends at its last sample rather than at the
     * moment the record is written.
     */
    private long testEndTime;
    /**
     * Time of the previous timed sample. startTiming seeds it with testStartTime, and onSpeedData
     * moves it forward after each interval is taken.
     */
    private long lastSampleTime;
    /**
     * Speed in km/h of the previous timed sample, used as the baseline for the acceleration
     * estimate. After the sampling block it holds the current sample, and that is the value the
     * end checks compare.
     */
    private int lastSpeed;
    /**
     * Begin and end notice helpers. playBeginNotice replaces beginNotice and attaches the dismiss
     * callback that sets noticeFinished; saveTestResult creates and starts endNotice. Both stay
     * null until first created, which the try blocks around their stop calls absorb.
     */
    private AnimListenerHelper beginNotice;
    private AnimListenerHelper endNotice;
    /**
     * Style picker panels. Picking a style hides styleContainer and its landscape twin, while the
     * two choose entries hide styleContainerTop and its twin.
     */
    private View styleContainer;
    private View style1View;
    private View style2View;
    /**
     * Chronometers whose text is overwritten on every tick with hh:mm:ss computed from
     * testStartTime, so the shown time follows the wall clock rather than the chronometer's own
     * base.
     */
    private Chronometer chronometer;
    private Button startButtonLand;
    private Button reportButtonLand;
    private View accelerationItemLand;
    private View brakingItemLand;
    private View distanceItemLand;
    private EditText startSpeedInputLand;
    private EditText endSpeedInputLand;
    private EditText brakeSpeedInputLand;
    private EditText distanceInputLand;
    private TextView accelerationUnitLand;
    private TextView brakingUnitLand;
    private TextView distanceUnitLand;
    private TextView cueTextLand;
    private View styleContainerLand;
    private View style1ViewLand;
    private View style2ViewLand;
    private TextView style1TextLand;
    private TextView style2TextLand;
    private ImageView style1ImageLand;
    private ImageView style2ImageLand;
    private ScrollView scrollP;
    private ScrollView scrollL;
    /**
     * Status line of each orientation. It shows the start prompt while armed, a testing message
     * once timing begins, and the stop message when a run is cancelled. It is hidden when a report
     * is shown or the mode changes.
     */
    private TextView recordState;
    private TextView recordStateLand;
    /**
     * Report panels filled by saveTestResult; they are hidden again when a new run is armed or the
     * test mode changes.
     */
    private LinearLayout recordReportP;
    private LinearLayout recordReportL;
    private View styleContainerTop;
    private View styleChoose1;
    private View styleChoose2;
    private View styleContainerTopLand;
    private View styleChoose1Land;
    private View styleChoose2Land;
    /**
     * Labels and check images that mark the selected dial style. The selected style gets the
     * pidselect image and the primary colour; the other gets a transparent image and the normal
     * text colour.
     */
    private TextView style1Text;
    private TextView style2Text;
    private ImageView style1Image;
    private ImageView style2Image;
    /**
     * 每个item布局的对象
     */
    private View rootView;
    /**
     * Cue text views, looked up through the activity rather than rootView. focusCueView
     * null-checks them before moving focus onto the one for the current orientation.
     */
    private TextView cueText;
    /**
     * Unit labels beside the inputs, refreshed on each resume. The speed rows use
     * UnitSettings.getUnitName with 0 and the distance row uses it with 18.
     */
    private TextView accelerationUnit;
    private TextView brakingUnit;
    private TextView distanceUnit;
    /**
     * Last orientation from HomeManager.computeOrientation, recomputed before each use. Some code
     * compares it with Configuration.ORIENTATION_PORTRAIT and some with
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; both constants equal 1, so the checks agree.
     */
    private int orientation;
    /**
     * The two halves of the single inflated view; only one is visible at a time.
     */
    private RelativeLayout portraitLayout;
    private RelativeLayout landLayout;
    private TextView accelerationMenuLand;
    private TextView brakingMenuLand;
    private TextView distanceMenuLand;
    private Chronometer chronometerLand;
    /**
     * Speed and engine-speed dials for both orientations. applyStyle sets their look, onResume
     * sets their speed unit and imperial range, and onSpeedData sets their value.
     */
    private DialView speedDialLand;
    private DialView rpmDialLand;
    /**
     * Report fields, portrait set followed by landscape set, all written together by
     * saveTestResult.
     */
    private TextView recordTitleContent;
    private TextView recordTitleTime;
    private TextView recordTestType;
    private TextView recordTestContent;
    private TextView recordDate;
    private TextView recordElapsedTime;
    private TextView recordMaxSpeed;
    private TextView recordMaxAcceleration;
    private TextView recordMaxEngineRpm;
    private TextView recordTitleContentLand;
    private TextView recordTitleTimeLand;
    private TextView recordTestTypeLand;
    private TextView recordTestContentLand;
    private TextView recordDateLand;
    private TextView recordElapsedTimeLand;
    private TextView recordMaxSpeedLand;
    private TextView recordMaxAccelerationLand;
    private TextView recordMaxEngineRpmLand;
    /**
     * Start/Stop button. Its label, background and text colour show whether testState is 1.
     */
    private Button startButton;
    private Button reportButton;
    private DialView speedDial;
    private DialView rpmDial;
    /**
     * Mode menu entries. The selected mode's entry gets the primary colour and the other two get
     * the normal text colour.
     */
    private TextView accelerationMenu;
    private TextView brakingMenu;
    private TextView distanceMenu;
    /**
     * Input rows for each mode. Only the row for testMode is visible, and taps on the rows go to
     * editBlockListener.
     */
    private View accelerationItem;
    private View brakingItem;
    private View distanceItem;
    /**
     * Inputs typed in the unit shown beside them. validateInputs reads the set for the current
     * orientation, and toggleTest disables all eight while a run is armed.
     */
    private EditText startSpeedInput;
    private EditText endSpeedInput;
    private EditText brakeSpeedInput;
    private EditText distanceInput;
    /**
     * Acceleration start and end speeds in km/h. validateInputs converts mph entries, so both
     * compare directly with raw speed samples. They stay at 0 and 100 until a run is validated.
     */
    private int startSpeed;
    private int endSpeed;
    /**
     * 刹车速度值
     */
    private int brakeSpeed;
    /**
     * Distance a distance run must cover, compared with travelledDistance, which is in metres.
     * validateInputs converts an "ft" entry to metres; any other unit's number is used as typed.
     */
    private int targetDistance;
    /**
     * endDistance copies travelledDistance on each timed sample of a braking or distance run. Both
     * fields are reset when a run is armed.
     */
    private float startDistance;
    private float endDistance;
    /**
     * Seconds summed from sample intervals during a timed acceleration run; reset when a run is
     * armed.
     */
    private float accelerationSeconds;
    /**
     * Milliseconds summed from sample intervals during a timed braking run; reset when a run is
     * armed.
     */
    private float brakingMillis;
    /**
     * 用来判断测试状态的变量 0代表没测试 1代表正在测试中
     */
    private int testState = 0;
    /**
     * Distance stored with a distance run: the typed value, converted to metres for "ft".
     * validateInputs assigns it before checking that the value is positive.
     */
    private int recordDistance = 0;
    /**
     * Largest acceleration magnitude in m/s² while timing. maxAccelerationPositive keeps its sign,
     * and saveTestResult negates the value in place when the sample was a deceleration.
     */
    private double maxAcceleration = 0.0;
    /**
     * Latest acceleration estimate, kept as a magnitude with its sign in accelerationPositive. It
     * is reused when a sample arrives 100 ms or less after the previous one.
     */
    private double acceleration = 0.0;
    private boolean accelerationPositive = true;
    private boolean maxAccelerationPositive = true;
    /**
     * Highest engine-speed sample received while timing is true.
     */
    private double maxEngineRpm = 0.0;
    /**
     * Run progress in order: noticePlaying is set when the begin notice starts, noticeFinished
     * when the notice is dismissed, and timingStarted once the speed then meets the mode's start
     * condition. Sampling accumulates only while both timingStarted and noticeFinished are true.
     * All three are cleared when a run stops or is armed.
     */
    private boolean timingStarted = false;
    private boolean noticeFinished = false;
    private boolean noticePlaying = false;
    private int sampleCount = 0;
    /**
     * Distance in metres integrated from speed samples while timing. validateInputs zeroes it on
     * every successful check.
     */
    private float travelledDistance = 0.0F;
    private float lastDistance = 0.0F;
    /**
     * 0判断是加速 1判断是刹车 2判断里程
     */
    private int testMode = 0;
    /**
     * 是否使用英制单位
     */
    private boolean useImperial = false;
    /**
     * 设置格式化小点
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * True from startTiming until the run stops or is saved; it gates the engine-speed maximum in
     * onSpeedData.
     */
    private boolean timing = false;

    /**
     * 测试进行中时提示不能编辑
     **/
    private View.OnClickListener editBlockListener = new View.OnClickListener() {
        // Outside an armed run, a tap on an input row does nothing; during a run a short toast
        // says the values cannot be edited.
        @Override
        public void onClick(View v) {
            if (accelerationActive || brakingActive || distanceActive) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.performanceCueDoNotEditDuringTheTest), Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Inflates the layout without a parent and keeps it in rootView, the view that initViews
     * searches.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_obdperformance, null);
        return rootView;
    }

    /**
     * Sets up the views once the layout exists. initViews must run here, before any click or
     * resume, because every handler dereferences the fields it fills.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Zero fraction digits make every value formatted through numberFormat a whole number; for
        // example 37.6 shows as "38".
        numberFormat.setMaximumFractionDigits(0);
        // A new view holds the layout's km/h defaults, so the next resume sets the mph ones again.
        useImperial = false;
        initViews();
        // Both halves live in the same view; onActivityCreated and onConfigurationChanged decide
        // which one is shown.
        portraitLayout = (RelativeLayout) view.findViewById(R.id.re_performanceone_por);
        landLayout = (RelativeLayout) view.findViewById(R.id.re_performanceone_land);
    }

    /**
     * Shows only the half matching the current orientation. The other half stays inflated and is
     * updated in step, so switching loses nothing it shows.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orientation = HomeManager.getInstance().computeOrientation(getActivity());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds every control of both orientations and wires it either to this fragment's onClick or
     * to editBlockListener. It also sets the default test values that validateInputs later
     * replaces.
     */
    private void initViews() {
        styleContainer = rootView.findViewById(R.id.performance_style_Container);
        styleContainerLand = rootView.findViewById(R.id.performance_style_Container_land);
        styleContainerTop = rootView.findViewById(R.id.performance_style_ContainerTop);

        styleChoose1 = rootView.findViewById(R.id.performance_style_choose1);
        styleChoose2 = rootView.findViewById(R.id.performance_style_choose2);
        styleChoose1.setOnClickListener(this);
        styleChoose2.setOnClickListener(this);

        styleContainerTopLand = rootView.findViewById(R.id.performance_style_ContainerTop_land);
        styleChoose1Land = rootView.findViewById(R.id.performance_style_choose1_land);
        styleChoose2Land = rootView.findViewById(R.id.performance_style_choose2_land);
        styleChoose1Land.setOnClickListener(this);
        styleChoose2Land.setOnClickListener(this);

        style1View = rootView.findViewById(R.id.performance_style_Style1);
        style1ViewLand = rootView.findViewById(R.id.performance_style_Style1_land);
        style1View.setOnClickListener(this);
        style1ViewLand.setOnClickListener(this);

        style2View = rootView.findViewById(R.id.performance_style_Style2);
        style2View.setOnClickListener(this);
        style2ViewLand = rootView.findViewById(R.id.performance_style_Style2_land);
        style2ViewLand.setOnClickListener(this);

        style1Image = (ImageView) rootView.findViewById(R.id.performance_style_Style1Image);
        style2Image = (ImageView) rootView.findViewById(R.id.performance_style_Style2Image);

        style1ImageLand = (ImageView) rootView.findViewById(R.id.performance_style_Style1Image_land);
        style2ImageLand = (ImageView) rootView.findViewById(R.id.performance_style_Style2Image_land);

        style1Text = (TextView) rootView.findViewById(R.id.performance_style_Style1Text);
        style2Text = (TextView) rootView.findViewById(R.id.performance_style_Style2Text);

        style1TextLand = (TextView) rootView.findViewById(R.id.performance_style_Style1Text_land);
        style2TextLand = (TextView) rootView.findViewById(R.id.performance_style_Style2Text_land);

        startButton = (Button) rootView.findViewById(R.id.btn_performance_start);
        startButton.setOnClickListener(this);
        startButtonLand = (Button) rootView.findViewById(R.id.btn_performance_start_land);
        startButtonLand.setOnClickListener(this);

        reportButton = (Button) rootView.findViewById(R.id.btn_performance_report);
        reportButton.setOnClickListener(this);
        reportButtonLand = (Button) rootView.findViewById(R.id.btn_performance_report_land);
        reportButtonLand.setOnClickListener(this);

        chronometer = (Chronometer) rootView.findViewById(R.id.performance_chronometer);
        chronometerLand = (Chronometer) rootView.findViewById(R.id.performance_chronometer_land);
        // The tick listener replaces the chronometer text with hh:mm:ss measured from
        // testStartTime; for example, 125 s after the start it shows 00:02:05.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Integer division drops the partial second, so 2999 ms after the start still
                // shows 00:00:02.
                long passedTime = (System.currentTimeMillis() - testStartTime) / 1000L;
                String timeText = PerformanceFragment.formatDuration(passedTime);
                chronometer.setText(timeText);
            }
        });
        // Same listener for the landscape clock, so both clocks show the same time.
        chronometerLand.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long passedTime = (System.currentTimeMillis() - testStartTime) / 1000L;
                String timeText = PerformanceFragment.formatDuration(passedTime);
                chronometer.setText(timeText);
            }
        });

        speedDial = (DialView) rootView.findViewById(R.id.performance_VSSView);
        speedDialLand = (DialView) rootView.findViewById(R.id.performance_VSSView_land);
        rpmDial = (DialView) rootView.findViewById(R.id.performance_RPMView);
        rpmDialLand = (DialView) rootView.findViewById(R.id.performance_RPMView_land);

        accelerationMenu = (TextView) rootView.findViewById(R.id.performance_menu_Accelerating);
        accelerationMenuLand = (TextView) rootView.findViewById(R.id.performance_menu_Accelerating_land);
        accelerationMenu.setOnClickListener(this);
        accelerationMenuLand.setOnClickListener(this);
        brakingMenu = (TextView) rootView.findViewById(R.id.performance_menu_Breaking);
        brakingMenuLand = (TextView) rootView.findViewById(R.id.performance_menu_Breaking_land);
        brakingMenu.setOnClickListener(this);
        brakingMenuLand.setOnClickListener(this);
        distanceMenu = (TextView) rootView.findViewById(R.id.performance_menu_Distance);
        distanceMenuLand = (TextView) rootView.findViewById(R.id.performance_menu_Distance_land);
        distanceMenu.setOnClickListener(this);
        distanceMenuLand.setOnClickListener(this);

        // The input rows and cue texts are looked up through the activity's view hierarchy rather
        // than rootView.
        accelerationItem = getActivity().findViewById(R.id.performance_item_Accelerating);
        accelerationItemLand = getActivity().findViewById(R.id.performance_item_Accelerating_land);
        brakingItem = getActivity().findViewById(R.id.performance_item_Breaking);
        brakingItemLand = getActivity().findViewById(R.id.performance_item_Breaking_land);
        distanceItem = getActivity().findViewById(R.id.performance_item_Distance);
        distanceItemLand = getActivity().findViewById(R.id.performance_item_Distance_land);

        // All six rows route taps to editBlockListener, which reacts only while a run is armed.
        accelerationItem.setOnClickListener(editBlockListener);
        accelerationItemLand.setOnClickListener(editBlockListener);
        brakingItem.setOnClickListener(editBlockListener);
        brakingItemLand.setOnClickListener(editBlockListener);
        distanceItem.setOnClickListener(editBlockListener);
        distanceItemLand.setOnClickListener(editBlockListener);

        cueText = (TextView) getActivity().findViewById(R.id.performance_Cue);
        cueTextLand = (TextView) getActivity().findViewById(R.id.performance_Cue_land);

        accelerationUnit = (TextView) rootView.findViewById(R.id.performance_accelerating_Unit);
        accelerationUnitLand = (TextView) rootView.findViewById(R.id.performance_accelerating_Unit_land);
        brakingUnit = (TextView) rootView.findViewById(R.id.performance_breaking_Unit);
        brakingUnitLand = (TextView) rootView.findViewById(R.id.performance_breaking_Unit_land);
        distanceUnit = (TextView) rootView.findViewById(R.id.performance_distance_Unit);
        distanceUnitLand = (TextView) rootView.findViewById(R.id.performance_distance_Unit_land);

        startSpeedInput = (EditText) rootView.findViewById(R.id.et_speedtest_start);
        startSpeedInputLand = (EditText) rootView.findViewById(R.id.et_speedtest_start_land);
        endSpeedInput = (EditText) rootView.findViewById(R.id.et_speedtest_end);
        endSpeedInputLand = (EditText) rootView.findViewById(R.id.et_speedtest_end_land);
        brakeSpeedInput = (EditText) rootView.findViewById(R.id.et_braketest);
        brakeSpeedInputLand = (EditText) rootView.findViewById(R.id.et_braketest_land);
        distanceInput = (EditText) rootView.findViewById(R.id.et_distance);
        distanceInputLand = (EditText) rootView.findViewById(R.id.et_distance_land);

        scrollP = (ScrollView) rootView.findViewById(R.id.scroll_performance_mainpor);
        scrollL = (ScrollView) rootView.findViewById(R.id.scroll_performance_mainland);

        recordState = (TextView) rootView.findViewById(R.id.performance_record_tvstate);
        recordReportP = (LinearLayout) rootView.findViewById(R.id.performance_record_llreport);

        recordStateLand = (TextView) rootView.findViewById(R.id.performance_record_tvstate_land);
        recordReportL = (LinearLayout) rootView.findViewById(R.id.performance_record_llreport_land);

        recordTitleContent = (TextView) rootView.findViewById(R.id.performance_record_TitleTestContent);
        recordTitleTime = (TextView) rootView.findViewById(R.id.performance_record_TitleTime);
        recordTestType = (TextView) rootView.findViewById(R.id.performance_record_TestType);
        recordTestContent = (TextView) rootView.findViewById(R.id.performance_record_TestContent);
        recordDate = (TextView) rootView.findViewById(R.id.performance_record_Date);
        recordElapsedTime = (TextView) rootView.findViewById(R.id.performance_record_ElapsedTime);
        recordMaxSpeed = (TextView) rootView.findViewById(R.id.performance_record_MaxSpeed);
        recordMaxAcceleration = (TextView) rootView.findViewById(R.id.performance_record_MaxAcceleration);
        recordMaxEngineRpm = (TextView) rootView.findViewById(R.id.performance_record_MaxEngineRPM);

        recordTitleContentLand = (TextView) rootView.findViewById(R.id.performance_record_TitleTestContent_land);
        recordTitleTimeLand = (TextView) rootView.findViewById(R.id.performance_record_TitleTime_land);
        recordTestTypeLand = (TextView) rootView.findViewById(R.id.performance_record_TestType_land);
        recordTestContentLand = (TextView) rootView.findViewById(R.id.performance_record_TestContent_land);
        recordDateLand = (TextView) rootView.findViewById(R.id.performance_record_Date_land);
        recordElapsedTimeLand = (TextView) rootView.findViewById(R.id.performance_record_ElapsedTime_land);
        recordMaxSpeedLand = (TextView) rootView.findViewById(R.id.performance_record_MaxSpeed_land);
        recordMaxAccelerationLand = (TextView) rootView.findViewById(R.id.performance_record_MaxAcceleration_land);
        recordMaxEngineRpmLand = (TextView) rootView.findViewById(R.id.performance_record_MaxEngineRPM_land);

        // The distance field and targetDistance both start from UnitSettings.convertToMetric of
        // 100 in the unit named by getUnitName with 18, cast to int. The field and the stored
        // target therefore agree before any validation.
        distanceInput.setText("" + (int) UnitSettings.convertToMetric(getActivity(), 100.0F, UnitSettings.getUnitName(getActivity(), 18)));
        distanceInputLand.setText("" + (int) UnitSettings.convertToMetric(getActivity(), 100.0F, UnitSettings.getUnitName(getActivity(), 18)));

        // Defaults used until validateInputs stores typed values: acceleration from 0 to 100,
        // braking from 100, and no run active.
        endDistance = 0.0F;
        startDistance = 0.0F;
        accelerationSeconds = 0.0F;
        brakingActive = false;
        distanceActive = false;
        accelerationActive = false;
        startSpeed = 0;
        endSpeed = 100;
        brakeSpeed = 100;
        targetDistance = (int) UnitSettings.convertToMetric(getActivity(), 100.0F, UnitSettings.getUnitName(getActivity(), 18));
        brakingMillis = 0.0F;
        maxSpeed = 0;
    }

    /**
     * Central click handler for both orientations. Each portrait id shares a case with its
     * landscape twin, so an action behaves the same whichever copy was tapped.
     */
    @Override
    public void onClick(View v) {

        //隐藏键盘
        KeyboardUtils.hideKeyboard(startSpeedInput, getActivity());
        // Every click first dismisses the keyboard and moves focus onto the cue text, so no input
        // keeps focus after a tap.
        KeyboardUtils.hideKeyboard(startSpeedInputLand, getActivity());

        //让cue获取焦点
        focusCueView();

        switch (v.getId()) {
            case R.id.btn_performance_start_land://PerformanceFragment横向（Start按钮）
            case R.id.btn_performance_start://PerformanceFragment竖向（Start按钮）
                // Start requires getBtConnectState() == 2; otherwise the disconnect dialog is
                // shown and nothing is armed. toggleTest checks the same state again.
                if (HomeManager.getInstance().getBtConnectState() == 2) {
                    toggleTest();
                } else {
                    DiagnosticManager.getInstance().showDisconnectDialog(getActivity(), HomeManager.getInstance());
                }
                break;
            case R.id.btn_performance_report_land://查看记录
            case R.id.btn_performance_report:
                // Opens PerformanceRecordsActivity, which lists saved runs.
                Intent intent1 = new Intent(getActivity(), PerformanceRecordsActivity.class);
                getActivity().startActivity(intent1);

                break;
            //*******************************************************  右边菜单  ********************************
            case R.id.performance_menu_Accelerating://纵向的加速测试menu
            case R.id.performance_menu_Accelerating_land://横向的加速测试menu
                // Each menu entry switches testMode. When another run is armed, the user is asked
                // first.
                toggleAccelerationTest();
                break;
            case R.id.performance_menu_Breaking://纵向的刹车测试menu
            case R.id.performance_menu_Breaking_land://横向的刹车测试menu
                toggleBrakingTest();
                break;
            case R.id.performance_menu_Distance://纵向的里程测试menu
            case R.id.performance_menu_Distance_land://横向的里程测试menu
                toggleDistanceTest();
                break;

            //***************************************************  轮子样式选择  *******************************************

            case R.id.performance_style_choose1:

                // The first choice only closes the top chooser in both orientations.
                styleContainerTop.setVisibility(View.GONE);
                styleContainerTopLand.setVisibility(View.GONE);
                break;
            case R.id.performance_style_choose1_land:

                styleContainerTop.setVisibility(View.GONE);
                styleContainerTopLand.setVisibility(View.GONE);
                break;
            case R.id.performance_style_choose2:
            case R.id.performance_style_choose2_land:
                // The second choice closes both choosers and opens ScreenShortActivity with "type"
                // set to 2.
                styleContainerTop.setVisibility(View.GONE);
                styleContainerTopLand.setVisibility(View.GONE);
                styleContainer.setVisibility(View.GONE);
                styleContainerLand.setVisibility(View.GONE);
                Intent screenShotIntent = new Intent(getActivity(), ScreenShortActivity.class);
                screenShotIntent.putExtra("type", 2);
                startActivity(screenShotIntent);

                break;
            // The style entries of both orientations behave like selectStyleOne and
            // selectStyleTwo. Each marks the choice in both halves, stores it under "Style" for
            // onResume, applies it and closes the picker.
            case R.id.performance_style_Style1:
                style1Image.setImageResource(R.drawable.pidselect);
                style2Image.setImageResource(R.color.cmTransparent);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));

                style1ImageLand.setImageResource(R.drawable.pidselect);
                style2ImageLand.setImageResource(R.color.cmTransparent);
                style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));

                // onResume reads this value back, with 0 as the default.
                PrefsUtils.savePref(getActivity(), "Style", 0);
                applyStyle(0);//设置轮子样式
                styleContainer.setVisibility(View.GONE);
                styleContainerLand.setVisibility(View.GONE);

                break;
            case R.id.performance_style_Style2:
                style1Image.setImageResource(R.color.cmTransparent);
                style2Image.setImageResource(R.drawable.pidselect);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));

                style1ImageLand.setImageResource(R.color.cmTransparent);
                style2ImageLand.setImageResource(R.drawable.pidselect);
                style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));

                PrefsUtils.savePref(getActivity(), "Style", 1);
                applyStyle(1);
                styleContainer.setVisibility(View.GONE);
                styleContainerLand.setVisibility(View.GONE);
                break;
            //*********************************************  图片点击事件   -------------  轮子样式
            case R.id.performance_style_Style1_land:

                style1Image.setImageResource(R.drawable.pidselect);
                style2Image.setImageResource(R.color.cmTransparent);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));

                style1ImageLand.setImageResource(R.drawable.pidselect);
                style2ImageLand.setImageResource(R.color.cmTransparent);
                style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));


                PrefsUtils.savePref(getActivity(), "Style", 0);
                applyStyle(0);
                styleContainer.setVisibility(View.GONE);
                styleContainerLand.setVisibility(View.GONE);

                break;
            case R.id.performance_style_Style2_land:

                style1Image.setImageResource(R.color.cmTransparent);
                style2Image.setImageResource(R.drawable.pidselect);
                style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));

                style1ImageLand.setImageResource(R.color.cmTransparent);
                style2ImageLand.setImageResource(R.drawable.pidselect);
                style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                PrefsUtils.savePref(getActivity(), "Style", 1);
                applyStyle(1);
                styleContainer.setVisibility(View.GONE);
                styleContainerLand.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Callable form of the first style entry. It updates both orientations, stores 0 under "Style"
     * and applies it, so a caller outside onClick gets the same result as a tap.
     */
    public void selectStyleOne() {
        style1Image.setImageResource(R.drawable.pidselect);
        style2Image.setImageResource(R.color.cmTransparent);
        style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
        style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));

        style1ImageLand.setImageResource(R.drawable.pidselect);
        style2ImageLand.setImageResource(R.color.cmTransparent);
        style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
        style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
        PrefsUtils.savePref(getActivity(), "Style", 0);
        applyStyle(0);
        styleContainer.setVisibility(View.GONE);
        styleContainerLand.setVisibility(View.GONE);

    }

    /**
     * Same as selectStyleOne for the second style, storing 1. applyStyle treats any value other
     * than 0 this way.
     */
    public void selectStyleTwo() {
        style1Image.setImageResource(R.color.cmTransparent);
        style2Image.setImageResource(R.drawable.pidselect);
        style1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
        style2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));

        style1ImageLand.setImageResource(R.color.cmTransparent);
        style2ImageLand.setImageResource(R.drawable.pidselect);
        style1TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
        style2TextLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
        PrefsUtils.savePref(getActivity(), "Style", 1);
        applyStyle(1);
        styleContainer.setVisibility(View.GONE);
        styleContainerLand.setVisibility(View.GONE);

    }

    /**
     * 里程测试
     */
    private void toggleDistanceTest() {
        // Switches to distance mode (testMode 2), and does nothing while a distance run is already
        // armed. If a run of another mode is armed (testState 1), a dialog asks whether to end it;
        // only OK stops that run and switches, while Cancel leaves everything as it was. Otherwise
        // the mode switches at once and any previous report is hidden.
        if (!distanceActive) {
            if ((!distanceActive) && (testState == 1)) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                TextView textView = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                textView.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button btnCancel = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button btnOk = (Button) view.findViewById(R.id.toast_dialog_btnok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // toggleTest must run before testMode changes. It flips the flag chosen by
                        // the current testMode, which is the running test's flag. Called after the
                        // switch, it would arm a distance run instead of stopping the old one.
                        toggleTest();//停止测试
                        // These resets repeat toggleTest's stop path, so the button, clocks and
                        // notice flags are idle before the mode changes.
                        timingStarted = false;
                        noticeFinished = false;
                        noticePlaying = false;
                        chronometer.stop();
                        chronometerLand.stop();
                        timing = false;
                        startButton.setText(R.string.start);
                        startButtonLand.setText(R.string.start);
                        testState = 0;
                        startButton.setBackgroundResource(R.drawable.performance_button);
                        startButtonLand.setBackgroundResource(R.drawable.performance_button);
                        startButton.setTextColor(Color.parseColor("#ffffff"));
                        startButtonLand.setTextColor(Color.parseColor("#ffffff"));
                        accelerationMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelerationMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakingMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakingMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        accelerationItem.setVisibility(View.GONE);
                        accelerationItemLand.setVisibility(View.GONE);
                        brakingItem.setVisibility(View.GONE);
                        brakingItemLand.setVisibility(View.GONE);
                        distanceItem.setVisibility(View.VISIBLE);
                        distanceItemLand.setVisibility(View.VISIBLE);
                        // testMode is set only after the old run has been stopped above.
                        testMode = 2;
                        recordState.setVisibility(View.GONE);
                        recordStateLand.setVisibility(View.GONE);
                        recordReportP.setVisibility(View.GONE);
                        recordReportL.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                // The dialog is shown through HomeManager; both button handlers dismiss it
                // themselves.
                HomeManager.getInstance().showCenterDialog(dialog, true, view, true);

            } else {
                // No run is armed: reset the Start button, show this mode's row and menu colour,
                // and hide the previous report.
                startButton.setText(R.string.start);
                startButtonLand.setText(R.string.start);
                testState = 0;
                startButton.setBackgroundResource(R.drawable.performance_button);
                startButtonLand.setBackgroundResource(R.drawable.performance_button);
                startButton.setTextColor(Color.parseColor("#ffffff"));
                startButtonLand.setTextColor(Color.parseColor("#ffffff"));
                accelerationMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelerationMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakingMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakingMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                accelerationItem.setVisibility(View.GONE);
                accelerationItemLand.setVisibility(View.GONE);
                brakingItem.setVisibility(View.GONE);
                brakingItemLand.setVisibility(View.GONE);
                distanceItem.setVisibility(View.VISIBLE);
                distanceItemLand.setVisibility(View.VISIBLE);
                testMode = 2;
                recordState.setVisibility(View.GONE);
                recordStateLand.setVisibility(View.GONE);
                recordReportP.setVisibility(View.GONE);
                recordReportL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as toggleDistanceTest for braking mode (testMode 1). Nothing changes while braking
     * is armed, a confirmation is shown when another run is armed, and otherwise the mode switches
     * at once.
     */
    private void toggleBrakingTest() {
        if (!brakingActive) {
            if ((!brakingActive) && (testState == 1)) {//如果正在测试  先询问是否结束测试
                final CommonDialog dialog = new CommonDialog(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                TextView textView = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                textView.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button btnCancel = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button btnOk = (Button) view.findViewById(R.id.toast_dialog_btnok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in toggleDistanceTest, this stops the running test only because
                        // testMode still names that test at this point.
                        toggleTest();
                        timingStarted = false;
                        noticeFinished = false;
                        noticePlaying = false;
                        chronometer.stop();
                        chronometerLand.stop();
                        timing = false;
                        startButton.setText(R.string.start);
                        startButtonLand.setText(R.string.start);
                        testState = 0;
                        startButton.setBackgroundResource(R.drawable.performance_button);
                        startButtonLand.setBackgroundResource(R.drawable.performance_button);
                        startButton.setTextColor(Color.parseColor("#ffffff"));
                        startButtonLand.setTextColor(Color.parseColor("#ffffff"));
                        accelerationMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelerationMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakingMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        brakingMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelerationItem.setVisibility(View.GONE);
                        accelerationItemLand.setVisibility(View.GONE);
                        brakingItem.setVisibility(View.VISIBLE);
                        brakingItemLand.setVisibility(View.VISIBLE);
                        distanceItem.setVisibility(View.GONE);
                        distanceItemLand.setVisibility(View.GONE);
                        // Switching to braking happens after the stop above.
                        testMode = 1;
                        recordState.setVisibility(View.GONE);
                        recordStateLand.setVisibility(View.GONE);
                        recordReportP.setVisibility(View.GONE);
                        recordReportL.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                HomeManager.getInstance().showCenterDialog(dialog, true, view, true);

            } else {
                startButton.setText(R.string.start);
                startButtonLand.setText(R.string.start);
                testState = 0;
                startButton.setBackgroundResource(R.drawable.performance_button);
                startButtonLand.setBackgroundResource(R.drawable.performance_button);
                startButton.setTextColor(Color.parseColor("#ffffff"));
                startButtonLand.setTextColor(Color.parseColor("#ffffff"));
                accelerationMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelerationMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakingMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                brakingMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelerationItem.setVisibility(View.GONE);
                accelerationItemLand.setVisibility(View.GONE);
                brakingItem.setVisibility(View.VISIBLE);
                brakingItemLand.setVisibility(View.VISIBLE);
                distanceItem.setVisibility(View.GONE);
                distanceItemLand.setVisibility(View.GONE);
                testMode = 1;
                recordState.setVisibility(View.GONE);
                recordStateLand.setVisibility(View.GONE);
                recordReportP.setVisibility(View.GONE);
                recordReportL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same flow as toggleDistanceTest for acceleration mode (testMode 0). Nothing changes while
     * acceleration is armed, a confirmation is shown when another run is armed, and otherwise the
     * mode switches at once.
     */
    private void toggleAccelerationTest() {
        if (!accelerationActive) {
            if ((!accelerationActive) && (testState == 1)) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                TextView textView = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
                textView.setText(getResources().getString(R.string.istestinginprogressisitover));
                Button btnCancel = (Button) view.findViewById(R.id.toast_dialog_btncancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button btnOk = (Button) view.findViewById(R.id.toast_dialog_btnok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs while testMode still names the running test, so it stops that test
                        // rather than arming acceleration.
                        toggleTest();
                        timingStarted = false;
                        noticeFinished = false;
                        noticePlaying = false;
                        chronometer.stop();
                        chronometerLand.stop();
                        timing = false;
                        startButton.setText(R.string.start);
                        startButtonLand.setText(R.string.start);
                        testState = 0;
                        startButton.setBackgroundResource(R.drawable.performance_button);
                        startButtonLand.setBackgroundResource(R.drawable.performance_button);
                        startButton.setTextColor(Color.parseColor("#ffffff"));
                        startButtonLand.setTextColor(Color.parseColor("#ffffff"));
                        accelerationMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        accelerationMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                        brakingMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        brakingMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                        accelerationItem.setVisibility(View.VISIBLE);
                        accelerationItemLand.setVisibility(View.VISIBLE);
                        brakingItem.setVisibility(View.GONE);
                        brakingItemLand.setVisibility(View.GONE);
                        distanceItem.setVisibility(View.GONE);
                        distanceItemLand.setVisibility(View.GONE);
                        // Switching to acceleration happens after the stop above.
                        testMode = 0;
                        recordState.setVisibility(View.GONE);
                        recordStateLand.setVisibility(View.GONE);
                        recordReportP.setVisibility(View.GONE);
                        recordReportL.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                HomeManager.getInstance().showCenterDialog(dialog, true, view, true);
            } else {
                startButton.setText(R.string.start);
                startButtonLand.setText(R.string.start);
                testState = 0;
                startButton.setBackgroundResource(R.drawable.performance_button);
                startButtonLand.setBackgroundResource(R.drawable.performance_button);
                startButton.setTextColor(Color.parseColor("#ffffff"));
                startButtonLand.setTextColor(Color.parseColor("#ffffff"));
                accelerationMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                accelerationMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmPrimary));
                brakingMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                brakingMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenu.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                distanceMenuLand.setTextColor(ContextCompat.getColor(getActivity(), R.color.cmTextColor));
                accelerationItem.setVisibility(View.VISIBLE);
                accelerationItemLand.setVisibility(View.VISIBLE);
                brakingItem.setVisibility(View.GONE);
                brakingItemLand.setVisibility(View.GONE);
                distanceItem.setVisibility(View.GONE);
                distanceItemLand.setVisibility(View.GONE);
                testMode = 0;
                recordState.setVisibility(View.GONE);
                recordStateLand.setVisibility(View.GONE);
                recordReportP.setVisibility(View.GONE);
                recordReportL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 此方法格式化时长 单位是秒
     *
     * @param duration 时长 这里传过来的是秒
     */
    public static String formatDuration(long duration) {
        // Splits whole seconds into hours, minutes and seconds by integer division and pads each
        // part to two digits. For example, 3725 gives 1 h, 2 min and 5 s, which is "01:02:05".
        // Math.round only turns the already whole quotients into int. Hours above 99 keep all
        // their digits, so 360000 gives "100:00:00".
        int hours = Math.round(duration / 3600L);
        String h = hours < 10 ? "0" + hours : "" + hours;
        int minutes = Math.round(duration % 3600L / 60L);
        String m = minutes < 10 ? "0" + minutes : "" + minutes;
        int seconds = Math.round(duration % 60L);
        return h + ":" + m + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);

    }

    /**
     * Moves focus to the cue text of the visible orientation, so the inputs lose it. The text is
     * made focusable, including in touch mode, first; without that, requestFocus would not land on
     * a TextView in touch mode.
     */
    public void focusCueView() {
        orientation = HomeManager.getInstance().computeOrientation(getActivity());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (cueText != null) {
                cueText.setFocusable(true);
                cueText.setFocusableInTouchMode(true);
                cueText.requestFocus();
            }
        } else {
            if (cueTextLand != null) {
                cueTextLand.setFocusable(true);
                cueTextLand.setFocusableInTouchMode(true);
                cueTextLand.requestFocus();
            }
        }
    }

    /**
     * Re-checks the orientation and swaps the visible half, as onActivityCreated does. The fields
     * and any armed run are left untouched, since both halves stay in the same view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = HomeManager.getInstance().computeOrientation(getActivity());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置轮子样式
     *
     * @param style 轮子样式编码
     */
    private void applyStyle(int style) {
        // Writes the look of all four dials directly into DialView fields. Style 0 draws an arc
        // from 140 to 400 degrees, a 260-degree sweep, with 48 minor ticks. Any other value draws
        // a full circle starting at 270 degrees, so endAngle is startAngle plus 360. Style 0 does
        // not set gradientEnabled, showOuterRing, showInnerTicks or unitSizeRatio, so after style
        // 1 those fields keep the values style 1 gave them.
        if (style == 0) {
            speedDial.trackColor = -2007576621;
            speedDial.progressColor = -12191489;
            speedDial.setBackgroundResource(R.drawable.performance_style1_bg);
            speedDial.startAngle = 140.0f;
            speedDial.endAngle = 400.0f;
            speedDial.trackStyle = 0;
            speedDial.trackStrokeRatio = 0.152f;
            speedDial.trackWidthRatio = 0.14f;
            speedDial.alarmColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            speedDial.tickColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDial.unitColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            speedDial.minorTickCount = 48;
            speedDial.valueColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            speedDial.textOffsetX = -0.02f;
            speedDial.valueYRatio = 0.58f;
            speedDial.valueSizeRatio = 0.25f;

            speedDialLand.trackColor = -2007576621;
            speedDialLand.progressColor = -12191489;
            speedDialLand.setBackgroundResource(R.drawable.performance_style1_bg);
            speedDialLand.startAngle = 140.0f;
            speedDialLand.endAngle = 400.0f;
            speedDialLand.trackStyle = 0;
            speedDialLand.trackStrokeRatio = 0.152f;
            speedDialLand.trackWidthRatio = 0.14f;
            speedDialLand.alarmColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            speedDialLand.tickColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDialLand.unitColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            speedDialLand.minorTickCount = 48;
            speedDialLand.valueColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            speedDialLand.textOffsetX = -0.02f;
            speedDialLand.valueYRatio = 0.58f;
            speedDialLand.valueSizeRatio = 0.25f;

            rpmDial.trackColor = -2000337337;
            rpmDial.progressColor = -34183;
            rpmDial.setBackgroundResource(R.drawable.performance_style1_bg);
            rpmDial.startAngle = 140.0f;
            rpmDial.endAngle = 400.0f;
            rpmDial.trackStyle = 0;
            rpmDial.trackStrokeRatio = 0.152f;
            rpmDial.trackWidthRatio = 0.14f;
            rpmDial.alarmColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            rpmDial.tickColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDial.unitColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            rpmDial.minorTickCount = 48;
            rpmDial.valueColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            rpmDial.textOffsetX = -0.02f;
            rpmDial.valueYRatio = 0.58f;
            rpmDial.valueSizeRatio = 0.25f;

            rpmDialLand.trackColor = -2000337337;
            rpmDialLand.progressColor = -34183;
            rpmDialLand.setBackgroundResource(R.drawable.performance_style1_bg);
            rpmDialLand.startAngle = 140.0f;
            rpmDialLand.endAngle = 400.0f;
            rpmDialLand.trackStyle = 0;
            rpmDialLand.trackStrokeRatio = 0.152f;
            rpmDialLand.trackWidthRatio = 0.14f;
            rpmDialLand.alarmColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            rpmDialLand.tickColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDialLand.unitColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            rpmDialLand.minorTickCount = 48;
            rpmDialLand.valueColor = ContextCompat.getColor(getActivity(), R.color.cmTextColor);
            rpmDialLand.textOffsetX = -0.02f;
            rpmDialLand.valueYRatio = 0.58f;
            rpmDialLand.valueSizeRatio = 0.25f;
        } else {
            // Style 1 tints the track with the primary colour and sets the progress, tick and
            // alarm colours to 0.
            speedDial.trackColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDial.progressColor = 0;
            speedDial.trackStyle = 1;
            speedDial.trackStrokeRatio = 0.065f;
            speedDial.trackWidthRatio = 0.14f;
            speedDial.gradientEnabled = true;
            speedDial.showOuterRing = true;
            speedDial.showInnerTicks = false;
            speedDial.setBackgroundResource(R.drawable.performance_style2_bg);
            speedDial.startAngle = 270.0f;
            speedDial.endAngle = speedDial.startAngle + 360.0f;
            speedDial.tickColor = 0;
            speedDial.alarmColor = 0;
            speedDial.unitColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDial.unitSizeRatio = 0.08f;
            speedDial.valueColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDial.textOffsetX = -0.02f;
            speedDial.valueYRatio = 0.58f;
            speedDial.valueSizeRatio = 0.18f;

            speedDialLand.trackColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDialLand.progressColor = 0;
            speedDialLand.trackStyle = 1;
            speedDialLand.trackStrokeRatio = 0.065f;
            speedDialLand.trackWidthRatio = 0.14f;
            speedDialLand.gradientEnabled = true;
            speedDialLand.showOuterRing = true;
            speedDialLand.showInnerTicks = false;
            speedDialLand.setBackgroundResource(R.drawable.performance_style2_bg);
            speedDialLand.startAngle = 270.0f;
            speedDialLand.endAngle = speedDialLand.startAngle + 360.0f;
            speedDialLand.tickColor = 0;
            speedDialLand.alarmColor = 0;
            speedDialLand.unitColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDialLand.unitSizeRatio = 0.08f;
            speedDialLand.valueColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            speedDialLand.textOffsetX = -0.02f;
            speedDialLand.valueYRatio = 0.58f;
            speedDialLand.valueSizeRatio = 0.18f;

            // In style 1 the engine-speed dial differs from the speed dial: its stroke ratio is
            // thinner (0.05 against 0.065), its track ratio wider (0.17 against 0.14), it has no
            // gradient, and it uses its own background.
            rpmDial.trackColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDial.progressColor = 0;
            rpmDial.trackStyle = 1;
            rpmDial.trackStrokeRatio = 0.05f;
            rpmDial.trackWidthRatio = 0.17f;
            rpmDial.gradientEnabled = false;
            rpmDial.showOuterRing = true;
            rpmDial.showInnerTicks = false;
            rpmDial.setBackgroundResource(R.drawable.performance_style2_bg2);
            rpmDial.startAngle = 270.0f;
            rpmDial.endAngle = rpmDial.startAngle + 360.0f;
            rpmDial.tickColor = 0;
            rpmDial.alarmColor = 0;
            rpmDial.unitColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDial.unitSizeRatio = 0.08f;
            rpmDial.valueColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDial.textOffsetX = -0.02f;
            rpmDial.valueYRatio = 0.58f;
            rpmDial.valueSizeRatio = 0.18f;

            rpmDialLand.trackColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDialLand.progressColor = 0;
            rpmDialLand.trackStyle = 1;
            rpmDialLand.trackStrokeRatio = 0.05f;
            rpmDialLand.trackWidthRatio = 0.17f;
            rpmDialLand.gradientEnabled = false;
            rpmDialLand.showOuterRing = true;
            rpmDialLand.showInnerTicks = false;
            rpmDialLand.setBackgroundResource(R.drawable.performance_style2_bg2);
            rpmDialLand.startAngle = 270.0f;
            rpmDialLand.endAngle = rpmDialLand.startAngle + 360.0f;
            rpmDialLand.tickColor = 0;
            rpmDialLand.alarmColor = 0;
            rpmDialLand.unitColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDialLand.unitSizeRatio = 0.08f;
            rpmDialLand.valueColor = ContextCompat.getColor(getActivity(), R.color.cmPrimary);
            rpmDialLand.textOffsetX = -0.02f;
            rpmDialLand.valueYRatio = 0.58f;
            rpmDialLand.valueSizeRatio = 0.18f;
        }
    }

    /**
     * 切换当前测试的状态，全部关闭时停止测试
     */
    public void stopTest() {
        // Ends the current run without running validateInputs or the connection check, flipping
        // the testMode flag the same way toggleTest does. onSpeedData calls it when an
        // acceleration or braking run reaches its goal, while that run's flag is set, so the flip
        // turns the flag off and the reset block runs. It updates the status text but not its
        // visibility; saveTestResult hides the status line afterwards.
        switch (testMode) {
            case 0:
                distanceActive = false;
                brakingActive = false;
                accelerationActive = !accelerationActive;
                break;
            case 1:
                distanceActive = false;
                brakingActive = !brakingActive;
                accelerationActive = false;
                break;
            case 2:
                distanceActive = !distanceActive;
                brakingActive = false;
                accelerationActive = false;
                break;
            default:
                break;
        }
        // With no flag left set, the inputs are re-enabled, the notice and timing state cleared,
        // both clocks stopped and the Start button returned to idle.
        if ((!accelerationActive) && (!brakingActive) && (!distanceActive)) {
            startSpeedInput.setEnabled(true);
            endSpeedInput.setEnabled(true);
            brakeSpeedInput.setEnabled(true);
            distanceInput.setEnabled(true);
            startSpeedInputLand.setEnabled(true);
            endSpeedInputLand.setEnabled(true);
            brakeSpeedInputLand.setEnabled(true);
            distanceInputLand.setEnabled(true);

            timingStarted = false;
            noticeFinished = false;
            noticePlaying = false;
            chronometer.stop();
            chronometerLand.stop();
            timing = false;
            // beginNotice and endNotice stay null until first created, and any exception here is
            // swallowed. If beginNotice.stop() throws, endNotice.stop() is not reached.
            try {
                beginNotice.stop();
                endNotice.stop();
            } catch (Exception ex) {
            }
            startButton.setText(R.string.start);
            startButtonLand.setText(R.string.start);
            testState = 0;
            startButton.setBackgroundResource(R.drawable.performance_button);
            startButtonLand.setBackgroundResource(R.drawable.performance_button);
            startButton.setTextColor(Color.parseColor("#ffffff"));
            startButtonLand.setTextColor(Color.parseColor("#ffffff"));
            recordState.setText(getResources().getString(R.string.performanceCueStopTest));
            recordStateLand.setText(getResources().getString(R.string.performanceCueStopTest));
        }
    }

    /**
     * 开始按钮事件    当页面上按下Start（开始测试）键：
     */
    public void toggleTest() {
        // Start/Stop handler. It first validates the inputs for testMode, which also stores the
        // parsed speeds or distance, then requires getBtConnectState() == 2 before flipping the
        // active flag. A flip to off takes the stop path. A flip to on disables all inputs, shows
        // Stop, sets testState to 1, prints the start prompt and resets the run's accumulators.
        // Timing does not start here: onSpeedData starts it after the begin notice and the start
        // condition.
        if (!validateInputs()) {
            return;
        }

        // validateInputs runs on Stop too. The inputs are disabled while armed, so it re-reads the
        // values the run started with; if it fails, the method returns before this point and the
        // run stays armed.
        if (HomeManager.getInstance().getBtConnectState() == 2) {

            switch (testMode) {
                //加速测试
                case 0:
                    distanceActive = false;
                    brakingActive = false;
                    accelerationActive = !accelerationActive;
                    break;
                //刹车测试
                case 1:
                    distanceActive = false;
                    brakingActive = !brakingActive;
                    accelerationActive = false;
                    break;
                //里程测试
                case 2:
                    distanceActive = !distanceActive;
                    brakingActive = false;
                    accelerationActive = false;
                    break;
                default:
                    break;
            }
            AppLogger.logDebug(accelerationActive + "    " + brakingActive + "     " + distanceActive);
            if ((!accelerationActive) && (!brakingActive) && (!distanceActive)) {
                //如果加速刹车里程都没激活
                startSpeedInput.setEnabled(true);//加速开始速度
                endSpeedInput.setEnabled(true);//加速结束速度
                brakeSpeedInput.setEnabled(true);//刹车开始速度
                distanceInput.setEnabled(true);//里程
                startSpeedInputLand.setEnabled(true);
                endSpeedInputLand.setEnabled(true);
                brakeSpeedInputLand.setEnabled(true);
                distanceInputLand.setEnabled(true);

                timingStarted = false;
                noticeFinished = false;
                noticePlaying = false;
                chronometer.stop();
                chronometerLand.stop();
                timing = false;
                try {
                    beginNotice.stop();
                    endNotice.stop();
                } catch (Exception ex) {
                }
                startButton.setText(R.string.start);//将开始按钮的字体改为开始

                startButtonLand.setText(R.string.start);//将开始按钮的字体改为开始

                testState = 0;//测试状态 0代表没测试

                startButton.setBackgroundResource(R.drawable.performance_button);//将开始按钮还原
                startButtonLand.setBackgroundResource(R.drawable.performance_button);//将开始按钮还原

                startButton.setTextColor(Color.parseColor("#ffffff"));//将开始按钮内字体改为白色
                startButtonLand.setTextColor(Color.parseColor("#ffffff"));//将开始按钮内字体改为白色

                //头部cue栏
                recordState.setText(getResources().getString(R.string.performanceCueStopTest));
                recordStateLand.setText(getResources().getString(R.string.performanceCueStopTest));


                //如果加速刹车里程中至少有一个被激活了
            } else {
                // The inputs stay disabled until the run stops, so a later validateInputs call
                // sees the same values.
                startSpeedInput.setEnabled(false);
                endSpeedInput.setEnabled(false);
                brakeSpeedInput.setEnabled(false);
                distanceInput.setEnabled(false);
                startSpeedInputLand.setEnabled(false);
                endSpeedInputLand.setEnabled(false);
                brakeSpeedInputLand.setEnabled(false);
                distanceInputLand.setEnabled(false);

                startButton.setText(R.string.stop);
                startButtonLand.setText(R.string.stop);

                testState = 1;//测试状态 0代表没测试,1代表正在测试


                //头部cue栏
                recordState.setVisibility(View.VISIBLE);
                // A new run shows the status line and hides the previous report.
                recordStateLand.setVisibility(View.VISIBLE);
                recordReportP.setVisibility(View.GONE);
                recordReportL.setVisibility(View.GONE);

                //获取当前横竖向参数
                orientation = HomeManager.getInstance().computeOrientation(getActivity());
                // The prompt repeats the start value as typed in this orientation's field, in the
                // unit from getUnitName with 0. A distance run shows 0 as its start.
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    switch (testMode) {
                        case 0:
                            //加速状态
                            recordState.setText(getResources().getString(R.string.performanceCueStartTest) + " " + startSpeedInput.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            // Both status lines get the same text, so a rotation shows the same
                            // prompt.
                            recordStateLand.setText(getResources().getString(R.string.performanceCueStartTest) + " " + startSpeedInput.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            break;
                        case 1:
                            //刹车状态
                            recordState.setText(getResources().getString(R.string.performanceCueStartTest) + " " + brakeSpeedInput.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            recordStateLand.setText(getResources().getString(R.string.performanceCueStartTest) + " " + brakeSpeedInput.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            break;
                        case 2:
                            //里程状态
                            recordState.setText(getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitSettings.getUnitName(getActivity(), 0));
                            recordStateLand.setText(getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitSettings.getUnitName(getActivity(), 0));
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (testMode) {
                        case 0:
                            //加速状态
                            recordState.setText(getResources().getString(R.string.performanceCueStartTest) + " " + startSpeedInputLand.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            recordStateLand.setText(getResources().getString(R.string.performanceCueStartTest) + " " + startSpeedInputLand.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            break;
                        case 1:
                            //刹车状态
                            recordState.setText(getResources().getString(R.string.performanceCueStartTest) + " " + brakeSpeedInputLand.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            recordStateLand.setText(getResources().getString(R.string.performanceCueStartTest) + " " + brakeSpeedInputLand.getText().toString() + " " + UnitSettings.getUnitName(getActivity(), 0));
                            break;
                        case 2:
                            //里程状态
                            recordState.setText(getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitSettings.getUnitName(getActivity(), 0));
                            recordStateLand.setText(getResources().getString(R.string.performanceCueStartTest) + " " + 0 + " " + UnitSettings.getUnitName(getActivity(), 0));
                            break;
                        default:
                            break;
                    }
                }
                //测试中开始按钮变色
                startButton.setBackgroundResource(R.drawable.performance_buttonselete);
                startButtonLand.setBackgroundResource(R.drawable.performance_buttonselete);

                startButton.setTextColor(getResources().getColor(R.color.hudoneancel));
                startButtonLand.setTextColor(getResources().getColor(R.color.hudoneancel));
                // Both clocks show 00:00:00 until startTiming runs.
                chronometer.setText(PerformanceFragment.formatDuration(0L));
                chronometerLand.setText(PerformanceFragment.formatDuration(0L));

                PrefsUtils.savePref(getActivity(), "test", 14);

                //其他参数初始化
                sampleCount = 0;
                // Per-run accumulators are reset. travelledDistance was already zeroed by
                // validateInputs, and startTiming sets lastSampleTime.
                startDistance = 0.0F;
                endDistance = 0.0F;
                accelerationSeconds = 0.0F;
                brakingMillis = 0.0F;
                maxSpeed = 0;
                lastSpeed = 0;
                maxAcceleration = 0.0;
                acceleration = 0.0;
                accelerationPositive = true;
                maxAccelerationPositive = true;
                maxEngineRpm = 0.0;
                timingStarted = false;
                noticeFinished = false;
                noticePlaying = false;
            }
        } else {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
        }

    }

    /**
     * 当点击StartButton（开始按钮）时-----校验各个输入框的值
     */
    private boolean validateInputs() {
        //判断选择的功能 加速或刹车或里程
        switch (testMode) {
            // Checks the fields of the current mode in the current orientation and, on success,
            // stores them. Speeds go into startSpeed, endSpeed or brakeSpeed in km/h, the distance
            // into targetDistance and recordDistance, and travelledDistance is zeroed. Each
            // failure shows a toast and returns false; an unknown testMode passes.
            // NumberUtil.isNumeric screens the text first, and any exception from
            // Integer.parseInt, such as a value beyond int range, gives the data-wrong toast.
            case 0: {//加速
                orientation = HomeManager.getInstance().computeOrientation(getActivity());
                String startS;
                String endS;
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖向
                    startS = startSpeedInput.getText().toString().trim();
                    endS = endSpeedInput.getText().toString().trim();
                } else {//横向
                    startS = startSpeedInputLand.getText().toString().trim();
                    endS = endSpeedInputLand.getText().toString().trim();
                }
                if (NumberUtil.isNumeric(startS) && NumberUtil.isNumeric(endS)) {
                    try {
                        int start = Integer.parseInt(startS);
                        int end = Integer.parseInt(endS);
                        // Order matters: start >= end is checked before the sign. Start 10 with
                        // end -5 gets the start-less-than-end message, while start -5 with end 10
                        // gets the greater-than-0 message. A start of 0 is accepted.
                        if (start >= end) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_StartSpeedLessThanEnd), Toast.LENGTH_LONG);
                            return false;
                        } else if (start < 0 || end < 0) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_SpeedShouldGreaterThan0), Toast.LENGTH_LONG);
                            return false;
                        } else {
                            startSpeed = start;
                            endSpeed = end;
                            travelledDistance = 0.0F;
                            if (useImperial) {//将英里转公里
                                // mph entries become km/h, so they compare with raw samples. The
                                // converted double is rounded to a long and then, through float,
                                // rounded again to an int.
                                startSpeed = Math.round(Math.round(UnitConverter.mphToKmhAlt(startSpeed)));
                                endSpeed = Math.round(Math.round(UnitConverter.mphToKmhAlt(endSpeed)));
                            }
                        }
                    } catch (Exception ex) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), Toast.LENGTH_LONG);
                        return false;
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            }
            case 1: {//刹车
                orientation = HomeManager.getInstance().computeOrientation(getActivity());
                String str;
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    str = brakeSpeedInput.getText().toString().trim();
                } else {
                    str = brakeSpeedInputLand.getText().toString().trim();
                }
                if (NumberUtil.isNumeric(str)) {
                    try {

                        int breakSpeed = Integer.parseInt(str);
                        // A brake speed of 0 is rejected, while an acceleration start speed of 0
                        // is allowed.
                        if (breakSpeed <= 0) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_SpeedShouldGreaterThan0), Toast.LENGTH_LONG);
                            return false;
                        } else {
                            brakeSpeed = breakSpeed;
                            travelledDistance = 0.0F;
                            if (useImperial) {

                                // Same mph to km/h rounding as the acceleration speeds.
                                brakeSpeed = Math.round(Math.round(UnitConverter.mphToKmhAlt(brakeSpeed)));
                            }
                        }
                    } catch (Exception ex) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), Toast.LENGTH_LONG);
                        return false;
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            }
            case 2: {//里程
                orientation = HomeManager.getInstance().computeOrientation(getActivity());
                String str;
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    str = distanceInput.getText().toString().trim();
                } else {
                    str = distanceInputLand.getText().toString().trim();
                }
                if (NumberUtil.isNumeric(str)) {
                    try {

                        int distance = Integer.parseInt(str);
                        // Only a distance unit named "ft" is converted. The feet value becomes
                        // metres and is truncated to an int, so a value that truncates to 0 is
                        // then rejected. recordDistance is assigned before the positivity check
                        // and keeps the value even when the check fails.
                        if (UnitSettings.getUnitName(getActivity(), 18).equals("ft")) {

                            distance = (int) UnitConverter.feetToMeters(distance);
                            recordDistance = distance;
                        } else {
                            recordDistance = distance;
                        }
                        if (distance <= 0) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_DistanceShouldGreaterThan0), Toast.LENGTH_LONG);
                            return false;
                        } else {
                            // targetDistance changes only when the value passes, and onSpeedData
                            // compares it with travelledDistance.
                            targetDistance = distance;
                            travelledDistance = 0.0F;
                        }
                    } catch (Exception ex) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_DataWrong), Toast.LENGTH_LONG);
                        return false;
                    }
                } else {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.performance_cue_OnlyNumeric), Toast.LENGTH_SHORT);
                    return false;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * On each resume, refreshes the unit labels, the unit mode and the dial style, so settings
     * changed elsewhere take effect when the user comes back. useImperial is updated only when
     * AppConfig.mode is 0; it then becomes true for any speed unit name other than "km/h".
     */
    @Override
    public void onResume() {
        super.onResume();
        String unitName = UnitSettings.getUnitName(getActivity(), 0);
        speedDial.unitText = unitName;
        speedDialLand.unitText = unitName;
        accelerationUnit.setText(unitName);
        accelerationUnitLand.setText(unitName);
        brakingUnit.setText(unitName);
        brakingUnitLand.setText(unitName);
        distanceUnit.setText(UnitSettings.getUnitName(getActivity(), 18));
        distanceUnitLand.setText(UnitSettings.getUnitName(getActivity(), 18));
        // Kept to detect a change from metric to imperial below.
        boolean wasImperial = useImperial;
        if (AppConfig.mode == 0) {
            if (UnitSettings.getUnitName(getActivity(), 0).equals("km/h")) {
                this.useImperial = false;
            } else {
                this.useImperial = true;
            }
        }
        // Reads the style stored by the style handlers, or 0 when none was stored.
        int style = (int) PrefsUtils.getPref(getActivity(), "Style", 0);
        applyStyle(style);
        // When imperial units have just become active, end and brake speeds are set to the 60
        // km/h equivalents; later resumes keep what was typed. The metric path leaves the fields
        // alone. The dial range covers 0–200 km/h expressed in mph.
        if (useImperial) {//当制式是英制的时候
            // The metric path does not reset minValue and maxValue here, so the dials keep
            // whatever range they already had.
            speedDial.minValue = (float) UnitConverter.kmhToMphAlt(0.0);
            speedDialLand.minValue = (float) UnitConverter.kmhToMphAlt(0.0);
            speedDial.maxValue = (float) UnitConverter.kmhToMphAlt(200.0);
            speedDialLand.maxValue = (float) UnitConverter.kmhToMphAlt(200.0);
            if (!wasImperial) {
                // The text is whole mph from numberFormat; validateInputs converts it back to km/h
                // when a run starts.
                endSpeedInput.setText(numberFormat.format(UnitConverter.kmhToMphAlt(60.0)));
                endSpeedInputLand.setText(numberFormat.format(UnitConverter.kmhToMphAlt(60.0)));
                brakeSpeedInput.setText(numberFormat.format(UnitConverter.kmhToMphAlt(60.0)));
                brakeSpeedInputLand.setText(numberFormat.format(UnitConverter.kmhToMphAlt(60.0)));
            }
        }
        focusCueView();
    }


    /**
     * 开始计时
     */
    private void startTiming() {
        // Called once per run, from onSpeedData, when the start condition is met after the notice.
        // testStartTime is wall-clock time and also seeds lastSampleTime, so the first interval is
        // measured from this moment. The chronometer bases use elapsedRealtime, but the tick
        // listeners display time measured from testStartTime.
        testStartTime = System.currentTimeMillis();
        lastSampleTime = testStartTime;
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometerLand.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        chronometerLand.start();
        // Setting timing lets onSpeedData keep the engine-speed maximum.
        timing = true;
        recordState.setText(getResources().getString(R.string.performanceCueTesting));
        recordStateLand.setText(getResources().getString(R.string.performanceCueTesting));
    }


    /**
     * 播放开始提示，播放结束后才允许开始计时
     */
    private void playBeginNotice() {
        // Marks the notice as playing and fetches a fresh helper from ResourceUrls. Only its
        // dismiss callback sets noticeFinished, so onSpeedData cannot start timing until the
        // callback fires. noticePlaying stays true afterwards, which stops the notice from
        // replaying while the start condition is not yet met. Errors while fetching are logged,
        // and errors while attaching the callback are swallowed.
        noticePlaying = true;
        noticeFinished = false;
        try {
            beginNotice = ResourceUrls.getPerformanceBeginNotice(getActivity());
        } catch (Exception ex) {
            AppLogger.logDebug("这里出现报错了------" + ex);
        }
        try {

            beginNotice.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                @Override
                public void onDismiss() {
                    noticeFinished = true;
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Entry point for live samples. Mode 17 carries engine speed and mode 18 vehicle speed in
     * km/h, both as strings; text that does not parse as an int counts as 0. Speed samples drive
     * the whole run. Each mode plays the begin notice when its ready condition holds, starts
     * timing at its start condition, integrates distance and acceleration on every later sample,
     * and finally ends and saves the run.
     */
    public void onSpeedData(int mode, String value) {
        int speed = 0;
        try {
            speed = Integer.parseInt(value);
        } catch (Exception ex) {
        }

        switch (mode) {
            case 17: //转速
                // The dials show every sample; the maximum is kept only while timing.
                rpmDial.setValue("" + speed);
                rpmDialLand.setValue("" + speed);
                if (timing) {
                    double rpm = speed;
                    if (rpm > maxEngineRpm) {
                        maxEngineRpm = rpm;
                    }
                }
                break;
            case 18: //速度
                // In imperial mode only the display is converted; every comparison below uses the
                // raw km/h sample.
                if (useImperial) {
                    double mph = UnitConverter.kmhToMphAlt(speed);
                    speedDial.setValue("" + numberFormat.format(mph));
                    speedDialLand.setValue("" + numberFormat.format(mph));
                } else {
                    speedDial.setValue("" + speed);
                    speedDialLand.setValue("" + speed);
                }
                if (accelerationActive) {
                    // Acceleration: the notice plays while the speed is at or below startSpeed.
                    // Once it has been dismissed, the first sample above startSpeed starts timing.
                    // With startSpeed 0, the car waits at 0, the notice ends, and the first
                    // non-zero sample starts the clock. A run armed while already above startSpeed
                    // waits until the speed comes down to it.
                    if (speed <= startSpeed && !noticePlaying && !timingStarted) {
                        playBeginNotice();
                    }
                    if (speed > startSpeed && noticeFinished && !timingStarted) {
                        noticePlaying = false;
                        timingStarted = true;
                        startTiming();
                    }
                } else if (brakingActive) {
                    // Braking: the notice plays at or above brakeSpeed, and after it is dismissed
                    // the first sample at or below brakeSpeed starts timing. With brakeSpeed 100,
                    // holding 105 plays the notice and braking through 100 starts the clock. A
                    // speed that stays at exactly 100 after the notice also starts it.
                    if (speed >= brakeSpeed && !noticePlaying && !timingStarted) {
                        playBeginNotice();
                    }
                    if (speed <= brakeSpeed && noticeFinished && !timingStarted) {
                        noticePlaying = false;
                        timingStarted = true;
                        startTiming();
                    }
                } else if (distanceActive) {
                    // Distance: the notice plays while stopped, and after it is dismissed the
                    // first moving sample starts timing, so the run is measured from a standing
                    // start.
                    if (speed == 0 && !noticePlaying && !timingStarted) {
                        playBeginNotice();
                    }
                    if (speed > 0 && noticeFinished && !timingStarted) {
                        noticePlaying = false;
                        timingStarted = true;
                        startTiming();
                    }
                }
                // Sampling runs on every speed sample once timing has started, including the
                // sample that started it. For that first sample startTiming has just set
                // lastSampleTime, so its interval is about 0 ms and adds no distance.
                if (timingStarted && noticeFinished) {
                    long currentTimeMillis = System.currentTimeMillis();
                    testEndTime = currentTimeMillis;
                    // Distance treats the sample's speed as held over the whole interval since the
                    // previous sample. For example, 500 ms at 72 km/h adds 0.5 × 72 × 0.2777778 =
                    // 10 m.
                    sampleInterval = currentTimeMillis - lastSampleTime;
                    // 速度单位为km/h，换算成m/s累加行驶距离
                    travelledDistance += sampleInterval / 1000.0F * speed * 0.2777778F;
                    lastSampleTime = currentTimeMillis;

                    if (speed > maxSpeed) {
                        maxSpeed = speed;
                    }
                    // Acceleration in m/s² is the km/h change divided by 3.6 times the interval in
                    // seconds; 60 to 70 km/h over 1000 ms gives 10 / 3.6 ≈ 2.78. Samples 100 ms or
                    // less apart keep the previous estimate, so a near-zero interval is never
                    // divided by.
                    if (sampleInterval > 100L) {
                        acceleration = (speed - lastSpeed) / (sampleInterval * 3.6 / 1000.0);
                    }
                    // The value is kept as a magnitude with its sign in accelerationPositive. A
                    // reused estimate is already positive, so its flag becomes true.
                    if (acceleration < 0.0) {
                        acceleration *= -1.0;
                        accelerationPositive = false;
                    } else {
                        accelerationPositive = true;
                    }
                    // The maximum compares magnitudes, so hard braking can become the maximum;
                    // saveTestResult restores its sign.
                    if (acceleration > maxAcceleration) {
                        maxAcceleration = acceleration;
                        maxAccelerationPositive = accelerationPositive;
                    }
                    // lastSpeed now holds this sample, and the end checks below compare it.
                    lastSpeed = speed;
                }
                if (accelerationActive) {
                    if (timingStarted && noticeFinished) {
                        // Timed seconds accumulate from the same intervals used for distance.
                        accelerationSeconds += sampleInterval / 1000.0F;
                        // lastSpeed was set to this sample's speed just above. endSpeed is in km/h
                        // here because validateInputs converts mph input, so it matches the raw
                        // samples. stopTest must run before saveTestResult. With testMode
                        // unchanged, it flips accelerationActive off and stops the chronometers
                        // before the record is written.
                        if (lastSpeed >= endSpeed) {
                            stopTest();
                            saveTestResult(0);
                        }
                    }
                } else if (brakingActive) {
                    if (timingStarted && noticeFinished) {
                        endDistance = travelledDistance;
                        // endDistance follows the stopping distance so far, and brakingMillis sums
                        // the intervals.
                        brakingMillis += (float) sampleInterval;
                        // A braking run ends at the first sample of 0, and an unparsable value
                        // counts as 0. stopTest turns brakingActive off before saveTestResult
                        // writes the record, with travelledDistance as the stopping distance.
                        if (lastSpeed <= 0) {
                            stopTest();
                            saveTestResult(1);
                        }
                    }
                } else if (distanceActive && timingStarted && noticeFinished) {
                    endDistance = travelledDistance;
                    // Unlike the other two modes, this run ends through toggleTest. toggleTest
                    // re-runs validateInputs, which resets travelledDistance to 0 before
                    // saveTestResult. A distance record stores recordDistance instead, so the
                    // reset does not change what is saved. toggleTest also needs
                    // getBtConnectState() == 2 to flip distanceActive off.
                    if (travelledDistance >= targetDistance) {
                        toggleTest();
                        saveTestResult(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放结束提示，保存测试结果并显示报告
     */
    private void saveTestResult(int testType) {
        // Called right after the run has been stopped. It starts the end notice, builds a
        // PerformanceL from the run's fields, inserts it with PerformanceTool and fills both
        // report panels. Elapsed time runs from testStartTime to the last timed sample, not to the
        // save moment. The vehicle number comes from the SaveTool entry with id 1. Speeds stay in
        // km/h in the record and are converted only for display when useImperial is set.
        endNotice = ResourceUrls.getPerformanceEndNotice(getActivity());
        endNotice.start();
        long date = new Date().getTime();
        long time = testEndTime - testStartTime;
        int speed = maxSpeed;
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        // maxAcceleration is negated in place when its sample was a deceleration; it is reset when
        // the next run is armed.
        if (!maxAccelerationPositive) {
            maxAcceleration *= -1.0;
        }
        PerformanceL table;
        // A distance record stores recordDistance, the typed target, in metres when it was entered
        // in feet. The other modes store travelledDistance, which for braking is the stopping
        // distance.
        if (testMode == 2) {//里程
            table = new PerformanceL(null, testType, date, time, speed, maxAcceleration, maxEngineRpm, recordDistance, startSpeed, endSpeed, brakeSpeed, vehicleNum);
            PerformanceTool.getOutInstance().insertBean(table);
        } else {
            table = new PerformanceL(null, testType, date, time, speed, maxAcceleration, maxEngineRpm, travelledDistance, startSpeed, endSpeed, brakeSpeed, vehicleNum);
            PerformanceTool.getOutInstance().insertBean(table);
        }
        timing = false;
        recordState.setVisibility(View.GONE);
        recordStateLand.setVisibility(View.GONE);
        if (table != null) {
            String unit = UnitSettings.getUnitName(getActivity(), 0);
            //识别类型 加速 刹车 里程
            String testTypeName = "";
            String testContent = "";
            switch (table.getTestType()) {
                case 0://加速
                    testTypeName = getString(R.string.performance_menu_Accelerating);
                    // Metric text is the rounded km/h values followed by the metric speed unit
                    // string; start 0 and end 100 give "0-100" and then that unit. In imperial
                    // mode the speeds are converted back to whole mph and followed by the current
                    // unit name.
                    testContent = Math.round(table.getBeginSpeed()) + "-" + Math.round(table.getEndSpeed()) + getResources().getString(R.string.unit_setting_metric_Speed);
                    if (useImperial) {
                        testContent = numberFormat.format(UnitConverter.kmhToMphAlt(table.getBeginSpeed())) + "-" + numberFormat.format(UnitConverter.kmhToMphAlt(table.getEndSpeed())) + unit;
                    }
                    break;
                case 1://刹车
                    testTypeName = getString(R.string.performance_menu_Breaking);
                    // Braking shows its single start speed, converted in the same way as the
                    // acceleration speeds.
                    testContent = Math.round(table.getBreakSpeed()) + getResources().getString(R.string.unit_setting_metric_Speed);
                    if (useImperial) {
                        testContent = numberFormat.format(UnitConverter.kmhToMphAlt(table.getBreakSpeed())) + unit;
                    }
                    break;
                case 2://里程
                    testTypeName = getString(R.string.performance_menu_Distance);
                    // Distance is shown with one decimal, after UnitSettings.convertToMetric in
                    // the unit named by getUnitName with 18.
                    DecimalFormatMyUseNoDouHao distanceFormat = new DecimalFormatMyUseNoDouHao("0.0");
                    testContent = distanceFormat.format(UnitSettings.convertToMetric(getActivity(), (float) table.getDistance(), UnitSettings.getUnitName(getActivity(), 18))) + UnitSettings.getUnitName(getActivity(), 18);
                    break;
                default:
                    break;
            }

            double maxG = table.getMaxAcceleration();
            double topSpeed = table.getMaxSpeed();

            //如果设置中选中的为英制 将公制转换成英制
            if (useImperial) {
                maxG = UnitConverter.toFeet(maxG);
                topSpeed = UnitConverter.kmhToMphAlt(table.getMaxSpeed());
            }
            recordTitleContent.setText(testContent);
            // The title time is whole seconds by integer division; an 8450 ms run shows 8 before
            // the time unit.
            recordTitleTime.setText(table.getElapsedTime() / 1000L + getResources().getString(R.string.unit_setting_metric_Time));
            recordTestType.setText("" + testTypeName);
            recordTestContent.setText(testContent);
            recordDate.setText(TimeUtils.formatDate("yyyy-MM-dd", table.getDate()));
            // The elapsed-time field uses TimeUtils.formatDuration, not this class's
            // formatDuration.
            recordElapsedTime.setText(TimeUtils.formatDuration(table.getElapsedTime() / 1000L));
            recordMaxSpeed.setText(numberFormat.format(topSpeed) + unit);
            recordMaxAcceleration.setText(numberFormat.format(maxG) + UnitSettings.getUnitName(getActivity(), 2));
            recordMaxEngineRpm.setText(Math.round(table.getMaxEngineRPM()) + getResources().getString(R.string.unit_setting_metric_RPM));

            // The landscape fields get the same text, so either orientation shows the same report.
            recordTitleContentLand.setText(testContent);
            recordTitleTimeLand.setText(table.getElapsedTime() / 1000L + getResources().getString(R.string.unit_setting_metric_Time));
            recordTestTypeLand.setText("" + testTypeName);
            recordTestContentLand.setText(testContent);
            recordDateLand.setText(TimeUtils.formatDate("yyyy-MM-dd", table.getDate()));
            recordElapsedTimeLand.setText(TimeUtils.formatDuration(table.getElapsedTime() / 1000L));
            recordMaxSpeedLand.setText(numberFormat.format(topSpeed) + unit);
            recordMaxAccelerationLand.setText(numberFormat.format(maxG) + UnitSettings.getUnitName(getActivity(), 2));
            recordMaxEngineRpmLand.setText(Math.round(table.getMaxEngineRPM()) + getResources().getString(R.string.unit_setting_metric_RPM));

            // The report is shown in both halves; arming the next run or changing the mode hides
            // it again.
            recordReportP.setVisibility(View.VISIBLE);
            recordReportL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 1 while a run is armed, from Start until the run stops or the mode changes, and 0
     * otherwise. It does not tell whether timing has begun.
     */
    public int getTestState() {
        return testState;
    }

}
