/*
 * Shows the app and firmware update screen and runs a firmware upgrade of the connected device
 * through the SDK. refreshFirmwareInfo compares the cached firmware version with
 * AppConfig.versionName, sets updateType and fills the firmware row. The row and its button call
 * requestFirmwareUpdate, which checks Bluetooth and location prerequisites and then requests
 * command 205. SDK responses arrive in obdListener, which builds the device picker, runs the
 * connect wait dialog and, once a device is ready, calls startFirmwareUpdate; that method sends
 * the upgrade at once or through updateHandler after a delay. Progress and the result come back on
 * what 401, which closes the dialog, may chain a second upgrade and redraws the row. The listener
 * is registered in onResume and removed in onDestroy, which also drops pending handler messages.
 */
package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.config.AppConfig;
import telmeno.dal.BeanSettingUpdate;
import telmeno.dal.Device;
import telmeno.ui.adapter.BondedDeviceAdapter;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.widget.CommonDialog;
import telmeno.widget.DiaTroubleWaitView;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.LocationUtils;
import telmeno.widget.util.MarketUtils;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.VersionUtils;
import telmeno.widget.util.WebViewHelper;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 设置-更新页面（APP与固件升级）
 */

public class SettingUpdateActivity extends BaseActivity implements View.OnClickListener{
    private ImageView returnButton;//返回按钮
    private LinearLayout mainLayout;//整体布局
    private TextView appStatusText;
    private TextView rateAppText;//评分按钮
    private TextView versionOneText;//版本1
    private TextView descriptionText;//描述1
    private TextView firmwareStatusText;//固件提示语
    private TextView firmwareUpdateButton;//固件更新按钮
    private TextView firmwareVersionText;//版本2
    private TextView firmwareContentText;//描述2
    private RelativeLayout updateAppLayout;//APP更新
    private RelativeLayout firmwareLayout;//固件升级

    /**
     * Shared by the app download dialog and the firmware dialog: whichever of them was built last
     * receives the progress that the what 401 case writes.
     */
    private DiaTroubleWaitView progressView;
    private TextView progressText;

    /**
     * Set to true when a device is picked or an upgrade starts, and never reset in this class;
     * while it is true, onDestroy sends command 203 and resets the progress.
     */
    private boolean updateStarted = false;
    /**
     * Set from AppConfig.versionName on each refreshFirmwareInfo call, and saved under
     * "updatafirmbanben" after a successful type-1 upgrade.
     */
    private String currentVersion = "";//固件目标版本号
    private String latestVersion = "";
    private HomeManager homeManager;
    /**
     * While true, both firmware entry points show a toast and do nothing else.
     */
    private boolean appUpgrading = false;
    /**
     * Installed when the result for request code 10012 arrives, if it is not null by then.
     */
    private File apkFile;//APK安装包
    /**
     * Built by updateCallback for result 0 while dialogState is 0; its cancel button dismisses it
     * and sets the field back to null.
     */
    private CommonDialog appUpdateDialog;//APP更新对话框
    /**
     * Registered as the listener of permissionRequester in initViews.
     */
    private ReportCallback updateCallback;
    private PermissionRequester permissionRequester;
    private String savedPath = "";
    private AnimationDrawable connectAnimation;
    private BondedDeviceAdapter deviceAdapter;
    private ArrayList<Device> devices;
    private ListViewNoDividingline deviceListView;
    private String pendingInfo = "";
    /**
     * Non-null only while a connect attempt is shown. Each close path checks it, stops
     * connectAnimation, dismisses it, restores the screen flags and sets it to null, so a second
     * close does nothing.
     */
    private CommonDialog waitDialog;
    /**
     * Progress dialog of a running upgrade. It is closed on success, on failure and in the what
     * 203 case, and set to null each time so later callbacks skip it.
     */
    private CommonDialog firmwareDialog;
    /**
     * Confirmation dialog that the 204 and 205 cases build when a device is already connected; its
     * OK button starts the upgrade.
     */
    private CommonDialog bluetoothDialog;
    private ThemeManager themeHelper;

    private ArrayList<BeanSettingUpdate> updateList;
    /**
     * With 0 there is nothing to upgrade: startFirmwareUpdate returns without action. The what 203
     * case uses a non-zero value to decide whether to show the failure message.
     */
    private int updateType = 0;//1只升级100K，2只升级9M，3两个都升级
    /**
     * When true, a what 202 response closes the wait dialog and starts the upgrade directly,
     * without reading the status field.
     */
    private boolean sessionPaused = false;
    /**
     * Marks a fresh connection (connect state 1 on resume, or an empty cached firmware version
     * after what 400). startFirmwareUpdate then waits 25 s before it sends the upgrade.
     */
    private boolean waitingForFirmware = false;

    /**
     * Created during field initialisation, so the no-argument Handler binds to the looper of the
     * thread that builds the activity. Messages 102 and 103 send the delayed upgrade with index 0
     * (updateType 1 and 3) or index 1 (updateType 2); obj carries deviceModel. Each posts message
     * 104 one second later, which clears the "updataFirmWaitTwoFiveS" preference.
     */
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    // obj holds the deviceModel string, "1" or "0", which startFirmwareUpdate put
                    // there.
                    String path = (String) msg.obj;
                    AppLogger.logDebug("延时40s开始升级 path:" + path);
                    homeManager.sendUpgrade(0, path);
                    // Message 104 is queued on this same handler, so onDestroy's
                    // removeCallbacksAndMessages also drops it.
                    updateHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 104;
                            updateHandler.sendMessage(message);
                        }
                    }, 1000);
                    break;
                case 103:
                    String path2 = (String) msg.obj;
                    AppLogger.logDebug("延时40s开始升级 path:" + path2);
                    homeManager.sendUpgrade(1, path2);
                    updateHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 104;
                            updateHandler.sendMessage(message);
                        }
                    }, 1000);
                    break;
                case 104:
                    // Clears the preference that onResume and the what 400 case set to true;
                    // onDestroy clears it as well.
                    PrefsUtils.savePref(SettingUpdateActivity.this, "updataFirmWaitTwoFiveS", false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only read by updateCallback: while it is 0, a result of 0 opens the download progress
     * dialog.
     */
    private int dialogState = 0;
    /**
     * Read once in onCreate; refreshFirmwareInfo and startFirmwareUpdate branch on it when they
     * style views.
     */
    private boolean whiteMode = false;
    /**
     * Handles every SDK response while it is registered. what 200 is handled only in communication
     * mode 2, as scan results; every other code goes through the switch. Each path returns null.
     */
    private Telmeno.OnTelmenoListener obdListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int what, String responseString) {
            if (what != 200) {
                switch (what) {
                    case 202:
                        if (sessionPaused) {//正常会话暂停过
                            if (waitDialog != null) {
                                connectAnimation.stop();
                                waitDialog.dismiss();
                                updateScreenFlags();
                                waitDialog = null;
                            }
                            startFirmwareUpdate();
                        } else {//正常连接
                            // Status 0 records connect state 1 and requests command 400; the what
                            // 400 case then finishes the connection. Any other status shows a
                            // toast and closes the wait dialog.
                            JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();
                            int status = jsonObject.get("status").getAsInt();
                            if (status == 0) {
                                homeManager.setBtConnectState(1);
                                homeManager.sendCommand(400);
                            } else {
                                ToastUtils.showToast(SettingUpdateActivity.this, getResources().getString(R.string.helpViewTwoTopTextFour), Toast.LENGTH_SHORT);
                                if (waitDialog != null) {
                                    connectAnimation.stop();
                                    waitDialog.dismiss();
                                    updateScreenFlags();
                                    waitDialog = null;
                                }
                            }
                        }
                        break;

                    case 203:
                        AppLogger.logDebug("断开连接回调");
                        // Runs whenever the device disconnects, including after the command 203
                        // that this class sends after a success or failure.
                        if (firmwareDialog != null) {
                            firmwareDialog.dismiss();
                            firmwareDialog = null;
                        }
                        // updateType is non-zero when refreshFirmwareInfo found a newer version or
                        // an upgrade is under way, so only then is the failure message shown. The
                        // row is then redrawn from the cached version.
                        if (updateType != 0) {
                            homeManager.showMessageDialog(SettingUpdateActivity.this, getResources().getString(R.string.updatafirmfailthree));
                        }
                        updateType = 0;
                        refreshFirmwareInfo();
                        break;
                    case 204:
                        // With a device already connected, the user confirms before
                        // startFirmwareUpdate runs. Otherwise the bonded-device picker opens so
                        // the user can connect first.
                        if (homeManager.getBtConnectState() != 0) {
                            bluetoothDialog = new CommonDialog(SettingUpdateActivity.this);
                            View confirmView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.common_toast_dialog_scroll, null);
                            Button closeButton = (Button) confirmView.findViewById(R.id.toast_dialog_btncancel);
                            Button okButton = (Button) confirmView.findViewById(R.id.toast_dialog_btnok);
                            TextView confirmText = (TextView) confirmView.findViewById(R.id.toast_dialog_tvshow);
                            confirmText.setText(getResources().getString(R.string.updatetoastone) + " 1 " + getResources().getString(R.string.updatetoasttwo));
                            confirmText.setText(getResources().getString(R.string.updatetoastnewshowbt));
                            okButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    bluetoothDialog.dismiss();
                                    startFirmwareUpdate();
                                }
                            });
                            closeButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    bluetoothDialog.dismiss();
                                }
                            });
                            // The same styling gate as whiteMode in onCreate, read again here at
                            // dialog time.
                            if (UnitSettings.isFeatureDisabled(SettingUpdateActivity.this)) {
                                ThemeManager telmenoTheme = ThemeManager.getInstance();
                                //主布局
                                ScrollView mainScroll = (ScrollView) confirmView.findViewById(R.id.mainback);
                                telmenoTheme.styleDialogScroll(mainScroll);
                                telmenoTheme.styleText(confirmText, 1);
                                telmenoTheme.styleConfirmButton(okButton, SettingUpdateActivity.this);
                                telmenoTheme.styleCancelButton(closeButton, SettingUpdateActivity.this);
                            }
                            homeManager.showCenterDialog(bluetoothDialog, true, confirmView, true);
                        } else {
                            // Any exception while parsing the list or building the picker is
                            // logged, and no picker is shown.
                            try {
                                showBondedDevices(responseString);
                            } catch (Exception e) {
                                AppLogger.logDebug("显示已配对列表出现问题");
                            }
                        }
                        break;
                    case 205:
                        // handleResponse reduces the response to a keyword. "notOpenBt" asks the
                        // system to enable Bluetooth with request code 1, whose result
                        // onActivityResult handles. "notSupportBt" and "locationpermission" do
                        // nothing here.
                        String info = homeManager.handleResponse(what, responseString);
                        if (info.equals("notOpenBt")) {
                            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(mIntent, 1);
                        } else if (info.equals("notSupportBt")) {

                        } else if (info.equals("locationpermission")) {
                        } else if (info.equals("gpsnotopen")) {
                            // Only in communication mode 2: a broadcast of type 32 goes to the
                            // service action.
                            if (Telmeno.COMMUNICATION_GET_MODE == 2) {
                                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                intent.putExtra("type", 32);
                                SettingUpdateActivity.this.sendBroadcast(intent);
                            }
                        } else {
                            // In mode 2, any other keyword acts like what 204: confirm when
                            // connected, otherwise show the picker. In other modes nothing
                            // happens.
                            if (Telmeno.COMMUNICATION_GET_MODE == 2) {
                                if (homeManager.getBtConnectState() != 0) {
                                    bluetoothDialog = new CommonDialog(SettingUpdateActivity.this);
                                    View confirmView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.common_toast_dialog_scroll, null);
                                    Button closeButton = (Button) confirmView.findViewById(R.id.toast_dialog_btncancel);
                                    Button okButton = (Button) confirmView.findViewById(R.id.toast_dialog_btnok);
                                    TextView confirmText = (TextView) confirmView.findViewById(R.id.toast_dialog_tvshow);
                                    confirmText.setText(getResources().getString(R.string.updatetoastone) + " 1 " + getResources().getString(R.string.updatetoasttwo));
                                    confirmText.setText(getResources().getString(R.string.updatetoastnewshowbt));
                                    okButton.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            bluetoothDialog.dismiss();
                                            startFirmwareUpdate();
                                        }
                                    });
                                    closeButton.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            bluetoothDialog.dismiss();
                                        }
                                    });
                                    if (UnitSettings.isFeatureDisabled(SettingUpdateActivity.this)) {
                                        ThemeManager telmenoTheme = ThemeManager.getInstance();
                                        //主布局
                                        ScrollView mainScroll = (ScrollView) confirmView.findViewById(R.id.mainback);
                                        telmenoTheme.styleDialogScroll(mainScroll);
                                        telmenoTheme.styleText(confirmText, 1);
                                        telmenoTheme.styleConfirmButton(okButton, SettingUpdateActivity.this);
                                        telmenoTheme.styleCancelButton(closeButton, SettingUpdateActivity.this);
                                    }
                                    homeManager.showCenterDialog(bluetoothDialog, true, confirmView, true);
                                } else {
                                    try {
                                        showBondedDevices(responseString);
                                    } catch (Exception e) {
                                        AppLogger.logDebug("显示已配对列表出现问题");
                                    }
                                }
                            }
                        }
                        break;
                    case 400:
                        // Sends the same type 28 / state 3 broadcast as onCreate before
                        // handleResponse processes the response.
                        Intent connectedIntent = new Intent("bluetooth---service---baseAllautophix");
                        connectedIntent.putExtra("type", 28);
                        connectedIntent.putExtra("state", 3);
                        SettingUpdateActivity.this.sendBroadcast(connectedIntent);
                        homeManager.handleResponse(what, responseString);
                        // The wait dialog is closed before the firmware check, so the row redraw
                        // below is visible.
                        if (waitDialog != null) {
                            connectAnimation.stop();
                            waitDialog.dismiss();
                            updateScreenFlags();
                            waitDialog = null;
                        }
                        // An empty cached firmware version means it has not been read yet, so the
                        // next upgrade is delayed. A known version lets it go out at once.
                        if (homeManager.getCachedFirmwareVersion().equals("")) {
                            waitingForFirmware = true;
                            PrefsUtils.savePref(SettingUpdateActivity.this, "updataFirmWaitTwoFiveS", true);
                        } else {
                            waitingForFirmware = false;
                        }
                        refreshFirmwareInfo();
                        break;
                    case 401:
                        // On failure the dialog is closed and the device disconnected. updateType
                        // is cleared first, so the 203 callback does not show the dialog again.
                        if (homeManager.handleResponse(what, responseString).equals("updataFail")) {
                            homeManager.resetProgress();
                            if (firmwareDialog != null) {
                                firmwareDialog.dismiss();
                                firmwareDialog = null;
                            }
                            homeManager.showMessageDialog(SettingUpdateActivity.this, getResources().getString(R.string.updatafirmfailthree));
                            updateType = 0;
                            homeManager.sendCommand(203);
                            break;
                        }
                        // A progress of 100 counts as success. Lower values only update the dial
                        // and the percent text below.
                        if (homeManager.getProgress() == 100) {
                            PrefsUtils.savePref(SettingUpdateActivity.this, "firmupdataToastDisconnect", true);
                            ToastUtils.showToast(SettingUpdateActivity.this, getResources().getString(R.string.settingAboutUsFirmwareUpgradeSuccess), Toast.LENGTH_SHORT);
                            homeManager.resetProgress();
                            if (firmwareDialog != null) {
                                firmwareDialog.dismiss();
                                firmwareDialog = null;
                            }
                            switch (updateType) {
                                // Only a type-1 success stores currentVersion as
                                // "updatafirmbanben" and refreshes the cached firmware version.
                                // This lets the next refreshFirmwareInfo compare against the new
                                // value.
                                case 1:
                                    PrefsUtils.savePref(SettingUpdateActivity.this, "updatafirmbanben", currentVersion);
                                    homeManager.setFirmwareVersion(AppConfig.versionName);
                                    refreshFirmwareInfo();
                                    updateType = 0;
                                    homeManager.sendCommand(203);
                                    break;
                                // A type-2 success only redraws the row, clears the type and sends
                                // command 203.
                                case 2:
                                    refreshFirmwareInfo();
                                    updateType = 0;
                                    homeManager.sendCommand(203);
                                    break;
                                case 3:
                                    //100K升级完成后继续升级9M
                                    updateType = 2;
                                    startFirmwareUpdate();
                                    break;
                                default:
                                    break;
                            }
                            // Shown for types 1, 2 and 3; for type 3 the chained second upgrade
                            // has already started by this point.
                            homeManager.showMessageDialog(SettingUpdateActivity.this, getResources().getString(R.string.settingAboutUsFirmwareUpgradeSuccess));
                            break;
                        }
                        // Scales 0–100 percent to 0–360 for the dial; for example, 45% gives
                        // (int)(45 × 3.6) = 162.
                        progressView.setProgress((int) (homeManager.getProgress() * 3.6F));
                        progressText.setText(homeManager.getProgress() + "%");
                        break;
                    default:
                        break;
                }
            } else if (Telmeno.COMMUNICATION_GET_MODE == 2) {//低功耗
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getInt("status") == 0) {
                        int event = jsonObject.getInt("event");
                        if (event == 0) {//表示搜索到设备
                            JSONObject object = jsonObject.getJSONObject("device");
                            String deviceName = object.getString("name");
                            String deviceID = object.getString("deviceId");
                            int type = object.getInt("type");
                            Device device = new Device();
                            device.setName(deviceName);
                            device.setDeviceId(deviceID);
                            device.setType(type);
                            boolean isExits = false;
                            // Only names starting with "Telmeno 3210" are listed. With
                            // isHuangTest set, any name of at least two characters is accepted.
                            if (!deviceName.startsWith("Telmeno 3210")) {
                                homeManager.getTelmeno();
                                if (Telmeno.isHuangTest) {
                                    if (deviceName.length() > 1) {
                                    } else {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                            }
                            // Deduplicates by deviceId, so a device reported several times during
                            // one scan is listed once.
                            for (int i = 0; i < devices.size(); i++) {
                                if (devices.get(i).getDeviceId().equals(deviceID)) {
                                    isExits = true;
                                    break;
                                }
                            }
                            // Rebinds the adapter for every new device so the open picker shows
                            // the updated list.
                            if (!isExits) {
                                devices.add(device);
                                deviceAdapter.setDevices(devices);
                                deviceListView.setAdapter(deviceAdapter);
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }
    };
    /**
     * Set by startFirmwareUpdate to "1" when the Bluetooth name contains "310", otherwise "0", and
     * passed to sendUpgrade either at once or through updateHandler.
     */
    private String deviceModel = "";
    private int dialogTimer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_update);
        // whiteMode is read once at creation. The dialogs below read UnitSettings again each time
        // they are built.
        whiteMode = UnitSettings.isFeatureDisabled(SettingUpdateActivity.this);
        themeHelper = ThemeManager.getInstance();
        // initViews must run first: it assigns homeManager and the views that the styling
        // and refreshFirmwareInfo use.
        initViews();
        // Restyles the static layout once. Views that refreshFirmwareInfo and startFirmwareUpdate
        // change later are restyled there from whiteMode.
        if (whiteMode) {
            RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.mainback);
            themeHelper.styleBackground(mainlayout);
            RelativeLayout titleback = (RelativeLayout) findViewById(R.id.mainbacktitle);
            themeHelper.styleTitleBar(titleback);
            ImageView returnShow = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            returnShow.setImageResource(R.drawable.return_ui_whitemode);
            TextView titleShow = (TextView) findViewById(R.id.tvupdate_titletwo);
            themeHelper.styleText(titleShow, 1);
            themeHelper.styleText(firmwareStatusText, 1);
            themeHelper.styleBackground(firmwareLayout);
            RelativeLayout versionShow = (RelativeLayout) findViewById(R.id.reupdatadetail);
            themeHelper.styleBackground(versionShow);
            themeHelper.styleText(firmwareContentText, 1);
            themeHelper.styleText(firmwareUpdateButton, 1);
            firmwareUpdateButton.setBackground(getDrawable(R.drawable.btnstyle_updateblue));
        }
        // Fills the firmware row from cached values only; the SDK listener is not registered until
        // onResume.
        refreshFirmwareInfo();
        //发送进入通知
        Intent intent = new Intent("bluetooth---service---baseAllautophix");
        // onDestroy sends the same broadcast with state 4, so the two bracket the screen's
        // lifetime.
        intent.putExtra("type", 28);
        intent.putExtra("state", 3);
        this.sendBroadcast(intent);
    }

    /**
     * Recomputes updateType and the firmware row text, colour and visibility from the cached
     * firmware version and AppConfig.versionName. It then overrides the row when no device is
     * connected. Called from onCreate, the what 203 and 400 cases, and after types 1 and 2
     * succeed.
     */
    private void refreshFirmwareInfo() {
        mainLayout.setVisibility(View.GONE);
        updateList = new ArrayList<BeanSettingUpdate>();
        ArrayList<String> updatelist1 = new ArrayList<String>();

        String appversion = VersionUtils.getAppVersionName(this);//获取当前APP版本
        updatelist1.add(appversion);
        String firmware = homeManager.getCachedFirmwareVersion();//获取当前固件版本
        updatelist1.add(firmware);
        String appnewversion1 = "1.1.0";
        updatelist1.add(appnewversion1);
        String firmwarenewversion1 = "1.1.0";
        updatelist1.add(firmwarenewversion1);
        mainLayout.setVisibility(View.VISIBLE);

        // When the SDK's test flag is set, the target version becomes "09.99.999" before
        // currentVersion is read, so the comparisons below use that value.
        homeManager.getTelmeno();
        if (Telmeno.isHuangTest) {
            AppConfig.versionName = "09.99.999";
        }

        this.getResources().getString(R.string.fixedknownbugs);
        String modifyhardware = this.getResources().getString(R.string.modifynewversionhardware);

        currentVersion = AppConfig.versionName;
        latestVersion = appnewversion1;
        //判断版本是否需要更新
        if (VersionUtils.compareVersion(firmware, AppConfig.versionName) == -1 && VersionUtils.compareVersion(appnewversion1, "1.1.0") == -1) {
            AppLogger.logDebug("两个都要升级");
            updateType = 3;
            firmwareStatusText.setText(getResources().getString(R.string.settingUpdataCanUpdataToast));
            firmwareUpdateButton.setVisibility(View.VISIBLE);
            firmwareUpdateButton.setText(getResources().getString(R.string.update));
            firmwareVersionText.setText("V" + AppConfig.versionName);
            firmwareVersionText.setTextColor(getResources().getColor(R.color.cmRed));

            firmwareContentText.setVisibility(View.VISIBLE);
            firmwareContentText.setText(modifyhardware + "\r\n");
        } else if (VersionUtils.compareVersion(firmware, AppConfig.versionName) == -1) {
            AppLogger.logDebug("只升级100K");
            //固件更新已有，可下载最新版本
            updateType = 1;
            firmwareStatusText.setText(getResources().getString(R.string.settingUpdataCanUpdataToast));
            firmwareUpdateButton.setVisibility(View.VISIBLE);
            firmwareUpdateButton.setText(getResources().getString(R.string.update));
            firmwareVersionText.setText("V" + AppConfig.versionName);
            firmwareVersionText.setTextColor(getResources().getColor(R.color.cmRed));

            firmwareContentText.setVisibility(View.VISIBLE);
            firmwareContentText.setText("" + modifyhardware);
        } else if (VersionUtils.compareVersion(appnewversion1, "1.1.0") == -1) {
            AppLogger.logDebug("只升级9M");
            updateType = 2;
            firmwareStatusText.setText(getResources().getString(R.string.settingUpdataCanUpdataToast));
            firmwareUpdateButton.setVisibility(View.VISIBLE);
            firmwareUpdateButton.setText(getResources().getString(R.string.update));
            firmwareVersionText.setText("V" + AppConfig.versionName);
            firmwareVersionText.setTextColor(getResources().getColor(R.color.cmRed));

            firmwareContentText.setVisibility(View.VISIBLE);
            firmwareContentText.setText("" + "");
        } else {
            // No upgrade: shows the installed firmware version, hides the button and description,
            // and outside white mode also hides the divider line.
            firmwareStatusText.setText(getResources().getString(R.string.currentlythelatestversion));
            firmwareUpdateButton.setVisibility(View.GONE);
            firmwareVersionText.setText("V" + firmware);
            if (whiteMode) {
                themeHelper.styleText(firmwareVersionText, 0);
            } else {
                firmwareVersionText.setTextColor(getResources().getColor(R.color.cmPrimary));
            }
            firmwareContentText.setVisibility(View.GONE);
            if (!whiteMode) {
                findViewById(R.id.lineupdataone).setVisibility(View.GONE);
            }
        }
        // Connect state 0 overrides whatever the version branches set. The row asks for a
        // connection, becomes clickable and ends with the button hidden. Any other state disables
        // the row, so only the button (when visible) starts an upgrade.
        if (homeManager.getBtConnectState() == 0) {
            firmwareLayout.setEnabled(true);
            firmwareStatusText.setText(getResources().getString(R.string.pleaseconnectdevicefirstupdata));
            firmwareUpdateButton.setVisibility(View.VISIBLE);
            firmwareUpdateButton.setText(getResources().getString(R.string.connectdevice));
            firmwareVersionText.setText(getResources().getString(R.string.connectdevice));
            if (whiteMode) {
                themeHelper.styleText(firmwareVersionText, 0);
            } else {
                firmwareVersionText.setTextColor(getResources().getColor(R.color.cmPrimary));
            }
            firmwareUpdateButton.setVisibility(View.GONE);
            firmwareContentText.setVisibility(View.GONE);
            if (!whiteMode) {
                findViewById(R.id.lineupdataone).setVisibility(View.GONE);
            }
        } else {
            firmwareLayout.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeManager.getTelmeno().setOnTelmenoListener(obdListener);
        if (homeManager.getBtConnectState() == 1) {
            waitingForFirmware = true;
            PrefsUtils.savePref(SettingUpdateActivity.this, "updataFirmWaitTwoFiveS", true);
        }
    }

    /**
     * Creates the device list and fetches the HomeManager instance first, then binds the views and
     * click listeners. Finally it creates the permission requester with updateCallback as its
     * listener.
     */
    private void initViews() {
        devices = new ArrayList<Device>();
        // Every other method relies on homeManager being set here.
        homeManager = HomeManager.getInstance();
        mainLayout = (LinearLayout) findViewById(R.id.setting_aboutusuodata_main);
        mainLayout.setVisibility(View.GONE);
        //返回按钮
        returnButton = findViewById(R.id.setting_aboutusupdata_return);
        returnButton.setOnClickListener(this);
        appStatusText = findViewById(R.id.tvupdate_showone);//最新应用
        rateAppText = findViewById(R.id.tvupdate_showgradeone);//评分
        rateAppText.setOnClickListener(this);
        versionOneText = findViewById(R.id.tvupdate_versionone);//版本1
        //描述
        descriptionText = findViewById(R.id.tvupdate_appdescription);
        //固件版本
        firmwareStatusText = findViewById(R.id.tvupdate_showtwo);
        firmwareUpdateButton = findViewById(R.id.tvupdate_showgradetwo);//更新按钮
        firmwareUpdateButton.setOnClickListener(this);
        firmwareVersionText = findViewById(R.id.tvupdate_versiontwo);//固件版本号
        firmwareContentText = findViewById(R.id.tvupdate_contenttwoone);//描述2

        updateAppLayout = findViewById(R.id.ll_update_app);//APP更新
        updateAppLayout.setEnabled(false);//默认为false
        updateAppLayout.setOnClickListener(this);
        firmwareLayout = findViewById(R.id.ll_update_firmware);
        firmwareLayout.setOnClickListener(this);

        // For result 0 while dialogState is 0, builds the download progress dialog and points
        // progressView and progressText at it; other results do nothing.
        updateCallback = new ReportCallback() {
            @Override
            public String onReport(int result) {
                if (dialogState == 0) {
                    if (result == 0) {
                        appUpdateDialog = new CommonDialog(SettingUpdateActivity.this);
                        View vConfigView =
                                LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait_newapp, null);
                        progressView = (DiaTroubleWaitView) vConfigView.findViewById(R.id.wait_settingupdate);
                        progressText = (TextView) vConfigView.findViewById(R.id.tv_settingupdate_diatv);
                        progressView.setProgress(0);
                        progressText.setText("0%");
                        Button cancelButton = (Button) vConfigView.findViewById(R.id.uploadapk_cancelbtn);
                        cancelButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                appUpdateDialog.dismiss();
                                appUpdateDialog = null;

                            }
                        });
                        homeManager.showCenterDialog(appUpdateDialog, false, vConfigView, false);
                    }
                }
                return null;
            }
        };
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(updateCallback);
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        // Used while the connect wait dialog is shown; updateScreenFlags decides afterwards
        // whether the flag stays set.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called after the wait dialog closes. It keeps the screen on only when a device is connected
     * (state above 0) and the keep-screen-on setting is enabled; otherwise it clears the flag.
     */
    private void updateScreenFlags() {
        if (HomeManager.getInstance().getBtConnectState() > 0 && UnitSettings.isKeepScreenOn(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Shows the device picker as a full-width dialog pinned near the top. In mode 1 the list is
     * parsed from response; in other modes it starts empty and scan events in obdListener fill it.
     * Picking a device starts a connection and shows either the wait dialog or an offer to open
     * the system Bluetooth settings.
     */
    public void showBondedDevices(String response) {
        final CommonDialog dialog = new CommonDialog(this);
        View outerView = LayoutInflater.from(this).inflate(R.layout.obd_bondedevice, null);
        deviceListView = (ListViewNoDividingline) outerView.findViewById(R.id.obd_bondedevicelv);
        deviceAdapter = new BondedDeviceAdapter(this, 1);
        if (Telmeno.COMMUNICATION_GET_MODE == 1) {
            devices = new ArrayList<Device>();
            devices = homeManager.parseDeviceList(response);
        } else {
            devices = new ArrayList<Device>();
        }
        deviceAdapter.setDevices(devices);
        deviceListView.setAdapter(deviceAdapter);
        //底部显示
        TextView bottomTopText = (TextView) outerView.findViewById(R.id.obd_pop_tv_titletoast);//标题
        TextView bottomText = (TextView) outerView.findViewById(R.id.obd_pop_tv_connecttoast);//底部描述1
        // An empty list switches the title and the footer text to the no-paired-device texts.
        if (devices.size() == 0) {
            bottomTopText.setText(this.getResources().getString(R.string.helpViewTwoTopTextThree));//没有配对
            bottomText.setText(this.getResources().getString(R.string.helpViewTwoBelowTextOne));
        }
        RelativeLayout contactReLayout = (RelativeLayout) outerView.findViewById(R.id.obd_pop_re_connotfind); //找不到设备

        Button scanDeviceButton = (Button) outerView.findViewById(R.id.obd_bondescan);//扫描设备
        RelativeLayout rechoselayout = (RelativeLayout) outerView.findViewById(R.id.obd_pop_re_autoconnectchose);//自动连接选择

        if (UnitSettings.isFeatureDisabled(SettingUpdateActivity.this)) {
            ThemeManager telmenoTheme = ThemeManager.getInstance();
            // 标题线
            ImageView titlelineImage = (ImageView) outerView.findViewById(R.id.obd_pop_iv_titleline);
            telmenoTheme.styleDividerLine(titlelineImage);
            //标题
            telmenoTheme.styleText(bottomTopText, 1);
            //底部描述
            telmenoTheme.styleText(bottomText, 0);
            telmenoTheme.styleTextBackground(bottomTopText);
            ImageView showBackImageView = (ImageView) outerView.findViewById(R.id.obd_pop_iv_connecttoast);
            showBackImageView.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
            telmenoTheme.styleBackground(contactReLayout);
            //底部线
            telmenoTheme.styleBottomLine((ImageView) outerView.findViewById(R.id.obd_bondedevice_ivline));
            telmenoTheme.styleBackground(rechoselayout);
            //扫描按钮
            telmenoTheme.styleButtonBackground(scanDeviceButton);
            telmenoTheme.styleButtonText(scanDeviceButton);
        }

        deviceListView.setOnItemClickListener(new ListViewNoDividingline.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object id) {
                // Set before connecting, so onDestroy disconnects even if the screen closes in the
                // middle of a connection.
                updateStarted = true;
                // A return value of 0 shows the wait dialog, and the result arrives later in the
                // what 202 and 400 cases; any other value shows the failure dialog instead.
                int ret = homeManager.connectDevice(devices.get(position));
                dialog.dismiss();
                if (ret == 0) {//连接
                    waitDialog = new CommonDialog(SettingUpdateActivity.this);
                    View vConfigView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.common_wait_dialog, null);
                    keepScreenOn();
                    Button cancelAppManualDataButton = (Button) vConfigView.findViewById(R.id.cmdialog_wait_btncancel);
                    cancelAppManualDataButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel sends command 203, then closes the wait dialog the same way
                            // the listener does.
                            homeManager.sendCommand(203);
                            connectAnimation.stop();
                            waitDialog.dismiss();
                            updateScreenFlags();
                            waitDialog = null;
                        }
                    });
                    TextView updataText = (TextView) vConfigView.findViewById(R.id.cmdialog_wait_tvshow);
                    updataText.setText(SettingUpdateActivity.this.getResources().getString(R.string.dialogConnecting));
                    ImageView imageView = (ImageView) vConfigView.findViewById(R.id.cmdialog_wait_ivanim);
                    // Kept in a field so the listener cases can stop the animation when they close
                    // the wait dialog.
                    connectAnimation = (AnimationDrawable) imageView.getDrawable();
                    connectAnimation.start();

                    if (UnitSettings.isFeatureDisabled(SettingUpdateActivity.this)) {
                        ThemeManager telmenoTheme = ThemeManager.getInstance();
                        //主背景
                        RelativeLayout updataREView = (RelativeLayout) vConfigView.findViewById(R.id.obd_mainshowRe);
                        telmenoTheme.styleDialogPanel(updataREView);
                        //标题
                        telmenoTheme.styleText(updataText, 1);
                        //取消按钮
                        telmenoTheme.styleCancelButton(cancelAppManualDataButton, SettingUpdateActivity.this);
                    }
                    homeManager.showCenterDialog(waitDialog, false, vConfigView, false);
                } else {//连接失败
                    final CommonDialog failConnectdialog = new CommonDialog(SettingUpdateActivity.this);
                    View vConfigView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.common_toast_dialog, null);
                    TextView updataText = (TextView) vConfigView.findViewById(R.id.toast_dialog_tvshow);
                    updataText.setText("" + SettingUpdateActivity.this.getResources().getString(R.string.pleasematchfirst));
                    Button okButton = (Button) vConfigView.findViewById(R.id.toast_dialog_btnok);//OK
                    Button cancleButton = (Button) vConfigView.findViewById(R.id.toast_dialog_btncancel);//取消
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            failConnectdialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            SettingUpdateActivity.this.startActivityForResult(intent, 6);
                        }
                    });
                    cancleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            failConnectdialog.dismiss();
                        }
                    });
                    // Runs however the failure dialog closes (OK, cancel or outside tap), so
                    // changeDeviceConnect(2) is called each time.
                    failConnectdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            homeManager.getTelmeno().changeDeviceConnect(2);
                        }
                    });
                    homeManager.showCenterDialog(failConnectdialog, true, vConfigView, true);
                }
            }
        });
        // Mode 1 uses a literal label and mode 0 a string resource; other modes keep the label
        // from the layout.
        if (AppConfig.mode == 1) {
            scanDeviceButton.setText("扫描设备");
        }
        if (AppConfig.mode == 0) {
            scanDeviceButton.setText("" + getResources().getString(R.string.device_setting_Scan));
        }
        scanDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 opens the system Bluetooth settings with request code 1; onActivityResult
                // then requests command 204 again. Other modes scan in place once Bluetooth, the
                // location permission flag and the location service are all on.
                if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                    dialog.dismiss();//关闭界面
                    // 2.0设备
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    SettingUpdateActivity.this.startActivityForResult(intent, 1);
                } else {
                    if (HomeManager.getInstance().getTelmeno().getDevice().getBlueToothOpen()) {
                        //蓝牙已开启
                        if ((boolean) PrefsUtils.getPref(SettingUpdateActivity.this, "scanneedlocationpermission", false)) {
                            if (LocationUtils.isLocationEnabled(SettingUpdateActivity.this)) {
                                //发送扫描命令
                                devices.clear();
                                deviceAdapter.setDevices(devices);
                                deviceListView.setAdapter(deviceAdapter);
                                homeManager.sendCommand(200);
                            } else {
                                //定位服务未开启
                                homeManager.sendCommand(205);
                            }
                        } else {
                            homeManager.requestLocationPermission(SettingUpdateActivity.this);
                        }
                    } else {
                        //蓝牙未开启 开启蓝牙
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        SettingUpdateActivity.this.startActivity(intent);

                    }
                }
            }
        });
        // Opens help type 1 when no devices are listed and type 2 otherwise, after closing the
        // picker.
        contactReLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (devices.size() == 0) {
                    showHelpDialog(1);//弹出对话框
                } else {
                    showHelpDialog(2);
                }
            }
        });
        //修改对话框居顶部
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        //去除dialog上下的空间
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        // Moves the dialog down by 6.8% of the screen height; on a 2000 px screen, for example, y
        // is 136.
        layoutParams.y = (int) (ScreenUtils.getScreenHeight(this) * 0.068);
        dialogWindow.setAttributes(layoutParams);
        dialog.setContentView(outerView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the progress dialog and sends the upgrade. While appUpgrading it only shows a toast,
     * and with updateType 0 it does nothing. Types 1 and 3 use index 0 and type 2 uses index 1;
     * after a type-3 success the what 401 case sets type 2 and calls this method again for index
     * 1.
     */
    private void startFirmwareUpdate() {
        if (appUpgrading) {
            ToastUtils.showToast(this, this.getResources().getString(R.string.settingAboutUsAppUpgradeFirstCue), Toast.LENGTH_SHORT);
        } else if (updateType == 0) {
        } else {
            updateStarted = true;//升级开始
            firmwareDialog = new CommonDialog(SettingUpdateActivity.this);
            View vConfigView =
                    LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.setting_updata_dialog, null);
            progressView = (DiaTroubleWaitView) vConfigView.findViewById(R.id.wait_settingupdate);
            progressText = (TextView) vConfigView.findViewById(R.id.tv_settingupdate_diatv);
            progressView.setProgress(0);
            progressText.setText("0%");
            if (whiteMode) {
                RelativeLayout mainlayout = (RelativeLayout) vConfigView.findViewById(R.id.mainback);
                themeHelper.styleBackground(mainlayout);
                TextView titleShow = (TextView) vConfigView.findViewById(R.id.tvtitle);
                themeHelper.styleText(titleShow, 0);
                TextView toastShow = (TextView) vConfigView.findViewById(R.id.tvtoast);
                themeHelper.styleText(toastShow, 1);
                ImageView imageHorizonOne = (ImageView) vConfigView.findViewById(R.id.lineone);
                themeHelper.styleDividerLine(imageHorizonOne);
                ImageView imageHorizonTwo = (ImageView) vConfigView.findViewById(R.id.linetwo);
                themeHelper.styleDividerLine(imageHorizonTwo);
                ImageView imageHorizonThree = (ImageView) vConfigView.findViewById(R.id.linethree);
                themeHelper.styleDividerLine(imageHorizonThree);
                ImageView imageHorizonFour = (ImageView) vConfigView.findViewById(R.id.linefour);
                themeHelper.styleDividerLine(imageHorizonFour);
            }
            homeManager.showCenterDialog(firmwareDialog, false, vConfigView, false);
            // The model argument comes from the Bluetooth name: any name containing "310" gives
            // "1", any other name gives "0".
            if (homeManager.getBtName().contains("310")) {
                deviceModel = "1";
            } else {
                deviceModel = "0";
            }
            if (updateType == 1 || updateType == 3) {
                // After a fresh connection the upgrade waits 25 s and then goes through
                // updateHandler message 102 (or 103 below); otherwise it is sent at once.
                if (!waitingForFirmware) {
                    homeManager.sendUpgrade(0, deviceModel);
                } else {
                    updateHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 102;
                            message.obj = deviceModel;
                            updateHandler.sendMessage(message);
                        }
                    }, 25000);
                }
            } else {
                if (!waitingForFirmware) {
                    homeManager.sendUpgrade(1, deviceModel);
                } else {
                    updateHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 103;
                            message.obj = deviceModel;
                            updateHandler.sendMessage(message);
                        }
                    }, 25000);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {//打开或关闭蓝牙
            try {
                Thread.sleep(1000);
                if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                        homeManager.sendCommand(204);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10012) {
            if (apkFile != null) {
                installApk(apkFile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_aboutusupdata_return:
                finish();
                break;
            case R.id.ll_update_firmware:
                requestFirmwareUpdate();//点击父布局
                break;
            case R.id.tvupdate_showgradetwo:
                requestFirmwareUpdate();//固件更新
                break;
            case R.id.tvupdate_showgradeone://去评分
                //跳转到谷歌市场评分
                String languageString = ResourceUrls.getLanguageCode(this);
                // For language "zh", getMarketIndex runs first. The Google Play check below has no
                // else, so it runs for every language.
                if (languageString.equals("zh")) {//中文
                    MarketUtils.getMarketIndex(this);
                }
                AppLogger.logDebug("非中文");
                if (MarketUtils.isGooglePlayInstalled(this)) {
                    AppLogger.logDebug("有谷歌商店");
                    MarketUtils.openGooglePlayWeb(this);
                } else {
                    AppLogger.logDebug("没有谷歌商店");
                    DiagnosticManager.getInstance().showGoogleHintDialog(this, homeManager);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared entry point for the row and the button, and it does nothing while AppConfig.tracing
     * is set. Mode 1 sends command 205 directly. Other modes first need Bluetooth on and the
     * location permission flag set, and ask for whichever is missing. The reply arrives as what
     * 205 in obdListener.
     */
    private void requestFirmwareUpdate() {
        if (appUpgrading) {
            ToastUtils.showToast(this, this.getResources().getString(R.string.settingAboutUsAppUpgradeFirstCue), Toast.LENGTH_SHORT);
        } else if (!AppConfig.tracing) {
            if (Telmeno.COMMUNICATION_GET_MODE == 1) {
                homeManager.sendCommand(205);
            } else {
                if (HomeManager.getInstance().getTelmeno().getDevice().getBlueToothOpen()) {
                    if ((boolean) PrefsUtils.getPref(this, "scanneedlocationpermission", false)) {
                        // Both branches send 205; the listener's "gpsnotopen" case deals with a
                        // disabled location service.
                        if (LocationUtils.isLocationEnabled(SettingUpdateActivity.this)) {
                            homeManager.sendCommand(205);
                        } else {
                            //定位服务未开启
                            homeManager.sendCommand(205);
                        }
                    } else {
                        homeManager.requestLocationPermission(this);
                    }
                } else {
                    //蓝牙未开启 开启蓝牙
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                }
            }
        }

    }

    /**
     * Opens the package installer for file and then ends this process. From API 24 on it passes
     * the content URI from this app's FileProvider authority; below that, a file URI. Any
     * exception is logged, and the process keeps running.
     */
    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            String authority = "com.telmeno.obdmate" + ".provider";

            uri = FileProvider.getUriForFile(this, authority, file);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            AppLogger.logDebug("升级出错:" + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages first, so a delayed upgrade or the message 104 is not handled
        // after the screen is gone.
        updateHandler.removeCallbacksAndMessages(null);
        // Disconnects and resets the progress only if a connection or an upgrade was started here;
        // then the wait preference is cleared, the exit broadcast sent and the listener removed.
        if (updateStarted) {//如果升级开始
            homeManager.sendCommand(203);
            homeManager.resetProgress();
        }
        PrefsUtils.savePref(SettingUpdateActivity.this, "updataFirmWaitTwoFiveS", false);
        Intent intent = new Intent("bluetooth---service---baseAllautophix");
        intent.putExtra("type", 28);
        intent.putExtra("state", 4);
        this.sendBroadcast(intent);
        homeManager.getTelmeno().removeOnTelmenoListener(obdListener);
    }

    /**
     * Non-null while the help dialog is open, which stops a second one from opening; each close
     * path sets it back to null.
     */
    private HelpMessageDialog htmlDialog;

    /**
     * type 1 opens the device connection instructions at the "#step2" anchor, 2 the FAQ page, and
     * 3 the FAQ with an anchor that depends on AppConfig.mode. Any other value keeps the FAQ URL
     * and title.
     */
    private void showHelpDialog(int type) {
        if (htmlDialog == null) {
            ResourceUrls resourceUrls = new ResourceUrls();
            String url = resourceUrls.getHelpFaqUrl(this);
            String titleGetString = this.getResources().getString(R.string.helpfaqtitle);
            switch (type) {
                case 1:
                    titleGetString = this.getResources().getString(R.string.deviceconnectioninstruction);
                    //网页链接
                    url = resourceUrls.getHelpHomeUrl(this) + "#step2";
                    break;
                case 2:
                    url = resourceUrls.getHelpFaqUrl(this);
                    break;
                case 3:
                    if (AppConfig.mode == 0) {
                        url = resourceUrls.getHelpFaqUrl(this) + AppConfig.promptTag;
                    } else {
                        url = resourceUrls.getHelpFaqUrl(this) + "#promble2";

                    }
                    break;
                default:
                    break;
            }
            // When the status bar setting is on, the dialog built with the extra true argument is
            // replaced by one built without it.
            htmlDialog = new HelpMessageDialog(this, true);
            if (UnitSettings.isStatebarShow(this)) {
                htmlDialog = new HelpMessageDialog(this);
            }
            View helpView = LayoutInflater.from(this).inflate(R.layout.dialog_webtoasthtml, null);
            //外部显示
            RelativeLayout mainShowReLayout = (RelativeLayout) helpView.findViewById(R.id.webtoastmain);
            RelativeLayout therelayout = (RelativeLayout) helpView.findViewById(R.id.webtoastshow);
            TextView titleTextview = (TextView) helpView.findViewById(R.id.webtoasttvtitle);
            titleTextview.setText(titleGetString);
            WebView helpDialogWebView = (WebView) helpView.findViewById(R.id.webtoast_webview);

            Button helpDialogCompleteButton = (Button) helpView.findViewById(R.id.webtoastbtncomplete);

            WebViewHelper webViewHelper = new WebViewHelper(this, 1);

            RelativeLayout feedbackReLayout = (RelativeLayout) helpView.findViewById(R.id.webtoastrefeedback);
            feedbackReLayout.setVisibility(View.VISIBLE);
            //底部反馈按钮
            Button helpViewFeeBackButton = (Button) helpView.findViewById(R.id.webtoastbtnfeedback);
            if (UnitSettings.isFeatureDisabled(this)) {
                ThemeManager telmenoTheme = ThemeManager.getInstance();
                //主布局
                telmenoTheme.styleDialogPanel(therelayout);
                telmenoTheme.styleText(titleTextview, 1);
                telmenoTheme.styleConfirmButton(helpDialogCompleteButton, SettingUpdateActivity.this);
                telmenoTheme.styleConfirmButton(helpViewFeeBackButton, this);
            }

            // All web settings except JavaScript are applied before loading; JavaScript is enabled
            // after loadUrlWithProgress is called.
            helpDialogWebView.getSettings().setTextZoom(100);
            //设置支持缩放
            helpDialogWebView.getSettings().setBuiltInZoomControls(true);
            //设置打开网页新窗口的属性
            helpDialogWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //开启地理位置
            helpDialogWebView.getSettings().setGeolocationEnabled(true);
            //启用存储与数据库
            helpDialogWebView.getSettings().setDomStorageEnabled(true);
            helpDialogWebView.getSettings().setDatabaseEnabled(true);
            //新增自适应屏幕大小的代码
            helpDialogWebView.getSettings().setUseWideViewPort(true);
            helpDialogWebView.getSettings().setAllowFileAccess(true);
            //// 设置支持缩放
            helpDialogWebView.getSettings().setSupportZoom(true);
            helpDialogWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            helpDialogWebView.getSettings().setLoadWithOverviewMode(true);
            //支持插件
            helpDialogWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            //设置其缓存模式
            helpDialogWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不获取缓存中的信息
            //设置字体大小
            helpDialogWebView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            //开启硬件加速
            helpDialogWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            webViewHelper.loadUrlWithProgress(helpDialogWebView, url, R.id.web_progress);
            helpDialogWebView.getSettings().setJavaScriptEnabled(true);
            //点击外部区域消失
            mainShowReLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    htmlDialog.dismiss();
                    htmlDialog = null;
                }
            });
            // The empty listener makes the content panel clickable, so taps on it are consumed and
            // do not reach mainShowReLayout, which would close the dialog.
            therelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            helpDialogCompleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    htmlDialog.dismiss();
                    htmlDialog = null;
                }
            });
            // Closes the help dialog before it opens the feedback screen, so returning to this
            // screen finds no help dialog open.
            helpViewFeeBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //在这里反馈
                    htmlDialog.dismiss();
                    htmlDialog = null;

                    Intent intent = new Intent(SettingUpdateActivity.this, HelpFeedBackActivity.class);
                    SettingUpdateActivity.this.startActivity(intent);
                }
            });
            // Any key event, including back, closes the dialog; returning false also leaves the
            // event to the default key handling.
            htmlDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    htmlDialog.dismiss();
                    htmlDialog = null;
                    return false;
                }
            });
            homeManager.showCenterDialog(htmlDialog, true, helpView, true);
        }
    }
}
