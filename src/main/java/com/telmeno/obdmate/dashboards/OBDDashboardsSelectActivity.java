/*
 * Shows a full-screen list of PIDs and lets the user pick one, or several in mode 3, then hands
 * the choice on according to the "type" extra it was started with. On create it binds to
 * BluetoothService. When the binding arrives, the list is filled in one of three ways: from the
 * service's frame ids if the device is ready, from twelve DtcLookup entries if the service is not
 * running, or, while the device is not ready, by raising the poll interval and showing a wait
 * dialog until a type 31 or 32 broadcast fills it. Every fill path pre-checks each item, either
 * against PidSelectionManager's stored set (mode 3) or against the "pid" extra. onDestroy sets the
 * poll interval back to 6 and undoes the bind and the receiver registration.
 */
package com.telmeno.obdmate.dashboards;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.CodeTwoTwoConverter;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.DashboardStore;
import com.telmeno.obdmate.tool.VehicleManager;
import com.telmeno.obdmate.tool.PidSelectionManager;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class OBDDashboardsSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" extra, default 0. Value 3 switches the list to multi-select; Done acts
     * differently for 1, 2, 3, 5 and any other value.
     */
    private int mode;
    private ImageView finishButton;
    private TextView doneButton;
    private ListView pidListView;
    private PidListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so the receiver can clear and refill it and
     * then call notifyDataSetChanged to redraw. Indexes here are list positions minus one, because
     * of the header row.
     */
    private ArrayList<BluetoothDeviceItem> pidItems;
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs; onDestroy checks for null before using it.
     */
    private BluetoothService.LocalBinder serviceBinder;
    private BroadcastReceiver receiver;
    /**
     * Index into pidItems, -1 meaning nothing tapped yet. Only clicks in single-select modes set
     * it, so an item that merely starts pre-checked from selectedPid is not counted; in that case
     * Done just finishes.
     */
    private int selectedPosition = -1;
    /**
     * Initial PID from the "pid" extra, default 0, used to pre-check the matching row in
     * single-select modes.
     */
    private int selectedPid;
    /**
     * From the "disId" extra, default 0L; mode 1 uses it as the store key and mode 2 sends it as
     * "cn".
     */
    private Long dashboardId;
    /**
     * Scratch flag shared by every fill loop and reset to false before each item's scan of the
     * stored selection.
     */
    private boolean hasMatch = false;
    /**
     * Non-null only while the wait dialog is up; the type 31 and 32 broadcasts and onDestroy
     * dismiss it and set it back to null.
     */
    private CustomDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the action bar and makes the window full screen before the layout is set.
        getSupportActionBar().hide();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_display_pid);

        // Extras are read before the service is bound, because the fill code in the connection
        // callback depends on mode and selectedPid.
        Intent intent = getIntent();
        mode = intent.getIntExtra("type", 0);
        selectedPid = intent.getIntExtra("pid", 0);
        dashboardId = intent.getLongExtra("disId", 0L);

        finishButton = (ImageView) findViewById(R.id.iv_pid_finish);
        finishButton.setOnClickListener(this);

        doneButton = (TextView) findViewById(R.id.tv_diagnoic_pid_done);
        doneButton.setOnClickListener(this);

        pidListView = (ListView) findViewById(R.id.lv_pid_select);
        adapter = new PidListAdapter(this);
        pidItems = new ArrayList<BluetoothDeviceItem>();
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes BluetoothService returns its LocalBinder, which holds for a
                // binding within the same process.
                serviceBinder = (BluetoothService.LocalBinder) service;
                // Three branches: running and ready (list from the service), running but not ready
                // (wait for a broadcast), or not running (default list).
                if (serviceBinder.isRunning()) {
                    if (serviceBinder.isDeviceReady()) {
                        // The service's frame ids become the rows, with names looked up by PID
                        // through DtcLookup.
                        ArrayList<Integer> pids = serviceBinder.getFrameIds();
                        for (int i = 0; i < pids.size(); i++) {
                            BluetoothDeviceItem item = new BluetoothDeviceItem();
                            item.setName(DtcLookup.getInstance().getNameByPid(pids.get(i))).setPid(pids.get(i));
                            // In mode 3 a row starts checked if its PID appears anywhere in the
                            // stored selection. For example, with stored PIDs 12 and 13, only the
                            // rows for 12 and 13 begin checked.
                            switch (mode) {
                                case 3:
                                    hasMatch = false;
                                    for (CodeTwoTwoConverter converter : PidSelectionManager.getInstance().getAll()) {
                                        if (pids.get(i) == converter.getPid()) {
                                            hasMatch = true;
                                            break;
                                        }
                                    }
                                    if (hasMatch) {
                                        item.setChecked(true);
                                    } else {
                                        item.setChecked(false);
                                    }
                                    break;
                                default:
                                    // Single-select modes pre-check only the row whose PID equals
                                    // the "pid" extra.
                                    if (pids.get(i) == selectedPid) {
                                        item.setChecked(true);
                                    } else {
                                        item.setChecked(false);
                                    }
                                    break;
                            }
                            pidItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Device not ready: the list stays empty while the poll interval is set to
                        // 27 and a non-cancelable wait dialog blocks input until broadcast 31 or
                        // 32 arrives.
                        serviceBinder.setPollInterval(27);
                        showWaitDialog();
                    }
                } else {

                    // Service not running: twelve rows built from DtcLookup entry ids 1 to 12,
                    // each giving a name and a PID. Loop index 0 maps to id 1.
                    for (int i = 0; i < 12; i++) {
                        BluetoothDeviceItem item = new BluetoothDeviceItem();
                        item.setName(DtcLookup.getInstance().getName((long) (i + 1)))
                                .setPid(DtcLookup.getInstance().getPid((long) (i + 1)));
                        switch (mode) {
                            case 3:
                                hasMatch = false;
                                for (CodeTwoTwoConverter converter : PidSelectionManager.getInstance().getAll()) {
                                    if (DtcLookup.getInstance().getPid((long) (i + 1)) == converter.getPid()) {
                                        hasMatch = true;
                                        break;
                                    }
                                }
                                if (hasMatch) {
                                    item.setChecked(true);
                                } else {
                                    item.setChecked(false);
                                }
                                break;
                            default:
                                // Here the pre-check goes through matchesPid with the entry id,
                                // rather than comparing a PID directly.
                                if (DtcLookup.getInstance().matchesPid((long) (i + 1), selectedPid)) {
                                    item.setChecked(true);
                                } else {
                                    item.setChecked(false);
                                }
                                break;
                        }
                        pidItems.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        };
        // BIND_AUTO_CREATE starts the service if needed. onServiceConnected arrives
        // asynchronously, so the list is shown empty at first.
        bindService(new Intent(this, BluetoothService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "type" extra reads as -1 and falls to the default case, as do the
                // types this activity sends itself (39, 33, 29).
                switch (intent.getIntExtra("type", -1)) {
                    case 31:
                        Vehicle vehicle = null;
                        // Clearing first keeps a repeated broadcast from appending a second copy
                        // of every row.
                        pidItems.clear();
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        // The current vehicle id comes from DataStore record 1; a value of 0 means
                        // no vehicle is chosen, and the twelve default rows are used.
                        Long vehicleID = DataStore.getInstance().getById(1L)
                                .getCurrentVehicleId();
                        if (vehicleID == 0) {
                            for (int i = 0; i < 12; i++) {
                                BluetoothDeviceItem item = new BluetoothDeviceItem();
                                item.setName(DtcLookup.getInstance().getName((long) (i + 1)))
                                        .setPid(DtcLookup.getInstance().getPid((long) (i + 1)));
                                switch (mode) {
                                    case 3:
                                        hasMatch = false;
                                        for (CodeTwoTwoConverter converter :
                                                PidSelectionManager.getInstance().getAll()) {
                                            if (DtcLookup.getInstance().getPid((long) (i + 1))
                                                    == converter.getPid()) {
                                                hasMatch = true;
                                                break;
                                            }
                                        }
                                        if (hasMatch) {
                                            item.setChecked(true);
                                        } else {
                                            item.setChecked(false);
                                        }
                                        break;
                                    default:
                                        if (DtcLookup.getInstance().matchesPid((long) (i + 1), selectedPid)) {
                                            item.setChecked(true);
                                        } else {
                                            item.setChecked(false);
                                        }
                                        break;
                                }
                                pidItems.add(item);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // The vehicle id is treated as a 1-based index into VehicleManager's
                            // list. For example, id 3 selects the element at index 2. An id past
                            // the end leaves vehicle null.
                            for (int i = 0; i < VehicleManager.getInstance().getAll()
                                    .size(); i++) {
                                if (i == vehicleID - 1) {
                                    vehicle = (Vehicle) VehicleManager.getInstance().getAll().get(i);
                                }
                            }
                            // Falls back to the twelve default rows when no vehicle matched or the
                            // vehicle has no stored PIDs.
                            if (vehicle == null || vehicle.getSupportedPids().size() == 0) {
                                for (int i = 0; i < 12; i++) {
                                    BluetoothDeviceItem item = new BluetoothDeviceItem();
                                    item.setName(DtcLookup.getInstance().getName((long) (i + 1)))
                                            .setPid(DtcLookup.getInstance().getPid((long) (i + 1)));
                                    switch (mode) {
                                        case 3:
                                            hasMatch = false;
                                            for (CodeTwoTwoConverter converter
                                                    : PidSelectionManager.getInstance().getAll()) {
                                                if (DtcLookup.getInstance().getPid((long) (i + 1))
                                                        == converter.getPid()) {
                                                    hasMatch = true;
                                                    break;
                                                }
                                            }
                                            if (hasMatch) {
                                                item.setChecked(true);
                                            } else {
                                                item.setChecked(false);
                                            }
                                            break;
                                        default:
                                            if (DtcLookup.getInstance().matchesPid((long) (i + 1), selectedPid)) {
                                                item.setChecked(true);
                                            } else {
                                                item.setChecked(false);
                                            }
                                            break;
                                    }
                                    pidItems.add(item);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Lists the PIDs previously saved on the vehicle, which the type
                                // 32 case writes.
                                List<Integer> list = vehicle.getSupportedPids();
                                for (int i = 0; i < list.size(); i++) {
                                    BluetoothDeviceItem item = new BluetoothDeviceItem();
                                    item.setName(DtcLookup.getInstance().getNameByPid(list.get(i))).setPid(list.get(i));
                                    switch (mode) {
                                        case 3:
                                            hasMatch = false;
                                            for (CodeTwoTwoConverter converter
                                                    : PidSelectionManager.getInstance().getAll()) {
                                                if (list.get(i) == converter.getPid()) {
                                                    hasMatch = true;
                                                    break;
                                                }
                                            }
                                            if (hasMatch) {
                                                item.setChecked(true);
                                            } else {
                                                item.setChecked(false);
                                            }
                                            break;
                                        default:
                                            if (list.get(i) == selectedPid) {
                                                item.setChecked(true);
                                            } else {
                                                item.setChecked(false);
                                            }
                                            break;
                                    }
                                    pidItems.add(item);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    // Type 32 takes the live frame ids from the service, saves them on the current
                    // vehicle through VehicleManager.update so the type 31 path can list them
                    // later, and then builds the rows from them.
                    case 32:
                        Vehicle vehicleVIN = null;
                        pidItems.clear();
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                            waitDialog = null;
                        }
                        ArrayList<Integer> pidNumer = serviceBinder.getFrameIds();
                        Long vehicleIDVIN = DataStore.getInstance().getById(1L)
                                .getCurrentVehicleId();
                        for (int i = 0; i < VehicleManager.getInstance().getAll()
                                .size(); i++) {
                            if (i == vehicleIDVIN - 1) {
                                vehicleVIN = (Vehicle) VehicleManager.getInstance().getAll().get(i);
                            }
                        }
                        // The save is skipped when no vehicle sits at the current id's index, but
                        // the rows are still built.
                        if (vehicleVIN != null) {
                            vehicleVIN.setSupportedPids(pidNumer);
                            VehicleManager.getInstance().update(vehicleVIN);
                        }
                        for (int i = 0; i < pidNumer.size(); i++) {
                            BluetoothDeviceItem item = new BluetoothDeviceItem();
                            item.setName(DtcLookup.getInstance().getNameByPid(pidNumer.get(i))).setPid(pidNumer.get(i));
                            switch (mode) {
                                case 3:
                                    hasMatch = false;
                                    for (CodeTwoTwoConverter converter : PidSelectionManager.getInstance().getAll()) {
                                        if (pidNumer.get(i) == converter.getPid()) {
                                            hasMatch = true;
                                            break;
                                        }
                                    }
                                    if (hasMatch) {
                                        item.setChecked(true);
                                    } else {
                                        item.setChecked(false);
                                    }
                                    break;
                                default:
                                    if (pidNumer.get(i) == selectedPid) {
                                        item.setChecked(true);
                                    } else {
                                        item.setChecked(false);
                                    }
                                    break;
                            }
                            pidItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };

        // The receiver listens on the same action this activity uses for its own outgoing
        // broadcasts in modes 2, 3 and 5. Those carry types that land in the default case.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.BROADCAST_ACTION);
        registerReceiver(receiver, intentFilter);

        // Header row at list position 0; the click handler subtracts one to reach pidItems.
        View headView = LayoutInflater.from(this)
                .inflate(R.layout.head_pidselectprimot, null);
        pidListView.addHeaderView(headView);
        adapter.setItems(pidItems);
        pidListView.setAdapter(adapter);
        // Row clicks either toggle a row (mode 3) or move the single check; position 0 is ignored.
        pidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                switch (mode) {
                    case 3:
                        if (position != 0) {
                            // Multi-select only flips the row's checked state in the adapter; the
                            // result is read back from isChecked on Done.
                            adapter.toggleSelection(position - 1);
                        }
                        break;
                    default:
                        if (position != 0) {
                            // Single select checks only this row and remembers its index for Done.
                            adapter.setSingleSelection(position - 1);
                            selectedPosition = position - 1;
                        }
                        break;
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate: the poll interval goes back to 6 if the service was bound, and the wait
        // dialog is dismissed so its window does not outlive the activity. unbindService and
        // unregisterReceiver then balance the earlier bindService and registerReceiver calls.
        super.onDestroy();
        if (serviceBinder != null) {
            serviceBinder.setPollInterval(6);
        }
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        unbindService(serviceConnection);
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pid_finish:
                finish();
                break;
            case R.id.tv_diagnoic_pid_done:
                // What Done produces depends on mode; the close icon finishes with no result.
                switch (mode) {
                    case 1:
                        // Mode 1 saves the chosen PID for dashboardId in DashboardStore. It then
                        // broadcasts "loaddefaultok" with that dashboard's disId and
                        // "finishThread" with type 2. It finishes even when nothing was tapped.
                        if (selectedPosition != -1) {
                            DashboardStore.getInstance().savePid(dashboardId, pidItems
                                    .get(selectedPosition).getPid());
                            Intent intent = new Intent("loaddefaultok");
                            intent.putExtra("disId", DashboardManager.getInstance().get(dashboardId).getDisId());
                            sendBroadcast(intent);
                            Intent finishIntent = new Intent("finishThread");
                            finishIntent.putExtra("type", 2);
                            sendBroadcast(finishIntent);

                        }
                        finish();
                        break;
                    case 2:
                        if (selectedPosition != -1) {
                            // Mode 2 broadcasts type 39 carrying the dashboard id as "cn" and the
                            // chosen PID as "pidtype".
                            Intent cusIntent = new Intent(AppConstants.BROADCAST_ACTION);
                            cusIntent.putExtra("type", 39);
                            cusIntent.putExtra("cn", dashboardId);
                            cusIntent.putExtra("pidtype", pidItems.get(selectedPosition).getPid());
                            sendBroadcast(cusIntent);
                            finish();
                        }
                        finish();
                        break;
                    case 3:
                        // Mode 3 replaces the stored selection wholesale. Clearing first drops
                        // rows the user unchecked, and each checked row is added with a null id.
                        // Type 33 then announces the change.
                        PidSelectionManager.getInstance().clear();
                        for (int i = 0; i < pidItems.size(); i++) {
                            if (pidItems.get(i).isChecked()) {
                                CodeTwoTwoConverter converter = new CodeTwoTwoConverter();
                                converter.setId(null).setPid(pidItems.get(i).getPid());
                                PidSelectionManager.getInstance().add(converter);
                            }

                        }
                        Intent sendIntent = new Intent(AppConstants.BROADCAST_ACTION);
                        sendIntent.putExtra("type", 33);
                        sendBroadcast(sendIntent);
                        finish();
                        break;
                    case 5:
                        if (selectedPosition != -1) {
                            // Mode 5 broadcasts type 29 with the chosen PID in "cn".
                            Intent displayIntent = new Intent(AppConstants.BROADCAST_ACTION);
                            displayIntent.putExtra("type", 29);
                            displayIntent.putExtra("cn", pidItems.get(selectedPosition).getPid());
                            sendBroadcast(displayIntent);
                        }
                        finish();
                        break;
                    default:
                        if (selectedPosition != -1) {
                            selectedPid = DtcLookup.getInstance().getItem((long) (selectedPosition + 1)).getPid();
                            // Other modes return the chosen PID to the caller as a RESULT_OK
                            // result under "pid"; with no tap the caller gets no result set here.
                            Intent intent = new Intent();
                            intent.putExtra("pid", pidItems.get(selectedPosition).getPid());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        finish();
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the blocking wait dialog: two animated car images, no cancel via back or outside
     * touch, and the styling below. Broadcast 31 or 32, or onDestroy, dismisses it.
     */
    private void showWaitDialog() {
        waitDialog = new CustomDialog(OBDDashboardsSelectActivity.this);
        View waitView = LayoutInflater.from(this).inflate(R.layout.dialog_main_waitcar, null);
        ImageView carImage = (ImageView) waitView.findViewById(R.id.iv_diagnoic_waitcar);
        ImageView carLineImage = (ImageView) waitView.findViewById(R.id.iv_diagnoic_waitcar_line);
        Animation carAnimation = AnimationUtils.loadAnimation(this, R.anim.obdmaincar);
        Animation carLineAnimation = AnimationUtils.loadAnimation(this, R.anim.obdmaincarline);
        carImage.startAnimation(carAnimation);
        carLineImage.startAnimation(carLineAnimation);
        waitDialog.setCancelable(false);
        styleDialogWindow(waitDialog);
        waitDialog.setContentView(waitView);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    /**
     * Makes the dialog window full screen, bottom-aligned and without decor padding, so it covers
     * the whole activity.
     */
    private void styleDialogWindow(CustomDialog dialog) {
        getSupportActionBar().hide();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // Setting MATCH_PARENT on both dimensions stretches the dialog over the full screen rather
        // than wrapping its content.
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
    }
}
