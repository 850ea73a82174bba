/*
 * Shows one stored diagnostic report full screen and lets the user share a screenshot of it.
 * onCreate looks the report up in ReportStore by the "position" long extra. It builds item lists
 * from the report's parallel name/value lists, hands each list to an adapter, and hides any
 * section whose source data is absent. Sharing runs in a fixed order: the share dialog's button
 * captures the scroll view on a ThreadPool thread into the screenshot field, then broadcasts
 * "diagnoicReportScreen" with type 1. The receiver registered in onCreate dismisses both dialogs
 * and passes the bitmap to shareScreenshot, which saves it through saveBitmapToFile and offers it
 * to other apps with an ACTION_SEND chooser.
 */
package com.telmeno.obdmate.diagnostics.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.CodeTwoOneConverter;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.diagnostics.model.FreezeFrameItem;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.montiors.otwo.CodeRecordItem;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.ReportStore;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ThreadPool;
import com.telmeno.obdmate.tool.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the finish and share buttons, both wired in initViews, route to a
 * single onClick.
 */
public class OBDDiagnoicReportDetail extends BaseActivity implements View.OnClickListener {
    //截屏
    private ScrollView scrollView;
    /**
     * Written by the ThreadPool task in the share handler and read later on the main thread by
     * screenReceiver; it holds a bitmap only after a capture has run.
     */
    private Bitmap screenshot;
    private ImageView finishButton;
    private ImageView flashButton;
    private TextView vinView;
    private TextView timeView;
    private LinearLayout readyLayout;
    //准备状态监测结果
    private MyListViewLinearLayout readyList;
    private ItemAdapter readyStateAdapter;
    /**
     * Gets one row per monitor state in onCreate and is passed, together with drivingItems, to
     * readyAdapter, which is the adapter readyList shows.
     */
    private ArrayList<FreezeFrameItem> readyItems;
    //准备状态没监测的结果内容
    private ReadyAdapter readyAdapter;
    private TextView readyTextOne;
    private TextView readyTextTwo;
    private TextView readyTextThree;
    private TextView readyTextFour;
    private TextView readyTwoThreeText;
    private ImageView readyTwoThreeIcon;
    //截屏功能广播
    private BroadcastReceiver screenReceiver;
    //当前的报告类
    private CodeTwoOneConverter report;
    private MyListViewLinearLayout moreInfoList;//更多信息
    private ItemAdapter moreInfoAdapter;
    private ArrayList<FreezeFrameItem> moreInfoItems;
    private LinearLayout pidLayout;
    //准备监测布局
    private LinearLayout drivingLayout;
    //准备监测线索中间的自由监测初始化
    private MyListViewLinearLayout drivingList;
    /**
     * Filled from the driving monitor lists and handed to readyAdapter together with readyItems.
     */
    private ArrayList<FreezeFrameItem> drivingItems;
    private ItemAdapter drivingAdapter;
    //自动监测最下方的MIL
    private TextView drivingBottomText;
    //自动监测最下方显示的code的个数
    private TextView numCodeText;
    //故障码的列表
    private LinearLayout troubleCodeLayout;
    private MyListViewLinearLayout troubleCodeList;
    /**
     * Holds confirmed, pending and historical codes in that order, each row tagged with its kind
     * through a string resource.
     */
    private ArrayList<MonitorItem> troubleCodeItems;
    private TroubleCodeAdapter troubleCodeAdapter;
    //Mode02
    //冻结布局隐藏和显示
    private LinearLayout freezeLayout;
    private MyListViewLinearLayout freezeList;
    private ArrayList<FreezeFrameItem> freezeItems;
    private ItemAdapter freezeAdapter;
    //mode06
    private ModeAdapter modeSixAdapter;
    private ArrayList<CodeRecordItem> modeSixItems;
    private MyListViewLinearLayout modeSixList;
    private LinearLayout modeSixLayout;
    /**
     * Same adapter type as modeSix, filled from the report's oxygen test lists.
     */
    private ModeAdapter modeTwoAdapter;
    private ArrayList<CodeRecordItem> modeTwoItems;
    private MyListViewLinearLayout modeTwoList;
    private LinearLayout modeTwoLayout;
    //mode09
    private LinearLayout modeNineLayout;
    private MyListViewLinearLayout modeNineList;
    private ArrayList<FreezeFrameItem> modeNineItems;
    private ItemAdapter modeNineAdapter;

    /**
     * Wait dialog shown while the capture runs; it is dismissed by screenReceiver or by tapping
     * its animation area.
     */
    private CustomDialog shareWaitDialog;
    /**
     * Share menu opened by the flash button; screenReceiver dismisses it before starting the
     * chooser.
     */
    private CustomDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the action bar and makes the window full screen before the layout is inflated.
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.activity_obddiagnoic_report_detail);
        //接收intent传递的数据
        Long position = getIntent().getLongExtra("position", 0);
        report = ReportStore.getInstance().getReport(position);
        // Returning early skips initViews and the receiver registration, so screenReceiver stays
        // null and onDestroy's null check skips unregistering.
        if (report == null) {
            ToastUtil.show(this, "数据库有问题", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        initViews();

        // The VIN and time labels are set only inside this branch; a null VIN reaches the inner
        // check and shows the localized unknown string.
        if (report.getVin() != "") {
            if (report.getVin() == null) {
                vinView.setText("VIN:" + getResources().getString(R.string.unknow));
            } else {
                vinView.setText("VIN:" + report.getVin());
            }
            timeView.setText(getResources().getString(R.string.time) + report.getTime());
        }
        // The four summary cells come straight from report getters; readyTextTwo and numCodeText
        // both show the confirmed code count.
        readyTextOne.setText(report.getReadinessFirstValue());
        readyTextTwo.setText(report.getConfirmedCodeCount());
        readyTextThree.setText(report.getReadinessThirdValue());
        readyTextFour.setText(report.getMilStatus());
        // Each state is paired with the name at the same index, so the names list must be at least
        // as long as states or get throws IndexOutOfBoundsException. A null states list hides the
        // whole readiness section.
        if (report.getMonitorStates() != null) {
            List<String> states = report.getMonitorStates();
            List<String> names = report.getMonitorNames();
            for (int i = 0; i < states.size(); i++) {
                FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                // State strings map to three localized texts: "01" and "02" each have their own
                // string, and any other value gets the third.
                if (states.get(i).equals("01")) {
                    freezeFrameItem.setName(names.get(i)).setValue(getResources().getString(R.string.monitorimreadystateone));
                } else if (states.get(i).equals("02")) {
                    freezeFrameItem.setName(names.get(i)).setValue(getResources().getString(R.string.monitorimreadystatetwo));
                } else {
                    freezeFrameItem.setName(names.get(i)).setValue(getResources().getString(R.string.monitorimreadystatethree));
                }
                readyItems.add(freezeFrameItem);
            }
        } else {
            readyLayout.setVisibility(View.GONE);
        }

        // Uses the same index pairing as above with fixed English labels: "01" gives Not Support,
        // "02" gives Complete, and any other value gives Not Complete.
        if (report.getDrivingMonitorStates() != null) {
            List<String> states = report.getDrivingMonitorStates();
            List<String> names = report.getDrivingMonitorNames();
            for (int i = 0; i < states.size(); i++) {
                FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                if (states.get(i).equals("01")) {
                    freezeFrameItem.setName(names.get(i)).setValue("Not Support");
                } else if (states.get(i).equals("02")) {
                    freezeFrameItem.setName(names.get(i)).setValue("Complete");
                } else {
                    freezeFrameItem.setName(names.get(i)).setValue("Not Complete");
                }
                drivingItems.add(freezeFrameItem);
            }
            // The text/icon pair shows whether any driving states exist: an empty or null list
            // shows the icon and hides the text, and one or more states do the opposite.
            if (states.size() == 0) {
                readyTwoThreeText.setVisibility(View.GONE);
                readyTwoThreeIcon.setVisibility(View.VISIBLE);
            } else {
                readyTwoThreeText.setVisibility(View.VISIBLE);
                readyTwoThreeIcon.setVisibility(View.GONE);
            }
        } else {
            readyTwoThreeText.setVisibility(View.GONE);
            readyTwoThreeIcon.setVisibility(View.VISIBLE);
            drivingLayout.setVisibility(View.GONE);
        }
        drivingLayout.setVisibility(View.GONE);
        // readyAdapter receives both lists at once, so this call must run after both loops above
        // have filled them.
        readyAdapter.setData(readyItems, drivingItems);
        readyList.setAdapter(readyAdapter);

        // Concatenating with an empty string turns the count into text whatever its type.
        String numCode = "" + report.getConfirmedCodeCount();
        // getMilStatus must not be null here. Only exactly "ON" shows the on label; any other
        // value, including lowercase "on", shows the off label.
        if (report.getMilStatus().equals("ON")) {
            drivingBottomText.setText(getResources().getString(R.string.mil) + ":" + getResources().getString(R.string.on));
        } else {
            drivingBottomText.setText(getResources().getString(R.string.mil) + ":" + getResources().getString(R.string.offreport));
        }
        numCodeText.setText(getResources().getString(R.string.numberofconfirmedcode) + numCode);

        // Confirmed and historical codes read descriptions by the code index, so each descriptions
        // list must be at least as long as its codes list.
        if (report.getConfirmedCodes() != null) {
            List<String> codes = report.getConfirmedCodes();
            List<String> descriptions = report.getConfirmedCodeDescriptions();
            for (int i = 0; i < codes.size(); i++) {
                MonitorItem monitorItem = new MonitorItem();
                monitorItem.setCode(codes.get(i)).setType(getResources().getString(R.string.importantcode)).setDescription(descriptions.get(i));
                troubleCodeItems.add(monitorItem);
            }
        }
        if (report.getPendingCodes() != null) {
            List<String> codes = report.getPendingCodes();
            List<String> descriptions = report.getPendingCodeDescriptions();
            // Pending codes are added only when both lists have equal length; otherwise none of
            // them appear and no exception is thrown.
            if (descriptions.size() == codes.size()) {
                for (int i = 0; i < codes.size(); i++) {
                    MonitorItem monitorItem = new MonitorItem();
                    monitorItem.setCode(codes.get(i)).setType(getResources().getString(R.string.temporarycode)).setDescription(descriptions.get(i));
                    troubleCodeItems.add(monitorItem);
                }
            }
        }
        if (report.getHistoricalCodes() != null) {
            List<String> codes = report.getHistoricalCodes();
            List<String> descriptions = report.getHistoricalCodeDescriptions();
            for (int i = 0; i < codes.size(); i++) {
                MonitorItem monitorItem = new MonitorItem();
                monitorItem.setCode(codes.get(i)).setType(getResources().getString(R.string.historcalcode)).setDescription(descriptions.get(i));
                troubleCodeItems.add(monitorItem);
            }
        }
        // The section is hidden only when all three code lists are null; empty lists leave it
        // visible with no rows.
        if (report.getHistoricalCodes() == null && report.getConfirmedCodes() == null && report.getPendingCodes() == null) {
            troubleCodeLayout.setVisibility(View.GONE);
        }
        troubleCodeAdapter.setData(troubleCodeItems);
        troubleCodeList.setAdapter(troubleCodeAdapter);

        if (report.getFreezeFrameNames() != null) {
            List<String> names = report.getFreezeFrameNames();
            List<String> values = report.getFreezeFrameValues();
            // When names and values differ in length, the section stays visible but no adapter is
            // set, so the list shows nothing.
            if (names.size() == values.size()) {
                for (int i = 0; i < names.size(); i++) {
                    FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                    freezeFrameItem.setName(names.get(i)).setValue(values.get(i));
                    freezeItems.add(freezeFrameItem);
                }
                freezeAdapter.setData(freezeItems);
                freezeList.setAdapter(freezeAdapter);
            }
        } else {
            freezeLayout.setVisibility(View.GONE);
        }

        // Any exception while reading the oxygen lists, such as a shorter parallel list, hides the
        // section. Rows added before the failure stay in modeTwoItems but are never given to an
        // adapter.
        try {
            if (report.getOxygenTestIds() != null) {
                if (report.getOxygenTestIds().size() != 0) {
                    List<String> testIds = report.getOxygenTestIds();
                    List<String> testNames = report.getOxygenTestNames();
                    List<String> minValues = report.getOxygenMinValues();
                    List<String> testValues = report.getOxygenTestValues();
                    List<String> maxValues = report.getOxygenMaxValues();
                    List<String> componentIds = report.getOxygenComponentIds();
                    List<String> units = report.getOxygenUnits();
                    for (int i = 0; i < report.getOxygenTestIds().size(); i++) {
                        CodeRecordItem codeRecordItem = new CodeRecordItem();
                        // Seven parallel lists are read at the same index i, one field each.
                        codeRecordItem.setTestId(testIds.get(i))
                                .setName(testNames.get(i))
                                .setMinValue(minValues.get(i))
                                .setValue(testValues.get(i))
                                .setMaxValue(maxValues.get(i))
                                .setComponentId(componentIds.get(i))
                                .setUnit(units.get(i));
                        modeTwoItems.add(codeRecordItem);
                    }
                    modeTwoAdapter.setData(modeTwoItems);
                    modeTwoList.setAdapter(modeTwoAdapter);
                } else {
                    modeTwoLayout.setVisibility(View.GONE);
                }
            } else {
                modeTwoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            modeTwoLayout.setVisibility(View.GONE);
        }
        // This block has no try, so every modeSix list must be at least as long as the test IDs or
        // onCreate throws.
        if (report.getModeSixTestIds() != null) {
            List<String> testIds = report.getModeSixTestIds();
            List<String> testNames = report.getModeSixTestNames();
            List<String> minValues = report.getModeSixMinValues();
            List<String> testValues = report.getModeSixValues();
            List<String> maxValues = report.getModeSixMaxValues();
            List<String> componentIds = report.getModeSixComponentIds();
            List<String> units = report.getModeSixUnits();
            for (int i = 0; i < report.getModeSixTestIds().size(); i++) {
                CodeRecordItem codeRecordItem = new CodeRecordItem();
                codeRecordItem.setTestId(testIds.get(i))
                        .setName(testNames.get(i))
                        .setMinValue(minValues.get(i))
                        .setValue(testValues.get(i))
                        .setMaxValue(maxValues.get(i))
                        .setComponentId(componentIds.get(i))
                        .setUnit(units.get(i));
                modeSixItems.add(codeRecordItem);
            }
            modeSixAdapter.setData(modeSixItems);
            modeSixList.setAdapter(modeSixAdapter);
        } else {
            modeSixLayout.setVisibility(View.GONE);
        }
        // Rows are added in a fixed order: the VIN first, then one row per calibration ID, then
        // one per verification number. The "" + value concatenation shows a null element as the
        // text null.
        if (report.getVin() != null && report.getVin() != "") {
            FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
            freezeFrameItem.setName("Vehicle Identification Number").setValue("" + report.getVin());
            modeNineItems.add(freezeFrameItem);
        }
        if (report.getCalibrationIds() != null) {
            List<String> calibrationIds = report.getCalibrationIds();
            for (int i = 0; i < calibrationIds.size(); i++) {
                FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                freezeFrameItem.setName("Calibration ID").setValue("" + calibrationIds.get(i));
                modeNineItems.add(freezeFrameItem);
            }
        }
        if (report.getCalibrationVerificationNumbers() != null) {
            List<String> verificationNumbers = report.getCalibrationVerificationNumbers();
            for (int i = 0; i < verificationNumbers.size(); i++) {
                FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                freezeFrameItem.setName("Calibration Verification Number").setValue("" + verificationNumbers.get(i));
                modeNineItems.add(freezeFrameItem);
            }
        }
        // The adapter is set even when no rows were added; in that case the layout is hidden
        // instead.
        modeNineAdapter.setData(modeNineItems);
        modeNineList.setAdapter(modeNineAdapter);
        if (modeNineItems.size() == 0) {
            modeNineLayout.setVisibility(View.GONE);
        }

        // PID values are read by the name index, so the values list must be at least as long as
        // the names list.
        if (report.getPidNames() != null) {
            List<String> pidNames = report.getPidNames();
            List<String> pidValues = report.getPidValues();
            for (int i = 0; i < pidNames.size(); i++) {
                FreezeFrameItem freezeFrameItem = new FreezeFrameItem();
                freezeFrameItem.setName(pidNames.get(i)).setValue(pidValues.get(i));
                moreInfoItems.add(freezeFrameItem);
            }
            moreInfoAdapter.setData(moreInfoItems);
            moreInfoList.setAdapter(moreInfoAdapter);
        } else {
            pidLayout.setVisibility(View.GONE);
        }
        // Runs on the main thread when the capture task broadcasts; the null checks let it run
        // even if a dialog has not been created.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only type 1 triggers sharing; a missing extra reads as 0 and is ignored.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 1:
                        if (shareWaitDialog != null) {
                            shareWaitDialog.dismiss();
                        }
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                        // screenshot was set by the capture task before it sent this broadcast,
                        // and that broadcast is the only trigger for this line.
                        shareScreenshot(screenshot, getResources().getString(R.string.report));
                        break;
                }
            }
        };
        // This action string must match the one used in the capture task's Intent in onClick, or
        // the share step never runs.
        IntentFilter filter = new IntentFilter();
        filter.addAction("diagnoicReportScreen");
        registerReceiver(screenReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when onCreate got far enough to create and register the receiver.
        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Must run before any report data is bound, because it creates every item list and adapter
     * that onCreate fills.
     */
    private void initViews() {//控件初始化
        //mainscreen截屏
        scrollView = findViewById(R.id.disreportsv);
        finishButton = findViewById(R.id.iv_diagno_finish);
        flashButton = findViewById(R.id.iv_diagno_flash);
        finishButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        vinView = findViewById(R.id.tvdiareportvin);
        timeView = findViewById(R.id.tvdiareporttime);
        //readyLayout的显示和隐藏
        readyLayout = findViewById(R.id.ll_diareportdeatil_ready);

        //readyList
        readyList = findViewById(R.id.lv_monitors_test);
        readyStateAdapter = new ItemAdapter(this);
        readyItems = new ArrayList<FreezeFrameItem>();
        readyAdapter = new ReadyAdapter(this);
        //readyAdapter 内容
        readyTextOne = findViewById(R.id.tvreadyitemoneone);
        readyTextTwo = findViewById(R.id.tvreadyitemonetwo);
        readyTextThree = findViewById(R.id.tvreadyitemonethree);
        readyTextFour = findViewById(R.id.tvreadyitemonefour);
        readyTwoThreeText = findViewById(R.id.tvreadyitemtwothree);
        readyTwoThreeIcon = findViewById(R.id.ivreadyitemtwothree);
        //更多信息也就是PID列表
        moreInfoList = findViewById(R.id.lv_more_informance);
        moreInfoAdapter = new ItemAdapter(this);
        moreInfoItems = new ArrayList<>();
        //PID中间显示的列表
        pidLayout = findViewById(R.id.ll_diareportdeatil_pid);

        //三线自由监测显示的隐藏
        drivingLayout = findViewById(R.id.ll_diareportdeatil_readydriving);
        //自由监测中的值
        drivingList = findViewById(R.id.lv_reportmode_readydriving);
        drivingItems = new ArrayList<>();
        drivingAdapter = new ItemAdapter(this);
        //按照列表的第三项显示Mil数值
        drivingBottomText = findViewById(R.id.tv_report_ready_bottom);
        //按照列表的第四项显示Mil numcode值
        numCodeText = findViewById(R.id.tv_report_ready_numcode);
        //故障码布局
        troubleCodeLayout = findViewById(R.id.ll_diareportdeatil_troublecodereport);
        //故障码监测结果
        troubleCodeList = findViewById(R.id.lv_diareportdetail_troublecode);
        troubleCodeItems = new ArrayList<>();
        troubleCodeAdapter = new TroubleCodeAdapter(this);
        //Mode02
        //冻结布局隐藏和显示
        freezeLayout = findViewById(R.id.ll_diareportdeatil_freeze);
        //中部的冻结介绍显示
        freezeList = findViewById(R.id.lv_reportmode_freeze);
        freezeItems = new ArrayList<>();
        freezeAdapter = new ItemAdapter(this);
        //mode06
        //显示的信息,显示列表
        modeSixAdapter = new ModeAdapter(this);
        modeSixItems = new ArrayList<>();
        modeSixList = findViewById(R.id.lv_reportmode_modesix);
        modeSixLayout = findViewById(R.id.ll_diareportdeatil_modesix);
        //显示的信息，显示列表
        modeTwoAdapter = new ModeAdapter(this);
        modeTwoItems = new ArrayList<>();
        modeTwoList = findViewById(R.id.lv_reportmode_modeotwo);
        modeTwoLayout = findViewById(R.id.ll_diareportdeatil_modeotwo);
        //mode09
        modeNineLayout = findViewById(R.id.ll_diareportdeatil_modenine);
        modeNineList = findViewById(R.id.lv_reportmode_modenine);
        modeNineItems = new ArrayList<>();
        modeNineAdapter = new ItemAdapter(this);

        // No capture exists yet; only the share task assigns this field.
        screenshot = null;

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; only the two buttons registered in initViews reach here.
        switch (v.getId()) {
            case R.id.iv_diagno_finish:
                finish();
                break;
            case R.id.iv_diagno_flash:
                //分享功能
                shareDialog = new CustomDialog(this);
                View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_diagnoic_other, null);
                TextView shareTextview = shareView.findViewById(R.id.tv_screen_share);
                TextView deleteTextview = shareView.findViewById(R.id.tv_screen_delete);
                shareTextview.setText(R.string.share);
                // Only the share entry of the dialog layout is shown; the delete entry is hidden.
                deleteTextview.setVisibility(View.GONE);
                deleteTextview.setText(R.string.share);
                shareTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The capture runs off the main thread and signals completion by broadcast
                        // rather than by a direct call, so the share step comes back on the main
                        // thread through screenReceiver.
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                screenshot = ScreenUtils.captureView(scrollView);
                                Intent intent = new Intent("diagnoicReportScreen");
                                intent.putExtra("type", 1);
                                sendBroadcast(intent);
                            }
                        });
                        // The wait dialog is created right after the task is queued. It cannot be
                        // cancelled by Back or by outside touches, only by tapping re_wait_anim or
                        // by screenReceiver.
                        shareWaitDialog = new CustomDialog(OBDDiagnoicReportDetail.this);
                        View view = LayoutInflater.from(OBDDiagnoicReportDetail.this).inflate(R.layout.dialog_main_waitcar, null);
                        ImageView carImage = view.findViewById(R.id.iv_diagnoic_waitcar);
                        ImageView carLineImage = view.findViewById(R.id.iv_diagnoic_waitcar_line);
                        Animation carAnimation = AnimationUtils.loadAnimation(OBDDiagnoicReportDetail.this, R.anim.obdmaincar);
                        Animation carLineAnimation = AnimationUtils.loadAnimation(OBDDiagnoicReportDetail.this, R.anim.obdmaincarline);
                        carImage.startAnimation(carAnimation);
                        carLineImage.startAnimation(carLineAnimation);
                        RelativeLayout modeThreeRelativeLayout = view.findViewById(R.id.re_wait_anim);
                        modeThreeRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stops both animations and closes the wait dialog; the queued
                                // capture task keeps running, and its broadcast still opens the
                                // chooser.
                                carAnimation.cancel();
                                carLineAnimation.cancel();
                                shareWaitDialog.dismiss();
                            }
                        });
                        shareWaitDialog.setCancelable(false);
                        makeFullScreen(shareWaitDialog);
                        shareWaitDialog.setContentView(view);
                        shareWaitDialog.setCanceledOnTouchOutside(false);
                        shareWaitDialog.show();
                    }
                });
                // Position and content are applied before show so the dialog first appears at its
                // final place.
                positionDialog(shareDialog);
                shareDialog.setContentView(shareView);
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Anchors the dialog to the top right corner, pushed down by a fraction of the screen height:
     * on a 1920 px tall screen, 1920 * 0.060278 = 115.7, which is truncated to 115 px.
     */
    private void positionDialog(CustomDialog thisDialog) {
        Window window = thisDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        params.y = (int) (ScreenUtils.getScreenHeight(this) * 0.060278);
        window.setAttributes(params);
    }

    //全屏
    private void makeFullScreen(CustomDialog dialog) {
        // Hides the activity's action bar as well as styling the dialog window.
        getSupportActionBar().hide();//隐藏标题栏
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去状态栏
        window.setGravity(Gravity.BOTTOM);//底部对齐
        View decorView = window.getDecorView();
        // Zero decor padding plus MATCH_PARENT width and height make the dialog cover the whole
        // screen.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(p);
        window.setAttributes(p);
    }

    /**
     * Called from screenReceiver with the captured bitmap, and with the localized report string
     * used as the chooser title.
     */
    private void shareScreenshot(Bitmap bitmap, String shareReason) {
        // The file name uses the current time in milliseconds, so repeated shares do not overwrite
        // each other. If saving fails, nothing is shared.
        Uri imageUri = saveBitmapToFile(bitmap, "img" + System.currentTimeMillis(), this);
        if (imageUri == null) {
            ToastUtil.show(this, "Share Failed", Toast.LENGTH_SHORT);
            return;
        }
        // ACTION_SEND with EXTRA_STREAM carries the saved image Uri, and the chooser lets the user
        // pick the receiving app.
        Intent picIntent = new Intent();
        picIntent.setAction(Intent.ACTION_SEND);
        picIntent.setType("image/*");
        picIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(picIntent, shareReason));
    }

    /**
     * Writes the bitmap as a PNG into an OBD Dongle folder under the external storage root and
     * returns a Uri for it. It returns null when creating, opening or writing the file throws an
     * IOException.
     */
    private static Uri saveBitmapToFile(Bitmap b, String fileName, Context mContext) {

        String filePath = null;
        try {
            filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/OBD Dongle/" + fileName + ".png";

            // An existing file with the same name is reused and overwritten by the stream;
            // otherwise the folder and the file are created first.
            File file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                try {
                    // The stream is closed in finally so the file handle is released even if
                    // compress or flush throws; that exception is then caught below and null is
                    // returned.
                    b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // From API 24 a file Uri cannot be handed to other apps, so a content Uri is built
                // through FileProvider with this authority, which must match the provider declared
                // for the app. Older versions use a plain file Uri.
                if (Build.VERSION.SDK_INT >= 24) {
                    return FileProvider.getUriForFile(mContext.getApplicationContext(),
                            "com.telmeno.obdmate.provider", file);
                } else {
                    return Uri.fromFile(file);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
