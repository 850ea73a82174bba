/*
 * Shows one saved diagnostic report, looked up by the id in the launching intent, as a scrolling
 * page with sections for readiness monitors, trouble codes, freeze-frame data, two monitor-test
 * tables, vehicle-identification entries and PID values. onCreate turns the report's parallel
 * string lists into row beans and gives each list to its adapter. Any section without data is
 * swapped for its empty-state text. On the first onResume the trouble codes are sent for lookup on
 * a worker thread, and the registered Telmeno listener writes the returned texts back into
 * codeList. Sharing goes through PermissionRequester: its callback captures the scroll view on a
 * worker thread and broadcasts completion to a receiver, which shares the bitmap and closes the
 * dialogs.
 */
package telmeno.ui.diagnoic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.bll.callback.ReportCallback;
import telmeno.config.AppConfig;
import telmeno.dal.BeanDiagnosticFreezeFrame;
import telmeno.dal.BeanMonitorOTwoFour;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.DiagnosticReadyAdapter;
import telmeno.ui.adapter.DiagnosticReportAdapter;
import telmeno.ui.adapter.PidReportAdapter;
import telmeno.ui.adapter.MonitorsTwoAdapter;
import telmeno.ui.adapter.ReportAdapter;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TaskExecutor;
import telmeno.widget.util.ToastUtils;

import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own back and share icons; initViews wires both icons to this
 * instance.
 */
public class DiagnoicReportDetail extends BaseActivity implements View.OnClickListener{
    /**
     * Set in initViews, so it stays null when onCreate returns early; onResume, the listener and
     * onDestroy all reach the Telmeno instance through it.
     */
    private DiagnosticManager mDiagnosticManager;
    private ScrollView mScrollView;
    private ImageView mIVFinishShow;
    private ImageView mIVShareShow;
    /**
     * The report loaded in onCreate; every section on the page is built from its lists and
     * strings.
     */
    private DiagnoicReportL mReport;
    private TextView tvVin;
    private TextView tvTime;
    private TextView tvName;
    /**
     * Registered in onCreate for the action "diagnoicReportScreen" and left null when onCreate
     * returns before that point, which onDestroy checks.
     */
    private BroadcastReceiver BroadReceiveBitmap;//位图广播
    /**
     * Written by the capture task on a worker thread before it sends its broadcast, then read by
     * the receiver when that broadcast arrives.
     */
    private Bitmap bitmapShare;
    private CommonDialog mShareDilog;
    /**
     * Wait dialog created by the share callback for the capture and dismissed by the receiver once
     * sharing has started.
     */
    private FullScreenDialog waitDialog;
    /**
     * Number of rows each trouble-code group added to codeList, in the order important, temporary,
     * historical. Example: 2 important, 0 temporary and 1 historical code give a codeList of 3
     * rows in that order and counts 2, 0, 1, which sendMakerSearch receives alongside the codes.
     */
    private int CodeOneCount = 0;
    private int CodeTwoCount = 0;
    private int CodeThreeCount = 0;
    /**
     * Created in initViews with mReportCallback as its listener; the share icon goes through it.
     */
    private PermissionRequester permissionRequester;
    private ReportCallback mReportCallback;
    private ListViewLinearLayout codeLl;
    /**
     * Trouble-code rows: getMin holds the code, getValue the group label and getMax the report
     * value, which lookup responses later overwrite.
     */
    private ArrayList<BeanMonitorOTwoFour> codeList;
    private ReportAdapter codeAdapter;
    private TextView tvEmptyCode;
    private LinearLayout llFreeze;
    private ListViewLinearLayout freezeLl;
    /**
     * Freeze-frame rows, each with a name, a value and, when the report has PIDs, a PID.
     */
    private ArrayList<BeanDiagnosticFreezeFrame> freezeList;
    private PidReportAdapter freezeAdapter;
    private TextView tvEmptyFreeze;

    /**
     * Rows for the mode 06 table, built from seven parallel report lists.
     */
    private ArrayList<BeanMonitorsOTwo> mlistsix;
    private LinearLayout llmodesix;
    private TextView tvEmptysix;
    private MonitorsTwoAdapter mAdaptersix;
    private ListViewLinearLayout lvmodesix;

    private MonitorsTwoAdapter mAdapterotwo;
    /**
     * Rows for the mode 02 table, built the same way as the mode 06 list.
     */
    private ArrayList<BeanMonitorsOTwo> mListotwo;
    private ListViewLinearLayout lvre;
    private LinearLayout llmodeotwo;
    private TextView tvEmptyotwo;

    private LinearLayout llmodenine;
    private ListViewLinearLayout lvmodenine;
    /**
     * Mode 09 rows: the VIN first, then each calibration ID, then each verification number.
     */
    private ArrayList<BeanDiagnosticFreezeFrame> ninelist;
    private DiagnosticReportAdapter ninedapter;
    private TextView tvempty;

    private ListViewLinearLayout pidlv;
    private PidReportAdapter pidAdapter;
    /**
     * Rows for the PID section, built like the freeze-frame rows.
     */
    private ArrayList<BeanDiagnosticFreezeFrame> pidList;
    private LinearLayout llpid;
    private TextView tvnopid;
    /**
     * Read once in onCreate; when true the large recoloring block at the end of onCreate runs. The
     * share capture and the loading dialog read the setting again on their own.
     */
    private boolean isWhiteModel = false;
    private ThemeManager themeManager;

    /**
     * Loading dialog from showLoadingDialog; the listener dismisses it and sets it back to null
     * after either handled response.
     */
    private FullScreenDialog mDialog;
    /**
     * Once set to true in the first onResume, later resumes, for example after returning from the
     * share flow, do not send the code lookup again.
     */
    private boolean isTheFirstDataRequest = false;//是否为第一次数据请求
    private LinearLayout llReady;
    private ListViewLinearLayout lvre1;
    /**
     * Readiness rows counted since codes were cleared; reerrorAdapter shows them together with
     * ermsglistdriving.
     */
    private ArrayList<BeanDiagnosticFreezeFrame> ermsgList;
    private DiagnosticReportAdapter erm1dapter;
    private TextView tvReadyEmp;
    private TextView tvreadyitemoneone;
    private TextView tvreadyitemonetwo;
    private TextView tvreadyitemonethree;
    private TextView tvreadyitemonefour;
    private TextView tvreadyitemtwothree;
    private ImageView mIVItemTwoThree;
    /**
     * Takes both readiness lists at once and is the adapter attached to lvre1.
     */
    private DiagnosticReadyAdapter reerrorAdapter;
    private LinearLayout llerrordriving;
    private ListViewLinearLayout lverrordriving;
    /**
     * Readiness rows for the current driving cycle, built with the same status mapping as
     * ermsgList.
     */
    private ArrayList<BeanDiagnosticFreezeFrame> ermsglistdriving;
    private DiagnosticReportAdapter erm1dapterdriving;
    private TextView tvmil;
    private TextView tv_report_ready_numcode;
    private LinearLayout llCode;

    /**
     * Builds the whole page in one pass: load the report, create the views, fill each section in
     * turn, register the share receiver, then recolor when white mode is on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnoic_report_detail);
        // White mode is on when UnitSettings.isFeatureDisabled returns true for this context.
        isWhiteModel = UnitSettings.isFeatureDisabled(this);
        themeManager = ThemeManager.getInstance();

        // getLongExtra gives 0 when the "position" extra is missing, and that id is then passed to
        // the lookup as is.
        Long id = getIntent().getLongExtra("position", 0);
        mReport = DiagnoicReportTool.getOutInstance().getById(id);

        // With no report there is nothing to show, so the activity closes. Returning here means
        // initViews never runs, so mDiagnosticManager and the receiver stay null; onDestroy relies
        // on that.
        if (mReport == null) {
            ToastUtils.showToast(this, "数据库有问题", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Must run before any of the code below, because it finds the views and creates every list
        // and adapter that the sections fill.
        initViews();
        if (mReport.getNineV() != ""){
            //设置VIN码和时间
            if (mReport.getNineV() == null) {
                // A null VIN shows the carvinreport label followed by the unknown label.
                tvVin.setText(getResources().getString(R.string.carvinreport) + getResources().getString(R.string.unknow));
            } else {
                // An empty VIN or the literal "unknow" also shows the unknown label; any other
                // value is appended to the label as stored.
                if (mReport.getNineV().equals("") || mReport.getNineV().equals("unknow") || mReport.getNineV().equals("unknow")) {
                    tvVin.setText(getResources().getString(R.string.carvinreport) + getResources().getString(R.string.unknow));
                } else {
                    tvVin.setText(getResources().getString(R.string.carvinreport) + mReport.getNineV());
                }
            }
            // The report time is shown after the batterytotaltime label, inside the same branch as
            // the VIN.
            tvTime.setText(getResources().getString(R.string.batterytotaltime) + mReport.getTime());
        }
        // Vehicle name: the saved settings row with id 1 holds a 1-based vehicle number, and the
        // loop picks the vehicle at index vehicleNum - 1. Example: vehicleNum 2 selects index 1.
        // If no index matches, the name text is left unchanged; any exception while reading the
        // row or the list hides the name view.
        try{
            //设置车辆名称
            Long vehicleNum = SaveTool.getOutInstance().getById((long) 1).getVehicleNum();
            VehicleL vehicleL = null;
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                if (i == vehicleNum - 1) {
                    vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
                }
            }
            if (vehicleL != null) {
                tvName.setText(getResources().getString(R.string.cainamereport) + vehicleL.getName());
            }
        }catch (Exception e){
            tvName.setVisibility(View.GONE);
        }

        //准备（就绪）
        tvreadyitemoneone.setText(mReport.getReadyTop());
        // The four summary cells come straight from the report; getReadyTopRight also feeds the
        // confirmed-code count and getReadyBottomRight the MIL text further down.
        tvreadyitemonetwo.setText(mReport.getReadyTopRight());
        tvreadyitemonethree.setText(mReport.getReadyBottom());
        tvreadyitemonefour.setText(mReport.getReadyBottomRight());
        // Each status code maps to a state label: "01" gives state one, "02" gives state two and
        // anything else gives state three. The value at the same index becomes the row's upper
        // text, so the value list must be at least as long. Example: codes ["01","03"] with values
        // [a,b] give rows (a, state one) and (b, state three).
        if (mReport.getReadydtcmin() != null) {
            List<String> itemName = mReport.getReadydtcmin();
            List<String> itemValue = mReport.getReadydtcmax();
            for (int i = 0; i < itemName.size(); i++) {
                BeanDiagnosticFreezeFrame freezeItem = new BeanDiagnosticFreezeFrame();
                if (itemName.get(i).equals("01")){
                    freezeItem.setUpData(itemValue.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystateone));
                }else if (itemName.get(i).equals("02")){
                    freezeItem.setUpData(itemValue.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatetwo));
                }else{
                    freezeItem.setUpData(itemValue.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatethree));
                }
                ermsgList.add(freezeItem);
            }
        }else{
            // With no since-clear list, the readiness list area is hidden and the no-cue text
            // appears in its place.
            llReady.setVisibility(View.GONE);
            tvReadyEmp.setVisibility(View.VISIBLE);
            tvReadyEmp.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }
        //行驶
        if (mReport.getReadydrivingmin() != null) {
            // Driving-cycle readiness uses the same parallel lists and the same "01"/"02"/other
            // mapping as the section above, but fills ermsglistdriving.
            List<String> itemName = mReport.getReadydrivingmin();
            List<String> itemValue = mReport.getReadydrivingmax();
            for (int i = 0; i < itemName.size(); i++) {
                BeanDiagnosticFreezeFrame freezeItem = new BeanDiagnosticFreezeFrame();
                if (itemName.get(i).equals("01")){
                    freezeItem.setUpData(itemValue.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystateone));
                }else if (itemName.get(i).equals("02")){
                    freezeItem.setUpData(itemValue.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatetwo));
                }else{
                    freezeItem.setUpData(itemValue.get(i)).setBottomData(getResources().getString(R.string.monitorimreadystatethree));
                }
                ermsglistdriving.add(freezeItem);
            }
            // An empty driving list shows the image in place of the text cell; a non-empty one
            // shows the text cell and hides the image.
            if (itemName.size() == 0){
                tvreadyitemtwothree.setVisibility(View.GONE);
                mIVItemTwoThree.setVisibility(View.VISIBLE);
            }else{
                tvreadyitemtwothree.setVisibility(View.VISIBLE);
                mIVItemTwoThree.setVisibility(View.GONE);
            }
        }else{
            // A null driving list is treated like an empty one and also hides the separate driving
            // layout.
            tvreadyitemtwothree.setVisibility(View.GONE);
            mIVItemTwoThree.setVisibility(View.VISIBLE);
            llerrordriving.setVisibility(View.GONE);
        }
        // The separate driving layout is hidden on every path; both readiness lists are shown
        // together through reerrorAdapter in lvre1.
        llerrordriving.setVisibility(View.GONE);
        // The adapter gets both lists before it is attached, even when one or both are empty.
        reerrorAdapter.setItems(ermsgList,ermsglistdriving);
        lvre1.setAdapter(reerrorAdapter);
        //mil和总确认码数
        String readytopnumcode = "" + mReport.getReadyTopRight();
        // The MIL reads on only for the exact, case-sensitive string "ON"; every other value shows
        // the off label.
        if (mReport.getReadyBottomRight().equals("ON")){
            tvmil.setText(getResources().getString(R.string.mil)+":"+getResources().getString(R.string.on));
        }else{
            tvmil.setText(getResources().getString(R.string.mil)+":"+getResources().getString(R.string.offreport));
        }
        tv_report_ready_numcode.setText(getResources().getString(R.string.numberofconfirmedcode)+readytopnumcode);

        // Trouble codes are appended in a fixed group order: important, then temporary, then
        // historical. Each row's min is the code, its value is the group label and its max is the
        // paired report value, so each value list must be at least as long as its code list. That
        // order is what the three counts sent in onResume describe.
        if (mReport.getCodeOneOne() != null){
            List<String> itemName = mReport.getCodeOneOne();
            List<String> itemValue = mReport.getCodeOneTwo();
            for (int i = 0; i < itemName.size(); i++) {
                BeanMonitorOTwoFour item = new BeanMonitorOTwoFour();
                item.setMin(itemName.get(i)).setValue(getResources().getString(R.string.importantcode)).setMax(itemValue.get(i));
                codeList.add(item);
            }
            // Every code in this group became a row, so the count is the list size; a null list
            // counts as zero.
            CodeOneCount = itemName.size();
        }else{
            CodeOneCount = 0;
        }
        if (mReport.getCodeTwoOne() != null) {
            List<String> itemName = mReport.getCodeTwoOne();
            List<String> itemValue = mReport.getCodeTwoTwo();
            // Temporary codes are added only when the code and value lists have equal length. The
            // count below is zero when they are not added.
            if (itemValue.size() == itemName.size()){
                for (int i = 0; i < itemName.size(); i++) {
                    BeanMonitorOTwoFour item = new BeanMonitorOTwoFour();
                    item.setMin(itemName.get(i)).setValue(getResources().getString(R.string.temporarycode)).setMax(itemValue.get(i));
                    codeList.add(item);
                }
            }
            CodeTwoCount = itemValue.size() == itemName.size() ? itemName.size() : 0;
        }else{
            CodeTwoCount = 0;
        }
        // Historical codes are added last, with no length check, and their count is the size of
        // the code list.
        if (mReport.getCodeThreeOne() != null) {
            List<String> itemName = mReport.getCodeThreeOne();
            List<String> itemValue = mReport.getCodeThreeTwo();
            for (int i = 0; i < itemName.size(); i++) {
                BeanMonitorOTwoFour item = new BeanMonitorOTwoFour();
                item.setMin(itemName.get(i)).setValue(getResources().getString(R.string.historcalcode)).setMax(itemValue.get(i));
                codeList.add(item);
            }
            CodeThreeCount = itemName.size();
        }else{
            CodeThreeCount = 0;
        }
        // With no rows in any group, the code list is hidden and its empty text is shown. This
        // same emptiness also stops onResume from sending a lookup.
        if (codeList.size() == 0){
            llCode.setVisibility(View.GONE);
            tvEmptyCode.setVisibility(View.VISIBLE);
        }
        // The adapter is set even when codeList is empty, because the listener later refreshes
        // this same list and adapter in place.
        codeAdapter.setItems(codeList);
        codeLl.setAdapter(codeAdapter);


        //冻结帧数据显示
        if (mReport.getFreezeName() != null) {
            // Names, values and PIDs are parallel lists. Rows are built only when names and values
            // have the same length. The PID list is optional; when it is present each row also
            // gets its PID, so that list must be at least as long as the names.
            List<String> itemName = mReport.getFreezeName();
            List<String> itemValue = mReport.getFreezeData();
            List<Integer> itemPid = mReport.getFreezePids();
            if (itemValue.size() == itemName.size()) {
                if (itemPid != null) {
                    for (int i = 0; i < itemName.size(); i++) {
                        BeanDiagnosticFreezeFrame freezeItem = new BeanDiagnosticFreezeFrame();
                        freezeItem.setUpData(itemName.get(i)).setBottomData(itemValue.get(i)).setPid(itemPid.get(i));
                        freezeList.add(freezeItem);
                    }
                } else {
                    for (int i = 0; i < itemName.size(); i++) {
                        BeanDiagnosticFreezeFrame freezeItem = new BeanDiagnosticFreezeFrame();
                        freezeItem.setUpData(itemName.get(i)).setBottomData(itemValue.get(i));
                        freezeList.add(freezeItem);
                    }
                }
                freezeAdapter.setItems(freezeList);
                freezeLl.setAdapter(freezeAdapter);
            }
        }else{
            // A null name list hides the freeze-frame list and shows the no-freeze text.
            llFreeze.setVisibility(View.GONE);
            tvEmptyFreeze.setVisibility(View.VISIBLE);
            tvEmptyFreeze.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
        }
        //02模式显示
         try{
             // A null content list, an empty content list and any exception while building rows
             // all lead to the same empty-state text. Each row reads index i from all seven
             // parallel lists, so every list must be at least as long as the content list.
             if (mReport.getoTwoContent()!= null) {
                 if (mReport.getoTwoContent().size() != 0) {
                     //02模式显示
                     List<String> itemname = mReport.getoTwoContent();
                     List<String> itemdetail = mReport.getoTwoDetail();
                     List<String> itemminn = mReport.getoTwoMinn();
                     List<String> itemmin = mReport.getoTwoMin();
                     List<String> itemmax = mReport.getoTwoMax();
                     List<String> itemUnits = mReport.getoTwoUnits();
                     List<String> itemIsTrue = mReport.getoTwoIsture();
                     for (int i = 0; i < mReport.getoTwoContent().size(); i++) {
                         BeanMonitorsOTwo item = new BeanMonitorsOTwo();
                         item.setContent(itemname.get(i)).setDetail(itemdetail.get(i)).setMinn(itemminn.get(i)).setMin(itemmin.get(i))
                                 .setMax(itemmax.get(i)).setUnits(itemUnits.get(i)).setIsTrue(itemIsTrue.get(i));
                         mListotwo.add(item);
                     }
                     // The adapter is attached only after every row has been added.
                     mAdapterotwo.setItems(mListotwo);
                     lvre.setAdapter(mAdapterotwo);
                 }else{
                    llmodeotwo.setVisibility(View.GONE);
                    tvEmptyotwo.setVisibility(View.VISIBLE);
                    tvEmptyotwo.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
                 }
             }else{
                 llmodeotwo.setVisibility(View.GONE);
                 tvEmptyotwo.setVisibility(View.VISIBLE);
                 tvEmptyotwo.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
             }
         }catch (Exception e){
             llmodeotwo.setVisibility(View.GONE);
             tvEmptyotwo.setVisibility(View.VISIBLE);
             tvEmptyotwo.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
         }
        // Mode 06 builds its rows the same way as mode 02, but without a try block or an empty
        // check. An empty content list attaches an empty adapter and keeps the section visible.
        if (mReport.getSixContent() != null){
            //06模式显示
            List<String> sixcontent = mReport.getSixContent();
            List<String> sixdetail = mReport.getSixDetail();
            List<String> sixminn = mReport.getSixMinn();
            List<String> sixmin = mReport.getSixMin();
            List<String> sixmax = mReport.getSixMax();
            List<String> sixUnits = mReport.getSixUnits();
            List<String> sixIsTrue = mReport.getSixIsture();
            for (int i = 0; i < mReport.getSixContent().size(); i++) {
                BeanMonitorsOTwo item = new BeanMonitorsOTwo();
                item.setContent(sixcontent.get(i)).setDetail(sixdetail.get(i)).setMinn(sixminn.get(i)).setMin(sixmin.get(i))
                        .setMax(sixmax.get(i)).setUnits(sixUnits.get(i)).setIsTrue(sixIsTrue.get(i));
                mlistsix.add(item);
            }
            mAdaptersix.setItems(mlistsix);
            lvmodesix.setAdapter(mAdaptersix);
        }else{
            llmodesix.setVisibility(View.GONE);
            tvEmptysix.setVisibility(View.VISIBLE);
            tvEmptysix.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }

        //09模式显示
        //vin码
        if (mReport.getNineV() != null && !mReport.getNineV().equals("")) {
            BeanDiagnosticFreezeFrame frame = new BeanDiagnosticFreezeFrame();
            frame.setUpData(getResources().getString(R.string.vehicleidentificationnumber)).setBottomData(mReport.getNineV() + "");
            ninelist.add(frame);
        }

        //标定码ID
        if (mReport.getNineCid() != null) {
            // The list is a raw type, and + "" turns each element into its string form for the
            // lower text.
            List list = mReport.getNineCid();
            for (int i = 0; i < list.size(); i++) {
                BeanDiagnosticFreezeFrame frame = new BeanDiagnosticFreezeFrame();
                frame.setUpData(getResources().getString(R.string.calibrationid)).setBottomData(list.get(i) + "");
                ninelist.add(frame);
            }
        }
        //标定验证码
        if (mReport.getNineCvn() != null) {
            // Verification numbers follow the calibration IDs, one row each, under the same upper
            // label.
            List list = mReport.getNineCvn();
            for (int i = 0; i < list.size(); i++) {
                BeanDiagnosticFreezeFrame frame = new BeanDiagnosticFreezeFrame();
                frame.setUpData(getResources().getString(R.string.calibrationverficationnumber)).setBottomData(list.get(i) + "");
                ninelist.add(frame);
            }
        }
        // The adapter is attached before the emptiness check; an empty list then hides the section
        // and shows the no-cue text.
        ninedapter.setItems(ninelist);
        lvmodenine.setAdapter(ninedapter);
        if (ninelist.size() == 0){
            llmodenine.setVisibility(View.GONE);
            tvempty.setVisibility(View.VISIBLE);
            tvempty.setText(getResources().getString(R.string.commonCueNotHaveCommonCue));
        }
        //pid
        //从数据库里拿出pid后组装添加到集合里再给适配器
        if (mReport.getPidName() != null) {
            // PID rows pair name i with value i, and also with PID i when a PID list exists.
            // Unlike the freeze-frame section, there is no length check, so the value list and any
            // PID list must be at least as long as the names.
            List<String> itemName = mReport.getPidName();
            List<String> itemValue = mReport.getPidData();
            List<Integer> itemPid = mReport.getPidPids();

            if (itemPid != null) {
                for (int i = 0; i < itemName.size(); i++) {
                    BeanDiagnosticFreezeFrame bean = new BeanDiagnosticFreezeFrame();
                    bean.setUpData(itemName.get(i)).setBottomData(itemValue.get(i)).setPid(itemPid.get(i));
                    pidList.add(bean);
                }
            } else {
                for (int i = 0; i < itemName.size(); i++) {
                    BeanDiagnosticFreezeFrame bean = new BeanDiagnosticFreezeFrame();
                    bean.setUpData(itemName.get(i)).setBottomData(itemValue.get(i));
                    pidList.add(bean);
                }
            }
            pidAdapter.setItems(pidList);
            pidlv.setAdapter(pidAdapter);
        }else{
            // A null name list hides the PID section and shows its placeholder view.
            llpid.setVisibility(View.GONE);
            tvnopid.setVisibility(View.VISIBLE);
        }
        //监听分享截图完毕广播给出跳转回调
        BroadReceiveBitmap = new BroadcastReceiver() {//广播
            // Runs on the main thread when the capture task's broadcast arrives. Only type 1 goes
            // on to share, and the capture task sends type 1 in both of its branches.
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("type", 0) == 1) {
                    // bitmapShare was assigned before the broadcast was sent, so it holds the
                    // capture when this runs.
                    DiagnosticManager.getInstance().shareImage(DiagnoicReportDetail.this, bitmapShare, getResources().getString(R.string.report));
                    if (mShareDilog != null) {
                        mShareDilog.dismiss();
                    }
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                }
            }
        };
        // The action string must match the Intent built in the capture task, otherwise the share
        // never starts and the wait dialog stays open.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("diagnoicReportScreen");
        registerReceiver(BroadReceiveBitmap, intentFilter);

        //白色模式
        if (isWhiteModel) {
            // White mode repaints every section with ThemeManager. Section titles get text style
            // 0, and content cells, header cells and empty-state texts get style 1.
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainback);
            themeManager.applyBackground(mainLayout);
            RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.mianbacktitle);
            themeManager.applyTitleBackground(titleLayout);
            ((ImageView)findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);//替换回退
            ((ImageView)findViewById(R.id.ivshare_white)).setImageResource(R.drawable.common_share_on_whitemode);//替换分享
            LinearLayout layoutscroll = (LinearLayout) findViewById(R.id.linscrollmain);
            themeManager.applyBackground(layoutscroll);
            TextView textView = (TextView) findViewById(R.id.tvwhitemodeone);
            themeManager.applyTextColor(textView, 1);
            themeManager.applyTextColor(tvTime, 1);
            themeManager.applyTextColor(tvName, 1);
            themeManager.applyTextColor(tvVin, 1);
            TextView textView1 = (TextView) findViewById(R.id.tvwhitemodetwo);
            themeManager.applyTextColor(textView1, 1);
            TextView textView2 = (TextView) findViewById(R.id.tvwhitemodethree);
            themeManager.applyTextColor(textView2, 1);
            // Readiness card: its item background, title, the four summary cells and the three
            // driving-cycle header cells.
            LinearLayout layoutite1 = (LinearLayout) findViewById(R.id.itemlinwhiteone);
            themeManager.applyItemBackground(layoutite1);
            TextView textView4 = (TextView) findViewById(R.id.tvimwhitetitle);
            themeManager.applyTextColor(textView4, 0);
            themeManager.applyTextBackground(tvreadyitemoneone);
            themeManager.applyTextBackground(tvreadyitemonetwo);
            themeManager.applyTextBackground(tvreadyitemonethree);
            themeManager.applyTextBackground(tvreadyitemonefour);
            themeManager.applyTextColor(tvreadyitemoneone, 1);
            themeManager.applyTextColor(tvreadyitemonetwo, 1);
            themeManager.applyTextColor(tvreadyitemonethree, 1);
            themeManager.applyTextColor(tvreadyitemonefour, 1);
            TextView textView6 = (TextView) findViewById(R.id.tvreadyitemtwoone);
            themeManager.applyTextBackground(textView6);
            themeManager.applyTextColor(textView6, 1);
            TextView textView7 = (TextView) findViewById(R.id.tvreadyitemtwotwo);
            themeManager.applyTextBackground(textView7);
            themeManager.applyTextColor(textView7, 1);
            themeManager.applyTextBackground( tvreadyitemtwothree);
            themeManager.applyTextColor( tvreadyitemtwothree, 1);
            // Trouble-code card: item background, title, three column headers and the empty-code
            // text.
            LinearLayout layoutite2 = (LinearLayout) findViewById(R.id.itemlinwhitetwo);
            themeManager.applyItemBackground(layoutite2);
            TextView textView15 = (TextView) findViewById(R.id.tvcodetitle);
            themeManager.applyTextColor(textView15, 0);
            TextView textView16 = (TextView) findViewById(R.id.tvcodewhiteshowone);
            TextView textView17 = (TextView) findViewById(R.id.tvcodewhiteshowtwo);
            TextView textView18 = (TextView) findViewById((R.id.tvcodewhiteshowthree));
            themeManager.applyTextBackground(textView16);
            themeManager.applyTextColor(textView16, 1);
            themeManager.applyTextBackground(textView17);
            themeManager.applyTextColor(textView17, 1);
            themeManager.applyTextBackground(textView18);
            themeManager.applyTextColor(textView18, 1);
            themeManager.applyTextBackground(tvEmptyCode);
            themeManager.applyTextColor(tvEmptyCode, 1);
            // Freeze-frame card: item background, title, two column headers and the empty text.
            LinearLayout layoutite3 = (LinearLayout) findViewById(R.id.itemlinwhitethree);
            themeManager.applyItemBackground(layoutite3);
            TextView textView7_1 = (TextView) findViewById(R.id.tvfreezetitle);
            themeManager.applyTextColor(textView7_1, 0);
            TextView textView7_1_1 = (TextView) findViewById(R.id.tvfreezecontentone);
            themeManager.applyTextBackground(textView7_1_1);
            themeManager.applyTextColor(textView7_1_1, 1);
            TextView textView7_1_2 = (TextView) findViewById(R.id.tvfreezecontenttwo);
            themeManager.applyTextBackground(textView7_1_2);
            themeManager.applyTextColor(textView7_1_2, 1);
            themeManager.applyTextBackground(tvEmptyFreeze);
            themeManager.applyTextColor(tvEmptyFreeze,1);

            // Mode 02 card: item background, title, seven column headers that match the seven
            // fields of each row, and the empty text.
            LinearLayout layoutite4 = (LinearLayout) findViewById(R.id.itemlinwhitefour);
            themeManager.applyItemBackground(layoutite4);
            TextView mtvModeOtwotit = (TextView)findViewById(R.id.tvotwotitle);
            themeManager.applyTextColor(mtvModeOtwotit, 0);
            TextView mtvModeone = (TextView)findViewById(R.id.otwotitlecontentwhiteone);
            TextView mtvModetwo = (TextView)findViewById(R.id.otwotitlecontentwhitetwo);
            TextView mtvModethree = (TextView)findViewById(R.id.otwotitlecontentwhitethree);
            TextView mtvModefour = (TextView)findViewById(R.id.otwotitlecontentwhitefour);
            TextView mtvModefive = (TextView)findViewById(R.id.otwotitlecontentwhitefive);
            TextView mtvModesix = (TextView)findViewById(R.id.otwotitlecontentwhitesix);
            TextView mtvModeseven = (TextView)findViewById(R.id.otwotitlecontentwhiteseven);
            themeManager.applyTextBackground(mtvModeone);
            themeManager.applyTextColor(mtvModeone, 1);
            themeManager.applyTextBackground(mtvModetwo);
            themeManager.applyTextColor(mtvModetwo, 1);
            themeManager.applyTextBackground(mtvModethree);
            themeManager.applyTextColor(mtvModethree, 1);
            themeManager.applyTextBackground(mtvModefour);
            themeManager.applyTextColor(mtvModefour, 1);
            themeManager.applyTextBackground(mtvModefive);
            themeManager.applyTextColor(mtvModefive, 1);
            themeManager.applyTextBackground(mtvModesix);
            themeManager.applyTextColor(mtvModesix, 1);
            themeManager.applyTextBackground(mtvModeseven);
            themeManager.applyTextColor(mtvModeseven, 1);
            themeManager.applyTextBackground(tvEmptyotwo);
            themeManager.applyTextColor(tvEmptyotwo, 1);

            // Mode 06 card: same layout as mode 02, with its own seven headers and empty text.
            LinearLayout layoutite5 = (LinearLayout) findViewById(R.id.itemlinwhitefive);
            themeManager.applyItemBackground(layoutite5);
            TextView mtvModesixtit = (TextView)findViewById(R.id.tvmodesixtitle);
            themeManager.applyTextColor(mtvModesixtit, 0);
            TextView mtvModesixone = (TextView)findViewById(R.id.tvmodesixcontenttitleone);
            TextView mtvModesixtwo = (TextView)findViewById(R.id.tvmodesixcontenttitletwo);
            TextView mtvModesixthree = (TextView)findViewById(R.id.tvmodesixcontenttitlethree);
            TextView mtvModesixfour = (TextView)findViewById(R.id.tvmodesixcontenttitlefour);
            TextView mtvModesixfive = (TextView)findViewById(R.id.tvmodesixcontenttitlefive);
            TextView mtvModesixsix = (TextView)findViewById(R.id.tvmodesixcontenttitlesix);
            TextView mtvModesixseven = (TextView)findViewById(R.id.tvmodesixcontenttitleseven);
            themeManager.applyTextBackground(mtvModesixone);
            themeManager.applyTextColor(mtvModesixone, 1);
            themeManager.applyTextBackground(mtvModesixtwo);
            themeManager.applyTextColor(mtvModesixtwo, 1);
            themeManager.applyTextBackground(mtvModesixthree);
            themeManager.applyTextColor(mtvModesixthree, 1);
            themeManager.applyTextBackground(mtvModesixfour);
            themeManager.applyTextColor(mtvModesixfour, 1);
            themeManager.applyTextBackground(mtvModesixfive);
            themeManager.applyTextColor(mtvModesixfive, 1);
            themeManager.applyTextBackground(mtvModesixsix);
            themeManager.applyTextColor(mtvModesixsix, 1);
            themeManager.applyTextBackground(mtvModesixseven);
            themeManager.applyTextColor(mtvModesixseven, 1);
            themeManager.applyTextBackground(tvEmptysix);
            themeManager.applyTextColor(tvEmptysix, 1);

            // Mode 09 card: item background, title, two column headers and the empty text.
            LinearLayout layoutite6 = (LinearLayout) findViewById(R.id.itemlinwhitesix);
            themeManager.applyItemBackground(layoutite6);
            TextView mtvModeninetit = (TextView)findViewById(R.id.tvmodeninetitle);
            themeManager.applyTextColor(mtvModeninetit, 0);
            TextView mtvModeninecontentone = (TextView)findViewById(R.id.tvmodeninetitlecontentwhiteone);
            TextView mtvModeninecontenttwo = (TextView)findViewById(R.id.tvmodeninetitlecontentwhitetwo);
            themeManager.applyTextBackground(mtvModeninecontentone);
            themeManager.applyTextColor(mtvModeninecontentone, 1);
            themeManager.applyTextBackground(mtvModeninecontenttwo);
            themeManager.applyTextColor(mtvModeninecontenttwo, 1);
            themeManager.applyTextBackground(tvempty);
            themeManager.applyTextColor(tvempty, 1);

            // PID card: item background, title, two column headers and the no-PID placeholder.
            LinearLayout layoutite7 = (LinearLayout) findViewById(R.id.itemlinwhiteseven);
            themeManager.applyItemBackground(layoutite7);
            TextView tvpidtitle = (TextView) findViewById(R.id.tvpidvaluetitle);
            themeManager.applyTextColor(tvpidtitle, 0);
            TextView tvpidone = (TextView) findViewById(R.id.tvpidvaluetitlecontentone);
            TextView tvpidtwo = (TextView) findViewById(R.id.tvpidvaluetitlecontenttwo);
            themeManager.applyTextBackground(tvpidone);
            themeManager.applyTextBackground(tvpidtwo);
            themeManager.applyTextColor(tvpidone, 1);
            themeManager.applyTextColor(tvpidtwo, 1);
            themeManager.applyTextBackground(tvnopid);
            themeManager.applyTextColor(tvnopid, 1);

            ((ImageView)findViewById(R.id.iv_diagnoic_other)).setImageResource(R.drawable.other_ui_whitemode);

        }
    }

    /**
     * Both guards matter when onCreate returned early. In that case neither the receiver nor
     * mDiagnosticManager was set, and unregistering a receiver that was never registered would throw.
     */
    @Override
    protected void onDestroy() {
        // The listener removal below undoes the setOnTelmenoListener call made in each onResume.
        super.onDestroy();
        if (BroadReceiveBitmap != null) {
            unregisterReceiver(BroadReceiveBitmap);
        }
        if (mDiagnosticManager != null) {
            Telmeno instance = mDiagnosticManager.getTelmeno();
            instance.removeOnTelmenoListener(listener);
        }
    }

    /**
     * Finds the views, creates every list and adapter that onCreate later fills, and builds the
     * share callback; it runs exactly once, from onCreate, after the report has been found.
     */
    private void initViews(){
        mDiagnosticManager = DiagnosticManager.getInstance();
        mScrollView = (ScrollView) findViewById(R.id.disreportsv);
        mIVFinishShow = (ImageView) findViewById(R.id.iv_diagno_finish);
        mIVShareShow = (ImageView) findViewById(R.id.iv_diagno_flash);
        mIVFinishShow.setOnClickListener(this);
        mIVShareShow.setOnClickListener(this);
        tvVin = (TextView) findViewById(R.id.tvdiareportvin);
        tvName = (TextView) findViewById(R.id.tvdiareportname);
        tvTime = (TextView) findViewById(R.id.tvdiareporttime);
        llReady = (LinearLayout) findViewById(R.id.ll_diareportdeatil_ready);
        tvReadyEmp = (TextView) findViewById(R.id.tv_diareportdeatil_ready);
        // lvre1 is the list that shows both readiness lists through reerrorAdapter.
        lvre1 = (ListViewLinearLayout) findViewById(R.id.lv_monitors_test);
        erm1dapter = new DiagnosticReportAdapter(this);
        ermsgList = new ArrayList<>();
        reerrorAdapter = new DiagnosticReadyAdapter(this);
        tvreadyitemoneone = (TextView) findViewById(R.id.tvreadyitemoneone);
        tvreadyitemonetwo = (TextView) findViewById(R.id.tvreadyitemonetwo);
        tvreadyitemonethree = (TextView) findViewById(R.id.tvreadyitemonethree);
        tvreadyitemonefour = (TextView) findViewById(R.id.tvreadyitemonefour);
        tvreadyitemtwothree = (TextView) findViewById(R.id.tvreadyitemtwothree);
        mIVItemTwoThree = (ImageView) findViewById(R.id.ivreadyitemtwothree);
        //pid初始化
        pidlv = (ListViewLinearLayout) findViewById(R.id.lv_more_informance);
        pidAdapter = new PidReportAdapter(this);
        pidList = new ArrayList<>();
        llpid = (LinearLayout) findViewById(R.id.ll_diareportdeatil_pid);
        tvnopid = (TextView) findViewById(R.id.tv_diareportdeatil_pid);

        //准备行驶循环
        llerrordriving = (LinearLayout) findViewById(R.id.ll_diareportdeatil_readydriving);
        lverrordriving = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_readydriving);
        ermsglistdriving = new ArrayList<>();
        erm1dapterdriving = new DiagnosticReportAdapter(this);
        tvmil = (TextView) findViewById(R.id.tv_report_ready_bottom);
        tv_report_ready_numcode = (TextView) findViewById(R.id.tv_report_ready_numcode);

        llCode = (LinearLayout) findViewById(R.id.ll_diareportdeatil_troublecodereport);
        tvEmptyCode = (TextView) findViewById(R.id.tv_diareportdeatil_troublecodereport);
        codeLl = (ListViewLinearLayout) findViewById(R.id.lv_diareportdetail_troublecode);
        codeList = new ArrayList<>();
        codeAdapter = new ReportAdapter(this);

        llFreeze = (LinearLayout) findViewById(R.id.ll_diareportdeatil_freeze);
        tvEmptyFreeze = (TextView) findViewById(R.id.tv_diareportdeatil_freeze);
        freezeLl = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_freeze);
        freezeList = new ArrayList<>();
        freezeAdapter = new PidReportAdapter(this);

        mAdaptersix = new MonitorsTwoAdapter(this);
        mlistsix = new ArrayList<>();
        lvmodesix = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_modesix);
        llmodesix = (LinearLayout) findViewById(R.id.ll_diareportdeatil_modesix);
        tvEmptysix = (TextView) findViewById(R.id.tv_diareportdeatil_modesix);

        //02模式初始化
        mAdapterotwo = new MonitorsTwoAdapter(this);
        mListotwo = new ArrayList<>();
        lvre = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_modeotwo);
        llmodeotwo = (LinearLayout) findViewById(R.id.ll_diareportdeatil_modeotwo);
        tvEmptyotwo = (TextView) findViewById(R.id.tv_diareportdeatil_modeotwo);

        llmodenine = (LinearLayout) findViewById(R.id.ll_diareportdeatil_modenine);
        tvempty = (TextView) findViewById(R.id.tv_diareportdeatil_modenine);
        lvmodenine = (ListViewLinearLayout) findViewById(R.id.lv_reportmode_modenine);
        ninelist = new ArrayList<>();
        ninedapter = new DiagnosticReportAdapter(this);
        // No capture exists until the share callback's worker task assigns one.
        bitmapShare = null;
        // PermissionRequester calls onReport. Request code 0 starts the share capture, every other
        // code does nothing, and the method always returns null.
        mReportCallback = new ReportCallback() {
            @Override
            public String onReport(int requestCapture) {
                switch (requestCapture) {
                    case 0://分享截图响应
                    {
                        // The wait dialog stays up until the receiver dismisses it after the
                        // capture has been broadcast.
                        waitDialog = new FullScreenDialog(DiagnoicReportDetail.this);
                        View rootView = LayoutInflater.from(DiagnoicReportDetail.this).inflate(R.layout.common_freeze_waitdialog, null);
                        ((TextView) rootView.findViewById(R.id.common_freezewait_tvtitle)).setText(getResources().getString(R.string.diagnosisReportGeneratingReport));
                        Animation animation1 = AnimationUtils.loadAnimation(DiagnoicReportDetail.this, R.anim.anim_freezewait_car);
                        Animation animation2 = AnimationUtils.loadAnimation(DiagnoicReportDetail.this, R.anim.anim_freezewait_line);
                        ImageView carImage = (ImageView) rootView.findViewById(R.id.common_freezewait_ivcar);
                        ImageView lineImage = (ImageView) rootView.findViewById(R.id.common_freezewait_ivline);
                        // The white-mode setting is read again here, so the dialog matches the
                        // current setting even if it changed after onCreate.
                        if (UnitSettings.isFeatureDisabled(DiagnoicReportDetail.this)) {
                            ThemeManager themeManager = ThemeManager.getInstance();
                            themeManager.applyWhiteLine((ImageView) rootView.findViewById(R.id.common_freezewait_ivlinewhite));
                            themeManager.applyLine(lineImage);
                            carImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
                        }
                        carImage.setAnimation(animation1);
                        lineImage.setAnimation(animation2);
                        HomeManager.getInstance().showDialog(waitDialog, false, rootView, false);

                        // The full scroll view is captured off the main thread. The second
                        // argument to captureFullScrollView is 1 in white mode and 0 otherwise.
                        // The bitmap is stored before the broadcast is sent, so the receiver never
                        // reads it early.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (UnitSettings.isFeatureDisabled(DiagnoicReportDetail.this)) {
                                    bitmapShare = ScreenUtils.captureFullScrollView(mScrollView, 1);
                                    Intent intent = new Intent("diagnoicReportScreen");
                                    intent.putExtra("type", 1);
                                    sendBroadcast(intent);
                                } else {
                                    bitmapShare = ScreenUtils.captureFullScrollView(mScrollView, 0);
                                    Intent intent = new Intent("diagnoicReportScreen");
                                    intent.putExtra("type", 1);
                                    sendBroadcast(intent);
                                }
                            }
                        });
                    }
                    // Case 0 has no break, so after starting the task it falls into default, which
                    // only breaks.
                    default:
                        break;
                }
                return null;
            }
        };
        // Setting the listener here lets the share icon's requestSharePermission reach
        // mReportCallback.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(mReportCallback);
    }

    /**
     * The back icon closes the page; the share icon asks PermissionRequester, which reports back
     * through mReportCallback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_diagno_finish:
                finish();
                break;
            case R.id.iv_diagno_flash:
                permissionRequester.requestSharePermission(this);
                break;
        }
    }


    /**
     * Android goes straight to onDestroy when onCreate calls finish, so this runs only after
     * initViews, with mDiagnosticManager set. The listener is registered on every resume; the code
     * lookup is sent only on the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Telmeno instance = mDiagnosticManager.getTelmeno();
        instance.setOnTelmenoListener(listener);
        if (this.isTheFirstDataRequest == false) {
            // With no trouble codes, no dialog is shown and no request is sent, but the flag is
            // still set, so later resumes will not try again.
            if (codeList.size() != 0) {
                // The loading dialog is shown on the main thread before the worker starts; the
                // listener dismisses it when a handled response arrives.
                showLoadingDialog();
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        // The request lists the trimmed codes in codeList order, so the order
                        // matches the important, temporary and historical counts.
                        ArrayList<ReadCodeDetailBean.Codes> codesList = new ArrayList<>();
                        for (int i = 0;i<codeList.size();i++) {
                            ReadCodeDetailBean.Codes codes = new ReadCodeDetailBean.Codes();
                            codes.setCode(codeList.get(i).getMin().trim());
                            codesList.add(codes);
                        }
                        // AppConfig.mode 0 sends a plain detail request; any other mode sends a
                        // maker search that also carries the three group counts.
                        if (AppConfig.mode == 0){
                            mDiagnosticManager.sendCodeDetailRequest(codesList);
                        }else{
                            mDiagnosticManager.sendMakerSearch(codesList, CodeOneCount,CodeTwoCount,CodeThreeCount);
                        }
                }});
            }
            this.isTheFirstDataRequest = true;
        }
    }

    /**
     * Only protocols 315 and 322 are handled; every other protocol falls through the switch and
     * returns null.
     */
    private Telmeno.OnTelmenoListener listener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int protocol, String data) {
            switch (protocol) {
                case 315: {
                    // Definitions are applied only when handleResponse returns "okok". Each
                    // returned entry is compared with every trimmed row code, so duplicate codes
                    // all get the definition. Example: rows "P0301" and " P0301" both match a
                    // returned "P0301".
                    String result = mDiagnosticManager.handleResponse(protocol, data);
                    if (result.equals("okok")) {
                        ReadCodeDetailBean bean = mDiagnosticManager.getClearCodeBean();
                        ArrayList<ReadCodeDetailBean.Data> beanData = bean.getData();
                        for (int i = 0; i < beanData.size(); i++) {
                            for (int j = 0; j < codeList.size(); j++) {
                                String code = codeList.get(j).getMin().trim();
                                if (code.equals(beanData.get(i).getCode())) {
                                    codeList.get(j).setMax(beanData.get(i).getDefine());
                                }
                            }
                        }
                        // Setting the adapter again with the same updated list redraws the code
                        // rows with their new texts.
                        codeAdapter.setItems(codeList);
                        codeLl.setAdapter(codeAdapter);
                    }
                    // The dialog is dismissed whether or not the response matched, so a failed
                    // lookup still closes it.
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                break;
                case 322: {
                    // handleResponse's return value is not used here; the matched search items
                    // come from getAllMakerSearchItems.
                    mDiagnosticManager.handleResponse(protocol, data);
                    ArrayList<SelectItem> items = mDiagnosticManager.getAllMakerSearchItems();
                    for (int i = 0;i<items.size();i++){
                        for (int j = 0;j<codeList.size();j++){
                            // An item's title is matched against each trimmed row code, and the
                            // item's show value, turned into a string, replaces the row's max
                            // text.
                            if (items.get(i).getTitle().equals(codeList.get(j).getMin().trim())){
                                codeList.get(j).setMax(""+items.get(i).getShow());
                            }
                        }
                    }
                    codeAdapter.setItems(codeList);
                    codeLl.setAdapter(codeAdapter);
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
                break;
            }
            return null;
        }

    };

    /**
     * Builds the loading dialog kept in mDialog, using the same wait layout and animations as the
     * share dialog but with its title hidden. The listener dismisses it and sets mDialog back to
     * null.
     */
    private void showLoadingDialog() {
        mDialog = new FullScreenDialog(this);
        View dlgView = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView tvtitle = (TextView) dlgView.findViewById(R.id.common_freezewait_tvtitle);
        tvtitle.setVisibility(View.GONE);
        tvtitle.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView carImage = (ImageView) dlgView.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImage = (ImageView) dlgView.findViewById(R.id.common_freezewait_ivline);
        // The white-mode setting is read at call time, so the dialog follows the current setting
        // rather than isWhiteModel.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyWhiteLine((ImageView) dlgView.findViewById(R.id.common_freezewait_ivlinewhite));
            themeManager.applyLine(lineImage);
            carImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        carImage.setAnimation(animation1);
        lineImage.setAnimation(animation2);
        HomeManager.getInstance().showDialog(mDialog, false, dlgView, false);
    }
}
