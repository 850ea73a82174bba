/*
 * Shows the settings screen that checks for a newer app build and newer device firmware, and
 * drives both updates. onCreate fetches the server's software list once, fills updateList,
 * compares it with currentVersions and sets firmwareUpdateStep; the firmware card, the update
 * broadcast receiver and the download dialogs all read that step. The app path goes through the
 * presenter: tapping the app card checks the installed version, showUpdate offers a download,
 * showProgress tracks it and showComplete launches the installer. The firmware path needs the
 * bound Bluetooth service: updateWhenConnected either asks the user to pick a bonded device or
 * opens showDownloadDialog. The download there hands off to the service, and later progress
 * arrives as broadcasts.
 */
package com.telmeno.obdmate.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.Telmeno;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.BluetoothDeviceInfo;
import com.telmeno.obdmate.diagnostics.troublecode.DiaTroubleWaitView;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.main.widget.CustomDialog;
import com.telmeno.obdmate.main.widget.DeviceListAdapter;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.settings.firmware.download.listener.DownloadListener;
import com.telmeno.obdmate.settings.firmware.download.task.FirmwareDownloader;
import com.telmeno.obdmate.settings.update.BeanSettingUpdate;
import com.telmeno.obdmate.settings.update.IndexContract;
import com.telmeno.obdmate.settings.update.IndexPresenter;
import com.telmeno.obdmate.tool.AppUtils;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the click listener for the back button and as the view passed to the presenter.
 * All dialog and label references live in fields so that callbacks created later can reach them.
 */
public class SettingUpdateActivity extends BaseActivity implements View.OnClickListener, IndexContract.View {
    private ImageView backButton;
    private Dialog updateDialog;
    private ServiceConnection serviceConnection;
    private BluetoothService.LocalBinder bluetoothBinder;
    /**
     * Server entries after the first, in response order: index 0 is the app and indexes 1 to 3 are
     * the firmware parts labeled P1 to P3. Each value read from the response is turned into a
     * string with + "", so a missing value becomes the text "null", which the checks below test
     * for.
     */
    private ArrayList<BeanSettingUpdate> updateList;
    /**
     * Installed versions, aligned with updateList by index. In order: the app version, the
     * firmware version saved in preferences, then two fixed "1.0.0" entries that stand for P2 and
     * P3.
     */
    private ArrayList<String> currentVersions;
    private BroadcastReceiver updateReceiver;
    private BroadcastReceiver connectReceiver;
    private IndexPresenter updatePresenter;
    private String currentAppVersion;
    private String savedFirmwareVersion;
    private String defaultFirmwareVersion;
    private String fallbackFirmwareVersion;
    /**
     * Which firmware part to update: 0 means none was chosen, 1 is P1, 2 is P2, and 3 is P1
     * followed by P2. Set when the version list arrives, and moved from 3 to 2 by the update
     * receiver.
     */
    private int firmwareUpdateStep = 0;
    private TextView appTitleText;
    private TextView firmwareTitleText;
    private TextView appStatusText;
    private TextView firmwareStatusText;
    private TextView appStatusBadge;
    private TextView firmwareStatusBadge;
    private TextView appVersionText;
    private TextView firmwareVersionText;
    private TextView appDescriptionText;
    private TextView firmwareDescriptionOne;
    private TextView firmwareDescriptionTwo;
    private TextView firmwareDescriptionThree;
    private LinearLayout appUpdateLayout;
    private LinearLayout firmwareUpdateLayout;
    /**
     * Progress dialog shown while the app package downloads, despite its name. It is built in
     * showUpdate and its views are written by showProgress.
     */
    private CustomDialog firmwareWaitDialog;
    private DiaTroubleWaitView firmwareProgressView;
    private TextView firmwareProgressText;
    private int initialProgress = -1;
    /**
     * Non-cancelable wait dialog shown after a device is picked; only the connect receiver
     * dismisses it.
     */
    private CustomDialog connectWaitDialog;
    /**
     * Firmware progress dialog. Both the download callbacks and the type 17 update broadcasts
     * write to its views, which is why these are fields.
     */
    private CustomDialog downloadWaitDialog;
    private CustomDialog downloadConfirmDialog;
    private DiaTroubleWaitView downloadProgressView;
    private TextView downloadProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_update);
        // 获取当前版本号
        currentAppVersion = AppUtils.getVersionName(SettingUpdateActivity.this);
        // Last firmware version stored after a P1 update. It stays "1.0.0" until the update
        // receiver first stores one.
        savedFirmwareVersion = (String) PreferenceUtil.get(this, "updatafirmbanben", "1.0.0");
        defaultFirmwareVersion = "1.0.0";
        fallbackFirmwareVersion = "1.0.0";
        // Must run after the version fields are set, because initViews copies them into
        // currentVersions. It also hides both cards until the server reply arrives.
        initViews();
        updatePresenter = new IndexPresenter(this);

        // The query depends on the build flavor and on whether the locale tag contains "zh". For
        // example, zh_TW gives "zh-TW" and asks for Chinese text, while en_US asks for English. If
        // the flavor matches neither constant, the URL stays empty.
        String url = "";
        if (AppConstants.flavor == AppConstants.FLAVOR_OBDMATE) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String lang = language + "-" + country;
            if (lang.contains("zh")) {
                url = "https://update.example:8080/TMS/app.do?cmd=301&params=" + Telmeno.encrypt("{\"softwareName\":\"OBDMate\",\"softwareType\":0,\"oemname\":\"OBDMate\",\"language\":\"zh\"}");
            } else {
                url = "https://update.example:8080/TMS/app.do?cmd=301&params=" + Telmeno.encrypt("{\"softwareName\":\"OBDMate\",\"softwareType\":0,\"oemname\":\"OBDMate\",\"language\":\"en\"}");
            }
        } else if (AppConstants.flavor == AppConstants.FLAVOR_ANCEL) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String lang = language + "-" + country;
            if (lang.contains("zh")) {
                url = "https://update.example:8080/TMS/app.do?cmd=301&params=" + Telmeno.encrypt("{\"softwareName\":\"ANCEL\",\"softwareType\":0,\"oemname\":\"BD310\",\"language\":\"zh\"}");
            } else {
                url = "https://update.example:8080/TMS/app.do?cmd=301&params=" + Telmeno.encrypt("{\"softwareName\":\"ANCEL\",\"softwareType\":0,\"oemname\":\"BD310\",\"language\":\"en\"}");
            }
        }

        // Requests the published software list. Only onSuccess fills and shows the cards; every
        // other callback only shows a toast, leaving both cards hidden.
        MemberHttpClient.getInstance().request(this, url, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
            @Override
            public void onSuccess(BeanMemberAll beanMemberAll) {
                List<BeanMemberAll.SoftwareBean> memberList = beanMemberAll.getSoftware();
                // Skips the first entry, so the app lands at updateList index 0 and the three
                // firmware parts at 1 to 3. The code below reads indexes 0 to 3, so it expects at
                // least five entries in the reply.
                for (int i = 0; i < memberList.size(); i++) {
                    if (i != 0) {
                        BeanSettingUpdate beanSettingUpdate = new BeanSettingUpdate();
                        beanSettingUpdate.setVersionName(memberList.get(i).getLatestVersion() + "").setDescription(memberList.get(i).getDescription() + "")
                                .setDowmloadurl(memberList.get(i).getDownloadUrl() + "").setCurrentVersion(memberList.get(i).getSoftwareId() + "");
                        updateList.add(beanSettingUpdate);
                    }
                }
                // The app card is disabled when the installed version equals the latest one, or
                // when the server gave no version (the text "null"). After either branch, the
                // version label shows the server's latest version, because it is set again just
                // below.
                if (currentVersions.get(0).equals(updateList.get(0).getVersionName()) || updateList.get(0).getVersionName().equals("null")) {
                    appUpdateLayout.setEnabled(false);
                    appStatusText.setText(getResources().getString(R.string.currentlythelatestversion));
                    appStatusBadge.setVisibility(View.GONE);
                    appVersionText.setText(currentVersions.get(0));
                    appDescriptionText.setVisibility(View.GONE);
                } else {
                    appUpdateLayout.setEnabled(true);
                    appStatusText.setText(getResources().getString(R.string.foundthatthenewversioncanbeupdated));
                    appStatusBadge.setVisibility(View.VISIBLE);
                }
                appVersionText.setText(updateList.get(0).getVersionName());
                appDescriptionText.setText(updateList.get(0).getDescription());

                // Firmware is offered when any part differs from its installed version and all
                // three server versions are present. P2 and P3 are compared against the fixed
                // "1.0.0", so any other server value for them counts as different.
                if ((!currentVersions.get(1).equals(updateList.get(1).getVersionName()) || !currentVersions.get(2).equals(updateList.get(2).getVersionName())
                        || !currentVersions.get(3).equals(updateList.get(3).getVersionName())) && !updateList.get(1).getVersionName().equals("null")
                        && !updateList.get(2).getVersionName().equals("null") && !updateList.get(3).getVersionName().equals("null")) {
                    // Chooses the step: P1 and P2 both differing gives 3, only P1 gives 2... no:
                    // only P1 gives 1, and only P2 gives 2. If only P3 differs, no branch matches
                    // and the step keeps its previous value, which is 0 on first load. Example:
                    // installed P1 1.0.0, with server P1 1.0.2 and server P2 1.0.0, gives step 1.
                    if (!currentVersions.get(1).equals(updateList.get(1).getVersionName()) && !currentVersions.get(2).equals(updateList.get(2).getVersionName())) {
                        firmwareUpdateStep = 3;
                    } else if (!currentVersions.get(1).equals(updateList.get(1).getVersionName())) {
                        firmwareUpdateStep = 1;
                    } else if (!currentVersions.get(2).equals(updateList.get(2).getVersionName())) {
                        firmwareUpdateStep = 2;
                    }
                    firmwareUpdateLayout.setEnabled(true);
                    firmwareStatusText.setText(getResources().getString(R.string.foundthatthenewversioncanbeupdated));
                    firmwareStatusBadge.setVisibility(View.VISIBLE);
                } else {
                    firmwareUpdateLayout.setEnabled(false);
                    firmwareStatusText.setText(getResources().getString(R.string.currentlythelatestversion));
                    firmwareStatusBadge.setVisibility(View.GONE);
                    firmwareVersionText.setVisibility(View.GONE);
                    firmwareDescriptionOne.setVisibility(View.GONE);
                    firmwareDescriptionTwo.setVisibility(View.GONE);
                    firmwareDescriptionThree.setVisibility(View.GONE);
                }
                // The part versions and notes are filled in both cases; in the up-to-date case
                // their views stay hidden.
                firmwareVersionText.setText("P1:" + updateList.get(1).getVersionName() + ",P2:" + updateList.get(2).getVersionName() + ",P3:" + updateList.get(3).getVersionName());
                firmwareDescriptionOne.setText(updateList.get(1).getDescription());
                firmwareDescriptionTwo.setText(updateList.get(2).getDescription());
                firmwareDescriptionThree.setText(updateList.get(3).getDescription());

                // Both cards become visible only here, after a successful reply.
                appUpdateLayout.setVisibility(View.VISIBLE);
                firmwareUpdateLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.onerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.onnonet), Toast.LENGTH_SHORT);
            }

            @Override
            public void onParamsError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.paramserror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onCheckError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.checkerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onVerifyError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.verfyingcodeerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onMemberExists() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.memberalreadyexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordNameError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.passwordnameerror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onUserNotExists() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.usernoeexists), Toast.LENGTH_SHORT);
            }

            @Override
            public void onPasswordError() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.passworderror), Toast.LENGTH_SHORT);
            }

            @Override
            public void onAlreadySignedIn() {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.alreadysignin), Toast.LENGTH_SHORT);
            }
        });

        // Keeps the service binder for the firmware path; until it connects, updateWhenConnected
        // does nothing.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                bluetoothBinder = (BluetoothService.LocalBinder) iBinder;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running. The matching unbind is in
        // onDestroy.
        bindService(new Intent(SettingUpdateActivity.this, BluetoothService.class), serviceConnection,
                BIND_AUTO_CREATE);
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only type 17 is handled. Other types, and a missing type (read as -1), are
                // ignored.
                switch (intent.getIntExtra("type", -1)) {
                    case 17:
                        // For a combined update (step 3), this broadcast is taken as the end of
                        // the P1 part. The step moves to 2 and the P2 confirmation opens through
                        // updateWhenConnected.
                        if (firmwareUpdateStep != 3) {
                            if (firmwareUpdateStep == 1) {
                                // Stores the new P1 version as installed, so the next check
                                // compares against it. This runs on every type 17 broadcast while
                                // the step is 1, not only on the last one.
                                PreferenceUtil.put(SettingUpdateActivity.this, "updatafirmbanben", updateList.get(1).getVersionName());
                            }
                            // cn is a percent. -2 means the extra is absent and leaves the dialog
                            // alone; -1 closes the progress dialog without the completion toast.
                            final int cn = intent.getIntExtra("cn", -2);
                            if (cn != -2 && cn != -1) {
                                if (downloadProgressView != null) {
                                    downloadProgressView.setProgress(cn);
                                }
                                if (downloadProgressText != null) {
                                    downloadProgressText.setText(cn + "%");
                                }

                                // At 100 the progress dialog closes and completion is announced.
                                if (cn == 100) {

                                    if (downloadWaitDialog != null) {
                                        downloadWaitDialog.dismiss();
                                    }
                                    ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.complete), Toast.LENGTH_SHORT);
                                }

                            } else {
                                if (cn == -1) {
                                    if (downloadWaitDialog != null) {
                                        downloadWaitDialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            firmwareUpdateStep = 2;
                            updateWhenConnected(firmwareUpdateStep);
                        }
                        break;
                }
            }
        };
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction(AppConstants.ACTION_UPDATE);
        // Paired with the unregister call in onDestroy, like the connect receiver below.
        registerReceiver(updateReceiver, updateFilter);

        // Waits for the service's connect result. Only the exact success message closes the
        // connect wait dialog, and the toast appears only if that dialog was created. Nothing here
        // resumes the update, so the user must tap the firmware card again.
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("msg");
                if (msg.equals("连接成功")) {
                    if (connectWaitDialog != null) {
                        connectWaitDialog.dismiss();
                        ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.connectsuccessfully), Toast.LENGTH_SHORT);
                    }
                }
            }
        };
        IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction(AppConstants.ACTION_CONNECT);
        registerReceiver(connectReceiver, connectFilter);
        // Reads the version from the package manager, not the cached currentAppVersion, and passes
        // it to the presenter. The presenter was built with this activity as its view.
        appUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    updatePresenter.checkUpdate(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts the firmware path with whatever step the version check chose. With step 0, once
        // connected, no dialog opens.
        firmwareUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getInstance().log("升级固件");
                updateWhenConnected(firmwareUpdateStep);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases exactly what onCreate bound and registered, so neither receiver gets broadcasts
        // after the screen is gone.
        unbindService(serviceConnection);
        unregisterReceiver(updateReceiver);
        unregisterReceiver(connectReceiver);
    }

    //    初始化页面
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.about_us_settingupdatefinish);
        backButton.setOnClickListener(SettingUpdateActivity.this);
        // The lists are created here, before the network request can add to them.
        updateList = new ArrayList<>();
        currentVersions = new ArrayList<>();
        // Order matters: entry n here is compared with updateList entry n.
        currentVersions.add(currentAppVersion);
        //添加所有的版本号
        currentVersions.add(savedFirmwareVersion);
        currentVersions.add(defaultFirmwareVersion);
        currentVersions.add(fallbackFirmwareVersion);
        appTitleText = (TextView) findViewById(R.id.tvupdate_titleone);
        appTitleText.setText("APP");
        firmwareTitleText = (TextView) findViewById(R.id.tvupdate_titletwo);
        firmwareTitleText.setText(getResources().getString(R.string.firmware));
        appStatusText = (TextView) findViewById(R.id.tvupdate_showone);
        firmwareStatusText = (TextView) findViewById(R.id.tvupdate_showtwo);
        appStatusBadge = (TextView) findViewById(R.id.tvupdate_showgradeone);
        firmwareStatusBadge = (TextView) findViewById(R.id.tvupdate_showgradetwo);
        appVersionText = (TextView) findViewById(R.id.tvupdate_versionone);
        firmwareVersionText = (TextView) findViewById(R.id.tvupdate_versiontwo);
        appDescriptionText = (TextView) findViewById(R.id.tvupdate_contentone);
        firmwareDescriptionOne = (TextView) findViewById(R.id.tvupdate_contenttwoone);
        firmwareDescriptionTwo = (TextView) findViewById(R.id.tvupdate_contenttwotwo);
        firmwareDescriptionThree = (TextView) findViewById(R.id.tvupdate_contenttwothree);
        appUpdateLayout = (LinearLayout) findViewById(R.id.ll_update_app);
        firmwareUpdateLayout = (LinearLayout) findViewById(R.id.ll_update_firmware);
        appUpdateLayout.setVisibility(View.GONE);
        firmwareUpdateLayout.setVisibility(View.GONE);
    }

    //    点击触发事件
    @Override
    public void onClick(View view) {
        // Only the back button is routed here, and it closes the screen.
        switch (view.getId()) {
            case R.id.about_us_settingupdatefinish:
                finish();
                break;
        }
    }

    @Override
    public void showUpdate(final String version) {
        // The app package path comes from the first kept server entry, joined to the fixed update
        // host.
        String downUrl = "https://update.example:8080" + updateList.get(0).getDowmloadurl();
        // The dialog is built and shown only on the first call. Later calls do nothing, even after
        // it was dismissed.
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(this)
                    .setTitle("检测到有新版本")
                    .setMessage("当前版本:" + version)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Creates the progress views that showProgress writes to, then starts
                            // the download through the presenter.
                            firmwareWaitDialog = new CustomDialog(SettingUpdateActivity.this);
                            View contentView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait, null);
                            firmwareProgressView = (DiaTroubleWaitView) contentView.findViewById(R.id.wait_settingupdate);
                            firmwareProgressText = (TextView) contentView.findViewById(R.id.tv_settingupdate_diatv);
                            firmwareProgressView.setProgress(0);
                            firmwareProgressText.setText("0%");
                            centerDialog(firmwareWaitDialog);
                            firmwareWaitDialog.setContentView(contentView);
                            firmwareWaitDialog.setCanceledOnTouchOutside(true);
                            firmwareWaitDialog.setCancelable(false);
                            firmwareWaitDialog.show();
                            updatePresenter.downApk(SettingUpdateActivity.this, downUrl);

                        }
                    }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the offered version to the presenter's ignore handling.
                            updatePresenter.setIgnore(version);
                        }
                    }).create();
            // Outside touches and the back key are both blocked, so the dialog closes only through
            // its buttons.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && updateDialog != null && updateDialog.isShowing()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            updateDialog.show();
        }
    }

    @Override
    public void showProgress(int progress) {
        // Needs the views created by the update button in showUpdate. The wait view gets progress
        // scaled by 3.6, so 50 percent becomes 180 and 100 becomes 360. The label shows the raw
        // percent, for example "50%".
        firmwareProgressView.setProgress((int) (progress * 3.6f));
        firmwareProgressText.setText("" + String.format(Locale.CHINESE, "%d%%", progress));
    }

    @Override
    public void showFail(String error) {
        ToastUtil.show(this, error, Toast.LENGTH_SHORT);
    }

    @Override
    public void showComplete(File file) {
//        安装apk
        try {
            Logger.getInstance().log("升级1");
            // Builds an installer intent for the downloaded package.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.getInstance().log("升级2");

            Logger.getInstance().log("authoritycom.telmeno.obdmate.provider");
            Logger.getInstance().log("file" + file);
            // The authority must match the FileProvider declared for the app. A file outside its
            // configured paths makes getUriForFile throw, and the catch below absorbs that.
            Uri contentUri = FileProvider.getUriForFile(SettingUpdateActivity.this, "com.telmeno.obdmate.provider", file);
            // From API 24 a file URI cannot be handed to another app, so the content URI is used
            // and read access is granted. Older releases take the file URI directly.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            Logger.getInstance().log("升级3");
            startActivity(intent);
            Logger.getInstance().log("升级4");
            // The process ends right after the installer is started.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Centers a dialog's window; the attributes are read and written back unchanged.
     */
    private void centerDialog(CustomDialog customDialog) {
        Window window = customDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    /**
     * The parameter hides the field of the same name. Nothing happens until the Bluetooth service
     * is bound.
     */
    private void updateWhenConnected(int firmwareUpdateStep) {
        if (bluetoothBinder != null) {
            // When the binder's isPaused returns true, the step goes straight to the confirmation
            // dialog. Otherwise the user is asked to connect a device first.
            if (bluetoothBinder.isPaused()) {
//                                    弹窗询问升级
                showDownloadDialog(firmwareUpdateStep);
            } else {
                ToastUtil.show(SettingUpdateActivity.this, getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
                bluetoothBinder.enableBluetooth(SettingUpdateActivity.this);
                final CustomDialog connectDialog = new CustomDialog(SettingUpdateActivity.this);
                View contentView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.pop_obd_search_device, null);
                ListView pop_ls_device = (ListView) contentView.findViewById(R.id.obd_pop_ls_device);
                final DeviceListAdapter adapter = new DeviceListAdapter(SettingUpdateActivity.this);
                final ArrayList<BluetoothDeviceInfo> deviceInfos = new ArrayList<>();
                // Lists the service's bonded devices. The label joins name and address, and the
                // name and address are also kept separately for the connect call.
                for (BluetoothDevice device : bluetoothBinder.getBondedDevices()) {
                    BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
                    deviceInfo.setLabel(device.getName() + "  " + device.getAddress());
                    deviceInfo.setName(device.getName());
                    deviceInfo.setAddress(device.getAddress());
                    deviceInfo.setSelected(false);
                    deviceInfos.add(deviceInfo);
                }
                adapter.setDeviceList(deviceInfos);
                pop_ls_device.setAdapter(adapter);
                pop_ls_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Sets the reading flag before connecting, then replaces the picker with a
                        // non-cancelable wait dialog that only the connect receiver closes.
                        bluetoothBinder.setReadingFlag(true);
                        bluetoothBinder.connectDevice(deviceInfos.get(i).getName(), deviceInfos.get(i).getAddress());
                        connectDialog.dismiss();
                        connectWaitDialog = new CustomDialog(SettingUpdateActivity.this);
                        View contentView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_display_remove_display_connect, null);
                        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_connect_title);
                        tvTitle.setText(getResources().getString(R.string.pleasewait));
                        connectWaitDialog.setCancelable(false);
                        centerDialog(connectWaitDialog);
                        connectWaitDialog.setContentView(contentView);
                        connectWaitDialog.setCanceledOnTouchOutside(false);
                        connectWaitDialog.show();
                    }
                });
                Window dialogWindow = connectDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // Places the picker full width at the top, shifted down by 6.8% of the screen
                // height: on a 1920 px tall screen, y is 130.
                dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.x = 0;
                lp.y = (int) (ScreenUtils.getScreenHeight(SettingUpdateActivity.this) * 0.068);
                dialogWindow.setAttributes(lp);
                connectDialog.setContentView(contentView);
                connectDialog.setCanceledOnTouchOutside(true);
                connectDialog.show();
            }
        }
    }

    /**
     * Steps 3, 1 and 2 build the same confirmation and progress dialogs; step 0 shows nothing.
     * Each call creates new dialogs and a new downloader.
     */
    private void showDownloadDialog(final int firmwareUpdateStep) {
        if (firmwareUpdateStep == 3) {
            final FirmwareDownloader downloader = new FirmwareDownloader();
            // A combined update starts with the P1 package; the update receiver later moves on to
            // P2.
            final String downloadPath = "https://update.example:8080" + updateList.get(1).getDowmloadurl();
            downloadConfirmDialog = new CustomDialog(SettingUpdateActivity.this);
            View contentView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_delete_title);
            // The title joins two strings around a number, 30 for this step.
            tvTitle.setText(getResources().getString(R.string.updatetoastone) + " 30 " + getResources().getString(R.string.updatetoasttwo));
            Button btnOk = (Button) contentView.findViewById(R.id.btn_display_remove_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                // Confirming closes the prompt, opens the progress dialog and starts the download.
                // The cancel button below only closes the prompt.
                @Override
                public void onClick(View view) {
//                            点击确定，开始下载、升级固件
                    downloadConfirmDialog.dismiss();
                    downloadWaitDialog = new CustomDialog(SettingUpdateActivity.this);
                    View contentView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait, null);
                    downloadProgressView = (DiaTroubleWaitView) contentView.findViewById(R.id.wait_settingupdate);
                    downloadProgressText = (TextView) contentView.findViewById(R.id.tv_settingupdate_diatv);
                    downloadProgressView.setProgress(0);
                    downloadProgressText.setText("0%");
                    centerDialog(downloadWaitDialog);
                    downloadWaitDialog.setContentView(contentView);
                    downloadWaitDialog.setCanceledOnTouchOutside(true);
                    downloadWaitDialog.setCancelable(false);
                    downloadWaitDialog.show();
                    Logger.getInstance().log("下载的网址:" + downloadPath);
                    downloader.download(downloadPath, new DownloadListener() {
                        @Override
                        public void onStart() {
                            Logger.getInstance().log("开始下载");
                        }

                        @Override
                        public void onProgress(int progress) {
                            // The download fills only the first third of the progress. By integer
                            // division, 90 becomes 30, shown as "30%".
                            downloadProgressView.setProgress(progress / 3);
                            downloadProgressText.setText(progress / 3 + "%");
                        }

                        @Override
                        public void onComplete(String path) {
                            Logger.getSecondary().log("下载完成");
                            // Hands off to the service by setting its poll interval: 13 for the P1
                            // part, 17 otherwise. In this branch the captured step is 3, so the
                            // value is 13, as for a P1-only update.
                            if (firmwareUpdateStep == 3) {
                                bluetoothBinder.setPollInterval(13);
                            } else {
                                bluetoothBinder.setPollInterval(17);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            // A failed download is only logged; the progress dialog is not
                            // dismissed here.
                            Logger.getSecondary().log("下载错误");
                        }
                    });
                }
            });
            Button btnCancel = (Button) contentView.findViewById(R.id.btn_display_remove_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                            点击取消，弹窗消失
                    downloadConfirmDialog.dismiss();
                }
            });
            centerDialog(downloadConfirmDialog);
            downloadConfirmDialog.setContentView(contentView);
            downloadConfirmDialog.setCanceledOnTouchOutside(true);
            downloadConfirmDialog.setCancelable(false);
            downloadConfirmDialog.show();
        } else if (firmwareUpdateStep != 0) {
            final FirmwareDownloader downloader = new FirmwareDownloader();
            // Steps 1 and 2 index updateList directly, so step 1 downloads the P1 package and step
            // 2 downloads the P2 package.
            final String downloadPath = "https://update.example:8080" + updateList.get(firmwareUpdateStep).getDowmloadurl();
            downloadConfirmDialog = new CustomDialog(SettingUpdateActivity.this);
            View contentView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_delete_title);
            // Reads the field rather than the parameter; both callers pass the field, so the two
            // agree. Step 1 shows 1 and step 2 shows 30.
            if (SettingUpdateActivity.this.firmwareUpdateStep == 1) {
                tvTitle.setText(getResources().getString(R.string.updatetoastone) + " 1 " + getResources().getString(R.string.updatetoasttwo));
            } else {
                tvTitle.setText(getResources().getString(R.string.updatetoastone) + " 30 " + getResources().getString(R.string.updatetoasttwo));
            }
            Button btnOk = (Button) contentView.findViewById(R.id.btn_display_remove_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                            点击确定，开始下载、升级固件
                    downloadConfirmDialog.dismiss();
                    downloadWaitDialog = new CustomDialog(SettingUpdateActivity.this);
                    View contentView = LayoutInflater.from(SettingUpdateActivity.this).inflate(R.layout.dialog_updatewait, null);
                    downloadProgressView = (DiaTroubleWaitView) contentView.findViewById(R.id.wait_settingupdate);
                    downloadProgressText = (TextView) contentView.findViewById(R.id.tv_settingupdate_diatv);
                    downloadProgressView.setProgress(0);
                    downloadProgressText.setText("0%");
                    centerDialog(downloadWaitDialog);
                    downloadWaitDialog.setContentView(contentView);
                    downloadWaitDialog.setCanceledOnTouchOutside(true);
                    downloadWaitDialog.setCancelable(false);
                    downloadWaitDialog.show();
                    Logger.getInstance().log("下载的网址:" + downloadPath);
                    downloader.download(downloadPath, new DownloadListener() {
                        @Override
                        public void onStart() {
                            Logger.getInstance().log("开始下载");
                        }

                        @Override
                        public void onProgress(int progress) {
                            downloadProgressView.setProgress(progress / 3);
                            downloadProgressText.setText(progress / 3 + "%");
                        }

                        @Override
                        public void onComplete(String path) {
                            Logger.getSecondary().log("下载完成");
                            // Step 1 sets interval 13 and step 2 sets 17, matching the step 3
                            // branch above.
                            if (firmwareUpdateStep == 1) {
                                bluetoothBinder.setPollInterval(13);
                            } else {
                                bluetoothBinder.setPollInterval(17);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            Logger.getSecondary().log("下载错误");
                        }
                    });
                }
            });
            Button btnCancel = (Button) contentView.findViewById(R.id.btn_display_remove_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                            点击取消，弹窗消失
                    downloadConfirmDialog.dismiss();
                }
            });
            centerDialog(downloadConfirmDialog);
            downloadConfirmDialog.setContentView(contentView);
            downloadConfirmDialog.setCanceledOnTouchOutside(true);
            downloadConfirmDialog.setCancelable(false);
            downloadConfirmDialog.show();
        }
    }
}
