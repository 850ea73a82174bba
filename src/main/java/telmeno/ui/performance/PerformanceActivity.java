/*
 * Runs the performance screen: a bottom menu swaps a gauge-test fragment and a PID-graph fragment,
 * and diagnostic responses go to whichever one is showing. The Telmeno listener is attached in
 * onResume and removed in onDestroy. Each decoded 307 response reaches the visible fragment as a
 * pid and value string, and is then checked against screenshot thresholds that initViews loads
 * once. Leaving by the finish button or the back key while the gauge test state is 1 needs a
 * confirm dialog. onDestroy sends command 103 and adds this visit and its elapsed seconds to
 * stored counters.
 */
package telmeno.ui.performance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.dal.Graph;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.ScreenShortActivity;
import telmeno.widget.MenuBar;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.FragmentHelper;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Performance screen with two tabs: tab 0 shows the gauge test and tab 1 shows the PID graphs. It
 * routes Telmeno responses to the visible tab and saves threshold screenshots for pids 17 and 18.
 */
public class PerformanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mirrors the last position passed to onMenuSelected. onClick uses it to pick the right-button
     * action, and the Telmeno listener uses it to route 203 and 307 responses to one fragment. It
     * starts at 0 to match the gauge fragment that initViews adds first.
     */
    private int currentTab = 0;

    private TextView titleText;
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    private MenuBar menuBar;
    private FragmentHelper fragmentSwitcher;
    private PerformanceFragment gaugeFragment;
    private PerformanceGraphsFragment graphsFragment;
    private View alertContainer;
    private View rightButton;
    private ImageView finishButton;

    /**
     * Guards captureScreen so only one capture builds the drawing cache at a time. It is cleared
     * on entry and set back to true once the capture finishes or fails.
     */
    private boolean screenshotIdle = true;

    /**
     * Runs on each menu selection and sets currentTab before anything else, so currentTab holds
     * the chosen position even when the switch to tab 1 waits on a dialog.
     */
    private MenuBar.OnMenuBarListener menuListener = new MenuBar.OnMenuBarListener() {
        @Override
        public void onMenuSelected(int position) {
            currentTab = position;
            switch (position) {
                case 0:
                    // Stops graph recording before the gauge fragment is shown again. When the
                    // Bluetooth state equals 2, the gauge's data request is resent.
                    graphsFragment.stopRecording();
                    if (homeManager.getBtConnectState() == 2) {
                        diagnosticManager.requestRpmAndSpeed();
                    }
                    // Any exception from replacing the fragment is swallowed. The title is still
                    // updated even if the replace failed.
                    try {
                        fragmentSwitcher.replaceFragment(gaugeFragment, "0", false);
                    } catch (Exception e) {
                    }
                    titleText.setText(R.string.performance_navi_title_Performance);
                    break;
                case 1:
                    // A gauge test in state 1 blocks a direct switch, so a confirm dialog appears
                    // instead of the graph tab.
                    if (gaugeFragment.getTestState() == 1) {
                        final CommonDialog dialog = new CommonDialog(PerformanceActivity.this);
                        View dialogView = LayoutInflater.from(PerformanceActivity.this).inflate(R.layout.common_toast_dialog, null);
                        Button cancelBtn = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
                        Button okBtn = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
                        TextView content = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
                        content.setText(getResources().getString(R.string.istestinginprogressisitover));
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // On confirm, does the same pid collection and fragment switch as the
                        // plain branch below. It then calls selectItem(1) and toggles the running
                        // gauge test, and dismisses the dialog last.
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                titleText.setText(R.string.performance_navi_title_PidChart);
                                ArrayList<Integer> pids = new ArrayList<>();
                                List<Graph> graphs = diagnosticManager.loadGraphs(PerformanceActivity.this);
                                for (int i = 0; i < graphs.size(); i++) {
                                    if (graphs.get(i).isEnable()) {
                                        pids.add(graphs.get(i).getPid());
                                    }
                                }
                                if (homeManager.getBtConnectState() == 2) {
                                    diagnosticManager.sendPidRequest(pids);
                                }
                                fragmentSwitcher.replaceFragment(graphsFragment, "1", false);
                                menuBar.selectItem(1);
                                gaugeFragment.toggleTest();
                                dialog.dismiss();
                            }
                        });
                        // Theme styling is applied to the dialog only when
                        // UnitSettings.isFeatureDisabled returns true. The same check guards the
                        // other two confirm dialogs.
                        if (UnitSettings.isFeatureDisabled(PerformanceActivity.this)) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            themeManager.styleBackground((RelativeLayout) dialogView.findViewById(R.id.mainback));
                            themeManager.styleText(content, 1);
                            themeManager.styleOkButton(okBtn, PerformanceActivity.this);
                            themeManager.styleCancelButton(cancelBtn, PerformanceActivity.this);
                        }
                        homeManager.showCenterDialog(dialog, true, dialogView, true);
                        // Called right after showing the dialog, so the menu is told item 0 while
                        // the user decides. Cancel only dismisses and leaves it there.
                        menuBar.selectItem(0);
                    } else {
                        titleText.setText(R.string.performance_navi_title_PidChart);
                        // Builds the request list from the saved graph configuration, keeping only
                        // enabled graphs in loadGraphs order. For example, enabled flags true,
                        // false, true yield the first and third pids. The list can be empty, and
                        // it is still sent when the state equals 2.
                        ArrayList<Integer> pids = new ArrayList<>();
                        List<Graph> graphs = diagnosticManager.loadGraphs(PerformanceActivity.this);
                        for (int i = 0; i < graphs.size(); i++) {
                            if (graphs.get(i).isEnable()) {
                                pids.add(graphs.get(i).getPid());
                            }
                        }
                        if (homeManager.getBtConnectState() == 2) {
                            diagnosticManager.sendPidRequest(pids);
                        }
                        fragmentSwitcher.replaceFragment(graphsFragment, "1", false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run here, before onResume, because onResume reads diagnosticManager, and
        // initViews is where that field is first set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance);
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached on every resume. It is removed only in onDestroy, so it stays
        // attached while another activity started from here is in front.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    // Loads the screenshot thresholds, binds the views and shows the gauge fragment
    private void initViews() {
        // Threshold setup reads settings for pid 18 into the speed fields and for pid 17 into the
        // rpm fields. Each pid is enabled only if its screenshot module list contains the exact
        // string "Performance". An empty list leaves that pid disabled.
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        // Start time for the time-on-screen total that onDestroy adds to the stored seconds.
        startTime = System.currentTimeMillis();
        // The stored visit count is read once here. onDestroy writes this value plus one back, so
        // each completed visit adds one.
        launchCount = (Integer) PrefsUtils.getPref(this, "userinfo_moduleperformance_times", 0);
        speedEnabled = false;
        String[] speedModules = UnitSettings.getScreenshootModule(this, 18);
        // The loop does not break, so a repeated "Performance" entry changes nothing. A match
        // anywhere in the array enables the pid.
        for (int i = 0; i < speedModules.length; i++) {
            if (speedModules[i].equals("Performance")) {
                speedEnabled = true;
            }
        }
        speedAbove = true;
        // A relationship value of 0 keeps the above mode. Any other value switches to below, where
        // checkThreshold records the lowest value instead. For example, relationship 1 with a
        // limit of 50 makes a speed of 40 trigger a record.
        if (UnitSettings.getScreenshootRelationship(this, 18) != 0) {
            speedAbove = false;
        }
        speedLimit = UnitSettings.getScreenshootReference(this, 18);
        rpmEnabled = false;
        String[] rpmModules = UnitSettings.getScreenshootModule(this, 17);
        for (int i = 0; i < rpmModules.length; i++) {
            if (rpmModules[i].equals("Performance")) {
                rpmEnabled = true;
            }
        }
        rpmAbove = true;
        if (UnitSettings.getScreenshootRelationship(this, 17) != 0) {
            rpmAbove = false;
        }
        rpmLimit = UnitSettings.getScreenshootReference(this, 17);
        titleText = (TextView) findViewById(R.id.performance_navi_Title);
        finishButton = (ImageView) findViewById(R.id.iv_finish_performance);
        finishButton.setOnClickListener(this);
        rightButton = findViewById(R.id.performance_navi_Right);
        rightButton.setOnClickListener(this);
        menuBar = (MenuBar) findViewById(R.id.performance_MenuBar);
        menuBar.setOnMenuBarListener(menuListener);
        alertContainer = findViewById(R.id.performance_AlertContainer);
        // The positive button and the alert container both only hide the alert container, so a tap
        // anywhere on it dismisses it.
        findViewById(R.id.performance_alert_PositiveButton).setOnClickListener(this);
        alertContainer.setOnClickListener(this);
        fragmentSwitcher = new FragmentHelper(this, R.id.performance_Fragment);
        gaugeFragment = new PerformanceFragment();
        graphsFragment = new PerformanceGraphsFragment();
        List<Fragment> fragments = fragmentSwitcher.getFragments();
        // Every fragment the helper already reports is removed first, so the fresh gauge fragment
        // added under tag "0" is the only one in the container.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragmentSwitcher.removeFragment(fragment);
            }
        }

        fragmentSwitcher.addFragment(gaugeFragment, "0", false);
        // Only a connection state equal to 2 starts the gauge data request. A state below 2 shows
        // the disconnect dialog instead. A state above 2 does neither.
        if (homeManager.getBtConnectState() == 2) {
            diagnosticManager.requestRpmAndSpeed();
        }
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(this, homeManager);
        }
        // The alert container starts hidden, and only its own click handlers hide it again.
        alertContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish_performance:
                // When the gauge test state is 1, the finish button asks for confirmation.
                // Confirming toggles the test, sends command 103 and finishes. Cancel only
                // dismisses the dialog. Otherwise 103 is sent and the activity finishes at once.
                if (gaugeFragment.getTestState() == 1) {
                    final CommonDialog dialog = new CommonDialog(this);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
                    TextView content = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
                    content.setText(getResources().getString(R.string.istestinginprogressisitover));
                    Button cancelBtn = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Button okBtn = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gaugeFragment.toggleTest();
                            // Command 103 is also sent again by onDestroy, so a confirmed exit
                            // sends it twice.
                            diagnosticManager.sendCommand(103);
                            finish();
                        }
                    });
                    if (UnitSettings.isFeatureDisabled(this)) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        themeManager.styleBackground((RelativeLayout) dialogView.findViewById(R.id.mainback));
                        themeManager.styleText(content, 1);
                        themeManager.styleOkButton(okBtn, this);
                        themeManager.styleCancelButton(cancelBtn, this);
                    }
                    HomeManager.getInstance().showCenterDialog(dialog, true, dialogView, true);
                } else {
                    diagnosticManager.sendCommand(103);
                    finish();
                }
                break;
            case R.id.performance_alert_PositiveButton:
            case R.id.performance_AlertContainer:
                alertContainer.setVisibility(View.GONE);
                break;
            case R.id.performance_navi_Right:
                // The right button opens the more menu on tab 0. On tab 1 it opens graph settings
                // unless recording is running while the state equals 2; in that case only a toast
                // is shown, so the graph set can't change mid-recording.
                if (currentTab == 0) {
                    showMoreMenu();
                } else {
                    if (currentTab == 1) {
                        if (!graphsFragment.isRunning() || homeManager.getBtConnectState() != 2) {
                            startActivity(new Intent(this, PerformanceGraphsSettingActivity.class));
                        } else {
                            ToastUtils.showToast(this, getResources().getString(R.string.performanceCueDoNotEditDuringTheTest), Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Saves the window's decor view as dirPath/path.png, where dirPath is the storage path plus
     * "/OBDCheck". checkThreshold stores this same path in its record, so one key maps to one
     * file, and each new capture for a key overwrites it.
     */
    private void captureScreen(String path) {
        try {
            // Waits 10 ms before capturing. An interruption is only printed and the capture still
            // goes ahead.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // When the flag is already false, the call only logs a debug message and nothing is saved.
        if (screenshotIdle) {
            screenshotIdle = false;
            View rootView = getWindow().getDecorView();
            try {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The drawing-cache approach enables the cache, builds it and reads the bitmap.
                // The bitmap belongs to the cache, so it is compressed before destroyDrawingCache
                // runs below.
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap bitmap = rootView.getDrawingCache();
                String dirPath = diagnosticManager.getStoragePath() + "/OBDCheck";
                try {
                    File file = new File(dirPath);
                    String filePath = dirPath + "/" + path + ".png";

                    File screenshotFile = new File(filePath);
                    // Creates the OBDCheck directory tree on first use, then the file if it is
                    // absent. FileOutputStream truncates an existing file, so an older capture for
                    // the same key is replaced.
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    if (!screenshotFile.exists()) {
                        screenshotFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(screenshotFile);
                    try {
                        if (fos != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                        }
                    } finally {
                        // The stream is closed in finally even if compress or flush throws. That
                        // exception then reaches the inner catch, which only prints it.
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                screenshotIdle = true;
            }
            rootView.destroyDrawingCache();
            rootView.setDrawingCacheEnabled(false);
            // Reset after every capture attempt, so the next threshold hit can capture again.
            screenshotIdle = true;
        } else {
            AppLogger.logDebug("其他线程正在截图");
        }
    }

    //仅有阈值时，检查设置的阈值
    private void checkThreshold(int pid, String speedValue) {
        // The value is parsed once, with 0.0f passed as the fallback. Only pids 18 and 17 are
        // handled, and any other pid leaves this method without effect.
        float parsed = NumberParser.parseFloat(speedValue, 0.0f);
        switch (pid) {
            // *** 车速 ***
            case 18:
                // In above mode a record is made only when speed is strictly greater than
                // speedLimit, so a value equal to the limit is ignored. For example, with a limit
                // of 100, a speed of 120 creates the day's record and a screenshot. A later 110
                // does nothing, since it is not above the stored 120. A later 130 updates the
                // record and captures again.
                if (speedEnabled) {
                    float speed = parsed;
                    if (speedAbove) {
                        if (speed > speedLimit) {
                            // 当前速度 > 阈值时，开始记录最大值
                            speedRecordKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "5";

                            boolean exists = ScreenShortTool.getOutInstance().isSaveByTime(speedRecordKey);
                            if (!exists) {
                                ScreenShortL bean = new ScreenShortL();
                                // The id is left null for the store to assign. The path is built
                                // exactly as captureScreen builds it, and the stored max is the
                                // speed cast to int, which truncates any fraction.
                                bean.setId(null)
                                        .setTime(speedRecordKey)
                                        .setTitle("性能车速")
                                        .setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + speedRecordKey + ".png")
                                        .setMax((int) speed)
                                        .setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(bean);
                                captureScreen(speedRecordKey);
                            } else {
                                ScreenShortL item = ScreenShortTool.getOutInstance().getLByTime(speedRecordKey);
                                if (speed > item.getMax()) {
                                    ScreenShortTool.getOutInstance().upDateMaxByTime((int) speed, speedRecordKey, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                    captureScreen(speedRecordKey);
                                }
                            }
                        }
                    } else if (speed < speedLimit) {
                        // 当前速度 < 阈值时，开始记录最大值
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        speedRecordKey = dateFormat.format(new Date(System.currentTimeMillis())) + "5";

                        boolean exists = ScreenShortTool.getOutInstance().isSaveByTime(speedRecordKey);
                        if (!exists) {
                            ScreenShortL bean = new ScreenShortL();
                            bean.setId(null)
                                    .setTime(speedRecordKey)
                                    .setTitle("性能车速")
                                    .setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + speedRecordKey + ".png")
                                    .setMax((int) speed)
                                    .setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                            ScreenShortTool.getOutInstance().insertBean(bean);
                            captureScreen(speedRecordKey);
                        } else {
                            ScreenShortL item = ScreenShortTool.getOutInstance().getLByTime(speedRecordKey);
                            if (speed < item.getMax()) {
                                ScreenShortTool.getOutInstance().upDateMaxByTime((int) speed, speedRecordKey, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                captureScreen(speedRecordKey);
                            }
                        }
                    }
                }
                break;
            case 17:
                // Follows the same steps as the speed case, using the rpm fields, the title string
                // for this pid and the "6" key suffix. In above mode a value must be strictly
                // greater than rpmLimit; in below mode it must be strictly less.
                if (rpmEnabled) {
                    float rpm = parsed;
                    if (rpmAbove) {
                        if (rpm > rpmLimit) {
                            rpmRecordKey = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "6";

                            boolean exists = ScreenShortTool.getOutInstance().isSaveByTime(rpmRecordKey);
                            if (!exists) {
                                ScreenShortL bean = new ScreenShortL();
                                bean.setId(null)
                                        .setTime(rpmRecordKey)
                                        .setTitle("性能转速")
                                        .setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + rpmRecordKey + ".png")
                                        .setMax((int) rpm)
                                        .setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(bean);
                                captureScreen(rpmRecordKey);
                            } else {
                                ScreenShortL item = ScreenShortTool.getOutInstance().getLByTime(rpmRecordKey);
                                if (rpm > item.getMax()) {
                                    ScreenShortTool.getOutInstance().upDateMaxByTime((int) rpm, rpmRecordKey, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                    captureScreen(rpmRecordKey);
                                }
                            }
                        }
                    } else {
                        if (rpm < rpmLimit) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            rpmRecordKey = dateFormat.format(new Date(System.currentTimeMillis())) + "6";

                            boolean exists = ScreenShortTool.getOutInstance().isSaveByTime(rpmRecordKey);
                            if (!exists) {
                                ScreenShortL bean = new ScreenShortL();
                                bean.setId(null)
                                        .setTime(rpmRecordKey)
                                        .setTitle("性能转速")
                                        .setPath(diagnosticManager.getStoragePath() + "/OBDCheck/" + rpmRecordKey + ".png")
                                        .setMax((int) rpm)
                                        .setTimeShow(TimeUtils.formatDateTime(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(bean);
                                captureScreen(rpmRecordKey);
                            } else {
                                ScreenShortL item = ScreenShortTool.getOutInstance().getLByTime(rpmRecordKey);
                                // A new capture happens only when rpm drops below the stored
                                // value. For example, with 800 stored, a reading of 750 updates
                                // the record to 750 and saves a new screenshot.
                                if (rpm < item.getMax()) {
                                    ScreenShortTool.getOutInstance().upDateMaxByTime((int) rpm, rpmRecordKey, TimeUtils.formatDateTime(System.currentTimeMillis()));
                                    captureScreen(rpmRecordKey);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Set only in initViews from the pid 18 settings and read by checkThreshold. speedLimit is
     * compared against the parsed float, with no unit conversion here.
     */
    private boolean speedEnabled;   //是否有阈值
    private boolean speedAbove;    //是否是高于阈值 true 高于
    private float speedLimit;      //阈值

    /**
     * Set only in initViews from the pid 17 settings and used the same way as the speed fields.
     */
    private boolean rpmEnabled;   //是否有阈值
    private boolean rpmAbove;    //是否是高于阈值 true 高于
    private float rpmLimit;      //阈值

    private int launchCount;     //进入页面的次数

    /**
     * Both keys start empty and are rebuilt from the current date on every threshold hit, so the
     * stored value is never reused across calls.
     */
    private String speedRecordKey = "";
    private String rpmRecordKey = "";

    private long startTime;      //进入页面的时间

    /**
     * Telmeno's callback. 203 stops whatever the visible tab is doing. 307 is decoded through
     * DiagnosticManager, and only an "ok" result is forwarded. The method returns null for every
     * id.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int id, String data) {
            switch (id) {
                case 203:
                    switch (currentTab) {
                        case 0:
                            gaugeFragment.stopTest();
                            break;
                        case 1:
                            graphsFragment.stopRecording();
                            break;
                    }
                    break;
                case 307:
                    // handleResponse fills the data-stream bean read next, so it must run before
                    // getDataStreamOneBean.
                    String message = diagnosticManager.handleResponse(id, data);
                    if (message.equals("ok")) {
                        DataStreamOneBean oneBean = diagnosticManager.getDataStreamOneBean();
                        int pid = oneBean.getPid();
                        String value = oneBean.getValue().getValue();
                        switch (currentTab) {
                            case 0:
                                gaugeFragment.onSpeedData(pid, value);
                                break;
                            case 1:
                                graphsFragment.onPidValueReceived(pid, value);
                                break;
                        }
                        // Runs after routing whichever tab is visible, so threshold screenshots
                        // are taken on both tabs. The captured image shows the current tab.
                        checkThreshold(pid, value);
                    }
                    break;
            }
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends command 103 on every destroy, including after the exits that already sent it.
        diagnosticManager.sendCommand(103);
        try {
            PrefsUtils.savePref(this, "userinfo_moduleperformance_times", launchCount + 1);
            // Adds this visit's whole seconds to the stored total. For example, 95,400 ms on
            // screen gives 95 seconds by integer division; with 300 already stored, 395 is saved.
            // Any exception in the counter updates is swallowed, so the listener removal below
            // still runs.
            int totalSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000 + (Integer) PrefsUtils.getPref(PerformanceActivity.this, "userinfo_moduleperformance_time", 0));
            PrefsUtils.savePref(this, "userinfo_moduleperformance_time", totalSeconds);
        } catch (Exception e) {
        }
        // Removal mirrors the attach in onResume, so responses stop reaching the fragments after
        // destroy.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * The three-item menu offers gauge style, the screenshot list (started with type 2) and
     * performance records. Each item dismisses the menu before acting.
     */
    private void showMoreMenu() {
        final CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_other_three_dialog, null);
        TextView one = (TextView) view.findViewById(R.id.vehicle_other_one);
        TextView two = (TextView) view.findViewById(R.id.vehicle_other_two);
        TextView three = (TextView) view.findViewById(R.id.vehicle_other_three);
        one.setText(getResources().getString(R.string.performancechangestyle));
        two.setText(getResources().getString(R.string.performancechangeshort));
        three.setText(getResources().getString(R.string.performancereport));
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showStyleMenu();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PerformanceActivity.this, ScreenShortActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(PerformanceActivity.this, PerformanceRecordsActivity.class);
                startActivity(intent);
            }
        });
        homeManager.showTopRightDialog(dialog, true, view, true, this);
    }

    /**
     * Reuses the three-item layout, hiding the third item and its separator so only two styles
     * show. The "Style" preference decides the marker: 0 marks the first option, and any other
     * value marks the second.
     */
    private void showStyleMenu() {
        final CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_other_three_dialog, null);
        TextView one = (TextView) view.findViewById(R.id.vehicle_other_one);
        TextView two = (TextView) view.findViewById(R.id.vehicle_other_two);
        TextView three = (TextView) view.findViewById(R.id.vehicle_other_three);
        ImageView lineTwoImage = (ImageView) view.findViewById(R.id.vehicle_other_linetwo);
        three.setVisibility(View.GONE);
        lineTwoImage.setVisibility(View.GONE);
        one.setText(getResources().getString(R.string.performance_style_Style1));
        two.setText(getResources().getString(R.string.performance_style_Style2));
        ImageView ivone = (ImageView) view.findViewById(R.id.ivshowone);
        ImageView ivtwo = (ImageView) view.findViewById(R.id.ivshowtwo);
        ivone.setVisibility(View.VISIBLE);
        ivtwo.setVisibility(View.VISIBLE);
        if ((Integer) PrefsUtils.getPref(this, "Style", 0) == 0) {
            ivone.setImageResource(R.drawable.common_edit_on);
            ivtwo.setImageResource(R.drawable.common_edit_off);
        } else {
            ivone.setImageResource(R.drawable.common_edit_off);
            ivtwo.setImageResource(R.drawable.common_edit_on);
        }
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Selecting a style is delegated to the gauge fragment. This dialog does not write
                // the "Style" preference itself.
                gaugeFragment.selectStyleOne();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gaugeFragment.selectStyleTwo();
            }
        });
        homeManager.showTopRightDialog(dialog, true, view, true, this);
    }

    @Override
    public void onBackPressed() {
        // Matches the finish-button flow: a test in state 1 needs confirmation, and confirming
        // toggles it, sends 103 and finishes. Without a running test, default back handling
        // applies and no 103 is sent here.
        if (gaugeFragment.getTestState() == 1) {
            final CommonDialog dialog = new CommonDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
            TextView content = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
            content.setText(getResources().getString(R.string.istestinginprogressisitover));
            Button cancelBtn = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button okBtn = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gaugeFragment.toggleTest();
                    diagnosticManager.sendCommand(103);
                    finish();
                }
            });
            if (UnitSettings.isFeatureDisabled(this)) {
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.styleBackground((RelativeLayout) dialogView.findViewById(R.id.mainback));
                themeManager.styleText(content, 1);
                themeManager.styleOkButton(okBtn, this);
                themeManager.styleCancelButton(cancelBtn,this);
            }
            HomeManager.getInstance().showCenterDialog(dialog, true, dialogView, true);
        } else {
            super.onBackPressed();
        }
    }
}
