/*
 * Shows the second OBD home page as two matching layouts, one for portrait and one for landscape,
 * and keeps both in step so an orientation change only has to swap which one is visible.
 * onViewCreated binds every view and hides the transmission tile. The status receiver registered
 * in onActivityCreated then switches tile icons between connected and disconnected images, and
 * shows or hides the transmission tile, according to the broadcast's msg extra. onClick opens a
 * detail activity for most tiles; the light tile toggles the flashlight through toggleFlashlight,
 * whose on/off state is kept in flashOn and also driven by onPause and onResume.
 */
package com.telmeno.obdmate.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.battery.OBDBatteryActivity;
import com.telmeno.obdmate.dashboards.dashboardsview.DashboardsMainPoint;
import com.telmeno.obdmate.dtc.DTCActivity;
import com.telmeno.obdmate.evap.OBDEvapAvtivity;
import com.telmeno.obdmate.transmission.TransmissionActivity;

/**
 * Every portrait view has a landscape twin, and the receiver updates both at once, so the hidden
 * layout is already correct when the screen rotates.
 */
public class FragmentOBDTwoPage extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Starts as portrait until onViewCreated reads the current orientation.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Exactly one of portLayout and landLayout is visible at a time; onViewCreated and
     * onConfigurationChanged each set them as a pair.
     */
    private LinearLayout portLayout;
    private LinearLayout landLayout;
    // 竖屏
    private DashboardsMainPoint pointOne;
    private DashboardsMainPoint pointTwo;
    /**
     * Tile containers; each one is registered with this fragment as click listener in
     * onViewCreated.
     */
    private RelativeLayout dtcLayout;
    private RelativeLayout lightLayout;
    private RelativeLayout batteryLayout;
    private RelativeLayout transmissionLayout;
    private RelativeLayout evapLayout;
    private ImageView dtcIcon;
    private ImageView lightIcon;
    private ImageView batteryIcon;
    private ImageView transmissionIcon;
    private ImageView evapIcon;
    /**
     * Stays empty until a dual-ECU broadcast fills it, and is cleared again when the broadcast
     * says the vehicle is not dual-ECU.
     */
    private TextView transmissionText;
    private TextView transmissionLandText;
    // 横屏
    private DashboardsMainPoint pointLandOne;
    private DashboardsMainPoint pointLandTwo;
    private RelativeLayout dtcLandLayout;
    private RelativeLayout lightLandLayout;
    private RelativeLayout batteryLandLayout;
    private RelativeLayout transmissionLandLayout;
    private RelativeLayout evapLandLayout;
    private ImageView dtcLandIcon;
    private ImageView lightLandIcon;
    private ImageView batteryLandIcon;
    private ImageView transmissionLandIcon;
    private ImageView evapLandIcon;
    // 广播
    private BroadcastReceiver statusReceiver;
    // 手电
    private boolean flashOn;
    /**
     * Used only from Android M upward, where the torch is switched by camera id without holding a
     * camera.
     */
    private CameraManager cameraManager;
    /**
     * Used only below Android M; it is non-null exactly while this fragment holds the legacy
     * camera to keep the torch lit.
     */
    private Camera camera = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_obd_twopage, container, false);
        return rootView;
    }

    /**
     * Reads the orientation from the resources rather than from newConfig. The value 1 is
     * Configuration.ORIENTATION_PORTRAIT, so any other value, including undefined, shows the
     * landscape layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //横竖屏切换
        orientation = getResources().getConfiguration().orientation;
        // portrait：竖屏，landscape：横屏
        if (orientation ==1){
            // 竖屏
            portLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        }else{
            // 横屏
            portLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        portLayout = (LinearLayout)view.findViewById(R.id.lin_mianobd_port);
        landLayout = (LinearLayout)view.findViewById(R.id.lin_mianobd_land);
        // Only the layout matching the current orientation is visible at first.
        // onConfigurationChanged swaps the two layouts later.
        orientation = getResources().getConfiguration().orientation;
        // Example: a phone held sideways reports ORIENTATION_LANDSCAPE, so portLayout is hidden
        // with GONE (taking no space) and landLayout is shown.
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            portLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        }else{
            portLayout.setVisibility(View.GONE);
            landLayout.setVisibility(View.VISIBLE);
        }
        // 竖屏
        pointOne = (DashboardsMainPoint)view.findViewById(R.id.point_obd_one_one);
        pointTwo = (DashboardsMainPoint)view.findViewById(R.id.point_obd_one_two);
        // Marks the second of the two indicator dots as current, in both the portrait and
        // landscape layouts.
        pointOne.setSelected(false);
        pointTwo.setSelected(true);

        pointLandOne = (DashboardsMainPoint)view.findViewById(R.id.point_obd_one_one_land);
        pointLandTwo = (DashboardsMainPoint)view.findViewById(R.id.point_obd_one_two_land);
        pointLandOne.setSelected(false);
        pointLandTwo.setSelected(true);

        dtcLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_dtc);
        // All ten tiles share this fragment as listener; onClick tells them apart by view id.
        dtcLayout.setOnClickListener(FragmentOBDTwoPage.this);

        dtcLandLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_dtc_land);
        dtcLandLayout.setOnClickListener(FragmentOBDTwoPage.this);

        lightLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_light);
        lightLayout.setOnClickListener(FragmentOBDTwoPage.this);

        lightLandLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_light_land);
        lightLandLayout.setOnClickListener(FragmentOBDTwoPage.this);

        batteryLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_battery);
        batteryLayout.setOnClickListener(FragmentOBDTwoPage.this);

        batteryLandLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_battery_land);
        batteryLandLayout.setOnClickListener(FragmentOBDTwoPage.this);

        transmissionLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_transmission);
        transmissionLayout.setOnClickListener(FragmentOBDTwoPage.this);
        transmissionText = (TextView)view.findViewById(R.id.tv_obd_main_transmission);
        transmissionLandText = (TextView)view.findViewById(R.id.tv_obd_main_transmission_land);
        transmissionLandLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_transmission_land);
        transmissionLandLayout.setOnClickListener(FragmentOBDTwoPage.this);

        evapLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_evap);
        evapLayout.setOnClickListener(FragmentOBDTwoPage.this);

        evapLandLayout = (RelativeLayout)view.findViewById(R.id.re_obd_main_evap_land);
        evapLandLayout.setOnClickListener(FragmentOBDTwoPage.this);
        // 竖屏
        dtcIcon = (ImageView)view.findViewById(R.id.iv_obd_dtc);
        // 横屏
        dtcLandIcon = (ImageView)view.findViewById(R.id.iv_obd_dct_land);
        // 竖屏
        lightIcon = (ImageView)view.findViewById(R.id.iv_obd_light);
        // 横屏
        lightLandIcon = (ImageView)view.findViewById(R.id.iv_obd_light_land);
        // 竖屏
        batteryIcon = (ImageView)view.findViewById(R.id.iv_obd_battery);
        // 横屏
        batteryLandIcon = (ImageView)view.findViewById(R.id.iv_obd_battery_land);
        // 竖屏
        transmissionIcon = (ImageView)view.findViewById(R.id.iv_obd_transmission);
        // 横屏
        transmissionLandIcon = (ImageView)view.findViewById(R.id.iv_obd_transmission_land);
        // 竖屏
        evapIcon = (ImageView)view.findViewById(R.id.iv_obd_evap);
        // 横屏
        evapLandIcon = (ImageView)view.findViewById(R.id.iv_obd_evap_land);
        // 手电
        flashOn = false;
        // 先隐藏双ECU，后面再开启
        transmissionIcon.setVisibility(View.GONE);
        transmissionLandIcon.setVisibility(View.GONE);
        transmissionText.setText("");
        transmissionLandText.setText("");
        // The clickable flags must be cleared after setOnClickListener, because setting a listener
        // makes the view clickable again. This keeps taps on the empty transmission tile away from
        // onClick until a dual-ECU broadcast re-enables it.
        transmissionLayout.setClickable(false);
        transmissionLandLayout.setClickable(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver touches the view fields, so it relies on onViewCreated having bound them
        // before any broadcast arrives.
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each branch compares the msg extra with a fixed string; only the matching branch
                // changes views, and unmatched values change nothing.
                if (intent.getStringExtra("msg").equals("连接成功")){
                    // 已连接


                }
                else if(intent.getStringExtra("msg").equals("双ECU")){
                    // Dual ECU: sets the connected transmission icon, makes both tiles clickable,
                    // fills in the label and then shows the icons, undoing what onViewCreated hid.
                    transmissionIcon.setImageResource(R.mipmap.obdtransm_con);
                    transmissionLandIcon.setImageResource(R.mipmap.obdtransm_con);
                    transmissionLayout.setClickable(true);
                    transmissionLandLayout.setClickable(true);
                    transmissionText.setText(getActivity().getResources().getString(R.string.transmission));
                    transmissionLandText.setText(getActivity().getResources().getString(R.string.transmission));
                    transmissionIcon.setVisibility(View.VISIBLE);
                    transmissionLandIcon.setVisibility(View.VISIBLE);
                }
                else if(intent.getStringExtra("msg").equals("非双ECU")){
                    // Returns the transmission tile to the same hidden, unclickable, unlabeled
                    // state that onViewCreated sets up.
                    transmissionIcon.setVisibility(View.GONE);
                    transmissionLandIcon.setVisibility(View.GONE);
                    transmissionLayout.setClickable(false);
                    transmissionLandLayout.setClickable(false);
                    transmissionText.setText("");
                    transmissionLandText.setText("");
                }
                else if(intent.getStringExtra("msg").equals("进入成功")){
                    // Switches all five tiles in both layouts to their connected images; this
                    // branch does not change visibility or clickability, so a hidden transmission
                    // tile stays hidden.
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
                else if(intent.getStringExtra("msg").equals("断开连接")){
                    // Mirror of the connected branch: every tile gets its disconnected image, and
                    // the transmission tile's visibility and clickability are left as they were.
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
                }
                else if(intent.getStringExtra("msg").equals("连接失败")){

                }
                else if(intent.getStringExtra("msg").equals("后台到前台")){

                    // A missing vin extra counts as false. When it is true, the connected images
                    // are reapplied; when it is false, the current icons are left unchanged.
                    boolean vinState = intent.getBooleanExtra("vin",false);
                    if (vinState){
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
                }
            }
        };
        // Only broadcasts with action AppConstants.ACTION_OBD_STATUS reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_OBD_STATUS);
        // Registered on the hosting activity; onDestroy unregisters the same receiver from the
        // activity, so the two calls must stay paired.
        getActivity().registerReceiver(statusReceiver,intentFilter);
    }

    @Override
    public void onClick(View view) {
        // Portrait and landscape ids lead to the same actions, so whichever layout is showing
        // behaves identically.
        switch (view.getId()){
            // 竖屏
            // DTC
            case R.id.re_obd_main_dtc:
                launchActivity(DTCActivity.class);
                break;
            // 灯光
            case R.id.re_obd_main_light:
                // toggleFlashlight(true) turns the torch off. Example: with flashOn false, a tap
                // calls toggleFlashlight(false), which lights the torch, and flashOn becomes true;
                // the next tap turns it off and resets flashOn to false.
                if (flashOn){
                    toggleFlashlight(true);
                    flashOn = false;
                }else{
                    toggleFlashlight(false);
                    flashOn = true;
                }
                break;
            // 电池
            case R.id.re_obd_main_battery:
                launchActivity(OBDBatteryActivity.class);
                break;
            // 蒸发排放
            case R.id.re_obd_main_evap:
                launchActivity(OBDEvapAvtivity.class);
                break;
            // 双ECU
            case R.id.re_obd_main_transmission:
                launchActivity(TransmissionActivity.class);
                break;
            // 横屏
            // dtc
            case R.id.re_obd_main_dtc_land:
                launchActivity(DTCActivity.class);
                break;
            // 灯光
            case R.id.re_obd_main_light_land:
                // Same toggle as the portrait light tile, sharing the one flashOn flag, so tapping
                // either layout's tile flips the same state.
                if (flashOn){
                    toggleFlashlight(true);
                    flashOn = false;
                }else{
                    toggleFlashlight(false);
                    flashOn = true;
                }
                break;
            // 电池
            case R.id.re_obd_main_battery_land:
                launchActivity(OBDBatteryActivity.class);
                break;
            // 蒸发排放
            case R.id.re_obd_main_evap_land:
                launchActivity(OBDEvapAvtivity.class);
                break;
            // 双ECU
            case R.id.re_obd_main_transmission_land:
                launchActivity(TransmissionActivity.class);
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below Android M, onPause released the legacy camera but left flashOn true, so the torch
        // is reopened here to restore what the user had switched on.
        if (flashOn && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            toggleFlashlight(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below Android M, the legacy camera is released when the fragment pauses. flashOn is
        // deliberately left alone so that onResume can relight the torch; from M upward the torch
        // is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            toggleFlashlight(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated; it uses getActivity, so it expects the
        // fragment to still be attached.
        getActivity().unregisterReceiver(statusReceiver);
    }
    // 界面跳转
    private void launchActivity(Class<?> cls){
        Intent intent = new Intent(getActivity(), cls);
        // overridePendingTransition must come right after startActivity so that it applies to this
        // transition.
        startActivity(intent);
        //动画效果
        getActivity().overridePendingTransition(R.anim.slide_right_mid,
                R.anim.slide_mid_left);
    }

    // 手电打开关闭状态
    private void toggleFlashlight(boolean state){
        // state true turns the torch off and false turns it on; callers update flashOn themselves.
        if (state){
            // 关闭
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                try {
                    // The CameraManager is fetched again on each call rather than reused.
                    cameraManager = (CameraManager) getActivity().getSystemService(
                            Context.CAMERA_SERVICE);
                    // Uses camera id "0". Any exception is only printed, and the caller still
                    // flips flashOn afterwards.
                    cameraManager.setTorchMode("0",false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // The null check makes switching off safe to repeat, as happens when onPause runs
                // while the torch is already off.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        }
        else { //开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                try {
                    cameraManager= (CameraManager) getActivity().getSystemService(
                            Context.CAMERA_SERVICE);
                    cameraManager.setTorchMode("0",true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                //6.0以下的
                FeatureInfo[] features = getActivity().getPackageManager()
                        .getSystemAvailableFeatures();
                // The camera is opened only if the system lists FEATURE_CAMERA_FLASH; on devices
                // without it, nothing happens.
                for (FeatureInfo f : features) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)){ // 判段设备是否支持闪光灯
                        // Prevents opening a second camera when the torch is already lit, for
                        // example on onResume after a tap.
                        if (camera == null) {
                            try {
                                // Camera.open() opens the first back-facing camera. If open or any
                                // later step throws, the error is ignored; camera stays null only
                                // if open itself failed.
                                camera = Camera.open();
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                                // Preview runs with torch flash mode set, and the off path stops
                                // the preview before releasing the camera.
                                camera.startPreview();
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            }
        }
    }
}
