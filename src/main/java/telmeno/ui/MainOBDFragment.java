package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.AccountManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.BeanSettingUpdate;
import telmeno.dal.Device;
import telmeno.dal.HelpMessageTool;
import telmeno.dal.OBDHome;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.FreezeFrameAdapter;
import telmeno.ui.adapter.MonitorStatusAdapter;
import telmeno.ui.adapter.HomeAdapter;
import telmeno.ui.adapter.MakeSelectAdapter;
import telmeno.ui.adapter.BondedDeviceAdapter;
import telmeno.ui.adapter.TroubleCodeReportAdapter;
import telmeno.ui.adapter.VehicleSelectAdapter;
import telmeno.ui.battery.BatteryActivity;
import telmeno.ui.diagnoic.DiagnosticsActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.evap.EvapAvtivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.ui.montiors.MontiorsActivity;
import telmeno.ui.performance.newperformance.AccelerateAndHorsePowerActivity;
import telmeno.ui.transmission.TransmissionActivity;
import telmeno.ui.trip.TripActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.GuidelinePoint;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.WaitingBar;
import telmeno.widget.util.DateUtils;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.LocationUtils;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.VersionUtils;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Owns both the tile grid and the connection dialogs; View.OnClickListener handles the help,
 * connect and back icons in the title bar, and View.OnTouchListener snaps the horizontal grid to
 * its first or last page after a swipe.
 */
public class MainOBDFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set once in onViewCreated from HomeManager.getInstance(); every command, connection-state
     * query and dialog display goes through it, so onActivityCreated and onResume depend on
     * onViewCreated having run first.
     */
    private HomeManager homeManager;
    /**
     * Shows the connect or disconnect label; while disconnected its color alternates between the
     * primary and the normal text color through the type 23 broadcast loop.
     */
    private TextView connectText;
    private ImageView deviceIcon;
    private ImageView arrowIcon;
    private ImageView vehicleIcon;
    private ImageView returnIcon;
    private ImageView enterIcon;
    private ImageView connectIcon;

    private RecyclerView mainRecycler;
    private HomeAdapter homeAdapter;
    /**
     * Tile list shared by the adapter, the drag callback and onTouch; onMove swaps entries in
     * place during a drag and loadSortedItems rebuilds it from the saved order.
     */
    private ArrayList<OBDHome> homeItems;
    private GridLayoutManager gridManager;
    private GuidelinePoint leftPoint;
    private GuidelinePoint rightPoint;
    /**
     * Tile ids in display order, as read from and written to the saved record with id 1; clearView
     * rewrites it after every drag so the order survives restarts.
     */
    private ArrayList<Integer> sortList;

    private int columnMode = 0; //列数发生改变
    private int manualConnectFlag = 0;  // set to 1 by the connect button, reset when 204 opens the device list
    /**
     * Set to 1 the first time case 204 arrives with manualConnectFlag at 0 and the Bluetooth state
     * below 2, and nothing resets it, so the saved-device auto-connect is tried at most once per
     * fragment instance.
     */
    private int autoConnectTried = 0;

    /**
     * Each of these is created on demand; helpDialog also works as a guard, because showHelpDialog
     * and the failure paths only open a new help dialog while it is null, and every close path of
     * that dialog sets it back to null.
     */
    private HelpMessageDialog troubleCodeDialog, helpDialog, noDataDialog, freezeDialog, monitorDialog;
    private HelpMessageDialog makeSelectDialog;
    private GlobalTitlebar titleBar;
    /**
     * Counts adapter-level reconnect attempts in case 202; with the cap of 2 the fragment tries
     * twice more at 2 s intervals before giving up, and it is reset to 0 whenever a new connection
     * starts or the wait dialog is cancelled.
     */
    private int reconnectCount = 0;
    private Handler delayHandler = new Handler();
    /**
     * Time in milliseconds when the blink loop last re-posted; a type 23 broadcast arriving within
     * 499 ms of the previous one is not re-posted, which keeps a second, overlapping blink chain
     * from doubling the blink rate.
     */
    private Long lastStatusTime = 0L;
    private long detectStartTime = 0;
    /**
     * A java.util.Timer rejects new tasks once cancelled, so every place that starts detection
     * cancels the old timer and creates a new one before scheduling.
     */
    private Timer detectionTimer;

    /**
     * Results of the detection steps; each response replaces these lists, and the row click
     * handlers read the fields at click time, so they show the latest run.
     */
    private ArrayList<CommonBean.SinceDTCsData> sinceDtcs = new ArrayList<>();
    private ArrayList<CommonBean.SinceDTCsData> thisCycleDtcs = new ArrayList<>();
    private ArrayList<SelectItem> currentCodes = new ArrayList<>();
    private ArrayList<SelectItem> pendingCodes = new ArrayList<>();
    private ArrayList<SelectItem> permanentCodes = new ArrayList<>();
    private ArrayList<SelectItem> freezeItems = new ArrayList<>();

    private File apkFile;
    /**
     * Connection intent: 1 idle or given up, 2 a user-started connection (set in connectDevice), 3
     * a connection requested by another page through broadcast type 24 direction 0; message 507
     * and the 300 failure path branch on it and open targetPage when it is 3.
     */
    private int connectState = 1;
    /**
     * Page index to open once a page-requested connection ends; openTargetPage maps 0 to 4, 7, 8
     * and 10 to activities and ignores every other value, including the initial -1.
     */
    private int targetPage = -1;
    /**
     * Position in the maker list of the add-vehicle form; showSelectVehicleDialog resets it to -1,
     * and the add button refuses to save while it is still -1.
     */
    private int selectedMakerIndex = 0;

    private CommonDialog completeVehicleDialog;
    /**
     * Counts vehicle-level retries after response 300; capped at 3 and reset in connectDevice.
     */
    private int connectRetries = 0;
    /**
     * Set by the wait dialog's cancel button and cleared by connectDevice; while true, message 502
     * and the 300 retry path send nothing more.
     */
    private boolean connectCancelled = false;
    private boolean connectAborted = false;
    /**
     * True while an automatic or user connection is in progress; case 202 schedules reconnects and
     * message 504 resends device info only while it is true, and the cancel button clears it.
     */
    private boolean autoConnecting = false;

    /**
     * Time of the last back-icon tap; a second tap within 2000 ms restarts the app.
     */
    private long lastBackPressTime = 0;

    /**
     * Created without a Looper, so it runs on the thread that constructs the fragment; the
     * detection timer posts message 500 from its own thread so that the elapsed-time text is
     * updated here instead.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 500 ms after broadcast type 35; it only sends command 205 through the
                // manager.
                case 499:
                    homeManager.sendCommand(205);
                    break;
                // Timer tick, once a second while detection runs; the text is the elapsed time
                // since detectStartTime, and the null check covers ticks that arrive before the
                // detection dialog has been built.
                case 500:
                    if (detectTimeText != null) {
                        detectTimeText.setText(getResources().getString(R.string.batterytotaltime) + TimeUtils.formatDuration(System.currentTimeMillis() - detectStartTime, getActivity()));
                    }
                    break;
                // Delayed retry scheduled by the 300 failure path; it resends command 300 only
                // while the user has not cancelled and the fragment is resumed, so a paused
                // fragment stops retrying.
                case 502:
                    if (!connectCancelled && isResumed) {
                        homeManager.sendCommand(300);
                    }
                    break;
                // Scheduled by case 202 when the adapter connection drops to state 0; it resends
                // the device info only while autoConnecting is still true, so a cancel during the
                // 2 s gap stops the retry.
                case 504:
                    if (autoConnecting) {
                        homeManager.sendDeviceInfo();
                    }
                    break;
                // Sent after a vehicle connection once the vehicle question is settled, from
                // checkFirmwareUpdate, the complete-vehicle prompt, the select-vehicle dialog or
                // the add-vehicle form; it decides what the home screen opens next.
                case 507:
                    // Any connection not requested by another page follows the start-page setting;
                    // a page request (state 3) is completed instead by opening that page.
                    if (connectState != 3) {
                        switch (UnitSettings.getStartPageSetting(getActivity())) {
                            // Setting 0 keeps the user on the home screen and, if auto detection
                            // is enabled, runs the three-step quick check; setting 1 opens the
                            // dashboard and setting 2 the trip page; other values do nothing.
                            case 0:
                                if (UnitSettings.isAutoDetectionMain(getActivity())) {
                                    autoDetectDialog = new CommonDialog(getActivity());
                                    View detectView = LayoutInflater.from(getActivity()).inflate(R.layout.auto_detection_dialog, null);
                                    detectProgressBar = (WaitingBar) detectView.findViewById(R.id.obd_mainauto_waitbar);
                                    detectProgressBar.setProgress(0);
                                    detectProgressBar.setBackColor("#2a2a2a");
                                    detectProgressText = (TextView) detectView.findViewById(R.id.obd_mainauto_waitprogress);
                                    detectTimeText = (TextView) detectView.findViewById(R.id.obd_mainauto_timetv);
                                    detectStateText = (TextView) detectView.findViewById(R.id.obd_mainauto_state);
                                    detectStateText.setText(getResources().getString(R.string.obdmainAutoDetectioning));
                                    readinessIcon = (ImageView) detectView.findViewById(R.id.obd_mainauto_ivimready);
                                    codeIcon = (ImageView) detectView.findViewById(R.id.obd_mainauto_ivcode);
                                    freezeIcon = (ImageView) detectView.findViewById(R.id.obd_mainauto_ivfreem);
                                    readinessCountText = (TextView) detectView.findViewById(R.id.obd_mainauto_tvimready);
                                    codeCountText = (TextView) detectView.findViewById(R.id.obd_mainauto_tvcode);
                                    freezeCountText = (TextView) detectView.findViewById(R.id.obd_mainauto_tvfreem);
                                    readinessLayout = (RelativeLayout) detectView.findViewById(R.id.obd_mainauto_reimready);
                                    codeLayout = (RelativeLayout) detectView.findViewById(R.id.obd_mainauto_recode);
                                    freezeLayout = (RelativeLayout) detectView.findViewById(R.id.obd_mainauto_refreem);
                                    // The three result rows stay disabled until step 310 finishes,
                                    // so a tap cannot open a report whose data has not arrived.
                                    readinessLayout.setEnabled(false);
                                    codeLayout.setEnabled(false);
                                    freezeLayout.setEnabled(false);
                                    detectStartTime = System.currentTimeMillis();
                                    readinessIcon.setImageResource(R.drawable.diagnoicreportwait);
                                    codeIcon.setImageResource(R.drawable.pidnotselect);
                                    freezeIcon.setImageResource(R.drawable.pidnotselect);
                                    // One rotating animation moves from row to row: readiness
                                    // spins first, then the codes row after 311, then the freeze
                                    // row after 302, which shows which step is running.
                                    rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate);
                                    readinessIcon.startAnimation(rotateAnim);

                                    detectButton = (Button) detectView.findViewById(R.id.obd_mainauto_btn);
                                    detectButton.setText(getResources().getString(R.string.cancel));
                                    // The same listener serves as Cancel while running and as OK
                                    // after step 310 relabels the button; either way it sends 103,
                                    // and the response to 103 is what closes the dialog.
                                    detectButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            homeManager.sendCommand(103);
                                            detectionTimer.cancel();
                                            detectionTimer.purge();
                                        }
                                    });
                                    LinearLayout linearLayout = (LinearLayout) detectView.findViewById(R.id.obd_mainauto_cancelauto);
                                    final ImageView ivSet = (ImageView) detectView.findViewById(R.id.obd_mainauto_ivset);
                                    // Toggles the stored auto-detection preference; the selected
                                    // image is shown when the preference is being turned off, so
                                    // the box reads as an opt-out for next time.
                                    linearLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (UnitSettings.isAutoDetectionMain(getActivity())) {
                                                ivSet.setImageResource(R.drawable.autodetection_select);
                                                UnitSettings.setAutoDetectionMain(getActivity(), false);
                                            } else {
                                                ivSet.setImageResource(R.drawable.autodetection_unselect);
                                                UnitSettings.setAutoDetectionMain(getActivity(), true);
                                            }
                                        }
                                    });
                                    // Cancelled and rebuilt because a cancelled Timer rejects new
                                    // tasks; the task posts message 500 after 1000 ms and then
                                    // every 1000 ms until a step 310 result, Cancel or onDestroy
                                    // stops it.
                                    detectionTimer.cancel();
                                    detectionTimer = new Timer();
                                    detectionTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 500;
                                            messageHandler.sendMessage(message);
                                        }
                                    }, 1000, 1000);
                                    // The dialog is shown before command 311 is sent, so its views
                                    // exist when the 311 response updates them; the responses then
                                    // chain 311, 302 and 310.
                                    homeManager.showDialog(autoDetectDialog, false, detectView, false);
                                    homeManager.sendCommand(311);
                                }
                                break;
                            case 1:
                                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                                getActivity().startActivity(intent);
                                break;
                            case 2:
                                Intent tripintent = new Intent(getActivity(), TripActivity.class);
                                getActivity().startActivity(tripintent);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // A page-requested connection has finished, so the state drops to 2 and
                        // the requested page opens instead of the start page.
                        connectState = 2;
                        openTargetPage();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private boolean dragging = false;
    private String connectedName = "";
    private String connectedAddress = "";
    private int selectedDeviceIndex = 0;

    private boolean needsFirmwareUpdate = false;
    private int updateType = 0;
    private ArrayList<BeanSettingUpdate> updateList;
    private boolean checkUpdate = false;

    /**
     * Drag-to-reorder for the tile grid: tiles move in all four directions on a grid and only up
     * or down on any other layout, with no swipe flags in either case; the new order is saved when
     * the drag ends.
     */
    private ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int swipeFlags, dragFlags;
            if (manager instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                swipeFlags = 0;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder1, @NonNull RecyclerView.ViewHolder viewHolder2) {
            // Moves the dragged tile with adjacent swaps so the tiles in between shift by one;
            // from 1 to 3 swaps (1,2) then (2,3), putting the tile at 3 and moving the tiles that
            // were at 2 and 3 to 1 and 2.
            int fromPosition = viewHolder1.getAdapterPosition();
            int toPosition = viewHolder2.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(homeItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(homeItems, i, i - 1);
                }
            }
            // Only the adapter is notified here; nothing is saved until clearView, so the stored
            // order stays as it was until the tile is released.
            homeAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return super.isLongPressDragEnabled();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return super.isItemViewSwipeEnabled();
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (i != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
            super.onSelectedChanged(viewHolder, i);
        }

        // Marks a drag as running, which switches onTouch from page snapping to edge scrolling,
        // and gives a 70 ms vibration when a tile is picked up.
        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragging = true;
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
        }

        // Runs when a tile is released; it rebuilds sortList from each tile's position id in the
        // current order and stores it in the saved record with id 1, which loadSortedItems reads
        // back on the next load.
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            dragging = false;
            sortList.clear();
            for (int i = 0; i < homeItems.size(); i++) {
                sortList.add(homeItems.get(i).getPosition());
            }
            SaveL save = SaveTool.getOutInstance().getById(1L);
            save.setObdItemSort(sortList);
            SaveTool.getOutInstance().upDateById(save);

            // Hands the reordered list back to the adapter after saving; clearing dragging above
            // returns onTouch to page snapping.
            homeAdapter.setItems(homeItems);
        }
    };


    /**
     * Receives every SDK response; the action code selects the branch, most branches update
     * dialogs and flags and may send the next command, and the method returns null for every
     * action.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int action, String info) {
            switch (action) {
                // Ends any connect wait or detection dialog; when a wait dialog was open it also
                // sends 203, the same command the disconnect dialog sends.
                case 103:
                    if (waitDialog != null) {
                        rightWaitAnim.stop();
                        waitDialog.dismiss();
                        updateScreenFlags();
                        waitDialog = null;
                        homeManager.sendCommand(203);
                    }
                    if (autoDetectDialog != null) {
                        autoDetectDialog.dismiss();
                        autoDetectDialog = null;
                    }
                    break;
                // Scan callback: status 0 with event 0 carries one found device as JSON, and
                // status 0 with any other event means the scan ended; other status values are
                // ignored.
                case 200:
                    try {
                        JSONObject jsonObj = new JSONObject(info);
                        if (jsonObj.getInt("status") == 0) {
                            if (jsonObj.getInt("event") == 0) {
                                AppLogger.logDebug("接收到扫描设备回调:" + info);
                                AppLogger.logToFile("接收到扫描设备回调:" + info);
                                JSONObject deviceObj = jsonObj.getJSONObject("device");
                                String name = deviceObj.getString("name");
                                String deviceId = deviceObj.getString("deviceId");
                                int type = deviceObj.getInt("type");
                                // Only adapters whose name starts with the fixed prefix are
                                // listed, and a deviceId already in the list is skipped, so
                                // repeated reports of one adapter add it once.
                                if (name.startsWith("Telmeno 3210")) {
                                    boolean alreadyListed = false;
                                    for (int i = 0; i < devices.size(); i++) {
                                        if (devices.get(i).getDeviceId().equals(deviceId)) {
                                            alreadyListed = true;
                                            break;
                                        }
                                    }
                                    if (!alreadyListed) {
                                        Device device = new Device(name, deviceId, type);
                                        devices.add(device);
                                        // The adapter is set again on each new device so the list
                                        // view redraws with the added row.
                                        bondedDeviceAdapter.setDevices(devices);
                                        bondedDeviceList.setAdapter(bondedDeviceAdapter);
                                        // Auto-connect from a scan happens only in connect method
                                        // 0 (auto), while the device list is visible and no scan
                                        // connect has started yet; both flags are cleared before
                                        // connecting, so later results in the same scan do not
                                        // start a second connection.
                                        if (UnitSettings.getConnectMethod(getActivity()) == 0 && deviceListDialog.isShowing() && readyToConnect && awaitingScanConnect) {
                                            // A saved address shorter than 2 characters counts as
                                            // none, and the device at index 0 is connected, which
                                            // is the first adapter listed in this scan.
                                            if (SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress().length() < 2) {
                                                awaitingScanConnect = false;
                                                readyToConnect = false;
                                                homeManager.setScanEnabled(false);
                                                connectDevice(0, "");
                                            } else {
                                                // With a saved address, results keep arriving until
                                                // that exact deviceId appears, and connectDevice is
                                                // then called with -1 so it looks the device up by
                                                // address.
                                                if (deviceId.equals(SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress())) {
                                                    awaitingScanConnect = false;
                                                    readyToConnect = false;
                                                    homeManager.setScanEnabled(false);
                                                    AppLogger.logDebug("来指定连接了---");
                                                    connectDevice(-1, deviceId);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Scan over: scanFinished lets the Scan button start a new scan,
                                // and the tip text tells whether anything was found.
                                scanFinished = true;
                                scanButton.setTextColor(getResources().getColor(R.color.cmTextColor));
                                if (devices.size() == 0) {
                                    scanTipText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
                                } else {
                                    scanTipText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
                                }

                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                // Vehicle connection result; the manager parses it first, and state 2 afterwards
                // means the vehicle link is up.
                case 300:
                    homeManager.handleResponse(300, info);
                    if (homeManager.getBtConnectState() == 2) {
                        if (devices.size() != 0) {
                            // Saves the adapter chosen from the list as the default: its name,
                            // address and type go into the saved record, which case 204 reads for
                            // the next auto-connect.
                            SaveL save = SaveTool.getOutInstance().getById(1L);
                            save.setComConnectMethodName(devices.get(selectedDeviceIndex).getName())
                                    .setComConnectMethodAddress(devices.get(selectedDeviceIndex).getDeviceId())
                                    .setHudTwoTitle(devices.get(selectedDeviceIndex).getType());
                            SaveTool.getOutInstance().upDateById(save);
                            homeManager.loadBtNames(getActivity());
                            //看看之前存没存过
                            if (homeManager.getBtAddresses(getActivity()).contains(devices.get(selectedDeviceIndex).getDeviceId())) {
                                AppLogger.logDebug("存过之前存过的地址 不存");
                            } else {
                                AppLogger.logDebug("第一次连接   存");

                                String selectName = devices.get(selectedDeviceIndex).getName();
                                String selectAddress = devices.get(selectedDeviceIndex).getDeviceId();
                                //存之前先获取一下 有几个
                                int btNum = (int) PrefsUtils.getPref(getActivity(), "userBtNameCount", -1);
                                btNum = btNum + 1;
                                PrefsUtils.savePref(getActivity(), "userBtNameCount", btNum);
                                PrefsUtils.savePref(getActivity(), "userSaveBtName" + btNum, selectName);
                                PrefsUtils.savePref(getActivity(), "userSaveBtAddress" + btNum, selectAddress);
                                PrefsUtils.savePref(getActivity(), "userSaveInput" + btNum, selectName + " " + selectAddress);

                                homeManager.loadBtNames(getActivity());
                            }
                        }

                        // The wait dialog closes once the vehicle answers; updateScreenFlags then
                        // keeps the screen on only if the connection is up and the keep-screen-on
                        // setting is on.
                        if (waitDialog != null) {
                            rightWaitAnim.stop();
                            waitDialog.dismiss();
                            updateScreenFlags();
                            waitDialog = null;
                        }
                        needsFirmwareUpdate = false;
                        if (!homeManager.getFirmwareVersionOrDefault().equals("0.0.0")) {
                            if (VersionUtils.compareVersion(homeManager.getFirmwareVersionOrDefault(), AppConfig.versionName) == -1) {
                                if ((Boolean) PrefsUtils.getPref(getActivity(), AppConfig.updateDialogKey, true)) {
                                    needsFirmwareUpdate = true;
                                }
                            }
                        }
                        needsFirmwareUpdate = false;
                        checkUpdate = false;
                        if (!needsFirmwareUpdate) {

                            if (checkUpdate) {

                                ArrayList<String> list = new ArrayList<>();
                                list.add(VersionUtils.getAppVersionName(getActivity()));
                                list.add((String) PrefsUtils.getPref(getActivity(), "updatafirmbanben", "5.0.0"));
                                list.add("1.1.0");
                                list.add("1.1.0");

                                String vName = updateList.get(1).getVersionName() + "";
                                String vName2 = updateList.get(2).getVersionName() + "";
                                if (updateList.get(1).getVersionName() == null) {
                                    vName = "1.0.0";
                                }
                                if (updateList.get(1).getVersionName().equals("null")) {
                                    vName = "1.0.0";
                                }
                                if (updateList.get(2).getVersionName() == null) {
                                    vName2 = "1.0.0";
                                }
                                if (updateList.get(2).getVersionName().equals("null")) {
                                    vName2 = "1.0.0";
                                }


                                if (VersionUtils.compareVersion(list.get(1), vName) == -1
                                        && VersionUtils.compareVersion(list.get(2), vName2) == -1) {
                                    updateType = 3;
                                } else if (VersionUtils.compareVersion(list.get(1), vName) == -1) {
                                    updateType = 1;
                                } else if (VersionUtils.compareVersion(list.get(2), vName2) == -1) {
                                    updateType = 2;
                                }
                                if (updateType != 0) {
                                    homeAdapter.setSettingRedPoint(true);
                                }
                                checkFirmwareUpdate();
                            } else {
                                checkFirmwareUpdate();
                            }
                        } else {
                            if (homeManager.getBtConnectState() == 2) {
                                connectText.setText(getResources().getString(R.string.disconnect));
                                homeAdapter.setConnected(true);
                                vehicleIcon.setImageResource(R.drawable.maintitlevehicleon);
                                homeManager.isVinMatched();
                                homeManager.resetVinMatched();
                            }
                            final CommonDialog updateDialog = new CommonDialog(getActivity());
                            View updateView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gotofirmupdata, null);

                            final TextView messageText = (TextView) updateView.findViewById(R.id.toast_dialog_tvshow);
                            final RelativeLayout reNotAutoDectionVehicle = (RelativeLayout) updateView.findViewById(R.id.retoastnext);
                            final ImageView ivNextDay = (ImageView) updateView.findViewById(R.id.obd_pop_iv_autoconnectchose);
                            if ((Boolean) PrefsUtils.getPref(getActivity(), AppConfig.updateDialogKey, true)) {
                                ivNextDay.setImageResource(R.drawable.autodetection_unselect);
                            } else {
                                ivNextDay.setImageResource(R.drawable.autodetection_select);
                            }
                            reNotAutoDectionVehicle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ((Boolean) PrefsUtils.getPref(getActivity(), AppConfig.updateDialogKey, true)) {
                                        ivNextDay.setImageResource(R.drawable.autodetection_select);
                                        PrefsUtils.savePref(getActivity(), AppConfig.updateDialogKey, false);
                                    } else {
                                        ivNextDay.setImageResource(R.drawable.autodetection_unselect);
                                        PrefsUtils.savePref(getActivity(), AppConfig.updateDialogKey, true);
                                    }
                                }
                            });

                            final Button okButton = (Button) updateView.findViewById(R.id.toast_dialog_btnok);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), SettingUpdateActivity.class);
                                    startActivity(intent);
                                }
                            });
                            final Button cancelButton = (Button) updateView.findViewById(R.id.toast_dialog_btncancel);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateDialog.dismiss();
                                }
                            });

                            if (UnitSettings.isFeatureDisabled(getActivity())) {
                                ThemeManager themeManager = ThemeManager.getInstance();
                                themeManager.applyBackground((RelativeLayout) updateView.findViewById(R.id.mainback));
                                themeManager.applyText(messageText, 1);
                                themeManager.applyButton(okButton, getActivity());
                                themeManager.applyButton(cancelButton, getActivity());
                            }

                            homeManager.showDialog(updateDialog, true, updateView, true);

                        }
                    }

                    // Vehicle not reached: retry through message 502 after 1 s, up to 3 times;
                    // connectRetries goes 0 to 1, 2, 3, and the fourth failed response takes the
                    // give-up branch.
                    if (homeManager.getBtConnectState() != 2) {
                        if (connectRetries < 3) {
                            if (!connectCancelled) {
                                connectRetries++;
                                messageHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 502;
                                        messageHandler.sendMessage(message);
                                    }
                                }, 1000);
                            }
                        } else {


                            if (!connectAborted && isResumed) {
                                connectAborted = true;
                            }

                            // Giving up: close the wait dialog, then either open the requested
                            // page anyway (state 3) or show help type 3 for a user connection
                            // (state 2); an idle state 1 shows nothing.
                            if (waitDialog != null) {
                                rightWaitAnim.stop();
                                waitDialog.dismiss();
                                updateScreenFlags();
                                waitDialog = null;
                            }
                            if (connectState != 1) {
                                if (connectState == 3) {
                                    connectState = 2;
                                    openTargetPage();
                                } else {
                                    if (helpDialog == null) {
                                        connectState = 1;
                                        showHelpDialog(3);
                                    }
                                }
                            }
                            // In auto-connect method 0 no toast is shown here, and a paused
                            // fragment shows none either.
                            if (isResumed && UnitSettings.getConnectMethod(getActivity()) != 0) {
                                ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.helpViewTwoTopTextFive), Toast.LENGTH_SHORT);
                            }


                        }
                    }


                    // Reads the connection state again from the singleton after all the branches
                    // above, so the success toast appears for any response that leaves the vehicle
                    // link up.
                    if (HomeManager.getInstance().getBtConnectState() == 2) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueConnectSuccessfullyToast), Toast.LENGTH_SHORT);
                    }


                    break;
                // Adapter-level connection result: state 0 means the link to the adapter failed or
                // dropped, any other state means the adapter is connected and the vehicle step
                // follows.
                case 202:
                    homeManager.handleResponse(action, info);
                    if (homeManager.getBtConnectState() == 0) {
                        // While auto-connecting, two more attempts are made 2 s apart through
                        // message 504; after the second failed retry reconnectCount is 2 and the
                        // give-up branch runs.
                        if (reconnectCount < 2) {
                            if (autoConnecting) {
                                AppLogger.logDebug("到重新连接---");
                                reconnectCount++;
                                messageHandler.sendEmptyMessageDelayed(504, 2000);
                            }
                        } else {

                            // Giving up re-enables scanning, closes the wait dialog and, for a
                            // user or page connection, shows help type 2 and returns connectState
                            // to 1.
                            readyToConnect = true;
                            homeManager.setScanEnabled(true);
                            int errorCode = homeManager.getErrorCode();
                            if (waitDialog != null) {
                                waitAnim.stop();
                                waitDialog.dismiss();
                                updateScreenFlags();
                                waitDialog = null;
                            }
                            if (connectState != 1) {
                                if (helpDialog == null) {
                                    connectState = 1;
                                    showHelpDialog(2);
                                }
                            }
                            // Error code 204 is reported to the account service when reporting is
                            // enabled; the try block absorbs a failed list lookup at
                            // selectedDeviceIndex.
                            try {
                                if (errorCode == 204) {
                                    if (AppConfig.enabled) {
                                        AppLogger.logDebug("进入到连接自动反馈");
                                        AccountManager.reportAutoConnect(getActivity(), devices.get(selectedDeviceIndex).getName());
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // Toasts only outside auto-connect method 0; error 205 gets its own
                            // message and every other code the generic one.
                            if (UnitSettings.getConnectMethod(getActivity()) != 0) {
                                if (errorCode == 205) {
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.homeCueScanSameNameDevice), Toast.LENGTH_SHORT);
                                } else {
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.helpViewTwoTopTextFour), Toast.LENGTH_SHORT);
                                }
                            }

                        }
                    } else {
                        // Adapter reached: scanning is allowed again, the title shows the
                        // connected look, and an open wait dialog switches from the first
                        // animation to the second with the vehicle-connect text.
                        readyToConnect = true;
                        homeManager.setScanEnabled(true);
                        connectText.setText(getResources().getString(R.string.disconnect));
                        connectText.setTextColor(getResources().getColor(R.color.cmPrimary));
                        arrowIcon.setImageResource(R.drawable.obdmaindownpushblue);
                        deviceIcon.setImageResource(R.drawable.maintitledeviceon);
                        if (waitDialog != null) {
                            waitAnim.stop();
                            waitAnimIcon.setVisibility(View.GONE);
                            rightWaitIcon.setVisibility(View.VISIBLE);
                            waitText.setText(getResources().getString(R.string.commonCueConnectVehicleCue));
                            rightWaitAnim.start();
                        }
                        // With the keep-screen-on setting on, a type 28 broadcast with state 3
                        // goes out on the shared action.
                        if (UnitSettings.isKeepScreenOn(getActivity())) {
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 28);
                            intent.putExtra("state", 3);
                            getActivity().sendBroadcast(intent);
                        }
                    }
                    break;
                // Disconnected: closes both connect dialogs, resets the title to the disconnected
                // look and starts the blink loop with sendDelayedStatus(1).
                case 203:
                    readyToConnect = true;
                    homeManager.setScanEnabled(true);
                    if (waitDialog != null) {
                        rightWaitAnim.stop();
                        waitDialog.dismiss();
                        updateScreenFlags();
                        waitDialog = null;
                    }
                    if (completeVehicleDialog != null) {
                        completeVehicleDialog.dismiss();
                        completeVehicleDialog = null;
                    }
                    connectText.setText(getResources().getString(R.string.connect));
                    deviceIcon.setImageResource(R.drawable.maintitledeviceoff);
                    vehicleIcon.setImageResource(R.drawable.maintitlevehicleoff);
                    sendDelayedStatus(1);
                    homeAdapter.setConnected(false);
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);
                    break;
                case 205:
                    // The manager turns the response into an error key; "notOpenBt" asks the
                    // system to enable Bluetooth, "gpsnotopen" empties the device list and
                    // broadcasts type 32, and any other key opens the device list when nothing is
                    // connected and readyToConnect is true.
                    String errMsg = homeManager.handleResponse(action, info);
                    if (errMsg.equals("notOpenBt")) {
                        // The enable request appears only while btPromptCount is positive, that is
                        // after the first qualifying onResume (1) or a tap on the connect icon
                        // (3); later resumes set -1 and the location observer 0, which suppress
                        // it.
                        if (btPromptCount <= 0) {
                            // 不提示
                        } else {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            getActivity().startActivityForResult(intent, 1);
                            // Clearing btPermissionState to 0 lets the next onResume send 205 once
                            // more, so the check repeats after the user returns from the system
                            // dialog.
                            if ((Boolean) PrefsUtils.getPref(getActivity(), "maskClickIgotIt", false)) {
                                btPermissionState = 0;
                            }
                        }
                    } else if (errMsg.equals("notSupportBt")) {
                    } else if (errMsg.equals("locationpermission")) {

                    } else if (errMsg.equals("gpsnotopen")) {
                        devices.clear();
                        bondedDeviceAdapter.setDevices(devices);
                        bondedDeviceList.setAdapter(bondedDeviceAdapter);
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type", 32);
                        getActivity().sendBroadcast(intent);
                    } else {
                        if (homeManager.getBtConnectState() == 0) {  // 未连接状态
                            if (readyToConnect) { // 准备好连接.
                                showDeviceList("");
                            }
                        }
                    }
                    break;
                // In the manualConnectFlag 0 case it may start the one-time auto-connect;
                // otherwise it opens the device list with the devices carried in info.
                case 204:
                    if (manualConnectFlag == 0) {
                        if (homeManager.getBtConnectState() < 2) {
                            if (autoConnectTried == 0) {
                                autoConnectTried = 1;
                                // Auto-connect needs a saved address, connect method 0 and both
                                // consent preferences; the saved name, address and type are turned
                                // into a Device and passed to the manager directly, without a
                                // scan.
                                if (!SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress().equals("")) {
                                    if (UnitSettings.getConnectMethod(getActivity()) == 0) { //Auto Connect Mode
                                        // The "settingLanguageNotAutoConnect" preference skips one
                                        // auto-connect and is cleared at once, so only a single
                                        // start is skipped.
                                        if (!(boolean) PrefsUtils.getPref(getActivity(), "settingLanguageNotAutoConnect", false)) {
                                            if ((Boolean) PrefsUtils.getPref(getActivity(), "privateAndLicenseIAgree", false) && (Boolean) PrefsUtils.getPref(getActivity(), "maskClickIgotIt", false)) {
                                                autoConnecting = true;
                                                reconnectCount = 0;
                                                showWaitDialog();

                                                Device device = new Device();
                                                device.setDeviceId(SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress());
                                                device.setName(SaveTool.getOutInstance().getById(1L).getComConnectMethodName());
                                                device.setType(SaveTool.getOutInstance().getById(1L).getHudTwoTitle());
                                                homeManager.connectDevice(device);
                                            }
                                        } else {
                                            PrefsUtils.savePref(getActivity(), "settingLanguageNotAutoConnect", false);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Manual connect: the auto-connect preference is cleared and the flag
                        // reset, so a later 204 without a button tap goes back to the automatic
                        // branch.
                        PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", false);
                        manualConnectFlag = 0;
                        showDeviceList(info);
                    }
                    break;
                // After the manager handles the response, other screens are told through a type 26
                // broadcast on the shared action.
                case 309:
                    homeManager.handleResponse(action, info);
                    Intent intent2 = new Intent("bluetooth---service---baseAllautophix");
                    intent2.putExtra("type", 26);
                    getActivity().sendBroadcast(intent2);
                    break;
                // Last detection step: runs only while the detection dialog exists, fills the
                // freeze list from the manager's PID bean, sets progress to 360 of 360 shown as
                // 100%, stops the elapsed-time timer and relabels the button OK.
                case 310:
                    if (autoDetectDialog != null) {
                        homeManager.handleResponse(310, info);
                        detectStateText.setText(getResources().getString(R.string.obdmainAutoDetectionFinish));
                        readinessLayout.setEnabled(true);
                        codeLayout.setEnabled(true);
                        freezeLayout.setEnabled(true);
                        detectProgressBar.setProgress(360);
                        detectProgressText.setText("100%");
                        detectButton.setText(getResources().getString(R.string.ok));
                        detectionTimer.cancel();
                        detectionTimer.purge();

                        freezeItems = new ArrayList<>();
                        for (int i = 0; i < homeManager.getPidBean().getPids().size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(homeManager.getPidBean().getPids().get(i).getName()).setShow(homeManager.getPidBean().getPids().get(i).getValue());
                            freezeItems.add(selectItem);
                        }
                        freezeCountText.setText(freezeItems.size() + "");
                        // Any freeze entry marks the row as a problem; an empty list shows the
                        // pass image.
                        if (freezeItems.size() > 0) {
                            freezeIcon.setImageResource(R.drawable.diagnoicreportwrong);
                        } else {
                            freezeIcon.setImageResource(R.drawable.diagnoicreporttrue);
                        }

                        freezeIcon.clearAnimation();

                        // The handler reads freezeItems when tapped; with no entries it shows the
                        // no-data page of kind "1", otherwise a list of names and values.
                        freezeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (freezeItems.size() == 0) {
                                    showNoDataDialog(getResources().getString(R.string.diagnoictitletwo), "1");
                                } else {
                                    // The flagged constructor is the default, and the plain one
                                    // replaces it when the status-bar setting is on; every
                                    // HelpMessageDialog in this class is built the same way.
                                    freezeDialog = new HelpMessageDialog(getActivity(), true);
                                    if (UnitSettings.isStatebarShow(getActivity())) {
                                        freezeDialog = new HelpMessageDialog(getActivity());
                                    }
                                    View freezeFrameView = LayoutInflater.from(getActivity()).inflate(R.layout.commom_freeze_frame, null);
                                    titleBar = (GlobalTitlebar) freezeFrameView.findViewById(R.id.common_freeze_retitle2);
                                    ListView listView = (ListView) freezeFrameView.findViewById(R.id.common_freeze_lv);
                                    FreezeFrameAdapter freezeFrameAdapter = new FreezeFrameAdapter(getActivity());
                                    freezeFrameAdapter.setItems(freezeItems);
                                    listView.setAdapter(freezeFrameAdapter);
                                    titleBar.setLeftOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            freezeDialog.dismiss();
                                        }
                                    });
                                    homeManager.showDialog(freezeDialog, true, freezeFrameView, false);
                                }

                            }
                        });
                    }
                    break;
                // Second step: fills three code lists from the manager's trouble-code bean,
                // tagging them 1, 2 and 3 by source list 0, 1 and 2, sets progress to 240 of 360
                // shown as 66%, then sends 310.
                case 302:
                    if (autoDetectDialog != null) {
                        homeManager.handleResponse(302, info);
                        detectProgressBar.setProgress(240);
                        detectProgressText.setText("66%");
                        currentCodes = new ArrayList<>();
                        pendingCodes = new ArrayList<>();
                        permanentCodes = new ArrayList<>();

                        // The bean is read at list indexes 0, 1 and 2, so it must hold at least
                        // three lists.
                        for (int i = 0; i < homeManager.getTroubleCodeBean().getCodes().get(0).size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(homeManager.getTroubleCodeBean().getCodes().get(0).get(i).getCode()).setShow(homeManager.getTroubleCodeBean().getCodes().get(0).get(i).getDefine()).setItem(1);
                            currentCodes.add(selectItem);
                        }
                        for (int i = 0; i < homeManager.getTroubleCodeBean().getCodes().get(1).size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(homeManager.getTroubleCodeBean().getCodes().get(1).get(i).getCode()).setShow(homeManager.getTroubleCodeBean().getCodes().get(1).get(i).getDefine()).setItem(2);
                            pendingCodes.add(selectItem);
                        }
                        for (int i = 0; i < homeManager.getTroubleCodeBean().getCodes().get(2).size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(homeManager.getTroubleCodeBean().getCodes().get(2).get(i).getCode()).setShow(homeManager.getTroubleCodeBean().getCodes().get(2).get(i).getDefine()).setItem(3);
                            permanentCodes.add(selectItem);
                        }
                        // The row count is the sum of all three lists; for example 2, 1 and 0
                        // entries show 3 and the problem image.
                        codeCountText.setText(currentCodes.size() + pendingCodes.size() + permanentCodes.size() + "");

                        if (currentCodes.size() + pendingCodes.size() + permanentCodes.size() > 0) {
                            codeIcon.setImageResource(R.drawable.diagnoicreportwrong);
                        } else {
                            codeIcon.setImageResource(R.drawable.diagnoicreporttrue);
                        }
                        // Codes done, so the spinner moves to the freeze row.
                        freezeIcon.setImageResource(R.drawable.diagnoicreportwait);
                        codeIcon.clearAnimation();
                        freezeIcon.startAnimation(rotateAnim);
                        // With all three lists empty the tap shows the no-data page of kind "0";
                        // otherwise a page with one section per list.
                        codeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (currentCodes.size() == 0 && pendingCodes.size() == 0 && permanentCodes.size() == 0) {
                                    showNoDataDialog(getResources().getString(R.string.diagnoictitleone), "0");
                                } else {
                                    troubleCodeDialog = new HelpMessageDialog(getActivity(), true);
                                    if (UnitSettings.isStatebarShow(getActivity())) {
                                        troubleCodeDialog = new HelpMessageDialog(getActivity());
                                    }
                                    View troubleCodeView = LayoutInflater.from(getActivity()).inflate(R.layout.commom_trouble_code, null);
                                    titleBar = (GlobalTitlebar) troubleCodeView.findViewById(R.id.mainbacktitle2);
                                    TextView totalCountText = (TextView) troubleCodeView.findViewById(R.id.common_code_tvtotalcount);
                                    TextView currentCountText = (TextView) troubleCodeView.findViewById(R.id.common_code_tvimportantcount);
                                    RelativeLayout re1 = (RelativeLayout) troubleCodeView.findViewById(R.id.common_code_reCurrent);
                                    RelativeLayout re2 = (RelativeLayout) troubleCodeView.findViewById(R.id.common_code_rePending);
                                    RelativeLayout re3 = (RelativeLayout) troubleCodeView.findViewById(R.id.common_code_rePermanent);
                                    ListViewLinearLayout listView1 = (ListViewLinearLayout) troubleCodeView.findViewById(R.id.common_code_lvCurrent);
                                    ListViewLinearLayout listView2 = (ListViewLinearLayout) troubleCodeView.findViewById(R.id.common_code_lvPending);
                                    ListViewLinearLayout listView3 = (ListViewLinearLayout) troubleCodeView.findViewById(R.id.common_code_lvPermanent);
                                    totalCountText.setText(currentCodes.size() + pendingCodes.size() + permanentCodes.size() + "");
                                    currentCountText.setText(currentCodes.size() + "");
                                    titleBar.setLeftOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            troubleCodeDialog.dismiss();
                                        }
                                    });
                                    // A section with no codes shows its no-data note instead of an
                                    // empty list.
                                    if (currentCodes.size() == 0) {
                                        TextView tv1 = (TextView) troubleCodeView.findViewById(R.id.trouble_nodata_toastone);
                                        tv1.setVisibility(View.VISIBLE);
                                    }
                                    if (pendingCodes.size() == 0) {
                                        TextView tv2 = (TextView) troubleCodeView.findViewById(R.id.trouble_nodata_toasttwo);
                                        tv2.setVisibility(View.VISIBLE);
                                    }
                                    if (permanentCodes.size() == 0) {
                                        TextView tv3 = (TextView) troubleCodeView.findViewById(R.id.trouble_nodata_toastthree);
                                        tv3.setVisibility(View.VISIBLE);
                                    }

                                    TroubleCodeReportAdapter troubleAdapter1 = new TroubleCodeReportAdapter(getActivity());
                                    TroubleCodeReportAdapter troubleAdapter2 = new TroubleCodeReportAdapter(getActivity());
                                    TroubleCodeReportAdapter troubleAdapter3 = new TroubleCodeReportAdapter(getActivity());
                                    troubleAdapter1.setItems(currentCodes);
                                    troubleAdapter2.setItems(pendingCodes);
                                    troubleAdapter3.setItems(permanentCodes);
                                    listView1.setAdapter(troubleAdapter1);
                                    listView2.setAdapter(troubleAdapter2);
                                    listView3.setAdapter(troubleAdapter3);
                                    // Each list's item click opens the code detail page with state
                                    // 2 and the code text taken from that list at the tapped
                                    // position.
                                    listView1.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                                            Intent intent = new Intent(getActivity(), DTCActivity.class);
                                            intent.putExtra("state", 2);
                                            intent.putExtra("codecode", currentCodes.get(position).getTitle());
                                            startActivity(intent);
                                        }
                                    });
                                    listView2.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                                            Intent intent = new Intent(getActivity(), DTCActivity.class);
                                            intent.putExtra("state", 2);
                                            intent.putExtra("codecode", pendingCodes.get(position).getTitle());
                                            startActivity(intent);
                                        }
                                    });
                                    listView3.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                                            Intent intent = new Intent(getActivity(), DTCActivity.class);
                                            intent.putExtra("state", 2);
                                            intent.putExtra("codecode", permanentCodes.get(position).getTitle());
                                            startActivity(intent);
                                        }
                                    });
                                    homeManager.showDialog(troubleCodeDialog, true, troubleCodeView, false);
                                }

                            }
                        });
                        // Sends the last step only after this step's views are filled, keeping the
                        // chain strictly ordered.
                        homeManager.sendCommand(310);
                    }
                    break;
                // First step: reads the since-clear and this-cycle monitor data, sets progress to
                // 120 of 360 shown as 33%, counts entries with status 3 in both lists, then sends
                // 302.
                case 311:
                    if (autoDetectDialog != null) {
                        homeManager.handleResponse(311, info);
                        detectProgressBar.setProgress(120);
                        detectProgressText.setText("33%");
                        CommonBean.SinceDTCsClearedBean beanSince = homeManager.getDtcInfoBean().getSinceDTCsCleared();
                        sinceDtcs = (ArrayList<CommonBean.SinceDTCsData>) beanSince.getData();
                        thisCycleDtcs = (ArrayList<CommonBean.SinceDTCsData>) homeManager.getDtcInfoBean().getThisDrivingCycle().getData();
                        // Example: two since-clear entries with status 3 and one this-cycle entry
                        // with status 3 show 3.
                        int count = 0;
                        for (int i = 0; i < sinceDtcs.size(); i++) {
                            if (sinceDtcs.get(i).getStatus() == 3) {
                                count++;
                            }
                        }
                        for (int i = 0; i < thisCycleDtcs.size(); i++) {
                            if (thisCycleDtcs.get(i).getStatus() == 3) {
                                count++;
                            }
                        }
                        readinessCountText.setText(count + "");
                        // Bean status 0 marks the row as a problem if any status 3 entry exists or
                        // the since-clear DTC count is positive, and as a pass otherwise; any
                        // other bean status shows the incomplete image.
                        if (homeManager.getDtcInfoBean().getStatus() == 0) {
                            if (count > 0 || beanSince.getDtcCount() > 0) {
                                readinessIcon.setImageResource(R.drawable.diagnoicreportwrong);
                            } else {
                                readinessIcon.setImageResource(R.drawable.diagnoicreporttrue);
                            }
                        } else {
                            readinessIcon.setImageResource(R.drawable.montiornotcomplete);
                        }

                        codeIcon.setImageResource(R.drawable.diagnoicreportwait);
                        readinessIcon.clearAnimation();
                        codeIcon.startAnimation(rotateAnim);

                        // The MIL and DTC values on this page come from the beanSince captured in
                        // this response, while the two lists are read from the fields at click
                        // time.
                        readinessLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (sinceDtcs.size() == 0 && thisCycleDtcs.size() == 0) {
                                    showNoDataDialog(getResources().getString(R.string.monitortests), "2");
                                } else {
                                    monitorDialog = new HelpMessageDialog(getActivity(), true);
                                    if (UnitSettings.isStatebarShow(getActivity())) {
                                        monitorDialog = new HelpMessageDialog(getActivity());
                                    }
                                    View montitorview = LayoutInflater.from(getActivity()).inflate(R.layout.commom_im_readiness, null);
                                    final ImageView ivReturn = (ImageView) montitorview.findViewById(R.id.common_imread_return);
                                    ivReturn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            monitorDialog.dismiss();
                                        }
                                    });

                                    RelativeLayout re = (RelativeLayout) montitorview.findViewById(R.id.common_imread_recar);
                                    ImageView ivCar = (ImageView) montitorview.findViewById(R.id.common_imread_ivcar);
                                    ImageView ivToastWrong = (ImageView) montitorview.findViewById(R.id.common_imread_ivtoastwrong);
                                    ImageView ivToastTrue = (ImageView) montitorview.findViewById(R.id.common_imread_ivtoasttrue);
                                    TextView tvTop = (TextView) montitorview.findViewById(R.id.common_imread_tvtop);
                                    TextView tvBottom = (TextView) montitorview.findViewById(R.id.common_imread_tvbottom);
                                    ImageView ivLine = (ImageView) montitorview.findViewById(R.id.common_imread_ivline);
                                    LinearLayout linTop = (LinearLayout) montitorview.findViewById(R.id.common_imread_lintop);
                                    TextView typicalDrivingTextView = (TextView) montitorview.findViewById(R.id.common_imread_tvtitledriving);
                                    ListViewLinearLayout listView = (ListViewLinearLayout) montitorview.findViewById(R.id.common_imread_lv);
                                    MonitorStatusAdapter monitorAdapter = new MonitorStatusAdapter(getActivity());
                                    // The summary block only appears with since-clear data; it is
                                    // red when the DTC count is positive or any entry in either
                                    // list has status 3, otherwise green.
                                    if (sinceDtcs.size() != 0) {
                                        re.setVisibility(View.VISIBLE);
                                        boolean anyMonitorStatus3 = false;
                                        for (int i = 0; i < sinceDtcs.size(); i++) {
                                            if (sinceDtcs.get(i).getStatus() == 3) {
                                                anyMonitorStatus3 = true;
                                            }
                                        }

                                        for (int i = 0; i < thisCycleDtcs.size(); i++) {
                                            if (thisCycleDtcs.get(i).getStatus() == 3) {
                                                anyMonitorStatus3 = true;
                                            }
                                        }


                                        // MIL status 1 shows on, any other value off.
                                        if (beanSince.getMilStatus() == 1) {
                                            tvBottom.setText(beanSince.getMilName() + ":" + getResources().getString(R.string.on));
                                        } else {
                                            tvBottom.setText(beanSince.getMilName() + ":" + getResources().getString(R.string.offreport));
                                        }
                                        AppLogger.logDebug("beanSince.getMilName()：" + beanSince.getMilName());

                                        if (beanSince.getDtcCount() > 0 || anyMonitorStatus3) {
                                            ivCar.setImageResource(R.drawable.diagnoic_waitcarnewred);
                                            ivToastTrue.setVisibility(View.GONE);
                                            ivToastWrong.setVisibility(View.GONE);
                                            ivLine.setBackgroundColor(Color.parseColor("#FF5D71"));
                                            tvTop.setTextColor(Color.parseColor("#FF5D71"));
                                            tvBottom.setTextColor(Color.parseColor("#FF5D71"));
                                            tvTop.setText(beanSince.getDtcName() + ":" + beanSince.getDtcCount());
                                        } else {
                                            ivCar.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                                            ivToastTrue.setVisibility(View.GONE);
                                            ivToastWrong.setVisibility(View.GONE);
                                            ivLine.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                            tvTop.setTextColor(Color.parseColor("#7DF3F1"));
                                            tvBottom.setTextColor(Color.parseColor("#7DF3F1"));
                                            tvTop.setText(beanSince.getDtcName() + ":" + beanSince.getDtcCount());
                                        }

                                    } else {
                                        re.setVisibility(View.GONE);
                                    }
                                    // The driving-cycle heading is hidden when there is no
                                    // this-cycle data; the adapter still gets both lists.
                                    if (thisCycleDtcs.size() == 0) {
                                        typicalDrivingTextView.setVisibility(View.GONE);
                                    }
                                    monitorAdapter.setItems(sinceDtcs, thisCycleDtcs);
                                    listView.setAdapter(monitorAdapter);
                                    homeManager.showDialog(monitorDialog, true, montitorview, false);
                                }

                            }
                        });
                        // Next step only after this one's views and click handler are set.
                        homeManager.sendCommand(302);
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
    };
    /**
     * Cleared when a scan result starts an auto-connect and set back to true when an adapter
     * connects, a connect gives up, a disconnect arrives or the fragment resumes; case 200 and
     * case 205 only start a connect or open the list while it is true.
     */
    private boolean readyToConnect = true;  //准备好扫描连接
    /**
     * Becomes true only when a scan-end callback arrives, and the Scan button ignores taps until
     * then.
     */
    private boolean scanFinished = false;         // 不可以点击Scan.
    /**
     * Allows one scan-triggered auto-connect; cleared when it fires, whenever the wait or
     * device-list dialog closes, and when the list is reopened.
     */
    private boolean awaitingScanConnect = true;
    /**
     * Watches the system location setting; when location is on it resets btPromptCount to 0, so
     * the next onResume runs its first-resume block again and sends 205.
     */
    private final ContentObserver locationObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                if (LocationUtils.isLocationEnabled(getActivity())) {
                    btPromptCount = 0;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Only inflates the layout; the views are bound in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_obd_fragment, container, false);
    }

    /**
     * Binds the title views, creates the device and tile lists, and inflates a device-list view
     * early so scan callbacks have views to update before showDeviceList first runs;
     * showDeviceList then replaces those views with its own.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeManager = HomeManager.getInstance();
        connectText = (TextView) view.findViewById(R.id.obd_title);
        deviceIcon = (ImageView) view.findViewById(R.id.obd_titleivshow);
        vehicleIcon = (ImageView) view.findViewById(R.id.iv_connect_right);
        arrowIcon = (ImageView) view.findViewById(R.id.obd_titleconnect);
        returnIcon = (ImageView) view.findViewById(R.id.obd_titlereturn);
        returnIcon.setOnClickListener(this);
        enterIcon = (ImageView) view.findViewById(R.id.obd_titleenter);
        enterIcon.setOnClickListener(this);
        connectIcon = (ImageView) view.findViewById(R.id.obd_connect);
        connectIcon.setOnClickListener(this);
        devices = new ArrayList<Device>();

        // The recycler is created in code and added to the placeholder layout; its layout manager
        // and adapter are set later by refreshGridLayout.
        mainRecycler = new RecyclerView(getActivity());
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.obd_mainshowRe);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainRecycler.setLayoutParams(layoutParams);
        rl.addView(mainRecycler);
        homeAdapter = new HomeAdapter(getActivity());
        homeItems = new ArrayList<>();
        leftPoint = (GuidelinePoint) view.findViewById(R.id.obd_mainleftpoint);
        rightPoint = (GuidelinePoint) view.findViewById(R.id.obd_mainrightpoint);
        // Starts on the first page, matching the first dot.
        setSelectedPoint(0);
        sortList = new ArrayList<>();
        // A leftover timer from an earlier view is cancelled before the new one replaces it.
        if (detectionTimer != null) {
            detectionTimer.cancel();
        }
        detectionTimer = new Timer();
        updateList = new ArrayList<>();

        // Unread help-message badge in the title bar, filled by updateUnreadBadge.
        redPointLayout = (RelativeLayout) view.findViewById(R.id.obd_titlerehelptoast);
        redPointText = (TextView) view.findViewById(R.id.obd_titletvhelptoast);

        deviceListView = LayoutInflater.from(getActivity()).inflate(R.layout.obd_bondedevice, null);
        bondedDeviceList = (ListViewNoDividingline) deviceListView.findViewById(R.id.obd_bondedevicelv);
        bondedDeviceAdapter = new BondedDeviceAdapter(getActivity(), 1);
        scanTipText = (TextView) deviceListView.findViewById(R.id.obd_pop_tv_titletoast);
        scanButton = (Button) deviceListView.findViewById(R.id.obd_bondescan);
        autoConnectIcon = (ImageView) deviceListView.findViewById(R.id.obd_pop_iv_autoconnectchose);
    }

    /**
     * Loads the stored tile order, attaches drag-to-reorder and the page-snap listener, shows the
     * unread badge and registers the broadcast receiver and location observer.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading first sets the layout manager and adapter through refreshGridLayout, before the
        // touch helper is attached.
        loadSortedItems();
        new ItemTouchHelper(dragCallback).attachToRecyclerView(mainRecycler);
        mainRecycler.setOnTouchListener(this);
        updateUnreadBadge();

        // All app events arrive on one action and are told apart by the "type" extra; unknown
        // types are ignored.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("type", -1)) {
                    case 3:
                        loadSortedItems();
                        break;
                    case 19:
                        updateUnreadBadge();
                        break;
                    case 23:
                        // Blink step: rst 1 shows the primary color and blue arrow and becomes 2,
                        // rst 2 shows the normal color and white arrow and becomes 1;
                        // sendDelayedStatus posts the flipped value 500 ms later, so the label
                        // alternates about twice a second while disconnected.
                        if (isResumed) {
                            int rst = 0;
                            // A missing extra counts as 1; values other than 1 and 2 keep rst and
                            // change no color.
                            rst = intent.getIntExtra("rst", 1);
                            switch (rst) {
                                case 1:
                                    rst = 2;
                                    connectText.setTextColor(getActivity().getResources().getColor(R.color.cmPrimary));
                                    arrowIcon.setImageResource(R.drawable.maintitlearrowblue);

                                    break;
                                case 2:
                                    rst = 1;
                                    connectText.setTextColor(getActivity().getResources().getColor(R.color.cmTextColor));
                                    arrowIcon.setImageResource(R.drawable.maintitlearrowwhite);
                                    break;
                            }
                            // Once connected the loop ends here: the label takes the primary color
                            // and nothing more is posted.
                            if (homeManager.getBtConnectState() == 0) {
                                // Example: with two chains running, broadcasts arrive at t=0 and
                                // t=200 ms; the second is within 499 ms and is not re-posted, so
                                // one chain stops.
                                if (System.currentTimeMillis() - lastStatusTime > 499) {
                                    lastStatusTime = System.currentTimeMillis();
                                    sendDelayedStatus(rst);
                                }

                            } else {
                                connectText.setTextColor(getActivity().getResources().getColor(R.color.cmPrimary));
                                arrowIcon.setImageResource(R.drawable.maintitlearrowblue);
                            }


                        }
                        break;
                    case 24:
                        // Another page asks for a connection: direction 0 connects with
                        // connectState 3 and opens the page when done, direction 1 disconnects
                        // with 203 and opens the page at once, direction 2 shows help type 3.
                        switch (intent.getIntExtra("direction", -1)) {
                            case 0:
                                connectState = 3;
                                targetPage = intent.getIntExtra("rst", -1);
                                showWaitDialog();
                                homeManager.sendCommand(300);
                                break;
                            case 1:
                                homeManager.sendCommand(203);
                                targetPage = intent.getIntExtra("rst", -1);
                                openTargetPage();
                                break;
                            case 2:
                                showHelpDialog(3);
                                break;
                        }
                        break;
                    case 27:
                        refreshGridLayout();
                        break;
                    // Connection toasts from elsewhere; the disconnected toast is skipped once
                    // when "firmupdataToastDisconnect" is set, and that preference is then
                    // cleared.
                    case 28:
                        switch (intent.getIntExtra("state", 0)) {
                            case 1:
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.connectsuccessfully), Toast.LENGTH_SHORT);
                                break;
                            case 2:
                                if (!(boolean) PrefsUtils.getPref(getActivity(), "firmupdataToastDisconnect", false)) {
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);
                                } else {
                                    PrefsUtils.savePref(getActivity(), "firmupdataToastDisconnect", false);
                                }
                                break;
                        }
                        break;
                    case 35:
                        messageHandler.sendEmptyMessageDelayed(499, 500);
                        break;


                }
            }
        };
        // Paired with the unregister in onDestroy.
        IntentFilter statusfilter = new IntentFilter();
        statusfilter.addAction("bluetooth---service---baseAllautophix");
        getActivity().registerReceiver(statusReceiver, statusfilter);

        // Cleared on every activity creation, so the settings red dot in onResume only shows if
        // something sets this preference again later.
        PrefsUtils.savePref(getActivity(), "homeObdSettingRedPointShow", false);
        // Notified when the allowed location providers change; removed in onDestroy.
        getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, locationObserver);

    }

    /**
     * Releases what onActivityCreated registered, stops the detection timer and drops queued
     * ticks, so no tick updates views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusReceiver != null) {
            getActivity().unregisterReceiver(statusReceiver);
        }
        getActivity().getContentResolver().unregisterContentObserver(locationObserver);
        if (detectionTimer != null) {
            detectionTimer.cancel();
        }
        messageHandler.removeMessages(500);
    }

    /**
     * Non-null exactly while the connect wait dialog is open; every close path sets it to null and
     * showWaitDialog creates one only when it is null.
     */
    private CommonDialog waitDialog;  // 连接对话框


    private ImageView waitAnimIcon, rightWaitIcon;
    /**
     * waitAnim plays during the adapter step and rightWaitAnim during the vehicle step.
     */
    private AnimationDrawable waitAnim, rightWaitAnim;
    private TextView waitText; // 连接等待时的Dialog

    /**
     * Built by message 507 and set to null by the 103 response; responses 311, 302 and 310 only
     * update it while it is non-null.
     */
    private CommonDialog autoDetectDialog;
    private WaitingBar detectProgressBar;
    private TextView detectProgressText, detectTimeText, detectStateText;// 检测用

    private Animation rotateAnim;
    private ImageView readinessIcon, freezeIcon, codeIcon;
    private TextView codeCountText, readinessCountText, freezeCountText;
    private RelativeLayout readinessLayout, codeLayout, freezeLayout;
    private Button detectButton;

    private ListViewNoDividingline bondedDeviceList;
    private View deviceListView;
    private BondedDeviceAdapter bondedDeviceAdapter;
    private TextView scanTipText;
    private Button scanButton;
    /**
     * Bluetooth-enable prompt gate: onResume raises it to 1 on a qualifying first pass and sets -1
     * otherwise, the location observer resets it to 0, and the connect icon sets 3; only positive
     * values let case 205 open the system enable request.
     */
    private int btPromptCount = 0;
    /**
     * Makes the scan-permission request in onResume happen only on the first resume.
     */
    private int resumeCount = 0;
    /**
     * Checkbox state of the device list: 0 (selected) means auto-connect, 1 manual; saved as the
     * connect method when the list closes.
     */
    private int autoConnectChoice;
    private ImageView autoConnectIcon;
    private CommonDialog deviceListDialog;
    private RelativeLayout redPointLayout;  // 实现红点显示的RE
    private TextView redPointText; // 实现红点显示的TV

    /**
     * 0 means 205 should be sent again on resume; onResume sets it back to 1 before sending, so it
     * is sent once.
     */
    private int btPermissionState = 1; //是否需要请求扫描权限。

    /**
     * Stops this fragment from receiving SDK responses while paused; isResumed also stops retries
     * and toasts.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        homeManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Re-attaches the listener, allows scanning, may send 205 and request permissions, and redraws
     * the title and tiles from the current connection state.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        homeManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        readyToConnect = true;
        homeManager.setScanEnabled(true);
        // Outside tracing mode and with btPromptCount at 0, the resume sends 205 and, in
        // communication mode 1, warns if Bluetooth is off; any resume that finds a nonzero count
        // sets it to -1 instead.
        if (!AppConfig.tracing && btPromptCount == 0) {
            btPromptCount++;
            if (readyToConnect) {
                homeManager.sendCommand(205);
            }
            if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {  // 支持蓝牙
                    if (!adapter.isEnabled()) {  // 未打开蓝牙
                        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.helpViewTwoTopTextOne), Toast.LENGTH_SHORT);
                    }
                }
            }
        } else {
            btPromptCount = -1;
        }
        // Both blocks differ only in the location test, and the first sets btPermissionState to 1,
        // so at most one 205 is sent per resume, when Bluetooth is on, nothing is connected, the
        // guide was acknowledged and the state was 0.
        if (homeManager.getTelmeno().getBtOpen()) {
            if (homeManager.getBtConnectState() == 0) {
                if (!LocationUtils.isLocationEnabled(getActivity())) {
                    if ((boolean) PrefsUtils.getPref(getActivity(), "maskClickIgotIt", false)) {
                        if (btPermissionState == 0) {
                            btPermissionState = 1; // 每次请求的时候设置为1
                            homeManager.sendCommand(205);
                        }

                    }
                }
            }
        }
        if (homeManager.getTelmeno().getBtOpen()) {
            if (homeManager.getBtConnectState() == 0) {
                if (LocationUtils.isLocationEnabled(getActivity())) {
                    if ((boolean) PrefsUtils.getPref(getActivity(), "maskClickIgotIt", false)) {
                        if (btPermissionState == 0) {
                            btPermissionState = 1; // 每次请求的时候设置为1
                            homeManager.sendCommand(205);
                        }

                    }
                }
            }
        }

        // Scan permission is requested once, only after both the license agreement and the guide
        // were acknowledged; any exception is ignored.
        if (resumeCount == 0) {
            resumeCount++;
            try {
                if ((boolean) PrefsUtils.getPref(getActivity(), "privateAndLicenseIAgree", false)) {
                    if ((boolean) PrefsUtils.getPref(getActivity(), "maskClickIgotIt", false)) {
                        homeManager.requestScanPermission(getActivity());
                    }
                }
            } catch (Exception e) {
            }
        }
        // Title sync: state 1 shows the adapter connected with the vehicle off, state 2 both on,
        // and state 0 the disconnected look with the blink loop.
        if (homeManager.getBtConnectState() >= 1) { // 当前状态为已连接状态
            if (homeManager.getBtConnectState() == 2) {
                homeAdapter.setConnected(true);
                vehicleIcon.setImageResource(R.drawable.maintitlevehicleon);
            } else {
                homeAdapter.setConnected(false);
                vehicleIcon.setImageResource(R.drawable.maintitlevehicleoff);
            }
            connectText.setText(getResources().getString(R.string.disconnect));
            deviceIcon.setImageResource(R.drawable.maintitledeviceon);
            connectText.setTextColor(getResources().getColor(R.color.cmPrimary));
            arrowIcon.setImageResource(R.drawable.obdmaindownpushblue);
        } else {
            connectText.setText(getResources().getString(R.string.connect));
            deviceIcon.setImageResource(R.drawable.maintitledeviceoff);
            vehicleIcon.setImageResource(R.drawable.maintitlevehicleoff);
            sendDelayedStatus(1);
            homeAdapter.setConnected(false);
        }
        // Shows the settings red dot on the tile grid when the preference is set.
        if ((boolean) PrefsUtils.getPref(getActivity(), "homeObdSettingRedPointShow", false)) {
            homeAdapter.setSettingRedPoint(true);
        }
    }

    /**
     * The grid is rebuilt so the span count follows the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshGridLayout();
    }

    /**
     * Picks the span count from the manager's orientation mode, then rebuilds the layout manager
     * and reattaches the adapter with the current tiles.
     */
    private void refreshGridLayout() {
        columnMode = HomeManager.getInstance().computeOrientation(getActivity());
        // Mode 1 uses 3 rows and any other mode 2; because the grid is horizontal, the span count
        // sets rows and the tiles run left to right in columns.
        if (columnMode == 1) {
            gridManager = new GridLayoutManager(getActivity(), 3);
        } else {
            gridManager = new GridLayoutManager(getActivity(), 2);
        }
        gridManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mainRecycler.setLayoutManager(null);
        mainRecycler.setLayoutManager(gridManager);
        homeAdapter.setColumns(columnMode);
        homeAdapter.setItems(homeItems);
        mainRecycler.setAdapter(homeAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.obd_titleenter: {
                Intent intenthelp = new Intent(getActivity(), HelpActivity.class);
                startActivity(intenthelp);
            }
            break;
            case R.id.obd_connect:
                // With any connection (state 1 or 2) the icon asks to disconnect; otherwise,
                // outside tracing mode, it starts a manual connect.
                if (homeManager.getBtConnectState() >= 1) {
                    showDisconnectDialog();
                } else if (!AppConfig.tracing) {
                    // manualConnectFlag makes the next 204 open the device list, and btPromptCount
                    // 3 lets a "notOpenBt" answer show the enable request.
                    manualConnectFlag = 1;
                    btPromptCount = 3;
                    // Communication mode 1 only sends 205; other modes check Bluetooth, permission
                    // and location here first.
                    if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                        homeManager.sendCommand(205);
                    } else {
                        boolean isBtOpen = HomeManager.getInstance().getTelmeno().getDevice().getBlueToothOpen();
                        if (isBtOpen) {
                            // With permission granted and "bluestatechanged" true, the list opens
                            // at once when location is on; with location off only 205 is sent and
                            // its answer takes over.
                            if ((Boolean) PrefsUtils.getPref(getActivity(), "scanneedlocationpermission", false)) { //权限申请了
                                if ((Boolean) PrefsUtils.getPref(getActivity(), "bluestatechanged", true)) {
                                    if (LocationUtils.isLocationEnabled(getActivity())) {
                                        homeManager.sendCommand(205);
                                        showDeviceList("");
                                    } else { //gps没开
                                        homeManager.sendCommand(205);
                                    }
                                } else {
                                    homeManager.sendCommand(205);
                                }
                            } else { //权限没申请
                                homeManager.requestScanPermission(getActivity());
                            }
                        } else {
                            // Bluetooth off: asks the system to turn it on.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            getActivity().startActivity(intent);
                        }
                    }
                }

                break;
            case R.id.obd_titlereturn:
                // The first tap shows a hint; a second tap within 2000 ms restarts the app, so
                // taps at 0 and 1500 ms restart while taps at 0 and 2500 ms show the hint again.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    homeManager.restartApp();
                }
                break;
        }
    }

    /**
     * Snaps the grid to one of two pages: when not dragging, finger-up compares the raw x with the
     * adapter's last touch x; during a drag, moving near a screen edge scrolls that way.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int rawX;
        rawX = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (dragging == false) {
                    int moveValue = 0;
                    // Example: last touch at x=300 and release at x=500 gives 200, so the first
                    // page shows; release at x=100 gives -200, and no movement gives 0, both
                    // showing the last page.
                    moveValue = rawX - homeAdapter.getLastTouchX();
                    if (moveValue > 0) {
                        mainRecycler.scrollToPosition(0);
                        setSelectedPoint(0);
                    } else {
                        mainRecycler.scrollToPosition(homeAdapter.getItemCount() - 1);
                        setSelectedPoint(1);
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Fixed raw pixel thresholds: beyond x=800 scrolls smoothly to the last tile and
                // below x=200 to the first, whatever the screen width.
                if (dragging == true) {
                    if (event.getRawX() > 800) {
                        mainRecycler.smoothScrollToPosition(homeAdapter.getItemCount() - 1);
                        setSelectedPoint(1);
                    }
                    if (event.getRawX() < 200) {
                        mainRecycler.smoothScrollToPosition(0);
                        setSelectedPoint(0);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the recycler and the touch helper, so scrolling and
        // drag still work.
        return false;
    }

    /**
     * Highlights the dot for page 0 or 1; other values leave both dots as they were.
     */
    private void setSelectedPoint(int position) {
        switch (position) {
            case 0:
                leftPoint.setSelected(true);
                rightPoint.setSelected(false);
                break;
            case 1:
                leftPoint.setSelected(false);
                rightPoint.setSelected(true);
                break;
        }

    }

    /**
     * Rebuilds the tiles from the stored order: each stored id becomes an OBDHome with that
     * position, so an empty stored list gives an empty grid; refreshGridLayout then shows it.
     */
    private void loadSortedItems() {
        homeItems.clear();
        sortList = (ArrayList<Integer>) SaveTool.getOutInstance().getById(1L).getObdItemSort();
        for (int i = 0; i < sortList.size(); i++) {
            OBDHome home = new OBDHome();
            home.setPosition(sortList.get(i));
            homeItems.add(home);
        }
        refreshGridLayout();
    }

    /**
     * Sets the keep-screen-on flag on the activity window while the wait dialog is open;
     * updateScreenFlags decides again when the dialog closes.
     */
    private void keepScreenOn() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    /**
     * Keeps the screen on only while the connection state is above 0 and the setting is on,
     * otherwise clears the flag; called after each wait dialog closes.
     */
    private void updateScreenFlags() {
        if (HomeManager.getInstance().getBtConnectState() > 0
                && UnitSettings.isKeepScreenOn(getActivity())) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        }
    }

    /**
     * Shows the connect wait dialog once; a call while one is open does nothing.
     */
    private void showWaitDialog() {
        // 连接等待Dialog.
        if (waitDialog == null) {
            waitDialog = new CommonDialog(getActivity());
            View waitView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.common_wait_dialog, null);
            waitText = (TextView) waitView
                    .findViewById(R.id.cmdialog_wait_tvshow);
            waitText.setText(getResources().getString(R.string.dialogConnecting));
            waitAnimIcon = (ImageView) waitView
                    .findViewById(R.id.cmdialog_wait_ivanim);
            waitAnim = (AnimationDrawable) waitAnimIcon.getDrawable();
            waitAnim.start();

            rightWaitIcon = (ImageView) waitView.findViewById(R.id.iv_obdmain_waitright);
            rightWaitAnim = (AnimationDrawable) rightWaitIcon.getDrawable();

            // If the adapter is already connected, the dialog opens directly in the vehicle step.
            if (homeManager.getBtConnectState() >= 1) { // 当前状态为已连接状态
                waitAnim.stop();
                waitAnimIcon.setVisibility(View.GONE);
                rightWaitIcon.setVisibility(View.VISIBLE);
                waitText.setText(getResources().getString(R.string.commonCueConnectVehicleCue));
                rightWaitAnim.start();
            }
            Button btnCancel = (Button) waitView.findViewById(R.id.cmdialog_wait_btncancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stops both retry loops and any scan auto-connect, calls
                    // changeDeviceConnect(2) on the SDK, resets the UI to disconnected and sends
                    // 203.
                    if (waitDialog != null) {
                        homeManager.getTelmeno().changeDeviceConnect(2);
                        autoConnecting = false;
                        awaitingScanConnect = false;
                        connectCancelled = true;
                        connectAborted = true;
                        readyToConnect = true;
                        homeManager.setScanEnabled(true);

                        connectState = 1;
                        PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", false);
                        rightWaitAnim.stop();
                        waitDialog.dismiss();
                        updateScreenFlags();
                        waitDialog = null;
                        deviceIcon.setImageResource(R.drawable.maintitledeviceoff);
                        vehicleIcon.setImageResource(R.drawable.maintitlevehicleoff);
                        homeAdapter.setConnected(false);
                        reconnectCount = 0;
                        homeManager.sendCommand(203);
                    }
                }
            });
            keepScreenOn();
            // Any close of the wait dialog, including cancel and success, clears
            // awaitingScanConnect, so a scan running afterwards will not auto-connect.
            waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    awaitingScanConnect = false;
                }
            });
            homeManager.showDialog(waitDialog, false, waitView, false);
        }

    }

    /**
     * Adapters shown in the device list; the scan callback and connectDevice both index into it,
     * and showDeviceList may replace it with a newly parsed list.
     */
    private ArrayList<Device> devices;
    private BroadcastReceiver statusReceiver;

    /**
     * Builds the device-list dialog on the first call and reuses it afterwards; a non-empty
     * message is parsed into the device list, while an empty or null one clears it to wait for
     * scan results.
     */
    public void showDeviceList(String message) {
        if (deviceListDialog == null) {
            deviceListDialog = new CommonDialog(getActivity());
            // 蓝牙扫描完之后的Dialog

            deviceListView = LayoutInflater.from(getActivity()).inflate(R.layout.obd_bondedevice, null);
            bondedDeviceList = (ListViewNoDividingline) deviceListView.findViewById(R.id.obd_bondedevicelv);
            bondedDeviceAdapter = new BondedDeviceAdapter(getActivity(), 1);
            if (message != null && !message.equals("")) {
                devices = homeManager.parseDeviceList(message);
            } else {
                devices.clear();
            }
            bondedDeviceAdapter.setDevices(devices);
            bondedDeviceList.setAdapter(bondedDeviceAdapter);

            scanTipText = (TextView) deviceListView.findViewById(R.id.obd_pop_tv_titletoast);
            // With nothing listed yet the tip says a scan is running.
            if (devices.size() == 0) {
                scanTipText.setText(getResources().getString(R.string.scanningdevicepleasewait));
                TextView tvConnect = (TextView) deviceListView.findViewById(R.id.obd_pop_tv_connecttoast);
                tvConnect.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
            }

            // Tapping a row connects by position.
            bondedDeviceList.setOnItemClickListener(new ListViewNoDividingline.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                    connectDevice(position, "");
                }
            });

            scanButton = (Button) deviceListView.findViewById(R.id.obd_bondescan);
            // Gray text marks the Scan button as waiting; the scan-end callback turns it back to
            // the normal color and sets scanFinished.
            scanButton.setTextColor(getResources().getColor(R.color.cmPressGray));
            scanFinished = false;
            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rescan only after the previous scan ended: in mode 1 it first sends 204,
                    // then clears the list and sends 200 to start scanning.
                    if (scanFinished) {
                        if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                            homeManager.getTelmeno().changeDeviceConnect(2);
                            homeManager.sendCommand(204);
                        }
                        scanTipText.setText(getResources().getString(R.string.scanningdevicepleasewait));
                        scanButton.setTextColor(getResources().getColor(R.color.cmPressGray));
                        devices.clear();
                        bondedDeviceAdapter.setDevices(devices);
                        bondedDeviceList.setAdapter(bondedDeviceAdapter);
                        homeManager.sendCommand(200);
                    }

                }
            });

            RelativeLayout re = (RelativeLayout) deviceListView.findViewById(R.id.obd_pop_re_autoconnectchose);
            autoConnectIcon = (ImageView) deviceListView.findViewById(R.id.obd_pop_iv_autoconnectchose);
            if (UnitSettings.getConnectMethod(getActivity()) == 0) {
                autoConnectChoice = 0;
                autoConnectIcon.setImageResource(R.drawable.autodetection_select);
            } else {
                autoConnectChoice = 1;
                autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
            }


            // Only the local choice changes here; it is saved as the connect method when the
            // dialog closes.
            re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoConnectChoice == 0) {
                        autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
                        autoConnectChoice = 1;
                    } else {
                        autoConnectIcon.setImageResource(R.drawable.autodetection_select);
                        autoConnectChoice = 0;
                    }

                }
            });

            RelativeLayout reNotFind = (RelativeLayout) deviceListView.findViewById(R.id.obd_pop_re_connotfind);
            reNotFind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no devices it shows help type 1, the connection guide; with devices,
                    // type 2, the FAQ.
                    if (devices.size() == 0) {
                        showHelpDialog(1);
                    } else {
                        showHelpDialog(2);
                    }
                    deviceListDialog.dismiss();
                }
            });
            // Closing the list stops scan auto-connect and saves the checkbox as connect method 0
            // or 1.
            deviceListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    awaitingScanConnect = false;
                    if (autoConnectChoice == 1) {
                        UnitSettings.setConnectMethod(getActivity(), 1);
                    } else {
                        UnitSettings.setConnectMethod(getActivity(), 0);
                    }
                }
            });
            columnMode = HomeManager.getInstance().computeOrientation(getActivity());
            Window window = deviceListDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The list is pinned top-left at full width below the title bar; the offset is 6.8% of
            // the screen height in mode 1 and 10.2% otherwise, e.g. on a 1920 px screen 130 px or
            // 195 px after the cast to int.
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            if (columnMode == 1) {
                lp.y = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.068);
            } else {
                lp.y = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.102);
            }
            window.setAttributes(lp);
            deviceListDialog.setContentView(deviceListView);
            deviceListDialog.setCanceledOnTouchOutside(true); // 可点击Dialog以外区域，取消Dialog
            deviceListDialog.show();
        } else {
            // When reused it only acts if the list is hidden: in mode 1 it sends 204, then reopens
            // the dialog, resets the checkbox from the stored method and refills the list as on
            // first build.
            if (!deviceListDialog.isShowing()) {
                if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                    homeManager.getTelmeno().changeDeviceConnect(2);
                    homeManager.sendCommand(204);
                }
                // Reopening blocks scan auto-connect, so the reopened list shows results without
                // connecting to them.
                awaitingScanConnect = false;
                deviceListDialog.show();
                if (UnitSettings.getConnectMethod(getActivity()) == 0) {
                    autoConnectChoice = 0;
                    autoConnectIcon.setImageResource(R.drawable.autodetection_select);
                } else {
                    autoConnectChoice = 1;
                    autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
                }
                if (message != null && !message.equals("")) {
                    devices = homeManager.parseDeviceList(message);
                } else {
                    devices.clear();
                }
                bondedDeviceAdapter.setDevices(devices);
                bondedDeviceList.setAdapter(bondedDeviceAdapter);

                scanFinished = false;
                if (devices.size() == 0) {
                    scanTipText.setText(getResources().getString(R.string.scanningdevicepleasewait));
                }
                scanButton.setTextColor(getResources().getColor(R.color.cmPressGray));
            }
        }

    }

    /**
     * Asks before disconnecting; OK clears the auto-connect preference and sends 203, and the 203
     * response then resets the title.
     */
    private void showDisconnectDialog() {
        final CommonDialog dialog = new CommonDialog(getActivity());
        View disconnectView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);

        TextView messageText = (TextView) disconnectView.findViewById(R.id.toast_dialog_tvshow);
        messageText.setText(getResources().getString(R.string.areyousuretodisconnectdivice));

        final Button okButton = (Button) disconnectView.findViewById(R.id.toast_dialog_btnok);
        final Button cancelButton = (Button) disconnectView.findViewById(R.id.toast_dialog_btncancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", false);
                homeManager.sendCommand(203);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        homeManager.showDialog(dialog, true, disconnectView, true);
    }

    /**
     * Request code 10012 with a known file starts the package installer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10012 && apkFile != null) {
            installApk(apkFile);
        }
    }

    /**
     * Builds a view intent for the APK; from API 24 it uses a FileProvider content URI with the
     * read-grant flag, before that a file URI, then starts the installer and ends this app's
     * process; any failure is only printed.
     */
    private void installApk(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.telmeno.obdmate.provider", apkFile);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            startActivity(intent);
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the unread help-message count on the title bar and hides the badge when it is 0.
     */
    private void updateUnreadBadge() {
        int count = HelpMessageTool.getOutInstance().querryUnReadNum();
        if (count != 0) {
            redPointLayout.setVisibility(View.VISIBLE);
            redPointText.setText(count + "");
        } else {
            redPointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a vehicle connection: an unknown VIN asks the user to pick or add a vehicle, a
     * VIN the manager did not match asks to complete vehicle data, and otherwise 507 follows at
     * once.
     */
    private void checkFirmwareUpdate() {
        if (homeManager.getBtConnectState() == 2) {

            homeAdapter.setConnected(true);
            vehicleIcon.setImageResource(R.drawable.maintitlevehicleon);

            // The match flag is read before resetVinMatched is called, so this connection's result
            // is kept.
            boolean vinRead = homeManager.isVinMatched();
            homeManager.resetVinMatched();
            // An empty VIN or the literal "unknow" counts as unknown.
            if (homeManager.getDisplayVin().equals("") || homeManager.getDisplayVin().equals("unknow")) {
                // The picker is skipped only when the show-dialog setting is true and a selection
                // number has been stored; then 507 goes on with the stored choice.
                if (!UnitSettings.isShowSelectOrAddDialog(getActivity()) || (int) PrefsUtils.getPref(getActivity(), "unknowVinSelectCarNum", -1) == -1) {
                    showSelectVehicleDialog();
                } else {
                    Message msg = new Message();
                    msg.what = 507;
                    messageHandler.sendMessage(msg);
                }
            } else if (!vinRead) {
                // Cancel goes on with 507; OK broadcasts type 1 on the shared action without
                // sending 507.
                completeVehicleDialog = new CommonDialog(getActivity());
                View completeView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                TextView messageText = (TextView) completeView.findViewById(R.id.toast_dialog_tvshow);
                messageText.setText(getResources().getString(R.string.dialogCompleteVehicle));
                Button cancelButton = (Button) completeView.findViewById(R.id.toast_dialog_btncancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消
                        completeVehicleDialog.dismiss();
                        completeVehicleDialog = null;
                        Message msg = new Message();
                        msg.what = 507;
                        messageHandler.sendMessage(msg);
                    }
                });
                Button okButton = (Button) completeView.findViewById(R.id.toast_dialog_btnok);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 完善车型信息
                        completeVehicleDialog.dismiss();
                        completeVehicleDialog = null;
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type", 1);
                        getActivity().sendBroadcast(intent);
                    }
                });
                homeManager.showDialog(completeVehicleDialog, true, completeView, true);
            } else {
                Message msg = new Message();
                msg.what = 507;
                messageHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Posts a type 23 broadcast with rst after 500 ms, the next step of the blink loop; it posts
     * nothing while paused, which ends the loop.
     */
    private void sendDelayedStatus(final int rst) {
        if (isResumed) {
            try {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type", 23);
                        intent.putExtra("rst", rst);
                        // The fragment may have detached during the 500 ms, so a missing activity
                        // skips the broadcast.
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent);
                        }
                    }
                }, 500);
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Shows one web help page at a time; make chooses the page, and the dialog is created only
     * while helpDialog is null.
     */
    private void showHelpDialog(int make) {
        if (helpDialog == null) {
            ResourceUrls resourceUrls = new ResourceUrls();
            String url = resourceUrls.getHelpFaqUrl(getActivity());
            String title = getResources().getString(R.string.helpfaqtitle);
            // 1 shows the connection guide with the "#step2" anchor and its own title, 2 the FAQ,
            // 3 the FAQ with an anchor chosen by AppConfig.mode; any other value keeps the FAQ.
            switch (make) {
                case 1:
                    title = getResources().getString(R.string.deviceconnectioninstruction);
                    url = resourceUrls.getHelpHomeUrl(getActivity()) + "#step2";
                    break;
                case 2:
                    url = resourceUrls.getHelpFaqUrl(getActivity());
                    break;
                case 3:
                    if (AppConfig.mode == 0) {
                        url = resourceUrls.getHelpFaqUrl(getActivity()) + AppConfig.promptTag;
                    } else {
                        url = resourceUrls.getHelpFaqUrl(getActivity()) + "#promble2";
                    }
                    break;
            }
            helpDialog = new HelpMessageDialog(getActivity(), true);
            if (UnitSettings.isStatebarShow(getActivity())) {
                helpDialog = new HelpMessageDialog(getActivity());
            }
            View htmlView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_webtoasthtml, null);

            final RelativeLayout reMain = (RelativeLayout) htmlView.findViewById(R.id.webtoastmain);
            final RelativeLayout reNest = (RelativeLayout) htmlView.findViewById(R.id.webtoastshow);
            TextView textView = (TextView) htmlView.findViewById(R.id.webtoasttvtitle);
            textView.setText(title);

            final WebView webView = (WebView) htmlView.findViewById(R.id.webtoast_webview);
            Button completeButton = (Button) htmlView.findViewById(R.id.webtoastbtncomplete);

            WebViewHelper webViewHelper = new WebViewHelper(getActivity(), 1);
            // Text zoom is fixed at 100, zoom controls are on, the page uses a wide viewport with
            // overview mode, and the no-cache mode fetches the page on every open.
            webView.getSettings().setTextZoom(100);
            webView.getSettings().setBuiltInZoomControls(true); // 设置缩放工具
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true); // Database Open.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true); // 可以缩放
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webViewHelper.loadUrlWithProgress(webView, url, R.id.web_progress);
            webView.getSettings().setJavaScriptEnabled(true);

            // Tapping the dim area outside closes the dialog; reNest consumes taps on the content
            // so they do not reach this handler.
            reMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            // swallows clicks so they do not reach reMain
            reNest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Each close path also sets helpDialog to null so the next showHelpDialog can build a
            // fresh one.
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpDialog.dismiss();
                    helpDialog = null;
                }
            });
            RelativeLayout re = (RelativeLayout) htmlView.findViewById(R.id.webtoastrefeedback);
            re.setVisibility(View.VISIBLE);
            Button feedbackButton = (Button) htmlView.findViewById(R.id.webtoastbtnfeedback);
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    Intent intent = new Intent(getActivity(), HelpFeedBackActivity.class);
                    startActivity(intent);
                }
            });
            // Any key event closes the dialog; returning false still passes the key on.
            helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    helpDialog.dismiss();
                    helpDialog = null;
                    return false;
                }
            });
            homeManager.showDialog(helpDialog, true, htmlView, true);

        }
    }

    /**
     * Maps targetPage to an activity: 0 DashboardActivity, 1 MontiorsActivity, 2
     * AccelerateAndHorsePowerActivity, 3 DiagnosticsActivity, 4 TripActivity, 7 BatteryActivity, 8
     * TransmissionActivity, 10 EvapAvtivity; other values open nothing.
     */
    private void openTargetPage() {
        switch (targetPage) {
            case 0:
                Intent intentDash = new Intent(getActivity(), DashboardActivity.class);
                getActivity().startActivity(intentDash);
                break;
            case 1:
                Intent intentReport = new Intent(getActivity(), MontiorsActivity.class);
                getActivity().startActivity(intentReport);
                break;
            case 2:
                Intent intentPerformance = new Intent(getActivity(), AccelerateAndHorsePowerActivity.class);
                getActivity().startActivity(intentPerformance);
                break;
            case 3:
                Intent intentDtc = new Intent(getActivity(), DiagnosticsActivity.class);
                getActivity().startActivity(intentDtc);
                break;
            case 4:
                Intent intentTrip = new Intent(getActivity(), TripActivity.class);
                getActivity().startActivity(intentTrip);
                break;
            case 7:
                Intent intentBattery = new Intent(getActivity(), BatteryActivity.class);
                getActivity().startActivity(intentBattery);
                break;
            case 8:
                Intent intentTransmission = new Intent(getActivity(), TransmissionActivity.class);
                getActivity().startActivity(intentTransmission);
                break;
            case 10:
                Intent intentEvap = new Intent(getActivity(), EvapAvtivity.class);
                getActivity().startActivity(intentEvap);
                break;
        }
    }

    /**
     * Full-screen no-data page; kind "0" is for trouble codes, "1" for freeze frames, and any
     * other string, such as "2" for monitors, gets a generic image and text.
     */
    private void showNoDataDialog(String title, String kind) {
        noDataDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity())) {
            noDataDialog = new HelpMessageDialog(getActivity());
        }
        View commonToastView = LayoutInflater.from(getActivity()).inflate(R.layout.common_reportnodata, null);
        titleBar = (GlobalTitlebar) commonToastView.findViewById(R.id.mainbacktitle2);
        titleBar.setTitleText(title);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataDialog.dismiss();
            }
        });
        ImageView ivBackgroud = (ImageView) commonToastView.findViewById(R.id.ivmaintoastview);
        TextView tvToast = (TextView) commonToastView.findViewById(R.id.tvmaintoastview);
        switch (kind) {
            case "0":
                ivBackgroud.setImageResource(R.drawable.sou);
                tvToast.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                break;
            case "1":
                ivBackgroud.setImageResource(R.drawable.sou);
                tvToast.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
                break;
            default:
                ivBackgroud.setImageResource(R.drawable.les);
                tvToast.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                break;
        }
        homeManager.showDialog(noDataDialog, true, commonToastView, false);
    }

    /**
     * Vehicle picker for an unknown VIN: lists saved vehicles entered by hand or whose VIN
     * normalizes to "unknow", preselects one, and can add a new one; both paths send 507 if the
     * vehicle link is still up.
     */
    private void showSelectVehicleDialog() {
        final FullScreenDialog vehicleDialog = new FullScreenDialog(getActivity());
        View vehicleView = LayoutInflater.from(getActivity()).inflate(R.layout.common_selectandaddvehicle_dialog, null);
        final LinearLayout linselect = (LinearLayout) vehicleView.findViewById(R.id.common_selectadd_linselect);
        final LinearLayout linadd = (LinearLayout) vehicleView.findViewById(R.id.common_selectadd_linadd);
        RelativeLayout readd = (RelativeLayout) vehicleView.findViewById(R.id.common_selectadd_readdvehivle);
        RelativeLayout reselect = (RelativeLayout) vehicleView.findViewById(R.id.common_selectadd_reselectvehivle);
        ListView listView = (ListView) vehicleView.findViewById(R.id.common_selectadd_lvmain);
        final ArrayList<SelectItem> selMain = new ArrayList<SelectItem>();
        final VehicleSelectAdapter selAdapter = new VehicleSelectAdapter(getActivity());
        Button selectOkButton = (Button) vehicleView.findViewById(R.id.common_selectadd_btnselectok);

        final RelativeLayout reNotShowNext = (RelativeLayout) vehicleView.findViewById(R.id.common_selectadd_reselectnextime);
        final ImageView iVDetectionRadio = (ImageView) vehicleView.findViewById(R.id.common_selectadd_ivnecttime);
        if (UnitSettings.isShowSelectOrAddDialog(getActivity())) {
            iVDetectionRadio.setImageResource(R.drawable.autodetection_select);
        } else {
            iVDetectionRadio.setImageResource(R.drawable.autodetection_unselect);
        }
        // select counts matching rows from 0, and the stored "unknowVinSelectCarNum" is 1-based
        // within the filtered list.
        int select = -1;
        List<VehicleL> listTable = VehicleTool.getOutInstance().quellAll();  //Get All
        int vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum().intValue();

        boolean flag = false;
        for (int i = 0; i < listTable.size(); i++) {
            if (listTable.get(i).getUseInputMode() == 1 || homeManager.normalizeVin(listTable.get(i).getVin()).equals("unknow")) {
                SelectItem selectItem = new SelectItem();
                select++;
                selectItem.setItem(select).setTitle(listTable.get(i).getName()).setShow(listTable.get(i).getVin()).setSelect(false);
                // Example: rows 1 and 3 of four match and vehicleNum is 4; row 3 matches i+1, it
                // is the second match so select is 1, and 2 is stored.
                if (vehicleNum == i + 1) {
                    selectItem.setSelect(true);
                    PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", select + 1);
                    flag = true;
                }
                selMain.add(selectItem);
            }
        }
        // When the current vehicle is not in the list the first entry is preselected and 1 stored;
        // an empty list stores nothing.
        if (!flag && !selMain.isEmpty()) {
            selMain.get(0).setSelect(true);
            PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", 1);
        }
        selAdapter.setItems(selMain);
        listView.setAdapter(selAdapter);
        selectOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager applies the stored selection; 507 follows only if the vehicle link
                // is still up.
                homeManager.selectUnknownVehicle();
                if (homeManager.getBtConnectState() == 2) {
                    Message msg = new Message();
                    msg.what = 507;
                    messageHandler.sendMessage(msg);
                }

                vehicleDialog.dismiss();
            }
        });
        // A tap stores the 1-based position and selects only that row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", position + 1);
                selAdapter.selectExclusive(position);
            }
        });
        // Toggles the show-dialog setting, with the selected image meaning true;
        // checkFirmwareUpdate reads it.
        reNotShowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnitSettings.isShowSelectOrAddDialog(getActivity())) {
                    iVDetectionRadio.setImageResource(R.drawable.autodetection_unselect);
                    UnitSettings.setShowSelectOrAddDialog(getActivity(), false);
                } else {
                    iVDetectionRadio.setImageResource(R.drawable.autodetection_select);
                    UnitSettings.setShowSelectOrAddDialog(getActivity(), true);
                }
            }
        });
        // Switches between the select and add panels.
        readd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linselect.setVisibility(View.GONE);
                linadd.setVisibility(View.VISIBLE);
            }
        });
        reselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linselect.setVisibility(View.VISIBLE);
                linadd.setVisibility(View.GONE);
            }
        });

        final EditText carNameEditText = (EditText) vehicleView.findViewById(R.id.common_selectadd_etname);
        final EditText carVinEditText = (EditText) vehicleView.findViewById(R.id.common_selectadd_etvin);
        final EditText carMakeEditText = (EditText) vehicleView.findViewById(R.id.common_selectadd_etmaker);
        final ImageView iVMakeSelect = (ImageView) vehicleView.findViewById(R.id.common_selectadd_remaker);
        // -1 means no maker chosen yet.
        selectedMakerIndex = -1;

        final ArrayList<SelectItem> makeItems = new ArrayList<SelectItem>();
        // Maker entries carry a numeric code in item; the chosen entry's code is stored as
        // makeInt.
        addSelectItems(makeItems);
        carNameEditText.setText("");
        iVMakeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeSelectDialog = new HelpMessageDialog(getActivity(), true);
                if (UnitSettings.isStatebarShow(getActivity())) {
                    makeSelectDialog = new HelpMessageDialog(getActivity());
                }
                View selectView = LayoutInflater.from(getActivity()).inflate(R.layout.common_select_dialog, null);

                TextView tv1 = (TextView) selectView.findViewById(R.id.select_dialog_title);
                tv1.setText(getResources().getString(R.string.make));

                ListView listView = (ListView) selectView.findViewById(R.id.select_dialog_lv);
                MakeSelectAdapter makeAdapter = new MakeSelectAdapter(getActivity());
                makeAdapter.setItems(makeItems);
                listView.setAdapter(makeAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedMakerIndex = position;
                        carMakeEditText.setText(makeItems.get(position).getTitle());
                        makeSelectDialog.dismiss();
                    }
                });
                ImageView iVCan = (ImageView) selectView.findViewById(R.id.select_dialog_ivfinish);
                iVCan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeSelectDialog.dismiss();
                    }
                });
                homeManager.showDialog(makeSelectDialog, true, selectView, false);
            }
        });

        Button btnAdd = (Button) vehicleView.findViewById(R.id.common_selectadd_btnaddok);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: a non-empty name, a name not already saved, and a chosen maker;
                // each failure shows its message and keeps the form open.
                String carName = carNameEditText.getText().toString().trim();
                String carVin = carVinEditText.getText().toString().trim();
                if (!carName.equals("")) {
                    boolean flag = VehicleTool.getOutInstance().isSaveSameName(carName);
                    if (flag == false) {
                        if (selectedMakerIndex != -1) {
                            List<VehicleL> unknownVehicles = homeManager.getUnknownVehicles();
                            // Stores the number of unknown-VIN vehicles before the insert plus one
                            // as the selection; e.g. with 2 such vehicles it stores 3.
                            int lastNum = unknownVehicles.size();
                            PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", lastNum + 1);
                            ArrayList<Integer> numbers = new ArrayList<>();
                            ArrayList<Integer> freeNumbers = new ArrayList<>();
                            VehicleL vehicleL = new VehicleL();
                            vehicleL.setId(null)
                                    .setName(carName)
                                    .setVin(carVin)
                                    .setYear("")
                                    .setCarType("")
                                    .setEngineCapacity("")
                                    .setFuelType("")
                                    .setWeight("")
                                    .setShow(true)
                                    .setAllowPids(numbers)
                                    .setAllowFreeze(freeNumbers)
                                    .setMaker(makeItems.get(selectedMakerIndex).getTitle())
                                    .setUseInputMode(1)
                                    .setMakeInt(makeItems.get(selectedMakerIndex).getItem());
                            VehicleTool.getOutInstance().insert(vehicleL);
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            SaveL saveL = SaveTool.getOutInstance().getById(1L);
                            // vehicleNum is set to the row count after the insert; for example 5
                            // rows give 5.
                            saveL.setVehicleNum((long) VehicleTool.getOutInstance().quellAll().size());
                            SaveTool.getOutInstance().upDateById(saveL);

                            if (homeManager.getBtConnectState() == 2) {
                                Message msg = new Message();
                                msg.what = 507;
                                messageHandler.sendMessage(msg);
                            }

                            vehicleDialog.dismiss();
                        } else {
                            homeManager.showMessageDialog(getActivity(), getResources().getString(R.string.pleaseselectacarmanufacturer));
                        }
                    } else {
                        homeManager.showMessageDialog(getActivity(), getResources().getString(R.string.vehicleCueNameDuplicated));
                    }
                } else {
                    homeManager.showMessageDialog(getActivity(), getResources().getString(R.string.vehicleCueNameEmpty));
                }
            }
        });

        homeManager.showDialog(vehicleDialog, false, vehicleView, false);
    }

    /**
     * Adds an unselected entry with a title and numeric code.
     */
    private void addSelectItem(String title, int opts, ArrayList<SelectItem> list) {
        SelectItem mainSelect = new SelectItem();
        mainSelect.setTitle(title).setSelect(false).setItem(opts);
        list.add(mainSelect);
    }

    /**
     * Builds the maker list for the add form from the name set chosen by AppConfig.mode; each
     * entry pairs a name from the manager with a code, and selectedMakerIndex later holds the list
     * position, not the name index.
     */
    private void addSelectItems(ArrayList<SelectItem> list) {
        if (AppConfig.mode == 0) {
            // Mode 0 reads name indexes 0 to 50 except 40 and 43, 49 entries, so list positions
            // after 39 are lower than the name index; code 27 is given to two names.
            addSelectItem(homeManager.getMakeNameAt(0, 0), 52, list);
            addSelectItem(homeManager.getMakeNameAt(0, 1), 53, list);
            addSelectItem(homeManager.getMakeNameAt(0, 2), 54, list);
            addSelectItem(homeManager.getMakeNameAt(0, 3), 55, list);
            addSelectItem(homeManager.getMakeNameAt(0, 4), 5, list);
            addSelectItem(homeManager.getMakeNameAt(0, 5), 6, list);
            addSelectItem(homeManager.getMakeNameAt(0, 6), 56, list);
            addSelectItem(homeManager.getMakeNameAt(0, 7), 10, list);
            addSelectItem(homeManager.getMakeNameAt(0, 8), 11, list);
            addSelectItem(homeManager.getMakeNameAt(0, 9), 13, list);
            addSelectItem(homeManager.getMakeNameAt(0, 10), 14, list);
            addSelectItem(homeManager.getMakeNameAt(0, 11), 57, list);
            addSelectItem(homeManager.getMakeNameAt(0, 12), 17, list);
            addSelectItem(homeManager.getMakeNameAt(0, 13), 18, list);
            addSelectItem(homeManager.getMakeNameAt(0, 14), 19, list);
            addSelectItem(homeManager.getMakeNameAt(0, 15), 58, list);
            addSelectItem(homeManager.getMakeNameAt(0, 16), 20, list);
            addSelectItem(homeManager.getMakeNameAt(0, 17), 21, list);
            addSelectItem(homeManager.getMakeNameAt(0, 18), 59, list);
            addSelectItem(homeManager.getMakeNameAt(0, 19), 22, list);
            addSelectItem(homeManager.getMakeNameAt(0, 20), 23, list);
            addSelectItem(homeManager.getMakeNameAt(0, 21), 86, list);
            addSelectItem(homeManager.getMakeNameAt(0, 22), 25, list);
            addSelectItem(homeManager.getMakeNameAt(0, 23), 87, list);
            addSelectItem(homeManager.getMakeNameAt(0, 24), 60, list);
            addSelectItem(homeManager.getMakeNameAt(0, 25), 27, list);
            addSelectItem(homeManager.getMakeNameAt(0, 26), 28, list);
            addSelectItem(homeManager.getMakeNameAt(0, 27), 61, list);
            addSelectItem(homeManager.getMakeNameAt(0, 28), 33, list);
            addSelectItem(homeManager.getMakeNameAt(0, 29), 62, list);
            addSelectItem(homeManager.getMakeNameAt(0, 30), 36, list);
            addSelectItem(homeManager.getMakeNameAt(0, 31), 37, list);
            addSelectItem(homeManager.getMakeNameAt(0, 32), 38, list);
            addSelectItem(homeManager.getMakeNameAt(0, 33), 63, list);
            addSelectItem(homeManager.getMakeNameAt(0, 34), 40, list);
            addSelectItem(homeManager.getMakeNameAt(0, 35), 42, list);
            addSelectItem(homeManager.getMakeNameAt(0, 36), 27, list);
            addSelectItem(homeManager.getMakeNameAt(0, 37), 43, list);
            addSelectItem(homeManager.getMakeNameAt(0, 38), 65, list);
            addSelectItem(homeManager.getMakeNameAt(0, 39), 66, list);
            addSelectItem(homeManager.getMakeNameAt(0, 41), 68, list);
            addSelectItem(homeManager.getMakeNameAt(0, 42), 69, list);
            addSelectItem(homeManager.getMakeNameAt(0, 44), 71, list);
            addSelectItem(homeManager.getMakeNameAt(0, 45), 46, list);
            addSelectItem(homeManager.getMakeNameAt(0, 46), 47, list);
            addSelectItem(homeManager.getMakeNameAt(0, 47), 48, list);
            addSelectItem(homeManager.getMakeNameAt(0, 48), 49, list);
            addSelectItem(homeManager.getMakeNameAt(0, 49), 50, list);
            addSelectItem(homeManager.getMakeNameAt(0, 50), 51, list);
        } else {
            // Other modes read all name indexes 0 to 61 of set 1, 62 entries, with their own
            // codes.
            addSelectItem(homeManager.getMakeNameAt(1, 0), 52, list);
            addSelectItem(homeManager.getMakeNameAt(1, 1), 53, list);
            addSelectItem(homeManager.getMakeNameAt(1, 2), 54, list);
            addSelectItem(homeManager.getMakeNameAt(1, 3), 55, list);
            addSelectItem(homeManager.getMakeNameAt(1, 4), 63, list);
            addSelectItem(homeManager.getMakeNameAt(1, 5), 72, list);
            addSelectItem(homeManager.getMakeNameAt(1, 6), 5, list);
            addSelectItem(homeManager.getMakeNameAt(1, 7), 6, list);
            addSelectItem(homeManager.getMakeNameAt(1, 8), 20, list);
            addSelectItem(homeManager.getMakeNameAt(1, 9), 40, list);
            addSelectItem(homeManager.getMakeNameAt(1, 10), 73, list);
            addSelectItem(homeManager.getMakeNameAt(1, 11), 56, list);
            addSelectItem(homeManager.getMakeNameAt(1, 12), 74, list);
            addSelectItem(homeManager.getMakeNameAt(1, 13), 75, list);
            addSelectItem(homeManager.getMakeNameAt(1, 14), 76, list);
            addSelectItem(homeManager.getMakeNameAt(1, 15), 70, list);
            addSelectItem(homeManager.getMakeNameAt(1, 16), 50, list);
            addSelectItem(homeManager.getMakeNameAt(1, 17), 13, list);
            addSelectItem(homeManager.getMakeNameAt(1, 18), 14, list);
            addSelectItem(homeManager.getMakeNameAt(1, 19), 18, list);
            addSelectItem(homeManager.getMakeNameAt(1, 20), 48, list);
            addSelectItem(homeManager.getMakeNameAt(1, 21), 17, list);
            addSelectItem(homeManager.getMakeNameAt(1, 22), 57, list);
            addSelectItem(homeManager.getMakeNameAt(1, 23), 77, list);
            addSelectItem(homeManager.getMakeNameAt(1, 24), 58, list);
            addSelectItem(homeManager.getMakeNameAt(1, 25), 86, list);
            addSelectItem(homeManager.getMakeNameAt(1, 26), 23, list);
            addSelectItem(homeManager.getMakeNameAt(1, 27), 10, list);
            addSelectItem(homeManager.getMakeNameAt(1, 28), 42, list);
            addSelectItem(homeManager.getMakeNameAt(1, 29), 78, list);
            addSelectItem(homeManager.getMakeNameAt(1, 30), 47, list);
            addSelectItem(homeManager.getMakeNameAt(1, 31), 27, list);
            addSelectItem(homeManager.getMakeNameAt(1, 32), 80, list);
            addSelectItem(homeManager.getMakeNameAt(1, 33), 60, list);
            addSelectItem(homeManager.getMakeNameAt(1, 34), 87, list);
            addSelectItem(homeManager.getMakeNameAt(1, 35), 28, list);
            addSelectItem(homeManager.getMakeNameAt(1, 36), 62, list);
            addSelectItem(homeManager.getMakeNameAt(1, 37), 33, list);
            addSelectItem(homeManager.getMakeNameAt(1, 38), 61, list);
            addSelectItem(homeManager.getMakeNameAt(1, 39), 38, list);
            addSelectItem(homeManager.getMakeNameAt(1, 40), 81, list);
            addSelectItem(homeManager.getMakeNameAt(1, 41), 25, list);
            addSelectItem(homeManager.getMakeNameAt(1, 42), 37, list);
            addSelectItem(homeManager.getMakeNameAt(1, 43), 69, list);
            addSelectItem(homeManager.getMakeNameAt(1, 44), 71, list);
            addSelectItem(homeManager.getMakeNameAt(1, 45), 65, list);
            addSelectItem(homeManager.getMakeNameAt(1, 46), 67, list);
            addSelectItem(homeManager.getMakeNameAt(1, 47), 43, list);
            addSelectItem(homeManager.getMakeNameAt(1, 48), 36, list);
            addSelectItem(homeManager.getMakeNameAt(1, 49), 46, list);
            addSelectItem(homeManager.getMakeNameAt(1, 50), 68, list);
            addSelectItem(homeManager.getMakeNameAt(1, 51), 82, list);
            addSelectItem(homeManager.getMakeNameAt(1, 52), 83, list);
            addSelectItem(homeManager.getMakeNameAt(1, 53), 19, list);
            addSelectItem(homeManager.getMakeNameAt(1, 54), 49, list);
            addSelectItem(homeManager.getMakeNameAt(1, 55), 22, list);
            addSelectItem(homeManager.getMakeNameAt(1, 56), 85, list);
            addSelectItem(homeManager.getMakeNameAt(1, 57), 21, list);
            addSelectItem(homeManager.getMakeNameAt(1, 58), 66, list);
            addSelectItem(homeManager.getMakeNameAt(1, 59), 11, list);
            addSelectItem(homeManager.getMakeNameAt(1, 60), 59, list);
            addSelectItem(homeManager.getMakeNameAt(1, 61), 51, list);
        }
    }

    //Connect Obd Device; index -1 means look the device up by its address
    private void connectDevice(int index, String address) {
        // Connects the device at index, or with -1 the device whose id equals address; nothing
        // connects when "bluestatechanged" is false, and the device list closes at the end in
        // every case.
        if ((boolean) PrefsUtils.getPref(getActivity(), "bluestatechanged", true)) {
            if (index == -1) {
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getDeviceId().equals(address)) {
                        index = i;
                        break;
                    }
                }
            }

            // For type 3 adapters the manager's result decides: 0 starts the wait, any other
            // result shows a pairing prompt.
            if (devices.get(index).getType() == 3) {
                selectedDeviceIndex = index;
                int result = homeManager.connectDevice(devices.get(index));
                reconnectCount = 0;
                // Starting a connection resets both retry counters, clears the cancel flags, marks
                // auto-connect as running and remembers the name and address.
                if (result == 0) {
                    autoConnecting = true;
                    PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", true);
                    connectCancelled = false;
                    connectAborted = false;
                    connectRetries = 0;
                    connectState = 2;
                    showWaitDialog();
                    connectedName = devices.get(index).getName();
                    connectedAddress = devices.get(index).getDeviceId();
                } else {
                    // The prompt's OK opens the system Bluetooth settings with request code 6,
                    // cancel re-enables scanning, and closing it calls changeDeviceConnect(2).
                    final CommonDialog pairDialog = new CommonDialog(getActivity());
                    View pairView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                    TextView messageText = (TextView) pairView.findViewById(R.id.toast_dialog_tvshow);
                    messageText.setText("" + getActivity().getResources().getString(R.string.pleasematchfirst));
                    Button okButton = (Button) pairView.findViewById(R.id.toast_dialog_btnok);
                    Button cancelButton = (Button) pairView.findViewById(R.id.toast_dialog_btncancel);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pairDialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            getActivity().startActivityForResult(intent, 6);
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeManager.setScanEnabled(true);
                            pairDialog.dismiss();
                        }
                    });
                    pairDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            homeManager.getTelmeno().changeDeviceConnect(2);
                        }
                    });
                    homeManager.showDialog(pairDialog, true, pairView, true);
                }
            } else {
                // Other types connect without checking the manager's result, with the same flag
                // resets and wait dialog.
                PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", true);
                connectCancelled = false;
                connectAborted = false;
                connectRetries = 0;
                selectedDeviceIndex = index;
                autoConnecting = true;
                homeManager.connectDevice(devices.get(index));
                connectState = 2;
                showWaitDialog();
                connectedName = devices.get(index).getName();
                connectedAddress = devices.get(index).getDeviceId();
            }
        }
        // Runs on every path, so the list closes even when nothing was connected.
        deviceListDialog.dismiss();
    }
}
