/*
 * Shows the current vehicle's PIDs with live values, and lets the user remove rows, choose which
 * PIDs to watch and open a chart for one PID. On start, the stored PID lists are read from
 * VehicleTool. When none are stored, command 306 is sent, and the 306 response fills selectedItems
 * (the watched rows) and allPidItems (every PID reported) and saves them. Message 508 on
 * refreshHandler, posted 500 ms after each change, calls refreshVisiblePids, which asks
 * DiagnosticManager only for the PIDs of rows on screen; 307 responses then write each value into
 * its row. telmenoListener is attached in onResume and removed in onDestroy, which also cancels
 * pending 508 messages and sends 103.
 */
package telmeno.ui.realtimedata;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.business.ThemeManager;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.SelectedPidAdapter;
import telmeno.ui.adapter.PidSelectAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.NumberParser;

import com.telmeno.dal.CommonBean;
import com.telmeno.dal.DataStreamOneBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

/**
 * Handles the two top-bar image clicks itself through onClick. The list listeners, the handler and
 * the data listener are anonymous classes that all read and change the same selectedItems list.
 */
public class RealTimePidValueAty extends BaseActivity implements View.OnClickListener {

    private ImageView   returnButton;
    private ImageView   otherButton;
    private ListView    listView;
    private DiagnosticManager    diagnosticManager;
    private HomeManager homeManager;
    private SelectedPidAdapter selectedAdapter;
    /**
     * Rows shown in listView and drawn by selectedAdapter; each row's item is a PID, and its title
     * holds "N/A" until a 307 response writes the value.
     */
    private ArrayList<SelectItem> selectedItems;
    /**
     * PIDs of the rows on screen at the last refresh; when it is empty, the 508 handler tries
     * again after 500 ms.
     */
    private ArrayList<Integer>    visiblePids;
    private RelativeLayout            emptyToastLayout;
    /**
     * Non-null only while a wait dialog is up; each path that closes it also sets it back to null.
     */
    private FullScreenDialog waitDialog;
    /**
     * Set to true by the top-right button and never reset, so from then on every 306 response
     * rebuilds allPidItems and opens the selection dialog instead of adding rows to the list.
     */
    private boolean select = false;
    /**
     * Every PID the vehicle allows, with short and long names; the selection dialog builds one
     * checkable entry per element in the same order, and its Done handler relies on that matching
     * index.
     */
    private ArrayList<SelectItem> allPidItems;
    private ThemeManager skinManager;

    /**
     * Views and managers are set up first, then the list is filled, then the click listeners are
     * attached; a connect state below 2 adds a disconnect dialog on top without changing what was
     * loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_pid_value_aty);
        isWhiteMode = UnitSettings.isFeatureDisabled(this);
        skinManager = ThemeManager.getInstance();
        // Must run before loadSelectedPids, which uses the managers, lists and views set up
        // here.
        initViews();
        loadSelectedPids();

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press asks for confirmation before removing the row at position; returning
            // true consumes the event, so the short-click listener does not also open the chart.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final CommonDialog dialog = new CommonDialog(RealTimePidValueAty.this);
                View toastView = LayoutInflater.from(RealTimePidValueAty.this).inflate(R.layout.common_toast_dialog, null);
                Button btnCancel = (Button) toastView.findViewById(R.id.toast_dialog_btncancel);
                Button btnOk = (Button) toastView.findViewById(R.id.toast_dialog_btnok);
                TextView toastShow = (TextView) toastView.findViewById(R.id.toast_dialog_tvshow);
                toastShow.setText(getResources().getString(R.string.areyousureyouwantwangttoremovethispid));
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the in-memory rows change; the vehicle's saved realtime list is not
                        // rewritten here. The delayed 508 then requests values for the rows now on
                        // screen.
                        selectedItems.remove(position);
                        selectedAdapter.notifyDataSetChanged();
                        Message msg = new Message();
                        msg.what = 508;
                        refreshHandler.sendMessageDelayed(msg, 500L);
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if(isWhiteMode){
                    RelativeLayout reMainBack = (RelativeLayout) toastView.findViewById(R.id.mainback);
                    skinManager.applyWhiteModeIcon(reMainBack);
                    skinManager.applyWhiteModeText(toastShow, 1);
                    skinManager.applyWhiteModeButton(btnOk, RealTimePidValueAty.this);
                    skinManager.applyWhiteModeCancelButton(btnCancel, RealTimePidValueAty.this);
                }
                homeManager.showDialog(dialog, true, toastView, true);
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A row opens the chart only once its showState is above zero, and only the 307
            // handler sets it, for value types 0 and 1; rows built in this class never set it.
            @Override
            public void onItemClick(AdapterView<?> parent, View viewic, int position, long id) {
                int showPidWatch = selectedItems.get(position).getShowState();
                if (showPidWatch > 0) {
                    // Sends 103 before leaving; requests start again through onActivityResult,
                    // which posts 508 when the chart returns with request code 600.
                    homeManager.sendCommand(103);
                    Intent intent = new Intent(RealTimePidValueAty.this, RealTimeChartAty.class);
                    // pidNum carries the row's PID and dataValueStr the latest value text from the
                    // row's title.
                    intent.putExtra("pidNum", selectedItems.get(position).getItem());
                    intent.putExtra("dataValueStr",selectedItems.get(position).getTitle());
                    RealTimePidValueAty.this.startActivityForResult(intent, 600);
                }
            }
        });
        // loadSelectedPids has already shown the empty view for any state other than 2; states
        // below 2 also get DiagnosticManager's disconnect dialog.
        if(homeManager.getBtConnectState() < 2){
            DiagnosticManager.getInstance().showDisconnectDialog(RealTimePidValueAty.this, homeManager);
        }

        if (isWhiteMode){
            RelativeLayout mainBack = (RelativeLayout) findViewById(R.id.mainback);
            skinManager.applyWhiteModeBackground(mainBack);
            RelativeLayout remainTitleBack = (RelativeLayout) findViewById(R.id.reMianBackTitle);
            skinManager.applyWhiteModeView(remainTitleBack);
            ((ImageView)findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
            TextView tvToast = (TextView) findViewById(R.id.nodatatvtoast);
            skinManager.applyWhiteModeText(tvToast, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 600 is the chart screen; once it returns, values are requested again after
        // the same 500 ms delay used everywhere else.
        if (requestCode == 600) {
            Message msg = new Message();
            msg.what = 508;
            refreshHandler.sendMessageDelayed(msg, 500L);
        }
    }

    /**
     * 进来就判断显示
     */
    private void loadSelectedPids() {
        // Only connect state 2 loads rows, and any other state just shows the empty view. Rows
        // come from the stored vehicle record when it has allowed PIDs; otherwise a 306 query is
        // sent and telmenoListener fills them.
        if (homeManager.getBtConnectState() == 2) {
            // vehicleNum is 1-based: the loop picks index vehicleNum - 1, so 3 selects the third
            // stored vehicle. A value of 0, or one past the list size, leaves vehicleL null and
            // shows the empty view.
            Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
            VehicleL vehicleL = null;
            for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                if (i == vehicleNum - 1) {
                    vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
                }
            }
            if (vehicleL == null) {
                emptyToastLayout.setVisibility(View.VISIBLE);
            } else {
                boolean queryPids = false;
                // An empty or missing allowed list means the vehicle has no PIDs stored yet. With
                // allowed PIDs but no realtime list, every allowed PID becomes watched by default,
                // and that choice is saved at once.
                if (vehicleL.getAllowPids() == null || vehicleL.getAllowPids().size() == 0) {
                    queryPids = true;
                } else if (vehicleL.getRealtimePidValue() == null || vehicleL.getRealtimePidValue().size() == 0) {
                    //保存
                    vehicleL.setRealtimePidValue(vehicleL.getAllowPids());
                    VehicleTool.getOutInstance().updata(vehicleL);
                }
                // no known PIDs yet: query them from the vehicle
                if (queryPids){
                    showWaitDialog();
                } else {
                    //直接显示Pid
                    ArrayList<Integer> pids = (ArrayList<Integer>) vehicleL.getRealtimePidValue();
                    for (int i = 0; i < pids.size(); i++) {
                        // Each row starts with "N/A" as its title until the 307 handler overwrites
                        // it; appending "" turns the unit into text.
                        SelectItem sf = new SelectItem();
                        sf.setItem(pids.get(i)).setTitle("N/A")
                                .setUnit(PidTool.getOutInstance().getUnitsByPid(pids.get(i))+"");
                        selectedItems.add(sf);
                    }
                    ArrayList<Integer>    list = (ArrayList<Integer>) vehicleL.getAllowPids();
                    // allPidItems mirrors the full allowed list, not just the watched one, so
                    // showPidSelectDialog can offer every PID.
                    for (int i = 0; i < list.size(); i++) {
                        SelectItem sf1 = new SelectItem();
                        sf1.setItem(list.get(i)).setTitle(PidTool.getOutInstance()
                                .getShortNameByPid(list.get(i)))
                                .setShow(PidTool.getOutInstance().getLongNameByPid(list.get(i)))
                                .setUnit(PidTool.getOutInstance().getUnitsByPid(list.get(i)) + "");

                        allPidItems.add(sf1);
                    }
                    // The 508 message gives the list 500 ms to lay out rows before
                    // refreshVisiblePids reads the visible positions.
                    selectedAdapter.setItems(selectedItems);
                    listView.setAdapter(selectedAdapter);
                    Message msg = new Message();
                    msg.what = 508;
                    refreshHandler.sendMessageDelayed(msg, 500L);
                }
            }
        } else {
            emptyToastLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the three lists empty and fetches both singletons; loadSelectedPids and every
     * listener assume these fields are non-null.
     */
    private void initViews() {
        diagnosticManager = DiagnosticManager.getInstance();
        homeManager = HomeManager.getInstance();
        returnButton = (ImageView) findViewById(R.id.diagnoic_main_ivreturn);
        otherButton = (ImageView) findViewById(R.id.diagnoic_main_ivother);
        returnButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.mylv_complete);
        selectedAdapter = new SelectedPidAdapter(this);
        selectedItems = new ArrayList<>();
        visiblePids = new ArrayList<>();
        allPidItems = new ArrayList<>();
        emptyToastLayout = (RelativeLayout) findViewById(R.id.remaintoastview);
    }

    /**
     * Requests values only for rows on screen. With first visible position 3 and last 7,
     * childCount is 4, and the loop adds the PIDs at positions 3 through 7. With no rows laid out,
     * the last position is one below the first, so the loop does not run and 103 is sent instead
     * of a PID request.
     */
    private void refreshVisiblePids() {
        visiblePids.clear();
        int childCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
        for (int i = 0; i < childCount + 1; i++) {
            int pid = selectedItems.get(listView.getFirstVisiblePosition() + i).getItem();
            visiblePids.add(pid);
        }
        if (visiblePids.size() > 0) {
            diagnosticManager.sendPidRequest(visiblePids);
        } else {
            diagnosticManager.sendCommand(103);
        }
    }

    /**
     * Set in onCreate from UnitSettings.isFeatureDisabled; when true, the screen and each dialog
     * get ThemeManager's white-mode styling.
     */
    private boolean isWhiteMode = false;
    private DecimalFormatMyUseNoDouHao decimalFormat = new DecimalFormatMyUseNoDouHao("0.00");

    /**
     * Created as a field on the UI thread, so messages run there; 508 is the only one handled. If
     * no rows were visible, it posts itself again every 500 ms until rows appear; otherwise later
     * refreshes come from an "okok" 307 response or a user action.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 508:
                    refreshVisiblePids();
                    if(visiblePids.size() == 0){
                        Message msg1 = new Message();
                        msg1.what = 508;
                        refreshHandler.sendMessageDelayed(msg1, 500L);
                    }
                    break;
            }
        }
    };

    /**
     * Attaches telmenoListener each time the screen comes forward, so 306, 307 and 203 responses
     * reach this activity until onDestroy detaches it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        diagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);
    }

    private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
        // Dispatches by rule ID. After 306, diagnosticManager.getPids() holds the reported PID
        // list; 307 brings one PID value or an "okok" result; 203 hides the list. It returns null
        // in every case.
        @Override
        public String onResponse(int ruleID, String message) {
            switch (ruleID) {
                case 306:
                    ArrayList<CommonBean.Pids> list;
                    String ret = diagnosticManager.handleResponse(ruleID, message);
                    // First load: rows are appended to both lists without clearing, so every
                    // reported PID becomes a watched row and a selectable one, and saveVehiclePids
                    // with type 0 stores it as both the allowed list and the realtime list.
                    if (!select) {
                        // A "disconnectevap" result leaves both lists unchanged and shows the
                        // empty view; the wait dialog is closed either way.
                        if (!ret.equals("disconnectevap")) {
                            list = diagnosticManager.getPids();
                            for (int i = 0; i < list.size(); i++) {
                                SelectItem sf = new SelectItem();
                                sf.setItem(list.get(i).getPid()).setTitle("N/A")
                                        .setUnit(list.get(i).getUnit() + "");
                                selectedItems.add(sf);
                                //初始化 allpids
                                SelectItem sf1 = new SelectItem();
                                sf1.setItem(list.get(i).getPid()).setTitle(list.get(i).getSimpleName())
                                        .setShow(list.get(i).getName()).setUnit(list.get(i).getUnit());
                                allPidItems.add(sf1);
                            }
                            selectedAdapter.setItems(selectedItems);
                            listView.setAdapter(selectedAdapter);
                            //第一次进来判断 全部显示
                            homeManager.setPending(true);
                            saveVehiclePids(list, 0);
                            Message msg = new Message();
                            msg.what = 508;
                            refreshHandler.sendMessageDelayed(msg, 500L);
                        } else {
                            emptyToastLayout.setVisibility(View.VISIBLE);
                        }
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                    } else {
                        // Selection path: allPidItems is rebuilt from scratch and only the allowed
                        // list is saved (type 1), which keeps the user's current realtime choice;
                        // the selection dialog then opens over the fresh list.
                        if (!ret.equals("disconnectevap")) {
                            allPidItems.clear();
                            list = diagnosticManager.getPids();
                            for (int i = 0; i < list.size(); i++) {
                                SelectItem sf = new SelectItem();
                                sf.setItem(list.get(i).getPid()).setTitle(list.get(i).getSimpleName())
                                        .setShow(list.get(i).getName()).setUnit(list.get(i).getUnit());
                                allPidItems.add(sf);
                            }
                            homeManager.setPending(true);
                            saveVehiclePids(list, 1);
                            showPidSelectDialog();
                        } else {
                            emptyToastLayout.setVisibility(View.VISIBLE);
                        }
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                    }

                    break;
                case 307:
                    // Only an "ok" result carries a value, and the row is touched only when the
                    // bean's event is 0.
                    ret = diagnosticManager.handleResponse(ruleID, message);
                    if (ret.equals("ok")) {
                        DataStreamOneBean oneBean = diagnosticManager.getDataStreamOneBean();
                        int pidOne = oneBean.getPid();
                        int typeOne = oneBean.getValue().getValueType();
                        String valueOne = oneBean.getValue().getValue();
                        if(oneBean.getEvent() == 0){
                            try {
                                // Updates only the first row whose PID matches, then stops; a PID
                                // that is not in selectedItems is ignored.
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    if (selectedItems.get(i).getItem() == pidOne) {
                                        if(typeOne == 1){
                                            // Type 1 values are parsed as float, with 0.0f on
                                            // failure, and printed again, so "12.50" shows as
                                            // 12.5; other types show the text as received.
                                            float percent = NumberParser.parseFloat(valueOne,0.0f);
                                            selectedItems.get(i).setTitle(percent+"");
                                        } else {
                                            selectedItems.get(i).setTitle(valueOne);
                                        }
                                        // showState becomes 1 or 2, only for types 0 and 1; that
                                        // is what lets a click on the row open the chart.
                                        if (typeOne == 0 || typeOne == 1) {
                                            selectedItems.get(i).setShowState(typeOne + 1);
                                        }
                                        selectedAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }

                            } catch (Exception e) {

                            }
                        }

                    } else if (ret.equals("okok")){
                        // "okok" re-sends the request for the rows now on screen, reading the
                        // visible positions again, so scrolling since the last request is picked
                        // up.
                        refreshVisiblePids();
                        }break;
                case 203:
                    // Closes any wait dialog and swaps the list for the empty view; no code in
                    // this class makes the list visible again.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    listView.setVisibility(View.GONE);
                    emptyToastLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        // Pending 508 messages are removed so refreshVisiblePids cannot run after the screen is
        // gone; then 103 is sent and the listener detached.
        super.onDestroy();
        refreshHandler.removeMessages(508);
        diagnosticManager.sendCommand(103);
        diagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
    }

    /**
     * Shows a wait dialog that cannot be cancelled, then sends 306. waitDialog is kept so the 306
     * or 203 handler can dismiss it.
     */
    private void showWaitDialog() {
        waitDialog = new FullScreenDialog(this);
        View viewW = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView tvShowW = (TextView) viewW.findViewById(R.id.common_freezewait_tvtitle);
        tvShowW.setText(getResources().getString(R.string.dashboardSelectPidsToast));
        Animation animationCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation animationLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView ivCar = (ImageView) viewW.findViewById(R.id.common_freezewait_ivcar);
        ImageView ivLine = (ImageView) viewW.findViewById(R.id.common_freezewait_ivline);
        if (isWhiteMode) {
            ImageView ivLineWhite = (ImageView) viewW.findViewById(R.id.common_freezewait_ivlinewhite);
            skinManager.applyWhiteModeView(ivLineWhite);
            skinManager.applyWhiteModeIcon(ivLine);
            ivCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        ivCar.setAnimation(animationCar);
        ivLine.setAnimation(animationLine);
        homeManager.showDialog(waitDialog, false, viewW, false);
        diagnosticManager.sendCommand(306);
    }

    /**
     * Collects just the PID numbers from the response and writes them to the current vehicle,
     * found by the same 1-based lookup. Type 0 also replaces the realtime list, so a first load
     * watches every PID; type 1 updates only the allowed list. Nothing is saved when no vehicle
     * matches.
     */
    private void saveVehiclePids(ArrayList<CommonBean.Pids> list, int type) {
        ArrayList<Integer> pids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            pids.add(list.get(i).getPid());
        }
        //收集数据更新数据库
        Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        VehicleL vehicleL = null;
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == vehicleNum - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicleL != null) {
            vehicleL.setAllowPids(pids);
            if (type == 0) {
                vehicleL.setRealtimePidValue(pids);
            }
            VehicleTool.getOutInstance().updata(vehicleL);
        }
    }

    /**
     * Builds a checkable copy of allPidItems, with entries already in selectedItems marked as
     * selected. When the connect state is not 2, the list stays empty, the toast view shows, and
     * Done only closes the dialog.
     */
    private void showPidSelectDialog() {
        final HelpMessageDialog dialog = new HelpMessageDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_dashboards_select, null);
        if (homeManager.getBtConnectState() != 2) {
            RelativeLayout reToast = (RelativeLayout) view.findViewById(R.id.remaintoastview);
            reToast.setVisibility(View.VISIBLE);
        }
        ListView lvPid = (ListView) view.findViewById(R.id.dashboard_pidselect_lv);
        final PidSelectAdapter selectAdapter = new PidSelectAdapter(this);
        final ArrayList<SelectItem> selectItems = new ArrayList<>();
        if (homeManager.getBtConnectState() == 2) {
            View head = LayoutInflater.from(RealTimePidValueAty.this).inflate(R.layout.pidselect_head_item, null);
            if (isWhiteMode) {
                TextView tvHead = (TextView) head.findViewById(R.id.tv);
                skinManager.applyWhiteModeText(tvHead, 1);
            }
            // The header takes list position 0, so a click at position p toggles selectItems at p
            // - 1, and a click on the header itself is ignored.
            lvPid.addHeaderView(head);
            ArrayList<Integer> selectedPids = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                selectedPids.add(selectedItems.get(i).getItem());
            }

            for (int i = 0; i < allPidItems.size(); i++) {
                // Entries carry only title, long name and selection state, not the PID; Done reads
                // the PID from allPidItems at the same index, so both lists must keep the same
                // order and length.
                SelectItem selectItem = new SelectItem();
                selectItem.setTitle(allPidItems.get(i).getTitle()).setShow(allPidItems.get(i).getShow());
                if (selectedPids.contains(allPidItems.get(i).getItem())) {
                    selectItem.setSelect(true);
                } else {
                    selectItem.setSelect(false);
                }
                selectItems.add(selectItem);
            }
            selectAdapter.setItems(selectItems);
            lvPid.setAdapter(selectAdapter);
            lvPid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //有header
                    if (position != 0) {
                        if (!selectItems.get(position - 1).isSelect()) {
                            selectItems.get(position - 1).setSelect(true);
                        } else {
                            selectItems.get(position - 1).setSelect(false);
                        }
                        selectAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        ImageView returnButton = (ImageView) view.findViewById(R.id.dashboard_pidselect_ivreturn);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView done = (TextView) view.findViewById(R.id.dashboard_pidselect_tvdone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有连接的情况进来数据不更新
                if (homeManager.getBtConnectState() == 2) {
                    // Rebuilds selectedItems in allPidItems order from the checked entries, each
                    // starting at "N/A". With nothing checked, the screen ends with no rows, and
                    // the 508 handler keeps retrying every 500 ms.
                    selectedItems.clear();
                    ArrayList<Integer> pids = new ArrayList<>();
                    for (int i = 0; i < selectItems.size(); i++) {
                        if (selectItems.get(i).isSelect()) {
                            SelectItem sf = new SelectItem();
                            sf.setItem(allPidItems.get(i).getItem()).setTitle("N/A")
                                    .setUnit(allPidItems.get(i).getUnit());
                            selectedItems.add(sf);
                            pids.add(allPidItems.get(i).getItem());
                        }
                    }
                    // Same 1-based vehicle lookup as in loadSelectedPids. The new selection is
                    // saved only if that vehicle exists.
                    Long vehicleNum = SaveTool.getOutInstance().getById(1L).getVehicleNum();
                    VehicleL vehicleL = null;
                    for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
                        if (i == vehicleNum - 1) {
                            vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
                        }
                    }
                    if (vehicleL != null) {
                        vehicleL.setRealtimePidValue(pids);
                        //保存
                        VehicleTool.getOutInstance().updata(vehicleL);
                    }
                    selectedAdapter.notifyDataSetChanged();
                    Message msg = new Message();
                    msg.what = 508;
                    refreshHandler.sendMessageDelayed(msg, 500L);
                }
                dialog.dismiss();
            }
        });
        if (isWhiteMode) {
            RelativeLayout reMainBack = (RelativeLayout) view.findViewById(R.id.mainback);
            skinManager.applyWhiteModeBackground(reMainBack);
            RelativeLayout mainbackTitle = (RelativeLayout) view.findViewById(R.id.mainbacktitle);
            skinManager.applyWhiteModeView(mainbackTitle);
            ((ImageView)view.findViewById(R.id.ivwhitemodelefttopfinishshow)).setImageResource(R.drawable.return_ui_whitemode);
            TextView tvToast = (TextView) view.findViewById(R.id.tvmaintoastview);
            skinManager.applyWhiteModeText(tvToast, 1);
            skinManager.applyWhiteModeText(done, 1);
        }
        homeManager.showDialog(dialog, true, view, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diagnoic_main_ivother:
                select = true;
                if (homeManager.getBtConnectState() == 2) {
                    showWaitDialog();
                } else {
                    showPidSelectDialog();
                }
                break;
            case R.id.diagnoic_main_ivreturn:
                finish();
                break;
            default:
                break;
        }
    }
}
