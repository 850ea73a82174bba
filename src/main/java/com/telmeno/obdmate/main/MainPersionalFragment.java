/*
 * Shows the active vehicle's profile as editable fields and pickers, and saves each change at once
 * through VehicleManager.getInstance().updateVehicle. The stored active vehicle id is a 1-based
 * index into VehicleManager's vehicle list. loadCurrentVehicle resolves that id into
 * currentveicle, and refreshVehicleViews copies it into the views. Text edits reach
 * afterTextChanged, and picker dialogs opened from onClick write the chosen value back to the same
 * currentveicle. A broadcast receiver reloads the vehicle or fills in a VIN on request. A bound
 * BluetoothService tells deleting and switching vehicles whether a connection is running.
 */
package com.telmeno.obdmate.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.MainActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.Vehicle;
import com.telmeno.obdmate.dashboards.BluetoothDeviceItem;
import com.telmeno.obdmate.main.dialog.CustomDialog;
import com.telmeno.obdmate.main.dialog.FullScreenDialog;
import com.telmeno.obdmate.main.personal.OptionAdapter;
import com.telmeno.obdmate.main.personal.OptionItem;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.VehicleManager;
import com.google.zxing.b.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the TextWatcher for all five edit texts and as the click listener for the pickers
 * and icons, so afterTextChanged and onClick dispatch on focus and view id.
 */
public class MainPersionalFragment extends Fragment implements TextWatcher, View.OnClickListener{
    /**
     * Handles the "vehiclerefresh" action; registered in onActivityCreated and unregistered in
     * onDetach.
     */
    private BroadcastReceiver broadcastReceiver;

    private RelativeLayout make;
    private RelativeLayout year;
    private EditText vehiclename;
    private EditText vehiclemodel;
    private EditText vehicleenginecapacity;
    private EditText vehicleweight;
    private ImageView ivwelfivevin, personalfinish, personaloher;
    private EditText tvwelfivevin;
    private TextView tvyear;
    private TextView tvvin;
    private TextView tvmake;
    private TextView tv_type;
    private TextView tv_fueltype;
    /**
     * Rebuilt from scratch each time the make picker opens, so addMake always appends to a fresh
     * list and ids are matched against that list only.
     */
    private ArrayList<OptionItem> makeitem;
    private RelativeLayout rototype;
    private RelativeLayout rofueltype;

    /**
     * Index of the last tapped row in the make picker; -1 means nothing picked yet, and it is
     * reset to -1 whenever the picker opens.
     */
    private int lastposition = -1;
    /**
     * Time in milliseconds of the last exit tap that showed the warning toast; starting at 0 makes
     * the first tap always count as a first tap.
     */
    private long exitTime = 0;
    /**
     * Stays null until onServiceConnected runs, so every use checks it first;
     * onServiceDisconnected does not clear it.
     */
    private BluetoothService.LocalBinder localBinder;
    /**
     * The vehicle that every field and picker writes to; set by loadCurrentVehicle, by the delete
     * path and by the vehicle picker.
     */
    private Vehicle currentveicle;
    /**
     * Kept so the same connection object can be passed to unbindService on exit and in onDestroy.
     */
    private ServiceConnection connection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View firstView = inflater.inflate(R.layout.fragment_main_persional, container, false);
        return firstView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Each picker row and the two icons route to onClick, which tells them apart by view id.
        year = (RelativeLayout) view.findViewById(R.id.re_personal_year);
        year.setOnClickListener(this);

        make = (RelativeLayout) view.findViewById(R.id.re_personal_make);
        make.setOnClickListener(this);

        // Each edit text shares this fragment as its watcher; afterTextChanged uses focus to tell
        // which field changed.
        vehiclename = (EditText) view.findViewById(R.id.et_vehicle_name);
        vehiclename.addTextChangedListener(this);
        vehiclemodel = (EditText) view.findViewById(R.id.et_vehicle_model);
        vehiclemodel.addTextChangedListener(this);
        vehicleenginecapacity = (EditText) view.findViewById(R.id.et_vehicle_enginecapacity);
        vehicleenginecapacity.addTextChangedListener(this);
        vehicleweight = (EditText) view.findViewById(R.id.et_vehicle_weight);
        vehicleweight.addTextChangedListener(this);
        // The scan icon and the VIN edit text are shown only while the vehicle has no VIN;
        // refreshVehicleViews toggles them.
        ivwelfivevin = (ImageView) view.findViewById(R.id.ivwelfivevin);
        ivwelfivevin.setOnClickListener(this);
        tvwelfivevin = (EditText) view.findViewById(R.id.tvwelfivevin);
        tvwelfivevin.addTextChangedListener(this);


        tvyear = (TextView) view.findViewById(R.id.tv_vehicle_year);
        tv_type = (TextView) view.findViewById(R.id.tv_vehicle_type);
        tv_fueltype = (TextView) view.findViewById(R.id.tv_vehicle_fueltype);
        tvvin = (TextView) view.findViewById(R.id.tv_vehicle_vin);
        tvmake = (TextView) view.findViewById(R.id.tv_vehicle_make);

        rototype = (RelativeLayout) view.findViewById(R.id.re_personal_type);
        rototype.setOnClickListener(this);
        rofueltype = (RelativeLayout) view.findViewById(R.id.re_personal_fueltype);
        rofueltype.setOnClickListener(this);

        // The finish icon exits the app on a second tap within two seconds; see onClick.
        personalfinish = (ImageView) view.findViewById(R.id.iv_personal_finish);
        personalfinish.setOnClickListener(this);

        // Opens the small top-right menu with the delete and select vehicle actions.
        personaloher = (ImageView) view.findViewById(R.id.iv_personal_other);
        personaloher.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared first so loadCurrentVehicle starts from no vehicle; the views are filled only
        // after the active vehicle is resolved.
        currentveicle = null;
        loadCurrentVehicle();

        // A missing "type" extra reads as 0 and matches no case, so such broadcasts are ignored.
        broadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                // Type 1 re-reads the active vehicle and refreshes every view; type 2 only puts
                // the "vincode" extra into the VIN edit text.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 1: {
                        Logger.getInstance().log("收到广播");
                        loadCurrentVehicle();
                    }
                    break;
                    case 2: {
                        // Setting this text also runs afterTextChanged, but the VIN is saved there
                        // only if the VIN field has focus and the trimmed text is 17 characters.
                        String findvin = intent.getStringExtra("vincode");
                        tvwelfivevin.setText(findvin);
                    }
                    break;
                }

            }

        };
        // Only the "vehiclerefresh" action is matched; the broadcast's "type" extra picks what
        // happens.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vehiclerefresh");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        // The binder is cast to BluetoothService.LocalBinder, so the service must return that type
        // from onBind.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                localBinder = (BluetoothService.LocalBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running, so localBinder becomes
        // non-null soon after this call.
        Intent intent = new Intent(getActivity(), BluetoothService.class);
        getActivity().bindService(intent, connection, getActivity().BIND_AUTO_CREATE);

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Matches the registerReceiver in onActivityCreated.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Reads currentveicle without a null check, so callers must set it first. Each setText on an
     * edit text also triggers afterTextChanged.
     */
    private void refreshVehicleViews(){
        vehiclename.setText(currentveicle.getVehicleName());
        vehiclemodel.setText(currentveicle.getModel());
        vehicleenginecapacity.setText(currentveicle.getEngineCapacity());
        vehicleweight.setText(currentveicle.getWeight());
        // A null or empty year, make, type or fuel type shows a prompt string instead of the
        // value; the stored value is left as it is.
        if(currentveicle.getYear() == null){
            tvyear.setText(getResources().getString(R.string.pleaseselecttheyearofvehicle));
        }else if(currentveicle.getYear().equals("")) {
            tvyear.setText(getResources().getString(R.string.pleaseselecttheyearofvehicle));
        }else{
            tvyear.setText(currentveicle.getYear());
        }

        if(currentveicle.getMake() == null){
            tvmake.setText(getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
        }else if(currentveicle.getMake().equals("")){
            tvmake.setText(getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
        }else{
            tvmake.setText(currentveicle.getMake());
        }

        if(currentveicle.getType() == null){
            tv_type.setText(getResources().getString(R.string.pleaseselectthetypeofvehicle));
        }else if(currentveicle.getType().equals("")){
            tv_type.setText(getResources().getString(R.string.pleaseselectthetypeofvehicle));
        }else{
            tv_type.setText(currentveicle.getType());
        }

        if(currentveicle.getFuelType() == null){
            tv_fueltype.setText(getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
        }else if(currentveicle.getFuelType().equals("")) {
            tv_fueltype.setText(getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
        }else{
            tv_fueltype.setText(currentveicle.getFuelType());
        }

        // A null VIN or the literal "unknow" counts as missing: the editable field and scan icon
        // appear, and the fixed VIN text is hidden.
        if(currentveicle.getVin() == null){
            tvvin.setVisibility(View.GONE);
            tvwelfivevin.setVisibility(View.VISIBLE);
            ivwelfivevin.setVisibility(View.VISIBLE);
        }else if(currentveicle.getVin().equals("unknow")) {
            tvvin.setVisibility(View.GONE);
            tvwelfivevin.setVisibility(View.VISIBLE);
            ivwelfivevin.setVisibility(View.VISIBLE);
        }else{
            // Any other VIN, including an empty string, is shown as fixed text and cannot be
            // edited here.
            tvvin.setText(currentveicle.getVin() + "");
            tvvin.setVisibility(View.VISIBLE);
            tvwelfivevin.setVisibility(View.GONE);
            ivwelfivevin.setVisibility(View.GONE);
        }

    }

    /**
     * Maps the stored active vehicle id to a list index. For example, an id of 3 selects index 2,
     * and an id of 0 creates a new empty vehicle and takes index 0.
     */
    private void loadCurrentVehicle() {
        int i;
        // Device profile 1 holds the active vehicle id for the whole app; the delete and select
        // actions write to the same profile.
        Long deviceid = DataStore.getInstance().getDeviceProfile(1L).getActiveVehicleId();
        Logger.getInstance().log("Savetool vehiclesize:" + VehicleManager.getInstance().getVehicles().size());
        // The Long is unboxed for this comparison, so a null id would throw here.
        if (deviceid == 0){
            // With no active vehicle yet, a blank vehicle is added and the first list entry is
            // taken as current.
            MainActivity.addVehicle("", new ArrayList<Integer>(),new ArrayList<Integer>());
            currentveicle = VehicleManager.getInstance().getVehicles().get(0);
        }else if(deviceid > 0){
            // Scans the whole list and keeps the one index equal to id - 1; if no index matches,
            // currentveicle keeps its previous value.
            for(i=0; i<VehicleManager.getInstance().getVehicles().size();i++){
                if(i == deviceid - 1){
                    currentveicle = VehicleManager.getInstance().getVehicles().get(i);
                }
            }
        }
        // Runs on both branches, so the views always reflect whatever currentveicle holds
        // afterwards.
        refreshVehicleViews();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Pairs with the bindService in onActivityCreated.
        getActivity().unbindService(connection);
    }

    @Override
    public void onClick(View v) {
        // Each case builds its own dialog and listeners on every tap, so no dialog state carries
        // over between openings.
        switch (v.getId()){
            case R.id.ivwelfivevin:
                // Reached from the scan icon, which is visible only while the VIN is missing.
                new a(getActivity()).a(false).a(ScanAvtivity.class).c();
                break;

            case R.id.iv_personal_finish:
                // Double-tap exit. With a first tap at t=0 and a second at t=1500 ms, the app
                // exits. A second tap at t=2500 ms shows the toast again and restarts the window.
                if(System.currentTimeMillis() - exitTime > 2000){
                    ToastUtil.show(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), 0);
                    exitTime = System.currentTimeMillis();
                }else{
                    // Disconnects the device through the service before leaving, when the service
                    // is bound.
                    if(localBinder != null){
                        localBinder.disconnect();
                    }
                    // Unbinds before the process is killed; onDestroy also unbinds the same
                    // connection.
                    getActivity().unbindService(connection);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Sends the user to the home screen and then ends this app's process outright.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            case R.id.iv_personal_other:
                // A two-item menu whose entries are relabelled as delete and select vehicle.
                final CustomDialog dialogother = new CustomDialog(getActivity());
                View viewother = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_diagnoic_other,null);
                TextView delect = (TextView) viewother.findViewById(R.id.tv_screen_delete);
                delect.setText(R.string.delectvehicle);
                TextView slect = (TextView) viewother.findViewById(R.id.tv_screen_share);
                slect.setText(R.string.selectvehicle);
                // Delete vehicle: if the service is not bound, the tap only closes the menu. If a
                // connection is running, a toast refuses. Otherwise a confirm dialog opens.
                delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogother.dismiss();
                        if(localBinder != null){
                            boolean running = localBinder.isRunning();
                            if(running){
                                ToastUtil.show(getActivity(), getResources().getString(R.string.deviceisconnectingpleaseturnoffconnectingbeforedeletingvehicle), 0);
                            }else{
                                // The confirm dialog is built only when no connection is running,
                                // so the list cannot change under an active session.
                                final CustomDialog dialog_delect = new CustomDialog(getActivity());
                                View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_display_remove_display_new, null);
                                Button removeOkButton = (Button) menuView.findViewById(R.id.btn_display_remove_ok);
                                Button removeCancelButton = (Button) menuView.findViewById(R.id.btn_display_remove_cancel);
                                TextView tv_title = (TextView) menuView.findViewById(R.id.tv_delete_title);
                                tv_title.setText(getResources().getString(R.string.areyousureyouwantdelete));
                                removeOkButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The last remaining vehicle cannot be deleted; with one
                                        // vehicle only the refusal toast is shown.
                                        if (VehicleManager.getInstance().getVehicles().size() > 1) {
                                            int i;
                                            Long deviceid = DataStore.getInstance().getDeviceProfile(1L).getActiveVehicleId();
                                            // Removes the vehicle at index activeId - 1. For
                                            // example, with three vehicles and an active id of 2,
                                            // the second vehicle is removed. The loop condition
                                            // re-reads the shrinking size.
                                            for (i = 0; i < VehicleManager.getInstance().getVehicles().size(); i++) {
                                                if (i == deviceid - 1) {
                                                    VehicleManager.getInstance().removeVehicle(VehicleManager.getInstance().getVehicles().get(i));
                                                }
                                            }
                                            // After a delete the first remaining vehicle always
                                            // becomes active, and the stored id is set to 1 to
                                            // match index 0.
                                            currentveicle = VehicleManager.getInstance().getVehicles().get(0);
                                            DeviceProfile deviceProfile = DataStore.getInstance().getDeviceProfile(1L);
                                            // Saving the profile keeps the stored id in step with
                                            // currentveicle for later calls to loadCurrentVehicle.
                                            deviceProfile.setActiveVehicleId((long) 1);
                                            DataStore.getInstance().updateDeviceProfile(deviceProfile);
                                            refreshVehicleViews();
                                            dialog_delect.dismiss();
                                        } else {
                                            dialog_delect.dismiss();
                                            ToastUtil.show(getActivity(), getResources().getString(R.string.cantdelectthefinalvehicle), 0);
                                        }
                                    }
                                });
                                removeCancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog_delect.dismiss();
                                    }
                                });
                                // Centres the confirm dialog before its content is set and it is
                                // shown.
                                centerDialog(dialog_delect);
                                dialog_delect.setContentView(menuView);
                                dialog_delect.setCanceledOnTouchOutside(true);
                                dialog_delect.show();

                            }
                        }
                    }
                });

                // Select vehicle: same guards as delete. An unbound service only closes the menu,
                // and a running connection is refused with a toast.
                slect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogother.dismiss();
                        if(localBinder != null){
                            boolean running = localBinder.isRunning();
                            if(running){
                                ToastUtil.show(getActivity(), getResources().getString(R.string.cannotchangetheactivevehivlewhileconnected), 0);
                            }else{
                                final CustomDialog dialog_select = new CustomDialog(getActivity());
                                View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_vehicle_select, null);
                                ListView lv_vehicle = (ListView) menuView.findViewById(R.id.lv_vehicle_selectlv_line);
                                // Vehicles are shown through BluetoothDeviceItem rows, with the
                                // VIN in the address slot and the vehicle name in the name slot.
                                VehicleSelectAdapter adapter = new VehicleSelectAdapter(getActivity());
                                ArrayList<BluetoothDeviceItem> bluetoothDeviceItems = new ArrayList<>();
                                int i;
                                List<Vehicle> vehicles = VehicleManager.getInstance().getVehicles();
                                for (i = 0; i < vehicles.size(); i++) {
                                    BluetoothDeviceItem item = new BluetoothDeviceItem();
                                    item.setAddress(vehicles.get(i).getVin()).setName(vehicles.get(i).getVehicleName());
                                    // Marks the row whose index equals activeId - 1. For example,
                                    // an active id of 1 highlights row 0.
                                    if (i == DataStore.getInstance().getDeviceProfile(1L).getActiveVehicleId() - 1) {
                                        item.setSelected(true);
                                    } else {
                                        item.setSelected(false);
                                    }
                                    bluetoothDeviceItems.add(item);
                                }
                                adapter.setItems(bluetoothDeviceItems);
                                lv_vehicle.setAdapter(adapter);
                                lv_vehicle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Row position maps back to a vehicle index, and the
                                        // stored id is position + 1. Tapping row 2 stores 3.
                                        currentveicle = VehicleManager.getInstance().getVehicles().get(position);
                                        DeviceProfile deviceProfile = DataStore.getInstance().getDeviceProfile(1L);
                                        deviceProfile.setActiveVehicleId((long) (position + 1));
                                        DataStore.getInstance().updateDeviceProfile(deviceProfile);
                                        // Reloads from the saved profile so the resolved vehicle
                                        // and all views agree with the stored id.
                                        loadCurrentVehicle();
                                        dialog_select.dismiss();
                                    }
                                });
                                centerDialogWindow(dialog_select);
                                dialog_select.setContentView(menuView);
                                dialog_select.setCanceledOnTouchOutside(true);
                                dialog_select.show();
                            }
                        }
                    }
                });
                // Pins the menu to the top-right corner below the top edge; see
                // placeDialogTopRight.
                placeDialogTopRight(dialogother);
                dialogother.setContentView(viewother);
                dialogother.setCanceledOnTouchOutside(true);
                dialogother.show();

                break;

            case R.id.re_personal_year:
                // Year picker: full-screen list; a tap saves the year and closes the dialog.
                final FullScreenDialog yeardialog = new FullScreenDialog(getActivity());
                View yearview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_year,null);
                ListView lv_vehicle_year = (ListView) yearview.findViewById(R.id.mylv_personal_year);
                OptionAdapter adaperyear = new OptionAdapter(getActivity());
                final ArrayList<OptionItem> optionItemyear = new ArrayList<>();
                int i;
                // Counts down from 2018 to 1999, giving 20 rows; row 0 is "2018" and row 19 is
                // "1999".
                for (i = 2018; i > 1998; i--) {
                    OptionItem scanTypeItem = new OptionItem();
                    scanTypeItem.setName(i+"").setSelected(false);
                    optionItemyear.add(scanTypeItem);
                }
                adaperyear.setItems(optionItemyear);
                lv_vehicle_year.setAdapter(adaperyear);
                lv_vehicle_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvyear.setText(optionItemyear.get(position).getName());
                        currentveicle.setYear(optionItemyear.get(position).getName());
                        // Saves at once; there is no separate confirm step.
                        VehicleManager.getInstance().updateVehicle(currentveicle);
                        yeardialog.dismiss();
                    }
                });
                ImageView yearReturnButton = (ImageView) yearview.findViewById(R.id.iv_personal_otherreturn);
                yearReturnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        yeardialog.dismiss();
                    }
                });
                // Any key event, not just Back, dismisses the dialog. Returning false lets the
                // event continue to default handling.
                yeardialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        yeardialog.dismiss();
                        return false;
                    }
                });
                // Touches outside are ignored, so only a row, the return icon or a key closes the
                // dialog.
                yeardialog.setCanceledOnTouchOutside(false);
                yeardialog.setContentView(yearview);
                yeardialog.show();
                // Widens the window to full screen after show(); every full-screen picker here
                // uses this order.
                makeDialogFullScreen(yeardialog);
                break;

            case R.id.re_personal_make:
                // Make picker: same layout as the year picker, retitled, with ids stored alongside
                // names.
                final FullScreenDialog makedialog = new FullScreenDialog(getActivity());
                View makeview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_year,null);
                ListView lv_vehicle_make = (ListView) makeview.findViewById(R.id.mylv_personal_year);
                final MakeListAdapter adapermake = new MakeListAdapter(getActivity());
                // Must be created before any addMake call, since addMake appends to this field.
                makeitem = new ArrayList<>();
                TextView tv_othertitle = (TextView) makeview.findViewById(R.id.tv_personal_othertitle);
                tv_othertitle.setText(getResources().getString(R.string.make));
                // Reset on each opening so an earlier pick does not carry into the new dialog.
                lastposition = -1;
                // The tag is language plus country, such as "zh-CN"; any tag containing "zh" gets
                // a different row order.
                Locale locale = Locale.getDefault();
                String languageTag = locale.getLanguage() + "-" + locale.getCountry();
                // Each make keeps the same id in both lists, only the order differs, so a stored
                // makeId matches in either locale.
                if(languageTag.contains("zh")){
                    addMake(getResources().getString(R.string.alfaromeovehicle), 1);
                    addMake(getResources().getString(R.string.astonmartin), 2);
                    addMake(getResources().getString(R.string.audi), 3);
                    addMake(getResources().getString(R.string.bmw), 6);
                    addMake(getResources().getString(R.string.bmwmini), 35);
                    addMake(getResources().getString(R.string.porsche), 40);
                    addMake(getResources().getString(R.string.mercedesbenz), 5);
                    addMake(getResources().getString(R.string.honda), 20);
                    addMake(getResources().getString(R.string.peugeot), 39);
                    addMake(getResources().getString(R.string.buick), 7);
                    addMake(getResources().getString(R.string.bentley), 4);
                    addMake(getResources().getString(R.string.saihatsu), 14);
                    addMake(getResources().getString(R.string.daewoo), 13);
                    addMake(getResources().getString(R.string.vm), 50);
                    addMake(getResources().getString(R.string.dodge), 15);
                    addMake(getResources().getString(R.string.ferrari), 16);
                    addMake(getResources().getString(R.string.fiat), 17);
                    addMake(getResources().getString(R.string.toyota), 48);
                    addMake(getResources().getString(R.string.fordvehicle), 18);
                    addMake(getResources().getString(R.string.suzuki), 47);
                    addMake(getResources().getString(R.string.jeep), 24);
                    addMake(getResources().getString(R.string.jaguar), 23);
                    addMake(getResources().getString(R.string.cadillac), 8);
                    addMake(getResources().getString(R.string.chrysler), 10);
                    addMake(getResources().getString(R.string.lamborghini), 26);
                    addMake(getResources().getString(R.string.rollsroyce), 42);
                    addMake(getResources().getString(R.string.lexus), 28);
                    addMake(getResources().getString(R.string.renault), 41);
                    addMake(getResources().getString(R.string.lotus), 30);
                    addMake(getResources().getString(R.string.lincoln), 29);
                    addMake(getResources().getString(R.string.landwind), 31);
                    addMake(getResources().getString(R.string.landrover), 27);
                    addMake(getResources().getString(R.string.mazda), 33);
                    addMake(getResources().getString(R.string.maserati), 32);
                    addMake(getResources().getString(R.string.mclaren), 34);
                    addMake(getResources().getString(R.string.opel), 38);
                    addMake(getResources().getString(R.string.kia), 25);
                    addMake(getResources().getString(R.string.nissan), 37);
                    addMake(getResources().getString(R.string.saab), 43);
                    addMake(getResources().getString(R.string.mitsubishi), 36);
                    addMake(getResources().getString(R.string.subaru), 46);
                    addMake(getResources().getString(R.string.skoda), 45);
                    addMake(getResources().getString(R.string.gm), 19);
                    addMake(getResources().getString(R.string.volvo), 49);
                    addMake(getResources().getString(R.string.isuzu), 22);
                    addMake(getResources().getString(R.string.seat), 44);
                    addMake(getResources().getString(R.string.hyundai), 21);
                    addMake(getResources().getString(R.string.chevrolet), 9);
                    addMake(getResources().getString(R.string.citroen), 11);
                    addMake(getResources().getString(R.string.citroends), 12);
                    addMake(getResources().getString(R.string.othervehicle), 51);

                }else{
                    // Default order: ids 1 to 51 in ascending order.
                    addMake(getResources().getString(R.string.alfaromeovehicle), 1);
                    addMake(getResources().getString(R.string.astonmartin), 2);
                    addMake(getResources().getString(R.string.audi), 3);
                    addMake(getResources().getString(R.string.bentley), 4);
                    addMake(getResources().getString(R.string.mercedesbenz), 5);
                    addMake(getResources().getString(R.string.bmw), 6);
                    addMake(getResources().getString(R.string.buick), 7);
                    addMake(getResources().getString(R.string.cadillac), 8);
                    addMake(getResources().getString(R.string.chevrolet), 9);
                    addMake(getResources().getString(R.string.chrysler), 10);
                    addMake(getResources().getString(R.string.citroen), 11);
                    addMake(getResources().getString(R.string.citroends), 12);
                    addMake(getResources().getString(R.string.daewoo), 13);
                    addMake(getResources().getString(R.string.saihatsu), 14);
                    addMake(getResources().getString(R.string.dodge), 15);
                    addMake(getResources().getString(R.string.ferrari), 16);
                    addMake(getResources().getString(R.string.fiat), 17);
                    addMake(getResources().getString(R.string.fordvehicle), 18);
                    addMake(getResources().getString(R.string.gm), 19);
                    addMake(getResources().getString(R.string.honda), 20);
                    addMake(getResources().getString(R.string.hyundai), 21);
                    addMake(getResources().getString(R.string.isuzu), 22);
                    addMake(getResources().getString(R.string.jaguar), 23);
                    addMake(getResources().getString(R.string.jeep), 24);
                    addMake(getResources().getString(R.string.kia), 25);
                    addMake(getResources().getString(R.string.lamborghini), 26);
                    addMake(getResources().getString(R.string.landrover), 27);
                    addMake(getResources().getString(R.string.lexus), 28);
                    addMake(getResources().getString(R.string.lincoln), 29);
                    addMake(getResources().getString(R.string.lotus), 30);
                    addMake(getResources().getString(R.string.landwind), 31);
                    addMake(getResources().getString(R.string.maserati), 32);
                    addMake(getResources().getString(R.string.mazda), 33);
                    addMake(getResources().getString(R.string.mclaren), 34);
                    addMake(getResources().getString(R.string.bmwmini), 35);
                    addMake(getResources().getString(R.string.mitsubishi), 36);
                    addMake(getResources().getString(R.string.nissan), 37);
                    addMake(getResources().getString(R.string.opel), 38);
                    addMake(getResources().getString(R.string.peugeot), 39);
                    addMake(getResources().getString(R.string.porsche), 40);
                    addMake(getResources().getString(R.string.renault), 41);
                    addMake(getResources().getString(R.string.rollsroyce), 42);
                    addMake(getResources().getString(R.string.saab), 43);
                    addMake(getResources().getString(R.string.seat), 44);
                    addMake(getResources().getString(R.string.skoda), 45);
                    addMake(getResources().getString(R.string.subaru), 46);
                    addMake(getResources().getString(R.string.suzuki), 47);
                    addMake(getResources().getString(R.string.toyota), 48);
                    addMake(getResources().getString(R.string.volvo), 49);
                    addMake(getResources().getString(R.string.vm), 50);
                    addMake(getResources().getString(R.string.othervehicle), 51);
                }
                // Highlights the row whose id equals the stored makeId; 0 means no make saved, so
                // nothing is highlighted. Any exception is logged and the list is still shown.
                try {
                    if (currentveicle.getMakeId() != 0) {
                        int i3;
                        for(i3 = 0; i3 < makeitem.size(); i3++){
                            if(makeitem.get(i3).getId() == currentveicle.getMakeId()){
                                makeitem.get(i3).setSelected(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.getInstance().log("取数据库有问题");
                }

                adapermake.setItems(makeitem);
                lv_vehicle_make.setAdapter(adapermake);
                // On tap, the row is highlighted and its name and id are saved to the vehicle. The
                // dialog then closes.
                lv_vehicle_make.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapermake.setSelectedPosition(position);
                        lastposition = position;
                        if (lastposition != -1) {
                            tvmake.setText(makeitem.get(lastposition).getName());
                            int i2;
                            for(i2 = 0; i2 < makeitem.size(); i2++){
                                // Finds the first row whose name equals the tapped row's name and
                                // stores that row's name and id together, so make and makeId stay
                                // paired.
                                String db_make = makeitem.get(lastposition).getName();
                                String item_make = makeitem.get(i2).getName();
                                if(db_make.equals(item_make)){
                                    Logger.getInstance().log("这个是存到数据库里面的:" + makeitem.get(i2).getName() + "   :" + makeitem.get(i2).getId());
                                    currentveicle.setMake(makeitem.get(i2).getName()).setMakeId(makeitem.get(i2).getId());
                                    break;
                                }
                            }
                            // Saved immediately after the name and id are set on the vehicle.
                            VehicleManager.getInstance().updateVehicle(currentveicle);
                            makedialog.dismiss();
                        } else {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.pleaseseleteonefirst), 0);
                        }
                    }
                });

                TextView done = (TextView) makeview.findViewById(R.id.tv_personal_done);
                done.setVisibility(View.GONE);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lastposition != -1) {
                            tvmake.setText(makeitem.get(lastposition).getName());
                            currentveicle.setMake(makeitem.get(lastposition).getName());
                            VehicleManager.getInstance().updateVehicle(currentveicle);
                            makedialog.dismiss();
                        } else {
                            ToastUtil.show(getActivity(), getResources().getString(R.string.pleaseseleteonefirst), 0);
                        }
                    }
                });

                // The return icon closes without saving anything.
                ImageView makeReturnButton = (ImageView) makeview.findViewById(R.id.iv_personal_otherreturn);
                makeReturnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        makedialog.dismiss();
                    }
                });
                // As in the year picker, any key dismisses and the event is passed on.
                makedialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        makedialog.dismiss();
                        return false;
                    }
                });
                makedialog.setCanceledOnTouchOutside(false);
                makedialog.setContentView(makeview);
                makedialog.show();
                makeDialogFullScreen(makedialog);
                break;

            case R.id.re_personal_type:
                // Type picker: eight fixed string-resource options; a tap saves the chosen name as
                // the vehicle type.
                final FullScreenDialog typedialog = new FullScreenDialog(getActivity());
                View typeview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_year,null);
                TextView tv_title = (TextView) typeview.findViewById(R.id.tv_personal_othertitle);
                tv_title.setText(getResources().getString(R.string.type));
                ListView lv_vehicle_type = (ListView) typeview.findViewById(R.id.mylv_personal_year);
                OptionAdapter adaptetype = new OptionAdapter(getActivity());
                final ArrayList<OptionItem> optionItemtype = new ArrayList<>();
                // Rows are added in display order; the saved value is the localized name, not an
                // index.
                OptionItem scanTypeItem1 = new OptionItem();
                scanTypeItem1.setName(getResources().getString(R.string.car)).setSelected(false);
                optionItemtype.add(scanTypeItem1);
                OptionItem scanTypeItem2 = new OptionItem();
                scanTypeItem2.setName(getResources().getString(R.string.suv)).setSelected(false);
                optionItemtype.add(scanTypeItem2);
                OptionItem scanTypeItem3 = new OptionItem();
                scanTypeItem3.setName(getResources().getString(R.string.mpv)).setSelected(false);
                optionItemtype.add(scanTypeItem3);
                OptionItem scanTypeItem4 = new OptionItem();
                scanTypeItem4.setName(getResources().getString(R.string.sportscar)).setSelected(false);
                optionItemtype.add(scanTypeItem4);
                OptionItem scanTypeItem5 = new OptionItem();
                scanTypeItem5.setName(getResources().getString(R.string.pickuptruck)).setSelected(false);
                optionItemtype.add(scanTypeItem5);
                OptionItem scanTypeItem6 = new OptionItem();
                scanTypeItem6.setName(getResources().getString(R.string.truck)).setSelected(false);
                optionItemtype.add(scanTypeItem6);
                OptionItem scanTypeItem7 = new OptionItem();
                scanTypeItem7.setName(getResources().getString(R.string.minivan)).setSelected(false);
                optionItemtype.add(scanTypeItem7);
                OptionItem scanTypeItem8 = new OptionItem();
                scanTypeItem8.setName(getResources().getString(R.string.bus)).setSelected(false);
                optionItemtype.add(scanTypeItem8);
                adaptetype.setItems(optionItemtype);
                lv_vehicle_type.setAdapter(adaptetype);
                // Each row's position indexes straight into optionItemtype, so the list and
                // adapter must stay in the same order.
                lv_vehicle_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_type.setText(optionItemtype.get(position).getName());
                        currentveicle.setType(optionItemtype.get(position).getName());
                        VehicleManager.getInstance().updateVehicle(currentveicle);
                        typedialog.dismiss();
                    }
                });
                ImageView typeReturnButton = (ImageView) typeview.findViewById(R.id.iv_personal_otherreturn);
                typeReturnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typedialog.dismiss();
                    }
                });
                // Any key dismisses the dialog and the event is passed on.
                typedialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        typedialog.dismiss();
                        return false;
                    }
                });
                typedialog.setCanceledOnTouchOutside(false);
                typedialog.setContentView(typeview);
                typedialog.show();
                makeDialogFullScreen(typedialog);
                break;
            // Fuel type picker: two fixed options, saved by their localized name like the type
            // picker.
            case R.id.re_personal_fueltype:
                final FullScreenDialog fueltypedialog = new FullScreenDialog(getActivity());
                View fuelview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_personal_year,null);
                TextView tv_fuel = (TextView) fuelview.findViewById(R.id.tv_personal_othertitle);
                tv_fuel.setText(getResources().getString(R.string.fueltype));
                ListView lv_vehicle_fueltype = (ListView) fuelview.findViewById(R.id.mylv_personal_year);
                OptionAdapter fueladapte = new OptionAdapter(getActivity());
                final ArrayList<OptionItem> optionItemfuel = new ArrayList<>();
                OptionItem fuelitem1 = new OptionItem();
                fuelitem1.setName(getResources().getString(R.string.gasoline)).setSelected(false);
                optionItemfuel.add(fuelitem1);
                OptionItem fuelitem2 = new OptionItem();
                fuelitem2.setName(getResources().getString(R.string.petrol)).setSelected(false);
                optionItemfuel.add(fuelitem2);
                fueladapte.setItems(optionItemfuel);
                lv_vehicle_fueltype.setAdapter(fueladapte);
                // Writes the picked name to the label and the vehicle, saves, then closes.
                lv_vehicle_fueltype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_fueltype.setText(optionItemfuel.get(position).getName());
                        currentveicle.setFuelType(optionItemfuel.get(position).getName());
                        VehicleManager.getInstance().updateVehicle(currentveicle);
                        fueltypedialog.dismiss();
                    }
                });
                ImageView fuelReturnButton = (ImageView) fuelview.findViewById(R.id.iv_personal_otherreturn);
                fuelReturnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fueltypedialog.dismiss();
                    }
                });
                fueltypedialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        fueltypedialog.dismiss();
                        return false;
                    }
                });
                fueltypedialog.setCanceledOnTouchOutside(false);
                fueltypedialog.setContentView(fuelview);
                fueltypedialog.show();
                makeDialogFullScreen(fueltypedialog);
                break;
        }

    }
    //dialog居中显示
    private void centerDialog(CustomDialog dialog){
        // Only the gravity changes; the attributes are read and written back unchanged.
        Window dialog_Window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_Window.getAttributes();
        dialog_Window.setGravity(Gravity.CENTER);
        dialog_Window.setAttributes(lp);
    }

    /**
     * Same centring as centerDialog; used for the vehicle select dialog.
     */
    private void centerDialogWindow(CustomDialog dialog){
        Window dialog_Window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_Window.getAttributes();
        dialog_Window.setGravity(Gravity.CENTER);
        dialog_Window.setAttributes(lp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * One watcher serves five fields, so the focused field decides what is saved. Text set by
     * code, such as refreshVehicleViews, also lands here, and what is saved is still chosen by
     * focus alone.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Name, model, engine capacity and weight are saved on every keystroke as plain strings.
        if(vehiclename.hasFocus()){
            currentveicle.setVehicleName(vehiclename.getText() + "");
            VehicleManager.getInstance().updateVehicle(currentveicle);
        }else if(tvwelfivevin.hasFocus()){
            // The VIN is saved only at exactly 17 trimmed characters. Typing the 16th character
            // saves nothing; the 17th saves it.
            int vinlength = tvwelfivevin.getText().toString().trim().length();
            if(vinlength == 17){
                currentveicle.setVin(tvwelfivevin.getText().toString().trim());
                VehicleManager.getInstance().updateVehicle(currentveicle);
            }

        }else if(vehiclemodel.hasFocus()){
            currentveicle.setModel(vehiclemodel.getText() + "");
            VehicleManager.getInstance().updateVehicle(currentveicle);
        }else if(vehicleenginecapacity.hasFocus()){
            currentveicle.setEngineCapacity(vehicleenginecapacity.getText() + "");
            VehicleManager.getInstance().updateVehicle(currentveicle);
        }else if(vehicleweight.hasFocus()){
            currentveicle.setWeight(vehicleweight.getText() + "");
            VehicleManager.getInstance().updateVehicle(currentveicle);
        }
    }
    //把车的品牌加入列表
    private void addMake(String name, int makeId){
        // Each make row starts unselected; the caller marks the saved make afterwards by id.
        OptionItem makeTypeItem = new OptionItem();
        makeTypeItem.setName(name).setSelected(false).setId(makeId);
        makeitem.add(makeTypeItem);
    }
    //dialog全屏
    private void makeDialogFullScreen(FullScreenDialog dialog){
        // Stretches the dialog window to match the parent in both directions by rewriting its
        // attributes.
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        com.google.zxing.b.a.b scanResult = a.a(requestCode, resultCode, data);
        if (scanResult != null) {
            if(scanResult.a() != null){
                scanResult.a();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Places the dialog at the top-right, shifted down by a fraction of the screen height.
     */
    private void placeDialogTopRight(CustomDialog dialog){
        Window dialog_Window = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog_Window.getAttributes();

        dialog_Window.setGravity(Gravity.RIGHT|Gravity.TOP);
        // The offset is 0.060278 of the screen height, truncated. On a 1920-pixel screen that is
        // 115.73, stored as 115.
        lp.y= (int)(ScreenUtils.getScreenHeight(getActivity()) * 0.060278);
        dialog_Window.setAttributes(lp);
    }
}
