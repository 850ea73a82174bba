/*
 * Runs the connection home screen: the user scans for Bluetooth OBD adapters, picks one or lets a
 * saved one auto-connect, and sees whether the adapter and then the vehicle are linked. Clicks,
 * timers, broadcasts and the location-setting observer turn into numeric commands sent through
 * HomeManager.sendCommand or connectDevice. The SDK answers through scanListener, whose branches
 * update the device list, the wait dialog, the title bar and the retry counters, and call
 * updateConnectionUi to choose the visible panel. Shared preferences pass flags between this
 * fragment and other code, such as "bluestatechanged" for the Bluetooth state and
 * "autoConnectBtAddress" for the chosen adapter. The receiver, observer and listener are attached
 * in onActivityCreated or updateConnectionUi and detached in onDestroy.
 */
package telmeno.ui.chinaversion;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.BeanUserBtName;
import telmeno.dal.Device;
import telmeno.dal.HelpMessageTool;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.WebActivity;
import telmeno.ui.adapter.ChinaBondedDeviceAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.ui.help.WebVideoActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearChinaDeviceLayout;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.LocationUtils;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection home page. Three panels follow homeManager.getBtConnectState(): 0 shows
 * notConnectedScroll, 1 shows notInitScroll or no panel, and 2 shows connectedLayout. Updates
 * reach it from three places: scanListener for SDK responses, stateReceiver for app broadcasts,
 * and locationObserver for the system location setting.
 */
public class MainChinaConnectFragment extends Fragment implements View.OnClickListener {
    /**
     * Devices currently listed. Scan events (response 200) append to it, skipping ids already
     * present. Response 204 replaces it through updateDeviceList, and removeMaskedDevices filters
     * it. connectToDevice reads it by the clicked list position, so every change is pushed to
     * deviceAdapter right after it is made.
     */
    private ArrayList<Device> devices;
    private RelativeLayout connectedLayout;
    private TextView deviceNameText;
    private TextView carNameText;
    private TextView vinText;
    private TextView tipText;
    private TextView redToast;
    /**
     * Set only by updateDeviceList, and only when the parsed list is empty.
     */
    private TextView connectToast;

    /**
     * Its label switches between the scan label and the open-Bluetooth label. setScanButtonState
     * disables it while a scan is running and enables it again afterwards.
     */
    private Button scanButton;
    private Button disconnectButton;


    private ListViewLinearChinaDeviceLayout deviceList;

    private ChinaBondedDeviceAdapter deviceAdapter;

    private ScrollView notConnectedScroll;

    private ScrollView notInitScroll;

    /**
     * Set in onViewCreated. The title-bar lambdas installed in onCreateView also use it, but they
     * run only on a click, which comes after this assignment.
     */
    private HomeManager homeManager;
    /**
     * Registered in onActivityCreated. onDestroy unregisters it only when it is non-null.
     */
    private BroadcastReceiver stateReceiver;


    private RelativeLayout autoConnectLayout;
    private ImageView autoConnectIcon;

    private RelativeLayout notFoundLayout;
    private RelativeLayout conLayout, videoLayout, questionLayout;

    private RelativeLayout feedbackLayout;


    /**
     * Loaded from computeOrientation in onActivityCreated and reloaded on every
     * configuration change.
     */
    private int appMode = 0;

    private Button connectedDisconnectButton, retryButton;

    /**
     * Set to 1 when idle and to 2 by connectToDevice, which is the manual pick from the list. When
     * connection attempts finally fail (response 202), the device help dialog opens only if this
     * is not 1. An auto-connect never sets 2, so it gets no help dialog.
     */
    private int connectStage = 1;
    private int pendingState = 0;
    private int selectedIndex = 0;
    /**
     * Stays false until the end of the first onResume. It separates the first-resume Bluetooth
     * check from the one-time location broadcast sent on later resumes, and hasResumed exposes it.
     */
    private boolean resumedBefore = false;
    /**
     * Counts re-queries (command 300) made while the adapter is linked but the vehicle is not
     * (state 1). At 3 the fragment gives up. Every new connection and the retry button reset it to
     * 0.
     */
    private int retryCount = 0;
    /**
     * Counts connection failures reported by response 202. While it is below 2, another attempt
     * through sendDeviceInfo is scheduled. Each new connection and cancelConnect reset it.
     */
    private int autoRetryCount = 0;
    /**
     * Set to 1 by the title-bar centre click. The next scan hit that would auto-connect clears it
     * and stops without connecting, so a manual check does not trigger an automatic connection.
     */
    private int skipAutoConnect = 0;
    private int centerClickMode = 0;
    /**
     * Makes the make-name lookup in onResume run only on the first resume.
     */
    private int resumeCount = 0;
    /**
     * Nothing in this class resets it, so the type-32 location broadcast from onResume goes out at
     * most once per fragment instance.
     */
    private int btRequestCount = 0;

    /**
     * When true, a state-1 reply to command 300 schedules no retry, and MSG_STATE_REFRESH sends
     * nothing.
     */
    private boolean suppressRetry = false;

    /**
     * Non-null while the connecting dialog is shown. showConnectingDialog returns early if it is
     * set. Every closing path stops an animation, dismisses the dialog and nulls this field so
     * that a later attempt can open a new one.
     */
    private CommonDialog waitDialog;
    private TextView waitText;
    private ImageView waitAnimImage;
    /**
     * Animation for the adapter stage of the connecting dialog. rightAnim below is the animation
     * for the vehicle stage.
     */
    private AnimationDrawable leftAnim;
    private ImageView waitRightAnimImage;
    private AnimationDrawable rightAnim;

    /**
     * Non-null while the help dialog is shown. It blocks a second help dialog, and the 202 failure
     * path checks it before opening one.
     */
    private HelpMessageDialog webDialog;

    /* ---------------------- 链接管理器 ---------------------- */
    private ResourceUrls helpUrlProvider;

    private RelativeLayout titleLayout;

    /**
     * Set to 1 at the first auto-connect attempt. Nothing in this class resets it, so later scan
     * hits of this fragment instance never auto-connect again.
     */
    private int autoConnectCount = 0;


    /* ----------------------------- UI控件 ----------------------------- */
    private ImageView autoConnectLineImage;
    private LinearLayout autoConnectBottomLayout;

    private TextView notConnectTextCon, notConnectTextVideo, notConnectTextQuestion;
    private ImageView notConnectIconCon, notConnectIconVideo, notConnectIconQuestion;

    private TextView notInitFeedbackText;
    private TextView showText;
    private ImageView notInitFeedbackIcon;
    private ImageView showIcon;
    private TextView notInitToast;


    private LinearLayout backHtmlLayout;
    private TextView backHtmlTextOne, backHtmlTextTwo, backHtmlTextThree,
            backHtmlTextFour, backHtmlTextFive, backHtmlTextSix,
            backHtmlTextSeven, backHtmlTextEight, backHtmlTextNine,
            backHtmlTextTen, backHtmlTextEleven, backHtmlTextTwelve;
    private ImageView backHtmlIconOne, backHtmlIconTwo, backHtmlIconThree,
            backHtmlIconFour, backHtmlIconFive, backHtmlIconSix,
            backHtmlIconSeven, backHtmlIconEight, backHtmlIconNine;

    private GlobalTitlebar titleBar;
    /**
     * Loaded in onActivityCreated. When it is true, ThemeManager restyles the views and dialogs,
     * and the title-bar device and vehicle animations are left unchanged.
     */
    private boolean whiteMode = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.main_obdchina_fragment, container, false);
        titleBar = rootView.findViewById(R.id.main_connect_title2);
        initTitleBar();

        return rootView;
    }

    /**
     * Time of the last back tap on the title bar, used for the press-twice-to-exit check.
     */
    private long lastBackPressTime = 0;

    private void initTitleBar() {
        titleBar.setLeftOnClickListener(view -> {
            // If the first tap is at t, it shows the toast and stores t. A tap at t+1500 is within
            // 2000 ms and calls restartApp. A tap at t+2500 shows the toast again and stores the
            // new time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                homeManager.restartApp();
            }

        });

        titleBar.setRightOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            startActivity(intent);
        });

        titleBar.setCenterOnClickListener(view -> {
            // The centre title acts only while nothing is connected (state 0) and tracing is off.
            if (homeManager.getBtConnectState() != 0) {
                return;
            }
            if (AppConfig.tracing) {
                return;
            }


            // The flags are armed before command 205. skipAutoConnect stops the next matching scan
            // hit from auto-connecting. requestBtEnable lets a "notOpenBt" reply open the system
            // enable dialog once. The reply itself is handled in scanListener case 205.
            skipAutoConnect = 1;
            centerClickMode = 3;
            requestBtEnable = true;
            homeManager.sendCommand(205);
        });


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        homeManager = HomeManager.getInstance();

        devices = new ArrayList<Device>();
        deviceList = view.findViewById(R.id.obd_bondedevicelv);
        deviceAdapter = new ChinaBondedDeviceAdapter(getActivity(), 1);

        tipText = view.findViewById(R.id.obd_pop_tv_titletoast);
        redToast = view.findViewById(R.id.obd_pop_tv_titletoast_red);
        connectToast = view.findViewById(R.id.obd_pop_tv_connecttoast);
        redToast.setText(getActivity().getResources().getString(R.string.homepageredtoadttworeal));

        deviceList.setOnItemClickListener(new ListViewLinearChinaDeviceLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parentLayout, View clickedView, int position, Object itemData) {
                // A pick is ignored unless no connection attempt is pending (busy is true), the
                // 500 ms debounce has passed (clickAllowed) and the stored Bluetooth state is on.
                // busy becomes true again on replies 300 and 202 and on the dialog's cancel
                // button. clickAllowed comes back through clickResetHandler.
                if (!busy || !clickAllowed || !(boolean) PrefsUtils.getPref(getActivity(), "bluestatechanged", true)) {
                    return;
                }

                // Both flags are cleared before connecting, so a double tap cannot start two
                // connections to the list position.
                busy = false;
                clickAllowed = false;
                clickResetHandler.sendEmptyMessageDelayed(MSG_RESET_CLICK, 500);
                connectToDevice(position);


            }
        });

        scanButton = view.findViewById(R.id.obd_bondescan);
        scanButton.setText("扫描设备");

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                AppLogger.logDebug("现在蓝牙是否打开:" + HomeManager.getInstance().getTelmeno().getDevice().getBlueToothOpen());
                // Checks the live adapter state, not the stored preference. When Bluetooth is off,
                // only the system enable request is started and no scan is sent.
                if (HomeManager.getInstance().getTelmeno().getDevice().getBlueToothOpen()) {
                    // If "scanneedlocationpermission" is false (the default here), the make-name
                    // lookup runs instead of a scan. Otherwise, a stored Bluetooth-off state
                    // re-runs the 205 check with the enable prompt armed, and a disabled location
                    // service sends 205 so that its "gpsnotopen" reply can handle it.
                    if ((Boolean) PrefsUtils.getPref(getActivity(), "scanneedlocationpermission", false)) {
                        if (!(Boolean) PrefsUtils.getPref(getActivity(), "bluestatechanged", true)) {
                            requestBtEnable = true;
                            homeManager.sendCommand(205);
                            return;
                        } else {
                            if (LocationUtils.isLocationEnabled(getActivity())) {
                                // Old results are cleared and the adapter rebound before command
                                // 200 starts the scan. Scan events then come back as 200
                                // responses, and the button stays disabled until an event other
                                // than "found" or a connection attempt enables it again.
                                devices.clear();
                                deviceAdapter.setDevices(devices);
                                deviceList.setAdapter(deviceAdapter);
                                tipText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
                                homeManager.sendCommand(200);
                                setScanButtonState(0);
                            } else {
                                homeManager.sendCommand(205);
                            }
                        }
                    } else {
                        homeManager.getSelectedMakeName(getActivity());
                    }
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    getActivity().startActivity(enableBtIntent);
                }

            }
        });

        autoConnectLayout = view.findViewById(R.id.obd_pop_re_autoconnectchose);
        autoConnectIcon = view.findViewById(R.id.obd_pop_iv_autoconnectchose);
        autoConnectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Connect method 0 means automatic connection (selected icon) and 1 means manual.
                // Each tap flips the stored value and the icon together.
                if (UnitSettings.getConnectMethod(getActivity()) == 0) {
                    autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
                    UnitSettings.setConnectMethod(getActivity(), 1);
                } else {
                    autoConnectIcon.setImageResource(R.drawable.autodetection_select);
                    UnitSettings.setConnectMethod(getActivity(), 0);
                }
            }
        });

        notFoundLayout = view.findViewById(R.id.obd_pop_re_connotfind);
        notFoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // With no devices found, the dialog opens the connection instructions at their
                // second step. Otherwise it opens the FAQ.
                if (devices.size() == 0) {
                    showHelpDialog(HELP_DIALOG_CONNECT);
                } else {
                    showHelpDialog(HELP_DIALOG_DEVICE);
                }
            }
        });

        // Gives the URLs for the three help entries handled in onClick.
        helpUrlProvider = new ResourceUrls();

        conLayout = view.findViewById(R.id.main_china_con_con);
        videoLayout = view.findViewById(R.id.main_china_con_video);
        questionLayout = view.findViewById(R.id.main_china_con_question);


        // --- 点击监听 ---
        conLayout.setOnClickListener(this);
        // The video and question entries share onClick with the feedback, retry and disconnect
        // buttons, dispatched by view id.
        videoLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        notConnectedScroll = view.findViewById(R.id.obd_mainshowRe_notcon);
        notInitScroll = view.findViewById(R.id.obd_mainshowRe_notinit);

        connectedLayout = view.findViewById(R.id.obd_mainshowRe_con);
        feedbackLayout = view.findViewById(R.id.main_con_btn_feedback);
        retryButton = view.findViewById(R.id.main_con_btn_retry);
        disconnectButton = view.findViewById(R.id.main_con_btn_disconnect);
        // These three buttons belong to the panel for "adapter linked, vehicle not" and act only
        // when the state is 1. The guard is in onClick.
        feedbackLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);

        deviceNameText = view.findViewById(R.id.obd_mainshowRe_con_tvone);
        carNameText = view.findViewById(R.id.obd_mainshowRe_con_tvtwo);
        vinText = view.findViewById(R.id.obd_mainshowRe_con_tvthree);
        connectedDisconnectButton = view.findViewById(R.id.obd_mainshowRe_con_btndisconnect);
        // This button opens a confirmation dialog before disconnecting, with no state check.
        connectedDisconnectButton.setOnClickListener(this);

        titleLayout = view.findViewById(R.id.main_connect_title);

        autoConnectLineImage = view.findViewById(R.id.obd_pop_lineiv_autoconnectchose);
        autoConnectBottomLayout = view.findViewById(R.id.obd_pop_bottonlin_autoconnectchose);

        // --- 初始化所有UI控件 ---
        notConnectTextCon = view.findViewById(R.id.main_china_notcon_tvcon);
        notConnectTextVideo = view.findViewById(R.id.main_china_notcon_tvvideo);
        notConnectTextQuestion = view.findViewById(R.id.main_china_notcon_tvquestion);

        notConnectIconCon = view.findViewById(R.id.main_china_notcon_ivcon);
        notConnectIconVideo = view.findViewById(R.id.main_china_notcon_ivvideo);
        notConnectIconQuestion = view.findViewById(R.id.main_china_notcon_ivquestion);


        notInitFeedbackText = view.findViewById(R.id.main_con_notinit_tvfeedback);
        showText = view.findViewById(R.id.obd_mainshowRe_con_tvshow);
        notInitFeedbackIcon = view.findViewById(R.id.main_con_notinit_ivfeedback);
        showIcon = view.findViewById(R.id.obd_mainshowRe_con_ivshow);

        notInitToast = view.findViewById(R.id.tvnotinittoast);

        backHtmlLayout = view.findViewById(R.id.back_html_lin);
        backHtmlTextOne = view.findViewById(R.id.back_html_tvone);
        backHtmlTextTwo = view.findViewById(R.id.back_html_tvtwo);
        backHtmlTextThree = view.findViewById(R.id.back_html_tvthree);
        backHtmlTextFour = view.findViewById(R.id.back_html_tvfour);
        backHtmlTextFive = view.findViewById(R.id.back_html_tvfive);
        backHtmlTextSix = view.findViewById(R.id.back_html_tvsix);
        backHtmlTextSeven = view.findViewById(R.id.back_html_tvseven);
        backHtmlTextEight = view.findViewById(R.id.back_html_tveight);
        backHtmlTextNine = view.findViewById(R.id.back_html_tvnine);
        backHtmlTextTen = view.findViewById(R.id.back_html_tvten);
        backHtmlTextEleven = view.findViewById(R.id.back_html_tveleven);
        backHtmlTextTwelve = view.findViewById(R.id.back_html_tvtentwo);
        backHtmlTextTwelve.setText("注意:目前仅支持\"Examplix 3210\"蓝牙诊断设备,如需购买请到Examplix天猫旗舰店进行购买。");

        backHtmlIconOne = view.findViewById(R.id.back_html_ivone);
        backHtmlIconTwo = view.findViewById(R.id.back_html_ivtwo);
        backHtmlIconThree = view.findViewById(R.id.back_html_ivthree);
        backHtmlIconFour = view.findViewById(R.id.back_html_ivfour);
        backHtmlIconFive = view.findViewById(R.id.back_html_ivfive);
        backHtmlIconSix = view.findViewById(R.id.back_html_ivsix);
        backHtmlIconSeven = view.findViewById(R.id.back_html_ivseven);
        backHtmlIconEight = view.findViewById(R.id.back_html_iveight);
        backHtmlIconNine = view.findViewById(R.id.back_html_ivnine);

        // Replaces the layout text of the third notice line with fixed step-by-step instructions.
        backHtmlTextThree.setText("    1、启动汽车。\n\n" +
                "    2、找到车辆的OBD接口位置。OBD接口为十六针母头接口。接口为梯形状。部分车型OBD接口上有护盖。常见的OBD接口为黑色、白色或者蓝色。位置一般在方向盘下方的内饰板中，靠近驾驶员膝盖附近的地方。");

        // Keeps the auto-connect icon in step with the stored connect method when the view is
        // created. updateDeviceList repeats the same check.
        if (UnitSettings.getConnectMethod(getActivity()) == 0) {
            autoConnectIcon.setImageResource(R.drawable.autodetection_select);
        } else {
            autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
        }
    }

    /**
     * Starts a manual connection to devices.get(position), so position must be a valid index of
     * the current list. Unless demo mode is on, the device's name and address become the stored
     * auto-connect target. Both retry counters are reset, the scan button is enabled again, and
     * connectStage 2 makes a final failure show the device help dialog.
     */
    private void connectToDevice(int position) {
        PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", true);
        selectedIndex = position;
        if (!(Boolean) PrefsUtils.getPref(getActivity(), "sdkDemoMode", false)) {
            PrefsUtils.savePref(getActivity(), "autoConnectBtName", devices.get(position).getName());
            PrefsUtils.savePref(getActivity(), "autoConnectBtAddress", devices.get(position).getDeviceId());
        }

        retryCount = 0;
        autoRetryCount = 0;
        homeManager.connectDevice(devices.get(position));
        setScanButtonState(1);
        connectStage = 2;
        showConnectingDialog();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets appMode from the current orientation. onConfigurationChanged refreshes it later.
        loadAppMode();
        refreshHelpBadge();

        // Handles broadcasts from other app code on the action registered below, dispatched by the
        // "type" extra, which is -1 when missing. Only 19, 28, 31 and 35 do anything. Type 28 with
        // state 3, which this class sends itself, falls through unhandled.
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int mode = intent.getIntExtra("type", -1);
                switch (mode) {
                    case 19:
                        refreshHelpBadge();
                        break;
                    case 28:
                        // State 1 shows the success toast. State 2 shows the disconnect toast
                        // unless the "firmupdataToastDisconnect" flag is set. That flag is reset
                        // here, so it suppresses only one toast.
                        int resultState = intent.getIntExtra("state", 0);
                        switch (resultState) {
                            case 1:
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.connectsuccessfully), Toast.LENGTH_SHORT);

                                break;
                            case 2:
                                if (!(Boolean) PrefsUtils.getPref(getActivity(), "firmupdataToastDisconnect", false)) {
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);

                                } else {
                                    PrefsUtils.savePref(getActivity(), "firmupdataToastDisconnect", false);
                                }
                                break;
                        }
                        break;
                    case 31:
                        // Rebuilds the scan area from the stored Bluetooth state. When Bluetooth
                        // is on, the list and a count-based tip come back. When it is off, the
                        // list is hidden and the button offers to turn Bluetooth on.
                        if ((Boolean) PrefsUtils.getPref(getActivity(), "bluestatechanged", true)) {
                            scanButton.setText("扫描设备");
                            deviceList.setVisibility(View.VISIBLE);

                            if (devices.size() == 0) {
                                tipText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
                            } else {
                                tipText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
                            }
                            Message message = new Message();
                            message.what = MSG_STATE_SCAN_DELAY;
                            mainHandler.sendMessageDelayed(message, 1000);
                        } else {
                            scanButton.setText("打开蓝牙");
                            deviceList.setVisibility(View.GONE);
                            tipText.setText(getResources().getString(R.string.helpViewTwoTopTextOne));
                        }
                        break;
                    case 35:
                        // The Bluetooth check runs 500 ms later through mainHandler's
                        // MSG_CHECK_DEVICE instead of at once.
                        mainHandler.sendEmptyMessageDelayed(MSG_CHECK_DEVICE, 500);
                        break;
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // This class also sends broadcasts of types 28, 29 and 32 on this action, so its own
        // receiver gets those as well.
        intentFilter.addAction("bluetooth---service---baseAllautophix");
        getActivity().registerReceiver(stateReceiver, intentFilter);


        PrefsUtils.savePref(getActivity(), "homeObdSettingRedPointShow", false);

        // In white mode, each view found in onViewCreated gets ThemeManager styling, and the icons
        // are swapped for their white-mode drawables.
        whiteMode = UnitSettings.isFeatureDisabled(getActivity());
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyTitlebar(titleBar);
            themeManager.applyTextColor(tipText, 0);

            themeManager.applyBackground(notConnectedScroll);
            themeManager.applyBackground(notInitScroll);
            themeManager.applyBackground(connectedLayout);

            themeManager.applyBackground(autoConnectLayout);
            themeManager.applyButton(scanButton, getActivity());

            themeManager.applyLine(autoConnectLineImage);
            themeManager.applyBackground(autoConnectBottomLayout);
            themeManager.applyTextColor(notConnectTextCon, 1);
            themeManager.applyTextColor(notConnectTextVideo, 1);
            themeManager.applyTextColor(notConnectTextQuestion, 1);

            notConnectIconCon.setImageResource(R.drawable.main_chinahome_connect_whitemode);
            notConnectIconVideo.setImageResource(R.drawable.main_chinahome_video_video_whitemode);
            notConnectIconQuestion.setImageResource(R.drawable.main_chinahome_question_whitemode);

            themeManager.applyTextColor(notInitFeedbackText, 0);
            themeManager.applyButton(disconnectButton, getActivity());
            themeManager.applyButton(retryButton, getActivity());

            themeManager.applyTextColor(showText, 0);

            themeManager.applyTextColor(deviceNameText, 1);
            themeManager.applyTextColor(carNameText, 1);
            themeManager.applyTextColor(vinText, 1);
            themeManager.applyButton(connectedDisconnectButton, getActivity());


            notInitFeedbackIcon.setImageResource(R.drawable.main_con_notinit_ivfeedbcak_whitemode);
            showIcon.setImageResource(R.drawable.main_pagecon_yes_whitemode);

            themeManager.applyTextColor(notInitToast, 1);


            themeManager.applyBackground(backHtmlLayout);
            themeManager.applyTextColor(backHtmlTextOne, 0);
            themeManager.applyTextColor(backHtmlTextTwo, 0);
            themeManager.applyTextColor(backHtmlTextThree, 1);
            themeManager.applyTextColor(backHtmlTextFour, 1);
            themeManager.applyTextColor(backHtmlTextFive, 1);
            themeManager.applyTextColor(backHtmlTextSix, 0);
            themeManager.applyTextColor(backHtmlTextSeven, 1);
            themeManager.applyTextColor(backHtmlTextEight, 1);
            themeManager.applyTextColor(backHtmlTextNine, 1);
            themeManager.applyTextColor(backHtmlTextTen, 1);
            themeManager.applyTextColor(backHtmlTextEleven, 1);
            themeManager.applyTextColor(backHtmlTextTwelve, 1);
            backHtmlIconEight.setImageResource(R.drawable.scan_zh_white);
            backHtmlIconNine.setImageResource(R.drawable.home_connect_device_zh_white);
            backHtmlIconSeven.setImageResource(R.drawable.home_connect_success_zh_whitemode);


        }

        // Watches the system location-provider setting. The observer is built without a Handler,
        // so its onChange does not run through the main looper, and its list clearing is passed to
        // mainHandler.
        getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, locationObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only created in onActivityCreated. The null check covers a fragment
        // destroyed before that point.
        if (stateReceiver != null) {
            getActivity().unregisterReceiver(stateReceiver);
        }
        // A HomeActivity started again (e.g. its restart) must not leave this listener with the SDK.
        homeManager.getTelmeno().removeOnTelmenoListener(scanListener);
        getActivity().getContentResolver().unregisterContentObserver(locationObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the first resume only. The make-name lookup starts only if the privacy terms
        // were accepted and "isOpenAppAskPromiss" (default true) is set. Any exception it throws
        // is swallowed, so resuming continues.
        if (resumeCount == 0) {
            resumeCount++;
            try {
                if ((Boolean) PrefsUtils.getPref(getActivity(), "privateAndLicenseIAgree", false) && (Boolean) PrefsUtils.getPref(getActivity(), "isOpenAppAskPromiss", true)) {
                    homeManager.getSelectedMakeName(getActivity());
                }
            } catch (Exception e) {
            }
        }
        // Called on every resume to attach scanListener again and to redraw the panels for the
        // current state.
        updateConnectionUi(0, false);

        // Here the location-permission flag defaults to true, while the scan click defaults it to
        // false. With the flag set and location on, "isOpenAppAskPromiss" is stored as true.
        // Otherwise the tip asks the user to enable the location service.
        if ((Boolean) PrefsUtils.getPref(getActivity(), "scanneedlocationpermission", true) && LocationUtils.isLocationEnabled(getActivity())) {
            PrefsUtils.savePref(getActivity(), "isOpenAppAskPromiss", true);
        } else {
            tipText.setText("扫描设备时,需开启位置服务,否则无法连接您的设备,请先开启位置服务");
        }
        // On the first resume, while disconnected and not tracing, the skip flag is cleared and
        // the enable prompt armed. The 205 check is sent only if "isOpenAppAskPromiss" is true.
        if (!resumedBefore && homeManager.getBtConnectState() == 0 && !AppConfig.tracing) {
            skipAutoConnect = 0;
            requestBtEnable = true;
            if ((Boolean) PrefsUtils.getPref(getActivity(), "isOpenAppAskPromiss", true)) {
                homeManager.sendCommand(205);
            }
        }


        // On later resumes, a type-32 broadcast is sent once, when disconnected with Bluetooth
        // open, the location service off and the location-permission flag set. The case-205
        // "gpsnotopen" branch sends the same broadcast.
        if (resumedBefore && homeManager.getBtConnectState() == 0 && homeManager.getTelmeno().getBtOpen() && !LocationUtils.isLocationEnabled(getActivity()) && (Boolean) PrefsUtils.getPref(getActivity(), "scanneedlocationpermission", false) && btRequestCount == 0) {
            btRequestCount++;
            Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
            myIntent.putExtra("type", 32);
            getActivity().sendBroadcast(myIntent);
        }

        resumedBefore = true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes appMode the same way loadAppMode does at start.
        appMode = HomeManager.getInstance().computeOrientation(getActivity());
    }


    /* ----------------------------- 点击处理 ----------------------------- */
    @Override
    public void onClick(View view) {
        // The three help entries open pages with "Title", "Url" and "statestate" extras. The
        // connection guide and the FAQ go to WebActivity with 1, the video goes to
        // WebVideoActivity with 2.
        switch (view.getId()) {
            case R.id.main_china_con_con:
                String deviceUrl = helpUrlProvider.getHelpHomeUrl(getActivity());
                Intent deviceIntent = new Intent(getActivity(), WebActivity.class);
                deviceIntent.putExtra("Title", getString(R.string.deviceconnectioninstruction));
                deviceIntent.putExtra("Url", deviceUrl);
                deviceIntent.putExtra("statestate", 1);
                startActivity(deviceIntent);
                break;
            case R.id.main_china_con_video:
                String videoUrl = helpUrlProvider.getVideoUrl(getActivity());
                Intent videoIntent = new Intent(getActivity(), WebVideoActivity.class);
                videoIntent.putExtra("Title", getString(R.string.demovideo));
                videoIntent.putExtra("Url", videoUrl);
                videoIntent.putExtra("statestate", 2);
                startActivity(videoIntent);
                break;
            case R.id.main_china_con_question:
                String faqUrl = helpUrlProvider.getHelpFaqUrl(getActivity());
                Intent faqIntent = new Intent(getActivity(), WebActivity.class);
                faqIntent.putExtra("Title", getString(R.string.helpfaqtitle));
                faqIntent.putExtra("Url", faqUrl);
                faqIntent.putExtra("statestate", 1);
                startActivity(faqIntent);
                break;

            case R.id.main_con_btn_feedback:
                if (homeManager.getBtConnectState() == 1) {
                    startActivity(new Intent(getActivity(), HelpFeedBackActivity.class));
                }
                break;
            case R.id.main_con_btn_retry:
                if (homeManager.getBtConnectState() == 1) {
                    // Retrying clears the counter so that a fresh set of three re-queries is
                    // allowed, then sends command 300. Because the state is 1,
                    // showConnectingDialog opens directly at the vehicle stage.
                    retryCount = 0;
                    homeManager.sendCommand(300);
                    showConnectingDialog();
                }
                break;
            case R.id.main_con_btn_disconnect:
                if (homeManager.getBtConnectState() == 1) {
                    // Here the disconnect needs no confirmation. The connected panel's button
                    // below goes through showDisconnectConfirm instead.
                    cancelConnect();
                }
                break;
            case R.id.obd_mainshowRe_con_btndisconnect:
                showDisconnectConfirm();
                break;
        }
    }

    private void loadAppMode() {
        appMode = HomeManager.getInstance().computeOrientation(getActivity());
    }

    /* ----------------------------- 屏幕常亮管理 ----------------------------- */
    private void keepScreenOn() {
        // Sets the keep-screen-on flag with no conditions while the connecting dialog is up.
        // updateScreenOn later brings it back in line with the setting.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The screen stays on only when something is linked (state above 0) and the user's
     * keep-screen-on setting is enabled. For example, after a failed connection the state is 0, so
     * the flag is cleared even if the setting is on.
     */
    private void updateScreenOn() {
        if (HomeManager.getInstance().getBtConnectState() > 0 && UnitSettings.isKeepScreenOn(getActivity())) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void showConnectingDialog() {
        // Only one connecting dialog exists at a time. A second call while one is shown does
        // nothing, including the animation choice below.
        if (waitDialog != null) {
            return;
        }
        waitDialog = new CommonDialog(getActivity());

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.common_wait_dialog, null);


        keepScreenOn();


        waitText = dialogView.findViewById(R.id.cmdialog_wait_tvshow);
        waitText.setText(getResources().getString(R.string.dialogConnecting));

        waitAnimImage = dialogView.findViewById(R.id.cmdialog_wait_ivanim);
        // The casts assume that the images in common_wait_dialog carry AnimationDrawable
        // drawables.
        leftAnim = (AnimationDrawable) waitAnimImage.getDrawable();
        leftAnim.start();


        waitRightAnimImage = dialogView.findViewById(R.id.iv_obdmain_waitright);
        rightAnim = (AnimationDrawable) waitRightAnimImage.getDrawable();

        Button cancelButton = dialogView.findViewById(R.id.cmdialog_wait_btncancel);

        // Chooses the starting stage. With state 0, the adapter animation runs. With state 1 or
        // more, the adapter is already linked, so the vehicle animation and the vehicle-connecting
        // text are shown instead.
        if (homeManager.getBtConnectState() >= 1) {
            leftAnim.stop();
            waitAnimImage.setVisibility(View.GONE);
            waitRightAnimImage.setVisibility(View.VISIBLE);
            waitText.setText(getResources().getString(R.string.commonCueConnectVehicleCue));
            rightAnim.start();
        }

        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground((RelativeLayout) dialogView.findViewById(R.id.obd_mainshowRe));
            themeManager.applyTextColor(waitText, 1);
            themeManager.applyCancelButton(cancelButton, getActivity());
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (waitDialog != null) {
                    // busy is set back to true so that list picks work again after cancelling,
                    // then the same teardown as a user disconnect runs.
                    busy = true;
                    cancelConnect();
                }
            }
        });


        homeManager.showCenterDialog(waitDialog, false, dialogView, false);
    }


    private void cancelConnect() {
        // The teardown runs even when no attempt is pending. It resets the stage, clears the
        // auto-connect flag, zeroes both retry counters and resets the title icons. Command 203
        // requests the disconnect, and its reply is handled in scanListener case 203.
        connectStage = 1;
        PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", false);
        // When no wait dialog is showing, only the screen flag is updated here, and command 203 is
        // still sent below.
        try {
            // rightAnim is stopped whichever animation is running. The left one is stopped by the
            // 202 failure path or by its switch to the vehicle stage.
            if (waitDialog != null) {
                rightAnim.stop();
                waitDialog.dismiss();
            }
            updateScreenOn();
            waitDialog = null;
        } catch (Exception e) {

        }

        retryCount = 0;
        autoRetryCount = 0;
        if (!whiteMode) {
            titleBar.setAnimationLeft(R.drawable.maintitledeviceoff);
            titleBar.setAnimationRight(R.drawable.maintitlevehicleoff);
        }
        homeManager.sendCommand(203);
        AppLogger.logToFile("主动调断开连接---");
    }

    /**
     * Stage 0 is the running-scan look: gray, disabled, with a waiting tip. Stage 1 enables the
     * button again and picks the tip from the list size. Any other value only resets the label.
     */
    private void setScanButtonState(int stage) {
        scanButton.setText("扫描设备");
        switch (stage) {
            case 0:
                scanButton.setBackground(getActivity().getDrawable(R.drawable.btnstyle_pressgray));
                scanButton.setTextAppearance(R.style.cmTvColorChangeColorGray);
                tipText.setText("正在扫描设备,请稍候...");
                scanButton.setEnabled(false);
                break;
            case 1:
                scanButton.setBackground(getActivity().getDrawable(R.drawable.btnstyle_changebluewhite));
                scanButton.setTextAppearance(R.style.cmTvColorChangeColor);
                if (devices.size() == 0) {
                    tipText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
                } else {
                    tipText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
                }
                scanButton.setEnabled(true);
                break;
        }
    }

    /* ----------------------------- 设备列表刷新 ----------------------------- */
    public void updateDeviceList(String json) {
        // Takes the full list parsed by HomeManager from a 204 response. With zero devices, both
        // the top tip and the connect hint show their no-device text.
        devices = homeManager.parseDeviceList(json);
        deviceAdapter.setDevices(devices);
        deviceList.setAdapter(deviceAdapter);

        if (devices.size() == 0) {
            tipText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
            connectToast.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
        } else {
            tipText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
        }
        // Updates the auto-connect icon from the stored method again, since another screen may
        // have changed it.
        if (UnitSettings.getConnectMethod(getActivity()) == 0) {
            autoConnectIcon.setImageResource(R.drawable.autodetection_select);
        } else {
            autoConnectIcon.setImageResource(R.drawable.autodetection_unselect);
        }
    }

    private void showDisconnectConfirm() {
        // The dialog is a local variable, so each tap builds a new one. OK runs cancelConnect
        // before dismissing, and Cancel only dismisses.
        CommonDialog dialog = new CommonDialog(getActivity());
        View confirmView = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
        TextView tips = confirmView.findViewById(R.id.toast_dialog_tvshow);
        tips.setText(getResources().getString(R.string.areyousuretodisconnectdivice));
        Button okButton = confirmView.findViewById(R.id.toast_dialog_btnok);
        Button cancel = confirmView.findViewById(R.id.toast_dialog_btncancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                cancelConnect();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dialog.dismiss();
            }
        });


        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground((RelativeLayout) confirmView.findViewById(R.id.mainback));
            themeManager.applyTextColor(tips, 1);
            themeManager.applyButton(okButton, getActivity());
            themeManager.applyCancelButton(cancel, getActivity());
        }

        homeManager.showCenterDialog(dialog, true, confirmView, true);
    }

    private void refreshHelpBadge() {
        // A count of 3 shows the badge with the text "3". A count of 0 hides the badge.
        int unreadCount = HelpMessageTool.getOutInstance().querryUnReadNum();

        if (unreadCount != 0) {
            titleBar.setHelpToastVisible(true);
            titleBar.setTvHelpNum(unreadCount + "");
        } else {
            titleBar.setHelpToastVisible(false);
        }
    }

    /* ----------------------------- 帮助引导对话框 ----------------------------- */
    private void showHelpDialog(int type) {
        // Opens at most one help dialog at a time. webDialog is nulled on each way of closing it
        // so that the next call can open another.
        if (webDialog != null) {
            return;
        }

        ResourceUrls resourceUrls = new ResourceUrls();
        String url = resourceUrls.getHelpFaqUrl(getActivity());
        String title = getResources().getString(R.string.helpfaqtitle);

        // Title and URL default to the FAQ. Type 1 switches both to the connection guide at its
        // "#step2" anchor. Type 3 adds AppConfig.promptTag when AppConfig.mode is 0, and
        // "#promble2" otherwise. Type 2 keeps the plain FAQ URL.
        switch (type) {
            case HELP_DIALOG_CONNECT:
                title = getResources().getString(R.string.deviceconnectioninstruction);
                url = resourceUrls.getHelpHomeUrl(getActivity()) + "#step2";
                break;
            case HELP_DIALOG_NOVEHICLE:
                if (AppConfig.mode == 0) {
                    url = resourceUrls.getHelpFaqUrl(getActivity()) + AppConfig.promptTag;
                } else {
                    url = resourceUrls.getHelpFaqUrl(getActivity()) + "#promble2";
                }
                break;
            case HELP_DIALOG_DEVICE:
                url = resourceUrls.getHelpFaqUrl(getActivity());
                break;
        }

        // The status-bar setting decides which HelpMessageDialog constructor gives the final
        // dialog.
        webDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity())) {
            webDialog = new HelpMessageDialog(getActivity());
        }
        View html = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_webtoasthtml, null);

        RelativeLayout main = html.findViewById(R.id.webtoastmain);
        RelativeLayout show = html.findViewById(R.id.webtoastshow);
        TextView text = html.findViewById(R.id.webtoasttvtitle);
        text.setText(title);

        WebView webView = html.findViewById(R.id.webtoast_webview);
        Button ok = html.findViewById(R.id.webtoastbtncomplete);

        WebViewHelper webViewHelper = new WebViewHelper(getActivity(), 1);

        RelativeLayout feedbackLayout = html.findViewById(R.id.webtoastrefeedback);
        // The feedback row is always shown in this dialog. Its button closes the dialog and opens
        // the feedback screen.
        feedbackLayout.setVisibility(View.VISIBLE);
        Button newFeedback = html.findViewById(R.id.webtoastbtnfeedback);

        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogBackground(show);
            themeManager.applyTextColor(text, 1);
            themeManager.applyButton(ok, getActivity());
            themeManager.applyButton(newFeedback, getActivity());
        }

        // The page is loaded with no cache, at the largest text size, fitted to one column and
        // zoomable.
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

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 使用webViewHelper加载URL

        webViewHelper.loadUrlWithProgress(webView, url, R.id.web_progress);

        webView.getSettings().setJavaScriptEnabled(true);

        // A tap on the dimmed outer layout closes the dialog.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                webDialog.dismiss();
                webDialog = null;
            }
        });
        // The empty listener on the inner panel consumes its taps, so taps inside the panel never
        // reach the outer layout's close handler.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                webDialog.dismiss();
                webDialog = null;
            }
        });

        newFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                webDialog.dismiss();
                webDialog = null;
                Intent intent = new Intent(getActivity(), HelpFeedBackActivity.class);
                startActivity(intent);

            }
        });

        // Any key event closes the dialog. Returning false leaves the key to the dialog's default
        // handling.
        webDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                webDialog.dismiss();
                webDialog = null;
                return false;
            }
        });


        homeManager.showCenterDialog(webDialog, true, html, true);
    }

    public void deactivate() {
        // While active is false, scanListener ignores every SDK response and MSG_STATE_REFRESH
        // sends nothing. updateConnectionUi with reactivate true turns it back on.
        active = false;
    }

    public void updateConnectionUi(int mode, boolean reactivate) {
        if (reactivate) {
            active = true;
        }
        // Sets scanListener as the SDK listener on every call, so resuming or refreshing takes
        // responses back from any other screen that set its own listener.
        homeManager.getTelmeno().setOnTelmenoListener(scanListener);
        int state = homeManager.getBtConnectState();
        int index = 0;
        if (state >= 1) {
            // State 2 means adapter and vehicle are both linked. State 1 means only the adapter is
            // linked. In state 1, mode 0 shows the not-initialised panel and any other mode hides
            // it; the caller that passes 1 shows it itself afterwards.
            if (homeManager.getBtConnectState() == 2) {
                if (!whiteMode) {
                    titleBar.setAnimationRight(R.drawable.maintitlevehicleon);
                }
                notConnectedScroll.setVisibility(View.GONE);
                notInitScroll.setVisibility(View.GONE);
                connectedLayout.setVisibility(View.VISIBLE);
                // The stored device name is the default. It is replaced by the user's own name for
                // the entry whose saved address matches the stored auto-connect address.
                ArrayList names = homeManager.getBtNames(getActivity());
                String deviceName = (String) PrefsUtils.getPref(getActivity(), "autoConnectBtName", "");
                for (int n = 0; n < names.size(); n++) {
                    if (((BeanUserBtName) names.get(n)).getSaveBtAddress()
                            .equals((String) PrefsUtils.getPref(getActivity(), "autoConnectBtAddress", ""))) {
                        deviceName = "" + ((BeanUserBtName) names.get(n)).getUesrInputName();
                        break;
                    }
                }
                deviceNameText.setText("设备:" + deviceName);
                // The vehicle number comes from settings record 1 and is 1-based. At 0, a default
                // "Car1" is inserted and the name counter is set to 1. A positive value picks that
                // position from quellAll; for example, 2 selects index 1. A value past the list
                // end, or a negative one, leaves vehicle null, so the fallback below inserts the
                // default.
                Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
                VehicleL vehicle;
                if (vehicleNum.longValue() == 0L) {
                    AppLogger.logDebug("之前没有存过");
                    PrefsUtils.savePref(getActivity(), "vehicleNameNumberCount", 1);
                    vehicle = new VehicleL();
                    vehicle.setId(null).setName("Car1").setAllowPids(new ArrayList<>()).setAllowFreeze(new ArrayList<>())
                            .setVin("").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("")
                            .setWeight("").setShow(true).setUseInputMode(1);
                    VehicleTool.getOutInstance().insert(vehicle);
                } else if (vehicleNum > 0L) {
                    vehicle = null;
                    for (; index < VehicleTool.getOutInstance().quellAll().size(); index++) {
                        if (index == vehicleNum.longValue() - 1L) {
                            vehicle = VehicleTool.getOutInstance().quellAll().get(index);
                        }
                    }
                } else {
                    vehicle = null;
                }
                // 未找到已保存的车辆时新建默认车辆
                if (vehicle == null) {
                    vehicle = new VehicleL();
                    PrefsUtils.savePref(getActivity(), "vehicleNameNumberCount", 1);
                    vehicle.setId(null).setName("Car1").setAllowPids(new ArrayList<>()).setAllowFreeze(new ArrayList<>())
                            .setVin("").setYear("").setMaker("").setCarType("").setEngineCapacity("").setFuelType("")
                            .setWeight("").setShow(true).setUseInputMode(1);
                    VehicleTool.getOutInstance().insert(vehicle);
                }
                try {
                    carNameText.setText("车名:" + vehicle.getName());
                    // A null VIN, an empty VIN or the literal "unknow" all show the localised
                    // unknown text.
                    if (vehicle.getVin() == null) {
                        vinText.setText("车架号:" + getActivity().getResources().getString(R.string.unknow));
                    } else if (!vehicle.getVin().equals("") && !vehicle.getVin().equals("unknow")) {
                        vinText.setText("车架号:" + vehicle.getVin());
                    } else {
                        vinText.setText("车架号:" + getActivity().getResources().getString(R.string.unknow));
                    }
                } catch (Exception e) {
                }
                titleBar.setTitleText("已连接");
            } else {
                if (!whiteMode) {
                    titleBar.setAnimationRight(R.drawable.maintitlevehicleoff);
                }
                notConnectedScroll.setVisibility(View.GONE);
                if (mode == 0) {
                    notInitScroll.setVisibility(View.VISIBLE);
                } else {
                    notInitScroll.setVisibility(View.GONE);
                }
                connectedLayout.setVisibility(View.GONE);
                titleBar.setTitleText("通讯错误");
            }
            if (!whiteMode) {
                titleBar.setAnimationLeft(R.drawable.maintitledeviceon);
            }
            if (!whiteMode) {
                titleBar.setTitleTextColor(getResources().getColor(R.color.cmPrimary));
            }
        } else {
            // State 0 shows only the not-connected panel and turns both title icons off.
            notConnectedScroll.setVisibility(View.VISIBLE);
            notInitScroll.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);
            titleBar.setTitleText("未连接");
            if (!whiteMode) {
                titleBar.setAnimationLeft(R.drawable.maintitledeviceoff);
                titleBar.setAnimationRight(R.drawable.maintitlevehicleoff);
            }
            if (!whiteMode) {
                titleBar.setTitleTextColor(getActivity().getResources().getColor(R.color.cmTextColor));
            }
        }
        // The tip follows the stored Bluetooth state first, then the list size: an empty list
        // gives the no-device tip.
        if ((Boolean) PrefsUtils.getPref(getActivity(), "bluestatechanged", true)) {
            if (devices.size() == 0) {
                tipText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
            } else {
                tipText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
            }
        } else {
            tipText.setText(getResources().getString(R.string.helpViewTwoTopTextOne));
        }
    }

    public boolean hasResumed() {
        // Lets callers tell whether onResume has already finished once.
        return resumedBefore;
    }

    /**
     * Runs the same Bluetooth check as the title-bar centre click, but without setting
     * skipAutoConnect, so a following scan hit can still auto-connect.
     */
    public void requestBluetoothCheck() {
        requestBtEnable = true;
        homeManager.sendCommand(205);
    }

    // 移除地址被屏蔽的设备
    public void removeMaskedDevices() {
        // Builds a new list that keeps the order of the entries it retains. The adapter is rebound
        // only when something was removed. Any exception leaves the list as it was.
        try {
            ArrayList<Device> kept = new ArrayList<>();
            boolean removed = false;
            for (int n = 0; n < devices.size(); n++) {
                if (!devices.get(n).getDeviceId().contains("XX:XX:XX:XX:XX")) {
                    kept.add(devices.get(n));
                } else {
                    removed = true;
                }
            }
            if (removed) {
                devices = kept;
                deviceAdapter.setDevices(devices);
                deviceList.setAdapter(deviceAdapter);
            }
        } catch (Exception e) {
        }
    }

    /* ----------------------------- 常量定义 ----------------------------- */
    private static final int HELP_DIALOG_CONNECT = 1;        // 连接帮助
    private static final int HELP_DIALOG_DEVICE = 2;         // 设备连接帮助
    private static final int HELP_DIALOG_NOVEHICLE = 3;      // 无车辆帮助

    /**
     * mainHandler handles 499, 502, 503 and 504. clickResetHandler handles 508.
     */
    private static final int MSG_CHECK_DEVICE = 499;
    private static final int MSG_STATE_REFRESH = 502;
    private static final int MSG_CLEAR_LIST = 503;
    private static final int MSG_SLEEP_DEVICE = 504;
    private static final int MSG_RESET_CLICK = 508;
    private static final int MSG_STATE_SCAN_DELAY = 510;


    /**
     * busy is false while a manual connection is pending. clickAllowed is false during the 500 ms
     * debounce after a pick. List clicks need both to be true.
     */
    private boolean busy = true, clickAllowed = true;
    private long lastSeenTime = 0;

    /**
     * Built with the no-argument Handler, so messages run on the looper of the thread that
     * constructs the fragment. SDK commands and list clearing from timers and the observer go
     * through it.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STATE_REFRESH:
                    // This is the delayed step of the state-1 retry loop in case 300. It sends
                    // command 300 again unless retries are suppressed or the fragment is inactive.
                    if (!suppressRetry && active) {
                        homeManager.sendCommand(300);
                    }
                    break;
                case MSG_CHECK_DEVICE:
                    homeManager.sendCommand(205);
                    break;
                case MSG_SLEEP_DEVICE:
                    homeManager.sendDeviceInfo();
                    break;
                case MSG_CLEAR_LIST:
                    try {
                        devices.clear();
                        deviceAdapter.setDevices(devices);
                        deviceList.setAdapter(deviceAdapter);
                    } catch (Exception e) {
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Only gives list clicks back 500 ms after a pick.
     */
    private Handler clickResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESET_CLICK:
                    clickAllowed = true;
                    break;
            }
        }
    };

    private final ContentObserver locationObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // Reacts only when location is turned off: it sends command 201 and clears the
                // list 500 ms later. Turning location back on does nothing here.
                if (!LocationUtils.isLocationEnabled(getActivity())) {
                    homeManager.sendCommand(201);
                    Message msg = new Message();
                    msg.what = MSG_CLEAR_LIST;
                    mainHandler.sendMessageDelayed(msg, 500);
                }
            } catch (Exception e) {

            }
        }
    };

    private boolean active = true;

    /**
     * Every path returns null. Each case updates the UI directly from the response, and nothing
     * happens while active is false.
     */
    private Telmeno.OnTelmenoListener scanListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int cmd, String response) {
            if (active) {
                switch (cmd) {
                    case 205: {
                        // HomeManager turns the reply into a keyword. "notOpenBt" stores Bluetooth
                        // as off. "notSupportBt" changes nothing. "locationpermission" only
                        // changes the tip. "gpsnotopen" clears the list and broadcasts type 32.
                        // Any other value stores Bluetooth as on and shows the running-scan state.
                        String pop = homeManager.handleResponse(cmd, response);
                        if (pop.equals("notOpenBt")) {
                            PrefsUtils.savePref(getActivity(), "bluestatechanged", false);
                            scanButton.setText("打开蓝牙");
                            deviceList.setVisibility(View.GONE);
                            tipText.setText(getResources().getString(R.string.helpViewTwoTopTextOne));
                            // requestBtEnable is used up here, so one armed check opens the system
                            // enable dialog at most once.
                            if (requestBtEnable) {
                                requestBtEnable = false;
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                getActivity().startActivity(enableBtIntent);
                            }
                        } else if (pop.equals("notSupportBt")) {

                        } else if (pop.equals("locationpermission")) {

                            tipText.setText("扫描设备时,需开启位置服务,否则无法连接您的设备,请先开启位置服务");
                        } else if (pop.equals("gpsnotopen")) {

                            tipText.setText("扫描设备时,需开启位置服务,否则无法连接您的设备,请先开启位置服务");
                            devices.clear();
                            deviceAdapter.setDevices(devices);
                            deviceList.setAdapter(deviceAdapter);
                            Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
                            myIntent.putExtra("type", 32);
                            getActivity().sendBroadcast(myIntent);
                        } else {
                            PrefsUtils.savePref(getActivity(), "bluestatechanged", true);
                            scanButton.setText("扫描设备");
                            deviceList.setVisibility(View.VISIBLE);
                            setScanButtonState(0);

                        }
                        break;
                    }
                    case 103:
                        // Closes the vehicle-stage dialog and requests a disconnect, but only when
                        // a connecting dialog is open.
                        if (waitDialog != null) {
                            rightAnim.stop();
                            waitDialog.dismiss();
                            updateScreenOn();
                            waitDialog = null;
                            homeManager.sendCommand(203);
                        }
                        break;
                    case 204:
                        updateDeviceList(response);
                        break;
                    case 200: {
                        AppLogger.logDebug("扫描收到的:" + response);
                        // Scan results are dropped while location is off. Status values other than
                        // 0 are dropped as well.
                        if (!LocationUtils.isLocationEnabled(getActivity())) {
                            return null;
                        }
                        JSONObject deviceObj = null;
                        try {
                            deviceObj = new JSONObject(response);
                            if (deviceObj.getInt("status") != 0) {
                                return null;
                            }
                            // Event 0 means a device was found. Any other event enables the scan
                            // button again.
                            if (deviceObj.getInt("event") == 0) {
                                AppLogger.logToFile("扫描收到的:" + response);
                                JSONObject jSONObject = deviceObj.getJSONObject("device");
                                String name = jSONObject.getString("name");
                                String address = jSONObject.getString("deviceId");
                                jSONObject.getInt("type");
                                Device device = new Device();
                                device.setName(name);
                                device.setDeviceId(address);
                                device.setType(2);
                                // A device is accepted when its name starts with the fixed product
                                // prefix. With the SDK's test flag set, any name longer than one
                                // character is also accepted; for example, "AB" passes and "A"
                                // does not.
                                if (!name.startsWith("Telmeno 3210") && (!homeManager.getTelmeno().isHuangTest || name.length() <= 1)) {
                                    return null;
                                }
                                tipText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
                                boolean isExist = false;
                                // Duplicates are found by deviceId, so repeated advertisements of
                                // the same address add one entry.
                                for (int j = 0; j < devices.size(); j++) {
                                    if (devices.get(j).getDeviceId().equals(address)) {
                                        isExist = true;
                                        break;

                                    }
                                }
                                if (!isExist) {
                                    devices.add(device);
                                    deviceAdapter.setDevices(devices);
                                    deviceList.setAdapter(deviceAdapter);
                                    deviceAdapter.notifyDataSetChanged();

                                    // A stored connect address of at least two characters limits
                                    // auto-connect to the device with that address. Without one,
                                    // the first accepted device becomes the auto-connect target.
                                    if (SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress().length() >= 2) {

                                        if (SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress().equals(device.getDeviceId())) {

                                            if (skipAutoConnect != 0) {
                                                PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", false);
                                                skipAutoConnect = 0;
                                                return null;
                                            }
                                            // No auto-connect while the vehicle is already linked
                                            // or after an earlier attempt.
                                            if (homeManager.getBtConnectState() >= 2 || autoConnectCount != 0) {
                                                return null;
                                            }

                                            // The single attempt is used up before the preference
                                            // checks, so an attempt blocked by the checks below
                                            // also ends auto-connect for this instance.
                                            autoConnectCount = 1;
                                            // Auto-connect also needs connect method 0 and
                                            // accepted privacy terms. A set
                                            // "settingLanguageNotAutoConnect" flag skips one
                                            // auto-connect and is reset here.
                                            if (!SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress().equals("") && UnitSettings.getConnectMethod(getActivity()) == 0) {
                                                if (!(Boolean) PrefsUtils.getPref(getActivity(), "settingLanguageNotAutoConnect", false)) {
                                                    if ((Boolean) PrefsUtils.getPref(getActivity(), "privateAndLicenseIAgree", false)) {
                                                        showConnectingDialog();
                                                        if (!(Boolean) PrefsUtils.getPref(getActivity(), "sdkDemoMode", false)) {
                                                            PrefsUtils.savePref(getActivity(), "autoConnectBtName", SaveTool.getOutInstance().getById(1L).getComConnectMethodName());
                                                            PrefsUtils.savePref(getActivity(), "autoConnectBtAddress", SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress());
                                                        }
                                                        retryCount = 0;
                                                        autoRetryCount = 0;
                                                        // Builds the device from the stored record, not from
                                                        // the scanned object. The addresses are equal here,
                                                        // but the name comes from storage.
                                                        Device device1 = new Device();
                                                        device1.setDeviceId(SaveTool.getOutInstance().getById(1L).getComConnectMethodAddress());
                                                        device1.setName(SaveTool.getOutInstance().getById(1L).getComConnectMethodName());
                                                        device1.setType(2);
                                                        homeManager.connectDevice(device1);
                                                        // connectStage is not set to 2, so a final failure
                                                        // of this auto-connect shows no help dialog.
                                                        setScanButtonState(1);

                                                    } else {
                                                        return null;
                                                    }

                                                } else {
                                                    PrefsUtils.savePref(getActivity(), "settingLanguageNotAutoConnect", false);
                                                    return null;
                                                }


                                            } else {
                                                return null;
                                            }

                                        } else {
                                            return null;
                                        }

                                    } else {
                                        if (skipAutoConnect != 0) {
                                            PrefsUtils.savePref(getActivity(), "isAutoConnectDevice", false);
                                            skipAutoConnect = 0;
                                            return null;
                                        }
                                        if (homeManager.getBtConnectState() >= 2 || autoConnectCount != 0) {
                                            return null;
                                        }
                                        autoConnectCount = 1;
                                        if (UnitSettings.getConnectMethod(getActivity()) == 0) {
                                            if (!(Boolean) PrefsUtils.getPref(getActivity(), "settingLanguageNotAutoConnect", false)) {
                                                if ((Boolean) PrefsUtils.getPref(getActivity(), "privateAndLicenseIAgree", false)) {
                                                    showConnectingDialog();
                                                    if (!(Boolean) PrefsUtils.getPref(getActivity(), "sdkDemoMode", false)) {
                                                        PrefsUtils.savePref(getActivity(), "autoConnectBtName", name);
                                                        PrefsUtils.savePref(getActivity(), "autoConnectBtAddress", address);
                                                    }
                                                    retryCount = 0;
                                                    autoRetryCount = 0;
                                                    Device device1 = new Device();
                                                    device1.setDeviceId(address);
                                                    device1.setName(name);
                                                    device1.setType(2);
                                                    homeManager.connectDevice(device1);
                                                    setScanButtonState(1);
                                                } else {
                                                    return null;
                                                }
                                            } else {
                                                PrefsUtils.savePref(getActivity(), "settingLanguageNotAutoConnect", false);
                                                return null;
                                            }
                                        } else {
                                            return null;
                                        }
                                    }
                                }
                            } else {
                                setScanButtonState(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                    case 300: {
                        homeManager.handleResponse(300, response);
                        // With state 2 the vehicle is linked. The raw response is broadcast as
                        // type 29, the dialog is closed and the panels are redrawn.
                        if (homeManager.getBtConnectState() == 2) {
                            if (!whiteMode) {
                                titleBar.setAnimationRight(R.drawable.maintitlevehicleon);
                            }
                            Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
                            myIntent.putExtra("type", 29);
                            myIntent.putExtra("data", response);
                            getActivity().sendBroadcast(myIntent);

                            if (waitDialog != null) {
                                rightAnim.stop();
                                waitDialog.dismiss();
                                updateScreenOn();
                                waitDialog = null;
                            }
                            updateConnectionUi(0, false);

                        } else if (homeManager.getBtConnectState() == 1) {
                            // While the state is 1, each reply schedules one more query 1 s later
                            // through MSG_STATE_REFRESH. The first reply raises retryCount from 0
                            // to 1, the next ones to 2 and 3, and the fourth state-1 reply gives
                            // up: it closes the dialog and shows the not-initialised panel.
                            if (retryCount < 3) {
                                if (!suppressRetry) {
                                    retryCount++;
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message rightMessage = new Message();
                                            rightMessage.what = MSG_STATE_REFRESH;
                                            mainHandler.sendMessage(rightMessage);
                                        }
                                    }, 1000);
                                }
                            } else {
                                if (waitDialog != null) {
                                    rightAnim.stop();
                                    waitDialog.dismiss();
                                    updateScreenOn();
                                    waitDialog = null;
                                }
                                updateConnectionUi(1, false);
                                notInitScroll.setVisibility(View.VISIBLE);
                                // The toast appears only for manual connect method. With
                                // auto-connect the panel alone shows the failure.
                                if (active && UnitSettings.getConnectMethod(getActivity()) != 0) {
                                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.helpViewTwoTopTextFive), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        // After any 300 reply, list picks are allowed again.
                        busy = true;
                        break;
                    }
                    case 202: {
                        homeManager.handleResponse(cmd, response);
                        // State 0 after a connect attempt means it failed. Two more attempts go
                        // out 2 s apart through MSG_SLEEP_DEVICE: the counter goes 0 to 1, then 1
                        // to 2, and the third failure gives up.
                        if (homeManager.getBtConnectState() == 0) {
                            if (autoRetryCount < 2) {
                                autoRetryCount++;
                                mainHandler.sendEmptyMessageDelayed(MSG_SLEEP_DEVICE, 2000);
                            } else {
                                int failReason = homeManager.getErrorCode();
                                if (waitDialog != null) {
                                    leftAnim.stop();
                                    waitDialog.dismiss();
                                    updateScreenOn();
                                    waitDialog = null;
                                }
                                // The help dialog appears only after a manual pick (stage 2) and
                                // when no help dialog is open. The stage is reset so it shows
                                // once.
                                if (connectStage != 1 && webDialog == null) {
                                    connectStage = 1;
                                    showHelpDialog(HELP_DIALOG_DEVICE);
                                }
                                if (UnitSettings.getConnectMethod(getActivity()) != 0) {
                                    // For manual connect method, error code 205 shows a separate
                                    // toast text, and every other code shows the general
                                    // connection-failure toast.
                                    if (failReason == 205) {
                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.homeCueScanSameNameDevice), Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.helpViewTwoTopTextFour), Toast.LENGTH_SHORT);
                                    }
                                }
                                if (!whiteMode) {
                                    titleBar.setAnimationLeft(R.drawable.maintitledeviceoff);
                                    titleBar.setAnimationRight(R.drawable.maintitlevehicleoff);
                                }
                            }
                        } else {
                            AppLogger.logDebug("来到连接成功的里面了");
                            // On success, the connect time is stored and the dialog switches to
                            // the vehicle stage, since vehicle linking comes next.
                            PrefsUtils.savePref(getActivity(), "startSleepTimeDevice", System.currentTimeMillis());
                            titleBar.setTitleText("已连接");
                            if (!whiteMode) {
                                titleBar.setTitleTextColor(getResources().getColor(R.color.cmPrimary));
                            }
                            if (!whiteMode) {
                                titleBar.setAnimationLeft(R.drawable.maintitledeviceon);
                            }
                            if (waitDialog != null) {
                                leftAnim.stop();
                                waitAnimImage.setVisibility(View.GONE);
                                waitRightAnimImage.setVisibility(View.VISIBLE);
                                waitText.setText(getResources().getString(R.string.commonCueConnectVehicleCue));
                                rightAnim.start();
                            }
                            // With keep-screen-on enabled, a type-28 broadcast with state 3 is
                            // sent on the shared action.
                            if (UnitSettings.isKeepScreenOn(getActivity())) {
                                Intent myIntent = new Intent("bluetooth---service---baseAllautophix");
                                myIntent.putExtra("type", 28);
                                myIntent.putExtra("state", 3);
                                getActivity().sendBroadcast(myIntent);
                            }
                        }
                        busy = true;
                        break;
                    }
                    case 203:
                        // This is the disconnect reply. It closes any dialog, corrects the screen
                        // flag for the new state, shows the toast and redraws the panels as not
                        // connected.
                        if (waitDialog != null) {
                            rightAnim.stop();
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        updateScreenOn();
                        titleBar.setTitleText("未连接");
                        if (!whiteMode) {
                            titleBar.setAnimationLeft(R.drawable.maintitledeviceoff);
                            titleBar.setAnimationRight(R.drawable.maintitlevehicleoff);
                        }
                        if (!whiteMode) {
                            titleBar.setTitleTextColor(getActivity().getResources().getColor(R.color.cmTextColor));
                        }
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);
                        updateConnectionUi(0, false);
                        break;
                }

            }
            return null;
        }
    };
    /**
     * Set just before a 205 check that may prompt the user to enable Bluetooth. Only the
     * "notOpenBt" reply reads and clears it.
     */
    private boolean requestBtEnable = false;

}
