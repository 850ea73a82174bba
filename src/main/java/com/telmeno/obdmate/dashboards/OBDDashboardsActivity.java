/*
 * Full-screen activity that shows dashboard pages in a swipeable pager, hands the current page's
 * PID list to a bound BluetoothService binder, and reacts to PID readings with voice alarms, a
 * fatigue reminder and once-per-day threshold screenshots. onCreate runs initData for views and
 * settings, builds one fragment per saved page, then binds the service and registers six broadcast
 * receivers. These receivers share pidList, currentPage, canScroll and the alarm flags. Page
 * selection and the options-menu dialogs rebuild pidList and push it back to the binder. onDestroy
 * unregisters the receivers, tears the binder down unless a restart flag is set, and adds up usage
 * time.
 */
package com.telmeno.obdmate.dashboards;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.CodeOneOneConverter;
import com.telmeno.obdmate.DashboardEntry;
import com.telmeno.obdmate.DashboardItem;
import com.telmeno.obdmate.DashboardRecord;
import com.telmeno.obdmate.MainActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.dashboardsview.DashboardsMainPoint;
import com.telmeno.obdmate.dashboards.dashboardsview.MyViewPager;
import com.telmeno.obdmate.dashboards.dashthreefragment.DashboardsMainAdapter;
import com.telmeno.obdmate.dashboards.dashthreefragment.OBDDashboardsBaseFragment;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.AlarmRecordStore;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.DashboardManager2;
import com.telmeno.obdmate.tool.DashboardStore;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.DensityUtil;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.OrientationHelper;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.SoundPlayer;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 内容简介：仪表盘页面
 */

public class OBDDashboardsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * 页面控件
     */
    private MyViewPager viewPager;//viewpaget
    /**
     * Holds one DashboardsMainPoint dot per page; the dots are removed and rebuilt whenever the
     * page count or the selected page changes, so the highlighted dot always matches currentPage.
     */
    private LinearLayout pointsLayout;//小圆点layout
    /**
     * Filled in onCreate with one fragment per saved page entry and extended by the add-dashboard
     * action; its size also sets the pager's offscreen limit, so every page stays attached.
     */
    private ArrayList<OBDDashboardsBaseFragment> fragments;//fragmetn页面集合
    /**
     * Index into DashboardManager2.a().c(), which has the same order as fragments; the
     * add-display, remove-page, reload and HUD actions all use it to pick the page entry they act
     * on.
     */
    private int currentPage;//当前xpager展示的页面
    private ImageView returnView;//返回按钮
    private ImageView otherView;//其他按钮
    /**
     * Read from the "screenWidth" and "screenHeight" preferences in initData, defaulting to 0; dot
     * sizes and the title slide distance are derived from the width.
     */
    private int screenWidth;//显示屏幕宽度
    private int screenHeight;//显示屏幕高度
    private DashboardsMainAdapter pagerAdapter;//适配器
    /**
     * Stays null until onServiceConnected runs; only onPageSelected and settings case 35 check for
     * null, so the other callers expect the service to be bound before they run.
     */
    private BluetoothService.LocalBinder bluetoothBinder;//bluetoothbinder
    private ServiceConnection bluetoothConnection;//bluetoothConnection
    /**
     * True only while the pager's scroll state is idle; the data receiver takes threshold
     * screenshots only when this is true, so nothing is captured in the middle of a swipe.
     */
    private boolean canScroll = true;//pager是否处于静止状态
    /**
     * Created by the remove-page and load-default confirmations; the finishThread type 1 handler
     * dismisses it before it restarts the activity.
     */
    private CustomDialog progressDialog;//自定义进度条
    private RelativeLayout titleLayout;//title
    /**
     * Counts voice alarms that were raised but not yet finished; each clip's finish callback
     * decrements it, and a nonzero remainder makes that callback play the other alarm's clip
     * before it resets the count to 0.
     */
    private int alarmCount = 0;//当前报警计数，报警+1，报警播完-1
    private BroadcastReceiver animReceiver;//title标题动画接受器

    /**
     * 数据相关
     */
    private ArrayList<Integer> pidList;//所有主页面现实的项目集合
    /**
     * Configuration orientation, captured in initData and read again before load-default, which
     * goes ahead only when it equals 1 (portrait).
     */
    private int orientation;//仪表盘方向;
    /**
     * Each of these four flags is true when any string SettingsHelper.i returns for its PID equals
     * "Dashboard"; when a flag is false, that PID never triggers a screenshot.
     */
    private boolean rpmOn;//转速是否显示在仪表盘页面
    private boolean waterOn;//水温是否显示在仪表盘页面
    private boolean ignitionOn;//点火提前角是否显示在仪表盘页面
    private boolean speedOn;//车速是否显示在仪表盘页面
    /**
     * Each of these four flags is true when SettingsHelper.h(this, pid) is 0. A true flag takes a
     * screenshot when a reading goes above its limit; a false flag takes one when a reading goes
     * below it.
     */
    private boolean speedEnabled;//车速截图是否按上限判断
    private boolean rpmEnabled;//转速截图是否按上限判断
    private boolean ignitionEnabled;//点火提前角截图是否按上限判断
    private boolean waterEnabled;//水温截图是否按上限判断
    /**
     * Receives "OrientationEvent" and maps the "key" extra to a requested screen orientation.
     */
    private BroadcastReceiver orientationReceiver;//接收方向改变广播
    private BroadcastReceiver finishReceiver;//用来接收移除页面时的断开bluetooth发来的广播
    private BroadcastReceiver pidDataReceiver;//接收底层数据广播
    private long lastAnimTime = 0;//上次title动画的显示时间
    private boolean firstAnim = true;//是否是第一次动画
    /**
     * Screenshot thresholds from SettingsHelper.g(this, pid); the voice alarms compare against
     * SettingsHelper.e and f instead, so the screenshot and voice thresholds can differ.
     */
    private float speedLimit;//车速报警限制值
    private float rpmLimit;//转速报警限制值
    private float ignitionLimit;//点火提前角报警限制值
    private float waterTempLimit;//水温报警限制值
    /**
     * Set by the style tiles in the add-display dialog and reset to 0 each time that dialog opens;
     * the value 2 hides the range and multiplier rows of the next dialog.
     */
    private int styleIndex = 0;//0-4对应图片1-5，默认选中第一张图片
    /**
     * These five fields are the add-display dialog's working values; the style OK handler resets
     * them to PID 18, range 0 to 200, decimal index 0 and multiplier index 0 before each display
     * dialog.
     */
    private int pid = 18;
    private int endValue = 200;
    private int startValue = 0;
    private int decimalIndex = 0;
    private int multiplierIndex = 0;
    /**
     * Set only when the display dialog is inflated; settingsReceiver case 29 writes the chosen
     * PID's texts and default range into these views while that dialog is open.
     */
    private EditText startEdit;
    private EditText endEdit;
    private TextView pidNameText;
    private TextView pidDescText;
    //疲劳驾驶提醒相关
    private boolean canPlayVoice;
    /**
     * Time in wall-clock milliseconds when the next fatigue reminder is due; initData sets it
     * first, and each finished reminder moves it forward.
     */
    private long nextFatigueTime;
    private float fatigueHours;
    /**
     * Set when the configured fatigue hours are 0 or less; the fatigue check in the data receiver
     * is then skipped entirely.
     */
    private boolean fatigueDisabled;
    /**
     * Receives "viewpagerIsScrool" and turns pager swiping on or off.
     */
    private BroadcastReceiver scrollReceiver;//controller 控制viewpager是否可以滑动
    /**
     * Latched while the speed is above the voice limit and cleared only by a reading below it, so
     * a single crossing gives a single alarm however many readings follow.
     */
    private boolean speedAlarmed = false;//车速限制警报
    private SoundPlayer voicePlayer;
    private boolean waterAlarmed=false;//水温报警状态
    /**
     * Entry count read in initData; onDestroy stores it again plus one.
     */
    private int loginCount;
    /**
     * Set at the end of initData; onDestroy turns the time since then into seconds of use.
     */
    private long startTime;//开始时间
    /**
     * Handles AppConstants.BLUETOOTH_STATE broadcasts of types 29, 34 and 35.
     */
    private BroadcastReceiver settingsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏ActionBar
        getSupportActionBar().hide();
        getWindow().setFlags(1024, 1024);
        //设置为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The immersive sticky flags exist only from API 19. Between 12 and 18 the plain fullscreen
        // and hide-navigation flags are passed.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the sticky immersive flag is added, so an edge swipe shows the bars only
            // for a moment before they hide again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // The layout must be set before initData, because initData looks up the pager, dot row,
        // buttons and title views in it.
        setContentView(R.layout.activity_obddashboards);
        // Resets the saved page index to 0 because the pager always opens on its first page;
        // onPageSelected overwrites it on every page change.
        PreferenceUtil.a(this, "dashboardsposition", 0);
        getIntent().getExtras();

        /**
         * 接收方向改变广播
         */
        orientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing key defaults to 1. The accepted values 1, 0, 8 and 9 equal the
                // ActivityInfo constants for portrait, landscape, reverse landscape and reverse
                // portrait; any other value is ignored and the orientation stays as it is.
                int orientationKey = intent.getIntExtra("key", 1);
                if (orientationKey == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientationKey == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientationKey == 8) {
                    //反向横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientationKey == 9) {
                    //反向竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("OrientationEvent");
        // Every receiver goes through registerInternalReceiver, so on API 33 and later each one is
        // registered as not exported.
        registerInternalReceiver(orientationReceiver, filter);
        // initData has to run here, before the fragment loop and the dot setup, because it creates
        // fragments and pidList, finds the views and reads the screen size they use.
        initData();
        /**
         * 按已保存的页面创建fragment
         */
        if (!DataStore.a().a((long) 1).e()) {
            // Runs only when DataStore record 1 has e() false. It makes one fragment per entry of
            // DashboardManager2.a().c(), in list order, and gives each the entry's a() value under
            // "key". When e() is true, no fragment is added and fragments stays empty.
            for (DashboardEntry entry : DashboardManager2.a().c()) {
                OBDDashboardsBaseFragment baseFragment = new OBDDashboardsBaseFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("key", entry.a());
                baseFragment.setArguments(bundle);
                fragments.add(baseFragment);
            }
        }
        /**
         * fragmentadapter绑定，初始化默认开启显示预加载fragment
         */
        pagerAdapter = new DashboardsMainAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, which keeps every page fragment alive while
        // swiping; for example, 4 pages give a limit of 4.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(fragments.size());
        // The activity is its own listener: onPageSelected rebuilds pidList and the dots, and
        // onPageScrollStateChanged keeps canScroll up to date.
        viewPager.addOnPageChangeListener(this);


        /**
         * 接收viewpager是否可以滑动
         */
        scrollReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra is read under "scrool" as written; a broadcast without it counts as
                // true, so the pager stays swipeable unless a sender passes false.
                boolean scrool = intent.getBooleanExtra("scrool", true);
                if (scrool) {
                    viewPager.setIsCanScroll(true);
                } else {
                    viewPager.setIsCanScroll(false);
                }
            }
        };
        IntentFilter filterScroll = new IntentFilter();
        filterScroll.addAction("viewpagerIsScrool");
        registerInternalReceiver(scrollReceiver, filterScroll);

        /**
         * 底部小圆点，每个fragment一个
         * 默认为3
         */
        int bootomPointCount = 3;

        // Three dots are kept when e() is true; otherwise there is one dot per fragment, to match
        // the pager's pages.
        if (!DataStore.a().a((long) 1).e()) {
            bootomPointCount = fragments.size();
        }
        for (int i = 0; i < bootomPointCount; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(OBDDashboardsActivity.this);
            // The first dot starts selected because the pager starts at page 0; onPageSelected
            // moves the selection later.
            if (i == 0) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }

            // Dot width and height both come from DensityUtil.a with the stored screenWidth and
            // 19.44f; the top margin is 0 whatever screenHeight is, since it is multiplied by 0f.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtil.a(screenWidth, 19.44f), (int) DensityUtil.a(screenWidth, 19.44f));
            params.leftMargin = 0;
            params.topMargin = (int) (0f * screenHeight);
            pointsLayout.addView(point, params);
            pointsLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        }
        /**
         * bluetoothConnection
         * 当服务连接上之后需要做的处理，获取需要的binder
         */
        bluetoothConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                /**
                 * 初始化默认加载到第一个Fragment上
                 */
                currentPage = 0;
                // The cast to BluetoothService.LocalBinder only works when the service returns its
                // local binder in this process; this reference is then used for every later
                // pidList push.
                bluetoothBinder = (BluetoothService.LocalBinder) service;
                // When n() is true, e(false) is called and, if record 1 has e() false, the first
                // page's items supply the PIDs. Otherwise a dialog titled with the
                // pleaseconnectdevicefirst string is shown and no list is sent.
                if (bluetoothBinder.n()) {
                    bluetoothBinder.e(false);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String date = dateFormat.format(new Date(System.currentTimeMillis()));
                    if (!DataStore.a().a((long) 1).e()) {
                        // Always reads page 0, which matches the currentPage reset above; the
                        // entry's long a() value is narrowed to int to query DashboardManager.
                        int page = new Long(DashboardManager2.a().c().get(0).a()).intValue();
                        List<DashboardItem> items = DashboardManager.a().a(page);
                        //取出每个项目的pid
                        for (DashboardItem item : items) {
                            // Items with av() true are skipped and add no PID to the list.
                            if (!item.av()) {
                                pidList.add(item.ay());
                            }
                        }
                        //pidlist集合完成，开启数据监听
                        if (pidList.size() != 0) {
                            // Nothing is sent when the list is empty; otherwise the list goes to
                            // a(pidList) first and d(6) follows.
                            bluetoothBinder.a(pidList);
                            bluetoothBinder.d(6);
                        }
                    }
                } else {
                    final CustomDialog dialog = new CustomDialog(OBDDashboardsActivity.this);
                    View views = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_disconnect_toast, null);
                    Button button = (Button) views.findViewById(R.id.btn_display_remove_ok);
                    RelativeLayout relativeLayout = (RelativeLayout) views.findViewById(R.id.backremain);
                    // The alternate dialog background, white button drawable and white text apply
                    // only when themeState equals themeTwo.
                    if (AppConstants.themeState != AppConstants.themeOne && AppConstants.themeState == AppConstants.themeTwo) {
                        relativeLayout.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                        button.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                        button.setTextColor(getResources().getColor(R.color.colorWhite));
                    }
                    TextView titleText = (TextView) views.findViewById(R.id.tv_delete_title);
                    titleText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Gravity is set on the dialog window before the content view is attached;
                    // touching outside closes the dialog, just as the OK button does.
                    centerDialogWindow(dialog);
                    dialog.setContentView(views);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy unbinds through
        // this same connection object.
        bindService(new Intent(this, BluetoothService.class), bluetoothConnection, Context.BIND_AUTO_CREATE);

        /**
         * 接收重启页面或重新加载当前页pid的广播
         */
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Type 1 restarts the activity and type 2 rebuilds pidList; the default 0 and any
                // other type do nothing.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 1:
                        //重启页面
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The current intent is reused so the restart keeps the same extras.
                        // finish() comes first so this instance is torn down, and the new instance
                        // reads the updated page list from scratch in its own onCreate.
                        Intent restartIntent = getIntent();
                        finish();
                        startActivity(restartIntent);
                        break;
                    case 2:
                        // Cleared first so the rebuilt list replaces the old one instead of
                        // extending it.
                        pidList.clear();
                        if (DataStore.a().a((long) 1).e()) {
                            // When record 1 has e() true, the PIDs come from the converters
                            // DashboardStore.a().a(1) returns instead of from page items.
                            List<CodeOneOneConverter> converters = DashboardStore.a().a(1);
                            for (CodeOneOneConverter convert : converters) {
                                pidList.add(convert.ay());
                            }
                            //pidlist集合完成，开启数据监听
                            if (pidList.size() != 0) {
                                bluetoothBinder.a(pidList);
                            }
                        } else {
                            // Uses currentPage, and unlike onPageSelected there is no av() filter
                            // here, so every item's PID is added.
                            int page = new Long(DashboardManager2.a().c().get(currentPage).a()).intValue();
                            List<DashboardItem> items = DashboardManager.a().a(page);
                            //取出每个项目的pid
                            for (DashboardItem item : items) {
                                pidList.add(item.ay());
                            }
                            //pidlist集合完成，开启数据监听
                            if (pidList.size() != 0) {
                                bluetoothBinder.a(pidList);
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("finishThread");
        registerInternalReceiver(finishReceiver, filter3);



        /**
         * 注册底层数据接收广播
         */
        speedAlarmed = false;
        // Both latches start cleared, so the first reading above a voice limit raises its alarm.
        waterAlarmed = false;
        // Runs on the main thread for each "bluetoothBT---data" broadcast: the fatigue check comes
        // first, then one switch branch per PID for voice alarms and screenshots. PIDs without a
        // case are ignored.
        pidDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The fatigue check only runs when a reading arrives, so if no data broadcasts
                // come in, no reminder plays even after the due time has passed.
                if (!fatigueDisabled) {
                    //已开启
                    long cTime = System.currentTimeMillis();
                    // Also needs canPlayVoice: if an alarm clip is playing, the reminder waits for
                    // the first data broadcast after that clip has finished.
                    if (cTime > nextFatigueTime && canPlayVoice) {
                        //到时间提示疲劳驾驶
                        canPlayVoice = false;
                        // The tag has the form language-country, for example "zh-CN" or "en-US";
                        // any tag containing "zh" picks the Chinese clip and every other tag picks
                        // the English one.
                        Locale locale  = Locale.getDefault();
                        String lang = locale.getLanguage() + "-" + locale.getCountry();
                        if (lang.contains("zh")) {
                            voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.tiredchina);
                        } else {
                            voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.tiredenglish);
                        }
                        voicePlayer.a(new SoundPlayer.OnFinishListener() {
                            @Override
                            public void a() {
                                canPlayVoice = true;
                                // The next reminder is set from the time the clip ends: the
                                // fatigue period plus 1,200,000 ms. For example, 2 hours gives
                                // 7,200,000 + 1,200,000 = 8,400,000 ms after playback. The first
                                // reminder, set in initData, has no extra 1,200,000 ms.
                                nextFatigueTime = (long) (System.currentTimeMillis() + fatigueHours * 3600000.0f + 1200000);
                            }
                        });
                    }
                }
                // A missing "pid" extra defaults to 0, which matches no case, so only the fatigue
                // check runs.
                int receivedPid = intent.getIntExtra("pid", 0);
                // The reading comes from the "date" extra, passed through HexUtil.a with 0.0f as
                // the second argument; every comparison below uses this float.
                float reValue = HexUtil.a(intent.getStringExtra("date"), 0.0f);
                switch (receivedPid) {
                    // PID 17 is the one handled with the rpm flags and rpmLimit; this branch only
                    // takes screenshots and has no voice alarm.
                    case 17:
                        // Needs both the display flag from initData and an idle pager; if either
                        // is false, no screenshot is taken for this reading.
                        if (rpmOn && canScroll) {
                            //转速截图
                            if (rpmEnabled) {
                                //超过上限时截图
                                if (pidList.contains(17) && (float) reValue > rpmLimit) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    // The key is today's yyyy-MM-dd string with 3 appended (speed
                                    // uses 1, water 2, rpm 3, ignition 4), so each gauge keeps at
                                    // most one record and one image file name per day.
                                    String key = date + 3;
                                    // The first crossing of the day stores a new DashboardRecord
                                    // with the key, a label, the image path and the reading cut to
                                    // int, then captures the screen.
                                    if (!AlarmRecordStore.a().a(key)) {
                                        Logger.b().a("进来转速截图");
                                        DashboardRecord record = new DashboardRecord();
                                        // The stored image path is built from getStoragePath plus
                                        // the same folder and name that saveScreenshot writes to,
                                        // so the record points at the captured file.
                                        record.a((Long) null).c(key).b("转速").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        // The receiver already runs on the UI thread, so
                                        // runOnUiThread runs the capture at once instead of
                                        // queuing it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logger.b().a("转速截图~~~");
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        // Later crossings on the same day compare the reading with
                                        // b(key).e(); only a higher reading calls a((int) reValue,
                                        // key) and captures again, and the new image overwrites
                                        // the same file.
                                        if ((float) reValue > AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Logger.b().a("转速截图---");
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                //低于下限时截图
                                if (pidList.contains(17) && (float) reValue < rpmLimit) {
                                    // Lower-limit mode is the same as the branch above with the
                                    // comparisons reversed: the first reading below rpmLimit
                                    // creates the day's record, and after that only readings below
                                    // b(key).e() capture again.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    String key = date + 3;
                                    if (!AlarmRecordStore.a().a(key)) {
                                        DashboardRecord record = new DashboardRecord();
                                        record.a((Long) null).c(key).b("转速").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        if ((float) reValue < AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // PID 6 uses the water flags: the voice alarm is checked first, then the
                    // screenshot rule, and the two are independent of each other.
                    case 6:
                        // The voice alarm is considered only while the current page lists PID 6
                        // and SettingsHelper.h(this) is true; its limit is SettingsHelper.f, read
                        // again for every reading.
                        if (pidList.contains(6)) {
                            //第一步当前页面是否有水温
                            if (SettingsHelper.h(OBDDashboardsActivity.this)) {
                                //情况一，如果已经报过警，但是低于现在设置的语音限制值，则可以清除报警状态
                                if (waterAlarmed && reValue < SettingsHelper.f(OBDDashboardsActivity.this)) {
                                    //可以清除报警状态
                                    waterAlarmed = false;
                                }
                                //情况二如果已经清空报警状态，高于现在设置的语音限制值，则需要进行报警状态设置
                                if (!waterAlarmed && reValue > SettingsHelper.f(OBDDashboardsActivity.this)) {
                                    // Hysteresis example with a voice limit of 100: a reading of
                                    // 101 raises the alarm, 100 keeps it latched, 99 clears it,
                                    // and a later 101 alarms again. A reading equal to the limit
                                    // neither sets nor clears the latch.
                                    waterAlarmed = true;
                                    //播报报警语音，结束后若车速也在报警则继续播报车速报警
                                    alarmCount++;
                                    Logger.b().a("水温报警之后的:" + alarmCount);
                                    // alarmCount has already gone up even if no clip can start. On
                                    // a pool thread, the water clip plays only if canPlayVoice is
                                    // true; if it is false, the pending count is what makes the
                                    // running clip's callback voice this alarm later.
                                    ThreadPool.a().a(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (canPlayVoice) {
                                                canPlayVoice = false;
                                                Locale locale  = Locale.getDefault();
                                                String lang = locale.getLanguage() + "-" + locale.getCountry();
                                                if (lang.contains("zh")) {
                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.alarm_etc_zh);
                                                } else {
                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.alarm_etc_en);
                                                }
                                                voicePlayer.a(new SoundPlayer.OnFinishListener() {
                                                    @Override
                                                    public void a() {
                                                        // The count goes down first; a nonzero remainder
                                                        // means another alarm was raised while this clip
                                                        // played, and the speed clip follows if speedAlarmed
                                                        // is still set.
                                                        alarmCount--;
                                                        if (alarmCount != 0) {
                                                            if (speedAlarmed) {
                                                                Locale locale  = Locale.getDefault();
                                                                String lang = locale.getLanguage() + "-" + locale.getCountry();
                                                                if (lang.contains("zh")) {
                                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.overspeedchina);
                                                                } else {
                                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.overspeedenglish);
                                                                }
                                                                voicePlayer.a(new SoundPlayer.OnFinishListener() {
                                                                    @Override
                                                                    public void a() {
                                                                        // After the chained clip, the count is forced to 0
                                                                        // and the voice gate opens again.
                                                                        alarmCount = 0;
                                                                        canPlayVoice = true;
                                                                    }
                                                                });
                                                            } else {
                                                                // The other alarm has cleared in the meantime, so
                                                                // the count is reset to 0 instead of being kept, and
                                                                // the gate opens.
                                                                alarmCount = 0;
                                                                canPlayVoice = true;
                                                            }
                                                        } else {
                                                            canPlayVoice = true;
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                    });
                                }
                            }
                        }
                        // The screenshot rule uses waterTempLimit and waterEnabled, separate from
                        // the voice limit above; for example, a voice limit of 100 and a
                        // screenshot limit of 110 make 105 alarm without capturing.
                        if (waterOn && canScroll) {
                            //水温截图
                            if (waterEnabled) {
                                //超过上限时截图
                                if (pidList.contains(6) && reValue > waterTempLimit) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    // Suffix 2 gives the water record its own daily key; the
                                    // create-then-only-more-extreme rule is the same as for rpm.
                                    String key = date + 2;
                                    if (!AlarmRecordStore.a().a(key)) {
                                        Logger.b().a("进来水温截图");
                                        DashboardRecord record = new DashboardRecord();
                                        record.a((Long) null).c(key).b("水温").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        if (reValue > AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                //低于下限时截图
                                if (pidList.contains(6) && reValue < waterTempLimit) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    String key = date + 2;
                                    if (!AlarmRecordStore.a().a(key)) {
                                        DashboardRecord record = new DashboardRecord();
                                        record.a((Long) null).c(key).b("水温").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        if (reValue < AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // PID 18 uses the speed flags; its voice branch mirrors the water branch with
                    // the clips swapped and SettingsHelper.e as the limit.
                    case 18:
                        /**
                         * 当前页面有车速时进行车速语音报警
                         */
                        if (pidList.contains(18)) {
                            //第一步当前页面是否有车速
                            if (SettingsHelper.h(OBDDashboardsActivity.this)) {
                                //情况一，如果已经报过警，但是低于现在设置的语音限制值，则可以清除报警状态
                                if (speedAlarmed && reValue < SettingsHelper.e(OBDDashboardsActivity.this)) {
                                    //可以清除报警状态
                                    speedAlarmed = false;
                                }
                                //情况二如果已经清空报警状态，高于现在设置的语音限制值，则需要进行报警状态设置
                                if (!speedAlarmed && reValue > SettingsHelper.e(OBDDashboardsActivity.this)) {
                                    // Latched at the first reading above SettingsHelper.e; for
                                    // example, with a limit of 120, readings of 121, 125 and 130
                                    // give one alarm, and only a reading below 120 re-arms it.
                                    speedAlarmed = true;
                                    //播报报警语音，结束后若水温也在报警则继续播报水温报警
                                    alarmCount++;
                                    Logger.b().a("车速报警之后的:" + alarmCount);
                                    // The overspeed clip plays on a pool thread only if no other
                                    // clip holds the gate; otherwise this alarm waits in
                                    // alarmCount.
                                    ThreadPool.a().a(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (canPlayVoice) {
                                                canPlayVoice = false;
                                                Locale locale  = Locale.getDefault();
                                                String lang = locale.getLanguage() + "-" + locale.getCountry();
                                                if (lang.contains("zh")) {
                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.overspeedchina);
                                                } else {
                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.overspeedenglish);
                                                }
                                                voicePlayer.a(new SoundPlayer.OnFinishListener() {
                                                    @Override
                                                    public void a() {
                                                        // Trace: the speed clip plays (count 1) and a water
                                                        // alarm arrives (count 2, no clip). The speed clip
                                                        // ends and the count drops to 1; waterAlarmed is
                                                        // true, so the water clip plays, and when it ends
                                                        // the count is 0 and canPlayVoice is true.
                                                        alarmCount--;
                                                        if (alarmCount != 0) {
                                                            if (waterAlarmed) {
                                                                Locale locale  = Locale.getDefault();
                                                                String lang = locale.getLanguage() + "-" + locale.getCountry();
                                                                if (lang.contains("zh")) {
                                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.alarm_etc_zh);
                                                                } else {
                                                                    voicePlayer = new SoundPlayer(OBDDashboardsActivity.this, R.raw.alarm_etc_en);
                                                                }
                                                                voicePlayer.a(new SoundPlayer.OnFinishListener() {
                                                                    @Override
                                                                    public void a() {
                                                                        alarmCount = 0;
                                                                        canPlayVoice = true;
                                                                    }
                                                                });
                                                            } else {
                                                                alarmCount = 0;
                                                                canPlayVoice = true;
                                                            }
                                                        } else {
                                                            canPlayVoice = true;
                                                        }
                                                    }

                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }


                        /**
                         * 车速截图
                         */
                        if (speedOn && canScroll) {
                            // Suffix 1 is the speed key; otherwise this works like rpm, with
                            // speedEnabled choosing between above-the-limit and below-the-limit
                            // captures against speedLimit.
                            if (speedEnabled) {
                                //超过上限时截图
                                if (pidList.contains(18) && reValue > speedLimit) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    String key = date + 1;
                                    if (!AlarmRecordStore.a().a(key)) {
                                        Logger.b().a("进来车速截图");
                                        DashboardRecord record = new DashboardRecord();
                                        record.a((Long) null).c(key).b("车速").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        if (reValue > AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                //低于下限时截图
                                if (pidList.contains(18) && reValue < speedLimit) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    String key = date + 1;
                                    if (!AlarmRecordStore.a().a(key)) {
                                        DashboardRecord record = new DashboardRecord();
                                        record.a((Long) null).c(key).b("车速").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        if (reValue < AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    // PID 5 uses the ignition flags and ignitionLimit; it takes screenshots only,
                    // under key suffix 4.
                    case 5:
                        /**
                         * 点火提前角截图
                         */
                        if (ignitionOn && canScroll) {
                            if (ignitionEnabled) {
                                //超过上限时截图
                                if (pidList.contains(5) && reValue > ignitionLimit) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    String key = date + 4;
                                    if (!AlarmRecordStore.a().a(key)) {
                                        DashboardRecord record = new DashboardRecord();
                                        record.a((Long) null).c(key).b("点火").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        if (reValue > AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                //低于下限时截图
                                if (pidList.contains(5) && reValue < ignitionLimit) {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    final String date = dateFormat.format(new Date(System.currentTimeMillis()));
                                    String key = date + 4;
                                    if (!AlarmRecordStore.a().a(key)) {
                                        DashboardRecord record = new DashboardRecord();
                                        record.a((Long) null).c(key).b("点火").a(getStoragePath() + "/OBDCheck/" + key + ".png").a((int) reValue);
                                        AlarmRecordStore.a().a(record);
                                        final String name = key;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(name);
                                            }
                                        });
                                    } else {
                                        if (reValue < AlarmRecordStore.a().b(key).e()) {
                                            AlarmRecordStore.a().a((int) reValue, key);
                                            //开始截图
                                            final String name = key;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveScreenshot(name);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter filterc = new IntentFilter();
        filterc.addAction("bluetoothBT---data");
        // From here on, readings flow into the branches above until onDestroy unregisters this
        // receiver.
        registerInternalReceiver(pidDataReceiver, filterc);

        // title animation
        lastAnimTime = System.currentTimeMillis();
        // Shows and hides the title bar: type 1 slides it in and schedules a type 2 after 3000 ms,
        // and type 2 slides it out. A missing type (0) does nothing.
        animReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", 0);
                //整个页面呈现两种状态，标题下拉展示，标题抬起隐藏
                switch (type) {
                    /**
                     * 标题下拉，3000毫秒后发送上拉消息
                     * 上次下拉4500毫秒内不再下拉
                     */
                    case 1:
                        // The first request always animates, whatever lastAnimTime holds.
                        if (firstAnim) {
                            //第一次进入界面下拉动画
                            firstAnim = false;
                            slideIn(titleLayout);
                            titleLayout.setVisibility(View.VISIBLE);
                            lastAnimTime = System.currentTimeMillis();
                            // The Thread object is only used as a Runnable, so its run() executes
                            // on a pool thread. It sleeps 3000 ms and then broadcasts type 2 to
                            // this same receiver, which hides the title again.
                            ThreadPool.a().a(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        Intent uintent = new Intent("dashboardactivitytitle");
                                        uintent.putExtra("type", 2);
                                        sendBroadcast(uintent);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
                        } else if (System.currentTimeMillis() - lastAnimTime > 4500) {
                            //动画集工作完毕才可以再此点击下划
                            Logger.b().a("1  满足开始动画");
                            // Later requests need more than 4500 ms since the last slide-in, which
                            // covers the 3000 ms shown and the 500 ms slide-out; for example, a
                            // request 4000 ms after the last one is dropped.
                            slideIn(titleLayout);
                            titleLayout.setVisibility(View.VISIBLE);
                            lastAnimTime = System.currentTimeMillis();
                            ThreadPool.a().a(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        Intent uintent = new Intent("dashboardactivitytitle");
                                        uintent.putExtra("type", 2);
                                        sendBroadcast(uintent);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }));
                        }

                        break;
                    case 2:
                        Logger.b().a("接收动画结束");
                        // slideOut only moves the title up; its visibility stays VISIBLE while it
                        // sits off the top.
                        slideOut(titleLayout);
                        break;
                }
            }
        };
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("dashboardactivitytitle");
        registerInternalReceiver(animReceiver, filter1);
        //注册pid选择和数据监听广播
        settingsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing type reads as -1, which matches no case.
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 35:
                        // Null-checked because this broadcast can arrive before onServiceConnected
                        // has run.
                        if (bluetoothBinder != null) {
                            bluetoothBinder.d(6);
                        }
                        break;
                    case 34:
                        Logger.b().a("收到广播34:"  + pidList.size());
                        // Removes only the first matching PID. remove(i) takes an int index here,
                        // so it removes by position, not by value; for example, with [18, 6, 17]
                        // and cn 6, index 1 is removed.
                        int pidId = intent.getIntExtra("cn", 0);
                        for (int i = 0; i < pidList.size(); i++) {
                            if (pidList.get(i) == pidId) {
                                //开始删除pidId
                                Logger.b().a("删除的pid:" + pidId);
                                pidList.remove(i);
                                break;
                            }
                        }
                        Logger.b().a("到下面34:"  + pidList.size());
                        for(int i = 0; i < pidList.size(); i++) {
                            Logger.b().a("收到广播 pid集合:" + String.valueOf(pidList.get(i)));
                        }
                        // d(true) is called before the shortened list is handed over, in the same
                        // order as onPageSelected.
                        bluetoothBinder.d(true);
                        bluetoothBinder.a(pidList);
                        break;
                    case 29:
                        int pidC = intent.getIntExtra("cn", -1);
                        // -1 means no "cn" extra was sent, and nothing changes.
                        if (pidC != -1) {
                            //开始刷新界面
                            try {
                                // pid is updated first, so the add-display OK later adds this PID.
                                // The name, description and default start and end values come from
                                // DtcLookup.a() via d, c, g and f.
                                OBDDashboardsActivity.this.pid = pidC;
                                pidNameText.setText(DtcLookup.a().d(OBDDashboardsActivity.this.pid));
                                pidDescText.setText(DtcLookup.a().c(OBDDashboardsActivity.this.pid));
                                startEdit.setText(DtcLookup.a().g(OBDDashboardsActivity.this.pid) + "");
                                endEdit.setText(DtcLookup.a().f(OBDDashboardsActivity.this.pid) + "");
                            } catch (Exception e) {
                            }
                        }
                        break;
                }
            }
        };
        IntentFilter filterSet = new IntentFilter();
        filterSet.addAction(AppConstants.BLUETOOTH_STATE);
        // All three setting types come in under the single AppConstants.BLUETOOTH_STATE action and
        // are told apart by the "type" extra.
        registerInternalReceiver(settingsReceiver, filterSet);
    }

    private void registerInternalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 a flag can be passed; RECEIVER_NOT_EXPORTED lets only broadcasts from this
        // app reach the receiver, and older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }


    /**
     * 截屏操作
     */
    private void saveScreenshot(String date) {
        // Captures the decor view's drawing cache and writes it as a PNG named after the given key
        // into the screenshot folder, replacing any earlier file of that name. Every exception is
        // swallowed, so a failed capture never breaks the data receiver.
        try {
            getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Bitmap Bmp = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            View view = getWindow().getDecorView();
            // Drawing has to be cached for getDrawingCache to return the rendered window content,
            // which is then used instead of the bitmap created above.
            view.setDrawingCacheEnabled(true); //开启
            Bmp = view.getDrawingCache();
            String filePath = getStoragePath() + "/OBDCheck";
            try {
                File dirs = new File(filePath);
                String iconPath = filePath + "/" + date + ".png";
                File imageFile = new File(iconPath);
                // The folder is created on first use. The mkdirs result is not checked; if it
                // fails, FileOutputStream throws and the inner catch logs the stack trace.
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                if (!imageFile.exists()) {
                    imageFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(imageFile);
                if (fos != null) {
                    // The quality argument 90 has no effect for PNG, which is lossless.
                    Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    private String getStoragePath() {
        // Both branches end with Environment.getExternalStorageDirectory(), so the returned path
        // is the same whether or not MEDIA_MOUNTED is reported.
        File directory = Environment.getExternalStorageDirectory();
        // 判断是否存在SD卡
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            // 获取sd卡路径
            directory = Environment.getExternalStorageDirectory();
        }
        return directory.toString();
    }

    @Override
    protected void onDestroy() {
        // Each of the six receivers was registered once in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so all six must have
        // been registered before this runs.
        super.onDestroy();
        //取消注册viewpager是否可以滚动
        unregisterReceiver(scrollReceiver);
        unregisterReceiver(finishReceiver);
        unregisterReceiver(pidDataReceiver);
        unregisterReceiver(animReceiver);
        unbindService(bluetoothConnection);
        unregisterReceiver(orientationReceiver);
        unregisterReceiver(settingsReceiver);
        // The remove-page and load-default actions set mBinderIsFinish when n() is true. Here it
        // is reset, and in that case the binder's d(0) and e(true) teardown is skipped.
        if ((Boolean) PreferenceUtil.b(this, "mBinderIsFinish", false)) {
            PreferenceUtil.a(this, "mBinderIsFinish", false);
        } else if (bluetoothBinder != null) {
            bluetoothBinder.d(0);
            bluetoothBinder.e(true);
        }
        try {
            // The entry count goes up by one and the elapsed seconds are added to the stored
            // total; for example, startTime 10,000 ms and an end of 75,500 ms add 65 s by integer
            // division. Any exception here is ignored.
            PreferenceUtil.a(this, "userinfo_moduledas_times", loginCount + 1);
            long endTime = System.currentTimeMillis();
            long time = (endTime - startTime) / 1000;
            PreferenceUtil.a(this, "userinfo_moduledas_time", (int) (((int) PreferenceUtil.b(this, "userinfo_moduledas_time", 0)) + time));
        } catch (Exception e) {

        }

    }

    /**
     * 初始化控件与报警设置
     */
    private void initData() {
        orientation = getResources().getConfiguration().orientation;
        // The auto-rotate system setting: 1 enables OrientationHelper, and a missing setting
        // counts as 0, which leaves it off.
        int rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        boolean isAutoRotation = rotation == 1 ? true : false;
        if (isAutoRotation) {
            OrientationHelper.a().enable();
        }
        viewPager = (MyViewPager) findViewById(R.id.dashboards_main_vp);
        // fragments and pidList are created here, so onCreate can fill them and the receivers can
        // use them.
        fragments = new ArrayList<>();
        currentPage = 0;
        pointsLayout = (LinearLayout) findViewById(R.id.dashboards_mian_bootom_ll);
        returnView = (ImageView) findViewById(R.id.dashboards_main_iv_return);
        otherView = (ImageView) findViewById(R.id.dashboards_main_iv_other);
        returnView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        // Default 0 when the preference was never written; the dot sizes and slide offsets are
        // computed from this value.
        screenWidth = (int) PreferenceUtil.b(this, "screenWidth", 0);
        screenHeight = (int) PreferenceUtil.b(this, "screenHeight", 0);
        /**
         * 本页如果有项目，放入pidList中加载数据
         */
        pidList = new ArrayList<>();


        /**
         * 获取各项目是否展示在仪表盘
         */
        speedOn = false;
        // The gauge counts as shown if any returned string equals "Dashboard"; the loop scans
        // every entry but can only set the flag to true.
        String[] speedDisplay = SettingsHelper.i(this, 18);
        for (int i = 0; i < speedDisplay.length; i++) {
            if (speedDisplay[i].equals("Dashboard")) {
                speedOn = true;
            }
        }

        rpmOn = false;
        String[] rpmDisplay = SettingsHelper.i(this, 17);
        for (int i = 0; i < rpmDisplay.length; i++) {
            if (rpmDisplay[i].equals("Dashboard")) {
                rpmOn = true;
            }
        }

        ignitionOn = false;
        String[] ignitionDisplay = SettingsHelper.i(this, 5);
        for (int i = 0; i < ignitionDisplay.length; i++) {
            if (ignitionDisplay[i].equals("Dashboard")) {
                ignitionOn = true;
            }
        }

        waterOn = false;
        String[] waterDisplay = SettingsHelper.i(this, 6);
        for (int i = 0; i < waterDisplay.length; i++) {
            if (waterDisplay[i].equals("Dashboard")) {
                waterOn = true;
            }
        }

        /**
         * 获取上限或下限判断方式
         */
        speedEnabled = true;
        // A nonzero SettingsHelper.h value switches this PID's screenshot rule to below-the-limit;
        // the other three PIDs follow the same pattern.
        if (SettingsHelper.h(this, 18) != 0) {
            speedEnabled = false;
        }
        rpmEnabled = true;
        if (SettingsHelper.h(this, 17) != 0) {
            rpmEnabled = false;
        }
        ignitionEnabled = true;
        if (SettingsHelper.h(this, 5) != 0) {
            ignitionEnabled = false;
        }
        waterEnabled = true;
        if (SettingsHelper.h(this, 6) != 0) {
            waterEnabled = false;
        }

        /**
         * 获取限制值
         */
        speedLimit = SettingsHelper.g(this, 18);
        // These limits are read once per activity start; a limit changed while the activity runs
        // applies only after a restart, for example through finishThread type 1.
        rpmLimit = SettingsHelper.g(this, 17);
        ignitionLimit = SettingsHelper.g(this, 5);
        waterTempLimit = SettingsHelper.g(this, 6);
        //title控件
        titleLayout = (RelativeLayout) findViewById(R.id.dashboards_main_title_re);
        // The title starts hidden; the first type 1 title broadcast makes it VISIBLE and slides it
        // in.
        titleLayout.setVisibility(View.GONE);

        /**
         * 语音报警准备工作
         */
        // 语音初始化
        canPlayVoice = true;
        //获取疲劳驾驶上限值
        fatigueDisabled = false;
        // Fatigue period in hours; for example, 1.5 puts the first reminder 5,400,000 ms after
        // start, while 0 or a negative value disables reminders.
        fatigueHours = SettingsHelper.g(this);
        Logger.b().a("疲劳时间:" + fatigueHours);
        if (fatigueHours > 0) {
            nextFatigueTime = (long) (System.currentTimeMillis() + fatigueHours * 3600000.0f);
        } else {
            fatigueDisabled = true;
        }
        startTime = System.currentTimeMillis();
        loginCount = (int) PreferenceUtil.b(this, "userinfo_moduledas_times", 0);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the index under "dashboardsposition", the key onCreate reset to 0.
        PreferenceUtil.a(this, "dashboardsposition", position);
        // Cleared on both branches. When record 1 has e() true nothing is added back or sent, so
        // pidList stays empty after a page change in that case.
        pidList.clear();
        //每次选择完成后加载当前队列
        if (!DataStore.a().a((long) 1).e()) {
            // position indexes the same list the fragments were built from, so page N maps to
            // entry N.
            int page = new Long(DashboardManager2.a().c().get(position).a()).intValue();
            List<DashboardItem> items = DashboardManager.a().a(page);
            for (DashboardItem item : items) {
                if (!item.av()) {
                    pidList.add(item.ay());
                }
            }
            // Skipped if the service is not connected yet; onServiceConnected then sends page 0's
            // PIDs.
            if (bluetoothBinder != null) {
                bluetoothBinder.d(true);
                bluetoothBinder.a(pidList);
            }
        }
        // The dots are rebuilt from scratch with the dot at the new position selected, and
        // currentPage is updated to match.
        pointsLayout.removeAllViews();
        this.currentPage = position;
        int bootomPointCount = 3;
        if (!DataStore.a().a((long) 1).e()) {
            bootomPointCount = fragments.size();
        }

        for (int i = 0; i < bootomPointCount; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(OBDDashboardsActivity.this);
            if (i == position) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtil.a(screenWidth, 19.44f), (int) DensityUtil.a(screenWidth, 19.44f));
            params.leftMargin = 0;
            params.topMargin = (int) (0f * screenHeight);
            pointsLayout.addView(point, params);
            pointsLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager.SCROLL_STATE_IDLE; dragging and settling both set canScroll false, which
        // blocks screenshots.
        if (state == 0) {
            canScroll = true;
        } else {
            canScroll = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The return icon finishes the activity; the other icon opens the options dialog near the
        // top-right corner.
        switch (v.getId()) {
            case R.id.dashboards_main_iv_return:
                finish();
                break;
            case R.id.dashboards_main_iv_other:
                final CustomDialog dialog = new CustomDialog(OBDDashboardsActivity.this);
                View view = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_dashboards_other, null);
                //mode选择
                ImageView modeLine = (ImageView) view.findViewById(R.id.line_dashboards_mode);
                LinearLayout modeLinear = (LinearLayout) view.findViewById(R.id.ll_dashboards_mode);
                // The mode row is always hidden in this menu.
                modeLine.setVisibility(View.GONE);
                modeLinear.setVisibility(View.GONE);

                ImageView styleLine = (ImageView) view.findViewById(R.id.line_dashboards_style);
                LinearLayout styleLinear = (LinearLayout) view.findViewById(R.id.ll_dashboards_style);

                ImageView addDisplayLine = (ImageView) view.findViewById(R.id.line_add_diaplay);
                LinearLayout addDisplayLinearLayout = (LinearLayout) view.findViewById(R.id.ll_add_diaplay);

                ImageView addDashboardLine = (ImageView) view.findViewById(R.id.line_add_dashboards);
                LinearLayout addDashboardLinear = (LinearLayout) view.findViewById(R.id.ll_add_dashboards);

                ImageView removeDashboardLine = (ImageView) view.findViewById(R.id.line_remove_dashboards);
                LinearLayout removeDashboardLinear = (LinearLayout) view.findViewById(R.id.ll_remove_dashboards);


                ImageView loadDefaultLine = (ImageView) view.findViewById(R.id.line_load_defaylt);
                LinearLayout loadDefaultLinear = (LinearLayout) view.findViewById(R.id.ll_load_defaylt);

                /**
                 * hud mode切换
                 */
                ImageView hudLineImage = (ImageView) view.findViewById(R.id.line_hud_mode);
                LinearLayout hudLinearlayout = (LinearLayout) view.findViewById(R.id.dia_dashboards_othre_hud);

                LinearLayout screenshotLayout = (LinearLayout) view.findViewById(R.id.dia_dashboards_screen_short);
                screenshotLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OBDDashboardsActivity.this, OBDDashboardsScreenShortActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
                TextView classText = (TextView) view.findViewById(R.id.tv_class_customize);
                TextView numText = (TextView) view.findViewById(R.id.tv_one_two_three);
                // DashboardStore.a().a(1).c() of 0, 1 or 2 picks a label; any other value keeps
                // the layout's default text.
                int number = DashboardStore.a().a((long) 1).c();
                if (number == 0) {
                    numText.setText(getResources().getString(R.string.zero));
                } else if (number == 1) {
                    numText.setText(getResources().getString(R.string.one));
                } else if (number == 2) {
                    numText.setText(getResources().getString(R.string.two));
                }

                //自定义模式下显示页面编辑选项
                if (!DataStore.a().a((long) 1).e()) {
                    // The page-editing rows appear and the style row is hidden only when record 1
                    // has e() false; otherwise the layout's default visibility applies.
                    classText.setText(getResources().getString(R.string.customize));
                    styleLine.setVisibility(View.GONE);
                    styleLinear.setVisibility(View.GONE);
                    addDisplayLine.setVisibility(View.VISIBLE);
                    addDisplayLinearLayout.setVisibility(View.VISIBLE);
                    addDashboardLine.setVisibility(View.VISIBLE);
                    addDashboardLinear.setVisibility(View.VISIBLE);
                    removeDashboardLine.setVisibility(View.VISIBLE);
                    removeDashboardLinear.setVisibility(View.VISIBLE);
                    loadDefaultLine.setVisibility(View.VISIBLE);
                    loadDefaultLinear.setVisibility(View.VISIBLE);
                }
                //添加仪表
                addDisplayLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Add-display flow: this style dialog, then the display-settings dialog,
                        // then OK, which adds a new item to the current page and starts watching
                        // its PID.
                        dialog.dismiss();
                        final CustomDialog styleDialog = new CustomDialog(OBDDashboardsActivity.this);
                        View styleView = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_dashboards_style, null);
                        RelativeLayout styleOneRelativeLayout = (RelativeLayout) styleView.findViewById(R.id.ll_style_one);
                        RelativeLayout styleTwoRelativeLayout = (RelativeLayout) styleView.findViewById(R.id.ll_style_two);
                        RelativeLayout styleThreeRelativeLayout = (RelativeLayout) styleView.findViewById(R.id.ll_style_three);
                        final ImageView styleImageOne = (ImageView) styleView.findViewById(R.id.iv_style_one);
                        final ImageView styleImageTwo = (ImageView) styleView.findViewById(R.id.iv_style_two);
                        final ImageView styleImageThree = (ImageView) styleView.findViewById(R.id.iv_style_three);

                        RelativeLayout styleFourRelativeLayout = (RelativeLayout) styleView.findViewById(R.id.ll_style_four);
                        final ImageView styleImageFour = (ImageView) styleView.findViewById(R.id.iv_style_four);
                        RelativeLayout styleFiveRelativeLayout = (RelativeLayout) styleView.findViewById(R.id.ll_style_five);
                        final ImageView styleImageFive = (ImageView) styleView.findViewById(R.id.iv_style_five);
                        // DataStore.a().a(1).a() limits the styles on offer: 0 hides styles four
                        // and five, 1 hides five, and any other value shows all five.
                        int number = DataStore.a().a((long) 1).a();
                        switch (number) {
                            case 0:
                                styleFiveRelativeLayout.setVisibility(View.GONE);
                                styleFourRelativeLayout.setVisibility(View.GONE);
                                break;
                            case 1:
                                styleFiveRelativeLayout.setVisibility(View.GONE);
                                break;
                        }
                        // styleIndex was just reset to 0, so this chain always marks style one;
                        // the other checkmarks appear only through the tile click handlers below.
                        styleIndex = 0;
                        if (styleIndex == 0) {
                            styleImageOne.setVisibility(View.VISIBLE);
                            styleImageTwo.setVisibility(View.GONE);
                            styleImageThree.setVisibility(View.GONE);
                            styleImageFour.setVisibility(View.GONE);
                            styleImageFive.setVisibility(View.GONE);
                        } else if (styleIndex == 1) {
                            styleImageOne.setVisibility(View.GONE);
                            styleImageTwo.setVisibility(View.VISIBLE);
                            styleImageThree.setVisibility(View.GONE);
                            styleImageFour.setVisibility(View.GONE);
                            styleImageFive.setVisibility(View.GONE);
                        } else if (styleIndex == 2) {
                            styleImageOne.setVisibility(View.GONE);
                            styleImageTwo.setVisibility(View.GONE);
                            styleImageThree.setVisibility(View.VISIBLE);
                            styleImageFour.setVisibility(View.GONE);
                            styleImageFive.setVisibility(View.GONE);
                        } else if (styleIndex == 3) {
                            styleImageOne.setVisibility(View.GONE);
                            styleImageTwo.setVisibility(View.GONE);
                            styleImageThree.setVisibility(View.GONE);
                            styleImageFour.setVisibility(View.VISIBLE);
                            styleImageFive.setVisibility(View.GONE);
                        } else if (styleIndex == 4) {
                            styleImageOne.setVisibility(View.GONE);
                            styleImageTwo.setVisibility(View.GONE);
                            styleImageThree.setVisibility(View.GONE);
                            styleImageFour.setVisibility(View.GONE);
                            styleImageFive.setVisibility(View.VISIBLE);
                        }
                        // Each tile sets styleIndex and shows only its own check image, so exactly
                        // one style is marked at a time.
                        styleOneRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OBDDashboardsActivity.this.styleIndex = 0;
                                styleImageOne.setVisibility(View.VISIBLE);
                                styleImageTwo.setVisibility(View.GONE);
                                styleImageThree.setVisibility(View.GONE);
                                styleImageFour.setVisibility(View.GONE);
                                styleImageFive.setVisibility(View.GONE);
                            }
                        });
                        styleTwoRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OBDDashboardsActivity.this.styleIndex = 1;
                                styleImageOne.setVisibility(View.GONE);
                                styleImageTwo.setVisibility(View.VISIBLE);
                                styleImageThree.setVisibility(View.GONE);
                                styleImageFour.setVisibility(View.GONE);
                                styleImageFive.setVisibility(View.GONE);
                            }
                        });
                        styleThreeRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OBDDashboardsActivity.this.styleIndex = 2;
                                styleImageOne.setVisibility(View.GONE);
                                styleImageTwo.setVisibility(View.GONE);
                                styleImageThree.setVisibility(View.VISIBLE);
                                styleImageFour.setVisibility(View.GONE);
                                styleImageFive.setVisibility(View.GONE);
                            }
                        });
                        styleFourRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OBDDashboardsActivity.this.styleIndex = 3;
                                styleImageOne.setVisibility(View.GONE);
                                styleImageTwo.setVisibility(View.GONE);
                                styleImageThree.setVisibility(View.GONE);
                                styleImageFour.setVisibility(View.VISIBLE);
                                styleImageFive.setVisibility(View.GONE);
                            }
                        });
                        styleFiveRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OBDDashboardsActivity.this.styleIndex = 4;
                                styleImageOne.setVisibility(View.GONE);
                                styleImageTwo.setVisibility(View.GONE);
                                styleImageThree.setVisibility(View.GONE);
                                styleImageFour.setVisibility(View.GONE);
                                styleImageFive.setVisibility(View.VISIBLE);
                            }
                        });

                        Button styleOkButton = (Button) styleView.findViewById(R.id.btn_style_ok);
                        styleOkButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                styleDialog.dismiss();
                                // The working values are reset each time this dialog opens, so
                                // values from an earlier display dialog never carry over.
                                pid = 18;
                                endValue = 200;
                                startValue = 0;
                                decimalIndex = 0;
                                multiplierIndex = 0;
                                final CustomDialog displayDialog = new CustomDialog(OBDDashboardsActivity.this);
                                View displayView = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_display_edit_dc, null);
                                pidNameText = (TextView) displayView.findViewById(R.id.tv_pidshow);
                                pidNameText.setText(DtcLookup.a().d(pid));
                                pidDescText = (TextView) displayView.findViewById(R.id.tv_dispalydc_pidshow);
                                pidDescText.setText(DtcLookup.a().c(pid));
                                ImageView range = (ImageView) displayView.findViewById(R.id.display_range_line);
                                RelativeLayout rangeR = (RelativeLayout) displayView.findViewById(R.id.display_range_re);
                                ImageView multiplierLine = (ImageView) displayView.findViewById(R.id.display_multipier_line);
                                RelativeLayout multi = (RelativeLayout) displayView.findViewById(R.id.display_multipier_re);
                                RelativeLayout numberOfRow = (RelativeLayout) displayView.findViewById(R.id.display_numberof_re);
                                //样式三不显示量程和倍率
                                if (styleIndex == 2) {
                                    range.setVisibility(View.GONE);
                                    rangeR.setVisibility(View.GONE);
                                    multiplierLine.setVisibility(View.GONE);
                                    multi.setVisibility(View.GONE);
                                }
                                //选择pid
                                RelativeLayout pidRalative = (RelativeLayout) displayView.findViewById(R.id.re_dispalydc_pid);
                                pidRalative.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳转到pid选择页面
                                        Intent intent = new Intent(OBDDashboardsActivity.this, OBDDashboardsSelectActivity.class);
                                        intent.putExtra("type", 5);
                                        intent.putExtra("pid", pid);
                                        intent.putExtra("disId", 1);
                                        startActivity(intent);
                                    }
                                });
                                final TextView numberText = (TextView) displayView.findViewById(R.id.tv_dash_num_show);
                                numberOfRow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final CustomDialog numberDialog = new CustomDialog(OBDDashboardsActivity.this);
                                        View numberView = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_display_hud_num, null);
                                        TextView numOne = (TextView) numberView.findViewById(R.id.tv_dashboard_num_one);
                                        TextView numTwo = (TextView) numberView.findViewById(R.id.tv_dashboard_num_two);
                                        TextView numThree = (TextView) numberView.findViewById(R.id.tv_dashboard_num_three);
                                        numOne.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The three decimal options set decimalIndex to 0, 1
                                                // or 2 together with the matching label, then close
                                                // their picker.
                                                numberText.setText("0");
                                                decimalIndex = 0;
                                                numberDialog.dismiss();
                                            }
                                        });
                                        numTwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                numberText.setText("1");
                                                decimalIndex = 1;
                                                numberDialog.dismiss();
                                            }
                                        });
                                        numThree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                numberText.setText("2");
                                                decimalIndex = 2;
                                                numberDialog.dismiss();
                                            }
                                        });
                                        centerDialogWindow(numberDialog);
                                        numberDialog.setContentView(numberView);
                                        numberDialog.setCanceledOnTouchOutside(true);
                                        numberDialog.show();
                                    }
                                });
                                //set multi默认为1
                                final TextView multiShow = (TextView) displayView.findViewById(R.id.tv_dash_mul_show);
                                // multiplierIndex maps 0 to X1, 1 to X10, 2 to X100 and 3 to
                                // X1000; it is always 0 here because of the reset above.
                                switch (multiplierIndex){
                                    case 0:
                                        multiShow.setText("X1");
                                        break;
                                    case 1:
                                        multiShow.setText("X10");
                                        break;
                                    case 2:
                                        multiShow.setText("X100");
                                        break;
                                    case 3:
                                        multiShow.setText("X1000");
                                        break;
                                }
                                multi.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final CustomDialog multiplierDialog = new CustomDialog(OBDDashboardsActivity.this);
                                        View multiplierView = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_display_hud_mil, null);
                                        TextView mil1 = (TextView) multiplierView.findViewById(R.id.tv_dashboard_mul_one);
                                        TextView mil2 = (TextView) multiplierView.findViewById(R.id.tv_dashboard_mul_two);
                                        TextView mil3 = (TextView) multiplierView.findViewById(R.id.tv_dashboard_mul_three);
                                        TextView mil4 = (TextView) multiplierView.findViewById(R.id.tv_dashboard_mul_four);
                                        mil1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each option writes its label and index together,
                                                // so the text always matches the switch mapping
                                                // whatever order the options have in the layout.
                                                multiShow.setText("X1");
                                                multiplierIndex = 0;
                                                multiplierDialog.dismiss();
                                            }
                                        });
                                        mil2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                multiShow.setText("X1000");
                                                multiplierDialog.dismiss();
                                                multiplierIndex = 3;
                                            }
                                        });
                                        mil3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                multiShow.setText("X10");
                                                multiplierDialog.dismiss();
                                                multiplierIndex = 1;
                                            }
                                        });
                                        mil4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                multiShow.setText("X100");
                                                multiplierDialog.dismiss();
                                                multiplierIndex = 2;
                                            }
                                        });

                                        centerDialogWindow(multiplierDialog);
                                        multiplierDialog.setContentView(multiplierView);
                                        multiplierDialog.setCanceledOnTouchOutside(true);
                                        multiplierDialog.show();
                                    }
                                });
                                startEdit = (EditText) displayView.findViewById(R.id.display_configuration_et_start);
                                endEdit = (EditText) displayView.findViewById(R.id.display_configuration_et_end);
                                // The edit fields start from startValue and endValue, which are 0
                                // and 200 after the reset.
                                startEdit.setText("" + startValue);
                                endEdit.setText("" + endValue);
                                Button okButton = (Button) displayView.findViewById(R.id.display_dc_ok_btn);
                                okButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Empty fields become "0" before parsing; for example, an
                                        // empty start with 200 as end passes, while an empty end
                                        // makes both 0 and fails the check.
                                        if (startEdit.getText().length() == 0) {
                                            startEdit.setText("0");
                                        }
                                        if (endEdit.getText().length() == 0) {
                                            endEdit.setText("0");
                                        }
                                        // Start must be strictly below end: 0 and 200 pass, while
                                        // 50 and 50 show the minmorethanmax toast and keep the
                                        // dialog open.
                                        if (Integer.parseInt(startEdit.getText().toString()) >= Integer.parseInt(endEdit.getText().toString())) {
                                            ToastUtil.a(OBDDashboardsActivity.this, getResources().getString(R.string.minmorethanmax), Toast.LENGTH_SHORT);
                                        } else {
                                            endValue = Integer.parseInt(endEdit.getText().toString());
                                            startValue = Integer.parseInt(startEdit.getText().toString());
                                            displayDialog.dismiss();
                                            //获取当前页面的id，要加载的style，要加载的pid，以及默认参数
                                            List<DashboardEntry> entries = DashboardManager2.a().c();
                                            // Picks the entry at currentPage. If currentPage is
                                            // out of range, entry0 stays null and no item is
                                            // added, but the broadcast and the pidList update
                                            // still run.
                                            DashboardEntry entry0 = null;
                                            for(int i = 0; i < entries.size(); i++) {
                                                if(i == currentPage) {
                                                    entry0 = entries.get(i);
                                                }
                                            }
                                            if(entry0 != null) {
                                                // The entry's a() value is narrowed to int and
                                                // passed as the page id, along with the style, PID,
                                                // range, decimal and multiplier choices.
                                                addDashboardDisplay(entry0.a().intValue(), styleIndex, pid, endValue, startValue, decimalIndex, multiplierIndex);
                                            }
                                            //重新布局
                                            Intent intent0 = new Intent("bringFirst");
                                            // "bringFirst" with type 2 is broadcast so receivers
                                            // can lay the page out again; the options dialog is
                                            // dismissed after that.
                                            intent0.putExtra("type", 2);
                                            OBDDashboardsActivity.this.sendBroadcast(intent0);
                                            dialog.dismiss();

                                            //开始加入监听
                                            //立马加入pidList
                                            pidList.add(pid);
                                            // The PID was appended right away, even if it is
                                            // already in the list, so monitoring starts without
                                            // waiting for a page change; d(true) comes before the
                                            // list is handed over.
                                            bluetoothBinder.d(true);
                                            bluetoothBinder.a(pidList);
                                            for(int i = 0; i < pidList.size(); i++) {
                                                Logger.b().a("收到广播 pid集合:" + String.valueOf(pidList.get(i)));
                                            }

                                        }
                                    }
                                });
                                centerDialogWindow(displayDialog);
                                displayDialog.setContentView(displayView);
                                displayDialog.setCanceledOnTouchOutside(true);
                                displayDialog.show();
                            }
                        });
                        centerDialogWindow(styleDialog);
                        styleDialog.setContentView(styleView);
                        styleDialog.setCanceledOnTouchOutside(true);
                        styleDialog.show();
                    }
                });
                //add dashboard
                addDashboardLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Capped at 10 pages: with 10 already present only a log line is written
                        // and the dialog closes.
                        int length = DashboardManager2.a().c().size();
                        if(length < 10) {
                            length++;
                            /**
                             * 第一步加入只有id的实例
                             * 第二步获取最后加入的id
                             * 第三步加入最后的实例fragment
                             * 第四步全局刷新
                             */
                            DashboardEntry entry = new DashboardEntry();
                            // The entry is created with a(null) and given to DashboardManager2.
                            // The fragment's key is then read from the last entry in the list; for
                            // example, with 4 entries it is the one at index 3.
                            entry.a(null);
                            DashboardManager2.a().a(entry);
                            OBDDashboardsBaseFragment baseFragment = new OBDDashboardsBaseFragment();
                            Bundle bundle = new Bundle();
                            for (int i = 0; i < DashboardManager2.a().c().size(); i++) {
                                if (i == DashboardManager2.a().c().size() - 1) {
                                    bundle.putLong("key", DashboardManager2.a().c().get(i).a());
                                }
                            }
                            baseFragment.setArguments(bundle);
                            OBDDashboardsActivity.this.fragments.add(baseFragment);
                            // The adapter is notified so the pager gains the page, and the
                            // offscreen limit is raised so the new page also stays attached.
                            OBDDashboardsActivity.this.pagerAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            viewPager.setOffscreenPageLimit(fragments.size());
                            //刷新小圆点
                            pointsLayout.removeAllViews();
                            // The rebuilt dots keep the current page selected; the pager does not
                            // move to the new page.
                            int dotcurrentLocation = currentPage;
                            int bootomPointCount = fragments.size();
                            for (int i = 0; i < bootomPointCount; i++) {
                                DashboardsMainPoint point = new DashboardsMainPoint(OBDDashboardsActivity.this);
                                if (i == dotcurrentLocation) {
                                    point.setSelected(true);
                                } else {
                                    point.setSelected(false);
                                }

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtil.a(screenWidth, 19.44f), (int) DensityUtil.a(screenWidth, 19.44f));
                                params.leftMargin = 0;
                                params.topMargin = (int) (0f * screenHeight);
                                pointsLayout.addView(point, params);
                                pointsLayout.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                            }
                        } else {

                            Logger.b().a("提示已经添加了10页了");
                            dialog.dismiss();
                        }

                    }
                });
                removeDashboardLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least one page must remain; with only one page, a toast appears
                        // instead of the confirm dialog.
                        if(DashboardManager2.a().c().size() > 1) {
                            final CustomDialog removeDialog =  new CustomDialog(OBDDashboardsActivity.this);
                            View removeView = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                            Button confirmButton = (Button) removeView.findViewById(R.id.btn_display_remove_ok);
                            Button cancelButton = (Button) removeView.findViewById(R.id.btn_display_remove_cancel);
                            TextView titleText = (TextView) removeView.findViewById(R.id.tv_delete_title);
                            titleText.setText(getResources().getString(R.string.areyousureyouwanttodeleteapage));
                            confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    removeDialog.dismiss();
                                    List<DashboardEntry> entries = DashboardManager2.a().c();
                                    // Deletes the entry at currentPage by its a() value, then
                                    // calls e(true) on the binder.
                                    DashboardManager2.a().a(entries.get(currentPage).a());
                                    bluetoothBinder.e(true);
                                    // When n() is true, no restart broadcast is sent here.
                                    // mBinderIsFinish is set and a non-cancelable progress dialog
                                    // covers the screen until a finishThread type 1 dismisses it.
                                    // Otherwise this code sends finishThread type 1 itself.
                                    if (bluetoothBinder.n()) {
                                        PreferenceUtil.a(OBDDashboardsActivity.this, "mBinderIsFinish", true);
                                        progressDialog = new CustomDialog(OBDDashboardsActivity.this);
                                        View view = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_wait_progressbar, null);
                                        // The progress dialog is placed with the stored screen
                                        // size as its offset from the top-left.
                                        positionTopLeft(progressDialog);
                                        progressDialog.setContentView(view);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    } else {
                                        Intent intent0 = new Intent("finishThread");
                                        intent0.putExtra("type", 1);
                                        sendBroadcast(intent0);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    removeDialog.dismiss();
                                }
                            });
                            centerDialogWindow(removeDialog);
                            removeDialog.setContentView(removeView);
                            removeDialog.setCanceledOnTouchOutside(true);
                            removeDialog.show();
                        } else {
                            ToastUtil.a(OBDDashboardsActivity.this, getResources().getString(R.string.youcannotdeletethelastdashboards), Toast.LENGTH_SHORT);
                        }
                    }
                });
                loadDefaultLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        final CustomDialog loadDefult = new CustomDialog(OBDDashboardsActivity.this);
                        View loadView = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_load_default, null);
                        Button cancel = (Button) loadView.findViewById(R.id.btn_load_default_cancel);
                        Button ok = (Button) loadView.findViewById(R.id.btn_load_default_ok);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDefult.dismiss();
                            }
                        });
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDefult.dismiss();
                                orientation = getResources().getConfiguration().orientation;
                                // Load-default runs only in portrait (Configuration orientation
                                // 1); otherwise a toast asks the user to rotate the screen.
                                if (orientation == 1) {
                                    //进行加载
                                    progressDialog = new CustomDialog(OBDDashboardsActivity.this);
                                    View view = LayoutInflater.from(OBDDashboardsActivity.this).inflate(R.layout.dialog_wait_progressbar, null);
                                    positionTopLeft(progressDialog);
                                    progressDialog.setContentView(view);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    Long startTime = System.currentTimeMillis();
                                    Logger.b().a("开始");
                                    // Three record-1 flags in DataStore are set to false and three
                                    // MainActivity static methods run synchronously on the UI
                                    // thread, with the elapsed time logged.
                                    DataStore.a().a((long) 1, false);
                                    DataStore.a().e(1L, false);
                                    DataStore.a().b((long) 1, false);
                                    MainActivity.b();
                                    MainActivity.c();
                                    MainActivity.a();
                                    Logger.b().a("结束" + (System.currentTimeMillis() - startTime) + "ms");
                                    // After e(true), the restart path follows the same n() rule as
                                    // remove-page: either the flag and progress dialog, or an
                                    // immediate finishThread type 1.
                                    bluetoothBinder.e(true);
                                    if (bluetoothBinder.n()) {
                                        PreferenceUtil.a(OBDDashboardsActivity.this, "mBinderIsFinish", true);
                                    } else {
                                        Intent intent0 = new Intent("finishThread");
                                        intent0.putExtra("type", 1);
                                        sendBroadcast(intent0);
                                        dialog.dismiss();
                                    }
                                } else {
                                    //提示竖屏
                                    ToastUtil.a(OBDDashboardsActivity.this, getResources().getString(R.string.pleaseturnthescreentoportrait), Toast.LENGTH_SHORT);
                                }
                            }
                        });
                        // The confirm dialog is centered; Cancel only closes it.
                        centerDialog(loadDefult);
                        loadDefult.setContentView(loadView);
                        loadDefult.setCanceledOnTouchOutside(true);
                        loadDefult.show();
                    }
                });



                hudLinearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Opens OBDHUDActivity with "obdreplacefragment" 1 and the current page
                        // index under "hudposition".
                        Intent intent = new Intent(OBDDashboardsActivity.this, OBDHUDActivity.class);
                        intent.putExtra("obdreplacefragment", 1);
                        intent.putExtra("hudposition", currentPage);
                        startActivity(intent);

                    }
                });
                // The options dialog is anchored at the top-right with a vertical offset, and
                // closes on an outside touch.
                positionTopRight(dialog);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    private void addDashboardDisplay(int id, int style, int pid, int max, int min, int number, int multi) {
        // The chained setters take fixed constants except at the tail, where max, min, id, pid,
        // number and multi are passed in; the strings "VSS" and "KM/H" are set whatever pid is
        // given.
        DashboardItem item = new DashboardItem();
        item.a((Long) null)
                .b(style)
                .c(40)
                .a(0f)
                .b(0f)
                .a("0a0a0a")
                .b("383737")
                .d(45)
                .e(315)
                .c("ffffff")
                .f(20)
                .g(32)
                .d("ffffff")
                .a(true)
                .h(26)
                .i(81)
                .e("ffffff")
                .j(3)
                .k(2)
                .l(5)
                .m(20)
                .n(40)
                .f("ffffffff")
                .o(14)
                .p(30)
                .g("ffffffff")
                .b(true)
                .c(false)
                .q(10)
                .r(100)
                .d(true)
                .s(20)
                .t(66)
                .h("e60012")
                .u(100)
                .i("e60012")
                .e(true)
                .v(0)
                .w(180)
                .j("2482d2")
                .w("767676")
                .x("9c9c9c")
                .S(100)
                .T(87)
                .U(100)
                .V(45)
                .W(98)
                .X(89)
                .y("000DFF")
                .z("ffffffff")
                .Y(50)
                .Z(0)
                .A("e60012")
                .B("000000")
                .aa(50)
                .k("0a0a0a")
                .x(87)
                .l("ff0af5f9")
                .y(14)
                .z(35)
                .f(true)
                .m("ff0af5f9")
                .A(29)
                .B(78)
                .n("ff0af5f9")
                .C(11)
                .D(50)
                .o("fffcec92")
                .E(27)
                .g(true)
                .p("ff00d2ff")
                .ab(43)
                .ac(313)
                .C("767676")
                .D("9c9c9c")
                .ad(100)
                .E("383737")
                .ae(100)
                .af(88)
                .ag(20)
                .ah(50)
                .F("ffffffff")
                .ai(14)
                .aj(42)
                .G("ffffffff")
                .k(true)
                .l(false)
                .ak(10)
                .al(100)
                .am(50)
                .an(98)
                .ao(54)
                .ap(313)
                .aq(248)
                .H("ff825dff")
                .I("ffffffff")
                .ar(0)
                .m(true)
                .as(82)
                .at(50)
                .J("ff000000")
                .au(67)
                .K("ff0af5f9")
                .L("000000")
                .av(13)
                .q("9c9c9c")
                .r("767676")
                .F(100)
                .s("ff0af5f9")
                .G(9)
                .H(28)
                .h(true)
                .t("ff0af5f9")
                .I(30)
                .J(58)
                .u("ffffffff")
                .K(8)
                .L(78)
                .v("000000")
                .M("388373")
                .N("0a0a0a")
                .aw(92)
                .ax(100)
                .O("ffffffff")
                .n(true)
                .ay(50)
                .P("VSS").Q("KM/H").i(false).N(max).M(min).O(id).P(0).Q(pid).R(number).a(multi).j(false);
        // The item is given to DashboardManager.a().a(item), then MainActivity.a receives the new
        // size of DashboardManager's c() list.
        DashboardManager.a().a(item);
        MainActivity.a(DashboardManager.a().c().size());
    }


    private void positionTopRight(CustomDialog dialog) {
        // Top-right gravity with a y offset of ScreenUtils.c(this) × 0.060278, truncated to int;
        // for example, a value of 1920 gives 115 px.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.RIGHT | Gravity.TOP);
        params.y = (int) (ScreenUtils.c(this) * 0.060278);
        win.setAttributes(params);
    }

    private void centerDialog(CustomDialog dialog) {
        // Centers the window by gravity and applies the attributes again unchanged; it behaves the
        // same as centerDialogWindow.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(params);
    }

    private void positionTopLeft(CustomDialog dialog) {
        // Offsets x and y by the stored screenWidth and screenHeight from the top-left corner;
        // both are 0 if those preferences were never stored.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.TOP | Gravity.LEFT);
        params.x = (int) PreferenceUtil.b(this, "screenWidth", 0);
        params.y = (int) PreferenceUtil.b(this, "screenHeight", 0);
        win.setAttributes(params);
    }
    /**
     *隐藏动画框
     * @param view
     */
    private void slideOut(View view) {
        // Moves the view up from its resting place by DensityUtil.a(screenWidth, 45f) px over 500
        // ms; the view keeps that translation after the animation ends.
        AnimatorSet outSet0 = new AnimatorSet();
        //平移
        outSet0.play(ObjectAnimator.ofFloat(view, "translationY", 0f, (-DensityUtil.a((int) PreferenceUtil.b(this, "screenWidth", 0), 45f))));
        outSet0.setDuration(500).start();
    }

    /**
     *显示动画框
     * @param view
     */
    private void slideIn(View view) {
        // The reverse of slideOut: it starts the same distance above and settles at translation 0
        // in 500 ms.
        AnimatorSet outSet0 = new AnimatorSet();
        //平移
        outSet0.play(ObjectAnimator.ofFloat(view, "translationY", (-DensityUtil.a((int) PreferenceUtil.b(this, "screenWidth", 0), 45f)), 0f));
        outSet0.setDuration(500).start();
    }

    /**
     * 系统对话框位置设置---居中
     * @param dialog
     */
    private void centerDialogWindow(CustomDialog dialog) {
        //选中居中
        Window win = dialog.getWindow();
        // Only the gravity changes; the width, height and offsets already in the window attributes
        // are kept.
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setAttributes(params);
    }


    @Override
    protected void onResume() {
        // The same flags as in onCreate are set again, because the system clears them, for example
        // hide-navigation on a user touch; setting them on every resume brings back full screen
        // after another screen was on top.
        super.onResume();
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


}
