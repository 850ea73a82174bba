/*
 * Shows one stored diagnostic record as a report screen. It lists the record's trouble codes in
 * three lists (currentItems, pendingItems, permanentItems), shows their counts, the selected
 * vehicle's name and VIN, and the record time. onCreate loads the record by the id passed in the
 * intent, fills the three item lists and applies white styling. onResume then either binds the
 * empty lists at once or sends the codes to DiagnosticManager on a background task, and the
 * Telmeno response listener binds the lists when the reply arrives. The share button goes through
 * PermissionRequester, whose callback shows a wait dialog and drives the handler to capture the
 * report as a bitmap and share it.
 */
package telmeno.ui.diagnoic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import telmeno.bll.callback.ReportCallback;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.TroubleCodeReportAdapter;
import telmeno.ui.dtc.DTCActivity;
import telmeno.widget.ListViewLinearLayout;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.TaskExecutor;

import com.telmeno.dal.ReadCodeDetailBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;
import java.util.List;

public class DiagnoicRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows currentItems through adapterOne. listTwo and listThree pair with
     * pendingItems/adapterTwo and permanentItems/adapterThree in the same way.
     */
    private ListViewLinearLayout listOne;
    private ListViewLinearLayout listTwo;
    private ListViewLinearLayout listThree;
    private TroubleCodeReportAdapter adapterOne;
    private TroubleCodeReportAdapter adapterTwo;
    private TroubleCodeReportAdapter adapterThree;
    /**
     * Built once in onCreate and kept for the activity's life. Positions match the rows of the
     * matching list, which the click listeners rely on when they look up a code by position.
     */
    private ArrayList<SelectItem> currentItems;
    private ArrayList<SelectItem> pendingItems;
    private ArrayList<SelectItem> permanentItems;
    private ImageView finishButton;
    private ImageView otherButton;
    private TextView timeText;
    private TextView totalCountText;
    private TextView importantCountText;
    private TextView carNameText;
    private TextView carVinText;
    private FullScreenDialog shareDialog;
    private Bitmap reportBitmap;
    private ScrollView reportScrollView;
    private DiagnosticManager diagnosticManager;
    private ThemeManager whiteModeManager;
    private ReportCallback reportCallback;
    private PermissionRequester permissionRequester;
    private TextView totalText;
    private TextView importantText;
    private RelativeLayout noCurrentLayout;
    private RelativeLayout noPendingLayout;
    private RelativeLayout noPermanentLayout;
    private FullScreenDialog readDialog;
    /**
     * Each counter is raised once per item added to its list, so it equals that list's size after
     * onCreate; the counters feed the total and important figures.
     */
    private int currentCount = 0;
    private int pendingCount = 0;
    private int permanentCount = 0;
    /**
     * Taken from UnitSettings.isFeatureDisabled in onCreate. It decides the restyling there and
     * the capture mode the handler passes to ScreenUtils.
     */
    private boolean whiteMode;
    /**
     * Lets onResume bind or request only on the first resume, so coming back from DTCActivity does
     * not send the code request again or rebuild the lists.
     */
    private boolean initialized;
    /**
     * Created on the main thread with the default constructor, so messages run on the main looper,
     * where touching the views is allowed. Message 510 captures the report and posts 509, so
     * sharing happens in a later message after the capture has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 510:
                    if (whiteMode == true) {
                        // Captures the whole scroll view, not just its visible part, with mode 1
                        // in white mode and 0 otherwise. The result is kept in reportBitmap for
                        // the 509 step.
                        reportBitmap = ScreenUtils.captureFullScrollView(reportScrollView, 1);
                    } else {
                        reportBitmap = ScreenUtils.captureFullScrollView(reportScrollView, 0);
                    }
                    Message msg1 = new Message();
                    msg1.what = 509;
                    handler.sendMessage(msg1);
                    break;
                case 509:
                    // Shares the captured bitmap under the troublecodedetail title, then closes
                    // the wait dialog that showReportDialog opened before 510 was sent.
                    DiagnosticManager.getInstance().shareImage(DiagnoicRecordDetailActivity.this, reportBitmap, getResources().getString(R.string.troublecodedetail));
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the record is read, because it creates the item lists and
        // binds the views the rest of onCreate writes to.
        setContentView(R.layout.activity_diagnoic_record_detail);
        initViews();
        // The record id arrives under the key "position", with 0 when absent. With no matching
        // record the lists stay empty, no no-data layout is shown, and both counts show 0.
        Long recordId = getIntent().getLongExtra("position", 0);
        DiaRecordL recordL = DiaRecordTool.getOutInstance().getById(recordId);
        if (recordL == null) {

        } else {
            timeText.setText(recordL.getTime());

            List<String> codes1 = recordL.getCodeOne();
            List<String> codes1Detail = recordL.getDetailOne();
            List<String> codes2 = recordL.getCodeTwo();
            List<String> codes2Detail = recordL.getDetailTwo();
            List<String> codes3 = recordL.getCodeThree();
            List<String> codes3Detail = recordL.getDetailThree();


            // Each code is paired with the detail at the same index, and items are tagged 1 for
            // this list, 2 for pending and 3 for permanent. Unlike the other two lists, entries
            // here are not checked for empty strings.
            if (codes1 == null || codes1.size() == 0) {
            } else {
                for (int i = 0; i < codes1.size(); i++) {
                    currentCount++;
                    currentItems.add(new SelectItem(codes1.get(i), codes1Detail.get(i), 1));
                }
            }
            // Shows the no-data placeholder for an empty list. The same check follows each of the
            // other two lists.
            if (currentItems.size() == 0) {
                noCurrentLayout.setVisibility(View.VISIBLE);
            }


            if (codes2 == null || codes2.size() == 0) {

            } else {
                for (int i = 0; i < codes2.size(); i++) {
                    // Entries whose code or detail is an empty string are skipped and not counted.
                    if (codes2.get(i).equals("") || codes2Detail.get(i).equals("")) {

                    } else {
                        pendingCount++;
                        pendingItems.add(new SelectItem(codes2.get(i), codes2Detail.get(i), 2));
                    }
                }
            }
            if (pendingItems.size() == 0) {
                noPendingLayout.setVisibility(View.VISIBLE);
            }

            if (codes3 == null || codes3.size() == 0) {

            } else {
                for (int i = 0; i < codes3.size(); i++) {
                    if (codes3.get(i).equals("") || codes3Detail.get(i).equals("")) {

                    } else {
                        permanentCount++;
                        permanentItems.add(new SelectItem(codes3.get(i), codes3Detail.get(i), 3));
                    }
                }
            }
            if (permanentItems.size() == 0) {
                noPermanentLayout.setVisibility(View.VISIBLE);
            }

        }

        // Total is all three counts and important is only the current count: 2 current, 1 pending
        // and 0 permanent codes show "3" and "2".
        totalCountText.setText("" + (currentCount + pendingCount + permanentCount));
        importantCountText.setText("" + currentCount);


        // Each list opens DTCActivity with state 2 and the code of the tapped row, taken from the
        // list that row belongs to.
        listOne.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object id) {
                Intent intent = new Intent(DiagnoicRecordDetailActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", currentItems.get(position).getTitle());
                startActivity(intent);
            }
        });

        listTwo.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object id) {
                Intent intent = new Intent(DiagnoicRecordDetailActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", pendingItems.get(position).getTitle());
                startActivity(intent);
            }
        });

        listThree.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object id) {
                Intent intent = new Intent(DiagnoicRecordDetailActivity.this, DTCActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("codecode", permanentItems.get(position).getTitle());
                startActivity(intent);
            }
        });
        // restyle the screen when white mode is on
        whiteMode = UnitSettings.isFeatureDisabled(this);
        whiteModeManager = ThemeManager.getInstance();
        if (whiteMode == true) {
            RelativeLayout reBackGround = (RelativeLayout) findViewById(R.id.mainback);
            whiteModeManager.applyWhiteCard(reBackGround);

            RelativeLayout reTitle = (RelativeLayout) findViewById(R.id.mainbacktitle);
            whiteModeManager.applyWhiteBackground(reTitle);

            ImageView ivReturn = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            ivReturn.setImageResource(R.drawable.return_ui_whitemode);

            ImageView ivShare = (ImageView) findViewById(R.id.ivshowsharewhite);
            ivShare.setImageResource(R.drawable.common_share_on_whitemode);

            LinearLayout lnScrollMain = (LinearLayout) findViewById(R.id.linmainscroll);
            whiteModeManager.applyWhiteCard(lnScrollMain);

            LinearLayout lnCarmes = (LinearLayout) findViewById(R.id.linmaincarnamevin);
            whiteModeManager.applyWhiteCard(lnCarmes);

            whiteModeManager.applyWhiteTextColor(carNameText, 1);
            whiteModeManager.applyWhiteTextColor(carVinText, 1);

            RelativeLayout reTimeTemp = (RelativeLayout) findViewById(R.id.retimewhite);
            whiteModeManager.applyWhiteRelativeBackground(reTimeTemp);
            whiteModeManager.applyWhiteTextColor(timeText, 0);

            LinearLayout lnCountTemp = (LinearLayout) findViewById(R.id.lincodetotal_white);
            whiteModeManager.applyWhiteCard(lnCountTemp);

            whiteModeManager.applyWhiteTextColor(totalText, 1);
            whiteModeManager.applyWhiteTextColor(importantText, 1);
            whiteModeManager.applyWhiteTextColor(totalCountText, 0);
            whiteModeManager.applyWhiteTextColor(importantCountText, 0);


            RelativeLayout reCurrentTemp = (RelativeLayout) findViewById(R.id.recurrentwhite);
            whiteModeManager.applyWhiteRelativeBackground(reCurrentTemp);
            RelativeLayout rePendingTemp = (RelativeLayout) findViewById(R.id.retempwhite);
            whiteModeManager.applyWhiteRelativeBackground(rePendingTemp);
            RelativeLayout rePermanentTemp = (RelativeLayout) findViewById(R.id.rehiscodewhite);
            whiteModeManager.applyWhiteRelativeBackground(rePermanentTemp);

            TextView tvCurrent = (TextView) findViewById(R.id.tvhiscodewhite);
            whiteModeManager.applyWhiteTextColor(tvCurrent, 1);
            whiteModeManager.applyWhiteCard(noCurrentLayout);
            whiteModeManager.applyWhiteCard(noPendingLayout);
            whiteModeManager.applyWhiteCard(noPermanentLayout);

            TextView nodataTvCurrent = (TextView) findViewById(R.id.tv_diagnoicnodata_current);
            whiteModeManager.applyWhiteTextColor(nodataTvCurrent, 1);
            TextView nodataTvPending = (TextView) findViewById(R.id.tv_diagnoicnodata_pending);
            whiteModeManager.applyWhiteTextColor(nodataTvPending, 1);
            TextView nodataTvPermanent = (TextView) findViewById(R.id.tv_diagnoicnodata_permanent);
            whiteModeManager.applyWhiteTextColor(nodataTvPermanent, 1);


            // Both circle icons get the white-mode drawable.
            ImageView circleIcon = (ImageView) findViewById(R.id.ivreportcircle);
            ImageView circleLandIcon = (ImageView) findViewById(R.id.ivreportcircle_land);
            circleIcon.setImageResource(R.drawable.btnbackcirclebulec_whitemode);
            circleLandIcon.setImageResource(R.drawable.btnbackcirclebulec_whitemode);

            ImageView ivClock = (ImageView) findViewById(R.id.ivclock);
            ivClock.setImageResource(R.drawable.diagnoictroublecoderecoretime_whitemode);

            TextView temporaryState = (TextView) findViewById(R.id.tvyellowwhitemode);
            // This label gets a white-mode color resource instead of a ThemeManager call.
            temporaryState.setTextColor(getResources().getColor(R.color.obdmainAutoDetectionCodePermanent_whitemode));


        }


    }


    /**
     * Binds all views, creates the empty lists and adapters, fills the vehicle header, and wires
     * the share-permission callback.
     */
    private void initViews() {

        // Kept for onResume and onDestroy, which add and remove the response listener on its
        // Telmeno instance.
        diagnosticManager = DiagnosticManager.getInstance();
        listOne = (ListViewLinearLayout) findViewById(R.id.lv_diagnostic_record_one);
        listTwo = (ListViewLinearLayout) findViewById(R.id.lv_diagnostic_record_two);
        listThree = (ListViewLinearLayout) findViewById(R.id.lv_diagnostic_record_three);


        // The adapters get their items only in onResume or in the response listener, so the lists
        // stay unbound until then.
        adapterOne = new TroubleCodeReportAdapter(this);
        adapterTwo = new TroubleCodeReportAdapter(this);
        adapterThree = new TroubleCodeReportAdapter(this);

        currentItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        permanentItems = new ArrayList<>();

        finishButton = (ImageView) findViewById(R.id.iv_codedetail_finish);
        finishButton.setOnClickListener(this);
        otherButton = (ImageView) findViewById(R.id.iv_codedetail_other);
        otherButton.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.tv_diagnoci_detail_time);
        totalCountText = (TextView) findViewById(R.id.tv_coderecord_total);
        importantCountText = (TextView) findViewById(R.id.tv_coderecord_important);
        carNameText = (TextView) findViewById(R.id.tvcarname);
        carVinText = (TextView) findViewById(R.id.tvcarvin);

        // The saved vehicle number is read from the SaveTool entry with id 1 and treated as
        // 1-based. A number of 2 selects index 1 of quellAll. A number of 0, or one past the
        // list's size, leaves vehicleL null, and the name and VIN texts are left as the layout has
        // them.
        Long num = SaveTool.getOutInstance().getById(Long.valueOf(1)).getVehicleNum();
        VehicleL vehicleL = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == num - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicleL != null) {

            carNameText.setText(getResources().getString(R.string.cainamereport) + vehicleL.getName());
            // A null VIN, an empty one or the literal "unknow" all show the unknow string after
            // the VIN label.
            if (vehicleL.getVin() == null) {
                carVinText.setText(getResources().getString(R.string.carvinreport) + getResources().getString(R.string.unknow));
            } else if (vehicleL.getVin().equals("") || vehicleL.getVin().equals("unknow")) {
                carVinText.setText(getResources().getString(R.string.carvinreport) + getResources().getString(R.string.unknow));
            } else {
                carVinText.setText(getResources().getString(R.string.carvinreport) + vehicleL.getVin());
            }


        }


        totalText = (TextView) findViewById(R.id.tv_diagnoic_total);
        importantText = (TextView) findViewById(R.id.tv_diagnoic_important);

        noCurrentLayout = (RelativeLayout) findViewById(R.id.re_diagnoicnodata_current);
        noPendingLayout = (RelativeLayout) findViewById(R.id.re_diagnoicnodata_pending);
        noPermanentLayout = (RelativeLayout) findViewById(R.id.re_diagnoicnodata_permanent);


        totalText.setText(getResources().getString(R.string.totaldia));
        importantText.setText(getResources().getString(R.string.importantdia));


        reportScrollView = (ScrollView) findViewById(R.id.scrollviewsharereport);
        // Only number 0 starts a share. It opens the wait dialog first, then posts 510 so the
        // capture runs in a later message on the main thread. Any other number does nothing, and
        // the return value is always null.
        reportCallback = new ReportCallback() {
            @Override
            public String onReport(int number) {
                if (number == 0) {
                    showReportDialog();
                    Message msg = new Message();
                    msg.what = 510;
                    handler.sendMessage(msg);
                }
                return null;
            }
        };

        // The requester calls reportCallback once the share permission step is done; onClick
        // starts that step.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(reportCallback);
    }

    @Override
    public void onClick(View v) {
        // The finish button closes the screen, and the other button starts the share flow through
        // the permission request rather than sharing directly.
        switch (v.getId()) {
            case R.id.iv_codedetail_finish:
                finish();
                break;
            case R.id.iv_codedetail_other:
                permissionRequester.requestSharePermission(this);
                break;
        }
    }


    /**
     * Builds the animated wait dialog shown while the report is captured and shared. It is stored
     * in shareDialog so the 509 step can dismiss it.
     */
    private void showReportDialog() {
        shareDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
        tvTitle.setText(getResources().getString(R.string.diagnosisReportGeneratingReport));
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView carImage = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImage = (ImageView) view.findViewById(R.id.common_freezewait_ivline);
        // Uses the same setting as whiteMode, read again here, to restyle the dialog.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyWhiteBackground((ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite));
            themeManager.applyWhiteIcon(lineImage);
            carImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        carImage.setAnimation(animation1);
        lineImage.setAnimation(animation2);
        HomeManager.getInstance().showFullScreenDialog(shareDialog, false, view, false);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The listener is registered on each resume but removed only in onDestroy.
        diagnosticManager.getTelmeno().setOnTelmenoListener(responseListener);

        if (!initialized) {
            // With no codes at all there is nothing to look up, so the empty lists are bound at
            // once and no dialog is shown.
            if (currentItems.size() == 0 && pendingItems.size() == 0 && permanentItems.size() == 0) {
                adapterOne.setItems(currentItems);
                adapterTwo.setItems(pendingItems);
                adapterThree.setItems(permanentItems);
                listOne.setAdapter(adapterOne);
                listTwo.setAdapter(adapterTwo);
                listThree.setAdapter(adapterThree);
            } else {
                // The read dialog stays up until the listener's response branch binds the lists
                // and dismisses it.
                showReadDialog();
                // The request list is built on a background task, in the order current, pending,
                // permanent, with each code trimmed. Trimming matters because the listener
                // compares the reply's codes with trimmed titles.
                TaskExecutor.getInstance().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<ReadCodeDetailBean.Codes> list = new ArrayList<ReadCodeDetailBean.Codes>();
                                for (int i = 0; i < currentItems.size(); i++) {
                                    ReadCodeDetailBean.Codes code = new ReadCodeDetailBean.Codes();
                                    code.setCode(currentItems.get(i).getTitle().trim());
                                    list.add(code);
                                }
                                for (int i = 0; i < pendingItems.size(); i++) {
                                    ReadCodeDetailBean.Codes code = new ReadCodeDetailBean.Codes();
                                    code.setCode(pendingItems.get(i).getTitle().trim());
                                    list.add(code);
                                }
                                for (int i = 0; i < permanentItems.size(); i++) {
                                    ReadCodeDetailBean.Codes code = new ReadCodeDetailBean.Codes();
                                    code.setCode(permanentItems.get(i).getTitle().trim());
                                    list.add(code);
                                }
                                diagnosticManager.sendCodeDetailRequest(list);
                            }
                        }
                );
            }
            initialized = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        diagnosticManager.getTelmeno().removeOnTelmenoListener(responseListener);
    }

    private Telmeno.OnTelmenoListener responseListener = new Telmeno.OnTelmenoListener() {
        @Override
        public String onResponse(int PID, String bytes) {
            switch (PID) {
                case 315://读码详情
                    // Only a result of "okok" from handleResponse copies definitions into the
                    // items. Each returned code is compared with every trimmed title in all three
                    // lists. A code that appears in more than one list gets the definition in
                    // each, and a code with no match changes nothing.
                    if (diagnosticManager.handleResponse(PID, bytes).equals("okok")) {

                        List<ReadCodeDetailBean.Data> detailst = diagnosticManager.getClearCodeBean().getData();
                        for (int i = 0; i < detailst.size(); i++) {
                            for (int j = 0; j < currentItems.size(); j++) {
                                if (currentItems.get(j).getTitle().trim().equals(detailst.get(i).getCode())) {
                                    // setShow replaces the text shown for that item with the
                                    // returned definition. The code itself, which the click
                                    // listeners pass on, is unchanged.
                                    currentItems.get(j).setShow(detailst.get(i).getDefine());
                                }
                            }
                            for (int j = 0; j < pendingItems.size(); j++) {
                                if (pendingItems.get(j).getTitle().trim().equals(detailst.get(i).getCode())) {
                                    pendingItems.get(j).setShow(detailst.get(i).getDefine());
                                }
                            }
                            for (int j = 0; j < permanentItems.size(); j++) {
                                if (permanentItems.get(j).getTitle().trim().equals(detailst.get(i).getCode())) {
                                    permanentItems.get(j).setShow(detailst.get(i).getDefine());
                                }
                            }
                        }
                    }
                    // The lists are bound whatever the result. When handleResponse gives anything
                    // but "okok", or the data is empty, they show the record's stored details.
                    adapterOne.setItems(currentItems);
                    adapterTwo.setItems(pendingItems);
                    adapterThree.setItems(permanentItems);
                    listOne.setAdapter(adapterOne);
                    listTwo.setAdapter(adapterTwo);
                    listThree.setAdapter(adapterThree);
                    // Nulling the field after dismiss means a later response on the same PID does
                    // not dismiss again.
                    if (readDialog != null) {
                        readDialog.dismiss();
                        readDialog = null;
                    }
                    break;
            }
            return null;
        }
    };

    /**
     * Builds the wait dialog shown while the code details are requested. Its title is hidden, so
     * only the car and line animations show.
     */
    private void showReadDialog() {
        readDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.common_freezewait_tvtitle);
        tvTitle.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView carImage = (ImageView) view.findViewById(R.id.common_freezewait_ivcar);
        ImageView lineImage = (ImageView) view.findViewById(R.id.common_freezewait_ivline);
        // Same white restyling as in showReportDialog, read again from UnitSettings.
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.applyWhiteBackground((ImageView) view.findViewById(R.id.common_freezewait_ivlinewhite));
            themeManager.applyWhiteIcon(lineImage);
            carImage.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        carImage.setAnimation(animation1);
        lineImage.setAnimation(animation2);
        HomeManager.getInstance().showFullScreenDialog(readDialog, false, view, false);
    }


}
