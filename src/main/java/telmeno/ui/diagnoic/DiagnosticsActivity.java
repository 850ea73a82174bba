/*
 * Runs a tabbed vehicle diagnostics screen that sends numbered requests through DiagnosticManager
 * and draws the replies that arrive at telmenoListener. Tab clicks go through onClick into
 * switchTab, which shows one content layout and starts that tab's load: codeLoop for trouble
 * codes, readFreezeFrames, refreshDataStreams, or resetReport for the report tab. How a reply is
 * handled depends on its code and on shared fields such as currentTab, troubleTypeStatus,
 * reportStep and reportFinished, so these must be set before the matching request goes out. The
 * report is a chain: each reply handler fills one row, raises the progress figure and, while
 * reportFinished is false, sends the next request, and the last stage saves every cached result
 * through ConnectHelper.saveDiagnoicReport. The device listener and a broadcast receiver are
 * attached in initViews and detached in onDestroy.
 */
package telmeno.ui.diagnoic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ConnectHelper;
import telmeno.business.DiagnosticManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.PidTool;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.DashboardsSelectActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.adapter.DiagnosticAdapter;
import telmeno.ui.adapter.FreezeFrameAdapter;
import telmeno.ui.adapter.ModeNineAdapter;
import telmeno.ui.adapter.MonitorStatusAdapter;
import telmeno.ui.adapter.MonitorsOTwoAdapter;
import telmeno.ui.adapter.PidListAdapter;
import telmeno.ui.adapter.TroubleCodeReportAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.OBDDiagnoicReportWaitView;
import telmeno.widget.WaitDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.NumberParser;
import telmeno.widget.util.TaskExecutor;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.CommonBean;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

/**
 * Screen with four tabs: trouble codes (1), freeze frames (2), live data stream (3) and a staged
 * report (4). Replies from the device arrive through telmenoListener and update whichever tab is
 * current. A connection state of 2 is the only state in which requests are sent; values below 2
 * count as disconnected.
 */
public class DiagnosticsActivity extends BaseActivity implements View.OnClickListener {
    private GlobalTitlebar titleBar;
    /**
     * Points at the title bar of whichever detail or no-data dialog was inflated most recently;
     * each dialog builder overwrites it before wiring its back button, so it carries nothing from
     * one dialog to the next.
     */
    private GlobalTitlebar dialogTitleBar;
    private DiagnosticManager diagnosticManager;
    private HomeManager homeManager;
    /**
     * One rotation animation shared by the seven report status icons; each stage handler clears it
     * from the icon of the stage just finished and starts it on the icon of the stage now waiting.
     */
    private Animation rotateAnimation;
    /**
     * Listens for the internal broadcast sent one second after the report is stopped; it is
     * created and registered in initViews and unregistered in onDestroy, so both calls happen once
     * per screen.
     */
    private BroadcastReceiver reportReceiver;
    /**
     * Result of HomeManager.computeOrientation; the value 1 selects the portrait views and any
     * other value the landscape ones, both in initReportViews and in onConfigurationChanged.
     */
    private int layoutMode;

    private RelativeLayout troubleTabLayout, freezeTabLayout, dataStreamTabLayout, reportTabLayout;
    private ImageView troubleTabImage, freezeTabImage, dataStreamTabImage, reportTabImage;
    private TextView troubleTabName, freezeTabName, dataStreamTabName, reportTabName;
    private RelativeLayout troubleLayout;
    private LinearLayout freezeLayout, dataStreamLayout, reportLayout;

    private RelativeLayout clearCodeLayout, recordLayout, clearCodeLandLayout, recordLandLayout;
    private TextView totalCodeText, totalCodeLandText;
    private ImageView problemImage, problemLandImage;
    private TextView importantCountText, pendingCountText, permanentCountText;
    private TextView countOneLandText, countTwoLandText, countThreeLandText;
    private ListView troubleListView, troubleListLandView;
    private DiagnosticAdapter troubleCodeAdapter;
    /**
     * Current, pending and permanent codes joined in that order after the third typed 303 reply;
     * both trouble list views share one adapter over this list, and their click handlers index it
     * by row position, so it must match what the adapter shows.
     */
    private ArrayList<SelectItem> allCodes;
    private RelativeLayout noCodeLayout, noCodeLandLayout;
    private ImageView noCodeImage, noCodeLandImage;
    private TextView noCodeText, noCodeLandText;
    private LinearLayout portraitTroubleLayout;
    private RelativeLayout landTroubleLayout;
    /**
     * Per-type code lists read back from DiagnosticManager after each typed 303 reply and after a
     * 302 reply during the report; they start empty so the totals and the trouble detail dialog
     * work before any reply arrives.
     */
    private ArrayList<SelectItem> currentCodes, pendingCodes, permanentCodes;

    private ListView freezeListView;
    private FreezeFrameAdapter freezeAdapter;
    /**
     * Freeze frame list shared by the freeze tab and the report; each 310 reply replaces it with
     * the manager's list, readFreezeFrames and resetReport empty it, and its size decides the
     * freeze report row and whether its detail dialog opens.
     */
    private ArrayList<SelectItem> freezeFrames;
    private RelativeLayout freezeToastLayout;
    private ImageView freezeToastImage;
    private TextView freezeToastText;
    /**
     * The wait dialog now shown, or null; showWaitDialog replaces it, and the 203 reply, the final
     * typed 303 reply and the freeze-tab 310 reply dismiss it and set it back to null so a later
     * dismiss is skipped.
     */
    private WaitDialog waitDialog;

    private ListView completeListView;
    private PidListAdapter pidAdapter;
    private ArrayList<SelectItem> pidItems;
    /**
     * Pid numbers kept index-aligned with pidItems; the 307 handler finds a row by searching this
     * list, and the long-click removal deletes the same index from both lists so they stay in
     * step.
     */
    private ArrayList<Integer> pidIds;

    private TextView reportStateText, reportStateLandText;
    private ImageView reportStateImage;
    private TextView reportProgressText;
    private OBDDiagnoicReportWaitView reportWaitView;
    private LinearLayout troubleMoreLayout, readyMoreLayout, freezeMoreLayout, modeSixMoreLayout, modeNineMoreLayout;
    private LinearLayout pidMoreLayout, otwoMoreLayout;
    /**
     * Report stage flags, true at the start of each run; a stage reply with a non-zero status, or
     * an empty monitor list in either 314 stage, sets its flag false, and the 318 handler passes
     * all four into ConnectHelper.saveDiagnoicReport.
     */
    private boolean readinessOk, freezeOk, modeSixOk, otwoOk;
    private ImageView moreOneImage, moreTwoImage, moreThreeImage, moreFourImage, moreFiveImage, moreSixImage, moreSevenImage;
    private ImageView reportStatusOne, reportStatusTwo, reportStatusThree, reportStatusFour, reportStatusFive, reportStatusSix, reportStatusSeven;
    private TextView readyTitleText, readyDetailText, codeTitleText, codeDetailText;
    private TextView freezeTitleText, freezeDetailText, modeSixTitleText, modeSixDetailText;
    private TextView modeNineTitleText, modeNineDetailText, pidTitleText, pidDetailText;
    private TextView otwoTitleText, otwoDetailText;
    /**
     * Detail dialogs are kept in fields so the anonymous back-button listeners can dismiss the
     * instance that the same click created.
     */
    private FullScreenDialog readinessDialog, troubleCodeDialog, freezeDialog, otwoDialog;
    private FullScreenDialog modeSixDialog, modeNineDialog, pidDialog, noDataDialog;

    /**
     * Readiness figures captured from the 311 reply and kept until the 318 reply passes them to
     * ConnectHelper.saveDiagnoicReport; resetReport restores these starting values before each
     * run.
     */
    private int dtcCount;
    private String dtcName;
    private String milStatus;
    private String milName;
    /**
     * Since-cleared section of the 311 reply; besides feeding the cached figures, the readiness
     * detail dialog reads its data list, MIL and DTC fields again each time it opens.
     */
    private CommonBean.SinceDTCsClearedBean sinceClearedBean;
    private ArrayList<CommonBean.SinceDTCsData> sinceClearedData;
    private ArrayList<CommonBean.SinceDTCsData> drivingCycleData;
    /**
     * Monitor lists from the first and second 314 replies; the first is drawn with the otwo texts
     * and the second with the mode six texts, and each backs the matching detail dialog.
     */
    private ArrayList<BeanMonitorsOTwo> otwoMonitors;
    private ArrayList<BeanMonitorsOTwo> otwoMonitorsSecond;
    /**
     * CID and CVN lists read after the 318 reply; together with modeNineResult they give the mode
     * nine row its count and fill its dialog.
     */
    private ArrayList<String> cidList;
    private ArrayList<String> cvnList;
    /**
     * Live data rows read from the manager in requestNextMonitor; their count drives the pid row
     * text and whether the pid detail dialog or the no-data dialog opens.
     */
    private ArrayList<SelectItem> pidValueItems;

    /**
     * Set after each 306 reply so that the next 307 reply whose result is okok calls
     * requestNextMonitor; the 307 handler clears it before that call.
     */
    private boolean pidReadPending = false;
    /**
     * Selected tab, 1 to 4 as numbered in switchTab, and 0 until the first selection; reply
     * handlers read it to decide which views a reply updates, and switchTab skips a tab that is
     * already current.
     */
    private int currentTab = 0;
    /**
     * Step of the three-part trouble code read: 0 when idle, then 1, 2 and 3 as each typed 303
     * request is sent; the 303 handler switches on it, and clearTroubleCodes sends 305 only when
     * it is 3.
     */
    private int troubleTypeStatus = 0;
    /**
     * Chooses how the 314 handler parses a reply: 0 for the first monitor set, 1 for the second;
     * the step 0 handler increments it before sending the next 314 request with the new value.
     */
    private int reportStep = 0;
    /**
     * True while no report run is active; stage handlers send their follow-up request only while
     * it is false, and the 318 handler ignores its reply entirely when it is true.
     */
    private boolean reportFinished = true;
    /**
     * Makes the 318 handler save the report once per run; it is cleared when the save is made and
     * set again by resetReport.
     */
    private boolean sendReportPending = true;
    /**
     * Text from getModeNineVin; an empty value means no VIN, which drops one entry from the mode
     * nine count and hides the VIN section of its dialog.
     */
    private String modeNineResult = "";
    /**
     * Return value of handleResponse for the 318 reply; the literal NoSupport greys the mode nine
     * row, shows the general notice in its dialog and makes hasVin false in the saved report.
     */
    private String vinText = "";
    /**
     * Formats live samples with two decimal places for the maximum, minimum and average columns;
     * for example 12.5 becomes 12.50 and 13 becomes 13.00.
     */
    private DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");

    /**
     * Single callback for every device reply; each case below updates the views that belong to the
     * current tab and, for report replies, sends the next stage request while a run is active.
     */
    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int code, String json) {
            switch (code) {
                // Reply code 203 repeats the current tab's load or shows the report as stopped,
                // and in every case closes any open wait dialog afterwards.
                case 203: {
                    switch (currentTab) {
                        case 1:
                            // Resetting currentTab first lets switchTab(1) pass its
                            // already-current guard, so the trouble code read starts again from
                            // step 1.
                            currentTab = 0;
                            switchTab(1);
                            break;
                        case 3:
                            // Exceptions from rebuilding the data stream rows are swallowed so the
                            // wait dialog below is still dismissed.
                            try {
                                refreshDataStreams();
                            } catch (Exception e) {
                            }
                            break;
                        case 4:
                            // Puts the report back in its stopped look and stops every status
                            // spinner; reportFinished is left unchanged here.
                            reportStateText.setText(getResources().getString(R.string.stop));
                            reportStateLandText.setText(getResources().getString(R.string.stop));
                            reportStateImage.setImageResource(R.drawable.diagnoicreportstart);
                            reportStatusOne.clearAnimation();
                            reportStatusTwo.clearAnimation();
                            reportStatusThree.clearAnimation();
                            reportStatusFour.clearAnimation();
                            reportStatusFive.clearAnimation();
                            reportStatusSix.clearAnimation();
                            reportStatusSeven.clearAnimation();
                            break;
                        default:
                            break;
                    }
                    // The null check covers a reply arriving while no wait dialog is open, for
                    // example on the report tab.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;
                }
                // Trouble code stage of the report: fills the code row from the manager's three
                // lists, marks its icon and, while the run is active, sends 310; unlike the typed
                // 303 reply it does not look at currentTab.
                case 302: {
                    diagnosticManager.handleResponse(code, json);
                    // Each stage handler marks its own status icon and moves the spinner to the
                    // icon of the stage after it; here Two is still open until the count below
                    // decides its icon, and Three starts waiting for the 310 reply.
                    reportStatusThree.setImageResource(R.drawable.diagnoicreportwait);
                    reportStatusTwo.clearAnimation();
                    reportStatusThree.startAnimation(rotateAnimation);
                    currentCodes = diagnosticManager.getCurrentDtcItems();
                    pendingCodes = diagnosticManager.getPendingDtcItems();
                    permanentCodes = diagnosticManager.getPermanentDtcItems();
                    // Any code of any type counts as a finding; for example 1 current, 2 pending
                    // and 0 permanent put 3 in the detail text with the finding color #FF5D71,
                    // while a total of 0 gives the clean color #7DF3F1.
                    if (currentCodes.size() + pendingCodes.size() + permanentCodes.size() > 0) {
                        codeDetailText.setText(getResources().getString(R.string.diagnoicpagefourtwoone) +
                                (currentCodes.size() + pendingCodes.size() + permanentCodes.size()));
                        reportStatusTwo.setImageResource(R.drawable.diagnoicreportwrong);
                        codeTitleText.setTextColor(Color.parseColor("#FF5D71"));
                        codeDetailText.setTextColor(Color.parseColor("#FF5D71"));
                    } else {
                        reportStatusTwo.setImageResource(R.drawable.diagnoicreporttrue);
                        codeTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                        codeDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                    }
                    reportProgressText.setText("20%");
                    reportWaitView.setJindu(20);
                    // Progress is 20% at this stage; sending 310 moves the chain on to the freeze
                    // frame stage.
                    if (!reportFinished) {
                        diagnosticManager.sendCommand(310);
                    }
                    break;
                }
                // Typed trouble code reply; troubleTypeStatus says which of the three lists this
                // reply fills, and each step requests the next type until step 3 builds the
                // combined list.
                case 303:
                    switch (troubleTypeStatus) {
                        case 1:
                            // The same status value was passed with the request, so it must not
                            // change between sending a typed request and handling its reply, or
                            // fillDtcItems would fill the wrong list.
                            diagnosticManager.fillDtcItems(json, troubleTypeStatus);
                            currentCodes = diagnosticManager.getCurrentDtcItems();
                            importantCountText.setText("" + currentCodes.size());
                            countOneLandText.setText("" + currentCodes.size());
                            // Advancing before sending keeps troubleTypeStatus equal to the type
                            // of the request now outstanding.
                            troubleTypeStatus = 2;
                            diagnosticManager.sendTypedRequest(303, troubleTypeStatus);
                            break;
                        case 2:
                            diagnosticManager.fillDtcItems(json, troubleTypeStatus);
                            pendingCodes = diagnosticManager.getPendingDtcItems();
                            pendingCountText.setText("" + pendingCodes.size());
                            countTwoLandText.setText("" + pendingCodes.size());
                            troubleTypeStatus = 3;
                            diagnosticManager.sendTypedRequest(303, troubleTypeStatus);
                            break;
                        case 3:
                            diagnosticManager.fillDtcItems(json, troubleTypeStatus);
                            permanentCodes = diagnosticManager.getPermanentDtcItems();
                            permanentCountText.setText("" + permanentCodes.size());
                            countThreeLandText.setText("" + permanentCodes.size());
                            // Runs once per full read, after the third list has arrived, with all
                            // three lists together.
                            ConnectHelper.saveDiaRecord(currentCodes, pendingCodes, permanentCodes);
                            // The total is the sum of the three lists; for example 2 current, 1
                            // pending and 0 permanent show 3 in both the portrait and landscape
                            // totals.
                            totalCodeText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " " +
                                    (currentCodes.size() + pendingCodes.size() + permanentCodes.size()) + " " +
                                    getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
                            totalCodeLandText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " " +
                                    (currentCodes.size() + pendingCodes.size() + permanentCodes.size()) + " " +
                                    getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
                            // Rebuilt in current, pending, permanent order, so with 2 current
                            // codes and 1 pending code, tapping row 2 (zero-based) opens the
                            // pending code in DTCActivity.
                            allCodes.clear();
                            for (int i = 0; i < currentCodes.size(); i++) {
                                allCodes.add(currentCodes.get(i));
                            }
                            for (int i = 0; i < pendingCodes.size(); i++) {
                                allCodes.add(pendingCodes.get(i));
                            }
                            for (int i = 0; i < permanentCodes.size(); i++) {
                                allCodes.add(permanentCodes.get(i));
                            }
                            // An empty result shows the no-codes notice in both orientations;
                            // otherwise the notice is hidden so the lists show.
                            if (allCodes.size() == 0) {
                                noCodeLayout.setVisibility(View.VISIBLE);
                                noCodeLandLayout.setVisibility(View.VISIBLE);
                                noCodeImage.setImageResource(R.drawable.sou);
                                noCodeLandImage.setImageResource(R.drawable.sou);
                                noCodeText.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                                noCodeLandText.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                            } else {
                                noCodeLayout.setVisibility(View.GONE);
                                noCodeLandLayout.setVisibility(View.GONE);
                            }
                            // Both orientations get the same adapter instance, so one setItems
                            // call serves both list views.
                            troubleCodeAdapter.setItems(allCodes);
                            troubleListView.setAdapter(troubleCodeAdapter);
                            troubleListLandView.setAdapter(troubleCodeAdapter);
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Clear codes reply; handleResponse returns the text 0 when the clear succeeded.
                case 305: {
                    String result = diagnosticManager.handleResponse(code, json);
                    // A failure is reported only while the trouble tab is current, as a dialog
                    // when the feature setting is on or as a short toast otherwise; the break
                    // inside the if leaves the switch and so skips the success toast.
                    if (!result.equals("0")) {
                        if (currentTab == 1) {
                            if (UnitSettings.isFeatureEnabled(DiagnosticsActivity.this)) {
                                diagnosticManager.showCleanFailDialog(DiagnosticsActivity.this);
                                break;
                            }
                            ToastUtils.showToast(DiagnosticsActivity.this, getResources().getString(R.string.clearcodefailed), Toast.LENGTH_SHORT);
                        }
                        break;
                    }
                    // Success is shown whatever tab is current.
                    ToastUtils.showToast(DiagnosticsActivity.this, getResources().getString(R.string.clearcodesuccessfully), Toast.LENGTH_SHORT);
                    break;
                }
                // Supported pid stage of the report: collects the pid numbers, sets progress to
                // 50% and, while the run is active, asks for their live values or moves straight
                // to the next stage when none are supported.
                case 306: {
                    diagnosticManager.handleResponse(code, json);
                    ArrayList<CommonBean.Pids> supportedItems = diagnosticManager.getPids();
                    ArrayList<Integer> supportedIds = new ArrayList<>();
                    for (int i = 0; i < supportedItems.size(); i++) {
                        // supportedIds lists the manager's supported pids in the manager's order.
                        supportedIds.add(Integer.valueOf(supportedItems.get(i).getPid()));
                    }
                    reportProgressText.setText("50%");
                    reportWaitView.setJindu(50);
                    if (!reportFinished) {
                        if (supportedIds.size() > 0) {
                            diagnosticManager.sendPidRequest(supportedIds);
                        } else {
                            // With no supported pids no pid request is sent, so the live data
                            // items are cleared and requestNextMonitor is called directly to keep
                            // the report moving.
                            diagnosticManager.clearLiveDataItems();
                            requestNextMonitor();
                        }
                    }
                    // Set even when no run is active; requestNextMonitor checks the tab and
                    // reportFinished itself, so a later okok reply does nothing outside an active
                    // report.
                    pidReadPending = true;
                    break;
                }
                // Pid value reply: the result ok carries one live sample that updates a row on the
                // data stream tab, and okok, while a pid read is pending, moves the report on.
                case 307: {
                    String result = diagnosticManager.handleResponse(code, json);
                    // The break after this block means an ok reply never reaches the okok check
                    // below.
                    if (result.equals("ok")) {
                        if (currentTab == 3) {
                            DataStreamOneBean dataStreamBean = diagnosticManager.getDataStreamOneBean();
                            int pid = dataStreamBean.getPid();
                            int type = dataStreamBean.getValue().getValueType();
                            String value = dataStreamBean.getValue().getValue();
                            // Only samples whose event is 0 are applied; any exception while
                            // updating, such as Float.valueOf failing on a non-numeric column, is
                            // swallowed and ends the update of that sample.
                            if (dataStreamBean.getEvent() == 0) {
                                try {
                                    for (int i = 0; i < pidIds.size(); i++) {
                                        if (pidIds.get(i).intValue() == pid) {
                                            // Value types other than 0 and 1 are shown as received
                                            // in the title column with no maximum, minimum or
                                            // average; types 0 and 1 are parsed and tracked as
                                            // numbers.
                                            if (type != 0 && type != 1) {
                                                pidItems.get(i).setTitle(value);
                                            } else {
                                                // NumberParser.parseFloat is given 0.0F as its
                                                // fallback, and the result is converted through
                                                // UnitSettings using the row's unit and pid before
                                                // any statistic is updated.
                                                float valueNow = UnitSettings.convertToMetricWithPid(DiagnosticsActivity.this,
                                                        NumberParser.parseFloat(value, 0.0F),
                                                        pidItems.get(i).getUnit(),
                                                        pidItems.get(i).getItem());
                                                pidItems.get(i).setTitle("" + valueNow);
                                                // first sample initialises max and min
                                                if (pidItems.get(i).getI() == 0) {
                                                    pidItems.get(i).setValue("" + decimalFormat.format(valueNow));
                                                    pidItems.get(i).setShow("" + decimalFormat.format(valueNow));
                                                }
                                                // value keeps the largest sample seen and show the
                                                // smallest; for example samples 12.5 then 14 leave
                                                // value at 14.00 and show at 12.50.
                                                if (valueNow > Float.valueOf(pidItems.get(i).getValueNA())) {
                                                    pidItems.get(i).setValue("" + decimalFormat.format(valueNow));
                                                }
                                                if (valueNow < Float.valueOf(pidItems.get(i).getShowNA())) {
                                                    pidItems.get(i).setShow("" + decimalFormat.format(valueNow));
                                                }
                                                // running average
                                                pidItems.get(i).setContent("" + decimalFormat.format(
                                                        (Float.valueOf(pidItems.get(i).getContentNA()).floatValue()
                                                                * pidItems.get(i).getI() + valueNow)
                                                                / (pidItems.get(i).getI() + 1)));
                                                pidItems.get(i).setI(pidItems.get(i).getI() + 1);
                                            }
                                            // Only the first row whose pid matches is updated; the
                                            // break ends the search.
                                            pidAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        break;
                    }
                    // pidReadPending is cleared before requestNextMonitor so a second okok reply
                    // in the same run does not repeat the stage.
                    if (result.equals("okok") && pidReadPending) {
                        pidReadPending = false;
                        requestNextMonitor();
                    }
                    break;
                }
                // Freeze frame reply, used both by the freeze tab and as the report's freeze
                // stage; in both cases the manager's list replaces freezeFrames.
                case 310: {
                    diagnosticManager.handleResponse(code, json);
                    reportStatusSix.setImageResource(R.drawable.diagnoicreportwait);
                    reportStatusThree.clearAnimation();
                    reportStatusSix.startAnimation(rotateAnimation);
                    // freezeFrames now refers to the list object returned by the manager, so later
                    // clears in readFreezeFrames and resetReport act on that object.
                    freezeFrames = diagnosticManager.getFreezeFrameItems();
                    // On the freeze tab the list is shown at once; an empty list shows the
                    // no-freeze notice, while a non-empty one is saved through
                    // ConnectHelper.saveFreemCode.
                    if (currentTab == 2) {
                        freezeAdapter.setItems(freezeFrames);
                        freezeListView.setAdapter(freezeAdapter);
                        if (freezeFrames.size() == 0) {
                            freezeToastLayout.setVisibility(View.VISIBLE);
                            freezeToastImage.setImageResource(R.drawable.sou);
                            freezeToastText.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
                        } else {
                            ConnectHelper.saveFreemCode(freezeFrames);
                        }
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                    } else if (currentTab == 4) {
                        // The status is taken by parsing the raw JSON with Gson: status 0 with
                        // frames marks a finding, status 0 without frames marks the row clean, and
                        // a non-zero status keeps the clean look but clears freezeOk for the saved
                        // report.
                        if (new Gson().fromJson(json, CommonBean.class).getStatus() == 0) {
                            if (freezeFrames.size() > 0) {
                                freezeTitleText.setTextColor(Color.parseColor("#FF5D71"));
                                freezeDetailText.setTextColor(Color.parseColor("#FF5D71"));
                                freezeDetailText.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " "
                                        + freezeFrames.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                reportStatusThree.setImageResource(R.drawable.diagnoicreportwrong);
                            } else {
                                freezeTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                                freezeDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                                reportStatusThree.setImageResource(R.drawable.diagnoicreporttrue);
                            }
                        } else {
                            freezeTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                            freezeDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                            reportStatusThree.setImageResource(R.drawable.diagnoicreporttrue);
                            freezeOk = false;
                        }
                        reportProgressText.setText("40%");
                        reportWaitView.setJindu(40);
                        // Progress is 40%; 306 starts the supported pid stage. When the report tab
                        // is not current none of this branch runs, so the chain stops at this
                        // stage.
                        if (!reportFinished) {
                            diagnosticManager.sendCommand(306);
                        }
                    }
                    break;
                }
                // Readiness stage, the first of the report: caches the since-cleared and
                // this-driving-cycle data, colors the readiness row and, while the run is active,
                // sends the next request.
                case 311: {
                    diagnosticManager.handleResponse(code, json);
                    reportStatusTwo.setImageResource(R.drawable.diagnoicreportwait);
                    reportStatusOne.clearAnimation();
                    reportStatusTwo.startAnimation(rotateAnimation);
                    sinceClearedBean = diagnosticManager.getCommonBean().getSinceDTCsCleared();
                    sinceClearedData = (ArrayList) sinceClearedBean.getData();
                    drivingCycleData = (ArrayList) diagnosticManager.getCommonBean().getThisDrivingCycle().getData();
                    dtcName = sinceClearedBean.getDtcName();
                    dtcCount = sinceClearedBean.getDtcCount();
                    milName = sinceClearedBean.getMilName();
                    // MIL status 1 is stored as 01 and any other value as 02, the form later
                    // passed to saveDiagnoicReport.
                    if (sinceClearedBean.getMilStatus() == 1) {
                        milStatus = "01";
                    } else {
                        milStatus = "02";
                    }
                    // Status 0 means the data is usable; any other status greys the row and clears
                    // readinessOk.
                    if (diagnosticManager.getCommonBean().getStatus() == 0) {
                        if (sinceClearedData.size() == 0 && drivingCycleData.size() == 0) {
                            readyTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                            readyDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                            readyDetailText.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " 0 " +
                                    getResources().getString(R.string.diagnoicpagefouronetwo) + "0");
                            reportStatusOne.setImageResource(R.drawable.diagnoicreporttrue);
                        } else {
                            // Counts monitors with status 2 and with status 3 across both lists;
                            // for example since-cleared statuses 2, 3, 1 and a driving-cycle
                            // status of 2 give 2 and 1, so the detail text shows 2 and 1.
                            int pending = 0;
                            for (int i = 0; i < sinceClearedData.size(); i++) {
                                if (sinceClearedData.get(i).getStatus() == 2) {
                                    pending++;
                                }
                            }
                            for (int i = 0; i < drivingCycleData.size(); i++) {
                                if (drivingCycleData.get(i).getStatus() == 2) {
                                    pending++;
                                }
                            }
                            int permanent = 0;
                            for (int i = 0; i < sinceClearedData.size(); i++) {
                                if (sinceClearedData.get(i).getStatus() == 3) {
                                    permanent++;
                                }
                            }
                            for (int i = 0; i < drivingCycleData.size(); i++) {
                                if (drivingCycleData.get(i).getStatus() == 3) {
                                    permanent++;
                                }
                            }
                            // The row shows a finding when any status 3 monitor exists or the DTC
                            // count is above zero; otherwise it is clean even when status 2
                            // monitors exist.
                            if (permanent == 0 && sinceClearedBean.getDtcCount() <= 0) {
                                readyTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                                readyDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                                reportStatusOne.setImageResource(R.drawable.diagnoicreporttrue);
                            } else {
                                readyTitleText.setTextColor(Color.parseColor("#FF5D71"));
                                readyDetailText.setTextColor(Color.parseColor("#FF5D71"));
                                reportStatusOne.setImageResource(R.drawable.diagnoicreportwrong);
                            }
                            readyDetailText.setText(getResources().getString(R.string.diagnoicpagefouroneone) + " " +
                                    pending + " " + getResources().getString(R.string.diagnoicpagefouronetwo) +
                                    permanent);
                        }
                    } else {
                        // #61848487 is the grey used for a stage that could not be read; together
                        // with the enterb arrow and the montiornotcomplete icon it marks an unread
                        // stage the same way in every row.
                        readyTitleText.setTextColor(Color.parseColor("#61848487"));
                        readyDetailText.setTextColor(Color.parseColor("#61848487"));
                        moreOneImage.setImageResource(R.drawable.enterb);
                        reportStatusOne.setImageResource(R.drawable.montiornotcomplete);
                        readinessOk = false;
                    }
                    reportProgressText.setText("10%");
                    reportWaitView.setJindu(10);
                    // Progress is 10%; sendMakeRequest is the request this stage sends next.
                    if (!reportFinished) {
                        diagnosticManager.sendMakeRequest();
                    }
                    break;
                }
                // Monitor reply, arriving twice per run; reportStep tells the two apart.
                case 314:
                    switch (reportStep) {
                        case 0: {
                            // Incremented first so the follow-up request sent below carries step
                            // 1.
                            reportStep++;
                            diagnosticManager.parseO2MonitorsFirst(json);
                            reportStatusFour.setImageResource(R.drawable.diagnoicreportwait);
                            reportStatusSeven.clearAnimation();
                            reportStatusFour.startAnimation(rotateAnimation);
                            otwoMonitors = diagnosticManager.getO2MonitorsFirst();
                            // With status 0, a non-empty list shows its count in the clean color
                            // and switches to the finding color if any monitor has a non-zero
                            // result; an empty list or a non-zero status greys the row and clears
                            // otwoOk.
                            if (new Gson().fromJson(json, CommonBean.class).getStatus() == 0) {
                                if (otwoMonitors.size() != 0) {
                                    otwoTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetailText.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " "
                                            + otwoMonitors.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    reportStatusSeven.setImageResource(R.drawable.diagnoicreporttrue);
                                    boolean failed = false;
                                    for (int i = 0; i < otwoMonitors.size(); i++) {
                                        if (otwoMonitors.get(i).getResult() != 0) {
                                            failed = true;
                                        }
                                    }
                                    if (failed) {
                                        otwoTitleText.setTextColor(Color.parseColor("#FF5D71"));
                                        otwoDetailText.setTextColor(Color.parseColor("#FF5D71"));
                                        reportStatusSeven.setImageResource(R.drawable.diagnoicreportwrong);
                                    }
                                } else {
                                    otwoTitleText.setTextColor(Color.parseColor("#61848487"));
                                    otwoDetailText.setTextColor(Color.parseColor("#61848487"));
                                    moreSevenImage.setImageResource(R.drawable.enterb);
                                    reportStatusSeven.setImageResource(R.drawable.montiornotcomplete);
                                    otwoOk = false;
                                }
                            } else {
                                otwoTitleText.setTextColor(Color.parseColor("#61848487"));
                                otwoDetailText.setTextColor(Color.parseColor("#61848487"));
                                moreSevenImage.setImageResource(R.drawable.enterb);
                                reportStatusSeven.setImageResource(R.drawable.montiornotcomplete);
                                otwoOk = false;
                            }
                            reportProgressText.setText("70%");
                            reportWaitView.setJindu(70);
                            // Progress is 70%; the next 314 request uses reportStep, which is now
                            // 1.
                            if (!reportFinished) {
                                diagnosticManager.sendTypedRequest(314, reportStep);
                            }
                            break;
                        }
                        // Second monitor set, drawn into the mode six texts and reportStatusFour
                        // with the same rules as step 0, clearing modeSixOk on an empty list or a
                        // non-zero status.
                        case 1: {
                            diagnosticManager.parseO2MonitorsSecond(json);
                            reportStatusFive.setImageResource(R.drawable.diagnoicreportwait);
                            reportStatusFour.clearAnimation();
                            reportStatusFive.startAnimation(rotateAnimation);
                            otwoMonitorsSecond = diagnosticManager.getO2MonitorsSecond();
                            if (new Gson().fromJson(json, CommonBean.class).getStatus() == 0) {
                                if (otwoMonitorsSecond.size() != 0) {
                                    modeSixTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                                    modeSixDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                                    modeSixDetailText.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " +
                                            otwoMonitorsSecond.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    reportStatusFour.setImageResource(R.drawable.diagnoicreporttrue);
                                    boolean failed = false;
                                    for (int i = 0; i < otwoMonitorsSecond.size(); i++) {
                                        if (otwoMonitorsSecond.get(i).getResult() != 0) {
                                            failed = true;
                                            break;
                                        }
                                    }
                                    if (failed) {
                                        modeSixTitleText.setTextColor(Color.parseColor("#FF5D71"));
                                        modeSixDetailText.setTextColor(Color.parseColor("#FF5D71"));
                                        reportStatusFour.setImageResource(R.drawable.diagnoicreportwrong);
                                    }
                                } else {
                                    modeSixTitleText.setTextColor(Color.parseColor("#61848487"));
                                    modeSixDetailText.setTextColor(Color.parseColor("#61848487"));
                                    moreFourImage.setImageResource(R.drawable.enterb);
                                    reportStatusFour.setImageResource(R.drawable.montiornotcomplete);
                                    modeSixOk = false;
                                }
                            } else {
                                modeSixTitleText.setTextColor(Color.parseColor("#61848487"));
                                modeSixDetailText.setTextColor(Color.parseColor("#61848487"));
                                moreFourImage.setImageResource(R.drawable.enterb);
                                reportStatusFour.setImageResource(R.drawable.montiornotcomplete);
                                modeSixOk = false;
                            }
                            reportProgressText.setText("80%");
                            reportWaitView.setJindu(80);
                            // Progress is 80%; 318 requests the last stage.
                            if (!reportFinished) {
                                diagnosticManager.sendCommand(318);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                // Last report stage: fills the mode nine row, saves the whole report once and
                // marks the run finished.
                case 318: {
                    // A reply after the run was stopped or reset is ignored, so none of the cached
                    // lists are overwritten.
                    if (reportFinished) {
                        break;
                    }
                    vinText = diagnosticManager.handleResponse(code, json);
                    reportStatusFive.clearAnimation();
                    cidList = diagnosticManager.getCidList();
                    cvnList = diagnosticManager.getCvnList();
                    modeNineResult = diagnosticManager.getModeNineVin();
                    // NoSupport greys the row; any other text marks it clean with a count of CIDs,
                    // CVNs and the VIN when one is present.
                    if (vinText.equals("NoSupport")) {
                        modeNineTitleText.setTextColor(Color.parseColor("#61848487"));
                        modeNineDetailText.setTextColor(Color.parseColor("#61848487"));
                        moreFiveImage.setImageResource(R.drawable.enterb);
                        reportStatusFive.setImageResource(R.drawable.montiornotcomplete);
                    } else {
                        modeNineTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                        modeNineDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                        // The entry count is CIDs plus CVNs, plus one for the VIN when
                        // getModeNineVin returned text. Example: 2 CIDs, 1 CVN and a VIN show 4.
                        // Without a VIN the same lists show 3.
                        if (!modeNineResult.equals("")) {
                            modeNineDetailText.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " "
                                    + (cidList.size() + 1 + cvnList.size()) + " "
                                    + getResources().getString(R.string.diagnoicpagefourthreetwo));
                        } else {
                            modeNineDetailText.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " "
                                    + (cidList.size() + 0 + cvnList.size()) + " "
                                    + getResources().getString(R.string.diagnoicpagefourthreetwo));
                        }
                        reportStatusFive.setImageResource(R.drawable.diagnoicreporttrue);
                    }
                    reportProgressText.setText("90%");
                    reportWaitView.setJindu(90);
                    // Saves every cached stage result and flag in one call; hasVin is false only
                    // when the 318 result was NoSupport.
                    if (sendReportPending) {
                        sendReportPending = false;
                        boolean hasVin = !vinText.equals("NoSupport");
                        ConnectHelper.saveDiagnoicReport(
                                dtcCount, dtcName, milStatus, milName,
                                sinceClearedData, drivingCycleData,
                                currentCodes, pendingCodes, permanentCodes, freezeFrames,
                                otwoMonitors, otwoMonitorsSecond, modeNineResult, cidList,
                                cvnList, pidValueItems, DiagnosticsActivity.this,
                                readinessOk, freezeOk, modeSixOk, hasVin, otwoOk);
                    }
                    reportProgressText.setText("100%");
                    reportWaitView.setJindu(100);
                    // Setting reportFinished here stops any further follow-up requests from this
                    // chain, and the next tap on the start button begins a fresh run.
                    reportFinished = true;
                    reportStateImage.setImageResource(R.drawable.diagnoicreportstart);
                    reportStateText.setText(getResources().getString(R.string.diagnoiccomplete));
                    reportStateLandText.setText(getResources().getString(R.string.diagnoiccomplete));
                    // The detail rows were disabled by resetReport and open their dialogs again
                    // only once a run completes.
                    troubleMoreLayout.setEnabled(true);
                    readyMoreLayout.setEnabled(true);
                    freezeMoreLayout.setEnabled(true);
                    otwoMoreLayout.setEnabled(true);
                    modeSixMoreLayout.setEnabled(true);
                    modeNineMoreLayout.setEnabled(true);
                    pidMoreLayout.setEnabled(true);
                    // The same 103 command is sent when a run is stopped with the button and in
                    // onDestroy.
                    diagnosticManager.sendCommand(103);
                    break;
                }
                default:
                    break;
            }
            return null;
        }
    };

    /**
     * Setup order matters: initViews obtains the managers and tab views the other init methods
     * use, and the trouble views must exist before the tab click below runs codeLoop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostics);
        initViews();
        initTroubleViews();
        initFreezeViews();
        initDataStreamViews();
        initReportViews();
        // performClick goes through onClick into switchTab(1); currentTab is still 0, so the
        // trouble tab opens and starts its read.
        troubleTabLayout.performClick();
        // Any connection state below 2 shows the disconnect dialog over the trouble tab.
        if (homeManager.getBtConnectState() < 2) {
            diagnosticManager.showDisconnectDialog(this, homeManager);
        }
    }

    /**
     * Binds the title bar, obtains the two managers, attaches telmenoListener, wires the four tab
     * buttons to onClick and registers the stop receiver.
     */
    private void initViews() {
        titleBar = findViewById(R.id.titleText2);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTitleRightClick();
            }
        });
        // Computed before initReportViews, which reads layoutMode to choose the report state text.
        layoutMode = HomeManager.getInstance().computeOrientation(this);
        diagnosticManager = DiagnosticManager.getInstance();
        // From here on every device reply reaches telmenoListener; onResume attaches it again and
        // onDestroy removes it.
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        homeManager = HomeManager.getInstance();
        troubleTabLayout = findViewById(R.id.diagnoic_main_rebottomtrouble);
        troubleTabLayout.setOnClickListener(this);
        freezeTabLayout = findViewById(R.id.diagnoic_main_rebottomfreeze);
        freezeTabLayout.setOnClickListener(this);
        dataStreamTabLayout = findViewById(R.id.diagnoic_main_rebottomdatastream);
        dataStreamTabLayout.setOnClickListener(this);
        reportTabLayout = findViewById(R.id.diagnoic_main_rebottomreport);
        reportTabLayout.setOnClickListener(this);
        troubleTabImage = findViewById(R.id.diagnoic_main_ivbottomtrouble);
        freezeTabImage = findViewById(R.id.diagnoic_main_ivbottomfreeze);
        dataStreamTabImage = findViewById(R.id.diagnoic_main_ivbottomdatastream);
        reportTabImage = findViewById(R.id.diagnoic_main_ivbottomreport);
        troubleTabName = findViewById(R.id.diagnoic_main_tvbottomtrouble);
        freezeTabName = findViewById(R.id.diagnoic_main_tvbottomfreeze);
        dataStreamTabName = findViewById(R.id.diagnoic_main_tvbottomdatastream);
        reportTabName = findViewById(R.id.diagnoic_main_tvbottomreport);
        troubleLayout = findViewById(R.id.diagnoic_main_lltrouble);
        freezeLayout = findViewById(R.id.diagnoic_main_llfreeze);
        dataStreamLayout = findViewById(R.id.diagnoic_main_lldatastream);
        reportLayout = findViewById(R.id.diagnoic_main_llreport);
        // re-enables the report button once the stop broadcast arrives
        reportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts carrying type 21 re-enable the button; other values on the same
                // action are ignored, and a missing extra reads as -1.
                if (intent.getIntExtra("type", -1) == 21) {
                    reportStateImage.setClickable(true);
                }
            }
        };
        // The action string must match the one the stop handler in onClick broadcasts, or the
        // button stays unclickable.
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth---service---baseAllautophix");
        registerReceiver(reportReceiver, filter);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
    }

    /**
     * Binds the trouble tab views, creates the empty code lists and shows the portrait or
     * landscape variant; troubleTypeStatus starts at 0 so no read counts as in progress.
     */
    private void initTroubleViews() {
        troubleTypeStatus = 0;
        clearCodeLayout = findViewById(R.id.diagnoic_trouble_recleancode);
        recordLayout = findViewById(R.id.diagnoic_trouble_rerecord);
        clearCodeLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        problemImage = findViewById(R.id.diagnoic_trouble_ivproblem);
        problemLandImage = findViewById(R.id.diagnoic_trouble_ivproblem_land);
        problemImage.setOnClickListener(this);
        problemLandImage.setOnClickListener(this);
        totalCodeText = findViewById(R.id.diagnoic_trouble_tvtotal);
        totalCodeLandText = findViewById(R.id.diagnoic_trouble_tvtotal_land);
        importantCountText = findViewById(R.id.diagnoic_trouble_tvimportantcode);
        pendingCountText = findViewById(R.id.diagnoic_trouble_tvpendingcode);
        permanentCountText = findViewById(R.id.diagnoic_trouble_tvpermanentcode);
        countOneLandText = findViewById(R.id.tv_diagnotouble_showone_land);
        countTwoLandText = findViewById(R.id.tv_diagnotouble_showtwo_land);
        countThreeLandText = findViewById(R.id.tv_diagnotouble_showthree_land);
        troubleListView = findViewById(R.id.diagnoic_trouble_lvshow);
        troubleListLandView = findViewById(R.id.diagnoic_trouble_lvshow_land);
        troubleCodeAdapter = new DiagnosticAdapter(this);
        allCodes = new ArrayList<>();
        noCodeLayout = findViewById(R.id.diagnoic_trouble_renocode);
        noCodeLandLayout = findViewById(R.id.diagnoic_trouble_renocode_land);
        noCodeImage = findViewById(R.id.diagnoic_trouble_ivnocode);
        noCodeLandImage = findViewById(R.id.diagnoic_trouble_ivnocode_land);
        noCodeText = findViewById(R.id.diagnoic_trouble_tvnocode);
        noCodeLandText = findViewById(R.id.diagnoic_trouble_tvnocode_land);
        // Both list views open DTCActivity with state 2 and the tapped code's title, looked up in
        // allCodes by row position.
        troubleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", allCodes.get(position).getTitle());
                startActivity(intent);
            }
        });
        troubleListLandView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", allCodes.get(position).getTitle());
                startActivity(intent);
            }
        });
        clearCodeLandLayout = findViewById(R.id.re_diagnostic_troubleclean_land);
        recordLandLayout = findViewById(R.id.re_diagnostic_recording_land);
        clearCodeLandLayout.setOnClickListener(this);
        recordLandLayout.setOnClickListener(this);
        portraitTroubleLayout = findViewById(R.id.diagnoic_trouble_mainpor);
        landTroubleLayout = findViewById(R.id.diagnoic_trouble_mainland);
        currentCodes = new ArrayList<>();
        pendingCodes = new ArrayList<>();
        permanentCodes = new ArrayList<>();
        // Orientation value 1 shows the portrait layout; onConfigurationChanged repeats this
        // choice later.
        if (HomeManager.getInstance().computeOrientation(this) == 1) {
            portraitTroubleLayout.setVisibility(View.VISIBLE);
            landTroubleLayout.setVisibility(View.GONE);
        } else {
            portraitTroubleLayout.setVisibility(View.GONE);
            landTroubleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the freeze adapter and an empty frame list; the list itself is replaced by the 310
     * handler.
     */
    private void initFreezeViews() {
        freezeListView = findViewById(R.id.lv_diagnostic_freeze_frame);
        freezeAdapter = new FreezeFrameAdapter(this);
        freezeFrames = new ArrayList<>();
        freezeToastLayout = findViewById(R.id.remaintoastview);
        freezeToastImage = findViewById(R.id.ivmaintoastview);
        freezeToastText = findViewById(R.id.tvmaintoastview);
    }

    /**
     * Creates the data stream adapter and the two index-aligned lists that refreshDataStreams
     * fills.
     */
    private void initDataStreamViews() {
        completeListView = findViewById(R.id.mylv_complete);
        pidAdapter = new PidListAdapter(this);
        pidItems = new ArrayList<>();
        pidIds = new ArrayList<>();
    }

    /**
     * Binds the report rows, sets the cached report data and stage flags to their starting values,
     * and installs the click handlers that open each row's detail dialog.
     */
    private void initReportViews() {
        reportStateText = findViewById(R.id.tv_diareport_state);
        reportStateLandText = findViewById(R.id.tv_diareport_state_land);
        reportStateImage = findViewById(R.id.iv_diareport_state);
        reportStateImage.setOnClickListener(this);
        reportProgressText = findViewById(R.id.tv_diareport_wait);
        reportWaitView = findViewById(R.id.view_reportwait);
        // Uses the layoutMode set in initViews, so initViews must run first.
        if (layoutMode == 1) {
            reportStateText.setVisibility(View.VISIBLE);
            reportStateLandText.setVisibility(View.GONE);
        } else {
            reportStateText.setVisibility(View.GONE);
            reportStateLandText.setVisibility(View.VISIBLE);
        }
        troubleMoreLayout = findViewById(R.id.re_diareportmore_troublecode);
        readyMoreLayout = findViewById(R.id.re_diareportmore_ready);
        freezeMoreLayout = findViewById(R.id.re_diareportmore_freeze);
        modeSixMoreLayout = findViewById(R.id.re_diareportmore_modesix);
        modeNineMoreLayout = findViewById(R.id.re_diareportmore_modenine);
        pidMoreLayout = findViewById(R.id.re_diareportmore_pid);
        otwoMoreLayout = findViewById(R.id.re_diareportmore_otwo);
        moreOneImage = findViewById(R.id.iv_report_moreone);
        moreTwoImage = findViewById(R.id.iv_report_moretwo);
        moreThreeImage = findViewById(R.id.iv_report_morethree);
        moreFourImage = findViewById(R.id.iv_report_morefour);
        moreFiveImage = findViewById(R.id.iv_report_morefive);
        moreSixImage = findViewById(R.id.iv_report_moresix);
        moreSevenImage = findViewById(R.id.iv_report_moreseven);
        reportStatusOne = findViewById(R.id.iv_report_showone);
        reportStatusTwo = findViewById(R.id.iv_report_showtwo);
        reportStatusThree = findViewById(R.id.iv_report_showthree);
        reportStatusFour = findViewById(R.id.iv_report_showfour);
        reportStatusFive = findViewById(R.id.iv_report_showfive);
        reportStatusSix = findViewById(R.id.iv_report_showsix);
        reportStatusSeven = findViewById(R.id.iv_report_showseven);
        readyTitleText = findViewById(R.id.tv_report_readytitle);
        readyDetailText = findViewById(R.id.tv_report_readydetail);
        codeTitleText = findViewById(R.id.tv_report_codetitle);
        codeDetailText = findViewById(R.id.tv_report_codedetail);
        freezeTitleText = findViewById(R.id.tv_report_freezetitle);
        freezeDetailText = findViewById(R.id.tv_report_freezedetail);
        modeSixTitleText = findViewById(R.id.tv_report_modesixtitle);
        modeSixDetailText = findViewById(R.id.tv_report_modesixdetail);
        modeNineTitleText = findViewById(R.id.tv_report_modeninetitle);
        modeNineDetailText = findViewById(R.id.tv_report_modeninedetail);
        pidTitleText = findViewById(R.id.tv_report_pidtitle);
        pidDetailText = findViewById(R.id.tv_report_piddetail);
        otwoTitleText = findViewById(R.id.tv_report_otwotitle);
        otwoDetailText = findViewById(R.id.tv_report_otwodetail);
        // Starting values match resetReport, so the detail dialogs have lists to read even before
        // any report run.
        dtcCount = 0;
        dtcName = "";
        milStatus = "";
        milName = "";
        sinceClearedData = new ArrayList<>();
        drivingCycleData = new ArrayList<>();
        otwoMonitors = new ArrayList<>();
        otwoMonitorsSecond = new ArrayList<>();
        cidList = new ArrayList<>();
        cvnList = new ArrayList<>();
        readinessOk = true;
        freezeOk = true;
        modeSixOk = true;
        otwoOk = true;
        pidValueItems = new ArrayList<>();
        sinceClearedBean = new CommonBean.SinceDTCsClearedBean();
        // Opens the readiness dialog, or the no-data dialog when both the since-cleared and the
        // this-driving-cycle lists are empty.
        readyMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The driving-cycle list is read from the manager's current bean at click time,
                // not from the drivingCycleData cached by the 311 handler.
                ArrayList<CommonBean.SinceDTCsData> sinceCleared = (ArrayList) sinceClearedBean.getData();
                ArrayList<CommonBean.SinceDTCsData> drivingCycle = (ArrayList) diagnosticManager.getCommonBean()
                        .getThisDrivingCycle().getData();
                if (sinceCleared.size() == 0 && drivingCycle.size() == 0) {
                    // Type 2 selects the general no-data text in showNoDataDialog.
                    showNoDataDialog(getResources().getString(R.string.monitortests), "2");
                } else {
                    // On tablets the one-argument constructor replaces the instance built first;
                    // every detail dialog below follows the same pattern.
                    readinessDialog = new FullScreenDialog(DiagnosticsActivity.this, true);
                    if (UnitSettings.isTablet(DiagnosticsActivity.this)) {
                        readinessDialog = new FullScreenDialog(DiagnosticsActivity.this);
                    }
                    View content = LayoutInflater.from(DiagnosticsActivity.this)
                            .inflate(R.layout.commom_im_readiness, null);
                    ImageView returnImage = content.findViewById(R.id.common_imread_return);
                    returnImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            readinessDialog.dismiss();
                        }
                    });
                    RelativeLayout carLayout = content.findViewById(R.id.common_imread_recar);
                    ImageView carImage = content.findViewById(R.id.common_imread_ivcar);
                    ImageView wrongToastImage = content.findViewById(R.id.common_imread_ivtoastwrong);
                    ImageView trueToastImage = content.findViewById(R.id.common_imread_ivtoasttrue);
                    TextView dtcText = content.findViewById(R.id.common_imread_tvtop);
                    TextView milText = content.findViewById(R.id.common_imread_tvbottom);
                    ImageView lineImage = content.findViewById(R.id.common_imread_ivline);
                    LinearLayout topLayout = content.findViewById(R.id.common_imread_lintop);
                    TextView drivingTitleText = content.findViewById(R.id.common_imread_tvtitledriving);
                    ListViewLinearLayout monitorList = content.findViewById(R.id.common_imread_lv);
                    MonitorStatusAdapter monitorAdapter = new MonitorStatusAdapter(DiagnosticsActivity.this);
                    // With since-cleared data the car summary is shown; without it both the car
                    // and the top section are hidden and only the monitor list remains.
                    if (sinceCleared.size() != 0) {
                        carLayout.setVisibility(View.VISIBLE);
                        boolean hasPermanent = false;
                        for (int i = 0; i < sinceCleared.size(); i++) {
                            if (sinceCleared.get(i).getStatus() == 3) {
                                hasPermanent = true;
                            }
                        }
                        for (int i = 0; i < drivingCycle.size(); i++) {
                            if (drivingCycle.get(i).getStatus() == 3) {
                                hasPermanent = true;
                            }
                        }
                        // The MIL line uses the on string for status 1 and the off string for any
                        // other value.
                        if (sinceClearedBean.getMilStatus() == 1) {
                            milText.setText(sinceClearedBean.getMilName() + ":"
                                    + getResources().getString(R.string.on));
                        } else {
                            milText.setText(sinceClearedBean.getMilName() + ":"
                                    + getResources().getString(R.string.offreport));
                        }
                        // Green car when no DTCs are counted and neither list holds a status 3
                        // monitor; otherwise the red car. Both toast images are hidden either way.
                        if (sinceClearedBean.getDtcCount() <= 0 && !hasPermanent) {
                            carImage.setImageResource(R.drawable.diagnoic_waitcarnewgreen);
                            trueToastImage.setVisibility(View.GONE);
                            wrongToastImage.setVisibility(View.GONE);
                            lineImage.setBackgroundColor(Color.parseColor("#7DF3F1"));
                            dtcText.setTextColor(Color.parseColor("#7DF3F1"));
                            milText.setTextColor(Color.parseColor("#7DF3F1"));
                            dtcText.setText(sinceClearedBean.getDtcName() + ":" + sinceClearedBean.getDtcCount());
                        } else {
                            carImage.setImageResource(R.drawable.diagnoic_waitcarnewred);
                            trueToastImage.setVisibility(View.GONE);
                            wrongToastImage.setVisibility(View.GONE);
                            lineImage.setBackgroundColor(Color.parseColor("#FF5D71"));
                            dtcText.setTextColor(Color.parseColor("#FF5D71"));
                            milText.setTextColor(Color.parseColor("#FF5D71"));
                            dtcText.setText(sinceClearedBean.getDtcName() + ":" + sinceClearedBean.getDtcCount());
                        }
                    } else {
                        carLayout.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                    }
                    // The driving-cycle heading is hidden when that list is empty; the adapter
                    // still receives both lists.
                    if (drivingCycle.size() == 0) {
                        drivingTitleText.setVisibility(View.GONE);
                    }
                    monitorAdapter.setItems(sinceCleared, drivingCycle);
                    monitorList.setAdapter(monitorAdapter);
                    homeManager.showDialog(readinessDialog, true, content, false);
                }
            }
        });
        // Shows the three code lists with the total and the current count, or the no-data dialog
        // when all three are empty; each list opens DTCActivity for the tapped code.
        troubleMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentCodes.size() == 0 && pendingCodes.size() == 0 && permanentCodes.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.diagnoictitleone), "0");
                } else {
                    troubleCodeDialog = new FullScreenDialog(DiagnosticsActivity.this, true);
                    if (UnitSettings.isTablet(DiagnosticsActivity.this)) {
                        troubleCodeDialog = new FullScreenDialog(DiagnosticsActivity.this);
                    }
                    View content = LayoutInflater.from(DiagnosticsActivity.this)
                            .inflate(R.layout.commom_trouble_code, null);
                    dialogTitleBar = content.findViewById(R.id.mainbacktitle2);
                    TextView totalCountText = content.findViewById(R.id.common_code_tvtotalcount);
                    TextView importantCount = content.findViewById(R.id.common_code_tvimportantcount);
                    RelativeLayout currentLayout = content.findViewById(R.id.common_code_reCurrent);
                    RelativeLayout pendingLayout = content.findViewById(R.id.common_code_rePending);
                    RelativeLayout permanentLayout = content.findViewById(R.id.common_code_rePermanent);
                    ListViewLinearLayout currentList = content.findViewById(R.id.common_code_lvCurrent);
                    ListViewLinearLayout pendingList = content.findViewById(R.id.common_code_lvPending);
                    ListViewLinearLayout permanentList = content.findViewById(R.id.common_code_lvPermanent);
                    // The total is the sum of all three types; for example 1, 0 and 2 give 3.
                    totalCountText.setText("" + (currentCodes.size() + pendingCodes.size() + permanentCodes.size()));
                    importantCount.setText("" + currentCodes.size());
                    dialogTitleBar.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            troubleCodeDialog.dismiss();
                        }
                    });
                    // Each empty type shows its own no-data notice inside the dialog.
                    if (currentCodes.size() == 0) {
                        content.findViewById(R.id.trouble_nodata_toastone).setVisibility(View.VISIBLE);
                    }
                    if (pendingCodes.size() == 0) {
                        content.findViewById(R.id.trouble_nodata_toasttwo).setVisibility(View.VISIBLE);
                    }
                    if (permanentCodes.size() == 0) {
                        content.findViewById(R.id.trouble_nodata_toastthree).setVisibility(View.VISIBLE);
                    }
                    TroubleCodeReportAdapter currentAdapter = new TroubleCodeReportAdapter(DiagnosticsActivity.this);
                    TroubleCodeReportAdapter pendingAdapter = new TroubleCodeReportAdapter(DiagnosticsActivity.this);
                    TroubleCodeReportAdapter permanentAdapter = new TroubleCodeReportAdapter(DiagnosticsActivity.this);
                    currentAdapter.setItems(currentCodes);
                    pendingAdapter.setItems(pendingCodes);
                    permanentAdapter.setItems(permanentCodes);
                    currentList.setAdapter(currentAdapter);
                    pendingList.setAdapter(pendingAdapter);
                    permanentList.setAdapter(permanentAdapter);
                    // Each list indexes its own code list by row position, not allCodes.
                    currentList.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup group, View view, int position, Object item) {
                            Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", currentCodes.get(position).getTitle());
                            startActivity(intent);
                        }
                    });
                    pendingList.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup group, View view, int position, Object item) {
                            Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", pendingCodes.get(position).getTitle());
                            startActivity(intent);
                        }
                    });
                    permanentList.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup group, View view, int position, Object item) {
                            Intent intent = new Intent(DiagnosticsActivity.this, DTCActivity.class);
                            intent.putExtra("state", 2);
                            intent.putExtra("codecode", permanentCodes.get(position).getTitle());
                            startActivity(intent);
                        }
                    });
                    homeManager.showDialog(troubleCodeDialog, true, content, false);
                }
            }
        });
        // Freeze row: shows freezeFrames through a new FreezeFrameAdapter, or the freeze no-data
        // dialog when the list is empty.
        freezeMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (freezeFrames.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.diagnoictitletwo), "1");
                } else {
                    freezeDialog = new FullScreenDialog(DiagnosticsActivity.this, true);
                    if (UnitSettings.isTablet(DiagnosticsActivity.this)) {
                        freezeDialog = new FullScreenDialog(DiagnosticsActivity.this);
                    }
                    View content = LayoutInflater.from(DiagnosticsActivity.this)
                            .inflate(R.layout.commom_freeze_frame, null);
                    dialogTitleBar = content.findViewById(R.id.common_freeze_retitle2);
                    ListView listView = content.findViewById(R.id.common_freeze_lv);
                    FreezeFrameAdapter adapter = new FreezeFrameAdapter(DiagnosticsActivity.this);
                    adapter.setItems(freezeFrames);
                    listView.setAdapter(adapter);
                    dialogTitleBar.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            freezeDialog.dismiss();
                        }
                    });
                    homeManager.showDialog(freezeDialog, true, content, false);
                }
            }
        });
        // O2 row: lists otwoMonitors from the first 314 reply in the freeze frame layout under its
        // own title, or the general no-data dialog when that list is empty.
        otwoMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otwoMonitors.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.otwosensor), "2");
                } else {
                    otwoDialog = new FullScreenDialog(DiagnosticsActivity.this, true);
                    if (UnitSettings.isTablet(DiagnosticsActivity.this)) {
                        otwoDialog = new FullScreenDialog(DiagnosticsActivity.this);
                    }
                    View content = LayoutInflater.from(DiagnosticsActivity.this)
                            .inflate(R.layout.commom_freeze_frame, null);
                    dialogTitleBar = content.findViewById(R.id.common_freeze_retitle2);
                    dialogTitleBar.setTitleText(getResources().getString(R.string.otwosensor));
                    ListView listView = content.findViewById(R.id.common_freeze_lv);
                    MonitorsOTwoAdapter adapter = new MonitorsOTwoAdapter(DiagnosticsActivity.this);
                    adapter.setItems(otwoMonitors);
                    listView.setAdapter(adapter);
                    dialogTitleBar.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            otwoDialog.dismiss();
                        }
                    });
                    homeManager.showDialog(otwoDialog, true, content, false);
                }
            }
        });
        // Mode six row: same layout and adapter as the O2 row, fed with the monitor list from the
        // second 314 reply.
        modeSixMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otwoMonitorsSecond.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.monitorMode06Title), "2");
                } else {
                    modeSixDialog = new FullScreenDialog(DiagnosticsActivity.this, true);
                    if (UnitSettings.isTablet(DiagnosticsActivity.this)) {
                        modeSixDialog = new FullScreenDialog(DiagnosticsActivity.this);
                    }
                    View content = LayoutInflater.from(DiagnosticsActivity.this)
                            .inflate(R.layout.commom_freeze_frame, null);
                    dialogTitleBar = content.findViewById(R.id.common_freeze_retitle2);
                    dialogTitleBar.setTitleText(getResources().getString(R.string.monitorMode06Title));
                    ListView listView = content.findViewById(R.id.common_freeze_lv);
                    MonitorsOTwoAdapter adapter = new MonitorsOTwoAdapter(DiagnosticsActivity.this);
                    adapter.setItems(otwoMonitorsSecond);
                    listView.setAdapter(adapter);
                    dialogTitleBar.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            modeSixDialog.dismiss();
                        }
                    });
                    homeManager.showDialog(modeSixDialog, true, content, false);
                }
            }
        });
        // Mode nine row: always opens its dialog, hiding each of the VIN, CID and CVN sections
        // that has no data.
        modeNineMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeNineDialog = new FullScreenDialog(DiagnosticsActivity.this, true);
                if (UnitSettings.isTablet(DiagnosticsActivity.this)) {
                    modeNineDialog = new FullScreenDialog(DiagnosticsActivity.this);
                }
                View content = LayoutInflater.from(DiagnosticsActivity.this)
                        .inflate(R.layout.commom_mode09_pagefour, null);
                dialogTitleBar = content.findViewById(R.id.common_mode09_retitle2);
                dialogTitleBar.setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        modeNineDialog.dismiss();
                    }
                });
                dialogTitleBar.setVisibility(View.VISIBLE);
                LinearLayout vinLayout = content.findViewById(R.id.lin_mode_nine_vinshow);
                LinearLayout cidLayout = content.findViewById(R.id.lin_mode_nine_cidshow);
                LinearLayout cvnLayout = content.findViewById(R.id.lin_mode_nine_cvnshow);
                // The three help icons pass 1, 2 and 3 to showVinHelpByType.
                content.findViewById(R.id.ivvintitlehelp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeManager.showVinHelpByType(DiagnosticsActivity.this, 1);
                    }
                });
                content.findViewById(R.id.ivcidtitlehelp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeManager.showVinHelpByType(DiagnosticsActivity.this, 2);
                    }
                });
                content.findViewById(R.id.ivcvntitlehelp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeManager.showVinHelpByType(DiagnosticsActivity.this, 3);
                    }
                });
                TextView vinValueText = content.findViewById(R.id.tv_modenine_v);
                ListViewLinearLayout cidListView = content.findViewById(R.id.lv_monitors_modenine);
                ListViewLinearLayout cvnListView = content.findViewById(R.id.lv_monitors_modenine_cvn);
                ModeNineAdapter cidAdapter = new ModeNineAdapter(DiagnosticsActivity.this, 0);
                ModeNineAdapter cvnAdapter = new ModeNineAdapter(DiagnosticsActivity.this, 1);
                vinValueText.setText(modeNineResult);
                // An empty getModeNineVin result shows the not-supported text and also hides the
                // VIN section below.
                if (modeNineResult.equals("")) {
                    vinValueText.setText(getResources().getString(R.string.notsupportmodenine));
                    vinValueText.setTextColor(getResources().getColor(R.color.cmRed));
                }
                cidAdapter.setItems(cidList);
                cidListView.setAdapter(cidAdapter);
                cvnAdapter.setItems(cvnList);
                cvnListView.setAdapter(cvnAdapter);
                if (modeNineResult.equals("")) {
                    vinLayout.setVisibility(View.GONE);
                } else {
                    vinLayout.setVisibility(View.VISIBLE);
                }
                if (cidList.size() == 0) {
                    cidLayout.setVisibility(View.GONE);
                } else {
                    cidLayout.setVisibility(View.VISIBLE);
                }
                if (cvnList.size() == 0) {
                    cvnLayout.setVisibility(View.GONE);
                } else {
                    cvnLayout.setVisibility(View.VISIBLE);
                }
                RelativeLayout toastLayout = content.findViewById(R.id.remaintoastview);
                TextView toastText = content.findViewById(R.id.tvmaintoastview);
                ImageView toastImage = content.findViewById(R.id.ivmaintoastview);
                // The general notice appears when all three parts are empty or when the 318 result
                // was NoSupport.
                if (modeNineResult.equals("") && cidList.size() == 0 && cvnList.size() == 0) {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastImage.setImageResource(R.drawable.les);
                    toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                }
                if (vinText.equals("NoSupport")) {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastImage.setImageResource(R.drawable.les);
                    toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                }
                homeManager.showDialog(modeNineDialog, true, content, false);
            }
        });
        // Pid row: shows the live data items read in requestNextMonitor through a
        // FreezeFrameAdapter, or the no-data dialog when there are none.
        pidMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pidValueItems.size() == 0) {
                    showNoDataDialog(getResources().getString(R.string.diagnoictitlethree), "2");
                } else {
                    pidDialog = new FullScreenDialog(DiagnosticsActivity.this, true);
                    if (UnitSettings.isTablet(DiagnosticsActivity.this)) {
                        pidDialog = new FullScreenDialog(DiagnosticsActivity.this);
                    }
                    View content = LayoutInflater.from(DiagnosticsActivity.this)
                            .inflate(R.layout.commom_freeze_frame, null);
                    dialogTitleBar = content.findViewById(R.id.common_freeze_retitle2);
                    dialogTitleBar.setTitleText(getResources().getString(R.string.pidvalues));
                    ListView listView = content.findViewById(R.id.common_freeze_lv);
                    FreezeFrameAdapter adapter = new FreezeFrameAdapter(DiagnosticsActivity.this);
                    adapter.setItems(pidValueItems);
                    listView.setAdapter(adapter);
                    dialogTitleBar.setLeftOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pidDialog.dismiss();
                        }
                    });
                    homeManager.showDialog(pidDialog, true, content, false);
                }
            }
        });
    }

    /**
     * Attaches telmenoListener again on every resume and, on the data stream tab, rebuilds the
     * rows from the saved pid list and requests fresh values, so changes made while away show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
        if (currentTab == 3) {
            refreshDataStreams();
        }
    }

    /**
     * Sends tab buttons to switchTab and handles the trouble tab actions and the report start/stop
     * button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.diagnoic_main_rebottomdatastream:
                switchTab(3);
                break;
            case R.id.diagnoic_main_rebottomfreeze:
                switchTab(2);
                break;
            case R.id.diagnoic_main_rebottomreport:
                switchTab(4);
                break;
            case R.id.diagnoic_main_rebottomtrouble:
                switchTab(1);
                break;
            case R.id.diagnoic_trouble_ivproblem:
                homeManager.showCodeHelpDialog(0, this);
                break;
            case R.id.diagnoic_trouble_ivproblem_land:
                homeManager.showCodeHelpDialog(0, this);
                break;
            // Clearing codes needs a connection; with the feature setting on, a confirmation
            // dialog runs clearTroubleCodes on OK, otherwise it runs at once.
            case R.id.diagnoic_trouble_recleancode: {
                if (homeManager.getBtConnectState() < 2) {
                    diagnosticManager.showDisconnectDialog(this, homeManager);
                    break;
                }
                if (UnitSettings.isFeatureEnabled(this)) {
                    final CommonDialog confirmDialog = new CommonDialog(this);
                    View content = LayoutInflater.from(this).inflate(R.layout.diagnoic_cleancode_dialog, null);
                    Button okButton = content.findViewById(R.id.diagnoic_cleancode_btnok);
                    Button cancelButton = content.findViewById(R.id.diagnoic_cleancode_btncancel);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            clearTroubleCodes();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    homeManager.showDialog(confirmDialog, true, content, true);
                    break;
                }
                clearTroubleCodes();
                break;
            }
            // Re-reads all three code types from step 1.
            case R.id.diagnoic_trouble_rerecord:
                codeLoop();
                break;
            // Start/stop button: with a connection, an idle report starts a new run and an active
            // one is stopped; without one the disconnect dialog is shown.
            case R.id.iv_diareport_state:
                if (homeManager.getBtConnectState() == 2) {
                    // resetReport sets reportFinished to true, so it is set false after the reset;
                    // the first status icon starts waiting and the rest show the not-selected
                    // icon.
                    if (reportFinished) {
                        resetReport();
                        reportFinished = false;
                        reportStateText.setText(getResources().getString(R.string.beingonthelinereport));
                        reportStateLandText.setText(getResources().getString(R.string.beingonthelinereport));
                        reportStateImage.setImageResource(R.drawable.diagnoicreportstopred);
                        reportStatusOne.clearAnimation();
                        reportStatusTwo.clearAnimation();
                        reportStatusThree.clearAnimation();
                        reportStatusFour.clearAnimation();
                        reportStatusFive.clearAnimation();
                        reportStatusSix.clearAnimation();
                        reportStatusSeven.clearAnimation();
                        reportStatusOne.setImageResource(R.drawable.diagnoicreportwait);
                        reportStatusTwo.setImageResource(R.drawable.pidnotselect);
                        reportStatusThree.setImageResource(R.drawable.pidnotselect);
                        reportStatusFour.setImageResource(R.drawable.pidnotselect);
                        reportStatusFive.setImageResource(R.drawable.pidnotselect);
                        reportStatusSix.setImageResource(R.drawable.pidnotselect);
                        reportStatusSeven.setImageResource(R.drawable.pidnotselect);
                        reportStatusOne.startAnimation(rotateAnimation);
                        if (homeManager.getBtConnectState() == 2) {
                            // 311 starts the stage chain handled in telmenoListener.
                            diagnosticManager.sendCommand(311);
                        }
                        break;
                    }
                    // Stopping clears every spinner, disables the button, sends 103 and marks the
                    // run finished, so chain replies arriving later send no further requests.
                    reportStatusOne.clearAnimation();
                    reportStatusTwo.clearAnimation();
                    reportStatusThree.clearAnimation();
                    reportStatusFour.clearAnimation();
                    reportStatusFive.clearAnimation();
                    reportStatusSix.clearAnimation();
                    reportStatusSeven.clearAnimation();
                    reportStateImage.setClickable(false);
                    diagnosticManager.sendCommand(103);
                    reportFinished = true;
                    reportStateText.setText(getResources().getString(R.string.stop));
                    reportStateLandText.setText(getResources().getString(R.string.stop));
                    reportStateImage.setImageResource(R.drawable.diagnoicreportstart);
                    // the button becomes clickable again after a one second delay
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The sleep runs on the executor thread, not the UI thread; the
                                // receiver registered in initViews gets onReceive on the main
                                // thread, where setClickable runs.
                                Thread.sleep(1000L);
                                Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                intent.putExtra("type", 21);
                                sendBroadcast(intent);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                }
                // Reached only when the connection state is not 2.
                diagnosticManager.showDisconnectDialog(this, homeManager);
                break;
            // Landscape record button runs the same read as the portrait one.
            case R.id.re_diagnostic_recording_land:
                codeLoop();
                break;
            // Landscape clear button; same connection check, confirmation and clear as the
            // portrait button.
            case R.id.re_diagnostic_troubleclean_land: {
                if (homeManager.getBtConnectState() < 2) {
                    diagnosticManager.showDisconnectDialog(this, homeManager);
                    break;
                }
                if (UnitSettings.isFeatureEnabled(this)) {
                    final CommonDialog confirmLandDialog = new CommonDialog(this);
                    View content = LayoutInflater.from(this).inflate(R.layout.diagnoic_cleancode_dialog, null);
                    Button okButton = content.findViewById(R.id.diagnoic_cleancode_btnok);
                    Button cancelButton = content.findViewById(R.id.diagnoic_cleancode_btncancel);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmLandDialog.dismiss();
                            clearTroubleCodes();
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmLandDialog.dismiss();
                        }
                    });
                    homeManager.showDialog(confirmLandDialog, true, content, true);
                    break;
                }
                clearTroubleCodes();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the chosen tab's layout, highlights its icon and label, sets the title bar and starts
     * that tab's load; a tab that is already current is ignored, which the 203 handler works
     * around by resetting currentTab.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case 1:
                if (currentTab != 1) {
                    // troubleTypeStatus is reset before codeLoop starts a fresh three-step read.
                    troubleTypeStatus = 0;
                    currentTab = 1;
                    titleBar.setTitleText(getResources().getString(R.string.trouble_code));
                    titleBar.setRightIconIndex(3);
                    troubleLayout.setVisibility(View.VISIBLE);
                    freezeLayout.setVisibility(View.GONE);
                    dataStreamLayout.setVisibility(View.GONE);
                    reportLayout.setVisibility(View.GONE);
                    troubleTabImage.setImageResource(R.drawable.guzhang_y);
                    freezeTabImage.setImageResource(R.drawable.freeze_b);
                    dataStreamTabImage.setImageResource(R.drawable.readiness_b);
                    reportTabImage.setImageResource(R.drawable.report_balck);
                    troubleTabName.setTextColor(getResources().getColor(R.color.cmPrimary));
                    freezeTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    dataStreamTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    reportTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    codeLoop();
                }
                break;
            case 2:
                if (currentTab != 2) {
                    currentTab = 2;
                    titleBar.setTitleText(getResources().getString(R.string.diagnoictitletwo));
                    titleBar.setRightIconIndex(2);
                    troubleLayout.setVisibility(View.GONE);
                    freezeLayout.setVisibility(View.VISIBLE);
                    dataStreamLayout.setVisibility(View.GONE);
                    reportLayout.setVisibility(View.GONE);
                    troubleTabImage.setImageResource(R.drawable.guzhang_b);
                    freezeTabImage.setImageResource(R.drawable.freeze_y);
                    dataStreamTabImage.setImageResource(R.drawable.readiness_b);
                    reportTabImage.setImageResource(R.drawable.report_balck);
                    troubleTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    freezeTabName.setTextColor(getResources().getColor(R.color.cmPrimary));
                    dataStreamTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    reportTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    // Each visit reads the freeze frames again.
                    readFreezeFrames();
                }
                break;
            case 3:
                if (currentTab != 3) {
                    currentTab = 3;
                    titleBar.setTitleText(getResources().getString(R.string.datastream));
                    titleBar.setRightIconIndex(2);
                    troubleLayout.setVisibility(View.GONE);
                    freezeLayout.setVisibility(View.GONE);
                    dataStreamLayout.setVisibility(View.VISIBLE);
                    reportLayout.setVisibility(View.GONE);
                    troubleTabImage.setImageResource(R.drawable.guzhang_b);
                    freezeTabImage.setImageResource(R.drawable.freeze_b);
                    dataStreamTabImage.setImageResource(R.drawable.readiness_y);
                    reportTabImage.setImageResource(R.drawable.report_balck);
                    troubleTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    freezeTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    dataStreamTabName.setTextColor(getResources().getColor(R.color.cmPrimary));
                    reportTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    // The long-click listener is installed again on each visit; it asks for
                    // confirmation and then removes the pid from the screen and from the saved
                    // list.
                    completeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                            final CommonDialog confirmDialog = new CommonDialog(DiagnosticsActivity.this);
                            View content = LayoutInflater.from(DiagnosticsActivity.this)
                                    .inflate(R.layout.common_toast_dialog, null);
                            Button cancelButton = content.findViewById(R.id.toast_dialog_btncancel);
                            Button okButton = content.findViewById(R.id.toast_dialog_btnok);
                            TextView messageText = content.findViewById(R.id.toast_dialog_tvshow);
                            messageText.setText(getResources()
                                    .getString(R.string.areyousureyouwantwangttoremovethispid));
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removal works by position in pidItems, pidIds and the saved
                                    // list, which relies on refreshDataStreams having built the
                                    // rows in the saved list's order.
                                    pidItems.remove(position);
                                    pidIds.remove(position);
                                    pidAdapter.notifyDataSetChanged();
                                    // Deletes the saved entry whose index equals the removed row's
                                    // position; querryAll is called again on every iteration.
                                    for (int i = 0; i < DiagnoicPidTool.getOutInstance().querryAll().size(); i++) {
                                        if (i == position) {
                                            DiagnoicPidTool.getOutInstance()
                                                    .deleteById(DiagnoicPidTool.getOutInstance().querryAll().get(i).getId());
                                        }
                                    }
                                    // The remaining pids are requested again when connected; when
                                    // none remain no request is sent.
                                    if (homeManager.getBtConnectState() == 2 && pidIds.size() > 0) {
                                        diagnosticManager.sendPidRequest(pidIds);
                                    }
                                    confirmDialog.dismiss();
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                            homeManager.showDialog(confirmDialog, true, content, true);
                            return false;
                        }
                    });
                    // Builds the rows and, when connected, requests their values.
                    refreshDataStreams();
                }
                break;
            case 4:
                if (currentTab != 4) {
                    currentTab = 4;
                    titleBar.setTitleText(getResources().getString(R.string.reportdetails));
                    titleBar.setRightIconIndex(3);
                    troubleLayout.setVisibility(View.GONE);
                    freezeLayout.setVisibility(View.GONE);
                    dataStreamLayout.setVisibility(View.GONE);
                    reportLayout.setVisibility(View.VISIBLE);
                    troubleTabImage.setImageResource(R.drawable.guzhang_b);
                    freezeTabImage.setImageResource(R.drawable.freeze_b);
                    dataStreamTabImage.setImageResource(R.drawable.readiness_b);
                    reportTabImage.setImageResource(R.drawable.report_y);
                    troubleTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    freezeTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    dataStreamTabName.setTextColor(getResources().getColor(R.color.vehicleTitlecolor));
                    reportTabName.setTextColor(getResources().getColor(R.color.cmPrimary));
                    // Entering the report tab discards earlier results and marks the report idle,
                    // so replies from an earlier run stop sending follow-ups.
                    resetReport();
                    reportStatusOne.clearAnimation();
                    reportStatusTwo.clearAnimation();
                    reportStatusThree.clearAnimation();
                    reportStatusFour.clearAnimation();
                    reportStatusFive.clearAnimation();
                    reportStatusSix.clearAnimation();
                    reportStatusSeven.clearAnimation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Title bar right button, per tab: opens a MainFregmentReplaceActivity page for tabs 1 and 4,
     * and a two-entry menu for tabs 2 and 3.
     */
    private void onTitleRightClick() {
        switch (currentTab) {
            case 1: {
                Intent intent = new Intent(this, MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey", 2);
                startActivity(intent);
                break;
            }
            case 2: {
                final CommonDialog menuDialog = new CommonDialog(this);
                View content = LayoutInflater.from(this).inflate(R.layout.vehicle_other_dialog, null);
                TextView firstText = content.findViewById(R.id.vehicle_other_one);
                TextView secondText = content.findViewById(R.id.vehicle_other_two);
                firstText.setText(getResources().getString(R.string.historicaldata));
                secondText.setText(getResources().getString(R.string.refresh));
                firstText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        Intent intent = new Intent(DiagnosticsActivity.this, MainFregmentReplaceActivity.class);
                        intent.putExtra("intentKey", 3);
                        startActivity(intent);
                    }
                });
                secondText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The freeze menu's second entry reloads the frames the same way as
                        // entering the tab.
                        readFreezeFrames();
                        menuDialog.dismiss();
                    }
                });
                homeManager.showTopRightDialog(menuDialog, true, content, true, this);
                break;
            }
            case 3: {
                final CommonDialog menuDialog = new CommonDialog(this);
                View content = LayoutInflater.from(this).inflate(R.layout.vehicle_other_dialog, null);
                TextView firstText = content.findViewById(R.id.vehicle_other_one);
                TextView secondText = content.findViewById(R.id.vehicle_other_two);
                firstText.setText(getResources().getString(R.string.selectdatastream));
                secondText.setText(getResources().getString(R.string.resetmaxmin));
                firstText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        // Opens the pid selection screen with type 3; onResume rebuilds the rows
                        // when this screen returns on the data stream tab.
                        Intent intent = new Intent(DiagnosticsActivity.this, DashboardsSelectActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                });
                secondText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuDialog.dismiss();
                        final CommonDialog resetDialog = new CommonDialog(DiagnosticsActivity.this);
                        View resetContent = LayoutInflater.from(DiagnosticsActivity.this)
                                .inflate(R.layout.common_toast_dialog, null);
                        Button cancelButton = resetContent.findViewById(R.id.toast_dialog_btncancel);
                        Button okButton = resetContent.findViewById(R.id.toast_dialog_btnok);
                        TextView messageText = resetContent.findViewById(R.id.toast_dialog_tvshow);
                        messageText.setText(getResources()
                                .getString(R.string.areyousureyouwanttoresetmaxandmin));
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetDialog.dismiss();
                            }
                        });
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < pidItems.size(); i++) {
                                    pidItems.get(i).setValue("0").setShow("0").setContent("0").setI(0);
                                }
                                pidAdapter.notifyDataSetChanged();
                                resetDialog.dismiss();
                            }
                        });
                        homeManager.showDialog(resetDialog, true, resetContent, true);
                    }
                });
                homeManager.showTopRightDialog(menuDialog, true, content, true, this);
                break;
            }
            case 4: {
                Intent intent = new Intent(this, MainFregmentReplaceActivity.class);
                intent.putExtra("intentKey", 4);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends 103 when still connected, resets the trouble read step and detaches both the device
     * listener and the broadcast receiver registered in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeManager.getBtConnectState() == 2) {
            diagnosticManager.sendCommand(103);
        }
        troubleTypeStatus = 0;
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
        unregisterReceiver(reportReceiver);
    }

    /**
     * Starts the three-step trouble code read: zeroes every count and total, sends the first typed
     * 303 request when connected, and chooses between the code lists and a notice.
     */
    private void codeLoop() {
        importantCountText.setText("0");
        pendingCountText.setText("0");
        permanentCountText.setText("0");
        countOneLandText.setText("0");
        countTwoLandText.setText("0");
        countThreeLandText.setText("0");
        totalCodeText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " 0 "
                + getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
        totalCodeLandText.setText(getResources().getString(R.string.diagnoicTroubleCodeFindout) + " 0 "
                + getResources().getString(R.string.diagnoicTroubleCodeCodeNum));
        // troubleTypeStatus is set to 1 before sending so the 303 handler treats the first reply
        // as the current-code list.
        if (homeManager.getBtConnectState() == 2) {
            troubleTypeStatus = 1;
            diagnosticManager.sendTypedRequest(303, troubleTypeStatus);
            showWaitDialog();
        }
        troubleListView.setVisibility(View.VISIBLE);
        troubleListLandView.setVisibility(View.VISIBLE);
        // Any state below 2 hides both lists and shows a notice; state 0 gets one text and any
        // other state below 2 another.
        if (homeManager.getBtConnectState() < 2) {
            noCodeLayout.setVisibility(View.VISIBLE);
            noCodeLandLayout.setVisibility(View.VISIBLE);
            noCodeImage.setImageResource(R.drawable.les);
            noCodeLandImage.setImageResource(R.drawable.les);
            troubleListView.setVisibility(View.GONE);
            troubleListLandView.setVisibility(View.GONE);
            if (homeManager.getBtConnectState() == 0) {
                noCodeText.setText(getResources().getString(R.string.monitorotwotoastone));
                noCodeLandText.setText(getResources().getString(R.string.monitorotwotoastone));
            } else {
                noCodeText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
                noCodeLandText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        } else {
            noCodeLayout.setVisibility(View.GONE);
            noCodeLandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the freeze list, then asks for frames when connected, or shows a notice whose text
     * depends on whether the state is 0 or another value below 2.
     */
    private void readFreezeFrames() {
        freezeFrames.clear();
        freezeAdapter.setItems(freezeFrames);
        if (homeManager.getBtConnectState() == 2) {
            freezeToastLayout.setVisibility(View.GONE);
            showWaitDialog();
            diagnosticManager.sendCommand(310);
        } else {
            freezeToastLayout.setVisibility(View.VISIBLE);
            freezeToastImage.setImageResource(R.drawable.les);
            if (homeManager.getBtConnectState() == 0) {
                freezeToastText.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
            } else {
                freezeToastText.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
            }
        }
    }

    /**
     * Rebuilds the data stream rows from DiagnoicPidTool's saved pids in their stored order, and
     * requests their values when connected and at least one pid is saved.
     */
    private void refreshDataStreams() {
        pidItems.clear();
        pidIds.clear();
        if (DiagnoicPidTool.getOutInstance().querryAll() != null) {
            for (DiagnoicpidL savedPid : DiagnoicPidTool.getOutInstance().querryAll()) {
                String unitsByPid = PidTool.getOutInstance().getUnitsByPid(savedPid.getPid());
                Map<String, Object> unitInfo = UnitSettings.resolveUnitInfo(this, unitsByPid);
                // resolveUnitInfo returns a map whose IsEnglishUnit and UnitIndex entries decide
                // whether a label from englishUnitLabels replaces the table unit; an index of -1
                // keeps the table unit.
                boolean isEnglishUnit = (Boolean) unitInfo.get("IsEnglishUnit");
                int unitIndex = (Integer) unitInfo.get("UnitIndex");
                if (isEnglishUnit && unitIndex != -1) {
                    unitsByPid = getString(UnitSettings.englishUnitLabels[unitIndex]);
                    // Six fixed pids always use inHg when an English unit applies, in place of the
                    // table label.
                    if (savedPid.getPid() == 16 || savedPid.getPid() == 69 || savedPid.getPid() == 188
                            || savedPid.getPid() == 189 || savedPid.getPid() == 190 || savedPid.getPid() == 191) {
                        unitsByPid = "inHg";
                    }
                }
                SelectItem item = new SelectItem();
                item.setItem(savedPid.getPid()).setTitle("N/A").setContent("N/A").setValue("N/A").setShow("N/A").setI(0)
                        .setUnit(unitsByPid);
                pidItems.add(item);
                pidIds.add(Integer.valueOf(savedPid.getPid()));
            }
        }
        pidAdapter.setItems(pidItems);
        completeListView.setAdapter(pidAdapter);
        if (homeManager.getBtConnectState() == 2 && pidIds.size() > 0) {
            diagnosticManager.sendPidRequest(pidIds);
        }
    }

    /**
     * Clears every cached stage result, restores the stage flags to true, returns all rows to
     * their starting text, color and icon, disables the detail rows and leaves the report idle.
     */
    private void resetReport() {
        reportStep = 0;
        dtcCount = 0;
        dtcName = "";
        milStatus = "";
        milName = "";
        sinceClearedBean = new CommonBean.SinceDTCsClearedBean();
        sinceClearedData.clear();
        drivingCycleData.clear();
        otwoMonitors.clear();
        otwoMonitorsSecond.clear();
        cidList.clear();
        cvnList.clear();
        modeNineResult = "";
        pidValueItems.clear();
        freezeFrames.clear();
        // Callers that start a run set reportFinished to false after this call.
        reportFinished = true;
        reportProgressText.setText("0%");
        reportWaitView.setJindu(0);
        // Allows the next 318 reply of the new run to save once.
        sendReportPending = true;
        readyTitleText.setTextColor(Color.parseColor("#ffffffff"));
        readyDetailText.setTextColor(Color.parseColor("#ffffffff"));
        codeTitleText.setTextColor(Color.parseColor("#ffffffff"));
        codeDetailText.setTextColor(Color.parseColor("#ffffffff"));
        freezeTitleText.setTextColor(Color.parseColor("#ffffffff"));
        freezeDetailText.setTextColor(Color.parseColor("#ffffffff"));
        modeSixTitleText.setTextColor(Color.parseColor("#ffffffff"));
        modeSixDetailText.setTextColor(Color.parseColor("#ffffffff"));
        modeNineTitleText.setTextColor(Color.parseColor("#ffffffff"));
        modeNineDetailText.setTextColor(Color.parseColor("#ffffffff"));
        pidTitleText.setTextColor(Color.parseColor("#ffffffff"));
        pidDetailText.setTextColor(Color.parseColor("#ffffffff"));
        otwoTitleText.setTextColor(Color.parseColor("#ffffffff"));
        otwoDetailText.setTextColor(Color.parseColor("#ffffffff"));
        readyDetailText.setText(getResources().getString(R.string.diagnoicpagefourtoastdisone));
        codeDetailText.setText(getResources().getString(R.string.diagnoicpagefourtoastdistwo));
        freezeDetailText.setText(getResources().getString(R.string.findzerodataseedetails));
        modeSixDetailText.setText(getResources().getString(R.string.findzerodataseedetails));
        modeNineDetailText.setText(getResources().getString(R.string.findzerodataseedetails));
        pidDetailText.setText(getResources().getString(R.string.findzerodataseedetails));
        otwoDetailText.setText(getResources().getString(R.string.findzerodataseedetails));
        moreOneImage.setImageResource(R.drawable.enter);
        moreTwoImage.setImageResource(R.drawable.enter);
        moreThreeImage.setImageResource(R.drawable.enter);
        moreFourImage.setImageResource(R.drawable.enter);
        moreFiveImage.setImageResource(R.drawable.enter);
        moreSixImage.setImageResource(R.drawable.enter);
        moreSevenImage.setImageResource(R.drawable.enter);
        readinessOk = true;
        freezeOk = true;
        modeSixOk = true;
        otwoOk = true;
        reportStatusOne.setImageResource(R.drawable.montiornotcomplete);
        reportStatusTwo.setImageResource(R.drawable.montiornotcomplete);
        reportStatusThree.setImageResource(R.drawable.montiornotcomplete);
        reportStatusFour.setImageResource(R.drawable.montiornotcomplete);
        reportStatusFive.setImageResource(R.drawable.montiornotcomplete);
        reportStatusSix.setImageResource(R.drawable.montiornotcomplete);
        reportStatusSeven.setImageResource(R.drawable.montiornotcomplete);
        readyMoreLayout.setEnabled(false);
        troubleMoreLayout.setEnabled(false);
        freezeMoreLayout.setEnabled(false);
        modeSixMoreLayout.setEnabled(false);
        modeNineMoreLayout.setEnabled(false);
        pidMoreLayout.setEnabled(false);
        otwoMoreLayout.setEnabled(false);
        reportStateImage.setImageResource(R.drawable.diagnoicreportstart);
        reportStateText.setText("");
        reportStateLandText.setText("");
    }

    /**
     * Creates and shows a new wait dialog with its car and line animations, replacing the
     * waitDialog field; on tablets it is shown full screen directly, otherwise through
     * HomeManager.showDialog.
     */
    private void showWaitDialog() {
        waitDialog = new WaitDialog(this);
        View content = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView titleText = content.findViewById(R.id.common_freezewait_tvtitle);
        titleText.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation carAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation lineAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView carImage = content.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImage = content.findViewById(R.id.common_freezewait_ivline);
        carImage.setAnimation(carAnimation);
        lineImage.setAnimation(lineAnimation);
        // On tablets the window is sized by setFullScreen before the content is set, and touches
        // outside do not cancel it.
        if (UnitSettings.isTablet(this)) {
            setFullScreen(waitDialog);
            waitDialog.setContentView(content);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        } else {
            homeManager.showDialog(waitDialog, false, content, false);
        }
    }

    /**
     * Sets the dialog window's width and height to match the parent.
     */
    private void setFullScreen(WaitDialog dialog) {
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Sends the clear command only when connected and the trouble read has reached step 3; when
     * connected but earlier in the read nothing happens, and when disconnected a toast asks to
     * connect the device first.
     */
    private void clearTroubleCodes() {
        if (homeManager.getBtConnectState() == 2) {
            if (troubleTypeStatus == 3) {
                diagnosticManager.sendCommand(305);
            }
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Recomputes layoutMode and swaps the portrait and landscape variants of the trouble tab and
     * the report state text.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        layoutMode = HomeManager.getInstance().computeOrientation(this);
        if (layoutMode == 1) {
            portraitTroubleLayout.setVisibility(View.VISIBLE);
            landTroubleLayout.setVisibility(View.GONE);
            reportStateText.setVisibility(View.VISIBLE);
            reportStateLandText.setVisibility(View.GONE);
        } else {
            portraitTroubleLayout.setVisibility(View.GONE);
            landTroubleLayout.setVisibility(View.VISIBLE);
            reportStateText.setVisibility(View.GONE);
            reportStateLandText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a full-screen notice titled with the row's name; type 0 uses the no-trouble-code text,
     * 1 the no-freeze text and any other value the general text.
     */
    private void showNoDataDialog(String title, String type) {
        noDataDialog = new FullScreenDialog(this, true);
        if (UnitSettings.isTablet(this)) {
            noDataDialog = new FullScreenDialog(this);
        }
        View content = LayoutInflater.from(this).inflate(R.layout.common_reportnodata, null);
        dialogTitleBar = content.findViewById(R.id.mainbacktitle2);
        dialogTitleBar.setTitleText(title);
        dialogTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noDataDialog.dismiss();
            }
        });
        ImageView toastImage = content.findViewById(R.id.ivmaintoastview);
        TextView toastText = content.findViewById(R.id.tvmaintoastview);
        switch (type) {
            case "0":
                toastImage.setImageResource(R.drawable.sou);
                toastText.setText(getResources().getString(R.string.commonCueNotHaveTroubleCode));
                break;
            case "1":
                toastImage.setImageResource(R.drawable.sou);
                toastText.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
                break;
            default:
                toastImage.setImageResource(R.drawable.les);
                toastText.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                break;
        }
        homeManager.showDialog(noDataDialog, true, content, false);
    }

    /**
     * Pid stage of the report, reached from the 306 or 307 handler: reads the live data items,
     * marks the pid row, sets progress to 60% and requests the first monitor set with reportStep,
     * which resetReport left at 0.
     */
    private void requestNextMonitor() {
        if (currentTab == 4 && !reportFinished) {
            pidValueItems = diagnosticManager.getLiveDataItems();
            reportStatusSeven.setImageResource(R.drawable.diagnoicreportwait);
            reportStatusSix.clearAnimation();
            reportStatusSeven.startAnimation(rotateAnimation);
            // A non-empty list marks the row clean with its count; an empty one greys it. No stage
            // flag is cleared for this stage.
            if (pidValueItems.size() != 0) {
                pidTitleText.setTextColor(Color.parseColor("#7DF3F1"));
                pidDetailText.setTextColor(Color.parseColor("#7DF3F1"));
                pidDetailText.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " "
                        + pidValueItems.size() + " "
                        + getResources().getString(R.string.diagnoicpagefourthreetwo));
                reportStatusSix.setImageResource(R.drawable.diagnoicreporttrue);
            } else {
                pidTitleText.setTextColor(Color.parseColor("#61848487"));
                pidDetailText.setTextColor(Color.parseColor("#61848487"));
                moreSixImage.setImageResource(R.drawable.enterb);
                reportStatusSix.setImageResource(R.drawable.montiornotcomplete);
            }
            reportProgressText.setText("60%");
            reportWaitView.setJindu(60);
            diagnosticManager.sendTypedRequest(314, reportStep);
        }
    }
}
