/*
 * Hosts the app's main screen: a bottom tab bar whose tabs swap fragments in one container by
 * hiding and showing them. AppConfig.mode picks the set: mode 0 builds the foreign tabs and
 * fragments, and any other value builds the China ones. The unbuilt set stays null. A receiver on
 * a custom action, registered in onCreate and removed in onDestroy, lets other components switch
 * tabs or open the vehicle edit dialog while the resumed flag is set. The same action carries type
 * 2 on the foreign vehicle tab and type 27 from onGlobalLayout when the layout size state changes.
 * First-run dialogs (welcome, privacy, mask, help) lead into HomeManager's location permission
 * request, whose result comes back through onRequestPermissionsResult.
 */
package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.ConnectHelper;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.net.NetCallback;
import telmeno.bll.net.HttpClient;
import telmeno.config.AppConfig;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.PidL;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.library.APLibrary;
import telmeno.ui.chinaversion.MainChinaCheckFragment;
import telmeno.ui.chinaversion.MainChinaConnectFragment;
import telmeno.ui.chinaversion.MainChinaMemberFragment;
import telmeno.ui.chinaversion.MainChinaOBDFragment;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ShareMaskDialog;
import telmeno.widget.util.LocationUtils;
import telmeno.widget.util.PrivacyPolicyDialog;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.WebViewHelper;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

public class HomeActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Request codes that onActivityResult matches. Any other code, including the 100 used for the
     * welcome screen, falls to the default branch and does nothing.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_ON_BLUETOOTH = 5;
    /**
     * When this code returns, the SDK instance is told to change its device connection with
     * changeDeviceConnect(2).
     */
    private static final int REQUEST_SDK_ON_BODY_ADD = 6;

    private HomeManager homeManager;
    private ConnectHelper connectHelper;
    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always
     * differ by more than 2000, so the first press only shows the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * Set true in onResume and false only in onDestroy; it is not cleared in onPause. The
     * broadcast receiver only acts on its messages while this is true.
     */
    private boolean resumed = false;
    private BroadcastReceiver receiver;
    private HelpMessageDialog helpDialog;
    /**
     * 0 matches neither computed state (1 or 2), so the first onGlobalLayout call always sends the
     * type 27 broadcast.
     */
    private int lastLayoutState = 0;
    /**
     * Set in initViews when UnitSettings.isFeatureDisabled returns true. It selects the white icon
     * drawables in switchTab and the ThemeManager styling of the help dialog.
     */
    private boolean whiteMode = false;

    //底部控件
    private ImageView bottomLineImage;
    private LinearLayout bottomBar;
    //国外控件
    private RadioButton foreignObdRadio, foreignVehicleRadio, foreignMemberRadio;
    private TextView foreignObdText;
    private ImageView foreignVehicleIcon, foreignMemberIcon;
    //国内控件
    private RadioButton chinaObdRadio, chinaConnectRadio, chinaMemberRadio;
    private ImageView chinaConnectIcon, chinaObdIcon, chinaMemberIcon;
    //外面区域控件
    private RelativeLayout mainView, foreignerLayout, chinaLayout;

    //国外Fragment
    private Fragment currentFragment;
    /**
     * Foreign fragments, created only when AppConfig.mode is 0.
     */
    private MainOBDFragment obdFragment;
    private MainVehicleFragment vehicleFragment;
    private MainMemberFragment memberFragment;

    //国内Fragment
    private MainChinaConnectFragment chinaConnectFragment;
    /**
     * China fragments, created only when AppConfig.mode is not 0. The broadcast receiver,
     * onActivityResult and onResume call into them directly.
     */
    private MainChinaOBDFragment chinaObdFragment;
    private MainChinaCheckFragment chinaCheckFragment;
    private MainChinaMemberFragment chinaMemberFragment;
    // 当前的主题管理类
    private ThemeManager themeManager;


//生命周期相关函数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // A non-null bundle means the system recreated this activity. Instead of restoring the old
        // fragments, it finishes and restarts with the same intent, and returns before any field
        // or receiver is set up.
        if (savedInstanceState != null) {
            AppLogger.logToFile("这个用户打开app然后切后台又把权限状态改变了,真有这种人???\r\n");
            Intent intentLoad = getIntent();

            finish();
            startActivity(intentLoad);
            return;
        }
        //初始化主要变量
        homeManager = HomeManager.getInstance();
        // The connect helper is initialized with this activity before anything else uses it.
        connectHelper = new ConnectHelper();
        connectHelper.initData(this);
        // One-time migration flag. Once it is saved as true, the whole block below is skipped on
        // every later start.
        boolean updateData = (boolean) PrefsUtils.getPref(this, "UpdataVersionCode35", false);
        if (!updateData) {
            // Only in mode 1 are the short names of a fixed list of PIDs replaced with localized
            // labels. Each entry is fetched by id, renamed and written back through updata. The
            // trailing comments give the decimal form of each hex id, for example 0x11 is 17.
            if (AppConfig.mode == 1) {
                PidL pidl;
                pidl = PidTool.getOutInstance().getPidLByPid(18);
                pidl.setShortName("车速");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x11);//17
                pidl.setShortName("转速");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x15);//21
                pidl.setShortName("空气流量");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x16);//22
                pidl.setShortName("节气门开度");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x13);//19
                pidl.setShortName("点火提前角");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x14);//20
                pidl.setShortName("进气温度");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x5A);//90
                pidl.setShortName("电瓶电压");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x06);//6
                pidl.setShortName("水温");
                PidTool.getOutInstance().updata(pidl);
                pidl = PidTool.getOutInstance().getPidLByPid(0x05);//5
                pidl.setShortName("发动机负荷");
                PidTool.getOutInstance().updata(pidl);
            }
            // The flag is saved in every mode, so a mode 0 install also marks the migration done
            // without renaming anything.
            PrefsUtils.savePref(this, "UpdataVersionCode35", true);
        }

        //初始化视图
        initViews();
        // Reads the saved record with id 1. If its welcome flag is false, the welcome screen opens
        // for result with code 100, which onActivityResult has no case for.
        if (!SaveTool.getOutInstance().getById(1L).getIsWelcome()) {
            startActivityForResult(new Intent(this, WelcomeActivity.class), 100);
        }
        // Handles broadcasts on the custom action by their int "type" extra. Type 1 opens the
        // vehicle edit dialog, type 30 opens the connect tab, and type 29 opens the diagnostics
        // tab with vehicle data. A missing extra reads as -1, and any other type is ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 1:
                        if (resumed) {
                            try {

                                // Any exception thrown while opening the vehicle edit dialog is
                                // caught and dropped.
                                homeManager.showVehicleEditDialog(HomeActivity.this, true, 0);

                            } catch (Exception e) {

                            }
                        }
                        break;
                    case 30://切换到连接页面
                        if (resumed) {
                            // performClick goes through onClick, so the tab icons and the fragment
                            // side effects run the same way as for a real tap.
                            chinaConnectRadio.performClick();
                        }
                        break;
                    case 29://切换到diagnostics页面
                        if (resumed) {
                            // If the diagnostics page is resumed, the vehicle data is applied
                            // straight away. Otherwise the fragment is reset, the data is stored
                            // and a refresh is marked pending before the tab is switched.
                            if (chinaObdFragment.isPageResumed()) {
                                String editVehicle = intent.getStringExtra("data");
                                chinaObdFragment.refreshVehicle(editVehicle);
                            } else {
                                String editVehicle = intent.getStringExtra("data");
                                chinaObdFragment.reset();
                                chinaObdFragment.setRefreshPending(true);
                                chinaObdFragment.setVehicleData(editVehicle);
                            }
                            chinaObdRadio.performClick();
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // This same action is also sent from onClick (type 2) and onGlobalLayout (type 27). This
        // receiver gets those too, but its switch ignores them.
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(receiver, filter);
        // Shows the mask dialog, which only appears on first run and only in mode 0, before the
        // privacy check.
        showMaskIfNeeded(this);
        // If the privacy terms are not yet agreed, a dialog is shown. Agreeing requests location
        // permission in mode 1. Declining sends the user to the home screen and kills the process.
        boolean privateAndLicenseIAgree = (boolean) PrefsUtils.getPref(this, "privateAndLicenseIAgree", false);
        if (!privateAndLicenseIAgree) {
            PrivacyPolicyDialog incompatibleSystemDialog = new PrivacyPolicyDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.mode == 1) {
                        homeManager.requestLocationPermission(HomeActivity.this);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {//回到手机桌面,用户直接退出OBDMATE
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(home);
                    //先杀掉进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            incompatibleSystemDialog.show(this);
        }
        mainView = (RelativeLayout) findViewById(R.id.main_main_view);
        // Registers this activity as a global layout listener on the main view, which drives
        // onGlobalLayout on every layout pass.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Fetches the help video address on every fresh create, storing it per language in
        // preferences.
        loadVideoUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early return in onCreate, where the receiver is never created
        // or registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        resumed = false;
    }

//内置功能函数
//获取视频url
    private void loadVideoUrl() {
        // The language code decides both the request parameter and the preference key the result
        // is stored under.
        String language = ResourceUrls.getLanguageCode(this);
        String url = "http://api.vendor.example:8080/TMS/app.do?v=2&cmd=400";
        // The JSON parameters are built by string concatenation with the language code spliced in
        // directly. APLibrary.encryptV2 then encrypts them, and the result is appended as the
        // params query value.
        String params = "{\"softwareId\":1,\"softwareName\":\"OBDMate\",\"oemname\":\"OBDMate\",\"language\":\"" + language + "\"}";
        params = APLibrary.encryptV2(params);
        url += "&params=" + params;
        // The response is parsed as BeanMemberAll. Only onSuccess acts; every other outcome leaves
        // any previously stored address unchanged.
        HttpClient.getInstance().request(this, url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {

            @Override
            public void onSuccess(BeanMemberAll result) {
                // "zh" stores the address under chinavideoaddress. Any other code, for example
                // "en", stores it under envideoaddress.
                if (language.equals("zh")) {
                    PrefsUtils.savePref(HomeActivity.this, "chinavideoaddress", result.getVideoUrl());
                } else {
                    PrefsUtils.savePref(HomeActivity.this, "envideoaddress", result.getVideoUrl());
                }

            }

            @Override
            public void onCheckError() {

            }

            @Override
            public void onNoNetwork() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onVerifyCodeError() {

            }

            @Override
            public void onMemberExists() {

            }

            @Override
            public void onPasswordNameError() {

            }

            @Override
            public void onUserNotExists() {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onParamsError() {

            }

            @Override
            public void onPasswordError() {

            }

            @Override
            public void onAlreadySignedIn() {

            }
        });

    }

    //初始化视图控件
    private void initViews() {
        themeManager = ThemeManager.getInstance();
        //国外控件初始化
        foreignObdRadio = findViewById(R.id.main_jumptoobd);
        // The three foreign radios share this activity as their click listener, so all tab clicks
        // go through onClick.
        foreignObdRadio.setOnClickListener(this);
        foreignVehicleRadio = findViewById(R.id.main_jumptovehicle);
        foreignVehicleRadio.setOnClickListener(this);
        foreignMemberRadio = findViewById(R.id.main_jumptomember);
        foreignMemberRadio.setOnClickListener(this);
        foreignObdText = findViewById(R.id.main_bottomshowobd);
        foreignVehicleIcon = findViewById(R.id.main_bottomshowvehicle);
        foreignMemberIcon = findViewById(R.id.main_bottomshowmember);
        //国内控件初始化
        chinaObdRadio = findViewById(R.id.main_chinajumptoobd);
        chinaConnectRadio = findViewById(R.id.main_chinajumptoconnect);
        chinaMemberRadio = findViewById(R.id.main_chinajumptomember);
        chinaConnectRadio.setOnClickListener(this);
        chinaObdRadio.setOnClickListener(this);
        chinaMemberRadio.setOnClickListener(this);
        chinaConnectIcon = findViewById(R.id.main_chinabottomshowconnect);
        chinaObdIcon = findViewById(R.id.main_chinabottomshowobd);
        chinaMemberIcon = findViewById(R.id.main_chinabottomshowmember);
        //外面区域控件初始化
        foreignerLayout = findViewById(R.id.homemain_foreigner);
        chinaLayout = findViewById(R.id.homemain_china);
        bottomLineImage = findViewById(R.id.main_bottonline);
        bottomBar = findViewById(R.id.home_aty_bottonbar);
        // 白色主题时的底部栏样式
        if (UnitSettings.isFeatureDisabled(this)) {
            whiteMode = true;
            themeManager.styleBottomLine(bottomLineImage);
            themeManager.styleBottomBar(bottomBar);
        }
        // Only the chosen layout is visible. The first tab is selected by performClick, which goes
        // through onClick and switchTab to switchFragment. Because currentFragment is still null,
        // that first fragment is added rather than shown.
        if (AppConfig.mode == 0) {
            foreignerLayout.setVisibility(View.VISIBLE);
            chinaLayout.setVisibility(View.GONE);
            //初始化Fragment
            obdFragment = new MainOBDFragment();
            vehicleFragment = new MainVehicleFragment();
            memberFragment = new MainMemberFragment();
            foreignObdRadio.performClick();
        } else {
            foreignerLayout.setVisibility(View.GONE);
            chinaLayout.setVisibility(View.VISIBLE);
            //初始化Fragment
            chinaObdFragment = new MainChinaOBDFragment();
            chinaConnectFragment = new MainChinaConnectFragment();
            chinaCheckFragment = new MainChinaCheckFragment();
            chinaMemberFragment = new MainChinaMemberFragment();
            chinaConnectRadio.performClick();
        }
    }
    @Override
    public void onClick(View v) {
        // Maps each bottom radio to a switchTab index: foreign OBD 0, vehicle 1, member 2; China
        // connect 3, diagnostics 4, member 6.
        int id = v.getId();
        switch (id) {
            case R.id.main_jumptoobd:
                switchTab(0);
                break;
            case R.id.main_jumptomember:
                switchTab(2);
                break;
            case R.id.main_jumptovehicle: {
                // Sends a type 2 broadcast on the shared action before showing the vehicle tab.
                // The receiver in this activity ignores type 2.
                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 2);
                sendBroadcast(intent);
                switchTab(1);
            }
            break;
            case R.id.main_chinajumptoconnect:
                switchTab(3);
                // The hasResumed guard keeps these fragment calls from running before the fragment
                // is resumed. For example, on the performClick from initViews the fragment has
                // only just been added.
                if (chinaConnectFragment.hasResumed()) {
                    chinaConnectFragment.updateConnectionUi(0,true);
                    // The Bluetooth check is requested only when tracing is off and the
                    // isOpenAppAskPromiss preference is true, which is also its default.
                    if (!AppConfig.tracing && (boolean) PrefsUtils.getPref(this, "isOpenAppAskPromiss", true)) {
                        chinaConnectFragment.requestBluetoothCheck();
                    }
                }
                // Leaving for the connect tab marks the diagnostics page disconnected, but only if
                // that page is resumed.
                if (chinaObdFragment.isPageResumed()) {
                    chinaObdFragment.markDisconnected();
                }
                break;
            case R.id.main_chinajumptoobd:
                switchTab(4);
                // Switching to diagnostics deactivates the connect fragment if it is resumed, and
                // updates the diagnostics connection state if that page is resumed.
                if (chinaConnectFragment.hasResumed()) {
                    chinaConnectFragment.deactivate();
                }
                if (chinaObdFragment.isPageResumed()) {
                    chinaObdFragment.updateConnectionState(true);
                }
                break;
            case R.id.main_chinajumptomember:
                // Unlike the other China tabs, these two calls run without checking whether the
                // fragments are resumed.
                chinaConnectFragment.deactivate();
                chinaObdFragment.markDisconnected();
                switchTab(6);
                break;
        }
    }

    //切换Tab
    private void switchTab(int index) {
        // Each case makes the selected radio unclickable so a repeated tap does nothing, makes the
        // other radios clickable, sets the tab visuals and then shows the fragment. For the
        // foreign OBD tab the selected state is shown by text color rather than an icon.
        switch (index) {
            case 0://OBD诊断页
                foreignObdRadio.setClickable(false);
                foreignVehicleRadio.setClickable(true);
                foreignMemberRadio.setClickable(true);
                //设置文字颜色
                foreignObdText.setTextColor(getResources().getColor(R.color.colorPrimary));
                //设置图标
                foreignVehicleIcon.setImageResource(R.drawable.mainviche_discli);
                foreignMemberIcon.setImageResource(R.drawable.mainmember_discli);
                //加载Fragment
                switchFragment(obdFragment);
                break;
            case 1://汽车信息页面
                foreignObdRadio.setClickable(true);
                foreignVehicleRadio.setClickable(false);
                foreignMemberRadio.setClickable(true);
                //设置文字颜色
                foreignObdText.setTextColor(getResources().getColor(R.color.cmTextColor));
                //设置图标
                foreignVehicleIcon.setImageResource(R.drawable.mainviche_cli);
                foreignMemberIcon.setImageResource(R.drawable.mainmember_discli);
                //加载Fragment
                switchFragment(vehicleFragment);
                break;
            case 2://用户账户页面
                // The member account request starts before the tab is shown. Its callbacks later
                // write into memberFragment.
                loadMemberInfo();
                foreignObdRadio.setClickable(true);
                foreignVehicleRadio.setClickable(true);
                foreignMemberRadio.setClickable(false);
                //设置文字颜色
                foreignObdText.setTextColor(getResources().getColor(R.color.cmTextColor));
                //设置图标
                foreignVehicleIcon.setImageResource(R.drawable.mainviche_discli);
                foreignMemberIcon.setImageResource(R.drawable.mainmember_cli);
                //加载Fragment
                switchFragment(memberFragment);
                break;
            case 3://连接设备页
                // White mode and normal mode use parallel drawable sets. Only the selected tab
                // gets the "con" icon, and the others get "dis".
                if (whiteMode) {
                    chinaConnectIcon.setImageResource(R.drawable.main_con_con_white);//连接标志
                    chinaObdIcon.setImageResource(R.drawable.main_obd_dis_white);
                    chinaMemberIcon.setImageResource(R.drawable.main_member_dis_white);
                } else {
                    chinaConnectIcon.setImageResource(R.drawable.main_con_con);//连接标志
                    chinaObdIcon.setImageResource(R.drawable.main_obd_dis);
                    chinaMemberIcon.setImageResource(R.drawable.main_member_dis);
                }
                chinaConnectRadio.setClickable(false);
                chinaObdRadio.setClickable(true);
                chinaMemberRadio.setClickable(true);
                //加载Fragment
                switchFragment(chinaConnectFragment);
                break;
            case 4://Diagnostics页
                if (whiteMode) {
                    chinaConnectIcon.setImageResource(R.drawable.main_con_dis_white);//连接标志
                    chinaObdIcon.setImageResource(R.drawable.main_obd_con_white);
                    chinaMemberIcon.setImageResource(R.drawable.main_member_dis_white);
                } else {
                    chinaConnectIcon.setImageResource(R.drawable.main_con_dis);//连接标志
                    chinaObdIcon.setImageResource(R.drawable.main_obd_con);
                    chinaMemberIcon.setImageResource(R.drawable.main_member_dis);
                }
                chinaConnectRadio.setClickable(true);
                chinaObdRadio.setClickable(false);
                chinaMemberRadio.setClickable(true);
                //加载Fragment
                switchFragment(chinaObdFragment);
                break;
            case 6://个人中心页(China)
                if (whiteMode) {
                    chinaConnectIcon.setImageResource(R.drawable.main_con_dis_white);//连接标志
                    chinaObdIcon.setImageResource(R.drawable.main_obd_dis_white);
                    chinaMemberIcon.setImageResource(R.drawable.main_member_con_white);
                } else {
                    chinaConnectIcon.setImageResource(R.drawable.main_con_dis);//连接标志
                    chinaObdIcon.setImageResource(R.drawable.main_obd_dis);
                    chinaMemberIcon.setImageResource(R.drawable.main_member_con);
                }
                chinaConnectRadio.setClickable(true);
                chinaObdRadio.setClickable(true);
                chinaMemberRadio.setClickable(false);
                //加载Fragment
                switchFragment(chinaMemberFragment);
                // The vehicle list is refreshed only once the member fragment reports its data as
                // loaded.
                if (chinaMemberFragment.isDataLoaded()) {
                    chinaMemberFragment.refreshVehicleList();
                }
                break;
        }
    }

    // 切换fragment方法
    private void switchFragment(Fragment targetFragment) {
        // Fragments are hidden and shown rather than replaced, so each one keeps its view and
        // state after it is first added. commitAllowingStateLoss lets the commit go through even
        // after the activity's state has been saved.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        //当前页面未创建时
        if (currentFragment == null) {
            // On the first call, the target is added and becomes current. The next check is then
            // false because current equals target, so no second operation is added to this
            // transaction.
            fragmentTransaction.add(R.id.main_replace, targetFragment).commitAllowingStateLoss();
            currentFragment = targetFragment;
            Log.d("HomeActivity", "startFragmentAdd:" + 0);
        }
        if (currentFragment != targetFragment) {
            //如果当前页面已经创建
            if (!targetFragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.main_replace, targetFragment).commitAllowingStateLoss();
                Log.d("HomeActivity", "startFragmentAdd: " + 0);
            } else {
                fragmentTransaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
                Log.d("HomeActivity", "startFragmentAdd:  " + 0);
            }
            currentFragment = targetFragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_ENABLE_BT:
                    // 打开蓝牙
                    try {
                        // Waits one second on the calling thread before checking the adapter. If
                        // Telmeno.COMMUNICATION_GET_MODE is 1 and the default adapter exists and
                        // is enabled, command 204 is sent through HomeManager.
                        Thread.sleep(1000);
                        if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (mBluetoothAdapter != null) {
                                if (mBluetoothAdapter.isEnabled()) {
                                    homeManager.sendCommand(204);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_ON_BLUETOOTH:
                    // The Bluetooth check runs only when location services are on, tracing is off,
                    // the mode is 1 and the scanneedlocationpermission preference is true, which
                    // is also its default. The inner check repeats the location test.
                    if (LocationUtils.isLocationEnabled(this)&&!AppConfig.tracing && AppConfig.mode == 1 && (boolean) PrefsUtils.getPref(this, "scanneedlocationpermission", true)) {
                        if (LocationUtils.isLocationEnabled(this)) {
                            chinaConnectFragment.requestBluetoothCheck();
                        }
                    }
                    break;
                case REQUEST_SDK_ON_BODY_ADD:
                    // The SDK instance is fetched from HomeManager and switched with
                    // changeDeviceConnect(2).
                    homeManager.getTelmeno();
                    Telmeno sdkInstanceVehicle = homeManager.getTelmeno();
                    sdkInstanceVehicle.changeDeviceConnect(2);
                    break;

            default:
                break;
        }
    }

    //双击两次返回键退出app
    @Override
    public void onBackPressed() {
        // Press twice within 2000 ms to leave. For example, a press at 10000 ms shows the toast. A
        // press at 11500 ms differs by 1500, goes to the home screen and kills the process. If
        // that second press instead came at 12500 ms, it would differ by 2500 and show the toast
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(this, getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            //先杀掉进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


//---------------------个人中心界面----------------------------

    private void loadMemberInfo() {
        // The account request is made only when the obdmatelogin preference is false. The request
        // is cmd=100 with no parameters.
        boolean isLogin = (boolean) PrefsUtils.getPref(this, "obdmatelogin", false);
        if (!isLogin) {
            //请求个人账户信息
            String url = "http://api.vendor.example:8080/TMS/app.do?v=2&cmd=100";
            HttpClient.getInstance().request(this, url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {

                @Override
                public void onSuccess(BeanMemberAll result) {
                    // A non-null code is shown as the verification text. Every failure callback
                    // except onAlreadySignedIn clears the text to an empty string.
                    if (result != null && result.getCode() != null) {
                        memberFragment.setVerificationcodetext(result.getCode());
                    }  else {
                        memberFragment.setVerificationcodetext("");
                    }
                }

                @Override
                public void onNoNetwork() {
                    memberFragment.setVerificationcodetext("");
                    // A missing network and a general error also show a toast; the other failures
                    // only clear the text.
                    ToastUtils.showToast(HomeActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError() {
                    ToastUtils.showToast(HomeActivity.this, getResources().getString(R.string.commonCueNetErrorToast), Toast.LENGTH_SHORT);
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onCheckError() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onVerifyCodeError() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onMemberExists() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onPasswordNameError() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onUserNotExists() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onEmpty() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onParamsError() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onPasswordError() {
                    memberFragment.setVerificationcodetext("");
                }

                @Override
                public void onAlreadySignedIn() {

                }

            });
        }
    }


    //遮罩显示
    private void showMaskIfNeeded(final Context context) {
        // In mode 0, on first run, a full-screen mask is shown. Tapping its third content area
        // saves the seen flag, dismisses the mask and opens help dialog type 1.
        if (AppConfig.mode == 0) {
            boolean isMaskShow = (boolean) PrefsUtils.getPref(context, "maskClickIgotIt", false);
            if (!isMaskShow) {
                final ShareMaskDialog maskDialog = new ShareMaskDialog(context);
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_main_mask, null);
                RelativeLayout contentViewThree = (RelativeLayout) contentView.findViewById(R.id.mainmaskcontentviewthree);
                contentViewThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrefsUtils.savePref(context, "maskClickIgotIt", true);
                        maskDialog.dismiss();
                        showHelpDialog(1);
                    }
                });

                // The key listener always returns false, so it never consumes a key, including
                // back, and the dialog's own key handling still runs.
                maskDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            switch (event.getAction()) {
                                case KeyEvent.ACTION_UP:
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                homeManager.showFullScreenDialog(maskDialog, false, contentView, false);
            }
        } else {
            // In mode 1 the mask is never shown. The flag is only marked as seen.
            boolean isMaskShow = (boolean) PrefsUtils.getPref(context, "maskClickIgotIt", false);
            if (!isMaskShow) {
                PrefsUtils.savePref(context, "maskClickIgotIt", true);
            }
        }

    }

    //type 1---设备连接说明/2---常见问题/3---常见问题并定位到对应条目
    private void showHelpDialog(final int type) {
        // The title and URL default to the FAQ. Type 1 switches both to the device connection
        // instructions, and type 2 keeps the defaults. Type 3 appends an anchor to the FAQ URL:
        // AppConfig.promptTag in mode 0, otherwise "#promble2". Any other type keeps the defaults.
        ResourceUrls resourceUrls = new ResourceUrls();
        String title = "", loadUrl = resourceUrls.getHelpFaqUrl(this);
        title = getResources().getString(R.string.helpfaqtitle);//Frequently Asked Questions
        switch (type) {
            case 1:
                title = getResources().getString(R.string.deviceconnectioninstruction);
                loadUrl = resourceUrls.getHelpHomeUrl(this);
                break;
            case 2:
                loadUrl = resourceUrls.getHelpFaqUrl(this);
                break;
            case 3:
                //拼接不同页面显示不同问题
                if (AppConfig.mode == 0) {
                    loadUrl = resourceUrls.getHelpFaqUrl(this) + AppConfig.promptTag;
                } else {
                    loadUrl = resourceUrls.getHelpFaqUrl(this) + "#promble2";
                }
                break;
        }

        // The dialog is first built with the flag constructor. When UnitSettings.isStatebarShow is
        // true, it is replaced with the one-argument constructor.
        helpDialog = new HelpMessageDialog(HomeActivity.this, true);
        if (UnitSettings.isStatebarShow(HomeActivity.this)) {
            helpDialog = new HelpMessageDialog(HomeActivity.this);
        }
        View dialogwebtoastnew = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_webtoasthtml, null);
        RelativeLayout webtoastmain = (RelativeLayout) dialogwebtoastnew.findViewById(R.id.webtoastmain);
        RelativeLayout webtoastcontent = (RelativeLayout) dialogwebtoastnew.findViewById(R.id.webtoastshow);
        TextView webtoasttvtitle = (TextView) dialogwebtoastnew.findViewById(R.id.webtoasttvtitle);
        webtoasttvtitle.setText(title);
        //找到WebView
        WebView webtoastwebview = (WebView) dialogwebtoastnew.findViewById(R.id.webtoast_webview);
        //找到完成按钮
        Button btncomplete = (Button) dialogwebtoastnew.findViewById(R.id.webtoastbtncomplete);
        WebViewHelper webViewHelper = new WebViewHelper(HomeActivity.this, 1);
        // The feedback area is hidden, but btnfeedback below is still found, styled and given a
        // listener.
        dialogwebtoastnew.findViewById(R.id.webtoastrefeedback).setVisibility(View.GONE);
        final Button btnfeedback = (Button) dialogwebtoastnew.findViewById(R.id.webtoastbtnfeedback);
        // 白色主题时的控件颜色
        if (whiteMode) {
            // In white mode the content area, title and both buttons are restyled through
            // ThemeManager.
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.styleContent(webtoastcontent);
            themeManager.styleTitle(webtoasttvtitle, 1);
            themeManager.styleButton(btncomplete, HomeActivity.this);
            themeManager.styleButton(btnfeedback, HomeActivity.this);
        }

        WebSettings webSettings = webtoastwebview.getSettings();
        //设置字号大小
        webtoastwebview.getSettings().setTextZoom(100);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webtoastwebview.getSettings().setGeolocationEnabled(true);//允许地理定位
        webtoastwebview.getSettings().setDomStorageEnabled(true);//开启本地DOM存储
        webtoastwebview.getSettings().setDatabaseEnabled(true);//启用数据库
        webtoastwebview.getSettings().setUseWideViewPort(true);
        webtoastwebview.getSettings().setAllowFileAccess(true);
        webtoastwebview.getSettings().setSupportZoom(true);
        webtoastwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webtoastwebview.getSettings().setLoadWithOverviewMode(true);
        webtoastwebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webtoastwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不启用缓存模式
        webtoastwebview.getSettings().setTextSize(WebSettings.TextSize.LARGEST);//WebSettings.TextSize.LARGEST定义字号为最大,
        webtoastwebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The page is loaded through WebViewHelper, which is given the id of the progress view in
        // the dialog layout.
        webViewHelper.loadUrlWithProgress(webtoastwebview, loadUrl, R.id.web_progress);
        webtoastwebview.getSettings().setJavaScriptEnabled(true);
        // A tap on the outer area dismisses the dialog. The inner content has an empty click
        // listener, so taps inside it are consumed and never reach the outer area.
        webtoastmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
                helpDialog = null;
            }
        });
        webtoastcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btncomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
                helpDialog = null;
            }
        });
        // Feedback dismisses the dialog, then opens the help feedback screen.
        btnfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpDialog.dismiss();
                helpDialog = null;
                Intent helpIntent = new Intent(HomeActivity.this, HelpFeedBackActivity.class);
                startActivity(helpIntent);
            }
        });
        // Any key event dismisses the dialog and clears the field. Returning false leaves the
        // event to the dialog's default handling.
        helpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                helpDialog.dismiss();
                helpDialog = null;
                return false;
            }
        });
        // In mode 0, dismissing the help dialog requests location permission. This completes the
        // first-run chain of mask, help and then permission. In mode 1 the request comes from the
        // privacy dialog's agree action instead.
        helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (AppConfig.mode == 0) {
                    homeManager.requestLocationPermission(HomeActivity.this);
                }
            }
        });
        // HomeManager shows the dialog full screen with the inflated web view layout as its
        // content.
        homeManager.showFullScreenDialog(helpDialog, true, dialogwebtoastnew, true);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123: the location request of HomeManager.requestLocationPermission
        if (requestCode == 123) {
            // Only request code 123 is forwarded to HomeManager with the grant results. Other
            // codes only reach the superclass handler.
            homeManager.onLocationPermissionResult(grantResults);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the restartAty preference equals 10086, it is reset to 0 first so the restart does
        // not repeat. Then the activity finishes and starts again with the same intent.
        if ((int) PrefsUtils.getPref(this, "restartAty", 0) == 10086) {
            AppLogger.logDebug("进来重启了");
            PrefsUtils.savePref(this, "restartAty", 0);
            Intent intentLoad = getIntent();
            finish();
            startActivity(intentLoad);
        }
        resumed = true;
        // A one-shot flag: in mode 1 it is cleared first, then the connect tab is selected as if
        // tapped.
        if ((boolean) PrefsUtils.getPref(this, "sdkBackHomeConnect", false) && AppConfig.mode == 1) {
            PrefsUtils.savePref(this, "sdkBackHomeConnect", false);
            chinaConnectRadio.performClick();
        }
        // In mode 1 with demo mode off, removeMaskedDevices is called on the connect fragment on
        // every resume.
        if (!(boolean) PrefsUtils.getPref(this, "sdkDemoMode", false) && AppConfig.mode == 1) {
            chinaConnectFragment.removeMaskedDevices();
        }
    }



    @Override
    public void onGlobalLayout() {
        // Measures how much of the root view the main view does not cover: height when
        // computeOrientation returns 1, otherwise width. A difference over 100 px gives state 1
        // and anything else state 2. For example, a root of 1920 and a main view of 1200 differ by
        // 720, giving state 1, while a main view of 1850 differs by 70, giving state 2.
        int orientation = HomeManager.getInstance().computeOrientation(this);
        int newHeight = 0;
        if (orientation == 1) {
            newHeight = mainView.getRootView().getHeight() - mainView.getHeight();
        } else {
            newHeight = mainView.getRootView().getWidth() - mainView.getWidth();
        }
        int layoutState = 0;
        if (newHeight > 100) {
            layoutState = 1;
        } else {
            layoutState = 2;
        }
        // The type 27 broadcast is sent only when the state changes, not on every layout pass.
        if (lastLayoutState != layoutState) {
            lastLayoutState = layoutState;
            Intent intentJump = new Intent("bluetooth---service---baseAllautophix");
            intentJump.putExtra("type", 27);
            sendBroadcast(intentJump);
        }
    }

}
