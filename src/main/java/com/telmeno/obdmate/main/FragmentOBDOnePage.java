/*
 * Shows the OBD home screen with a portrait and a landscape copy of the same six entry buttons,
 * keeping only the copy that matches the current orientation visible. Views are looked up and
 * wired in onViewCreated, and a broadcast receiver created in onActivityCreated listens for
 * AppConstants.CONNECTION_ACTION and switches every icon in both copies between connected and
 * disconnected images. Both copies of each button go through onClick to the same activity, mostly
 * via openActivity, while the dashboard buttons also pass the orientation along. The receiver is
 * unregistered in onDestroy, so registration and unregistration must stay paired on the host
 * activity.
 */
package com.telmeno.obdmate.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.OBDDashboardsActivity;
import com.telmeno.obdmate.dashboards.dashboardsview.DashboardsMainPoint;
import com.telmeno.obdmate.diagnostics.OBDDiagnosticsActivity;
import com.telmeno.obdmate.montiors.OBDMontiorsActivity;
import com.telmeno.obdmate.performance.OBDPerformanceActivity;
import com.telmeno.obdmate.settings.OBDSettingsActivity;
import com.telmeno.obdmate.trip.TripActivity;

/**
 * OBD功能首页
 */

public class FragmentOBDOnePage extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Both layouts live in the same inflated view; only one is visible at a time, chosen from the
     * current orientation.
     */
    private LinearLayout portraitLayout;
    private LinearLayout landscapeLayout;
    /**
     * Portrait and landscape indicator pairs are separate views, so state set on one pair is not
     * reflected in the other.
     */
    private DashboardsMainPoint firstPointPortrait;
    private DashboardsMainPoint secondPointPortrait;
    private DashboardsMainPoint firstPointLandscape;
    private DashboardsMainPoint secondPointLandscape;
    /**
     * Starts as portrait and is overwritten from the resources' configuration in onViewCreated,
     * onConfigurationChanged and on each dashboard click.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Portrait entry buttons; each has a landscape twin below that onClick sends to the same
     * destination.
     */
    private RelativeLayout dashboardButton;
    private RelativeLayout diagnostButton;
    private RelativeLayout monitorButton;
    private RelativeLayout logsButton;
    private RelativeLayout performanceButton;
    private RelativeLayout settingButton;
    private RelativeLayout dashboardButtonLand;
    private RelativeLayout diagnostButtonLand;
    private RelativeLayout monitorButtonLand;
    private RelativeLayout logsButtonLand;
    private RelativeLayout performanceButtonLand;
    private RelativeLayout settingButtonLand;
    /**
     * Icons in both layouts are always updated together by the receiver, so whichever layout
     * becomes visible after a rotation already shows the current connection state.
     */
    private ImageView dashboardIcon;
    private ImageView diagnostIcon;
    private ImageView monitorIcon;
    private ImageView logsIcon;
    private ImageView performanceIcon;
    private ImageView settingIcon;
    private ImageView dashboardIconLand;
    private ImageView diagnostIconLand;
    private ImageView monitorIconLand;
    private ImageView logsIconLand;
    private ImageView performanceIconLand;
    private ImageView settingIconLand;
    /**
     * Created in onActivityCreated and kept so onDestroy can unregister the very same instance.
     */
    private BroadcastReceiver statusReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_obd_onepage, container, false);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the resources' current configuration instead of newConfig,
        // the same source onViewCreated uses.
        currentOrientation = getResources().getConfiguration().orientation;
        // Any value other than portrait, including an undefined orientation, shows the landscape
        // layout.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //竖屏的布局
        portraitLayout = (LinearLayout) view.findViewById(R.id.lin_mianobd_port);
        //横屏的布局
        landscapeLayout = (LinearLayout) view.findViewById(R.id.lin_mianobd_land);
        // Makes the same visibility choice as onConfigurationChanged so the fragment starts in the
        // layout matching the device.
        currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
        firstPointPortrait = (DashboardsMainPoint) view.findViewById(R.id.point_obd_one_one);
        secondPointPortrait = (DashboardsMainPoint) view.findViewById(R.id.point_obd_one_two);
        // Both layouts start with the first indicator selected and the second not, so neither
        // orientation begins in a different state.
        firstPointPortrait.setSelected(true);
        secondPointPortrait.setSelected(false);
        firstPointLandscape = (DashboardsMainPoint) view.findViewById(R.id.point_obd_one_one_land);
        secondPointLandscape = (DashboardsMainPoint) view.findViewById(R.id.point_obd_one_two_land);
        firstPointLandscape.setSelected(true);
        secondPointLandscape.setSelected(false);
        // Each cast assumes the layout declares that view type; a mismatch throws
        // ClassCastException when the view is created.
        dashboardButton = (RelativeLayout) view.findViewById(R.id.re_obd_main_dashboard);
        dashboardButton.setOnClickListener(this);
        diagnostButton = (RelativeLayout) view.findViewById(R.id.re_obd_main_diagnost);
        diagnostButton.setOnClickListener(this);
        monitorButton = (RelativeLayout) view.findViewById(R.id.re_obd_main_monitor);
        monitorButton.setOnClickListener(this);
        logsButton = (RelativeLayout) view.findViewById(R.id.re_obd_main_logs);
        logsButton.setOnClickListener(this);
        performanceButton = (RelativeLayout) view.findViewById(R.id.re_obd_main_performance);
        performanceButton.setOnClickListener(this);
        settingButton = (RelativeLayout) view.findViewById(R.id.re_obd_main_setting);
        settingButton.setOnClickListener(this);
        dashboardButtonLand = (RelativeLayout) view.findViewById(R.id.re_obd_main_dashboard_land);
        dashboardButtonLand.setOnClickListener(this);
        diagnostButtonLand = (RelativeLayout) view.findViewById(R.id.re_obd_main_diagnost_land);
        diagnostButtonLand.setOnClickListener(this);
        monitorButtonLand = (RelativeLayout) view.findViewById(R.id.re_obd_main_monitor_land);
        monitorButtonLand.setOnClickListener(this);
        logsButtonLand = (RelativeLayout) view.findViewById(R.id.re_obd_main_logs_land);
        logsButtonLand.setOnClickListener(this);
        performanceButtonLand = (RelativeLayout) view.findViewById(R.id.re_obd_main_performance_land);
        performanceButtonLand.setOnClickListener(this);
        settingButtonLand = (RelativeLayout) view.findViewById(R.id.re_obd_main_setting_land);
        settingButtonLand.setOnClickListener(this);
        // Icons are only looked up here, never given click listeners; the receiver changes their
        // images later.
        dashboardIcon = (ImageView) view.findViewById(R.id.iv_obd_dashboards);
        diagnostIcon = (ImageView) view.findViewById(R.id.iv_obd_diagnost);
        monitorIcon = (ImageView) view.findViewById(R.id.iv_obd_monitor);
        logsIcon = (ImageView) view.findViewById(R.id.iv_obd_logs);
        performanceIcon = (ImageView) view.findViewById(R.id.iv_obd_performance);
        settingIcon = (ImageView) view.findViewById(R.id.iv_obd_setting);
        dashboardIconLand = (ImageView) view.findViewById(R.id.iv_obd_dashboards_land);
        diagnostIconLand = (ImageView) view.findViewById(R.id.iv_obd_diagnost_land);
        monitorIconLand = (ImageView) view.findViewById(R.id.iv_obd_monitor_land);
        logsIconLand = (ImageView) view.findViewById(R.id.iv_obd_logs_land);
        performanceIconLand = (ImageView) view.findViewById(R.id.iv_obd_performance_land);
        settingIconLand = (ImageView) view.findViewById(R.id.iv_obd_setting_land);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reacts only to the string extra "msg"; each recognised value sets all twelve icons,
        // portrait and landscape, to one image set.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A "跳转" message is ignored, and any value matching none of the branches below
                // leaves the icons unchanged.
                if (!intent.getStringExtra("msg").equals("跳转")) {
                    // "进入成功" switches every icon to its connected image.
                    if (intent.getStringExtra("msg").equals("进入成功")) {
                        dashboardIcon.setImageResource(R.mipmap.obddashboards_con);
                        diagnostIcon.setImageResource(R.mipmap.obddiagnost_con);
                        monitorIcon.setImageResource(R.mipmap.obdmonitor_con);
                        logsIcon.setImageResource(R.mipmap.obdlogs_con);
                        performanceIcon.setImageResource(R.mipmap.obdperformance_con);
                        settingIcon.setImageResource(R.mipmap.obdsetting_con);
                        dashboardIconLand.setImageResource(R.mipmap.obddashboards_con);
                        diagnostIconLand.setImageResource(R.mipmap.obddiagnost_con);
                        monitorIconLand.setImageResource(R.mipmap.obdmonitor_con);
                        logsIconLand.setImageResource(R.mipmap.obdlogs_con);
                        performanceIconLand.setImageResource(R.mipmap.obdperformance_con);
                        settingIconLand.setImageResource(R.mipmap.obdsetting_con);
                    } else if (intent.getStringExtra("msg").equals("断开连接")) {
                        dashboardIcon.setImageResource(R.mipmap.obddashboards_dis);
                        diagnostIcon.setImageResource(R.mipmap.obddiagnost_disc);
                        monitorIcon.setImageResource(R.mipmap.obdmonitor_disc);
                        logsIcon.setImageResource(R.mipmap.obdlogs_disc);
                        performanceIcon.setImageResource(R.mipmap.obdperformance_disc);
                        settingIcon.setImageResource(R.mipmap.obdsetting_disc);
                        dashboardIconLand.setImageResource(R.mipmap.obddashboards_dis);
                        diagnostIconLand.setImageResource(R.mipmap.obddiagnost_disc);
                        monitorIconLand.setImageResource(R.mipmap.obdmonitor_disc);
                        logsIconLand.setImageResource(R.mipmap.obdlogs_disc);
                        performanceIconLand.setImageResource(R.mipmap.obdperformance_disc);
                        settingIconLand.setImageResource(R.mipmap.obdsetting_disc);
                    } else if (intent.getStringExtra("msg").equals("连接失败")) {

                    } else if (intent.getStringExtra("msg").equals("后台到前台")) {
                        // "后台到前台" reads the boolean extra "vin", defaulting to false when absent;
                        // only true changes the icons, and false leaves them as they were rather
                        // than showing the disconnected set.
                        boolean isConnectionFlag = intent.getBooleanExtra("vin", false);
                        if (isConnectionFlag) {
                            dashboardIcon.setImageResource(R.mipmap.obddashboards_con);
                            diagnostIcon.setImageResource(R.mipmap.obddiagnost_con);
                            monitorIcon.setImageResource(R.mipmap.obdmonitor_con);
                            logsIcon.setImageResource(R.mipmap.obdlogs_con);
                            performanceIcon.setImageResource(R.mipmap.obdperformance_con);
                            settingIcon.setImageResource(R.mipmap.obdsetting_con);
                            dashboardIconLand.setImageResource(R.mipmap.obddashboards_con);
                            diagnostIconLand.setImageResource(R.mipmap.obddiagnost_con);
                            monitorIconLand.setImageResource(R.mipmap.obdmonitor_con);
                            logsIconLand.setImageResource(R.mipmap.obdlogs_con);
                            performanceIconLand.setImageResource(R.mipmap.obdperformance_con);
                            settingIconLand.setImageResource(R.mipmap.obdsetting_con);
                        }
                    }
                }
            }
        };
        // The filter matches on the action alone, so any broadcast with that action reaches the
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.CONNECTION_ACTION);
        // Registered on the host activity, so delivery continues until onDestroy unregisters it.
        getActivity().registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must undo the registration made in onActivityCreated; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(statusReceiver);
    }

    @Override
    public void onClick(View v) {
        // Portrait and landscape ids form two parallel groups of six cases with identical
        // destinations.
        switch (v.getId()) {
            case R.id.re_obd_main_dashboard:
                // Re-read at click time so the dashboard receives the orientation in effect now;
                // for example, a tap in landscape passes Configuration.ORIENTATION_LANDSCAPE,
                // which is 2.
                currentOrientation = getResources().getConfiguration().orientation;
                Intent intent = new Intent(getActivity(), OBDDashboardsActivity.class);
                Bundle bundle = new Bundle();
                // The dashboard activity receives the orientation as an int under the extra "key".
                bundle.putInt("key", currentOrientation);
                intent.putExtras(bundle);
                startActivity(intent);
                // Called right after startActivity so the slide animations apply to this
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_right_mid, R.anim.slide_mid_left);
                break;
            case R.id.re_obd_main_diagnost:
                openActivity(OBDDiagnosticsActivity.class);
                break;
            case R.id.re_obd_main_monitor:
                openActivity(OBDMontiorsActivity.class);
                break;
            case R.id.re_obd_main_logs:
                openActivity(TripActivity.class);
                break;
            case R.id.re_obd_main_performance:
                openActivity(OBDPerformanceActivity.class);
                break;
            case R.id.re_obd_main_setting:
                openActivity(OBDSettingsActivity.class);
                break;
            // Landscape twin of the dashboard case; it reads and passes the orientation the same
            // way.
            case R.id.re_obd_main_dashboard_land:
                currentOrientation = getResources().getConfiguration().orientation;
                Intent intentLand = new Intent(getActivity(), OBDDashboardsActivity.class);
                Bundle bundleLand = new Bundle();
                bundleLand.putInt("key", currentOrientation);
                intentLand.putExtras(bundleLand);
                startActivity(intentLand);
                getActivity().overridePendingTransition(R.anim.slide_right_mid, R.anim.slide_mid_left);
                break;
            case R.id.re_obd_main_diagnost_land:
                openActivity(OBDDiagnosticsActivity.class);
                break;
            case R.id.re_obd_main_monitor_land:
                openActivity(OBDMontiorsActivity.class);
                break;
            case R.id.re_obd_main_logs_land:
                openActivity(TripActivity.class);
                break;
            case R.id.re_obd_main_performance_land:
                openActivity(OBDPerformanceActivity.class);
                break;
            case R.id.re_obd_main_setting_land:
                openActivity(OBDSettingsActivity.class);
                break;
            // Clicks from any other view fall through without effect.
            default:
                break;
        }
    }

    //打开界面
    private void openActivity(Class<?> tClass) {
        // Starts the given activity with no extras, then applies the same slide animations the
        // dashboard cases use.
        Intent intent = new Intent(getActivity(), tClass);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_mid, R.anim.slide_mid_left);
    }
}
