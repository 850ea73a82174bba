/*
 * Lists the OBD check reports stored for the currently selected vehicle. The user can open one
 * report as a full-screen dialog and share it as an image, or delete selected reports or all of
 * them. onCreate calls initViews, which wires the title bar and share callback and then calls
 * loadData to fill selectItems with the vehicle's reports. The row click, delete and confirm
 * handlers all work on selectItems, where each SelectItem's value string holds the row's state and
 * editMode decides whether a click toggles that state or opens the report. showReport replaces the
 * reportScrollView field on every call, and the share callback captures whichever report was
 * opened last.
 */
package telmeno.ui.chinaversion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.DiagnosticManager;
import telmeno.business.OnStatusListener;
import telmeno.business.PermissionRequester;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.bll.callback.ReportCallback;
import telmeno.dal.ChinaCheckReportL;
import telmeno.dal.ChinaCheckReportTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.CheckItemAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row in selectItems carries the store id of its report, so both delete paths and showReport
 * find the report through ChinaCheckReportTool by id, not by list position.
 */
public class OBDChinaCheckReportAndDetailAty extends BaseActivity implements OnClickListener {

    /**
     * Page title bar: its left button finishes the activity and its right button toggles edit
     * mode.
     */
    private GlobalTitlebar titleBar;
    private ListView listView;
    private CheckItemAdapter adapter;
    /**
     * One row per report of the selected vehicle, in the order the list shows them. Value "1"
     * marks a row while edit mode is off.
     */
    private ArrayList<SelectItem> selectItems;
    /**
     * Bar holding the two delete buttons. Every path that turns editMode on shows it, and every
     * path that turns editMode off hides it.
     */
    private RelativeLayout bottomLayout;
    private RelativeLayout deleteOneLayout;
    private RelativeLayout deleteAllLayout;
    /**
     * Empty-state view. It is shown when loading or deleting leaves no rows, and only the
     * delete-selected path hides it again when rows remain.
     */
    private RelativeLayout noDataLayout;
    /**
     * Decides whether a row click toggles selection or opens the report. Only the title bar's
     * right button turns it on.
     */
    private boolean editMode;
    /**
     * Reports whose vehicle number matches the selected vehicle, in the order querryAll returned
     * them. selectItems holds them in reverse.
     */
    private ArrayList<ChinaCheckReportL> reports;
    /**
     * Title bar of the report dialog built most recently; each showReport call reassigns it.
     */
    private GlobalTitlebar reportTitleBar;
    private PermissionRequester permissionRequester;
    /**
     * Listener given to permissionRequester. Its onReport(0) captures reportScrollView and shares
     * the image.
     */
    private ReportCallback shareCallback;
    /**
     * Scroll view of the report dialog built most recently. The share callback measures and
     * captures this view, so a share always applies to the last dialog built.
     */
    private ScrollView reportScrollView;
    private boolean whiteMode = false;
    /**
     * Used for styling the page itself; showReport and the delete-all dialog call
     * ThemeManager.getInstance again locally.
     */
    private ThemeManager themeStyler = ThemeManager.getInstance();

    /**
     * Builds the page, attaches the row and delete handlers, and applies white-mode styling when
     * it is on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before the listeners below are set. It assigns listView,
        // selectItems, adapter and the delete layouts, and it loads the data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coderecoding);
        initViews();

        // The click position indexes selectItems directly, so the adapter must list rows in the
        // same order as selectItems.
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // In edit mode, "2" marks an unselected item and "3" a selected one
                if (editMode) {
                    // Any value other than "2" becomes "2", so a selected row ("3") turns back to
                    // unselected. notifyDataSetChanged redraws the row with its new state.
                    if (selectItems.get(position).getValue().equals("2")) {
                        selectItems.get(position).setValue("3");
                        adapter.notifyDataSetChanged();
                    } else {
                        selectItems.get(position).setValue("2");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Outside edit mode the click opens the row's report in a dialog and changes
                    // no row state.
                    showReport(position);
                }
            }

        });

        // Counts the rows marked "3" and passes the total row count and that count to the confirm
        // dialog. The deletion itself happens later, in confirmCallback.
        deleteOneLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int num = 0;
                for (int i = selectItems.size() - 1; i >= 0; i--) {
                    if (selectItems.get(i).getValue().equals("3")) {
                        num++;
                    }
                }
                // With five rows of which two are marked, this passes 5 and 2; confirmCallback
                // receives the user's answer.
                HomeManager.getInstance().showDeleteConfirmDialog(selectItems.size(), num, OBDChinaCheckReportAndDetailAty.this, confirmCallback);
            }

        });

        // Deletes every row of the selected vehicle after a confirmation dialog, whether or not
        // rows are marked.
        deleteAllLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no rows there is nothing to confirm, so only a toast is shown.
                if (selectItems.size() == 0) {
                    ToastUtils.showToast(OBDChinaCheckReportAndDetailAty.this, getResources().getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog is built from common_toast_dialog, and both buttons are wired before
                // showCenterDialog displays it.
                final CommonDialog toastDialog = new CommonDialog(OBDChinaCheckReportAndDetailAty.this);
                View toastView = LayoutInflater.from(OBDChinaCheckReportAndDetailAty.this).inflate(R.layout.common_toast_dialog, null);
                final Button okBtn = (Button) toastView.findViewById(R.id.toast_dialog_btnok);
                final Button cancelBtn = (Button) toastView.findViewById(R.id.toast_dialog_btncancel);
                TextView showTv = (TextView) toastView.findViewById(R.id.toast_dialog_tvshow);
                showTv.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                cancelBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toastDialog.dismiss();
                    }

                });
                okBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Shown first because every path through this handler leaves the list
                        // empty.
                        noDataLayout.setVisibility(View.VISIBLE);
                        try {
                            // Passes each row's store id to deleteById; the loop runs before
                            // selectItems is cleared below, so it still sees every row.
                            for (int i = 0; i < selectItems.size(); i++) {
                                ChinaCheckReportTool.getOutInstance().deleteById(selectItems.get(i).getId());
                            }
                        } catch (Exception e) {
                        }
                        toastDialog.dismiss();
                        // Clearing the rows and notifying the adapter empties the list on screen.
                        // Edit mode ends because nothing is left to select.
                        selectItems.clear();
                        adapter.notifyDataSetChanged();
                        bottomLayout.setVisibility(View.GONE);
                        editMode = false;
                    }
                });
                // In white mode the dialog background, its message and both buttons take
                // ThemeManager styling; otherwise the layout's own look stays.
                if (UnitSettings.isFeatureDisabled(OBDChinaCheckReportAndDetailAty.this)) {
                    ThemeManager theme = ThemeManager.getInstance();
                    RelativeLayout mainBack = (RelativeLayout) toastView.findViewById(R.id.mainback);
                    theme.styleDialogBackground(mainBack);
                    theme.styleText(showTv, 1);
                    theme.styleConfirmButton(okBtn, OBDChinaCheckReportAndDetailAty.this);
                    theme.styleCancelButton(cancelBtn, OBDChinaCheckReportAndDetailAty.this);
                }
                HomeManager.getInstance().showCenterDialog(toastDialog, true, toastView, true);
            }

        });

        // When isFeatureDisabled returns true, the page and any dialogs it opens use ThemeManager
        // styling and the whitemode icons. showReport reads whiteMode, so it must be set before
        // any report opens.
        whiteMode = UnitSettings.isFeatureDisabled(this);
        if (whiteMode) {
            RelativeLayout mainBack = (RelativeLayout) findViewById(R.id.tvshowbase_mainback);
            themeStyler.stylePageBackground(mainBack);
            themeStyler.styleTitlebar(titleBar);
            titleBar.setImageLeft(R.drawable.return_ui_whitemode);
            TextView toastView = (TextView) findViewById(R.id.tvmaintoastview);
            themeStyler.styleText(toastView, 1);
            ImageView lineTop = (ImageView) findViewById(R.id.diagnoic_coderecord_linetop);
            themeStyler.styleTopLine(lineTop);
            // Only the icons of the delete buttons change here; their layouts keep the click
            // listeners set above.
            ImageView deleteOne = (ImageView) findViewById(R.id.ivdeleteonewhite);
            deleteOne.setImageResource(R.drawable.common_delete_whitemode);
            ImageView deleteAll = (ImageView) findViewById(R.id.ivdeleteallwhite);
            deleteAll.setImageResource(R.drawable.common_clear_whitemode);
            titleBar.setImageRight2(R.drawable.other_ui_whitemode);
        }
    }

    /**
     * Assigns the page views, the adapter, the empty row list and the share callback, then calls
     * loadData. loadData uses listView, adapter, selectItems and noDataLayout, so all four must be
     * assigned before that call.
     */
    private void initViews() {
        titleBar = (GlobalTitlebar) findViewById(R.id.reshowbase2);
        titleBar.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Entering edit mode marks every row "2" and shows the delete bar. Leaving resets
                // every row to "1", so any marks made in edit mode are dropped without deleting
                // anything.
                if (!editMode) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    editMode = true;
                    for (int i = 0; i < selectItems.size(); i++) {
                        selectItems.get(i).setValue("2");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    editMode = false;
                    for (int i = 0; i < selectItems.size(); i++) {
                        selectItems.get(i).setValue("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        });
        listView = (ListView) findViewById(R.id.diagnoic_coderecord_lv);
        adapter = new CheckItemAdapter(this);
        selectItems = new ArrayList<SelectItem>();
        editMode = false;
        bottomLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_reother);
        deleteOneLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_redeleteone);
        deleteAllLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_redeleteall);
        noDataLayout = (RelativeLayout) findViewById(R.id.diagnoic_coderecord_renodata);
        // Only what == 0 does anything, and every call returns null.
        shareCallback = new ReportCallback() {

            @Override
            public String onReport(int what) {
                if (what == 0) {
                    // Measuring with UNSPECIFIED specs makes the scroll view take the full height
                    // of its content, not its height on screen, so the captured image covers the
                    // whole report.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    reportScrollView.measure(w, h);
                    final int height = reportScrollView.getMeasuredHeight();
                    // The capture is posted to the UI thread's queue, so it runs after this call
                    // returns. The width is read inside the runnable, while the height was fixed
                    // by the measure above.
                    reportScrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            Bitmap bitmap;
                            // The mode is checked again at capture time instead of reading
                            // whiteMode. Only the last argument to captureScrollViewSize differs
                            // between the two branches.
                            if (UnitSettings.isFeatureDisabled(OBDChinaCheckReportAndDetailAty.this)) {
                                bitmap = ScreenUtils.captureScrollViewSize(
                                        reportScrollView,
                                        reportScrollView.getWidth(), height, 1);
                            } else {
                                bitmap = ScreenUtils.captureScrollViewSize(
                                        reportScrollView,
                                        reportScrollView.getWidth(), height, 0);
                            }
                            // A null bitmap ends the share silently; nothing is shown to the user.
                            if (bitmap != null) {

                                DiagnosticManager.getInstance().shareImage(OBDChinaCheckReportAndDetailAty.this, bitmap, "年检预审");

                            }
                        }
                    });
                }
                return null;
            }

        };
        // shareCallback becomes the requester's listener. The share button of each report dialog
        // starts the request.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(shareCallback);

        // Loads the rows last, once every view and the adapter exist.
        loadData();

    }

    /**
     * Keeps the reports whose vehicle number equals the selected vehicle id, then adds them to
     * selectItems from last to first. If the query returns A, B, C for this vehicle, the list
     * shows C, B, A.
     */
    private void loadData() {
        reports = new ArrayList<ChinaCheckReportL>();
        long carId = HomeManager.getInstance().getSelectedVehicleId();
        List<ChinaCheckReportL> list = ChinaCheckReportTool.getOutInstance().querryAll();
        for (ChinaCheckReportL report : list) {
            if (report.getVehicleNum() == carId) {
                reports.add(report);
            }
        }
        if (reports != null && reports.size() != 0) {

            for (int i = reports.size() - 1; i >= 0; i--) {
                SelectItem item = new SelectItem();
                // Each row shows the report's result code as its item, "VIN:" plus the VIN as its
                // title, and the time as its show text. It starts in state "1" and keeps the
                // report id for later lookups.
                item.setItem(reports.get(i).getRealResult())
                        .setTitle("VIN:" + reports.get(i).getVinNum())
                        .setShow(reports.get(i).getTime()).setValue("1")
                        .setId(reports.get(i).getId());
                selectItems.add(item);
            }
        }

        // Only the empty case changes noDataLayout here. When rows exist, the view keeps whatever
        // visibility the layout gives it.
        if (selectItems.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is attached after the rows are filled, so the first draw already includes
        // them.
        adapter.setItems(selectItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Builds and shows a full-screen dialog for the report at the given row. It also reassigns
     * reportTitleBar and reportScrollView, which the share callback relies on.
     */
    private void showReport(int position) {
        final FullScreenDialog reportDialog = new FullScreenDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.main_check_report, null);
        reportTitleBar = (GlobalTitlebar) view.findViewById(R.id.checkreport_retitle2);
        reportScrollView = (ScrollView) view.findViewById(R.id.mainshowscrollview);
        ChinaCheckReportTool checkReportTool = ChinaCheckReportTool.getOutInstance();
        // The report is fetched by the row's stored id, so the list order and the store order do
        // not need to match.
        ChinaCheckReportL reportL = checkReportTool.getById(selectItems.get(position).getId());
        // The car name comes from the vehicle number kept in the SaveTool entry with id 1, used as
        // a one-based index into the VehicleTool list: a stored 2 picks the element at index 1. A
        // number outside the list leaves vehicleL null, and the name field keeps the layout's
        // text.
        Long veNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicleL = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == veNum - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        TextView carNameTv = (TextView) view.findViewById(R.id.mian_check_result_tvcarname);
        if (vehicleL != null) {
            if (vehicleL.getName() != null) {
                carNameTv.setText("" + vehicleL.getName());
            }
        }
        ImageView resultIV = (ImageView) view.findViewById(R.id.mian_check_result_iv);
        TextView resultTv = (TextView) view.findViewById(R.id.mian_check_result_tv);
        TextView resultContent = (TextView) view.findViewById(R.id.mian_check_result_tvcontent);
        TextView timeTv = (TextView) view.findViewById(R.id.mian_check_result_tvtime);
        // Joining with "" turns each value into a String before setText. A null value would appear
        // as the text null.
        timeTv.setText("" + reportL.getTime());
        TextView vinTv = (TextView) view.findViewById(R.id.mian_check_result_tvvin);
        vinTv.setText("" + reportL.getVinNum());
        TextView cvnCidTv = (TextView) view.findViewById(R.id.mian_check_result_tvcvncid);
        // Each flag field shows the first label for 0 and the second for any other value, so a
        // cidcvnSupport of 1 or of 2 shows the same second label.
        if (reportL.getCidcvnSupport() == 0) {
            cvnCidTv.setText("支持");
        } else {
            cvnCidTv.setText("不支持");
        }
        TextView cvnTv = (TextView) view.findViewById(R.id.mian_check_result_tvcvn);
        if (reportL.getOnlycvnSupport() == 0) {
            cvnTv.setText("支持");
        } else {
            cvnTv.setText("不支持");
        }
        TextView checkInterfaceTv = (TextView) view.findViewById(R.id.mian_check_result_tvcheckinterface);
        if (reportL.getObdFaultIndicator() == 0) {
            checkInterfaceTv.setText("合格");
        } else {
            checkInterfaceTv.setText("不合格");
        }
        TextView obdInitCarTv = (TextView) view.findViewById(R.id.mian_check_result_tvobdinitcar);
        // Only states 0, 1 and 2 have labels; any other value leaves this field with the layout's
        // own text.
        switch (reportL.getObdCommonState()) {
            case 0:
                obdInitCarTv.setText("通讯正常");
                break;
            case 1:
                obdInitCarTv.setText("找不到接口");
                break;
            case 2:
                obdInitCarTv.setText("接口损坏");
                break;

            default:
                break;
        }
        TextView obdLightOnTv = (TextView) view.findViewById(R.id.mian_check_result_tvobdlighton);
        if (reportL.getNotStartCar() == 0) {
            obdLightOnTv.setText("是");
        } else {
            obdLightOnTv.setText("否");
        }
        TextView codeNumTv = (TextView) view.findViewById(R.id.mian_check_result_tvcodenum);
        // Counts and distance are shown as stored, with no unit conversion or formatting.
        codeNumTv.setText("" + reportL.getCodeNum());
        TextView imStateTv = (TextView) view.findViewById(R.id.mian_check_result_tvimstate);
        imStateTv.setText("" + reportL.getImstateNum());
        TextView distanceMilTv = (TextView) view.findViewById(R.id.mian_check_result_tvdistancemil);
        distanceMilTv.setText("" + reportL.getMilDistance());
        // Result 0 shows the pass image and hides the advice text. Any other value shows the fail
        // image, tints the result line with a fixed color, and shows advice chosen by
        // dispositionState.
        if (reportL.getRealResult() == 0) {
            resultIV.setImageResource(R.drawable.main_pagecheck_pass);
            resultTv.setText("检测结果:合格");
            resultTv.setTextColor(getResources().getColor(R.color.cmPrimary));
            resultContent.setVisibility(View.GONE);
        } else {
            resultIV.setImageResource(R.drawable.main_pagecheck_notpass);
            resultTv.setText("检测结果:不合格");
            resultTv.setTextColor(Color.parseColor("#EC605A"));
            resultContent.setVisibility(View.VISIBLE);
            // Disposition 1 gives two advice steps and 2 gives one. Any other value leaves the
            // now-visible advice view showing the layout's text.
            switch (reportL.getDispositionState()) {
                case 1:
                    resultContent.setText("处理意见:\n1.请充分行驶后复检\n2.请咨询4S店是否可以升级OBD系统或维修后复检");
                    break;
                case 2:
                    resultContent.setText("处理意见:请咨询4S店是否可以升级OBD系统或维修后复检");
                    break;

                default:
                    break;
            }
        }
        // Back closes only this dialog; the list page stays open with its rows unchanged.
        reportTitleBar.setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDialog.dismiss();
            }
        });
        // Share goes through permissionRequester, whose listener is shareCallback, so the capture
        // uses the reportScrollView assigned at the top of this method.
        reportTitleBar.setRightOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionRequester.requestSharePermission(OBDChinaCheckReportAndDetailAty.this);
            }
        });

        // White mode restyles each row of the report: its background, its left title and value
        // texts, and the divider beneath it where the row has one. The share icon is swapped last.
        if (whiteMode) {
            ThemeManager theme = ThemeManager.getInstance();
            theme.styleTitlebar(reportTitleBar);
            reportTitleBar.setImageLeft(R.drawable.return_ui_whitemode);
            LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.mian_check_result_linmainback);
            theme.styleContentBackground(backLayout);
            theme.styleText(resultContent, 1);
            RelativeLayout carNameLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_recarname);
            theme.styleItemBackground(carNameLayout);
            TextView carNameLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvcarnametitle);
            theme.styleText(carNameLeftTv, 1);
            theme.styleText(carNameTv, 1);
            RelativeLayout timeLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_retime);
            theme.styleItemBackground(timeLayout);
            TextView timeLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvtimeleft);
            theme.styleText(timeLeftTv, 1);
            theme.styleText(timeTv, 1);
            ImageView timeLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlinetime);
            theme.styleDivider(timeLineIv);
            TextView carMessageLeftTitleTv = (TextView) view.findViewById(R.id.mian_check_result_tvcarmessagetitle);
            theme.styleText(carMessageLeftTitleTv, 1);
            RelativeLayout vinLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_revin);
            theme.styleItemBackground(vinLayout);
            TextView vinLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvvinleft);
            theme.styleText(vinLeftTv, 1);
            theme.styleText(vinTv, 1);
            ImageView vinLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlinevin);
            theme.styleDivider(vinLineIv);
            RelativeLayout cvnCidLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_recvncid);
            theme.styleItemBackground(cvnCidLayout);
            TextView cvnCidLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvcvncidleft);
            theme.styleText(cvnCidLeftTv, 1);
            theme.styleText(cvnCidTv, 1);
            ImageView cvnCidLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlinecvncid);
            theme.styleDivider(cvnCidLineIv);
            RelativeLayout cvnLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_recvn);
            theme.styleItemBackground(cvnLayout);
            TextView cvnLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvcvnleft);
            theme.styleText(cvnLeftTv, 1);
            theme.styleText(cvnTv, 1);
            TextView obdCheckTitleLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvobdchecktitle);
            theme.styleText(obdCheckTitleLeftTv, 1);
            RelativeLayout checkInterfaceLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_recheckinterface);
            theme.styleItemBackground(checkInterfaceLayout);
            TextView checkInterfaceLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvcheckinterfaceleft);
            theme.styleText(checkInterfaceLeftTv, 1);
            theme.styleText(checkInterfaceTv, 1);
            ImageView checkInterfaceLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlinecheckinterface);
            theme.styleDivider(checkInterfaceLineIv);
            RelativeLayout obdInitCarLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_reobdinitcar);
            theme.styleItemBackground(obdInitCarLayout);
            TextView obdInitCarLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvobdinitcarleft);
            theme.styleText(obdInitCarLeftTv, 1);
            theme.styleText(obdInitCarTv, 1);
            ImageView obdInitCarLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlineobdinitcar);
            theme.styleDivider(obdInitCarLineIv);
            RelativeLayout obdLightOnLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_reobdlighton);
            theme.styleItemBackground(obdLightOnLayout);
            TextView obdLightOnLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvobdlightontitle);
            theme.styleText(obdLightOnLeftTv, 1);
            theme.styleText(obdLightOnTv, 1);
            ImageView obdLightOnLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlineobdlighton);
            theme.styleDivider(obdLightOnLineIv);
            RelativeLayout codeNumLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_recodenum);
            theme.styleItemBackground(codeNumLayout);
            TextView codeNumLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvcodenumleft);
            theme.styleText(codeNumLeftTv, 1);
            theme.styleText(codeNumTv, 1);
            ImageView codeNumLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlinecodenum);
            theme.styleDivider(codeNumLineIv);
            RelativeLayout imStateLayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_reimstate);
            theme.styleItemBackground(imStateLayout);
            TextView imStateLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvimstate_title);
            theme.styleText(imStateLeftTv, 1);
            theme.styleText(imStateTv, 1);
            ImageView imStateLineIv = (ImageView) view.findViewById(R.id.mian_check_result_ivlineimstate);
            theme.styleDivider(imStateLineIv);
            RelativeLayout distanceMilayout = (RelativeLayout) view.findViewById(R.id.mian_check_result_redistancemil);
            theme.styleItemBackground(distanceMilayout);
            TextView distanceMilLeftTv = (TextView) view.findViewById(R.id.mian_check_result_tvdistancemil_title);
            theme.styleText(distanceMilLeftTv, 1);
            theme.styleText(distanceMilTv, 1);
            reportTitleBar.setImageRight5(R.drawable.common_share_on_whitemode);
        }
        // Shown with false as the last flag, where the delete-all dialog passes true.
        HomeManager.getInstance().showCenterDialog(reportDialog, true, view, false);
    }

    /**
     * Handles the answer from the delete-selected dialog; only status 0 deletes anything.
     */
    private OnStatusListener confirmCallback = new OnStatusListener() {

        @Override
        public void onStatus(int what) {
            switch (what) {
                case 0:
                    // Walks backwards so that removing index i never shifts rows not yet visited.
                    // With values 3, 2, 3, index 2 is deleted, index 1 is kept and index 0 is
                    // deleted, leaving one row.
                    for (int i = selectItems.size() - 1; i >= 0; i--) {
                        if (selectItems.get(i).getValue().equals("3")) {
                            ChinaCheckReportTool
                                    .getOutInstance()
                                    .deletaById(
                                            selectItems.get(i)
                                                    .getId());
                            selectItems.remove(i);
                        }
                    }
                    // The remaining rows go back to "1" because edit mode ends just below.
                    for (int i = 0; i < selectItems.size(); i++) {
                        selectItems.get(i).setValue("1");
                    }

                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.GONE);
                    editMode = false;

                    // Unlike loadData, this path sets noDataLayout both ways from the remaining
                    // row count.
                    if (selectItems.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }

    };


}
