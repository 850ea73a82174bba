/*
 * Shows the active vehicle's details, both in editable widgets and in read-only "show mode" text
 * views, and lets the user switch to or delete a stored vehicle through a top-right menu. The
 * active vehicle is held as a 1-based index (vehicleNum) in the SaveL record with id 1, and it
 * maps to position index-1 in the list from VehicleTool.quellAll(). loadCurrentVehicle resolves
 * that index into currentVehicle, and refreshVehicleViews then copies its fields into the widgets,
 * so any code that changes the index or the list calls one of the two afterwards. A broadcast
 * receiver, registered in onActivityCreated and unregistered in onDestroy, reloads the vehicle or
 * closes the wait dialog shown after a switch. Widgets are looked up in onViewCreated, which the
 * fragment lifecycle runs before onActivityCreated first loads the vehicle.
 */
package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.VehicleL;
import telmeno.dal.VehicleTool;
import telmeno.ui.adapter.VehicleSelectAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

public class MainVehicleFragment extends BaseFragment implements
		OnClickListener {

	private ImageView titleReturnIcon;
	private ImageView titleOtherIcon;
	private EditText nameEdit;
	private EditText vinEdit;
	private TextView vinText;
	private ImageView vinScanIcon;
	private RelativeLayout yearLayout;
	private TextView yearText;
	private RelativeLayout makeLayout;
	private TextView makeText;
	private EditText modelEdit;
	private RelativeLayout typeLayout;
	private TextView typeText;
	private EditText engineCapacityEdit;
	private RelativeLayout fuelTypeLayout;
	private TextView fuelTypeText;
	private EditText weightEdit;
	private TextView weightUnitText;
	private Button okButton;
	private ArrayList<SelectItem> selectItems;
	/**
	 * Set by refreshVehicleViews: true when the VIN is null, empty or the literal "unknow", false
	 * for any other value.
	 */
	private boolean vinUnknown = false;
	private HomeManager homeManager;
	/**
	 * Vehicle whose fields are displayed; refreshVehicleViews dereferences it without a null
	 * check, so it must be assigned before any refresh.
	 */
	private VehicleL currentVehicle;
	/**
	 * Copy of the last non-null name that refreshVehicleViews displayed.
	 */
	private String vehicleName = "";
	private int selectedIndex = -1;
	/**
	 * Time in milliseconds of the last return-icon tap that showed the exit toast; a second tap
	 * within 2000 ms of it leaves the app.
	 */
	private long lastBackTime = 0;
	/**
	 * 0-based position in quellAll() chosen in the select dialog; preset to the active vehicle
	 * while the list is built, so confirming without tapping a row keeps the current vehicle.
	 */
	private int selectedVehicleIndex = 0;
	/**
	 * When 1, empty year, make, type and fuel fields show prompt strings and an empty VIN makes
	 * vinEdit visible; any other value leaves those texts blank.
	 */
	private int inputMode = 0;

	/**
	 * Read-only copies of the vehicle fields, filled by refreshVehicleViews alongside the edit
	 * widgets.
	 */
	private TextView showModeName;
	private TextView showModeVin;
	private TextView showModeModel;
	private TextView showModeEngineCapacity;
	private TextView showModeWeight;

	/**
	 * Non-null only from showWaitDialog until a broadcast with type 26 dismisses it and clears the
	 * field.
	 */
	private FullScreenDialog waitDialog;
	private BroadcastReceiver vehicleReceiver;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Each id that gets a click listener in onViewCreated must exist in this layout, because
		// the looked-up view is used without a null check.
		return inflater.inflate(R.layout.main_vehicle_fragment_watchmode, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The selector rows and scan icon also route clicks to onClick, but only
		// vehicle_titleother and vehicle_titlereturn have cases there; the other ids fall through
		// to default.
		titleReturnIcon = (ImageView) view
				.findViewById(R.id.vehicle_titlereturn);
		titleReturnIcon.setOnClickListener(this);
		titleOtherIcon = (ImageView) view.findViewById(R.id.vehicle_titleother);
		titleOtherIcon.setOnClickListener(this);
		nameEdit = (EditText) view.findViewById(R.id.vehicle_name_et);
		vinEdit = (EditText) view.findViewById(R.id.vehicle_vin_et);
		vinText = (TextView) view.findViewById(R.id.vehicle_vin_tv);
		vinScanIcon = (ImageView) view.findViewById(R.id.vehicle_vin_ivscan);
		vinScanIcon.setOnClickListener(this);
		yearLayout = (RelativeLayout) view
				.findViewById(R.id.vehicle_year_reselect);
		yearLayout.setOnClickListener(this);
		yearText = (TextView) view.findViewById(R.id.vehicle_year_tvshow);
		makeLayout = (RelativeLayout) view
				.findViewById(R.id.vehicle_make_reselect);
		makeLayout.setOnClickListener(this);
		makeText = (TextView) view.findViewById(R.id.vehicle_make_tv);
		modelEdit = (EditText) view.findViewById(R.id.vehicle_model_et);
		typeLayout = (RelativeLayout) view
				.findViewById(R.id.vehicle_type_reselect);
		typeLayout.setOnClickListener(this);
		typeText = (TextView) view.findViewById(R.id.vehicle_type_tvshow);
		engineCapacityEdit = (EditText) view
				.findViewById(R.id.vehicle_enginecapacity_et);
		fuelTypeLayout = (RelativeLayout) view
				.findViewById(R.id.vehicle_fueltype_re);
		fuelTypeLayout.setOnClickListener(this);
		fuelTypeText = (TextView) view.findViewById(R.id.vehicle_fueltype_tvshow);
		weightEdit = (EditText) view.findViewById(R.id.vehicle_weight_et);
		weightUnitText = (TextView) view.findViewById(R.id.vehicle_weight_unit);
		okButton = (Button) view.findViewById(R.id.vehicle_ok_btn);
		okButton.setOnClickListener(this);
		selectItems = new ArrayList<SelectItem>();
		
		showModeName = (TextView) view.findViewById(R.id.tv_vehicle_showmode_name);
		showModeVin = (TextView) view.findViewById(R.id.tv_vehicle_showmode_vin);
		showModeModel = (TextView) view.findViewById(R.id.tv_vehicle_showmode_model);
		showModeEngineCapacity = (TextView) view.findViewById(R.id.tv_vehicle_showmode_enginecapacity);
		showModeWeight = (TextView) view.findViewById(R.id.tv_vehicle_showmode_weight);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// homeManager must be set before loadCurrentVehicle, because refreshVehicleViews asks it
		// for the make name and unit name.
		homeManager = HomeManager.getInstance();
		// Cleared so that, if the stored index matches no vehicle, loadCurrentVehicle falls into
		// its default-vehicle branch instead of keeping a stale object.
		currentVehicle = null;
		loadCurrentVehicle();
		init();
		vehicleReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				// type 2 reloads the active vehicle, type 26 closes the wait dialog
				int type = intent.getIntExtra("type", -1);
				// A missing extra yields -1 and is ignored by the default branch.
				switch (type) {
				case 2:
					loadCurrentVehicle();
					break;
				case 26:
					// The null check lets a type 26 broadcast arrive when no wait dialog is open,
					// or arrive twice, without failing.
					if (waitDialog != null) {
						waitDialog.dismiss();
						waitDialog = null;
					}
					break;
				default:
					break;
				}
			} 
			
		};
		// Only intents with this one action reach the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("bluetooth---service---baseAllautophix");
		getActivity().registerReceiver(vehicleReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated, which used the same activity.
		getActivity().unregisterReceiver(vehicleReceiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vehicle_titleother:
			// Three-entry menu: the first opens the vehicle picker, the second deletes the active
			// vehicle and the third opens the vehicle edit dialog.
			final CommonDialog dialog = new CommonDialog(getActivity());
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.vehicle_otherthreeselect_dialog, null);
			TextView one = (TextView) view.findViewById(R.id.vehicle_other_one);
			TextView two = (TextView) view.findViewById(R.id.vehicle_other_two);
			one.setText(getResources().getString(R.string.selectvehicle));
			two.setText(getResources().getString(R.string.delectvehicle));
			TextView three = (TextView) view.findViewById(R.id.vehicle_other_three);
			two.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// This preference is reset to -1 before the connection check, so it changes
					// even when the deletion is then blocked.
					PrefsUtils.savePref(getActivity(), "unknowVinSelectCarNum", -1);
					dialog.dismiss();
					// Deleting is refused with a toast while getBtConnectState() returns 2.
					if(homeManager.getBtConnectState() == 2) {
						ToastUtils.showToast(getActivity(), getResources().getString(R.string.vehicleOtherConnectToast), Toast.LENGTH_SHORT);
					}else {
						final CommonDialog confirmDialog = new CommonDialog(getActivity());
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_toast_dialog, null);
						Button cancelBtn = (Button) view.findViewById(R.id.toast_dialog_btncancel);
						Button okBtn = (Button) view.findViewById(R.id.toast_dialog_btnok);
						TextView showText = (TextView) view.findViewById(R.id.toast_dialog_tvshow);
						showText.setText(getResources().getString(R.string.areyousureyouwantdelete));
						cancelBtn.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
							}
							
						});
						okBtn.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								// At least one vehicle must remain; with a single stored vehicle
								// only the final-vehicle toast is shown.
								if(VehicleTool.getOutInstance().quellAll().size() > 1) {
									SaveL mSave = SaveTool.getOutInstance().getById(1L);

									// vehicleNum is 1-based, so the loop matches list position
									// vehicleIndex-1; for example vehicleNum 3 deletes the vehicle
									// at position 2.
									Long vehicleIndex = mSave.getVehicleNum();
									for(int x = 0; x < VehicleTool.getOutInstance().quellAll().size(); x++) {
										if(x == (vehicleIndex-1)) {
											long vehicleId = VehicleTool.getOutInstance().quellAll().get(x).getId();
											// The vehicle's records are deleted first, while its
											// id can still be read from the list, and then the
											// vehicle row itself.
											HomeManager.getInstance().deleteVehicleRecords(vehicleId);
											VehicleTool.getOutInstance().deleteOne(VehicleTool.getOutInstance().quellAll().get(x));
										}
									}
									// The first remaining vehicle becomes active and vehicleNum is
									// reset to 1, keeping the stored index in range; with three
									// vehicles, deleting number 2 leaves two and makes the former
									// number 1 active.
									currentVehicle = VehicleTool.getOutInstance().quellAll().get(0);
									SaveL rSave = SaveTool.getOutInstance().getById(1L);
									rSave.setVehicleNum(1L);
									SaveTool.getOutInstance().upDateById(rSave);
									refreshVehicleViews();
									confirmDialog.dismiss();
								}else {
									ToastUtils.showToast(getActivity(), getResources().getString(R.string.vehicleOtherFinalVehicle), Toast.LENGTH_SHORT);
									confirmDialog.dismiss();
								}
								
							}
							
						});
						
						// The confirmation dialog is only built and shown when not connected; the
						// delete itself runs from its ok button.
						homeManager.showCenterDialog(confirmDialog, true, view, true);
					}
					
				}

			});
			one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Switching vehicles is refused with a toast while getBtConnectState() returns
					// 2.
					if(homeManager.getBtConnectState() == 2) {
						ToastUtils.showToast(getActivity(), getResources().getString(R.string.cannotchangetheactivevehivlewhileconnected), Toast.LENGTH_SHORT);
					}else {
						final FullScreenDialog selectDialog = new FullScreenDialog(
								getActivity());
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.common_selectandaddvehicle_dialog,
								null);
						RelativeLayout addVehicleView = (RelativeLayout) view
								.findViewById(R.id.common_selectadd_readdvehivle);
						// The add row and, below, the reselect row are hidden, so this dialog only
						// picks among stored vehicles.
						addVehicleView.setVisibility(View.GONE);
						ListView listView = (ListView) view
								.findViewById(R.id.common_selectadd_lvmain);
						ArrayList<SelectItem> list = new ArrayList<SelectItem>();
						final VehicleSelectAdapter adapter = new VehicleSelectAdapter(
								getActivity());
						// One SelectItem per stored vehicle, titled with its name and showing its
						// VIN, in quellAll() order so a list position equals vehicleNum-1.
						List<VehicleL> storedVehicles = VehicleTool.getOutInstance().quellAll();
						for (int x = 0; x < storedVehicles.size(); x++) {
							SelectItem item = new SelectItem();
							item.setTitle(storedVehicles.get(x).getName())
									.setShow(storedVehicles.get(x).getVin())
									.setSelect(false);
							// The row whose position equals vehicleNum-1 starts checked and
							// becomes the default selection.
							Long vehicleIndex = SaveTool.getOutInstance().getById(1L).getVehicleNum();
							if(x == (vehicleIndex-1)) {
								item.setSelect(true);
								selectedVehicleIndex = x;
							}
							list.add(item);
						}
						adapter.setItems(list);
						listView.setAdapter(adapter);
						Button btnSelectOk = (Button) view
								.findViewById(R.id.common_selectadd_btnselectok);
						RelativeLayout reSelect = (RelativeLayout) view
								.findViewById(R.id.common_selectadd_reselectnextime);
						reSelect.setVisibility(View.GONE);
						listView.setOnItemClickListener(new OnItemClickListener() {
		
							@Override
							public void onItemClick(AdapterView<?> parent,
													View itemView, int position, long id) {
								selectedVehicleIndex = position;
								// selectExclusive keeps exactly the tapped row checked in the
								// adapter.
								adapter.selectExclusive(position);
							}
		
						});
						btnSelectOk.setOnClickListener(new OnClickListener() {
		
							@Override
							public void onClick(View v) {
								
								// The chosen position goes back into the 1-based vehicleNum
								// (position 0 stores 1), and loadCurrentVehicle then re-reads the
								// vehicle from the store and refreshes the views.
								currentVehicle = VehicleTool.getOutInstance().quellAll().get(selectedVehicleIndex);
								SaveL save = SaveTool.getOutInstance().getById(1L);
								save.setVehicleNum((long)selectedVehicleIndex+1);
								SaveTool.getOutInstance().upDateById(save);
								loadCurrentVehicle();
		
								selectDialog.dismiss();
								// The wait dialog is opened before requestDefaultPids and stays
								// open until the receiver gets a type 26 broadcast.
								showWaitDialog();
								homeManager.requestDefaultPids();
							}
		
						});
						RelativeLayout cancel = (RelativeLayout) view
								.findViewById(R.id.common_selectadd_remain);
						cancel.setOnClickListener(new OnClickListener() {
		
							@Override
							public void onClick(View v) {
								selectDialog.dismiss();
							}
		
						});
						LinearLayout select = (LinearLayout) view
								.findViewById(R.id.common_selectadd_linselect);
						// Clicks on the select and add rows are consumed without any action.
						select.setOnClickListener(new OnClickListener() {
		
							@Override
							public void onClick(View v) {
		
							}
		
						});
						LinearLayout add = (LinearLayout) view
								.findViewById(R.id.common_selectadd_linadd);
						add.setOnClickListener(new OnClickListener() {
		
							@Override
							public void onClick(View v) {
		
							}
		
						});
		
						homeManager.showFullScreenDialog(selectDialog, true, view,
								true);
					}
				}

			});
			three.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The third menu entry opens the vehicle edit dialog, passing true and 0.
					homeManager.showVehicleEditDialog(getActivity(), true,
							0);
				}

			});
			homeManager.showTopRightDialog(dialog, true, view, true,
					getActivity());
			break;
		case R.id.vehicle_titlereturn:
	        // Double-tap exit: a tap more than 2000 ms after the stored time shows a toast and
	        // records the time, while a tap within 2000 ms opens the home screen and ends the
	        // process. Taps at t=0 and t=1500 exit; taps at t=0 and t=2500 show the toast twice.
	        // Because lastBackTime starts at 0, the first tap always shows the toast.
	        if(System.currentTimeMillis() - lastBackTime > 2000){
	            ToastUtils.showToast(getActivity(), getResources().getString(R.string.clickagaintoexittheapp), Toast.LENGTH_SHORT);
	            lastBackTime = System.currentTimeMillis();
	        }else{
	            Intent intent = new Intent(Intent.ACTION_MAIN);
	            intent.addCategory(Intent.CATEGORY_HOME);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
	            android.os.Process.killProcess(android.os.Process.myPid());
	        }
			break;
		default:
			break;
		}
	}

	/**
	 * Index 0 means no vehicle has been stored as active yet: a blank "Car1" vehicle is inserted,
	 * vehicleNum becomes 1 and the name counter preference is reset to 1. A positive index selects
	 * position index-1 of quellAll(). If no position matches, currentVehicle keeps whatever it
	 * held before the call.
	 */
	private void loadCurrentVehicle() {
		SaveL save = SaveTool.getOutInstance().getById(1L);
		Long vehicleIndex = save.getVehicleNum();
		if(vehicleIndex == 0) {
			PrefsUtils.savePref(getActivity(), "vehicleNameNumberCount", 1);
			currentVehicle = new VehicleL();
	        currentVehicle.setId(null)
	                        .setName("Car1")
	                        .setAllowPids(new ArrayList<>())
	                        .setAllowFreeze(new ArrayList<>())
	                        .setVin("")
	                        .setYear("")
	                        .setMaker("")
	                        .setCarType("")
	                        .setEngineCapacity("")
	                        .setFuelType("")
	                        .setWeight("")
	                        .setShow(true)
	                        .setUseInputMode(1);
	        VehicleTool.getOutInstance().insert(currentVehicle);
	        SaveL mSave = SaveTool.getOutInstance().getById(1L);
	        mSave.setVehicleNum(1L);
	        SaveTool.getOutInstance().upDateById(mSave);
		}else if(vehicleIndex > 0) {
			for(int x = 0; x < VehicleTool.getOutInstance().quellAll().size(); x++) {
				if(x == (vehicleIndex-1)) {
					currentVehicle = VehicleTool.getOutInstance().quellAll().get(x);
				}
			}
		}
		
		// Reached when no stored vehicle matched and currentVehicle was still null, for example
		// vehicleNum 4 with three vehicles on the first load. The same default vehicle is then
		// inserted and vehicleNum reset to 1.
		if(currentVehicle == null) {
			currentVehicle = new VehicleL();
			PrefsUtils.savePref(getActivity(), "vehicleNameNumberCount", 1);
	        currentVehicle.setId(null)
	                        .setName("Car1")
	                        .setAllowPids(new ArrayList<>())
	                        .setAllowFreeze(new ArrayList<>())
	                        .setVin("")
	                        .setYear("")
	                        .setMaker("")
	                        .setCarType("")
	                        .setEngineCapacity("")
	                        .setFuelType("")
	                        .setWeight("")
	                        .setShow(true)
	                        .setUseInputMode(1);
			VehicleTool.getOutInstance().insert(currentVehicle);
			SaveL mSave = SaveTool.getOutInstance().getById(1L);
	        mSave.setVehicleNum(1L);
	        SaveTool.getOutInstance().upDateById(mSave);
		}
		// Runs on every path, so each load also redraws all fields.
		refreshVehicleViews();
	}

	private void refreshVehicleViews() {
		if (null != currentVehicle.getName()) {
			nameEdit.setText(currentVehicle.getName()+"");
			vehicleName = currentVehicle.getName();
			showModeName.setText(""+currentVehicle.getName());
		}
		// Input mode 0 disables VIN editing, but the empty or "unknow" VIN branch below re-enables
		// it whatever the mode.
		if(currentVehicle.getUseInputMode() == 0) {
			vinEdit.setEnabled(false);
		}else {
			vinEdit.setEnabled(true);
		}
		// A null VIN, an empty VIN and "unknow" all clear vinEdit and the show-mode VIN; a real
		// VIN fills both and hides the scan icon. vinText is hidden in every branch.
		if (null == currentVehicle.getVin()) {
			vinText.setVisibility(View.GONE);
			if(inputMode == 1) {
				vinEdit.setVisibility(View.VISIBLE);
			}
			vinUnknown = true;
			vinEdit.setText("");
			showModeVin.setText("");
		} else {
			if (currentVehicle.getVin().equals("unknow")
					|| currentVehicle.getVin().equals("")) {
				vinText.setVisibility(View.GONE);
				if(inputMode == 1) {
					vinEdit.setVisibility(View.VISIBLE);
				}
				vinUnknown = true;
				vinEdit.setText("");
				vinEdit.setEnabled(true);
				showModeVin.setText("");
			} else {
				vinText.setVisibility(View.GONE);
				vinText.setText(currentVehicle.getVin() + "");
				vinScanIcon.setVisibility(View.GONE);
				vinUnknown = false;
				vinEdit.setText(currentVehicle.getVin() + "");
				showModeVin.setText(currentVehicle.getVin()+"");
			}
		}

		// Year, make, type and fuel type share one rule: null or empty shows a prompt when
		// inputMode is 1 and a blank otherwise, and any other value is displayed.
		if (null == currentVehicle.getYear()) {
			if(inputMode == 1) {
				yearText.setText(getResources().getString(R.string.pleaseselecttheyearofvehicle));
			}else {
				yearText.setText("");
			}
		} else {
			if (currentVehicle.getYear().equals("")) {
				if(inputMode == 1) {
					yearText.setText(getResources().getString(R.string.pleaseselecttheyearofvehicle));
				}else {
					yearText.setText("");
				}
			} else {
				yearText.setText(currentVehicle.getYear());
			}
		}

		if (currentVehicle.getMaker() == null) {
			if(inputMode == 1) {
				makeText.setText(getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
			}else {
				makeText.setText("");
			}
		} else {
			if (currentVehicle.getMaker().equals("")) {
				if(inputMode == 1) {
					makeText.setText(getResources().getString(R.string.pleaseselectthemanufacturerofvehicle));
				}else {
					makeText.setText("");
				}
			} else {
				// The displayed make comes from homeManager.getSelectedMakeName, not from the
				// vehicle's maker string, which only decides whether a prompt is shown.
				makeText.setText(homeManager.getSelectedMakeName(((Context)getActivity())));
			}
		}
		
		// Model and engine capacity are copied directly, with no prompt handling.
		modelEdit.setText(currentVehicle.getPattem());
		showModeModel.setText(currentVehicle.getPattem());

		if (currentVehicle.getCarType() == null) {
			if(inputMode == 1) {
				typeText.setText(getResources().getString(R.string.pleaseselectthetypeofvehicle));
			}else {
				typeText.setText("");
			}
		} else {
			if (currentVehicle.getCarType().equals("") ) {
				if(inputMode == 1) {
					typeText.setText(getResources().getString(R.string.pleaseselectthetypeofvehicle));
				}else {
					typeText.setText("");
				}
			} else {
				typeText.setText(currentVehicle.getCarType()+"");
			}
		}
		
		engineCapacityEdit.setText(currentVehicle.getEngineCapacity());
		showModeEngineCapacity.setText(currentVehicle.getEngineCapacity());

		if (currentVehicle.getFuelType() == null) {
			if(inputMode == 1) {
				fuelTypeText.setText(getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
			}else {
				fuelTypeText.setText("");
			}
		} else {
			if (currentVehicle.getFuelType().equals("")) {
				if(inputMode == 1) {
					fuelTypeText.setText(getResources().getString(R.string.pleaseselectthefueltypeofvehicle));
				}else {
					fuelTypeText.setText("");
				}
			} else {
				fuelTypeText.setText(""+currentVehicle.getFuelType());
			}
		}
		
		// Weight is stored as a string, parsed as a float and passed, with the unit name from
		// getUnitName(..., 19), to convertToMetric. The show-mode text adds HomeManager's unit
		// name. A value such as "abc" throws during parsing, which the catch absorbs, leaving both
		// weight fields as they were.
		if (currentVehicle.getWeight() != null && !currentVehicle.getWeight().equals("")) {
			float weight = 0;
			try {
				weight = Float.valueOf(currentVehicle.getWeight());
		        weightEdit.setText(""+UnitSettings.convertToMetric(getActivity(), weight, ""+UnitSettings.getUnitName(getActivity(), 19)));
		        showModeWeight.setText((UnitSettings.convertToMetric(getActivity(), weight, ""+UnitSettings.getUnitName(getActivity(), 19)))+HomeManager.getInstance().getUnitName(getActivity()));
			} catch (Exception e) {
			}
		} else {
			weightEdit.setText("");
			showModeWeight.setText("");
		}
		// The unit label is refreshed even when the weight is empty.
		weightUnitText.setText(HomeManager.getInstance().getUnitName(getActivity())+"");
	}
	
	/**
	 * Stores the dialog in waitDialog so the receiver can dismiss it later; the layout shows a
	 * title with car and line animations attached, and both flags passed to showFullScreenDialog
	 * are false.
	 */
	private void showWaitDialog() {
		waitDialog = new FullScreenDialog(
				getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_freeze_waitdialog, null);
		TextView title = (TextView) view
				.findViewById(R.id.common_freezewait_tvtitle);
		title.setText(getResources().getString(R.string.inthesettingspleasewaitamoment));

		Animation carAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_freezewait_car);
		Animation lineAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.anim_freezewait_line);
		ImageView car = (ImageView) view
				.findViewById(R.id.common_freezewait_ivcar);
		ImageView line = (ImageView) view
				.findViewById(R.id.common_freezewait_ivline);
		car.setAnimation(carAnimation);
		line.setAnimation(lineAnimation);

		homeManager.showFullScreenDialog(waitDialog, false, view,
				false);
	}

	private void init() {
	}
	
}
