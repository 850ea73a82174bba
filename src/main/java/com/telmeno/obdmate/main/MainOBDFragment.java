/*
 * Runs the main OBD screen. It shows two swipeable pages of feature tiles, each with a portrait
 * and a landscape copy, and a title control that connects to or disconnects from an adapter
 * through a bound Bluetooth service. Setup happens in a fixed order: onViewCreated calls initViews
 * to find every view, then onActivityCreated binds the service, registers two receivers and
 * attaches the pager adapter that holds the pages. After that, the service reports progress as
 * ACTION_BT_STATE broadcasts carrying a "msg" extra, and the receiver turns each message into
 * title, icon, dialog and toast changes. On the message that lights the icons, it also saves the
 * picked device, checks the VIN against the vehicle list and, when more than a day has passed,
 * uploads an encrypted usage report whose counters live in preferences. The binder, the loading
 * dialog, the picked device and the toast flag are shared by the click handler, the service
 * callback and both receivers.
 */
package com.telmeno.obdmate.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.Telmeno;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.MainActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.Vehicle;
import com.telmeno.obdmate.battery.OBDBatteryActivity;
import com.telmeno.obdmate.dashboards.BluetoothDeviceInfo;
import com.telmeno.obdmate.dashboards.OBDDashboardsActivity;
import com.telmeno.obdmate.dashboards.dashboardsview.DashboardsMainPoint;
import com.telmeno.obdmate.diagnostics.OBDDiagnosticsActivity;
import com.telmeno.obdmate.dtc.DTCActivity;
import com.telmeno.obdmate.evap.OBDEvapAvtivity;
import com.telmeno.obdmate.help.OBDHelpActivity;
import com.telmeno.obdmate.main.ui.CustomDialog;
import com.telmeno.obdmate.main.ui.DeviceListAdapter;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.member.ConnectErrors;
import com.telmeno.obdmate.member.bean.BeanMemberDisplay;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.montiors.OBDMontiorsActivity;
import com.telmeno.obdmate.performance.OBDPerformanceActivity;
import com.telmeno.obdmate.settings.OBDSettingsActivity;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.LegalLinks;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.MyListViewLinearNoDi;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.VehicleManager;
import com.telmeno.obdmate.transmission.TransmissionActivity;
import com.telmeno.obdmate.trip.TripActivity;
import com.telmeno.obdmate.trip.adapter.AdapterPageOBDTripMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every tile and title control; onClick dispatches on the view
 * id, so portrait and landscape copies of a tile share one handler path.
 */
public class MainOBDFragment extends Fragment implements View.OnClickListener
{
    /**
     * Torch handle used below Android M. setFlashlight opens it to turn the light on and releases
     * it to turn the light off, and onDestroy releases it too; it is null whenever no torch is
     * held this way.
     */
    private Camera legacyCamera = null;

    //btn
    private ImageView finishIcon;
    private ImageView helpIcon;
    /**
     * Orientation last read from resources. It is read again before each use, so it only caches
     * the latest value, which also goes to the dashboards screen as the "key" extra.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Time of the first tap on the exit icon. It starts at 0, so the first tap always shows the
     * hint, because the current time minus 0 is far above 2000 ms.
     */
    private long lastBackPressTime = 0;
    private TextView connectTitleText;
    private ImageView connectIcon;
    private ImageView connectTrailIcon;
    private ImageView connectLeftIcon;
    /**
     * Frame animation on the left connect icon. It runs while no adapter is connected and is
     * parked on frame 0 and stopped once a connection is reported.
     */
    private AnimationDrawable connectLeftAnimation;//蓝牙连接图标动画
    /**
     * Animation inside the loading dialog. It is set each time loadingDialog is built and stopped
     * just before that dialog is dismissed, so it is non-null whenever loadingDialog is.
     */
    private AnimationDrawable waitAnimation;
    private LegalLinks legalLinks;
    /**
     * When false, the next disconnect or failure broadcast skips its toast and sets the flag back
     * to true. The user-confirmed disconnect in onClick clears it because that path shows its own
     * toast.
     */
    private boolean showDisconnectToast = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_obdd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist here because onActivityCreated, which runs later, fills pageViews,
        // sets the pager adapter and lets the receiver update the icons found here.
        initViews(view);
    }

    /**
     * Name and address of the device the user picked from the list; they stay empty until a pick.
     * On the success broadcast they are written into profile 1 and sent as deviceName and mac in
     * the usage report.
     */
    private String connectedName;
    private String connectedAddress;
    /**
     * Kept so that onDestroy and the exit path can unbind the same connection they bound.
     */
    private ServiceConnection serviceConnection;
    /**
     * Rebuilds the bonded-device list when Bluetooth turns on, so a list opened while Bluetooth
     * was off fills in.
     */
    private BroadcastReceiver bluetoothStateReceiver;
    /**
     * Binder of the Bluetooth service. It is null until onServiceConnected runs; the title click
     * checks for null, while the receivers rely on the binding having finished first.
     */
    private BluetoothService.LocalBinder bluetoothService;
    /**
     * Receives every ACTION_BT_STATE broadcast and drives all connection-dependent UI.
     */
    private BroadcastReceiver connectStateReceiver;//接收连接BroadcastReceiver
    //布局控件
    private CustomDialog loadingDialog;
    /**
     * Bonded devices shown in the picker. It stays null until the picker is first opened, which
     * the Bluetooth state receiver checks before refreshing it.
     */
    private ArrayList<BluetoothDeviceInfo> deviceItems;
    /**
     * List view inside the picker dialog; the state receiver calls fillItems on it after
     * refreshing deviceItems.
     */
    private MyListViewLinearNoDi deviceListView;
    private DeviceListAdapter deviceAdapter;

    private ViewPager viewPager;
    private AdapterPageOBDTripMain pagerAdapter;
    /**
     * Page views given to the pager adapter. onResume clears and refills it with the same two
     * pages.
     */
    private ArrayList<View> pageViews;

    private View onePageView;
    private View twoPageView;

    /**
     * Looks up every view on both pages, wires click listeners and sets the initial visibility and
     * selection. Everything else in the fragment dereferences these fields without null checks, so
     * this must run before onActivityCreated.
     */
    private void initViews(View view)
    {
        // Resets this stored flag to false on every view build.
        PreferenceUtil.put(getActivity(), "hardfeedbackbt", false);

        connectTitleText = (TextView) view.findViewById(R.id.obd_tv_title_connect);
        connectIcon = (ImageView) view.findViewById(R.id.obd_iv_title_connect);

        connectTrailIcon = (ImageView) view.findViewById(R.id.obd_iv_title_connecttra);
        connectTrailIcon.setOnClickListener(this);
        connectLeftIcon = (ImageView) view.findViewById(R.id.iv_connect_left);
        // The icon's drawable must be an AnimationDrawable, or this cast throws.
        connectLeftAnimation = (AnimationDrawable) connectLeftIcon.getDrawable();
        connectLeftAnimation.start();

        //viewpage
        viewPager = (ViewPager) view.findViewById(R.id.vp_mianobd);
        pageViews = new ArrayList<>();
        // Both pages are inflated without a parent; they are attached later through the pager
        // adapter.
        onePageView = View.inflate(getActivity(), R.layout.fragment_obd_onepage, null);
        twoPageView = View.inflate(getActivity(), R.layout.fragment_obd_twopage, null);

        // On a first creation the binder is still null here, because binding starts in
        // onActivityCreated, so the disconnected look is set. The second branch matters only when
        // the view is rebuilt while the service is still bound.
        if (bluetoothService == null)
        {
            connectTitleText.setText(getActivity().getResources().getString(R.string.connect));
            connectTitleText.setTextColor(getResources().getColor(R.color.colorWhite));
            connectLeftAnimation.start();
            connectIcon.setImageResource(R.mipmap.obdmaindownpushwhite);
        } else if (bluetoothService.isRunning())
        {
            connectTitleText.setText(getActivity().getResources().getString(R.string.disconnect));
            connectTitleText.setTextColor(getActivity().getResources().getColor(R.color.hudcolorone));
            connectLeftAnimation.selectDrawable(0);
            connectLeftAnimation.stop();
            connectIcon.setImageResource(R.mipmap.obdmaindownpushblue);
        }


        finishIcon = (ImageView) view.findViewById(R.id.ivFinish_mainobd);
        finishIcon.setOnClickListener(this);
        helpIcon = (ImageView) view.findViewById(R.id.ivHelp_mainobd);
        helpIcon.setOnClickListener(this);
        legalLinks = new LegalLinks();

        // Empty strings mean no device has been picked in this view; the save step in the success
        // branch compares against them.
        connectedName = "";
        connectedAddress = "";

        //竖屏
        portOnePageLayout = (LinearLayout) onePageView.findViewById(R.id.lin_mianobd_port);
        //横屏
        landOnePageLayout = (LinearLayout) onePageView.findViewById(R.id.lin_mianobd_land);

        // Only one of the two copies of page one is visible at a time, chosen by the current
        // orientation; onConfigurationChanged switches them later.
        screenOrientation = this.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            portOnePageLayout.setVisibility(View.VISIBLE);
            landOnePageLayout.setVisibility(View.GONE);
        } else
        {
            portOnePageLayout.setVisibility(View.GONE);
            landOnePageLayout.setVisibility(View.VISIBLE);
        }


        //点
        onePagePointOne = (DashboardsMainPoint) onePageView.findViewById(R.id.point_obd_one_one);
        onePagePointTwo = (DashboardsMainPoint) onePageView.findViewById(R.id.point_obd_one_two);
        // Page one marks its first indicator dot as selected and page two marks its second, so the
        // dots show which page is current without a page listener.
        onePagePointOne.setSelected(true);
        onePagePointTwo.setSelected(false);
        //点
        onePageLandPointOne = (DashboardsMainPoint) onePageView.findViewById(R.id.point_obd_one_one_land);
        onePageLandPointTwo = (DashboardsMainPoint) onePageView.findViewById(R.id.point_obd_one_two_land);
        onePageLandPointOne.setSelected(true);
        onePageLandPointTwo.setSelected(false);//按钮条目
        //竖屏
        dashboardButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_dashboard);
        dashboardButton.setOnClickListener(this);
        diagnosticsButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_diagnost);
        diagnosticsButton.setOnClickListener(this);
        monitorButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_monitor);
        monitorButton.setOnClickListener(this);
        logsButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_logs);
        logsButton.setOnClickListener(this);
        performanceButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_performance);
        performanceButton.setOnClickListener(this);
        settingButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_setting);
        settingButton.setOnClickListener(this);
        //横屏
        dashboardLandButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_dashboard_land);
        dashboardLandButton.setOnClickListener(this);
        diagnosticsLandButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_diagnost_land);
        diagnosticsLandButton.setOnClickListener(this);
        monitorLandButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_monitor_land);
        monitorLandButton.setOnClickListener(this);
        logsLandButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_logs_land);
        logsLandButton.setOnClickListener(this);
        performanceLandButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_performance_land);
        performanceLandButton.setOnClickListener(this);
        settingLandButton = (RelativeLayout) onePageView.findViewById(R.id.re_obd_main_setting_land);
        settingLandButton.setOnClickListener(this);//图标
        //竖屏
        dashboardIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_dashboards);
        diagnosticsIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_diagnost);
        monitorIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_monitor);
        logsIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_logs);
        performanceIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_performance);
        settingIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_setting);
        //横屏
        dashboardLandIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_dashboards_land);
        diagnosticsLandIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_diagnost_land);
        monitorLandIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_monitor_land);
        logsLandIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_logs_land);
        performanceLandIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_performance_land);
        settingLandIcon = (ImageView) onePageView.findViewById(R.id.iv_obd_setting_land);


        //竖屏
        portTwoPageLayout = (LinearLayout) twoPageView.findViewById(R.id.lin_mianobd_port);
        //横屏
        landTwoPageLayout = (LinearLayout) twoPageView.findViewById(R.id.lin_mianobd_land);
        // Only the landscape copy of page two is hidden here; onConfigurationChanged sets the
        // visibility of both copies on the next orientation change.
        landTwoPageLayout.setVisibility(View.GONE);
        //点
        twoPagePointOne = (DashboardsMainPoint) twoPageView.findViewById(R.id.point_obd_one_one);
        twoPagePointTwo = (DashboardsMainPoint) twoPageView.findViewById(R.id.point_obd_one_two);
        twoPagePointOne.setSelected(false);
        twoPagePointTwo.setSelected(true);
        //点
        twoPagePointOneLand = (DashboardsMainPoint) twoPageView.findViewById(R.id.point_obd_one_one_land);
        twoPagePointTwoLand = (DashboardsMainPoint) twoPageView.findViewById(R.id.point_obd_one_two_land);
        twoPagePointOneLand.setSelected(false);
        twoPagePointTwoLand.setSelected(true);//按钮条目
        //竖屏
        dtcButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_dtc);
        dtcButton.setOnClickListener(this);
        dtcLandButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_dtc_land);
        dtcLandButton.setOnClickListener(this);
        //手电筒
        lightButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_light);
        lightButton.setOnClickListener(this);
        //横屏
        lightLandButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_light_land);
        lightLandButton.setOnClickListener(this);
        //竖屏
        batteryButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_battery);
        batteryButton.setOnClickListener(this);
        //横屏
        batteryLandButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_battery_land);
        batteryLandButton.setOnClickListener(this);
        transmissionButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_transmission);
        transmissionButton.setOnClickListener(this);
        transmissionText = (TextView) twoPageView.findViewById(R.id.tv_obd_main_transmission);
        transmissionLandText = (TextView) twoPageView.findViewById(R.id.tv_obd_main_transmission_land);
        //横屏
        transmissionLandButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_transmission_land);
        transmissionLandButton.setOnClickListener(this);

        evapButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_evap);
        evapButton.setOnClickListener(this);
        //横屏
        evapLandButton = (RelativeLayout) twoPageView.findViewById(R.id.re_obd_main_evap_land);
        evapLandButton.setOnClickListener(this);//图标
        //竖屏
        dtcIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_dtc);
        dtcLandIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_dct_land);
        lightIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_light);
        lightLandIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_light_land);
        batteryIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_battery);
        batteryLandIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_battery_land);
        transmissionIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_transmission);
        transmissionLandIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_transmission_land);
        evapIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_evap);
        evapLandIcon = (ImageView) twoPageView.findViewById(R.id.iv_obd_evap_land);

        //手电筒状态
        flashlightOn = false;
        // The transmission tile starts hidden, blank and not clickable. Only the dual-ECU
        // broadcast shows and enables it, and disconnecting or the non-dual-ECU broadcast hides it
        // again.
        transmissionIcon.setVisibility(View.GONE);
        transmissionLandIcon.setVisibility(View.GONE);
        transmissionText.setText("");
        transmissionLandText.setText("");
        transmissionButton.setClickable(false);
        transmissionLandButton.setClickable(false);
    }




    /**
     * Binds the Bluetooth service, registers the connection and Bluetooth state receivers
     * and sets up the page adapter.
     *
     * @param savedInstanceState Bundle onto which we recover this fragment;
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Builds the service connection and the state receiver first, then binds and registers
        // them. Broadcasts that arrive before onServiceConnected would find bluetoothService still
        // null.
        super.onActivityCreated(savedInstanceState);

        serviceConnection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder)
            {
                // The binder is a local one, so the service must run in this process for this cast
                // to hold.
                bluetoothService = (BluetoothService.LocalBinder) iBinder;
                bluetoothService.setPollInterval(0);
                Logger.instance().log("绑定service");
                // Connect mode 0 means auto-connect: the saved device in profile 1 is dialled as
                // soon as the binder arrives, without any user tap.
                if (SettingsHelper.getConnectMode(getActivity()) == 0)
                {

                    DataStore dataStore = DataStore.getInstance();
                    DeviceProfile device = dataStore.getProfile(1L);
                    String name = device.getBtName();
                    String address = device.getBtAddress();
                    Logger.instance().log("name:" + name + "address:" + address);
                    // Both name and address must be non-empty; if either is empty no device is
                    // saved, so nothing is dialled and no dialog appears.
                    if (name.equals("") == false && address.equals("") == false)
                    {
                        Logger.instance().log("走到自动连接了");
                        // The loading dialog built next stays up until a success, disconnect or
                        // failure broadcast dismisses it.
                        bluetoothService.connectDevice(name, address);
                        //加载框
                        loadingDialog = new CustomDialog(getActivity());//布局填充器
                        View view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.dialog_display_remove_display_connect, null);
                        // 取得实例
                        ImageView waitIamgeView = (ImageView) view.findViewById(R.id.iv_obdmain_wait);
                        waitAnimation = (AnimationDrawable) waitIamgeView.getDrawable();
                        waitAnimation.start();
                        TextView titleView = (TextView) view.findViewById(R.id.tv_connect_title);
                        titleView.setText(MainOBDFragment.this.getResources().getString(R.string.pleasewait));
                        // The dialog cannot be cancelled by back or by an outside touch, so only
                        // those broadcast branches can close it.
                        loadingDialog.setCancelable(false);
                        centerDialog(loadingDialog);
                        loadingDialog.setContentView(view);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.show();

                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName)
            {

            }
        };


        connectStateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Dispatches on the "msg" extra of the state broadcast. Each branch compares it
                // again by equals, and branches with empty bodies acknowledge a message without
                // changing anything.
                if (intent.getStringExtra("msg").equals("连接成功"))
                {
                } else if (intent.getStringExtra("msg").equals("进入成功"))
                {
                    // The user-started connect and disconnect paths in onClick turn auto-connect
                    // off; in mode 0 it is turned back on once a connection succeeds.
                    if (SettingsHelper.getConnectMode(getActivity()) == 0)
                    {
                        bluetoothService.setAutoConnect(true);

                    }
                    // This runs only after a pick from the list; on an auto-connect the fields
                    // stay empty and profile 1 keeps its saved device.
                    if (connectedName != "" && connectedAddress != "")
                    {
                        DataStore dataStore = DataStore.getInstance();
                        DeviceProfile device = dataStore.getProfile(1L);
                        device.setBtName(connectedName).setBtAddress(connectedAddress);
                        DataStore.getInstance().saveProfile(device);
                    }
                    // The VIN reported by the service. It is compared against the literal
                    // "unknow", which the code below also uses for an invalid VIN.
                    String connectLogVin = intent.getStringExtra("vin");
                    Logger.instance().log("V码:" + connectLogVin);
                    boolean vinState = false;
                    // vinState ends up false in one case only: the VIN is known, the
                    // "isGoToVehicleManage" preference is true and no saved vehicle has this VIN.
                    // For example, VIN X with vehicles A and B leads to false, and the prompt
                    // further down is shown.
                    if (connectLogVin.equals("unknow") == false)
                    {
                        boolean isGoToManage = (Boolean) PreferenceUtil.get(getActivity(), "isGoToVehicleManage", false);
                        if (isGoToManage)
                        {
                            List<Vehicle> userCars = VehicleManager.getInstance().getVehicles();
                            for (Vehicle each : userCars)
                            {
                                if (each.getVin().equals(connectLogVin))
                                {
                                    vinState = true;
                                }
                            }
                        } else
                        {
                            vinState = true;
                        }
                    } else
                    {
                        vinState = true;
                    }

                    // Both lists start empty and are passed to queryByVin; this method does not
                    // read them again.
                    ArrayList<Integer> filterList = new ArrayList<>();
                    ArrayList<Integer> customFilterList = new ArrayList<>();
                    // When data is ready and the service is already sending, nothing more happens
                    // here. Otherwise the VIN is queried, and the service's error message is
                    // stored on each saved vehicle whose VIN matches.
                    if (bluetoothService.isDataReady())
                    {
                        Logger.instance().log("专车");
                        if (bluetoothService.isSending())
                        {
                            Logger.instance().log("快速进入");
                        } else
                        {
                            Logger.instance().log("非快速进入");
                            MainActivity.queryByVin(connectLogVin, filterList, customFilterList);
                            // Concatenating with "" turns a null error message into the text
                            // "null" instead of a null reference.
                            String faultMessage = "" + bluetoothService.getErrorMessage();
                            // Any VIN that is not exactly 17 characters long is treated as
                            // "unknow". Only vehicles saved with that same text then receive the
                            // error message.
                            if (connectLogVin.length() != 17)
                            {
                                connectLogVin = "unknow";
                            }
                            List<Vehicle> vehicleManagerList = VehicleManager.getInstance().getVehicles();
                            for (Vehicle each : vehicleManagerList)
                            {
                                if (each.getVin().equals(connectLogVin))
                                {
                                    each.setErrorMessage(faultMessage);
                                    VehicleManager.getInstance().updateVehicle(each);
                                }
                            }
                        }
                    } else
                    {
                        MainActivity.queryByVin(connectLogVin, filterList, customFilterList);
                    }

                    //判断是否可以上传数据
                    long currentTime = System.currentTimeMillis();
                    // Time of the last successful upload; it defaults to 0, so the first
                    // successful entry always qualifies.
                    long lastTime = (long) PreferenceUtil.get(getActivity(), "userinfo_lastTime", 0l);
                    // 86400000 ms is 24 hours. For example, if the last upload was 23 hours ago,
                    // the difference is 82800000 and the else branch only logs.
                    if (currentTime - lastTime > 86400000l)//大于一天86400000
                    {
                        // A single space is the fallback for a missing account or location, so
                        // these fields are never empty in the JSON.
                        String account = (String) PreferenceUtil.get(getActivity(), "userinfo_account", " ");
                        String location = (String) PreferenceUtil.get(getActivity(), "userinfo_location", " ");
                        // The service's saved address becomes sn and its saved name becomes the
                        // firmware version. The firmware value is also stored under its own
                        // preference key.
                        String sn = bluetoothService.getSavedAddress();
                        String deviceName = "" + connectedName;
                        String mac = "" + connectedAddress;
                        String appVersion = "" + getVersionCode(getActivity());
                        String firmwareVersion = "" + bluetoothService.getSavedName();
                        PreferenceUtil.put(getActivity(), "updatafirmbanben", firmwareVersion);
                        String vinName = "";
                        String vin = "";
                        int year = 0;
                        String manufacturer = "";
                        String model = "";
                        int type = 0;
                        String engineSize = "";
                        int fuel = 0;
                        int vehicleId = 0;
                        // The profile's vehicle id is 1-based: id 2 selects list index 1. An id of
                        // 0, or one larger than the list, leaves myCar null, and the report then
                        // carries the defaults of empty text and zeros.
                        vehicleId = (int) (long) DataStore.getInstance().getProfile(1L).getVehicleId();
                        Vehicle myCar = null;
                        // Scans every index instead of calling get(vehicleId - 1) directly, so an
                        // out-of-range id never throws.
                        for (int i = 0; i < VehicleManager.getInstance().getVehicles().size(); i++)
                        {
                            if (i == vehicleId - 1)
                            {
                                myCar = VehicleManager.getInstance().getVehicles().get(i);
                            }
                        }
                        if (myCar != null)
                        {
                            vinName = "" + myCar.getName();
                            vin = "" + connectLogVin;
                            // The year is parsed only when it is present and non-empty. "2015"
                            // gives 2015, while text such as "abc" throws inside the try and
                            // leaves year at 0.
                            if (myCar.getYear() == null)
                            {

                            } else if (myCar.getYear().equals(""))
                            {

                            } else
                            {
                                try
                                {
                                    year = Integer.valueOf(myCar.getYear());
                                } catch (Exception e)
                                {

                                }
                            }
                            // Manufacturer, model and engine size get a trailing space, so even a
                            // null value becomes the non-empty text "null ".
                            manufacturer = myCar.getManufacturer() + " ";
                            model = myCar.getModel() + " ";
                            String typeCell = "" + myCar.getType();
                            // Maps the stored type text, Chinese or English, to a numeric code;
                            // for example "SUV" gives 1 and "Bus" gives 7. Any text not listed,
                            // including "null", gives 0.
                            switch (typeCell)
                            {
                                case "轿车":
                                case "Car":
                                    type = 0;
                                    break;
                                case "SUV":
                                    type = 1;
                                    break;
                                case "Mpv":
                                    type = 2;
                                    break;
                                case "跑车":
                                case "SportsCar":
                                    type = 3;
                                    break;
                                case "皮卡":
                                case "Pickup truck":
                                    type = 4;
                                    break;
                                case "微面":
                                case "Truck":
                                    type = 5;
                                    break;
                                case "货车":
                                case "Microvan":
                                    type = 6;
                                    break;
                                case "客车":
                                case "Bus":
                                    type = 7;
                                    break;
                                default:
                                    type = 0;
                                    break;
                            }
                            engineSize = myCar.getEngineSize() + " ";
                            // Only the two petrol labels give 1. The diesel labels and any other
                            // text give 0.
                            String fuelCell = "" + myCar.getFuel();
                            switch (fuelCell)
                            {
                                case "汽油":
                                case "Gasoline/Petrol":
                                    fuel = 1;
                                    break;
                                case "柴油":
                                case "Diesel":
                                    fuel = 0;
                                    break;
                                default:
                                    fuel = 0;
                                    break;
                            }
                        }
                        // Per-module usage counters: "_times" holds how often a module was used
                        // and "_time" holds accumulated time, each defaulting to 0. They are reset
                        // only by a successful upload.
                        int moduledas_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduledas_times", 0);
                        int moduledas_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduledas_time", 0);
                        int modulediagno_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulediagno_times", 0);
                        int modulediagno_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulediagno_time", 0);
                        int modulemonitors_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulemonitors_times", 0);
                        int modulemonitors_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulemonitors_time", 0);
                        int moduleperformance_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduleperformance_times", 0);
                        int moduleperformance_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduleperformance_time", 0);
                        int moduletrip_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduletrip_times", 0);
                        int moduletrip_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduletrip_time", 0);
                        int moduledtc_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduledtc_times", 0);
                        int moduledtc_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduledtc_time", 0);
                        int moduleflashlight_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduleflashlight_times", 0);
                        int moduleflashlight_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduleflashlight_time", 0);
                        int modulebattery_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulebattery_times", 0);
                        int modulebattery_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulebattery_time", 0);
                        int moduleevap_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduleevap_times", 0);
                        int moduleevap_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduleevap_time", 0);
                        int moduletransmission_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduletransmission_times", 0);
                        int moduletransmission_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_moduletransmission_time", 0);
                        int modulemember_times = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulemember_times", 0);
                        int modulemember_time = (int) (int) PreferenceUtil.get(getActivity(), "userinfo_modulemember_time", 0);
                        // The report is built by string concatenation. account, location,
                        // deviceName, vinName, manufacturer and model go through escapeJson, the
                        // other strings are inserted as they are, and every module entry carries
                        // "available":0.
                        String usageJson = "{" +
                                "\"account\":" + "\"" + escapeJson(account) + "\"" + "," +
                                "\"location\":" + "\"" + escapeJson(location) + "\"" + "," +
                                "\"sn\":" + "\"" + sn + "\"" + "," +
                                "\"deviceName\":" + "\"" + escapeJson(deviceName) + "\"" + "," +
                                "\"hardwareVersion\":" + "\"" + " " + "\"" + "," +
                                "\"mac\":" + "\"" + mac + "\"" + "," +
                                "\"appType\":0" + "," +
                                "\"appVersion\":" + "\"" + appVersion + "\"" + "," +
                                "\"firmwareVerion\":" + "\"" + firmwareVersion + "\"" + "," +
                                "\"vehicleInfo\":[" + "{" +
                                "\"name\":" + "\"" + escapeJson(vinName) + "\"" + "," +
                                "\"vin\":" + "\"" + vin + "\"" + "," +
                                "\"year\":" + year + "," +
                                "\"manufacturer\":" + "\"" + escapeJson(manufacturer) + "\"" + "," +
                                "\"model\":" + "\"" + escapeJson(model) + "\"" + "," +
                                "\"type\":" + type + "," +
                                "\"engineSize\":" + "\"" + engineSize + "\"" + "," +
                                "\"fuel\":" + fuel +
                                "}]," +
                                "\"module\":[" + "{" + "\"name\":" + "\"dashboard\"" + "," + "\"times\":" + moduledas_times + "," + "\"time\":" + moduledas_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"diagnostics\"" + "," + "\"times\":" + modulediagno_times + "," + "\"time\":" + modulediagno_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"monitors\"" + "," + "\"times\":" + modulemonitors_times + "," + "\"time\":" + modulemonitors_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"performance\"" + "," + "\"times\":" + moduleperformance_times + "," + "\"time\":" + moduleperformance_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"trip\"" + "," + "\"times\":" + moduletrip_times + "," + "\"time\":" + moduletrip_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"dtclookup\"" + "," + "\"times\":" + moduledtc_times + "," + "\"time\":" + moduledtc_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"flashlight\"" + "," + "\"times\":" + moduleflashlight_times + "," + "\"time\":" + moduleflashlight_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"batteryvoltage\"" + "," + "\"times\":" + modulebattery_times + "," + "\"time\":" + modulebattery_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"evapsystem\"" + "," + "\"times\":" + moduleevap_times + "," + "\"time\":" + moduleevap_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"transmission\"" + "," + "\"times\":" + moduletransmission_times + "," + "\"time\":" + moduletransmission_time + "," + "\"available\":0" + "}," +
                                "{" + "\"name\":" + "\"member\"" + "," + "\"times\":" + modulemember_times + "," + "\"time\":" + modulemember_time + "," + "\"available\":0" + "}]" +
                                "}";

                        // The whole JSON is encrypted with the imported library's encrypt call,
                        // and the result becomes the params query value of the request URL.
                        String params = Telmeno.encrypt(usageJson);
                        String cmdUrl = "http://m.vendor.example:8080/TMS/app.do?cmd=200&params=" + params;

                        // Only onSuccess has a body. On any failure, timeout or cancel, lastTime
                        // stays unchanged, so the next successful entry tries the upload again
                        // with the counters still accumulated.
                        MemberHttpClient.getInstance().request(MainOBDFragment.this.getActivity(), cmdUrl, null, BeanMemberDisplay.class, new MemberCallback<BeanMemberDisplay>()
                        {
                            @Override
                            public void onStart()
                            {

                            }

                            @Override
                            public void onSuccess(BeanMemberDisplay beanMemberDisplay)
                            {
                                // Marks the upload time and zeroes every counter, so the next
                                // report covers only usage after this point.
                                PreferenceUtil.put(getActivity(), "userinfo_lastTime", System.currentTimeMillis());
                                PreferenceUtil.put(getActivity(), "userinfo_moduledas_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduledas_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulediagno_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulediagno_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulemonitors_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulemonitors_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduleperformance_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduleperformance_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduletrip_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduletrip_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduledtc_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduledtc_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduleflashlight_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduleflashlight_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulebattery_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulebattery_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduleevap_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduleevap_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduletransmission_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_moduletransmission_time", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulemember_times", 0);
                                PreferenceUtil.put(getActivity(), "userinfo_modulemember_time", 0);
                            }

                            @Override
                            public void onFinish()
                            {

                            }

                            @Override
                            public void onFailure()
                            {

                            }

                            @Override
                            public void onNetworkError()
                            {

                            }

                            @Override
                            public void onServerError()
                            {

                            }

                            @Override
                            public void onParseError()
                            {

                            }

                            @Override
                            public void onTimeout()
                            {

                            }

                            @Override
                            public void onCancel()
                            {

                            }

                            @Override
                            public void onEmpty()
                            {

                            }

                            @Override
                            public void onUnauthorized()
                            {

                            }


                        });
                    } else
                    {
                        // Skipped because less than a day has passed; the counters keep growing
                        // until a later upload.
                        Logger.altInstance().log("没到一天  不上传信息");
                    }

                    // Dismisses the loading dialog from either the auto-connect or the list-pick
                    // path, then nulls it so a later broadcast does not dismiss it twice.
                    if (loadingDialog != null)
                    {
                        waitAnimation.stop();
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // Frame 0 is selected before stopping, so the icon rests on a fixed frame
                    // instead of wherever the animation happened to be.
                    connectLeftAnimation.selectDrawable(0);
                    connectLeftAnimation.stop();
                    connectTitleText.setText(R.string.disconnect);

                    // The title colour and down icon change only in the blue style; in other
                    // styles only the text changes to the disconnect label.
                    if (AppConstants.currentStyle == AppConstants.blueStyle)
                    {
                        connectTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                        connectIcon.setImageResource(R.mipmap.obdmaindownpushblue);

                    }
                    /*弹窗提示VIN不一致*/
                    Logger.instance().log("444" + vinState);

                    // Prompts when the VIN matches no saved vehicle while the manage setting is
                    // on. The user can jump to vehicle management or dismiss the prompt, and an
                    // outside touch also closes it.
                    if (vinState == false)
                    {
                        final CustomDialog dialog = new CustomDialog(getActivity());
                        //布局填充器
                        View view = LayoutInflater.from(getActivity()).inflate(
                                R.layout.dialog_display_remove_display_new, null);
                        // 取得实例
                        Button okButton = (Button) view.findViewById(R.id.btn_display_remove_ok);
                        Button cancelButton = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                        TextView titleText = (TextView) view.findViewById(R.id.tv_delete_title);
                        titleText.setText(getResources().getString(R.string.isthisanewcarareyousureyouwanttojumptovehiclemanagement));
                        // 设置确定按钮点击事件
                        okButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Asks the host to switch page by sending a page-switch broadcast
                                // with type 18.
                                Intent intent = new Intent(AppConstants.ACTION_SWITCH_PAGE);
                                intent.putExtra("type", 18);
                                getActivity().sendBroadcast(intent);
                                dialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });
                        centerDialog(dialog);
                        dialog.setContentView(view);
                        // 点击屏幕周边可关闭
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                    //当前fragment显示连接图标
                    dashboardIcon.setImageResource(R.mipmap.obddashboards_con);
                    // These calls swap every tile on both pages, in both orientations, to its
                    // connected image.
                    diagnosticsIcon.setImageResource(R.mipmap.obddiagnost_con);
                    monitorIcon.setImageResource(R.mipmap.obdmonitor_con);
                    logsIcon.setImageResource(R.mipmap.obdlogs_con);
                    performanceIcon.setImageResource(R.mipmap.obdperformance_con);
                    settingIcon.setImageResource(R.mipmap.obdsetting_con);
                    dashboardLandIcon.setImageResource(R.mipmap.obddashboards_con);
                    diagnosticsLandIcon.setImageResource(R.mipmap.obddiagnost_con);
                    monitorLandIcon.setImageResource(R.mipmap.obdmonitor_con);
                    logsLandIcon.setImageResource(R.mipmap.obdlogs_con);
                    performanceLandIcon.setImageResource(R.mipmap.obdperformance_con);
                    settingLandIcon.setImageResource(R.mipmap.obdsetting_con);
                    dtcIcon.setImageResource(R.mipmap.obddtc_con);
                    dtcLandIcon.setImageResource(R.mipmap.obddtc_con);
                    lightIcon.setImageResource(R.mipmap.obdlight_con);
                    lightLandIcon.setImageResource(R.mipmap.obdlight_con);
                    batteryIcon.setImageResource(R.mipmap.obdbattery_con);
                    batteryLandIcon.setImageResource(R.mipmap.obdbattery_con);
                    transmissionIcon.setImageResource(R.mipmap.obdtransm_con);
                    transmissionLandIcon.setImageResource(R.mipmap.obdtransm_con);
                    evapIcon.setImageResource(R.mipmap.obdevap_con);
                    evapLandIcon.setImageResource(R.mipmap.obdevap_con);


                    // The success toast is shown after the UI is updated, whether or not the VIN
                    // prompt is open.
                    ToastUtil.show(getActivity(), getResources().getString(R.string.connectsuccessfully), Toast.LENGTH_SHORT);
                } else if (intent.getStringExtra("msg").equals("断开连接"))//断开连接
                {
                    //加载框
                    if (loadingDialog != null)
                    {
                        // The loading dialog is closed first so a connect attempt that ends in
                        // disconnect does not leave a blocking dialog.
                        waitAnimation.stop();
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }

                    connectTitleText.setText(getActivity().getResources().getString(R.string.connect));//连接
                    connectTitleText.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    connectLeftAnimation.start();
                    connectIcon.setImageResource(R.mipmap.obdmaindownpushwhite);
                    // The service is told to disconnect even though it reported the disconnect, so
                    // its own state matches the UI.
                    bluetoothService.disconnect();
                    Logger.instance().log("个数个数:" + bluetoothService.getRetryCount());
                    if (showDisconnectToast)
                    {
                        // The toast appears only when the retry count is 0 or 1; on later retries
                        // the icons still change, but no toast repeats.
                        if (bluetoothService.getRetryCount() == 0 || bluetoothService.getRetryCount() == 1)
                        {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);
                        }

                    } else
                    {
                        //恢复
                        showDisconnectToast = true;
                    }


                    // Returns every tile image to its disconnected look, mirroring the success
                    // branch.
                    dashboardIcon.setImageResource(R.mipmap.obddashboards_dis);
                    diagnosticsIcon.setImageResource(R.mipmap.obddiagnost_disc);
                    monitorIcon.setImageResource(R.mipmap.obdmonitor_disc);
                    logsIcon.setImageResource(R.mipmap.obdlogs_disc);
                    performanceIcon.setImageResource(R.mipmap.obdperformance_disc);
                    settingIcon.setImageResource(R.mipmap.obdsetting_disc);
                    dashboardLandIcon.setImageResource(R.mipmap.obddashboards_dis);
                    diagnosticsLandIcon.setImageResource(R.mipmap.obddiagnost_disc);
                    monitorLandIcon.setImageResource(R.mipmap.obdmonitor_disc);
                    logsLandIcon.setImageResource(R.mipmap.obdlogs_disc);
                    performanceLandIcon.setImageResource(R.mipmap.obdperformance_disc);
                    settingLandIcon.setImageResource(R.mipmap.obdsetting_disc);
                    //手电筒和dtc
                    dtcIcon.setImageResource(R.mipmap.obddtc_disc);
                    dtcLandIcon.setImageResource(R.mipmap.obddtc_disc);
                    lightIcon.setImageResource(R.mipmap.obdlight_disc);
                    lightLandIcon.setImageResource(R.mipmap.obdlight_disc);
                    batteryIcon.setImageResource(R.mipmap.obdbattery_disc);
                    batteryLandIcon.setImageResource(R.mipmap.obdbattery_disc);
                    transmissionIcon.setImageResource(R.mipmap.obdtransm_disc);
                    transmissionLandIcon.setImageResource(R.mipmap.obdtransm_disc);
                    evapIcon.setImageResource(R.mipmap.obdevap_disc);
                    evapLandIcon.setImageResource(R.mipmap.obdevap_disc);

                    // Hides and disables the transmission tile again; only a new dual-ECU
                    // broadcast restores it.
                    transmissionIcon.setVisibility(View.GONE);
                    transmissionLandIcon.setVisibility(View.GONE);
                    transmissionButton.setClickable(false);
                    transmissionLandButton.setClickable(false);
                    transmissionText.setText("");
                    transmissionLandText.setText("");


                } else if (intent.getStringExtra("msg").equals("连接失败"))//连接失败
                {
                    //加载框
                    if (loadingDialog != null)
                    {
                        waitAnimation.stop();
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // A failed attempt also calls disconnect, but unlike the disconnect branch it
                    // leaves the title and icons as they were.
                    bluetoothService.disconnect();
                    Logger.instance().log("个数个数:" + bluetoothService.getRetryCount());
                    if (showDisconnectToast)
                    {
                        if (bluetoothService.getRetryCount() == 0 || bluetoothService.getRetryCount() == 1)
                        {
                            // Appends the last recorded connect error to the failure text, for
                            // example "<failure text>:<error>".
                            ToastUtil.show(getActivity(), getResources().getString(R.string.connectionfailed) + ":" + ConnectErrors.lastError, Toast.LENGTH_SHORT);
                        }

                    } else
                    {
                        //恢复
                        showDisconnectToast = true;
                    }
                } else if (intent.getStringExtra("msg").equals("弹吐司") || intent.getStringExtra("msg").equals("读取Vin"))//弹吐司
                {

                } else if (intent.getStringExtra("msg").equals("后台到前台"))//后台到前台
                {
                    // Sent by onResume; here the "vin" extra is a boolean meaning the service is
                    // running. If it is true the tiles are relit, and if it is false nothing
                    // changes.
                    if (intent.getBooleanExtra("vin", false))
                    {
                        dashboardIcon.setImageResource(R.mipmap.obddashboards_con);
                        diagnosticsIcon.setImageResource(R.mipmap.obddiagnost_con);
                        monitorIcon.setImageResource(R.mipmap.obdmonitor_con);
                        logsIcon.setImageResource(R.mipmap.obdlogs_con);
                        performanceIcon.setImageResource(R.mipmap.obdperformance_con);
                        settingIcon.setImageResource(R.mipmap.obdsetting_con);
                        dashboardLandIcon.setImageResource(R.mipmap.obddashboards_con);
                        diagnosticsLandIcon.setImageResource(R.mipmap.obddiagnost_con);
                        monitorLandIcon.setImageResource(R.mipmap.obdmonitor_con);
                        logsLandIcon.setImageResource(R.mipmap.obdlogs_con);
                        performanceLandIcon.setImageResource(R.mipmap.obdperformance_con);
                        settingLandIcon.setImageResource(R.mipmap.obdsetting_con);
                        //手电筒和dtc
                        dtcIcon.setImageResource(R.mipmap.obddtc_con);
                        dtcLandIcon.setImageResource(R.mipmap.obddtc_con);
                        lightIcon.setImageResource(R.mipmap.obdlight_con);
                        lightLandIcon.setImageResource(R.mipmap.obdlight_con);
                        batteryIcon.setImageResource(R.mipmap.obdbattery_con);
                        batteryLandIcon.setImageResource(R.mipmap.obdbattery_con);
                        transmissionIcon.setImageResource(R.mipmap.obdtransm_con);
                        transmissionLandIcon.setImageResource(R.mipmap.obdtransm_con);
                        evapIcon.setImageResource(R.mipmap.obdevap_con);
                        evapLandIcon.setImageResource(R.mipmap.obdevap_con);
                    }

                } else if (intent.getStringExtra("msg").equals("双ECU"))//双ECU
                {
                    // Dual-ECU message: shows the transmission icon and label on both layouts and
                    // makes the tile clickable.
                    transmissionIcon.setImageResource(R.mipmap.obdtransm_con);
                    transmissionLandIcon.setImageResource(R.mipmap.obdtransm_con);
                    transmissionButton.setClickable(true);
                    transmissionLandButton.setClickable(true);
                    //变速箱文字
                    transmissionText.setText(getActivity().getResources().getString(R.string.transmission));
                    transmissionLandText.setText(getActivity().getResources().getString(R.string.transmission));
                    transmissionIcon.setVisibility(View.VISIBLE);
                    transmissionLandIcon.setVisibility(View.VISIBLE);

                } else if (intent.getStringExtra("msg").equals("非双ECU"))//非双ECU
                {
                    transmissionIcon.setVisibility(View.GONE);
                    transmissionLandIcon.setVisibility(View.GONE);
                    transmissionButton.setClickable(false);
                    transmissionLandButton.setClickable(false);
                    transmissionText.setText("");
                    transmissionLandText.setText("");

                } else if (intent.getStringExtra("msg").equals("自动连接设备"))
                {

                }
            }
        };


        // BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected fires
        // asynchronously after this call returns.
        Intent intent = new Intent(getActivity(), BluetoothService.class);
        getActivity().bindService(intent, serviceConnection, getActivity().BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_BT_STATE);
        // Registered after the receiver object exists and before the pages are attached; it stays
        // registered until onDestroy.
        getActivity().registerReceiver(connectStateReceiver, intentFilter);

        //viewpage
        pageViews.add(onePageView);
        pageViews.add(twoPageView);
        // The two pages are added first, so the adapter starts with page one at index 0 and page
        // two at index 1.
        pagerAdapter = new AdapterPageOBDTripMain(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Watches the system Bluetooth state; it acts only when the adapter turns on and the
        // picker list already exists.
        bluetoothStateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                final String action = intent.getAction();
                switch (action)
                {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing state extra reads as 0, which matches no case and is ignored.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (state)
                        {
                            case BluetoothAdapter.STATE_ON:
                                // the device list exists only once the selection dialog has been opened
                                if (deviceItems == null)
                                {
                                    break;
                                }
                                try
                                {
                                    // Waits one second after the adapter reports on before reading
                                    // bonded devices; an interrupt skips the refresh and prints
                                    // the trace.
                                    Thread.sleep(1000);
                                    deviceItems.clear();
                                    for (BluetoothDevice each : bluetoothService.getBondedDevices())
                                    {
                                        BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
                                        deviceInfo.setTitle(each.getName() + "  " + each.getAddress());
                                        deviceInfo.setName(each.getName());
                                        deviceInfo.setAddress(each.getAddress());
                                        deviceInfo.setSelected(false);
                                        deviceItems.add(deviceInfo);
                                    }
                                    // Clears and repopulates the same list the adapter holds, then
                                    // asks the list view to redraw its items.
                                    deviceListView.fillItems();
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                }
            }
        };
        // Registered for ACTION_STATE_CHANGED alone, so the outer switch only ever sees that
        // action.
        IntentFilter bluetoothStateFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothStateReceiver, bluetoothStateFilter);
    }


    /**
     * 界面恢复的时候检测有没有蓝牙连接了触发连接点亮广播
     */
    @Override
    public void onResume()
    {
        // Relights the tiles after returning to the foreground. The state comes in through the
        // broadcast receiver rather than being set directly.
        super.onResume();
        // Refills the page list with the same two views and notifies the adapter, so the pager
        // rebinds its pages after a resume.
        pageViews.clear();
        pageViews.add(onePageView);
        pageViews.add(twoPageView);
        pagerAdapter.notifyDataSetChanged();


        // Runs off the main thread so the 900 ms wait does not block the resume.
        ThreadPool.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(900);
                    boolean vinState = false;
                    // vinState is true only if the binder exists and reports running; otherwise
                    // the broadcast carries false and the receiver leaves the icons unchanged.
                    if (bluetoothService != null)
                    {
                        if (bluetoothService.isRunning())
                        {
                            vinState = true;
                        }
                    }
                    Intent intent = new Intent(AppConstants.ACTION_BT_STATE);
                    intent.putExtra("msg", "后台到前台");
                    intent.putExtra("vin", vinState);
                    // If the fragment has detached by now, getActivity returns null; the resulting
                    // exception is caught below and printed.
                    getActivity().sendBroadcast(intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDestroy()
    {
        // Releases any torch held through the old camera API, so the camera is not left open after
        // the screen goes away.
        super.onDestroy();
        if (legacyCamera != null)
        {
            legacyCamera.stopPreview();
            legacyCamera.release();
            legacyCamera = null;
        }
        // Undoes both registrations and the binding made in onActivityCreated.
        getActivity().unregisterReceiver(connectStateReceiver);
        getActivity().unbindService(serviceConnection);
        getActivity().unregisterReceiver(bluetoothStateReceiver);
    }


    //布局控件
    private RelativeLayout dashboardButton;
    private RelativeLayout diagnosticsButton;
    private RelativeLayout monitorButton;
    private RelativeLayout logsButton;
    private RelativeLayout performanceButton;
    private RelativeLayout settingButton;
    private ImageView dashboardIcon;
    private ImageView diagnosticsIcon;
    private ImageView monitorIcon;
    private ImageView logsIcon;
    private ImageView performanceIcon;
    private ImageView settingIcon;

    private RelativeLayout dashboardLandButton;
    private RelativeLayout diagnosticsLandButton;
    private RelativeLayout monitorLandButton;
    private RelativeLayout logsLandButton;
    private RelativeLayout performanceLandButton;
    private RelativeLayout settingLandButton;
    private ImageView dashboardLandIcon;
    private ImageView diagnosticsLandIcon;
    private ImageView monitorLandIcon;
    private ImageView logsLandIcon;
    private ImageView performanceLandIcon;
    private ImageView settingLandIcon;

    private RelativeLayout dtcButton;
    private RelativeLayout lightButton;
    private RelativeLayout batteryButton;
    private RelativeLayout transmissionButton;
    private RelativeLayout evapButton;
    private ImageView dtcIcon;
    private ImageView lightIcon;
    private ImageView batteryIcon;
    private ImageView transmissionIcon;
    private ImageView evapIcon;
    //手电筒用
    private CameraManager cameraManager;
    /**
     * Whether the torch is on; each flashlight tap flips it and chooses the setFlashlight
     * argument.
     */
    private boolean flashlightOn;
    /**
     * Stored use count read when the torch is turned on; the portrait off-tap writes this value
     * plus 1.
     */
    private int flashStartTimes;
    /**
     * Time the torch was turned on, used to add whole seconds of use when the portrait tile turns
     * it off.
     */
    private long flashStartTime;

    private RelativeLayout dtcLandButton;
    private RelativeLayout lightLandButton;
    private RelativeLayout batteryLandButton;
    private RelativeLayout transmissionLandButton;
    private RelativeLayout evapLandButton;
    private ImageView dtcLandIcon;
    private ImageView lightLandIcon;
    private ImageView batteryLandIcon;
    private ImageView transmissionLandIcon;
    private ImageView evapLandIcon;

    //两个页面的主体容器
    private LinearLayout portOnePageLayout;//竖屏
    private LinearLayout landOnePageLayout;//横屏
    private LinearLayout portTwoPageLayout;
    private LinearLayout landTwoPageLayout;

    //第二页条目
    private TextView transmissionText;
    private TextView transmissionLandText;

    //第1页关联按钮
    private DashboardsMainPoint onePagePointOne;
    private DashboardsMainPoint onePagePointTwo;
    //横屏
    private DashboardsMainPoint onePageLandPointOne;
    private DashboardsMainPoint onePageLandPointTwo;

    //第2页关联按钮
    private DashboardsMainPoint twoPagePointOne;
    private DashboardsMainPoint twoPagePointTwo;
    //横屏
    private DashboardsMainPoint twoPagePointOneLand;
    private DashboardsMainPoint twoPagePointTwoLand;

    /**
     * When the specific click is detected, an event is called.
     *
     * @param view : Takes in a view parameter.
     */
    @Override
    public void onClick(View view)
    {
        // Routes clicks by view id; portrait and landscape copies of a tile reach the same action.
        switch (view.getId())
        {
            case R.id.obd_iv_title_connecttra:
                // Tapping the title does nothing until the service is bound.
                if (bluetoothService != null)
                {
                    // When not running, the tap enables Bluetooth and opens a list of bonded
                    // devices; when running, it asks for confirmation to disconnect.
                    if (bluetoothService.isRunning() == false)
                    {
                        //开启蓝牙
                        bluetoothService.enableBluetooth(getActivity());
                        //开启蓝牙列表
                        setTitleClickable(false);//设置标题不可点击
                        // Manual selection switches auto-connect off; the success branch turns it
                        // back on only in connect mode 0.
                        bluetoothService.setAutoConnect(false);//取消自动连接设备
                        final CustomDialog dialog = new CustomDialog(getActivity());
                        // 布局填充器
                        LayoutInflater factory = LayoutInflater.from(MainOBDFragment.this.getActivity());
                        View dialogView = factory.inflate(R.layout.pop_obd_searchfragmentmain_device, null);
                        // 取得实例
                        deviceListView = (MyListViewLinearNoDi) dialogView.findViewById(R.id.obd_pop_ls_device);
                        deviceAdapter = new DeviceListAdapter(MainOBDFragment.this.getActivity());
                        // This button closes the picker and opens the system Bluetooth settings,
                        // where new devices can be paired.
                        Button button = (Button) dialogView.findViewById(R.id.obd_pop_ls_searchbtn);
                        button.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                                startActivity(intent); //打开系统设置中蓝牙设置界面
                            }
                        });

                        // A fresh list is built on each open. It starts empty if Bluetooth is
                        // still off, and the state receiver fills it once Bluetooth turns on.
                        deviceItems = new ArrayList<>();
                        for (BluetoothDevice each : bluetoothService.getBondedDevices())//配对的设备列表
                        {
                            BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
                            deviceInfo.setTitle(each.getName() + "  " + each.getAddress());
                            deviceInfo.setName(each.getName());
                            deviceInfo.setAddress(each.getAddress());
                            deviceInfo.setSelected(false);
                            deviceItems.add(deviceInfo);
                        }
                        // Each entry shows "name  address"; name and address are kept separately
                        // for the connect call.
                        deviceAdapter.setItems(deviceItems);
                        deviceListView.setAdapter(deviceAdapter);
                        deviceListView.setOnItemClickListener(new MyListViewLinearLayout.ItemClickListener()
                        {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, int position, Object data)
                            {

                                // Resets the retry count, so the first failure or disconnect toast
                                // of this attempt is shown.
                                bluetoothService.resetRetryCount();//重置重试连接次数
                                //保存设备名称
                                PreferenceUtil.put(getActivity(), "connectBTName", deviceItems.get(position).getName());
                                // Also saves the picked name under "connectBTName". The name and
                                // address kept in the fields below are saved into profile 1 once
                                // entry succeeds.
                                bluetoothService.connectDevice(deviceItems.get(position).getName(), deviceItems.get(position).getAddress());
                                connectedName = deviceItems.get(position).getName();
                                connectedAddress = deviceItems.get(position).getAddress();
                                // The picker closes before the loading dialog opens; its dismiss
                                // listener makes the title clickable again.
                                dialog.dismiss();


                                //加载框
                                loadingDialog = new CustomDialog(getActivity());//布局填充器
                                // Same non-cancellable loading dialog as the auto-connect path; a
                                // later broadcast dismisses it.
                                View loadingView = LayoutInflater.from(getActivity()).inflate(
                                        R.layout.dialog_display_remove_display_connect, null);
                                TextView titleView = (TextView) loadingView.findViewById(R.id.tv_connect_title);
                                titleView.setText(MainOBDFragment.this.getResources().getString(R.string.pleasewait));
                                loadingDialog.setCancelable(false);
                                centerDialog(loadingDialog);
                                loadingDialog.setContentView(loadingView);
                                loadingDialog.setCanceledOnTouchOutside(false);
                                loadingDialog.show();
                                // 取得实例
                                ImageView waitIamgeView = (ImageView) loadingView.findViewById(R.id.iv_obdmain_wait);
                                // The animation is read from the inflated view after show, and the
                                // broadcast branches stop it before dismissal.
                                waitAnimation = (AnimationDrawable) waitIamgeView.getDrawable();
                                waitAnimation.start();


                            }
                        });
                        // The picker sits at the top, full width, pushed down by a share of the
                        // screen height: 6.8% in portrait, for example 130 px on a 1920 px screen,
                        // or 10.2% in landscape, 110 px on a 1080 px screen.
                        screenOrientation = this.getResources().getConfiguration().orientation;
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        window.setGravity(Gravity.TOP | Gravity.LEFT);
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.x = 0;
                        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                        {
                            layoutParams.y = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.068);
                        } else
                        {
                            layoutParams.y = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.102);
                        }
                        window.setAttributes(layoutParams);
                        dialog.setContentView(dialogView);
                        // 点击屏幕周边可关闭
                        dialog.setCanceledOnTouchOutside(true);
                        // The title stays unclickable while the picker is open and becomes
                        // clickable again however the picker closes.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                setTitleClickable(true);//设置标题可点击
                            }
                        });
                        dialog.show();
                        //如果连接成功提示断开连接
                    } else
                    {
                        // Confirmation dialog shown while connected. OK disconnects, and Cancel or
                        // an outside touch just closes it.
                        final CustomDialog dialog = new CustomDialog(getActivity());
                        //布局填充器
                        View dialogView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.dialog_display_remove_display_new, null);
                        // 取得实例
                        Button okButton = (Button) dialogView.findViewById(R.id.btn_display_remove_ok);
                        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_display_remove_cancel);
                        // 设置确定按钮点击事件
                        okButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                                // The flag is cleared before disconnecting, so the disconnect
                                // broadcast that follows skips its own toast and this toast is not
                                // doubled.
                                showDisconnectToast = false;
                                bluetoothService.disconnect();
                                bluetoothService.setAutoConnect(false);
                                ToastUtil.show(getActivity(), getResources().getString(R.string.disconnected), Toast.LENGTH_SHORT);
                                dialog.dismiss();
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });
                        centerDialog(dialog);
                        dialog.setContentView(dialogView);
                        // 点击屏幕周边可关闭
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }

                }
                break;
            // Below are common click events for switching from one class to another.
            case R.id.ivFinish_mainobd:
                // Exit needs two taps within 2000 ms. A tap at 5000 ms after one at 4000 ms exits,
                // while one at 7000 ms only shows the hint again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime > 2000)
                {
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else
                {
                    // Disconnects and unbinds, sends the user to the home screen, then ends the
                    // process.
                    bluetoothService.disconnect();
                    getActivity().unbindService(serviceConnection);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case R.id.ivHelp_mainobd:
                Intent intent = new Intent(getActivity(), OBDHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.re_obd_main_dashboard:
                // The dashboards screen gets the current orientation under "key" in its extras;
                // the other tiles start their screens without extras.
                screenOrientation = this.getResources().getConfiguration().orientation;
                Intent intent_dashboards = new Intent(getActivity(), OBDDashboardsActivity.class);
                Bundle bl = new Bundle();
                bl.putInt("key", screenOrientation);
                intent_dashboards.putExtras(bl);
                startActivity(intent_dashboards);
                this.getActivity().overridePendingTransition(R.anim.slide_right_mid, R.anim.slide_mid_left);
                break;
            case R.id.re_obd_main_diagnost:

                startActivityWithTransition(OBDDiagnosticsActivity.class);

                break;
            case R.id.re_obd_main_monitor:
                startActivityWithTransition(OBDMontiorsActivity.class);
                break;
            case R.id.re_obd_main_logs:
                startActivityWithTransition(TripActivity.class);
                break;
            case R.id.re_obd_main_performance:
                startActivityWithTransition(OBDPerformanceActivity.class);
                break;
            case R.id.re_obd_main_setting:
                startActivityWithTransition(OBDSettingsActivity.class);
                break;

            case R.id.re_obd_main_dashboard_land:
                screenOrientation = this.getResources().getConfiguration().orientation;
                Intent intent_dashboards_land = new Intent(getActivity(), OBDDashboardsActivity.class);
                Bundle bl_m = new Bundle();
                bl_m.putInt("key", screenOrientation);
                intent_dashboards_land.putExtras(bl_m);
                startActivity(intent_dashboards_land);
                this.getActivity().overridePendingTransition(R.anim.slide_right_mid, R.anim.slide_mid_left);
                break;
            case R.id.re_obd_main_diagnost_land:
                startActivityWithTransition(OBDDiagnosticsActivity.class);
                break;
            case R.id.re_obd_main_monitor_land:
                startActivityWithTransition(OBDMontiorsActivity.class);
                break;
            case R.id.re_obd_main_logs_land:
                startActivityWithTransition(TripActivity.class);
                break;
            case R.id.re_obd_main_performance_land:
                startActivityWithTransition(OBDPerformanceActivity.class);
                break;
            case R.id.re_obd_main_setting_land:
                startActivityWithTransition(OBDSettingsActivity.class);
                break;

            //点击事件
            case R.id.re_obd_main_dtc:
                startActivityWithTransition(DTCActivity.class);
                break;
            case R.id.re_obd_main_light:
                // Toggles the torch; setFlashlight(true) turns it off and setFlashlight(false)
                // turns it on.
                if (flashlightOn)
                {
                    setFlashlight(true);//手电关
                    flashlightOn = false;
                    try
                    {
                        // Writes the count captured at turn-on plus 1 and adds the whole seconds
                        // the torch was on. For example, 3 becomes 4, and 65,400 ms adds 65
                        // seconds; any exception is ignored.
                        PreferenceUtil.put(getActivity(), "userinfo_moduleflashlight_times", flashStartTimes + 1);
                        long milis = System.currentTimeMillis() - flashStartTime;
                        long seconds = (long) (milis / 1000);
                        int time = (int) PreferenceUtil.get(getActivity(), "userinfo_moduleflashlight_time", 0);
                        time = time + (int) seconds;
                        PreferenceUtil.put(getActivity(), "userinfo_moduleflashlight_time", time);
                    } catch (Exception e)
                    {

                    }

                } else
                {
                    setFlashlight(false);//手电开
                    flashlightOn = true;
                    flashStartTime = System.currentTimeMillis();
                    // The current count is captured here so the off-tap can store it plus one.
                    flashStartTimes = (int) PreferenceUtil.get(getActivity(), "userinfo_moduleflashlight_times", 0);
                }
                break;

            case R.id.re_obd_main_battery:
                startActivityWithTransition(OBDBatteryActivity.class);
                break;
            case R.id.re_obd_main_evap:
                startActivityWithTransition(OBDEvapAvtivity.class);
                break;
            case R.id.re_obd_main_transmission:
                startActivityWithTransition(TransmissionActivity.class);
                break;

            case R.id.re_obd_main_dtc_land:
                startActivityWithTransition(DTCActivity.class);
                break;
            case R.id.re_obd_main_light_land:
                // The landscape tile toggles the torch the same way, but its off-tap does not
                // update the usage counters.
                if (flashlightOn)
                {

                    setFlashlight(true);//手电关
                    flashlightOn = false;
                } else
                {
                    setFlashlight(false);//手电开
                    flashlightOn = true;
                    flashStartTime = System.currentTimeMillis();
                    flashStartTimes = (int) PreferenceUtil.get(getActivity(), "userinfo_moduleflashlight_times", 0);
                }
                break;
            case R.id.re_obd_main_battery_land:
                startActivityWithTransition(OBDBatteryActivity.class);
                break;
            case R.id.re_obd_main_evap_land:
                startActivityWithTransition(OBDEvapAvtivity.class);
                break;
            case R.id.re_obd_main_transmission_land:
                startActivityWithTransition(TransmissionActivity.class);
                break;


            default:
                break;
        }

    }

    /**
     * Changes the layout from Portrait to Landscape mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Reads the new orientation and switches the portrait and landscape copies of both pages,
        // so only one copy of each page is visible.
        screenOrientation = this.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            portOnePageLayout.setVisibility(View.VISIBLE);
            landOnePageLayout.setVisibility(View.GONE);
            portTwoPageLayout.setVisibility(View.VISIBLE);
            landTwoPageLayout.setVisibility(View.GONE);

        } else
        {
            portOnePageLayout.setVisibility(View.GONE);
            landOnePageLayout.setVisibility(View.VISIBLE);
            portTwoPageLayout.setVisibility(View.GONE);
            landTwoPageLayout.setVisibility(View.VISIBLE);
        }

    }


    //内部方法

    /**
     * 弹窗位置监听设置可否点击
     */
    private void setTitleClickable(boolean value)
    {
        // Sets whether the connect title text accepts clicks; the picker turns it off while open
        // and back on when dismissed.
        connectTitleText.setClickable(value);
    }

    /*弹窗设置中间*/
    private void centerDialog(CustomDialog dialog)
    {
        // Centres the dialog's window without changing its other layout parameters.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }

    /**
     * Starts the given screen and plays the same slide transition used for the dashboards tile.
     */
    private void startActivityWithTransition(@Nullable Class<?> className)
    {
        Intent intent = new Intent(getActivity(), className);
        startActivity(intent);
        MainOBDFragment.this.getActivity().overridePendingTransition(R.anim.slide_right_mid, R.anim.slide_mid_left);

    }

    /**
     * A true argument turns the torch off and false turns it on. Android M and later use the
     * camera manager with id "0"; older versions open the camera in torch mode and start a
     * preview.
     */
    private void setFlashlight(boolean isFlash)
    {
        if (isFlash)
        {
            // From Android M on, failures such as a missing camera are caught and printed, and the
            // caller still flips flashlightOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                try
                {
                    cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                    cameraManager.setTorchMode("0", false);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                // Below M, turning off releases the held camera; if none is held there is nothing
                // to do.
                if (legacyCamera != null)
                {
                    legacyCamera.stopPreview();
                    legacyCamera.release();
                    legacyCamera = null;
                }
            }
        } else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                try
                {
                    cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                    cameraManager.setTorchMode("0", true);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                // Below M, the camera is opened only if the system lists the flash feature, and
                // only when no camera is already held.
                final PackageManager packageManager = getActivity().getPackageManager();
                final FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
                for (final FeatureInfo f : features)
                {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name))
                    {
                        if (legacyCamera == null)
                        {
                            try
                            {
                                // Opens the default camera and keeps it in the field; any failure
                                // is swallowed and leaves the light off.
                                legacyCamera = Camera.open();
                                Camera.Parameters parameters = legacyCamera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                legacyCamera.setParameters(parameters);
                                legacyCamera.startPreview();
                            } catch (Exception e)
                            {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Escapes backslashes first, then quotes, so the backslashes added for quotes are not doubled.
     * For example, a"b\c becomes a\"b\\c.
     */
    private static String escapeJson(String value)
    {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Returns the versionCode from loadPackageInfo; it is sent as appVersion in the usage report.
     */
    public int getVersionCode(Context context)
    {
        PackageInfo packageInfo = loadPackageInfo(context);
        return packageInfo.versionCode;
    }

    /**
     * 描述：加载当前应用程序包的PackageInfo.
     * 包含应用程序中的所有资源信息，可根据flags取得相应的值
     *
     * @return PackageInfo 该应用程序包的PackageInfo
     */
    private PackageInfo loadPackageInfo(Context context)
    {
        // Stays null if the package lookup throws; the exception is printed and null is returned.
        PackageInfo pi = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return pi;
    }
}
