/*
 * Drives a member screen: login and register buttons, or a logged-in panel with name, points,
 * check-in and account actions, plus a list of stored vehicles, with portrait and landscape copies
 * switched together. onViewCreated binds views; onActivityCreated then picks the orientation
 * layer, registers a receiver, restores the login flag and fills the vehicle list. Server calls
 * put an encrypted JSON string into the query and answer through NetCallback methods, one per
 * server result. Callbacks share fields such as account, points and the login flag. The current
 * vehicle is a 1-based position stored in the SaveL row with id 1.
 */
package telmeno.ui.chinaversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.net.HttpClient;
import telmeno.bll.net.NetCallback;
import telmeno.config.AppConfig;
import telmeno.dal.BeanMemberAll;
import telmeno.dal.BeanMemberDisplay;
import telmeno.dal.BeanVehicle;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.library.APLibrary;
import telmeno.ui.MemberRegisteredActivity;
import telmeno.ui.SettingActivity;
import telmeno.ui.adapter.MemberListAdapter;
import telmeno.ui.adapter.VehicleAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.ui.help.HelpActivity;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.util.DesCrypto;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every row and button registered in onViewCreated
 * routes into the single onClick switch. The title bar's back button and the vehicle list use
 * their own listeners instead.
 */
public class MainChinaMemberFragment extends Fragment implements View.OnClickListener {

    /**
     * Time in milliseconds of the last back tap that showed the exit hint. It starts at 0, so on
     * any real clock the first tap is always more than 2000 ms after it and only shows the hint.
     */
    private long lastBackPressTime = 0;
    private View myCarView;
    private View pointsView;
    /**
     * Registered on the host activity in onActivityCreated and unregistered in onDestroy, so the
     * two calls pair over the fragment's life.
     */
    private BroadcastReceiver receiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflation and the title bar lookup happen here. Every other view is bound in
        // onViewCreated, and setupBackPressExit needs titleBar assigned first.
        View view = inflater.inflate(R.layout.main_china_member_fragment, container, false);
        titleBar = (GlobalTitlebar) view.findViewById(R.id.re_membermain_other_show2);
        setupBackPressExit();
        return view;
    }

    /**
     * Makes the title bar's left button a two-tap exit. The first tap shows a hint toast and
     * records the time; a second tap within 2000 ms sends the user to the home screen and ends the
     * process. Example: taps at 10000 and 11500 ms differ by 1500, so the app exits. Taps at 10000
     * and 12500 differ by 2500, so the hint shows again and the clock restarts.
     */
    private void setupBackPressExit() {
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // Starting the home intent first moves the user to the launcher before
                    // killProcess runs. FLAG_ACTIVITY_NEW_TASK starts the launcher in its own task
                    // rather than on top of this one.
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);
                    // Ends the whole process, not just the activity. Any state not yet written
                    // through PrefsUtils or the database is lost.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    /**
     * Binds every view used later and attaches this fragment as their click handler. The portrait
     * and landscape copies of the login and member panels are held separately because the other
     * methods show or hide all four together.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cached HomeManager is used by every dialog method, so onViewCreated must run before
        // any of them.
        homeManager = HomeManager.getInstance();
        loginLayoutPor = view.findViewById(R.id.re_memberlogin);
        mainLayoutPor = view.findViewById(R.id.re_membermain);
        loginLayoutLand = view.findViewById(R.id.re_memberlogin_land);
        mainLayoutLand = view.findViewById(R.id.re_membermain_land);
        signInLayout = (RelativeLayout) view.findViewById(R.id.re_membermain_signin);
        signInLayout.setOnClickListener(this);
        signInLayoutLand = (RelativeLayout) view.findViewById(R.id.re_membermain_signin_land);
        signInLayoutLand.setOnClickListener(this);
        signInImage = (ImageView) view.findViewById(R.id.iv_membermain_signin);
        signInImageLand = (ImageView) view.findViewById(R.id.iv_membermain_signin_land);
        pointsTv = (TextView) view.findViewById(R.id.tv_membermain_points);
        signInTv = (TextView) view.findViewById(R.id.tv_membermain_signin);
        pointsTvLand = (TextView) view.findViewById(R.id.tv_membermain_points_land);
        signInTvLand = (TextView) view.findViewById(R.id.tv_membermain_signin_land);
        // Starts at 2, the value for which the profile dialog draws neither option as selected.
        // The server value replaces it once member info loads.
        sex = 2;
        loginButton = (Button) view.findViewById(R.id.tv_member_login_login);
        loginButton.setOnClickListener(this);
        registerButton = (Button) view.findViewById(R.id.tv_member_login_registered);
        registerButton.setOnClickListener(this);
        loginButtonLand = (Button) view.findViewById(R.id.tv_member_login_login_land);
        loginButtonLand.setOnClickListener(this);
        registerButtonLand = (Button) view.findViewById(R.id.tv_member_login_registered_land);
        registerButtonLand.setOnClickListener(this);

        // The item listener passes the tapped position straight to showVehicleDetailDialog, which
        // uses it as an index into VehicleTool.quellAll(). This works because refreshVehicleList
        // builds the adapter items from that same query in the same order.
        vehicleListView = view.findViewById(R.id.main_chinamember_vehicles);
        // Created once here and refilled in place by refreshVehicleList, so the adapter receives
        // the same list object each time.
        vehicleList = new ArrayList<>();
        vehicleAdapter = new VehicleAdapter(getActivity());
        vehicleListView.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                showVehicleDetailDialog(position);
            }
        });

        lineImage = view.findViewById(R.id.iv_membermain_other_showline);
        backScroll = view.findViewById(R.id.mainbackscroll);
        titleTv = view.findViewById(R.id.main_chinamember_tvtitle);
        nameTv = view.findViewById(R.id.main_chinamempoint_tvtitle);
        nameTvLand = view.findViewById(R.id.main_chinamempoint_tvtitle_land);
        pointsView = view.findViewById(R.id.re_membermain_points);
        logoutBtn = view.findViewById(R.id.tv_member_logout);
        logoutBtn.setOnClickListener(this);
        logoutBtnLand = view.findViewById(R.id.tv_member_logout_land);
        logoutBtnLand.setOnClickListener(this);
        dashboardView = view.findViewById(R.id.re_member_mydashboard);
        dashboardView.setOnClickListener(this);
        infoView = view.findViewById(R.id.re_member_myinformance);
        infoView.setOnClickListener(this);
        changePasswordView = view.findViewById(R.id.re_member_changepassword);
        changePasswordView.setOnClickListener(this);
        feedbackView = view.findViewById(R.id.re_member_feedback);
        feedbackView.setOnClickListener(this);
        helpView = view.findViewById(R.id.re_member_help);
        helpView.setOnClickListener(this);
        settingView = view.findViewById(R.id.re_member_setting);
        settingView.setOnClickListener(this);
        // Opens the car list screen whatever the login state, like the feedback, help and settings
        // rows.
        myCarView = view.findViewById(R.id.re_member_mycar);
        myCarView.setOnClickListener(this);
        portraitBack = view.findViewById(R.id.memberbackpor);
        landBack = view.findViewById(R.id.memberbackland);
        portraitTop = view.findViewById(R.id.top_main_por);
        landTop = view.findViewById(R.id.top_main_land);


        // whiteMode is read once here. skinHelper is assigned only inside this branch, and every
        // later use of skinHelper in this class sits behind a whiteMode check, so the two are set
        // together.
        whiteMode = UnitSettings.isFeatureDisabled(getActivity());
        if (whiteMode) {
            signInImage.setImageResource(R.drawable.membermainsignfalse_whitemode);
            signInImageLand.setImageResource(R.drawable.membermainsignfalse_whitemode);
            skinHelper = ThemeManager.getInstance();
            skinHelper.applyTheme(titleBar);
            skinHelper.applyTheme(lineImage);
            skinHelper.applyBackgroundTheme(backScroll);
            // The numeric second argument to applyTextTheme is passed through as given. This file
            // uses 1 for ordinary labels and 0 for the sign-in label after a check-in.
            skinHelper.applyTextTheme(titleTv, 1);
            skinHelper.applyTextTheme(nameTv, 1);
            skinHelper.applyTextTheme(nameTvLand, 1);
            skinHelper.applyButtonTheme(loginButton, getActivity());
            skinHelper.applyButtonTheme(registerButton, getActivity());
            skinHelper.applyTextTheme(pointsTv, 1);
            skinHelper.applyTextTheme(signInTv, 1);
            skinHelper.applyTextTheme(pointsTvLand, 1);
            skinHelper.applyTextTheme(signInTvLand, 1);
        }

    }

    /**
     * Runs after onViewCreated, so every bound view is available. It sets the orientation layer,
     * hooks the receiver, restores login state and fills the vehicle list, and only then sets
     * dataLoaded.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // computeOrientation returns an ActivityInfo orientation constant. Only
        // SCREEN_ORIENTATION_PORTRAIT selects the portrait backdrop and header; every other value
        // falls to the landscape pair. onConfigurationChanged repeats the same switch.
        screenOrientation = HomeManager.getInstance().computeOrientation(getActivity());
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            portraitBack.setVisibility(View.VISIBLE);
            landBack.setVisibility(View.GONE);
            portraitTop.setVisibility(View.VISIBLE);
            landTop.setVisibility(View.GONE);
        } else {
            portraitBack.setVisibility(View.GONE);
            landBack.setVisibility(View.VISIBLE);
            portraitTop.setVisibility(View.GONE);
            landTop.setVisibility(View.VISIBLE);
        }

        // Reacts only when the int extra "type" equals 26. It then rebuilds the vehicle list and
        // closes the wait dialog opened by showSettingWaitDialog. The null check and reset mean a
        // broadcast that arrives with no dialog open, or a repeated one, only refreshes the list.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                if (type == 26) {
                    refreshVehicleList();
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                }
            }
        };
        // Listens for a single custom action string. The receiver is registered on the host
        // activity, so it stays active until onDestroy, even while this fragment is hidden.
        IntentFilter filer = new IntentFilter();
        filer.addAction("bluetooth---service---baseAllautophix");
        getActivity().registerReceiver(receiver, filer);

        // The stored login flag decides the starting panel. False shows the login copies in both
        // orientations. True restores the saved account and calls loadMemberInfo, which switches
        // the panels itself and fetches data from the server.
        loggedIn = (boolean) PrefsUtils.getPref(getActivity(), "obdmatelogin", false);
        if (!loggedIn) {
            loginLayoutPor.setVisibility(View.VISIBLE);
            mainLayoutPor.setVisibility(View.GONE);
            loginLayoutLand.setVisibility(View.VISIBLE);
            mainLayoutLand.setVisibility(View.GONE);
        } else {
            // The preference key is used exactly as written. It holds the trimmed account saved in
            // onActivityResult. The empty-string default keeps account non-null for later string
            // building.
            account = (String) PrefsUtils.getPref(getActivity(), "obdmatelogin_caaount", "");
            loadMemberInfo();
        }
        // Runs whether or not the user is logged in, so the vehicle list is filled on every
        // creation.
        refreshVehicleList();

        // Set last, so isDataLoaded reports true only after the login state and the vehicles have
        // been applied.
        dataLoaded = true;
    }

    /**
     * Lets the host ask whether onActivityCreated has finished its setup. The value is false until
     * then and is never set back to false in this class.
     */
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Rebuilds the on-screen vehicle list from the database and marks the current car. The SaveL
     * row with id 1 holds vehicleNum, the 1-based position of the current vehicle in
     * VehicleTool.quellAll(). A value of 0 causes a default vehicle to be created first. The
     * method is also called from the broadcast receiver and after a vehicle is deleted.
     */
    public void refreshVehicleList() {
        if (SaveTool.getOutInstance().getById(1L).getVehicleNum() == 0L) {
            // Stores 1 under the name-count key. This is the same number that is appended to the
            // default vehicle name below.
            PrefsUtils.savePref(getActivity(), "vehicleNameNumberCount", 1);
            // The default vehicle has a null id, so the insert assigns one. Its descriptive fields
            // are empty strings rather than nulls, its PID and freeze lists are empty, show is
            // true and input mode is 1.
            VehicleL vehicleDemo = new VehicleL();
            vehicleDemo.setId(null).
                    setName("Car" + 1).
                    setAllowPids(new ArrayList<>()).
                    setAllowFreeze(new ArrayList<>()).
                    setVin("").
                    setYear("").
                    setMaker("").
                    setCarType("").
                    setEngineCapacity("").
                    setFuelType("").
                    setWeight("").
                    setShow(true).
                    setUseInputMode(1);
            VehicleTool.getOutInstance().insert(vehicleDemo);

            // After the insert, vehicleNum is set to 1. The new vehicle, first in the query,
            // becomes current, and the zero check above does not fire again.
            SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
            mSaveL.setVehicleNum(1L);
            SaveTool.getOutInstance().upDateById(mSaveL);
        }

        // Clears and refills the same list; the loop index i is the vehicle's position in
        // quellAll(). The entry whose position equals vehicleNum minus 1 is flagged current.
        // Example: vehicleNum 3 with five vehicles flags index 2. If vehicleNum is larger than the
        // count, no entry is flagged.
        vehicleList.clear();
        List<VehicleL> vehicleLS = VehicleTool.getOutInstance().quellAll();
        for (int i = 0; i < vehicleLS.size(); i++) {
            BeanVehicle veh = new BeanVehicle();
            veh.setCarName(vehicleLS.get(i).getName()).setVin(vehicleLS.get(i).getVin());
            // The SaveL row is read again on every pass. The int index is widened to long for the
            // comparison with the long vehicleNum.
            if (i == (SaveTool.getOutInstance().getById(1L).getVehicleNum() - 1)) {
                veh.setCurrentCar(true);
            } else {
                veh.setCurrentCar(false);
            }
            vehicleList.add(veh);
        }
        vehicleAdapter.setItems(vehicleList);
        vehicleListView.setAdapter(vehicleAdapter);
    }

    /**
     * Unregisters the receiver registered in onActivityCreated. onDestroy comes before the
     * fragment detaches, so getActivity() still returns the host here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Dispatches by view id. The dashboard, profile and password rows need a login: when loggedIn
     * is false they open MemberLogInActivity with request code 100, and onActivityResult handles
     * the result. Feedback, help, settings and the car list open directly. Each portrait and
     * landscape pair of buttons maps to the same action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_member_mydashboard:
                if (loggedIn) {
                    // AppConfig.mode 0 opens the in-fragment dashboard purchase dialog. Any other
                    // value opens a separate screen and passes it the account and the cached
                    // points as extras.
                    if (AppConfig.mode == 0) {
                        showBuyDashboardDialog();
                    } else {
                        Intent intent = new Intent(getActivity(), MemberMyDashboardAty.class);
                        intent.putExtra("accountMember", account);
                        intent.putExtra("accountPoint", points);
                        startActivity(intent);
                    }
                } else {
                    // Request code 100 is the only code onActivityResult acts on, and only
                    // together with result code 200.
                    startActivityForResult(new Intent(getActivity(), MemberLogInActivity.class), 100);
                }
                break;
            case R.id.re_member_myinformance:
                if (loggedIn) {
                    showEditProfileDialog();
                } else {
                    startActivityForResult(new Intent(getActivity(), MemberLogInActivity.class), 100);
                }
                break;
            case R.id.re_member_changepassword:
                if (loggedIn) {
                    showChangePasswordDialog();
                } else {
                    startActivityForResult(new Intent(getActivity(), MemberLogInActivity.class), 100);
                }
                break;
            case R.id.re_member_feedback:
                startActivity(new Intent(getActivity(), HelpFeedBackActivity.class));
                break;
            case R.id.re_member_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.re_member_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.re_member_mycar:
                startActivity(new Intent(getActivity(), MemberUserCarListAty.class));
                break;
            case R.id.re_membermain_signin:
                checkIn();
                break;
            case R.id.re_membermain_signin_land:
                checkIn();
                break;
            case R.id.tv_member_login_login:
                startActivityForResult(new Intent(getActivity(), MemberLogInActivity.class), 100);
                break;
            case R.id.tv_member_login_login_land:
                startActivityForResult(new Intent(getActivity(), MemberLogInActivity.class), 100);
                break;
            case R.id.tv_member_login_registered:
                // Registration uses request code 100 too. A registration screen that returns
                // result 200 with account and password extras therefore leads into the same login
                // sequence.
                startActivityForResult(new Intent(getActivity(), MemberRegisteredActivity.class), 100);
                break;
            case R.id.tv_member_login_registered_land:
                startActivityForResult(new Intent(getActivity(), MemberRegisteredActivity.class), 100);
                break;
            // Logout only asks for confirmation here. The state change happens in the dialog's OK
            // handler.
            case R.id.tv_member_logout:
                showLogoutDialog();
                break;
            case R.id.tv_member_logout_land:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Reloads member info once after a purchase made on another screen sets the isBuyDashSuccess
     * preference. The flag is then cleared, so later resumes do not reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean buySuccess = (boolean) PrefsUtils.getPref(getActivity(), "isBuyDashSuccess", false);
        if (buySuccess) {
            loadMemberInfo();
            PrefsUtils.savePref(getActivity(), "isBuyDashSuccess", false);
        }
    }

    /**
     * Switches to the logged-in panels and fetches the member record for account. On success it
     * also fetches a dashboard list and stores that list's size. Both requests share loadCount for
     * retries. It is called at startup when the stored flag is true, after login, after a purchase
     * elsewhere, and recursively on a first failure.
     */
    private void loadMemberInfo() {
        // The flag is set and saved before any request completes. The logged-in panel therefore
        // shows even if the fetch later fails, and its labels keep whatever they showed before.
        loggedIn = true;
        PrefsUtils.savePref(getActivity(), "obdmatelogin", loggedIn);

        loginLayoutPor.setVisibility(View.GONE);
        mainLayoutPor.setVisibility(View.VISIBLE);
        loginLayoutLand.setVisibility(View.GONE);
        mainLayoutLand.setVisibility(View.VISIBLE);

        // Doubles each backslash so the account can sit inside a JSON string literal. The regex
        // matches one backslash and the replacement writes two. Example: an account with one
        // backslash between a and b is sent with two backslashes there. Double quotes in the
        // account are left unchanged.
        String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
        String param = "{\"account\":\"" + accountFinal + "\"}";
        // The JSON parameter is encrypted with APLibrary.encryptV2 and appended as the params
        // query value. The reply is read as a BeanMemberAll for name, sex, address and points.
        String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=103&params=" + APLibrary.encryptV2(param);
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class,
                new NetCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll beanMemberAll) {
                        // Appending an empty string turns a null name or address into the text
                        // null. That is why the label check below tests for that text, and why
                        // showEditProfileDialog clears it before editing.
                        memberName = beanMemberAll.getName() + "";
                        sex = beanMemberAll.getSex();
                        memberAddress = beanMemberAll.getAddress() + "";
                        if (memberName == null) {
                            memberName = "";
                        }
                        // An empty name, or one that reads null, shows a fixed placeholder literal
                        // in both orientation labels. Any other name is shown as it is.
                        if (memberName.equals("") || memberName.equals("null")) {
                            nameTv.setText("未设置用户名");
                            nameTvLand.setText("未设置用户名");
                        } else {
                            nameTv.setText(memberName + "");
                            nameTvLand.setText(memberName + "");
                        }
                        // points is the balance that the purchase dialog's affordability check
                        // uses and that the dashboard screen receives. Both labels prefix it with
                        // the localized points string.
                        points = beanMemberAll.getPoints();
                        pointsTv.setText(getResources().getString(R.string.points) + points);
                        pointsTvLand.setText(getResources().getString(R.string.points) + points);

                        // This second request is made only after the member record succeeds. It
                        // sends condition 1 and the device language code, and the length of the
                        // returned list is saved as memberBuy in the SaveL row with id 1.
                        String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
                        String param = "{\"account\":\"" + accountFinal + "\",\"condition\":1,\"language\":\"" +
                                ResourceUrls.getLanguageCode(getActivity()) + "\"}";
                        String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2(param);
                        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class,
                                new NetCallback<BeanMemberDisplay>() {
                                    @Override
                                    public void onSuccess(BeanMemberDisplay dashboardLists) {
                                        List<BeanMemberDisplay.DataBean> list = dashboardLists.getData();
                                        // Only the list size is used. It overwrites memberBuy, so
                                        // a value stored by the purchase flow is replaced on the
                                        // next member load.
                                        ArrayList<BeanMemberDisplay.DataBean> arrayList = (ArrayList<BeanMemberDisplay.DataBean>) list;
                                        SaveL saveL = SaveTool.getOutInstance().getById(1L);
                                        saveL.setMemberBuy(arrayList.size());
                                        SaveTool.getOutInstance().upDateById(saveL);
                                    }

                                    @Override
                                    public void onError() {
                                        // Shares loadCount with the outer callback, so whichever
                                        // request fails first triggers one full reload that
                                        // repeats both requests. The counter only grows in this
                                        // class, so a later failure here ends silently.
                                        loadCount++;
                                        if (loadCount == 1) {
                                            loadMemberInfo();
                                        }
                                    }

                                    @Override
                                    public void onNoNetwork() {
                                        // The toast duration here is the raw int 0, the same value
                                        // as Toast.LENGTH_SHORT.
                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                    }

                                    @Override
                                    public void onParamsError() {
                                    }

                                    @Override
                                    public void onCheckError() {
                                    }

                                    @Override
                                    public void onEmpty() {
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
                                    public void onPasswordError() {
                                    }

                                    @Override
                                    public void onAlreadySignedIn() {
                                    }
                                });
                    }

                    @Override
                    public void onError() {
                        // the first failure is retried once, later ones are reported
                        loadCount++;
                        if (loadCount == 1) {
                            loadMemberInfo();
                        } else {
                            // The try block covers the case where the callback arrives after the
                            // fragment has left its activity and getResources() throws. Such an
                            // exception is dropped and no message is shown.
                            try {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    // Each remaining server result maps to one localized toast. onEmpty is the
                    // only result with no reaction.
                    @Override
                    public void onParamsError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onEmpty() {
                    }
                });
    }

    /**
     * Completes a login started from this fragment. Only request 100 with result 200 is handled,
     * and the returned intent must carry account and password extras. A first request without
     * parameters returns a code, which is sent back with the credentials in the login request. On
     * success the account is saved and loadMemberInfo runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            // These locals shadow the account field. The success handler later writes the field
            // through MainChinaMemberFragment.this.
            final String account = data.getStringExtra("account");
            final String password = data.getStringExtra("password");

            // This request carries no params. Of its BeanMemberAll reply only getCode() is used,
            // and a null code becomes an empty string.
            String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=100";
            HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll beanMemberAll) {
                    // Account and password are trimmed first, so spaces typed before or after them
                    // are not sent. The password goes out 3DES-encrypted through DesCrypto, and
                    // the whole JSON parameter is then encrypted again with encryptV2.
                    String accountFinal = account.trim();
                    String passwordFinal = password.trim();
                    String codeFinal = beanMemberAll.getCode() == null ? "" : beanMemberAll.getCode().trim();
                    String passwordJM = DesCrypto.encrypt3Des(passwordFinal);
                    // Only the account is backslash-escaped. The encrypted password and the code
                    // are inserted unchanged, and every login sends the same fixed softwareTag
                    // value.
                    String param = "{\"account\":\"" + accountFinal.replaceAll("\\\\", "\\\\\\\\") + "\",\"password\":\"" + passwordJM +
                            "\",\"code\":\"" + codeFinal + "\",\"softwareTag\":\"OBDMate\"}";
                    String url = "https://www.tms-server.example:8080/TMS/app.do?v=2&cmd=102&params=" + APLibrary.encryptV2(param);
                    HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                        @Override
                        public void onSuccess(BeanMemberAll beanMemberAll) {
                            // Two keys are written: the untrimmed account under userinfo_account,
                            // and the trimmed one under the key that onActivityCreated reads at
                            // the next start. The login flag itself is saved inside
                            // loadMemberInfo.
                            PrefsUtils.savePref(getActivity(), "userinfo_account", account);
                            PrefsUtils.savePref(getActivity(), "obdmatelogin_caaount", accountFinal);
                            // Must be set before loadMemberInfo, which builds its request from
                            // this field.
                            MainChinaMemberFragment.this.account = accountFinal;
                            loadMemberInfo();
                        }

                        @Override
                        public void onError() {
                            try {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onNoNetwork() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onParamsError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCheckError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onVerifyCodeError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onMemberExists() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordNameError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onUserNotExists() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onPasswordError() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onAlreadySignedIn() {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onEmpty() {
                        }
                    });
                }

                @Override
                public void onError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                }

                @Override
                public void onNoNetwork() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                }

                // This first request ignores most server results. Only a general error, no network
                // and a check error show a toast.
                @Override
                public void onParamsError() {
                }

                @Override
                public void onCheckError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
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
                public void onPasswordError() {
                }

                @Override
                public void onAlreadySignedIn() {
                }

                @Override
                public void onEmpty() {
                }
            });
        }
    }

    /**
     * Shows a full-screen form prefilled with the cached name, address and sex, and submits the
     * edits. The name and address fields change only after the server confirms; sex is written by
     * the option taps at once.
     */
    private void showEditProfileDialog() {
        // The two-argument constructor is the default. It is replaced by the one-argument form
        // when UnitSettings reports the status bar as shown. The password and dashboard dialogs
        // make the same choice.
        personalInfoDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity())) {
            personalInfoDialog = new HelpMessageDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermianmodifypersonalinformation, null);
        final EditText nameEt = (EditText) view.findViewById(R.id.member_modifypersonal_name);
        // Null and the literal text null, which the concatenation in loadMemberInfo can produce,
        // both become empty. The edit fields therefore never show the bare text null.
        if (memberName == null) {
            memberName = "";
        }
        if (memberAddress == null) {
            memberAddress = "";
        }
        if (memberName.equals("null")) {
            memberName = "";
        }
        if (memberAddress.equals("null")) {
            memberAddress = "";
        }
        nameEt.setText(memberName + "");

        final EditText addressEt = (EditText) view.findViewById(R.id.member_modifypersonal_address);
        addressEt.setText(memberAddress + "");

        final ImageView manIv = (ImageView) view.findViewById(R.id.iv_member_modifypersonal_man);
        final ImageView womanIv = (ImageView) view.findViewById(R.id.iv_member_modifypersonal_woman);
        // Maps sex to the two option images: 0 selects the first, 1 the second and 2 neither. Any
        // other value leaves the layout's default images. White mode uses its own drawables for
        // each state.
        switch (sex) {
            case 0:
                if (whiteMode) {
                    manIv.setImageResource(R.drawable.pidselect_whitemode);
                    womanIv.setImageResource(R.drawable.pidnotselect_whitemode);
                } else {
                    manIv.setImageResource(R.drawable.pidselect);
                    womanIv.setImageResource(R.drawable.pidnotselect);
                }
                break;
            case 1:
                if (whiteMode) {
                    manIv.setImageResource(R.drawable.pidnotselect_whitemode);
                    womanIv.setImageResource(R.drawable.pidselect_whitemode);
                } else {
                    manIv.setImageResource(R.drawable.pidnotselect);
                    womanIv.setImageResource(R.drawable.pidselect);
                }
                break;
            case 2:
                if (whiteMode) {
                    manIv.setImageResource(R.drawable.pidnotselect_whitemode);
                    womanIv.setImageResource(R.drawable.pidnotselect_whitemode);
                } else {
                    manIv.setImageResource(R.drawable.pidnotselect);
                    womanIv.setImageResource(R.drawable.pidnotselect);
                }
                break;
        }
        // Each tap writes sex at once, before commit. If the dialog closes without a commit, the
        // new value stays in the field, is preselected next time and is sent with the next profile
        // edit.
        manIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 0;
                if (whiteMode) {
                    manIv.setImageResource(R.drawable.pidselect_whitemode);
                    womanIv.setImageResource(R.drawable.pidnotselect_whitemode);
                } else {
                    manIv.setImageResource(R.drawable.pidselect);
                    womanIv.setImageResource(R.drawable.pidnotselect);
                }
            }
        });
        womanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 1;
                if (whiteMode) {
                    manIv.setImageResource(R.drawable.pidnotselect_whitemode);
                    womanIv.setImageResource(R.drawable.pidselect_whitemode);
                } else {
                    manIv.setImageResource(R.drawable.pidnotselect);
                    womanIv.setImageResource(R.drawable.pidselect);
                }
            }
        });

        ImageView finishIv = (ImageView) view.findViewById(R.id.iv_menbermodifypersonal_finish);
        finishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalInfoDialog.dismiss();
            }
        });

        final TextView commitTv = (TextView) view.findViewById(R.id.tv_menbermodifypersonal_commit);
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and address are sent untrimmed. Backslashes are doubled and each double
                // quote gets a backslash in front so the values stay inside their JSON strings.
                // Example: a quoted word is sent with each quote written as backslash-quote. The
                // account gets only backslash doubling, and sex goes in unquoted as a number.
                final String name = nameEt.getText().toString();
                final String address = addressEt.getText().toString();
                String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
                String nameFinal = name.replaceAll("\\\\", "\\\\\\\\").replace("\"", "\\\"");
                String addressFinal = address.replaceAll("\\\\", "\\\\\\\\").replace("\"", "\\\"");
                String param = "{\"account\":\"" + accountFinal + "\",\"name\":\"" + nameFinal + "\",\"sex\":" + sex + ",\"address\":\"" + addressFinal + "\"}";
                // The typed values become memberName and memberAddress only in onSuccess. A failed
                // request keeps the previous values.
                String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=104&params=" + APLibrary.encryptV2(param);
                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                    @Override
                    public void onSuccess(BeanMemberAll beanMemberAll) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueModifySuccess), Toast.LENGTH_SHORT);
                        memberName = name;
                        memberAddress = address;
                        personalInfoDialog.dismiss();
                        // Applies the same placeholder rule as loadMemberInfo to the newly saved
                        // name.
                        if (memberName.equals("") || memberName.equals("null")) {
                            nameTv.setText("未设置用户名");
                            nameTvLand.setText("未设置用户名");
                        } else {
                            nameTv.setText(memberName + "");
                            nameTvLand.setText(memberName + "");
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onEmpty() {
                    }
                });
            }
        });

        // White mode also restyles the fragment's own title bar, not a view in this dialog, and
        // swaps its left icon to the white-mode return drawable.
        if (whiteMode) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.mainback);
            skinHelper.applyContainerTheme(linearLayout);
            skinHelper.applyTheme(titleBar);
            titleBar.setImageLeft(R.drawable.return_ui_whitemode);
            TextView nameTvTitle = (TextView) view.findViewById(R.id.member_modifypersonal_name_title);
            skinHelper.applyTextTheme(nameTvTitle, 1);
            skinHelper.applyTextTheme(nameEt, 1);
            TextView addressTvTitle = (TextView) view.findViewById(R.id.member_modifypersonal_address_title);
            skinHelper.applyTextTheme(addressTvTitle, 1);
            skinHelper.applyTextTheme(addressEt, 1);
            TextView manTv = (TextView) view.findViewById(R.id.tv_member_modifypersonal_man);
            skinHelper.applyTextTheme(manTv, 1);
            TextView womanTv = (TextView) view.findViewById(R.id.tv_member_modifypersonal_woman);
            skinHelper.applyTextTheme(womanTv, 1);
            skinHelper.applyButtonTheme(commitTv, getActivity());
        }

        homeManager.showFullScreenDialog(personalInfoDialog, true, view, true);
    }

    /**
     * Full-screen form with old, new and confirmation passwords. On confirm, the new password must
     * be 4 to 16 characters after trimming and must equal the confirmation. Only then are the old
     * and new passwords 3DES-encrypted and sent. Success closes the dialog.
     */
    private void showChangePasswordDialog() {
        changePasswordDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity())) {
            changePasswordDialog = new HelpMessageDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_memberchangepassword, null);

        final EditText oldPasswordEt = (EditText) view.findViewById(R.id.member_modifychangepassword_old);
        final EditText newPasswordEt = (EditText) view.findViewById(R.id.member_modifychangepassword_new);
        final EditText confFirmPasswordEt = (EditText) view.findViewById(R.id.member_modifychangepassword_newtwo);
        TextView confirmTv = (TextView) view.findViewById(R.id.tv_menberchangepassword_commit);

        // Rejects an edit whose inserted text is exactly one space or one newline by replacing it
        // with nothing; returning null accepts the edit unchanged. Pasted text that contains
        // spaces among other characters matches neither and passes through. Only the new and
        // confirmation fields get this filter, not the old-password field.
        InputFilter inputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters the layout declared for these fields, including a
        // maxLength set in XML.
        newPasswordEt.setFilters(new InputFilter[]{inputFilter});
        confFirmPasswordEt.setFilters(new InputFilter[]{inputFilter});

        ImageView finishIv = (ImageView) view.findViewById(R.id.iv_menberchangepassword_finish);
        finishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePasswordDialog.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three values are trimmed before encryption and comparison, so spaces around
                // the old password are ignored too.
                final String oldPassword = oldPasswordEt.getText().toString().trim();
                final String newPassword = newPasswordEt.getText().toString().trim();
                final String confirmPassword = confFirmPasswordEt.getText().toString().trim();
                String oldPasswordJM = DesCrypto.encrypt3Des(oldPassword);
                String newPasswordJM = DesCrypto.encrypt3Des(newPassword);
                DesCrypto.encrypt3Des(confirmPassword);

                // Length is checked before equality. With the new password abc (3 characters), the
                // length toast appears even if the confirmation matches. With abcd and abce, the
                // length check passes and the mismatch toast is shown.
                if (newPasswordEt.getText().toString().trim().length() > 16 || newPasswordEt.getText().toString().trim().length() < 4) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
                } else {
                    if (newPasswordEt.getText().toString().trim().equals(confFirmPasswordEt.getText().toString().trim())) {
                        String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
                        // Old and new passwords are sent in their 3DES form, and only the account
                        // is backslash-escaped.
                        String param = "{\"account\":\"" + accountFinal + "\",\"password\":\"" + oldPasswordJM + "\",\"newPassword\":\"" + newPasswordJM + "\"}";
                        String url = "https://www.tms-server.example:8080/TMS/app.do?v=2&cmd=105&params=" + APLibrary.encryptV2(param);
                        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                            @Override
                            public void onSuccess(BeanMemberAll beanMemberAll) {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.commonCueModifySuccess), Toast.LENGTH_SHORT);
                                changePasswordDialog.dismiss();
                            }

                            @Override
                            public void onError() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNoNetwork() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onParamsError() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onCheckError() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onVerifyCodeError() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onMemberExists() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onPasswordNameError() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onUserNotExists() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onPasswordError() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onAlreadySignedIn() {
                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onEmpty() {
                            }
                        });
                    } else {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.twopasswordsareinconsistent), Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // White mode themes this dialog's own title row and swaps its return icon, unlike the
        // profile dialog, which restyles the fragment's title bar.
        if (whiteMode) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.mainback);
            skinHelper.applyContainerTheme(linearLayout);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.mainbacktitle);
            skinHelper.applyTheme(relativeLayout);
            ImageView iv = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
            iv.setImageResource(R.drawable.return_ui_whitemode);
            TextView oldPasswordTvTitle = (TextView) view.findViewById(R.id.member_modifychangepassword_old_title);
            skinHelper.applyTextTheme(oldPasswordTvTitle, 1);
            skinHelper.applyTextTheme(oldPasswordEt, 1);
            TextView newPasswordTvTitle = (TextView) view.findViewById(R.id.member_modifychangepassword_new_title);
            skinHelper.applyTextTheme(newPasswordTvTitle, 1);
            skinHelper.applyTextTheme(newPasswordEt, 1);
            TextView newTwoPasswordTvTitle = (TextView) view.findViewById(R.id.member_modifychangepassword_newtwo_title);
            skinHelper.applyTextTheme(newTwoPasswordTvTitle, 1);
            skinHelper.applyTextTheme(confFirmPasswordEt, 1);
            skinHelper.applyButtonTheme(confirmTv, getActivity());
        }

        homeManager.showFullScreenDialog(changePasswordDialog, true, view, true);
    }

    /**
     * Asks for confirmation. On OK it only clears the local login flag, saves it and shows the
     * login panels; no server request is made. The stored account preference is kept, but
     * onActivityCreated reads it only when the flag is true.
     */
    private void showLogoutDialog() {
        final CommonDialog logoutDia = new CommonDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
        Button cancleBtn = (Button) view.findViewById(R.id.toast_dialog_btncancel);
        Button okBtn = (Button) view.findViewById(R.id.toast_dialog_btnok);
        TextView tv = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
        tv.setText(getResources().getString(R.string.areyousureyouwanttosignoutofthisaccount));
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDia.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDia.dismiss();
                loggedIn = false;
                PrefsUtils.savePref(getActivity(), "obdmatelogin", loggedIn);
                loginLayoutPor.setVisibility(View.VISIBLE);
                mainLayoutPor.setVisibility(View.GONE);
                loginLayoutLand.setVisibility(View.VISIBLE);
                mainLayoutLand.setVisibility(View.GONE);
            }
        });
        // Reads the white-mode setting again instead of the whiteMode field and takes its own
        // ThemeManager reference, so it does not depend on skinHelper being assigned.
        if (UnitSettings.isFeatureDisabled(getActivity())) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyDialogTheme((RelativeLayout) view.findViewById(R.id.mainback));
            themeManager.applyTextTheme(tv, 1);
            themeManager.applyButtonTheme(okBtn, getActivity());
            themeManager.applyCancelButtonTheme(cancleBtn, getActivity());
        }
        homeManager.showCenterDialog(logoutDia, true, view, true);
    }

    /**
     * Lists dashboards fetched with condition 0 and lets the user buy one with points. A purchase
     * runs a chain of requests: create the order, pay with points, reload this list, reload the
     * member record for the new balance, then reload the condition-1 list. Each step starts only
     * when the previous one succeeds, and any failure stops the chain and closes the confirmation
     * dialog.
     */
    private void showBuyDashboardDialog() {
        dashboardDialog = new HelpMessageDialog(getActivity(), true);
        if (UnitSettings.isStatebarShow(getActivity())) {
            dashboardDialog = new HelpMessageDialog(getActivity());
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dia_membermiandialv, null);
        View noneDataView = view.findViewById(R.id.re_nonet);
        ListView dashboardsLv = (ListView) view.findViewById(R.id.lv_membermiandislv);
        final MemberListAdapter memberListAdapter = new MemberListAdapter(getActivity());
        // Backing list shared by the adapter, the item click handler and the reload after a
        // purchase. It is refilled in place, so clicked positions index the same data the adapter
        // shows.
        final ArrayList<BeanMemberDisplay.DataBean> dataBeanArrayList = new ArrayList<>();

        ImageView finishIv = (ImageView) view.findViewById(R.id.iv_membermiandislv_finish);
        finishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dashboardDialog.dismiss();
            }
        });

        String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
        String param = "{\"account\":\"" + accountFinal + "\",\"condition\":0}";
        String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2(param);
        // The item listener is attached further down, before this reply can arrive. Until the
        // items are added, the list is empty and no item can be clicked.
        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class,
                new NetCallback<BeanMemberDisplay>() {
                    @Override
                    public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                        // The no-data view is hidden only on success. Any failure leaves it
                        // visible beside the empty list.
                        noneDataView.setVisibility(View.GONE);
                        List<BeanMemberDisplay.DataBean> list = beanMemberDisplay.getData();
                        ArrayList<BeanMemberDisplay.DataBean> arrayList = (ArrayList<BeanMemberDisplay.DataBean>) list;
                        // Copies the items one by one into the shared list, so the adapter keeps
                        // its reference to dataBeanArrayList.
                        for (int i = 0; i < arrayList.size(); i++) {
                            dataBeanArrayList.add(arrayList.get(i));
                        }
                        memberListAdapter.setItems(dataBeanArrayList);
                        dashboardsLv.setAdapter(memberListAdapter);
                    }

                    @Override
                    public void onError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), 0);
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                    }

                    @Override
                    public void onParamsError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), 0);
                    }

                    @Override
                    public void onCheckError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), 0);
                    }

                    @Override
                    public void onVerifyCodeError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), 0);
                    }

                    @Override
                    public void onMemberExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), 0);
                    }

                    @Override
                    public void onPasswordNameError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), 0);
                    }

                    @Override
                    public void onUserNotExists() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), 0);
                    }

                    @Override
                    public void onPasswordError() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), 0);
                    }

                    @Override
                    public void onAlreadySignedIn() {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.alreadysignin), 0);
                    }

                    @Override
                    public void onEmpty() {
                    }
                });

        // Tapping an owned item does nothing. For an unowned item, the price is compared with the
        // cached points. Example: price 120 with 100 points shows the not-enough toast, while
        // price 100 with 100 points passes, because only a strictly greater price is refused.
        dashboardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                BeanMemberDisplay.DataBean di = dataBeanArrayList.get(i);
                if (!di.isOwned()) {
                    if (dataBeanArrayList.get(i).getPrice() > points) {
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.yourcurrentpointsarenotenough), 0);
                    } else {
                        // This confirmation dialog stays open while the purchase requests run. The
                        // step that ends the chain closes it, whether the chain succeeds or fails.
                        final CommonDialog dataDia = new CommonDialog(getActivity());
                        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                        Button cancleBtn = (Button) view2.findViewById(R.id.toast_dialog_btncancel);
                        Button okBtn = (Button) view2.findViewById(R.id.toast_dialog_btnok);
                        TextView tv = (TextView) view2.findViewById(R.id.toast_dialog_tvshow);
                        tv.setText(getResources().getString(R.string.areyousureyouwanttobuythisdashboard));
                        cancleBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dataDia.dismiss();
                            }
                        });
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // goodsId, goodsType and totalPrice go in unquoted as numbers, and
                                // goodsName goes in as a string taken unchanged. quantity is fixed
                                // at 1, so totalPrice is the item's listed price.
                                String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
                                String param = "{\"account\":\"" + accountFinal + "\"," +
                                        "\"goodsId\":" + dataBeanArrayList.get(i).getId() + "," +
                                        "\"goodsName\":\"" + dataBeanArrayList.get(i).getName() + "\"," +
                                        "\"goodsType\":" + dataBeanArrayList.get(i).getDashboardType() + "," +
                                        "\"quantity\":1" + "," +
                                        "\"totalPrice\":" + dataBeanArrayList.get(i).getPrice() + "}";
                                // The reply to this order request carries the order id that the
                                // next request uses.
                                String urlTemp = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=109&params=" + APLibrary.encryptV2(param);
                                HttpClient.getInstance().request(getActivity(), urlTemp, null, BeanMemberAll.class,
                                        new NetCallback<BeanMemberAll>() {
                                            @Override
                                            public void onSuccess(final BeanMemberAll beanMemberAll) {
                                                // The payment request combines this order id with
                                                // buyingMode 1. accountFinal here is the escaped
                                                // account captured from the OK click handler.
                                                int id = beanMemberAll.getOrderId();

                                                String param = "{\"account\":\"" + accountFinal + "\"," +
                                                        "\"id\":" + id + ",\"buyingMode\":" + 1 + "}";
                                                String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=111&params=" + APLibrary.encryptV2(param);
                                                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class,
                                                        new NetCallback<BeanMemberAll>() {
                                                            @Override
                                                            public void onSuccess(BeanMemberAll beanMemberAll) {
                                                                // Writes memberBuy as 2 right after payment
                                                                // succeeds. The last step of the chain overwrites it
                                                                // with the size of the reloaded condition-1 list.
                                                                SaveL saveL = SaveTool.getOutInstance().getById(1L);
                                                                saveL.setMemberBuy(2);
                                                                SaveTool.getOutInstance().upDateById(saveL);

                                                                String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
                                                                String param = "{\"account\":\"" + accountFinal + "\",\"condition\":0}";
                                                                String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2(param);
                                                                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class,
                                                                        new NetCallback<BeanMemberDisplay>() {
                                                                            @Override
                                                                            public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                                                                                // Refills the shared list and notifies the adapter
                                                                                // so it shows the updated ownership. The loop
                                                                                // variable i is local to this callback and is
                                                                                // unrelated to the clicked position i captured
                                                                                // above.
                                                                                dataBeanArrayList.clear();
                                                                                List<BeanMemberDisplay.DataBean> list = beanMemberDisplay.getData();
                                                                                ArrayList<BeanMemberDisplay.DataBean> arrayList = (ArrayList<BeanMemberDisplay.DataBean>) list;
                                                                                for (int i = 0; i < arrayList.size(); i++) {
                                                                                    dataBeanArrayList.add(arrayList.get(i));
                                                                                }
                                                                                memberListAdapter.notifyDataSetChanged();

                                                                                String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
                                                                                String param = "{\"account\":\"" + accountFinal + "\"}";
                                                                                String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=103&params=" + APLibrary.encryptV2(param);
                                                                                HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                                                                                    @Override
                                                                                    public void onSuccess(BeanMemberAll beanMemberAll) {
                                                                                        // The balance after the purchase comes from the
                                                                                        // server rather than from subtracting the price
                                                                                        // locally, and both labels show it.
                                                                                        points = beanMemberAll.getPoints();
                                                                                        pointsTv.setText(getResources().getString(R.string.points) + points);
                                                                                        pointsTvLand.setText(getResources().getString(R.string.points) + points);
                                                                                        String param;
                                                                                        String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
                                                                                        // Chooses zh or en from ResourceUrls.isChinese(),
                                                                                        // whereas loadMemberInfo sends getLanguageCode().
                                                                                        // Both requests use condition 1.
                                                                                        param = ResourceUrls.isChinese() ? "{\"account\":\"" + accountFinal + "\",\"condition\":1,\"language\":\"zh\"}" :
                                                                                                "{\"account\":\"" + accountFinal + "\",\"condition\":1,\"language\":\"en\"}";
                                                                                        String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=107&params=" + APLibrary.encryptV2(param);
                                                                                        HttpClient.getInstance().request(getActivity(), url, null, BeanMemberDisplay.class,
                                                                                                new NetCallback<BeanMemberDisplay>() {
                                                                                                    @Override
                                                                                                    public void onSuccess(BeanMemberDisplay beanMemberDisplay) {
                                                                                                        // End of the chain: a success toast, memberBuy set
                                                                                                        // to the list size and the confirmation closed. The
                                                                                                        // dashboard list dialog stays open.
                                                                                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberDownloadSuccessfulCue), 0);
                                                                                                        SaveL saveL = SaveTool.getOutInstance().getById(1L);
                                                                                                        saveL.setMemberBuy(((ArrayList<BeanMemberDisplay.DataBean>) beanMemberDisplay.getData()).size());
                                                                                                        SaveTool.getOutInstance().upDateById(saveL);
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onError() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onNoNetwork() {
                                                                                                        dataDia.dismiss();
                                                                                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onParamsError() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onCheckError() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onVerifyCodeError() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onMemberExists() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onPasswordNameError() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onUserNotExists() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onPasswordError() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onAlreadySignedIn() {
                                                                                                        dataDia.dismiss();
                                                                                                    }

                                                                                                    @Override
                                                                                                    public void onEmpty() {
                                                                                                    }
                                                                                                });
                                                                                    }

                                                                                    @Override
                                                                                    public void onError() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onNoNetwork() {
                                                                                        dataDia.dismiss();
                                                                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                                                                    }

                                                                                    @Override
                                                                                    public void onParamsError() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onCheckError() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onVerifyCodeError() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onMemberExists() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onPasswordNameError() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onUserNotExists() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onPasswordError() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onAlreadySignedIn() {
                                                                                        dataDia.dismiss();
                                                                                    }

                                                                                    @Override
                                                                                    public void onEmpty() {
                                                                                    }
                                                                                });

                                                                            }

                                                                            @Override
                                                                            public void onError() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onNoNetwork() {
                                                                                dataDia.dismiss();
                                                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                                                            }

                                                                            @Override
                                                                            public void onParamsError() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onCheckError() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onVerifyCodeError() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onMemberExists() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onPasswordNameError() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onUserNotExists() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onPasswordError() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onAlreadySignedIn() {
                                                                                dataDia.dismiss();
                                                                            }

                                                                            @Override
                                                                            public void onEmpty() {
                                                                            }
                                                                        });
                                                            }

                                                            @Override
                                                            public void onError() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onNoNetwork() {
                                                                dataDia.dismiss();
                                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                                            }

                                                            @Override
                                                            public void onParamsError() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onCheckError() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onVerifyCodeError() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onMemberExists() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onPasswordNameError() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onUserNotExists() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onPasswordError() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onAlreadySignedIn() {
                                                                dataDia.dismiss();
                                                            }

                                                            @Override
                                                            public void onEmpty() {
                                                            }
                                                        });
                                            }

                                            // In every step of the chain, a failure closes the
                                            // confirmation dialog. Only no network also shows a
                                            // toast, so other failures end without a message.
                                            @Override
                                            public void onError() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onNoNetwork() {
                                                dataDia.dismiss();
                                                ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), 0);
                                            }

                                            @Override
                                            public void onParamsError() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onCheckError() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onVerifyCodeError() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onMemberExists() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onPasswordNameError() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onUserNotExists() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onPasswordError() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onAlreadySignedIn() {
                                                dataDia.dismiss();
                                            }

                                            @Override
                                            public void onEmpty() {
                                            }
                                        });
                            }
                        });
                        // The white-mode styling is applied to the confirmation view before it is
                        // shown. It reuses skinHelper, which is set whenever whiteMode is true.
                        if (whiteMode) {
                            RelativeLayout relativeLayout = (RelativeLayout) view2.findViewById(R.id.mainback);
                            skinHelper.applyDialogTheme(relativeLayout);
                            skinHelper.applyTextTheme(tv, 1);
                            skinHelper.applyButtonTheme(okBtn, getActivity());
                            skinHelper.applyCancelButtonTheme(cancleBtn, getActivity());
                        }
                        homeManager.showCenterDialog(dataDia, true, view2, true);
                    }
                }
            }
        });

        // The list dialog is shown right away, before the reply that fills it arrives.
        homeManager.showFullScreenDialog(dashboardDialog, true, view, true);

    }

    /**
     * Sends the check-in request unless checkedInToday is already true. The flag is held only in
     * memory and starts false on each new fragment, so after a restart it is the server's
     * already-signed-in reply that sets it.
     */
    private void checkIn() {
        if (checkedInToday) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
        } else {
            String accountFinal = account.replaceAll("\\\\", "\\\\\\\\");
            String param = "{\"account\":\"" + accountFinal + "\"}";
            String url = "http://www.tms-server.example:8080/TMS/app.do?v=2&cmd=106&params=" + APLibrary.encryptV2(param);
            HttpClient.getInstance().request(getActivity(), url, null, BeanMemberAll.class, new NetCallback<BeanMemberAll>() {
                @Override
                public void onSuccess(BeanMemberAll beanMemberAll) {
                    // The new balance comes from getBonusPoints in the check-in reply. It replaces
                    // points, which the purchase check then uses.
                    pointsTv.setText(getResources().getString(R.string.points) + beanMemberAll.getBonusPoints());
                    pointsTvLand.setText(getResources().getString(R.string.points) + beanMemberAll.getBonusPoints());
                    points = beanMemberAll.getBonusPoints();
                    // In white mode the label keeps its text and only switches to text theme
                    // variant 0. Otherwise the label gets a fixed literal. In both cases the image
                    // and label change for both orientations.
                    if (whiteMode) {
                        skinHelper.applyTextTheme(signInTv, 0);
                        skinHelper.applyTextTheme(signInTvLand, 0);
                        signInImage.setImageResource(R.drawable.membermainsigntrue_whitemode);
                        signInImageLand.setImageResource(R.drawable.membermainsigntrue_whitemode);
                    } else {
                        signInTv.setText("已签到");
                        signInTvLand.setText("已签到");
                        signInImage.setImageResource(R.drawable.membermainsigntrue);
                        signInImageLand.setImageResource(R.drawable.membermainsigntrue);
                    }
                    checkedInToday = true;
                    showSignSuccessDialog();
                }

                @Override
                public void onError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.requestfailedpleasecheckifthenetworkisnormal), Toast.LENGTH_SHORT);
                }

                @Override
                public void onNoNetwork() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
                }

                @Override
                public void onParamsError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onCheckError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onVerifyCodeError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onMemberExists() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
                }

                @Override
                public void onPasswordNameError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
                }

                @Override
                public void onUserNotExists() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
                }

                @Override
                public void onPasswordError() {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
                }

                // The server reports an earlier check-in. The indicators and the flag are set as
                // on success, but points stay unchanged and a toast appears instead of the success
                // dialog.
                @Override
                public void onAlreadySignedIn() {
                    if (whiteMode) {
                        skinHelper.applyTextTheme(signInTv, 0);
                        skinHelper.applyTextTheme(signInTvLand, 0);
                        signInImage.setImageResource(R.drawable.membermainsigntrue_whitemode);
                        signInImageLand.setImageResource(R.drawable.membermainsigntrue_whitemode);
                    } else {
                        signInTv.setText("已签到");
                        signInTvLand.setText("已签到");
                        signInImage.setImageResource(R.drawable.membermainsigntrue);
                        signInImageLand.setImageResource(R.drawable.membermainsigntrue);
                    }
                    checkedInToday = true;
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.youhavealreadycheckedin), Toast.LENGTH_SHORT);
                }

                @Override
                public void onEmpty() {
                }
            });
        }

    }

    /**
     * Repeats the orientation switch from onActivityCreated so the backdrop and header match the
     * new orientation. This runs only when the host handles configuration changes itself instead
     * of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenOrientation = HomeManager.getInstance().computeOrientation(getActivity());
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            portraitBack.setVisibility(View.VISIBLE);
            landBack.setVisibility(View.GONE);
            portraitTop.setVisibility(View.VISIBLE);
            landTop.setVisibility(View.GONE);

        } else {
            portraitBack.setVisibility(View.GONE);
            landBack.setVisibility(View.VISIBLE);
            portraitTop.setVisibility(View.GONE);
            landTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Centered dialog shown after a successful check-in. Its single button closes it.
     */
    private void showSignSuccessDialog() {
        final CommonDialog signDia = new CommonDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_membersignsuccess, null);
        final Button confirmBtn = (Button) view.findViewById(R.id.btn_memberdia_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signDia.dismiss();
            }
        });
        if (whiteMode) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.mainback);
            skinHelper.applyDialogTheme(relativeLayout);
            TextView tv = (TextView) view.findViewById(R.id.tv_memberdia_ok);
            skinHelper.applyTextTheme(tv, 1);
            skinHelper.applyButtonTheme(confirmBtn, getActivity());
        }
        homeManager.showCenterDialog(signDia, true, view, true);
    }

    /**
     * Shows a read-only view of the vehicle at position i in VehicleTool.quellAll(), the order
     * refreshVehicleList uses. A menu lets the user make the vehicle current, delete it or edit
     * it. Text fields with null or empty values show as blank.
     */
    private void showVehicleDetailDialog(final int i) {
        List<VehicleL> vehicles = VehicleTool.getOutInstance().quellAll();
        // The position indexes a fresh query. It matches the tapped row as long as the stored
        // vehicles have not changed since refreshVehicleList drew the list.
        final VehicleL vehicle = vehicles.get(i);
        final HelpMessageDialog vhDia;
        // Unlike the member dialogs, this one always uses the one-argument constructor, whatever
        // the status bar setting.
        vhDia = new HelpMessageDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_china_vehicle_watchmode, null);
        ImageView returnIv = (ImageView) view.findViewById(R.id.vehicle_titlereturn);
        ImageView otherIv = (ImageView) view.findViewById(R.id.vehicle_titleother);

        TextView nameTv = (TextView) view.findViewById(R.id.tv_vehicle_showmode_name);
        TextView vinTv = (TextView) view.findViewById(R.id.tv_vehicle_showmode_vin);
        TextView yearTv = (TextView) view.findViewById(R.id.vehicle_year_tvshow);
        TextView makeTv = (TextView) view.findViewById(R.id.vehicle_make_tv);
        TextView modelTv = (TextView) view.findViewById(R.id.tv_vehicle_showmode_model);
        TextView typeTv = (TextView) view.findViewById(R.id.vehicle_type_tvshow);
        TextView engineCapacityTv = (TextView) view.findViewById(R.id.tv_vehicle_showmode_enginecapacity);
        TextView fueTypeTv = (TextView) view.findViewById(R.id.vehicle_fueltype_tvshow);
        TextView weightTv = (TextView) view.findViewById(R.id.tv_vehicle_showmode_weight);
        if (vehicle.getName() != null) {
            nameTv.setText(vehicle.getName() + "");
        }
        if (vehicle.getVin() == null) {
            vinTv.setText("");
        } else {
            // A stored VIN of unknow is shown as blank, the same as an empty VIN.
            if (vehicle.getVin().equals("unknow") || vehicle.getVin().equals("")) {
                vinTv.setText("");
            } else {
                vinTv.setText(vehicle.getVin());
            }
        }
        if (vehicle.getYear() == null) {
            yearTv.setText("");
        } else {
            if (vehicle.getYear().equals("")) {
                yearTv.setText("");
            } else {
                yearTv.setText(vehicle.getYear());
            }
        }
        if (vehicle.getMaker() == null) {
            makeTv.setText("");
        } else {
            if (vehicle.getMaker().equals("")) {
                makeTv.setText("");
            } else {
                // The maker string only decides whether anything is shown. The text comes from
                // homeManager.getMakeName applied to getMakeInt().
                makeTv.setText(homeManager.getMakeName(vehicle.getMakeInt()));
            }
        }
        // TextView shows an empty field when setText gets null, so model and engine capacity need
        // no null check for display.
        modelTv.setText(vehicle.getPattem());
        if (vehicle.getCarType() == null) {
            typeTv.setText("");
        } else {
            if (vehicle.getCarType().equals("")) {
                typeTv.setText("");
            } else {
                typeTv.setText(vehicle.getCarType());
            }
        }
        engineCapacityTv.setText(vehicle.getEngineCapacity());
        if (vehicle.getFuelType() == null) {
            fueTypeTv.setText("");
        } else {
            if (vehicle.getFuelType().equals("")) {
                fueTypeTv.setText("");
            } else {
                fueTypeTv.setText(vehicle.getFuelType() + "");
            }
        }
        // The stored weight text is parsed as a float and passed to UnitSettings.convertToMetric
        // with the unit name UnitSettings returns for index 19. HomeManager's unit name is
        // appended after it. Text that does not parse throws NumberFormatException, which is
        // caught and leaves the field blank.
        try {
            if (vehicle.getWeight() != null && !vehicle.getWeight().equals("")) {
                float value = Float.valueOf(vehicle.getWeight());
                weightTv.setText("" + UnitSettings.convertToMetric(getActivity(), value, UnitSettings.getUnitName(getActivity(), 19) + "") + HomeManager.getInstance().getUnitName(getActivity()));
            }
        } catch (Exception e) {
        }

        // The overflow icon opens a three-option menu at the top right: make current, delete and
        // edit. Make current and delete are refused with a toast while
        // homeManager.getBtConnectState() returns 2.
        otherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CommonDialog optionDialog = new CommonDialog(getActivity());
                View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.vehicle_otherthreeselect_dialog, null);
                TextView set = (TextView) view2.findViewById(R.id.vehicle_other_one);
                TextView delete = (TextView) view2.findViewById(R.id.vehicle_other_two);
                // This option label is a fixed literal, while the delete label comes from a string
                // resource.
                set.setText("选择此车为当前车");
                delete.setText(getResources().getString(R.string.delectvehicle));
                TextView modify = (TextView) view2.findViewById(R.id.vehicle_other_three);
                if (whiteMode) {
                    skinHelper.applyButtonTheme((View) set, (Context) getActivity());
                    skinHelper.applyButtonTheme((View) delete, (Context) getActivity());
                    skinHelper.applyButtonTheme((View) modify, (Context) getActivity());
                    skinHelper.applyTextTheme(set, 1);
                    skinHelper.applyTextTheme(delete, 1);
                    skinHelper.applyTextTheme(modify, 1);
                    ImageView iv = (ImageView) view2.findViewById(R.id.ivtriawhitemode);
                    iv.setImageResource(R.drawable.triangle_whitemode);
                }
                set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        if (homeManager.getBtConnectState() == 2) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.vehicleOtherConnectToast), Toast.LENGTH_SHORT);
                        } else {
                            final CommonDialog dataDia = new CommonDialog(getActivity());
                            View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                            Button cancleBtn = (Button) view3.findViewById(R.id.toast_dialog_btncancel);
                            Button okBtn = (Button) view3.findViewById(R.id.toast_dialog_btnok);
                            TextView tv = (TextView) view3.findViewById(R.id.toast_dialog_tvshow);
                            tv.setText("确定将此车设置成当前车?");
                            cancleBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dataDia.dismiss();
                                    optionDialog.dismiss();
                                }
                            });
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Stores the position plus one as vehicleNum. Example: tapping
                                    // the third vehicle (i = 2) saves 3, and refreshVehicleList
                                    // then flags index 2 as current.
                                    long id = i;
                                    SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
                                    mSaveL.setVehicleNum(id + 1);
                                    SaveTool.getOutInstance().upDateById(mSaveL);
                                    dataDia.dismiss();
                                    optionDialog.dismiss();
                                    vhDia.dismiss();
                                    // All three dialogs close and the wait dialog opens. It stays
                                    // up until the receiver registered in onActivityCreated gets a
                                    // type-26 broadcast, which also refreshes the list.
                                    showSettingWaitDialog();
                                    homeManager.requestDefaultPids();
                                }
                            });
                            if (UnitSettings.isFeatureDisabled(getActivity())) {
                                ThemeManager themeManager = ThemeManager.getInstance();
                                themeManager.applyDialogTheme((RelativeLayout) view3.findViewById(R.id.mainback));
                                themeManager.applyTextTheme(tv, 1);
                                themeManager.applyButtonTheme(okBtn, getActivity());
                                themeManager.applyCancelButtonTheme(cancleBtn, getActivity());
                            }
                            homeManager.showCenterDialog(dataDia, true, view3, true);
                        }
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        if (homeManager.getBtConnectState() == 2) {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.vehicleOtherConnectToast), Toast.LENGTH_SHORT);
                        } else {
                            final CommonDialog dataDia = new CommonDialog(getActivity());
                            View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
                            Button cancleBtn = (Button) view3.findViewById(R.id.toast_dialog_btncancel);
                            Button okBtn = (Button) view3.findViewById(R.id.toast_dialog_btnok);
                            TextView tv = (TextView) view3.findViewById(R.id.toast_dialog_tvshow);
                            tv.setText(getResources().getString(R.string.areyousureyouwantdelete));
                            cancleBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dataDia.dismiss();
                                    optionDialog.dismiss();
                                }
                            });
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deletion is allowed only while more than one vehicle exists.
                                    // The vehicle at i is fetched again from a fresh query, its
                                    // records are removed through HomeManager by id, and then the
                                    // vehicle itself is deleted. vehicleNum is reset to 1, so the
                                    // first remaining vehicle becomes current whichever one was
                                    // removed, and the list is redrawn.
                                    if (VehicleTool.getOutInstance().quellAll().size() > 1) {
                                        VehicleL mVehicleL = VehicleTool.getOutInstance().quellAll().get(i);
                                        HomeManager.getInstance().deleteVehicleRecords(mVehicleL.getId().longValue());
                                        VehicleTool.getOutInstance().deleteOne(VehicleTool.getOutInstance().quellAll().get(i));
                                        SaveL mSaveL = SaveTool.getOutInstance().getById(1L);
                                        mSaveL.setVehicleNum(1L);
                                        SaveTool.getOutInstance().upDateById(mSaveL);
                                        refreshVehicleList();
                                        dataDia.dismiss();
                                        optionDialog.dismiss();
                                        vhDia.dismiss();
                                    } else {
                                        dataDia.dismiss();
                                        optionDialog.dismiss();
                                        // Deleting the last vehicle is refused with a toast, and
                                        // the detail dialog stays open.
                                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.vehicleOtherFinalVehicle), Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            if (UnitSettings.isFeatureDisabled(getActivity())) {
                                ThemeManager themeManager = ThemeManager.getInstance();
                                themeManager.applyDialogTheme((RelativeLayout) view3.findViewById(R.id.mainback));
                                themeManager.applyTextTheme(tv, 1);
                                themeManager.applyButtonTheme(okBtn, getActivity());
                                themeManager.applyCancelButtonTheme(cancleBtn, getActivity());
                            }
                            homeManager.showCenterDialog(dataDia, true, view3, true);
                        }
                    }
                });
                // Edit closes both dialogs and hands the position to
                // homeManager.showVehicleEditDialog with false as its second argument.
                modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        optionDialog.dismiss();
                        vhDia.dismiss();
                        homeManager.showVehicleEditDialog(getActivity(), false, i);
                    }
                });
                homeManager.showTopRightDialog(optionDialog, true, view2, true, getActivity());
            }
        });

        returnIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vhDia.dismiss();
            }
        });
        if (whiteMode) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.mainback);
            skinHelper.applyBackgroundTheme(relativeLayout);
            RelativeLayout relativeLayoutTitle = (RelativeLayout) view.findViewById(R.id.vehicle_titleretitle);
            skinHelper.applyTheme(relativeLayoutTitle);
            ImageView iv = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
            iv.setImageResource(R.drawable.return_ui_whitemode);
            TextView nameTvTilte = (TextView) view.findViewById(R.id.vehicle_name_tv);
            skinHelper.applyTextTheme(nameTvTilte, 1);
            skinHelper.applyTextTheme(nameTv, 1);
            RelativeLayout nameRe = (RelativeLayout) view.findViewById(R.id.re_vehicle_showmode_name);
            skinHelper.applyContainerTheme(nameRe);
            TextView vinTvTilte = (TextView) view.findViewById(R.id.vehicle_vin_tvtitle);
            skinHelper.applyTextTheme(vinTvTilte, 1);
            skinHelper.applyTextTheme(vinTv, 1);
            RelativeLayout vinRe = (RelativeLayout) view.findViewById(R.id.vehicle_vin_rescan);
            skinHelper.applyContainerTheme(vinRe);
            TextView yearTvTitle = (TextView) view.findViewById(R.id.vehicle_year_tvtitle);
            skinHelper.applyTextTheme(yearTvTitle, 1);
            skinHelper.applyTextTheme(yearTv, 1);
            RelativeLayout yearRe = (RelativeLayout) view.findViewById(R.id.vehicle_year_reselect);
            skinHelper.applyContainerTheme(yearRe);
            TextView makeTvTitle = (TextView) view.findViewById(R.id.vehicle_make_tvtitle);
            skinHelper.applyTextTheme(makeTvTitle, 1);
            skinHelper.applyTextTheme(makeTv, 1);
            RelativeLayout makeRe = (RelativeLayout) view.findViewById(R.id.vehicle_make_reselect);
            skinHelper.applyContainerTheme(makeRe);
            TextView modelTvTitle = (TextView) view.findViewById(R.id.tv_vehicle_showmode_model_title);
            skinHelper.applyTextTheme(modelTvTitle, 1);
            skinHelper.applyTextTheme(modelTv, 1);
            RelativeLayout modelRe = (RelativeLayout) view.findViewById(R.id.vehicle_model_reselect);
            skinHelper.applyContainerTheme(modelRe);
            TextView typeTvTitle = (TextView) view.findViewById(R.id.vehicle_type_tvtitle);
            skinHelper.applyTextTheme(typeTvTitle, 1);
            skinHelper.applyTextTheme(typeTv, 1);
            RelativeLayout typeRe = (RelativeLayout) view.findViewById(R.id.vehicle_type_reselect);
            skinHelper.applyContainerTheme(typeRe);
            TextView engineTvTitle = (TextView) view.findViewById(R.id.tv_vehicle_showmode_enginecapacity_title);
            skinHelper.applyTextTheme(engineTvTitle, 1);
            skinHelper.applyTextTheme(engineCapacityTv, 1);
            RelativeLayout engineRe = (RelativeLayout) view.findViewById(R.id.vehicle_enginecapacity_re);
            skinHelper.applyContainerTheme(engineRe);
            TextView fuelTypetvTitle = (TextView) view.findViewById(R.id.vehicle_fueltype_tvtitle);
            skinHelper.applyTextTheme(fuelTypetvTitle, 1);
            skinHelper.applyTextTheme(fueTypeTv, 1);
            RelativeLayout fuelTypeRe = (RelativeLayout) view.findViewById(R.id.vehicle_fueltype_re);
            skinHelper.applyContainerTheme(fuelTypeRe);
            TextView weightTvTitle = (TextView) view.findViewById(R.id.tv_vehicle_showmode_weight_title);
            skinHelper.applyTextTheme(weightTvTitle, 1);
            skinHelper.applyTextTheme(weightTv, 1);
            RelativeLayout weightRe = (RelativeLayout) view.findViewById(R.id.vehicle_weight_re);
            skinHelper.applyContainerTheme(weightRe);
            ImageView ivBottom = (ImageView) view.findViewById(R.id.iv_vehicle_showmode_bottom);
            skinHelper.applyBackgroundTheme((View) ivBottom);
        }
        HomeManager.getInstance().showFullScreenDialog(vhDia, true, view, false);
    }

    /**
     * Shows an animated full-screen wait dialog and stores it in waitDialog, where the broadcast
     * receiver finds and dismisses it.
     */
    private void showSettingWaitDialog() {
        waitDialog = new FullScreenDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_freeze_waitdialog, null);
        TextView tv = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
        tv.setText(getResources().getString(R.string.inthesettingspleasewaitamoment));

        Animation amCar = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_freezewait_car);
        Animation amLine = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_freezewait_line);
        ImageView car = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
        ImageView line = (ImageView) view.findViewById(R.id.common_freezewait_ivline);
        // This local shadows the whiteMode field and reads the setting again each time the dialog
        // opens.
        boolean whiteMode = UnitSettings.isFeatureDisabled(getActivity());
        if (whiteMode) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ImageView lineWhite = (ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite);
            themeManager.applyTheme(lineWhite);
            themeManager.applyDialogTheme(line);
            car.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        car.setAnimation(amCar);
        line.setAnimation(amLine);

        // Passes false for both flags, unlike the other full-screen dialogs. The only dismissal in
        // this class is the receiver's.
        homeManager.showFullScreenDialog(waitDialog, false, view, false);
    }

    /**
     * The login and member panels exist once per orientation. Every show or hide step sets all
     * four, so both orientations stay in the same state.
     */
    private View loginLayoutPor;
    private View mainLayoutPor;
    private View loginLayoutLand;
    private View mainLayoutLand;
    private Button loginButton;
    private Button registerButton;
    private Button loginButtonLand;
    private Button registerButtonLand;
    /**
     * Custom list layout fed by vehicleAdapter. The positions from its click listener index
     * VehicleTool.quellAll().
     */
    private ListViewLinearLayout vehicleListView;
    private ArrayList<BeanVehicle> vehicleList;
    private VehicleAdapter vehicleAdapter;
    /**
     * Profile values cached from the last member fetch or successful profile edit. They may hold
     * the text null until the profile dialog clears them.
     */
    private String memberName;
    private String memberAddress;
    private ImageView signInImage;
    private ImageView signInImageLand;
    private RelativeLayout signInLayout;
    private RelativeLayout signInLayoutLand;
    private TextView pointsTv;
    private TextView signInTv;
    private TextView pointsTvLand;
    private TextView signInTvLand;
    /**
     * Point balance cached from the member record, a check-in or the post-purchase reload. It is
     * compared with dashboard prices before buying.
     */
    private int points;
    /**
     * Holds 0, 1 or 2, the three values the profile dialog draws. It is set from the server and
     * from the dialog taps, and sent with profile edits.
     */
    private int sex;
    /**
     * Mirrors the stored login preference: loadMemberInfo and logout write both together, and
     * onActivityCreated reads the field from the preference.
     */
    private boolean loggedIn = false;
    /**
     * Memory-only guard for checkIn. A successful check-in or the server's already-signed-in reply
     * sets it.
     */
    private boolean checkedInToday = false;
    /**
     * Failure counter shared by both requests in loadMemberInfo. A retry happens only when it
     * reaches exactly 1.
     */
    private int loadCount = 0;
    private ImageView lineImage;
    private ScrollView backScroll;
    private TextView titleTv;
    private TextView nameTv;
    private TextView nameTvLand;
    private Button logoutBtn;
    private Button logoutBtnLand;
    private View dashboardView;
    private View infoView;
    private View changePasswordView;
    private View feedbackView;
    private View helpView;
    private View settingView;
    private ImageView portraitBack;
    private ImageView landBack;
    private GlobalTitlebar titleBar;
    private RelativeLayout portraitTop;
    private RelativeLayout landTop;
    private HelpMessageDialog personalInfoDialog;
    private HelpMessageDialog changePasswordDialog;
    private HelpMessageDialog dashboardDialog;
    private HomeManager homeManager;
    /**
     * Assigned only in white mode in onViewCreated. Every use in this class sits behind a
     * whiteMode check.
     */
    private ThemeManager skinHelper;
    /**
     * Account used in every member request. It is restored from preferences at start or set after
     * login, and backslash-escaped each time it goes into JSON.
     */
    private String account;
    /**
     * Set by showSettingWaitDialog and cleared to null by the receiver after it dismisses the
     * dialog.
     */
    private FullScreenDialog waitDialog;
    /**
     * Exposed through isDataLoaded and set once at the end of onActivityCreated.
     */
    private boolean dataLoaded = false;
    /**
     * Read once in onViewCreated. showLogoutDialog, the vehicle menus and showSettingWaitDialog
     * read the setting again instead.
     */
    private boolean whiteMode = false;
    /**
     * Latest orientation constant from computeOrientation. The initial 1 equals
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and is replaced in onActivityCreated.
     */
    private int screenOrientation = 1;

}
