/*
 * Runs a full-screen head-up display that pages through the dashboard entries of
 * DashboardManager2, with one OBDHudBaseFragment per entry. It tells the bound BluetoothService
 * which PIDs to poll for the page on screen. onCreate calls initViews first, because that creates
 * the fragment list and the pager. It then registers three receivers and binds the service, and
 * onDestroy undoes all four. A "hudanimdiamiss" broadcast with key 1 slides the title bar in and
 * schedules a key 2 broadcast that slides it out. The flip and settings buttons reach other
 * screens through the "changedHudColor" broadcast and a stored preference.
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
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.DashboardEntry;
import com.telmeno.obdmate.DashboardItem;
import com.telmeno.obdmate.MainFregmentReplaceActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.dashboardsview.MyViewPager;
import com.telmeno.obdmate.dashboards.dashthreefragment.DashboardsHudAdapter;
import com.telmeno.obdmate.dashboards.dashthreefragment.OBDHudBaseFragment;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.DashboardManager2;
import com.telmeno.obdmate.tool.DensityUtil;
import com.telmeno.obdmate.tool.OrientationHelper;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.DataStore;

import java.util.ArrayList;

/**
 * OBD抬头显示的页面
 */
public class OBDHUDActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    /**
     * Holds one fragment per entry, in entry order, so a pager index is also an index into
     * DashboardManager2's entries.
     */
    private ArrayList<OBDHudBaseFragment> fragments;
    /**
     * Holds the index of the selected page, which onServiceConnected and the settings button use
     * to find the current entry; it is 0 until a page is selected.
     */
    private int currentPosition;
    /**
     * Holds the list that is cleared, refilled and handed to the binder whenever the polled page
     * changes.
     */
    private ArrayList<Integer> pidList;
    private int orientation;
    private BluetoothService.LocalBinder bluetoothBinder;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver dataReceiver;
    private MyViewPager viewPager;
    private ImageView finishButton;
    private ImageView otherButton;
    private RelativeLayout parentLayout;
    private RelativeLayout titleBar;
    private DashboardsHudAdapter adapter;
    private BroadcastReceiver hudReceiver;
    /**
     * Starts true in initViews and is inverted on each flip-button tap, and the new value is
     * broadcast.
     */
    private boolean flipped;
    private ImageView flipButton;
    private BroadcastReceiver orientationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_fragment_replace);

        // Sets manual brightness mode and full window brightness; writing system settings can
        // throw without permission, and any exception is swallowed so the HUD still opens.
        try {
            setBrightnessMode(0);
            setWindowBrightness(255);
        } catch (Exception e) {
        }
        getIntent().getIntExtra("hudposition",0);
        // Must run before the loop below, since it creates the fragments list and finds viewPager.
        initViews();

        // Each fragment gets its entry's id under the argument "key"; with no entries the pager is
        // empty.
        for(DashboardEntry entry:DashboardManager2.getInstance().getEntries()){
            OBDHudBaseFragment fragment=new OBDHudBaseFragment();
            Bundle bundle=new Bundle();
            bundle.putLong("key",entry.getId());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        adapter=new DashboardsHudAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Key 1 shows the bar and queues the hide, key 2 hides it, and any other key is ignored.
        hudReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int key=intent.getIntExtra("key",0);
                switch (key){
                    case 1:
                        showTitleBar(titleBar);
                        titleBar.setVisibility(View.VISIBLE);
                        // The wait runs on a pool thread so onReceive returns at once. After 3000
                        // ms it sends key 2 on the same action, so this receiver hides the bar.
                        // For example, the bar finishes sliding in at 0.5 s, starts sliding out at
                        // 3 s and is gone at about 3.5 s.
                        ThreadPool.getInstance().execute(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    Intent intent=new Intent("hudanimdiamiss");
                                    intent.putExtra("key",2);
                                    sendBroadcast(intent);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
                        break;
                    case 2:

                        parentLayout.setClickable(true);
                        hideTitleBar(titleBar);
                        break;
                }
            }
        };
        IntentFilter filter=new IntentFilter();
        filter.addAction("hudanimdiamiss");
        registerReceiver(hudReceiver,filter);
        // Only acts if the service is already running and there is at least one entry. It polls
        // the PIDs of the entry for the current page.
        serviceConnection=new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder=(BluetoothService.LocalBinder)service;
                if(bluetoothBinder.isRunning()&&!DashboardManager2.getInstance().getEntries().isEmpty()){
                    bluetoothBinder.setWaitingReply(false);
                    pidList.clear();
                    // Narrows the entry's long id to an int, which is used to look up that
                    // dashboard's items.
                    int posit=new Long(DashboardManager2.getInstance().getEntries().get(currentPosition).getId()).intValue();
                    ArrayList<DashboardItem>items=DashboardManager.getInstance().getItems(posit);
                    for(DashboardItem item:items){//拿到所有数据
                        pidList.add(item.getPid());
                    }
                    // An empty PID list is never sent here, so the binder keeps its previous list
                    // and interval.
                    if(pidList.size()!=0){
                        bluetoothBinder.setCodeList(pidList);
                        bluetoothBinder.setPollInterval(6);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        dataReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        Intent intent=new Intent(OBDHUDActivity.this,BluetoothService.class);
        bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("bluetoothBT---data");
        registerReceiver(dataReceiver,intentFilter);

        // The keys equal the ActivityInfo constant values: 1 portrait, 0 landscape, 8 reverse
        // landscape, 9 reverse portrait. A missing extra defaults to 1, which gives portrait, and
        // other keys are ignored.
        orientationReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int key=intent.getIntExtra("key",1);
                if(key==1){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if(key==0){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else if(key==8){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                else if(key==9){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        };
        IntentFilter intentFilter2=new IntentFilter();
        intentFilter2.addAction("OrientationEvent");
        registerReceiver(orientationReceiver,intentFilter2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the current orientation and turns on OrientationHelper only when the system
     * auto-rotate setting is 1. It finds the views and hides the title bar until a key 1
     * broadcast. It also resets the paging state to page 0 with flipped true.
     */
    private void initViews() {
        orientation=getResources().getConfiguration().orientation;
        int rotationMode= Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION,0);
        boolean isAutoRotate=rotationMode==1?true:false;
        if (isAutoRotate) {
            OrientationHelper.getInstance().enable();
        }
        titleBar=(RelativeLayout)findViewById(R.id.re_obd_hud_title);
        parentLayout=(RelativeLayout)findViewById(R.id.re_obd_hud_parent);
        parentLayout.setOnClickListener(this);

        titleBar.setVisibility(View.GONE);

        finishButton=(ImageView)findViewById(R.id.iv_obdhud_finish);
        otherButton=(ImageView)findViewById(R.id.iv_obdhud_other);
        finishButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        flipButton=(ImageView)findViewById(R.id.btn_hud_flip);
        flipButton.setOnClickListener(this);
        viewPager=(MyViewPager) findViewById(R.id.dashboards_main_vp);
        fragments=new ArrayList<>();
        currentPosition=0;
        pidList=new ArrayList<Integer>();
        flipped=true;
    }

    /**
     * Releases exactly the registrations made in onCreate; each is made once, so each is undone
     * once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(hudReceiver);
        unbindService(serviceConnection);
        unregisterReceiver(orientationReceiver);
        unregisterReceiver(dataReceiver);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * In demo mode (profile 1) this only clears the PID list and leaves the binder untouched.
     * Otherwise it rebuilds the list from the new page's entry and, if the service is already
     * bound, switches the binder to diagnostic mode and sends the list, even an empty one. If the
     * binder is still null, onServiceConnected later rebuilds the list from currentPosition, which
     * is updated last here.
     */
    @Override   //activity做判断现在哪个page
    public void onPageSelected(int position) {
        pidList.clear();
        if(!DataStore.getInstance().getProfile(1L).isDemoMode()) {
            int posit =new Long( DashboardManager2.getInstance().getEntries().get(position).getId()).intValue();
            ArrayList<DashboardItem> items = DashboardManager.getInstance().getItems(posit);
            for (DashboardItem item : items) {//拿到所有数据
                pidList.add(item.getPid());
            }
            if(bluetoothBinder!=null) {
                bluetoothBinder.setDiagnosticMode(true);
                bluetoothBinder.setCodeList(pidList);
            }
        }
        currentPosition=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_obdhud_finish:
                finish();
                break;
            // The loop picks the entry at currentPosition, so with no entries dashid stays 0. That
            // id is stored under "hudsettingcolorvalue" for OBDHUDSettingFragment to read, and the
            // settings host is started with intentKey 1.
            case R.id.iv_obdhud_other:
                Long dashid=0L;
                //拿到其中是当前页面的那个entryid
                for (int i=0;i<DashboardManager2.getInstance().getEntries().size();i++){
                    if(i==currentPosition){
                        dashid=DashboardManager2.getInstance().getEntries().get(i).getId();
                    }
                }
                PreferenceUtil.put(this,"hudsettingcolorvalue",dashid);
                Intent intent=new Intent(OBDHUDActivity.this,MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey",1);
                startActivity(intent);
                break;
            // Inverts flipped and broadcasts the new value as "retate" with key 2; the first tap
            // sends false, the second true.
            case R.id.btn_hud_flip://通知广播翻转显示
                if(flipped){
                    flipped=false;
                    Intent intent1=new Intent("changedHudColor");
                    intent1.putExtra("key",2);
                    intent1.putExtra("retate",flipped);
                    sendBroadcast(intent1);

                    break;
                }else{
                    flipped=true;
                    Intent intent2=new Intent("changedHudColor");
                    intent2.putExtra("key",2);
                    intent2.putExtra("retate",flipped);
                    sendBroadcast(intent2);
                }
                break;
            default:break;

        }
    }

    /**
     * Slides the view down from -scale(screenWidth, 44) to its resting place over 500 ms;
     * screenWidth falls back to 0 when the preference is missing.
     */
    private void showTitleBar(View view){
        AnimatorSet animatorSet=new AnimatorSet();
        int screenWidth=(int)PreferenceUtil.get(this,"screenWidth",0);
        ObjectAnimator animator=ObjectAnimator.ofFloat(view, "translationY",-DensityUtil.scale(screenWidth,44), 0);
        animatorSet.play(animator);
        animatorSet.setDuration(500).start();
    }

    /**
     * Mirror of showTitleBar: slides the view from its resting place up by the same offset over
     * 500 ms.
     */
    private void hideTitleBar(View view){
        AnimatorSet animatorSet=new AnimatorSet();
        int screenWidth=(int)PreferenceUtil.get(this,"screenWidth",0);
        ObjectAnimator animator=ObjectAnimator.ofFloat(view, "translationY",0, -DensityUtil.scale(screenWidth,44));
        animatorSet.play(animator);
        animatorSet.setDuration(500).start();
    }



    /**
     * Writes the system-wide SCREEN_BRIGHTNESS_MODE; mode 0 is manual, and a failure is only
     * printed.
     */
    private void setBrightnessMode(int mode) {
        try {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 0–255 onto the window's 0.0–1.0 scale, so 255 gives 1.0f and 128 gives about 0.5f; only
     * this window's brightness changes, not the system setting.
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Apply the specified brightness level to the current window.
        lp.screenBrightness = brightness / 255.0f;
        window.setAttributes(lp);
    }
}
