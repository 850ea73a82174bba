/*
 * Runs a staged vehicle self-check over the diagnostic link and shows the results as seven rows,
 * each of which opens a full-screen detail dialog. Pressing the state button resets the report and
 * sends the first command. Each response reaches the Telmeno listener, which parses it through
 * DiagnosticManager, paints one row, moves the percentage forward and, while a run is active,
 * sends the next request. The stages therefore run in a fixed chain from the 311 response to the
 * 318 response. Shared fields keep each stage's data for the row dialogs and for the report saved
 * at the end of a run, and stopping clears the chain, then re-enables the button after a
 * one-second broadcast round trip.
 */
package telmeno.ui.selfcheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ConnectHelper;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.adapter.FreezeFrameAdapter;
import telmeno.ui.adapter.ModeNineAdapter;
import telmeno.ui.adapter.MonitorStatusAdapter;
import telmeno.ui.adapter.MonitorsOTwoAdapter;
import telmeno.ui.adapter.TroubleCodeAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.OBDDiagnoicReportWaitView;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.TaskExecutor;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 【车辆诊断自检】
 */

public class VehicleSelfCheckAty extends BaseActivity implements View.OnClickListener {
    // 状态按钮
    private RelativeLayout stateButton;
    // 按钮状态文字、按钮文字
    private TextView stateText, stateTextLand, startText;
    // 状态图标
    private ImageView stateIcon;
    // 等待百分比、波段
    private TextView waitText;
    /**
     * Draws the run's progress. setJindu gets the same value as the percentage in waitText,
     * stepping 0, 10, 20, 40, 50, 60, 70, 80, 90, 100 as the stages answer.
     */
    private OBDDiagnoicReportWaitView progressView;

    // 第一排的图标
    private ImageView showIconOne, showIconTwo, showIconThree, showIconFour, showIconFive, showIconSix, showIconSeven;
    // 第二排的图标
    private ImageView moreIconOne, moreIconTwo, moreIconThree, moreIconFour, moreIconFive, moreIconSix, moreIconSeven;
    // 第一排的标题
    private TextView readyTitle, codeTitle, freezeTitle, modeSixTitle, modeNineTitle, pidTitle, otwoTitle;
    // 第二排的显示内容
    private TextView readyDetail, codeDetail, freezeDetail, modeSixDetail, modeNineDetail, pidDetail, otwoDetail;
    // 第一排的背景
    private View readyRow, troubleCodeRow, freezeRow, modeSixRow, modeNineRow, pidRow, otwoRow;

    /**
     * Per-stage results. The response handlers reassign these fields to whatever DiagnosticManager
     * returns, the row dialogs read them at click time, and the 318 handler passes them all to
     * ConnectHelper.saveDiagnoicReport. storedCodes, pendingCodes and permanentCodes are only
     * reassigned by the 319 handler and are not cleared by resetReport.
     */
    private ArrayList<SelectItem> storedCodes, pendingCodes, permanentCodes, freezeFrameItems, pidItems;
    private ArrayList<BeanMonitorsOTwo> otwoMonitors, modeSixMonitors;
    private ArrayList<CommonBean.SinceDTCsData> clearedData, thisCycleData;
    /**
     * Chooses which half of the 314 handling runs. It is 0 for the first 314 response and 1 for
     * the second. Only the 314 handler increments it and only resetReport sets it back to 0, so
     * each run sees at most one pass through each half.
     */
    private int step = 0;
    /**
     * True when no run is active. Every handler checks it before sending the follow-up request, so
     * setting it to true stops the chain after the response in flight without cancelling that
     * response's row update.
     */
    private boolean idle = true;
    private ArrayList<String> modeNineItems, modeNineCvnItems;
    // dialog
    private HelpMessageDialog codeDialog, freezeDialog, otwoDialog, modeSixDialog, modeNineDialog, pidDialog, readyDialog, noDataDialog;

    /**
     * Both managers are singletons fetched in initViews. The Telmeno listener, the row dialogs and
     * the connection checks all go through them.
     */
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;

    // readyStatus数据
    private int dtcCount;
    /**
     * Ready-stage values copied from the 311 response and later passed to the saved report.
     * milCode is "01" when the MIL status is 1 and "02" otherwise.
     */
    private String dtcName, milCode, milName;
    /**
     * The bean behind the ready row. resetReport replaces it with an empty bean, the 311 handler
     * replaces it with the parsed one, and the ready row click reads its data list and MIL and DTC
     * fields.
     */
    private CommonBean.SinceDTCsClearedBean clearedBean;

    /**
     * Start each run as true. A stage that answers with a non-zero status, or with no entries for
     * the O2 and mode six stages, sets its flag to false, and the flags are passed as they stand
     * to saveDiagnoicReport.
     */
    private boolean readyPass, codePass, modeSixPass, otwoPass;
    /**
     * Makes the 318 handler save the report at most once per run. resetReport sets it back to true
     * at each start.
     */
    private boolean firstRun = true;
    /**
     * An empty string means no VIN. The mode nine row text counts the VIN as one extra item only
     * when this is not empty, and the mode nine dialog hides the VIN section when it is empty.
     */
    private String vin = "";
    /**
     * Result string from the 318 response. The value "NoSupport" greys the mode nine row, marks
     * the saved report as not supporting it, and shows the no-data panel in the dialog.
     */
    private String modeNineResult = "";
    private Animation operatingAnim;
    /**
     * Listens for the action that the stop path broadcasts after its one-second delay. It is
     * registered in onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver statusReceiver;
    /**
     * Set from UnitSettings.isFeatureDisabled. When it is true, the screen, the rows and every
     * dialog go through the ThemeManager styling calls and the white-mode drawables instead of the
     * fixed colours and default icons.
     */
    private boolean whiteMode = false;

    /**
     * Singleton used for the white-mode styling. In applyTextColor, the second argument is 1 for a
     * row that has not yet passed and 0 for one that has.
     */
    private ThemeManager uiStyler;// 动态白色模式
    /**
     * Result of HomeManager.computeOrientation. Only the value 1 changes anything here: it forces
     * the portrait status text on.
     */
    private int layoutMode;//连接的方向
    /**
     * dialogTitlebar is shared by every detail dialog and the no-data dialog, and each opening
     * reassigns it to the newly inflated titlebar. mainTitlebar is the activity's own titlebar.
     */
    private GlobalTitlebar dialogTitlebar, mainTitlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_self_check_aty);

        // Must be set before initViews and resetReport, because resetReport and the row handlers
        // branch on it.
        whiteMode = UnitSettings.isFeatureDisabled(VehicleSelfCheckAty.this);
        uiStyler = ThemeManager.getInstance();
        initViews();
        // initViews must run before resetReport: it finds the views and creates the lists, and
        // assigns homeManager and diagnosticManager. resetReport and the connection check below
        // dereference all of these.
        resetReport();
        // Connection state 2 is what onClick treats as connected; any lower state shows the
        // connect-first prompt on open.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(VehicleSelfCheckAty.this, homeManager);
        }
        // Styles the main screen after resetReport has painted the rows. The row backgrounds
        // resetReport set are overwritten here by applyItemStyle in white mode.
        if (whiteMode) {
            RelativeLayout mainBack = (RelativeLayout) findViewById(R.id.mainback);
            uiStyler.applyBackground(mainBack);
            uiStyler.applyTitlebar(mainTitlebar);
            mainTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
            mainTitlebar.setImageRight3(R.drawable.main_pagecheck_morereport);

            RelativeLayout retipLayout = (RelativeLayout) findViewById(R.id.retipcarwhite);
            uiStyler.applyBackground(retipLayout);
            uiStyler.applyTextColor(stateText, 1);
            uiStyler.applyTextColor(stateTextLand, 1);

            ImageView lineView = ((ImageView) findViewById(R.id.ivlinetopcaranditem));
            uiStyler.applyLineColor(lineView);

            uiStyler.applyItemStyle(troubleCodeRow, this);
            uiStyler.applyItemStyle(readyRow, this);
            uiStyler.applyItemStyle(freezeRow, this);
            uiStyler.applyItemStyle(modeSixRow, this);
            uiStyler.applyItemStyle(modeNineRow, this);
            uiStyler.applyItemStyle(pidRow, this);
            uiStyler.applyItemStyle(otwoRow, this);
        }
    }

    /**
     * Wires both titlebar buttons, fetches the managers, creates the result lists, finds every
     * view and sets the row click handlers. onCreate depends on it running
     * before resetReport.
     */
    private void initViews() {
        mainTitlebar = findViewById(R.id.mainbacktitle2);
        // The left titlebar button closes the activity. onDestroy then sends 103 and removes the
        // listener.
        mainTitlebar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right titlebar button opens MainFregmentReplaceActivity with intentKey 4. The
        // current run is left as it is.
        mainTitlebar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VehicleSelfCheckAty.this, MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey", 4);
                startActivity(intent);

            }
        });
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        // The lists are created here because resetReport clears them right after initViews
        // returns. Without this step, clear would be called on null.
        storedCodes = new ArrayList<SelectItem>();
        pendingCodes = new ArrayList<SelectItem>();
        permanentCodes = new ArrayList<SelectItem>();
        freezeFrameItems = new ArrayList<SelectItem>();

        stateText = (TextView) findViewById(R.id.tv_diareport_state);
        stateTextLand = (TextView) findViewById(R.id.tv_diareport_state_land);
        stateIcon = (ImageView) findViewById(R.id.iv_diareport_state);
        startText = (TextView) findViewById(R.id.tv_diareport_start);
        stateButton = (RelativeLayout) findViewById(R.id.re_diareport_state);
        stateButton.setOnClickListener(this);
        waitText = (TextView) findViewById(R.id.tv_diareport_wait);
        progressView = (OBDDiagnoicReportWaitView) findViewById(R.id.view_reportwait);
        progressView.setStyle(2);


        // Fetched through the singleton, not the homeManager field. Both refer to the same
        // HomeManager instance.
        layoutMode = HomeManager.getInstance().computeOrientation(this);
        // Only layout mode 1 forces the portrait status text visible and the landscape one hidden;
        // other modes keep the layout's own visibility.
        if (layoutMode == 1) {
            stateText.setVisibility(View.VISIBLE);
            stateTextLand.setVisibility(View.GONE);
        }


        troubleCodeRow = findViewById(R.id.re_diareportmore_troublecode);
        readyRow = findViewById(R.id.re_diareportmore_ready);
        freezeRow = findViewById(R.id.re_diareportmore_freeze);
        modeSixRow = findViewById(R.id.re_diareportmore_modesix);
        modeNineRow = findViewById(R.id.re_diareportmore_modenine);
        pidRow = findViewById(R.id.re_diareportmore_pid);
        otwoRow = findViewById(R.id.re_diareportmore_otwo);

        moreIconOne = (ImageView) findViewById(R.id.iv_report_moreone);
        moreIconTwo = (ImageView) findViewById(R.id.iv_report_moretwo);
        moreIconThree = (ImageView) findViewById(R.id.iv_report_morethree);
        moreIconFour = (ImageView) findViewById(R.id.iv_report_morefour);
        moreIconFive = (ImageView) findViewById(R.id.iv_report_morefive);
        moreIconSix = (ImageView) findViewById(R.id.iv_report_moresix);
        moreIconSeven = (ImageView) findViewById(R.id.iv_report_moreseven);
        showIconOne = (ImageView) findViewById(R.id.iv_report_showone);
        showIconTwo = (ImageView) findViewById(R.id.iv_report_showtwo);
        showIconThree = (ImageView) findViewById(R.id.iv_report_showthree);
        showIconFour = (ImageView) findViewById(R.id.iv_report_showfour);
        showIconFive = (ImageView) findViewById(R.id.iv_report_showfive);
        showIconSix = (ImageView) findViewById(R.id.iv_report_showsix);
        showIconSeven = (ImageView) findViewById(R.id.iv_report_showseven);
        readyTitle = (TextView) findViewById(R.id.tv_report_readytitle);
        readyDetail = (TextView) findViewById(R.id.tv_report_readydetail);
        codeTitle = (TextView) findViewById(R.id.tv_report_codetitle);
        codeDetail = (TextView) findViewById(R.id.tv_report_codedetail);
        freezeTitle = (TextView) findViewById(R.id.tv_report_freezetitle);
        freezeDetail = (TextView) findViewById(R.id.tv_report_freezedetail);
        modeSixTitle = (TextView) findViewById(R.id.tv_report_modesixtitle);
        modeSixDetail = (TextView) findViewById(R.id.tv_report_modesixdetail);
        modeNineTitle = (TextView) findViewById(R.id.tv_report_modeninetitle);
        modeNineDetail = (TextView) findViewById(R.id.tv_report_modeninedetail);
        pidTitle = (TextView) findViewById(R.id.tv_report_pidtitle);
        pidDetail = (TextView) findViewById(R.id.tv_report_piddetail);
        otwoTitle = (TextView) findViewById(R.id.tv_report_otwotitle);
        otwoDetail = (TextView) findViewById(R.id.tv_report_otwodetail);

        // 第一排数据
        dtcCount = 0;
        dtcName = "";
        milCode = "";
        milName = "";

        // These must exist before resetReport clears them and before the 311 handler reads from
        // the manager. The pass flags here are also reset by resetReport at each run.
        clearedData = new ArrayList<CommonBean.SinceDTCsData>();
        thisCycleData = new ArrayList<CommonBean.SinceDTCsData>();
        otwoMonitors = new ArrayList<BeanMonitorsOTwo>();
        modeSixMonitors = new ArrayList<BeanMonitorsOTwo>();
        modeNineItems = new ArrayList<String>();
        modeNineCvnItems = new ArrayList<String>();
        readyPass = true;
        codePass = true;
        modeSixPass = true;
        otwoPass = true;
        pidItems = new ArrayList<SelectItem>();
        clearedBean = new CommonBean.SinceDTCsClearedBean();

        // The ready row dialog is built fresh at each click from the current clearedBean and from
        // the driving-cycle data that the manager holds at that moment, so it shows the latest
        // parsed values.
        readyRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ArrayList<CommonBean.SinceDTCsData> sinceClearedList = (ArrayList) clearedBean.getData();
                ArrayList<CommonBean.SinceDTCsData> drivingCycleList = (ArrayList) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
                // With no entries in either list, the generic no-data dialog opens under code "2",
                // whose help button shows help index 2.
                if (sinceClearedList.size() == 0 && drivingCycleList.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.monitortests), "2");
                } else {
                    // 把需要的参数传递过去，然后自定义弹出一个dialog
                    readyDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);
                    // The two-argument dialog is created first and replaced by the one-argument
                    // constructor when isStatebarShow returns true. Every detail dialog and the
                    // no-data dialog follow this same pattern.
                    if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
                        readyDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
                    }
                    View readyView = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.commom_im_readiness, null);


                    ((ImageView) readyView.findViewById(R.id.ivhelpother)).setVisibility(View.VISIBLE);
                    ((ImageView) readyView.findViewById(R.id.montior_main_ivother)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeManager.showCodeHelpDialog(2, VehicleSelfCheckAty.this);
                        }
                    });
                    ((ImageView) readyView.findViewById(R.id.common_imread_return)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readyDialog.dismiss();
                        }
                    });

                    RelativeLayout recarLayout = (RelativeLayout) readyView.findViewById(R.id.common_imread_recar);
                    ImageView carIcon = ((ImageView) readyView.findViewById(R.id.common_imread_ivcar));
                    ImageView carWrong = ((ImageView) readyView.findViewById(R.id.common_imread_ivtoastwrong));
                    ImageView carTrue = ((ImageView) readyView.findViewById(R.id.common_imread_ivtoasttrue));
                    TextView carTop = ((TextView) readyView.findViewById(R.id.common_imread_tvtop));
                    TextView carBottom = ((TextView) readyView.findViewById(R.id.common_imread_tvbottom));
                    ImageView carLineImage = ((ImageView) readyView.findViewById(R.id.common_imread_ivline));
                    LinearLayout carLinTop = (LinearLayout) readyView.findViewById(R.id.common_imread_lintop);
                    // 车上成熟度的标题
                    TextView carTitleData = ((TextView) readyView.findViewById(R.id.common_imread_tvtitledriving));
                    ListViewLinearLayout listviewReadiness = (ListViewLinearLayout) readyView.findViewById(R.id.common_imread_lv);
                    MonitorStatusAdapter monitorStatusAdapter = new MonitorStatusAdapter(VehicleSelfCheckAty.this);
                    // 车子上的未完成项目
                    if (sinceClearedList.size() != 0) {
                        recarLayout.setVisibility(View.VISIBLE);
                        // Looks for any entry with status 3 in both the since-cleared and the
                        // driving-cycle lists. Together with a positive DTC count, that status is
                        // what turns the car panel red.
                        boolean has3 = false;
                        for (int j = 0; j < sinceClearedList.size(); j++) {
                            if (sinceClearedList.get(j).getStatus() == 3) {
                                has3 = true;
                            }
                        }
                        for (int j = 0; j < drivingCycleList.size(); j++) {
                            if (drivingCycleList.get(j).getStatus() == 3) {
                                has3 = true;
                            }
                        }
                        // MIL status 1 appends the "on" string to the MIL name, and any other
                        // value appends the "off" string.
                        if (clearedBean.getMilStatus() == 1) {
                            carBottom.setText(clearedBean.getMilName() + ":" + getResources().getString(R.string.on));
                        } else {
                            carBottom.setText(clearedBean.getMilName() + ":" + getResources().getString(R.string.offreport));
                        }
                        // Red when the DTC count is above zero or any status 3 was found. For
                        // example, a count of 0 with statuses [2, 2] and [2] stays green, while a
                        // count of 0 with one status 3 turns red. Both branches print the DTC name
                        // and count on the top line.
                        if (clearedBean.getDtcCount() > 0 || has3) {
                            carIcon.setImageResource(R.drawable.diagnoic_waitcarnewred);
                            carTrue.setVisibility(View.GONE);
                            carWrong.setVisibility(View.GONE);
                            carLineImage.setBackgroundColor(Color.parseColor("#FF5D71"));
                            carTop.setTextColor(Color.parseColor("#FF5D71"));
                            carBottom.setTextColor(Color.parseColor("#FF5D71"));
                            carTop.setText(clearedBean.getDtcName() + ":" + clearedBean.getDtcCount());
                        } else {
                            carIcon.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                            carTrue.setVisibility(View.GONE);
                            carWrong.setVisibility(View.GONE);
                            if (whiteMode) {
                                ThemeManager.getInstance().applyLineColor(carLineImage);
                                ThemeManager.getInstance().applyTextColor(carTop, 0);
                                ThemeManager.getInstance().applyTextColor(carBottom, 0);
                            } else {
                                carLineImage.setBackgroundColor(Color.parseColor("#7DF3F1"));
                                carTop.setTextColor(Color.parseColor("#7DF3F1"));
                                carBottom.setTextColor(Color.parseColor("#7DF3F1"));
                            }
                            carTop.setText(clearedBean.getDtcName() + ":" + clearedBean.getDtcCount());
                        }
                    } else {
                        // With no since-cleared entries, the car panel and its top block are
                        // hidden, and only the driving-cycle list remains.
                        recarLayout.setVisibility(View.GONE);
                        carLinTop.setVisibility(View.GONE);
                    }

                    // Hides the driving-cycle heading when that list is empty. The adapter still
                    // gets both lists.
                    if (drivingCycleList.size() == 0) {
                        carTitleData.setVisibility(View.GONE);
                    }

                    if (whiteMode) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        RelativeLayout relwhitemode = (RelativeLayout) readyView.findViewById(R.id.mainback);
                        themeManager.applyBackground(relwhitemode);

                        RelativeLayout titleWhite = (RelativeLayout) readyView.findViewById(R.id.common_imread_retitle);
                        themeManager.applyTitleLayout(titleWhite);

                        ((ImageView) readyView.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);

                        LinearLayout linearLayoutWhiteMode = (LinearLayout) readyView.findViewById(R.id.common_imread_lintop);
                        themeManager.applyLinearBackground(linearLayoutWhiteMode);
                        themeManager.applyTextColor((TextView) readyView.findViewById(R.id.common_imread_tvonewhite), 1);
                        themeManager.applyTextColor((TextView) readyView.findViewById(R.id.common_imread_tvtwowhite), 1);
                        themeManager.applyTextColor(carTitleData,1);
                    }

                    // MonitorStatusAdapter receives the two lists separately, so the since-cleared
                    // and driving-cycle entries keep their sources.
                    monitorStatusAdapter.setItems(sinceClearedList, drivingCycleList);
                    listviewReadiness.setAdapter(monitorStatusAdapter);
                    homeManager.showFullScreenDialog(readyDialog, true, readyView, false);
                }
            }
        });

        troubleCodeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The row opens the no-data dialog under code "0" only when all three code lists
                // are empty.
                if (storedCodes.size() == 0 && pendingCodes.size() == 0 && permanentCodes.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.diagnoictitleone), "0");
                } else {
                    // 把需要的参数传递过去，然后自定义弹出一个dialog
                    codeDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);

                    if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
                        codeDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
                    }

                    View makeCodeview;
                    makeCodeview = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.commom_trouble_code_china, null);

                    dialogTitlebar = (GlobalTitlebar) makeCodeview.findViewById(R.id.mainbacktitle2);
                    TextView codetotalcount = (TextView) makeCodeview.findViewById(R.id.common_code_tvtotalcount);
                    dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            homeManager.showCodeHelpDialog(0, VehicleSelfCheckAty.this);
                        }
                    });
                    ListViewNoDividingline makeCodeList = (ListViewNoDividingline) makeCodeview.findViewById(R.id.lv_make_code);
                    // Merges the lists in the order stored, pending, permanent, so a list position
                    // maps to one item across all three. The click handler and the total count
                    // both rely on this merged list.
                    final ArrayList<SelectItem> allItems = new ArrayList<SelectItem>();
                    for (int j = 0; j < storedCodes.size(); j++) {
                        allItems.add(storedCodes.get(j));
                    }
                    for (int j = 0; j < pendingCodes.size(); j++) {
                        allItems.add(pendingCodes.get(j));
                    }
                    for (int j = 0; j < permanentCodes.size(); j++) {
                        allItems.add(permanentCodes.get(j));
                    }
                    final TroubleCodeAdapter troubleCodeAdapter = new TroubleCodeAdapter(VehicleSelfCheckAty.this);
                    troubleCodeAdapter.setMode(1);
                    troubleCodeAdapter.setItems(allItems);
                    makeCodeList.setAdapter(troubleCodeAdapter);
                    makeCodeList.setOnItemClickListener(new ListViewNoDividingline.OnItemClickListener() {

                        @Override
                        public void onItemClick(ViewGroup parent, View view, final int position, Object item) {
                            // Chooses what the DTCActivity intent carries. A selectable item with
                            // make IDs first asks for a make and passes the chosen ID and name. A
                            // selectable item without make IDs passes an empty makeShow. Any other
                            // item passes only the code. All three use state 3.
                            if (allItems.get(position).isSelect()) {
                                if (allItems.get(position).getMakeId().size() > 0) {
                                    // The make dialog's makePosition indexes getMakeId and
                                    // getMakeName together, so both lists are expected to be in
                                    // the same order.
                                    homeManager.showCodeSelectDialog(allItems.get(position).getTitle(), allItems.get(position).getMakeName(), VehicleSelfCheckAty.this, new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int makePosition, long id) {
                                            //之后需要启动一个新的activity，并且传递参数过去
                                            Intent intent = new Intent(VehicleSelfCheckAty.this, DTCActivity.class);
                                            intent.putExtra("state", 3);
                                            intent.putExtra("codecode", allItems.get(position).getTitle());
                                            intent.putExtra("codemaker", (Serializable) allItems.get(position).getMakeId().get(makePosition));
                                            intent.putExtra("makeShow", allItems.get(position).getMakeName().get(makePosition));
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    //之后需要启动一个新的activity，并且传递参数过去
                                    Intent intent = new Intent(VehicleSelfCheckAty.this, DTCActivity.class);
                                    intent.putExtra("state", 3);
                                    intent.putExtra("codecode", allItems.get(position).getTitle());
                                    intent.putExtra("makeShow", "");
                                    startActivity(intent);
                                }
                            } else {
                                //之后需要启动一个新的activity，并且传递参数过去
                                Intent intent = new Intent(VehicleSelfCheckAty.this, DTCActivity.class);
                                intent.putExtra("state", 3);
                                intent.putExtra("codecode", allItems.get(position).getTitle());
                                startActivity(intent);
                            }
                        }
                    });
                    // The total is the sum of the three list sizes; for example 2 stored, 1
                    // pending and 0 permanent shows 3.
                    codetotalcount.setText(getResources().getString(R.string.totaldia) + (storedCodes.size() + pendingCodes.size() + permanentCodes.size()));
                    dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            codeDialog.dismiss();
                        }
                    });

                    homeManager.showFullScreenDialog(codeDialog, true, makeCodeview, false);
                }
            }
        });

        freezeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Freeze frame items come from the 310 handler. When there are none, the no-data
                // dialog opens under code "1", which uses the freeze-frame image and text.
                if (freezeFrameItems.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.diagnoictitletwo), "1");
                } else {
                    // 把需要的参数传递过去，然后自定义弹出一个dialog
                    freezeDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);
                    if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
                        freezeDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
                    }

                    // The click parameter view is reassigned to the inflated dialog layout. Only
                    // the dialog content uses it afterwards.
                    view = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.commom_freeze_frame, null);
                    dialogTitlebar = (GlobalTitlebar) view.findViewById(R.id.common_freeze_retitle2);
                    dialogTitlebar.setRightIconIndex(1);
                    dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            homeManager.showCodeHelpDialog(1, VehicleSelfCheckAty.this);
                        }
                    });
                    ListView freezeframeList = (ListView) view.findViewById(R.id.common_freeze_lv);
                    FreezeFrameAdapter freezeFrameAdapter = new FreezeFrameAdapter(VehicleSelfCheckAty.this);
                    freezeFrameAdapter.setItems(freezeFrameItems);
                    freezeframeList.setAdapter(freezeFrameAdapter);
                    dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            freezeDialog.dismiss();
                        }
                    });

                    if (whiteMode) {

                        ThemeManager.getInstance().applyTitlebar(dialogTitlebar);

                        dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
                    }

                    homeManager.showFullScreenDialog(freezeDialog, true, view, false);
                }
            }
        });

        otwoRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reuses the freeze-frame layout with a new title and MonitorsOTwoAdapter over the
                // first 314 result. When that result is empty, the no-data dialog opens under code
                // "3".
                if (otwoMonitors.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.otwosensor), "3");
                } else {
                    // 把需要的参数传递过去，然后自定义弹出一个dialog
                    otwoDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);
                    if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
                        otwoDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
                    }
                    view = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.commom_freeze_frame, null);
                    dialogTitlebar = (GlobalTitlebar) view.findViewById(R.id.common_freeze_retitle2);
                    dialogTitlebar.setTitleText(getResources().getString(R.string.otwosensor));
                    dialogTitlebar.setRightIconIndex(1);
                    dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            homeManager.showCodeHelpDialog(3, VehicleSelfCheckAty.this);
                        }
                    });
                    ListView freezeframeList = (ListView) view.findViewById(R.id.common_freeze_lv);
                    MonitorsOTwoAdapter monitorsOTwoAdapter = new MonitorsOTwoAdapter(VehicleSelfCheckAty.this);
                    monitorsOTwoAdapter.setItems(otwoMonitors);
                    freezeframeList.setAdapter(monitorsOTwoAdapter);
                    dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            otwoDialog.dismiss();
                        }
                    });

                    if (whiteMode) {

                        ThemeManager.getInstance().applyTitlebar(dialogTitlebar);

                        dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
                    }

                    homeManager.showFullScreenDialog(otwoDialog, true, view, false);
                }
            }
        });

        modeSixRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (modeSixMonitors.size() == 0) {
                    // When AppConfig.mode is 0 the title comes from a string resource; any other
                    // mode uses the fixed literal title. The dialog title below follows the same
                    // rule.
                    if (AppConfig.mode == 0) {
                        showNoDataDialog(getResources().getString(R.string.monitorMode06Title), "4");
                    } else {
                        showNoDataDialog("车载监测系统测试", "4");
                    }
                } else {
                    // 把需要的参数传递过去，然后自定义弹出一个dialog
                    modeSixDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);
                    if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
                        modeSixDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
                    }
                    view = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.commom_freeze_frame, null);

                    dialogTitlebar = (GlobalTitlebar) view.findViewById(R.id.common_freeze_retitle2);
                    if (AppConfig.mode == 0) {
                        dialogTitlebar.setTitleText(getResources().getString(R.string.monitorMode06Title));
                    } else {
                        dialogTitlebar.setTitleText("车载监测系统测试");
                    }
                    dialogTitlebar.setRightIconIndex(1);
                    dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            homeManager.showCodeHelpDialog(4, VehicleSelfCheckAty.this);
                        }
                    });
                    ListView freezeframeList = (ListView) view.findViewById(R.id.common_freeze_lv);
                    MonitorsOTwoAdapter monitorsOTwoAdapter = new MonitorsOTwoAdapter(VehicleSelfCheckAty.this);
                    // The same adapter type as the O2 row, fed with the second 314 result.
                    monitorsOTwoAdapter.setItems(modeSixMonitors);
                    freezeframeList.setAdapter(monitorsOTwoAdapter);
                    dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            modeSixDialog.dismiss();
                        }
                    });

                    if (whiteMode) {

                        ThemeManager.getInstance().applyTitlebar(dialogTitlebar);

                        dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
                    }

                    homeManager.showFullScreenDialog(modeSixDialog, true, view, false);
                }
            }
        });
        // Unlike the other rows, this one always opens its dialog. When there is no data, the
        // layout's own no-data panel is shown instead of the shared no-data dialog.
        modeNineRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 把需要的参数传递过去，然后自定义弹出一个dialog
                modeNineDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);
                if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
                    modeNineDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
                }
                view = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.commom_mode09_pagefour, null);
                dialogTitlebar = (GlobalTitlebar) view.findViewById(R.id.common_mode09_retitle2);
                dialogTitlebar.setRightIconIndex(1);
                dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        homeManager.showVinInfoDialog(VehicleSelfCheckAty.this);
                    }
                });
                dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        modeNineDialog.dismiss();
                    }
                });
                dialogTitlebar.setVisibility(View.VISIBLE);
                TextView vinTV = (TextView) view.findViewById(R.id.tv_modenine_v);
                LinearLayout vinShow = (LinearLayout) view.findViewById(R.id.lin_mode_nine_vinshow);
                LinearLayout cidShow = (LinearLayout) view.findViewById(R.id.lin_mode_nine_cidshow);
                LinearLayout cvnShow = (LinearLayout) view.findViewById(R.id.lin_mode_nine_cvnshow);
                // The three help icons get click handlers but are set to gone, so they cannot be
                // clicked unless something later makes them visible.
                ImageView vintitleimage = (ImageView) view.findViewById(R.id.ivvintitlehelp);
                vintitleimage.setVisibility(View.GONE);
                vintitleimage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        homeManager.showVinHelpByType(VehicleSelfCheckAty.this, 1);
                    }
                });
                ImageView cidtitleimage = (ImageView) view.findViewById(R.id.ivcidtitlehelp);
                cidtitleimage.setVisibility(View.GONE);
                cidtitleimage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        homeManager.showVinHelpByType(VehicleSelfCheckAty.this, 2);
                    }
                });
                ImageView cvntitleimage = (ImageView) view.findViewById(R.id.ivcvntitlehelp);
                cvntitleimage.setVisibility(View.GONE);
                cvntitleimage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        homeManager.showVinHelpByType(VehicleSelfCheckAty.this, 3);
                    }
                });
                ListViewLinearLayout modenineList = (ListViewLinearLayout) view.findViewById(R.id.lv_monitors_modenine);
                ListViewLinearLayout modenineListCvn = (ListViewLinearLayout) view.findViewById(R.id.lv_monitors_modenine_cvn);
                // The second constructor argument is 0 for the CID list and 1 for the CVN list,
                // each with its own adapter and list view.
                ModeNineAdapter modeNineAdapter = new ModeNineAdapter(VehicleSelfCheckAty.this, 0);
                ModeNineAdapter modeninecvn = new ModeNineAdapter(VehicleSelfCheckAty.this, 1);
                vinTV.setText(vin);
                // An empty VIN replaces the text with the not-supported string in red and hides
                // the VIN section.
                if (vin.equals("")) {
                    vinTV.setText(getResources().getString(R.string.notsupportmodenine));
                    vinTV.setTextColor(getResources().getColor(R.color.cmRed));
                }
                modeNineAdapter.setItems(modeNineItems);
                modenineList.setAdapter(modeNineAdapter);
                modeninecvn.setItems(modeNineCvnItems);
                modenineListCvn.setAdapter(modeninecvn);

                if (vin.equals("")) {
                    vinShow.setVisibility(View.GONE);
                } else {
                    vinShow.setVisibility(View.VISIBLE);
                }

                if (modeNineItems.size() == 0) {
                    cidShow.setVisibility(View.GONE);
                } else {
                    cidShow.setVisibility(View.VISIBLE);
                }

                if (modeNineCvnItems.size() == 0) {
                    cvnShow.setVisibility(View.GONE);
                } else {
                    cvnShow.setVisibility(View.VISIBLE);
                }

                RelativeLayout nodataview = (RelativeLayout) view.findViewById(R.id.remaintoastview);
                TextView nodatatv = ((TextView) view.findViewById(R.id.tvmaintoastview));
                ImageView nodataiv = ((ImageView) view.findViewById(R.id.ivmaintoastview));
                // The no-data panel appears when there is no VIN, no CID and no CVN, or when the
                // 318 result was "NoSupport". Either test alone is enough.
                if (vin.equals("") && modeNineItems.size() == 0 && modeNineCvnItems.size() == 0) {
                    nodataview.setVisibility(View.VISIBLE);
                    nodataiv.setImageResource(R.drawable.les);
                    nodatatv.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                }
                if (modeNineResult.equals("NoSupport")) {
                    nodataview.setVisibility(View.VISIBLE);
                    nodataiv.setImageResource(R.drawable.les);
                    nodatatv.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                }

                if (whiteMode) {
                    RelativeLayout relwhitemode = (RelativeLayout) view.findViewById(R.id.mainback);
                    uiStyler.applyBackground(relwhitemode);
                    uiStyler.applyTitlebar(dialogTitlebar);
                    dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
                    uiStyler.applyTextColor(((TextView) view.findViewById(R.id.tvvintitle)), 1);
                    uiStyler.applyHeaderBackground(((RelativeLayout) view.findViewById(R.id.revintitle)));
                    uiStyler.applyTextColor(((TextView) view.findViewById(R.id.tvVinTitleWhite)), 1);
                    uiStyler.applyTextColor(((TextView) view.findViewById(R.id.tvcidtitle)), 1);
                    uiStyler.applyTextColor(((TextView) view.findViewById(R.id.tvcvntitle)), 1);
                    vintitleimage.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
                    cidtitleimage.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
                    cvntitleimage.setImageResource(R.drawable.helpblue_buttom_ui_whitemode);
                }

                homeManager.showFullScreenDialog(modeNineDialog, true, view, false);
            }
        });

        pidRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // PID items are filled by startPidStage. When there are none, the no-data dialog
                // opens under code "5".
                if (pidItems.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.diagnoictitlethree), "5");
                } else {
                    // 把需要的参数传递过去，然后自定义弹出一个dialog
                    pidDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);
                    if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
                        pidDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
                    }
                    view = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.commom_freeze_frame, null);

                    dialogTitlebar = (GlobalTitlebar) view.findViewById(R.id.common_freeze_retitle2);
                    dialogTitlebar.setTitleText(getResources().getString(R.string.pidvalues));
                    dialogTitlebar.setRightIconIndex(1);
                    dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            homeManager.showCodeHelpDialog(5, VehicleSelfCheckAty.this);
                        }
                    });
                    ListView freezeframeList = (ListView) view.findViewById(R.id.common_freeze_lv);
                    FreezeFrameAdapter freezeFrameAdapter = new FreezeFrameAdapter(VehicleSelfCheckAty.this);
                    freezeFrameAdapter.setItems(pidItems);
                    freezeframeList.setAdapter(freezeFrameAdapter);
                    dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            pidDialog.dismiss();
                        }
                    });

                    if (whiteMode) {

                        ThemeManager.getInstance().applyTitlebar(dialogTitlebar);

                        dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
                    }

                    homeManager.showFullScreenDialog(pidDialog, true, view, false);
                }
            }
        });

        // Re-enables the state button when a broadcast with int extra "type" equal to 21 arrives;
        // any other type, or a missing one (read as -1), is ignored. The stop path in onClick
        // sends exactly this broadcast.
        statusReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getIntExtra("type", -1) == 21) {
                    stateButton.setClickable(true);
                }
            }
        };
        // A single Animation instance is started on whichever status icon belongs to the stage in
        // progress, and the handlers clear it on the previous icon.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
    }

    /**
     * Returns the screen to the pre-run state: it zeroes step and the ready values, empties most
     * result lists, sets idle and firstRun to true, and greys and disables every row. It is called
     * once from onCreate and again at each start in onClick, before idle is set to false.
     */
    private void resetReport() {
        step = 0;
        dtcCount = 0;
        dtcName = "";
        milCode = "";
        milName = "";
        clearedBean = new CommonBean.SinceDTCsClearedBean();
        clearedData.clear();
        thisCycleData.clear();
        otwoMonitors.clear();
        modeSixMonitors.clear();
        modeNineItems.clear();
        modeNineCvnItems.clear();
        vin = "";
        pidItems.clear();
        freezeFrameItems.clear();
        idle = true;
        // The text and the progress view both go back to 0 so that the first response's 10% is the
        // first step shown.
        waitText.setText("0%");
        progressView.setJindu(0);
        firstRun = true;

        if (whiteMode) {
            uiStyler.applyTextColor(readyTitle, 1);
            uiStyler.applyTextColor(readyDetail, 1);
            uiStyler.applyTextColor(codeTitle, 1);
            uiStyler.applyTextColor(codeDetail, 1);
            uiStyler.applyTextColor(freezeTitle, 1);
            uiStyler.applyTextColor(freezeDetail, 1);
            uiStyler.applyTextColor(modeSixTitle, 1);
            uiStyler.applyTextColor(modeSixDetail, 1);
            uiStyler.applyTextColor(modeNineTitle, 1);
            uiStyler.applyTextColor(modeNineDetail, 1);
            uiStyler.applyTextColor(pidTitle, 1);
            uiStyler.applyTextColor(pidDetail, 1);
            uiStyler.applyTextColor(otwoTitle, 1);
            uiStyler.applyTextColor(otwoDetail, 1);
        }

        // The first two rows get their own placeholder strings and the other five share one.
        readyDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdisone));
        codeDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdistwo));
        freezeDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        modeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        modeNineDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        pidDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        otwoDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        moreIconOne.setImageResource(R.drawable.enter);
        moreIconTwo.setImageResource(R.drawable.enter);
        moreIconThree.setImageResource(R.drawable.enter);
        moreIconFour.setImageResource(R.drawable.enter);
        moreIconFive.setImageResource(R.drawable.enter);
        moreIconSix.setImageResource(R.drawable.enter);
        moreIconSeven.setImageResource(R.drawable.enter);
        readyPass = true;
        codePass = true;
        modeSixPass = true;
        otwoPass = true;

        showIconOne.setImageResource(R.drawable.montiornotcomplete);
        showIconTwo.setImageResource(R.drawable.montiornotcomplete);
        showIconThree.setImageResource(R.drawable.montiornotcomplete);
        showIconFour.setImageResource(R.drawable.montiornotcomplete);
        showIconFive.setImageResource(R.drawable.montiornotcomplete);
        showIconSix.setImageResource(R.drawable.montiornotcomplete);
        showIconSeven.setImageResource(R.drawable.montiornotcomplete);
        readyRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
        troubleCodeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
        freezeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
        modeSixRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
        modeNineRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
        pidRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
        otwoRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
        // Disabled rows deliver no clicks, so the detail dialogs cannot open until the 318 handler
        // enables all seven at the end of a run. A run stopped before that leaves them disabled.
        readyRow.setEnabled(false);
        troubleCodeRow.setEnabled(false);
        freezeRow.setEnabled(false);
        modeSixRow.setEnabled(false);
        modeNineRow.setEnabled(false);
        pidRow.setEnabled(false);
        otwoRow.setEnabled(false);
        if (whiteMode) {
            stateIcon.setImageResource(R.drawable.diagnoicreportstart_whitemode);
        } else {
            stateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
        }
        // Puts the start label and the blue-white button back, matching the idle state set above.
        startText.setText("开始");
        stateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
        stateText.setText("");
        stateTextLand.setText("");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers for the same action string that the stop path broadcasts. The Telmeno listener
        // is attached here, so responses reach this screen only once it has resumed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(statusReceiver, filter);
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends 103 on the way out, which is the same command that stopping a run and finishing a
        // run send, and then detaches the listener so later responses no longer touch these views.
        unregisterReceiver(statusReceiver);
        diagnosticManager.sendCommand(103);
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Receives every response as a type code plus a message string. Each case parses through
     * DiagnosticManager, updates one row and, if idle is still false, sends the request whose
     * response drives the next case.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int type, String msg) {
            switch (type) {
                // Only resets the button and stops every icon animation; it changes neither idle
                // nor the row data.
                case 203:
                    stateText.setText(getResources().getString(R.string.stop));
                    stateTextLand.setText(getResources().getString(R.string.stop));
                    if (whiteMode) {
                        stateIcon.setImageResource(R.drawable.diagnoicreportstart_whitemode);
                    } else {
                        stateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                    }
                    startText.setText("开始");
                    stateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                    showIconOne.clearAnimation();
                    showIconTwo.clearAnimation();
                    showIconThree.clearAnimation();
                    showIconFour.clearAnimation();
                    showIconFive.clearAnimation();
                    showIconSix.clearAnimation();
                    showIconSeven.clearAnimation();
                    break;
                case 311:
                    // The first response of a run. It moves the spinner from the ready icon to the
                    // trouble-code icon before reading the data, so the next stage's row is
                    // highlighted while its request is pending.
                    diagnosticManager.handleResponse(type, msg);
                    showIconTwo.setImageResource(R.drawable.diagnoicreportwait);
                    troubleCodeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_white));
                    showIconOne.clearAnimation();
                    showIconTwo.startAnimation(operatingAnim);
                    // Reads the freshly parsed bean from the manager. The ready row click later
                    // reads the same clearedBean field.
                    clearedBean = diagnosticManager.getCommonBean().getSinceDTCsCleared();
                    clearedData = (ArrayList) clearedBean.getData();
                    thisCycleData = (ArrayList) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
                    dtcName = clearedBean.getDtcName();
                    dtcCount = clearedBean.getDtcCount();
                    milName = clearedBean.getMilName();
                    // MIL status 1 gives "01" and anything else gives "02", for the saved report.
                    if (clearedBean.getMilStatus() == 1) {
                        milCode = "01";
                    } else {
                        milCode = "02";
                    }
                    // A common bean status of 0 means the ready data can be judged. Any other
                    // status greys the row and clears readyPass.
                    if (diagnosticManager.getCommonBean().getStatus() == 0) {
                        // With both lists empty, the row passes and reads zero for both counts.
                        if (clearedData.size() == 0 && thisCycleData.size() == 0) {
                            readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " 0 " + getResources().getString(R.string.diagnoicpagefouronetwo) + "0");
                            if (whiteMode) {
                                uiStyler.applyTextColor(readyTitle, 0);
                                uiStyler.applyTextColor(readyDetail, 0);
                                showIconOne.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                            } else {
                                showIconOne.setImageResource(R.drawable.diagnoicreporttrue);
                                readyRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                            }
                        } else {
                            // Counts status 2 and status 3 entries across both lists. For example,
                            // since-cleared statuses [2, 3, 2] and driving-cycle [2] give 3 and 1,
                            // so the row turns red and the detail reads the first string, 3, the
                            // second string, then 1.
                            int readyPassTwo = 0;
                            for (int i = 0; i < clearedData.size(); i++) {
                                if (clearedData.get(i).getStatus() == 2) {
                                    readyPassTwo++;
                                }
                            }
                            for (int i = 0; i < thisCycleData.size(); i++) {
                                if (thisCycleData.get(i).getStatus() == 2) {
                                    readyPassTwo++;
                                }
                            }
                            int readyPassThree = 0;
                            for (int i = 0; i < clearedData.size(); i++) {
                                if (clearedData.get(i).getStatus() == 3) {
                                    readyPassThree++;
                                }
                            }
                            for (int i = 0; i < thisCycleData.size(); i++) {
                                if (thisCycleData.get(i).getStatus() == 3) {
                                    readyPassThree++;
                                }
                            }
                            // The same red rule as the ready dialog: any status 3 entry or a
                            // positive DTC count.
                            if (readyPassThree != 0 || clearedBean.getDtcCount() > 0) {
                                showIconOne.setImageResource(R.drawable.diagnoicreportwrong);
                                readyRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_red));
                            } else {
                                if (whiteMode) {
                                    uiStyler.applyTextColor(readyTitle, 0);
                                    uiStyler.applyTextColor(readyDetail, 0);
                                    showIconOne.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                                } else {
                                    showIconOne.setImageResource(R.drawable.diagnoicreporttrue);
                                    readyRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                                }
                            }
                            readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " " + readyPassTwo + " " + getResources().getString(R.string.diagnoicpagefouronetwo) + readyPassThree);
                        }
                    } else {
                        // enterb replaces the enter arrow as the mark of a row with no usable
                        // result. The O2, mode six, freeze, PID and mode nine failure branches use
                        // the same mark.
                        moreIconOne.setImageResource(R.drawable.enterb);
                        showIconOne.setImageResource(R.drawable.montiornotcomplete);
                        readyRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
                        readyPass = false;
                    }
                    // 更新百分比和照片
                    waitText.setText("10%");
                    progressView.setJindu(10);
                    // Only while a run is active. Sends the request whose answer arrives as the
                    // 319 response.
                    if (!idle)
                        diagnosticManager.sendTroubleCodeRequest(319, 0);
                    break;
                case 319:
                    diagnosticManager.handleResponse(type, msg);
                    showIconThree.setImageResource(R.drawable.diagnoicreportwait);
                    freezeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_white));
                    showIconTwo.clearAnimation();
                    showIconThree.startAnimation(operatingAnim);
                    // Reassigns the three code lists from the manager. Their summed size decides
                    // the row colour, and the code row dialog and the saved report use the same
                    // lists.
                    storedCodes = diagnosticManager.getCurrentDtcItems();
                    pendingCodes = diagnosticManager.getPendingDtcItems();
                    permanentCodes = diagnosticManager.getPermanentDtcItems();
                    // Any code at all makes the row red, and the detail text shows the total. For
                    // example, 1 stored plus 2 permanent shows 3.
                    if (storedCodes.size() + pendingCodes.size() + permanentCodes.size() > 0) {
                        codeDetail.setText(getResources().getString(R.string.diagnoicpagefourtwoone) + (storedCodes.size() + pendingCodes.size() + permanentCodes.size()));
                        showIconTwo.setImageResource(R.drawable.diagnoicreportwrong);
                        troubleCodeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_red));
                    } else {
                        if (whiteMode) {
                            showIconTwo.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                            uiStyler.applyTextColor(codeTitle, 0);
                            uiStyler.applyTextColor(codeDetail, 0);
                        } else {
                            showIconTwo.setImageResource(R.drawable.diagnoicreporttrue);
                            troubleCodeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                        }
                    }
                    // 更新百分比和照片
                    waitText.setText("20%");
                    progressView.setJindu(20);
                    // Sends 310, whose response fills the freeze frame row.
                    if (!idle)
                        diagnosticManager.sendCommand(310);
                    break;
                case 314:
                    // 第一次返回的是氧传感器监测，第二次是第六模式
                    switch (step) {
                        // The first 314 response fills the O2 row. It is parsed by both
                        // DiagnosticManager and a local Gson read of the status field.
                        case 0: {
                            // Incremented before sending so that the request below carries 1, and
                            // the next 314 response takes the second branch.
                            step++;
                            diagnosticManager.parseO2MonitorsFirst(msg);
                            showIconFour.setImageResource(R.drawable.diagnoicreportwait);
                            modeSixRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_white));
                            showIconSeven.clearAnimation();
                            showIconFour.startAnimation(operatingAnim);
                            otwoMonitors = diagnosticManager.getO2MonitorsFirst();
                            Gson gson1 = new Gson();
                            CommonBean commonBean1 = gson1.fromJson(msg, CommonBean.class);
                            // Status 0 with entries shows the count and a pass icon. An entry with
                            // a non-zero result then overrides this to red. With no entries, or
                            // with a non-zero status, otwoPass is cleared and the row is greyed.
                            if (commonBean1.getStatus() == 0) {
                                if (otwoMonitors.size() != 0) {
                                    otwoDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + otwoMonitors.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    if (whiteMode) {
                                        uiStyler.applyTextColor(otwoTitle, 0);
                                        uiStyler.applyTextColor(otwoDetail, 0);
                                        showIconSeven.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                                    } else {
                                        showIconSeven.setImageResource(R.drawable.diagnoicreporttrue);
                                        otwoRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                                    }
                                    // Scans every monitor. A single non-zero result is enough to
                                    // mark the row failed.
                                    boolean anyFailed = false;
                                    for (int i = 0; i < otwoMonitors.size(); i++) {
                                        if (otwoMonitors.get(i).getResult() != 0) {
                                            anyFailed = true;
                                        }
                                    }
                                    if (anyFailed) {
                                        showIconSeven.setImageResource(R.drawable.diagnoicreportwrong);
                                        otwoRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_red));
                                    }
                                } else {
                                    moreIconSeven.setImageResource(R.drawable.enterb);
                                    showIconSeven.setImageResource(R.drawable.montiornotcomplete);
                                    otwoPass = false;
                                    otwoRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
                                }
                            } else {
                                moreIconSeven.setImageResource(R.drawable.enterb);
                                showIconSeven.setImageResource(R.drawable.montiornotcomplete);
                                otwoRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
                                otwoPass = false;
                            }
                            // 更新百分比和照片
                            waitText.setText("70%");
                            progressView.setJindu(70);
                            // Sends 314 again with step now 1.
                            if (!idle)
                                diagnosticManager.sendTypedRequest(314, step);
                            break;
                        }
                        case 1: {
                            // The second 314 response fills the mode six row, with the same pass,
                            // red and grey rules as the O2 branch.
                            diagnosticManager.parseO2MonitorsSecond(msg);
                            showIconFive.setImageResource(R.drawable.diagnoicreportwait);
                            modeNineRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_white));
                            showIconFour.clearAnimation();
                            showIconFive.startAnimation(operatingAnim);
                            modeSixMonitors = diagnosticManager.getO2MonitorsSecond();
                            Gson gson = new Gson();
                            CommonBean commonBean = gson.fromJson(msg, CommonBean.class);
                            if (commonBean.getStatus() == 0) {
                                if (modeSixMonitors.size() != 0) {
                                    modeSixDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + modeSixMonitors.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    if (whiteMode) {
                                        showIconFour.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                                        uiStyler.applyTextColor(modeSixTitle, 0);
                                        uiStyler.applyTextColor(modeSixDetail, 0);
                                    } else {
                                        showIconFour.setImageResource(R.drawable.diagnoicreporttrue);
                                        modeSixRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                                    }
                                    // Stops at the first non-zero result, since one failure
                                    // already decides the colour.
                                    boolean anyFailed = false;
                                    for (int i = 0; i < modeSixMonitors.size(); i++) {
                                        if (modeSixMonitors.get(i).getResult() != 0) {
                                            anyFailed = true;
                                            break;
                                        }
                                    }
                                    if (anyFailed) {
                                        showIconFour.setImageResource(R.drawable.diagnoicreportwrong);
                                        modeSixRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_red));
                                    }
                                } else {
                                    moreIconFour.setImageResource(R.drawable.enterb);
                                    showIconFour.setImageResource(R.drawable.montiornotcomplete);
                                    modeSixPass = false;
                                    modeSixRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
                                }
                            } else {
                                moreIconFour.setImageResource(R.drawable.enterb);
                                showIconFour.setImageResource(R.drawable.montiornotcomplete);
                                modeSixPass = false;
                                modeSixRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
                            }
                            // 更新百分比和照片
                            waitText.setText("80%");
                            progressView.setJindu(80);
                            // Sends 318, whose response is the final stage.
                            if (!idle)
                                diagnosticManager.sendCommand(318);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case 310:
                    // The freeze frame stage. Unlike the code row, having entries here turns the
                    // row red, and a status of 0 with no entries is a pass.
                    diagnosticManager.handleResponse(type, msg);
                    showIconSix.setImageResource(R.drawable.diagnoicreportwait);
                    pidRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_white));
                    showIconThree.clearAnimation();
                    showIconSix.startAnimation(operatingAnim);
                    freezeFrameItems = diagnosticManager.getFreezeFrameItems();
                    Gson gson3 = new Gson();
                    CommonBean commonBean3 = gson3.fromJson(msg, CommonBean.class);
                    // The status is read from the raw message by a local Gson parse, separately
                    // from the manager's own handling of the response.
                    if (commonBean3.getStatus() == 0) {
                        if (freezeFrameItems.size() > 0) {
                            freezeDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + freezeFrameItems.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                            showIconThree.setImageResource(R.drawable.diagnoicreportwrong);
                            freezeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_red));
                        } else {
                            if (whiteMode) {
                                uiStyler.applyTextColor(freezeTitle, 0);
                                uiStyler.applyTextColor(freezeDetail, 0);
                                showIconThree.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                            } else {
                                showIconThree.setImageResource(R.drawable.diagnoicreporttrue);
                                freezeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                            }
                        }
                    } else {
                        // A non-zero status greys the freeze row and sets codePass to false.
                        moreIconThree.setImageResource(R.drawable.enterb);
                        showIconThree.setImageResource(R.drawable.montiornotcomplete);
                        freezeRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
                        codePass = false;
                    }
                    // 更新百分比和照片
                    waitText.setText("40%");
                    progressView.setJindu(40);
                    // Sends 306, whose response lists the PIDs to request.
                    if (!idle)
                        diagnosticManager.sendCommand(306);
                    break;
                case 307:
                    // The response to the PID request sent from the 306 handler. Only the result
                    // string "okok" moves the run on to the PID stage.
                    String result = diagnosticManager.handleResponse(type, msg);
                    if (result.equals("okok")) {
                        startPidStage();
                    }
                    break;
                case 306:
                    // Collects the PID numbers from the parsed list. If there are none, no PID
                    // request goes out, the live data items are cleared and the PID stage runs at
                    // once with an empty list.
                    diagnosticManager.handleResponse(type, msg);
                    ArrayList<CommonBean.Pids> pids = diagnosticManager.getPids();
                    ArrayList<Integer> items = new ArrayList<Integer>();
                    for (int i = 0; i < pids.size(); i++) {
                        items.add(pids.get(i).getPid());
                    }
                    // 更新百分比和照片
                    waitText.setText("50%");
                    progressView.setJindu(50);
                    // When idle is true, nothing is sent and startPidStage is not called, so the
                    // progress stops at 50%.
                    if (!idle) {
                        if (items.size() > 0) {
                            diagnosticManager.sendPidRequest(items);
                        } else {
                            diagnosticManager.clearLiveDataItems();
                            startPidStage();
                        }
                    }
                    break;
                case 318:
                    // The last stage. It keeps the result string, the CID and CVN lists and the
                    // VIN for the mode nine dialog, then finishes the run regardless of idle.
                    modeNineResult = diagnosticManager.handleResponse(type, msg);
                    showIconFive.clearAnimation();
                    modeNineItems = diagnosticManager.getCidList();
                    modeNineCvnItems = diagnosticManager.getCvnList();
                    vin = diagnosticManager.getModeNineVin();
                    if (modeNineResult.equals("NoSupport")) {
                        moreIconFive.setImageResource(R.drawable.enterb);
                        showIconFive.setImageResource(R.drawable.montiornotcomplete);
                        modeNineRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
                    } else {
                        // The VIN counts as one item when it is present. For example, 2 CIDs, 1
                        // CVN and a VIN show 4, while the same without a VIN show 3.
                        if (!vin.equals("")) {
                            modeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (modeNineItems.size() + 1 + modeNineCvnItems.size()) + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                        } else {
                            modeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (modeNineItems.size() + 0 + modeNineCvnItems.size()) + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                        }
                        if (whiteMode) {
                            uiStyler.applyTextColor(modeNineTitle, 0);
                            uiStyler.applyTextColor(modeNineDetail, 0);
                            showIconFive.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                        } else {
                            showIconFive.setImageResource(R.drawable.diagnoicreporttrue);
                            modeNineRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                        }
                    }
                    // 更新百分比和照片
                    waitText.setText("90%");
                    progressView.setJindu(90);

                    // Saves once per run. firstRun is cleared before the save, so a repeated 318
                    // response in the same run does not save twice.
                    if (firstRun) {
                        firstRun = false;
                        boolean supportNine = !modeNineResult.equals("NoSupport");

                        // The "sdkDemoMode" preference, which defaults to false, skips the save
                        // when true. The run still completes on screen.
                        boolean demoMode = (boolean) PrefsUtils.getPref(VehicleSelfCheckAty.this, "sdkDemoMode", false);
                        if (!demoMode) {
                            ConnectHelper.saveDiagnoicReport(dtcCount, dtcName, milCode, milName, clearedData, thisCycleData, storedCodes, pendingCodes, permanentCodes, freezeFrameItems, otwoMonitors, modeSixMonitors, vin, modeNineItems, modeNineCvnItems, pidItems, VehicleSelfCheckAty.this, readyPass, codePass, modeSixPass, supportNine, otwoPass);
                        }
                    }

                    // 更新百分比和照片
                    waitText.setText("100%");
                    progressView.setJindu(100);
                    // Marks the run finished so the next button press starts a new one, and the
                    // rows are enabled for their dialogs.
                    idle = true;
                    if (whiteMode) {
                        stateIcon.setImageResource(R.drawable.diagnoicreportstart_whitemode);
                    } else {
                        stateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                    }
                    startText.setText("开始");
                    stateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                    stateText.setText(getResources().getString(R.string.diagnoiccomplete));
                    stateTextLand.setText(getResources().getString(R.string.diagnoiccomplete));
                    troubleCodeRow.setEnabled(true);
                    readyRow.setEnabled(true);
                    freezeRow.setEnabled(true);
                    otwoRow.setEnabled(true);
                    modeSixRow.setEnabled(true);
                    modeNineRow.setEnabled(true);
                    pidRow.setEnabled(true);
                    // Sends 103 after a completed run, the same command the stop path and
                    // onDestroy send.
                    diagnosticManager.sendCommand(103);
                    break;
                default:
                    break;
            }
            // Every case returns null; the return value carries nothing.
            return null;
        }
    };

    /**
     * With connection state 2 the button toggles a run on or off; in any other state it only
     * shows the connect-first prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_diareport_state:
                if (homeManager.getBtConnectState() == 2) {
                    // idle decides whether the press starts or stops a run.
                    if (idle) {
                        // Reset comes first because it sets idle to true and clears the data. idle
                        // is then set to false, so the handlers send their follow-up requests.
                        resetReport();
                        idle = false;
                        stateText.setText(getResources().getString(R.string.beingonthelinereport));
                        stateTextLand.setText(getResources().getString(R.string.beingonthelinereport));
                        stateIcon.setImageResource(R.drawable.diagnoicreportstopred_china);
                        startText.setText("停止");
                        stateButton.setBackgroundResource(R.drawable.btnstyle_changeredwhite);
                        showIconOne.clearAnimation();
                        showIconTwo.clearAnimation();
                        showIconThree.clearAnimation();
                        showIconFour.clearAnimation();
                        showIconFive.clearAnimation();
                        showIconSix.clearAnimation();
                        showIconSeven.clearAnimation();
                        // Only the ready icon becomes a spinner; the other six show the
                        // not-selected image until their stage begins.
                        showIconOne.setImageResource(R.drawable.diagnoicreportwait);
                        readyRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_white));
                        if (whiteMode) {
                            showIconTwo.setImageResource(R.drawable.pidnotselect_whitemode);
                            showIconThree.setImageResource(R.drawable.pidnotselect_whitemode);
                            showIconFour.setImageResource(R.drawable.pidnotselect_whitemode);
                            showIconFive.setImageResource(R.drawable.pidnotselect_whitemode);
                            showIconSix.setImageResource(R.drawable.pidnotselect_whitemode);
                            showIconSeven.setImageResource(R.drawable.pidnotselect_whitemode);
                        } else {
                            showIconTwo.setImageResource(R.drawable.pidnotselect);
                            showIconThree.setImageResource(R.drawable.pidnotselect);
                            showIconFour.setImageResource(R.drawable.pidnotselect);
                            showIconFive.setImageResource(R.drawable.pidnotselect);
                            showIconSix.setImageResource(R.drawable.pidnotselect);
                            showIconSeven.setImageResource(R.drawable.pidnotselect);
                        }
                        showIconOne.startAnimation(operatingAnim);
                        // The connection is checked again just before sending 311, the command
                        // whose response starts the chain.
                        if (homeManager.getBtConnectState() == 2) {
                            diagnosticManager.sendCommand(311);
                        }
                    } else {
                        // Stopping sends 103, sets idle, and disables the button. The response
                        // already in flight can still update its row but will not send a
                        // follow-up.
                        showIconOne.clearAnimation();
                        showIconTwo.clearAnimation();
                        showIconThree.clearAnimation();
                        showIconFour.clearAnimation();
                        showIconFive.clearAnimation();
                        showIconSix.clearAnimation();
                        showIconSeven.clearAnimation();
                        // The button stays unclickable until the broadcast below reaches
                        // statusReceiver, which calls setClickable(true).
                        stateButton.setClickable(false);
                        diagnosticManager.sendCommand(103);
                        idle = true;
                        stateText.setText(getResources().getString(R.string.stop));
                        stateTextLand.setText(getResources().getString(R.string.stop));
                        if (whiteMode) {
                            stateIcon.setImageResource(R.drawable.diagnoicreportstart_whitemode);
                        } else {
                            stateIcon.setImageResource(R.drawable.diagnoicreportstart_china);
                        }
                        startText.setText("开始");
                        stateButton.setBackgroundResource(R.drawable.btnstyle_changebluewhite);
                        // 需要用1s的睡眠
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Runs on a TaskExecutor thread so the one-second sleep does
                                    // not block the UI. If it is interrupted, the broadcast is
                                    // skipped and the button stays unclickable.
                                    Thread.sleep(1000);
                                    Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                    intent.putExtra("type", 21);
                                    sendBroadcast(intent);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    diagnosticManager.showDisconnectDialog(VehicleSelfCheckAty.this, homeManager);
                }
                break;
        }
    }

    /**
     * Opens a full-screen dialog for a row that has no data. title sets the titlebar, and code
     * picks both the help index and the image and text. Codes "0" to "5" map to help indexes 0 to
     * 5.
     */
    private void showNoDataDialog(String title, final String code) {
        noDataDialog = new HelpMessageDialog(VehicleSelfCheckAty.this, true);
        if (UnitSettings.isStatebarShow(VehicleSelfCheckAty.this)) {
            noDataDialog = new HelpMessageDialog(VehicleSelfCheckAty.this);
        }
        View noDataview = LayoutInflater.from(VehicleSelfCheckAty.this).inflate(R.layout.common_reportnodata, null);
        dialogTitlebar = (GlobalTitlebar) noDataview.findViewById(R.id.mainbacktitle2);
        dialogTitlebar.setRightIconIndex(1);
        dialogTitlebar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view2) {
                // A code outside "0" to "5" makes the help button do nothing.
                switch (code) {
                    case "0":
                        homeManager.showCodeHelpDialog(0, VehicleSelfCheckAty.this);
                        break;
                    case "1":
                        homeManager.showCodeHelpDialog(1, VehicleSelfCheckAty.this);
                        break;
                    case "2":
                        homeManager.showCodeHelpDialog(2, VehicleSelfCheckAty.this);
                        break;
                    case "3":
                        homeManager.showCodeHelpDialog(3, VehicleSelfCheckAty.this);
                        break;
                    case "4":
                        homeManager.showCodeHelpDialog(4, VehicleSelfCheckAty.this);
                        break;
                    case "5":
                        homeManager.showCodeHelpDialog(5, VehicleSelfCheckAty.this);
                        break;
                }
            }
        });
        dialogTitlebar.setTitleText(title);
        dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view1) {
                noDataDialog.dismiss();
            }
        });

        ImageView nodataiv = ((ImageView) noDataview.findViewById(R.id.ivmaintoastview));
        TextView nodatatv = ((TextView) noDataview.findViewById(R.id.tvmaintoastview));
        // Only "0" (trouble codes) and "1" (freeze frames) have their own image and text. Every
        // other code gets the generic image and message.
        switch (code) {
            case "0":
                nodataiv.setImageResource(R.drawable.nothavecode);
                nodatatv.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                break;
            case "1":
                if (whiteMode) {
                    nodataiv.setImageResource(R.drawable.sou_whitemode);
                } else {
                    nodataiv.setImageResource(R.drawable.sou);
                }
                nodatatv.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
                break;
            default:
                nodataiv.setImageResource(R.drawable.les);
                nodatatv.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                break;
        }

        homeManager.showFullScreenDialog(noDataDialog, true, noDataview, false);
    }

    /**
     * Fills the PID row and then starts the two-part 314 stage. It is reached from the 307
     * handler, when the PID request succeeds, or from the 306 handler, when there are no PIDs to
     * request.
     */
    private void startPidStage() {
        // Skipped entirely after a stop, so no row update happens and no 314 request is sent.
        if (!idle) {
            pidItems = diagnosticManager.getLiveDataItems();
            // The spinner moves from the PID icon to the O2 icon, because the first 314 response
            // fills the O2 row.
            showIconSeven.setImageResource(R.drawable.diagnoicreportwait);
            otwoRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_white));
            showIconSix.clearAnimation();
            showIconSeven.startAnimation(operatingAnim);
            // Any live data item means the PID row passes and shows the count. An empty list greys
            // the row without clearing any pass flag.
            if (pidItems.size() != 0) {
                pidDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + pidItems.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));

                if (whiteMode) {
                    uiStyler.applyTextColor(pidTitle, 0);
                    uiStyler.applyTextColor(pidDetail, 0);
                    showIconSix.setImageResource(R.drawable.diagnoicreporttrue_whitemode);
                } else {
                    showIconSix.setImageResource(R.drawable.diagnoicreporttrue);
                    pidRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_blue));
                }
            } else {
                moreIconSix.setImageResource(R.drawable.enterb);
                showIconSix.setImageResource(R.drawable.montiornotcomplete);
                pidRow.setBackground(getResources().getDrawable(R.drawable.vehicle_self_back_gray));
            }
            waitText.setText("60%");
            progressView.setJindu(60);
            // step is still 0 here after resetReport, so the first 314 response takes the O2
            // branch.
            diagnosticManager.sendTypedRequest(314, step);
        }
    }
}
