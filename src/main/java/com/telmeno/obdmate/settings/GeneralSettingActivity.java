/*
 * Shows the general settings screen, with three groups of controls. Two switches persist
 * keep-screen-on and show-tips through SettingsHelper. An in-page automatic screenshot panel has
 * four rows, each opening AutomaticScreenshotSettingActivity with a different "PID" extra. A hard
 * sleep row opens a six-option picker. Applying a sleep option takes two steps: Done sends the
 * chosen index through the bound BluetoothService and shows a blocking wait dialog, and the
 * receiver registered for AppConstants.ACTION_SETTING_CHANGED later dismisses that dialog and
 * stores the index on success. selectedSleepIndex is the shared state linking picker, Done button
 * and receiver.
 */
package com.telmeno.obdmate.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.dashboardsview.SelectableListItem;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.dialog.FullScreenDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.ToastUtil;

import java.util.ArrayList;

public class GeneralSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private SwitchView keepScreenOnSwitch, showTipsSwitch;
    private View automaticScreenshotSetting;

    /**
     * Kept so onDestroy can unbind the same connection that onCreate binds.
     */
    private ServiceConnection bluetoothConnection;
    /**
     * Null until onServiceConnected runs; the Done handler checks for null, so a tap before
     * binding completes does nothing.
     */
    private BluetoothService.LocalBinder bluetoothBinder;

    private TableRow  hardSleepRow;
    /**
     * Assigned when Done starts a hard sleep setup and cleared by the receiver when the result
     * arrives, so it is non-null only while a setup is pending.
     */
    private CustomDialog waitCarDialog;
    private BroadcastReceiver setupResultReceiver;
    /**
     * Position in the six sleep options, from 0 for one minute to 5 for not sleeping. It is read
     * from settings when the picker opens and updated on each list tap. Done sends it, and it is
     * written back to settings only when the device reports success.
     */
    private int selectedSleepIndex;
    private RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_general_setting);
        // initViews has to run first because onServiceConnected uses hardSleepRow, which initViews
        // assigns.
        initViews();
        bluetoothConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast expects the service to hand back its own LocalBinder, which holds only
                // when it runs in this process.
                bluetoothBinder = (BluetoothService.LocalBinder) service;
                // Visibility changes only while the service is running: the row is shown once data
                // is ready and hidden otherwise. If the service is not running, the row keeps the
                // visibility the layout gave it.
                if (bluetoothBinder.isRunning()) {
                    if (bluetoothBinder.isDataReady()) {
                        hardSleepRow.setVisibility(View.VISIBLE);
                    } else {
                        hardSleepRow.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if it does not exist yet; the binding lasts until
        // onDestroy unbinds it.
        bindService(intent, bluetoothConnection, BIND_AUTO_CREATE);

        setupResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without a "type" extra gets -1 and falls to the default branch, so
                // only type 26 is acted on.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    // result of the hard sleep setup
                    case 26: {
                        // A missing "cn" gives -1. Like any value other than 0 or 1, it dismisses
                        // the wait dialog without a toast or a saved setting.
                        int cn = intent.getIntExtra("cn", -1);
                        // Any exception from dismiss is swallowed here. That includes the
                        // NullPointerException thrown when a result arrives with no setup pending.
                        try {
                            waitCarDialog.dismiss();
                        } catch (Exception e) {

                        }
                        // Clearing the field marks the setup as finished; the two log calls only
                        // record whether a dialog was pending.
                        if (waitCarDialog != null) {
                            Logger.getInstance().log("没空");
                            waitCarDialog = null;
                        } else {
                            Logger.getInstance().log("空了");
                        }
                        switch (cn) {
                            case 0:

                                ToastUtil.show(GeneralSettingActivity.this, getResources().getString(R.string.setupfailed),
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1:
                                // Only a success result persists the index. After a failure the
                                // stored option is unchanged, so the picker shows the old choice
                                // next time it opens.
                                SettingsHelper.setHardSleepIndex(GeneralSettingActivity.this, selectedSleepIndex);

                                ToastUtil.show(GeneralSettingActivity.this, getResources().getString(R.string.setupsuccess),
                                        Toast.LENGTH_SHORT);
                                break;

                            default:
                                break;
                        }

                    }
                    break;

                    default:
                        break;
                }

            }
        };
        IntentFilter setupResultFilter = new IntentFilter();
        setupResultFilter.addAction(AppConstants.ACTION_SETTING_CHANGED);
        // The receiver stays registered for the whole life of the activity and is removed in
        // onDestroy.
        registerReceiver(setupResultReceiver, setupResultFilter);
    }

    private void initViews() {
        findViewById(R.id.general_setting_navi_Back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.general_setting_navi_Title);

        keepScreenOnSwitch = (SwitchView) findViewById(R.id.general_setting_KeepScreenOn);
        showTipsSwitch = (SwitchView) findViewById(R.id.general_setting_ShowTips);
        // switchListener is an instance field with an initializer, so it is already set when
        // onCreate calls this method.
        keepScreenOnSwitch.setOnStateChangedListener(switchListener);
        showTipsSwitch.setOnStateChangedListener(switchListener);

        findViewById(R.id.general_setting_AutomaticScreenshotContainer).setOnClickListener(this);

        hardSleepRow = (TableRow) findViewById(R.id.general_setting_hardsleepSetting);
        hardSleepRow.setOnClickListener(this);

        // The automatic screenshot panel lives inside this layout and acts as a sub-page: onClick
        // shows it with its own title, and handleBack hides it again.
        automaticScreenshotSetting = findViewById(R.id.general_setting_AutomaticScreenshotSetting);
        findViewById(R.id.general_setting_VSSContainer).setOnClickListener(this);
        findViewById(R.id.general_setting_RPMContainer).setOnClickListener(this);
        findViewById(R.id.general_setting_LOADPCTContainer).setOnClickListener(this);
        findViewById(R.id.general_setting_ECTContainer).setOnClickListener(this);

        mainLayout = (RelativeLayout) findViewById(R.id.mainback);
        // Any mode other than modeDefault replaces the root background with colorOBDbackground; in
        // the default mode the layout's own background stays.
        if (AppConstants.currentMode != AppConstants.modeDefault) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
    }

    /**
     * In this implementation, callback a turns the tapped switch on and b turns it off. Each sets
     * the switch state and persists it through SettingsHelper. For keep-screen-on it also adds or
     * clears FLAG_KEEP_SCREEN_ON on this window, so the choice applies at once.
     */
    private SwitchView.a switchListener = new SwitchView.a() {
        @Override
        public void a(SwitchView view) {
            switch (view.getId()) {
                case R.id.general_setting_KeepScreenOn:
                    keepScreenOnSwitch.setOpened(true);
                    SettingsHelper.setKeepScreenOn(GeneralSettingActivity.this, true);
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case R.id.general_setting_ShowTips:
                    showTipsSwitch.setOpened(true);
                    SettingsHelper.setShowTips(GeneralSettingActivity.this, true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void b(SwitchView view) {
            switch (view.getId()) {
                case R.id.general_setting_KeepScreenOn:
                    keepScreenOnSwitch.setOpened(false);
                    SettingsHelper.setKeepScreenOn(GeneralSettingActivity.this, false);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case R.id.general_setting_ShowTips:
                    showTipsSwitch.setOpened(false);
                    SettingsHelper.setShowTips(GeneralSettingActivity.this, false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Switch positions are reloaded from SettingsHelper each time the screen resumes, so they
        // match the stored values rather than the last on-screen state.
        keepScreenOnSwitch.setOpened(SettingsHelper.isKeepScreenOn(this));
        showTipsSwitch.setOpened(SettingsHelper.isShowTips(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These two calls mirror bindService and registerReceiver in onCreate; leaving either out
        // would leak the connection or the receiver past this activity.
        unbindService(bluetoothConnection);
        unregisterReceiver(setupResultReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes to handleBack and super.onKeyDown is not called for it. The default back
            // handling therefore does not close the activity from here; handleBack decides.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both the hardware back key and the navigation back button come here. Back first closes the
     * automatic screenshot panel and restores the screen title, and it finishes the activity only
     * when the panel is already hidden.
     */
    private void handleBack() {
        if (automaticScreenshotSetting.getVisibility() == View.VISIBLE) {
            automaticScreenshotSetting.setVisibility(View.GONE);
            titleText.setText(R.string.general_setting_Title);
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.general_setting_navi_Back:
                handleBack();
                break;
            case R.id.general_setting_AutomaticScreenshotContainer:
                automaticScreenshotSetting.setVisibility(View.VISIBLE);
                titleText.setText(R.string.general_setting_AutomaticScreenshot);
                break;
            // The four screenshot rows open the same activity and differ only in the "PID" extra
            // they pass.
            case R.id.general_setting_VSSContainer:
                intent = new Intent(this, AutomaticScreenshotSettingActivity.class);
                intent.putExtra("PID", 0x12);
                startActivity(intent);
                break;
            case R.id.general_setting_RPMContainer:
                intent = new Intent(this, AutomaticScreenshotSettingActivity.class);
                intent.putExtra("PID", 0x11);
                startActivity(intent);
                break;
            case R.id.general_setting_LOADPCTContainer:
                intent = new Intent(this, AutomaticScreenshotSettingActivity.class);
                intent.putExtra("PID", 0x05);
                startActivity(intent);
                break;
            case R.id.general_setting_ECTContainer:
                intent = new Intent(this, AutomaticScreenshotSettingActivity.class);
                intent.putExtra("PID", 0x06);
                startActivity(intent);
                break;
            // Builds a fresh hard sleep picker on every tap. The six options are in a fixed order,
            // so a list position equals the index stored in settings.
            case R.id.general_setting_hardsleepSetting: {
                final FullScreenDialog dialog = new FullScreenDialog(this);
                View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_setthardsleep, null);
                final SleepOptionAdapter sleepadapter = new SleepOptionAdapter(this);
                ListView lvSetting = (ListView) contentView.findViewById(R.id.lv_settinghardsleep);
                ArrayList<SelectableListItem> units = new ArrayList<SelectableListItem>();
                // The -1 is replaced at once by the stored index. If the stored value is -1, Done
                // does nothing until an option is tapped; a value outside 0 to 5 leaves no item
                // checked.
                selectedSleepIndex = -1;
                selectedSleepIndex = SettingsHelper.getHardSleepIndex(this);

                // Positions 0 to 4 are 1, 2, 5, 10 and 30 followed by the minaftersleep string,
                // and position 5 is the notsleeping option.
                SelectableListItem item = new SelectableListItem();
                item.setChecked(false).setName("1" + getResources().getString(R.string.minaftersleep));
                units.add(item);

                item = new SelectableListItem();
                item.setChecked(false).setName("2" + getResources().getString(R.string.minaftersleep));
                units.add(item);

                item = new SelectableListItem();
                item.setChecked(false).setName("5" + getResources().getString(R.string.minaftersleep));
                units.add(item);

                item = new SelectableListItem();
                item.setChecked(false).setName("10" + getResources().getString(R.string.minaftersleep));
                units.add(item);

                item = new SelectableListItem();
                item.setChecked(false).setName("30" + getResources().getString(R.string.minaftersleep));
                units.add(item);

                item = new SelectableListItem();
                item.setChecked(false).setName(getResources().getString(R.string.notsleeping));
                units.add(item);

                // Checks the stored option and stops at the first match. For example, a stored
                // index of 3 checks the 10-minute item.
                for (int i = 0; i < units.size(); i++) {
                    if (i == selectedSleepIndex) {
                        units.get(i).setChecked(true);
                        break;
                    }
                }
                sleepadapter.setData(units);
                lvSetting.setAdapter(sleepadapter);
                lvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // A tap only moves the highlighted row and the shared index; nothing is
                        // sent to the device until Done.
                        sleepadapter.setSelectedPosition(position);
                        selectedSleepIndex = position;
                    }
                });

                TextView tvSettinghardDone=(TextView) contentView.findViewById(R.id.tv_settingharddone);
                tvSettinghardDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Done needs both a chosen index and a bound service, and ignores the tap
                        // without feedback if either is missing. If the service is bound but not
                        // running, the user is asked to connect a device first.
                        if(selectedSleepIndex != -1 && bluetoothBinder != null){
                            if (bluetoothBinder.isRunning()) {

                                // The list index itself goes to setProtocolMode, followed by
                                // setPollInterval(22). The result comes back later as a type 26
                                // broadcast, handled by the receiver set up in onCreate.
                                bluetoothBinder.setProtocolMode(selectedSleepIndex);
                                bluetoothBinder.setPollInterval(22);

                                waitCarDialog = new CustomDialog(GeneralSettingActivity.this);
                                View contentView = LayoutInflater.from(GeneralSettingActivity.this).inflate(
                                        R.layout.dialog_main_waitcar, null);
                                TextView tvWait=(TextView)contentView.findViewById(R.id.tvwaie);
                                tvWait.setText(getResources().getString(R.string.inthesettingspleasewaitamoment));
                                ImageView ivWaitCar = (ImageView) contentView.findViewById(R.id.iv_diagnoic_waitcar);
                                ImageView ivWaitCarLine = (ImageView) contentView.findViewById(R.id.iv_diagnoic_waitcar_line);
                                Animation waitCarAnim = AnimationUtils.loadAnimation(GeneralSettingActivity.this, R.anim.obdmaincar);
                                Animation waitCarLineAnim = AnimationUtils.loadAnimation(GeneralSettingActivity.this, R.anim.obdmaincarline);

                                ivWaitCar.startAnimation(waitCarAnim);
                                ivWaitCarLine.startAnimation(waitCarLineAnim);

                                // Back and outside touches cannot cancel the wait dialog; in this
                                // class only the result receiver dismisses it.
                                waitCarDialog.setCancelable(false);
                                configureWaitDialog(waitCarDialog);
                                waitCarDialog.setContentView(contentView);
                                waitCarDialog.setCanceledOnTouchOutside(false);
                                waitCarDialog.show();


                            } else {
                                ToastUtil.show(GeneralSettingActivity.this,
                                        getResources().getString(R.string.pleaseconnectdevicefirst),
                                        Toast.LENGTH_SHORT);
                            }
                        }

                    }
                });
                ImageView ivSettinghardFinish=(ImageView)contentView.findViewById(R.id.iv_tripthreedetail_finish);
                // The picker closes through its finish icon or an outside touch; Done leaves it
                // open beneath the wait dialog.
                ivSettinghardFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(contentView);
                dialog.show();
                // Runs after show, resizing the already displayed dialog window to fill the screen
                // in both directions.
                fitDialogToScreen(dialog);
            }
            break;
            default:
                break;
        }
    }

    private void fitDialogToScreen(FullScreenDialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Pins the wait dialog's window to the bottom with no decor padding, fullscreen and
     * match-parent size, so it covers the whole screen. It also hides the activity's action bar
     * again.
     */
    private void configureWaitDialog(CustomDialog dlg) {
        getSupportActionBar().hide();
        Window window = dlg.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dlg.getWindow().setAttributes(params);
        window.setAttributes(params);
    }
}
