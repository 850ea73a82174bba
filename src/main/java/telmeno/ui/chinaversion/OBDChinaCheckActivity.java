/*
 * Runs a vehicle pre-inspection OBD check screen: the user answers three manual check items, and
 * the next-step button either ends at a short failure report or goes through Bluetooth scan,
 * connection and a chain of diagnostic reads before showing a full report. All device replies
 * arrive in telmenoListener, which is attached in onResume and removed in onDestroy. Each reply
 * starts the next step: the reply to command 300 starts the check, the 318 reply sends 311, the
 * 311 reply calls readPidValue, and the 308 reply closes the wait dialog and asks about the fault
 * indicator. The result fields are shared between those callbacks and showCheckReport, which
 * combines them into pass or fail, stores a report record and lets the user share a captured image
 * of it. Dialogs that callbacks must close later are kept in fields and set to null once
 * dismissed.
 */
package telmeno.ui.chinaversion;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.bll.callback.ReportCallback;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.dal.ChinaCheckReportL;
import telmeno.dal.ChinaCheckReportTool;
import telmeno.dal.Device;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.BondedDeviceAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.WebViewHelper;
import telmeno.widget.util.LocationUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.config.AppConfig;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *  类描述:年检预审OBD检测页面
 */
public class OBDChinaCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Screen title bar: the left button finishes the activity and the right button opens the small
     * menu built in showOtherDialog.
     */
    private GlobalTitlebar titleBar;

    /**
     * Singleton that sends connection commands, reports the Bluetooth connection state (0, 1 or 2
     * as used below) and shows every dialog on this screen.
     */
    private HomeManager homeManager;

    /**
     * Singleton that sends the diagnostic commands 318 and 311, parses their replies and holds the
     * values this screen copies into its result fields.
     */
    private DiagnosticManager diagnosticManager;

    private RelativeLayout titleLayout;
    private RelativeLayout checkBoxOne;
    private RelativeLayout checkBoxTwo;
    private RelativeLayout checkBoxThree;
    private TextView item1Text;
    private TextView item2Text;
    private TextView item3Text;
    /**
     * First manual item: 0 means the interface is normal, 1 not found, 2 damaged. Any non-zero
     * value fails the run and sends the user to the short report without contacting the vehicle.
     */
    private int obdConnectState = 0;
    /**
     * Second manual item: 0 means lit, 1 means off. A value of 1 fails the run before any
     * connection, and showCheckReport only grants the indicator item when this is 0.
     */
    private int lightState = 0;
    /**
     * Third manual item, starting at 1 (off). In this class it only selects the text of the third
     * label.
     */
    private int dtcLightState = 1;
    /**
     * Answer to the engine-running indicator question in showFaultLightDialog: 0 when the user
     * taps the "是" button, 1 for "否". It is set on every path that leads to showCheckReport, so
     * resetResults does not need to clear it.
     */
    private int notStartCar = 0;
    private Button nextStepButton;
    private HelpMessageDialog helpDialog;
    /**
     * Devices found by the current scan. It is first created in refreshResultLabels rather than
     * here, so initViews must run before any scan reply reaches case 200.
     */
    private ArrayList<Device> deviceList;
    private BondedDeviceAdapter deviceAdapter;
    /**
     * Position in deviceList of the device the user tapped. It is read after a successful 300
     * reply to store that device's name and address.
     */
    private int selectedDeviceIndex = 0;
    private ListViewNoDividingline deviceListView;
    private TextView titleText;
    /**
     * Device picker dialog. It is replaced on every showDeviceDialog call.
     */
    private CommonDialog deviceDialog;
    /**
     * Connecting dialog. Callbacks test it for null to learn whether it is still showing, so every
     * dismissal also sets it back to null.
     */
    private CommonDialog connectDialog;
    /**
     * Full-screen wait dialog shown during the diagnostic reads. It is closed and nulled by the
     * 308 reply, or by the 203 reply, which then also finishes the activity.
     */
    private FullScreenDialog waitDialog;
    /**
     * Number of delayed retries already made for command 300. It is reset to 0 before each new
     * connection attempt, so each attempt gets exactly one retry.
     */
    private int connectRetryCount = 0;
    /**
     * Animation shown while the link is being set up. The connecting dialog swaps it for
     * carAnimationRight once the connection state is non-zero.
     */
    private AnimationDrawable carAnimation;
    private AnimationDrawable carAnimationRight;
    private ImageView connectIconView;
    private ImageView connectIconRight;
    private TextView connectTextView;
    /**
     * Root scroll view of this screen, used only to apply the white-mode background.
     */
    private ScrollView checkScrollView;
    private GlobalTitlebar reportTitleBar;
    /**
     * Scroll view of the most recent full report. reportCallback measures and captures it for
     * sharing, so it is valid only after showCheckReport has run.
     */
    private ScrollView reportScrollView;

    /**
     * Results of one check run. realResult is 0 for a pass and 1 for a fail. cidCvnSupport and
     * onlyCvnSupport use 0 for supported. resetResults resets all of them.
     */
    private String readResult = "";
    private int realResult = 0;
    private String vinNumber = "";
    private int cidCvnSupport = 1;
    private int onlyCvnSupport = 1;
    /**
     * Distance text for the report: "不支持" when the PID read reports no support, otherwise the
     * value followed by "km". It stays empty until the 308 reply arrives.
     */
    private String milDistance = "";
    /**
     * Number of stored trouble codes from the 311 reply. Any value above 0 fails the run, and
     * showCheckReport compares it with the user's indicator answer.
     */
    private int dtcCount = 0;
    /**
     * Count of the CAT, O2S, HTR and EGR monitors whose status is 3 in the 311 reply. More than 2
     * fails the run.
     */
    private int imStateCount = 0;
    /**
     * Share hook passed to permissionRequester. Only code 0 is acted on: it captures the report
     * view and shares the image.
     */
    private ReportCallback reportCallback;
    private PermissionRequester permissionRequester;
    private TextView obdCheckText;
    private TextView notStartCarText;
    private TextView startCarText;
    /**
     * Read once in initViews from UnitSettings.isFeatureDisabled. It picks white-mode drawables
     * and styles, and capture mode 1 instead of 0. Some dialogs query the setting again directly
     * instead of reading this field.
     */
    private boolean whiteMode = false;

    /**
     * 描述:处理连接失败后延时重连的消息
     **/
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 502:
                    homeManager.sendCommand(300);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Handles every device reply by command code. Each branch updates state or dialogs and usually
     * sends the next command, and the method always returns null.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(final int cmd, final String response) {
            switch (cmd) {
                case 200:
                    String device_name = "";
                    String device_address = "";
                    boolean isInDeviceList = false;
                    try {
                        // A scan reply is only used when both status and event are 0. A missing
                        // key or malformed JSON throws into the catch below, so such a reply adds
                        // nothing to the list.
                        JSONObject jsonObject1 = new JSONObject(response);
                        int status = jsonObject1.getInt("status");
                        int event = jsonObject1.getInt("event");
                        if (status == 0 && event == 0) {
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("device");
                            device_name = jsonObject2.getString("name");
                            device_address = jsonObject2.getString("deviceId");
                            jsonObject2.getInt("type");
                            Device device = new Device();
                            device.setName(device_name);
                            device.setDeviceId(device_address);
                            device.setType(2);
                            // Only devices whose advertised name starts with "Telmeno 3210" are
                            // listed. Duplicates are dropped by deviceId, so a device reported
                            // again during the same scan appears once.
                            String startName = "Telmeno 3210";
                            if (device_name.startsWith(startName)) {
                                // Linear search by deviceId. For example, with devices A and B
                                // listed, a second reply for B sets isInDeviceList and nothing is
                                // added.
                                if (deviceList.size() != 0) {
                                    for (int i = 0; i < deviceList.size(); i++) {
                                        if (deviceList.get(i).getDeviceId().equals(device_address)) {
                                            isInDeviceList = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isInDeviceList) {
                                    deviceList.add(device);
                                    // The adapter is given the list again and re-attached, so the
                                    // open picker shows the new entry straight away.
                                    deviceAdapter.setDevices(deviceList);
                                    deviceListView.setAdapter(deviceAdapter);
                                    deviceAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 202:
                    // handleResponse must run first because it updates the connection state read
                    // on the next line.
                    homeManager.handleResponse(cmd, response);
                    final int connectState = homeManager.getBtConnectState();
                    // State 0 after this reply means the link failed. The connecting dialog is
                    // closed if still open, and the FAQ help page (page 2) and a toast are shown.
                    if (connectState == 0) {
                        homeManager.onConnectFailed();
                        if (connectDialog != null) {
                            carAnimation.stop();
                            connectDialog.dismiss();
                            updateScreenOnFlag();
                            connectDialog = null;
                        }
                        showHelpDialog(2);
                        ToastUtils.showToast(OBDChinaCheckActivity.this, OBDChinaCheckActivity.this.getResources().getString(R.string.helpViewTwoTopTextFour), Toast.LENGTH_SHORT);
                    } else {
                        // Link is up. The dialog switches to the second animation and text but
                        // stays open until the 300 reply decides whether the check can start.
                        if (connectDialog != null) {
                            carAnimation.stop();
                            connectIconView.setVisibility(View.GONE);
                            connectIconRight.setVisibility(View.VISIBLE);
                            connectTextView.setText(OBDChinaCheckActivity.this.getResources().getString(R.string.commonCueConnectVehicleCue));
                            carAnimationRight.start();

                        }
                        // Only when the keep-screen setting is on, a broadcast carrying type and
                        // state extras is sent to the service action string.
                        if (UnitSettings.isKeepScreenOn(OBDChinaCheckActivity.this)) {
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 0x1c);
                            intent.putExtra("state", 0x03);
                            sendBroadcast(intent);
                        }
                    }
                    break;
                case 318:
                    // The 318 reply gives the VIN and the CID and CVN lists. A support flag
                    // becomes 0 (supported) when its list is non-empty; for example, one CVN entry
                    // gives onlyCvnSupport 0 and the report shows "支持".
                    readResult = diagnosticManager.handleResponse(cmd, response);
                    vinNumber = diagnosticManager.getModeNineVin();
                    ArrayList<String> cidList = diagnosticManager.getCidList();
                    ArrayList<String> cvnList = diagnosticManager.getCvnList();
                    if (cidList.size() == 0) {
                        cidCvnSupport = 1;
                    } else {
                        cidCvnSupport = 0;
                    }
                    if (cvnList.size() == 0) {
                        onlyCvnSupport = 1;
                    } else {
                        onlyCvnSupport = 0;
                    }
                    // Command 311 is sent only after the 318 values are stored, so the reads run
                    // strictly one after another.
                    diagnosticManager.sendCommand(311);
                    break;
                case 311:
                    diagnosticManager.handleResponse(cmd, response);
                    CommonBean.SinceDTCsClearedBean sinceDtcs = diagnosticManager.getCommonBean().getSinceDTCsCleared();
                    ArrayList<CommonBean.SinceDTCsData> sinceDtcsData = (ArrayList<CommonBean.SinceDTCsData>) sinceDtcs.getData();
                    dtcCount = sinceDtcs.getDtcCount();
                    // realResult is only ever raised from 0 to 1 here. A failure found earlier in
                    // the run therefore stays, and later checks can only add failures.
                    if(sinceDtcs.getMilStatus() == 1){
                        realResult = 1;
                    }
                    if(dtcCount > 0){
                        realResult = 1;
                    }
                    // Reset before counting so a repeated 311 reply cannot add to an old count.
                    // Example: CAT, O2S and EGR at status 3 gives 3 and fails; only CAT and HTR at
                    // status 3 gives 2 and does not fail.
                    imStateCount = 0;
                    for(int j = 0;j<sinceDtcsData.size();j++){
                        if(sinceDtcsData.get(j).getStatus() == 3){
                            if(sinceDtcsData.get(j).getSimpleName().equals("CAT") ||
                                    sinceDtcsData.get(j).getSimpleName().equals("O2S") ||
                                    sinceDtcsData.get(j).getSimpleName().equals("HTR") ||
                                    sinceDtcsData.get(j).getSimpleName().equals("EGR")){
                                imStateCount = imStateCount + 1;
                            }
                        }
                    }
                    if(imStateCount > 2){
                        realResult = 1;
                    }
                    // Last read of the chain. The 308 case below stores its value and moves on to
                    // the indicator question.
                    diagnosticManager.readPidValue();
                    break;
                case 308:
                    String readResultState = diagnosticManager.handleResponse(cmd, response);
                    if(readResultState.equals("NotSupport")){
                        milDistance = "不支持";
                    }else{
                        // Example: a PID value of 120 becomes "120km". The string is shown and
                        // stored as-is in the report.
                        milDistance = diagnosticManager.getPidValue() + "km";
                    }
                    // Closes the wait dialog opened by startCheck before asking the indicator
                    // question, so the two dialogs never overlap.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    showFaultLightDialog();
                    break;
                case 300:
                    homeManager.handleResponse(300, response);
                    final int result = homeManager.getBtConnectState();

                    // State 2 means the device is ready. The chosen device is saved to the record
                    // with id 1 only when the list is non-empty, because the path through
                    // connection state 1 sends 300 without any scan.
                    if (result == 2) {
                        if (deviceList.size() != 0) {
                            SaveL save = SaveTool.getOutInstance().getById(1L);
                            save.setComConnectMethodName(deviceList.get(selectedDeviceIndex).getName())
                                    .setComConnectMethodAddress(deviceList.get(selectedDeviceIndex).getDeviceId()).setHudTwoTitle(2);
                            SaveTool.getOutInstance().upDateById(save);
                        }
                        if (connectDialog != null) {
                            carAnimationRight.stop();
                            connectDialog.dismiss();

                            updateScreenOnFlag();
                            connectDialog = null;
                        }
                        // The check starts only from this success path, or directly from the
                        // next-step button when the state is already 2.
                        startCheck();
                        break;
                    } else {
                        // With connectRetryCount at 0 it becomes 1 and command 300 is resent after
                        // 1000 ms through messageHandler. A second failed reply, with the count at
                        // 1, takes the failure branch. So each attempt makes at most two tries.
                        if (connectRetryCount < 1) {
                            connectRetryCount++;
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 502;
                                    messageHandler.sendMessage(message);
                                }
                            }, 1000);

                            break;
                        } else {
                            if (connectDialog != null) {
                                carAnimationRight.stop();
                                connectDialog.dismiss();
                                updateScreenOnFlag();
                                connectDialog = null;
                            }
                            // On final failure command 103 is sent, then a toast and the
                            // full-screen connection failure report are shown.
                            homeManager.sendCommand(103);
                            ToastUtils.showToast(OBDChinaCheckActivity.this, OBDChinaCheckActivity.this.getResources().getString(R.string.helpViewTwoTopTextFive), Toast.LENGTH_SHORT);
                            showConnectFailDialog();
                            break;
                        }
                    }
                case 205:
                    // The reply is reduced to a status string that chooses between enabling
                    // Bluetooth, a location broadcast and opening the picker.
                    String obdCheckResult = homeManager.handleResponse(cmd, response);
                    if (obdCheckResult.equals("notOpenBt")) {
                        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                        // Asks the system to enable Bluetooth, with request code 1.
                        OBDChinaCheckActivity.this.startActivityForResult(intent, 1);
                    } else if (obdCheckResult.equals("notSupportBt")) {

                    } else if (obdCheckResult.equals("locationpermission")) {

                    } else if(obdCheckResult.equals("gpsnotopen")){
                        // The "gpsnotopen" status sends a broadcast to the service action with a
                        // type extra.
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type", 0x20);
                        sendBroadcast(intent);
                    }else {
                        // Any other status opens the device picker with the current deviceList.
                        // Scan results then fill it through case 200.
                        showDeviceDialog(response);
                    }
                    break;
                case 203:
                    // The 203 reply follows the cancel button in the connecting dialog. If the
                    // wait dialog is open the whole screen closes; otherwise only the connecting
                    // dialog is closed and the keep-screen flag is re-evaluated.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                        finish();
                    }
                    if (connectDialog != null) {
                        connectDialog.dismiss();
                        updateScreenOnFlag();
                        connectDialog = null;
                    }
                    break;
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_check_pre);
        // The listener is not attached here but in onResume, so replies can only arrive after the
        // first resume.
        initViews();
    }

    /**
     * Runs at the start of every next-step tap so values from an earlier run cannot leak into the
     * new report. The manual answers are kept, because they are the input of the new run.
     */
    private void resetResults(){
        realResult = 0;
        vinNumber = "";
        cidCvnSupport = 1;
        onlyCvnSupport = 1;
        milDistance = "";
        dtcCount = 0;
        imStateCount = 0;
    }

    /**
     * Wires the title bar, the manual check items, the next-step flow and the share callback, then
     * applies white-mode styling. homeManager is fetched before any listener can use it, and
     * refreshResultLabels also creates deviceList.
     */
    private void initViews() {
        titleBar = (GlobalTitlebar) findViewById(R.id.main_connect_title2);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OBDChinaCheckActivity.this.finish();
            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherDialog();
            }
        });
        homeManager = HomeManager.getInstance();
        diagnosticManager = DiagnosticManager.getInstance();
        titleLayout = (RelativeLayout) findViewById(R.id.re_title);
        titleLayout.setOnClickListener(this);
        checkBoxOne = (RelativeLayout) findViewById(R.id.main_check_dialog_checkboxone);
        checkBoxTwo = (RelativeLayout) findViewById(R.id.main_check_dialog_checkboxtwo);
        checkBoxThree = (RelativeLayout) findViewById(R.id.main_check_dialog_checkboxthree);
        item1Text = (TextView) findViewById(R.id.main_check_dialog_tvone);
        item2Text = (TextView) findViewById(R.id.main_check_dialog_tvtwo);
        item3Text = (TextView) findViewById(R.id.main_check_dialog_tvthree);
        // Defaults are normal interface, lit indicator and third item off, so a user who changes
        // nothing reaches the vehicle check.
        obdConnectState = 0;
        lightState = 0;
        dtcLightState = 1;
        refreshResultLabels();
        nextStepButton = (Button) findViewById(R.id.main_check_dialog_btnnextstep);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetResults resets all results from the previous run before anything
                // else. A manual "接口" answer of not found or damaged, or an indicator answer of
                // "熄灭", marks the run failed and goes straight to the short report without
                // touching the vehicle. The interface problem (reason 1) takes precedence over the
                // indicator problem (reason 2).
                resetResults();
                if (obdConnectState != 0) {
                    realResult = 1;
                }
                if (lightState != 0) {
                    realResult = 1;
                }
                // Vehicle communication is tried only when both manual answers are normal;
                // otherwise the else branch shows the short failure report.
                if (lightState == 0 && obdConnectState == 0) {
                    // Next step by connection state: 0 starts the scan path, 1 sends 300 with the
                    // connecting dialog, and 2 starts the diagnostic reads at once. Other values
                    // do nothing.
                    switch (homeManager.getBtConnectState()) {
                        case 0:
                            // When AppConfig.tracing is true the disconnected case does nothing at
                            // all.
                            if (!AppConfig.tracing) {
                                if (HomeManager.getInstance().getTelmeno().getDevice().getBlueToothOpen()) {
                                    // When the stored "scanneedlocationpermission" flag is true,
                                    // command 205 is sent whether location is on or off. When it
                                    // is false, location permission is requested instead and no
                                    // scan starts.
                                    boolean needFix = (boolean) PrefsUtils.getPref(OBDChinaCheckActivity.this, "scanneedlocationpermission", false);
                                    if (needFix) {
                                        boolean isLocationOpen = LocationUtils.isLocationEnabled(OBDChinaCheckActivity.this);
                                        if (isLocationOpen) {
                                            homeManager.sendCommand(205);
                                        } else {
                                            homeManager.sendCommand(205);
                                        }
                                    } else {
                                        homeManager.requestLocationPermission(OBDChinaCheckActivity.this);
                                    }
                                } else {
                                    // Bluetooth is off: the system enable request is started
                                    // without waiting for a result, so the user must tap next step
                                    // again afterwards.
                                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                                    OBDChinaCheckActivity.this.startActivity(intent);
                                }
                                //如果蓝牙没有打开，则询问是否打开蓝牙
                            }
                            break;
                        case 1:
                            // A fresh attempt gets its full retry allowance before 300 is sent.
                            connectRetryCount = 0;
                            homeManager.sendCommand(300);
                            showConnectingDialog();
                            break;
                        case 2:
                            startCheck();
                            break;
                        default:

                            break;
                    }
                } else {
                    if (obdConnectState != 0) {
                        showReportDialog(1);
                    } else {
                        showReportDialog(2);
                    }
                }
            }
        });
        // The three check rows open the same option dialog, and the index tells it which answer
        // field to set.
        checkBoxOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog(0);
            }
        });
        checkBoxTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog(1);
            }
        });
        checkBoxThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog(2);
            }
        });
        // The share flow calls this callback. Code 0 is the only code handled; any other code is
        // ignored and null is returned.
        reportCallback = new ReportCallback() {
            @Override
            public String onReport(int code) {
                if (code == 0) {
                    // Measuring with UNSPECIFIED on both axes gives the full content height,
                    // including the part scrolled off screen, so the captured bitmap holds the
                    // whole report.
                    int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    reportScrollView.measure(width, height);
                    final int h = reportScrollView.getMeasuredHeight();
                    // Posting defers the capture until the view has been laid out and has a real
                    // width.
                    reportScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = null;
                            if (whiteMode) {
                                bitmap = ScreenUtils.captureScrollViewSize(reportScrollView, reportScrollView.getWidth(), h, 1);
                            } else {
                                bitmap = ScreenUtils.captureScrollViewSize(reportScrollView, reportScrollView.getWidth(), h, 0);
                            }
                            // A null bitmap means the capture produced nothing, and sharing is
                            // skipped.
                            if (bitmap != null) {
                                DiagnosticManager.getInstance().shareImage(OBDChinaCheckActivity.this, bitmap, "年检预审");
                            }
                        }
                    });
                }
                return null;
            }
        };
        // The report's share button calls requestSharePermission on this object, which reports
        // back through reportCallback.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(reportCallback);
        whiteMode = UnitSettings.isFeatureDisabled(this);
        checkScrollView = (ScrollView) findViewById(R.id.check_back_mian);
        titleText = (TextView) findViewById(R.id.tv_title);
        obdCheckText = (TextView) findViewById(R.id.main_check_dialog_obdcheck);
        notStartCarText = (TextView) findViewById(R.id.main_check_dialog_notstartcar);
        startCarText = (TextView) findViewById(R.id.main_check_dialog_startcar);
        // White mode swaps title bar, text, button and arrow resources. Dark mode keeps the
        // layout's own styles.
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyBackground(checkScrollView);
            themeManager.applyStyle(titleBar);
            titleBar.setImageLeft(R.drawable.return_ui_whitemode);
            themeManager.applyStyle(titleText, 1);
            themeManager.applyStyle(obdCheckText, 1);
            themeManager.applyStyle(notStartCarText, 1);
            themeManager.applyStyle(startCarText, 1);
            themeManager.applyStyle(nextStepButton, this);
            themeManager.applyStyle(item1Text, 1);
            themeManager.applyStyle(item2Text, 1);
            themeManager.applyStyle(item3Text, 1);
            ImageView iv_obdmain_angle1 = (ImageView) findViewById(R.id.ivtriangledownone);
            ImageView iv_obdmain_angle2 = (ImageView) findViewById(R.id.ivtriangledowntwo);
            ImageView iv_obdmain_angle3 = (ImageView) findViewById(R.id.ivtriangledownthree);
            iv_obdmain_angle1.setImageResource(R.drawable.main_pagecheck_rightarrow_whitemode);
            iv_obdmain_angle2.setImageResource(R.drawable.main_pagecheck_rightarrow_whitemode);
            iv_obdmain_angle3.setImageResource(R.drawable.main_pagecheck_rightarrow_whitemode);
        }
    }

    /**
     * Maps the three answer codes to label text. A code outside the listed cases leaves its label
     * unchanged.
     */
    private void refreshResultLabels() {
        switch (obdConnectState) {
            case 0:
                item1Text.setText("正常");
                break;
            case 1:
                item1Text.setText("找不到接口");
                break;
            case 2:
                item1Text.setText("接口损坏");
                break;
        }
        switch (lightState) {
            case 0:
                item2Text.setText("点亮");
                break;
            case 1:
                item2Text.setText("熄灭");
                break;
        }
        switch (dtcLightState) {
            case 0:
                item3Text.setText("点亮");
                break;
            case 1:
                item3Text.setText("熄灭");
                break;
        }
        // A new empty list replaces deviceList on every call. Changing any answer therefore drops
        // devices found by an earlier scan, while an existing deviceAdapter keeps the old list
        // until showDeviceDialog gives it the new one.
        deviceList = new ArrayList<>();
    }

    /**
     * Shows the options for one check row: type 0 has three options (normal, not found, damaged),
     * and types 1 and 2 have two options with the third row and its divider hidden. The first
     * option sets the field to 0, the second to 1, and the third, for type 0 only, sets 2.
     */
    private void showSelectDialog(final int type) {
        final CommonDialog dialog = new CommonDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.main_check_selectdialog, null);
        TextView oneText = (TextView) dialogView.findViewById(R.id.main_check_dialog_tvoneone);
        TextView twoText = (TextView) dialogView.findViewById(R.id.main_check_dialog_tvonetwo);
        TextView threeText = (TextView) dialogView.findViewById(R.id.main_check_dialog_tvonethree);
        ImageView lineOne = (ImageView) dialogView.findViewById(R.id.main_check_dialog_lineone);
        ImageView lineTwo = (ImageView) dialogView.findViewById(R.id.main_check_dialog_linetwo);
        if (whiteMode) {
            LinearLayout llMain = (LinearLayout) dialogView.findViewById(R.id.check_select_bakc_mian);
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground(llMain);
            themeManager.applyStyle(oneText, 1);
            themeManager.applyStyle(twoText, 1);
            themeManager.applyStyle(threeText, 1);
        }
        switch (type) {
            case 0:
                oneText.setText("正常");
                twoText.setText("找不到接口");
                threeText.setText("接口损坏");
                break;
            case 1:
                oneText.setText("点亮");
                twoText.setText("熄灭");
                threeText.setVisibility(View.GONE);
                lineTwo.setVisibility(View.GONE);
                break;
            case 2:
                oneText.setText("点亮");
                twoText.setText("熄灭");
                threeText.setVisibility(View.GONE);
                lineTwo.setVisibility(View.GONE);
                break;
        }

        oneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        obdConnectState = 0;
                        break;
                    case 1:
                        lightState = 0;
                        break;
                    case 2:
                        dtcLightState = 0;
                        break;
                }
                // Each choice refreshes the labels before closing, which also resets deviceList as
                // described in refreshResultLabels.
                refreshResultLabels();
                dialog.dismiss();
            }
        });
        twoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        obdConnectState = 1;
                        break;
                    case 1:
                        lightState = 1;
                        break;
                    case 2:
                        dtcLightState = 1;
                        break;
                }
                refreshResultLabels();
                dialog.dismiss();
            }
        });
        threeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third row is hidden for types 1 and 2, and this check keeps any stray tap on
                // it from changing another field.
                if (type == 0) {
                    obdConnectState = 2;
                }
                refreshResultLabels();
                dialog.dismiss();
            }
        });

        homeManager.showCenterDialog(dialog, true, dialogView, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached on every resume, so returning from another screen reattaches this screen's
        // listener. It is removed only in onDestroy, so replies still reach it while the activity
        // is paused.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Builds the top-anchored device picker bound to deviceList. Scan replies add to that list
     * while the picker is open, and a tapped row starts the connection. respondStr is not read in
     * this method.
     */
    public void showDeviceDialog(String respondStr) {
        deviceDialog = new CommonDialog(OBDChinaCheckActivity.this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.obd_bondedevice, null);
        deviceListView = (ListViewNoDividingline) dialogView.findViewById(R.id.obd_bondedevicelv);

        deviceAdapter = new BondedDeviceAdapter(this, 1);
        deviceAdapter.setDevices(deviceList);
        deviceListView.setAdapter(deviceAdapter);

        TextView title = (TextView) dialogView.findViewById(R.id.obd_pop_tv_titletoast);
        TextView toastTwo = (TextView) dialogView.findViewById(R.id.obd_pop_tv_connecttoast);

        // With no devices yet, the title and hint switch to the strings for an empty list.
        if (deviceList.size() == 0) {
            title.setText(this.getResources().getString(R.string.helpViewTwoTopTextThree));
            toastTwo.setText(this.getResources().getString(R.string.helpViewTwoBelowTextOne));
        }

        RelativeLayout connect_not_find_layout = (RelativeLayout) dialogView.findViewById(R.id.obd_pop_re_connotfind);
        RelativeLayout auto_connect_layout = (RelativeLayout) dialogView.findViewById(R.id.obd_pop_re_autoconnectchose);
        Button btnScan = (Button) dialogView.findViewById(R.id.obd_bondescan);
        btnScan.setText("扫描设备");
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground((ImageView) dialogView.findViewById(R.id.obd_pop_iv_titleline));
            themeManager.applyStyle(title, 1);
            themeManager.applyStyle(toastTwo, 0);
            themeManager.applyBackground(title);
            ImageView iv_autofindreasonpicture = (ImageView) dialogView.findViewById(R.id.obd_pop_iv_connecttoast);
            iv_autofindreasonpicture.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
            themeManager.applyBackground(connect_not_find_layout);
            themeManager.applyStyle((ImageView) dialogView.findViewById(R.id.obd_bondedevice_ivline));
            themeManager.applyBackground(auto_connect_layout);
            themeManager.applyBackground(btnScan);
            themeManager.applyStyle(btnScan);
        }

        deviceListView.setOnItemClickListener(new ListViewNoDividingline.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object id) {
                // Taps are ignored when the stored "bluestatechanged" flag is false; when it has
                // never been saved it counts as true.
                boolean bluetoothOn = (boolean) PrefsUtils.getPref(OBDChinaCheckActivity.this, "bluestatechanged", true);
                if (bluetoothOn) {
                    selectedDeviceIndex = position;
                    connectRetryCount = 0;
                    // The connection outcome comes back through telmenoListener, where the 202 and
                    // 300 replies close or update the connecting dialog opened next.
                    homeManager.connectDevice(deviceList.get(position));
                    showConnectingDialog();
                    deviceDialog.dismiss();
                }
            }
        });
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeManager.getInstance().getTelmeno().getDevice().getBlueToothOpen()) {
                    boolean needFix = (boolean) PrefsUtils.getPref(OBDChinaCheckActivity.this, "scanneedlocationpermission", false);
                    if (needFix) {
                        boolean isLacationOpen = LocationUtils.isLocationEnabled(OBDChinaCheckActivity.this);
                        if (isLacationOpen) {
                            // With Bluetooth on, the stored flag true and location enabled, the
                            // old results are cleared and a fresh scan starts with command 200.
                            // With location off, command 205 is sent again.
                            deviceList.clear();
                            deviceAdapter.setDevices(deviceList);
                            deviceListView.setAdapter(deviceAdapter);
                            homeManager.sendCommand(200);
                        } else {
                            homeManager.sendCommand(205);
                        }
                    } else {
                        homeManager.requestLocationPermission(OBDChinaCheckActivity.this);
                    }
                } else {
                    Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                    OBDChinaCheckActivity.this.startActivity(intent);
                }
                //如果蓝牙没有打开，则询问是否打开蓝牙
            }
        });
        final ImageView autoConnectIcon = (ImageView) dialogView.findViewById(R.id.obd_pop_iv_autoconnectchose);
        // Connect method 0 shows the auto-detection option as selected. Each tap flips the stored
        // value between 0 and 1 and updates the icon to match.
        int connectMethod = UnitSettings.getConnectMethod(OBDChinaCheckActivity.this);
        if (connectMethod == 0) {
            autoConnectIcon.setImageResource(R.drawable.autodetection_select);
        } else {
            autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
        }

        auto_connect_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int connectMethod = UnitSettings.getConnectMethod(OBDChinaCheckActivity.this);
                if (connectMethod == 0) {
                    autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
                    UnitSettings.setConnectMethod(OBDChinaCheckActivity.this, 1);
                } else {
                    autoConnectIcon.setImageResource(R.drawable.autodetection_select);
                    UnitSettings.setConnectMethod(OBDChinaCheckActivity.this, 0);
                }
            }
        });
        connect_not_find_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing found, the device-connection instructions (help page 1) are shown;
                // otherwise the FAQ (page 2). The picker closes either way.
                if(deviceList.size() == 0){
                    showHelpDialog(1);
                }else{
                    showHelpDialog(2);
                }
                deviceDialog.dismiss();
            }
        });
        // The window is pinned top-left at full width with a vertical offset of 6.8% of screen
        // height in portrait and 10.2% otherwise. Example: a screen height of 1920 gives y = 130
        // in portrait, and 1080 gives y = 110 in landscape.
        int orientation = HomeManager.getInstance().computeOrientation(this);
        Window window = deviceDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            layoutParams.y = (int) (ScreenUtils.getScreenHeight(OBDChinaCheckActivity.this) * 0.068);
        } else {
            layoutParams.y = (int) (ScreenUtils.getScreenHeight(OBDChinaCheckActivity.this) * 0.102);
        }
        window.setAttributes(layoutParams);
        deviceDialog.setContentView(dialogView);
        deviceDialog.setCanceledOnTouchOutside(true);
        deviceDialog.show();
    }

    /**
     * Builds the help web dialog only when none is open, so a second call while one is showing
     * does nothing. Page 1 loads the help home page at "#step2" with its own title, page 2 the
     * FAQ, page 3 the FAQ with a suffix chosen by AppConfig.mode, and other values the FAQ with
     * the default title.
     */
    private void showHelpDialog(int showPager) {
        if (helpDialog == null) {
            ResourceUrls resourceUrls = new ResourceUrls();
            String url_address = resourceUrls.getHelpFaqUrl(this);
            String title_name = getResources().getString(R.string.helpfaqtitle);
            switch (showPager) {
                case 1:
                    title_name = getResources().getString(R.string.deviceconnectioninstruction);
                    url_address = resourceUrls.getHelpHomeUrl(this) + "#step2";
                    break;
                case 2:
                    url_address = resourceUrls.getHelpFaqUrl(this);
                    break;
                case 3:
                    if (AppConfig.mode == 0) {
                        url_address = resourceUrls.getHelpFaqUrl(this) + AppConfig.promptTag;
                    } else {
                        url_address = resourceUrls.getHelpFaqUrl(this) + "#promble2";
                    }
                    break;
            }
            // When the status bar setting is on, the dialog is rebuilt with the one-argument
            // constructor, which replaces the one created just above.
            helpDialog = new HelpMessageDialog(this, true);
            if (UnitSettings.isStatebarShow(this)) {
                helpDialog = new HelpMessageDialog(this);
            }
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
            RelativeLayout en_help_feedback = (RelativeLayout) dialogView.findViewById(R.id.webtoastrefeedback);
            RelativeLayout en_web_layout = (RelativeLayout) dialogView.findViewById(R.id.webtoastmain);
            RelativeLayout web_toast = (RelativeLayout) dialogView.findViewById(R.id.webtoastshow);
            TextView helpCueTile = (TextView) dialogView.findViewById(R.id.webtoasttvtitle);
            helpCueTile.setText(title_name);
            WebView webToastView = (WebView) dialogView.findViewById(R.id.webtoast_webview);
            Button btn_feedback_complete = (Button) dialogView.findViewById(R.id.webtoastbtncomplete);
            WebViewHelper webViewHelper = new WebViewHelper(this, 1);
            en_help_feedback.setVisibility(View.VISIBLE);
            Button btn_feedback = (Button) dialogView.findViewById(R.id.webtoastbtnfeedback);

            if (UnitSettings.isFeatureDisabled(this)) {
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.applyDialogBackground(web_toast);
                themeManager.applyStyle(helpCueTile, 1);
                themeManager.applyStyle(btn_feedback_complete, this);
                themeManager.applyStyle(btn_feedback, this);
            }

            // JavaScript is switched on right after the load call. The cache mode makes every open
            // fetch the page again.
            webToastView.getSettings().setTextZoom(100);
            webToastView.getSettings().setBuiltInZoomControls(true);
            webToastView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webToastView.getSettings().setGeolocationEnabled(true);
            webToastView.getSettings().setDomStorageEnabled(true);
            webToastView.getSettings().setDatabaseEnabled(true);
            webToastView.getSettings().setUseWideViewPort(true);
            webToastView.getSettings().setAllowFileAccess(true);
            webToastView.getSettings().setSupportZoom(true);
            webToastView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webToastView.getSettings().setLoadWithOverviewMode(true);
            webToastView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webToastView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webToastView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            webToastView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webViewHelper.loadUrlWithProgress(webToastView, url_address, R.id.web_progress);
            webToastView.getSettings().setJavaScriptEnabled(true);

            // Every path that closes the dialog also nulls the field, because showHelpDialog uses
            // null to decide whether it may build a new one.
            en_web_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });

            // An empty click listener makes the content area take its own taps, so only taps
            // outside it reach the outer layout that closes the dialog.
            web_toast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            btn_feedback_complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });

            btn_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    Intent intent = new Intent(OBDChinaCheckActivity.this, HelpFeedBackActivity.class);
                    startActivity(intent);
                }
            });
            // Any key event, including back, closes the dialog. Returning false leaves the event
            // unconsumed.
            helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    return false;
                }
            });
            homeManager.showFullScreenDialog(helpDialog, true, dialogView, true);
        }
    }

    /**
     * Sets the keep-screen-on flag whatever the settings say, for as long as the connecting dialog
     * is open. updateScreenOnFlag decides afterwards.
     */
    private void keepScreenOn() {
        OBDChinaCheckActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called after the connecting dialog closes. The screen stays on only when the link state is
     * above 0 and the user setting asks for it; otherwise the flag is cleared.
     */
    private void updateScreenOnFlag() {
        if (HomeManager.getInstance().getBtConnectState() > 0 && UnitSettings.isKeepScreenOn(OBDChinaCheckActivity.this)) {
            OBDChinaCheckActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            OBDChinaCheckActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Shows the connecting dialog and stores it in connectDialog for the callbacks. Both icons in
     * the layout must hold AnimationDrawable images for the casts to work.
     */
    private void showConnectingDialog() {
        connectDialog = new CommonDialog(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_wait_dialog, null);
        keepScreenOn();
        connectTextView = (TextView) dialogView.findViewById(R.id.cmdialog_wait_tvshow);
        connectTextView.setText(this.getResources().getString(R.string.dialogConnecting));
        connectIconView = (ImageView) dialogView.findViewById(R.id.cmdialog_wait_ivanim);

        carAnimation = (AnimationDrawable) connectIconView.getDrawable();
        carAnimation.start();

        connectIconRight = (ImageView) dialogView.findViewById(R.id.iv_obdmain_waitright);
        carAnimationRight = (AnimationDrawable) connectIconRight.getDrawable();

        Button cancelBtn = (Button) dialogView.findViewById(R.id.cmdialog_wait_btncancel);

        // When a link already exists, for example when entering through connection state 1, it
        // starts directly with the second animation and text.
        if (homeManager.getBtConnectState() >= 1) {
            carAnimation.stop();
            connectIconView.setVisibility(View.GONE);
            connectIconRight.setVisibility(View.VISIBLE);
            connectTextView.setText(this.getResources().getString(R.string.commonCueConnectVehicleCue));
            carAnimationRight.start();
        }

        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground((RelativeLayout) dialogView.findViewById(R.id.obd_mainshowRe));
            themeManager.applyStyle(connectTextView, 1);
            themeManager.applyBackground(cancelBtn, this);
        }

        // Cancel resets the retry count, saves "isAutoConnectDevice" as false and sends command
        // 203. Its reply closes any remaining dialog, and closes the screen if the wait dialog is
        // open.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectDialog != null) {
                    connectRetryCount = 0;
                    PrefsUtils.savePref(OBDChinaCheckActivity.this, "isAutoConnectDevice", false);
                    carAnimationRight.stop();
                    connectDialog.dismiss();
                    updateScreenOnFlag();
                    connectDialog = null;
                    homeManager.sendCommand(203);
                }
            }
        });
        homeManager.showCenterDialog(connectDialog, false, dialogView, false);
    }

    /**
     * Short failure report for the manual answers. Reason 1 shows the interface problem ("找不到接口"
     * for state 1, otherwise "接口损坏") and reason 2 the indicator problem. Both advise repair and a
     * re-check, and nothing is stored.
     */
    private void showReportDialog(final int whyNotPass) {
        final FullScreenDialog fullScreenDialog = new FullScreenDialog(OBDChinaCheckActivity.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.main_check_report_notinitcar, null);
        TextView reasonText = (TextView) dialogView.findViewById(R.id.tvstate);
        TextView contentText = (TextView) dialogView.findViewById(R.id.tvshow);
        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
        switch (whyNotPass) {
            case 1:
                if (obdConnectState == 1) {
                    reasonText.setText("检测结果:找不到接口");
                } else {
                    reasonText.setText("检测结果:接口损坏");
                }
                contentText.setText("处理意见:请维修后复检");
                break;
            case 2:
                reasonText.setText("检测结果:故障指示器异常");
                contentText.setText("处理意见:请维修后复检");
                break;
        }
        ImageView finishBtn = (ImageView) dialogView.findViewById(R.id.ivcheckreportfinish);

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.dismiss();
            }
        });

        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyBackground((RelativeLayout) dialogView.findViewById(R.id.mainback));
            themeManager.applyStyle(contentText, 1);
            themeManager.applyStyle((RelativeLayout) dialogView.findViewById(R.id.mainbacktitle));
        }

        homeManager.showFullScreenDialog(fullScreenDialog, true, dialogView, false);
    }

    /**
     * Full-screen report shown after the second failed 300 reply, built from the same layout as
     * the short report but with the connection-failure texts.
     */
    private void showConnectFailDialog() {
        final FullScreenDialog fullScreenDialog = new FullScreenDialog(OBDChinaCheckActivity.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.main_check_report_notinitcar, null);
        TextView reasonText = (TextView) dialogView.findViewById(R.id.tvstate);
        TextView contentText = (TextView) dialogView.findViewById(R.id.tvshow);

        reasonText.setText("检测结果:" + getResources().getString(R.string.helpViewTwoTopTextFive));
        contentText.setText("处理意见:\n" + getResources().getString(R.string.ontinittoast));

        ImageView finishBtn = (ImageView) dialogView.findViewById(R.id.ivcheckreportfinish);

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.dismiss();
            }
        });

        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyBackground((RelativeLayout) dialogView.findViewById(R.id.mainback));
            themeManager.applyStyle(contentText, 1);
            themeManager.applyStyle((RelativeLayout) dialogView.findViewById(R.id.mainbacktitle));
        }

        homeManager.showFullScreenDialog(fullScreenDialog, true, dialogView, false);
    }

    /**
     * Opens the wait dialog before sending 318, so it is showing when the 308 reply comes to close
     * it.
     */
    private void startCheck() {
        showFreezeWaitDialog();
        diagnosticManager.sendCommand(318);
    }

    /**
     * Asks whether the indicator is lit with the engine running. The button labelled "否" stores
     * notStartCar 1 and the one labelled "是" stores 0, then both open the full report. The button
     * labels are set here in code and override the layout's own text.
     */
    private void showFaultLightDialog() {
        final CommonDialog dialog = new CommonDialog(OBDChinaCheckActivity.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog_chinacheck, null);
        Button btnOk = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
        Button btnCancel = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
        TextView textShow = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
        textShow.setGravity(Gravity.LEFT);
        textShow.setText("检查故障指示器(目测法):\n当发动机运行时,仪表板上的故障指示器是否点亮?\n [是] -点亮\n [否] -熄灭");
        btnOk.setText("否");
        btnCancel.setText("是");
        RelativeLayout laymain = (RelativeLayout) dialogView.findViewById(R.id.toast_dialog_remain);
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground(laymain);
            themeManager.applyStyle(textShow, 1);
            themeManager.applyStyle(btnCancel, OBDChinaCheckActivity.this);
            themeManager.applyStyle(btnOk, OBDChinaCheckActivity.this);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                notStartCar = 1;
                showCheckReport();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                notStartCar = 0;
                showCheckReport();
            }
        });

        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground((RelativeLayout) dialogView.findViewById(R.id.toast_dialog_remain));
            themeManager.applyStyle(textShow, 1);
            themeManager.applyStyle(btnOk, this);
            themeManager.applyStyle(btnCancel, this);
        }

        homeManager.showCenterDialog(dialog, false, dialogView, false);
    }

    /**
     * Builds the full report from the result fields and the manual answers, sets the final
     * realResult, and saves a ChinaCheckReportL record unless demo mode is set. It also keeps the
     * report views for sharing.
     */
    private void showCheckReport() {
        final FullScreenDialog fullScreenDialog = new FullScreenDialog(OBDChinaCheckActivity.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.main_check_report, null);
        reportTitleBar = (GlobalTitlebar) dialogView.findViewById(R.id.checkreport_retitle2);
        reportScrollView = (ScrollView) dialogView.findViewById(R.id.mainshowscrollview);
        SaveL save = SaveTool.getOutInstance().getById(1L);
        Long vehicleNum = save.getVehicleNum();
        VehicleL vehicle = null;
        // The vehicle is chosen by list position, so a stored vehicleNum of 3 picks index 2. When
        // no index matches, vehicle stays null and the car name label keeps its layout text.
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                vehicle = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        ChinaCheckReportL reportBean = new ChinaCheckReportL();
        long currentTime = System.currentTimeMillis();
        long vehicleId = HomeManager.getInstance().getSelectedVehicleId();
        // A null id lets storage assign one. The time is formatted to the minute, and the vehicle
        // id comes from HomeManager, not from the vehicle looked up above.
        reportBean.setId(null).setTime(TimeUtils.formatDateTimeMinutes(currentTime)).setVehicleNum(vehicleId);
        ImageView resultIcon = (ImageView) dialogView.findViewById(R.id.mian_check_result_iv);
        TextView resultText = (TextView) dialogView.findViewById(R.id.mian_check_result_tv);
        TextView resultContent = (TextView) dialogView.findViewById(R.id.mian_check_result_tvcontent);
        TextView carname = (TextView) dialogView.findViewById(R.id.mian_check_result_tvcarname);
        if (vehicle != null && vehicle.getName() != null) {
            carname.setText(vehicle.getName());
        }
        TextView time = (TextView) dialogView.findViewById(R.id.mian_check_result_tvtime);
        time.setText(TimeUtils.formatChineseDateTime(currentTime));
        TextView vin = (TextView) dialogView.findViewById(R.id.mian_check_result_tvvin);
        // An empty VIN, meaning the 318 reply gave none, is shown and stored as "不支持".
        if (vinNumber.equals("")) {
            vin.setText("不支持");
            reportBean.setVinNum("不支持");
        } else {
            vin.setText(vinNumber);
            reportBean.setVinNum(vinNumber);
        }
        TextView cidcvnSupport = (TextView) dialogView.findViewById(R.id.mian_check_result_tvcvncid);
        if (cidCvnSupport == 0) {
            cidcvnSupport.setText("支持");
        } else {
            cidcvnSupport.setText("不支持");
        }
        reportBean.setCidcvnSupport(cidCvnSupport);
        TextView onlycvnSupport = (TextView) dialogView.findViewById(R.id.mian_check_result_tvcvn);
        if (onlyCvnSupport == 0) {
            onlycvnSupport.setText("支持");
        } else {
            onlycvnSupport.setText("不支持");
        }
        reportBean.setOnlycvnSupport(onlyCvnSupport);
        TextView checkInterface = (TextView) dialogView.findViewById(R.id.mian_check_result_tvcheckinterface);
        // The indicator item passes only when the lit answer from the check row agrees with the
        // codes: codes present and "是" in the dialog, or no codes and "否". Example: dtcCount 0
        // with answer "是" fails and sets realResult to 1; dtcCount 2 with answer "是" passes.
        boolean obdOriginalFaultIndicator = false;
        if (lightState == 0) {
            if (dtcCount > 0 && notStartCar == 0) {
                obdOriginalFaultIndicator = true;
            }
            if (dtcCount == 0 && notStartCar == 1) {
                obdOriginalFaultIndicator = true;
            }
        } else {
            obdOriginalFaultIndicator = false;
        }
        int obdFaultIndicator = 0;
        if (obdOriginalFaultIndicator) {
            checkInterface.setText("合格");
        } else {
            checkInterface.setText("不合格");
            realResult = 1;
            obdFaultIndicator = 1;
        }
        reportBean.setObdFaultIndicator(obdFaultIndicator).setRealResult(realResult);
        TextView obdInitCar = (TextView) dialogView.findViewById(R.id.mian_check_result_tvobdinitcar);
        // The report repeats the first manual answer. Only 0 normally reaches here, since non-zero
        // answers stop at the short report.
        switch (obdConnectState) {
            case 0:
                obdInitCar.setText("通讯正常");
                break;
            case 1:
                obdInitCar.setText("找不到接口");
                break;
            case 2:
                obdInitCar.setText("接口损坏");
                break;
        }
        reportBean.setObdCommonState(obdConnectState);
        TextView obdLightOn = (TextView) dialogView.findViewById(R.id.mian_check_result_tvobdlighton);
        if (notStartCar == 0) {
            obdLightOn.setText("是");
        } else {
            obdLightOn.setText("否");
        }
        reportBean.setNotStartCar(notStartCar);
        TextView codeNum = (TextView) dialogView.findViewById(R.id.mian_check_result_tvcodenum);
        codeNum.setText("" + dtcCount);
        reportBean.setCodeNum(dtcCount);
        TextView imstateTextView = (TextView) dialogView.findViewById(R.id.mian_check_result_tvimstate);
        imstateTextView.setText("" + imStateCount);
        reportBean.setImstateNum(imStateCount);
        TextView distancemil = (TextView) dialogView.findViewById(R.id.mian_check_result_tvdistancemil);
        distancemil.setText(milDistance);
        reportBean.setMilDistance(milDistance);

        // Pass gets disposition 0. A fail where the indicator item passed and the lamp was
        // reported off gets disposition 1, with advice to drive more and re-check. Any other fail
        // gets 2. Example: no codes, lamp off, but three monitors at status 3 gives disposition 1.
        if (realResult == 0) {
            if (whiteMode) {
                resultIcon.setImageResource(R.drawable.main_pagecheck_pass_whitemode);
                ThemeManager.getInstance().applyStyle(resultText, 0);
            } else {
                resultIcon.setImageResource(R.drawable.main_pagecheck_pass);
                resultText.setTextColor(getResources().getColor(R.color.cmPrimary));
            }
            resultText.setText("检测结果:合格");
            resultContent.setVisibility(View.GONE);
            reportBean.setDispositionState(0);
        } else {
            if (whiteMode) {
                resultIcon.setImageResource(R.drawable.main_pagecheck_notpass_whitemode);
            } else {
                resultIcon.setImageResource(R.drawable.main_pagecheck_notpass);
            }
            resultText.setTextColor(Color.parseColor("#EC605A"));
            resultText.setText("检测结果:不合格");
            resultContent.setVisibility(View.VISIBLE);
            if (obdOriginalFaultIndicator && notStartCar == 1) {
                resultContent.setText("处理意见:\n1.请充分行驶后复检\n2.维修后复检或请咨询4S店是否可以升级OBD系统");
                reportBean.setDispositionState(1);
            } else {
                resultContent.setText("处理意见:维修后复检或请咨询4S店是否可以升级OBD系统");
                reportBean.setDispositionState(2);
            }
        }
        // Demo mode shows the report without storing it.
        boolean demoState = (boolean) PrefsUtils.getPref(this, "sdkDemoMode", false);
        if (!demoState) {
            ChinaCheckReportTool.getOutInstance().insertBean(reportBean);
        }

        reportTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.dismiss();
            }
        });
        // Sharing goes through the permission request, which calls reportCallback to capture
        // reportScrollView.
        reportTitleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionRequester.requestSharePermission(OBDChinaCheckActivity.this);
            }
        });
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyStyle(reportTitleBar);
            reportTitleBar.setImageLeft(R.drawable.return_ui_whitemode);
            themeManager.applyBackground((LinearLayout) dialogView.findViewById(R.id.mian_check_result_linmainback));
            themeManager.applyStyle(resultContent, 1);
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_recarname));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvcarnametitle), 1);
            themeManager.applyStyle(carname, 1);
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_retime));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvtimeleft), 1);
            themeManager.applyStyle(time, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlinetime));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvcarmessagetitle), 1);
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_revin));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvvinleft), 1);
            themeManager.applyStyle(vin, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlinevin));
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_recvncid));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvcvncidleft), 1);
            themeManager.applyStyle(cidcvnSupport, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlinecvncid));
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_recvn));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvcvnleft), 1);
            themeManager.applyStyle(onlycvnSupport, 1);
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvobdchecktitle), 1);
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_recheckinterface));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvcheckinterfaceleft), 1);
            themeManager.applyStyle(checkInterface, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlinecheckinterface));
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_reobdinitcar));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvobdinitcarleft), 1);
            themeManager.applyStyle(obdInitCar, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlineobdinitcar));
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_reobdlighton));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvobdlightontitle), 1);
            themeManager.applyStyle(obdLightOn, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlineobdlighton));
            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_recodenum));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvcodenumleft), 1);
            themeManager.applyStyle(codeNum, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlinecodenum));

            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_reimstate));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvimstate_title), 1);
            themeManager.applyStyle(imstateTextView, 1);
            themeManager.applyBackground((ImageView) dialogView.findViewById(R.id.mian_check_result_ivlineimstate));

            themeManager.applyItemBackground((RelativeLayout) dialogView.findViewById(R.id.mian_check_result_redistancemil));
            themeManager.applyStyle((TextView) dialogView.findViewById(R.id.mian_check_result_tvdistancemil_title), 1);
            themeManager.applyStyle(distancemil, 1);

            reportTitleBar.setImageRight5(R.drawable.common_share_on_whitemode);
        }
        homeManager.showFullScreenDialog(fullScreenDialog, true, dialogView, false);
    }

    /**
     * Stores the dialog in waitDialog so the 308 and 203 replies can close it. The car and line
     * images animate while the diagnostic reads run.
     */
    private void showFreezeWaitDialog() {
        waitDialog = new FullScreenDialog(OBDChinaCheckActivity.this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView titlet = (TextView) dialogView.findViewById(R.id.common_freezewait_tvtitle);
        titlet.setText(getResources().getString(R.string.dashboardSelectPidsToast));

        Animation waitCarAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation waitLineAnim = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);

        ImageView waitCarImage = (ImageView) dialogView.findViewById(R.id.common_freezewait_ivcar);
        ImageView waitLineImage = (ImageView) dialogView.findViewById(R.id.common_freezewait_ivline);

        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyStyle((ImageView) dialogView.findViewById(R.id.common_freezewait_ivlinewhite));
            themeManager.applyDialogBackground(waitLineImage);
            waitCarImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }

        waitCarImage.setAnimation(waitCarAnim);
        waitLineImage.setAnimation(waitLineAnim);

        homeManager.showFullScreenDialog(waitDialog, false, dialogView, false);
    }

    /**
     * Title bar menu: "报告" opens the stored-report screen and "帮助" shows HomeManager's pre-check
     * help. The third entry is hidden and, when tapped, only closes the menu.
     */
    private void showOtherDialog() {
        final CommonDialog otherDialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_other_two_dialog, null);
        TextView reportText = (TextView) view.findViewById(R.id.vehicle_other_one);
        TextView helpsText = (TextView) view.findViewById(R.id.vehicle_other_two);
        TextView performanceText = (TextView) view.findViewById(R.id.vehicle_other_three);
        reportText.setText("报告");
        helpsText.setText("帮助");
        performanceText.setText(getResources().getString(R.string.performancereport));
        performanceText.setVisibility(View.GONE);
        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                otherDialog.dismiss();
                Intent intent = new Intent(OBDChinaCheckActivity.this, OBDChinaCheckReportAndDetailAty.class);
                OBDChinaCheckActivity.this.startActivity(intent);
            }
        });
        helpsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherDialog.dismiss();
                homeManager.showChinaCheckPreDialog(OBDChinaCheckActivity.this);
            }
        });
        performanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherDialog.dismiss();
            }
        });
        homeManager.showTopRightDialog(otherDialog, true, view, true, this);
    }

    @Override
    public void onClick(View view) {
        // Only the title area is wired to this listener. It opens a static check-help dialog whose
        // confirm button closes it.
        if (view.getId() == R.id.re_title) {
            final CommonDialog checkHelpDialog = new CommonDialog(OBDChinaCheckActivity.this);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_check_help, null);

            Button btn_confirm = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkHelpDialog.dismiss();
                }
            });

            HomeManager.getInstance().showCenterDialog(checkHelpDialog, false, dialogView, false);
        }
    }
}
