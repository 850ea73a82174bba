/*
 * Toggles the SDK demo mode from a single button and mirrors the result in a switch and a saved
 * preference. onCreate restores the sdkDemoMode and demoFloatWindow preferences. A tap either
 * sends command 203 first and defers the mode request until a 203 response arrives, or sends the
 * mode request (run 108 with a JSON mode of 1 or 2) at once, and then opens a wait dialog. A
 * successful 108 response flips and saves the mode and broadcasts type 36 with an openState. In
 * demo mode it then shows a dialog whose OK button ends the activity. pendModeOpera links the
 * click to the 203 handler.
 */
package telmeno.ui.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.ui.BaseActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.PrefsUtils;

import ch.ielse.view.SwitchView;

import com.telmeno.dal.CommonBean;
import com.telmeno.dal.OnlyModeParmasBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;

public class SdkDemoModuleAty extends BaseActivity implements View.OnClickListener {
    private GlobalTitlebar titleBar;
    private HomeManager homeManager;
    private ImageView openButton;
    private SwitchView modeSwitch;
    private FullScreenDialog waitDialog;
    /**
     * Mirrors the saved sdkDemoMode preference and changes only when a 108 response reports
     * success.
     */
    private boolean demoMode;
    /**
     * 1 means a mode request is waiting for a 203 response; the 203 handler sends it and resets
     * the flag to 0, so a 203 that arrives while the flag is 0 does nothing.
     */
    private int pendModeOpera = 0;
    /**
     * True until demo mode is first switched on successfully; it is saved as demoFloatWindow, so
     * the flag stays false across later launches.
     */
    private boolean floatWindowFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_demo_module_aty);
        initViews();
        // The switch starts from the saved mode, which is false if nothing has been saved yet.
        demoMode = (boolean) PrefsUtils.getPref(this, "sdkDemoMode", false);
        modeSwitch.setOpened(demoMode);
        //第三个参数是默认值。
        floatWindowFirst = (boolean) PrefsUtils.getPref(this, "demoFloatWindow", true);
    }

    private void initViews() {
        this.titleBar = this.findViewById(R.id.mainbacktitle2);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkDemoModuleAty.this.finish();
            }
        });
        this.homeManager = HomeManager.getInstance();
        openButton = findViewById(R.id.iv_click_open);
        openButton.setOnClickListener(this);
        modeSwitch = findViewById(R.id.swbtn_opensdkmodule);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.homeManager.getTelmeno().setOnTelmenoListener(this.responseListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.homeManager.getTelmeno().removeOnTelmenoListener(this.responseListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_click_open) {
            // Example: at state 1 or 2, command 203 goes out and the mode request waits for its
            // response; at state 0 the mode request is sent straight away.
            if (this.homeManager.getBtConnectState() > 0) {
                pendModeOpera = 1;
                this.homeManager.sendCommand(203);
            } else
                sendModeRequest();
            // The wait dialog opens on both paths and is closed by the 108 response handler.
            showWaitDialog();
        }
    }

    private void sendModeRequest() {
        // Requests the opposite of the current mode, 2 when demoMode is false and 1 when it is
        // true; demoMode itself is not changed here.
        if (!demoMode) {
            Gson gson = new Gson();
            OnlyModeParmasBean item = new OnlyModeParmasBean();
            item.setMode(2);
            homeManager.getTelmeno().run(108, gson.toJson(item));
        } else {
            Gson gson = new Gson();
            OnlyModeParmasBean item = new OnlyModeParmasBean();
            item.setMode(1);
            homeManager.getTelmeno().run(108, gson.toJson(item));
        }
    }

    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int code, String result) {
            switch (code) {
                case 108:
                    // Only a response whose status reports success flips the mode. The switch and
                    // the preference follow that flip; a failure closes the wait dialog and leaves
                    // the mode, the switch, the preference and the float window as they were.
                    boolean switched = new Gson().fromJson(result, CommonBean.class).getStatus() == Telmeno.CODE_SUCESS;
                    if (switched) {
                        demoMode = !demoMode;
                        modeSwitch.setOpened(demoMode);
                        PrefsUtils.savePref(SdkDemoModuleAty.this, "sdkDemoMode", demoMode);
                    }
                    if (SdkDemoModuleAty.this.waitDialog != null) {
                        SdkDemoModuleAty.this.waitDialog.dismiss();
                        SdkDemoModuleAty.this.waitDialog = null;
                    }
                    if (!switched) {
                        break;
                    }
                    //发送广播。
                    if (demoMode) {
                        // Example: the first successful switch-on broadcasts openState 1 and saves
                        // demoFloatWindow as false, later switch-ons broadcast openState 2, and
                        // each switch-off broadcasts openState 3.
                        if (floatWindowFirst) {
                            floatWindowFirst = false;
                            PrefsUtils.savePref(SdkDemoModuleAty.this, "demoFloatWindow", false);
                            //第一次打开。
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 36);
                            intent.putExtra("openState", 1);
                            SdkDemoModuleAty.this.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 36);
                            intent.putExtra("openState", 2);
                            SdkDemoModuleAty.this.sendBroadcast(intent);
                        }
                        //显示toast提醒。
                        final CommonDialog dialog = new CommonDialog(SdkDemoModuleAty.this);
                        View view = LayoutInflater.from(SdkDemoModuleAty.this).inflate(R.layout.dialog_common_toast, null);
                        Button okBtn = view.findViewById(R.id.toast_dialog_btnok);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Pressing OK saves sdkBackHomeConnect as true and then finishes
                                // the activity.
                                PrefsUtils.savePref(SdkDemoModuleAty.this, "sdkBackHomeConnect", true);
                                SdkDemoModuleAty.this.finish();
                            }
                        });
                        SdkDemoModuleAty.this.homeManager.showDialog(dialog, false, view , false);
                    } else {
                        //关闭退出了。
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type", 36);
                        intent.putExtra("openState", 3);
                        SdkDemoModuleAty.this.sendBroadcast(intent);
                    }
                    break;
                case 203:
                    // Only a 203 response that arrives while a click is pending triggers the mode
                    // request.
                    if (pendModeOpera == 1) {
                        pendModeOpera = 0;
                        sendModeRequest();
                    }
                    break;
            }
            // Returns null for every code, handled or not.
            return null;
        }
    };

    private void showWaitDialog() {
        // The null check stops a second tap from opening another dialog while one is still
        // tracked; the field is cleared only when a 108 response closes the dialog.
        if (waitDialog == null) {
            this.waitDialog = new FullScreenDialog(SdkDemoModuleAty.this);
            View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
            TextView titleText = view.findViewById(R.id.common_freezewait_tvtitle);
            titleText.setText(this.getResources().getString(R.string.dashboardSelectPidsToast));
            final Animation animCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
            Animation animLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
            ImageView ivCar = view.findViewById(R.id.common_freezewait_ivcar);
            ImageView ivLine = view.findViewById(R.id.common_freezewait_ivline);
            if (UnitSettings.isFeatureDisabled(this)) {
                //白色模式。
                ImageView lineWhite = view.findViewById(R.id.common_freezewait_ivlinewhite);
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.applyWhiteLine(lineWhite);
                themeManager.applyLine(ivLine);
                ivCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
            }
            ivCar.setAnimation(animCar);
            ivLine.setAnimation(animLine);
            // With the status bar setting on, the dialog is sized to fill the screen, made
            // non-cancelable by outside touches and shown directly; otherwise
            // HomeManager.showDialog displays it.
            if (UnitSettings.isStatebarShow(this)) {
                this.setFullScreen(waitDialog);
                waitDialog.setContentView(view);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.show();
            } else
                this.homeManager.showDialog(waitDialog, false, view, false);
        }
    }

    private void setFullScreen(FullScreenDialog dialog) {
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

}
