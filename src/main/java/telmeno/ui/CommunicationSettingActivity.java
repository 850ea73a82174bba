/*
 * Lets the user choose how the app connects and which listed device it uses, and saves both
 * choices: the connect method goes through UnitSettings, and the device goes into the
 * saved-settings row with id 1. The device-name row opens DeviceNameAty. The connect-method row
 * opens a dialog that switches the method between 0 and 1. The device row would send command 205
 * through HomeManager, but it is hidden. Replies arrive on telmenoListener, which is attached only
 * between onResume and onPause. Reply 205 may ask the system to turn Bluetooth on, and reply 204
 * fills a dialog with a selectable device list. Coming back from either system screen under
 * request code 1 sends command 204 again, so the list is rebuilt.
 */
package telmeno.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.Device;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.ui.adapter.DeviceSettingAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.HelpMessageDialog;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

public class CommunicationSettingActivity extends BaseActivity implements View.OnClickListener {
	private GlobalTitlebar mainTitlebar;
	private GlobalTitlebar dialogTitlebar;
	private HomeManager homeManager;
	private RelativeLayout deviceLayout, connectMethodLayout, deviceNameLayout;
	/**
	 * Rebuilt on each 204 reply in the same order as the parsed devices, because the item-click
	 * listener indexes it by list position.
	 */
	private ArrayList<SelectItem> selectItems;
	private DeviceSettingAdapter deviceListAdapter;
	/**
	 * Cached copy of UnitSettings.getConnectMethod. A value of 0 marks the auto row, and any other
	 * value marks the manual row. The dialog listeners change this field and the stored setting
	 * together.
	 */
	private int connectMethodMode;
	/**
	 * Kept in fields so the inner click listeners can dismiss the dialog that is showing. Each
	 * click or 204 reply replaces the previous instance.
	 */
	private HelpMessageDialog connectMethodDialog, deviceDialog;
	/**
	 * When true, views are restyled through ThemeManager instead of the fixed colors used in the
	 * other branches.
	 */
	private boolean whiteMode = false;
	private ThemeManager themeManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_communication_setting);
		// Read before initViews, because both initViews and the dialogs branch on it.
		whiteMode = UnitSettings.isFeatureDisabled(this);
		themeManager = ThemeManager.getInstance();
		initViews();
	}

	private void initViews() {
		mainTitlebar = (GlobalTitlebar) findViewById(R.id.mainbacktitle2);
		mainTitlebar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Set here, before onResume runs, because onResume and the click handlers use it.
		homeManager = HomeManager.getInstance();
		deviceLayout = (RelativeLayout) findViewById(R.id.setting_communications_device);
		connectMethodLayout = (RelativeLayout) findViewById(R.id.setting_communications_connectmethod);
		deviceLayout.setOnClickListener(this);
		connectMethodLayout.setOnClickListener(this);
		deviceNameLayout = (RelativeLayout) findViewById(R.id.setting_communications_devicename);
		deviceNameLayout.setOnClickListener(this);
		int uiMode= AppConfig.mode;

		// The device row and its divider are hidden, so its click case below is only reachable if
		// this visibility changes.
		deviceLayout.setVisibility(View.GONE);
		ImageView device_line=(ImageView) findViewById(R.id.setting_communications_device_line);
		device_line.setVisibility(View.GONE);
		selectItems = new ArrayList<SelectItem>();
		// Read once per creation, so the dialog opens showing the value saved when the screen was
		// created or last changed here.
		connectMethodMode = UnitSettings.getConnectMethod(this);
		if (whiteMode) {
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mainback);
			themeManager.applyBackground(relativeLayout);
			themeManager.applyTitlebar(mainTitlebar);
			mainTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
			themeManager.applyItemBackground(deviceLayout, CommunicationSettingActivity.this);
			themeManager.applyItemBackground(connectMethodLayout, CommunicationSettingActivity.this);
			themeManager.applyItemBackground(deviceNameLayout, CommunicationSettingActivity.this);
			TextView textView = (TextView) findViewById(R.id.tvcommunwhiteone);
			// In the dialog below, style 1 goes to the unselected row and style 0 to the selected
			// one.
			themeManager.applyTextColor(textView, 1);
			TextView textView2 = (TextView) findViewById(R.id.tvcommunwhitetwo);
			themeManager.applyTextColor(textView2, 1);
			TextView textView3 = (TextView) findViewById(R.id.tvcommunwhitethree);
			themeManager.applyTextColor(textView3, 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_communications_device:
				// When tracing is on, tapping the row does nothing.
				if(!AppConfig.tracing){
					homeManager.sendCommand(205);
				}

				break;
			case R.id.setting_communications_connectmethod:
				// The two-argument constructor is used unless isStatebarShow is true; in that case
				// the one-argument dialog replaces it.
				connectMethodDialog = new HelpMessageDialog(this, true);
				if (UnitSettings.isStatebarShow(this)) {
					connectMethodDialog = new HelpMessageDialog(this);
				}
				View inflate = LayoutInflater.from(this).inflate(R.layout.setting_common_connectmethod, null);
				RelativeLayout autoLayout = (RelativeLayout) inflate.findViewById(R.id.setting_comconnectmethod_auto);
				RelativeLayout manualLayout = (RelativeLayout) inflate.findViewById(R.id.setting_comconnectmethod_manual);
				final TextView autoText = (TextView) inflate.findViewById(R.id.setting_comconnectmethod_tvauto);
				final TextView manualText = (TextView) inflate.findViewById(R.id.setting_comconnectmethod_tvmanual);
				final ImageView autoIcon = (ImageView) inflate.findViewById(R.id.setting_comconnectmethod_ivauto);
				final ImageView manualIcon = (ImageView) inflate.findViewById(R.id.setting_comconnectmethod_ivmanual);
				// Sets the starting highlight. For example, with connectMethodMode 1 the manual
				// text gets the selected style plus the check icon, and the auto icon is set to
				// transparent.
				if (connectMethodMode == 0) {
					if (whiteMode) {
						themeManager.applyTextColor(autoText, 0);
						autoIcon.setImageResource(R.drawable.pidselect_whitemode);
						themeManager.applyTextColor(manualText, 1);
						manualIcon.setImageResource(R.color.cmTransparent);
					} else {
						autoText.setTextColor(getResources().getColor(R.color.cmPrimary));
						autoIcon.setImageResource(R.drawable.pidselect);
						manualText.setTextColor(getResources().getColor(R.color.cmTextColor));
						manualIcon.setImageResource(R.color.cmTransparent);
					}

				} else {
					if (whiteMode) {
						themeManager.applyTextColor(manualText, 0);
						manualIcon.setImageResource(R.drawable.pidselect_whitemode);
						themeManager.applyTextColor(autoText, 1);
						autoIcon.setImageResource(R.color.cmTransparent);
					} else {
						manualText.setTextColor(getResources().getColor(R.color.cmPrimary));
						manualIcon.setImageResource(R.drawable.pidselect);
						autoText.setTextColor(getResources().getColor(R.color.cmTextColor));
						autoIcon.setImageResource(R.color.cmTransparent);
					}
				}
				autoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acts only when auto is not already chosen, so a repeat tap writes
						// nothing. Otherwise it saves 0, updates the field and swaps the
						// highlights while the dialog stays open.
						if (connectMethodMode != 0) {
							UnitSettings.setConnectMethod(CommunicationSettingActivity.this, 0);
							connectMethodMode = 0;
							if (whiteMode) {
								themeManager.applyTextColor(autoText, 0);
								themeManager.applyTextColor(manualText, 1);
								autoIcon.setImageResource(R.drawable.pidselect_whitemode);
								manualIcon.setImageResource(R.color.cmTransparent);
							} else {
								autoText.setTextColor(getResources().getColor(R.color.cmPrimary));
								manualText.setTextColor(getResources().getColor(R.color.cmTextColor));
								autoIcon.setImageResource(R.drawable.pidselect);
								manualIcon.setImageResource(R.color.cmTransparent);
							}
						}
					}
				});
				manualLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acts only when the mode is 0, so a repeat tap on manual writes nothing.
						// It saves 1 and moves the highlight to the manual row.
						if (connectMethodMode == 0) {
							UnitSettings.setConnectMethod(CommunicationSettingActivity.this, 1);
							connectMethodMode = 1;
							if (whiteMode) {
								themeManager.applyTextColor(autoText, 1);
								themeManager.applyTextColor(manualText, 0);
								autoIcon.setImageResource(R.color.cmTransparent);
								manualIcon.setImageResource(R.drawable.pidselect_whitemode);
							} else {
								autoText.setTextColor(getResources().getColor(R.color.cmTextColor));
								manualText.setTextColor(getResources().getColor(R.color.cmPrimary));
								autoIcon.setImageResource(R.color.cmTransparent);
								manualIcon.setImageResource(R.drawable.pidselect);
							}
						}
					}
				});
				ImageView return_btn2 = (ImageView) inflate.findViewById(R.id.setting_communications_connectmethod_return);
				return_btn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						connectMethodDialog.dismiss();
					}
				});
				if (whiteMode) {
					RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.mainback);
					themeManager.applyBackground(relativeLayout);
					RelativeLayout titles = (RelativeLayout) inflate.findViewById(R.id.mainbacktitle);
					themeManager.applyTitleLayout(titles);
					ImageView imageView = (ImageView) inflate.findViewById(R.id.ivwhitemodelefttopfinishshow);
					imageView.setImageResource(R.drawable.return_ui_whitemode);
					themeManager.applyItemBackground(autoLayout, CommunicationSettingActivity.this);
					themeManager.applyItemBackground(manualLayout, CommunicationSettingActivity.this);
				}
				// Shows the inflated layout in the dialog that was chosen above. Because it is a
				// fresh dialog, each tap on the row rebuilds the view from connectMethodMode.
				homeManager.showCenterDialog(connectMethodDialog, true, inflate, false);
				break;
			case R.id.setting_communications_devicename:
				Intent intent = new Intent(this, DeviceNameAty.class);
				startActivity(intent);
				break;
		}
	}


	/**
	 * Handles replies by command number and returns null for every command. Cases other than 204
	 * and 205 are ignored.
	 */
	private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {
		@Override
		public String onResponse(int cmd, String data) {
			switch (cmd) {
				case 204:
					// Uses the same constructor choice as the connect-method dialog.
					deviceDialog  = new HelpMessageDialog(CommunicationSettingActivity.this, true);
					if (UnitSettings.isStatebarShow(CommunicationSettingActivity.this)) {
						deviceDialog  = new HelpMessageDialog(CommunicationSettingActivity.this);
					}
					View view = LayoutInflater.from(CommunicationSettingActivity.this).inflate(R.layout.commom_freeze_frame, null);
					dialogTitlebar = (GlobalTitlebar) view.findViewById(R.id.common_freeze_retitle2);
					Button setbt = (Button) view.findViewById(R.id.common_freeze_btn);
					setbt.setVisibility(View.VISIBLE);

					setbt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deviceDialog.dismiss();
							// Opens the system Bluetooth settings with request code 1. On return,
							// onActivityResult sends 204, which rebuilds this dialog with a fresh
							// list.
							Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
							startActivityForResult(intent, 1);
						}
					});

					dialogTitlebar.setTitleText(CommunicationSettingActivity.this.getResources().getString(R.string.communication_setting_Device));
					dialogTitlebar.setLeftOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deviceDialog.dismiss();
						}
					});
					// The selection key joins name and address with one space, so the match below
					// compares this string to each device's name plus id.
					final SaveL saveSetting = SaveTool.getOutInstance().getById(1L);
					String savedDevice = saveSetting.getComConnectMethodName() + " " + saveSetting.getComConnectMethodAddress();
					String listedDevice = null;
					ListView deviceList = (ListView) view.findViewById(R.id.common_freeze_lv);
					deviceListAdapter = new DeviceSettingAdapter(CommunicationSettingActivity.this, 1);
					selectItems = new ArrayList<SelectItem>();
					ArrayList<Device> devicesArray = homeManager.parseDeviceList(data);
					// Example: a device with name "A" and id "X" builds "A X" and is marked
					// selected only if the saved name is "A" and the saved address is "X". Every
					// device is added, in parse order, whether or not it matches.
					for (int a = 0; a < devicesArray.size(); a++) {
						SelectItem selectItem = new SelectItem();
						listedDevice = devicesArray.get(a).getName() + " " + devicesArray.get(a).getDeviceId();
						if (listedDevice.equals(savedDevice)) {
							selectItem.setTitle(devicesArray.get(a).getName()).setShow(devicesArray.get(a).getDeviceId()).setSelect(true);
						} else {
							selectItem.setTitle(devicesArray.get(a).getName()).setShow(devicesArray.get(a).getDeviceId()).setSelect(false);
						}
						selectItems.add(selectItem);
					}
					deviceListAdapter.setItems(selectItems);
					deviceList.setAdapter(deviceListAdapter);
					deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override

						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

							// Saves the tapped item's title as the name and its shown text as the
							// address, sets HudTwoTitle to 3, and writes the row back. It then
							// marks only the tapped position as selected and redraws.
							saveSetting.setComConnectMethodName(selectItems.get(position).getTitle()).setComConnectMethodAddress(selectItems.get(position).getShow()).setHudTwoTitle(3);
							SaveTool.getOutInstance().upDateById(saveSetting);
							for (int a = 0; a < selectItems.size(); a++) {
								if (a == position) {
									selectItems.get(a).setSelect(true);
								} else {
									selectItems.get(a).setSelect(false);
								}
							}
							deviceListAdapter.notifyDataSetChanged();
						}
					});
					// Restyles the dialog's background, title bar, back icon and button when
					// whiteMode is on.
					if (whiteMode) {
						ThemeManager themeManager = ThemeManager.getInstance();
						themeManager.applyBackground((RelativeLayout) view.findViewById(R.id.mainback));
						themeManager.applyTitlebar(dialogTitlebar);
						dialogTitlebar.setImageLeft(R.drawable.return_ui_whitemode);
						setbt.setBackgroundColor(CommunicationSettingActivity.this.getResources().getColor(R.color.newtextcolor));
						themeManager.applyButtonColor(setbt, 1);
					}
					homeManager.showCenterDialog(deviceDialog, true, view, false);
					break;

				case 205:
					// If handleResponse returns "notOpenBt", the system is asked to enable
					// Bluetooth under request code 1. The onActivityResult handler then sends 204.
					String result = homeManager.handleResponse(cmd,data);
					if(result.equals("notOpenBt"))
					{
						Intent intent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						CommunicationSettingActivity.this.startActivityForResult(intent1, 1);
					}
					break;
			}
			return null;
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the removal in onPause, so replies are handled only while this activity is in
		// the foreground.
		homeManager.getTelmeno().setOnTelmenoListener(telmenoListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		homeManager.getTelmeno().removeOnTelmenoListener(telmenoListener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by both the Bluetooth-enable request and the Bluetooth settings
		// screen, and resultCode is not checked. So 204 is sent after either one, one second after
		// returning. If the wait is interrupted, the stack trace is printed and 204 is not sent.
		if (requestCode == 1) {
			try {
				Thread.sleep(1000);
				homeManager.sendCommand(204);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
