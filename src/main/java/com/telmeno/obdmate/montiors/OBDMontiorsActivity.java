/*
 * Hosts four monitor pages as fragments in one container, switched by bottom radio buttons, and
 * drives a bound BluetoothService for the page on show. Choosing a tab, or pressing the other
 * button for the current tab, sends a broadcast to that page. While the link is running it also
 * shows a blocking wait dialog and, 700 ms later on a pool thread, sets the binder's poll interval
 * to 10, 7, 8 or 9. Broadcasts on "bluetoothBT---O2" and on the Bluetooth message action close
 * that dialog. The activity also follows orientation broadcasts and, when destroyed, adds this
 * visit's count and seconds to preferences.
 */
package com.telmeno.obdmate.montiors;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.montiors.modenine.OBDMonitorsModeNineFragment;
import com.telmeno.obdmate.montiors.modesix.OBDMonitorsModeSixFragment;
import com.telmeno.obdmate.montiors.otwo.OBDMonitorsOTwoFragment;
import com.telmeno.obdmate.montiors.test.OBDMonitorsTestFragment;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.OrientationHelper;
import com.telmeno.obdmate.tool.PreferenceUtil;

public class OBDMontiorsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values for selectedMode. onClick compares against them so that tapping the tab already shown
     * does nothing beyond setting the title.
     */
    private final static int MontiorsModeTest = 1;
    private final static int MontiorsModeOTwo = 2;
    private final static int MontiorsModeSix = 3;
    private final static int MontiorsModeNine = 4;

    private int originalOrientation;
    private int selectedMode = 0;

    /**
     * Created once in initViews and kept for the activity's life. showFragment hides and shows
     * them rather than replacing them, so each keeps its views. currentFragment is the one
     * visible.
     */
    private Fragment testFragment;
    private Fragment oTwoFragment;
    private Fragment modeSixFragment;
    private Fragment modeNineFragment;
    private Fragment currentFragment;

    /**
     * Null until onServiceConnected runs. Each use in the main thread checks it, and the pool
     * runnables are queued only after such a check.
     */
    private BluetoothService.LocalBinder bluetoothBinder;

    private RadioButton radioTest, radioOTwo, radioModeSix, radioModeNine;
    private TextView textTest, textOTwo, textModeSix, textModeNine;
    private ImageView iconTest, iconOTwo, iconModeSix, iconModeNine;
    private ImageView btnReturn, btnOther;
    private TextView titleView;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver keyReceiver;
    private BroadcastReceiver msgReceiver;

    private BroadcastReceiver orientationReceiver;

    /**
     * Holds the wait dialog from the most recent showWaitDialog. The receivers dismiss it and
     * reset it to null, which makes a second dismissal a no-op.
     */
    private CustomDialog waitDialog;
    /**
     * startTime and monitorTimes are read in initViews and used by onDestroy to update the usage
     * counters.
     */
    private long startTime;
    private int monitorTimes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden and the window made fullscreen before the layout is set.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_obdmontiors);
        initViews();

        //默认显示Test模域
        selectedMode = 1;
        // The Test page is shown directly here without a broadcast or wait dialog. Its polling
        // starts once the service connects.
        showFragment(testFragment);
        iconTest.setImageResource(R.mipmap.monitorbottomonetwo);
        iconOTwo.setImageResource(R.mipmap.monitorbottomtwoone);
        iconModeSix.setImageResource(R.mipmap.monitorbottomthreeone);
        iconModeNine.setImageResource(R.mipmap.monitorbottomfourone);
        textTest.setTextColor(Color.parseColor("#7DF3F1"));
        textOTwo.setTextColor(Color.parseColor("#ffffff"));
        textModeSix.setTextColor(Color.parseColor("#ffffff"));
        textModeNine.setTextColor(Color.parseColor("#ffffff"));
        titleView.setText(getResources().getString(R.string.imreadiness));
        //-----------------------------------------------------------

        serviceConnection = new ServiceConnection() {
            // Runs asynchronously after bindService. If the link is already running, the Test
            // page's polling starts with the same interval 10 that its tab uses. Otherwise a
            // centered dialog asks for a device to be connected, and its OK button only dismisses
            // it.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder = (BluetoothService.LocalBinder) service;
                //判断是否有连接成功
                if (bluetoothBinder.isRunning()) {
                    showWaitDialog();
                    bluetoothBinder.setPollInterval(10);
                } else {
                    final CustomDialog dialog = new CustomDialog(OBDMontiorsActivity.this);
                    LayoutInflater inflater = LayoutInflater.from(OBDMontiorsActivity.this);
                    View view = inflater.inflate(R.layout.dialog_disconnect_toast, null);
                    Button btnOk = view.findViewById(R.id.btn_display_remove_ok);
                    RelativeLayout backremin = view.findViewById(R.id.backremain);
                    //判断皮肤更换
                    if (AppConstants.currentSkin != AppConstants.defaultSkin && AppConstants.currentSkin == AppConstants.whiteSkin) {
                        // Only the white skin, when it differs from the default skin, swaps the
                        // dialog and button backgrounds and the text color.
                        backremin.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                        btnOk.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                        btnOk.setTextColor(getResources().getColor(R.color.colorWhite));
                    }
                    TextView textView = view.findViewById(R.id.tv_delete_title);
                    textView.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // centerDialog only changes gravity, so calling it before setContentView keeps
                    // the layout set below.
                    centerDialog(dialog);
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if needed. Until the connection callback arrives,
        // bluetoothBinder stays null and the tab handlers send nothing.
        bindService(new Intent(OBDMontiorsActivity.this, BluetoothService.class),
                serviceConnection, BIND_AUTO_CREATE);

        //收到数据状态的广播后关闭等待弹窗
        keyReceiver = new BroadcastReceiver() {
            // Keys 10 and 12 close the wait dialog at once, and key 13 closes it after a 3000 ms
            // sleep. Any other key is ignored, including the default -1 and the keys 2, 4 and 8
            // that this activity itself sends on the same action.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 通过Intent传递的数据Extras解析数据.
                int key = intent.getIntExtra("key", -1);
                switch (key) {
                    case 10:
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        break;
                    case 12:
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        break;
                    case 13:
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        break;

                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // The same action string is used by onClick for the mode broadcasts, so this receiver also
        // gets those and ignores them by key.
        filter.addAction("bluetoothBT---O2");
        // Not exported on Android 13 and later, so only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(keyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(keyReceiver, filter);
        }

        //广播接收错误信息
        msgReceiver = new BroadcastReceiver() {
            // Either of the two known message texts closes the wait dialog, and any other text
            // leaves it open.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 通过Intent传递的数据Extras解析数据.
                String msg = intent.getStringExtra("msg");
                if (msg.equals("断开连接")) {
                    //蓝牙断开时不再等待消息
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                } else if (msg.equals("连接失败")) {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }

                }

            }
        };
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(AppConstants.bluetoothMessageAction);
        registerReceiver(msgReceiver, filter2);

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onDestroy() {
        // Unregisters the receivers registered in onCreate and initViews and, once the service
        // has connected, sets the poll interval to 0. bluetoothBinder is null until then.
        super.onDestroy();
        // orientationReceiver is always registered by initViews during onCreate, so it is non-null
        // here.
        unregisterReceiver(orientationReceiver);
        if (bluetoothBinder != null) {
            bluetoothBinder.setPollInterval(0);
        }
        unregisterReceiver(keyReceiver);
        unregisterReceiver(msgReceiver);
        try {
            // The count read at startup plus one is written back, counting one more visit to this
            // screen.
            PreferenceUtil.put(OBDMontiorsActivity.this, "userinfo_modulemonitors_times", monitorTimes + 1);
            long currentTime = System.currentTimeMillis();
            // Integer division drops partial seconds, for example 125400 ms elapsed gives 125.
            long runTime = (currentTime - startTime) / 1000;
            // The stored value is cast to int, so it must have been saved as an Integer. Any
            // exception in this block is swallowed so that a counter failure does not disturb
            // teardown.
            int basetime = (int) PreferenceUtil.get(OBDMontiorsActivity.this, "userinfo_modulemonitors_time", 0);
            // Example: a stored 300 seconds plus a run of 125 is written back as 425.
            int newtime = basetime + (int) runTime;
            PreferenceUtil.put(OBDMontiorsActivity.this, "userinfo_modulemonitors_time", newtime);
        } catch (Exception e) {

        }

    }


    private void initViews() {

        originalOrientation = getResources().getConfiguration().orientation;
        // 设置屏幕方向
        int screenRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        boolean autoRotate = screenRotation == 1;
        if (autoRotate) {
            OrientationHelper.getInstance().enable();
        }
        //广播接收来自系统重力感应的信息并传递给当前Activity
        orientationReceiver = new BroadcastReceiver() {
            // The keys are the ActivityInfo constant values: 1 portrait, 0 landscape, 8 reverse
            // landscape and 9 reverse portrait. A missing key defaults to 1, which gives portrait,
            // and any other value leaves the orientation unchanged.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 通过Intent传递的数据Extras解析数据.
                int key = intent.getIntExtra("key", 1);
                if (key == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (key == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (key == 8) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (key == 9) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("OrientationEvent");
        registerReceiver(orientationReceiver, filter);

        radioTest = findViewById(R.id.radbtn_monitors_test);
        radioOTwo = findViewById(R.id.radbtn_monitors_otwo);
        radioModeSix = findViewById(R.id.radbtn_monitors_modesix);
        radioModeNine = findViewById(R.id.radbtn_monitors_modenine);
        // All four tabs and the two header buttons are routed to this activity's onClick.
        radioTest.setOnClickListener(this);
        radioOTwo.setOnClickListener(this);
        radioModeSix.setOnClickListener(this);
        radioModeNine.setOnClickListener(this);

        iconTest = findViewById(R.id.iv_monitors_test_bottom);
        textTest = findViewById(R.id.tv_monitors_test_bottom);
        iconOTwo = findViewById(R.id.iv_monitors_o_bottom);
        textOTwo = findViewById(R.id.tv_monitors_o_bottom);
        iconModeSix = findViewById(R.id.iv_monitors_modesix_bottom);
        textModeSix = findViewById(R.id.tv_monitors_modesix_bottom);
        iconModeNine = findViewById(R.id.iv_monitors_modenine_bottom);
        textModeNine = findViewById(R.id.tv_monitors_modenine_bottom);

        btnOther = findViewById(R.id.iv_monitors_main_other);
        btnOther.setOnClickListener(this);
        btnReturn = findViewById(R.id.iv_monitors_main_return);
        btnReturn.setOnClickListener(this);

        // The fragments must exist before onCreate calls showFragment(testFragment), which is why
        // onCreate calls initViews before that.
        OBDMonitorsTestFragment oBDMonitorsTestFragment = new OBDMonitorsTestFragment();
        testFragment = oBDMonitorsTestFragment;
        OBDMonitorsOTwoFragment oBDMonitorsOTwoFragment = new OBDMonitorsOTwoFragment();
        oTwoFragment = oBDMonitorsOTwoFragment;
        OBDMonitorsModeSixFragment oBDMonitorsModeSixFragment = new OBDMonitorsModeSixFragment();
        modeSixFragment = oBDMonitorsModeSixFragment;
        OBDMonitorsModeNineFragment oBDMonitorsModeNineFragment = new OBDMonitorsModeNineFragment();
        modeNineFragment = oBDMonitorsModeNineFragment;

        titleView = findViewById(R.id.tvmonitortitle);
        //获取时间
        startTime = System.currentTimeMillis();
        // Defaults to 0 on first use, and the cast needs the stored value to be an Integer.
        monitorTimes = (int) PreferenceUtil.get(OBDMontiorsActivity.this, "userinfo_modulemonitors_times", 0);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_monitors_main_return:
                finish();
                break;
            case R.id.iv_monitors_main_other:
                // Re-runs the current tab's start sequence: broadcast, wait dialog and delayed
                // poll interval. Unlike the tab handlers, it does nothing at all when the link is
                // not running or the service is not yet bound.
                switch (selectedMode) {
                    case MontiorsModeTest:
                        if (bluetoothBinder != null) {
                            if (bluetoothBinder.isRunning()) {
                                // The Test page is reset through its own action with type 0, while
                                // the other pages use "bluetoothBT---O2" with a key.
                                Intent intentTst = new Intent(AppConstants.testResetAction);
                                intentTst.putExtra("type", 0);
                                sendBroadcast(intentTst);

                                showWaitDialog();
                                //如果当前是test界面则发送重置命令给Test界面
                                ThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Sleeping 700 ms on a pool thread delays the poll
                                            // change until after the broadcast without blocking
                                            // the main thread.
                                            Thread.sleep(700);
                                            bluetoothBinder.setPollInterval(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        }
                        break;
                    case MontiorsModeOTwo:
                        if (bluetoothBinder != null) {
                            if (bluetoothBinder.isRunning()) {

                                // Key 2 targets the OTwo page, 4 the ModeSix page and 8 the
                                // ModeNine page, all on the same action.
                                Intent intent1 = new Intent("bluetoothBT---O2");
                                intent1.putExtra("key", 2);
                                sendBroadcast(intent1);

                                showWaitDialog();
                                //如果当前是O2界面则发送重置命令给O2界面
                                ThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(700);
                                            bluetoothBinder.setPollInterval(7);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        }
                        break;
                    case MontiorsModeSix:
                        if (bluetoothBinder != null) {
                            if (bluetoothBinder.isRunning()) {
                                Intent intent1 = new Intent("bluetoothBT---O2");
                                intent1.putExtra("key", 4);
                                sendBroadcast(intent1);

                                showWaitDialog();

                                ThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(700);
                                            bluetoothBinder.setPollInterval(8);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }
                        }
                        break;

                    case MontiorsModeNine:
                        if (bluetoothBinder != null) {
                            if (bluetoothBinder.isRunning()) {

                                Intent intent1 = new Intent("bluetoothBT---O2");
                                intent1.putExtra("key", 8);
                                sendBroadcast(intent1);

                                showWaitDialog();

                                ThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(700);
                                            // Only the ModeNine path turns keep-alive on before
                                            // setting its poll interval, and nothing here turns it
                                            // off again.
                                            bluetoothBinder.setKeepAlive(true);
                                            bluetoothBinder.setPollInterval(9);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        }
                        break;
                }
                break;
            case R.id.radbtn_monitors_test:
                // The title is set on every tap, but the rest runs only when switching from
                // another tab.
                titleView.setText(getResources().getString(R.string.imreadiness));
                if (selectedMode != MontiorsModeTest) {
                    selectedMode = MontiorsModeTest;
                    showFragment(testFragment);
                    iconTest.setImageResource(R.mipmap.monitorbottomonetwo);
                    iconOTwo.setImageResource(R.mipmap.monitorbottomtwoone);
                    iconModeSix.setImageResource(R.mipmap.monitorbottomthreeone);
                    iconModeNine.setImageResource(R.mipmap.monitorbottomfourone);
                    textTest.setTextColor(Color.parseColor("#7DF3F1"));
                    textOTwo.setTextColor(Color.parseColor("#ffffff"));
                    textModeSix.setTextColor(Color.parseColor("#ffffff"));
                    textModeNine.setTextColor(Color.parseColor("#ffffff"));
                    // When the binder is bound but the link is not running, the reset broadcast is
                    // still sent but no wait dialog is shown and no poll interval is set. Before
                    // binding, nothing is sent at all.
                    if (bluetoothBinder != null) {
                        if (bluetoothBinder.isRunning()) {
                            Intent intentTst = new Intent(AppConstants.testResetAction);
                            intentTst.putExtra("type", 0);
                            sendBroadcast(intentTst);

                            showWaitDialog();
                            //如果当前是test界面则发送重置命令给Test界面
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(700);
                                        bluetoothBinder.setPollInterval(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });


                        } else {
                            Intent intentTst = new Intent(AppConstants.testResetAction);
                            intentTst.putExtra("type", 0);
                            sendBroadcast(intentTst);
                        }
                    }
                }
                break;
            case R.id.radbtn_monitors_otwo:
                titleView.setText(getResources().getString(R.string.otwosensor));
                if (selectedMode != MontiorsModeOTwo) {
                    selectedMode = MontiorsModeOTwo;
                    // Same sequence as the Test tab, with key 2 and poll interval 7.
                    showFragment(oTwoFragment);
                    iconTest.setImageResource(R.mipmap.monitorbottomoneone);
                    iconOTwo.setImageResource(R.mipmap.monitorbottomtwotwo);
                    iconModeSix.setImageResource(R.mipmap.monitorbottomthreeone);
                    iconModeNine.setImageResource(R.mipmap.monitorbottomfourone);
                    textTest.setTextColor(Color.parseColor("#ffffff"));
                    textOTwo.setTextColor(Color.parseColor("#7DF3F1"));
                    textModeSix.setTextColor(Color.parseColor("#ffffff"));
                    textModeNine.setTextColor(Color.parseColor("#ffffff"));
                    if (bluetoothBinder != null) {
                        if (bluetoothBinder.isRunning()) {
                            Intent intent1 = new Intent("bluetoothBT---O2");
                            intent1.putExtra("key", 2);
                            sendBroadcast(intent1);
                            showWaitDialog();
                            //如果当前是O2界面则发送重置命令给O2界面
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(700);
                                        bluetoothBinder.setPollInterval(7);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        } else {
                            Intent intent1 = new Intent("bluetoothBT---O2");
                            intent1.putExtra("key", 2);
                            sendBroadcast(intent1);
                        }

                    }
                }
                break;
            case R.id.radbtn_monitors_modesix:
                titleView.setText(getResources().getString(R.string.vehicleinformationmodesix));
                if (selectedMode != MontiorsModeSix) {
                    selectedMode = MontiorsModeSix;
                    // Same sequence with key 4 and poll interval 8.
                    showFragment(modeSixFragment);
                    iconTest.setImageResource(R.mipmap.monitorbottomoneone);
                    iconOTwo.setImageResource(R.mipmap.monitorbottomtwoone);
                    iconModeSix.setImageResource(R.mipmap.monitorbottomthreetwo);
                    iconModeNine.setImageResource(R.mipmap.monitorbottomfourone);
                    textTest.setTextColor(Color.parseColor("#ffffff"));
                    textOTwo.setTextColor(Color.parseColor("#ffffff"));
                    textModeSix.setTextColor(Color.parseColor("#7DF3F1"));
                    textModeNine.setTextColor(Color.parseColor("#ffffff"));
                    if (bluetoothBinder != null) {
                        if (bluetoothBinder.isRunning()) {

                            Intent intent1 = new Intent("bluetoothBT---O2");
                            intent1.putExtra("key", 4);
                            sendBroadcast(intent1);

                            showWaitDialog();

                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(700);
                                        bluetoothBinder.setPollInterval(8);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        } else {
                            Intent intent1 = new Intent("bluetoothBT---O2");
                            intent1.putExtra("key", 4);
                            sendBroadcast(intent1);
                        }
                    }
                }
                break;
            case R.id.radbtn_monitors_modenine:
                titleView.setText(getResources().getString(R.string.vehicleinformationmodenine));
                if (selectedMode != MontiorsModeNine) {
                    selectedMode = MontiorsModeNine;
                    // Same sequence with key 8, plus keep-alive, and poll interval 9.
                    showFragment(modeNineFragment);
                    iconTest.setImageResource(R.mipmap.monitorbottomoneone);
                    iconOTwo.setImageResource(R.mipmap.monitorbottomtwoone);
                    iconModeSix.setImageResource(R.mipmap.monitorbottomthreeone);
                    iconModeNine.setImageResource(R.mipmap.monitorbottomfourtwo);
                    textTest.setTextColor(Color.parseColor("#ffffff"));
                    textOTwo.setTextColor(Color.parseColor("#ffffff"));
                    textModeSix.setTextColor(Color.parseColor("#ffffff"));
                    textModeNine.setTextColor(Color.parseColor("#7DF3F1"));
                    if (bluetoothBinder != null) {
                        if (bluetoothBinder.isRunning()) {
                            Intent intent1 = new Intent("bluetoothBT---O2");
                            intent1.putExtra("key", 8);
                            sendBroadcast(intent1);

                            showWaitDialog();

                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(700);
                                        bluetoothBinder.setKeepAlive(true);
                                        bluetoothBinder.setPollInterval(9);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        } else {
                            Intent intent1 = new Intent("bluetoothBT---O2");
                            intent1.putExtra("key", 8);
                            sendBroadcast(intent1);
                        }

                    }
                }
                break;
        }
    }

    /**
     * 显示Fragment页面
     *
     * @param fragment
     */
    private void showFragment(Fragment fragment) {
        // On the first call the fragment is added and recorded, and the second check then fails
        // because it is already current. Later calls hide the current fragment and either add or
        // show the target, and asking for the current one does nothing. Example: Test to OTwo
        // hides Test and adds OTwo, then going back hides OTwo and shows Test.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) { // 上一个没有显示的内容(fragment)
            transaction.add(R.id.replace_monitors_main, fragment).commitAllowingStateLoss();
            currentFragment = fragment;
        }
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) { // 当前fragment是否已被添加
                transaction.hide(currentFragment).add(R.id.replace_monitors_main, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment; //记录当前显示的fragment
        }
    }

    private void setDialogFullScreen(CustomDialog dialog) {
        // The activity's action bar is hidden again, as in onCreate, before the dialog window is
        // set up.
        getSupportActionBar().hide();
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.BOTTOM);
        // Bottom gravity, zero decor padding and MATCH_PARENT in both dimensions make the dialog
        // cover the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog全屏
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(dialogParams);
        window.setAttributes(dialogParams);
    }

    private void showWaitDialog() {
        // Each call builds a new dialog and overwrites the field, so only the latest one can be
        // closed by the receivers.
        waitDialog = new CustomDialog(OBDMontiorsActivity.this);
        LayoutInflater inflater = LayoutInflater.from(OBDMontiorsActivity.this);
        View view = inflater.inflate(R.layout.dialog_main_waitcar, null);
        ImageView iv_diagnoic_waitcar = view.findViewById(R.id.iv_diagnoic_waitcar);
        ImageView iv_diagnoic_waitcar_line = view.findViewById(R.id.iv_diagnoic_waitcar_line);
        Animation animation = AnimationUtils.loadAnimation(OBDMontiorsActivity.this, R.anim.obdmaincar);
        Animation animationLine = AnimationUtils.loadAnimation(OBDMontiorsActivity.this, R.anim.obdmaincarline);
        // Both animations start on the inflated views before the dialog is shown.
        iv_diagnoic_waitcar.startAnimation(animation);
        iv_diagnoic_waitcar_line.startAnimation(animationLine);

        //设置成一定要得到后台的反馈后才能进行其他操作
        waitDialog.setCancelable(false);
        setDialogFullScreen(waitDialog);
        waitDialog.setContentView(view);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    private void centerDialog(CustomDialog dialog) { //centerDialog 显示在屏幕的中央部分
        Window window = dialog.getWindow();
        // The attributes are written back unchanged, so gravity is the only setting this method
        // alters.
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
    }
}
