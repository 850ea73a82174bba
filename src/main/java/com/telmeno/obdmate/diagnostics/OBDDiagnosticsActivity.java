/*
 * Runs a four-tab vehicle diagnostics screen: a trouble-code scan, a freeze-frame read, a live PID
 * list on the readiness tab, and a report built in stages. Each tab starts its work by passing a
 * work-mode number to a bound BluetoothService. Results come back as broadcasts to five receivers
 * registered in onCreate and unregistered in onDestroy. The receivers append to the activity's
 * lists and update both portrait and landscape copies of the views. currentMode holds the open tab
 * and decides what the shared refresh button does. The scan and report paths end by saving a
 * record through RecordManager or ReportStore, and initReportViews must run first because it
 * creates the lists and adapters the other setup methods use.
 */
package com.telmeno.obdmate.diagnostics;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.CodeOneTwoConverter;
import com.telmeno.obdmate.CodeTwoOneConverter;
import com.telmeno.obdmate.CodeTwoTwoConverter;
import com.telmeno.obdmate.MainFregmentReplaceActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.Vehicle;
import com.telmeno.obdmate.dashboards.OBDDashboardsSelectActivity;
import com.telmeno.obdmate.diagnostics.freeze.FreezeFrameAdapter;
import com.telmeno.obdmate.diagnostics.freeze.FreezeFrameItem;
import com.telmeno.obdmate.diagnostics.freeze.ReportListAdapter;
import com.telmeno.obdmate.diagnostics.pid.PidDataItem;
import com.telmeno.obdmate.diagnostics.pid.PidListAdapter;
import com.telmeno.obdmate.diagnostics.report.OBDDiagnoicReportWaitView;
import com.telmeno.obdmate.diagnostics.troublecode.DiaTroubleWaitView;
import com.telmeno.obdmate.diagnostics.troublecode.RecordDetailAdapter;
import com.telmeno.obdmate.diagnostics.troublecode.RecordItem;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.dialog.FullScreenDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.montiors.modenine.ModeNineAdapter;
import com.telmeno.obdmate.montiors.otwo.CodeRecordItem;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.montiors.otwo.ModeSixAdapter;
import com.telmeno.obdmate.montiors.test.MonitorCommonAdapter;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.MyListView;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.OrientationHelper;
import com.telmeno.obdmate.tool.PidSelectionManager;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.RecordManager;
import com.telmeno.obdmate.tool.ReportStore;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.VehicleManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Activity that holds both the screen and all collected result state. It is its own click listener
 * for the four tabs, the refresh and close buttons, the clear-code and recording buttons and the
 * report start icon, and onClick sorts these by view id. Everything else is wired with anonymous
 * listeners inside the bind methods.
 */
public class OBDDiagnosticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header text, replaced with the selected tab's title string each time a tab is clicked, even
     * when that tab is already open.
     */
    private TextView titleText;

    /**
     * Tab buttons. Each is registered with this activity, and onClick maps them to currentMode
     * values 1 to 4.
     */
    private RelativeLayout troubleCodeLayout;
    private RelativeLayout freezeFrameLayout;
    private RelativeLayout readinessTestLayout;
    private RelativeLayout reportLayout;

    /**
     * Tab icons and labels. On a tab switch the selected tab gets its _y icon (report_y for the
     * report tab) and the hudcoloronereal text color, and the other three get their unselected
     * icon and colorTextColorDemo.
     */
    private ImageView troubleCodeIcon;
    private ImageView freezeFrameIcon;
    private ImageView readinessTestIcon;
    private ImageView reportIcon;

    private TextView troubleCodeLabel;
    private TextView freezeFrameLabel;
    private TextView readinessTestLabel;
    private TextView reportLabel;

    /**
     * Content panel per tab. The trouble-code tab has separate portrait and landscape panels, and
     * only the one matching the current orientation is made visible.
     */
    private LinearLayout troubleCodePanel;
    private LinearLayout troubleCodePanelLand;
    private LinearLayout freezeFramePanel;
    private LinearLayout readinessPanel;
    private LinearLayout reportPanel;

    /**
     * Background containers recolored to colorOBDbackground whenever the theme is not the default
     * one.
     */
    private RelativeLayout portraitBackground;
    private RelativeLayout landscapeBackground;

    /**
     * Codes that errorCodeReceiver state 1 reports with level 1. They are counted and saved when
     * scan progress reaches 360, and cleared whenever a new scan starts from refresh or from
     * switching to the trouble-code tab.
     */
    private ArrayList<RecordItem> importantCodes;

    /**
     * Codes reported with level 2, with the same fill, count and clear cycle as importantCodes.
     */
    private ArrayList<RecordItem> temporaryCodes;

    /**
     * Codes reported with level 3, with the same fill, count and clear cycle as importantCodes.
     */
    private ArrayList<RecordItem> historyCodes;

    /**
     * Portrait scan progress views. Each has a Land twin declared below, and every update writes
     * both copies so either orientation shows the same state after a rotation.
     */
    private ImageView waitLineImage;
    private DiaTroubleWaitView waitView;
    private TextView waitText;
    private TextView waitPercentText;
    /**
     * Per-category code counts. They are blank while scanning and filled from the three list sizes
     * when progress reaches 360.
     */
    private TextView importantCountText;
    private TextView temporaryCountText;
    private TextView historyCountText;

    /**
     * Tappable cards that open the code list of one category in a full-screen dialog, or show a
     * toast when that category's list is empty.
     */
    private RelativeLayout importantCodeCard;
    private RelativeLayout temporaryCodeCard;
    private RelativeLayout historyCodeCard;

    /**
     * Clear-code and recording buttons, both handled in onClick. The Land versions below do the
     * same work for the landscape layout.
     */
    private RelativeLayout clearCodeButton;
    private RelativeLayout recordingButton;

    private ImageView waitLineImageLand;
    private DiaTroubleWaitView waitViewLand;
    private TextView waitTextLand;
    private TextView waitPercentTextLand;

    private TextView importantCountTextLand;
    private TextView temporaryCountTextLand;
    private TextView historyCountTextLand;

    private RelativeLayout importantCodeCardLand;
    private RelativeLayout temporaryCodeCardLand;
    private RelativeLayout historyCodeCardLand;

    private RelativeLayout clearCodeButtonLand;
    private RelativeLayout recordingButtonLand;

    /**
     * Freeze-frame tab list. freezeFrameItems is the list handed to the adapter; errorCodeReceiver
     * state 4 appends to it, and it is cleared before each new freeze-frame read.
     */
    private ListView freezeFrameList;
    private ReportListAdapter freezeFrameAdapter;
    private ArrayList<FreezeFrameItem> freezeFrameItems;

    /**
     * Live PID list on the readiness tab. pidDataList and pidIds are parallel, so entry i of
     * pidIds is the PID of row i. dataReceiver relies on this when it matches an incoming pid to a
     * row, and the long-press removal relies on it when it removes index i from both lists.
     */
    private MyListView pidListView;
    private PidListAdapter pidAdapter;
    private ArrayList<PidDataItem> pidDataList;
    private ArrayList<Integer> pidIds;

    /**
     * In-page banner for connection and freeze-frame messages. It is shown with an icon and text
     * by several events and hidden again when a freeze-frame row arrives.
     */
    private RelativeLayout toastLayout;
    private ImageView toastIcon;
    private TextView toastText;

    /**
     * Orientation read from the current Configuration in onCreate and again in
     * onConfigurationChanged. It picks which trouble-code panel and which report state text are
     * visible.
     */
    private int orientation;

    /**
     * Report start/stop label, in portrait and landscape copies, and the icon whose click starts
     * or stops a report run in onClick.
     */
    private TextView reportStateText;
    private TextView reportStateTextLand;
    private ImageView reportStateIcon;

    /**
     * Report percentage text and progress view. typeReceiver advances them to 10, 20, 50, 60, 70,
     * 90 and 100, and a run start or a switch to the report tab resets them to 0.
     */
    private TextView reportWaitText;
    private OBDDiagnoicReportWaitView reportWaitView;
    /**
     * Buttons that each open a full-screen detail dialog for one report section. All start
     * disabled, and each is enabled only when its section's summary broadcast finds data.
     */
    private RelativeLayout moreTroubleCodeButton;
    private RelativeLayout moreReadyButton;
    private RelativeLayout moreFreezeButton;
    private RelativeLayout moreModeSixButton;
    private RelativeLayout moreModeNineButton;
    private RelativeLayout morePidButton;
    private RelativeLayout moreO2Button;
    /**
     * Arrow icons beside the report sections. They are set to enter at run start and to enterb
     * when that section's stage marks it not complete.
     */
    private ImageView moreOneIcon;
    private ImageView moreTwoIcon;
    private ImageView moreThreeIcon;
    private ImageView moreFourIcon;
    private ImageView moreFiveIcon;
    private ImageView moreSixIcon;
    private ImageView moreSevenIcon;

    /**
     * Status icons per report section: montiornotcomplete at run start, then montiortrue,
     * montiorfalse or montiornotcomplete as each summary broadcast arrives.
     */
    private ImageView showOneIcon;
    private ImageView showTwoIcon;
    private ImageView showThreeIcon;
    private ImageView showFourIcon;
    private ImageView showFiveIcon;
    private ImageView showSixIcon;
    private ImageView showSevenIcon;

    /**
     * Monitor lists fetched from the service when typeReceiver gets type 3. The type 11 report
     * build and the readiness detail dialog read them again.
     */
    private ArrayList<MonitorItem> readinessMonitors;
    private ArrayList<MonitorItem> driveCycleMonitors;
    /**
     * Values copied from the type 3 extras cn, cna, cs and csa. connectedState equal to "01" gives
     * the ON text in the saved report and in the readiness dialog. A connectedCount above zero
     * puts the readiness dialog in its red-resource variant.
     */
    private int connectedCount;
    private String connectedName;
    private String connectedState;
    private String connectedStateAlt;
    /**
     * Report code lists filled by typeReceiver type 4 with cn 1, 2 and 3 respectively. Type 5
     * shows their total and type 11 writes them into the report.
     */
    private ArrayList<RecordItem> pendingCodes;
    private ArrayList<RecordItem> permanentCodes;
    private ArrayList<RecordItem> confirmedCodes;
    /**
     * Report freeze-frame rows, one per typeReceiver type 6. This list is separate from
     * freezeFrameItems on the freeze-frame tab.
     */
    private ArrayList<FreezeFrameItem> freezeFrameData;
    /**
     * Mode-six rows built in typeReceiver type 8 with cn 1, by pairing the service's id and value
     * lists by index.
     */
    private ArrayList<CodeRecordItem> modeSixData;
    /**
     * Mode-nine data: CID and CVN codes copied from the service, and the VIN from type 9 cn 1.
     * vinText starts as "", and the summary and the report build compare it with "" to decide
     * whether a VIN was received.
     */
    private ArrayList<String> cidList;
    private ArrayList<String> cvnList;
    private String vinText;

    /**
     * PID readings for the report, one row per typeReceiver type 10, with the unit appended to the
     * value after a space.
     */
    private ArrayList<FreezeFrameItem> pidValueData;
    /**
     * O2 sensor rows that o2Receiver key 1 builds in the same shape as the mode-six rows.
     */
    private ArrayList<CodeRecordItem> o2SensorData;

    /**
     * Title and detail text of each report section. They are recolored per result as summaries
     * arrive and reset to white at run start and when the report tab opens.
     */
    private TextView reportReadyTitle;
    private TextView reportReadyDetail;
    private TextView reportCodeTitle;
    private TextView reportCodeDetail;
    private TextView reportFreezeTitle;
    private TextView reportFreezeDetail;
    private TextView reportModeSixTitle;
    private TextView reportModeSixDetail;
    private TextView reportModeNineTitle;
    private TextView reportModeNineDetail;
    private TextView reportPidTitle;
    private TextView reportPidDetail;
    private TextView reportO2Title;
    private TextView reportO2Detail;

    /**
     * Refresh button, whose action depends on currentMode. The second icon switches between
     * shuaxin_diagnostics and other_ui per tab, and the third button finishes the activity.
     */
    private ImageView flashButton;
    private ImageView otherButton;
    private ImageView finishButton;

    /**
     * errorCodeReceiver serves the trouble-code scan, clear-code results and freeze-frame reads.
     * dataReceiver feeds live PID values into pidDataList.
     */
    private BroadcastReceiver errorCodeReceiver;
    private BroadcastReceiver dataReceiver;

    /**
     * typeReceiver listens for AppConstants.ACTION_DIAGNOSTIC and handles every report stage, the
     * PID list rebuild (type 33) and the report icon re-enable (type 38).
     */
    private BroadcastReceiver typeReceiver;

    /**
     * Collects O2 sensor rows for the report from the bluetoothBT---O2 action.
     */
    private BroadcastReceiver o2Receiver;

    /**
     * Applies a requested screen orientation from the OrientationEvent action.
     */
    private BroadcastReceiver orientationReceiver;
    /**
     * Open tab: 1 trouble codes, 2 freeze frame, 3 readiness with the live PID list, 4 report.
     * onClick redoes a tab's setup only when this value changes, and uses it to choose what
     * refresh does.
     */
    private int currentMode;

    /**
     * Service binding. bluetoothService is null until onServiceConnected stores the binder.
     */
    private ServiceConnection serviceConnection;
    private BluetoothService.LocalBinder bluetoothService;

    /**
     * Usage statistics. diagnosticsTimes is the stored open count read in onCreate and startTime
     * the open time; onDestroy stores the count plus one and adds the elapsed whole seconds.
     */
    private int diagnosticsTimes;
    private long startTime;
    private int selectedPosition = -1;

    /**
     * Full-screen wait dialog shown while freeze frames are read. errorCodeReceiver states 4 to 7
     * dismiss it and set this back to null, so a later read creates a fresh one.
     */
    private CustomDialog waitDialog;

    /**
     * True when no report run is in progress. The report icon starts a run when this is true and
     * stops it when false. Completion (type 11), a stop and opening the report tab all set it back
     * to true.
     */
    private boolean reportIdle = true;

    /**
     * Builds the screen, binds to BluetoothService and registers the receivers. The setup calls
     * must keep this order: initReportViews creates the lists, adapters and report views that
     * initPidList, bindToastViews and bindReportViews use. bindTroubleCodeViews creates the three
     * code lists and scan views that errorCodeReceiver and the dark-theme block need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden and the window made fullscreen before the layout is set.
        // setFullScreenWaitDialog hides the action bar again when the wait dialog opens.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_obddiagnostics);
        // Captured before any panel visibility is set, because both the report state text choice
        // just below and the trouble-code panel choice near the end of this method read it.
        orientation = getResources().getConfiguration().orientation;
        // Start of the session whose length onDestroy adds to the stored total. For example,
        // closing 95,500 ms later adds 95 seconds, because the difference is divided by 1000 as a
        // long.
        startTime = System.currentTimeMillis();
        // Stored open count, 0 if never saved. It is kept here rather than incremented now, and
        // onDestroy writes this value plus one.
        diagnosticsTimes = (Integer) PreferenceUtil.get(this, "userinfo_modulediagno_times", 0);
        Logger.getInstance().log("onCreat");
        initReportViews();
        currentMode = 1;
        // Only the report state text matching the orientation is visible. onConfigurationChanged
        // repeats this switch after a rotation.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            reportStateText.setVisibility(View.VISIBLE);
            reportStateTextLand.setVisibility(View.GONE);
        }
        else
        {
            reportStateText.setVisibility(View.GONE);
            reportStateTextLand.setVisibility(View.VISIBLE);
        }
        bindTroubleCodeViews();
        initPidList();
        bindToastViews();
        bindReportViews();

        // The default theme keeps the layout's colors. The dark theme whitens the scan texts and
        // swaps the circle backgrounds and code texts bound at the end of initReportViews.
        if (AppConstants.currentTheme == AppConstants.THEME_DEFAULT) {

        } else if (AppConstants.currentTheme == AppConstants.THEME_DARK) {
            waitText.setTextColor(getResources().getColor(R.color.colorWhite));
            waitTextLand.setTextColor(getResources().getColor(R.color.colorWhite));
            backCircleOne.setBackground(getResources().getDrawable(R.drawable.backcirclewhile));
            backCircleTwo.setBackground(getResources().getDrawable(R.drawable.backcirclewhile));
            backCircleOneLand.setBackground(getResources().getDrawable(R.drawable.backcirclewhile));
            backCircleTwoLand.setBackground(getResources().getDrawable(R.drawable.backcirclewhile));
            backShowCodeOne.setTextColor(getResources().getColor(R.color.colorWhite));
            backShowCodeTwo.setTextColor(getResources().getColor(R.color.colorWhite));
            backShowCodeOneLand.setTextColor(getResources().getColor(R.color.colorWhite));
            backShowCodeTwoLand.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // Runs after the binding completes, later than onCreate itself. If the device is connected
        // it requests work mode 1, the same mode the trouble-code tab and its refresh use, and
        // shows the scanning text. Otherwise it shows a dismiss-only dialog asking the user to
        // connect and raises the banner with the les icon.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The binder is cast to the service's LocalBinder. All later calls in this class
                // go through this field.
                bluetoothService = (BluetoothService.LocalBinder) iBinder;
                if (bluetoothService.isConnected()) {
                    bluetoothService.setWorkMode(1);
                    waitText.setText(getResources().getString(R.string.scanningpleasewait));
                    waitTextLand.setText(getResources().getString(R.string.scanningpleasewait));
                }
                else {
                    final CustomDialog dialog = new CustomDialog(OBDDiagnosticsActivity.this);
                    View view = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_disconnect_toast, null);
                    Button confirmButton = (Button) view.findViewById(R.id.btn_display_remove_ok);
                    RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.backremain);
                    // Dialog styling follows the theme: the default keeps the layout's drawables,
                    // and the dark theme swaps the content and button backgrounds and whitens the
                    // button text.
                    if (AppConstants.currentTheme == AppConstants.THEME_DEFAULT) {

                    } else if (AppConstants.currentTheme == AppConstants.THEME_DARK) {
                        contentLayout.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                        confirmButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    }
                    TextView title = (TextView) view.findViewById(R.id.tv_delete_title);
                    title.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // The window is centered before the content is set. Touching outside or
                    // pressing the confirm button dismisses the dialog.
                    setCenterDialog(dialog);
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    // The banner stays visible after the dialog closes, so the page keeps showing
                    // that no device is connected.
                    toastLayout.setVisibility(View.VISIBLE);
                    toastIcon.setImageResource(R.mipmap.les);
                    toastText.setText(getResources().getString(R.string.monitorotwotoastone));

                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running. onDestroy releases the
        // binding with unbindService on this same connection object.
        bindService(new Intent(this, BluetoothService.class), serviceConnection, BIND_AUTO_CREATE);

        // Handles bluetoothBT---errorcode. The state extra picks the event, and 0 or any unlisted
        // value is ignored. State 1 adds a code, 2 reports a clear-code result and 3 advances scan
        // progress. States 4 to 7 end a freeze-frame read: each closes the wait dialog, 4 also
        // adds a row, and 6 and 7 show a banner message instead.
        errorCodeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("state", 0);
                switch (type) {
                    case 1:
                        // The red extra sorts the code into one of the three lists, and any other
                        // value drops it. A space is appended to both key and detail, so a missing
                        // extra is stored as the text "null ".
                        int levelType = intent.getIntExtra("red", 0);
                        switch (levelType) {
                            case 1:
                                importantCodes.add(new RecordItem(intent.getStringExtra("key") + " ", intent.getStringExtra("detal") + " ", 1));
                                break;
                            case 2:
                                temporaryCodes.add(new RecordItem(intent.getStringExtra("key") + " ", intent.getStringExtra("detal") + " ", 2));
                                break;
                            case 3:
                                historyCodes.add(new RecordItem(intent.getStringExtra("key") + " ", intent.getStringExtra("detal") + " ", 3));
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        Logger.getInstance().log("清码接收广播:" + intent.getStringExtra("key"));
                        // Only the exact text "OK" counts as success; any other text shows the
                        // failure toast.
                        if (intent.getStringExtra("key").equals("OK")) {
                            ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.clearcodesuccessfully), 0);
                        } else {
                            ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.clearcodefailed), 0);
                        }
                        break;
                    case 3:
                        // Here the red extra is a progress value, with 360 shown as 100%. Only
                        // 120, 240 and 360 change the percentage text, to 33%, 66% and 100%. Other
                        // values move the wait views but leave the text unchanged.
                        waitView.setProgress(intent.getIntExtra("red", 0));
                        waitViewLand.setProgress(intent.getIntExtra("red", 0));
                        switch (intent.getIntExtra("red", 0)) {
                            case 120:
                                waitPercentText.setText("33%");
                                waitPercentTextLand.setText("33%");
                                break;
                            case 240:
                                waitPercentText.setText("66%");
                                waitPercentTextLand.setText("66%");
                                break;
                            case 360:
                                waitPercentText.setText("100%");
                                waitPercentTextLand.setText("100%");
                                break;
                            default:
                                break;
                        }
                        // Reaching 360 completes the scan. Refresh is re-enabled, the three counts
                        // are shown and both waiting-line animations stop.
                        if (intent.getIntExtra("red", 0) == 360) {
                            flashButton.setEnabled(true);
                            waitText.setText(getResources().getString(R.string.diagnoiccomplete));
                            waitTextLand.setText(getResources().getString(R.string.complete));
                            importantCountText.setText(importantCodes.size() + "");
                            importantCountTextLand.setText(importantCodes.size() + "");
                            temporaryCountText.setText(temporaryCodes.size() + "");
                            temporaryCountTextLand.setText(temporaryCodes.size() + "");
                            historyCountText.setText(historyCodes.size() + "");
                            historyCountTextLand.setText(historyCodes.size() + "");
                            waitLineImage.clearAnimation();
                            waitLineImageLand.clearAnimation();
                            // A record is saved only if at least one list has codes. A category
                            // with no codes is passed as null lists rather than empty ones.
                            if ((importantCodes.size() != 0) || (temporaryCodes.size() != 0) || (historyCodes.size() != 0)) {
                                List<String> importantCodeList = new ArrayList<>();
                                List<String> temporaryCodeList = new ArrayList<>();
                                List<String> historyCodeList = new ArrayList<>();
                                List<String> importantDetailList = new ArrayList<>();
                                List<String> temporaryDetailList = new ArrayList<>();
                                List<String> historyDetailList = new ArrayList<>();
                                // Timestamp stored with the record, formatted with the device's
                                // default locale and time zone as year-month-day
                                // hours:minutes:seconds.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String datestring = sdf.format(new Date(System.currentTimeMillis()));
                                // Each detail has commas replaced with spaces and another space
                                // appended. For example, a received detail "Fuel, air" was stored
                                // as "Fuel, air " in state 1 and becomes "Fuel  air  " here. Code
                                // text is copied as stored.
                                if (temporaryCodes.size() != 0) {
                                    for (int i = 0; i < temporaryCodes.size(); i++) {
                                        temporaryCodeList.add(temporaryCodes.get(i).getCode());
                                        String detal = temporaryCodes.get(i).getDetail();
                                        if (detal.contains(",")) {
                                            detal = detal.replace(",", " ");
                                        }
                                        temporaryDetailList.add(detal + " ");
                                    }
                                } else {
                                    // Setting both lists to null, not leaving them empty, is how a
                                    // category with no codes is recorded.
                                    temporaryCodeList = null;
                                    temporaryDetailList = null;
                                }
                                // History entries also have commas replaced in the code itself,
                                // besides the detail.
                                if (historyCodes.size() != 0) {
                                    for (int i = 0; i < historyCodes.size(); i++) {
                                        String history = historyCodes.get(i).getCode();
                                        if (history.contains(",")) {
                                            history = history.replace(",", " ");
                                        }
                                        historyCodeList.add(history);
                                        String detal = historyCodes.get(i).getDetail();
                                        if (detal.contains(",")) {
                                            detal = detal.replace(",", " ");
                                        }
                                        historyDetailList.add(detal + " ");
                                    }
                                } else {
                                    historyCodeList = null;
                                    historyDetailList = null;
                                }
                                if (importantCodes.size() != 0) {
                                    for (int i = 0; i < importantCodes.size(); i++) {
                                        importantCodeList.add(importantCodes.get(i).getCode());
                                        String detal = importantCodes.get(i).getDetail();
                                        if (detal.contains(",")) {
                                            detal = detal.replace(",", " ");
                                        }
                                        importantDetailList.add(detal + " ");
                                    }
                                } else {
                                    importantCodeList = null;
                                    importantDetailList = null;
                                }
                                // The fluent setters build one record. The id is passed as null,
                                // and the vehicle id is the current vehicle id of the DataStore
                                // entry loaded with key 1.
                                CodeOneTwoConverter codeOneTwoConverter = new CodeOneTwoConverter();
                                codeOneTwoConverter.setId((Long) null).setDate(datestring).setImportantCodes(importantCodeList).setImportantDetails(importantDetailList).setTemporaryCodes(temporaryCodeList).setTemporaryDetails(temporaryDetailList).setHistoryCodes(historyCodeList).setHistoryDetails(historyDetailList).setVehicleId(DataStore.getInstance().load(Long.valueOf(1L)).getCurrentVehicleId());
                                // One record per completed scan. A new scan clears the three lists
                                // first, so the next record holds only that scan's codes.
                                RecordManager.getInstance().save(codeOneTwoConverter);
                            }
                        }
                        break;
                    case 4:
                        // Every freeze-frame outcome closes the wait dialog. The field is then
                        // nulled, so later states skip the dismiss and showWaitCarDialog can
                        // create a new dialog.
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        // Each state 4 adds one name/value row, with a space appended to each, and
                        // refreshes the list so rows appear as they arrive. The banner is hidden
                        // because data exists.
                        FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                        freezeFrameItem.setName(intent.getStringExtra("key") + " ").setValue(intent.getStringExtra("detal") + " ");
                        freezeFrameItems.add(freezeFrameItem);
                        freezeFrameAdapter.notifyDataSetChanged();
                        toastLayout.setVisibility(View.GONE);
                        break;
                    case 5:
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        break;
                    // States 6 and 7 both show the banner after closing the dialog, but with
                    // different icons (les and sou) and messages.
                    case 6:
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        toastLayout.setVisibility(View.VISIBLE);
                        toastIcon.setImageResource(R.mipmap.les);
                        toastText.setText(getResources().getString(R.string.monitorotwotoastthree));
                        break;
                    case 7:
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        toastLayout.setVisibility(View.VISIBLE);
                        toastIcon.setImageResource(R.mipmap.sou);
                        toastText.setText(getResources().getString(R.string.monitorotwotoasttwo));
                        break;
                    default:
                        break;
                }
            }

        };
        // Handles bluetoothBT---data and updates every row whose PID equals the pid extra. Types 1
        // and 2 are numeric and update value, min, max, average and count; any other type stores
        // the date extra as plain text. Any exception thrown inside the loop is caught and
        // ignored, so rows after the failing one are not updated for that broadcast.
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    for (int i = 0; i < pidIds.size(); i++) {
                        // The Integer from pidIds is unboxed and compared by value with the int
                        // extra. If the same PID appears in two rows, both rows are updated.
                        if (pidIds.get(i) == intent.getIntExtra("pid", 0)) {
                            if ((intent.getIntExtra("type", -1) == 1) || (intent.getIntExtra("type", -1) == 2)) {
                                // Convert the raw value to the selected unit, then track min, max and running average
                                float value = HexUtil.toFloat(intent.getStringExtra("date"), 0.0F);
                                // The converted value is rounded to a whole number before use. For
                                // example, 21.6 becomes 22 and is shown as "22".
                                value = Math.round(SettingsHelper.convertValue(context, value, pidDataList.get(i).getUnit()));
                                pidDataList.get(i).setValue("" + (int) value);
                                // The first sample after creation or a reset (count 0) seeds both
                                // min and max with that value, so the zeroes set at row creation
                                // are not kept as limits.
                                if (pidDataList.get(i).getCount() == 0) {

                                    pidDataList.get(i).setMax((int) value);
                                    pidDataList.get(i).setMin((int) value);
                                }
                                // Later samples widen min or max only when they pass the current
                                // limit.
                                if (value > pidDataList.get(i).getMax())
                                    pidDataList.get(i).setMax((int) value);
                                if (value < pidDataList.get(i).getMin())
                                    pidDataList.get(i).setMin((int) value);
                                // Running mean kept as an integer: new average = (old average ×
                                // count + value) / (count + 1), truncated. For example, average
                                // 10, count 2 and value 17 give 37 / 3 = 12. The count is
                                // incremented on the next line, so the formula uses the old count.
                                pidDataList.get(i).setAverage((int) (((pidDataList.get(i).getAverage() * (pidDataList.get(i).getCount()) + value) / (pidDataList.get(i).getCount() + 1))));
                                pidDataList.get(i).setCount((pidDataList.get(i).getCount() + 1));
                            } else {
                                // Non-numeric types keep the raw date text and leave the
                                // statistics unchanged.
                                pidDataList.get(i).setValue(intent.getStringExtra("date"));
                            }
                            // The list is refreshed once per matching row.
                            pidAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // All five receivers go through registerAppReceiver here and are unregistered in
        // onDestroy.
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("bluetoothBT---data");
        registerAppReceiver(dataReceiver, dataFilter);

        IntentFilter errorFilter = new IntentFilter();
        errorFilter.addAction("bluetoothBT---errorcode");
        registerAppReceiver(errorCodeReceiver, errorFilter);

        // Handles AppConstants.ACTION_DIAGNOSTIC, where the type extra picks a report stage or a
        // control event. Types 3, 5, 7, 8 with cn 3, 9 with cn 4 and 11 summarise a section and
        // set progress to 10%, 20%, 50%, 60%, 70% and 90%, and 11 then saves the report at 100%.
        // Types 4, 6 and 10 collect rows, and 25 summarises O2 data. Type 33 rebuilds the live PID
        // list and 38 makes the report icon clickable again.
        typeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default -1 matches no case, so an intent without a type extra does nothing.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 3:
                        // pidtype defaults to 1, the branch that marks readiness not complete. The
                        // cn, cna, cs and csa extras are kept in fields for the report build and
                        // the readiness dialog.
                        int typeFunction = intent.getIntExtra("pidtype", 1);
                        connectedCount = intent.getIntExtra("cn", 0);
                        connectedName = intent.getStringExtra("cna");
                        connectedState = intent.getStringExtra("cs");
                        connectedStateAlt = intent.getStringExtra("csa");
                        // Monitor lists are taken from the service only when bound; otherwise the
                        // lists already held stay in use.
                        if (bluetoothService != null) {
                            readinessMonitors = bluetoothService.getReadinessMonitors();
                            driveCycleMonitors = bluetoothService.getDriveCycleMonitors();
                        }
                        // pidtype 0 evaluates the monitors and 1 marks the section not complete.
                        // Either way progress then moves to 10%.
                        switch (typeFunction) {
                            case 0: {
                                // No monitors at all is shown as passing, with counts 0 and 0, in
                                // the theme's normal color and the montiortrue icon. The details
                                // button stays disabled.
                                if ((readinessMonitors.size() == 0) && (driveCycleMonitors.size() == 0)) {
                                    if (AppConstants.currentTheme == AppConstants.THEME_DEFAULT) {
                                        reportReadyTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                        reportReadyDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    } else if (AppConstants.currentTheme == AppConstants.THEME_DARK) {
                                        reportReadyTitle.setTextColor(Color.parseColor("#DA421D"));
                                        reportReadyDetail.setTextColor(Color.parseColor("#DA421D"));
                                    }
                                    reportReadyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + "0" + getResources().getString(R.string.diagnoicpagefouronetwo) + "0");
                                    showOneIcon.setImageResource(R.mipmap.montiortrue);
                                } else {

                                    // Tally over both monitor lists: code "02" adds to the first
                                    // number and "03" to the second, and other codes add to
                                    // neither. For example, readiness codes 02, 02, 03 plus
                                    // drive-cycle code 02 give 3 and 1.
                                    int displaytrue = 0;
                                    int displayfalse = 0;
                                    for (int i = 0; i < readinessMonitors.size(); i++) {
                                        if (readinessMonitors.get(i).getCode().equals("02")) {
                                            displaytrue += 1;
                                        }
                                        if (readinessMonitors.get(i).getCode().equals("03")) {
                                            displayfalse += 1;
                                        }
                                    }

                                    for (int i = 0; i < driveCycleMonitors.size(); i++) {
                                        if (driveCycleMonitors.get(i).getCode().equals("02")) {
                                            displaytrue += 1;
                                        }
                                        if (driveCycleMonitors.get(i).getCode().equals("03")) {
                                            displayfalse += 1;
                                        }
                                    }
                                    // Any nonzero second tally switches the section to the #FF5D71
                                    // color and the montiorfalse icon. Otherwise it uses the theme
                                    // color and montiortrue.
                                    if (displayfalse != 0) {
                                        reportReadyTitle.setTextColor(Color.parseColor("#FF5D71"));
                                        reportReadyDetail.setTextColor(Color.parseColor("#FF5D71"));
                                        showOneIcon.setImageResource(R.mipmap.montiorfalse);
                                    } else {
                                        if (AppConstants.currentTheme == AppConstants.THEME_DEFAULT) {
                                            reportReadyTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                            reportReadyDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                        } else if (AppConstants.currentTheme == AppConstants.THEME_DARK) {
                                            reportReadyTitle.setTextColor(Color.parseColor("#DA421D"));
                                            reportReadyDetail.setTextColor(Color.parseColor("#DA421D"));
                                        }
                                        showOneIcon.setImageResource(R.mipmap.montiortrue);
                                    }
                                    reportReadyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + displaytrue + getResources().getString(R.string.diagnoicpagefouronetwo) + displayfalse);
                                    // Only this branch, with at least one monitor, enables the
                                    // readiness details button.
                                    moreReadyButton.setEnabled(true);
                                }
                            }
                            break;
                            case 1:
                                // pidtype 1 uses the #61848487 text color, the enterb arrow and
                                // the montiornotcomplete icon. The same combination marks every
                                // not-complete section below.
                                reportReadyTitle.setTextColor(Color.parseColor("#61848487"));
                                reportReadyDetail.setTextColor(Color.parseColor("#61848487"));
                                moreOneIcon.setImageResource(R.drawable.enterb);
                                showOneIcon.setImageResource(R.mipmap.montiornotcomplete);
                                break;
                            default:
                                break;
                        }
                        reportWaitText.setText("10%");
                        reportWaitView.setJindu(10);
                        break;
                    case 4:
                        // cn picks the target list: 1 pending, 2 permanent, 3 confirmed, and
                        // anything else is ignored. The "" + prefix turns a missing extra into the
                        // text "null".
                        switch (intent.getIntExtra("cn", 0)) {
                            case 1: {
                                RecordItem importanttem = new RecordItem("" + intent.getStringExtra("cna"), "" + intent.getStringExtra("cs"), 1);
                                pendingCodes.add(importanttem);
                            }
                            break;
                            case 2: {
                                RecordItem temporaryitem = new RecordItem("" + intent.getStringExtra("cna"), "" + intent.getStringExtra("cs"), 2);
                                permanentCodes.add(temporaryitem);
                            }
                            break;
                            case 3: {
                                RecordItem historyitem = new RecordItem("" + intent.getStringExtra("cna"), "" + intent.getStringExtra("cs"), 3);
                                confirmedCodes.add(historyitem);
                            }
                            break;
                            default:
                                break;
                        }
                        break;
                    case 5:
                        // Total over the three report code lists. For example, 1 pending, 0
                        // permanent and 2 confirmed codes show 3, switch to the failure color and
                        // icon, and enable the details button.
                        int displayall = pendingCodes.size() + permanentCodes.size() + confirmedCodes.size();
                        if (displayall > 0) {
                            reportCodeDetail.setText(getResources().getString(R.string.diagnoicpagefourtwoone) + displayall);
                            moreTroubleCodeButton.setEnabled(true);
                            showTwoIcon.setImageResource(R.mipmap.montiorfalse);
                            reportCodeTitle.setTextColor(Color.parseColor("#FF5D71"));
                            reportCodeDetail.setTextColor(Color.parseColor("#FF5D71"));
                        } else {
                            showTwoIcon.setImageResource(R.mipmap.montiortrue);
                            reportCodeTitle.setTextColor(Color.parseColor("#7DF3F1"));
                            reportCodeDetail.setTextColor(Color.parseColor("#7DF3F1"));
                        }
                        reportWaitText.setText("20%");
                        reportWaitView.setJindu(20);
                        break;
                    case 6: {
                        // One report freeze-frame row per type 6, with a space appended to both
                        // name and value.
                        FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                        freezeFrameItem.setName(intent.getStringExtra("cna") + " ").setValue(intent.getStringExtra("cs") + " ");
                        freezeFrameData.add(freezeFrameItem);
                    }
                    break;
                    case 7:
                        // Freeze-frame summary. pidtype 0 shows the row count, or passing when
                        // there are none, and 1 marks the section not complete. Progress moves to
                        // 50% either way.
                        int freezestate = intent.getIntExtra("pidtype", 1);
                        switch (freezestate) {
                            case 0:
                                if (freezeFrameData.size() != 0) {
                                    reportFreezeTitle.setTextColor(Color.parseColor("#FF5D71"));
                                    reportFreezeDetail.setTextColor(Color.parseColor("#FF5D71"));
                                    reportFreezeDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + freezeFrameData.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    moreFreezeButton.setEnabled(true);
                                    showThreeIcon.setImageResource(R.mipmap.montiorfalse);
                                } else {
                                    reportFreezeTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    reportFreezeDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    showThreeIcon.setImageResource(R.mipmap.montiortrue);
                                }
                                break;
                            case 1:
                                reportFreezeTitle.setTextColor(Color.parseColor("#61848487"));
                                reportFreezeDetail.setTextColor(Color.parseColor("#61848487"));
                                showThreeIcon.setImageResource(R.mipmap.montiornotcomplete);
                                moreThreeIcon.setImageResource(R.drawable.enterb);
                                break;
                            default:
                                break;
                        }
                        reportWaitText.setText("50%");
                        reportWaitView.setJindu(50);
                        break;
                    case 8:
                        switch (intent.getIntExtra("cn", 0)) {
                            case 1: {
                                String modeid = intent.getStringExtra("cna");
                                // These are local lists, so the readiness lists are not touched
                                // here. The service's mode-six id and value lists are paired by
                                // index, which needs the value list to be at least as long as the
                                // id list. Nothing is added unless both lists are non-empty.
                                ArrayList<MonitorItem> testIds = new ArrayList<>();
                                ArrayList<MonitorItem> testValues = new ArrayList<>();
                                // The service getters are used only when bound. Otherwise the
                                // empty local lists make the loop below skip.
                                if (bluetoothService != null) {
                                    testIds = bluetoothService.getModeSixIds();
                                    testValues = bluetoothService.getModeSixValues();
                                }
                                if ((testIds.size() != 0) && (testValues.size() != 0)) {
                                    for (int i = 0; i < testIds.size(); i++) {
                                        CodeRecordItem codeRecordItem = new CodeRecordItem();
                                        // Each row's name joins the id entry's code and name.
                                        // Code, value, label, minimum and maximum come from the
                                        // value entry at the same index, and every row carries the
                                        // cna mode id.
                                        codeRecordItem.setId(modeid).setName(testIds.get(i).getCode() + testIds.get(i).getName()).setCode("" + testValues.get(i).getCode()).setValue("" + testValues.get(i).getValue()).setLabel("" + testValues.get(i).getName()).setMinimum("" + testValues.get(i).getMinimum()).setMaximum("" + testValues.get(i).getMaximum());
                                        modeSixData.add(codeRecordItem);
                                    }
                                }
                            }
                            break;
                            case 3:
                                // Mode-six summary. pidtype 0 shows the row count, or the
                                // zero-data text when empty, with montiortrue in both cases.
                                // pidtype 1 marks it not complete, and progress moves to 60%.
                                int modesix = intent.getIntExtra("pidtype", 1);
                                switch (modesix) {
                                    case 0:
                                        if (modeSixData.size() != 0) {
                                            reportModeSixTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                            reportModeSixDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                            reportModeSixDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + modeSixData.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                            moreModeSixButton.setEnabled(true);
                                            showFourIcon.setImageResource(R.mipmap.montiortrue);
                                        } else {
                                            reportModeSixTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                            reportModeSixDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                            reportModeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                                            showFourIcon.setImageResource(R.mipmap.montiortrue);
                                        }
                                        break;
                                    case 1:
                                        reportModeSixTitle.setTextColor(Color.parseColor("#61848487"));
                                        reportModeSixDetail.setTextColor(Color.parseColor("#61848487"));
                                        moreFourIcon.setImageResource(R.drawable.enterb);
                                        showFourIcon.setImageResource(R.mipmap.montiornotcomplete);
                                        break;
                                    default:
                                        break;
                                }
                                reportWaitText.setText("60%");
                                reportWaitView.setJindu(60);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 9:
                        // cn 1 stores the VIN, 2 and 3 append the service's CID and CVN codes, and
                        // 4 summarises.
                        switch (intent.getIntExtra("cn", 0)) {
                            case 1:
                                vinText = intent.getStringExtra("cna");
                                Logger.getInstance().log("V吗" + vinText);
                                break;
                            case 2: {
                                // Codes are appended to the existing lists rather than replacing
                                // them. A report start clears both lists first.
                                ArrayList<MonitorItem> cidLists = bluetoothService.getCidList();
                                for (MonitorItem monitor : cidLists) {
                                    cidList.add(monitor.getCode());
                                }
                                Logger.getInstance().log("CID吗" + cidList.size());
                            }
                            break;
                            case 3: {
                                ArrayList<MonitorItem> cvnLists = bluetoothService.getCvnList();
                                for (MonitorItem monitor : cvnLists) {
                                    cvnList.add(monitor.getCode());
                                }
                                Logger.getInstance().log("CVN吗" + cvnList.size());
                            }
                            break;
                            case 4:
                                // With no VIN, no CIDs and no CVNs the section is marked not
                                // complete. Otherwise the count adds one for a non-empty VIN: 2
                                // CIDs, 1 CVN and a VIN show 4, and without the VIN they show 3.
                                if ((vinText.equals("")) && (cidList.size() == 0) && (cvnList.size() == 0)) {
                                    reportModeNineTitle.setTextColor(Color.parseColor("#61848487"));
                                    reportModeNineDetail.setTextColor(Color.parseColor("#61848487"));
                                    moreFiveIcon.setImageResource(R.drawable.enterb);
                                    showFiveIcon.setImageResource(R.mipmap.montiornotcomplete);
                                } else {
                                    reportModeNineTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    reportModeNineDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    if (!vinText.equals("")) {
                                        reportModeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (cidList.size() + 1 + cvnList.size()) + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    } else {
                                        reportModeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (cidList.size() + 0 + cvnList.size()) + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    }
                                    moreModeNineButton.setEnabled(true);
                                    showFiveIcon.setImageResource(R.mipmap.montiortrue);
                                }
                                reportWaitText.setText("70%");
                                reportWaitView.setJindu(70);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 10: {
                        // The unit is looked up by the PID number in cn (default 17) and appended
                        // to the cna value after a space. The row name is the cs text.
                        String unit = DtcLookup.getInstance().getUnit(intent.getIntExtra("cn", 17));
                        FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                        freezeFrameItem.setName(intent.getStringExtra("cs")).setValue(intent.getStringExtra("cna") + " " + unit);
                        pidValueData.add(freezeFrameItem);
                    }
                    break;
                    case 11: {
                        // PID summary. Afterwards the full report is built from everything
                        // collected since the run started.
                        if (pidValueData.size() != 0) {
                            reportPidTitle.setTextColor(Color.parseColor("#7DF3F1"));
                            reportPidDetail.setTextColor(Color.parseColor("#7DF3F1"));
                            reportPidDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + pidValueData.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                            morePidButton.setEnabled(true);
                            showSixIcon.setImageResource(R.mipmap.montiortrue);
                        } else {
                            reportPidTitle.setTextColor(Color.parseColor("#61848487"));
                            reportPidDetail.setTextColor(Color.parseColor("#61848487"));
                            moreSixIcon.setImageResource(R.drawable.enterb);
                            showSixIcon.setImageResource(R.mipmap.montiornotcomplete);

                        }
                        reportWaitText.setText("90%");
                        reportWaitView.setJindu(90);
                        // Build and store the complete diagnostic report
                        CodeTwoOneConverter codeTwoOneConverter = new CodeTwoOneConverter();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String datestring = sdf.format(new Date(System.currentTimeMillis()));

                        // Same timestamp format and vehicle lookup as the trouble-code record. The
                        // id is null here too.
                        codeTwoOneConverter.setId((Long) null).setDate(datestring).setVehicleId(DataStore.getInstance().load(Long.valueOf(1L)).getCurrentVehicleId());
                        ArrayList<String> monitorStatus = new ArrayList<>();
                        ArrayList<String> monitorNames = new ArrayList<>();
                        ArrayList<String> confirmedCodeList = new ArrayList<>();
                        ArrayList<String> confirmedDetailList = new ArrayList<>();
                        ArrayList<String> freezeFrameNames = new ArrayList<>();
                        ArrayList<String> freezeFrameValues = new ArrayList<>();
                        // Readiness codes and names have commas replaced by spaces. An empty list
                        // is stored as null for both.
                        if (readinessMonitors.size() != 0) {
                            for (int i = 0; i < readinessMonitors.size(); i++) {
                                String monitorCode = readinessMonitors.get(i).getCode();
                                if (monitorCode.contains(",")) {
                                    monitorCode = monitorCode.replace(",", " ");
                                }
                                String monitorName = readinessMonitors.get(i).getName();
                                if (monitorName.contains(",")) {
                                    monitorName = monitorName.replace(",", " ");
                                }
                                monitorStatus.add(monitorCode);
                                monitorNames.add(monitorName);
                            }
                            codeTwoOneConverter.setMonitorStatus(monitorStatus).setMonitorNames(monitorNames);
                        } else {
                            codeTwoOneConverter.setMonitorStatus(null).setMonitorNames(null);
                        }

                        // Drive-cycle entries are copied without comma replacement. Empty lists
                        // become null.
                        ArrayList<String> driveCycleStatus = new ArrayList<>();
                        ArrayList<String> driveCycleNames = new ArrayList<>();
                        for (int i = 0; i < driveCycleMonitors.size(); i++) {
                            driveCycleStatus.add(driveCycleMonitors.get(i).getCode());
                            driveCycleNames.add(driveCycleMonitors.get(i).getName());
                        }
                        if (driveCycleStatus.size() != 0) {
                            codeTwoOneConverter.setDriveCycleStatus(driveCycleStatus).setDriveCycleNames(driveCycleNames);
                        } else {
                            codeTwoOneConverter.setDriveCycleStatus(null).setDriveCycleNames(null);
                        }

                        // The "" + prefix turns null fields into the text "null". connectedState
                        // "01" becomes MIL status ON, and anything else, including the "" set at
                        // run start, becomes OFF.
                        String dtcCountLabel = "" + connectedName;
                        String milLabel = "" + connectedStateAlt;
                        String dtcCount = "" + connectedCount;
                        String milStatus;
                        if (connectedState.equals("01")) {
                            milStatus = "ON";
                        } else {
                            milStatus = "OFF";
                        }
                        codeTwoOneConverter.setDtcCountLabel(dtcCountLabel).setMilLabel(milLabel).setDtcCount(dtcCount).setMilStatus(milStatus);

                        // Pending and confirmed codes are copied as stored, with comma-free
                        // details plus a trailing space. Permanent codes also get comma-free codes
                        // with a trailing space.
                        ArrayList<String> pendingCodeList = new ArrayList<>();
                        ArrayList<String> pendingDetailList = new ArrayList<>();
                        ArrayList<String> permanentCodeList = new ArrayList<>();
                        ArrayList<String> permanentDetailList = new ArrayList<>();
                        if (pendingCodes.size() != 0) {
                            for (int i = 0; i < pendingCodes.size(); i++) {
                                pendingCodeList.add(pendingCodes.get(i).getCode());
                                String detail = pendingCodes.get(i).getDetail();
                                if (detail.contains(",")) {
                                    detail = detail.replace(",", " ");
                                }
                                pendingDetailList.add(detail + " ");
                            }
                            codeTwoOneConverter.setPendingCodes(pendingCodeList).setPendingDetails(pendingDetailList);
                        } else {
                            codeTwoOneConverter.setPendingCodes(null).setPendingDetails(null);
                        }
                        if (permanentCodes.size() != 0) {
                            for (int i = 0; i < permanentCodes.size(); i++) {
                                String code = permanentCodes.get(i).getCode();
                                if (code.contains(",")) {
                                    code = code.replace(",", " ");
                                }
                                permanentCodeList.add(code + " ");
                                String detail = permanentCodes.get(i).getDetail();
                                if (detail.contains(",")) {
                                    detail = detail.replace(",", " ");
                                }
                                permanentDetailList.add(detail + " ");
                            }
                            codeTwoOneConverter.setPermanentCodes(permanentCodeList).setPermanentDetails(permanentDetailList);
                        } else {
                            codeTwoOneConverter.setPermanentCodes(null).setPermanentDetails(null);
                        }
                        if (confirmedCodes.size() != 0) {
                            for (int i = 0; i < confirmedCodes.size(); i++) {
                                confirmedCodeList.add(confirmedCodes.get(i).getCode());
                                String detail = confirmedCodes.get(i).getDetail();
                                if (detail.contains(",")) {
                                    detail = detail.replace(",", " ");
                                }
                                confirmedDetailList.add(detail + " ");
                            }
                            codeTwoOneConverter.setConfirmedCodes(confirmedCodeList).setConfirmedDetails(confirmedDetailList);
                        } else {
                            codeTwoOneConverter.setConfirmedCodes(null).setConfirmedDetails(null);
                        }

                        // Freeze-frame names are made comma-free; values are copied unchanged.
                        if (freezeFrameData.size() != 0) {
                            for (int i = 0; i < freezeFrameData.size(); i++) {
                                String freezekey = freezeFrameData.get(i).getName();
                                if (freezekey.contains(",")) {
                                    freezekey = freezekey.replace(",", " ");
                                }
                                freezeFrameNames.add(freezekey + "");
                                freezeFrameValues.add(freezeFrameData.get(i).getValue() + "");
                            }
                            codeTwoOneConverter.setFreezeFrameNames(freezeFrameNames).setFreezeFrameValues(freezeFrameValues);
                        } else {
                            codeTwoOneConverter.setFreezeFrameNames(null).setFreezeFrameValues(null);
                        }
                        ArrayList<String> modeSixIds = new ArrayList<>();
                        ArrayList<String> modeSixMinimums = new ArrayList<>();
                        ArrayList<String> modeSixNames = new ArrayList<>();
                        ArrayList<String> modeSixCodes = new ArrayList<>();
                        ArrayList<String> modeSixValues = new ArrayList<>();
                        ArrayList<String> modeSixLabels = new ArrayList<>();
                        ArrayList<String> modeSixMaximums = new ArrayList<>();
                        // Mode-six rows are unpacked into seven parallel lists, where index i in
                        // all seven describes one row. Empty data sets all seven to null.
                        if (modeSixData.size() != 0) {
                            for (int i = 0; i < modeSixData.size(); i++) {
                                modeSixIds.add(modeSixData.get(i).getId());
                                modeSixMinimums.add(modeSixData.get(i).getMinimum());
                                modeSixNames.add(modeSixData.get(i).getName());
                                modeSixCodes.add(modeSixData.get(i).getCode());
                                modeSixValues.add(modeSixData.get(i).getValue());
                                modeSixLabels.add(modeSixData.get(i).getLabel());
                                modeSixMaximums.add(modeSixData.get(i).getMaximum());
                            }
                            codeTwoOneConverter.setModeSixIds(modeSixIds).setModeSixMinimums(modeSixMinimums).setModeSixNames(modeSixNames).setModeSixCodes(modeSixCodes).setModeSixValues(modeSixValues).setModeSixLabels(modeSixLabels).setModeSixMaximums(modeSixMaximums);
                        } else {
                            codeTwoOneConverter.setModeSixIds(null).setModeSixMinimums(null).setModeSixNames(null).setModeSixCodes(null).setModeSixValues(null).setModeSixLabels(null).setModeSixMaximums(null);
                        }

                        ArrayList<String> o2Ids = new ArrayList<>();
                        ArrayList<String> o2Minimums = new ArrayList<>();
                        ArrayList<String> o2Names = new ArrayList<>();
                        ArrayList<String> o2Codes = new ArrayList<>();
                        ArrayList<String> o2Values = new ArrayList<>();
                        ArrayList<String> o2Labels = new ArrayList<>();
                        ArrayList<String> o2Maximums = new ArrayList<>();
                        // O2 rows get the same seven-list unpacking as mode six, and null for all
                        // seven when there are none.
                        if (o2SensorData.size() != 0) {
                            for (int i = 0; i < o2SensorData.size(); i++) {
                                o2Ids.add(o2SensorData.get(i).getId());
                                o2Minimums.add(o2SensorData.get(i).getMinimum());
                                o2Names.add(o2SensorData.get(i).getName());
                                o2Codes.add(o2SensorData.get(i).getCode());
                                o2Values.add(o2SensorData.get(i).getValue());
                                o2Labels.add(o2SensorData.get(i).getLabel());
                                o2Maximums.add(o2SensorData.get(i).getMaximum());
                            }
                            codeTwoOneConverter.setO2Ids(o2Ids).setO2Minimums(o2Minimums).setO2Names(o2Names).setO2Codes(o2Codes).setO2Values(o2Values).setO2Labels(o2Labels).setO2Maximums(o2Maximums);
                        } else {
                            codeTwoOneConverter.setO2Ids(null).setO2Minimums(null).setO2Names(null).setO2Codes(null).setO2Values(null).setO2Labels(null).setO2Maximums(null);
                        }

                        ArrayList<String> cids = new ArrayList<>();
                        ArrayList<String> cvns = new ArrayList<>();
                        // setVin is called only for a non-empty VIN; otherwise the converter's VIN
                        // is left untouched.
                        if (!vinText.equals("")) {
                            codeTwoOneConverter.setVin(vinText);
                        }
                        // CID and CVN codes are copied into new lists, so the clear() calls at the
                        // next run start cannot empty the lists held by this report.
                        if (cidList.size() != 0) {
                            for (int i = 0; i < cidList.size(); i++) {
                                cids.add(cidList.get(i));
                            }
                            codeTwoOneConverter.setCidList(cids);
                        } else {
                            codeTwoOneConverter.setCidList(null);
                        }
                        if (cvnList.size() != 0) {
                            for (int i = 0; i < cvnList.size(); i++) {
                                cvns.add(cvnList.get(i));
                            }
                            codeTwoOneConverter.setCvnList(cvns);
                        } else {
                            codeTwoOneConverter.setCvnList(null);
                        }

                        ArrayList<String> pidNames = new ArrayList<>();
                        ArrayList<String> pidValues = new ArrayList<>();
                        // PID names and values are both made comma-free. Empty data becomes null.
                        if (pidValueData.size() != 0) {
                            for (int i = 0; i < pidValueData.size(); i++) {
                                String key = pidValueData.get(i).getName();
                                if (key.contains(",")) {
                                    key = key.replace(",", " ");
                                }
                                String detail = pidValueData.get(i).getValue();
                                if (detail.contains(",")) {
                                    detail = detail.replace(",", " ");
                                }
                                pidNames.add(key);
                                pidValues.add(detail);
                            }
                            codeTwoOneConverter.setPidNames(pidNames).setPidValues(pidValues);
                        } else {
                            codeTwoOneConverter.setPidNames(null).setPidValues(null);
                        }
                        // One report is saved per run. The lines that follow return the page to
                        // its idle state, so the icon starts a new run on the next press.
                        ReportStore.getInstance().save(codeTwoOneConverter);

                        reportWaitText.setText("100%");
                        reportWaitView.setJindu(100);
                        reportIdle = true;
                        reportStateText.setText(getResources().getString(R.string.completereport));
                        reportStateTextLand.setText(getResources().getString(R.string.completereport));
                        reportStateIcon.setImageResource(R.mipmap.diagnoicreportstart);
                        break;
                    }
                    case 25:
                        // O2 summary. Unlike the other stages it does not move the progress value.
                        int typeTwo = intent.getIntExtra("pidtype", 1);
                        switch (typeTwo) {
                            case 0:
                                if (o2SensorData.size() != 0) {
                                    moreO2Button.setEnabled(true);
                                    showSevenIcon.setImageResource(R.mipmap.montiortrue);
                                    reportO2Title.setTextColor(Color.parseColor("#7DF3F1"));
                                    reportO2Detail.setTextColor(Color.parseColor("#7DF3F1"));
                                    reportO2Detail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + o2SensorData.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                } else {
                                    showSevenIcon.setImageResource(R.mipmap.montiortrue);
                                    reportO2Title.setTextColor(Color.parseColor("#7DF3F1"));
                                    reportO2Detail.setTextColor(Color.parseColor("#7DF3F1"));
                                    reportO2Detail.setText(getResources().getString(R.string.findzerodataseedetails));
                                }
                                break;
                            case 1:
                                moreSevenIcon.setImageResource(R.drawable.enterb);
                                showSevenIcon.setImageResource(R.mipmap.montiornotcomplete);
                                reportO2Title.setTextColor(Color.parseColor("#61848487"));
                                reportO2Detail.setTextColor(Color.parseColor("#61848487"));
                                break;
                            default:
                                break;
                        }
                        break;
                    case 33:
                        // Rebuilds the live rows from the current PID selection, as initPidList
                        // does, discarding all collected values and statistics. The same two list
                        // objects are cleared and refilled, so pidIds stays parallel to
                        // pidDataList.
                        pidDataList.clear();
                        pidIds.clear();

                        if (PidSelectionManager.getInstance().getSelectedPids() != null) {

                            for (CodeTwoTwoConverter codeTwoTwoConverter : PidSelectionManager.getInstance().getSelectedPids()) {
                                String unit = DtcLookup.getInstance().getUnit(codeTwoTwoConverter.getPid());

                                Map<String, Object> settings = SettingsHelper.getUnitSettings(OBDDiagnosticsActivity.this, unit);
                                // An English unit replaces the looked-up unit only when the
                                // settings say English units and give an index other than -1.
                                boolean isEnglishUnit = (Boolean) settings.get("IsEnglishUnit");
                                int unitEntry = (Integer) settings.get("UnitIndex");
                                if (isEnglishUnit && (unitEntry != -1))
                                    unit = getString(SettingsHelper.englishUnitNames[unitEntry]);

                                PidDataItem pidDataItem = new PidDataItem();
                                pidDataItem.setPid(codeTwoTwoConverter.getPid()).setValue("N/A").setAverage(0).setMax(0).setMin(0).setCount(0).setUnit(unit);
                                pidDataList.add(pidDataItem);
                                pidIds.add(codeTwoTwoConverter.getPid());
                            }

                        }
                        // The adapter is refreshed even when the selection is null and both lists
                        // are left empty.
                        pidAdapter.notifyDataSetChanged();
                        break;
                    case 38:
                        // Sent by this activity one second after a report stop, so the icon can
                        // start a new run again.
                        reportStateIcon.setClickable(true);
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter typeFilter = new IntentFilter();
        typeFilter.addAction(AppConstants.ACTION_DIAGNOSTIC);
        registerAppReceiver(typeReceiver, typeFilter);

        // Handles OrientationEvent. The key extra 1 requests portrait, 0 landscape, 8 reverse
        // landscape and 9 reverse portrait, the same numbers as the ActivityInfo constants; any
        // other value does nothing.
        orientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int orientationType = intent.getIntExtra("key", 1);
                if (orientationType == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientationType == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientationType == 8) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientationType == 9) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        IntentFilter orientationFilter = new IntentFilter();
        orientationFilter.addAction("OrientationEvent");
        registerAppReceiver(orientationReceiver, orientationFilter);

        // Shows the trouble-code panel matching the orientation read at the start of onCreate,
        // since currentMode starts at 1.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            troubleCodePanel.setVisibility(View.VISIBLE);
            troubleCodePanelLand.setVisibility(View.GONE);
        } else {
            troubleCodePanel.setVisibility(View.GONE);
            troubleCodePanelLand.setVisibility(View.VISIBLE);
        }

        // Handles bluetoothBT---O2 and acts only on key 1. It pairs the service's O2 id and value
        // lists by index, tagging each row with the id extra, and adds nothing when unbound or
        // when either list is empty.
        o2Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int value = intent.getIntExtra("key", 0);
                switch (value) {
                    case 1: {
                        String modeids = intent.getStringExtra("id");
                        ArrayList<MonitorItem> sensorIds = new ArrayList<>();
                        ArrayList<MonitorItem> sensorValues = new ArrayList<>();
                        if (bluetoothService != null) {
                            sensorIds = bluetoothService.getO2SensorIds();
                            sensorValues = bluetoothService.getO2SensorValues();
                        }
                        if ((sensorIds.size() != 0) && (sensorValues.size() != 0)) {
                            for (int i = 0; i < sensorIds.size(); i++) {
                                CodeRecordItem codeRecordItem = new CodeRecordItem();
                                // Index i is read from both lists, so the value list needs at
                                // least as many entries as the id list. Rows only accumulate until
                                // a report start clears o2SensorData.
                                codeRecordItem.setId(modeids).setName(sensorIds.get(i).getCode() + sensorIds.get(i).getName()).setCode("" + sensorValues.get(i).getCode()).setValue("" + sensorValues.get(i).getValue()).setLabel("" + sensorValues.get(i).getName()).setMinimum("" + sensorValues.get(i).getMinimum()).setMaximum("" + sensorValues.get(i).getMaximum());
                                o2SensorData.add(codeRecordItem);
                            }
                        }

                    }
                    break;
                    default:
                        break;
                }
            }
        };
        IntentFilter o2Filter = new IntentFilter();
        o2Filter.addAction("bluetoothBT---O2");
        registerAppReceiver(o2Receiver, o2Filter);
    }

    /**
     * Registers a receiver for this activity. On API 33 (TIRAMISU) and later it passes
     * RECEIVER_NOT_EXPORTED, so only broadcasts sent from this app reach the receiver. Earlier
     * releases lack that three-argument overload and use the plain one.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Resets the report page to its idle look and wires the seven detail buttons. Each button
     * opens a full-screen dialog over its collected list. The buttons start disabled and
     * typeReceiver enables each one only when its summary finds data, so a dialog opens only after
     * its stage has reported something.
     */
    private void bindReportViews() {
        reportStateText.setText("");
        reportStateTextLand.setText("");
        reportStateIcon.setImageResource(R.mipmap.diagnoicreportstart);
        reportWaitText.setText("0%");
        reportWaitView.setJindu(0);
        moreReadyButton.setEnabled(false);
        moreTroubleCodeButton.setEnabled(false);
        moreFreezeButton.setEnabled(false);
        moreModeSixButton.setEnabled(false);
        moreModeNineButton.setEnabled(false);
        morePidButton.setEnabled(false);
        moreO2Button.setEnabled(false);

        // Readiness detail dialog. The summary block is shown only when readiness monitors exist,
        // and the list shows readiness and drive-cycle monitors together.
        moreReadyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                View moreTest = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.fragment_obdmonitors_testhavetitle, null);
                ImageView fragmentReturn = (ImageView) moreTest.findViewById(R.id.iv_monitors_main_return);
                fragmentReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                RelativeLayout testOne = (RelativeLayout) moreTest.findViewById(R.id.re_monitortest);
                RelativeLayout testOneTwo = (RelativeLayout) moreTest.findViewById(R.id.re_monitortest_land);
                ImageView whiteCar = (ImageView) moreTest.findViewById(R.id.iv_monitortest_car);
                ImageView redFalse = (ImageView) moreTest.findViewById(R.id.iv_monitortest_false);
                ImageView greenTrue = (ImageView) moreTest.findViewById(R.id.iv_monitortest_true);
                ImageView lineWhite = (ImageView) moreTest.findViewById(R.id.iv_monitortest_bottonline);
                TextView testCarNumberOne = (TextView) moreTest.findViewById(R.id.tv_monitortest_top);
                TextView testCarNumberTwo = (TextView) moreTest.findViewById(R.id.tv_monitortest_bottom);

                ImageView whiteCarTwo = (ImageView) moreTest.findViewById(R.id.iv_monitortest_car_land);
                ImageView redFalseTwo = (ImageView) moreTest.findViewById(R.id.iv_monitortest_false_land);
                ImageView greenTrueTwo = (ImageView) moreTest.findViewById(R.id.iv_monitortest_true_land);
                ImageView lineWhiteTwo = (ImageView) moreTest.findViewById(R.id.iv_monitortest_bottonline_land);
                TextView testCarNumberOneTwo = (TextView) moreTest.findViewById(R.id.tv_monitortest_top_land);
                TextView testCarNumberTwoTwo = (TextView) moreTest.findViewById(R.id.tv_monitortest_bottom_land);

                MyListViewLinearLayout testlistview = (MyListViewLinearLayout) moreTest.findViewById(R.id.mylv_monitors_common);
                MonitorCommonAdapter commonAdapter = new MonitorCommonAdapter(OBDDiagnosticsActivity.this);
                LinearLayout commonHave = (LinearLayout) moreTest.findViewById(R.id.ll_monitortest_commonmain);
                LinearLayout commonHaveTwo = (LinearLayout) moreTest.findViewById(R.id.ll_monitortest_commonmain_land);
                TextView commonHaveInside = (TextView) moreTest.findViewById(R.id.tv_monitortest_commondriving);
                TextView commonHaveInsideTwo = (TextView) moreTest.findViewById(R.id.tv_monitortest_commondriving_land);
                if (readinessMonitors.size() != 0) {
                    testOne.setVisibility(View.VISIBLE);
                    testOneTwo.setVisibility(View.VISIBLE);
                    // testFlags becomes true if any readiness monitor has a code other than "01"
                    // or "02". The drive-cycle monitors are checked only when no readiness monitor
                    // has set it.
                    boolean testFlags = false;

                    for (int i = 0; i < readinessMonitors.size(); i++) {
                        if ((!readinessMonitors.get(i).getCode().equals("01")) && (!readinessMonitors.get(i).getCode().equals("02"))) {
                            testFlags = true;
                        }
                    }
                    if (!testFlags) {
                        for (int i = 0; i < driveCycleMonitors.size(); i++) {
                            if ((!driveCycleMonitors.get(i).getCode().equals("01")) && (!driveCycleMonitors.get(i).getCode().equals("02"))) {
                                testFlags = true;
                            }
                        }
                    }
                    // The MIL line reads on only for connectedState "01", and offreport for
                    // anything else.
                    if (connectedState.equals("01")) {
                        testCarNumberTwo.setText(connectedStateAlt + ":" + getResources().getString(R.string.on));
                        testCarNumberTwoTwo.setText(connectedStateAlt + ":" + getResources().getString(R.string.on));
                    } else {
                        testCarNumberTwo.setText(connectedStateAlt + ":" + getResources().getString(R.string.offreport));
                        testCarNumberTwoTwo.setText(connectedStateAlt + ":" + getResources().getString(R.string.offreport));
                    }
                    // The passing variant needs both a count of zero or less and no flagged
                    // monitor. For example, count 0 with all codes 01 or 02 passes, while count 2,
                    // or one monitor with 03, shows the red resources and the #FF5D71 color.
                    if ((connectedCount <= 0) && (!testFlags)) {
                        whiteCar.setImageResource(R.mipmap.diagnoic_waitcar);
                        redFalse.setVisibility(View.GONE);
                        greenTrue.setVisibility(View.VISIBLE);
                        lineWhite.setBackgroundColor(Color.parseColor("#7DF3F1"));
                        testCarNumberOne.setTextColor(Color.parseColor("#7DF3F1"));
                        testCarNumberTwo.setTextColor(Color.parseColor("#7DF3F1"));
                        testCarNumberOne.setText(connectedName + ":" + connectedCount);

                        whiteCarTwo.setImageResource(R.mipmap.diagnoic_waitcarnewgreen);
                        redFalseTwo.setVisibility(View.GONE);
                        greenTrueTwo.setVisibility(View.VISIBLE);
                        lineWhiteTwo.setBackgroundColor(Color.parseColor("#7DF3F1"));
                        testCarNumberOneTwo.setTextColor(Color.parseColor("#7DF3F1"));
                        testCarNumberTwoTwo.setTextColor(Color.parseColor("#7DF3F1"));
                        testCarNumberOneTwo.setText(connectedName + ":" + connectedCount);
                    } else {
                        whiteCar.setImageResource(R.mipmap.diagnoic_waitcarred);
                        redFalse.setVisibility(View.VISIBLE);
                        greenTrue.setVisibility(View.GONE);
                        lineWhite.setBackgroundColor(Color.parseColor("#FF5D71"));
                        testCarNumberOne.setTextColor(Color.parseColor("#FF5D71"));
                        testCarNumberTwo.setTextColor(Color.parseColor("#FF5D71"));
                        testCarNumberOne.setText(connectedName + ":" + connectedCount);

                        whiteCarTwo.setImageResource(R.mipmap.diagnoic_waitcarnewred);
                        redFalseTwo.setVisibility(View.VISIBLE);
                        greenTrueTwo.setVisibility(View.GONE);
                        lineWhiteTwo.setBackgroundColor(Color.parseColor("#FF5D71"));
                        testCarNumberOneTwo.setTextColor(Color.parseColor("#FF5D71"));
                        testCarNumberTwoTwo.setTextColor(Color.parseColor("#FF5D71"));
                        testCarNumberOneTwo.setText(connectedName + ":" + connectedCount);
                    }

                } else {
                    testOne.setVisibility(View.GONE);
                    testOneTwo.setVisibility(View.GONE);
                }

                // The section for an empty list is hidden, but the adapter still receives both
                // lists.
                if (readinessMonitors.size() == 0) {
                    commonHave.setVisibility(View.GONE);
                    commonHaveTwo.setVisibility(View.GONE);
                }
                if (driveCycleMonitors.size() == 0)
                {
                    commonHaveInside.setVisibility(View.GONE);
                    commonHaveInsideTwo.setVisibility(View.GONE);
                }
                commonAdapter.setData(readinessMonitors, driveCycleMonitors);
                testlistview.setAdapter(commonAdapter);

                // Any key event on the dialog dismisses it. Returning false leaves the event to
                // default handling as well.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialog.dismiss();
                        return false;
                    }
                });
                // Outside touches do not close the dialog; only the return icon or a key does. The
                // full-screen size is applied after show().
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(moreTest);

                dialog.show();
                setFullScreenDialog(dialog);
            }
        });
        // Report trouble-code dialog with three lists for pending, permanent and confirmed codes.
        // The first total is the sum of all three, and the second shows the pending count alone.
        moreTroubleCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                View fragmentTrouble = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_diagnoic_reportcode, null);
                MyListViewLinearLayout importantTrouble = (MyListViewLinearLayout) fragmentTrouble.findViewById(R.id.lv_diareport_troublecode);
                MyListViewLinearLayout generalTrouble = (MyListViewLinearLayout) fragmentTrouble.findViewById(R.id.lv_diareport_unimportantcode);
                MyListViewLinearLayout historyTrouble = (MyListViewLinearLayout) fragmentTrouble.findViewById(R.id.lv_diareport_history);
                RecordDetailAdapter importantAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                RecordDetailAdapter generalAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                RecordDetailAdapter historyAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                importantAdapter.setData(pendingCodes);
                generalAdapter.setData(permanentCodes);
                historyAdapter.setData(confirmedCodes);
                importantTrouble.setAdapter(importantAdapter);
                generalTrouble.setAdapter(generalAdapter);
                historyTrouble.setAdapter(historyAdapter);

                TextView troubleCodeTotal = (TextView) fragmentTrouble.findViewById(R.id.tvdialogitem_one);
                TextView freezeTotal = (TextView) fragmentTrouble.findViewById(R.id.tvdialogitem_two);
                int allCodeTotal = pendingCodes.size() + permanentCodes.size() + confirmedCodes.size();
                troubleCodeTotal.setText("" + allCodeTotal);
                freezeTotal.setText("" + pendingCodes.size());
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialog.dismiss();
                        return false;
                    }
                });
                ImageView fragmentReturn = (ImageView) fragmentTrouble.findViewById(R.id.iv_diagno_finish);
                fragmentReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(fragmentTrouble);
                dialog.show();
                setFullScreenDialog(dialog);
            }
        });
        // Freeze-frame dialog over freezeFrameData, the report's rows rather than the freeze-frame
        // tab's list.
        moreFreezeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                View freezeReport = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_diagnoic_reportfreeze, null);
                ListView reportFreeze = (ListView) freezeReport.findViewById(R.id.lv_report_freeze);
                FreezeFrameAdapter freezeadapter = new FreezeFrameAdapter(OBDDiagnosticsActivity.this);
                ImageView fragmentReturn = (ImageView) freezeReport.findViewById(R.id.iv_diagno_finish);
                fragmentReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                freezeadapter.setData(freezeFrameData);
                reportFreeze.setAdapter(freezeadapter);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(freezeReport);
                dialog.show();
                setFullScreenDialog(dialog);
            }
        });
        // Mode-six dialog over modeSixData, closed by its return icon or any key.
        moreModeSixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                View modeSixReport = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.fragment_obdmonitors_modesix, null);
                ListView reportMode = (ListView) modeSixReport.findViewById(R.id.lv_monitors_modesix);
                ModeSixAdapter modeSixAdapter = new ModeSixAdapter(OBDDiagnosticsActivity.this);
                ImageView fragmentReturn = (ImageView) modeSixReport.findViewById(R.id.iv_diagno_finish);
                fragmentReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                modeSixAdapter.setData(modeSixData);
                reportMode.setAdapter(modeSixAdapter);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(modeSixReport);
                dialog.show();
                setFullScreenDialog(dialog);
            }
        });
        // The mode-nine dialog reuses the monitors layout with its refresh icon hidden and the
        // title bar shown. The VIN text and the CID and CVN lists come from the fields filled in
        // type 9.
        moreModeNineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                View modeNineReport = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.fragment_obdmonitors_modenine, null);
                ImageView flashButtonDelete = (ImageView) modeNineReport.findViewById(R.id.ivflashmodenine);
                flashButtonDelete.setVisibility(View.GONE);
                ImageView fragmentReturn = (ImageView) modeNineReport.findViewById(R.id.iv_monitors_main_return);
                fragmentReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                RelativeLayout titleRelativeDelete = (RelativeLayout) modeNineReport.findViewById(R.id.titlere);
                titleRelativeDelete.setVisibility(View.VISIBLE);
                TextView nineVtext = (TextView) modeNineReport.findViewById(R.id.tv_modenine_v);
                MyListViewLinearLayout cidLists = (MyListViewLinearLayout) modeNineReport.findViewById(R.id.lv_monitors_modenine);
                MyListViewLinearLayout cvnLists = (MyListViewLinearLayout) modeNineReport.findViewById(R.id.lv_monitors_modenine_cvn);
                ModeNineAdapter nineAdapterone = new ModeNineAdapter(OBDDiagnosticsActivity.this);
                ModeNineAdapter nineAdaptertwo = new ModeNineAdapter(OBDDiagnosticsActivity.this);
                nineVtext.setText(vinText);
                nineAdapterone.setData(cidList);
                cidLists.setAdapter(nineAdapterone);
                nineAdaptertwo.setData(cvnList);
                cvnLists.setAdapter(nineAdaptertwo);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(modeNineReport);
                dialog.show();
                setFullScreenDialog(dialog);
            }
        });
        // The PID dialog reuses the freeze-frame report layout, retitled to pidvalues, and lists
        // pidValueData.
        morePidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                View freezeReport = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_diagnoic_reportfreeze, null);
                ListView reportFreeze = (ListView) freezeReport.findViewById(R.id.lv_report_freeze);
                FreezeFrameAdapter freezeadapter = new FreezeFrameAdapter(OBDDiagnosticsActivity.this);
                TextView titleNameChange = (TextView) freezeReport.findViewById(R.id.tv_diagnoic_titlemain);
                titleNameChange.setText(getResources().getString(R.string.pidvalues));
                ImageView fragmentReturn = (ImageView) freezeReport.findViewById(R.id.iv_diagno_finish);
                fragmentReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                freezeadapter.setData(pidValueData);
                reportFreeze.setAdapter(freezeadapter);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(freezeReport);
                dialog.show();
                setFullScreenDialog(dialog);
            }
        });
        // The O2 dialog reuses the same layout, retitled to otwosensor, with a ModeSixAdapter
        // because O2 rows are the same CodeRecordItem type as mode-six rows.
        moreO2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                View freezeReport = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_diagnoic_reportfreeze, null);
                ListView reportFreeze = (ListView) freezeReport.findViewById(R.id.lv_report_freeze);
                ModeSixAdapter o2Adapter = new ModeSixAdapter(OBDDiagnosticsActivity.this);
                o2Adapter.setData(o2SensorData);
                reportFreeze.setAdapter(o2Adapter);

                TextView titleNameChange = (TextView) freezeReport.findViewById(R.id.tv_diagnoic_titlemain);
                titleNameChange.setText(getResources().getString(R.string.otwosensor));
                ImageView fragmentReturn = (ImageView) freezeReport.findViewById(R.id.iv_diagno_finish);
                fragmentReturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(freezeReport);
                dialog.show();
                setFullScreenDialog(dialog);
            }
        });
    }

    /**
     * Stops the service's current work with mode 0 if bound, releases the binding and all five
     * receivers, then updates the stored usage figures.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getInstance().log("onDestory");
        if (bluetoothService != null) {
            bluetoothService.setWorkMode(0);
        }
        // Unbinding and the five unregisters mirror the one bind and five registrations made in
        // onCreate.
        unbindService(serviceConnection);
        unregisterReceiver(errorCodeReceiver);
        unregisterReceiver(orientationReceiver);
        unregisterReceiver(dataReceiver);
        unregisterReceiver(typeReceiver);
        unregisterReceiver(o2Receiver);
        // Any exception from the preference update is caught and ignored.
        try {
            PreferenceUtil.put(this, "userinfo_modulediagno_times", diagnosticsTimes + 1);
            long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
            // The stored total in seconds is read, increased by this session's whole seconds and
            // stored as an int. For example, a stored 300 and a 95-second session store 395.
            PreferenceUtil.put(this, "userinfo_modulediagno_time", (int) ((Integer) PreferenceUtil.get(this, "userinfo_modulediagno_time", 0) + elapsedSeconds));
        } catch (Exception e) {

        }
    }


    /**
     * Attaches the freeze-frame adapter to its list and binds the banner views. It needs
     * freezeFrameAdapter and freezeFrameItems from initReportViews, and the banner fields must be
     * set before any receiver or the service callback shows the banner.
     */
    private void bindToastViews() {
        freezeFrameAdapter.setData(freezeFrameItems);
        freezeFrameList.setAdapter(freezeFrameAdapter);

        toastLayout = (RelativeLayout) findViewById(R.id.remaintoastview);
        toastIcon = (ImageView) findViewById(R.id.ivmaintoastview);
        toastText = (TextView) findViewById(R.id.tvmaintoastview);
    }

    /**
     * Builds one live row per selected PID, in selection order, keeping pidIds parallel to
     * pidDataList. Each row starts as "N/A" with zero statistics and a unit taken from the lookup
     * and the unit settings. A long press on a row offers to remove it.
     */
    private void initPidList() {
        if (PidSelectionManager.getInstance().getSelectedPids() != null) {
            for (CodeTwoTwoConverter codeTwoTwoConverter : PidSelectionManager.getInstance().getSelectedPids()) {
                String unit = DtcLookup.getInstance().getUnit(codeTwoTwoConverter.getPid());

                // The unit settings map is read for IsEnglishUnit and UnitIndex. The casts assume
                // both keys are present with Boolean and Integer values.
                Map<String, Object> settings = SettingsHelper.getUnitSettings(OBDDiagnosticsActivity.this, unit);
                boolean isEnglishUnit = (Boolean) settings.get("IsEnglishUnit");
                int unitEntry = (Integer) settings.get("UnitIndex");
                if (isEnglishUnit && (unitEntry != -1))
                    unit = getString(SettingsHelper.englishUnitNames[unitEntry]);


                PidDataItem pidDataItem = new PidDataItem();
                pidDataItem.setPid(codeTwoTwoConverter.getPid()).setValue("N/A").setAverage(0).setMax(0).setMin(0).setCount(0).setUnit(unit);
                pidDataList.add(pidDataItem);
                pidIds.add(codeTwoTwoConverter.getPid());
            }
        }
        // The adapter gets the same list object that dataReceiver and type 33 later change,
        // followed by notifyDataSetChanged.
        pidAdapter.setData(pidDataList);
        pidListView.setAdapter(pidAdapter);
        pidListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The confirm handler captures the pressed row position i.
                final CustomDialog dialog = new CustomDialog(OBDDiagnosticsActivity.this);
                View deleteDisplay = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_display_remove_display, null);
                Button confirmButton = (Button) deleteDisplay.findViewById(R.id.btn_display_remove_ok);
                Button cancelButton = (Button) deleteDisplay.findViewById(R.id.btn_display_remove_cancel);
                TextView titleName = (TextView) deleteDisplay.findViewById(R.id.tv_delete_title);
                titleName.setText(R.string.removepid);
                TextView contentText = (TextView) deleteDisplay.findViewById(R.id.tv_delete_content);
                contentText.setText(R.string.areyousureyouwantwangttoremovethispid);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes index i from both parallel lists, then the selection entry at
                        // the same position, so all three stay aligned. The shortened pidIds list
                        // is then sent to the service.
                        pidDataList.remove(i);
                        pidIds.remove(i);
                        pidAdapter.notifyDataSetChanged();
                        for (int j = 0; j < PidSelectionManager.getInstance().getSelectedPids().size(); j++) {
                            if (j == i) {
                                PidSelectionManager.getInstance().removePid(PidSelectionManager.getInstance().getSelectedPids().get(j).getId());
                            }
                        }
                        bluetoothService.setPidList(pidIds);
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                setCenterDialog(dialog);
                dialog.setContentView(deleteDisplay);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return false;
            }
        });

    }

    /**
     * Creates the three trouble-code lists, starts the scan animation, binds the scan views and
     * wires the category cards and action buttons. The portrait and landscape card listeners are
     * copies: each opens a full-screen list dialog for its category, or shows a toast when the
     * category is empty.
     */
    private void bindTroubleCodeViews() {
        importantCodes = new ArrayList<>();
        temporaryCodes = new ArrayList<>();
        historyCodes = new ArrayList<>();
        waitLineImage = (ImageView) findViewById(R.id.iv_diagnotouble_waitline);
        waitLineImageLand = (ImageView) findViewById(R.id.iv_diagnotouble_waitline_land);
        // One Animation instance drives both waiting-line images. The scan's completion at 360
        // clears both.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.obddiagnowaitline);
        waitLineImage.startAnimation(animation);
        waitLineImageLand.startAnimation(animation);
        waitView = (DiaTroubleWaitView) findViewById(R.id.wait_diagnotouble_waitview);
        waitViewLand = (DiaTroubleWaitView) findViewById(R.id.wait_diagnotouble_waitview_land);
        waitPercentText = (TextView) findViewById(R.id.tv_diagnotouble_diatv);
        waitPercentTextLand = (TextView) findViewById(R.id.tv_diagnotouble_diatv_land);
        waitText = (TextView) findViewById(R.id.tv_diagnotouble_waittext);
        waitTextLand = (TextView) findViewById(R.id.tv_diagnotouble_waittext_land);
        importantCodeCard = (RelativeLayout) findViewById(R.id.re_diagnotouble_one);
        importantCodeCardLand = (RelativeLayout) findViewById(R.id.re_diagnotouble_one_land);
        temporaryCodeCard = (RelativeLayout) findViewById(R.id.re_diagnotouble_two);
        temporaryCodeCardLand = (RelativeLayout) findViewById(R.id.re_diagnotouble_two_land);
        historyCodeCard = (RelativeLayout) findViewById(R.id.re_diagnotouble_three);
        historyCodeCardLand = (RelativeLayout) findViewById(R.id.re_diagnotouble_three_land);
        importantCountText = (TextView) findViewById(R.id.tv_diagnotouble_showone);
        importantCountTextLand = (TextView) findViewById(R.id.tv_diagnotouble_showone_land);
        temporaryCountText = (TextView) findViewById(R.id.tv_diagnotouble_showtwo);
        temporaryCountTextLand = (TextView) findViewById(R.id.tv_diagnotouble_showtwo_land);
        historyCountText = (TextView) findViewById(R.id.tv_diagnotouble_showthree);
        historyCountTextLand = (TextView) findViewById(R.id.tv_diagnotouble_showthree_land);

        clearCodeButton = (RelativeLayout) findViewById(R.id.re_diagnostic_troubleclean);
        // Clear-code and recording buttons are handled in onClick by id.
        clearCodeButton.setOnClickListener(this);
        clearCodeButtonLand = (RelativeLayout) findViewById(R.id.re_diagnostic_troubleclean_land);
        clearCodeButtonLand.setOnClickListener(this);
        recordingButton = (RelativeLayout) findViewById(R.id.re_diagnostic_recording);
        recordingButton.setOnClickListener(this);
        recordingButtonLand = (RelativeLayout) findViewById(R.id.re_diagnostic_recording_land);
        recordingButtonLand.setOnClickListener(this);

        importantCodeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Important category: backcirclered circle, hudcolortwo title and a note asking
                // the user to fix the fault before clearing.
                if (importantCodes.size() != 0) {
                    final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                    View common = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dia_diagnoic_troubleone, null);
                    MyListViewLinearLayout commonlistview = (MyListViewLinearLayout) common.findViewById(R.id.lv_troublecommon);
                    RecordDetailAdapter commonAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                    commonAdapter.setData(importantCodes);
                    commonlistview.setAdapter(commonAdapter);
                    RelativeLayout commonicon = (RelativeLayout) common.findViewById(R.id.re_troublecommon_circle);
                    TextView commontext = (TextView) common.findViewById(R.id.tv_troublecommon_circle);
                    TextView errortitle = (TextView) common.findViewById(R.id.tv_troublecommon_title);
                    TextView errortoast = (TextView) common.findViewById(R.id.tv_troublecommon_ps);
                    commonicon.setBackground(getResources().getDrawable(R.drawable.backcirclered));
                    commontext.setText("" + importantCodes.size());
                    errortitle.setTextColor(getResources().getColor(R.color.hudcolortwo));
                    errortitle.setText(getResources().getString(R.string.importantcode));
                    errortoast.setText(getResources().getString(R.string.pleasefixtheerrorbeforeclearing));
                    ImageView fragmentReturn = (ImageView) common.findViewById(R.id.iv_diagno_finish);
                    fragmentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(common);
                    dialog.show();
                    setFullScreenDialog(dialog);
                } else {
                    ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.noimportanttroublecode), 0);
                }
            }
        });
        temporaryCodeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Temporary category: backcircleyellow circle, hudcolorthree title and the note
                // that these codes can be cleared directly.
                if (temporaryCodes.size() != 0) {
                    final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                    View common = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dia_diagnoic_troubleone, null);
                    MyListViewLinearLayout commonlistview = (MyListViewLinearLayout) common.findViewById(R.id.lv_troublecommon);
                    RecordDetailAdapter commonAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                    commonAdapter.setData(temporaryCodes);
                    commonlistview.setAdapter(commonAdapter);
                    RelativeLayout commonicon = (RelativeLayout) common.findViewById(R.id.re_troublecommon_circle);
                    TextView commontext = (TextView) common.findViewById(R.id.tv_troublecommon_circle);
                    TextView errortitle = (TextView) common.findViewById(R.id.tv_troublecommon_title);
                    TextView errortoast = (TextView) common.findViewById(R.id.tv_troublecommon_ps);
                    commonicon.setBackground(getResources().getDrawable(R.drawable.backcircleyellow));
                    commontext.setText("" + temporaryCodes.size());
                    errortitle.setTextColor(getResources().getColor(R.color.hudcolorthree));
                    errortitle.setText(getResources().getString(R.string.temporarycode));
                    errortoast.setText(getResources().getString(R.string.thesetroublecodescanbecleareddirectlyifthecleaningfailspleasecheckthefaulthelp));
                    ImageView fragmentReturn = (ImageView) common.findViewById(R.id.iv_diagno_finish);
                    fragmentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(common);
                    dialog.show();
                    setFullScreenDialog(dialog);
                } else {
                    ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.notemporarytroublecode), 0);
                }
            }
        });
        historyCodeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History category: backcirclewhile circle, colorWhite title and the same
                // clearable note as temporary codes.
                if (historyCodes.size() != 0) {
                    final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                    View common = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dia_diagnoic_troubleone, null);
                    MyListViewLinearLayout commonlistview = (MyListViewLinearLayout) common.findViewById(R.id.lv_troublecommon);
                    RecordDetailAdapter commonAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                    commonAdapter.setData(historyCodes);
                    commonlistview.setAdapter(commonAdapter);
                    RelativeLayout commonicon = (RelativeLayout) common.findViewById(R.id.re_troublecommon_circle);
                    TextView commontext = (TextView) common.findViewById(R.id.tv_troublecommon_circle);
                    TextView errortitle = (TextView) common.findViewById(R.id.tv_troublecommon_title);
                    TextView errortoast = (TextView) common.findViewById(R.id.tv_troublecommon_ps);
                    commonicon.setBackground(getResources().getDrawable(R.drawable.backcirclewhile));
                    commontext.setText("" + historyCodes.size());
                    errortitle.setTextColor(getResources().getColor(R.color.colorWhite));
                    errortitle.setText(getResources().getString(R.string.historcalcode));
                    errortoast.setText(getResources().getString(R.string.thesetroublecodescanbecleareddirectlyifthecleaningfailspleasecheckthefaulthelp));
                    ImageView fragmentReturn = (ImageView) common.findViewById(R.id.iv_diagno_finish);
                    fragmentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(common);
                    dialog.show();
                    setFullScreenDialog(dialog);
                } else {
                    ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.nohistorcaltroublecode), 0);
                }
            }
        });

        // Landscape copy of the important-card handler above.
        importantCodeCardLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (importantCodes.size() != 0) {
                    final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                    View common = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dia_diagnoic_troubleone, null);
                    MyListViewLinearLayout commonlistview = (MyListViewLinearLayout) common.findViewById(R.id.lv_troublecommon);
                    RecordDetailAdapter commonAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                    commonAdapter.setData(importantCodes);
                    commonlistview.setAdapter(commonAdapter);
                    RelativeLayout commonicon = (RelativeLayout) common.findViewById(R.id.re_troublecommon_circle);
                    TextView commontext = (TextView) common.findViewById(R.id.tv_troublecommon_circle);
                    TextView errortitle = (TextView) common.findViewById(R.id.tv_troublecommon_title);
                    TextView errortoast = (TextView) common.findViewById(R.id.tv_troublecommon_ps);
                    commonicon.setBackground(getResources().getDrawable(R.drawable.backcirclered));
                    commontext.setText("" + importantCodes.size());
                    errortitle.setTextColor(getResources().getColor(R.color.hudcolortwo));
                    errortitle.setText(getResources().getString(R.string.importantcode));
                    errortoast.setText(getResources().getString(R.string.pleasefixtheerrorbeforeclearing));
                    ImageView fragmentReturn = (ImageView) common.findViewById(R.id.iv_diagno_finish);
                    fragmentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(common);
                    dialog.show();
                    setFullScreenDialog(dialog);
                } else {
                    ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.noimportanttroublecode), 0);
                }
            }
        });
        // Landscape copy of the temporary-card handler above.
        temporaryCodeCardLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (temporaryCodes.size() != 0) {
                    final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                    View common = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dia_diagnoic_troubleone, null);
                    MyListViewLinearLayout commonlistview = (MyListViewLinearLayout) common.findViewById(R.id.lv_troublecommon);
                    RecordDetailAdapter commonAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                    commonAdapter.setData(temporaryCodes);
                    commonlistview.setAdapter(commonAdapter);
                    RelativeLayout commonicon = (RelativeLayout) common.findViewById(R.id.re_troublecommon_circle);
                    TextView commontext = (TextView) common.findViewById(R.id.tv_troublecommon_circle);
                    TextView errortitle = (TextView) common.findViewById(R.id.tv_troublecommon_title);
                    TextView errortoast = (TextView) common.findViewById(R.id.tv_troublecommon_ps);
                    commonicon.setBackground(getResources().getDrawable(R.drawable.backcircleyellow));
                    commontext.setText("" + temporaryCodes.size());
                    errortitle.setTextColor(getResources().getColor(R.color.hudcolorthree));
                    errortitle.setText(getResources().getString(R.string.temporarycode));
                    errortoast.setText(getResources().getString(R.string.thesetroublecodescanbecleareddirectlyifthecleaningfailspleasecheckthefaulthelp));
                    ImageView fragmentReturn = (ImageView) common.findViewById(R.id.iv_diagno_finish);
                    fragmentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(common);
                    dialog.show();
                    setFullScreenDialog(dialog);
                } else {
                    ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.notemporarytroublecode), 0);
                }
            }
        });
        // Landscape copy of the history-card handler above.
        historyCodeCardLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (historyCodes.size() != 0) {
                    final FullScreenDialog dialog = new FullScreenDialog(OBDDiagnosticsActivity.this);
                    View common = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dia_diagnoic_troubleone, null);
                    MyListViewLinearLayout commonlistview = (MyListViewLinearLayout) common.findViewById(R.id.lv_troublecommon);
                    RecordDetailAdapter commonAdapter = new RecordDetailAdapter(OBDDiagnosticsActivity.this);
                    commonAdapter.setData(historyCodes);
                    commonlistview.setAdapter(commonAdapter);
                    RelativeLayout commonicon = (RelativeLayout) common.findViewById(R.id.re_troublecommon_circle);
                    TextView commontext = (TextView) common.findViewById(R.id.tv_troublecommon_circle);
                    TextView errortitle = (TextView) common.findViewById(R.id.tv_troublecommon_title);
                    TextView errortoast = (TextView) common.findViewById(R.id.tv_troublecommon_ps);
                    commonicon.setBackground(getResources().getDrawable(R.drawable.backcirclewhile));
                    commontext.setText("" + historyCodes.size());
                    errortitle.setTextColor(getResources().getColor(R.color.colorWhite));
                    errortitle.setText(getResources().getString(R.string.historcalcode));
                    errortoast.setText(getResources().getString(R.string.thesetroublecodescanbecleareddirectlyifthecleaningfailspleasecheckthefaulthelp));
                    ImageView fragmentReturn = (ImageView) common.findViewById(R.id.iv_diagno_finish);
                    fragmentReturn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            dialog.dismiss();
                            return false;
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(common);
                    dialog.show();
                    setFullScreenDialog(dialog);
                } else {
                    ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.nohistorcaltroublecode), 0);
                }
            }
        });
    }

    /**
     * Circle backgrounds and code texts that the dark theme recolors in onCreate. They are bound
     * at the end of initReportViews.
     */
    private RelativeLayout backCircleOne;
    private RelativeLayout backCircleTwo;
    private RelativeLayout backCircleOneLand;
    private RelativeLayout backCircleTwoLand;
    private TextView backShowCodeOne;
    private TextView backShowCodeTwo;
    private TextView backShowCodeOneLand;
    private TextView backShowCodeTwoLand;


    /**
     * Binds the tab, panel and report views, creates the PID and freeze-frame lists and adapters,
     * and sets every report field to an empty value, so the setup methods called after it can use
     * them.
     */
    private void initReportViews() {
        // Reads the system auto-rotate setting, defaulting to 0. OrientationHelper is enabled only
        // when the setting is 1.
        int rotationMode = Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (rotationMode == 1) {
            OrientationHelper.getInstance().enable();
        }
        titleText = (TextView) findViewById(R.id.tv_diagnoic_titlemain);
        titleText.setText(getResources().getString(R.string.diagnoictitleone));
        troubleCodeLayout = (RelativeLayout) findViewById(R.id.re_diagnostic_trouble_code);
        freezeFrameLayout = (RelativeLayout) findViewById(R.id.re_diagnostic_freeze_frame);
        readinessTestLayout = (RelativeLayout) findViewById(R.id.re_diagnostic_readiness_test);
        reportLayout = (RelativeLayout) findViewById(R.id.re_diagnostic_report);
        troubleCodeLayout.setOnClickListener(this);
        freezeFrameLayout.setOnClickListener(this);
        readinessTestLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        troubleCodeIcon = (ImageView) findViewById(R.id.iv_diagnostic_trouble_code);
        freezeFrameIcon = (ImageView) findViewById(R.id.iv_diagnostic_freeze_frame);
        readinessTestIcon = (ImageView) findViewById(R.id.iv_diagnostic_readiness_test);
        reportIcon = (ImageView) findViewById(R.id.iv_diagnostic_report);
        troubleCodeLabel = (TextView) findViewById(R.id.tv_diagnostic_trouble_code);
        freezeFrameLabel = (TextView) findViewById(R.id.tv_diagnostic_freeze_frame);
        readinessTestLabel = (TextView) findViewById(R.id.tv_diagnostic_readiness_test);
        reportLabel = (TextView) findViewById(R.id.tv_diagnostic_report);
        troubleCodePanel = (LinearLayout) findViewById(R.id.ll_mid_trouble_code);
        troubleCodePanelLand = (LinearLayout) findViewById(R.id.ll_mid_trouble_code_land);
        freezeFramePanel = (LinearLayout) findViewById(R.id.ll_mid_freeze_frame);
        readinessPanel = (LinearLayout) findViewById(R.id.ll_mid_readiness_rest);
        reportPanel = (LinearLayout) findViewById(R.id.ll_mid_report);
        portraitBackground = (RelativeLayout) findViewById(R.id.backforcolorpor);
        landscapeBackground = (RelativeLayout) findViewById(R.id.backforcolorland);
        // Any theme other than the default gets the colorOBDbackground backgrounds on the
        // trouble-code panels and both background containers.
        if (AppConstants.currentTheme != AppConstants.THEME_DEFAULT) {
            troubleCodePanel.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
            troubleCodePanelLand.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
            portraitBackground.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
            landscapeBackground.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }

        pidListView = (MyListView) findViewById(R.id.mylv_complete);
        pidAdapter = new PidListAdapter(this);
        pidDataList = new ArrayList<>();
        pidIds = new ArrayList<>();
        freezeFrameList = (ListView) findViewById(R.id.lv_diagnostic_freeze_frame);
        freezeFrameAdapter = new ReportListAdapter(this);
        freezeFrameItems = new ArrayList<>();
        reportStateText = (TextView) findViewById(R.id.tv_diareport_state);
        reportStateTextLand = (TextView) findViewById(R.id.tv_diareport_state_land);
        reportStateIcon = (ImageView) findViewById(R.id.iv_diareport_state);
        // The report state icon starts and stops a run through onClick.
        reportStateIcon.setOnClickListener(this);
        reportWaitText = (TextView) findViewById(R.id.tv_diareport_wait);
        reportWaitView = (OBDDiagnoicReportWaitView) findViewById(R.id.view_reportwait);
        moreTroubleCodeButton = (RelativeLayout) findViewById(R.id.re_diareportmore_troublecode);
        moreReadyButton = (RelativeLayout) findViewById(R.id.re_diareportmore_ready);
        moreFreezeButton = (RelativeLayout) findViewById(R.id.re_diareportmore_freeze);
        moreModeSixButton = (RelativeLayout) findViewById(R.id.re_diareportmore_modesix);
        moreModeNineButton = (RelativeLayout) findViewById(R.id.re_diareportmore_modenine);
        morePidButton = (RelativeLayout) findViewById(R.id.re_diareportmore_pid);
        moreO2Button = (RelativeLayout) findViewById(R.id.re_diareportmore_otwo);
        flashButton = (ImageView) findViewById(R.id.iv_diagno_flash);
        flashButton.setOnClickListener(this);
        // Refresh starts disabled. The trouble-code scan enables it at 360, and the other three
        // tabs enable it when they are clicked.
        flashButton.setEnabled(false);
        otherButton = (ImageView) findViewById(R.id.iv_diagnoic_other);
        finishButton = (ImageView) findViewById(R.id.iv_diagno_finish);
        finishButton.setOnClickListener(this);
        reportReadyTitle = (TextView) findViewById(R.id.tv_report_readytitle);
        reportReadyDetail = (TextView) findViewById(R.id.tv_report_readydetail);
        reportCodeTitle = (TextView) findViewById(R.id.tv_report_codetitle);
        reportCodeDetail = (TextView) findViewById(R.id.tv_report_codedetail);
        reportFreezeTitle = (TextView) findViewById(R.id.tv_report_freezetitle);
        reportFreezeDetail = (TextView) findViewById(R.id.tv_report_freezedetail);
        reportModeSixTitle = (TextView) findViewById(R.id.tv_report_modesixtitle);
        reportModeSixDetail = (TextView) findViewById(R.id.tv_report_modesixdetail);
        reportModeNineTitle = (TextView) findViewById(R.id.tv_report_modeninetitle);
        reportModeNineDetail = (TextView) findViewById(R.id.tv_report_modeninedetail);
        reportPidTitle = (TextView) findViewById(R.id.tv_report_pidtitle);
        reportPidDetail = (TextView) findViewById(R.id.tv_report_piddetail);
        reportO2Title = (TextView) findViewById(R.id.tv_report_otwotitle);
        reportO2Detail = (TextView) findViewById(R.id.tv_report_otwodetail);
        moreOneIcon = (ImageView) findViewById(R.id.iv_report_moreone);
        moreTwoIcon = (ImageView) findViewById(R.id.iv_report_moretwo);
        moreThreeIcon = (ImageView) findViewById(R.id.iv_report_morethree);
        moreFourIcon = (ImageView) findViewById(R.id.iv_report_morefour);
        moreFiveIcon = (ImageView) findViewById(R.id.iv_report_morefive);
        moreSixIcon = (ImageView) findViewById(R.id.iv_report_moresix);
        moreSevenIcon = (ImageView) findViewById(R.id.iv_report_moreseven);
        showOneIcon = (ImageView) findViewById(R.id.iv_report_showone);
        showTwoIcon = (ImageView) findViewById(R.id.iv_report_showtwo);
        showThreeIcon = (ImageView) findViewById(R.id.iv_report_showthree);
        showFourIcon = (ImageView) findViewById(R.id.iv_report_showfour);
        showFiveIcon = (ImageView) findViewById(R.id.iv_report_showfive);
        showSixIcon = (ImageView) findViewById(R.id.iv_report_showsix);
        showSevenIcon = (ImageView) findViewById(R.id.iv_report_showseven);

        // Report data starts empty. vinText and the connected strings start as "" rather than
        // null, and the summaries and report build compare them with "" and "01".
        readinessMonitors = new ArrayList<>();
        driveCycleMonitors = new ArrayList<>();
        connectedCount = 0;
        connectedName = "";
        connectedState = "";
        connectedStateAlt = "";
        pendingCodes = new ArrayList<>();
        permanentCodes = new ArrayList<>();
        confirmedCodes = new ArrayList<>();
        freezeFrameData = new ArrayList<>();
        modeSixData = new ArrayList<>();
        cidList = new ArrayList<>();
        cvnList = new ArrayList<>();
        vinText = "";
        pidValueData = new ArrayList<>();
        o2SensorData = new ArrayList<>();

        backCircleOne = (RelativeLayout) findViewById(R.id.backcircleone);
        backCircleTwo = (RelativeLayout) findViewById(R.id.backcircletwo);
        backCircleOneLand = (RelativeLayout) findViewById(R.id.backcircleone_land);
        backCircleTwoLand = (RelativeLayout) findViewById(R.id.backcircletwo_land);
        backShowCodeOne = (TextView) findViewById(R.id.backshowcodeone);
        backShowCodeTwo = (TextView) findViewById(R.id.backshowcodetwo);
        backShowCodeOneLand = (TextView) findViewById(R.id.backshowcodeone_land);
        backShowCodeTwoLand = (TextView) findViewById(R.id.backshowcodetwo_land);
    }

    /**
     * Handles clicks by view id. Tab clicks always reapply the title and refresh enablement, but
     * redo the rest of their setup only when switching from a different tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_diagno_finish:
                finish();
                break;
            // Refresh acts on whichever tab currentMode names.
            case R.id.iv_diagno_flash:
                switch (currentMode) {
                    // Restarts the trouble-code scan. It clears the three lists and resets
                    // progress, texts and counts before requesting mode 1, so the new scan's
                    // counts start from zero. It checks only that the service is bound, not that
                    // it is connected.
                    case 1:
                        if (bluetoothService != null) {

                            flashButton.setEnabled(false);
                            importantCodes.clear();
                            temporaryCodes.clear();
                            historyCodes.clear();
                            bluetoothService.setWorkMode(1);
                            Animation animation = AnimationUtils.loadAnimation(this, R.anim.obddiagnowaitline);
                            waitLineImage.startAnimation(animation);
                            waitLineImageLand.startAnimation(animation);
                            waitView.setProgress(0);
                            waitViewLand.setProgress(0);
                            waitText.setText(getResources().getString(R.string.scanningpleasewait));
                            waitTextLand.setText(getResources().getString(R.string.scanningpleasewait));
                            waitPercentText.setText("0%");
                            waitPercentTextLand.setText("0%");
                            importantCountText.setText("");
                            importantCountTextLand.setText("");
                            temporaryCountText.setText("");
                            temporaryCountTextLand.setText("");
                            historyCountText.setText("");
                            historyCountTextLand.setText("");
                        }
                        break;
                    // Re-reads freeze frames only when connected. It shows the wait dialog that a
                    // state 4 to 7 reply closes, then clears the old rows and requests mode 2.
                    case 2:
                        if ((bluetoothService != null) && (bluetoothService.isConnected())) {
                            showWaitCarDialog();
                            freezeFrameItems.clear();
                            freezeFrameAdapter.notifyDataSetChanged();
                            bluetoothService.setWorkMode(2);
                        }
                        break;
                    // Readiness menu. One entry opens the dashboards selection with type 3, and
                    // the other asks for confirmation, then resets every row's max, min, average
                    // and count to 0 and closes both dialogs.
                    case 3: {
                        final CustomDialog dialog = new CustomDialog(OBDDiagnosticsActivity.this);
                        View dialogReadiness = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_diagnoic_other, null);
                        TextView share = (TextView) dialogReadiness.findViewById(R.id.tv_screen_share);
                        TextView delete = (TextView) dialogReadiness.findViewById(R.id.tv_screen_delete);
                        share.setText(getResources().getString(R.string.selectdatastream));
                        delete.setText(getResources().getString(R.string.resetmaxmin));
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final Intent intent = new Intent(OBDDiagnosticsActivity.this, OBDDashboardsSelectActivity.class);
                                intent.putExtra("type", 3);
                                startActivity(intent);
                            }
                        });
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final CustomDialog confirmDialog = new CustomDialog(OBDDiagnosticsActivity.this);
                                View deleteOption = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                                Button confirmButton = (Button) deleteOption.findViewById(R.id.btn_display_remove_ok);
                                Button cancelButton = (Button) deleteOption.findViewById(R.id.btn_display_remove_cancel);
                                TextView titleName = (TextView) deleteOption.findViewById(R.id.tv_delete_title);
                                titleName.setText(getResources().getString(R.string.areyousureyouwanttoresetmaxandmin));
                                confirmButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                        for (int i = 0; i < pidDataList.size(); i++) {

                                            // Zeroing count makes dataReceiver seed min and max
                                            // again from the next sample.
                                            pidDataList.get(i).setMax(0).setMin(0).setAverage(0).setCount(0);
                                        }
                                        pidAdapter.notifyDataSetChanged();
                                        confirmDialog.dismiss();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                    }
                                });
                                setCenterDialog(confirmDialog);
                                confirmDialog.setContentView(deleteOption);
                                confirmDialog.setCanceledOnTouchOutside(true);
                                confirmDialog.show();
                            }
                        });
                        setTopRightDialog(dialog);
                        dialog.setContentView(dialogReadiness);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    break;
                    // The report menu shows only the more-report entry, which opens
                    // MainFregmentReplaceActivity with intentKey 15; the second entry is hidden.
                    case 4: {
                        final CustomDialog dialog = new CustomDialog(OBDDiagnosticsActivity.this);
                        View dialogReadiness = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_diagnoic_other, null);
                        TextView share = (TextView) dialogReadiness.findViewById(R.id.tv_screen_share);
                        TextView delete = (TextView) dialogReadiness.findViewById(R.id.tv_screen_delete);
                        share.setText(R.string.morereport);
                        delete.setVisibility(View.GONE);
                        delete.setText(R.string.share);
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                final Intent shareIntent = new Intent(OBDDiagnosticsActivity.this, MainFregmentReplaceActivity.class);
                                shareIntent.putExtra("intentKey", 15);
                                startActivity(shareIntent);
                            }
                        });
                        setTopRightDialog(dialog);
                        dialog.setContentView(dialogReadiness);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    break;
                    default:
                        break;
                }
                break;
            // Both recording buttons open MainFregmentReplaceActivity with intentKey 14.
            case R.id.re_diagnostic_recording: {
                final Intent recordingInformation = new Intent(this, MainFregmentReplaceActivity.class);
                recordingInformation.putExtra("intentKey", 14);
                startActivity(recordingInformation);
            }
            break;
            case R.id.re_diagnostic_recording_land: {
                final Intent recordingInformationLand = new Intent(this, MainFregmentReplaceActivity.class);
                recordingInformationLand.putExtra("intentKey", 14);
                startActivity(recordingInformationLand);
            }
            break;
            // Clear-code confirmation. Confirm requests mode 5 when connected, shows a toast when
            // not connected, and does nothing when unbound; the dialog closes in all cases. The
            // outcome arrives as errorCodeReceiver state 2.
            case R.id.re_diagnostic_troubleclean: {
                final CustomDialog dialog = new CustomDialog(OBDDiagnosticsActivity.this);
                View troubleCleanDisplay = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_clearcode, null);
                Button confirmButton = (Button) troubleCleanDisplay.findViewById(R.id.btn_display_remove_ok);
                Button cancelButton = (Button) troubleCleanDisplay.findViewById(R.id.btn_display_remove_cancel);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bluetoothService != null) {
                            if (bluetoothService.isConnected()) {
                                bluetoothService.setWorkMode(5);
                            } else {
                                ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.pleaseconnectdevicefirst), 0);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                setCenterDialog(dialog);
                dialog.setContentView(troubleCleanDisplay);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            break;
            // Landscape copy of the clear-code confirmation above.
            case R.id.re_diagnostic_troubleclean_land: {
                final CustomDialog dialog = new CustomDialog(OBDDiagnosticsActivity.this);
                View troubleCleanDisplay = LayoutInflater.from(OBDDiagnosticsActivity.this).inflate(R.layout.dialog_clearcode, null);
                Button confirmButton = (Button) troubleCleanDisplay.findViewById(R.id.btn_display_remove_ok);
                Button cancelButton = (Button) troubleCleanDisplay.findViewById(R.id.btn_display_remove_cancel);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bluetoothService != null) {
                            if (bluetoothService.isConnected()) {
                                bluetoothService.setWorkMode(5);
                            } else {
                                ToastUtil.show(OBDDiagnosticsActivity.this, getResources().getString(R.string.pleaseconnectdevicefirst), 0);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                setCenterDialog(dialog);
                dialog.setContentView(troubleCleanDisplay);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            break;
            // Trouble-code tab. Refresh is disabled on every click and re-enabled only when the
            // scan reaches 360.
            case R.id.re_diagnostic_trouble_code:
                titleText.setText(getResources().getString(R.string.diagnoictitleone));
                flashButton.setEnabled(false);
                if (currentMode != 1) {
                    currentMode = 1;
                    otherButton.setImageResource(R.drawable.shuaxin_diagnostics);
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        troubleCodePanel.setVisibility(View.VISIBLE);
                        troubleCodePanelLand.setVisibility(View.GONE);
                    } else {
                        troubleCodePanel.setVisibility(View.GONE);
                        troubleCodePanelLand.setVisibility(View.VISIBLE);
                    }
                    freezeFramePanel.setVisibility(View.GONE);
                    readinessPanel.setVisibility(View.GONE);
                    reportPanel.setVisibility(View.GONE);
                    troubleCodeIcon.setImageResource(R.mipmap.guzhang_y);
                    freezeFrameIcon.setImageResource(R.mipmap.freeze_b);
                    readinessTestIcon.setImageResource(R.mipmap.readiness_b);
                    reportIcon.setImageResource(R.mipmap.report_balck);
                    troubleCodeLabel.setTextColor(getResources().getColor(R.color.hudcoloronereal));
                    freezeFrameLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    readinessTestLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    reportLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    // Lists and progress are cleared before mode 1 is requested, so the counts
                    // shown at 360 cover only this scan.
                    importantCodes.clear();
                    temporaryCodes.clear();
                    historyCodes.clear();
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.obddiagnowaitline);
                    waitLineImage.startAnimation(animation);
                    waitLineImageLand.startAnimation(animation);
                    waitView.setProgress(0);
                    waitViewLand.setProgress(0);
                    // The wait text says scanning only when bound and connected; otherwise it asks
                    // the user to connect.
                    if (bluetoothService != null) {
                        if (bluetoothService.isConnected()) {
                            waitText.setText(getResources().getString(R.string.scanningpleasewait));
                            waitTextLand.setText(getResources().getString(R.string.scanningpleasewait));
                        } else {
                            waitText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                            waitTextLand.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                        }
                    } else {
                        waitText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                        waitTextLand.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    }
                    waitPercentText.setText("0%");
                    waitPercentTextLand.setText("0%");
                    importantCountText.setText("");
                    importantCountTextLand.setText("");
                    temporaryCountText.setText("");
                    temporaryCountTextLand.setText("");
                    historyCountText.setText("");
                    historyCountTextLand.setText("");
                    bluetoothService.setWorkMode(1);
                }
                break;
            // Freeze-frame tab. A read starts on switching only when connected; otherwise the list
            // keeps its earlier rows until refresh.
            case R.id.re_diagnostic_freeze_frame:
                titleText.setText(getResources().getString(R.string.diagnoictitletwo));
                flashButton.setEnabled(true);
                if (currentMode != 2) {
                    currentMode = 2;
                    otherButton.setImageResource(R.drawable.shuaxin_diagnostics);
                    troubleCodePanel.setVisibility(View.GONE);
                    troubleCodePanelLand.setVisibility(View.GONE);
                    freezeFramePanel.setVisibility(View.VISIBLE);
                    readinessPanel.setVisibility(View.GONE);
                    reportPanel.setVisibility(View.GONE);
                    troubleCodeIcon.setImageResource(R.mipmap.guzhang_b);
                    freezeFrameIcon.setImageResource(R.mipmap.freeze_y);
                    readinessTestIcon.setImageResource(R.mipmap.readiness_b);
                    reportIcon.setImageResource(R.mipmap.report_balck);
                    troubleCodeLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    freezeFrameLabel.setTextColor(getResources().getColor(R.color.hudcoloronereal));
                    readinessTestLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    reportLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    if ((bluetoothService != null) && (bluetoothService.isConnected())) {
                        showWaitCarDialog();
                        freezeFrameItems.clear();
                        freezeFrameAdapter.notifyDataSetChanged();
                        bluetoothService.setWorkMode(2);
                    }
                }
                break;
            // Readiness tab. It resets every row's statistics, sends the current pidIds to the
            // service, sets its PID flag to false and requests mode 6.
            case R.id.re_diagnostic_readiness_test:
                titleText.setText(getResources().getString(R.string.diagnoictitlethree));
                flashButton.setEnabled(true);
                if (currentMode != 3) {
                    currentMode = 3;
                    for (int i = 0; i < pidDataList.size(); i++) {

                        pidDataList.get(i).setMax(0).setMin(0).setAverage(0).setCount(0);
                    }
                    pidAdapter.notifyDataSetChanged();
                    otherButton.setImageResource(R.drawable.other_ui);
                    troubleCodePanel.setVisibility(View.GONE);
                    troubleCodePanelLand.setVisibility(View.GONE);
                    freezeFramePanel.setVisibility(View.GONE);
                    readinessPanel.setVisibility(View.VISIBLE);
                    reportPanel.setVisibility(View.GONE);
                    troubleCodeIcon.setImageResource(R.mipmap.guzhang_b);
                    freezeFrameIcon.setImageResource(R.mipmap.freeze_b);
                    readinessTestIcon.setImageResource(R.mipmap.readiness_y);
                    reportIcon.setImageResource(R.mipmap.report_balck);
                    troubleCodeLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    freezeFrameLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    readinessTestLabel.setTextColor(getResources().getColor(R.color.hudcoloronereal));
                    reportLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    bluetoothService.setPidList(pidIds);
                    bluetoothService.setPidFlag(false);
                    bluetoothService.setWorkMode(6);
                }
                break;
            // Report tab. It returns all report data, colors, icons, buttons and progress to the
            // start state without starting a run; the state icon starts runs.
            case R.id.re_diagnostic_report:
                titleText.setText(getResources().getString(R.string.diagnoictitlefour));
                flashButton.setEnabled(true);
                if (currentMode != 4) {
                    currentMode = 4;
                    reportReadyTitle.setTextColor(Color.parseColor("#ffffffff"));
                    reportReadyDetail.setTextColor(Color.parseColor("#ffffffff"));
                    reportCodeTitle.setTextColor(Color.parseColor("#ffffffff"));
                    reportCodeDetail.setTextColor(Color.parseColor("#ffffffff"));
                    reportFreezeTitle.setTextColor(Color.parseColor("#ffffffff"));
                    reportFreezeDetail.setTextColor(Color.parseColor("#ffffffff"));
                    reportModeSixTitle.setTextColor(Color.parseColor("#ffffffff"));
                    reportModeSixDetail.setTextColor(Color.parseColor("#ffffffff"));
                    reportModeNineTitle.setTextColor(Color.parseColor("#ffffffff"));
                    reportModeNineDetail.setTextColor(Color.parseColor("#ffffffff"));
                    reportPidTitle.setTextColor(Color.parseColor("#ffffffff"));
                    reportPidDetail.setTextColor(Color.parseColor("#ffffffff"));
                    reportO2Title.setTextColor(Color.parseColor("#ffffffff"));
                    reportO2Detail.setTextColor(Color.parseColor("#ffffffff"));

                    reportReadyDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdisone));
                    reportCodeDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdistwo));
                    reportFreezeDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                    reportModeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                    reportModeNineDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                    reportPidDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                    reportO2Detail.setText(getResources().getString(R.string.findzerodataseedetails));

                    moreOneIcon.setImageResource(R.drawable.enter);
                    moreTwoIcon.setImageResource(R.drawable.enter);
                    moreThreeIcon.setImageResource(R.drawable.enter);
                    moreFourIcon.setImageResource(R.drawable.enter);
                    moreFiveIcon.setImageResource(R.drawable.enter);
                    moreSixIcon.setImageResource(R.drawable.enter);
                    moreSevenIcon.setImageResource(R.drawable.enter);
                    showOneIcon.setImageResource(R.mipmap.montiornotcomplete);
                    showTwoIcon.setImageResource(R.mipmap.montiornotcomplete);
                    showThreeIcon.setImageResource(R.mipmap.montiornotcomplete);
                    showFourIcon.setImageResource(R.mipmap.montiornotcomplete);
                    showFiveIcon.setImageResource(R.mipmap.montiornotcomplete);
                    showSixIcon.setImageResource(R.mipmap.montiornotcomplete);
                    showSevenIcon.setImageResource(R.mipmap.montiornotcomplete);
                    moreReadyButton.setEnabled(false);
                    moreTroubleCodeButton.setEnabled(false);
                    moreFreezeButton.setEnabled(false);
                    moreModeSixButton.setEnabled(false);
                    moreModeNineButton.setEnabled(false);
                    morePidButton.setEnabled(false);
                    moreO2Button.setEnabled(false);

                    readinessMonitors.clear();
                    driveCycleMonitors.clear();
                    pendingCodes.clear();
                    permanentCodes.clear();
                    confirmedCodes.clear();
                    freezeFrameData.clear();
                    modeSixData.clear();
                    cidList.clear();
                    cvnList.clear();
                    pidValueData.clear();
                    o2SensorData.clear();

                    otherButton.setImageResource(R.drawable.other_ui);
                    troubleCodePanel.setVisibility(View.GONE);
                    troubleCodePanelLand.setVisibility(View.GONE);
                    freezeFramePanel.setVisibility(View.GONE);
                    readinessPanel.setVisibility(View.GONE);
                    reportPanel.setVisibility(View.VISIBLE);
                    troubleCodeIcon.setImageResource(R.mipmap.guzhang_b);
                    freezeFrameIcon.setImageResource(R.mipmap.freeze_b);
                    readinessTestIcon.setImageResource(R.mipmap.readiness_b);
                    reportIcon.setImageResource(R.mipmap.report_y);
                    troubleCodeLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    freezeFrameLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    readinessTestLabel.setTextColor(getResources().getColor(R.color.colorTextColorDemo));
                    reportLabel.setTextColor(getResources().getColor(R.color.hudcoloronereal));

                    reportWaitText.setText("0%");
                    reportWaitView.setJindu(0);
                    reportIdle = true;
                    reportStateText.setText("");
                    reportStateTextLand.setText("");
                    reportStateIcon.setImageResource(R.mipmap.diagnoicreportstart);
                }
                break;
            // The report icon starts or stops a run depending on reportIdle. Both need a connected
            // device, and without one only a toast is shown.
            case R.id.iv_diareport_state:
                if (bluetoothService.isConnected()) {
                    if (reportIdle) {
                        // A start first resets every section, list and connected field, so the
                        // report saved at type 11 holds only this run.
                        reportIdle = false;
                        reportStateText.setText(getResources().getString(R.string.beingonthelinereport));
                        reportStateTextLand.setText(getResources().getString(R.string.beingonthelinereport));
                        reportStateIcon.setImageResource(R.mipmap.diagnoicreportstop);

                        reportWaitText.setText("0%");
                        reportWaitView.setJindu(0);
                        reportReadyTitle.setTextColor(Color.parseColor("#ffffffff"));
                        reportReadyDetail.setTextColor(Color.parseColor("#ffffffff"));
                        reportCodeTitle.setTextColor(Color.parseColor("#ffffffff"));
                        reportCodeDetail.setTextColor(Color.parseColor("#ffffffff"));
                        reportFreezeTitle.setTextColor(Color.parseColor("#ffffffff"));
                        reportFreezeDetail.setTextColor(Color.parseColor("#ffffffff"));
                        reportModeSixTitle.setTextColor(Color.parseColor("#ffffffff"));
                        reportModeSixDetail.setTextColor(Color.parseColor("#ffffffff"));
                        reportModeNineTitle.setTextColor(Color.parseColor("#ffffffff"));
                        reportModeNineDetail.setTextColor(Color.parseColor("#ffffffff"));
                        reportPidTitle.setTextColor(Color.parseColor("#ffffffff"));
                        reportPidDetail.setTextColor(Color.parseColor("#ffffffff"));
                        reportO2Title.setTextColor(Color.parseColor("#ffffffff"));
                        reportO2Detail.setTextColor(Color.parseColor("#ffffffff"));

                        reportReadyDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdisone));
                        reportCodeDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdistwo));
                        reportFreezeDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                        reportModeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                        reportModeNineDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                        reportPidDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                        reportO2Detail.setText(getResources().getString(R.string.findzerodataseedetails));

                        moreOneIcon.setImageResource(R.drawable.enter);
                        moreTwoIcon.setImageResource(R.drawable.enter);
                        moreThreeIcon.setImageResource(R.drawable.enter);
                        moreFourIcon.setImageResource(R.drawable.enter);
                        moreFiveIcon.setImageResource(R.drawable.enter);
                        moreSixIcon.setImageResource(R.drawable.enter);
                        moreSevenIcon.setImageResource(R.drawable.enter);
                        showOneIcon.setImageResource(R.mipmap.montiornotcomplete);
                        showTwoIcon.setImageResource(R.mipmap.montiornotcomplete);
                        showThreeIcon.setImageResource(R.mipmap.montiornotcomplete);
                        showFourIcon.setImageResource(R.mipmap.montiornotcomplete);
                        showFiveIcon.setImageResource(R.mipmap.montiornotcomplete);
                        showSixIcon.setImageResource(R.mipmap.montiornotcomplete);
                        showSevenIcon.setImageResource(R.mipmap.montiornotcomplete);
                        moreReadyButton.setEnabled(false);
                        moreTroubleCodeButton.setEnabled(false);
                        moreFreezeButton.setEnabled(false);
                        moreModeSixButton.setEnabled(false);
                        moreModeNineButton.setEnabled(false);
                        morePidButton.setEnabled(false);
                        moreO2Button.setEnabled(false);

                        readinessMonitors.clear();
                        driveCycleMonitors.clear();
                        pendingCodes.clear();
                        permanentCodes.clear();
                        confirmedCodes.clear();
                        freezeFrameData.clear();
                        modeSixData.clear();
                        cidList.clear();
                        cvnList.clear();
                        pidValueData.clear();
                        o2SensorData.clear();
                        vinText = "";
                        connectedCount = 0;
                        connectedName = "";
                        connectedState = "";
                        connectedStateAlt = "";

                        // Pick the currently selected vehicle and send its PID list
                        Vehicle selectedVehicle = null;
                        // The selected vehicle is the list entry at position currentVehicleId − 1.
                        // For example, id 3 picks index 2.
                        Long selectedVehicleId = DataStore.getInstance().load(Long.valueOf(1L)).getCurrentVehicleId();

                        ArrayList<Integer> diagnosicPidList = new ArrayList<>();
                        for (int i = 0; i < VehicleManager.getInstance().getVehicles().size(); i++) {
                            if (i == selectedVehicleId.longValue() - 1L)
                                selectedVehicle = VehicleManager.getInstance().getVehicles().get(i);
                        }
                        // Fall back to the first twelve PIDs when the vehicle has none of its own
                        if (selectedVehicle.getPidList().size() == 0) {
                            for (int k = 0; k < 12; k++) {
                                diagnosicPidList.add(DtcLookup.getInstance().getPidById(Long.valueOf(k + 1)));
                            }
                        } else {
                            List<Integer> selectedList = selectedVehicle.getPidList();
                            for (int k = 0; k < selectedList.size(); k++) {
                                diagnosicPidList.add(selectedList.get(k));
                            }
                        }

                        // The PID list is sent only if non-empty, then mode 11 starts the run.
                        if (diagnosicPidList.size() != 0) {
                            bluetoothService.setPidList(diagnosicPidList);
                        }

                        bluetoothService.setWorkMode(11);
                    } else {
                        // Stop makes the icon unclickable, sets the state back to idle and
                        // requests mode 0. The delayed re-enable goes through a broadcast, so the
                        // view change happens in typeReceiver on the main thread rather than on
                        // the pool thread.
                        reportStateIcon.setClickable(false);
                        reportIdle = true;

                        reportStateText.setText(getResources().getString(R.string.stop));
                        reportStateTextLand.setText(getResources().getString(R.string.stop));
                        reportStateIcon.setImageResource(R.mipmap.diagnoicreportstart);
                        bluetoothService.setWorkMode(0);
                        // Re-enable the start button a second after stopping
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(AppConstants.ACTION_DIAGNOSTIC);
                                intent.putExtra("type", 38);
                                intent.putExtra("cn", 0);
                                sendBroadcast(intent);
                            }
                        });

                    }
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.pleaseconnectdevicefirst), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stretches the dialog window to match its parent in both directions. Callers apply it after
     * show().
     */
    private void setFullScreenDialog(FullScreenDialog dialog) {
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(windowParams);
    }

    /**
     * Centers the dialog window and writes back its layout params unchanged.
     */
    private void setCenterDialog(CustomDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Anchors a menu dialog at the top right, pushed down by 0.060278 of the screen height. For
     * example, a 1920-pixel-high screen gives 115.73, truncated to 115.
     */
    private void setTopRightDialog(CustomDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        int mMenuOffsetY = (int) (ScreenUtils.getScreenHeight(this) * 0.060278);
        lp.y = mMenuOffsetY;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Re-reads the orientation and swaps which copy of the trouble-code panel and the report state
     * text is visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            troubleCodePanel.setVisibility(View.VISIBLE);
            troubleCodePanelLand.setVisibility(View.GONE);
            reportStateText.setVisibility(View.VISIBLE);
            reportStateTextLand.setVisibility(View.GONE);
        } else {
            troubleCodePanel.setVisibility(View.GONE);
            troubleCodePanelLand.setVisibility(View.VISIBLE);
            reportStateText.setVisibility(View.GONE);
            reportStateTextLand.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a non-cancelable full-screen dialog with a car and a track animation, and stores it in
     * waitDialog. Nothing here closes it, so it stays until errorCodeReceiver states 4 to 7
     * dismiss it.
     */
    private void showWaitCarDialog() {
        waitDialog = new CustomDialog(this);
        View waitCarView = LayoutInflater.from(this).inflate(R.layout.dialog_main_waitcar, null);
        ImageView waitCar = (ImageView) waitCarView.findViewById(R.id.iv_diagnoic_waitcar);
        ImageView waitCarLine = (ImageView) waitCarView.findViewById(R.id.iv_diagnoic_waitcar_line);
        Animation carWaitMove = AnimationUtils.loadAnimation(this, R.anim.obdmaincar);
        Animation carWaitTrack = AnimationUtils.loadAnimation(this, R.anim.obdmaincarline);
        waitCar.startAnimation(carWaitMove);
        waitCarLine.startAnimation(carWaitTrack);

        // Back and outside touches are both disabled, so only a receiver reply can close the
        // dialog.
        waitDialog.setCancelable(false);
        setFullScreenWaitDialog(waitDialog);
        waitDialog.setContentView(waitCarView);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    /**
     * Makes the wait dialog fill the screen. It hides the action bar, sets the fullscreen flag and
     * bottom gravity, zeroes the decor padding and sets match-parent size, all before the content
     * is set.
     */
    private void setFullScreenWaitDialog(CustomDialog dialog) {
        getSupportActionBar().hide();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setGravity(Gravity.BOTTOM);

        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams mWindowParams = dialog.getWindow().getAttributes();

        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(mWindowParams);
        dialogWindow.setAttributes(mWindowParams);
    }
}
