/*
 * Shows the outcome of two Evap checks reported by a Bluetooth OBD accessory. onCreate finds the
 * views, binds BluetoothService and registers a receiver for the service broadcast action. When
 * the binder arrives and the accessory is connected, the service is set to work mode 12 and a
 * blocking wait dialog appears; if it is not connected, a prompt dialog appears instead.
 * Broadcasts of type 13 fill in the two result rows, reveal them and close the wait dialog, and
 * the refresh button repeats the request. onDestroy sets work mode 0, unbinds, unregisters and
 * adds this visit's count and seconds to stored usage totals.
 */
package com.telmeno.obdmate.evap;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.main.view.CustomDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;

/**
 * Evap模式
 */
public class OBDEvapAvtivity extends BaseActivity implements View.OnClickListener {

    //页面控件
    private ImageView finishButton;  // 返回按鈕
    private ImageView flashButton;  //重新检测按钮
    private LinearLayout resultOneLayout;  //evapOne布局
    private LinearLayout resultTwoLayout;  //evapTwo布局
    private ImageView resultOneIcon;  //evapOne的指示图标
    private ImageView resultTwoIcon;  //evapTwo的指示图标
    private TextView resultOneText;   //evapOne的提示文字
    private TextView resultTwoText;   //evapTwo的提示文字

    private LinearLayout connectLayout;  //已连接配件的布局
    private RelativeLayout disconnectLayout;  //未连接配件的布局

    /**
     * Holds a dialog only while one is showing; the receiver and onDestroy both dismiss it and
     * reset it to null, so each later null check skips it.
     */
    private CustomDialog waitDialog;  //等待dialog

    //辅助变量
    private ServiceConnection serviceConnection;
    /**
     * Stays null until onServiceConnected runs, which happens asynchronously after bindService, so
     * every use checks for null first.
     */
    private BluetoothService.LocalBinder bluetoothBinder;
    private BroadcastReceiver statusReceiver;

    /**
     * Set in initViews and subtracted in onDestroy to get the seconds spent on this screen.
     */
    private long startTime;
    /**
     * Read once from preferences when the screen opens; onDestroy stores this value plus one, so
     * one visit adds exactly one.
     */
    private int evapTimes;  //记录Evap模块的使用次数
    private RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obdevap_avtivity);
        initViews();

        //绑定蓝牙服务
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works only because BluetoothService hands back its LocalBinder from
                // onBind.
                bluetoothBinder = (BluetoothService.LocalBinder) service;
                //配件是否连接
                if (bluetoothBinder.isConnected()) {
                    connectLayout.setVisibility(View.VISIBLE);
                    disconnectLayout.setVisibility(View.GONE);
                    // Work mode 12 is requested only with a connected accessory; the wait dialog
                    // that follows stays up until statusReceiver gets a type 13 broadcast.
                    bluetoothBinder.setWorkMode(12);
                    showWaitDialog();
                } else {
                    connectLayout.setVisibility(View.GONE);
                    disconnectLayout.setVisibility(View.VISIBLE);

                    // Declared final so that the OK button's listener can dismiss this same
                    // dialog.
                    final CustomDialog dialog = new CustomDialog(OBDEvapAvtivity.this);
                    LayoutInflater inflater = LayoutInflater.from(OBDEvapAvtivity.this);
                    View dialogView = inflater.inflate(R.layout.dialog_disconnect_toast, null);
                    Button okBtn = (Button) dialogView.findViewById(R.id.btn_display_remove_ok);
                    RelativeLayout buttomlayout = (RelativeLayout) dialogView.findViewById(R.id.backremain);
                    // Only the white theme restyles the prompt; the default theme and any other
                    // theme keep the layout's own drawables.
                    if (AppConstants.themeMode != AppConstants.themeDefault) {
                        if (AppConstants.themeMode == AppConstants.themeWhite) {
                            buttomlayout.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                            okBtn.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                            okBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    }
                    TextView titleText = (TextView) dialogView.findViewById(R.id.tv_delete_title);
                    titleText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    // Gravity is set on the dialog window before the content view is attached, so
                    // the prompt opens centred.
                    centerWindow(dialog);
                    dialog.setContentView(dialogView);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, and BIND_ABOVE_CLIENT ranks
        // the service above this activity when the system reclaims memory.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE | BIND_ABOVE_CLIENT);
        //服务广播监听
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without a "type" extra reads as -1 and, like every type other than
                // 13, is ignored.
                switch (intent.getIntExtra("type", -1)) {
                    case 13:  // Evap状态
                        // "cn" selects the row (1 is row one, 2 is row two), and a "cna" value of
                        // "01" shows the detected state, while any other value shows the not-met
                        // state.
                        int con = intent.getIntExtra("cn", -1);
                        String cna = intent.getStringExtra("cna");
                        int pidType = intent.getIntExtra("pidtype", -1);
                        Logger.getInstance().log("收到广播:" + con + "   " + cna + "   " + pidType);
                        // pidType 0 marks both rows not met whatever con is. pidType 1 updates the
                        // row chosen by con, treating any con other than 1 as row two, and resets
                        // the other row. Other pidTypes update only the addressed row and change
                        // nothing for a con other than 1 or 2. Example: pidtype 1, cn 2, cna "01"
                        // gives row two detected and row one not met.
                        switch (pidType) {
                            case 0:
                                resultOneIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                resultOneText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                resultOneText.setText(getResources().getString(R.string.notestconditions));
                                resultTwoIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                resultTwoText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                resultTwoText.setText(getResources().getString(R.string.notestconditions));
                                break;
                            case 1:
                                if (con == 1) {
                                    if (cna.equals("01")) {
                                        resultOneIcon.setImageResource(R.mipmap.diagnoicreporttrue);
                                        resultOneText.setTextColor(getResources().getColor(R.color.hudcolorone));
                                        resultOneText.setText(getResources().getString(R.string.detectedcondition));
                                    } else {
                                        resultOneIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                        resultOneText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                        resultOneText.setText(getResources().getString(R.string.notestconditions));
                                    }
                                    resultTwoIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                    resultTwoText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                    resultTwoText.setText(getResources().getString(R.string.notestconditions));
                                } else {
                                    if (cna.equals("01")) {
                                        resultTwoIcon.setImageResource(R.mipmap.diagnoicreporttrue);
                                        resultTwoText.setTextColor(getResources().getColor(
                                                R.color.hudcolorone));
                                        resultTwoText.setText(getResources().getString(R.string.detectedcondition));
                                    } else {
                                        resultTwoIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                        resultTwoText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                        resultTwoText.setText(getResources().getString(R.string.notestconditions));
                                    }
                                    resultOneIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                    resultOneText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                    resultOneText.setText(getResources().getString(R.string.notestconditions));
                                }
                                break;
                            // Here the other row keeps whatever an earlier broadcast set, so
                            // results can build up across several broadcasts.
                            default:
                                switch (con) {
                                    case 1:
                                        if (cna.equals("01")) {
                                            resultOneIcon.setImageResource(R.mipmap.diagnoicreporttrue);
                                            resultOneText.setTextColor(getResources().getColor(R.color.hudcolorone));
                                            resultOneText.setText(getResources().getString(R.string.detectedcondition));
                                        } else {
                                            resultOneIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                            resultOneText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                            resultOneText.setText(getResources().getString(R.string.notestconditions));
                                        }
                                        break;
                                    case 2:
                                        if (cna.equals("01")) {
                                            resultTwoIcon.setImageResource(R.mipmap.diagnoicreporttrue);
                                            resultTwoText.setTextColor(getResources().getColor(
                                                    R.color.hudcolorone));
                                            resultTwoText.setText(getResources().getString(R.string.detectedcondition));
                                        } else {
                                            resultTwoIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                            resultTwoText.setTextColor(getResources().getColor(R.color.hudcolortwo));
                                            resultTwoText.setText(getResources().getString(R.string.notestconditions));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                        // Both rows become visible on every type 13 broadcast, even when con
                        // matched neither row.
                        resultOneLayout.setVisibility(View.VISIBLE);
                        resultTwoLayout.setVisibility(View.VISIBLE);
                        // The dialog is dismissed and cleared here so that onDestroy does not
                        // dismiss it a second time.
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        //注册广播
        IntentFilter filter = new IntentFilter();
        // The filter matches only the action; the receiver sorts broadcasts by their "type" extra
        // itself.
        filter.addAction(AppConstants.serviceBroadcastAction);
        registerReceiver(statusReceiver, filter);
    }

    /**
     * 初始化页面UI
     */
    private void initViews() {
        finishButton = (ImageView) findViewById(R.id.iv_evap_finish);
        finishButton.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.iv_evap_flash);
        flashButton.setOnClickListener(this);
        resultOneLayout = (LinearLayout) findViewById(R.id.ll_evap_one);
        resultTwoLayout = (LinearLayout) findViewById(R.id.ll_evap_two);
        // Both rows start hidden and appear only after the first type 13 result arrives.
        resultOneLayout.setVisibility(View.GONE);
        resultTwoLayout.setVisibility(View.GONE);
        resultOneIcon = (ImageView) findViewById(R.id.iv_evap_one);
        resultTwoIcon = (ImageView) findViewById(R.id.iv_evap_two);
        resultOneText = (TextView) findViewById(R.id.tv_evap_one);
        resultTwoText = (TextView) findViewById(R.id.tv_evap_two);
        connectLayout = (LinearLayout) findViewById(R.id.ll_evap_connect);
        disconnectLayout = (RelativeLayout) findViewById(R.id.ll_evap_disconnect);
        mainLayout = (RelativeLayout) findViewById(R.id.mainback);
        //背景颜色根据不同主题设置不同的值
        if (AppConstants.themeMode != AppConstants.themeDefault) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
        }
        startTime = System.currentTimeMillis();
        // PreferenceUtil.get returns the stored value as an Object, cast here to int, and a first
        // visit reads the default of 0.
        evapTimes = (int) PreferenceUtil.get(this, "userinfo_moduleevap_times", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_evap_finish:  // 返回
                finish();
                break;
            case R.id.iv_evap_flash:  // 重新检测
                // A tap while unbound or disconnected does nothing; otherwise the old rows are
                // hidden so stale results are not shown while the new ones are awaited.
                if (bluetoothBinder != null && bluetoothBinder.isConnected()) {
                    resultOneLayout.setVisibility(View.GONE);
                    resultTwoLayout.setVisibility(View.GONE);
                    bluetoothBinder.setWorkMode(12);
                    showWaitDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait dialog is dismissed before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (bluetoothBinder != null) {
            // Work mode 0 is sent while the binder is still held, before unbindService below ends
            // the connection.
            bluetoothBinder.setWorkMode(0);  // 停止蓝牙发送Evap监测
        }
        // Matches the bindService call in onCreate, and the unregister below matches
        // registerReceiver, so each onCreate is paired with one teardown.
        unbindService(serviceConnection);  // 解绑蓝牙服务
        unregisterReceiver(statusReceiver);  // 注销广播

        //记录启动次数、累计时间
        try {
            // The count is stored on every onDestroy, so an activity recreated by the system also
            // counts as one more visit.
            PreferenceUtil.put(this, "userinfo_moduleevap_times", evapTimes + 1);
            // Integer division drops the milliseconds, so a visit of 95,400 ms adds 95 seconds.
            long totalTime = (System.currentTimeMillis() - startTime) / 1000;
            int startUpTime = (int) PreferenceUtil.get(this, "userinfo_moduleevap_time", 0);
            // The running total of seconds is kept as an int, so the long sum is narrowed before
            // it is stored.
            PreferenceUtil.put(this, "userinfo_moduleevap_time", (int) (startUpTime + totalTime));
        } catch (Exception e) {

        }
    }

    /**
     * The attributes are read and written back unchanged; only the centre gravity alters the
     * window.
     */
    private void centerWindow(CustomDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * 显示等待Dialog
     */
    private void showWaitDialog() {
        // A new dialog is built on every call and replaces the reference held in waitDialog.
        waitDialog = new CustomDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_main_waitcar, null);
        ImageView carImage = (ImageView) dialogView.findViewById(R.id.iv_diagnoic_waitcar);
        ImageView lightImage = (ImageView) dialogView.findViewById(R.id.iv_diagnoic_waitcar_line);

        // The car and light animations run on their image views before the dialog is shown.
        Animation carAnimation = AnimationUtils.loadAnimation(this, R.anim.obdmaincar);
        Animation lightAnimation = AnimationUtils.loadAnimation(this,
                R.anim.obdmaincarline);
        carImage.startAnimation(carAnimation);
        lightImage.startAnimation(lightAnimation);

        // Back presses and outside touches cannot close it, so it goes away only when the receiver
        // gets a result or in onDestroy.
        waitDialog.setCancelable(false);
        setFullScreenWindow(waitDialog);
        waitDialog.setContentView(dialogView);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    /**
     * 设置全屏的dialog
     */
    private void setFullScreenWindow(CustomDialog dialog) {
        // Showing the wait dialog also hides the activity's own action bar.
        getSupportActionBar().hide();
        Window window = dialog.getWindow();
        // 设置全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 去除默认Dialog的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Together with the zero padding and FLAG_FULLSCREEN, matching the parent in both
        // directions makes the dialog cover the whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        window.setAttributes(lp);
    }
}
