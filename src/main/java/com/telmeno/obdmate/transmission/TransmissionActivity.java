/*
 * Runs an on-screen diagnostic report over a bound Bluetooth service, then shows its results as
 * seven sections with status icons, a progress percentage and drill-down dialogs. Tapping the
 * state button clears the gathered data, sends a default PID list and a poll interval to the
 * service binder, and starts a spinner. The service then posts broadcasts whose "type" extra picks
 * a step: some append one record to a list, others summarise a section, enable its row and advance
 * progress, and type 11 ends the run. The gathered lists are fields shared by the receivers and
 * the row dialogs. The PID dialog also starts live polling, and a third receiver updates running
 * min, max and average values from it. Taps on the close, state and PID controls use the binder
 * directly, so they assume the service has already connected.
 */
package com.telmeno.obdmate.transmission;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.NativeLoader;
import com.telmeno.obdmate.OTwoContentConverter;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.PidSelectItem;
import com.telmeno.obdmate.diagnostics.freeze.FreezeFrameAdapter;
import com.telmeno.obdmate.diagnostics.freeze.FreezeFrameItem;
import com.telmeno.obdmate.diagnostics.pid.PidDataItem;
import com.telmeno.obdmate.diagnostics.pid.PidListAdapter;
import com.telmeno.obdmate.diagnostics.pid.PidSelectAdapter;
import com.telmeno.obdmate.diagnostics.report.OBDDiagnoicReportWaitView;
import com.telmeno.obdmate.diagnostics.troublecode.RecordDetailAdapter;
import com.telmeno.obdmate.diagnostics.troublecode.RecordItem;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.main.dialog.FullScreenDialog;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.montiors.modenine.ModeNineAdapter;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.montiors.otwo.CodeRecordItem;
import com.telmeno.obdmate.montiors.otwo.ModeSixAdapter;
import com.telmeno.obdmate.montiors.test.TestResultAdapter;
import com.telmeno.obdmate.settings.UnitConverter;
import com.telmeno.obdmate.tool.MyListView;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.PidManager;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ThreadPool;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as the click listener only for the close icon and the start/stop state button, both
 * registered in initViews; each section row gets its own anonymous listener in bindMoreClicks.
 */
public class TransmissionActivity extends BaseActivity implements View.OnClickListener {

    //判断此次自动诊断报告是否在运行
    private boolean reportIdle = true;
    //设备是否可以诊断
    private boolean reportEnabled = false;

    /**
     * Bound to the close icon; onClick closes the screen only when the binder reports it is not
     * running.
     */
    private ImageView readyIcon;
    private TextView stateText;
    /**
     * Start/stop toggle; its image swaps between start and stop states. The stop path makes it
     * unclickable, and a type 38 broadcast makes it clickable again.
     */
    private ImageView stateButton;

    /**
     * Shows the same percentage that is passed to progressView.setJindu, so the two must be
     * updated together.
     */
    private TextView progressText;
    private OBDDiagnoicReportWaitView progressView;

    /**
     * Section rows that open detail dialogs. They start disabled, and a summary broadcast enables
     * a row only when its section has data to show.
     */
    private LinearLayout readyLayout;
    private LinearLayout troubleCodeLayout;
    private LinearLayout freezeLayout;
    private LinearLayout modeSixLayout;
    private LinearLayout modeNineLayout;
    private LinearLayout pidLayout;
    private RelativeLayout otwoLayout;

    /**
     * Arrow icons at the end of each row. They switch to the enterb drawable when a section
     * reports no support and back to enter when a new report starts.
     */
    private ImageView moreIconOne;
    private ImageView moreIconTwo;
    private ImageView moreIconThree;
    private ImageView moreIconFour;
    private ImageView moreIconFive;
    private ImageView moreIconSix;
    private ImageView moreIconSeven;


    /**
     * Title and detail text pairs, one pair per section. Their colors mark the section state:
     * white while running, a theme or highlight color on success, another color on failure and a
     * grey color when not supported.
     */
    private TextView readyTitle;
    private TextView readyDetail;
    private TextView codeTitle;
    private TextView codeDetail;
    private TextView freezeTitle;
    private TextView freezeDetail;
    private TextView modeSixTitle;
    private TextView modeSixDetail;
    private TextView modeNineTitle;
    private TextView modeNineDetail;
    private TextView pidTitle;
    private TextView pidDetail;
    private TextView otwoTitle;
    private TextView otwoDetail;

    //准备就绪项目
    private ArrayList<MonitorItem> primaryTestResults;
    /**
     * Filled from the binder together with primaryTestResults on a type 3 broadcast. Their "02"
     * and "03" codes are counted for the summary, and both lists feed the readiness dialog.
     */
    private ArrayList<MonitorItem> secondaryTestResults;
    /**
     * Taken from the "cn" extra of type 3; in the readiness dialog a value above zero marks the
     * summary as failed.
     */
    private int readinessCount;
    /**
     * Taken from the "cna" extra of type 3 and shown before the count as "name:count" in the
     * readiness dialog.
     */
    private String readinessName;
    /**
     * Taken from the "cs" extra of type 3; the readiness dialog compares it to "01" to choose the
     * on or off label.
     */
    private String readinessStatus;
    /**
     * Taken from the "csa" extra of type 3 and used as the prefix of the on/off label in the
     * readiness dialog.
     */
    private String readinessLabel;

    //故障码记录
    private ArrayList<RecordItem> troubleCodes;
    /**
     * Records from type 4 broadcasts with cn 2, stored with kind 2; shown in the second list of
     * the trouble code dialog.
     */
    private ArrayList<RecordItem> unimportantCodes;
    /**
     * Records from type 4 broadcasts with cn 3, stored with kind 3; shown in the third list of the
     * trouble code dialog.
     */
    private ArrayList<RecordItem> historyCodes;

    //冻结帧的数据
    private ArrayList<FreezeFrameItem> freezeFrames;

    /**
     * Rows built from the binder's mode six id and value lists on each type 8, cn 1 broadcast;
     * they back the mode six dialog and the count in its summary.
     */
    private ArrayList<CodeRecordItem> mode6Items;

    /**
     * Per-step status icons. A new report sets all seven to montiornotcomplete, and each summary
     * broadcast replaces its own icon with a result.
     */
    private ImageView stepOneIcon;
    private ImageView stepTwoIcon;
    private ImageView stepThreeIcon;
    private ImageView stepFourIcon;
    private ImageView stepFiveIcon;
    private ImageView stepSixIcon;
    private ImageView stepSevenIcon;

    /**
     * Runs waitAnimation from report start until type 11 ends the run or the user stops it.
     */
    private ImageView waitSpinner;
    private Animation waitAnimation;

    /**
     * Null until onServiceConnected. The broadcast handlers for types 3 and 8 and the O2 receiver
     * check it, but the click handlers and onBackPressed call it directly.
     */
    private BluetoothService.LocalBinder bluetoothBinder;
    /**
     * Kept in a field so onDestroy can pass the same instance to unbindService.
     */
    private ServiceConnection serviceConnection;
    /**
     * Handles the report steps sent on AppConstants.diagnosticAction; unregistered in onDestroy.
     */
    private BroadcastReceiver reportReceiver;
    /**
     * Handles the "bluetoothBT---O2" action that fills otwoItems before the type 25 summary.
     */
    private BroadcastReceiver o2Receiver;

    //保存MODE9中获取的VIN值,	CID值和CVN值
    private ArrayList<String> cidList;
    /**
     * CVN codes appended on type 9, cn 3; cidList fills the same way on cn 2.
     */
    private ArrayList<String> cvnList;
    /**
     * VIN text from type 9, cn 1. The empty string means no VIN was received, which the cn 4
     * summary tests with equals("").
     */
    private String vinValue;

    //计算用户点击本功能次数
    private int openCount;

    //计算用户进入本功能时的时间戳
    private long startTime;

    //PID数据的条目
    private ArrayList<FreezeFrameItem> pidItems;

    //pidDataList是要显示的数据源，activePidIds是要发送读取的id，selectedPidIds是对应的pid值转换什么需要通过选择界面获取，然后再默认的放到两个数据源里面

    private ArrayList<CodeRecordItem> otwoItems;

    /**
     * PID numbers from type 10 broadcasts. Each is appended next to the matching entry in
     * pidItems, and the PID dialog builds its rows from this list.
     */
    private ArrayList<Integer> selectedPidIds;
    /**
     * IDs currently sent to the binder for live polling. Index i here must match index i in
     * pidDataList, because pidDataReceiver and the long-press removal both use one index for both
     * lists.
     */
    private ArrayList<Integer> activePidIds;
    /**
     * Rows of the live PID list; each row holds the latest value plus running min, max, average
     * and sample count.
     */
    private ArrayList<PidDataItem> pidDataList;

    /**
     * Replaced each time the PID dialog opens.
     */
    private MyListView pidListView;
    /**
     * Replaced each time the PID dialog opens; pidDataReceiver refreshes whichever adapter was
     * created most recently.
     */
    private PidListAdapter pidAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the layout first, because initViews finds views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmission);

        // Must run before bindMoreClicks and before the receivers are registered, since both use
        // the views and lists created there.
        initViews();

        bindMoreClicks();
        // Rows start disabled so tapping one does nothing until a summary broadcast enables it.
        troubleCodeLayout.setEnabled(false);
        readyLayout.setEnabled(false);
        freezeLayout.setEnabled(false);
        modeSixLayout.setEnabled(false);
        modeNineLayout.setEnabled(false);
        pidLayout.setEnabled(false);

        //启动蓝牙服务
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds only when BluetoothService returns its LocalBinder from a bind in
                // the same process.
                bluetoothBinder = (BluetoothService.LocalBinder) service;
                // Sets poll interval 14 as soon as the connection is live. Other paths set 6 when
                // the PID dialog opens, 11 when a report starts, 16 when leaving while running,
                // and 0 on stop and in onDestroy.
                bluetoothBinder.setPollInterval(14);

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if needed. The connection arrives asynchronously,
        // so bluetoothBinder stays null for a short time after onCreate.
        bindService(new Intent(this, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        //主界面的广播
        reportReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("type", -1)) {
                    case 3:
                        //准备就绪的结果
                        int pidType = intent.getIntExtra("pidtype", 1);
                        readinessCount = intent.getIntExtra("cn", 0);
                        readinessName = intent.getStringExtra("cna");
                        readinessStatus = intent.getStringExtra("cs");
                        readinessLabel = intent.getStringExtra("csa");
                        // The lists are refreshed only when bound; otherwise the previous lists
                        // are counted (empty after initViews or after a restart).
                        if (bluetoothBinder != null) {
                            primaryTestResults = bluetoothBinder.getPrimaryTestResults();
                            secondaryTestResults = bluetoothBinder.getSecondaryTestResults();
                        }
                        switch (pidType) {
                            case 0:
                                // When both lists are empty it shows zero counts and the success
                                // icon, but leaves the row disabled; the break leaves only the
                                // inner switch, so progress still moves to 10%.
                                if (primaryTestResults.size() == 0 && secondaryTestResults.size() == 0) {
                                    if (AppConstants.themeMode == AppConstants.themeBlue) {
                                        readyTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                        readyDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    } else if (AppConstants.themeMode == AppConstants.themeRed) {
                                        readyTitle.setTextColor(Color.parseColor("#DA421D"));
                                        readyDetail.setTextColor(Color.parseColor("#DA421D"));
                                    }
                                    readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + 0 + getResources().getString(R.string.diagnoicpagefouronetwo) + 0);
                                    stepOneIcon.setImageResource(R.mipmap.montiortrue);
                                    break;
                                }

                                // Counts codes "02" and "03" across both lists and ignores any
                                // other code. Example: primary codes "01","02","03" and secondary
                                // "02" give codeTwoCount 2 and codeThreeCount 1, so the failure
                                // branch runs.
                                int codeThreeCount = 0;
                                int codeTwoCount = 0;
                                for (int i = 0; i < primaryTestResults.size(); i++) {
                                    if (primaryTestResults.get(i).getCode().equals("02")) {
                                        codeTwoCount++;
                                    }
                                    if (primaryTestResults.get(i).getCode().equals("03")) {
                                        codeThreeCount++;
                                    }
                                }
                                for (int i = 0; i < secondaryTestResults.size(); i++) {
                                    if (secondaryTestResults.get(i).getCode().equals("02")) {
                                        codeTwoCount++;
                                    }
                                    if (secondaryTestResults.get(i).getCode().equals("03")) {
                                        codeThreeCount++;
                                    }
                                }
                                // Any "03" code in either list selects the failure color and icon.
                                if (codeThreeCount != 0) {
                                    readyTitle.setTextColor(Color.parseColor("#FF5D71"));
                                    readyDetail.setTextColor(Color.parseColor("#FF5D71"));
                                    stepOneIcon.setImageResource(R.mipmap.diagnoicreportwrong);
                                } else {
                                    // Only the blue and red theme modes set a color here; any
                                    // other themeMode keeps the text white from the reset.
                                    if (AppConstants.themeMode == AppConstants.themeBlue) {
                                        readyTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                        readyDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    } else if (AppConstants.themeMode == AppConstants.themeRed) {
                                        readyTitle.setTextColor(Color.parseColor("#DA421D"));
                                        readyDetail.setTextColor(Color.parseColor("#DA421D"));
                                    }
                                    stepOneIcon.setImageResource(R.mipmap.diagnoicreporttrue);
                                }
                                // The detail text holds both counts, for example "…2…1" for the
                                // case above.
                                readyDetail.setText(getResources().getString(R.string.diagnoicpagefouroneone) + codeTwoCount + getResources().getString(R.string.diagnoicpagefouronetwo) + codeThreeCount);
                                readyLayout.setEnabled(true);
                                break;
                            // pidtype 1, which is also the default when the extra is missing,
                            // greys out the section and leaves the row disabled.
                            case 1:
                                readyTitle.setTextColor(Color.parseColor("#61848487"));
                                readyDetail.setTextColor(Color.parseColor("#61848487"));
                                moreIconOne.setImageResource(R.drawable.enterb);
                                stepOneIcon.setImageResource(R.mipmap.montiornotcomplete);
                                break;
                        }
                        // Set for every type 3 broadcast, whichever pidtype branch ran.
                        progressText.setText("10%");
                        progressView.setJindu(10);
                        break;
                    case 4:
                        // Each type 4 broadcast appends one record to the list picked by cn; other
                        // cn values are dropped. Prefixing with "" turns a missing extra into the
                        // text "null".
                        switch (intent.getIntExtra("cn", 0)) {
                            case 1:
                                //故障码
                                troubleCodes.add(new RecordItem("" + intent.getStringExtra("cna"), "" + intent.getStringExtra("cs"), 1));
                                break;
                            case 2:
                                //不重要的故障码
                                unimportantCodes.add(new RecordItem("" + intent.getStringExtra("cna"), "" + intent.getStringExtra("cs"), 2));
                                break;
                            case 3:
                                //历史故障码
                                historyCodes.add(new RecordItem("" + intent.getStringExtra("cna"), "" + intent.getStringExtra("cs"), 3));
                                break;
                        }
                        break;
                    case 5:
                        // Type 5 summarises trouble codes using the total of all three lists built
                        // by type 4.
                        codeTitle.setTextColor(Color.parseColor("#7DF3F1"));
                        codeDetail.setTextColor(Color.parseColor("#7DF3F1"));
                        // Example: 2 trouble, 0 unimportant and 1 history code give a total of 3,
                        // which enables the row and selects the failure icon and color; a total of
                        // 0 shows the success icon.
                        if (troubleCodes.size() + unimportantCodes.size() + historyCodes.size() > 0) {
                            codeDetail.setText(getResources().getString(R.string.diagnoicpagefourtwoone) + (troubleCodes.size() + unimportantCodes.size() + historyCodes.size()));
                            troubleCodeLayout.setEnabled(true);
                            stepTwoIcon.setImageResource(R.mipmap.montiorfalse);
                            codeTitle.setTextColor(Color.parseColor("#FF5D71"));
                            codeDetail.setTextColor(Color.parseColor("#FF5D71"));
                        } else {
                            stepTwoIcon.setImageResource(R.mipmap.montiortrue);
                            codeTitle.setTextColor(Color.parseColor("#7DF3F1"));
                            codeDetail.setTextColor(Color.parseColor("#7DF3F1"));
                        }
                        progressText.setText("20%");
                        progressView.setJindu(20);
                        break;
                    case 6:
                        //冻结帧的数据
                        FreezeFrameItem item = new FreezeFrameItem();
                        item.setName(intent.getStringExtra("cna") + " ").setValue(intent.getStringExtra("cs") + " ");
                        freezeFrames.add(item);
                        break;
                    case 7:
                        // Type 7 summarises freeze frames. The break in the empty case leaves only
                        // the inner switch, so progress still moves to 50%.
                        switch (intent.getIntExtra("pidtype", 1)) {
                            case 0:
                                if (freezeFrames.size() == 0) {
                                    freezeTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    freezeDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    stepThreeIcon.setImageResource(R.mipmap.montiortrue);
                                    break;
                                }
                                freezeTitle.setTextColor(Color.parseColor("#FF5D71"));
                                freezeDetail.setTextColor(Color.parseColor("#FF5D71"));
                                // Example: 4 frames give "<prefix> 4 <suffix>", and the row is
                                // enabled for the freeze dialog.
                                freezeDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + freezeFrames.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                freezeLayout.setEnabled(true);
                                stepThreeIcon.setImageResource(R.mipmap.montiorfalse);
                                break;
                            case 1:
                                freezeTitle.setTextColor(Color.parseColor("#61848487"));
                                freezeDetail.setTextColor(Color.parseColor("#61848487"));
                                stepThreeIcon.setImageResource(R.mipmap.montiornotcomplete);
                                moreIconThree.setImageResource(R.drawable.enterb);
                                break;
                        }
                        progressText.setText("50%");
                        progressView.setJindu(50);
                        break;
                    case 8:
                        // Type 8 uses cn 1 to add a batch of mode six rows and cn 3 to summarise
                        // them; other cn values do nothing.
                        switch (intent.getIntExtra("cn", 0)) {
                            case 1:
                                // Every row added by this batch gets this sensor ID.
                                String sensorId = intent.getStringExtra("cna");
                                ArrayList<MonitorItem> testIds = new ArrayList<MonitorItem>();
                                ArrayList<MonitorItem> testValues = new ArrayList<MonitorItem>();
                                if (bluetoothBinder != null) {
                                    // Ids and values are parallel lists. The loop walks testIds
                                    // and reads testValues at the same index, so testValues must
                                    // be at least as long as testIds. An empty list on either
                                    // side adds nothing.
                                    testIds = bluetoothBinder.getModeSixIds();
                                    testValues = bluetoothBinder.getModeSixValues();
                                }
                                //产生的数据要发到这个界面
                                if (testIds.size() == 0 || testValues.size() == 0) {
                                    break;
                                }
                                for (int i = 0; i < testIds.size(); i++) {
                                    // Each row's test ID joins the ID item's code and detail, for
                                    // example code "01" and detail "0A" give "010A". Value, unit,
                                    // scale and limits come from the value item at the same index.
                                    CodeRecordItem item1 = new CodeRecordItem();
                                    //这个是测试ID
                                    item1.setSensorId(sensorId).setTestId(testIds.get(i).getCode() + testIds.get(i).getDetail()).setValue(testValues.get(i).getCode());
                                    //单位刻度
                                    item1.setUnit(testValues.get(i).getUnit()).setScale(testValues.get(i).getDetail());
                                    //最大值和最小值
                                    item1.setMaxValue(testValues.get(i).getMaxValue()).setMinValue(testValues.get(i).getMinValue());
                                    mode6Items.add(item1);
                                }
                                break;

                            case 3:
                                // Both data branches show the success icon, but only a non-empty
                                // list enables the row; progress moves to 60% for any pidtype.
                                switch (intent.getIntExtra("pidtype", 1)) {
                                    case 0:
                                        if (mode6Items.size() == 0) {
                                            modeSixTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                            modeSixDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                            modeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                                            stepFourIcon.setImageResource(R.mipmap.montiortrue);
                                            break;
                                        }
                                        modeSixTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                        modeSixDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                        modeSixDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + mode6Items.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));

                                        modeSixLayout.setEnabled(true);
                                        //一进去第一个支持蓝色的图标。但是这里面有数据
                                        stepFourIcon.setImageResource(R.mipmap.montiortrue);
                                        break;
                                    case 1:
                                        modeSixTitle.setTextColor(Color.parseColor("#61848487"));
                                        modeSixDetail.setTextColor(Color.parseColor("#61848487"));
                                        moreIconFour.setImageResource(R.drawable.enterb);
                                        stepFourIcon.setImageResource(R.mipmap.montiornotcomplete);
                                        break;
                                }
                                progressText.setText("60%");
                                progressView.setJindu(60);
                                break;
                        }
                        break;
                    case 9:
                        // Type 9 gathers VIN (cn 1), CID (cn 2) and CVN (cn 3) values, then cn 4
                        // summarises them.
                        switch (intent.getIntExtra("cn", 0)) {
                            case 1:
                                vinValue = intent.getStringExtra("cna");
                                Logger.getInstance().log("V吗" + vinValue);
                                break;
                            case 2:
                                // Each cn 2 broadcast appends the binder's current CID list; a
                                // second broadcast in the same run appends those codes again.
                                ArrayList<MonitorItem> cidResults = bluetoothBinder.getCidResults();
                                for (MonitorItem item1 : cidResults) {
                                    cidList.add(item1.getCode());
                                }
                                Logger.getInstance().log("CID吗" + cidList.size());
                                break;
                            case 3:
                                ArrayList<MonitorItem> cvnResults = bluetoothBinder.getCvnResults();
                                for (MonitorItem item1 : cvnResults) {
                                    cvnList.add(item1.getCode());
                                }
                                Logger.getInstance().log("CVN吗" + cvnList.size());
                                break;
                            case 4:
                                // The section counts as unsupported only when all three sources
                                // are empty.
                                if ((vinValue.equals("")) && (cidList.size() == 0) && (cvnList.size() == 0)) {
                                    modeNineTitle.setTextColor(Color.parseColor("#61848487"));
                                    modeNineDetail.setTextColor(Color.parseColor("#61848487"));
                                    moreIconFive.setImageResource(R.drawable.enterb);
                                    stepFiveIcon.setImageResource(R.mipmap.montiornotcomplete);
                                } else {
                                    stepFiveIcon.setImageResource(R.mipmap.diagnoicreporttrue);
                                    modeNineDetail.setTextColor(getResources().getColor(R.color.hudcolorone));
                                    modeNineTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    modeNineDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    if (!vinValue.equals("")) {
                                        // The VIN counts as one item. Example: VIN present, 2 CIDs
                                        // and 1 CVN give 2 + 1 + 1 = 4.
                                        modeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (cidList.size() + 1 + cvnList.size()) + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    } else {
                                        modeNineDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + (cidList.size() + 0 + cvnList.size()) + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                    }
                                    modeNineLayout.setEnabled(true);
                                }
                                progressText.setText("70%");
                                progressView.setJindu(70);
                                break;
                        }
                        break;
                    case 10:
                        // Type 10 adds one PID per broadcast: display name from "cs", value from
                        // "cna", and the PID number from "cn" (0 if missing). The two lists grow
                        // together.
                        FreezeFrameItem pidItem = new FreezeFrameItem();
                        pidItem.setName(intent.getStringExtra("cs")).setValue(intent.getStringExtra("cna"));
                        pidItems.add(pidItem);
                        selectedPidIds.add(intent.getIntExtra("cn", 0));
                        break;
                    case 11:
                        // Type 11 ends the run. After summarising PIDs, it stops the spinner, sets
                        // 100%, marks the report idle and restores the start button so the next
                        // tap starts a new run.
                        if (pidItems.size() == 0) {
                            stepSixIcon.setImageResource(R.mipmap.montiornotcomplete);
                            pidTitle.setTextColor(Color.parseColor("#61848487"));
                            pidDetail.setTextColor(Color.parseColor("#61848487"));
                            moreIconSix.setImageResource(R.drawable.enterb);
                        } else {
                            pidTitle.setTextColor(Color.parseColor("#7DF3F1"));
                            pidDetail.setTextColor(Color.parseColor("#7DF3F1"));
                            pidDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + " " + pidItems.size() + " " + getResources().getString(R.string.diagnoicpagefourthreetwo));
                            pidLayout.setEnabled(true);
                            stepSixIcon.setImageResource(R.mipmap.diagnoicreporttrue);
                            pidDetail.setTextColor(getResources().getColor(R.color.hudcolorone));
                        }
                        //关闭动画
                        waitSpinner.clearAnimation();
                        progressText.setText("100%");
                        progressView.setJindu(100);
                        reportIdle = true;
                        stateText.setText(getResources().getString(R.string.complete));
                        stateButton.setImageResource(R.mipmap.diagnoicreportstart);
                        break;
                    case 15:
                        // Type 15 with cn 1 allows the state button to start reports; cn 2 closes
                        // the activity.
                        switch (intent.getIntExtra("cn", 0)) {
                            case 1:
                                reportEnabled = true;
                                break;
                            case 2:
                                finish();
                                break;
                        }
                        break;
                    case 25:
                        // Type 25 summarises the O2 section from otwoItems, which o2Receiver fills
                        // beforehand. Both data branches show the success icon, only a non-empty
                        // list enables the row, and progress is unchanged.
                        switch (intent.getIntExtra("pidtype", 1)) {
                            case 0:
                                if (otwoItems.size() != 0) {
                                    otwoLayout.setEnabled(true);
                                    stepSevenIcon.setImageResource(R.mipmap.montiortrue);
                                    otwoTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetail.setText(getResources().getString(R.string.diagnoicpagefourthreeone) + otwoItems.size() + getResources().getString(R.string.diagnoicpagefourthreetwo));
                                } else {
                                    stepSevenIcon.setImageResource(R.mipmap.montiortrue);
                                    otwoTitle.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetail.setTextColor(Color.parseColor("#7DF3F1"));
                                    otwoDetail.setText(getResources().getString(R.string.findzerodataseedetails));
                                }
                                break;
                            case 1:
                                moreIconSeven.setImageResource(R.drawable.enterb);
                                stepSevenIcon.setImageResource(R.mipmap.montiornotcomplete);
                                otwoTitle.setTextColor(Color.parseColor("#61848487"));
                                otwoDetail.setTextColor(Color.parseColor("#61848487"));
                                break;
                        }
                        break;
                    case 38:
                        //手动停止的时候可以点击
                        stateButton.setClickable(true);
                        break;
                }
            }
        };
        // reportReceiver and the stop path use the same diagnosticAction, which is how the delayed
        // type 38 gets back here.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.diagnosticAction);
        registerAppReceiver(reportReceiver, filter);

        //调用氧气读取的广播
        o2Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getIntExtra("key", 0)) {
                    case 1:
                        String arr = intent.getStringExtra("id");
                        ArrayList<MonitorItem> list1 = new ArrayList<MonitorItem>();
                        ArrayList<MonitorItem> list2 = new ArrayList<MonitorItem>();
                        if (bluetoothBinder != null) {
                            list1 = bluetoothBinder.getPrimaryMonitors();
                            list2 = bluetoothBinder.getSecondaryMonitors();
                        }
                        //产生的数据要发到这个界面
                        if (list1.size() == 0 || list2.size() == 0) {
                            break;
                        }
                        for (int i = 0; i < list1.size(); i++) {
                            CodeRecordItem item1 = new CodeRecordItem();
                            //这个是测试ID
                            item1.setSensorId(arr).setTestId(list1.get(i).getCode() + list1.get(i).getDetail()).setValue(list2.get(i).getCode());
                            //单位刻度
                            item1.setUnit(list2.get(i).getUnit()).setScale(list2.get(i).getDetail());
                            //最大值和最小值
                            item1.setMaxValue(list2.get(i).getMaxValue()).setMinValue(list2.get(i).getMinValue());
                            otwoItems.add(item1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("bluetoothBT---O2");
        registerAppReceiver(o2Receiver, filter1);

        //实时获取的数据,原始的数据需要通过公式来处理得到解析
        pidDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (int i = 0; i < activePidIds.size(); i++) {
                    //判断pid值对象应该传入到哪里
                    if (activePidIds.get(i) == intent.getIntExtra("pid", 0)) {
                        if (intent.getIntExtra("type", -1) == 1 || intent.getIntExtra("type", -1) == 2) {
                            // Types 1 and 2 are numeric: the "date" string is parsed by
                            // HexUtil.toFloat with 0 as the fallback, converted to the row's unit
                            // and rounded.
                            float f = HexUtil.toFloat(intent.getStringExtra("date"), 0.0F);
                            //转换为int类型保存
                            float tempData = UnitConverter.convert(context, f, pidDataList.get(i).getUnit());
                            // Math.round gives the nearest int, for example 12.6 becomes 13, which
                            // is stored back as a float.
                            float value = Math.round(tempData);
                            pidDataList.get(i).setValue("" + (int) value);

                            // Count 0 marks the first sample since the dialog opened or since a
                            // reset, so it sets both max and min.
                            if ((pidDataList.get(i).getCount() == 0)) {
                                pidDataList.get(i).setMax((int) value);
                                pidDataList.get(i).setMin((int) value);
                            }
                            if (value > pidDataList.get(i).getMax()) {
                                pidDataList.get(i).setMax((int) value);
                            }
                            if (value < pidDataList.get(i).getMin()) {
                                pidDataList.get(i).setMin((int) value);
                            }
                            // Running mean truncated to int. Example: count 2, average 10, new
                            // value 16 gives (16 + 2 × 10) / 3 = 12; then count becomes 3.
                            pidDataList.get(i).setAverage((int) ((value + pidDataList.get(i).getCount() * pidDataList.get(i).getAverage()) / (pidDataList.get(i).getCount() + 1)));
                            pidDataList.get(i).setCount(pidDataList.get(i).getCount() + 1);
                        } else {
                            // Other types are shown as the raw "date" string, and their statistics
                            // are left unchanged.
                            pidDataList.get(i).setValue(intent.getStringExtra("date"));
                        }
                        //处理完一条数据刷新一次界面
                        pidAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("bluetoothBT---data");
        registerAppReceiver(pidDataReceiver, filter2);
    }

    /**
     * On API 33 and later it registers with RECEIVER_NOT_EXPORTED, so broadcasts from other apps
     * are not delivered; older versions use the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 实时数据来到
     */
    private BroadcastReceiver pidDataReceiver;

    /**
     * 更多的点击事件
     */
    private void bindMoreClicks() {
        // Readiness dialog. It reads the test result lists and readiness fields as they stood
        // after the last type 3 broadcast.
        readyLayout.setOnClickListener(new View.OnClickListener() {//更多按钮被点击
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(TransmissionActivity.this);
                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.fragment_obdmonitors_testhavetitle, null);
                ImageView imgBack = (ImageView) view1.findViewById(R.id.iv_monitors_main_return);
                imgBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                MyListViewLinearLayout resultList = (MyListViewLinearLayout) view1.findViewById(R.id.mylv_monitors_test_result);
                final TestResultAdapter resultAdapter = new TestResultAdapter(TransmissionActivity.this);

                RelativeLayout myMonitor = (RelativeLayout) view1.findViewById(R.id.re_monitortest);
                RelativeLayout otwoMonitor = (RelativeLayout) view1.findViewById(R.id.re_monitortest_land);

                ImageView imgFalse = (ImageView) view1.findViewById(R.id.iv_monitortest_car);
                ImageView imgFailed = (ImageView) view1.findViewById(R.id.iv_monitortest_false);
                ImageView imgSucceed = (ImageView) view1.findViewById(R.id.iv_monitortest_true);
                ImageView imgLine = (ImageView) view1.findViewById(R.id.iv_monitortest_bottonline);
                TextView monitore_top = (TextView) view1.findViewById(R.id.tv_monitortest_top);
                TextView monitore_bottom = (TextView) view1.findViewById(R.id.tv_monitortest_bottom);

                ImageView imgFalseOtwo = (ImageView) view1.findViewById(R.id.iv_monitortest_car_land);
                ImageView imgFailedOtwo = (ImageView) view1.findViewById(R.id.iv_monitortest_false_land);
                ImageView imgSucceedOtwo = (ImageView) view1.findViewById(R.id.iv_monitortest_true_land);
                ImageView imgLineOtwo = (ImageView) view1.findViewById(R.id.iv_monitortest_bottonline_land);
                TextView monitore_topOtwo = (TextView) view1.findViewById(R.id.tv_monitortest_top_land);
                TextView monitore_bottomOtwo = (TextView) view1.findViewById(R.id.tv_monitortest_bottom_land);

                // The summary block appears only when the primary list has entries; otherwise both
                // summary layouts are hidden and only the result list shows.
                if (primaryTestResults.size() != 0) {
                    myMonitor.setVisibility(View.VISIBLE);
                    otwoMonitor.setVisibility(View.VISIBLE);
                    // flag becomes 1 when any code is neither "01" nor "02". The secondary list is
                    // scanned only if the primary one passed. Example: primary "01","02" and
                    // secondary "03" give flag 1.
                    int flag = 0;
                    for (int i = 0; i < primaryTestResults.size(); i++) {
                        if (!primaryTestResults.get(i).getCode().equals("01") && !primaryTestResults.get(i).getCode().equals("02")) {
                            flag = 1;
                        }
                    }

                    if (flag == 0) {
                        for (int i = 0; i < secondaryTestResults.size(); i++) {
                            if (!secondaryTestResults.get(i).getCode().equals("01") && !secondaryTestResults.get(i).getCode().equals("02")) {
                                flag = 1;
                            }
                        }
                    }

                    // Status "01" selects the on label; any other value, including the empty
                    // string, selects the off label.
                    if (readinessStatus.equals("01")) {
                        monitore_bottom.setText(readinessLabel + ":" + getResources().getString(R.string.on));
                        monitore_bottomOtwo.setText(readinessLabel + ":" + getResources().getString(R.string.on));
                    } else {
                        monitore_bottom.setText(readinessLabel + ":" + getResources().getString(R.string.offreport));
                        monitore_bottomOtwo.setText(readinessLabel + ":" + getResources().getString(R.string.offreport));
                    }

                    // Either a non-zero readiness count or an unexpected code switches both
                    // summary layouts to the failure images and color.
                    if (readinessCount > 0 || flag != 0) {
                        imgFalse.setImageResource(R.mipmap.diagnoic_waitcarred);
                        imgFailed.setVisibility(View.VISIBLE);
                        imgSucceed.setVisibility(View.GONE);
                        imgLine.setBackgroundColor(Color.parseColor("#FF5D71"));
                        monitore_top.setTextColor(Color.parseColor("#FF5D71"));
                        monitore_bottom.setTextColor(Color.parseColor("#FF5D71"));
                        monitore_top.setText(readinessName + ":" + readinessCount);

                        imgFalseOtwo.setImageResource(R.mipmap.diagnoic_waitcarnewred);
                        imgFailedOtwo.setVisibility(View.VISIBLE);
                        imgSucceedOtwo.setVisibility(View.GONE);
                        imgLineOtwo.setBackgroundColor(Color.parseColor("#FF5D71"));
                        monitore_topOtwo.setTextColor(Color.parseColor("#FF5D71"));
                        monitore_bottomOtwo.setTextColor(Color.parseColor("#FF5D71"));
                        monitore_topOtwo.setText(readinessName + ":" + readinessCount);
                    } else {
                        imgFalse.setImageResource(R.mipmap.diagnoic_waitcar);
                        imgFailed.setVisibility(View.GONE);
                        imgSucceed.setVisibility(View.VISIBLE);
                        imgLine.setBackgroundColor(Color.parseColor("#7DF3F1"));
                        monitore_top.setTextColor(Color.parseColor("#7DF3F1"));
                        monitore_bottom.setTextColor(Color.parseColor("#7DF3F1"));
                        monitore_top.setText(readinessName + ":" + readinessCount);

                        imgFalseOtwo.setImageResource(R.mipmap.diagnoic_waitcarnewgreen);
                        imgFailedOtwo.setVisibility(View.GONE);
                        imgSucceedOtwo.setVisibility(View.VISIBLE);
                        imgLineOtwo.setBackgroundColor(Color.parseColor("#7DF3F1"));
                        monitore_topOtwo.setTextColor(Color.parseColor("#7DF3F1"));
                        monitore_bottomOtwo.setTextColor(Color.parseColor("#7DF3F1"));
                        monitore_topOtwo.setText(readinessName + ":" + readinessCount);
                    }
                } else {
                    myMonitor.setVisibility(View.GONE);
                    otwoMonitor.setVisibility(View.GONE);
                }
                // The adapter gets both lists whether or not the summary block is visible.
                resultAdapter.setData(primaryTestResults,secondaryTestResults);
                resultList.setAdapter(resultAdapter);
                // Any key event, down or up, dismisses the dialog. Returning false leaves the
                // event unconsumed.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                // Outside taps do not close the dialog; it closes only through its back icon or a
                // key event.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view1);
                dialog.show();
                // Widens the shown dialog's window to fill the screen in both directions.
                makeDialogFullScreen(dialog);
            }
        });

        // Trouble code dialog: the three lists get separate adapters in the same order as their
        // kinds.
        troubleCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(TransmissionActivity.this);
                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_diagnoic_reportcode, null);
                MyListViewLinearLayout listOne = (MyListViewLinearLayout) view1.findViewById(R.id.lv_diareport_troublecode);
                MyListViewLinearLayout listTwo = (MyListViewLinearLayout) view1.findViewById(R.id.lv_diareport_unimportantcode);
                MyListViewLinearLayout listThree = (MyListViewLinearLayout) view1.findViewById(R.id.lv_diareport_history);
                RecordDetailAdapter adapterOne = new RecordDetailAdapter(TransmissionActivity.this);
                RecordDetailAdapter adapterTwo = new RecordDetailAdapter(TransmissionActivity.this);
                RecordDetailAdapter adapterThree = new RecordDetailAdapter(TransmissionActivity.this);

                adapterOne.setData(troubleCodes);
                adapterTwo.setData(unimportantCodes);
                adapterThree.setData(historyCodes);

                listOne.setAdapter(adapterOne);
                listTwo.setAdapter(adapterTwo);
                listThree.setAdapter(adapterThree);

                TextView tvOne = (TextView) view1.findViewById(R.id.tvdialogitem_one);
                TextView tvTwo = (TextView) view1.findViewById(R.id.tvdialogitem_two);
                // tvOne shows the total of all three lists and tvTwo only the first list. Example:
                // 2, 1 and 0 codes show "3" and "2".
                tvOne.setText("" + (troubleCodes.size() + unimportantCodes.size() + historyCodes.size()));
                tvTwo.setText("" + (troubleCodes.size()));

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                ImageView finishOne = (ImageView) view1.findViewById(R.id.iv_diagno_finish);
                finishOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view1);
                dialog.show();
                makeDialogFullScreen(dialog);
            }
        });

        // Freeze frame dialog showing the entries gathered from type 6 broadcasts.
        freezeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(TransmissionActivity.this);
                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_diagnoic_reportfreeze, null);
                ListView lvFreeze = (ListView) view1.findViewById(R.id.lv_report_freeze);
                FreezeFrameAdapter adapter = new FreezeFrameAdapter(TransmissionActivity.this);

                ImageView imgFinsih = (ImageView) view1.findViewById(R.id.iv_diagno_finish);
                imgFinsih.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                adapter.setData(freezeFrames);
                lvFreeze.setAdapter(adapter);

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view1);
                dialog.show();
                makeDialogFullScreen(dialog);
            }
        });

        // Mode six dialog showing the rows gathered from type 8, cn 1 broadcasts.
        modeSixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(TransmissionActivity.this);
                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.fragment_obdmonitors_modesix, null);
                ListView lvFreeze = (ListView) view1.findViewById(R.id.lv_monitors_modesix);
                ModeSixAdapter adapter = new ModeSixAdapter(TransmissionActivity.this);
                ImageView imgFinsih = (ImageView) view1.findViewById(R.id.iv_diagno_finish);
                imgFinsih.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                adapter.setData(mode6Items);
                lvFreeze.setAdapter(adapter);

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view1);
                dialog.show();
                makeDialogFullScreen(dialog);
            }
        });

        // Mode nine dialog: VIN text plus two code lists taken from the fields filled by type 9.
        modeNineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(TransmissionActivity.this);
                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.fragment_obdmonitors_modenine, null);
                TextView vinText = (TextView) view1.findViewById(R.id.tv_modenine_v);
                MyListViewLinearLayout cidLv = (MyListViewLinearLayout) view1.findViewById(R.id.lv_monitors_modenine);
                MyListViewLinearLayout cvnLv = (MyListViewLinearLayout) view1.findViewById(R.id.lv_monitors_modenine_cvn);
                ModeNineAdapter cidAdapter = new ModeNineAdapter(TransmissionActivity.this);
                ModeNineAdapter cvnAdapter = new ModeNineAdapter(TransmissionActivity.this);
                // Shows the stored VIN directly; after a restart with no VIN broadcast the text is
                // empty.
                vinText.setText(vinValue);
                // cidAdapter shows cidList in cidLv, and cvnAdapter shows cvnList in cvnLv.
                cidAdapter.setData(cidList);
                cidLv.setAdapter(cidAdapter);
                cvnAdapter.setData(cvnList);
                cvnLv.setAdapter(cidAdapter);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view1);
                dialog.show();
                makeDialogFullScreen(dialog);
            }
        });

        // PID dialog. It rebuilds the live rows from selectedPidIds, starts polling them through
        // the binder, and offers a menu to pick streams or reset statistics.
        pidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(TransmissionActivity.this);
                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialogtranmissionpid, null);
                ImageView imgFinsih = (ImageView) view1.findViewById(R.id.iv_diagno_finish);
                imgFinsih.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                TextView tvTitle = view1.findViewById(R.id.tv_diagnoic_titlemain);
                tvTitle.setText(getResources().getString(R.string.diagnoictitlethree));
                Logger.getInstance().log("点击了");
                // The list view and adapter are recreated on each open, so pidDataReceiver always
                // refreshes the newest adapter.
                pidListView = view1.findViewById(R.id.mylv_complete);
                pidAdapter = new PidListAdapter(TransmissionActivity.this);
                // activePidIds gets a new list while pidDataList is cleared in place. Both start
                // empty here and grow one entry at a time in the same order.
                activePidIds = new ArrayList<>();
                pidDataList.clear();
                // At most the first five selected PIDs become rows. Example: 8 selected IDs give
                // rows for indices 0 to 4, while 3 selected give all 3.
                if (selectedPidIds.size() > 5) {
                    for (int i = 0; i < selectedPidIds.size(); i++) {
                        if (i < 5) {
                            //默认选中的时候，所有的单位都需要转换
                            String unit = DtcLookup.getInstance().getUnit(selectedPidIds.get(i));
                            Map<String, Object> unitSettings = UnitConverter.getUnitSetting(TransmissionActivity.this, unit);
                            boolean isEnglish = (boolean) unitSettings.get("IsEnglishUnit");
                            int unitIndex = (int) unitSettings.get("UnitIndex");
                            if (isEnglish && unitIndex != -1) {
                                unit = getString(UnitConverter.unitNameIds[unitIndex]);
                            }
                            PidDataItem item = new PidDataItem();
                            // Rows start at "N/A" with zero statistics and count 0, so the first
                            // reading sets min and max.
                            item.setPid(selectedPidIds.get(i)).setValue("N/A").setAverage(0).setMax(0).setMin(0).setCount(0).setUnit(unit);
                            pidDataList.add(item);
                            activePidIds.add(selectedPidIds.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < selectedPidIds.size(); i++) {
                        //默认选中的时候，所有的单位都需要转换
                        String unit = DtcLookup.getInstance().getUnit(selectedPidIds.get(i));
                        Map<String, Object> unitSettings = UnitConverter.getUnitSetting(TransmissionActivity.this, unit);
                        boolean isEnglish = (boolean) unitSettings.get("IsEnglishUnit");
                        int unitIndex = (int) unitSettings.get("UnitIndex");
                        if (isEnglish && unitIndex != -1) {
                            unit = getString(UnitConverter.unitNameIds[unitIndex]);
                        }
                        PidDataItem item = new PidDataItem();
                        item.setPid(selectedPidIds.get(i)).setValue("N/A").setAverage(0).setMax(0).setMin(0).setCount(0).setUnit(unit);
                        pidDataList.add(item);
                        activePidIds.add(selectedPidIds.get(i));
                    }
                }
                //启动设备
                pidAdapter.setData(pidDataList);
                pidListView.setAdapter(pidAdapter);
                bluetoothBinder.setWaitingReply(false);
                bluetoothBinder.setCodeList(activePidIds);
                bluetoothBinder.setPollInterval(6);

                // The flash icon opens a small menu anchored top right with two actions: choose
                // streams and reset max/min.
                ImageView imgFlash = view1.findViewById(R.id.iv_diagno_flash);
                imgFlash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CustomDialog dialogOne = new CustomDialog(TransmissionActivity.this);
                        View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_diagnoic_other, null);
                        TextView tvOne = view1.findViewById(R.id.tv_screen_share);
                        TextView tvTwo = view1.findViewById(R.id.tv_screen_delete);
                        tvOne.setText(getResources().getString(R.string.selectdatastream));
                        tvTwo.setText(getResources().getString(R.string.resetmaxmin));

                        tvOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final FullScreenDialog dialogTwo = new FullScreenDialog(TransmissionActivity.this);
                                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_diagnis_pid, null);
                                ListView lvPid = view1.findViewById(R.id.lv_pid_select);
                                ArrayList<PidSelectItem> selectedItems = new ArrayList<>();
                                PidSelectAdapter pidSelectAdapter = new PidSelectAdapter(TransmissionActivity.this);
                                // Builds one selectable entry per selected PID. An entry starts
                                // checked when PidManager's list already holds an entry with the
                                // same pid.
                                for (int i = 0; i < selectedPidIds.size(); i++) {
                                    boolean flag = false;
                                    for (OTwoContentConverter pidEntry : PidManager.getInstance().getPidList()) {
                                        if (selectedPidIds.get(i) == pidEntry.getPid()) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (flag) {
                                        PidSelectItem bean = new PidSelectItem();
                                        bean.setName(DtcLookup.getInstance().getName(selectedPidIds.get(i))).setPid(selectedPidIds.get(i));
                                        bean.setSelected(true);
                                        selectedItems.add(bean);
                                    } else {
                                        PidSelectItem bean = new PidSelectItem();
                                        bean.setName(DtcLookup.getInstance().getName(selectedPidIds.get(i))).setPid(selectedPidIds.get(i));
                                        bean.setSelected(false);
                                        selectedItems.add(bean);
                                    }
                                }
                                pidSelectAdapter.setData(selectedItems);

                                lvPid.setAdapter(pidSelectAdapter);
                                lvPid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Each tap flips the selection of the tapped entry.
                                        pidSelectAdapter.toggleItem(position);
                                    }
                                });
                                TextView tvConfirm = view1.findViewById(R.id.tv_diagnoic_pid_done);
                                tvConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Logger.getInstance().log("点击了");
                                        pidDataList.clear();
                                        activePidIds.clear();
                                        PidManager.getInstance().clearPids();
                                        for (int i = 0; i < selectedItems.size(); i++) {
                                            if ((!activePidIds.contains(selectedItems.get(i).getPid())) && selectedItems.get(i).isSelected()) {
                                                String unit = DtcLookup.getInstance().getUnit(selectedItems.get(i).getPid());
                                                Map<String, Object> unitSettings = UnitConverter.getUnitSetting(TransmissionActivity.this, unit);
                                                boolean isEnglish = (boolean) unitSettings.get("IsEnglishUnit");
                                                int unitIndex = (int) unitSettings.get("UnitIndex");
                                                if (isEnglish && unitIndex != -1) {
                                                    unit = getString(UnitConverter.unitNameIds[unitIndex]);
                                                }
                                                Logger.getInstance().log("进来添加了");
                                                PidDataItem item = new PidDataItem();
                                                item.setPid(selectedItems.get(i).getPid()).setValue("N/A").setAverage(0).setMax(0).setMin(0).setUnit(unit);
                                                pidDataList.add(item);
                                                activePidIds.add(selectedItems.get(i).getPid());
                                                //刷新数据
                                                pidAdapter.notifyDataSetChanged();
                                                // Each added PID is registered with PidManager with
                                                // a null name, and the binder receives the list
                                                // after every addition.
                                                OTwoContentConverter pidEntry = new OTwoContentConverter();
                                                pidEntry.setName(null).setPid(selectedItems.get(i).getPid());
                                                PidManager.getInstance().addPid(pidEntry);
                                                bluetoothBinder.setCodeList(activePidIds);
                                            }
                                        }
                                        // Closes only the selection dialog; the menu was already
                                        // dismissed once this dialog was shown.
                                        dialogTwo.dismiss();
                                    }
                                });
                                ImageView imgBack = view1.findViewById(R.id.iv_pid_finish);
                                imgBack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogTwo.dismiss();
                                        if (dialogOne != null) {
                                            dialogOne.dismiss();
                                        }
                                    }
                                });
                                // Any key event dismisses the selection dialog; the second dismiss
                                // acts on the same dialog passed in as the parameter.
                                dialogTwo.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        dialogTwo.dismiss();
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        return false;
                                    }
                                });
                                dialogTwo.setCanceledOnTouchOutside(false);
                                dialogTwo.setContentView(view1);
                                dialogTwo.show();
                                makeDialogFullScreen(dialogTwo);
                                // The menu closes as soon as the full-screen selection dialog is
                                // shown.
                                dialogOne.dismiss();
                            }
                        });
                        // Reset asks for confirmation, then zeroes max, min, average and count on
                        // every row, so the next reading sets min and max again.
                        tvTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final CustomDialog dialogTwo = new CustomDialog(TransmissionActivity.this);
                                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);
                                Button btnOne = view1.findViewById(R.id.btn_display_remove_ok);
                                Button btnTwo = view1.findViewById(R.id.btn_display_remove_cancel);
                                TextView tvTitle = view1.findViewById(R.id.tv_delete_title);
                                tvTitle.setText(getResources().getString(R.string.areyousureyouwanttoresetmaxandmin));
                                btnOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogTwo.dismiss();
                                        for (int i = 0; i < pidDataList.size(); i++) {
                                            pidDataList.get(i).setMax(0).setMin(0).setAverage(0).setCount(0);
                                        }
                                        pidAdapter.notifyDataSetChanged();
                                        dialogTwo.dismiss();
                                        if (dialogOne != null) {
                                            dialogOne.dismiss();
                                        }
                                    }
                                });
                                btnTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogTwo.dismiss();
                                    }
                                });
                                // Centers the confirmation dialog before its content is set and it
                                // is shown.
                                centerDialogWindow(dialogTwo);
                                dialogTwo.setContentView(view1);
                                dialogTwo.setCanceledOnTouchOutside(true);
                                dialogTwo.show();
                            }
                        });

                        // Positions the menu top right, a fixed fraction of the screen height
                        // below the top edge.
                        positionDialogTopRight(dialogOne);
                        dialogOne.setContentView(view1);
                        dialogOne.setCanceledOnTouchOutside(true);
                        dialogOne.show();
                    }
                });
                // A long press removes a row after confirmation. The same index is removed from
                // pidDataList and activePidIds, which keeps the two lists aligned for
                // pidDataReceiver.
                pidListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        final CustomDialog dialogTwo = new CustomDialog(TransmissionActivity.this);
                        View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_display_remove_display, null);
                        Button btnOne = view1.findViewById(R.id.btn_display_remove_ok);
                        Button btnTwo = view1.findViewById(R.id.btn_display_remove_cancel);
                        TextView tvTitle = view1.findViewById(R.id.tv_delete_title);
                        TextView tvContent = view1.findViewById(R.id.tv_delete_content);
                        tvTitle.setText(R.string.removepid);
                        tvContent.setText(R.string.areyousureyouwantwangttoremovethispid);
                        btnOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pidDataList.remove(position);
                                activePidIds.remove(position);
                                //刷新数据
                                pidAdapter.notifyDataSetChanged();
                                // Only the PidManager entry at the same position is removed, by
                                // its name; if PidManager holds fewer entries than the position,
                                // nothing is removed there.
                                for (int i = 0; i < PidManager.getInstance().getPidList().size(); i++) {
                                    if (i == position) {
                                        PidManager.getInstance().removePid(PidManager.getInstance().getPidList().get(i).getName());
                                    }
                                }
                                bluetoothBinder.setCodeList(activePidIds);
                                dialogTwo.dismiss();
                            }
                        });
                        btnTwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogTwo.dismiss();
                            }
                        });
                        centerDialogWindow(dialogTwo);
                        dialogTwo.setContentView(view1);
                        dialogTwo.setCanceledOnTouchOutside(true);
                        dialogTwo.show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view1);
                dialog.show();
                makeDialogFullScreen(dialog);
            }
        });

        // O2 dialog: reuses the freeze frame layout with a mode six adapter over otwoItems and a
        // new title.
        otwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FullScreenDialog dialog = new FullScreenDialog(TransmissionActivity.this);
                View view1 = LayoutInflater.from(TransmissionActivity.this).inflate(R.layout.dialog_diagnoic_reportfreeze, null);
                ListView lvFreeze = (ListView) view1.findViewById(R.id.lv_report_freeze);
                ModeSixAdapter adapter = new ModeSixAdapter(TransmissionActivity.this);

                adapter.setData(otwoItems);
                lvFreeze.setAdapter(adapter);

                TextView tvTitle = view1.findViewById(R.id.tv_diagnoic_titlemain);
                tvTitle.setText(getResources().getString(R.string.otwosensor));

                ImageView imgFinsih = (ImageView) view1.findViewById(R.id.iv_diagno_finish);
                imgFinsih.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(view1);
                dialog.show();
                makeDialogFullScreen(dialog);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The close icon and state button are the two views wired to this activity's onClick.
        readyIcon = (ImageView) findViewById(R.id.iv_transmission_finish);
        readyIcon.setOnClickListener(this);
        stateText = (TextView) findViewById(R.id.tv_diareport_state);
        stateButton = (ImageView) findViewById(R.id.iv_diareport_state);
        stateButton.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.tv_diareport_wait);
        progressView = (OBDDiagnoicReportWaitView) findViewById(R.id.view_reportwait);

        troubleCodeLayout = (LinearLayout) findViewById(R.id.re_diareportmore_troublecode);
        readyLayout = (LinearLayout) findViewById(R.id.re_diareportmore_ready);
        freezeLayout = (LinearLayout) findViewById(R.id.re_diareportmore_freeze);
        modeSixLayout = (LinearLayout) findViewById(R.id.re_diareportmore_modesix);
        modeNineLayout = (LinearLayout) findViewById(R.id.re_diareportmore_modenine);
        pidLayout = (LinearLayout) findViewById(R.id.re_diareportmore_pid);
        otwoLayout = (RelativeLayout) findViewById(R.id.re_diareportmore_otwo);

        moreIconOne = (ImageView) findViewById(R.id.iv_report_moreone);
        moreIconTwo = (ImageView) findViewById(R.id.iv_report_moretwo);
        moreIconThree = (ImageView) findViewById(R.id.iv_report_morethree);
        moreIconFour = (ImageView) findViewById(R.id.iv_report_morefour);
        moreIconFive = (ImageView) findViewById(R.id.iv_report_morefive);
        moreIconSix = (ImageView) findViewById(R.id.iv_report_moresix);
        moreIconSeven = (ImageView) findViewById(R.id.iv_report_moresix);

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

        // Creates the result lists once. A new report clears them in place rather than replacing
        // them, so the receivers and dialog handlers keep using the same instances.
        primaryTestResults = new ArrayList<MonitorItem>();
        secondaryTestResults = new ArrayList<MonitorItem>();
        readinessCount = 0;
        readinessName = "";
        readinessStatus = "";
        readinessLabel = "";
        troubleCodes = new ArrayList<RecordItem>();
        unimportantCodes = new ArrayList<RecordItem>();
        historyCodes = new ArrayList<RecordItem>();
        freezeFrames = new ArrayList<FreezeFrameItem>();
        mode6Items = new ArrayList<CodeRecordItem>();
        cidList = new ArrayList<String>();
        cvnList = new ArrayList<String>();
        vinValue = "";
        pidItems = new ArrayList<FreezeFrameItem>();
        otwoItems = new ArrayList<CodeRecordItem>();

        // Initial state is "ready" at 0%, matching the reset done when a report starts.
        stateText.setText(getResources().getString(R.string.ready));
        stateButton.setImageResource(R.mipmap.diagnoicreportstart);
        progressText.setText("0%");
        progressView.setJindu(0);

        waitSpinner = (ImageView) findViewById(R.id.ivtransmission_wait);
        // The animation is loaded once and restarted on each report start.
        waitAnimation = AnimationUtils.loadAnimation(this, R.anim.obdtransmissionwaitview);

        stepOneIcon = (ImageView) findViewById(R.id.ivtransmission_one);
        stepTwoIcon = (ImageView) findViewById(R.id.ivtransmission_two);
        stepThreeIcon = (ImageView) findViewById(R.id.ivtransmission_three);
        stepFourIcon = (ImageView) findViewById(R.id.ivtransmission_four);
        stepFiveIcon = (ImageView) findViewById(R.id.ivtransmission_five);
        stepSixIcon = (ImageView) findViewById(R.id.ivtransmission_six);
        stepSevenIcon = (ImageView) findViewById(R.id.iv_report_showseven);

        // White text for every section before any result arrives; the report start path repeats
        // this reset.
        readyTitle.setTextColor(Color.parseColor("#ffffff"));
        readyDetail.setTextColor(Color.parseColor("#ffffff"));
        codeTitle.setTextColor(Color.parseColor("#ffffff"));
        codeDetail.setTextColor(Color.parseColor("#ffffff"));
        freezeTitle.setTextColor(Color.parseColor("#ffffff"));
        freezeDetail.setTextColor(Color.parseColor("#ffffff"));
        modeSixTitle.setTextColor(Color.parseColor("#ffffff"));
        modeSixDetail.setTextColor(Color.parseColor("#ffffff"));
        modeNineTitle.setTextColor(Color.parseColor("#ffffff"));
        modeNineDetail.setTextColor(Color.parseColor("#ffffff"));
        pidTitle.setTextColor(Color.parseColor("#ffffff"));
        pidDetail.setTextColor(Color.parseColor("#ffffff"));
        otwoTitle.setTextColor(Color.parseColor("#ffffffff"));
        otwoDetail.setTextColor(Color.parseColor("#ffffffff"));

        readyDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdisone));
        codeDetail.setText(getResources().getString(R.string.diagnoicpagefourtoastdistwo));
        freezeDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        modeSixDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        modeNineDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        pidDetail.setText(getResources().getString(R.string.findzerodataseedetails));
        otwoDetail.setText(getResources().getString(R.string.findzerodataseedetails));

        selectedPidIds = new ArrayList<>();
        pidDataList = new ArrayList<>();

        // startTime and openCount feed the usage counters written in onDestroy.
        startTime = System.currentTimeMillis();
        openCount = (int) PreferenceUtil.get(this, "userinfo_moduletransmission_times", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_transmission_finish:
                // While the binder is running, the close icon only sets interval 16 and shows a
                // toast; the activity closes only when it is not running.
                if (bluetoothBinder.isRunning()) {
                    bluetoothBinder.setPollInterval(16);
                    ToastUtil.show(TransmissionActivity.this, getResources().getString(R.string.transmissionquittoast), Toast.LENGTH_SHORT);
                } else {
                    finish();
                }
                break;
            case R.id.iv_diareport_state:
                // Starting needs three conditions: the binder is running, type 15 with cn 1 has
                // enabled reports, and no run is active. When a run is active, the same tap stops
                // it.
                if (bluetoothBinder.isRunning()) {
                    if (reportEnabled) {
                        if (reportIdle) {
                            // Start path: resets every text, icon, row and list to its initial
                            // state before polling begins.
                            waitSpinner.startAnimation(waitAnimation);
                            reportIdle = false;
                            stateText.setText(getResources().getString(R.string.beingonthelinereport));
                            stateButton.setImageResource(R.mipmap.diagnoicreportstop);
                            progressText.setText("0%");
                            progressView.setJindu(0);
                            readyTitle.setTextColor(Color.parseColor("#ffffff"));
                            readyDetail.setTextColor(Color.parseColor("#ffffff"));
                            codeTitle.setTextColor(Color.parseColor("#ffffff"));
                            codeDetail.setTextColor(Color.parseColor("#ffffff"));
                            freezeTitle.setTextColor(Color.parseColor("#ffffff"));
                            freezeDetail.setTextColor(Color.parseColor("#ffffff"));
                            modeSixTitle.setTextColor(Color.parseColor("#ffffff"));
                            modeSixDetail.setTextColor(Color.parseColor("#ffffff"));
                            modeNineTitle.setTextColor(Color.parseColor("#ffffff"));
                            modeNineDetail.setTextColor(Color.parseColor("#ffffff"));
                            pidTitle.setTextColor(Color.parseColor("#ffffff"));
                            pidDetail.setTextColor(Color.parseColor("#ffffff"));
                            otwoTitle.setTextColor(Color.parseColor("#ffffffff"));
                            otwoDetail.setTextColor(Color.parseColor("#ffffffff"));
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

                            readyLayout.setEnabled(false);
                            troubleCodeLayout.setEnabled(false);
                            freezeLayout.setEnabled(false);
                            modeSixLayout.setEnabled(false);
                            modeNineLayout.setEnabled(false);
                            pidLayout.setEnabled(false);
                            otwoLayout.setEnabled(false);

                            // Clears the accumulated result lists; selectedPidIds and pidDataList
                            // are not cleared here.
                            primaryTestResults.clear();
                            secondaryTestResults.clear();
                            troubleCodes.clear();
                            unimportantCodes.clear();
                            historyCodes.clear();
                            freezeFrames.clear();
                            mode6Items.clear();
                            cidList.clear();
                            cvnList.clear();
                            pidItems.clear();
                            otwoItems.clear();

                            vinValue = "";
                            readinessCount = 0;
                            readinessName = "";
                            readinessStatus = "";
                            readinessLabel = "";

                            // The default PID list is sent only when it is not empty; otherwise
                            // the binder keeps its previous code list. Interval 11 is set
                            // afterwards.
                            ArrayList<Integer> defaultPids = new ArrayList<>();
                            for (NativeLoader item : DtcLookup.getInstance().getDefaultPids()) {
                                defaultPids.add(item.getPid());
                            }
                            if (defaultPids.size() != 0) {
                                bluetoothBinder.setCodeList(defaultPids);
                            }
                            bluetoothBinder.setPollInterval(11);

                            stepOneIcon.setImageResource(R.mipmap.montiornotcomplete);
                            stepTwoIcon.setImageResource(R.mipmap.montiornotcomplete);
                            stepThreeIcon.setImageResource(R.mipmap.montiornotcomplete);
                            stepFourIcon.setImageResource(R.mipmap.montiornotcomplete);
                            stepFiveIcon.setImageResource(R.mipmap.montiornotcomplete);
                            stepSixIcon.setImageResource(R.mipmap.montiornotcomplete);
                            stepSevenIcon.setImageResource(R.mipmap.montiornotcomplete);

                        } else {//此时停止当前的动画，并且给设备发送停止指令，但是只能发送一次
                            // The button is disabled right away so the stop command can be sent
                            // only once; the delayed type 38 broadcast enables it again.
                            stateButton.setClickable(false);
                            waitSpinner.clearAnimation();
                            //表示当前自动诊断的动画为空闲状态
                            reportIdle = true;
                            //状态文本改为
                            stateText.setText(getResources().getString(R.string.stop));
                            stateButton.setImageResource(R.mipmap.diagnoicreportstart);

                            // Interval 0 is set on the binder as the stop command.
                            bluetoothBinder.setPollInterval(0);
                            //停止后1秒后可以点击
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    //发广播
                                    Intent intent = new Intent(AppConstants.diagnosticAction);
                                    intent.putExtra("type", 38).putExtra("cn", 0);
                                    sendBroadcast(intent);
                                }
                            });
                        }
                    } else {
                        // The binder is running but no type 15, cn 1 broadcast has enabled reports
                        // yet.
                        ToastUtil.show(TransmissionActivity.this, getResources().getString(R.string.transmissionentertoast), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(TransmissionActivity.this, getResources().getString(R.string.pleaseconnectdevicefirst), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Sets the dialog window to MATCH_PARENT in both directions and reapplies the attributes.
     */
    private void makeDialogFullScreen(FullScreenDialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the close icon: while running it sets interval 16 and shows a toast
        // instead of closing.
        if (bluetoothBinder.isRunning()) {
            bluetoothBinder.setPollInterval(16);
            ToastUtil.show(TransmissionActivity.this, getResources().getString(R.string.transmissionquittoast), Toast.LENGTH_SHORT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets interval 0 only when the binder exists, then unbinds and unregisters all three
        // receivers.
        if (bluetoothBinder != null) {
            bluetoothBinder.setPollInterval(0);
        }
        unbindService(serviceConnection);
        unregisterReceiver(reportReceiver);
        unregisterReceiver(o2Receiver);
        unregisterReceiver(pidDataReceiver);
        // Adds one to the open count and adds the elapsed whole seconds to the total time.
        // Example: 65,500 ms elapsed add 65. Any exception from these preference writes is
        // swallowed.
        try {
            PreferenceUtil.put(TransmissionActivity.this, "userinfo_moduletransmission_times", openCount + 1);
            long endTime = System.currentTimeMillis();
            long spendTime = (endTime - startTime) / 1000;
            PreferenceUtil.put(TransmissionActivity.this, "userinfo_moduletransmission_time", ((int) PreferenceUtil.get(this, "userinfo_moduletransmission_time", 0) + (int) spendTime));
        } catch (Exception e) {
        }
    }

    /**
     * Sets the window gravity to center; the attributes are reapplied unchanged.
     */
    private void centerDialogWindow(CustomDialog dialog) {
        Window dialogWindow1 = dialog.getWindow();
        WindowManager.LayoutParams lp1 = dialogWindow1.getAttributes();
        dialogWindow1.setGravity(Gravity.CENTER);//水平居中+垂直居中
        dialogWindow1.setAttributes(lp1);
    }

    private void positionDialogTopRight(CustomDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        // Offsets the window by about 6% of the screen height. Example: a 2000 px screen gives
        // (int) 120.556 = 120 px.
        lp.y = (int) (ScreenUtils.getScreenHeight(this) * 0.060278);
        dialogWindow.setAttributes(lp);
    }
}
