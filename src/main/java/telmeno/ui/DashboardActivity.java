/*
 * Drives the gauge dashboard screen: a pager with one fragment per stored page, a row of dots
 * marking the current page, and a menu for adding gauges and pages, deleting or resetting pages,
 * opening the HUD and screenshot screens and switching edit mode. Each page's visible pids are
 * read from the database and sent to the diagnostic manager in one request. Responses arrive
 * through telmenoListener, which forwards every value to all fragments and then to
 * onPidValueChanged. That method takes threshold screenshots, keeping one record per pid per day,
 * and raises alarm and driving-time notices that share a single display slot. Other components
 * steer the screen through one broadcast action whose integer "type" extra picks the step, and the
 * activity sends on that same action, for instance to restart itself after a page is deleted or
 * reset.
 */
package telmeno.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.ConnectHelper;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PageL;
import telmeno.dal.PageTool;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.dal.ScreenShortL;
import telmeno.dal.ScreenShortTool;
import telmeno.ui.adapter.DashboardsMainAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.DashboardViewPager;
import telmeno.widget.DashboardsMainPoint;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.AnimListenerHelper;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ResourceUrls;
import telmeno.widget.util.ScaleUtils;
import telmeno.widget.util.TaskExecutor;
import telmeno.widget.util.TimeUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own page-change listener, registered in initPageFragments, and as the click listener
 * for the two header buttons. Most state lives in fields: the current page's pid list, the per-pid
 * screenshot settings loaded once in initViews, the alarm latches and the notice slot, and the
 * values the gauge setting dialog collects before it saves.
 */
public class DashboardActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * True until the first showLoadingView call. That call skips the 3500 ms spacing check that
     * every later call has to pass.
     */
    private boolean firstLoad = true;
    private RelativeLayout loadingView;
    /**
     * Wall-clock millis of the last time the loading bar was shown. initViews seeds it with the
     * start time.
     */
    private long lastLoadingTime = 0;
    private LinearLayout pointsContainer;
    private DashboardViewPager viewPager;
    /**
     * Index of the page on screen. Several methods find the page by running PageTool.queryAll()
     * again and taking this index, so the query order must match the order in which fragments were
     * built.
     */
    private int currentPageIndex = 0;
    /**
     * Pids of the gauges on the current page whose getRemoveDisplay is false. They are sent as one
     * request and checked by onPidValueChanged before any capture or alarm. The list is rebuilt on
     * a page change or refresh and appended to when a gauge is added.
     */
    private ArrayList<Integer> displayedPids;
    private DashboardsMainAdapter pagerAdapter;
    /**
     * One fragment per page, in query order. This is the list handed to the adapter; addPage
     * appends to it and then notifies the adapter.
     */
    private ArrayList<DashboardsBaseFragment> pageFragments;
    /**
     * Screenshot flags for pids 18, 17, 5 and 6, in field order. Each is true when that pid's
     * screenshot module list contains "Dashboard". Set once in initViews and read in
     * onPidValueChanged.
     */
    private boolean hasSpeedDashboard;
    private boolean hasRpmDashboard;
    private boolean hasIgnitionDashboard;
    private boolean hasCoolantDashboard;
    /**
     * Direction of each pid's screenshot trigger. True (relationship 0) captures values above the
     * reference. False captures values below it.
     */
    private boolean speedAlarmEnabled;
    private boolean rpmAlarmEnabled;
    private boolean ignitionAlarmEnabled;
    private boolean coolantAlarmEnabled;
    /**
     * Per-pid thresholds that incoming values are compared against in onPidValueChanged. They are
     * read once per activity instance.
     */
    private float speedShotReference;
    private float rpmShotReference;
    private float ignitionShotReference;
    private float coolantShotReference;
    private DiagnosticManager diagnosticManager;
    private ThemeManager themeHelper;
    private ImageView returnButton;
    private ImageView otherButton;
    private HomeManager homeManager;
    /**
     * Screen size from preferences, 0 when never stored. Used to size the page dots.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it keeps receiving while the screen
     * is paused or hidden behind another screen.
     */
    private BroadcastReceiver pidReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews creates the pager, the dot container and the fragment list
        // that initPageFragments fills. initPageFragments creates displayedPids, which
        // refreshDisplayedPids then refills.
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_dashboard);
        // Set before any dialog or menu is built, because each of them reads this field to decide
        // on white-mode styling.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        themeHelper = ThemeManager.getInstance();
        initViews();
        registerPidReceiver();
        initPageFragments();
        refreshDisplayedPids();

        // A state below 2 shows the disconnect dialog straight away. The pid request in
        // refreshDisplayedPids is only sent at exactly state 2, so at higher states neither
        // happens.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(this, homeManager);
        }

        // White mode UI adjustments
        if (whiteMode) {
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.dashboard_main_remain);
            themeHelper.applyBackground(mainLayout);
            themeHelper.applyLayoutBackground(loadingView);

            ImageView backBtn = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            backBtn.setImageResource(R.drawable.return_ui_whitemode);

            ImageView menuBtn = (ImageView) findViewById(R.id.ivothershowwhitemodeother);
            menuBtn.setImageResource(R.drawable.other_ui_whitemode);
        }
    }

    private void initWindow() {
    }

    /**
     * Rebuilds displayedPids for the page at currentPageIndex. If the list is not empty and the
     * state is 2, it sends the pids in one request. Called from onCreate, onResume and the type 13
     * broadcast. The list is cleared before the try, so any exception, for example an index past
     * the end of the page list, is only logged and leaves the list empty or partly filled.
     */
    private void refreshDisplayedPids() {
        displayedPids.clear();
        try {
            // The page id is a Long narrowed to int because queryByPageId takes an int. An id
            // above Integer.MAX_VALUE would wrap to a different value.
            int pageId = new Long(PageTool.getOutInstance()
                    .queryAll().get(currentPageIndex).getId()).intValue();
            List<DasL> dashboards = DasTool.getOutInstance().queryByPageId(pageId);

            for (DasL dashboard : dashboards) {
                // Gauges flagged removeDisplay stay in the database but are neither requested nor
                // counted toward the page's gauge limit.
                if (!dashboard.getRemoveDisplay()) {
                    displayedPids.add(dashboard.getPid());
                }
            }

            if (displayedPids.size() > 0
                    && homeManager.getBtConnectState() == 2) {
                diagnosticManager.sendPidRequest(displayedPids);
            }
        } catch (Exception ex) {
            AppLogger.logDebug("出问题了！！！");
        }
    }

    /**
     * Builds one fragment per stored page, each given its page id under the "key" argument. It
     * then wires the pager and draws the dot row with the first dot selected. Runs once from
     * onCreate, after initViews has created pageFragments, viewPager and pointsContainer.
     */
    private void initPageFragments() {
        displayedPids = new ArrayList();

        List<PageL> pages = PageTool.getOutInstance().queryAll();
        for (PageL page : pages) {
            DashboardsBaseFragment fragment = new DashboardsBaseFragment();
            Bundle args = new Bundle();
            args.putLong("key", page.getId());
            fragment.setArguments(args);
            pageFragments.add(fragment);
        }

        pagerAdapter = new DashboardsMainAdapter(getSupportFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so the pager keeps every page built instead of dropping
        // pages far from the current one. addPage raises the limit again after each insert.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.addOnPageChangeListener(this);

        int count = pageFragments.size();
        for (int i = 0; i < count; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(this);
            // The first dot is selected because currentPageIndex starts at 0 and the pager opens
            // on page 0.
            if (i == 0) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }
            // Width and height use the same scaled value, so the dots are square. screenHeight
            // times 0 is always 0, so the top margin is 0 on every screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F),
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F));
            params.leftMargin = 0;
            params.topMargin = (int) (screenHeight * 0.0F);
            pointsContainer.addView(point, params);
            pointsContainer.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        }

        // Both alarm latches start cleared, so the first reading above a limit raises a notice.
        overSpeedAlarmOn = false;
        waterTempAlarmOn = false;
    }

    /**
     * Shows the loading bar and schedules its removal. The first call always shows it. A later
     * call only shows it when more than 3500 ms have passed since the last showing. Example: shown
     * at 0 ms, a page flip at 2000 ms leaves the bar as it is, and a flip at 3600 ms shows it
     * again. After 3000 ms a background task broadcasts type 5, which the receiver turns into
     * slideOutView.
     */
    private void showLoadingView() {
        if (firstLoad) {
            firstLoad = false;
            // The animation starts from the raised offset before the view becomes visible, so the
            // bar appears already moving down into place.
            slideInView(loadingView);
            loadingView.setVisibility(View.VISIBLE);
            lastLoadingTime = System.currentTimeMillis();
            // The sleep runs on the executor, not the UI thread. The receiver, registered without
            // a handler, gets the type 5 broadcast on the main thread, where it animates the view.
            TaskExecutor.getInstance().execute(new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000L);
                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                        intent.putExtra("type", 5);
                        sendBroadcast(intent);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }));
        } else {
            // 3500 ms is 500 ms longer than the 3000 ms hide delay, so a new showing is only
            // allowed after the previous hide broadcast has been sent.
            if (System.currentTimeMillis() - lastLoadingTime > 3500L) {
                slideInView(loadingView);
                loadingView.setVisibility(View.VISIBLE);
                lastLoadingTime = System.currentTimeMillis();
                TaskExecutor.getInstance().execute(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000L);
                            Intent intent = new Intent("bluetooth---service---baseAllautophix");
                            intent.putExtra("type", 5);
                            sendBroadcast(intent);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
            }
        }
    }

    /**
     * Handles the shared action according to its "type" extra. A missing extra reads as -1 and
     * falls to the default branch. Type 4 shows the loading bar, 5 slides it out, 6 turns pager
     * swiping on or off, 7 restarts the activity, 9 loads a chosen pid into the open setting
     * dialog, and 13 rebuilds the pid list. Every other type, including the 10 and 25 this
     * activity sends, is ignored here.
     */
    private void registerPidReceiver() {
        pidReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("type", -1);
                switch (type) {
                    case 4:
                        showLoadingView();
                        break;
                    case 5:
                        slideOutView(loadingView);
                        break;
                    case 6:
                        // The extra key is spelled "scrool". A missing extra counts as true, so
                        // swiping stays allowed unless a sender passes false.
                        boolean scroll = intent.getBooleanExtra("scrool", true);
                        if (scroll) {
                            viewPager.setIsCanScroll(true);
                        } else {
                            viewPager.setIsCanScroll(false);
                        }
                        break;
                    case 7:
                        // finish followed by startActivity with the same intent rebuilds the
                        // screen from the database. deletePage and the reset path rely on this to
                        // show the changed page list.
                        Intent ti = getIntent();
                        finish();
                        startActivity(ti);
                        break;
                    case 9:
                        // Type 9 carries the chosen pid under "cn", and -1 means the extra is
                        // absent. The text fields belong to the last gauge setting dialog that was
                        // built. Before any such dialog exists they are null; the exception that
                        // follows is caught and dropped, but selectedPid has already been changed
                        // by then.
                        int pidValue = intent.getIntExtra("cn", -1);
                        if (pidValue != -1) {
                            try {
                                selectedPid = pidValue;
                                pidLongNameText.setText(PidTool.getOutInstance().getLongNameByPid(selectedPid));
                                pidShortNameText.setText(PidTool.getOutInstance().getShortNameByPid(selectedPid));
                                rangeStartEdit.setText("" + PidTool.getOutInstance().getMinByPid(selectedPid));
                                rangeEndEdit.setText("" + PidTool.getOutInstance().getMaxByPid(selectedPid));
                            } catch (Exception ex) {
                            }
                        }
                        break;
                    case 13:
                        refreshDisplayedPids();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        // Only this one action is filtered. Every type arrives on it and is told apart by the
        // extra alone.
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(pidReceiver, filter);
    }

    /**
     * Binds views, loads the screen size and the per-pid screenshot and alarm settings, and starts
     * the usage timers. It must run before initPageFragments, which uses viewPager,
     * pointsContainer, pageFragments and the screen size set here.
     */
    private void initViews() {
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();

        loadingView = (RelativeLayout) findViewById(R.id.dashboard_main_retitle);
        // Hidden until showLoadingView first makes it visible.
        loadingView.setVisibility(View.GONE);

        otherButton = (ImageView) findViewById(R.id.dashboards_main_ivother);
        otherButton.setOnClickListener(this);

        returnButton = (ImageView) findViewById(R.id.dashboard_main_ivreturn);
        returnButton.setOnClickListener(this);

        currentPageIndex = 0;
        pointsContainer = (LinearLayout) findViewById(R.id.dashboards_mian_llbootom);
        screenWidth = ((Integer) PrefsUtils.getPref(this, "screenWidth", Integer.valueOf(0))).intValue();
        screenHeight = ((Integer) PrefsUtils.getPref(this, "screenHeight", Integer.valueOf(0))).intValue();
        viewPager = (DashboardViewPager) findViewById(R.id.dashboard_main_vp);
        pageFragments = new ArrayList();

        // Seeding lastLoadingTime here does not delay the first showing, because firstLoad
        // bypasses the 3500 ms check.
        lastLoadingTime = System.currentTimeMillis();
        // The start time and the stored open count are read now and written back in onDestroy.
        moduleStartTime = System.currentTimeMillis();
        moduleOpenTimes = ((Integer) PrefsUtils.getPref(this, "userinfo_moduledas_times", Integer.valueOf(0))).intValue();
        hasSpeedDashboard = false;
        // The loop does not stop at the first match. Any entry equal to "Dashboard" sets the flag,
        // and an empty array leaves it false. The same pattern repeats for pids 17, 5 and 6.
        String[] screenshotModules = UnitSettings.getScreenshootModule(this, 18);
        for (int i = 0; i < screenshotModules.length; i++) {
            if (screenshotModules[i].equals("Dashboard")) {
                hasSpeedDashboard = true;
            }
        }

        hasRpmDashboard = false;
        screenshotModules = UnitSettings.getScreenshootModule(this, 17);
        for (int i = 0; i < screenshotModules.length; i++) {
            if (screenshotModules[i].equals("Dashboard")) {
                hasRpmDashboard = true;
            }
        }

        hasIgnitionDashboard = false;
        screenshotModules = UnitSettings.getScreenshootModule(this, 5);
        for (int i = 0; i < screenshotModules.length; i++) {
            if (screenshotModules[i].equals("Dashboard")) {
                hasIgnitionDashboard = true;
            }
        }

        hasCoolantDashboard = false;
        screenshotModules = UnitSettings.getScreenshootModule(this, 6);
        for (int i = 0; i < screenshotModules.length; i++) {
            if (screenshotModules[i].equals("Dashboard")) {
                hasCoolantDashboard = true;
            }
        }

        // Relationship 0 keeps the trigger pointing upward, capturing above the reference. Any
        // other value turns it to capture below the reference.
        speedAlarmEnabled = true;
        if (UnitSettings.getScreenshootRelationship(this, 18) != 0) {
            speedAlarmEnabled = false;
        }

        rpmAlarmEnabled = true;
        if (UnitSettings.getScreenshootRelationship(this, 17) != 0) {
            rpmAlarmEnabled = false;
        }

        ignitionAlarmEnabled = true;
        if (UnitSettings.getScreenshootRelationship(this, 5) != 0) {
            ignitionAlarmEnabled = false;
        }

        coolantAlarmEnabled = true;
        if (UnitSettings.getScreenshootRelationship(this, 6) != 0) {
            coolantAlarmEnabled = false;
        }

        speedShotReference = UnitSettings.getScreenshootReference(this, 18);
        rpmShotReference = UnitSettings.getScreenshootReference(this, 17);
        ignitionShotReference = UnitSettings.getScreenshootReference(this, 5);
        coolantShotReference = UnitSettings.getScreenshootReference(this, 6);
        // The shared notice slot starts free, and the driving-time alarm starts active unless the
        // setting below turns it off.
        canShowNotice = true;
        tiredAlarmDisabled = false;
        // Hours become milliseconds at 3.6E06 per hour. Example: 1.5 hours puts the first notice
        // 5,400,000 ms after now. Zero or a negative value turns the driving-time notice off for
        // this instance.
        tiredDrivingHours = UnitSettings.getAlarmTiredDriving(this);
        if (tiredDrivingHours > 0.0F) {
            nextTiredAlarmTime = (long) (System.currentTimeMillis() + tiredDrivingHours * 3.6E06);
        } else {
            tiredAlarmDisabled = true;
        }
    }

    /**
     * The listener is attached on every resume and removed on every pause, so values only reach
     * the pages and the alarm logic while the screen is in front. Rebuilding the pid list here
     * sends the request for the current page again each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initWindow();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        refreshDisplayedPids();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always ends edit mode in preferences. No type 25 broadcast is sent
        // for this change, unlike in toggleEditMode and onBackPressed.
        PrefsUtils.savePref(this, "isEditMode", Boolean.valueOf(false));
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * On a page change: show the loading bar, replace the pid list with the new page's, then
     * redraw the dots. Unlike refreshDisplayedPids there is no try block here, so a failed query
     * propagates.
     */
    @Override
    public void onPageSelected(int position) {
        showLoadingView();

        displayedPids.clear();
        // Uses position rather than currentPageIndex, because the field is only updated further
        // down.
        int pageId = new Long(PageTool.getOutInstance().queryAll().get(position).getId()).intValue();
        List<DasL> dashboards = DasTool.getOutInstance().queryByPageId(pageId);
        for (DasL dashboard : dashboards) {
            if (!dashboard.getRemoveDisplay()) {
                displayedPids.add(dashboard.getPid());
            }
        }

        if (displayedPids.size() > 0 && homeManager.getBtConnectState() == 2) {
            diagnosticManager.sendPidRequest(displayedPids);
        }

        pointsContainer.removeAllViews();
        // currentPageIndex is updated after the pid request and before the dots are drawn, so the
        // new page's dot is the one selected.
        currentPageIndex = position;
        // When record 1's getClassOrCus is true, the dots are removed and not redrawn. Otherwise
        // one dot is drawn per fragment. Example: with 3 pages, moving to position 2 draws dots 0
        // and 1 unselected and dot 2 selected.
        boolean useCustom = SaveTool.getOutInstance().getById(Long.valueOf(1L)).getClassOrCus();
        int count = !useCustom ? pageFragments.size() : 0;

        for (int i = 0; i < count; i++) {
            DashboardsMainPoint point = new DashboardsMainPoint(this);
            if (i == currentPageIndex) {
                point.setSelected(true);
            } else {
                point.setSelected(false);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F),
                    (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F));
            params.leftMargin = 0;
            params.topMargin = (int) (screenHeight * 0.0F);
            pointsContainer.addView(point, params);
            pointsContainer.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
        }
    }

    /**
     * State 0 is ViewPager.SCROLL_STATE_IDLE. Dragging or settling clears pageVisible, which
     * blocks every threshold screenshot until the pager comes to rest, so no capture is taken
     * halfway through a swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            pageVisible = true;
        } else {
            pageVisible = false;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two header buttons register this listener. Any other id does nothing.
        int id = view.getId();
        if (id == R.id.dashboard_main_ivreturn) {
            finish();
        } else if (id == R.id.dashboards_main_ivother) {
            showOtherMenu();
        }
    }

    /**
     * Builds the overflow menu anew on each tap. The add-gauge, add-page and delete-page actions
     * receive the dialog and close it themselves. The other items close it before acting.
     */
    private void showOtherMenu() {
        final CommonDialog dialog = new CommonDialog(this);
        View menuView = LayoutInflater.from(this).inflate(R.layout.dashboard_other_dialog, null);

        LinearLayout addDashboard = (LinearLayout) menuView.findViewById(R.id.dashboard_other_adddasboard);
        LinearLayout addPage = (LinearLayout) menuView.findViewById(R.id.dashboard_other_addpage);
        LinearLayout deletePage = (LinearLayout) menuView.findViewById(R.id.dashboard_other_deletepage);
        LinearLayout reset = (LinearLayout) menuView.findViewById(R.id.dashboard_other_reset);
        LinearLayout hud = (LinearLayout) menuView.findViewById(R.id.dashboard_other_hud);
        LinearLayout screenshot = (LinearLayout) menuView.findViewById(R.id.dashboard_other_screenshort);
        LinearLayout editMode = (LinearLayout) menuView.findViewById(R.id.dashboard_other_edittextdashboard);

        TextView editModeText = (TextView) menuView.findViewById(R.id.dashboard_other_tvedidashboard);
        // The label shows the stored edit flag at the moment the menu opens. toggleEditMode reads
        // the preference again instead of trusting the label.
        Boolean isEditMode = (Boolean) PrefsUtils.getPref(this, "isEditMode", Boolean.valueOf(false));
        if (isEditMode.booleanValue()) {
            editModeText.setText(getResources().getString(R.string.dashboardOtherCloseEditDashboards));
        } else {
            editModeText.setText(getResources().getString(R.string.dashboardOtherOpenEditDashboards));
        }

        addDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDashboardDialog(dialog);
            }
        });

        addPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPage(dialog);
            }
        });

        deletePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePage(dialog);
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showResetDialog();
            }
        });

        hud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openHudActivity();
            }
        });

        screenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openScreenShortActivity();
            }
        });

        editMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toggleEditMode();
            }
        });

        // Only styling changes here; the handlers are the same in both modes. The first text row
        // gets style 0 and a plain background, and the rest get style 1 with white-mode
        // decoration.
        if (whiteMode) {
            ImageView triangle = (ImageView) menuView.findViewById(R.id.ivtriawhitemode);
            triangle.setImageResource(R.drawable.triangle_whitemode);

            TextView item1 = (TextView) menuView.findViewById(R.id.tvotherwhiteone);
            themeHelper.applyTextStyle(item1, 0);
            themeHelper.applyBackground(item1);

            TextView item2 = (TextView) menuView.findViewById(R.id.tvotherwhitetwo);
            themeHelper.applyWhiteMode((View) item2, (Context) this);
            themeHelper.applyTextStyle(item2, 1);

            TextView item3 = (TextView) menuView.findViewById(R.id.tvotherwhitethree);
            themeHelper.applyWhiteMode((View) item3, (Context) this);
            themeHelper.applyTextStyle(item3, 1);

            TextView item4 = (TextView) menuView.findViewById(R.id.tvotherwhitefour);
            themeHelper.applyWhiteMode((View) item4, (Context) this);
            themeHelper.applyTextStyle(item4, 1);

            TextView item5 = (TextView) menuView.findViewById(R.id.tvotherwhitefive);
            themeHelper.applyWhiteMode((View) item5, (Context) this);
            themeHelper.applyTextStyle(item5, 1);

            TextView item6 = (TextView) menuView.findViewById(R.id.tvotherwhitesix);
            themeHelper.applyWhiteMode((View) item6, (Context) this);
            themeHelper.applyTextStyle(item6, 1);

            TextView item7 = (TextView) menuView.findViewById(R.id.tvotherwhiteseven);
            themeHelper.applyWhiteMode((View) item7, (Context) this);
            themeHelper.applyTextStyle(item7, 1);

            TextView item8 = (TextView) menuView.findViewById(R.id.dashboard_other_tvedidashboard);
            themeHelper.applyWhiteMode((View) item8, (Context) this);
            themeHelper.applyTextStyle(item8, 1);
        }

        homeManager.showTopRightDialog(dialog, true, menuView, true, this);
    }

    /**
     * Finds the current page by index and counts its visible gauges. With 9 or fewer it opens the
     * style picker; with 10 or more it only shows a toast. A page can therefore reach at most 10
     * visible gauges through this path: at 9 the dialog still opens, and saving brings the count
     * to 10.
     */
    private void showAddDashboardDialog(CommonDialog otherDialog) {
        otherDialog.dismiss();

        List<PageL> pages = PageTool.getOutInstance().queryAll();
        PageL currentPage = null;

        for (int i = 0; i < pages.size(); i++) {
            if (i == currentPageIndex) {
                currentPage = pages.get(i);
            }
        }

        int count = 0;
        List<DasL> dashboards = DasTool.getOutInstance()
                .queryByPageId(currentPage.getId().intValue());

        for (DasL dasl : dashboards) {
            if (!dasl.getRemoveDisplay()) {
                count++;
            }
        }

        if (count <= 9) {
            final HelpMessageDialog dialog = new HelpMessageDialog(this);
            View dialogView = LayoutInflater.from(this)
                    .inflate(R.layout.dashboard_style_setting_math, null);

            TextView okButton = (TextView) dialogView.findViewById(R.id.tv_ok);
            ImageView closeButton = (ImageView) dialogView.findViewById(R.id.iv_tripviewone_finish);

            RelativeLayout style1 = (RelativeLayout) dialogView.findViewById(R.id.dashboard_styleset_reone);
            RelativeLayout style2 = (RelativeLayout) dialogView.findViewById(R.id.dashboard_styleset_retwo);
            RelativeLayout style3 = (RelativeLayout) dialogView.findViewById(R.id.dashboard_styleset_rethree);
            RelativeLayout style4 = (RelativeLayout) dialogView.findViewById(R.id.dashboard_styleset_refour);
            RelativeLayout style5 = (RelativeLayout) dialogView.findViewById(R.id.dashboard_styleset_refive);

            final ImageView icon1 = (ImageView) dialogView.findViewById(R.id.dashboard_styleset_ivone);
            final ImageView icon2 = (ImageView) dialogView.findViewById(R.id.dashboard_styleset_ivtwo);
            final ImageView icon3 = (ImageView) dialogView.findViewById(R.id.dashboard_styleset_ivthree);
            final ImageView icon4 = (ImageView) dialogView.findViewById(R.id.dashboard_styleset_ivfour);
            final ImageView icon5 = (ImageView) dialogView.findViewById(R.id.dashboard_styleset_ivfive);

            // Mode 0 swaps in the _en preview images. Any other mode keeps the images set in the
            // layout.
            if (AppConfig.mode == 0) {
                ImageView img1 = (ImageView) dialogView.findViewById(R.id.dashboard_style_showone);
                img1.setImageResource(R.drawable.dash_style_one_en);
                ImageView img2 = (ImageView) dialogView.findViewById(R.id.dashboard_style_showtwo);
                img2.setImageResource(R.drawable.dash_style_two_en);
                ImageView img3 = (ImageView) dialogView.findViewById(R.id.dashboard_style_showthree);
                img3.setImageResource(R.drawable.dash_style_three_en);
                ImageView img4 = (ImageView) dialogView.findViewById(R.id.dashboard_style_showfour);
                img4.setImageResource(R.drawable.dash_style_four_en);
                ImageView img5 = (ImageView) dialogView.findViewById(R.id.dashboard_style_showfive);
                img5.setImageResource(R.drawable.dash_style_five_en);
            }

            // getMemberBuy limits the styles on offer. 0 hides styles 4 and 5, 1 hides style 5
            // only, and any other value shows all five.
            switch (SaveTool.getOutInstance().getById(1L).getMemberBuy()) {
                case 0:
                    style4.setVisibility(View.GONE);
                    style5.setVisibility(View.GONE);
                    break;
                case 1:
                    style5.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // The choice resets to style 0 each time the picker opens, so an earlier selection
            // does not carry over.
            dashboardStyle = 0;
            icon1.setImageResource(R.drawable.feedback_new_select_itemicon);
            icon2.setImageResource(R.drawable.pidnotselect);
            icon3.setImageResource(R.drawable.pidnotselect);
            icon4.setImageResource(R.drawable.pidnotselect);
            icon5.setImageResource(R.drawable.pidnotselect);

            // Each row sets dashboardStyle to its zero-based index and marks only its own icon.
            // The five handlers differ only in that index.
            style1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashboardStyle = 0;
                    icon1.setImageResource(R.drawable.feedback_new_select_itemicon);
                    icon2.setImageResource(R.drawable.pidnotselect);
                    icon3.setImageResource(R.drawable.pidnotselect);
                    icon4.setImageResource(R.drawable.pidnotselect);
                    icon5.setImageResource(R.drawable.pidnotselect);
                }
            });

            style2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashboardStyle = 1;
                    icon1.setImageResource(R.drawable.pidnotselect);
                    icon2.setImageResource(R.drawable.feedback_new_select_itemicon);
                    icon3.setImageResource(R.drawable.pidnotselect);
                    icon4.setImageResource(R.drawable.pidnotselect);
                    icon5.setImageResource(R.drawable.pidnotselect);
                }
            });

            style3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashboardStyle = 2;
                    icon1.setImageResource(R.drawable.pidnotselect);
                    icon2.setImageResource(R.drawable.pidnotselect);
                    icon3.setImageResource(R.drawable.feedback_new_select_itemicon);
                    icon4.setImageResource(R.drawable.pidnotselect);
                    icon5.setImageResource(R.drawable.pidnotselect);
                }
            });

            style4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashboardStyle = 3;
                    icon1.setImageResource(R.drawable.pidnotselect);
                    icon2.setImageResource(R.drawable.pidnotselect);
                    icon3.setImageResource(R.drawable.pidnotselect);
                    icon4.setImageResource(R.drawable.feedback_new_select_itemicon);
                    icon5.setImageResource(R.drawable.pidnotselect);
                }
            });

            style5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashboardStyle = 4;
                    icon1.setImageResource(R.drawable.pidnotselect);
                    icon2.setImageResource(R.drawable.pidnotselect);
                    icon3.setImageResource(R.drawable.pidnotselect);
                    icon4.setImageResource(R.drawable.pidnotselect);
                    icon5.setImageResource(R.drawable.feedback_new_select_itemicon);
                }
            });

            // Confirming closes the picker and resets the gauge values before the setting dialog
            // reads them: pid 18, range 0 to 200, number setting 2 and multiplier index 0. These
            // match the field initialisers.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    selectedPid = 18;
                    rangeMax = 200;
                    rangeMin = 0;
                    numberSetting = 2;
                    multiplierIndex = 0;
                    showPidSettingDialog();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            homeManager.showFullScreenDialog(dialog, true, dialogView, true);
        } else {
            ToastUtils.showToast(this,
                    getResources().getString(R.string.dashboardCueMaxDashboards), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Second step of adding a gauge. It shows selectedPid, rangeMin, rangeMax, numberSetting and
     * multiplierIndex, lets the user change them, and on OK checks the range and saves a gauge on
     * the current page. The name and range views are kept in fields so that the type 9 broadcast
     * can refill them after a pid is chosen elsewhere.
     */
    private void showPidSettingDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dashboard_pid_setting, null);

        pidLongNameText = (TextView) dialogView.findViewById(R.id.dashboard_pidset_tvshow);
        RelativeLayout rangeContainer = (RelativeLayout) dialogView.findViewById(R.id.dashboard_pidset_rerange);
        ImageView rangeLine = (ImageView) dialogView.findViewById(R.id.dashboard_pidleset_ivrangeline);
        rangeStartEdit = (EditText) dialogView.findViewById(R.id.dashboard_pidset_etrangestart);
        rangeEndEdit = (EditText) dialogView.findViewById(R.id.dashboard_pidset_etrangeend);
        RelativeLayout pidContainer = (RelativeLayout) dialogView.findViewById(R.id.dashboard_pidset_repid);
        pidShortNameText = (TextView) dialogView.findViewById(R.id.dashboard_pidset_tvpidshow);
        RelativeLayout numberContainer = (RelativeLayout) dialogView.findViewById(R.id.dashboard_pidset_renumber);
        final TextView numberText = (TextView) dialogView.findViewById(R.id.dashboard_pidset_tvnumber);
        RelativeLayout mulContainer = (RelativeLayout) dialogView.findViewById(R.id.dashboard_pidset_remul);
        ImageView mulLine = (ImageView) dialogView.findViewById(R.id.dashboard_pidleset_ivMulline);
        final TextView mulText = (TextView) dialogView.findViewById(R.id.dashboard_pidset_tvmul);
        Button okButton = (Button) dialogView.findViewById(R.id.dashboard_pidset_btnok);

        pidLongNameText.setText(PidTool.getOutInstance().getLongNameByPid(selectedPid));
        pidShortNameText.setText(PidTool.getOutInstance().getShortNameByPid(selectedPid));
        rangeStartEdit.setText("" + rangeMin);
        rangeEndEdit.setText("" + rangeMax);
        // The initial labels "2" and "X1" match the values the style picker's OK handler sets,
        // numberSetting 2 and multiplierIndex 0.
        numberText.setText("2");
        mulText.setText("X1");

        // Style 2 hides the range and multiplier rows. Their hidden values are still parsed and
        // passed to addDasGauge.
        if (dashboardStyle == 2) {
            rangeContainer.setVisibility(View.GONE);
            rangeLine.setVisibility(View.GONE);
            mulContainer.setVisibility(View.GONE);
            mulLine.setVisibility(View.GONE);
        }

        pidContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pid chooser with type 5, the current pid and disId 1. This screen does
                // not wait for a result; the receiver's type 9 branch is what updates the pid
                // fields.
                Intent intent = new Intent(DashboardActivity.this, DashboardsSelectActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("pid", selectedPid);
                intent.putExtra("disId", 1);
                startActivity(intent);
            }
        });

        numberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog numberDialog = new CommonDialog(DashboardActivity.this);
                View numberView = LayoutInflater.from(DashboardActivity.this)
                        .inflate(R.layout.dashboard_pid_numbersetting, null);

                TextView one = (TextView) numberView.findViewById(R.id.dashboard_numset_tvone);
                TextView two = (TextView) numberView.findViewById(R.id.dashboard_numset_tvtwo);
                TextView three = (TextView) numberView.findViewById(R.id.dashboard_numset_tvthree);
                TextView four = (TextView) numberView.findViewById(R.id.dashboard_numset_tvfour);

                // The four options set numberSetting to 0, 1, 2 or 3 and show the same digit in
                // the row.
                one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        numberText.setText("0");
                        numberSetting = 0;
                        numberDialog.dismiss();
                    }
                });

                two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        numberText.setText("1");
                        numberSetting = 1;
                        numberDialog.dismiss();
                    }
                });

                three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        numberText.setText("2");
                        numberSetting = 2;
                        numberDialog.dismiss();
                    }
                });

                four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        numberText.setText("3");
                        numberSetting = 3;
                        numberDialog.dismiss();
                    }
                });

                if (whiteMode) {
                    RelativeLayout container = (RelativeLayout) numberView.findViewById(R.id.mainback);
                    themeHelper.applyBackground(container);

                    TextView title = (TextView) numberView.findViewById(R.id.tvtitle);
                    themeHelper.applyTextStyle(title, 1);

                    themeHelper.applyWhiteMode((View) one, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(one, 1);

                    themeHelper.applyWhiteMode((View) two, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(two, 1);

                    themeHelper.applyWhiteMode((View) three, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(three, 1);

                    themeHelper.applyWhiteMode((View) four, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(four, 1);
                }
                homeManager.showFullScreenDialog(numberDialog, true, numberView, true);
            }
        });

        mulContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog mulDialog = new CommonDialog(DashboardActivity.this);
                View mulView = LayoutInflater.from(DashboardActivity.this)
                        .inflate(R.layout.dashboard_pid_mulsetting, null);

                TextView one = (TextView) mulView.findViewById(R.id.dashboard_mul_tvone);
                TextView two = (TextView) mulView.findViewById(R.id.dashboard_mul_tvtwo);
                TextView three = (TextView) mulView.findViewById(R.id.dashboard_mul_tvthree);
                TextView four = (TextView) mulView.findViewById(R.id.dashboard_mul_tvfour);

                // The four options map index 0 to 3 onto the labels X1, X10, X100 and X1000. Only
                // the index is stored and passed on.
                one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mulText.setText("X1");
                        multiplierIndex = 0;
                        mulDialog.dismiss();
                    }
                });

                two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mulText.setText("X10");
                        multiplierIndex = 1;
                        mulDialog.dismiss();
                    }
                });

                three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mulText.setText("X100");
                        multiplierIndex = 2;
                        mulDialog.dismiss();
                    }
                });

                four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mulText.setText("X1000");
                        multiplierIndex = 3;
                        mulDialog.dismiss();
                    }
                });

                if (whiteMode) {
                    RelativeLayout container = (RelativeLayout) mulView.findViewById(R.id.mainback);
                    themeHelper.applyBackground(container);

                    TextView title = (TextView) mulView.findViewById(R.id.tvtitle);
                    themeHelper.applyTextStyle(title, 1);

                    themeHelper.applyWhiteMode((View) one, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(one, 1);

                    themeHelper.applyWhiteMode((View) two, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(two, 1);

                    themeHelper.applyWhiteMode((View) three, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(three, 1);

                    themeHelper.applyWhiteMode((View) four, (Context) DashboardActivity.this);
                    themeHelper.applyTextStyle(four, 1);
                }
                homeManager.showFullScreenDialog(mulDialog, true, mulView, true);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields become "0" before parsing, so two empty fields give min 0 and max
                // 0. The next check rejects that because min must be strictly below max. Example:
                // 20 and 180 pass, while 180 and 180 show the toast and leave the dialog open.
                if (rangeStartEdit.getText().length() == 0) {
                    rangeStartEdit.setText("0");
                }
                if (rangeEndEdit.getText().length() == 0) {
                    rangeEndEdit.setText("0");
                }

                int minVal = Integer.parseInt(rangeStartEdit.getText().toString());
                int maxVal = Integer.parseInt(rangeEndEdit.getText().toString());
                if (minVal >= maxVal) {
                    ToastUtils.showToast(DashboardActivity.this,
                            getResources().getString(R.string.dashboardMinMoreThanMaxToast),
                            Toast.LENGTH_SHORT);
                } else {
                    rangeMax = Integer.parseInt(rangeEndEdit.getText().toString());
                    rangeMin = Integer.parseInt(rangeStartEdit.getText().toString());

                    // The page is looked up by index again at save time. If no page matches, no
                    // gauge is stored, but the broadcast and pid request still go out.
                    PageL currentPage = null;
                    List<PageL> pages = PageTool.getOutInstance().queryAll();
                    for (int i = 0; i < pages.size(); i++) {
                        if (i == currentPageIndex) {
                            currentPage = pages.get(i);
                        }
                    }

                    if (currentPage != null) {
                        ConnectHelper.addDasGauge(currentPage.getId().intValue(),
                                dashboardStyle, selectedPid, rangeMax, rangeMin, numberSetting, multiplierIndex);
                    }

                    // Type 10 is broadcast after the gauge is stored. This activity's own receiver
                    // ignores it.
                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 10);
                    sendBroadcast(intent);

                    // The new pid is appended directly rather than rebuilding the list from the
                    // database, so the request covers the new gauge right away.
                    displayedPids.add(selectedPid);

                    if (homeManager.getBtConnectState() == 2) {
                        diagnosticManager.sendPidRequest(displayedPids);
                    }

                    dialog.dismiss();
                }
            }
        });

        if (whiteMode) {
            LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.mainback);
            themeHelper.applyBackground(container);

            TextView settingTitle = (TextView) dialogView.findViewById(R.id.tvsettingtitle);
            themeHelper.applyWhiteMode((View) settingTitle, (Context) this);
            themeHelper.applyTextStyle(settingTitle, 0);

            themeHelper.applyWhiteMode((View) pidLongNameText, (Context) this);
            themeHelper.applyTextStyle(pidLongNameText, 1);

            themeHelper.applyWhiteMode(rangeContainer, this);
            TextView rangeLabel = (TextView) dialogView.findViewById(R.id.tvsettingwhitone);
            themeHelper.applyTextStyle(rangeLabel, 1);

            themeHelper.applyTextStyle(rangeStartEdit, 1);
            themeHelper.applyTextStyle(rangeEndEdit, 1);

            ImageView lineRange = (ImageView) dialogView.findViewById(R.id.ivlinesettinfet);
            themeHelper.applyLineStyle(lineRange);

            themeHelper.applyWhiteMode(pidContainer, this);

            TextView pidLabel = (TextView) dialogView.findViewById(R.id.tvsettingwhitetwo);
            themeHelper.applyTextStyle(pidLabel, 1);

            themeHelper.applyTextStyle(pidShortNameText, 1);

            themeHelper.applyWhiteMode(numberContainer, this);
            TextView numberLabel = (TextView) dialogView.findViewById(R.id.tvsettingwhitethree);
            themeHelper.applyTextStyle(numberLabel, 1);

            themeHelper.applyTextStyle(numberText, 1);

            themeHelper.applyWhiteMode(mulContainer, this);
            TextView mulLabel = (TextView) dialogView.findViewById(R.id.tvsettingwhitefour);
            themeHelper.applyTextStyle(mulLabel, 1);

            themeHelper.applyTextStyle(mulText, 1);

            themeHelper.applyWhiteMode((View) okButton, (Context) this);
            themeHelper.applyTextStyle(okButton, 0);
        }

        homeManager.showFullScreenDialog(dialog, true, dialogView, true);
    }

    /**
     * Adds a page while 9 or fewer exist, so there are at most 10. It builds the page's fragment,
     * redraws the dots and moves to the new page; at 10 pages it shows a toast instead. Example:
     * with 3 pages, a fourth is inserted and four dots are drawn with the old current dot
     * selected. setCurrentItem(3) then fires onPageSelected, which redraws the dots with dot 3
     * selected and requests that page's pids.
     */
    private void addPage(CommonDialog otherDialog) {
        List<PageL> pages = PageTool.getOutInstance().queryAll();
        if (pages.size() <= 9) {
            PageL newPage = new PageL();
            // A null id leaves the insert to assign one. The loop below reads it back from the
            // last row of queryAll.
            newPage.setId(null);
            PageTool.getOutInstance().insertBean(newPage);

            DashboardsBaseFragment fragment = new DashboardsBaseFragment();
            Bundle args = new Bundle();

            // Only the last index passes the test, so args gets the id of the last page in query
            // order, which is taken to be the one just inserted.
            for (int i = 0; i < PageTool.getOutInstance().queryAll().size(); i++) {
                if (i == PageTool.getOutInstance().queryAll().size() - 1) {
                    args.putLong("key", PageTool.getOutInstance().queryAll().get(i).getId());
                }
            }

            fragment.setArguments(args);
            pageFragments.add(fragment);
            pagerAdapter.notifyDataSetChanged();
            otherDialog.dismiss();
            viewPager.setOffscreenPageLimit(pageFragments.size());
            pointsContainer.removeAllViews();

            int count = pageFragments.size();
            for (int i = 0; i < count; i++) {
                DashboardsMainPoint point = new DashboardsMainPoint(this);
                if (i == currentPageIndex) {
                    point.setSelected(true);
                } else {
                    point.setSelected(false);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F),
                        (int) ScaleUtils.scaleByDesignWidth(screenWidth, 19.44F));
                params.leftMargin = 0;
                params.topMargin = (int) (screenHeight * 0.0F);
                pointsContainer.addView(point, params);
                pointsContainer.setBackgroundColor(getResources().getColor(R.color.cmTransparent));
            }

            viewPager.setCurrentItem(pageFragments.size() - 1);
        } else {
            ToastUtils.showToast(this,
                    getResources().getString(R.string.dashboardCueAddLessTenPage),
                    Toast.LENGTH_SHORT);
            otherDialog.dismiss();
        }
    }

    /**
     * Asks for confirmation, then deletes the page at currentPageIndex. At least one page always
     * remains, because with a single page only a toast is shown. After the delete, the type 7
     * broadcast reaches this activity's own receiver, which finishes and restarts it so the pager
     * and dots are rebuilt from the database.
     */
    private void deletePage(final CommonDialog otherDialog) {
        otherDialog.dismiss();
        List<PageL> pages = PageTool.getOutInstance().queryAll();

        if (pages.size() > 1) {
            final CommonDialog dialog = new CommonDialog(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);

            Button cancelButton = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
            Button okButton = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
            TextView messageText = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
            messageText.setText(getResources().getString(R.string.dashboardDeleteToast));

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The list is queried again inside the handler, so the index refers to the
                    // pages as they stand when the user confirms.
                    List<PageL> pages = PageTool.getOutInstance().queryAll();
                    pages.get(currentPageIndex).getId().longValue();

                    PageTool.getOutInstance().deleteById(
                            pages.get(currentPageIndex).getId());

                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 7);
                    sendBroadcast(intent);

                    otherDialog.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Styling checks isFeatureDisabled directly instead of the whiteMode field. Both come
            // from the same call.
            if (UnitSettings.isFeatureDisabled(this)) {
                ThemeManager themeHelper = ThemeManager.getInstance();
                RelativeLayout container = (RelativeLayout) dialogView.findViewById(R.id.mainback);
                themeHelper.applyDialogBackground(container);

                themeHelper.applyTextStyle(messageText, 1);

                themeHelper.applyWhiteMode(okButton, this);
                themeHelper.applyCancelButtonStyle(cancelButton, this);
            }

            homeManager.showFullScreenDialog(dialog, true, dialogView, true);
        } else {
            ToastUtils.showToast(this,
                    getResources().getString(R.string.dashboardDeleteLastToast),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * The reset proceeds only when computeOrientation returns 1 (portrait). Any other value shows the
     * toast and leaves the dialog open.
     */
    private void showResetDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.common_toast_dialog, null);

        Button cancelButton = (Button) dialogView.findViewById(R.id.toast_dialog_btncancel);
        Button okButton = (Button) dialogView.findViewById(R.id.toast_dialog_btnok);
        TextView messageText = (TextView) dialogView.findViewById(R.id.toast_dialog_tvshow);
        messageText.setText(getResources().getString(R.string.dashboardResetCommonToast));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeManager homeManager = HomeManager.getInstance();
                if (homeManager.computeOrientation(DashboardActivity.this) == 1) {
                    dialog.dismiss();
                    // Order: the three record-1 flags are cleared, then pages, gauges and gauge
                    // defaults are seeded again before the type 7 broadcast. The
                    // recreated screen therefore reads the restored pages.
                    SaveTool.getOutInstance().upDateDaslById(1L, false);
                    SaveTool.getOutInstance().upDateDefalutlById(1L, false);
                    SaveTool.getOutInstance().upDatePagelById(1L, false);

                    ConnectHelper.initPages();
                    ConnectHelper.initGauges(DashboardActivity.this);
                    ConnectHelper.initDefaults();

                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                    intent.putExtra("type", 7);
                    sendBroadcast(intent);
                } else {
                    ToastUtils.showToast(DashboardActivity.this,
                            getResources().getString(R.string.pleaseturnthescreentoportrait),
                            Toast.LENGTH_SHORT);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeHelper = ThemeManager.getInstance();
            RelativeLayout container = (RelativeLayout) dialogView.findViewById(R.id.mainback);
            themeHelper.applyDialogBackground(container);

            themeHelper.applyTextStyle(messageText, 1);

            themeHelper.applyWhiteMode(okButton, this);
            themeHelper.applyCancelButtonStyle(cancelButton, this);
        }

        homeManager.showFullScreenDialog(dialog, true, dialogView, true);
    }

    /**
     * Passes the current page index as "hudposition" and 1 as "obdreplacefragment". The HUD screen
     * opens on top, and this activity is not finished.
     */
    private void openHudActivity() {
        Intent intent = new Intent(this, DashboardHUDActivity.class);
        intent.putExtra("obdreplacefragment", 1);
        intent.putExtra("hudposition", currentPageIndex);
        startActivity(intent);
    }

    private void openScreenShortActivity() {
        Intent intent = new Intent(this, ScreenShortActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * Flips the stored edit flag and broadcasts type 25. The flag lives only in preferences;
     * onPause and onBackPressed clear it.
     */
    private void toggleEditMode() {
        Boolean isEditMode = (Boolean) PrefsUtils.getPref(this, "isEditMode", Boolean.valueOf(false));
        PrefsUtils.savePref(this, "isEditMode", Boolean.valueOf(!isEditMode.booleanValue()));

        Intent intent = new Intent("bluetooth---service---baseAllautophix");
        intent.putExtra("type", 25);
        sendBroadcast(intent);
    }

    /**
     * Back first leaves edit mode, clearing the flag and broadcasting type 25 as toggleEditMode
     * does. Only when edit mode is off does back close the screen.
     */
    @Override
    public void onBackPressed() {
        Boolean isEditMode = (Boolean) PrefsUtils.getPref(this, "isEditMode", Boolean.valueOf(false));
        if (isEditMode.booleanValue()) {
            PrefsUtils.savePref(this, "isEditMode", Boolean.valueOf(false));
            Intent intent = new Intent("bluetooth---service---baseAllautophix");
            intent.putExtra("type", 25);
            sendBroadcast(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Moves the view from rest up by the scaled 45-unit distance over one second. Visibility is
     * not changed, so the bar stays VISIBLE but shifted up. The distance is computed again from
     * the stored screen width on each call.
     */
    private void slideOutView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F,
                -ScaleUtils.scaleByDesignWidth(
                        ((Integer) PrefsUtils.getPref(this, "screenWidth", Integer.valueOf(0))).intValue(),
                        45.0F)}));
        animatorSet.setDuration(1000L).start();
    }

    /**
     * Reverse of slideOutView: starts at the raised offset and settles at 0 over one second.
     */
    private void slideInView(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", new float[]{
                -ScaleUtils.scaleByDesignWidth(
                        ((Integer) PrefsUtils.getPref(this, "screenWidth", Integer.valueOf(0))).intValue(),
                        45.0F), 0.0F}));
        animatorSet.setDuration(1000L).start();
    }

    /**
     * Unregisters the receiver registered in onCreate, clears the mBinderIsFinish flag, updates
     * the usage counters and, at state 2, sends command 103.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pidReceiver);
        // The flag is only written when it is set, so a false flag is left alone.
        Boolean shouldClear = (Boolean) PrefsUtils.getPref(this, "mBinderIsFinish", Boolean.valueOf(false));
        if (shouldClear.booleanValue()) {
            PrefsUtils.savePref(this, "mBinderIsFinish", Boolean.valueOf(false));
        }

        try {
            // The open count rises by one per destroyed instance, and screen time adds up in whole
            // seconds. Example: an instance open for 95,400 ms adds 95 seconds, because integer
            // division drops the 400 ms. A type 7 restart also destroys this instance, so it
            // counts as a visit.
            PrefsUtils.savePref(this, "userinfo_moduledas_times", moduleOpenTimes + 1);
            long duration = (System.currentTimeMillis() - moduleStartTime) / 1000L;
            int existingTime = ((Integer) PrefsUtils.getPref(this, "userinfo_moduledas_time",
                    Integer.valueOf(0))).intValue();
            PrefsUtils.savePref(this, "userinfo_moduledas_time", (int) (duration + existingTime));
        } catch (Exception ex) {
        }

        if (homeManager.getBtConnectState() == 2) {
            homeManager.sendCommand(103);
        }
    }

    /**
     * Runs for each value that reached the pages. For pids 5, 6, 17 and 18 it may capture the
     * screen, but only when the pid is on the current page, its screenshot module includes
     * "Dashboard" and the pager is idle. With the trigger pointing upward the value must exceed
     * the reference; otherwise it must be below it. Pids 6 and 18 also drive the alarm notices,
     * and every call checks the driving-time notice.
     */
    private void onPidValueChanged(int pid, int valueType, String value) {
        float numValue = NumberParser.parseFloat(value, 0.0F);

        switch (pid) {
            case 5:
                if (displayedPids.contains(Integer.valueOf(5))) {
                    if (hasIgnitionDashboard && pageVisible) {
                        if (ignitionAlarmEnabled) {
                            if (numValue > ignitionShotReference) {
                                // The key is the current date as yyyy-MM-dd plus a suffix per pid:
                                // 4 here, 2 for pid 6, 3 for pid 17 and 1 for pid 18. That gives
                                // one record and one image file per pid per day, and the image
                                // path is built from the same key.
                                ignitionShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                        .format(new Date(System.currentTimeMillis())) + "4";
                                if (ScreenShortTool.getOutInstance().isSaveByTime(ignitionShotKey)) {
                                    // An existing record is only updated, and the screen only
                                    // captured again, when the new value beats the stored one. The
                                    // stored value is truncated to int. Example with reference
                                    // 100: 110.7 inserts 110, 105 is skipped, and 120 updates to
                                    // 120 and captures. Had only 110.7 come first, a later 110.5
                                    // would still beat the stored 110 and capture.
                                    if (numValue > ScreenShortTool.getOutInstance()
                                            .getLByTime(ignitionShotKey).getMax()) {
                                        ScreenShortTool.getOutInstance()
                                                .upDateMaxByTime((int) numValue, ignitionShotKey,
                                                        TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on the UI thread, which draws the window
                                                // that saveScreenshot captures.
                                                saveScreenshot(ignitionShotKey);
                                            }
                                        });
                                    }
                                } else {
                                    ScreenShortL screenshot = new ScreenShortL();
                                    // The first qualifying reading of the day inserts a record
                                    // whose path matches the file saveScreenshot writes, and then
                                    // captures.
                                    screenshot.setId(null).setTime(ignitionShotKey).setTitle("点火")
                                            .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                    + "/OBDCheck/" + ignitionShotKey + ".png")
                                            .setMax((int) numValue)
                                            .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    ScreenShortTool.getOutInstance().insertBean(screenshot);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveScreenshot(ignitionShotKey);
                                        }
                                    });
                                }
                            }
                        } else if (displayedPids.contains(Integer.valueOf(5))) {
                            // Downward branch. The same record keeps the lowest value under the
                            // reference, although the field is called max. Example with reference
                            // 20: readings 15, 18 and 12 store 15, skip, then store 12.
                            if (numValue < ignitionShotReference) {
                                ignitionShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                        .format(new Date(System.currentTimeMillis())) + "4";
                                if (ScreenShortTool.getOutInstance().isSaveByTime(ignitionShotKey)) {
                                    if (numValue < ScreenShortTool.getOutInstance()
                                            .getLByTime(ignitionShotKey).getMax()) {
                                        ScreenShortTool.getOutInstance()
                                                .upDateMaxByTime((int) numValue, ignitionShotKey,
                                                        TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveScreenshot(ignitionShotKey);
                                            }
                                        });
                                    }
                                } else {
                                    ScreenShortL screenshot = new ScreenShortL();
                                    screenshot.setId(null).setTime(ignitionShotKey).setTitle("点火")
                                            .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                    + "/OBDCheck/" + ignitionShotKey + ".png")
                                            .setMax((int) numValue)
                                            .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    ScreenShortTool.getOutInstance().insertBean(screenshot);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveScreenshot(ignitionShotKey);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                break;
            case 6:
                // Same capture rules as pid 5, with suffix 2. Like pid 18, this case then goes on
                // to the alarm check below.
                if (displayedPids.contains(Integer.valueOf(6))) {
                    if (hasCoolantDashboard && pageVisible) {
                        if (coolantAlarmEnabled) {
                            if (numValue > coolantShotReference) {
                                coolantShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                        .format(new Date(System.currentTimeMillis())) + "2";
                                if (ScreenShortTool.getOutInstance().isSaveByTime(coolantShotKey)) {
                                    if (numValue > ScreenShortTool.getOutInstance()
                                            .getLByTime(coolantShotKey).getMax()) {
                                        ScreenShortTool.getOutInstance()
                                                .upDateMaxByTime((int) numValue, coolantShotKey,
                                                        TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppLogger.logDebug("开始水温截图更新---------");
                                                saveScreenshot(coolantShotKey);
                                            }
                                        });
                                    }
                                } else {
                                    ScreenShortL screenshot = new ScreenShortL();
                                    screenshot.setId(null).setTime(coolantShotKey).setTitle("水温")
                                            .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                    + "/OBDCheck/" + coolantShotKey + ".png")
                                            .setMax((int) numValue)
                                            .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    ScreenShortTool.getOutInstance().insertBean(screenshot);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLogger.logDebug("开始水温截图--------");
                                            saveScreenshot(coolantShotKey);
                                        }
                                    });
                                }
                            }
                        } else if (displayedPids.contains(Integer.valueOf(6))) {
                            if (numValue < coolantShotReference) {
                                coolantShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                        .format(new Date(System.currentTimeMillis())) + "2";
                                if (ScreenShortTool.getOutInstance().isSaveByTime(coolantShotKey)) {
                                    if (numValue < ScreenShortTool.getOutInstance()
                                            .getLByTime(coolantShotKey).getMax()) {
                                        ScreenShortTool.getOutInstance()
                                                .upDateMaxByTime((int) numValue, coolantShotKey,
                                                        TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppLogger.logDebug("开始水温截图更新-------");
                                                saveScreenshot(coolantShotKey);
                                            }
                                        });
                                    }
                                } else {
                                    ScreenShortL screenshot = new ScreenShortL();
                                    screenshot.setId(null).setTime(coolantShotKey).setTitle("水温")
                                            .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                    + "/OBDCheck/" + coolantShotKey + ".png")
                                            .setMax((int) numValue)
                                            .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    ScreenShortTool.getOutInstance().insertBean(screenshot);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLogger.logDebug("开始水温截图-------");
                                            saveScreenshot(coolantShotKey);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                // The alarm works as a latch. A reading above the setting sets it, a reading below
                // clears it, and a reading exactly equal changes nothing. Each time it is set,
                // pendingAlarmCount goes up by one and a task is posted that takes the notice slot
                // if it is free.
                if (displayedPids.contains(Integer.valueOf(6)) && UnitSettings.isEnableAlarm(this)) {
                    if (waterTempAlarmOn && numValue < UnitSettings.getAlarmWaterTemperature(this)) {
                        waterTempAlarmOn = false;
                    }
                    if (!waterTempAlarmOn && numValue > UnitSettings.getAlarmWaterTemperature(this)) {
                        waterTempAlarmOn = true;
                        pendingAlarmCount++;
                        // The notice is obtained on the executor thread. If the slot is busy the
                        // task does nothing, but the count it raised stays and is settled by the
                        // dismiss handler of the notice that holds the slot.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (canShowNotice) {
                                    canShowNotice = false;
                                    alarmNotice = ResourceUrls.getAlarmEtcNotice(DashboardActivity.this);
                                    alarmNotice.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                                        @Override
                                        public void onDismiss() {
                                            // On dismissal, if nothing is pending the slot is
                                            // freed. If the over-speed latch is still set, its
                                            // notice follows and frees the slot when it goes.
                                            // Otherwise the slot is freed. Either way the count
                                            // returns to zero when the slot is freed.
                                            DashboardActivity.this.pendingAlarmCount--;
                                            if (pendingAlarmCount == 0) {
                                                canShowNotice = true;
                                            } else if (overSpeedAlarmOn) {
                                                alarmNotice = ResourceUrls.getOverspeedNotice(DashboardActivity.this);
                                                alarmNotice.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                                                    @Override
                                                    public void onDismiss() {
                                                        DashboardActivity.this.pendingAlarmCount = 0;
                                                        canShowNotice = true;
                                                    }
                                                });
                                            } else {
                                                pendingAlarmCount = 0;
                                                canShowNotice = true;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            case 17:
                // Same capture rules as pid 5, with suffix 3. The three entry conditions are
                // combined into one test here.
                if (displayedPids.contains(Integer.valueOf(17)) && hasRpmDashboard && pageVisible) {
                    if (rpmAlarmEnabled) {
                        if (numValue > rpmShotReference) {
                            rpmShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(System.currentTimeMillis())) + "3";
                            if (ScreenShortTool.getOutInstance().isSaveByTime(rpmShotKey)) {
                                if (numValue > ScreenShortTool.getOutInstance()
                                        .getLByTime(rpmShotKey).getMax()) {
                                    ScreenShortTool.getOutInstance()
                                            .upDateMaxByTime((int) numValue, rpmShotKey,
                                                    TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLogger.logDebug("开始转速截图更新------");
                                            saveScreenshot(rpmShotKey);
                                        }
                                    });
                                }
                            } else {
                                ScreenShortL screenshot = new ScreenShortL();
                                screenshot.setId(null).setTime(rpmShotKey).setTitle("转速")
                                        .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                + "/OBDCheck/" + rpmShotKey + ".png")
                                        .setMax((int) numValue)
                                        .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenshot);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLogger.logDebug("开始转速截图-----");
                                        saveScreenshot(rpmShotKey);
                                    }
                                });
                            }
                        }
                    } else if (displayedPids.contains(Integer.valueOf(17))) {
                        if (numValue < rpmShotReference) {
                            rpmShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(System.currentTimeMillis())) + "3";
                            if (ScreenShortTool.getOutInstance().isSaveByTime(rpmShotKey)) {
                                if (numValue < ScreenShortTool.getOutInstance()
                                        .getLByTime(rpmShotKey).getMax()) {
                                    ScreenShortTool.getOutInstance()
                                            .upDateMaxByTime((int) numValue, rpmShotKey,
                                                    TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLogger.logDebug("开始转速截图更新--------");
                                            saveScreenshot(rpmShotKey);
                                        }
                                    });
                                }
                            } else {
                                ScreenShortL screenshot = new ScreenShortL();
                                screenshot.setId(null).setTime(rpmShotKey).setTitle("转速")
                                        .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                + "/OBDCheck/" + rpmShotKey + ".png")
                                        .setMax((int) numValue)
                                        .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenshot);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLogger.logDebug("开始转速截图---------");
                                        saveScreenshot(rpmShotKey);
                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case 18:
                // Same capture rules as pid 5, with suffix 1. Like pid 6, this case then goes on
                // to its alarm check.
                if (displayedPids.contains(Integer.valueOf(18)) && hasSpeedDashboard && pageVisible) {
                    if (speedAlarmEnabled) {
                        if (numValue > speedShotReference) {
                            speedShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(System.currentTimeMillis())) + "1";
                            if (ScreenShortTool.getOutInstance().isSaveByTime(speedShotKey)) {
                                if (numValue > ScreenShortTool.getOutInstance()
                                        .getLByTime(speedShotKey).getMax()) {
                                    ScreenShortTool.getOutInstance()
                                            .upDateMaxByTime((int) numValue, speedShotKey,
                                                    TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLogger.logDebug("开始车速截图更新-------");
                                            saveScreenshot(speedShotKey);
                                        }
                                    });
                                }
                            } else {
                                // In this first-capture path the capture runs before the record
                                // is inserted. Every other branch inserts first.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLogger.logDebug("开始车速截图-------");
                                        saveScreenshot(speedShotKey);
                                    }
                                });
                                ScreenShortL screenshot = new ScreenShortL();
                                screenshot.setId(null).setTime(speedShotKey).setTitle("车速")
                                        .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                + "/OBDCheck/" + speedShotKey + ".png")
                                        .setMax((int) numValue)
                                        .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenshot);
                            }
                        }
                    } else if (displayedPids.contains(Integer.valueOf(18))) {
                        if (numValue < speedShotReference) {
                            speedShotKey = new SimpleDateFormat("yyyy-MM-dd")
                                    .format(new Date(System.currentTimeMillis())) + "1";
                            if (ScreenShortTool.getOutInstance().isSaveByTime(speedShotKey)) {
                                if (numValue < ScreenShortTool.getOutInstance()
                                        .getLByTime(speedShotKey).getMax()) {
                                    ScreenShortTool.getOutInstance()
                                            .upDateMaxByTime((int) numValue, speedShotKey,
                                                    TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLogger.logDebug("开始车速截图更新---------");
                                            saveScreenshot(speedShotKey);
                                        }
                                    });
                                }
                            } else {
                                ScreenShortL screenshot = new ScreenShortL();
                                screenshot.setId(null).setTime(speedShotKey).setTitle("车速")
                                        .setPath(DiagnosticManager.getInstance().getStoragePath()
                                                + "/OBDCheck/" + speedShotKey + ".png")
                                        .setMax((int) numValue)
                                        .setTimeShow(TimeUtils.formatCompactTimestamp(System.currentTimeMillis()));
                                ScreenShortTool.getOutInstance().insertBean(screenshot);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLogger.logDebug("开始车速截图--------");
                                        saveScreenshot(speedShotKey);
                                    }
                                });
                            }
                        }
                    }
                }

                // Example with a maximum speed setting of 120: readings 118, 125, 130, 119 and 121
                // set the latch at 125 (count 1), leave it at 130, clear it at 119 and set it
                // again at 121 (count 2).
                if (displayedPids.contains(Integer.valueOf(18)) && UnitSettings.isEnableAlarm(this)) {
                    if (overSpeedAlarmOn && numValue < UnitSettings.getAlarmMaxSpeed(this)) {
                        overSpeedAlarmOn = false;
                    }
                    if (!overSpeedAlarmOn && numValue > UnitSettings.getAlarmMaxSpeed(this)) {
                        overSpeedAlarmOn = true;
                        pendingAlarmCount++;
                        // Mirror of the water-temperature task. When this notice is dismissed with
                        // another alarm still counted and the water-temperature latch set, that
                        // notice follows; otherwise the slot is freed.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (canShowNotice) {
                                    canShowNotice = false;
                                    alarmNotice = ResourceUrls.getOverspeedNotice(DashboardActivity.this);
                                    alarmNotice.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                                        @Override
                                        public void onDismiss() {
                                            DashboardActivity.this.pendingAlarmCount--;
                                            if (pendingAlarmCount == 0) {
                                                canShowNotice = true;
                                            } else if (waterTempAlarmOn) {
                                                alarmNotice = ResourceUrls.getAlarmEtcNotice(DashboardActivity.this);
                                                alarmNotice.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                                                    @Override
                                                    public void onDismiss() {
                                                        DashboardActivity.this.pendingAlarmCount = 0;
                                                        canShowNotice = true;
                                                    }
                                                });
                                            } else {
                                                pendingAlarmCount = 0;
                                                canShowNotice = true;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }

        // Checked on every value for any pid, but it only fires while the slot is free, so it
        // waits behind an alarm notice. Example with 2 hours set: the first notice is due
        // 7,200,000 ms after initViews. After it is dismissed, the next is due 2 hours plus
        // 1,200,000 ms (20 minutes) later.
        if (!tiredAlarmDisabled && System.currentTimeMillis() > nextTiredAlarmTime && canShowNotice) {
            canShowNotice = false;
            alarmNotice = ResourceUrls.getTiredNotice(this);
            alarmNotice.setDismissCallback(new AnimListenerHelper.DialogDismissCallback() {
                @Override
                public void onDismiss() {
                    canShowNotice = true;
                    nextTiredAlarmTime = (long) (System.currentTimeMillis() + tiredDrivingHours * 3.6E06F
                            + 1.2E06F);
                }
            });
        }
    }

    /**
     * Writes the whole window to <storage path>/OBDCheck/<filename>.png. Callers run it on the UI
     * thread, which draws the window. screenshotIdle lets only one capture run at a time. A call
     * made while another is running only logs and returns, so that trigger is dropped rather than
     * queued.
     */
    private void saveScreenshot(String filename) {
        if (screenshotIdle) {
            screenshotIdle = false;
            // The decor view covers the whole window, so the image includes the header and the dot
            // row as well as the gauges.
            View rootView = getWindow().getDecorView();

            try {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // Enabling and building the drawing cache gives a bitmap of the view as last
                // drawn. Both steps are undone after the write, so the cached bitmap is released.
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap bitmap = rootView.getDrawingCache();

                String storagePath = DiagnosticManager.getInstance().getStoragePath() + "/OBDCheck";
                try {
                    File dir = new File(storagePath);
                    String filepath = storagePath + "/" + filename + ".png";
                    AppLogger.logDebug("截图路径:" + filepath);
                    File file = new File(filepath);

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // FileOutputStream truncates an existing file, so a new capture with the same
                    // daily key replaces that day's image.
                    FileOutputStream fos = new FileOutputStream(file);
                    if (fos != null) {
                        // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception ex) {
                    // Write errors are only printed, and the cleanup below still runs.
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                // The outer catch covers failures before the write, such as reading the display
                // metrics or building the cache.
                screenshotIdle = true;
            }

            rootView.destroyDrawingCache();
            rootView.setDrawingCacheEnabled(false);
            // The flag is reset on every path through the try, so one failed capture does not
            // block later ones.
            screenshotIdle = true;
        } else {
            AppLogger.logDebug("其他线程正在截图");
        }
    }

    /**
     * Attached in onResume and removed in onPause. Code 203 asks every page to refresh its views.
     * Code 307 goes to handleResponse; when that returns "ok" and the state is 2, the decoded pid
     * value goes to every page and then to onPidValueChanged. Any other code is ignored, and the
     * listener returns null in every case.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int responseCode, String data) {
            if (responseCode == 203) {
                for (int i = 0; i < pageFragments.size(); i++) {
                    DashboardsBaseFragment fragment = pageFragments.get(i);
                    fragment.refreshViews();
                }
            } else if (responseCode == 307) {
                String result = diagnosticManager.handleResponse(responseCode, data);
                if (result.equals("ok")) {
                    if (homeManager.getBtConnectState() == 2) {
                        DataStreamOneBean dataStream = diagnosticManager.getDataStreamOneBean();
                        int pid = dataStream.getPid();
                        int valueType = dataStream.getValue().getValueType();
                        String value = dataStream.getValue().getValue();

                        // Every page gets the value, not just the current one. The current-page
                        // filter through displayedPids applies only to alarms and captures.
                        for (int i = 0; i < pageFragments.size(); i++) {
                            DashboardsBaseFragment fragment = pageFragments.get(i);
                            fragment.updateValue(pid, valueType, value);
                        }

                        onPidValueChanged(pid, valueType, value);
                    }
                } else {
                    result.equals("okok");
                }
            }
            return null;
        }
    };

    /**
     * False while the pager is being dragged or settling. It gates every threshold screenshot.
     */
    private boolean pageVisible = true;
    /**
     * Alarm latches for pids 18 and 6. Each is set when a reading goes above its alarm setting and
     * cleared when a reading drops below. Each also decides whether the other's notice follows on
     * dismissal.
     */
    private boolean overSpeedAlarmOn;
    private boolean waterTempAlarmOn;
    /**
     * The notice most recently obtained. It is replaced each time a new notice is obtained.
     */
    private AnimListenerHelper alarmNotice;
    /**
     * Alarm rises not yet settled by a dismissal. A dismissal that brings it to zero frees the
     * notice slot.
     */
    private int pendingAlarmCount = 0;
    /**
     * The single notice slot shared by both alarms and the driving-time notice. It is false while
     * a notice holds it.
     */
    private boolean canShowNotice = true;
    /**
     * True when the driving-time setting is zero or less, which turns that notice off.
     */
    private boolean tiredAlarmDisabled = false;
    /**
     * Wall-clock millis after which the driving-time notice may show.
     */
    private long nextTiredAlarmTime;
    private float tiredDrivingHours;
    /**
     * Gauge style index, 0 to 4, chosen in the style picker. Style 2 hides the range and
     * multiplier rows.
     */
    private int dashboardStyle = 0;
    /**
     * Values for the gauge being added. The style picker's OK resets them, and the setting
     * dialog's OK saves them.
     */
    private int selectedPid = 18;
    private int rangeMax = 200;
    private int rangeMin = 0;
    private int numberSetting = 2;
    private int multiplierIndex = 0;
    /**
     * Views of the most recent gauge setting dialog. They are null until one is built, and the
     * type 9 broadcast writes into them.
     */
    private TextView pidLongNameText;
    private TextView pidShortNameText;
    private EditText rangeStartEdit;
    private EditText rangeEndEdit;
    /**
     * Start time and stored open count, used by onDestroy to update the usage counters.
     */
    private long moduleStartTime;
    private int moduleOpenTimes;
    /**
     * False while a capture is running; see saveScreenshot.
     */
    private boolean screenshotIdle = true;
    /**
     * Current daily key per pid. Each capture runnable reads the field when it runs, not when it
     * was posted.
     */
    private String speedShotKey = "";
    private String rpmShotKey = "";
    private String ignitionShotKey = "";
    private String coolantShotKey = "";
    /**
     * Copied from isFeatureDisabled in onCreate. It decides whether the menus and dialogs get
     * white-mode styling.
     */
    private boolean whiteMode = false;
}
