/*
 * Runs a first-launch setup wizard in a four-page pager: an intro page, a list of bonded Bluetooth
 * devices, a vehicle name and VIN form, and a member registration form. The code moves between
 * pages with setCurrentItem, and indices 0 to 3 follow the order the views are added in onCreate.
 * A bound BluetoothService supplies bonded devices and connects to the one the user taps. Its
 * progress comes back as broadcasts whose msg extra closes the connecting dialog and moves the
 * wizard to the vehicle page. Vehicles are saved through VehicleManager, the profile with id 1
 * lives in DataStore, and registration goes through MemberHttpClient and closes the activity on
 * success.
 */
package com.telmeno.obdmate.welcome;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.library.Telmeno;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.MainActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.Vehicle;
import com.telmeno.obdmate.dashboards.BluetoothDeviceInfo;
import com.telmeno.obdmate.main.ScanAvtivity;
import com.telmeno.obdmate.main.ui.CustomDialog;
import com.telmeno.obdmate.main.ui.DeviceListAdapter;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.member.util.AccountValidator;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.VehicleManager;
import com.telmeno.obdmate.trip.adapter.AdapterPageOBDTripMain;
import com.google.zxing.b.a.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own click listener, so one onClick serves every button on every page, chosen
 * by view id.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
	/**Welcome主页面的viewpager*/
	private ControlScrollViewPager vpWelcomeMain;
	/**用名存放Welcome主页面布局*/
	private ArrayList<View> pageViews;
	/**Welcome主页面filagment适配器*/
	private AdapterPageOBDTripMain adapterPageWelcomeMain;
	/**Welcome主页面的第一页*/
	private View viewOne;
	/**Welcome主页面的第四页*/
	private View viewFour;
	/**Welcome主页面的第二页*/
	private View viewTwo;
	/**Welcome主页面的第三页*/
	private View viewThree;
	/**Welcome主页面的第一页的OK按钮*/
	private Button btnOne;
	/**Welcome主页面的第一页的竖屏布局*/
	private LinearLayout proLayout;
	/**Welcome主页面的第一页的横屏布局*/
	private LinearLayout landLayout;
	/**Welcome主页面的第四的蓝牙图片*/
	private ImageView ivWelcomeFour;
	/**Welcome主页面的第四的提示*/
	private TextView tvWelcomeFour;
	/**Welcome主页面的第四的skip按钮*/
	private Button btnFourSkip;
	/**Welcome主页面的第四的扫描按钮*/
	private Button btnwelcomefour;
	/**Welcome主页面的第四的ListView*/
	private MyListViewLinearLayout lvFour;
	/**Welcome主页面的第四的ListViewAdapter*/
	private DeviceListAdapter fourAdapter;
	/*/Welcome主页面的第四的ListViewItem*/
	private ArrayList<BluetoothDeviceInfo> fourItems;
	/**Welcome主页面的第五的车名编辑框*/
	private EditText etVehicleName;
	/**Welcome主页面的第五的vin码编辑框*/
	private EditText etVin;
	/**Welcome主页面的第二页的OK按钮*/
	private Button viewTwoOk;
	/**Welcome主页面的第五的vin扫描图片*/
	private ImageView ivVinScan;
	/**
	 * Holds the orientation last read from the resources; portrait shows proLayout on page one and
	 * any other value shows landLayout.
	 */
	private int orientation;
	/**Welcome主页面的第二页的skip按钮*/
	private Button viewTwoskip;
	/**Welcome主页面的第三页的校验码*/
	private TextView tvVerifyingCode;
	/**Welcome主页面的第三页的用户名*/
	private EditText etUserPhone;
	/**Welcome主页面的第三页的密码*/
	private EditText etPassWord;
	/**Welcome主页面的第三页的确认密码*/
	private EditText etPassWordSure;
	/**Welcome主页面的第三页的校验码*/
	private EditText etVerifyingCode;
	/**Welcome主页面的第三页的注册按钮*/
	private TextView tvRegistered;
	/**Welcome主页面的第三页的skip按钮*/
	private Button btnWelcomePageSixSkip;
	/**Welcome当前所停留的页*/
	private int currentPage  = 1;
	/**Device扫描管理服务*/
	private BluetoothService.LocalBinder bluetoothService;
	/**
	 * Delivers the LocalBinder once binding completes; bluetoothService stays null until then,
	 * which is why several click paths test it first.
	 */
	private ServiceConnection serviceConnection;
	/**
	 * Handles AppConstants.ACTION_BT_MESSAGE broadcasts from a connection attempt, branching on
	 * their msg extra.
	 */
	private BroadcastReceiver broadcastReceiverMsg;
	/**
	 * Watches adapter state so the device list can be refilled when Bluetooth is switched on while
	 * the wizard is open.
	 */
	private BroadcastReceiver stateReceiver;
	/**
	 * Set from isBluetoothEnabled when page one's OK is tapped, and used to pick the icon and hint
	 * shown on the device page.
	 */
	private boolean isBluetoothOn;

	/**车的vin值*/
	private String vin;
	/**
	 * The connecting dialog opened by a device tap; the message receiver sets it back to null
	 * after dismissing it, so a later broadcast does not dismiss it twice.
	 */
	private CustomDialog dialog;
	private AnimationDrawable loadingAnimationDrawable;  //连接动画
	/**
	 * Registered for device-found broadcasts in onCreate and unregistered in onDestroy; its
	 * onReceive leaves every intent alone.
	 */
	private BroadcastReceiver discoveryReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Profile 1 is marked as launched as soon as the wizard opens, before any page is
		// finished, so the flag is stored even if the user skips every step.
		DeviceProfile mProfile =  DataStore.getInstance().getProfile(Long.valueOf(1));
		mProfile.setLaunched(true );
		DataStore.getInstance().saveProfile(mProfile);
		//初始化页面
		initViews();
		// This order fixes the pager indices: 0 is the intro, 1 the device list (viewFour), 2 the
		// vehicle form (viewTwo) and 3 registration (viewThree). Every setCurrentItem call below
		// relies on it.
		pageViews.add(viewOne);
		pageViews.add(viewFour);
		pageViews.add(viewTwo);
		pageViews.add(viewThree);
		adapterPageWelcomeMain = new AdapterPageOBDTripMain(pageViews);
		vpWelcomeMain.setAdapter(adapterPageWelcomeMain);
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The cast expects the in-process LocalBinder that BluetoothService returns from
				// its bind.
				bluetoothService = (BluetoothService.LocalBinder) service;
			}
			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		// BIND_AUTO_CREATE starts the service if it is not running. The binder arrives
		// asynchronously in onServiceConnected, so a tap made before then finds bluetoothService
		// null.
		bindService(new Intent(this, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT);
		discoveryReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context con, Intent intent) {


			}
		};
		//发现新设备广播
		IntentFilter filter1 = new IntentFilter();
		// Only this one action is added to the filter for discoveryReceiver.
		filter1.addAction("android.bluetooth.device.action.FOUND");  //发现设备
		registerReceiver(discoveryReceiver, filter1);
		//设置Device的ItemClickListener()事件
		lvFour.setOnItemClickListener(new MyListViewLinearLayout.OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup mParent, View mView, int position, Object mObject) {
				//点击后出现连接进度条
				dialog = new CustomDialog(WelcomeActivity.this );
				View connectingView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_display_remove_display_connect, null);
				ImageView waitImage = (ImageView) connectingView.findViewById(R.id.iv_obdmain_wait);
				loadingAnimationDrawable = (AnimationDrawable) waitImage.getDrawable();
				loadingAnimationDrawable.start();
				TextView ok_title = (TextView) connectingView.findViewById(R.id.tv_connect_title);
				ok_title.setText(getResources().getString(R.string.deviceisconnectingpleasewait));
				// The dialog cannot be cancelled by back or by an outside touch; it closes only
				// when the receiver gets 进入成功, 断开连接 or 连接失败.
				dialog.setCancelable(false);

				centerDialog(dialog);
				dialog.setContentView(connectingView);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// Name and address are read from fourItems at the tapped position, so fourItems
				// must stay in step with the rows in lvFour. Every refill clears and rebuilds both
				// together.
				bluetoothService.connectDevice(fourItems.get(position).getName(), fourItems.get(position)
						.getAddress());
				Logger.getInstance().log("连接:" + fourItems.get(position).getName() + "   " + fourItems.get(position).getAddress());
			}
		});
		//通信过程的广播
		broadcastReceiverMsg = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// On 连接成功 nothing changes and the dialog stays open. The step that moves the
				// wizard on is 进入成功, which carries the vin extra.
				if (intent.getStringExtra("msg").equals("连接成功")) {
				} else if (intent.getStringExtra("msg").equals("进入成功")) {
					vin = intent.getStringExtra("vin");
					etVin.setText(vin+"");
					// Frame ids come from the service, and magFrameIds is always passed as an
					// empty list.
					ArrayList<Integer> ids = bluetoothService.getFrameIds();
					ArrayList<Integer> magFrameIds = new ArrayList<>();
					// If data is ready but the service is still sending, no vehicle is added and
					// no error data is stored. If data is not ready, the vehicle is added without
					// error data.
					if (bluetoothService.isDataReady()){
						if (!bluetoothService.isSending()) {
							MainActivity.addVehicle(vin, ids,magFrameIds);
							String errorData = bluetoothService.getErrorMessage() + "";
							// The vehicle is added with the raw vin, but the error-data lookup
							// uses the adjusted value. For example, a 16-character vin becomes
							// "unknow", and every stored vehicle whose VIN equals "unknow"
							// receives the error text. The field keeps "unknow" for the vehicle
							// form step.
							if(vin.length()!=17){
								vin = "unknow";
							}
							List<Vehicle> vehicles = VehicleManager.getInstance().getVehicles();
							for(Vehicle car:vehicles){
								if(car.getVin().equals(vin)) {
									car.setErrorData(errorData);
									VehicleManager.getInstance().updateVehicle(car);
								}
							}
						}
					}else{
						MainActivity.addVehicle(vin, ids,magFrameIds);

					}
					// The dialog is dismissed only when one is showing; nulling the field makes a
					// second broadcast skip this block.
					if (dialog != null) {
						loadingAnimationDrawable.stop();
						dialog.dismiss();
						dialog=null;
					}
					// Index 2 is the vehicle form. The VIN icon is hidden because the VIN field
					// was just filled from the device.
					vpWelcomeMain.setCurrentItem(2);
					ivVinScan.setVisibility(View.GONE);

				}else if(intent.getStringExtra("msg").equals("断开连接")){

					if (dialog != null) {
						loadingAnimationDrawable.stop();
						dialog.dismiss();
						dialog=null;
					}
				}
				else if (intent.getStringExtra("msg").equals("连接失败")) {

					if (dialog != null) {
						loadingAnimationDrawable.stop();
						dialog.dismiss();
						dialog=null;
					}
				}
			}
		};
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstants.ACTION_BT_MESSAGE);
		registerReceiver(broadcastReceiverMsg,intentFilter);

		// Asks for a page-three verification code at startup. A null response or a null code shows
		// four spaces instead; among the failure callbacks, only onNoNet reports anything to the
		// user.
		MemberHttpClient.getInstance().request(this,"http://member.example:8080/service/app.do?cmd=100", null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
			@Override
			public void onError() {

			}

			@Override
			public void onSuccess(BeanMemberAll all) {
				if(all == null){
					tvVerifyingCode.setText("    ");
				}else if(all.getCode()==null){
					tvVerifyingCode.setText("    ");
				}else{
					tvVerifyingCode.setText(all.getCode());
				}
			}

			@Override
			public void onNoNet() {
				ToastUtil.show(WelcomeActivity.this,getResources().getString(R.string.onnonet) , 0);
			}

			@Override
			public void onParamsError() {

			}

			@Override
			public void onCheckError() {

			}

			@Override
			public void onCodeError() {

			}

			@Override
			public void onMemberExists() {

			}

			@Override
			public void onPasswordNameError() {

			}

			@Override
			public void onUserNotExists() {

			}

			@Override
			public void onPasswordError() {

			}

			@Override
			public void onAlreadySignedIn() {

			}
		});




		//蓝牙状态变化的广播，从关闭到打开
		stateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (intent.getAction()) {
					case BluetoothAdapter.ACTION_STATE_CHANGED:
						// A missing EXTRA_STATE reads as 0, which matches no adapter state
						// constant and so falls to default.
						int i = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
						switch (i) {
							case BluetoothAdapter.STATE_OFF:
								Logger.getInstance().log("asd:STATE_OFF");
								break;
							case BluetoothAdapter.STATE_TURNING_ON:

								// On TURNING_ON the icon and hint switch to the connected look at
								// once. STATE_OFF and STATE_TURNING_OFF only log, so the page
								// keeps its current look.
								Logger.getInstance().log("蓝牙打开监听到了");
								ivWelcomeFour.setImageResource(R.mipmap.welbtconnect);
								tvWelcomeFour.setText(getResources().getString(R.string.bluetoothison));
								// The bonded list is read 500 ms after the turning-on broadcast, without
								// holding the main thread for the wait.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										// This refill repeats in several places: rows and backing
										// list are cleared together, then one unchecked entry is
										// added per bonded device, labelled "name  address" with
										// two spaces.
										lvFour.removeAllItems();
										fourItems.clear();
										Set<BluetoothDevice> devices = bluetoothService.getBondedDevices();
										for (BluetoothDevice mDevice : devices) {
											Logger.getInstance().log("name:" + mDevice.getName() + "   address:" + mDevice.getAddress());
											BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
											deviceInfo.setLabel(mDevice.getName() + "  " + mDevice.getAddress());
											deviceInfo.setName(mDevice.getName());
											deviceInfo.setAddress(mDevice.getAddress());
											deviceInfo.setChecked(false);
											fourItems.add(deviceInfo);

										}
										fourAdapter.setItems(fourItems);
										lvFour.setAdapter(fourAdapter);


									}
								}, 500);

								break;
							case BluetoothAdapter.STATE_TURNING_OFF:
								Logger.getInstance().log("asd:STATE_TURNING_OFF");
								break;
							default:
								break;
						}
						break;
				}
			}
		};
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(stateReceiver, filter);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// This callback runs when the activity handles the configuration change itself, so the
		// existing views remain and page one's two layouts are swapped by hand. The device list is
		// rebuilt as well, but only once the service is bound.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			proLayout.setVisibility(View.VISIBLE);
			landLayout.setVisibility(View.GONE);
		} else {
			proLayout.setVisibility(View.GONE);
			landLayout.setVisibility(View.VISIBLE);
		}
		// A null service skips the rebuild, leaving whatever rows the list already had.
		if(bluetoothService!=null){
			lvFour.removeAllItems();
			fourItems.clear();
			Set<BluetoothDevice> devices = bluetoothService.getBondedDevices();
			for (BluetoothDevice mDevice : devices) {
				Logger.getInstance().log("name:" + mDevice.getName() + "   address:" + mDevice.getAddress());
				BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
				deviceInfo.setLabel(mDevice.getName() + "  " + mDevice.getAddress());
				deviceInfo.setName(mDevice.getName());
				deviceInfo.setAddress(mDevice.getAddress());
				deviceInfo.setChecked(false);
				fourItems.add(deviceInfo);


			}
			fourAdapter.setItems(fourItems);
			lvFour.setAdapter(fourAdapter);
		}

	}

	/**
	 * 解决dialog不居中
	 */
	private void centerDialog(CustomDialog dialog) {
		// Gravity is set on the dialog's window, and the attributes read beforehand are written
		// back so the dialog is laid out centred.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		vpWelcomeMain = (ControlScrollViewPager) findViewById(R.id.welmainvp);
		// 初始化ViewPager及适配
		pageViews = new ArrayList<>();
		viewOne =  View.inflate(this, R.layout.welcome_viewone, null);
		btnOne = (Button) viewOne.findViewById(R.id.btnweloneok);
		proLayout = (LinearLayout) viewOne.findViewById(R.id.ll_welcome_viewonepro);
		landLayout = (LinearLayout) viewOne.findViewById(R.id.ll_welcome_viewoneland);
		// This is the first choice of page one's layout; onConfigurationChanged repeats the same
		// test after a rotation.
		orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			proLayout.setVisibility(View.VISIBLE);
			landLayout.setVisibility(View.GONE);
		} else {
			proLayout.setVisibility(View.GONE);
			landLayout.setVisibility(View.VISIBLE);
		}
		isBluetoothOn = false;

		btnOne.setOnClickListener(this);
		viewFour = View.inflate(this, R.layout.welcome_viewfour, null);
		ivWelcomeFour = (ImageView) viewFour.findViewById(R.id.ivwelcomefour_bt);
		tvWelcomeFour = (TextView) viewFour.findViewById(R.id.tv_welcomefour_showtoast);
		btnFourSkip = (Button) viewFour.findViewById(R.id.btnwelfourskip);
		btnFourSkip.setOnClickListener(this);
		btnwelcomefour = (Button) viewFour.findViewById(R.id.btnwelfourscan);
		btnwelcomefour.setOnClickListener(this);
		lvFour = (MyListViewLinearLayout) viewFour.findViewById(R.id.lvwelcomefour);
		// The adapter starts on the empty fourItems list. Later refills hand it the same list
		// object again, since fourItems is not reassigned after this.
		fourAdapter = new DeviceListAdapter(this);
		fourItems = new ArrayList<>();
		fourAdapter.setItems(fourItems);
		lvFour.setAdapter(fourAdapter);

		viewTwo = View.inflate(this, R.layout.welcome_viewtwo, null);
		etVehicleName = (EditText) viewTwo.findViewById(R.id.etwelfivename);
		// The VIN field can be filled from the device broadcast, from onActivityResult, or by
		// typing.
		etVin = (EditText) viewTwo.findViewById(R.id.tvwelfivevin);
		ivVinScan = (ImageView) viewTwo.findViewById(R.id.ivwelfivevin);
		ivVinScan.setOnClickListener(this);
		viewTwoOk = (Button) viewTwo.findViewById(R.id.btnwelfiveok);
		viewTwoskip = (Button) viewTwo.findViewById(R.id.btnwelfiveskip);
		viewTwoOk.setOnClickListener(this);
		viewTwoskip.setOnClickListener(this);

		viewThree = View.inflate(this, R.layout.welcome_viewthree, null);
		tvVerifyingCode = (TextView) viewThree.findViewById(R.id.tv_member_registered_verfyingcode);
		tvVerifyingCode.setOnClickListener(this);
		etUserPhone = (EditText) viewThree.findViewById(R.id.member_registered_username);
		etPassWord = (EditText) viewThree.findViewById(R.id.member_registered_password);
		etPassWordSure = (EditText) viewThree.findViewById(R.id.member_registered_passwordtwo);
		etVerifyingCode = (EditText) viewThree.findViewById(R.id.member_registered_verfyingcode);

		tvRegistered = (TextView) viewThree.findViewById(R.id.tv_member_registered_enter);
		tvRegistered.setOnClickListener(this);
		btnWelcomePageSixSkip = (Button) viewThree.findViewById(R.id.btnwelsixskip);
		btnWelcomePageSixSkip.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_member_registered_verfyingcode:
				// Tapping the code text requests a new code, with the same handling as the startup
				// request.
				MemberHttpClient.getInstance().request(this,"http://member.example:8080/service/app.do?cmd=100", null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
					@Override
					public void onError() {

					}

					@Override
					public void onSuccess(BeanMemberAll all) {
						if(all == null){
							tvVerifyingCode.setText("    ");
						}else if(all.getCode()==null){
							tvVerifyingCode.setText("    ");
						}else{
							tvVerifyingCode.setText(all.getCode());
						}
					}

					@Override
					public void onNoNet() {
						ToastUtil.show(WelcomeActivity.this,getResources().getString(R.string.onnonet) , 0);

					}

					@Override
					public void onParamsError() {

					}

					@Override
					public void onCheckError() {

					}

					@Override
					public void onCodeError() {

					}

					@Override
					public void onMemberExists() {

					}

					@Override
					public void onPasswordNameError() {

					}

					@Override
					public void onUserNotExists() {

					}

					@Override
					public void onPasswordError() {

					}

					@Override
					public void onAlreadySignedIn() {

					}
				});
				break;
			case R.id.tv_member_registered_enter:
				// Inputs are trimmed before any check, so "  abcd  " counts as four characters.
				String account = etUserPhone.getText().toString().trim();
				String password = etPassWord.getText().toString().trim();
				String passwordConfirm = etPassWordSure.getText().toString().trim();
				String verifingcode = etVerifyingCode.getText().toString().trim();
				// Checks run in this order: account format, matching passwords, length from 4 to
				// 16, then a non-empty code. The first failure shows its toast, except an empty
				// code, which returns without any message.
				if (AccountValidator.isValidAccount(account)) {
					if (password.equals(passwordConfirm)) {
						// Length example: "abc" (3 characters) and a 17-character password are
						// rejected, while "abcd" and a 16-character password pass.
						if (password.length() > 16 || password.length() < 4) {
							ToastUtil.show(this, getResources().getString(R.string.passwordaretoolength), Toast.LENGTH_SHORT);
						} else {
							if (!verifingcode.equals("")) {
								// The JSON body is built by string concatenation and holds the
								// account, the password after encryptPassword, and the code. The
								// whole string is then encrypted and placed in the params query
								// value.
								StringBuffer sBuffer = new StringBuffer();
								sBuffer.append("{");
								sBuffer.append("\"account\":"+"\""+account+"\""+",");
								sBuffer.append("\"password\":"+"\""+AccountValidator.encryptPassword(password)+"\""+",");
								sBuffer.append("\"code\":"+"\""+verifingcode+"\"");
								sBuffer.append("}");
								String mData = Telmeno.encrypt(sBuffer.toString());
								String url = "https://member.example:8080/service/app.do?cmd=101&params="+mData;
								MemberHttpClient.getInstance().request(this,url, null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
									@Override
									public void onError() {
										ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.onerror), 0);
									}

									@Override
									public void onSuccess(BeanMemberAll mData) {
										Logger.getInstance().log("注册成功");
										ToastUtil.show(WelcomeActivity.this, "注册成功", 0);
										// On success, profile 1 is read, marked launched and
										// saved. It is then read again, given member state 1 and
										// saved again, and the wizard closes.
										DeviceProfile mProfile =  DataStore.getInstance().getProfile(Long.valueOf(1));
										mProfile.setLaunched(true );
										DataStore.getInstance().saveProfile(mProfile);
										DeviceProfile mProfile1 =  DataStore.getInstance().getProfile(Long.valueOf(1));
										mProfile1.setMemberState(1);
										DataStore.getInstance().saveProfile(mProfile1);
										finish();
									}

									@Override
									public void onNoNet() {
										ToastUtil.show(WelcomeActivity.this,
												getResources().getString(R.string.onnonet), 0);
									}

									@Override
									public void onParamsError() {
										ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.paramserror), 0);
									}

									@Override
									public void onCheckError() {
										ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.checkerror), 0);
									}

									@Override
									public void onCodeError() {
										ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.verfyingcodeerror), 0);
									}

									@Override
									public void onMemberExists() {
										ToastUtil.show(WelcomeActivity.this, getResources().getString(R.string.memberalreadyexists), 0);
									}

									@Override
									public void onPasswordNameError() {
										ToastUtil.show(WelcomeActivity.this,getResources().getString(R.string.passwordnameerror) , 0);
									}

									@Override
									public void onUserNotExists() {
										ToastUtil.show(WelcomeActivity.this,getResources().getString(R.string.usernoeexists) , 0);
									}

									@Override
									public void onPasswordError() {
										ToastUtil.show(WelcomeActivity.this,getResources().getString(R.string.passworderror) , 0);
									}

									@Override
									public void onAlreadySignedIn() {
										ToastUtil.show(WelcomeActivity.this,getResources().getString(R.string.alreadysignin) , 0);
									}
								});

							}
						}
					} else {
						ToastUtil.show(this, getResources().getString(R.string.twopasswordsareinconsistent), 0);
					}
				} else {
					ToastUtil.show(this,getResources().getString(R.string.accountformatdoesnotmatch) , Toast.LENGTH_SHORT);
				}

				break;
			case R.id.ivwelfivevin:
				new com.google.zxing.b.a.a(this)
						.a(false)
						.a(ScanAvtivity.class)
						.c();
				break;
			// Opens the system Bluetooth settings with request code 250, and onActivityResult
			// refills the list on return. Nothing happens until the service is bound.
			case R.id.btnwelfourscan:
				if(bluetoothService!=null){
					startActivityForResult(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS), 250);
				}
				break;
			// currentPage holds the pager index plus one, so moving to index 2 sets it to 3.
			case R.id.btnwelfourskip:
				vpWelcomeMain.setCurrentItem(2);
				currentPage = 3;
				break;
			case R.id.btnweloneok:
				// The preference stays false while the wizard runs, and onDestroy writes true
				// again.
				PreferenceUtil.putBoolean(this,"isGoToVehicleManage", false);
				vpWelcomeMain.setCurrentItem(1);
				// The list is filled only when connectDeviceCheck returns false. If the service is
				// not yet bound, the page opens with the list as it was.
				if (bluetoothService != null && !bluetoothService.connectDeviceCheck(WelcomeActivity.this)){
					lvFour.removeAllItems();
					fourItems.clear();
					Set<BluetoothDevice> devices = bluetoothService.getBondedDevices();
					for (BluetoothDevice mDevice : devices) {
						Logger.getInstance().log("name:" + mDevice.getName() + "   address:" + mDevice.getAddress());
						BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
						deviceInfo.setLabel(mDevice.getName() + "  " + mDevice.getAddress());
						deviceInfo.setName(mDevice.getName());
						deviceInfo.setAddress(mDevice.getAddress());
						deviceInfo.setChecked(false);
						fourItems.add(deviceInfo);
					}
					fourAdapter.setItems(fourItems);
					lvFour.setAdapter(fourAdapter);

				}
				// Icon and hint reflect the adapter state at the moment of the tap. Switching
				// Bluetooth on later is picked up by stateReceiver.
				isBluetoothOn = bluetoothService != null && bluetoothService.isBluetoothEnabled();
				if (isBluetoothOn) {
					ivWelcomeFour.setImageResource(R.mipmap.welbtconnect);
					tvWelcomeFour.setText(getResources().getString(R.string.bluetoothison));
				} else {
					ivWelcomeFour.setImageResource(R.mipmap.bt_buttom_ui);
					tvWelcomeFour.setText(getResources().getString(R.string.pleaseturnonbluetoothtoconnectyourdevice));
				}
				currentPage = 2;
				break;
			case R.id.btnwelsixskip:
				finish();
				break;
			case R.id.btnwelfiveskip:

				// The current vehicle id is treated as one-based: an id of 3 picks the vehicle at
				// index 2. An id of 0, or one above the list size, leaves vehicle null and leads
				// to the branch that adds a new vehicle.
				Long newestCarId = DataStore.getInstance().getProfile(Long.valueOf("1")).getCurrentVehicleId();
				Vehicle vehicle = null;
				for(int i =0;i<VehicleManager.getInstance().getVehicles().size();i++){
					if(i==newestCarId-1){
						vehicle = VehicleManager.getInstance().getVehicles().get(i);
					}
				}
				if (vehicle!=null){
					// A non-null vin means the device reported one. Both inner branches save the
					// typed name, or "Car1" when it is empty, together with the VIN field text,
					// then move to index 3.
					if (vin!=null){
						if(vin.equals("unknow")){
							if (etVehicleName.getText().toString().trim().length()!=0){
								vehicle.setName(etVehicleName.getText().toString().trim()).setVin(etVin.getText().toString().trim());
							}else{
								vehicle.setName("Car1").setVin(etVin.getText().toString().trim());
							}
							VehicleManager.getInstance().updateVehicle(vehicle);
							vpWelcomeMain.setCurrentItem(3);
						}else  {
							if (etVehicleName.getText().toString().trim().length()!=0){
								vehicle.setName(etVehicleName.getText().toString().trim()).setVin(etVin.getText().toString().trim());
							}else{
								vehicle.setName("Car1").setVin(etVin.getText().toString().trim());
							}
							VehicleManager.getInstance().updateVehicle(vehicle);
							vpWelcomeMain.setCurrentItem(3);
						}
					}else{
						// Without a device VIN, the typed VIN must be 17 characters or empty. An
						// empty VIN is stored as "unknow", and an empty name becomes "Car1".
						if (etVin.getText().toString().trim().length()==17||etVin.getText().toString().trim().length()==0){

							if (etVehicleName.getText().toString().trim().length()!=0){
								if (etVin.getText().toString().trim().length()!=0){
										vehicle.setName(etVehicleName.getText().toString().trim()).setVin(etVin.getText().toString().trim());
								}else{
									vehicle.setName(etVehicleName.getText().toString().trim()).setVin("unknow");
								}

							}else{
								if (etVin.getText().toString().trim().length()!=0){
									vehicle.setName("Car1").setVin(etVin.getText().toString().trim());
								}else{
									vehicle.setName("Car1").setVin("unknow");
								}
							}
							VehicleManager.getInstance().updateVehicle(vehicle);
							vpWelcomeMain.setCurrentItem(3);
							break;
						}else if (etVin.getText().toString().trim().length()!=17&&etVin.getText().toString().trim().length()!=0 ){
							Logger.getInstance().log("------输入不符合---");
							if (etVehicleName.getText().toString().trim().length()!=0){
								vehicle.setName(etVehicleName.getText().toString().trim());
							}else{
								vehicle.setName("Car1");
							}
							VehicleManager.getInstance().updateVehicle(vehicle);

							// The dialog is a final local, so both button listeners dismiss this
							// instance and not the connecting dialog held in the field.
							final  CustomDialog dialog = new CustomDialog(WelcomeActivity.this);
							View dialogs = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);

							Button ok = (Button) dialogs.findViewById(R.id.btn_display_remove_ok);
							Button cancel = (Button) dialogs.findViewById(R.id.btn_display_remove_cancel);
							TextView ok_title = (TextView) dialogs.findViewById(R.id.tv_delete_title);
							ok_title.setText(getResources().getString(R.string.thevincodeyouentereddoesnotmeettherulesgotothenextpage));
							ok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									vpWelcomeMain.setCurrentItem(3);
								}
							});
							cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									etVin.setText("");
									dialog.dismiss();
								}
							});
							centerDialog(dialog);
							dialog.setContentView(dialogs);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
						}
					}
					// This break ends every path where a vehicle was found, including the dialog
					// case, where the page stays put until the user answers.
					break;
				}else{
					// With no current vehicle, one is added with VIN "unknow", a fixed list of
					// twelve frame ids and null for the second list. It is then looked up by the
					// current vehicle id as read after the add.
					Logger.getInstance().log("vehicle是空的");
					ArrayList<Integer> ids = new ArrayList<>();
					ids.add(18);
					ids.add(17);
					ids.add(21);
					ids.add(22);
					ids.add(19);
					ids.add(20);
					ids.add(69);
					ids.add(90);
					ids.add(6);
					ids.add(5);
					ids.add(15);
					ids.add(16);
					MainActivity.addVehicle("unknow", ids,null);
					Long  newestCarId1 = DataStore.getInstance().getProfile(Long.valueOf("1")).getCurrentVehicleId();
					Vehicle addedVehicle = null;
					for(int i =0;i<VehicleManager.getInstance().getVehicles().size();i++){
						if(i==newestCarId1-1){
							addedVehicle = VehicleManager.getInstance().getVehicles().get(i);
						}
					}
					// If that lookup still finds nothing, the form values are dropped and the
					// wizard moves on to index 3.
					if (addedVehicle==null){
						vpWelcomeMain.setCurrentItem(3);
						break;
					}
					// The same VIN and name rules as the branch above are applied here to the
					// newly added vehicle.
					if (etVin.getText().toString().trim().length()==17||etVin.getText().toString().trim().length()==0){

						if (etVehicleName.getText().toString().trim().length()!=0){
							if (etVin.getText().toString().trim().length()!=0){
								addedVehicle.setName(etVehicleName.getText().toString().trim()).setVin(etVin.getText().toString().trim());
							}else{
								addedVehicle.setName(etVehicleName.getText().toString().trim()).setVin("unknow");
							}

						}else{
							if (etVin.getText().toString().trim().length()!=0){
								addedVehicle.setName("Car1").setVin(etVin.getText().toString().trim());
							}else{
								addedVehicle.setName("Car1").setVin("unknow");
							}
						}
						VehicleManager.getInstance().updateVehicle(addedVehicle);
						vpWelcomeMain.setCurrentItem(3);
						break;
					}else if (etVin.getText().toString().trim().length()!=17&&etVin.getText().toString().trim().length()!=0 ){
						Logger.getInstance().log("------输入不符合---");
						if (etVehicleName.getText().toString().trim().length()!=0){
							addedVehicle.setName(etVehicleName.getText().toString().trim());
						}else {
							addedVehicle.setName("Car1");
						}
						VehicleManager.getInstance().updateVehicle(addedVehicle);
						// As above, the dialog is a final local so each listener dismisses this
						// instance.
						final  CustomDialog dialog = new CustomDialog(WelcomeActivity.this);
						View dialogs = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_display_remove_display_new, null);

						Button ok = (Button) dialogs.findViewById(R.id.btn_display_remove_ok);
						Button cancel = (Button) dialogs.findViewById(R.id.btn_display_remove_cancel);
						TextView ok_title = (TextView) dialogs.findViewById(R.id.tv_delete_title);
						ok_title.setText(getResources().getString(R.string.thevincodeyouentereddoesnotmeettherulesgotothenextpage));
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								vpWelcomeMain.setCurrentItem(3);
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								etVin.setText("");
								dialog.dismiss();
							}
						});
						centerDialog(dialog);
						dialog.setContentView(dialogs);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
					break;
				}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// True is written on every exit, replacing the false stored when page one's OK was tapped.
		PreferenceUtil.putBoolean(this,"isGoToVehicleManage", true);
		// Each registration made in onCreate is undone here: the service binding and all three
		// receivers.
		unbindService(serviceConnection);
		unregisterReceiver(discoveryReceiver);
		unregisterReceiver(broadcastReceiverMsg);
		unregisterReceiver(stateReceiver);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 250 is the request code used for the Bluetooth settings screen. On return the bonded
		// list is read again, so devices paired there appear in the list.
		if(requestCode == 250) {
			Logger.getInstance().log("监听到返回了");
			lvFour.removeAllItems();
			fourItems.clear();
			Set<BluetoothDevice> devices =bluetoothService.getBondedDevices();
			for (BluetoothDevice mDevice : devices) {
				Logger.getInstance().log("name:" + mDevice.getName() + "   address:" + mDevice.getAddress());
				BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
				deviceInfo.setLabel(mDevice.getName() + "  " + mDevice.getAddress());
				deviceInfo.setName(mDevice.getName());
				deviceInfo.setAddress(mDevice.getAddress());
				deviceInfo.setChecked(false);
				fourItems.add(deviceInfo);


			}
			fourAdapter.setItems(fourItems);
			lvFour.setAdapter(fourAdapter);

		}
		// Every result, including the return from settings, is also passed to this call. When it
		// yields an object whose a() string is non-null, that string replaces the VIN field text.
		b scanResult = com.google.zxing.b.a.a.a(requestCode,resultCode,intent);
		if (scanResult != null){
			if (scanResult.a() != null){
				String scannedVin = scanResult.a();
				etVin.setText(scannedVin);  //将得到的数据挟取车架号
			}
		}

	}

	@Override
	public void onBackPressed() {
		// 欢迎页不响应返回键
	}
}
