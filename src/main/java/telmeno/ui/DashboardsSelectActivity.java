/*
 * Lists the PIDs available for the current vehicle and lets the user pick one, or several when the
 * intent's type is 3, then acts on the choice when the done button is pressed. onCreate reads the
 * type, the preselected pid and a display id from the intent, and initViews sets up the managers
 * and views. loadPids then fills the list from the vehicle's stored allowed pids, or shows a wait
 * dialog and sends command 306 to the device. pidListener, installed in onResume and removed in
 * onDestroy, builds the list from the 306 reply and saves it on the vehicle. items backs the
 * adapter, and both the row click handler and onClick index into it.
 */
package telmeno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.PidSelectAdapter;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.AppLogger;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

public class DashboardsSelectActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Selection mode from the intent, 0 if absent: 3 is multi-select and every other value
     * single-select. onClick acts on 2, 3, 4 and 5; any other value just closes the screen.
     */
    private int type;
    private HomeManager homeManager;
    private DiagnosticManager diagnosticManager;
    private ImageView returnButton;
    private TextView doneButton;
    /**
     * Pid to preselect in single-select mode, 0 if absent.
     */
    private int selectedPid;
    /**
     * Forwarded as "cn" in the type 2 broadcast; 0 if absent.
     */
    private Long disId;
    /**
     * Set from UnitSettings.isFeatureDisabled; when true, the views get the ThemeManager
     * white-mode styling.
     */
    private boolean whiteMode = false;
    private ThemeManager skinManager;
    private ListView listView;
    private PidSelectAdapter adapter;
    private RelativeLayout emptyToastView;
    private ArrayList<SelectItem> items;
    /**
     * Index into items, not a list position, of the single-select choice; it stays -1 until the
     * user taps a row.
     */
    private int selectedIndex = -1;
    /**
     * Scratch flag, reset for each pid while checking it against the stored diagnostic pids.
     */
    private boolean hasMatchedPid = false;
    /**
     * Non-null only while the wait dialog is showing; every dismissal resets it to null.
     */
    private FullScreenDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboards_select);
        whiteMode = UnitSettings.isFeatureDisabled(this);
        skinManager = ThemeManager.getInstance();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        selectedPid = intent.getIntExtra("pid", 0);
        disId = intent.getLongExtra("disId", 0);

        // initViews must run first, because loadPids uses homeManager, diagnosticManager,
        // emptyToastView, adapter and items.
        initViews();
        loadPids();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (type) {
                    case 3:
                        // Position 0 is the header view added in initViews, so row positions are
                        // one ahead of items: the first pid row is position 1 and items index 0.
                        // Taps on the header are ignored.
                        if (position != 0) {
                            // Type 3 toggles the tapped item and redraws; the choices are written
                            // to storage only when done is pressed.
                            if (items.get(position - 1).isSelect() == false) {
                                items.get(position - 1).setSelect(true);
                            } else {
                                items.get(position - 1).setSelect(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        if (position != 0) {
                            // Single-select: the adapter gets the index to mark, and selectedIndex
                            // remembers it for onClick.
                            adapter.selectExclusive(position - 1);
                            selectedIndex = position - 1;
                        }
                        break;
                }

            }
        });
        // Must run after initViews, because it restyles doneButton, which initViews assigns.
        if (whiteMode) {
            RelativeLayout backout = (RelativeLayout) findViewById(R.id.mainback);
            skinManager.applyWhiteModeBackground(backout);
            RelativeLayout backoutT = (RelativeLayout) findViewById(R.id.mainbacktitle);
            skinManager.applyWhiteModeTitle(backoutT);

            ImageView returnView = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
            returnView.setImageResource(R.drawable.return_ui_whitemode);

            TextView toastTV = (TextView) findViewById(R.id.tvmaintoastview);
            skinManager.applyWhiteModeText(toastTV, 1);

            skinManager.applyWhiteModeText(doneButton, 1);

        }
    }

    /**
     * 根据当前车辆加载可选的pid
     * 设备已连接且尚未读取时，启动loading并向设备请求pid
     */
    private void loadPids() {
        VehicleL vehicleL = null;

        // The saved record with id 1 holds the current vehicle number, counted from 1. The loop
        // picks the vehicle at index number - 1, so number 2 gives the second vehicle from
        // quellAll; a number outside the list leaves vehicleL null.
        Long id = SaveTool.getOutInstance().getById(1L).getVehicleNum();

        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == id - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }


        // No current vehicle: the empty message shows and the list stays empty.
        if (vehicleL == null) {
            emptyToastView.setVisibility(View.VISIBLE);
        } else {
            // With connect state 2, the stored list is used only when isFastInitMatched is true
            // and isPending is already true; in every other case the device is asked through
            // showWaitDialog.
            if (homeManager.getBtConnectState() == 2) {
                if (homeManager.isFastInitMatched() == true) {
                    if (homeManager.isPending() == false) {
                        showWaitDialog();
                    } else {
                        ArrayList<Integer> pids = (ArrayList<Integer>) vehicleL.getAllowPids();
                        loadSelectItems(pids);
                    }
                } else {
                    showWaitDialog();
                }
            } else {
                // In any other connect state the stored list is used, unless isStandardPidSet
                // returns true for it, in which case only the empty message shows.
                if (diagnosticManager.isStandardPidSet((ArrayList<Integer>) vehicleL.getAllowPids()) == true) {
                    emptyToastView.setVisibility(View.VISIBLE);
                } else {
                    ArrayList<Integer> pids = (ArrayList<Integer>) vehicleL.getAllowPids();
                    loadSelectItems(pids);
                }
            }
        }
    }

    /**
     * Shows a full-screen wait dialog with the car and line animations, restyled in white mode,
     * then sends command 306. The reply, or a 203 response, reaches pidListener, which dismisses
     * the dialog.
     */
    private void showWaitDialog() {
        loadingDialog = new FullScreenDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.common_freezewait_tvtitle);
        tvTitle.setText(this.getResources().getString(R.string.dashboardSelectPidsToast));
        Animation rotateAnimationCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
        Animation rotateAnimationLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
        ImageView ivCar = (ImageView) contentView.findViewById(R.id.common_freezewait_ivcar);
        ImageView ivLine = (ImageView) contentView.findViewById(R.id.common_freezewait_ivline);
        if (UnitSettings.isFeatureDisabled(this)) {
            ThemeManager themeManager = ThemeManager.getInstance();
            ImageView ivLineWhiteMode = (ImageView) contentView.findViewById(R.id.common_freezewait_ivlinewhite);
            themeManager.applyWhiteModeImage(ivLineWhiteMode);
            themeManager.applyWhiteModeLine(ivLine);
            ivCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);
        }
        ivCar.setAnimation(rotateAnimationCar);
        ivLine.setAnimation(rotateAnimationLine);
        homeManager.showFullScreenDialog(loadingDialog, false, contentView, false);
        diagnosticManager.sendCommand(306);
    }


    /**
     * Handles device replies for this screen; it returns null for every response type.
     */
    private Telmeno.OnTelmenoListener pidListener = new Telmeno.OnTelmenoListener() {

        @Override
        public String onResponse(int responseType, String responseValue) {

            switch (responseType) {
                case 306:
                    String result = diagnosticManager.handleResponse(responseType, responseValue);
                    // A "disconnectevap" result shows the empty message instead of a list; the
                    // dialog is still dismissed below.
                    if (result.equals("disconnectevap")) {
                        emptyToastView.setVisibility(View.VISIBLE);
                    } else {
                        ArrayList<CommonBean.Pids> pids = diagnosticManager.getPids();
                        // Cleared first, so a repeated 306 reply replaces the list instead of
                        // appending to it.
                        items.clear();

                        for (int i = 0; i < pids.size(); i++) {
                            SelectItem selectItem = new SelectItem();
                            selectItem.setTitle(pids.get(i).getSimpleName());
                            selectItem.setShow(pids.get(i).getName());
                            selectItem.setItem(pids.get(i).getPid());
                            // Preselection matches loadSelectItems: in type 3 an item is checked
                            // when its pid is among the stored diagnostic pids, and otherwise only
                            // the pid equal to selectedPid is checked.
                            if (type == 3) {
                                hasMatchedPid = false;
                                for (DiagnoicpidL storedPid : DiagnoicPidTool.getOutInstance().querryAll()) {
                                    if (pids.get(i).getPid() == storedPid.getPid()) {
                                        hasMatchedPid = true;
                                        break;
                                    }
                                }
                                if (hasMatchedPid) {
                                    selectItem.setSelect(true);
                                } else {
                                    selectItem.setSelect(false);
                                }

                            } else {
                                if (pids.get(i).getPid() == selectedPid) {
                                    selectItem.setSelect(true);
                                } else {
                                    selectItem.setSelect(false);
                                }
                            }
                            items.add(selectItem);
                        }
                        adapter.setItems(items);
                        listView.setAdapter(adapter);

                        // Marks pids as read, so loadPids uses the vehicle's stored list
                        // next time instead of asking the device.
                        homeManager.setPending(true);

                        saveAllowedPids(pids);
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }


                    break;

                // A 203 response only closes the wait dialog and leaves the list as it is.
                case 203:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;


            }
            return null;
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Installed on each resume, so replies to command 306 reach this screen.
        diagnosticManager.getTelmeno().setOnTelmenoListener(pidListener);
    }

    private void initViews() {
        homeManager = HomeManager.getInstance();
        diagnosticManager = DiagnosticManager.getInstance();

        returnButton = (ImageView) findViewById(R.id.dashboard_pidselect_ivreturn);
        returnButton.setOnClickListener(this);

        doneButton = (TextView) findViewById(R.id.dashboard_pidselect_tvdone);
        doneButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.dashboard_pidselect_lv);
        emptyToastView = (RelativeLayout) findViewById(R.id.remaintoastview);
        // Inflated without a parent and added as the list header, which shifts every row position
        // by one.
        View headView = LayoutInflater.from(this).inflate(R.layout.pidselect_head_item, null);

        if (whiteMode) {
            TextView headText = (TextView) headView.findViewById(R.id.tv);
            skinManager.applyWhiteModeText(headText, 1);
        }
        listView.addHeaderView(headView);
        adapter = new PidSelectAdapter(this);
        // Starts empty here; loadSelectItems or pidListener fills it.
        items = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dashboard_pidselect_ivreturn:
                finish();
                break;
            case R.id.dashboard_pidselect_tvdone:
                switch (type) {
                    case 2:
                        // Type 2: when a row was chosen, broadcasts type 11 with disId as "cn" and
                        // the chosen pid as "pidtype"; the screen closes either way.
                        if (selectedIndex != -1) {
                            Intent intentNaviDiffPage = new Intent("bluetooth---service---baseAllautophix");
                            intentNaviDiffPage.putExtra("type", 11);
                            intentNaviDiffPage.putExtra("cn", disId);
                            intentNaviDiffPage.putExtra("pidtype", items.get(selectedIndex).getItem());
                            sendBroadcast(intentNaviDiffPage);
                        }
                        finish();
                        break;
                    case 3:
                        // Type 3 replaces the stored diagnostic pids: all rows are deleted, then
                        // one row is inserted per checked item, so with nothing checked the store
                        // ends up empty.
                        DiagnoicPidTool.getOutInstance().deleteAll();

                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isSelect()) {
                                AppLogger.logDebug("添加的pid:" + items.get(i).getItem());
                                DiagnoicpidL addPid = new DiagnoicpidL();
                                addPid.setId(null);
                                addPid.setPid(items.get(i).getItem());
                                DiagnoicPidTool.getOutInstance().insert(addPid);
                            }
                        }
                        finish();
                        break;
                    case 4:
                        if (selectedIndex != -1) {
                            selectedPid = PidTool.getOutInstance().getById((long) selectedIndex + 1).getPid();
                            Intent resultIntent = new Intent();
                            // The caller receives the chosen pid with RESULT_OK. With nothing
                            // chosen, the activity closes without setting a result, which Android
                            // reports as RESULT_CANCELED.
                            resultIntent.putExtra("pid", items.get(selectedIndex).getItem());
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }

                        finish();
                        break;
                    case 5:
                        // Type 5 broadcasts type 9 with the chosen pid as "cn", and the screen
                        // closes either way.
                        if (selectedIndex != -1) {
                            Intent intentNaviDiffPage = new Intent("bluetooth---service---baseAllautophix");
                            intentNaviDiffPage.putExtra("type", 9);
                            intentNaviDiffPage.putExtra("cn", items.get(selectedIndex).getItem());
                            sendBroadcast(intentNaviDiffPage);
                        }
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Stores the pid numbers in reply order on the vehicle resolved the same way as in
     * loadPids. If there is no such vehicle, nothing is saved.
     */
    private void saveAllowedPids(ArrayList<CommonBean.Pids> pids) {
        // This list holds pid numbers, copied in reply order, not list positions.
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < pids.size(); i++) {
            positions.add(pids.get(i).getPid());
        }
        VehicleL vehicleL = null;
        Long id = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        for (int i = 0; i < VehicleTool.getOutInstance().quellAll().size(); i++) {
            if (i == id - 1) {
                vehicleL = VehicleTool.getOutInstance().quellAll().get(i);
            }
        }
        if (vehicleL != null) {
            vehicleL.setAllowPids(positions);
            VehicleTool.getOutInstance().updata(vehicleL);
        }

    }

    /**
     * Appends one item per pid without clearing, with names from PidTool, marks preselection as
     * pidListener does, and binds the list. It is reached only from loadPids, at most once per
     * onCreate.
     */
    private void loadSelectItems(ArrayList<Integer> pids) {
        for (int i = 0; i < pids.size(); i++) {
            SelectItem item = new SelectItem();

            // Both names are looked up by pid number.
            String shortName = PidTool.getOutInstance().getShortNameByPid(pids.get(i));
            String longName = PidTool.getOutInstance().getLongNameByPid(pids.get(i));
            item.setTitle(shortName);
            item.setShow(longName);
            item.setItem(pids.get(i));
            if (type == 3) {
                hasMatchedPid = false;
                for (DiagnoicpidL storedPid : DiagnoicPidTool.getOutInstance().querryAll()) {
                    if (pids.get(i).intValue() == storedPid.getPid()) {
                        hasMatchedPid = true;
                        break;
                    }
                }
                if (hasMatchedPid) {
                    item.setSelect(true);
                } else {
                    item.setSelect(false);
                }

            } else {
                if (pids.get(i).intValue() == selectedPid) {
                    item.setSelect(true);
                } else {
                    item.setSelect(false);
                }
            }
            items.add(item);
        }
        adapter.setItems(items);
        // Binding the adapter after items is filled is what makes the list appear.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setOnTelmenoListener in onResume.
        diagnosticManager.getTelmeno().removeOnTelmenoListener(pidListener);
        // Closes a wait dialog that is still open when the activity ends.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
