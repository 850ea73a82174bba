/*
 * Lists the saved acceleration test records for the selected vehicle. It lets the user switch into
 * a selection mode to delete chosen records or all records, and it opens any record as a
 * full-screen report that can be shared as a screenshot. onCreate calls initViews, which calls
 * loadRecords to fill selectItems; the adapter, the click listeners and deleteCallback all read
 * and change that one list. Each row's value string holds its state: "1" in normal mode, "2"
 * selectable but unchecked, "3" checked. showReport stores the report's scrollView, which
 * screenshotCallback later captures. When UnitSettings.isFeatureDisabled returns true, a white
 * theme is applied to the page and to every dialog built here.
 */
package telmeno.ui.performance.newperformance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.OnStatusListener;
import telmeno.business.PermissionRequester;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.bll.callback.ReportCallback;
import telmeno.config.AppConfig;
import telmeno.dal.AccelerPerformanceL;
import telmeno.dal.AccelerPerformanceTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.SelectItemAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.ScreenUtils;
import telmeno.widget.util.ToastUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加速性能测试记录列表
 */
public class AccelerateReportAty extends BaseActivity implements View.OnClickListener {

    private GlobalTitlebar titlebar;
    private ListView listView;
    private SelectItemAdapter adapter;
    /**
     * Rows handed to the adapter, so a ListView position is also an index into this list. Each
     * row's id is the record id used for lookups and deletes, and its value string ("1", "2" or
     * "3") is the selection state described above.
     */
    private ArrayList<SelectItem> selectItems;
    /**
     * True while the bottom delete bar is shown and rows carry "2" or "3". It decides whether a
     * row tap toggles a check or opens the report.
     */
    private boolean selectionMode;
    private RelativeLayout bottomActionBar;
    private RelativeLayout deleteOneLayout;
    private RelativeLayout deleteAllLayout;
    private RelativeLayout noDataLayout;
    /**
     * Records whose vehicle number matches the selected vehicle, in query order. selectItems is
     * built from this list in reverse order.
     */
    private ArrayList<AccelerPerformanceL> performanceRecords;

    /**
     * Overwritten by each showReport call, so it always holds the scroll view of the most recently
     * built report. screenshotCallback reads it when sharing.
     */
    private ScrollView scrollView;
    private GlobalTitlebar reportTitlebar;
    private PermissionRequester permissionRequester;
    private ReportCallback screenshotCallback;

    /**
     * Set once in onCreate when the white theme applies. showReport reads it instead of calling
     * UnitSettings again.
     */
    private boolean whiteMode = false;
    private ThemeManager themeManager = ThemeManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up listView, the delete bars and the adapter, and loads the
        // list, so it must run before the listeners below are attached to those views.
        setContentView(R.layout.fragment_coderecoding);
        initViews();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap flips the row between "2" and "3". Any value other than
                // "2" becomes "2", so a checked row is unchecked on the next tap: "2" becomes "3",
                // then "2" again.
                if (selectionMode) {
                    if (selectItems.get(position).getValue().equals("2")) {
                        selectItems.get(position).setValue("3");
                        adapter.notifyDataSetChanged();
                    } else {
                        selectItems.get(position).setValue("2");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Outside selection mode the tap opens the report. The position can be used
                    // directly as an index into selectItems because the adapter was given that
                    // same list.
                    showReport(position);
                }
            }
        });

        deleteOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This counts the checked ("3") items. The total and the checked count are passed
                // to showDeleteConfirmDialog, and the result comes back through deleteCallback.
                int selected = 0;
                for (int i = selectItems.size() - 1; i >= 0; i--) {
                    if (selectItems.get(i).getValue().equals("3")) {
                        selected = selected + 1;
                    }
                }
                // deleteCallback acts only on index 0. Any other index leaves the rows, their
                // checks and selection mode as they are.
                HomeManager.getInstance().showDeleteConfirmDialog(selectItems.size(), selected, AccelerateReportAty.this, deleteCallback);
            }
        });

        deleteAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows, only a toast is shown and no confirmation dialog is built.
                if (selectItems.size() == 0) {
                    ToastUtils.showToast(AccelerateReportAty.this, getResources().getString(R.string.commonCueNoDataDelete), Toast.LENGTH_SHORT);
                } else {
                    CommonDialog dialog = new CommonDialog(AccelerateReportAty.this);
                    View layoutDialog = LayoutInflater.from(AccelerateReportAty.this).inflate(R.layout.common_toast_dialog, null);
                    Button btnOk = layoutDialog.findViewById(R.id.toast_dialog_btnok);
                    Button btnCancel = layoutDialog.findViewById(R.id.toast_dialog_btncancel);
                    TextView tvShow = layoutDialog.findViewById(R.id.toast_dialog_tvshow);
                    tvShow.setText(getResources().getString(R.string.areyousureyouwanttodeletealltherecords));
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, each row's record is deleted by id in list order. An
                            // exception thrown by any delete ends the loop and is swallowed, but
                            // the dismissal, list clear and mode reset below still run.
                            noDataLayout.setVisibility(View.VISIBLE);
                            try {
                                for (int i = 0; i < selectItems.size(); i++) {
                                    AccelerPerformanceTool.getOutInstance().deleteById(selectItems.get(i).getId());
                                }
                            } catch (Exception e) {

                            }
                            dialog.dismiss();
                            // Emptying the list and leaving selection mode returns the page to its
                            // normal state, showing only the no-data layout made visible above.
                            selectItems.clear();
                            adapter.notifyDataSetChanged();
                            bottomActionBar.setVisibility(View.GONE);
                            selectionMode = false;
                        }
                    });
                    // White theme for the confirmation dialog: card background, message text and
                    // both buttons.
                    if (UnitSettings.isFeatureDisabled(AccelerateReportAty.this)) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        RelativeLayout relativeLayout = layoutDialog.findViewById(R.id.mainback);
                        themeManager.applyCardBackground(relativeLayout);
                        themeManager.applyTextTheme(tvShow, 1);
                        themeManager.applyConfirmButtonTheme(btnOk, AccelerateReportAty.this);
                        themeManager.applyCancelButtonTheme(btnCancel, AccelerateReportAty.this);
                    }
                    HomeManager.getInstance().showDialog(dialog, true, layoutDialog, true);

                }
            }
        });

        // White theme for the page itself. The titlebar and delete bar icons are swapped for their
        // white-mode drawables.
        if (UnitSettings.isFeatureDisabled(AccelerateReportAty.this)) {
            whiteMode = true;
            RelativeLayout relativeLayout = findViewById(R.id.tvshowbase_mainback);
            themeManager.applyPageBackground(relativeLayout);
            themeManager.applyTitleTheme(titlebar);
            titlebar.setImageLeft(R.drawable.return_ui_whitemode);
            TextView toastView = findViewById(R.id.tvmaintoastview);
            themeManager.applyTextTheme(toastView, 1);
            ImageView linetop = findViewById(R.id.diagnoic_coderecord_linetop);
            themeManager.applyCardBackground(linetop);
            ImageView ivdeleteone = findViewById(R.id.ivdeleteonewhite);
            ivdeleteone.setImageResource(R.drawable.common_delete_whitemode);
            ImageView ivdeleteallwhite = findViewById(R.id.ivdeleteallwhite);
            ivdeleteallwhite.setImageResource(R.drawable.common_clear_whitemode);
            titlebar.setImageRight2(R.drawable.other_ui_whitemode);

        }
    }

    /**
     * Result of the delete confirmation dialog; only index 0 deletes. The loop runs from the end
     * because remove(i) shifts later items left. For example, states [3,2,3] lose index 2, keep
     * index 1, then lose index 0, leaving [2]. A forward loop would skip the item that moves into
     * a removed slot. The remaining rows are then reset to "1", selection mode ends, and the
     * no-data layout shows only if nothing is left.
     */
    private OnStatusListener deleteCallback = new OnStatusListener() {
        @Override
        public void onStatus(int index) {
            if (index == 0) {
                for (int i = selectItems.size() - 1; i >= 0; i--) {
                    if (selectItems.get(i).getValue().equals("3")) {
                        AccelerPerformanceTool.getOutInstance().deletaById(selectItems.get(i).getId());
                        selectItems.remove(i);
                    }
                }
                for (int j = 0; j < selectItems.size(); j++) {
                    selectItems.get(j).setValue("1");
                }
                adapter.notifyDataSetChanged();
                bottomActionBar.setVisibility(View.GONE);
                selectionMode = false;
                if (selectItems.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Builds a full-screen report for the row at position. It loads the record by the row's id,
     * fills the vehicle name and VIN, the speed band labels, the date, the distance and the
     * per-band times, and applies the white theme if needed. The report's titlebar and scroll view
     * go into fields so the share flow can use them.
     */
    private void showReport(int position) {
        FullScreenDialog dialog = new FullScreenDialog(AccelerateReportAty.this);
        View v = LayoutInflater.from(AccelerateReportAty.this).inflate(R.layout.main_accelerate_report, null);
        reportTitlebar = v.findViewById(R.id.mainbacktitle2);
        scrollView = v.findViewById(R.id.mainshowscrollview);
        AccelerPerformanceL record = AccelerPerformanceTool.getOutInstance().getById(selectItems.get(position).getId());

        // The vehicle is found differently here than in loadRecords. It uses the vehicle number
        // stored in the SaveTool entry with id 1, taken as a 1-based index into quellAll. A number
        // of 2 selects the element at index 1. If no index matches, vehicleL stays null and the
        // name and VIN views keep their layout text.
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicleL = null;
        for (int j = 0; j < VehicleTool.getOutInstance().quellAll().size(); j++) {
            if (j == vehicleNum - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(j);
            }
        }
        TextView tvcarname = v.findViewById(R.id.accelerete_report_carname);
        if (vehicleL != null && vehicleL.getName() != null) {
            tvcarname.setText("" + vehicleL.getName());
        }
        TextView tvvin = v.findViewById(R.id.accelerete_report_vin);
        if (vehicleL != null) {
            if (vehicleL.getVin() != null) {
                // An empty VIN, the literal "unknow", or a null VIN all show the localized unknown
                // string.
                if (vehicleL.getVin().equals("") || vehicleL.getVin().equals("unknow")) {
                    tvvin.setText("" + getResources().getString(R.string.unknow));
                } else {
                    tvvin.setText("" + vehicleL.getVin());
                }
            } else {
                tvvin.setText("" + getResources().getString(R.string.unknow));
            }
        }
        TextView tvresultdesone_acceler = v.findViewById(R.id.performance_tvresultdesone_acceler);
        TextView tvresultdestwoacceler_ = v.findViewById(R.id.performance_tvresultdestwo_acceler);
        TextView tvresultdesthreeacceler = v.findViewById(R.id.performance_tvresultdesthree_acceler);
        TextView tvresultdesfouracceler = v.findViewById(R.id.performance_tvresultdesfour_acceler);
        TextView tvresultdesfiveacceler = v.findViewById(R.id.performance_tvresultdesfive_acceler);

        // Only when AppConfig.mode is 0 and the speed unit name is not "km/h" are the five band
        // labels rewritten with converted bounds. Otherwise the labels from the layout stay. The
        // (int) cast truncates toward zero, so a converted bound of 12.4 would read as 12, giving
        // labels such as "0-12" followed by the English speed unit.
        if (AppConfig.mode == 0) {
            String unitName = UnitSettings.getUnitName(AccelerateReportAty.this, 0);
            if (!unitName.equals("km/h")) {
                DecimalFormatMyUseNoDouHao dfone = new DecimalFormatMyUseNoDouHao("0.0");
                String twentyResult = "" + (int) UnitConverter.kmhToMphAlt(20d);
                String fortyResult = "" + (int) UnitConverter.kmhToMphAlt(40d);
                String sixtyResult = "" + (int) UnitConverter.kmhToMphAlt(60d);
                String eightyResult = "" + (int) UnitConverter.kmhToMphAlt(80d);
                String hundredResult = "" + (int) UnitConverter.kmhToMphAlt(100d);

                tvresultdesone_acceler.setText("0-" + twentyResult + getResources().getString(R.string.unit_setting_english_Speed));
                tvresultdestwoacceler_.setText(twentyResult + "-" + fortyResult + getResources().getString(R.string.unit_setting_english_Speed));
                tvresultdesthreeacceler.setText(fortyResult + "-" + sixtyResult + getResources().getString(R.string.unit_setting_english_Speed));
                tvresultdesfouracceler.setText(sixtyResult + "-" + eightyResult + getResources().getString(R.string.unit_setting_english_Speed));
                tvresultdesfiveacceler.setText(eightyResult + "-" + hundredResult + getResources().getString(R.string.unit_setting_english_Speed));
            }
        }

        TextView tvtime = v.findViewById(R.id.accelerete_report_date);
        tvtime.setText(record.getTime());
        TextView tvdistance = v.findViewById(R.id.accelerete_report_distance);
        DecimalFormatMyUseNoDouHao dfone = new DecimalFormatMyUseNoDouHao("0.0");
        // The stored distance is treated as metres: it is divided by 1000 before the mile
        // conversion and before the km display. In metric mode, 850 shows as "850.0" with the
        // metre unit, and 1530 shows as "1.5" with the km unit, since the format keeps one
        // decimal.
        if (UnitSettings.usesMph(AccelerateReportAty.this)) {
            tvdistance.setText(dfone.format((float) UnitConverter.kmToMiles(record.getDistancValueFloat() / 1000f)) + getResources().getString(R.string.unit_setting_english_Distance));
        } else {
            if (record.getDistancValueFloat() < 1000f) {
                tvdistance.setText(dfone.format(record.getDistancValueFloat()) + getResources().getString(R.string.unit_setting_metric_DistanceM));
            } else {
                tvdistance.setText(dfone.format(record.getDistancValueFloat() / 1000f) + getResources().getString(R.string.unit_setting_metric_Distance));
            }
        }
        TextView tvtitleone = v.findViewById(R.id.tv_performance_test_result_time);
        // The header shows the cumulative time to the top band, the same value the list row title
        // uses.
        tvtitleone.setText(getResources().getString(R.string.batterytotaltime) + record.getAchieve100Totaltime());
        TextView tvtwotime = v.findViewById(R.id.tv_performance_test_result_twotime);
        TextView tvtwototaltime = v.findViewById(R.id.tv_performance_test_result_twototaltime);
        TextView tvfourtime = v.findViewById(R.id.tv_performance_test_result_fourtime);
        TextView tvfourtotaltime = v.findViewById(R.id.tv_performance_test_result_fourtotaltime);
        TextView tvsixtime = v.findViewById(R.id.tv_performance_test_result_sixtime);
        TextView tvsixtotaltime = v.findViewById(R.id.tv_performance_test_result_sixtotaltime);
        TextView tveighttime = v.findViewById(R.id.tv_performance_test_result_eighttime);
        TextView tveighttotaltime = v.findViewById(R.id.tv_performance_test_result_eighttotaltime);
        TextView tvtentime = v.findViewById(R.id.tv_performance_test_result_tentime);
        TextView tvtentotaltime = v.findViewById(R.id.tv_performance_test_result_tentotaltime);

        // Each band shows its own split time and the cumulative time up to that band. Appending ""
        // turns the getter results into strings for setText.
        tvtwotime.setText(record.getAchieve20time() + "");
        tvtwototaltime.setText(record.getAchieve20Totaltime() + "");
        tvfourtime.setText(record.getAchieve40time() + "");
        tvfourtotaltime.setText(record.getAchieve40Totaltime() + "");
        tvsixtime.setText(record.getAchieve60time() + "");
        tvsixtotaltime.setText(record.getAchieve60Totaltime() + "");
        tveighttime.setText(record.getAchieve80time() + "");
        tveighttotaltime.setText(record.getAchieve80Totaltime() + "");
        tvtentime.setText(record.getAchieve100time() + "");
        tvtentotaltime.setText(record.getAchieve100Totaltime() + "");

        reportTitlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Sharing goes through the permission requester. Its result reaches screenshotCallback,
        // which was registered in initViews.
        reportTitlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 *对分享截图图片做处理
                 */
                permissionRequester.requestSharePermission(AccelerateReportAty.this);
            }
        });
        // White theme for the report: backgrounds, the title, each info row with its label and
        // value text, and the table headers.
        if (whiteMode) {
            RelativeLayout relativeLayout = v.findViewById(R.id.mainback);
            themeManager.applyPageBackground(relativeLayout);
            RelativeLayout relativeLayout1 = v.findViewById(R.id.mainbacktitle);
            themeManager.applyTitleTheme(relativeLayout1);
            reportTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
            reportTitlebar.setImageRight5(R.drawable.common_share_on_whitemode);

            LinearLayout linearLayout = v.findViewById(R.id.linallscroll);
            themeManager.applyPageBackground(linearLayout);
            TextView topTitle = v.findViewById(R.id.tvToptitle);
            themeManager.applyTextTheme(topTitle, 1);
            RelativeLayout relativeLayout2 = v.findViewById(R.id.recarname);
            themeManager.applyRowBackground(relativeLayout2);
            TextView tvcarnames = v.findViewById(R.id.tvcarname);
            themeManager.applyTextTheme(tvcarnames, 1);
            themeManager.applyTextTheme(tvcarname, 1);
            RelativeLayout relativeLayout3 = v.findViewById(R.id.revin);
            themeManager.applyRowBackground(relativeLayout3);
            TextView tvvinss = v.findViewById(R.id.tvvinshow);
            themeManager.applyTextTheme(tvvinss, 1);
            themeManager.applyTextTheme(tvvin, 1);
            RelativeLayout relativeLayout4 = v.findViewById(R.id.retime);
            themeManager.applyRowBackground(relativeLayout4);
            TextView tvtimetitle = v.findViewById(R.id.tvtimeshowtitle);
            themeManager.applyTextTheme(tvtimetitle, 1);
            themeManager.applyTextTheme(tvtime, 1);
            RelativeLayout relativeLayout5 = v.findViewById(R.id.redistance);
            themeManager.applyRowBackground(relativeLayout5);
            TextView tvdistancess = v.findViewById(R.id.tbdistanceshowtitle);
            themeManager.applyTextTheme(tvdistancess, 1);
            themeManager.applyTextTheme(tvdistance, 1);
            TextView tvmytime = v.findViewById(R.id.tv_performance_test_result_title);
            themeManager.applyTextTheme(tvmytime, 1);
            themeManager.applyTextTheme(tvtitleone, 1);
            LinearLayout rebackwhiteone = v.findViewById(R.id.rebackwhiteone);
            rebackwhiteone.setBackground(AccelerateReportAty.this.getDrawable(R.drawable.performance_result_backtopline_report_whitemode));
            TextView tvvehiclespeedtitle = v.findViewById(R.id.tvvehiclespeedtitle);
            themeManager.applyTextTheme(tvvehiclespeedtitle, 1);
            TextView tvVehicleTimeTitle = v.findViewById(R.id.tvVehicleTimeTitle);
            themeManager.applyTextTheme(tvVehicleTimeTitle, 1);
            TextView tvVehicleCumulativeTimeTitle = v.findViewById(R.id.tvVehicleCumulativeTimeTitle);
            themeManager.applyTextTheme(tvVehicleCumulativeTimeTitle, 1);

            rebackwhiteone = v.findViewById(R.id.rebackwhiteone);
            rebackwhiteone.setBackground(AccelerateReportAty.this.getDrawable(R.drawable.performance_result_backtopline_report_whitemode));
            // All six band rows get the same white-mode top-line background before their texts are
            // themed below.
            LinearLayout rebackwhitetwo = v.findViewById(R.id.rebackwhitetwo);
            rebackwhitetwo.setBackground(AccelerateReportAty.this.getDrawable(R.drawable.performance_result_backtopline_report_whitemode));
            LinearLayout rebackwhitethree = v.findViewById(R.id.rebackwhitethree);
            rebackwhitethree.setBackground(AccelerateReportAty.this.getDrawable(R.drawable.performance_result_backtopline_report_whitemode));
            LinearLayout rebackwhitefour = v.findViewById(R.id.rebackwhitefour);
            rebackwhitefour.setBackground(AccelerateReportAty.this.getDrawable(R.drawable.performance_result_backtopline_report_whitemode));
            LinearLayout rebackwhitefive = v.findViewById(R.id.rebackwhitefive);
            rebackwhitefive.setBackground(AccelerateReportAty.this.getDrawable(R.drawable.performance_result_backtopline_report_whitemode));
            LinearLayout rebackwhitesix = v.findViewById(R.id.rebackwhitesix);
            rebackwhitesix.setBackground(AccelerateReportAty.this.getDrawable(R.drawable.performance_result_backtopline_report_whitemode));

            // Band labels are themed after they were possibly rewritten above; setText does not
            // reset the applied text theme.
            themeManager.applyTextTheme(tvresultdesone_acceler, 1);
            themeManager.applyTextTheme(tvresultdestwoacceler_, 1);
            themeManager.applyTextTheme(tvresultdesthreeacceler, 1);
            themeManager.applyTextTheme(tvresultdesfouracceler, 1);
            themeManager.applyTextTheme(tvresultdesfiveacceler, 1);

            themeManager.applyTextTheme(tvtwotime, 1);
            themeManager.applyTextTheme(tvtwototaltime, 1);
            themeManager.applyTextTheme(tvfourtime, 1);
            themeManager.applyTextTheme(tvfourtotaltime, 1);

            themeManager.applyTextTheme(tvsixtime, 1);
            themeManager.applyTextTheme(tvsixtotaltime, 1);

            themeManager.applyTextTheme(tveighttime, 1);
            themeManager.applyTextTheme(tveighttotaltime, 1);

            themeManager.applyTextTheme(tvtentime, 1);
            themeManager.applyTextTheme(tvtentotaltime, 1);

        }

        // The dialog is shown only after all its views are filled and themed, so the user never
        // sees the layout defaults.
        HomeManager.getInstance().showDialog(dialog, true, v, false);

    }

    /**
     * Finds the titlebar and list views, wires the title buttons and the share callback, and then
     * calls loadRecords last. loadRecords needs listView, adapter, selectItems and noDataLayout to
     * be assigned, so moving the call earlier would hit null fields.
     */
    private void initViews() {
        titlebar = findViewById(R.id.reshowbase2);
        titlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title button toggles selection mode. Entering marks every row "2" and shows
        // the delete bar. Leaving resets every row to "1" and hides it, which drops any checks the
        // user made.
        titlebar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectionMode) {
                    bottomActionBar.setVisibility(View.VISIBLE);
                    selectionMode = true;
                    for (int i = 0; i < selectItems.size(); i++) {
                        selectItems.get(i).setValue("2");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    bottomActionBar.setVisibility(View.GONE);
                    selectionMode = false;
                    for (int j = 0; j < selectItems.size(); j++) {
                        selectItems.get(j).setValue("1");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        listView = findViewById(R.id.diagnoic_coderecord_lv);
        adapter = new SelectItemAdapter(this);
        // The list is created empty here and filled by loadRecords. The adapter receives it only
        // in loadRecords, through setItems.
        selectItems = new ArrayList<>();
        selectionMode = false;
        bottomActionBar = findViewById(R.id.diagnoic_coderecord_reother);
        deleteOneLayout = findViewById(R.id.diagnoic_coderecord_redeleteone);
        deleteAllLayout = findViewById(R.id.diagnoic_coderecord_redeleteall);
        noDataLayout = findViewById(R.id.diagnoic_coderecord_renodata);
        titlebar.setTitleText(getResources().getString(R.string.reportlisttitle));

        // Share flow: the right title button in the report calls permissionRequester.requestSharePermission, and the
        // result comes back here. Only index 0 produces a screenshot. This reads the scrollView
        // field, which only showReport sets, so it refers to the most recently opened report.
        screenshotCallback = new ReportCallback() {
            @Override
            public String onReport(int index) {
                if (index == 0) {
                    // UNSPECIFIED specs let the scroll view measure its full content height rather
                    // than the visible height, so the capture covers the whole report. The capture
                    // runs in a posted Runnable on the view's queue, after the current call
                    // returns.
                    int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    scrollView.measure(wSpec, hSpec);
                    final int height = scrollView.getMeasuredHeight();
                    scrollView.post(new Runnable() {
                        public void run() {
                            Bitmap bitmap = null;
                            // The last argument passed to the capture helper differs with the
                            // theme mode: 1 when the white theme applies, 0 otherwise.
                            if (UnitSettings.isFeatureDisabled(AccelerateReportAty.this)) {
                                bitmap = ScreenUtils.captureScrollViewSize(scrollView, scrollView.getWidth(), height, 1);
                            } else {
                                bitmap = ScreenUtils.captureScrollViewSize(scrollView, scrollView.getWidth(), height, 0);
                            }
                            // If the capture returns null, nothing is shared and no message is
                            // shown.
                            if (bitmap != null) {
                                DiagnosticManager.getInstance().shareImage(AccelerateReportAty.this, bitmap, getResources().getString(R.string.performance_record_Title));
                            }
                        }
                    });

                }
                // The return value is null for every index; only the side effect of sharing
                // matters to this code.
                return null;
            }

        };
        // The listener is set here, before any report can be opened, so the share button always
        // has a callback to report back to.
        permissionRequester = new PermissionRequester();
        permissionRequester.setListener(screenshotCallback);
        loadRecords();
    }

    /**
     * 加载当前车辆的加速测试记录，最新的排在前面
     */
    private void loadRecords() {
        // The vehicle id comes from HomeManager, not from SaveTool as in showReport. Records are
        // kept only when their vehicle number, unboxed to long, equals it.
        performanceRecords = new ArrayList<>();
        long vehicleNum = HomeManager.getInstance().getSelectedVehicleId();
        List<AccelerPerformanceL> performanceAll = AccelerPerformanceTool.getOutInstance().querryAll();
        for (AccelerPerformanceL record : performanceAll) {
            if (record.getVehicleNum().longValue() == vehicleNum) {
                performanceRecords.add(record);
            }
        }
        if (performanceRecords != null && performanceRecords.size() != 0) {
            // Rows are added from the last record to the first, so query results [A, B, C] appear
            // as C, B, A. Each row's title is the total-time label plus the top band's cumulative
            // time, its second line is the record time, and it starts in state "1".
            for (int i = performanceRecords.size() - 1; i >= 0; i--) {
                SelectItem item = new SelectItem();
                item.setId(performanceRecords.get(i).getId()).setTitle(getResources().getString(R.string.totaltime) + performanceRecords.get(i).getAchieve100Totaltime()).setShow(performanceRecords.get(i).getTime()).setValue("1");
                selectItems.add(item);
            }
        }
        // This only makes the no-data layout visible when the list is empty. It never hides the
        // layout, which is left as the XML sets it otherwise.
        if (selectItems.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // The adapter gets the same list object that the listeners change, so notifyDataSetChanged
        // calls elsewhere show those changes without calling setItems again.
        adapter.setItems(selectItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
