/*
 * Shows every stored dashboard page as a swipeable fragment and keeps the values on the selected
 * page updated. On start it forces the window to full brightness and turns off automatic
 * brightness, then restores the saved mode on destroy. When a page is selected, the ids of its
 * visible items are collected and requested, but only while the connection state is 2. Status 307
 * responses from the listener, which is attached only between onResume and onPause, are passed to
 * every fragment. Broadcasts on a single action slide the title bar in and out, and a button sends
 * a rotation toggle on that same action.
 */
package telmeno.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PageL;
import telmeno.dal.PageTool;
import telmeno.ui.adapter.DashboardsHudAdapter;
import telmeno.widget.DashboardViewPager;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ScaleUtils;
import telmeno.widget.util.TaskExecutor;

import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;
import java.util.List;

/**
 * HUD功能
 */
public class DashboardHUDActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ImageView returnButton;
    private ImageView otherButton;
    private ImageView hudButton;
    private DashboardViewPager pager;
    private RelativeLayout retitleLayout;

    /**
     * One fragment per row of PageTool.queryAll(), in the same order, so a fragment's list index
     * is its pager position and the row index that position and onPageSelected look up.
     */
    private ArrayList<DashboardsHUDFragment> fragments;
    private DashboardsHudAdapter pagerAdapter;

    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    /**
     * Reused list of item ids for the current page. It is cleared and rebuilt on every page change
     * or refresh.
     */
    private ArrayList<Integer> pids;


    /**
     * Set to true in initViews. Each tap on hudButton flips it and broadcasts the new value.
     */
    private boolean rotated;
    /**
     * Index of the shown page. It starts from the "hudposition" extra and is updated in
     * onPageSelected; refreshPids and the settings button both read it.
     */
    private int position = 0;
    private boolean whiteMode = false;
    /**
     * -1 means the brightness mode was never read, so onDestroy leaves the system setting alone.
     */
    private int savedBrightnessMode = -1;

    private ThemeManager themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_hud);

        // Saves the current brightness mode, switches to manual (0) and sets this window to full
        // brightness. Any failure is swallowed and the activity starts anyway.
        try {
            savedBrightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
            setAutoBrightnessMode(0);
            setScreenBrightness(255);
        }catch (Exception e){

        }
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeHelper = ThemeManager.getInstance();
        position = getIntent().getIntExtra("hudposition", 0);
        // Must run before the loop below, because it creates the fragments list and binds the
        // pager.
        initViews();
        //Query page list
        List<PageL> pages = PageTool.getOutInstance().queryAll();
        for (PageL page : pages) {
            DashboardsHUDFragment fragment = new DashboardsHUDFragment();
            // Set the Fragment parameters
            Bundle args = new Bundle();
            // Each fragment learns its page only through the "key" argument holding the page id.
            long pageId = page.getId();
            args.putLong("key", pageId);
            fragment.setArguments(args);
            // The Fragment is added to the data source
            fragments.add(fragment);

        }
        pagerAdapter = new DashboardsHudAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // The limit equals the page count, so every fragment stays alive and keeps receiving
        // updateItemValue calls, not just the visible one.
        pager.setOffscreenPageLimit(fragments.size());
        refreshPids();
        hudReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 接收传递过来的参数,根据不同的key值显示不同的功能
                int type = intent.getIntExtra("type", -1);
                // Only type 14 is handled here. Key 1 shows the title bar and key 2 hides it, so
                // the delayed key 2 sent below comes back to this same receiver.
                if (type == 14) {
                    int key = intent.getIntExtra("key", 0);
                    switch (key) {
                        case 1:
                            slideDown(retitleLayout);
                            retitleLayout.setVisibility(View.VISIBLE);
                            // Hide the title bar again after three seconds
                            TaskExecutor.getInstance().execute(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(3000);
                                        Intent mIntent = new Intent("bluetooth---service---baseAllautophix");
                                        mIntent.putExtra("type", 14);
                                        mIntent.putExtra("key", 2);
                                        sendBroadcast(mIntent);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }));
                            break;
                        case 2:

                            slideUp(retitleLayout);
                            break;
                    }

                }

            }
        };
        IntentFilter hudIntentFilter = new IntentFilter();
        hudIntentFilter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(hudReceiver, hudIntentFilter);
        // Runs after the listener is added, so selecting a page other than the current one runs
        // onPageSelected and requests that page's ids.
        pager.setCurrentItem(position);
        // White mode swaps the layouts' styling and the three button images for their white
        // variants.
        if (whiteMode) {
            RelativeLayout rtLayout=(RelativeLayout) findViewById(R.id.dashboard_hud_remain);
            themeHelper.applyWhiteModeLayout(rtLayout);
            themeHelper.applyWhiteModeView(retitleLayout);
            ((ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
            ((ImageView) findViewById(R.id.ivothershowwhitemodeother)).setImageResource(R.drawable.other_ui_whitemode);
            hudButton.setImageResource(R.drawable.dashboardhudrot_whitemode);
        }

    }

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the two calls are paired.
     */
    private BroadcastReceiver hudReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(hudReceiver);
        // Only the system setting needs restoring. The window brightness set in onCreate belongs
        // to this window alone.
        if (savedBrightnessMode != -1) {
            setAutoBrightnessMode(savedBrightnessMode);
        }
    }

    private void initViews() {
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        retitleLayout = (RelativeLayout) findViewById(R.id.dashboard_hud_retitle);
        retitleLayout.setVisibility(View.GONE);
        returnButton = (ImageView) findViewById(R.id.dashboard_hud_ivreturn);
        returnButton.setOnClickListener(this);
        otherButton = (ImageView) findViewById(R.id.dashboards_hud_ivother);
        otherButton.setOnClickListener(this);
        hudButton = (ImageView) findViewById(R.id.dashboard_hud_ivhud);
        hudButton.setOnClickListener(this);

        pager = (DashboardViewPager) findViewById(R.id.dashboard_hud_vp);
        fragments = new ArrayList<>();
        pids = new ArrayList<>();
        rotated = true;


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Responses that arrive while the activity is paused never reach the fragments.
        // refreshPids then asks again for the current page's ids.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        refreshPids();
    }

    @Override
    protected void onPause() {
        super.onPause();
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboard_hud_ivreturn:
                finish();
                break;
            case R.id.dashboards_hud_ivother:
                // lid stays 0 when position is past the end of the page list. Otherwise the loop
                // picks the id of the page at position, and that id is saved before the other
                // screen opens with intentKey 1.
                Long lid = 0L;
                for (int i = 0; i < PageTool.getOutInstance().queryAll().size(); i++) {
                    if (i == position) {
                        lid = PageTool.getOutInstance().queryAll().get(i).getId();
                    }
                }
                PrefsUtils.savePref(this, "hudsettingcolorvalue", lid);
                Intent intent = new Intent(this, MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey", 1);
                startActivity(intent);
                break;
            case R.id.dashboard_hud_ivhud:
                // Both branches invert rotated and broadcast type 15, key 1 with the new value
                // under "retate". For example, the first tap sends false and the second sends
                // true.
                if (rotated) {
                    rotated = false;
                    Intent mIntent = new Intent("bluetooth---service---baseAllautophix");
                    mIntent.putExtra("type", 15);
                    mIntent.putExtra("key", 1);
                    mIntent.putExtra("retate", rotated);
                    sendBroadcast(mIntent);

                } else {
                    rotated = true;
                    Intent mIntent = new Intent("bluetooth---service---baseAllautophix");
                    mIntent.putExtra("type", 15);
                    mIntent.putExtra("key", 1);
                    mIntent.putExtra("retate", rotated);
                    sendBroadcast(mIntent);
                }
                break;
        }
    }

    private void slideUp(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Moves the view from its resting place up by the scaled 45 design units, measured from
        // the saved "screenWidth". slideDown plays the same distance in reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -ScaleUtils.
                scaleByDesignWidth(((Integer) PrefsUtils.getPref(this, "screenWidth", Integer.valueOf(0))).intValue(), 45.0f));
        animatorSet.play(animator);
        animatorSet.setDuration(500L).start();
    }

    private void slideDown(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -ScaleUtils.
                scaleByDesignWidth(((Integer) PrefsUtils.getPref(this, "screenWidth", Integer.valueOf(0))).intValue(), 45.0f), 0.0f);
        animatorSet.play(animator);
        animatorSet.setDuration(500L).start();
    }

    /**
     * Writes the system-wide setting, where 0 is manual and 1 is automatic. A failure is only
     * logged.
     */
    private void setAutoBrightnessMode(int mode) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScreenBrightness(int value) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Maps 0..255 onto the window's 0..1 scale, so 255 gives 1.0, which is full brightness.
        mParams.screenBrightness = value / 255.0f;
        mWindow.setAttributes(mParams);
    }

    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int status, String data) {
            // Only status 307 is handled, and only when handleResponse returns "ok". The latest
            // bean's id, type and raw value go to every fragment, leaving each to decide whether
            // it shows that id. The listener always returns null.
            if (status == 307) {
                String result = diagnosticManager.handleResponse(status, data);
                if (result.equals("ok")) {
                    DataStreamOneBean oneBean = diagnosticManager.getDataStreamOneBean();
                    int pid = oneBean.getPid();
                    int type = oneBean.getValue().getValueType();
                    String rawValue = oneBean.getValue().getValue();
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).updateItemValue(pid, type, rawValue);
                    }
                }
            }
            return null;
        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Same steps as refreshPids but for index i and without a try block. position is updated
        // only after the request has been sent.
        pids.clear();
        // The page's long id is narrowed to int before the item lookup.
        int pageid = new Long(PageTool.getOutInstance().queryAll().get(i).getId().longValue()).intValue();
        List<DasL> list = DasTool.getOutInstance().queryByPageId(pageid);
        for (DasL mDataPidSave : list) {
            // Items marked removed are not requested, so the request list holds only what the page
            // displays.
            if (mDataPidSave.getRemoveDisplay()) {
                continue;
            }
            pids.add(Integer.valueOf(mDataPidSave.getPid()));
        }
        if (pids.size() > 0 && homeManager.getBtConnectState() == 2) {
            diagnosticManager.sendPidRequest(pids);
        }
        position = i;
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Rebuilds pids for the page at position. Any exception, such as position lying outside an
     * empty or shorter page list, leaves pids empty and sends nothing.
     */
    private void refreshPids() {
        pids.clear();
        try {
            int pageid = new Long(PageTool.getOutInstance().queryAll().get(position).getId().longValue()).intValue();
            List<DasL> list = DasTool.getOutInstance().queryByPageId(pageid);
            for (DasL mDataPidSave : list) {
                if (mDataPidSave.getRemoveDisplay()) {
                    continue;
                }
                pids.add(Integer.valueOf(mDataPidSave.getPid()));
            }
            if (pids.size() > 0 && homeManager.getBtConnectState() == 2) {
                diagnosticManager.sendPidRequest(pids);
            }
        } catch (Exception e) {
            return;
        }

    }

}
