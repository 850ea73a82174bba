/*
 * Hosts a full-screen performance screen with two tabs, a performance view and a PID graph view,
 * and routes data broadcast by the Bluetooth service to whichever tab is showing. onCreate reads
 * rpm and speed alarm settings, builds a shared GraphConfigStore, adds the performance fragment,
 * binds to BluetoothService and registers receivers for data and orientation broadcasts. The store
 * gets the service binder once it connects and is handed to both fragments on every resume. While
 * the performance tab is active, rpm and speed readings past the configured thresholds are kept as
 * one record per day per channel, with a screenshot saved under external storage. onDestroy undoes
 * the binding and receivers and adds this session to the stored usage totals.
 */
package com.telmeno.obdmate.performance;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.DashboardRecord;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.performance.fragment.OBDPerformanceFragment;
import com.telmeno.obdmate.performance.fragment.OBDPerformanceGraphsFragment;
import com.telmeno.obdmate.performance.view.MenuBar;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.AlarmRecordStore;
import com.telmeno.obdmate.tool.FragmentNavigator;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.TimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OBDPerformanceActivity extends BaseActivity {
    private MenuBar menuBar;
    private TextView titleView;
    private ImageView finishButton;
    private View rightNavContainer;
    private ImageView rightNavImage;
    /**
     * Shared by both fragments and this activity: it holds the service binder, the selected PID
     * list and the recorder, so it must exist before the fragments receive it in onResume.
     */
    private GraphConfigStore performanceData;

    private FragmentNavigator fragmentNavigator;
    private OBDPerformanceFragment performanceFragment;
    private OBDPerformanceGraphsFragment graphsFragment;

    private View alertContainer;

    private BluetoothService.LocalBinder bluetoothBinder;

    /**
     * 0 means the performance tab and 1 the graph tab; it decides where data broadcasts go and
     * what the right-hand nav button does.
     */
    private int selectedTab = 0;

    private BroadcastReceiver orientationReceiver;
    private BroadcastReceiver dataReceiver;
    private ServiceConnection serviceConnection;

    /**
     * One listener serves the finish button, the right nav button, the alert overlay and its
     * positive button, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_finish_performance: // Finish.
                    // The recorder is marked stopped before the activity closes.
                    performanceData.getRecorder().setStopped(true);
                    finish();
                    break;
                case R.id.performance_navi_Right:
                    // On the performance tab the button toggles the fragment's style menu; the
                    // image is set to the same drawable whichever way the toggle returns.
                    if (selectedTab == 0) {
                        if (performanceFragment.toggleStyleMenu()) {
                            rightNavImage.setImageResource(R.drawable.performance_graphs_setting);
                        } else {
                            rightNavImage.setImageResource(R.drawable.performance_graphs_setting);
                        }
                    } else if (selectedTab == 1) {
                        // On the graph tab the same button opens the graph settings screen
                        // instead.
                        Intent intent = new Intent(OBDPerformanceActivity.this, OBDPerformanceGraphsSettingActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.performance_AlertContainer:
                // Tapping either the overlay itself or its button hides the daily alert.
                case R.id.performance_alert_PositiveButton:
                    alertContainer.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Switches tabs when the menu bar reports a selection, updating the title, the right nav image
     * and the fragment shown.
     */
    private MenuBar.OnMenuBarListener menuListener = new MenuBar.OnMenuBarListener() {

        @Override
        public void onMenuItemSelected(int index) {
            selectedTab = index;
            switch (selectedTab) {
                case 0:
                    // Leaving the graphs calls clickStartOrStop on the graph fragment and resets
                    // the shared store before the performance fragment is shown again.
                    graphsFragment.clickStartOrStop();
                    performanceData.reset();

                    try {
                        // Any exception from the switch is swallowed, so the title and nav image
                        // below are still updated.
                        fragmentNavigator.switchTo(performanceFragment, "0", false);
                    } catch (Exception e) {
                    }
                    rightNavImage.setVisibility(View.VISIBLE);
                    titleView.setText(R.string.performance_navi_title_Performance);
                    break;
                case 1:
                    // A test mode of 1 makes the user confirm before leaving; other values switch
                    // straight to the graphs.
                    if(performanceFragment.getTestMode()==1){
                        final CustomDialog dialog = new CustomDialog(OBDPerformanceActivity.this);
                        View view = LayoutInflater.from(OBDPerformanceActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                        final Button btnOk = (Button) view.findViewById(R.id.btn_display_remove_ok);
                        final Button btnCancel = (Button) view.findViewById(R.id.btn_display_remove_cancel);
                        TextView text=(TextView) view.findViewById(R.id.tv_delete_title);
                        text.setText(OBDPerformanceActivity.this.getResources().getString(R.string.istestinginprogressisitover));
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Only the OK button completes the move to the graph tab;
                                // selectedTab was put back to 0 when the dialog opened, so it is
                                // set to 1 again here.
                                selectedTab = 1;
                                titleView.setText(R.string.performance_navi_title_PidChart);
                                // Find which selected PIDs configuration.
                                ArrayList<Integer> selectedPids = new ArrayList<>();
                                // Only enabled channels become selected PIDs: channels with pids
                                // 12, 13 and 17 flagged enabled, disabled, enabled give the list
                                // [12, 17].
                                List<GraphChannelConfig> channels = performanceData.loadChannels(OBDPerformanceActivity.this);
                                for (int i = 0; i < channels.size(); i++) {
                                    if (channels.get(i).isEnabled()) {
                                        selectedPids.add(channels.get(i).getPid());
                                    }
                                }
                                performanceData.setSelectedPids(selectedPids);
                                rightNavImage.setImageResource(R.drawable.performance_graphs_setting);
                                rightNavImage.setVisibility(View.VISIBLE);
                                // The graph fragment is shown only after the store holds the new
                                // PID list.
                                fragmentNavigator.switchTo(graphsFragment, "1", false);
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel just closes the dialog, leaving the activity on the
                                // performance tab.
                                dialog.dismiss();
                            }
                        });
                        configureDialogWindow(dialog);
                        dialog.setContentView(view);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        // While the dialog is up, the menu bar and selectedTab go back to tab 0,
                        // so data keeps going to the performance fragment until OK is pressed.
                        menuBar.setSelectedIndex(0);
                        selectedTab = 0;
                    }else {
                        titleView.setText(R.string.performance_navi_title_PidChart);

                        // Find which selected PIDs configuration.
                        ArrayList<Integer> selectedPids = new ArrayList<Integer>();
                        // Same selection as in the dialog's OK handler: enabled channels give
                        // their PIDs, in channel order.
                        List<GraphChannelConfig> channels = performanceData.loadChannels(OBDPerformanceActivity.this);
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).isEnabled()) {
                                selectedPids.add(channels.get(i).getPid());
                            }
                        }
                        performanceData.setSelectedPids(selectedPids);
                        rightNavImage.setImageResource(R.drawable.performance_graphs_setting);
                        rightNavImage.setVisibility(View.VISIBLE);
                        fragmentNavigator.switchTo(graphsFragment, "1", false);
                    }

                    break;
            }
        }
    };
    /**
     * Alarm settings read once in onCreate; the rpm and speed groups each hold whether the
     * "Dashboard" target is on, whether the alarm fires above or below the threshold, and the
     * threshold itself.
     */
    private boolean speedDashboardEnabled;
    private boolean speedAbove;
    private float speedThreshold;
    private boolean rpmDashboardEnabled;
    private boolean rpmAbove;
    private float rpmThreshold;

    // Usage statistics for this module.
    private int usageTimes;
    /**
     * Creation time in milliseconds, used in onDestroy to work out how many seconds this session
     * lasted.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Full-screen mode is applied here, after the action bar is hidden and before the layout
        // is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_obdperformance);

        startTime = System.currentTimeMillis();
        // The stored count of visits to this module; onDestroy writes it back increased by one.
        usageTimes = (int) PreferenceUtil.get(this, "userinfo_moduleperformance_times", 0);
        /******提醒相关变量*******/
        speedDashboardEnabled = false;
        // The alarm counts as enabled for the dashboard when any entry of the setting's string
        // array equals "Dashboard"; setting 18 is the one the receiver handles as speed.
        String[] array = SettingsHelper.getStringArray(this, 18);
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals("Dashboard")) {
                speedDashboardEnabled = true;
            }
        }
        speedAbove = true;
        // A stored value of 0 selects "above threshold" mode; any other value selects "below
        // threshold".
        speedAbove = SettingsHelper.getEnabled(this, 18) == 0 ? true : false;
        speedThreshold = SettingsHelper.getThreshold(this, 18);

        rpmDashboardEnabled = false;
        // The same three values are read for setting 17, which the receiver handles as rpm.
        array = SettingsHelper.getStringArray(this, 17);
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals("Dashboard")) {
                rpmDashboardEnabled = true;
            }
        }
        rpmAbove = true;
        rpmAbove = SettingsHelper.getEnabled(this, 17) == 0 ? true : false;
        rpmThreshold = SettingsHelper.getThreshold(this, 17);
        //configuration
        performanceData = new GraphConfigStore();
        // The store is initialised before any listener or fragment can use it.
        performanceData.init(this);

        // Initialize action bar.
        titleView = (TextView) findViewById(R.id.performance_navi_Title);
        finishButton = (ImageView) findViewById(R.id.iv_finish_performance);
        finishButton.setOnClickListener(clickListener);
        rightNavContainer = findViewById(R.id.performance_navi_Right);
        rightNavImage = (ImageView) findViewById(R.id.performance_navi_RightImage);
        rightNavContainer.setOnClickListener(clickListener);

        // Setup menu bar.
        menuBar = (MenuBar) findViewById(R.id.performance_MenuBar);
        menuBar.setOnMenuBarListener(menuListener);

        // Setup alert container.
        alertContainer = findViewById(R.id.performance_AlertContainer);
        findViewById(R.id.performance_alert_PositiveButton).setOnClickListener(clickListener);
        alertContainer.setOnClickListener(clickListener);

        // Initialize fragments.
        fragmentNavigator = new FragmentNavigator(this, R.id.performance_Fragment);
        performanceFragment = new OBDPerformanceFragment();
        graphsFragment = new OBDPerformanceGraphsFragment();

        // Any fragments the navigator already reports are removed first, so the performance
        // fragment added under tag "0" is the only one in the container.
        List<Fragment> fragments = fragmentNavigator.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragmentNavigator.removeFragment(fragment);
            }
        }
        fragmentNavigator.addFragment(performanceFragment, "0", false);

        // Once the service binds, its binder goes into the shared store and the store is reset; if
        // the service reports it is not running, a dialog asks the user to connect a device first.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder = (BluetoothService.LocalBinder) service;
                performanceData.setBinder(bluetoothBinder);
                performanceData.reset();
                if (!bluetoothBinder.isRunning()) {
                    final CustomDialog dialog = new CustomDialog(OBDPerformanceActivity.this);
                    View view = LayoutInflater.from(OBDPerformanceActivity.this).inflate(R.layout.dialog_disconnect_toast, null);
                    final Button btn = (Button) view.findViewById(R.id.btn_display_remove_ok);
                    RelativeLayout backgroundall = (RelativeLayout) view.findViewById(R.id.backremain);
                    // The white theme swaps in different backgrounds and a white button text; the
                    // default and other styles keep the layout's look.
                    if(AppConstants.currentStyle != AppConstants.defaultStyle)
                        if(AppConstants.currentStyle == AppConstants.whiteStyle){
                            backgroundall.setBackground(getResources().getDrawable(R.drawable.backdisconnectbackancel));
                            btn.setBackground(getResources().getDrawable(R.drawable.btnnewwithe));
                            btn.setTextColor(getResources().getColor(R.color.colorWhite));
                        }
                    TextView text=(TextView) view.findViewById(R.id.tv_delete_title);
                    text.setText(OBDPerformanceActivity.this.getResources().getString(R.string.pleaseconnectdevicefirst));
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    configureDialogWindow(dialog);
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // Data broadcasts go to the active tab: tab 0 passes them to the performance fragment and
        // then checks the rpm and speed alarms, tab 1 only passes them to the graph fragment, so
        // alarms are checked only on the performance tab.
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (selectedTab) {
                    case 0:
                        performanceFragment.handleSpeedBroadcast(context, intent);
                        // The reading's PID id and its value, the value parsed from the "date"
                        // string extra.
                        int request = intent.getIntExtra("pid", 0);
                        float date = HexUtil.parseFloat(intent.getStringExtra("date"), 0);
                        switch (request) {
                            case 17: //Rpm.
                                // In "above" mode, say with a threshold of 4000: a reading of 4500
                                // with no record yet today adds a record with value 4500 and saves
                                // a screenshot; a later 4300 is not above the stored 4500 and is
                                // ignored; 5200 updates the record and overwrites the same
                                // screenshot file.
                                if (rpmDashboardEnabled) {
                                    if (rpmAbove) {
                                        if (date > rpmThreshold) {
                                            // The record key is the current date plus a fixed
                                            // suffix, so there is at most one rpm record per day;
                                            // the speed branch uses a different suffix to keep its
                                            // own daily record.
                                            String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "6";
                                            if (AlarmRecordStore.getInstance().exists(dateTime)) {
                                                if (date > AlarmRecordStore.getInstance().get(dateTime).getSpeed()) {
                                                    // The stored value is the reading cast to int, so
                                                    // 4500.7 is kept as 4500 and later readings are
                                                    // compared against that whole number.
                                                    AlarmRecordStore.getInstance().update((int) date, dateTime);
                                                    saveScreenshot(dateTime);
                                                }
                                            } else {
                                                Logger.getInstance().log("进来转速截图");
                                                DashboardRecord record = new DashboardRecord();
                                                // The record's path points to the same file
                                                // saveScreenshot writes for this key, under the
                                                // OBDCheck folder of external storage.
                                                record.setId(null).setDate(dateTime).setTitle("性能转速").setPath(getStoragePath() + "/OBDCheck/" + dateTime + ".png").setSpeed((int) date);
                                                AlarmRecordStore.getInstance().add(record);
                                                saveScreenshot(dateTime);
                                            }
                                        }
                                    } else {
                                        // "Below" mode mirrors the above branch: a reading under
                                        // the threshold creates today's record, and only a reading
                                        // lower than the stored value replaces it.
                                        if (date < rpmThreshold) {
                                            String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "6";
                                            if (AlarmRecordStore.getInstance().exists(dateTime)) {
                                                if (date < AlarmRecordStore.getInstance().get(dateTime).getSpeed()) {
                                                    AlarmRecordStore.getInstance().update((int) date, dateTime);
                                                    saveScreenshot(dateTime);
                                                }
                                            } else {
                                                DashboardRecord record = new DashboardRecord();
                                                record.setId(null).setDate(dateTime).setTitle("性能转速").setPath(getStoragePath() + "/OBDCheck/" + dateTime + ".png").setSpeed((int) date);
                                                AlarmRecordStore.getInstance().add(record);
                                                saveScreenshot(dateTime);
                                            }
                                        }
                                    }
                                }
                                break;
                            case 18: //Speed.
                                // Speed readings follow the same rules as rpm, using the speed
                                // settings and their own daily key.
                                if (speedDashboardEnabled) {
                                    if (speedAbove) {
                                        if (date > speedThreshold) {
                                            String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "5";
                                            if (AlarmRecordStore.getInstance().exists(dateTime)) {
                                                if (date > AlarmRecordStore.getInstance().get(dateTime).getSpeed()) {
                                                    AlarmRecordStore.getInstance().update((int) date, dateTime);
                                                    saveScreenshot(dateTime);
                                                }
                                            } else {
                                                Logger.getInstance().log("进来车速截图");
                                                DashboardRecord record = new DashboardRecord();
                                                record.setId(null).setDate(dateTime).setTitle("性能车速").setPath(getStoragePath() + "/OBDCheck/" + dateTime + ".png").setSpeed((int) date);
                                                AlarmRecordStore.getInstance().add(record);
                                                saveScreenshot(dateTime);
                                            }
                                        }
                                    } else {
                                        // Below-threshold speed mode: the lowest reading of the
                                        // day is kept, with its screenshot.
                                        if (date < speedThreshold) {
                                            String dateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + "5";
                                            if (AlarmRecordStore.getInstance().exists(dateTime)) {
                                                if (date < AlarmRecordStore.getInstance().get(dateTime).getSpeed()) {
                                                    AlarmRecordStore.getInstance().update((int) date, dateTime);
                                                    saveScreenshot(dateTime);
                                                }
                                            } else {
                                                DashboardRecord record = new DashboardRecord();
                                                record.setId(null).setDate(dateTime).setTitle("性能车速").setPath(getStoragePath() + "/OBDCheck/" + dateTime + ".png").setSpeed((int) date);
                                                AlarmRecordStore.getInstance().add(record);
                                                saveScreenshot(dateTime);
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        graphsFragment.handlePidBroadcast(context, intent);
                        break;
                }
            }
        };

        // The service connection must exist before binding; BIND_AUTO_CREATE starts the service if
        // it is not already running.
        bindService(new Intent(this, BluetoothService.class), serviceConnection, BIND_AUTO_CREATE);

        // Register receiver for Bluetooth data broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetoothBT---data");
        // The data receiver is registered in onCreate and unregistered in onDestroy, so broadcasts
        // arrive for the activity's whole life, not just while it is in the foreground.
        registerReceiver(dataReceiver, intentFilter);

        alertContainer.setVisibility(View.GONE);

        // selectedTab still holds its initial 0 at this point, so this check always passes in
        // onCreate.
        if (selectedTab == 0) {
            // The alert overlay shows at most once per calendar day: if the stored time is not on
            // the same day as now, the overlay appears and now is saved; if nothing is stored, the
            // default 0 is compared.
            long lastTime = (long) PreferenceUtil.get(this, "PerformanceAlertTime", 0l);
            long nowTime = System.currentTimeMillis();
            boolean isSameDay = TimeFormatter.isSameDay(lastTime, nowTime);
            if (!isSameDay) {
                alertContainer.setVisibility(View.VISIBLE);
                PreferenceUtil.put(this, "PerformanceAlertTime", nowTime);
            }
        }

        orientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "key" extra picks the orientation: 1 portrait, 0 landscape, 8 reverse
                // landscape, 9 reverse portrait; a missing extra defaults to 1, and any other
                // value leaves the orientation unchanged.
                int value = intent.getIntExtra("key", 1);
                if (value == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // portrait
                } else if (value == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (value == 8) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE); // Landscape.
                } else if (value == 9) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("OrientationEvent");
        registerReceiver(orientationReceiver, intentFilter1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fragments get the shared store again on every resume, so they always hold the same
        // instance this activity feeds.
        performanceFragment.setPerformanceController(performanceData);
        graphsFragment.setDataSource(performanceData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each item released here matches a registration in onCreate; unregistering a receiver
        // that was never registered would throw.
        unbindService(serviceConnection);
        unregisterReceiver(dataReceiver);
        unregisterReceiver(orientationReceiver);

        // The binder is set only after the service connects, so these settings are sent back to it
        // only when a connection happened.
        if (bluetoothBinder != null) {
            bluetoothBinder.setPollInterval(0);
            bluetoothBinder.setWaitingReply(true);
        }
        try {
            PreferenceUtil.put(this, "userinfo_moduleperformance_times", usageTimes + 1);
            // Elapsed time is truncated to whole seconds and added to the stored total: a 95 999
            // ms session with 300 stored becomes 395.
            long l = (System.currentTimeMillis() - startTime)/1000;
            PreferenceUtil.put(this, "userinfo_moduleperformance_time", (int) (l + (int)PreferenceUtil.get(this, "userinfo_moduleperformance_time", 0)));
        } catch (Exception e) {
        }
    }
    /**
     * Centres the dialog on screen; the window attributes are read and written back without
     * changes other than the gravity.
     */
    private void configureDialogWindow(CustomDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Captures the window's decor view through its drawing cache and writes it as a PNG named
     * after the given key, overwriting any earlier screenshot with that key.
     */
    private void saveScreenshot(String path) {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bitmap screenshot = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);

        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        // The bitmap created above is replaced by the drawing-cache bitmap, so the cache is what
        // gets saved.
        screenshot = view.getDrawingCache();

        String screenshotPath = getStoragePath() + "/OBDCheck";
        FileOutputStream outputStream = null;
        try {
            File parent = new File(screenshotPath);
            File file = new File(screenshotPath + "/" + path + ".png");

            // The folder and the file are created when missing; an existing file is truncated when
            // the output stream opens it.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            if (null != outputStream) {
                // PNG is lossless, so the quality value 90 has no effect on the output.
                screenshot.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the external storage root as a string when the storage state is MEDIA_MOUNTED, and
     * null otherwise.
     */
    private String getStoragePath() {
        File stoPath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            stoPath = Environment.getExternalStorageDirectory();
        }
        return stoPath == null ? null : stoPath.toString();
    }
}
