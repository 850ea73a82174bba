/*
 * Main settings menu: each row opens its own settings screen, the return icon closes it, and the
 * reset row asks for confirmation before restoring defaults. On confirm, resetSettings shows a
 * blocking wait dialog and writes default values into the stored record with id 1, into
 * UnitSettings and into LocaleHelper, then sends the language index through HomeManager. The
 * Telmeno listener registered in onResume handles the rest: on causeCode 309 it dismisses the wait
 * dialog if one is open, stores "restartAty" as 10086 and finishes. The waitDialog field is shared
 * state between showWaitDialog and that listener. onResume also finishes this screen whenever
 * "restartAty" already holds 10086.
 */
package telmeno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.LocaleHelper;
import telmeno.widget.util.PrefsUtils;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

/**
 * @description 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and used only to style the menu; the dialogs query UnitSettings again
     * when they are built.
     */
    private boolean whiteMode = false;
    private ThemeManager themeManager;
    /**
     * Non-null only from showWaitDialog until the causeCode 309 callback clears it, so the
     * listener can tell whether a reset started here is still pending.
     */
    private FullScreenDialog waitDialog;//设置等待对话框
    /**
     * Assigned in initViews, which onCreate runs before onResume, so onResume and the reset code
     * can rely on it being set.
     */
    private HomeManager homeManager;
    // 通信设置
    private RelativeLayout communicationsLayout;
    // 单位设置
    private RelativeLayout unitsLayout;
    // 警报设置
    private RelativeLayout alarmLayout;
    //常规设置
    private RelativeLayout generalLayout;
    //关于我们
    private RelativeLayout aboutUsLayout;
    //重置初始设置
    private RelativeLayout resetInitLayout;
    private ImageView returnIcon;
    private ImageView aboutUsRedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Chooses between the default look and the white styling applied at the end of initViews.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();
        initViews();
    }

    private void initViews() {

        // Set before anything else in initViews because onResume and resetSettings both call
        // through this field.
        homeManager = HomeManager.getInstance();
        communicationsLayout = (RelativeLayout) this.findViewById(R.id.setting_main_communications);
        unitsLayout = (RelativeLayout) this.findViewById(R.id.setting_main_units);
        alarmLayout = (RelativeLayout) this.findViewById(R.id.setting_main_alarm);
        generalLayout = (RelativeLayout) this.findViewById(R.id.setting_main_general);
        aboutUsLayout  = (RelativeLayout) this.findViewById(R.id.setting_main_aboutus);
        communicationsLayout.setOnClickListener(this);
        unitsLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);

        resetInitLayout = (RelativeLayout) this.findViewById(R.id.setting_main_resetinit);
        resetInitLayout.setOnClickListener(this);


        returnIcon = (ImageView) this.findViewById(R.id.setting_main_return);
        returnIcon.setOnClickListener(this);

        aboutUsRedPoint = (ImageView) findViewById(R.id.ivred_setting_main_aboutus);
        // The stored preference is cast to Boolean, with false as the default, so a missing key
        // keeps the red point hidden.
        if (((Boolean) PrefsUtils.getPref(this, "homeObdSettingRedPointShow", false))) {
            aboutUsRedPoint.setVisibility(View.VISIBLE);
        }else{
            aboutUsRedPoint.setVisibility(View.GONE);
        }




        // Under AppConfig.mode 1 the units row and its divider line are both hidden, so that row
        // can never be clicked in this mode.
        if (AppConfig.mode == 1) {
            unitsLayout.setVisibility(View.GONE);
            ImageView line = (ImageView) findViewById(R.id.setting_main_units_line);
            line.setVisibility(View.GONE);
        }


        // White styling covers the page background, the title bar, the return icon image, all six
        // menu rows and their six labels.
        if (whiteMode) {


            RelativeLayout mainback = (RelativeLayout) findViewById(R.id.mainback);
            themeManager.setWhiteBackground(mainback);

            RelativeLayout mainbacktitle = (RelativeLayout) findViewById(R.id.mainbacktitle);
            themeManager.setWhiteTitleBar(mainbacktitle);
            ImageView returnview = (ImageView) this.findViewById(R.id.ivwhitemodelefttopfinishshow);
            returnview.setImageResource(R.drawable.return_ui_whitemode);

            //菜单
            themeManager.setWhiteButton(communicationsLayout, this);
            // The units row is restyled even when mode 1 has hidden it.
            themeManager.setWhiteButton(unitsLayout, this);
            themeManager.setWhiteButton(alarmLayout, this);
            themeManager.setWhiteButton(generalLayout, this);
            themeManager.setWhiteButton(aboutUsLayout, this);
            themeManager.setWhiteButton(resetInitLayout, this);


            //菜单
            TextView tvsettingwhiteone = (TextView) findViewById(R.id.tvsettingwhiteone);
            themeManager.setWhiteText(tvsettingwhiteone, 1);
            TextView tvsettingwhitetwo = (TextView) findViewById(R.id.tvsettingwhitetwo);
            themeManager.setWhiteText(tvsettingwhitetwo, 1);
            TextView tvsettingwhitethree = (TextView) findViewById(R.id.tvsettingwhitethree);
            themeManager.setWhiteText(tvsettingwhitethree, 1);
            TextView tvsettingwhitefour = (TextView) findViewById(R.id.tvsettingwhitefour);
            themeManager.setWhiteText(tvsettingwhitefour, 1);
            TextView tvsettingfive = (TextView) findViewById(R.id.tvsettingwhitefive);
            themeManager.setWhiteText(tvsettingfive, 1);
            TextView tvsettingsix = (TextView) findViewById(R.id.tvsettingwhitesix);
            themeManager.setWhiteText(tvsettingsix, 1);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the id of the clicked view; the ids handled here are the six menu rows and
        // the return icon, and any other id does nothing.
        switch (v.getId()) {
            case R.id.setting_main_communications:
                // 处理通信设置
                intent = new Intent(this, CommunicationSettingActivity.class);
                this.startActivity(intent);
                break;

            case R.id.setting_main_units:
                // 处理单位设置
                intent = new Intent(this, UnitSettingActivity.class);
                this.startActivity(intent);
                break;

            case R.id.setting_main_alarm:
                // 处理警报设置
                intent = new Intent(this, AlarmSettingActivity.class);
                this.startActivity(intent);
                break;

            case R.id.setting_main_general:
                // 处理常规设置
                intent = new Intent(this, GeneralSettingActivity.class);
                this.startActivity(intent);
                break;

            case R.id.setting_main_aboutus:
                // 关于我们
                intent = new Intent(this, AboutUsActivity.class);
                this.startActivity(intent);
                break;

            case R.id.setting_main_resetinit:
                // 重置初始值
                final CommonDialog confirmDialog = new CommonDialog(this);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Inflated with no parent; the view is handed to HomeManager.showCenterDialog as
                // the dialog's content.
                View stylrView = layoutInflater.inflate(R.layout.common_toast_dialog, null);
                final Button okBtn = (Button) stylrView.findViewById(R.id.toast_dialog_btnok);
                final Button cancelBtn = (Button) stylrView.findViewById(R.id.toast_dialog_btncancel);
                TextView textView = (TextView) stylrView.findViewById(R.id.toast_dialog_tvshow);
                textView.setText(getResources().getString(R.string.settingRestoreInitialSettingsCue));

                okBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The flag is saved first, then the confirmation dialog is closed, and
                        // only then does the reset start, so the wait dialog is not stacked under
                        // the confirmation.
                        PrefsUtils.savePref(SettingActivity.this, "resetsetting_prevent_309", true);
                        confirmDialog.dismiss();
                        resetSettings();
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });

                // Styling is decided here at click time from UnitSettings, not from the whiteMode
                // field read in onCreate.
                if (UnitSettings.isFeatureDisabled(this)) {
                    ThemeManager themeManager = ThemeManager.getInstance();
                    RelativeLayout dialogLayout = (RelativeLayout) stylrView.findViewById(R.id.mainback);
                    themeManager.setWhiteDialogBackground(dialogLayout);
                    themeManager.setWhiteText(textView, 1);
                    themeManager.setWhiteButton(okBtn, this);
                    themeManager.setWhiteCancelButton(cancelBtn, this);
                }
                HomeManager.getInstance().showCenterDialog(confirmDialog, true, stylrView, true);
                break;
            case R.id.setting_main_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示等待对话框
     */
    private void showWaitDialog() {
        // Kept in the field so the 309 branch of telmenoListener can dismiss it and can see that
        // a reset is in progress.
        waitDialog = new FullScreenDialog(this);
        // The wait layout gets its title from a resource string and two looping animations, one
        // for the car image and one for the line image.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View stylrView = layoutInflater.inflate(R.layout.common_freeze_waitdialog, null);
        TextView title = (TextView) stylrView.findViewById(R.id.common_freezewait_tvtitle);
        title.setText(this.getResources().getString(R.string.inthesettingspleasewaitamoment));
        Animation carAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation lineAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView carImage = (ImageView) stylrView.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImage = (ImageView) stylrView.findViewById(R.id.common_freezewait_ivline);


        // In white mode an extra line image is recoloured and the car image is swapped before the
        // animations are attached.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ImageView line = (ImageView) stylrView.findViewById(R.id.common_freezewait_ivlinewhite);
            themeManager.setWhiteIcon(line);
            themeManager.setWhiteLine(lineImage);
            carImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        // setAnimation only attaches each animation to its image view.
        carImage.setAnimation(carAnimation);
        lineImage.setAnimation(lineAnimation);
        // The shown code dismisses this dialog only in the causeCode 309 branch of
        // telmenoListener.
        HomeManager.getInstance().showFullScreenDialog(waitDialog, false, stylrView, false);

    }

    /**
     * 重置设置项
     */
    private void resetSettings() {
        // The wait dialog goes up first so it covers the screen while the defaults below are
        // written synchronously on this thread.
        showWaitDialog();
        // The record with id 1 is changed in memory and written back only by upDateById further
        // down, so every setter on save must run before that call.
        SaveL save = SaveTool.getOutInstance().getById(1L);
        // The setters chain, and together they clear the stored connection name and address and
        // set setHudTwoTitle to 2.
        save.setComConnectMethodName("")
            .setComConnectMethodAddress("")
            .setHudTwoTitle(2);
        // The count is set to -1 before loadBtNames runs, so the reload sees the reset value.
        PrefsUtils.savePref(this, "userBtNameCount", -1);
        homeManager.loadBtNames(this);
        // 通信连接方式按版本重置
        if (AppConfig.mode == 0) {
            UnitSettings.setConnectMethod(this, 1);
        } else {
            UnitSettings.setConnectMethod(this, 0);
        }


        // 单位设置 默认公制
        UnitSettings.setUnitStandard(this, 0);
        // 警报设置 开启警报
        UnitSettings.setEnableAlarm(this, true);
        // 警报设置 最大速度 120
        UnitSettings.setAlarmMaxSpeed(this, 120f);
        // 警报设置 水温温度 110
        UnitSettings.setAlarmWaterTemperature(this, 110f);
        // 警报设置 疲劳驾驶 3
        UnitSettings.setAlarmTiredDriving(this, 3f);

        // 语言设置 恢复默认
        LocaleHelper.setLanguage(this, 0);
        // 常规设置 保持屏幕常亮 开启
        UnitSettings.setKeepScreenOn(this, true);
        // 常规设置 显示状态栏 关
        UnitSettings.setStatebarShow(this, false);
        // 常规设置 横竖屏设置
        UnitSettings.setSettingLandOrPor(this, 0);
        // 常规设置 提示信息 开
        UnitSettings.setShowTips(this, true);
        // 常规设置 起始页设置
        UnitSettings.setStartPageSetting(this, 0);
        // 常规设置 选车快捷对话框 关
        UnitSettings.setShowSelectOrAddDialog(this, false);
        // 常规设置 自动检测 开
        UnitSettings.setAutoDetectionMain(this, true);
        // 功能项排序重置
        if (AppConfig.mode == 0) {
            // Both branches store the same order for items 0 to 10, each appearing once; the other
            // branch also appends 11 and writes it to the domestic fields instead.
            ArrayList<Integer> array = new ArrayList<>();
            array.add(3);
            array.add(1);
            array.add(7);
            array.add(0);
            array.add(2);
            array.add(5);
            array.add(4);
            array.add(10);
            array.add(8);
            array.add(6);
            array.add(9);
            save.setObdItemSort(array);
            save.setObdMainItemSort(1);
        } else {
            ArrayList<Integer> array = new ArrayList<>();
            array.add(3);
            array.add(1);
            array.add(7);
            array.add(0);
            array.add(2);
            array.add(5);
            array.add(4);
            array.add(10);
            array.add(8);
            array.add(6);
            array.add(9);
            array.add(11);
            save.setObdDomesticItemSort(array);
            save.setObdMainDomesticItemSort(1);
        }
        // Persists every change made to save above, including the sort order just set.
        SaveTool.getOutInstance().upDateById(save);
        // A single array holding the two module names is passed to all four setScreenshootModule
        // calls below.
        String[] values = new String[2];
        values[0] = "Performance";
        values[1] = "Dashboard";

        // 截图参数重置
        UnitSettings.setScreenshootReference(this, 18, 80f);
        // Each of the keys 18, 17, 5 and 6 gets its own reference value (80, 5000, 40 and 110),
        // relationship 0 and the same two modules.
        UnitSettings.setScreenshootRelationship(this, 18, 0);
        UnitSettings.setScreenshootModule(this, 18, values);

        UnitSettings.setScreenshootReference(this, 17, 5000f);
        UnitSettings.setScreenshootRelationship(this, 17, 0);
        UnitSettings.setScreenshootModule(this, 17, values);

        UnitSettings.setScreenshootReference(this, 5, 40f);
        UnitSettings.setScreenshootRelationship(this, 5, 0);
        UnitSettings.setScreenshootModule(this, 5, values);

        UnitSettings.setScreenshootReference(this, 6, 110f);
        UnitSettings.setScreenshootRelationship(this, 6, 0);
        UnitSettings.setScreenshootModule(this, 6, values);


        // 延迟进入熄灯模式
        UnitSettings.setSettingHardSleep(this, 2);
        //恢复默认关闭白色模式
        UnitSettings.setWhitemodeStatus(this, false);
        // This is the last step, and it reads the language index back after
        // LocaleHelper.setLanguage(this, 0). The wait dialog stays up until the listener sees
        // causeCode 309.
        homeManager.sendLanguage(LocaleHelper.getLanguageIndex(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the Telmeno callbacks come here again whenever this
        // screen returns to the front.
        homeManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        //重置后返回关闭设置
        int afterReset = (Integer) PrefsUtils.getPref(this, "restartAty", 0);
        if (afterReset == 10086) {
            finish();
        }
    }

    /**
     * telmeno callback
     */

    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

        // Returns null for every causeCode. Code 102 asks HomeManager for the default pids; codes
        // other than 102 and 309 are ignored.
        @Override
        public String onResponse(int causeCode, String data) {
            switch (causeCode) {
                case 102:
                    homeManager.requestDefaultPids();
                    break;
                case 309:
                    homeManager.handleResponse(causeCode, data);
                    // The preferences are written only when a wait dialog from resetSettings is
                    // open, but the screen finishes on any 309.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                        PrefsUtils.savePref(SettingActivity.this, "settingLanguageNotAutoConnect", true);
                        PrefsUtils.savePref(SettingActivity.this, "restartAty", 10086);
                    }
                    finish();
                    break;
            }
            return null;
        }
    };
}
