/*
 * Shows the communication settings screen, where the connect-method and OBD-II protocol panels are
 * hidden views on the same layout and are shown over the main list. Opening a panel makes it
 * visible, changes the header title and highlights the stored choice. Picking a row restyles it
 * and writes the choice through SettingsHelper. A back press or the back button closes whichever
 * panel is open before the activity finishes. The silent-connect switch mirrors a stored flag, and
 * the bound BluetoothService binder is also told of each automatic or manual choice.
 */
package com.telmeno.obdmate.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.servierbt.BluetoothService;

public class CommunicationSettingActivity extends BaseActivity implements View.OnClickListener
{
// data members	
	private RelativeLayout mainLayout;
	
	private TextView titleText;
	
	/**
	 * Panel holding the automatic and manual rows; handleBack checks its visibility to decide what
	 * a back press closes.
	 */
	private View connectMethodSetting;
	private View connectMethodAutomatic;
	private View connectMethodManual;

	private TextView automaticText;
	private TextView manualText;

	private ImageView automaticImage;
	private ImageView manualImage;
	
	private SwitchView silentSwitch;
	
	/**
	 * Panel holding the protocol rows listed in protocolIds, shown and hidden the same way as
	 * connectMethodSetting.
	 */
	private View protocolSetting;
		
	private ServiceConnection serviceConnection;
	/**
	 * Set only in onServiceConnected; onClick uses it for the automatic and manual rows.
	 */
	private BluetoothService.LocalBinder bluetoothBinder;

// override methods	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.activity_communication_setting);
    	initViews();

		serviceConnection = new ServiceConnection() 
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) 
			{
				bluetoothBinder = (BluetoothService.LocalBinder)service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) 
			{
			
			}
		};

		// BIND_AUTO_CREATE starts the service if it is not already running; the binding is
		// released in onDestroy.
		bindService(new Intent(this, BluetoothService.class), serviceConnection, BIND_AUTO_CREATE);
	}
	
	private void initViews()
	{
		titleText = (TextView) findViewById(R.id.communication_setting_navi_Title);
		
		// set listener
		findViewById(R.id.communication_setting_navi_Back).setOnClickListener(this);

		findViewById(R.id.communication_setting_Device).setOnClickListener(this);
		
		findViewById(R.id.communication_setting_ConnectMethod).setOnClickListener(this);
		
		connectMethodSetting = findViewById(R.id.communication_setting_ConnectMethodSetting);
		connectMethodAutomatic = findViewById(R.id.communication_setting_ConnectMethodAutomatic);
		connectMethodManual = findViewById(R.id.communication_setting_ConnectMethodManual);
		connectMethodAutomatic.setOnClickListener(this);
		connectMethodManual.setOnClickListener(this);
		automaticText = (TextView) findViewById(R.id.communication_setting_ConnectMethodAutomaticText);
		manualText = (TextView) findViewById(R.id.communication_setting_ConnectMethodManualText);
		automaticImage = (ImageView) findViewById(R.id.communication_setting_ConnectMethodAutomaticImage);
		manualImage = (ImageView) findViewById(R.id.communication_setting_ConnectMethodManualImage);

		silentSwitch = (SwitchView) findViewById(R.id.communication_setting_ConnectSilently);
		silentSwitch.setOnStateChangedListener(switchListener);

		findViewById(R.id.communication_setting_OBDIIProtocol).setOnClickListener(this);
		
		protocolSetting = findViewById(R.id.communication_setting_OBDIIProtocolSetting);
		// All protocol rows share one listener, which turns the clicked row's id back into its
		// index in protocolIds.
		for (int id : protocolIds)
		{
			findViewById(id).setOnClickListener(protocolClickListener);
		}

		this.mainLayout = (RelativeLayout) findViewById(R.id.backmain);

		// Only themes other than THEME_OBD replace the panel and page backgrounds with the OBD
		// background colour.
		if (AppConstants.THEME_CURRENT != AppConstants.THEME_OBD)
		{
			this.connectMethodSetting.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
			this.mainLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// process settings ConnectSilently		
		if (SettingsHelper.isConnectSilently(this)) 
		{
			silentSwitch.setOpened(true);
		} 
		else 
		{
			silentSwitch.setOpened(false);
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		// Pairs with the bindService call in onCreate.
		unbindService(serviceConnection);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = false;
		
		// Back goes to handleBack and the method returns false; every other key goes to the
		// default handling.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		
		return ret;
	}

	private void handleBack()
	{
		// Panels close one level at a time: an open connect-method panel is hidden first, then an
		// open protocol panel, and only when neither is visible does the activity finish.
		if (connectMethodSetting.getVisibility() == View.VISIBLE)
		{
			connectMethodSetting.setVisibility(View.GONE);
			titleText.setText(R.string.communication_setting_Title);
		}
		else if (protocolSetting.getVisibility() == View.VISIBLE)
		{
			protocolSetting.setVisibility(View.GONE);
			titleText.setText(R.string.communication_setting_Title);
		}
		else
		{
			finish();
		}
	}

// implement View.OnClickListener
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.communication_setting_navi_Back:
			handleBack();
			break;
		case R.id.communication_setting_Device:
			startActivity(new Intent(this, DeviceSettingActivity.class));
			break;
		case R.id.communication_setting_ConnectMethod:
			connectMethodSetting.setVisibility(View.VISIBLE);
			titleText.setText(R.string.communication_setting_ConnectMethod);
			// Highlights the stored method; updateConnectMethodView also writes the value back, so
			// just opening the panel saves the same value again.
			updateConnectMethodView(SettingsHelper.getConnectMethod(this));
			break;
		case R.id.communication_setting_OBDIIProtocol:
			protocolSetting.setVisibility(View.VISIBLE);
			titleText.setText(R.string.communication_setting_OBDIIProtocol);
			// As with the connect method, updateProtocolView writes the stored protocol back while
			// highlighting it.
			updateProtocolView(SettingsHelper.getProtocol(this));
			break;
		case R.id.communication_setting_ConnectMethodAutomatic:
			// The binder gets the change as well as the stored setting; 0 means automatic and 1
			// means manual in updateConnectMethodView.
			bluetoothBinder.setAutoConnect(true);
			updateConnectMethodView(0);
			break;
		case R.id.communication_setting_ConnectMethodManual:
			bluetoothBinder.setAutoConnect(false);
			updateConnectMethodView(1);
			break;
		default:
			break;
		}
	}
	
// other methods	
	private SwitchView.a switchListener = new SwitchView.a() 
	{
		// Both callbacks set the switch's look themselves and save the flag: b turns it off and
		// stores false, a turns it on and stores true.
		@Override
		public void b(SwitchView v)
		{
			silentSwitch.setOpened(false);

			SettingsHelper.setConnectSilently(CommunicationSettingActivity.this, false);
		}
		
		@Override
		public void a(SwitchView v) 
		{
			silentSwitch.setOpened(true);

			SettingsHelper.setConnectSilently(CommunicationSettingActivity.this, true);
		}
	};
	
	/**
	 * A method of 0 highlights the automatic row and fades the manual one; any other value, such
	 * as 1, does the reverse. The value is then stored exactly as passed.
	 */
	private void updateConnectMethodView(int method)
	{
		if (method == 0)
		{
			automaticText.setTextColor(ContextCompat.getColor(this, R.color.colorThemePrimary));
			automaticImage.setImageResource(R.mipmap.pidselect);
			manualText.setTextColor(ContextCompat.getColor(this, R.color.colorThemeSecondary));
			manualImage.setImageResource(R.drawable.common_transparent);
		}
		else
		{
			manualText.setTextColor(ContextCompat.getColor(this, R.color.colorThemePrimary));
			manualImage.setImageResource(R.mipmap.pidselect);
			automaticText.setTextColor(ContextCompat.getColor(this, R.color.colorThemeSecondary));
			automaticImage.setImageResource(R.drawable.common_transparent);
		}
		
		SettingsHelper.setConnectMethod(this, method);		
	}

	/**
	 * The row order sets the protocol numbers: index 0 is the automatic row and index n is the row
	 * named OBDIIProtocoln, so the stored protocol is a position in this array.
	 */
	private int[] protocolIds = new int[] 
	{
		R.id.communication_setting_OBDIIProtocolAutomatic, 
		R.id.communication_setting_OBDIIProtocol1,
		R.id.communication_setting_OBDIIProtocol2,
		R.id.communication_setting_OBDIIProtocol3,
		R.id.communication_setting_OBDIIProtocol4,
		R.id.communication_setting_OBDIIProtocol5,
		R.id.communication_setting_OBDIIProtocol6,
		R.id.communication_setting_OBDIIProtocol7,
		R.id.communication_setting_OBDIIProtocol8,
		R.id.communication_setting_OBDIIProtocol9
	};
	
	/**
	 * Each row must be a ViewGroup whose first child is the TextView label and whose second is the
	 * ImageView check mark. A protocol is stored only if it matches an index: 3 highlights
	 * OBDIIProtocol3 and saves 3, while a value outside 0 to 9 leaves every row plain and stores
	 * nothing.
	 */
	private void updateProtocolView(int protocol)
	{
		// highlight the selected protocol, clear the others
		for (int i = 0; i < protocolIds.length; i++)
		{
			ViewGroup vg = (ViewGroup) findViewById(protocolIds[i]);
			TextView tv = (TextView) vg.getChildAt(0);
			ImageView iv = (ImageView) vg.getChildAt(1);
			if (i == protocol)
			{
				tv.setTextColor(ContextCompat.getColor(this, R.color.colorThemePrimary));
				iv.setImageResource(R.mipmap.pidselect);
				
				SettingsHelper.setProtocol(this, protocol);
			}
			else
			{
				tv.setTextColor(ContextCompat.getColor(this, R.color.colorThemeSecondary));
				iv.setImageResource(R.drawable.common_transparent);
			}
		}
	}

	private View.OnClickListener protocolClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// Looks up the clicked row's index; the entries are different resource ids, so at most
			// one pass calls updateProtocolView.
			for (int i = 0; i < protocolIds.length; i++)
			{
				if (v.getId() == protocolIds[i])
				{
					updateProtocolView(i);
				}
			}
		}
	};

	
}
