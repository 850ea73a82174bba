/*
 * Shows a menu screen of diagnostic entries, each opening another activity when tapped, plus a
 * torch toggle that uses the device camera flash. onCreate inflates the layout, reads the theme
 * flag, wires the entries through initViews, then checks the HomeManager connection state.
 * onResume registers the SDK listener and repaints each icon from the connection state, the
 * white-mode flag and the saved torch preference. The SDK listener either dismisses a loading
 * dialog or repaints icons with their _dis drawables, depending on the command code, and onClick
 * routes taps by view id. toggleFlashLight flips flashOn, saves it under "openFlashLight" and
 * calls setFlashLight, which uses CameraManager torch mode from API 23 and the legacy Camera
 * preview below it.
 */
package telmeno.ui.morefunction;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.ui.BaseActivity;
import telmeno.ui.battery.BatteryActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.evap.EvapAvtivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.ui.performance.newperformance.AccelerateAndHorsePowerActivity;
import telmeno.ui.readystate.ReadyStateAty;
import telmeno.ui.transmission.TransmissionActivity;
import telmeno.ui.trip.TripActivity;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

/**
 * A single OnClickListener (the activity itself) serves every entry row and the flash button, and
 * onClick tells them apart by view id.
 */
public class MoreFunctionAty extends BaseActivity implements View.OnClickListener {

    private GlobalTitlebar titleBar;
    /**
     * ThemeManager singleton; it is used only by initViews, and only when whiteMode is true.
     */
    private ThemeManager skinManager;
    /**
     * Set once in onCreate from UnitSettings.isFeatureDisabled. When true it selects the
     * _whitemode drawables and the extra theming in initViews.
     */
    private boolean whiteMode = false;

    private HomeManager homeManager;
    private DiagnosticManager diagnosticManager;
    /**
     * Dismissed and cleared by the listener on command 108. The null check makes a repeated 108 do
     * nothing.
     */
    private FullScreenDialog loadingDialog;
    /**
     * Display only: it mirrors flashOn through setOpened in onResume and toggleFlashLight.
     */
    private SwitchView flashSwitch;

    private RelativeLayout freezeLayout;
    private RelativeLayout otwoLayout;
    private RelativeLayout montiorsLayout;
    private RelativeLayout batteryLayout;
    private RelativeLayout evapLayout;
    private RelativeLayout transmissionLayout;
    private RelativeLayout demomoduleLayout;
    private RelativeLayout tripLayout;
    private RelativeLayout readyTestLayout;
    private RelativeLayout dtcLayout;
    private RelativeLayout flashLayout;
    private RelativeLayout performanceLayout;

    /**
     * A second tap target that runs the same toggle as the flash row.
     */
    private ImageView flashButton;

    private ImageView freezeIcon;
    private ImageView otwoIcon;
    private ImageView montiorsIcon;
    private ImageView batteryIcon;
    private ImageView evapIcon;
    private ImageView transmissionIcon;
    private ImageView demomoduleIcon;
    private ImageView tripIcon;
    private ImageView readyTestIcon;
    private ImageView dtcIcon;
    private ImageView performanceIcon;
    private ImageView flashIcon;
    /**
     * In-memory copy of the "openFlashLight" preference. It is reloaded on every onResume, so the
     * torch state carries across screens and restarts.
     */
    private boolean flashOn = false;
    /**
     * Starts true and is set false by setFlashLight when the device reports no flash feature.
     * Nothing in this class sets it back to true, so after that the torch icon stays on its 0
     * variant for the life of this activity.
     */
    private boolean flashEnabled = true;
    /**
     * Legacy camera handle, used only below API 23. Non-null means Camera.open succeeded and the
     * torch preview is running. The off path of setFlashLight and onDestroy release it.
     */
    private Camera camera = null;
    /**
     * Fetched again from the system service on each torch call on API 23 and above.
     */
    private CameraManager cameraManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, which looks up its views by id.
        setContentView(R.layout.activity_more_function_aty2);

        // Must be read before initViews, because initViews applies the theme only when this flag
        // is true.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        skinManager = ThemeManager.getInstance();
        // initViews() assigns homeManager and diagnosticManager, so it has to run before the
        // connection checks below.
        initViews();

        // Any state below 2 (for example 0 or 1) shows the disconnect dialog. The activity still
        // stays open behind it.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(this,homeManager);
        }
        // Hide the transmission entry when no gearbox ECU is known
        if (homeManager.getGearboxEcu() == 0) {
            // GONE removes the row from layout flow, so the rows below move up instead of leaving
            // a gap.
            transmissionLayout.setVisibility(View.GONE);
        } else {
            transmissionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy. Later resumes pass the same
        // listener object again.
        homeManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        // getPref returns an Object, hence the cast. When nothing is saved yet, the default false
        // keeps the torch shown as off.
        flashOn = (boolean)PrefsUtils.getPref(this,"openFlashLight",false);
        // Only a state of exactly 2 picks the _con drawables. Any other value, such as 0 or 3,
        // falls to the _dis branch below.
        if (homeManager.getBtConnectState() == 2) {
            // In white mode only the first six icons are replaced. The demo module, trip, ready
            // test, DTC and performance icons keep the image the layout gave them.
            if(whiteMode){
                freezeIcon.setImageResource(R.drawable.main_morefunction_freeze_con_whitemode);
                otwoIcon.setImageResource(R.drawable.main_morefunction_otwo_con_whitemode);
                montiorsIcon.setImageResource(R.drawable.main_morefunction_montior_con_whitemode);
                batteryIcon.setImageResource(R.drawable.main_morefunction_battery_con_whitemode);
                evapIcon.setImageResource(R.drawable.main_morefunction_evap_con_whitemode);
                transmissionIcon.setImageResource(R.drawable.main_morefunction_transmission_con_whitemode);
            }else{
                freezeIcon.setImageResource(R.drawable.main_morefunction_freeze_con);
                otwoIcon.setImageResource(R.drawable.main_morefunction_otwo_con);
                montiorsIcon.setImageResource(R.drawable.main_morefunction_montior_con);
                batteryIcon.setImageResource(R.drawable.main_morefunction_battery_con);
                evapIcon.setImageResource(R.drawable.main_morefunction_evap_con);
                transmissionIcon.setImageResource(R.drawable.main_morefunction_transmission_con);
                demomoduleIcon.setImageResource(R.drawable.main_morefunction_demomodule_con);
                tripIcon.setImageResource(R.drawable.main_morefunction_trip_con);
                readyTestIcon.setImageResource(R.drawable.main_morefunction_readytest_con);
                dtcIcon.setImageResource(R.drawable.main_morefunction_dtc_con);
                performanceIcon.setImageResource(R.drawable.main_morefunction_performance_con);
            }
            // The 1 variant appears only when both flags hold. For example, a saved
            // "openFlashLight" of true after flashEnabled has become false still shows the 0
            // variant.
            if(flashOn&&flashEnabled){
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_con1_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_con1);
                }

            }else{
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_con0_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_con0);
                }
            }

        } else {
            if(whiteMode){
                freezeIcon.setImageResource(R.drawable.main_morefunction_freeze_dis_whitemode);
                otwoIcon.setImageResource(R.drawable.main_morefunction_otwo_dis_whitemode);
                montiorsIcon.setImageResource(R.drawable.main_morefunction_montior_dis_whitemode);
                batteryIcon.setImageResource(R.drawable.main_morefunction_battery_dis_whitemode);
                evapIcon.setImageResource(R.drawable.main_morefunction_evap_dis_whitemode);
                transmissionIcon.setImageResource(R.drawable.main_morefunction_transmission_dis_whitemode);
            }else{
                freezeIcon.setImageResource(R.drawable.main_morefunction_freeze_dis);
                otwoIcon.setImageResource(R.drawable.main_morefunction_otwo_dis);
                montiorsIcon.setImageResource(R.drawable.main_morefunction_montior_dis);
                batteryIcon.setImageResource(R.drawable.main_morefunction_battery_dis);
                evapIcon.setImageResource(R.drawable.main_morefunction_evap_dis);
                transmissionIcon.setImageResource(R.drawable.main_morefunction_transmission_dis);
                demomoduleIcon.setImageResource(R.drawable.main_morefunction_demomodule_dis);
                tripIcon.setImageResource(R.drawable.main_morefunction_trip_dis);
                readyTestIcon.setImageResource(R.drawable.main_morefunction_readytest_dis);
                dtcIcon.setImageResource(R.drawable.main_morefunction_dtc_dis);
                performanceIcon.setImageResource(R.drawable.main_morefunction_performance_dis);
            }
            if(flashOn&&flashEnabled){
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_disc1_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_disc1);
                }

            }else{
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_disc0_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_disc0);
                }
            }
        }

        // The switch follows flashOn even when flashEnabled is false, so it can read on while the
        // icon reads off.
        flashSwitch.setOpened(flashOn);
        // Checked on every resume, so a true "sdkBackHomeConnect" also closes this screen when the
        // user returns to it from a child activity.
        if((boolean)PrefsUtils.getPref(this,"sdkBackHomeConnect",false)){
            this.finish();
        }

    }

    /**
     * Looks up every row, icon and the title bar, fetches the HomeManager and DiagnosticManager
     * singletons, and attaches this activity as the click listener of all twelve rows and the
     * flash button.
     */
    private void initViews() {
        titleBar = (GlobalTitlebar) findViewById(R.id.mainbacktitle2);
        // The title bar's left button closes only this screen.
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreFunctionAty.this.finish();
            }
        });
        homeManager = HomeManager.getInstance();
        diagnosticManager = DiagnosticManager.getInstance();
        flashSwitch = (SwitchView)findViewById(R.id.morefunction_flash_switch);
        flashButton = (ImageView)findViewById(R.id.iv_btn_flash);
        flashButton.setOnClickListener(this);
        freezeLayout = (RelativeLayout) findViewById(R.id.re_morefunction_freeze);
        freezeIcon = (ImageView) findViewById(R.id.iv_morefunction_freeze);

        otwoLayout = (RelativeLayout) findViewById(R.id.re_morefunction_otwo);
        otwoIcon = (ImageView) findViewById(R.id.iv_morefunction_otwo);

        montiorsLayout = (RelativeLayout) findViewById(R.id.re_morefunction_montiors);
        montiorsIcon = (ImageView) findViewById(R.id.iv_morefunction_montiors);

        batteryLayout = (RelativeLayout) findViewById(R.id.re_morefunction_battery);
        batteryIcon = (ImageView) findViewById(R.id.iv_morefunction_battery);

        evapLayout = (RelativeLayout) findViewById(R.id.re_morefunction_evap);
        evapIcon = (ImageView) findViewById(R.id.iv_morefunction_evap);

        transmissionLayout = (RelativeLayout) findViewById(R.id.re_morefunction_transmission);
        transmissionIcon = (ImageView) findViewById(R.id.iv_morefunction_transmission);

        demomoduleLayout = (RelativeLayout) findViewById(R.id.re_morefunction_demomodule);
        demomoduleIcon = (ImageView) findViewById(R.id.iv_morefunction_demomodule);

        tripLayout = (RelativeLayout) findViewById(R.id.re_morefunction_trip);
        tripIcon = (ImageView) findViewById(R.id.iv_morefunction_trip);

        readyTestLayout = (RelativeLayout) findViewById(R.id.re_morefunction_readytest);
        readyTestIcon = (ImageView) findViewById(R.id.iv_morefunction_readytest);

        dtcLayout = (RelativeLayout) findViewById(R.id.re_morefunction_dtc);
        dtcIcon = (ImageView) findViewById(R.id.iv_morefunction_dtc);

        flashLayout = (RelativeLayout) findViewById(R.id.re_morefunction_flash);
        flashIcon = (ImageView) findViewById(R.id.iv_morefunction_flash);

        performanceLayout = (RelativeLayout)findViewById(R.id.re_morefunction_porformance);
        performanceIcon = (ImageView)findViewById(R.id.iv_morefunction_porformance);

        freezeLayout.setOnClickListener(this);
        otwoLayout.setOnClickListener(this);
        montiorsLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);
        evapLayout.setOnClickListener(this);
        transmissionLayout.setOnClickListener(this);
        demomoduleLayout.setOnClickListener(this);
        tripLayout.setOnClickListener(this);
        readyTestLayout.setOnClickListener(this);
        dtcLayout.setOnClickListener(this);
        flashLayout.setOnClickListener(this);
        performanceLayout.setOnClickListener(this);
        // White mode themes the root layout and title bar, applies text style 1 to eleven labels,
        // and themes the first six rows, matching the six icons that onResume swaps in white mode.
        if(whiteMode){
            RelativeLayout normalLayout = (RelativeLayout)findViewById(R.id.mainback);
            skinManager.applyLayoutTheme(normalLayout);
            skinManager.applyTitleBarTheme(titleBar);
            titleBar.setImageLeft(R.drawable.return_ui_whitemode);
            TextView tvwhiteone = (TextView)findViewById(R.id.tvwhiteone);
            skinManager.applyTextTheme(tvwhiteone,1);
            TextView tvwhitetwo = (TextView)findViewById(R.id.tvwhitetwo);
            skinManager.applyTextTheme(tvwhitetwo,1);
            TextView tvwhitethree = (TextView)findViewById(R.id.tvwhitethree);
            skinManager.applyTextTheme(tvwhitethree,1);
            TextView tvwhitefour = (TextView)findViewById(R.id.tvwhitefour);
            skinManager.applyTextTheme(tvwhitefour,1);
            TextView tvwhitefive = (TextView)findViewById(R.id.tvwhitefive);
            skinManager.applyTextTheme(tvwhitefive,1);
            TextView tvwhitesix = (TextView)findViewById(R.id.tvwhitesix);
            skinManager.applyTextTheme(tvwhitesix,1);
            TextView tvwhite_demomodule = (TextView)findViewById(R.id.tvwhite_demomodule);
            skinManager.applyTextTheme(tvwhite_demomodule,1);
            TextView tvwhite_trip = (TextView)findViewById(R.id.tvwhite_trip);
            skinManager.applyTextTheme(tvwhite_trip,1);
            TextView tvwhite_readytest = (TextView)findViewById(R.id.tvwhite_readytest);
            skinManager.applyTextTheme(tvwhite_readytest,1);
            TextView tvwhite_dtc = (TextView)findViewById(R.id.tvwhite_dtc);
            skinManager.applyTextTheme(tvwhite_dtc,1);
            TextView tvwhite_flash = (TextView)findViewById(R.id.tvwhite_flash);
            skinManager.applyTextTheme(tvwhite_flash,1);
            skinManager.applyViewTheme(freezeLayout,this);
            skinManager.applyViewTheme(otwoLayout,this);
            skinManager.applyViewTheme(montiorsLayout,this);
            skinManager.applyViewTheme(batteryLayout,this);
            skinManager.applyViewTheme(evapLayout,this);
            skinManager.applyViewTheme(transmissionLayout,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that onResume registered, so callbacks stop reaching
        // this destroyed activity's views.
        homeManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
        // Below API 23 the torch holds an open Camera. It is stopped and released here so the
        // camera does not stay claimed after the screen closes.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Kept in a field so that onResume and onDestroy add and remove the same instance. onResponse
     * gets a command code and its data and acts on only two codes.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int cmd, String data) {
            switch (cmd) {
                // Closes the loading dialog if one is showing and drops the reference.
                case 108:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;
                // Paints the same _dis drawables as onResume's else branch. The torch icon is left
                // unchanged here.
                case 203:

                    if(whiteMode){
                        freezeIcon.setImageResource(R.drawable.main_morefunction_freeze_dis_whitemode);
                        otwoIcon.setImageResource(R.drawable.main_morefunction_otwo_dis_whitemode);
                        montiorsIcon.setImageResource(R.drawable.main_morefunction_montior_dis_whitemode);
                        batteryIcon.setImageResource(R.drawable.main_morefunction_battery_dis_whitemode);
                        evapIcon.setImageResource(R.drawable.main_morefunction_evap_dis_whitemode);
                        transmissionIcon.setImageResource(R.drawable.main_morefunction_transmission_dis_whitemode);
                    }else{
                        freezeIcon.setImageResource(R.drawable.main_morefunction_freeze_dis);
                        otwoIcon.setImageResource(R.drawable.main_morefunction_otwo_dis);
                        montiorsIcon.setImageResource(R.drawable.main_morefunction_montior_dis);
                        batteryIcon.setImageResource(R.drawable.main_morefunction_battery_dis);
                        evapIcon.setImageResource(R.drawable.main_morefunction_evap_dis);
                        transmissionIcon.setImageResource(R.drawable.main_morefunction_transmission_dis);
                        demomoduleIcon.setImageResource(R.drawable.main_morefunction_demomodule_dis);
                        tripIcon.setImageResource(R.drawable.main_morefunction_trip_dis);
                        readyTestIcon.setImageResource(R.drawable.main_morefunction_readytest_dis);
                        dtcIcon.setImageResource(R.drawable.main_morefunction_dtc_dis);
                        performanceIcon.setImageResource(R.drawable.main_morefunction_performance_dis);
                    }

                    break;
                default:
                    break;
            }

            // Every path returns null; the data argument is not read.
            return null;
        }
    };

    @Override
    public void onClick(View view) {

        // An id with no matching case does nothing.
        switch (view.getId()){
            case R.id.re_morefunction_freeze:
                Intent intentFreeze = new Intent(this, FreezeChinaAty.class);
                startActivity(intentFreeze);

                break;
            case R.id.re_morefunction_otwo:
                Intent intentOtwo = new Intent(this, OtwoChinaAty.class);
                startActivity(intentOtwo);
                break;
            case R.id.re_morefunction_montiors:
                Intent intentModeSix = new Intent(this, ModeSixChinaAty.class);
                startActivity(intentModeSix);
                break;
            case R.id.re_morefunction_battery:
                // Entry is blocked only when the state is exactly 2 and the "feedbackrecord"
                // preference is true; then a message dialog appears instead. For example, state 2
                // with "feedbackrecord" false opens BatteryActivity, and state 0 opens it whatever
                // the preference.
                if(HomeManager.getInstance().getBtConnectState()==2){
                    if ((boolean)PrefsUtils.getPref(this,"feedbackrecord",false)) {
                        HomeManager.getInstance().showMessageDialog(this,getResources().getString(R.string.homeCueCanNotEnter));
                    }else{
                        startActivity(new Intent(this, BatteryActivity.class));
                    }
                }else {
                    startActivity(new Intent(this, BatteryActivity.class));
                }
                break;
            case R.id.re_morefunction_evap:
                Intent intentEvapChina = new Intent(this, EvapAvtivity.class);
                startActivity(intentEvapChina);
                break;
            case R.id.re_morefunction_transmission:
                // Same gate as the battery row: state 2 plus a true "feedbackrecord" shows the
                // message, and every other case opens TransmissionActivity.
                if(HomeManager.getInstance().getBtConnectState()==2){
                    if ((boolean)PrefsUtils.getPref(this,"feedbackrecord",false)) {
                        HomeManager.getInstance().showMessageDialog(this,getResources().getString(R.string.homeCueCanNotEnter));
                    }else{
                        startActivity(new Intent(this, TransmissionActivity.class));
                    }
                }else {
                    startActivity(new Intent(this, TransmissionActivity.class));
                }
                break;
            case R.id.re_morefunction_demomodule:
                Intent intentDemoModuleProject = new Intent(this, SdkDemoModuleAty.class);
                startActivity(intentDemoModuleProject);
                break;
            case R.id.re_morefunction_trip:
                Intent intentTrip = new Intent(this, TripActivity.class);
                startActivity(intentTrip);
                break;
            case R.id.re_morefunction_readytest:
                Intent intentReadyState = new Intent(this, ReadyStateAty.class);
                startActivity(intentReadyState);
                break;
            case R.id.re_morefunction_dtc:
                Intent intent = new Intent(this, DTCActivity.class);
                startActivity(intent);
                break;
            // Both the row and the iv_btn_flash button run the same toggle.
            case R.id.re_morefunction_flash:
                toggleFlashLight();
                break;
            case R.id.iv_btn_flash:
                toggleFlashLight();
                break;
            case R.id.re_morefunction_porformance:
                Intent intnetPorformance = new Intent(this, AccelerateAndHorsePowerActivity.class);
                startActivity(intnetPorformance);
                break;
        }

    }

    /**
     * Flips the torch and then repaints its icon by the same connection and theme rules as
     * onResume. The order matters: setFlashLight runs first so the result of opening the camera,
     * or a missing flash, is known before flashOn and the preference change.
     */
    private void toggleFlashLight() {
        if (flashOn) {
            setFlashLight(true);
            // When the device has no flash, flashEnabled is now false, so flashOn stays true and
            // the preference is not changed.
            if(flashEnabled){
                flashOn = false;
                flashSwitch.setOpened(flashOn);
                PrefsUtils.savePref(this,"openFlashLight",false);
            }

        } else {
            setFlashLight(false);
            // Below API 23, a null camera after the on call means Camera.open failed or the flash
            // feature was not listed. The toggle then stops without marking the torch on. With
            // flashEnabled false this check is skipped, so flashOn becomes true while the icon
            // still shows the 0 variant.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && flashEnabled && camera == null) {
                return;
            }
            flashOn = true;
            flashSwitch.setOpened(flashOn);
            PrefsUtils.savePref(this,"openFlashLight",true);
        }
        // Same icon choice as onResume: state 2 picks con and any other state picks disc; flashOn
        // with flashEnabled picks 1, otherwise 0; whiteMode picks the _whitemode variant.
        if (homeManager.getBtConnectState() == 2) {
            if(flashOn&&flashEnabled){
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_con1_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_con1);
                }

            }else{
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_con0_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_con0);
                }
            }

        }else{

            if(flashOn&&flashEnabled){
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_disc1_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_disc1);
                }

            }else{
                if(whiteMode){
                    flashIcon.setImageResource(R.drawable.obdlight_disc0_whitemode);
                }else{
                    flashIcon.setImageResource(R.drawable.obdlight_disc0);
                }
            }

        }

    }
    // turnOff == true switches the torch off, false switches it on
    private void setFlashLight(boolean turnOff){
        // Checked on every call. Without a flash the method shows a toast and disables the torch
        // without vibrating or touching the camera.
        boolean hasFlash = hasFlashFeature();
        if(!hasFlash){
            flashEnabled = false;
            ToastUtils.showToast(this, getResources().getString(R.string.homeCueNotSupportFlashLight), Toast.LENGTH_SHORT);
        }else {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 70 millisecond vibration as tap feedback before the torch changes.
            vibrator.vibrate(70);
            if (turnOff) {
                // API 23 and above uses CameraManager.setTorchMode, which needs no open Camera
                // handle. Any exception is printed and swallowed, so toggleFlashLight still flips
                // flashOn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                        // A fixed camera id string is passed to setTorchMode; no camera list is
                        // queried.
                        String cameraId = "0";
                        cameraManager.setTorchMode(cameraId, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The null check turns an off request with no open camera into a no-op.
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // Same path as the off branch, but it asks for the torch to turn on.
                        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
                        String cameraId = "0";
                        cameraManager.setTorchMode(cameraId, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Scans the system features and opens the camera only when
                    // FEATURE_CAMERA_FLASH is listed. The camera == null test stops a second open
                    // if the loop or a repeated call reaches here with a camera already held.
                    FeatureInfo[] features = getPackageManager()
                            .getSystemAvailableFeatures();
                    for (FeatureInfo f : features) {
                        if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name) && camera == null) {
                            try {
                                camera = Camera.open();
                                // Torch mode is set through the camera parameters, then the
                                // preview is started. The handle stays in camera so the off path
                                // and onDestroy can stop and release it.
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                                camera.startPreview();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // A partly opened camera is released and cleared. This leaves
                                // camera null, which toggleFlashLight reads as "torch not on".
                                if (camera != null) {
                                    camera.release();
                                    camera = null;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Asks the PackageManager whether the device declares a camera flash. setFlashLight uses the
     * answer to decide whether the torch can be used at all.
     */
    private boolean hasFlashFeature(){
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

}
