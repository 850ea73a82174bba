/*
 * Lets the user choose which paired Bluetooth device the app uses, storing that device's name and
 * address in the DataStore profile with id 1. On creation it asks the system to turn Bluetooth on,
 * or shows a toast and stops if the phone has no adapter. The list of bonded devices is rebuilt in
 * onResume when Bluetooth is on, and again when the enable request returns RESULT_OK. Each rebuild
 * marks the row that matches the stored profile. Tapping a row saves it and moves the selection
 * mark, while the scan button only opens the system Bluetooth settings.
 */
package com.telmeno.obdmate.settings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.BluetoothDeviceItem;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.DataStore;

import java.util.ArrayList;
import java.util.Set;

public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener
{
	// data members	
	private BluetoothAdapter bluetoothAdapter;
	
	/**
	 * Backing list shared with deviceAdapter; loadBondedDevices clears it and fills it again in
	 * place.
	 */
	private ArrayList<BluetoothDeviceItem> devices;
	private ListView deviceList;
	private DeviceAdapter deviceAdapter;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.activity_device_setting);
		
    	// init views
    	initViews();
    	
		// initialize an "android.bluetooth.adapter.BluetoothAdapter" object
    	this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// check if the device's hardware supports bluetooth
		// if not, make a Toast
		if (this.bluetoothAdapter == null)
		{
			ToastUtil.show(this, this.getResources().getString(
					R.string.device_setting_cue_BTNotSupport), Toast.LENGTH_LONG);
			// Returning here leaves bluetoothAdapter null, and onResume checks for that before
			// loading any devices.
			return;
		}

		// request to enable Bluetooth		
		int requestCode = 100;
		int DISCOVERABLE_DURATION = 300;
		Intent discoverableIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		discoverableIntent.putExtra(
				BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
				DISCOVERABLE_DURATION);
		// Request code 100 is the value that onActivityResult checks to reload the list once the
		// user accepts.
		startActivityForResult(discoverableIntent, requestCode);
	}
	
	private void initViews()
	{
		// set listener
		findViewById(R.id.device_setting_navi_Back).setOnClickListener(this);
		findViewById(R.id.device_setting_Scan).setOnClickListener(this);
		
		this.deviceList = (ListView)this.findViewById(R.id.device_setting_List);
		// Only one row can be checked at a time, which matches the single stored profile.
		this.deviceList.setChoiceMode( ListView.CHOICE_MODE_SINGLE);
		this.devices = new ArrayList<BluetoothDeviceItem>();
		this.deviceAdapter = new DeviceAdapter(this);
		this.deviceAdapter.setDevices(this.devices);
		this.deviceList.setAdapter(this.deviceAdapter);
		this.deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// Concatenating with an empty string turns a null name or address into the text
				// "null" rather than passing null on.
				String name = "" + devices.get(position).getName();
				String mac = "" + devices.get(position).getAddress();
				
				// Profile 1 is the only profile this screen reads and writes, both here and in
				// loadBondedDevices.
				DeviceProfile deviceProfile = DataStore.getInstance().getProfile(Long.valueOf(1L));
				deviceProfile.setName(name).setAddress(mac);
				DataStore.getInstance().saveProfile(deviceProfile);				
				
				// Only the tapped row is marked selected; every other row is cleared before the
				// adapter redraws.
				for (int i=0; i<devices.size(); i++)
				{
					if (i == position)
					{
						devices.get(i).setSelected(true);
					}
					else
					{
						devices.get(i).setSelected(false);
					}
				}
				
				deviceAdapter.notifyDataSetChanged();
			}
		});

	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Skips the reload when there is no adapter or Bluetooth is off; in that case a RESULT_OK
		// from the enable request loads the list instead.
		if(this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled())
		{
			this.loadBondedDevices();
		}		
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.device_setting_navi_Back:
			this.finish();
			break;
		case R.id.device_setting_Scan:
			// call Bluetooth page in phone settings
			Intent intentOpenBluetoothSettings = new Intent();
			// Only opens the system Bluetooth page; newly paired devices appear when onResume
			// reloads the list on return.
			intentOpenBluetoothSettings.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(intentOpenBluetoothSettings);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case 100:
			if (resultCode == Activity.RESULT_OK) 
			{
				this.loadBondedDevices();
			} 
			break;
		default:
			break;
		}
	}
	
	private void loadBondedDevices()
	{
		// clear device list
		this.devices.clear();
		
		// determine which device is currently selected
		DeviceProfile currentDevice = DataStore.getInstance().getProfile(Long.valueOf(1L));
		// Builds the same "name address" key for the stored profile and for each bonded device, so
		// a row is selected only when both parts match. A device renamed since it was saved
		// therefore shows as unselected.
		String currentAddr = currentDevice.getName() + " " +currentDevice.getAddress();
		
		// retrieve bonded devices to a Set object
		Set<BluetoothDevice> bondedDevices = this.bluetoothAdapter.getBondedDevices();
		
		// get the number of bonded devices
		int bondedDevInt = bondedDevices.size();
		
		// if there are bonded devices, load them into ListView
		if(bondedDevInt > 0)
		{
			// Runs only when at least one device is bonded; otherwise the list stays empty after
			// being cleared at the start.
			for(BluetoothDevice device : bondedDevices)
			{
				BluetoothDeviceItem item = new BluetoothDeviceItem();
				if (currentAddr.equals(device.getName() + " " + device.getAddress()))
				{
					// it is the current device, mark it as selected

					item.setName(device.getName()).setAddress(device.getAddress()).setSelected(true);
				}
				else
				{
					item.setName(device.getName()).setAddress(device.getAddress()).setSelected(false);
				}

				this.devices.add(item);
			}
		}
		
		// Gives the same, now refilled, list object back to the adapter.
		this.deviceAdapter.setDevices(this.devices);
	}
	
	
}
