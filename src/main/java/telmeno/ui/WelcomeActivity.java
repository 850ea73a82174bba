/*
 * Runs a first-run setup flow: a view pager shows hand-inflated pages, covering Bluetooth pairing
 * with an OBD device, vehicle details and account registration. Bluetooth progress arrives through
 * connectListener (reply codes from the Telmeno SDK) and through a broadcast receiver for adapter
 * state changes. Both write the same status texts and the bluetoothState and connected flags,
 * which the click handlers read to choose between opening help, asking for Bluetooth, or
 * connecting. Registration goes through accountManager, whose replies return to netListener by
 * method id and user flag. onCreate must run initManagers, initViews and setupAdapters in that
 * order.
 */
package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import telmeno.business.UnitSettings;
import telmeno.bll.net.api.ApiCall;
import telmeno.config.AppConfig;
import telmeno.dal.Device;
import telmeno.dal.NetBaseBean;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.WelcomeViewAdapter;
import telmeno.ui.adapter.BondedDeviceAdapter;
import telmeno.ui.adapter.MakeSelectAdapter;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.NonSlipableViewPager;
import telmeno.widget.util.PrivacyPolicyDialog;
import telmeno.widget.util.WebViewHelper;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

/**
 * One onClick serves the buttons of every inflated page, branching on the view id.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private HomeManager homeManager;
    private AccountManager accountManager;
    private NonSlipableViewPager pager;
    private ArrayList<View> pageViews;
    private WelcomeViewAdapter pagerAdapter;
    private View pageOneView;
    private View pageTwoView;
    private View pageThreeView;
    private TextView bluetoothStateText;
    private ListViewNoDividingline deviceListView;
    private ArrayList<Device> devices;
    private BondedDeviceAdapter deviceAdapter;
    private CommonDialog waitDialog;
    private ImageView waitAnimImage;
    private AnimationDrawable waitAnimDrawable;
    private ImageView waitRightImage;
    private AnimationDrawable waitRightDrawable;
    private TextView bluetoothToastText;
    private TextView completeButton;
    private View pageFourView;

    private EditText accountInput;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private TextView verificationButton;
    private Button skipButton;
    private EditText verificationInput;

    private int currentPage = 0;
    private Button scanDevicesButton;
    /**
     * Set true when a Bluetooth-on result arrives (reply 205 or the TURNING_ON broadcast) and
     * false when reply 205 reports Bluetooth off; deviceClickListener connects only while it is
     * true.
     */
    private boolean connected = false;
    /**
     * 0 until a handler sets it to 1 or 2; tapping bluetoothToastText opens showHelpDialog with
     * this value only when it is non-zero.
     */
    private int bluetoothState = 0;
    private Button btNotOpenButton;
    private Button pageTwoNextButton;
    private RelativeLayout helpLayout;
    private RelativeLayout deviceConnectLayout;
    private ImageView deviceStatusImage;
    private TextView deviceStatusText;
    private RelativeLayout repairLayout;
    private LinearLayout landLayout;
    private ImageView dotOne;
    private ImageView dotOneOne;
    private ImageView dotTwo;
    private ImageView dotTwoTwo;
    private ImageView dotThree;
    private ImageView dotThreeThree;
    /**
     * 1 means portrait; any other value from computeOrientation is handled as landscape.
     */
    private int orientationMode;
    /**
     * Starts at -1, which no list position equals, so the first tap on any device always goes to
     * connectDevice.
     */
    private int selectedDeviceIndex = -1;
    private HelpMessageDialog helpDialog;
    private Button nextButton;
    private EditText nameInput;
    private EditText vinInput;
    private RelativeLayout makeLayout;
    private EditText makeInput;
    private ImageView scanButton;
    private ArrayList<SelectItem> makeItems;
    private HelpMessageDialog makeDialog;
    /**
     * Starts at 0, so saving without picking a make uses the first entry of makeItems; the save
     * paths index makeItems with it, so makeItems must not be empty when they run.
     */
    private int selectedMakeIndex;
    /**
     * Passed unchanged to every saveVehicle call; nothing shown here sets it to true.
     */
    private boolean isManualInput = false;
    private Button pageOneOkButton;
    private BroadcastReceiver bluetoothStateReceiver;
    /**
     * Handles SDK replies by code; each branch updates the pairing page directly, so these views
     * must already be found by initViews.
     */
    private Telmeno.OnTelmenoListener connectListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int code, String msgStr) {
            switch (code) {
                case 202:
                    homeManager.handleResponse(code, msgStr);
                    // A connection state of 0 after handling reply 202 is treated as a failed
                    // connection: the wait dialog closes, both texts switch to the failure
                    // strings, and help opens at state 2.
                    if (homeManager.getBtConnectState() == 0) {
                        if (waitDialog != null) {
                            waitRightDrawable.stop();
                            waitDialog.dismiss();
                            // Clearing the field lets the cancel button and later replies see that
                            // no wait dialog is open.
                            waitDialog = null;
                        }
                        bluetoothStateText.setText(getResources().getString(R.string.helpViewTwoTopTextFour));
                        bluetoothToastText.setText(getResources().getString(R.string.helpViewTwoBelowTextFive));
                        bluetoothState = 2;
                        showHelpDialog(2);
                        ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.helpViewTwoTopTextFour), Toast.LENGTH_SHORT);
                    } else {
                        deviceStatusImage.setImageResource(R.drawable.maintitledeviceon);
                        deviceStatusText.setText(getResources().getString(R.string.welcomePageFourDeviceON));
                        // On success the wait dialog stays open and only swaps the spinning
                        // animation for the second one; it closes later on reply 203 or through
                        // its cancel button.
                        if (waitDialog != null) {
                            waitAnimDrawable.stop();
                            try {
                                waitAnimImage.setVisibility(View.GONE);
                                waitRightImage.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                            waitRightDrawable.start();
                        }
                    }
                    break;
                case 203:
                    //断开与OBD蓝牙服务
                    if (waitDialog != null) {
                        waitRightDrawable.stop();
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    deviceStatusImage.setImageResource(R.drawable.maintitledeviceoff);
                    deviceStatusText.setText(getResources().getString(R.string.welcomePageFourDeviceOFF));
                    break;
                case 204:
                    //蓝牙扫描到设备
                    devices = homeManager.parseDeviceList(msgStr);
                    deviceAdapter.setDevices(devices);
                    // Setting the adapter again makes the list redraw with the new device entries.
                    deviceListView.setAdapter(deviceAdapter);

                    //如果没有发现连接设备的提示
                    showNoDeviceHint();
                    break;
                case 205:
                    //蓝牙未打开
                    String result = homeManager.handleResponse(code, msgStr);
                    // equals is called on the handler's result, so handleResponse has to return
                    // non-null for code 205.
                    if (result.equals("notOpenBt")) {
                        connected = false;
                        try {
                            deviceConnectLayout.setVisibility(View.GONE);
                            btNotOpenButton.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                        bluetoothStateText.setText(getResources().getString(R.string.helpViewTwoTopTextOne));
                        bluetoothToastText.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
                        bluetoothState = 1;

                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // The prompt's outcome is not read in onActivityResult, which only calls
                        // super; the change shows up through bluetoothStateReceiver's TURNING_ON
                        // broadcast.
                        startActivityForResult(enableBtIntent, 1);
                    } else {
                        //蓝牙打开监听到了
                        connected = true;
                        try {
                            deviceConnectLayout.setVisibility(View.VISIBLE);
                            btNotOpenButton.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
            return null;
        }
    };

    /**
     * methodid 0 is success, with userflag naming the request (100 verification, 101
     * registration); 1 to 4 are fixed failures; any other methodid is a server result code handled
     * in the inner switch.
     */
    private ApiCall netListener = new ApiCall() {
        @Override
        public String request(int userflag, int methodid, NetBaseBean netBaseBean) {
            switch (methodid) {
                case 0:
                    switch (userflag) {
                        case 100:
                            // The verification button's text is replaced with the code carried in
                            // the reply.
                            verificationButton.setText(netBaseBean.getCode() + "");
                            break;
                        case 101:
                            //注册成功
                            ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.memberToastRegistSuccess), 0);
                            // Record 1 is read, given its welcome flag, and written back; record 1
                            // is then read again for the memberBuy update, so each change is its
                            // own read, modify and write.
                            SaveL save = SaveTool.getOutInstance().getById((long) 1);
                            save.setiIsWelcome(true);
                            SaveTool.getOutInstance().upDateById(save);
                            // The account typed on the registration page and a logged-in flag are
                            // stored under these exact key spellings, which other screens may
                            // read.
                            PrefsUtils.savePref(WelcomeActivity.this, "obdmatelogin_caaount", accountInput.getText().toString().trim());
                            PrefsUtils.savePref(WelcomeActivity.this, "obdmatelogin", true);
                            SaveL save2 = SaveTool.getOutInstance().getById((long) 1);
                            save2.setMemberBuy(1);
                            SaveTool.getOutInstance().upDateById(save2);
                            // A successful registration closes the setup flow; the skip button is
                            // the only other path in this class that calls finish.
                            finish();
                            break;
                    }
                    break;
                case 1:
                    //固定失败
                    AppLogger.logDebug("固定失败");
                    ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    break;
                case 4:
                    //校验出错
                    AppLogger.logDebug("校验出错");
                    break;
                case 3:
                    //参数错误
                    AppLogger.logDebug("参数错误");
                    break;
                case 2:
                    AppLogger.logDebug("超时");
                    ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    break;
                default:
                    // The same methodid is switched on again to tell server results apart; 101,
                    // 100, 102 and 104 repeat request(100), the same call the verification button
                    // makes.
                    switch (methodid) {
                        case 101:
                            AppLogger.logDebug("用户已存在");
                            ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                            accountManager.request(100);
                            break;
                        case 100:
                            AppLogger.logDebug("验证码不匹配");
                            accountManager.request(100);
                            ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            break;
                        case 102:
                            AppLogger.logDebug("登录失败账号密码错误");
                            accountManager.request(100);
                            break;
                        case 103:
                            AppLogger.logDebug("用户不存在");
                            break;
                        case 104:
                            AppLogger.logDebug("密码错误");
                            accountManager.request(100);
                            break;
                        case 105:
                            AppLogger.logDebug("用户已签到");
                            break;
                    }
                    break;
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        initManagers();
        initViews();
        setupAdapters();
        // A stored 0 leaves the pager where it is, and any value outside 0 to 3 is ignored the
        // same way.
        switch ((int) PrefsUtils.getPref(WelcomeActivity.this, "welcomAtyPageNum", 0)) {
            case 0:
                break;
            case 1:
                pager.setCurrentItem(1);
                break;
            case 2:
                pager.setCurrentItem(2);
                break;
            case 3:
                pager.setCurrentItem(3);
                break;
        }
        boolean isIAgree = (boolean) PrefsUtils.getPref(WelcomeActivity.this, "privateAndLicenseIAgree", false);
        if (!isIAgree) {    //隐私协议与用户许可免责协议
            // The first callback has an empty body; the second sends the user to the launcher with
            // a home intent and then ends this process.
            PrivacyPolicyDialog mPrivacyPolicyDialog = new PrivacyPolicyDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            mPrivacyPolicyDialog.show(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // orientationMode 1 is portrait; anything else is treated as landscape. This block mirrors
        // the one in initViews, so keep the two in sync.
        orientationMode = HomeManager.getInstance().computeOrientation(WelcomeActivity.this);
        // Any exception from the visibility changes is swallowed, leaving the earlier visibility
        // in place.
        try {
            if (orientationMode == 1) {
                //竖屏
                repairLayout.setVisibility(View.VISIBLE);
                landLayout.setVisibility(View.GONE);
                dotOne.setVisibility(View.VISIBLE);
                dotOneOne.setVisibility(View.GONE);
                dotTwo.setVisibility(View.VISIBLE);
                dotTwoTwo.setVisibility(View.GONE);
                dotThree.setVisibility(View.VISIBLE);
                dotThreeThree.setVisibility(View.GONE);
            } else {
                //横屏
                repairLayout.setVisibility(View.GONE);
                landLayout.setVisibility(View.VISIBLE);
                dotOne.setVisibility(View.GONE);
                dotOneOne.setVisibility(View.VISIBLE);
                dotTwo.setVisibility(View.GONE);
                dotTwoTwo.setVisibility(View.VISIBLE);
                dotThree.setVisibility(View.GONE);
                dotThreeThree.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each page layout is inflated with no parent and its controls are found at once, so every
     * field used by the listeners is set before any click or reply can arrive.
     */
    private void initViews() {
        pager = findViewById(R.id.welcomemianvp);
        pageOneView = View.inflate(WelcomeActivity.this, R.layout.welcomeone_view, null);
        pageOneOkButton = pageOneView.findViewById(R.id.welcome_pageone_okbtn);
        pageOneOkButton.setOnClickListener(this);
        repairLayout = pageOneView.findViewById(R.id.welcomeviewone_repor);
        landLayout = pageOneView.findViewById(R.id.welcomeviewone_reland);
        pageTwoView = View.inflate(WelcomeActivity.this, R.layout.welcometwo_view, null);
        bluetoothStateText = pageTwoView.findViewById(R.id.welcome_pagetwo_tvbtstate);
        bluetoothToastText = pageTwoView.findViewById(R.id.welcome_tvbttoast);
        bluetoothToastText.setOnClickListener(this);

        deviceConnectLayout = pageTwoView.findViewById(R.id.welcome_redeviceconnect);
        btNotOpenButton = pageTwoView.findViewById(R.id.welcome_btnbtnotopen);
        btNotOpenButton.setOnClickListener(this);

        deviceStatusImage = pageTwoView.findViewById(R.id.welcome_four_ivdevice);
        deviceStatusText = pageTwoView.findViewById(R.id.welcome_four_tvdevice);
        helpLayout = pageTwoView.findViewById(R.id.welcome_viewtworehelp);
        helpLayout.setOnClickListener(this);

        scanDevicesButton = pageTwoView.findViewById(R.id.btnwelfourscan);
        scanDevicesButton.setOnClickListener(this);

        pageTwoNextButton = pageTwoView.findViewById(R.id.welcome_pagetwo_nextbtn);
        pageTwoNextButton.setOnClickListener(this);
        deviceListView = pageTwoView.findViewById(R.id.lvwelcomefour);
        dotOne = pageTwoView.findViewById(R.id.welcome_four_vigone_one);
        dotOneOne = pageTwoView.findViewById(R.id.welcome_four_vigone_oneone);
        dotTwo = pageTwoView.findViewById(R.id.welcome_four_vigone_two);
        dotTwoTwo = pageTwoView.findViewById(R.id.welcome_four_vigone_twotwo);
        dotThree = pageTwoView.findViewById(R.id.welcome_four_vigone_three);
        dotThreeThree = pageTwoView.findViewById(R.id.welcome_four_vigone_threethree);
        //判断是横屏还是竖屏
        orientationMode = HomeManager.getInstance().computeOrientation(WelcomeActivity.this);
        try {
            if (orientationMode == 1) {
                //竖屏
                repairLayout.setVisibility(View.VISIBLE);
                landLayout.setVisibility(View.GONE);
                dotOne.setVisibility(View.VISIBLE);
                dotOneOne.setVisibility(View.GONE);
                dotTwo.setVisibility(View.VISIBLE);
                dotTwoTwo.setVisibility(View.GONE);
                dotThree.setVisibility(View.VISIBLE);
                dotThreeThree.setVisibility(View.GONE);
            } else {
                //横屏
                repairLayout.setVisibility(View.GONE);
                landLayout.setVisibility(View.VISIBLE);
                dotOne.setVisibility(View.GONE);
                dotOneOne.setVisibility(View.VISIBLE);
                dotTwo.setVisibility(View.GONE);
                dotTwoTwo.setVisibility(View.VISIBLE);
                dotThree.setVisibility(View.GONE);
                dotThreeThree.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        //第三个页面
        pageThreeView = View.inflate(WelcomeActivity.this, R.layout.welcomethree_view, null);
        nameInput = pageThreeView.findViewById(R.id.welcome_pagethree_etname);
        vinInput = pageThreeView.findViewById(R.id.welcome_pagethree_etvin);
        nextButton = pageThreeView.findViewById(R.id.welcome_pagethree_btnnext);
        nextButton.setOnClickListener(this);
        scanButton = pageThreeView.findViewById(R.id.welcome_pagethree_ivscan);
        scanButton.setOnClickListener(this);
        makeInput = pageThreeView.findViewById(R.id.welcome_pagethree_etmake);
        makeLayout = pageThreeView.findViewById(R.id.welcome_pagethree_remake);
        makeLayout.setOnClickListener(this);
        // makeItems is filled once here, and both the make dialog and every saveVehicle call read
        // from it by index.
        makeItems = new ArrayList<>();
        loadMakeItems(makeItems);

        pageFourView = View.inflate(WelcomeActivity.this, R.layout.welcomefour_view, null);
        accountInput = pageFourView.findViewById(R.id.welcome_pagefour_etname);
        passwordInput = pageFourView.findViewById(R.id.welcome_pagefour_etpassword);
        passwordConfirmInput = pageFourView.findViewById(R.id.welcome_pagefour_etpasstwo);
        verificationInput = pageFourView.findViewById(R.id.welcome_pagefour_etverification);
        verificationButton = pageFourView.findViewById(R.id.welcome_pagefour_tvverification);
        verificationButton.setOnClickListener(this);
        completeButton = pageFourView.findViewById(R.id.welcome_pagefour_btncomplete);
        completeButton.setOnClickListener(this);
        skipButton = pageFourView.findViewById(R.id.welcome_pagefour_btnskip);
        skipButton.setOnClickListener(this);
        // Returning the text without its spaces and newlines replaces the inserted text, and
        // returning null keeps it unchanged.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range is checked; for example, pasting "ab c\n" puts "abc"
                // into the field, while "abc" returns null and is kept as typed.
                String input = source.subSequence(start, end).toString();
                if (input.contains(" ") || input.contains("\n")) {
                    return input.replace(" ", "").replace("\n", "");
                } else {
                    return null;
                }
            }
        };
        // 0x20 is 32 characters, the same upper bound the complete button checks for the account.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(0x20);
        // Filters run in array order, so spaces and newlines are removed before the length cap
        // counts the remaining characters.
        InputFilter[] accountFilters = {inputFilter, lengthFilter};
        accountInput.setFilters(accountFilters);
        // The password and code fields get no length filter, so the 4 to 16 password range is
        // checked only when complete is tapped.
        InputFilter[] textFilters = {inputFilter};
        passwordInput.setFilters(textFilters);
        passwordConfirmInput.setFilters(textFilters);
        verificationInput.setFilters(textFilters);
    }

    /**
     * 初始化蓝牙连接相关
     */
    private void initManagers() {
        // Besides the managers, this creates the pager list and adapters that setupAdapters needs.
        homeManager = HomeManager.getInstance();
        accountManager = new AccountManager();
        // The listener is attached before any request(...) call, so every account reply reaches
        // netListener.
        accountManager.setNetListener(netListener);
        pageViews = new ArrayList<>();
        pagerAdapter = new WelcomeViewAdapter();
        devices = new ArrayList<>();
        deviceAdapter = new BondedDeviceAdapter(this, 2);
        deviceAdapter.setDevices(devices);
        // The receiver is registered without a handler and so runs on the main thread; it cannot
        // fire until onCreate returns, after initViews has found the views it changes.
        bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing extra gives 0, which matches no listed state and falls through
                        // to default.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                AppLogger.logDebug("asd:STATE_OFF");//蓝牙已关闭

                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                AppLogger.logDebug("asd:STATE_TURNING_OFF");//蓝牙正在关闭

                                break;
                            // Only TURNING_ON changes the screen; STATE_OFF and STATE_TURNING_OFF
                            // are only logged, and STATE_ON is not handled.
                            case BluetoothAdapter.STATE_TURNING_ON:
                                AppLogger.logDebug("蓝牙打开监听到了");//蓝牙正在打开

                                bluetoothStateText.setText(getResources().getString(R.string.helpViewTwoTopTextTwo));
                                bluetoothToastText.setText(getResources().getString(R.string.helpViewTwoBelowTextFive));
                                bluetoothToastText.setTextColor(getResources().getColor(R.color.cmPrimary));
                                // Same state and connected values as a Bluetooth-on reply 205, so
                                // a tap on the hint or a device acts as if Bluetooth is already
                                // available.
                                bluetoothState = 2;

                                connected = true;
                                try {
                                    deviceConnectLayout.setVisibility(View.VISIBLE);
                                    btNotOpenButton.setVisibility(View.GONE);
                                } catch (Exception e) {
                                }

                                // Sends command 204 2000 ms after the turning-on broadcast,
                                // without holding the main thread for the wait.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        homeManager.sendCommand(204);
                                    }
                                }, 2000);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        };
        // Registered for the activity's lifetime and paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);
    }

    /**
     * Needs pageViews and the adapters from initManagers and the views from initViews.
     * Keep this call after both.
     */
    private void setupAdapters() {
        // The pager holds pageOneView at position 0 and pageFourView at position 1.
        pageViews.add(pageOneView);
        pageViews.add(pageFourView);
        pagerAdapter.setViews(pageViews);
        pager.setAdapter(pagerAdapter);
        // deviceListView belongs to pageTwoView, and it gets the adapter whose device list replies
        // with code 204 later refresh.
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(deviceClickListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_pagefour_tvverification://验证码
                accountManager.request(100);
                break;
            case R.id.welcome_pagefour_btnskip://跳过
                // Skipping marks record 1 as welcomed and closes the flow without storing any
                // account preference.
                SaveL save = SaveTool.getOutInstance().getById((long) 1);
                save.setiIsWelcome(true);
                SaveTool.getOutInstance().upDateById(save);
                finish();
                break;
            case R.id.welcome_pagefour_btncomplete://完成
                String username = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String passwordconfirm = passwordConfirmInput.getText().toString().trim();
                String ver = verificationInput.getText().toString().trim();
                // Checks run in order and only the first failure shows a toast. For example,
                // account "ab" passes the 2 to 32 range, but password "abc" (3 characters) then
                // fails the 4 to 16 check and shows the passwordaretoolength message.
                if (username.length() > 1 && username.length() <= 32) {
                    if (password.equals(passwordconfirm)) {
                        if (password.length() <= 16 && password.length() >= 4) {
                            if (!ver.equals("")) {
                                accountManager.request(101, username, password, ver);
                            } else {
                                ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.pleaseenterverificationcode), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToast(WelcomeActivity.this, getResources().getString(R.string.accountformatdoesnotmatch), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.welcome_tvbttoast:
                // 0 means no Bluetooth result has chosen a help page yet, so the tap does nothing.
                if (bluetoothState != 0) {
                    showHelpDialog(bluetoothState);
                }
                break;
            case R.id.welcome_btnbtnotopen:
                // Command 205 is sent only when AppConfig.tracing is false.
                if (!AppConfig.tracing) {
                    homeManager.sendCommand(205);
                }
                break;
            case R.id.welcome_viewtworehelp://帮助
                ResourceUrls resourceUrls = new ResourceUrls();
                Intent intentWeb = new Intent(WelcomeActivity.this, WebActivity.class);
                intentWeb.putExtra("Title", getString(R.string.deviceconnectioninstruction));
                intentWeb.putExtra("Url", resourceUrls.getHelpStartUrl(WelcomeActivity.this));
                intentWeb.putExtra("statestate", 1);
                startActivity(intentWeb);
                break;
            case R.id.welcome_pageone_okbtn:
                // Saves the vehicle with the literal VIN "unknow" and the chosen make's item and
                // title, then moves the pager to position 1, the registration page.
                homeManager.saveVehicle(nameInput.getText().toString().trim(), "unknow", isManualInput, makeItems.get(selectedMakeIndex).getItem(), makeItems.get(selectedMakeIndex).getTitle());
                accountManager.request(100);
                // This is the key and number that onCreate reads back when choosing the starting
                // page.
                PrefsUtils.savePref(WelcomeActivity.this, "welcomAtyPageNum", 1);
                pager.setCurrentItem(1);
                currentPage = 3;
                break;
            case R.id.welcome_pagethree_btnnext:
                int vinLength = vinInput.getText().toString().trim().length();
                // A VIN of 0 or 17 characters is saved as typed, with an empty one saved as an
                // empty string. Any other length, for example 10, first opens a confirmation
                // dialog, and OK saves "unknow" instead.
                if (vinLength != 17 && vinLength != 0) {
                    //提示用户，如果不输入够17位，则会存成unkow
                    final CommonDialog commonDialog = new CommonDialog(WelcomeActivity.this);
                    View completeView = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);
                    ((TextView) completeView.findViewById(R.id.toast_dialog_tvshow)).setText(getResources().getString(R.string.welcomeVinToast));
                    ((Button) completeView.findViewById(R.id.toast_dialog_btncancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                    ((Button) completeView.findViewById(R.id.toast_dialog_btnok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                            homeManager.saveVehicle(nameInput.getText().toString().trim(), "unknow", isManualInput, makeItems.get(selectedMakeIndex).getItem(), makeItems.get(selectedMakeIndex).getTitle());
                            accountManager.request(100);
                            PrefsUtils.savePref(WelcomeActivity.this, "welcom AtyPageNum", 3);
                            pager.setCurrentItem(3);
                            currentPage = 3;
                        }
                    });

                    homeManager.showDialog(commonDialog, true, completeView, true);
                } else {
                    homeManager.saveVehicle(nameInput.getText().toString().trim(), vinInput.getText().toString().trim(), isManualInput, makeItems.get(selectedMakeIndex).getItem(), makeItems.get(selectedMakeIndex).getTitle());
                    PrefsUtils.savePref(WelcomeActivity.this, "welcom AtyPageNum", 3);
                    pager.setCurrentItem(3);
                    currentPage = 3;
                    accountManager.request(100);
                }
                break;
            case R.id.welcome_pagethree_remake:
                // The dialog is built with the two-argument constructor and replaced with the
                // one-argument form when UnitSettings.isStatebarShow returns true.
                makeDialog = new HelpMessageDialog(WelcomeActivity.this, true);
                if (UnitSettings.isStatebarShow(WelcomeActivity.this)) {
                    makeDialog = new HelpMessageDialog(WelcomeActivity.this);
                }
                View viewMake = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.common_select_dialog, null);
                ((TextView) viewMake.findViewById(R.id.select_dialog_title)).setText(getResources().getString(R.string.make));
                ListView listViewMake = (ListView) viewMake.findViewById(R.id.select_dialog_lv);
                MakeSelectAdapter selectAdapter = new MakeSelectAdapter(WelcomeActivity.this);
                selectAdapter.setItems(makeItems);
                listViewMake.setAdapter(selectAdapter);
                listViewMake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position becomes the index that every later saveVehicle call
                        // reads, and the field shows that entry's title.
                        selectedMakeIndex = position;
                        makeInput.setText(makeItems.get(position).getTitle());
                        makeDialog.dismiss();
                    }
                });
                ((ImageView) viewMake.findViewById(R.id.select_dialog_ivfinish)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        makeDialog.dismiss();
                    }
                });
                homeManager.showDialog(makeDialog, true, viewMake, false);
                break;
            case R.id.welcome_pagetwo_nextbtn:
                PrefsUtils.savePref(WelcomeActivity.this, "welcom AtyPageNum", 2);
                pager.setCurrentItem(2);
                currentPage = 2;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only calls super; the Bluetooth enable request made with code 1 is followed through the
        // state broadcast instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //引导页屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set on every destroy, whether the flow finished by skip or by registration.
        PrefsUtils.savePref(WelcomeActivity.this, "isGoToVehicleManage", true);
        // Matches the registerReceiver call in initManagers, so the receiver stops before the
        // views it changes go away.
        unregisterReceiver(bluetoothStateReceiver);
    }

    /**
     * With Bluetooth available, tapping a new device connects to it. For example, after tapping
     * item 2, tapping item 2 again reconnects if the state is 0 and otherwise sends command 300.
     * Without Bluetooth it asks for Bluetooth with command 205 unless tracing is set.
     */
    private ListViewNoDividingline.OnItemClickListener deviceClickListener = new ListViewNoDividingline.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, int position, Object object) {
            if (connected) {
                if (selectedDeviceIndex != position) {
                    homeManager.connectDevice(devices.get(position));
                } else {
                    if (homeManager.getBtConnectState() == 0) {
                        homeManager.connectDevice(devices.get(position));
                    } else {
                        homeManager.sendCommand(300);
                    }
                }
                selectedDeviceIndex = position;

                // Each tap builds a new dialog and replaces the animation fields, so
                // connectListener's 202 and 203 handlers always act on the latest dialog.
                waitDialog = new CommonDialog(WelcomeActivity.this);
                //连接的时候加载动画
                View completeView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.common_wait_dialog, null);
                waitAnimImage = completeView.findViewById(R.id.cmdialog_wait_ivanim);
                waitAnimDrawable = (AnimationDrawable) waitAnimImage.getDrawable();
                waitAnimDrawable.start();
                waitRightImage = completeView.findViewById(R.id.iv_obdmain_waitright);
                waitRightDrawable = (AnimationDrawable) waitRightImage.getDrawable();

                // When the state is already 1 or more, the dialog opens showing the second
                // animation instead of the spinner.
                if (homeManager.getBtConnectState() >= 1) {
                    waitAnimDrawable.stop();
                    try {
                        waitAnimImage.setVisibility(View.GONE);
                        waitRightImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    waitRightDrawable.start();
                }

                ((TextView) completeView.findViewById(R.id.cmdialog_wait_tvshow)).setText(getResources().getString(R.string.dialogConnecting));
                ((Button) completeView.findViewById(R.id.cmdialog_wait_btncancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The null check skips a dialog that a 202 or 203 reply has already
                        // closed. Cancelling also turns off auto-connect and sends command 203.
                        if (waitDialog != null) {
                            PrefsUtils.savePref(WelcomeActivity.this, "isAutoConnectDevice", false);
                            waitRightDrawable.stop();
                            waitDialog.dismiss();
                            waitDialog = null;
                            homeManager.sendCommand(203);
                        }
                    }
                });
                homeManager.showDialog(waitDialog, false, completeView, false);
            } else {
                if (!AppConfig.tracing) {
                    homeManager.sendCommand(205);
                }
            }
        }
    };

    /**
     * 如果没有发现连接设备的提示
     */
    private void showNoDeviceHint() {
        // A non-empty list leaves the texts unchanged; an empty one sets state 1, so a tap on the
        // hint opens the start guide.
        if (devices.size() == 0) {
            AppLogger.logDebug("进入到设备位0个");
            bluetoothStateText.setText(getResources().getString(R.string.helpViewTwoTopTextThree));
            bluetoothToastText.setText(getResources().getString(R.string.helpViewTwoBelowTextOne));
            bluetoothState = 1;
        }
    }

    /**
     * 展示帮助当前页面
     *
     * @param state ##进入到帮助介绍的状态
     */
    private void showHelpDialog(int state) {
        ResourceUrls resourceUrls = new ResourceUrls();
        String url = resourceUrls.getHelpFaqUrl(WelcomeActivity.this);
        String title = getResources().getString(R.string.helpfaqtitle);
        // State 1 uses the start URL plus "#step2" and the connection-instruction title; 2 uses
        // the FAQ URL; 3 adds AppConfig.promptTag when AppConfig.mode is 0 and "#promble2"
        // otherwise. Any other state keeps the FAQ URL and title set above.
        switch (state) {
            case 2:
                url = resourceUrls.getHelpFaqUrl(WelcomeActivity.this);
                break;
            case 3:
                if (AppConfig.mode == 0) {
                    url = resourceUrls.getHelpFaqUrl(WelcomeActivity.this) + AppConfig.promptTag;
                } else {
                    url = resourceUrls.getHelpFaqUrl(WelcomeActivity.this) + "#promble2";
                }
                break;
            case 1:
                title = getResources().getString(R.string.deviceconnectioninstruction);
                url = resourceUrls.getHelpStartUrl(WelcomeActivity.this) + "#step2";
                break;
        }
        // The same constructor choice as the make dialog: the one-argument form is used when
        // UnitSettings.isStatebarShow returns true.
        helpDialog = new HelpMessageDialog(WelcomeActivity.this, true);
        if (UnitSettings.isStatebarShow(WelcomeActivity.this)) {
            helpDialog = new HelpMessageDialog(WelcomeActivity.this);
        }
        View toastView = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
        RelativeLayout RelativeshowmsgView = toastView.findViewById(R.id.webtoastmain);
        RelativeLayout RelativeshowmsgViewTv = toastView.findViewById(R.id.webtoastshow);
        ((TextView) toastView.findViewById(R.id.webtoasttvtitle)).setText(title);
        WebView webToast = toastView.findViewById(R.id.webtoast_webview);
        Button btncomplete = toastView.findViewById(R.id.webtoastbtncomplete);
        WebViewHelper webViewHelper = new WebViewHelper(this, 1);
        webToast.getSettings().setTextZoom(100);
        webToast.getSettings().setBuiltInZoomControls(true);//显示放大缩小
        webToast.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webToast.getSettings().setGeolocationEnabled(true);
        webToast.getSettings().setDomStorageEnabled(true);
        webToast.getSettings().setDatabaseEnabled(true);
        webToast.getSettings().setUseWideViewPort(true);
        webToast.getSettings().setAllowFileAccess(true);
        webToast.getSettings().setSupportZoom(true);
        webToast.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应屏幕
        webToast.getSettings().setLoadWithOverviewMode(true);
        webToast.getSettings().setPluginState(WebSettings.PluginState.ON);
        webToast.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webToast.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
        webToast.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webViewHelper.loadUrlWithProgress(webToast, url, R.id.web_progress);
        webToast.getSettings().setJavaScriptEnabled(true);//可用JS
        // A tap on the outer layout, outside the content, closes the dialog.
        RelativeshowmsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
                helpDialog = null;
            }
        });
        // The empty listener makes the content clickable, so taps inside it are consumed there and
        // do not reach the outer layout's close listener.
        RelativeshowmsgViewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
                helpDialog = null;
            }
        });

        RelativeLayout feedback = toastView.findViewById(R.id.webtoastrefeedback);
        try {
            feedback.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        Button btnfeedback = toastView.findViewById(R.id.webtoastbtnfeedback);
        btnfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before HelpFeedBackActivity starts, so it is not left open
                // behind the feedback screen.
                helpDialog.dismiss();
                helpDialog = null;
                Intent intent = new Intent(WelcomeActivity.this, HelpFeedBackActivity.class);
                startActivity(intent);
            }
        });
        // Any key event closes the dialog and clears the field; returning false leaves the event
        // unconsumed.
        helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                helpDialog.dismiss();
                helpDialog = null;
                return false;
            }
        });
        homeManager.showDialog(helpDialog, true, toastView, true);
    }

    private void loadMakeItems(ArrayList<SelectItem> itemList) {
        // Appends to the given list rather than replacing it, so it is called once, on the empty
        // list made in initViews.
        itemList.addAll(homeManager.getMakeItems(this));
    }

}
