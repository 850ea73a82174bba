/*
 * Seeds default records into local stores on launch, then runs a three-tab screen whose tabs are
 * fragments swapped inside one container. onCreate creates the profile with id 1 when
 * DataStore.a().b(1L) is false, then runs five static seeding methods. Each of them skips its work
 * when its own boolean on that profile is already true. It calls initPreferences when
 * AppPrefStore.a().b("isFirst") is false and finally selects the obd tab. Tab changes go through
 * onClick or the type 18 broadcast, each hiding the previous fragment rather than replacing it,
 * while time on the member tab is summed into preferences when another tab is chosen.
 * saveVehicleInfo and onActivityResult turn vehicle identifier strings into VehicleManager records
 * and vehiclerefresh broadcasts.
 */
package com.telmeno.obdmate;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.dashboards.DashboardListener;
import com.telmeno.obdmate.main.MainOBDFragment;
import com.telmeno.obdmate.main.MainPersionalFragment;
import com.telmeno.obdmate.main.MainSpecialFragment;
import com.telmeno.obdmate.member.bean.BeanMemberAll;
import com.telmeno.obdmate.member.net.MemberCallback;
import com.telmeno.obdmate.member.net.MemberHttpClient;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.DashboardManager2;
import com.telmeno.obdmate.tool.DashboardStore;
import com.telmeno.obdmate.tool.DataStore;
import com.telmeno.obdmate.tool.DtcLookup;
import com.telmeno.obdmate.tool.AppPrefStore;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.OrientationHelper;
import com.telmeno.obdmate.tool.PidManager;
import com.telmeno.obdmate.tool.PidSelectionManager;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.ScreenUtils;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.VehicleManager;
import com.telmeno.obdmate.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;
import me.weyye.hipermission.a;

/**
 * The activity is its own View.OnClickListener, so all three tab buttons share the single onClick
 * switch keyed on view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds 1 for obdFragment, 2 for persionalFragment and 3 for specialFragment; every tab switch
	 * in this class writes it, including the type 18 broadcast path.
	 */
	private int CURRENT_PAGER = 1;//当前显示的页面
	/**
	 * Each tab path makes its own button unclickable and the other two clickable, so the selected
	 * tab cannot be entered again by tapping it, and exactly one button is unclickable after any
	 * switch.
	 */
	private RadioButton obdBtn;
	/**
	 * Gets a theme color picked by comparing AppConstants values while the obd tab is selected,
	 * and plain #ffffff on the other two tabs.
	 */
	private TextView obdTitleText;

	private RadioButton persionalBtn;
	/**
	 * These two icons swap between their _cli and _discli images: the persional tab shows the
	 * vehicle _cli image, the member tab shows the member _cli image, and on the obd tab both show
	 * _discli.
	 */
	private ImageView vehicleIconImg;
	private ImageView memberIconImg;

	private RadioButton memberBtn;

	/**
	 * Created once in initViews and kept for the life of the activity; switching hides and shows
	 * these same instances, so a hidden fragment stays added to the container instead of being
	 * recreated.
	 */
	private MainOBDFragment obdFragment;
	private MainPersionalFragment persionalFragment;
	private MainSpecialFragment specialFragment;
	//用以记录当前的fragment

	private Fragment currentFragment;

	/**
	 * Back presses are handed to this panel through its a() method only when
	 * isBackInterceptEnabled() returns true and the field is non-null.
	 */
	private DashboardListener dashboardPanel;

	/**
	 * Both receivers are registered during onCreate, the orientation one inside initViews and the
	 * tab one at the end of onCreate, and onDestroy unregisters both; unregisterReceiver throws
	 * IllegalArgumentException for a receiver that was never registered.
	 */
	private BroadcastReceiver mReceiverOrientation;
	private BroadcastReceiver receiver;
	/**
	 * Exactly one of these two images is made visible in initViews, chosen by which of
	 * AppConstants.b or AppConstants.c equals AppConstants.a; if neither matches, both keep their
	 * layout visibility.
	 */
	private ImageView linebottom;
	private ImageView linebottomAncel;

	/**
	 * Visit count read from preferences each time the member tab is opened; leaving that tab
	 * writes this value plus one, so a stored 4 read on entry becomes 5.
	 */
	private int memberTimes ;
	/**
	 * Time in ms when the member tab was last opened; 0 when it is not open.
	 */
	private long timeTem;


	/**
	 * Read only through isBackInterceptEnabled(); while it is false the back key goes to the
	 * two-press exit path in onKeyDown instead of dashboardPanel.
	 */
	private boolean _isBack = false;

	/**
	 * Updated only when the exit toast is shown, not on the press that leaves the app, so the 2000
	 * ms window always counts from the toast.
	 */
	private long lastBackPressTime = 0;

	/**
	 * Order matters here: initViews must assign the buttons before obdBtn.performClick, and the
	 * profile with id 1 must be present before the seeding methods and the welcome check call
	 * methods directly on DataStore.a().a(1L). The tab receiver is registered last, after the
	 * first tab is already selected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// Only starts the permission prompt; onCreate continues at once, and since every callback
		// only logs, nothing below depends on which permissions were granted.
		requestPermissions();
		initViews();
		// Writes true under isGoToVehicleManage on every creation of this activity, not only on
		// first launch.
		PreferenceUtil.a(this,"isGoToVehicleManage",true);

		//检测存储是不是有deviceprofile对象
		if(!DataStore.a().b(Long.valueOf(1L))){
			// Runs only when DataStore.a().b(1L) returns false. The new DeviceProfile is given a
			// null id through a((Long) null) followed by a fixed chain of defaults, and is then
			// handed to DataStore.a().a; later reads in this class always ask for id 1.
			Logger.b().a("进来存SaveTool了");
			DeviceProfile deviceProfile = new DeviceProfile();
			deviceProfile.a((Long) null)
					.a(true)
					.b(false)
					.c(false)
					.d(false)
					.f(false).b(1).g(false).e(false).c(1).d(2).e(2).f(2).g(2).h(2).i(2).j(2).k(2).l(2).m(2).n(2).o(2).p(2).q(2).r(2).s(2).t(2).h(false).b(Long.valueOf(0L)).a(0).a("").b("");
			DataStore.a().a(deviceProfile);

		}

		// Each of these five static methods reads a different boolean from the profile with id 1
		// (d, f, g, A and B) and does nothing when it is true; none of them calls another, so
		// their order only affects the order of store writes.
		initDashboardGauges();
		initDaslItems();
		initGaugeConfigs();
		initVehiclePids();
		initDiagnosticPids();

		//首次初始化存储设置
		if(!AppPrefStore.a().b("isFirst")){
			// Reached only when AppPrefStore.a().b("isFirst") is false; the first entry
			// initPreferences writes is keyed "isFirst" with the value true.
			initPreferences();
		}
		// Goes through the btn_main_obd case of onClick. currentFragment is already obdFragment
		// from initViews, so switchFragmentAnimated commits nothing, and timeTem is 0, so no
		// member statistics are written.
		obdBtn.performClick();//模拟点击已默认obd fragment
		obdBtn.setClickable(false);

		// WelcomeActivity is opened with request code 100 only when D() on the profile is false;
		// whatever it returns arrives in onActivityResult, which passes every result to the zxing
		// helper first.
		if(!(DataStore.a().a(Long.valueOf(1L)).D())){

			startActivityForResult(new Intent(this, WelcomeActivity.class),100);

		}


		//收到type 18时切换到车辆页面
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra gives -1 and only 18 has a case. The type 36 broadcasts sent by
				// the member request callbacks use the same action AppConstants.d but match no
				// case here, so this receiver ignores them.
				int type = intent.getIntExtra("type",-1);
				switch (type){
					case 18:
						// Mirrors the btn_main_persional branch of onClick: same vehiclerefresh
						// broadcast with type 1, same button, color and icon states and the same
						// animation. It does not run the member time block, so timeTem is left as
						// it was.
						Intent intent_ = new Intent("vehiclerefresh");
						intent_.putExtra("type", 1);
						sendBroadcast(intent_);
						obdBtn.setClickable(true);
						persionalBtn.setClickable(false);
						memberBtn.setClickable(true);

						obdTitleText.setTextColor(Color.parseColor("#ffffff"));
						vehicleIconImg.setImageResource(R.mipmap.mainviche_cli);
						memberIconImg.setImageResource(R.mipmap.mainmember_discli);
						switchFragmentAnimated(persionalFragment, R.anim.slide_right_mid, R.anim.slide_mid_left);
						CURRENT_PAGER = 2;
						break;
				}
			}
		};
		// The filter holds only AppConstants.d, so this receiver sees nothing else; it stays
		// registered until onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConstants.d);
		registerReceiver(receiver,filter);
	}

	/**
	 * The if branch is empty, so all work happens in the else branch, which runs only while B() on
	 * the profile with id 1 is false. PidSelectionManager.a().c() runs before any insert. One
	 * CodeTwoTwoConverter is reset with a(null), given 18 and passed in, then reset and given 17
	 * and passed again. One OTwoContentConverter goes to PidManager the same way with 18 and 17.
	 * The block ends by passing 1L and true to DataStore.a().d.
	 */
	private void initDiagnosticPids() {

		if(DataStore.a().a(Long.valueOf(1L)).B()){

		}else{
			Logger.b().a("进来存  diagnoic  pid");
			PidSelectionManager.a().c();
			CodeTwoTwoConverter diagnosticPidSelection = new CodeTwoTwoConverter();
			diagnosticPidSelection.a(null).a(18);
			PidSelectionManager.a().a(diagnosticPidSelection);

			diagnosticPidSelection.a(null).a(17);
			PidSelectionManager.a().a(diagnosticPidSelection);
			OTwoContentConverter oTwoContent = new OTwoContentConverter();
			oTwoContent.a(null).a(18);
			PidManager.a().a(oTwoContent);

			oTwoContent.a(null).a(17);
			PidManager.a().a(oTwoContent);
			DataStore.a().d(1L,true);
		}

	}

	/**
	 * Three PermissionItem entries are built for camera, fine location and external storage, each
	 * with a string resource label and a mipmap icon. They are passed together with a title and a
	 * message from resources to a.a(this), and the four callback overrides only write log lines.
	 */
	private void requestPermissions() {

		List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
		permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, getResources().getString(R.string.camera), R.mipmap.camera));
		permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getResources().getString(R.string.position), R.mipmap.pos));
		permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getResources().getString(R.string.store), R.mipmap.stor));

		// The title is the openobdmate string, a single space and app_name, concatenated in that
		// order.
		a.a(this).a(getResources().getString(R.string.openobdmate) + " " + getResources().getString(R.string.app_name)).b(getResources().getString(R.string.inordertobeabletouseobdmatenormallythefollowingpermissionsarerequired)).a(permissonItems).a(new PermissionCallback() {
			@Override public void b() {

				Logger.b().a("所有权限申请完成");

			}

			@Override public void a(String permissionName, int position) {
				Logger.b().a("权限onDeny");
			}

			@Override public void a() {
				Logger.b().a("onClose");
			}

			@Override public void b(String permissionName, int position) {
				Logger.b().a("权限onGuarantee");
			}
		});
	}


	/**
	 * The if branch is empty; the else branch runs only while A() on the profile with id 1 is
	 * false. DtcLookup.a().b() is called before the first insert, and the block ends by passing 1L
	 * and true to DataStore.a().c.
	 */
	private void initVehiclePids(){
		if(DataStore.a().a(Long.valueOf(1L)).A()){

		}else{
			DtcLookup.a().b();
			Logger.b().a("进来存pid");
			// One NativeLoader is reused for every entry: each chain starts with a((Long) null)
			// and then sets code, name, short name, unit, min and max as the inline comments label
			// them, before the object is passed to DtcLookup.a().a.
			NativeLoader pid = new NativeLoader();

			// The first twelve entries are written inline, and from 0x02 on the same chain runs
			// through addPidItem. Together the two groups cover every code from 0x02 to 0xA9
			// exactly once, 168 entries, with the inline group taking 0x05, 0x06, 0x0F to 0x16,
			// 0x45 and 0x5A.
			pid.a((Long) null)
					.c(0X12)//code
					.a("Vehicle Speed")//name
					.b("VSS")//short name
					.c("km/h")//unit
					.b(0)//min
					.a(200);//max
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x11)//code
					.a("Engine RPM")//name
					.b("RPM")//short name
					.c("/min")//unit
					.b(0)//min
					.a(8000);//max
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x15)
					.a("Air Flow Rate from Mass Air Flow Sensor")
					.b("MAF")
					.c("g/s")
					.b(0)
					.a(700);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x16)
					.a("Absolute Throttle Position")
					.b("TP")
					.c("%")
					.b(0)
					.a(100);
			DtcLookup.a().a(pid);

			// Min and max may be negative: this entry spans -64 to 63, and the temperature entries
			// below use -40 to 215.
			pid.a((Long) null)
					.c(0x13)
					.a("Ignition Timing Advance for #1 Cylinder")
					.b("SPARKADV")
					.c("°")
					.b(-64)
					.a(63);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x14)
					.a("Intake Air Temperature")
					.b("IAT")
					.c("℃")
					.b(-40)
					.a(215);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x45)
					.a("Barometric Pressure")
					.b("BARO")
					.c("kpa")
					.b(0)
					.a(255);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x5A)
					.a("Control module voltage")
					.b("VPWR")
					.c("V")
					.b(0)
					.a(65);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x06)
					.a("Engine Coolant Temperature")
					.b("ECT")
					.c("℃")
					.b(-40)
					.a(215);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x05)
					.a("Calculated LOAD Value")
					.b("LOAD_PCT")
					.c("%")
					.b(0)
					.a(100);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x0F)
					.a("Fuel Rail Pressure (gauge)")
					.b("FRP")
					.c("kPa")
					.b(0)
					.a(765);
			DtcLookup.a().a(pid);

			pid.a((Long) null)
					.c(0x10)
					.a("Intake Manifold Absolute Pressure")
					.b("MAP")
					.c("kPa")
					.b(0)
					.a(255);
			DtcLookup.a().a(pid);

			// Short names are not unique across codes: FRP appears for 0x0F, 0x2C, 0x2D and 0x73,
			// and O2S11 for 0x18, 0x2F, 0x47, 0x7A, 0x8B and 0x9B, so only the code value tells
			// these entries apart.
			addPidItem(pid, 0x02, "DTC that caused required freeze frame data storage", "DTCFRZF", " ", 0, 100);
			addPidItem(pid, 0x03, "Fuel system 1 status", "FUELSYS1", " ", 0, 100);
			addPidItem(pid, 0x04, "Fuel system 2 status", "FUELSYS2", " ", 0, 100);
			// Every fuel trim entry, short or long term and primary or secondary, uses the range
			// -100 to 99 with unit %.
			addPidItem(pid, 0x07, "Short Term Fuel Trim - Bank 1", "SHRTFT1", "%", -100, 99);
			addPidItem(pid,0x08, "Short Term Fuel Trim - Bank 3", "SHRTFT3", "%", -100, 99);
			addPidItem(pid,0x09, "Long Term Fuel Trim - Bank 1", "LONGFT1", "%", -100, 99);
			addPidItem(pid,0x0A,"Long Term Fuel Trim - Bank 3","LONGFT3","%",-100,99);
			addPidItem(pid, 0x0B, "Short Term Fuel Trim - Bank 2", "SHRTFT2", "%", -100, 99);
			addPidItem(pid, 0x0C, "Short Term Fuel Trim - Bank 4", "SHRTFT4", "%", -100, 99);
			addPidItem(pid, 0x0D, "Long Term Fuel Trim - Bank 2", "LONGFT2", "%", -100, 99);
			addPidItem(pid, 0x0E, "Long Term Fuel Trim - Bank 4", "LONGFT4", "%", -100, 99);
			addPidItem(pid, 0x17, "Commanded Secondary Air Status", "AIR_STAT", " ", 0, 100);

			// The output voltage entries from 0x18 to 0x27 use 0 to 2 V, while the sensor voltage
			// entries from 0x2F to 0x3D use 0 to 8 V.
			addPidItem(pid, 0x18, "Oxygen Sensor Output Voltage (B1-S1)", "O2S11", "V", 0, 2);

			addPidItem(pid, 0x19, "Short Term Fuel Trim (B1-S1)", "SHRTFT11", "%", -100, 99);

			addPidItem(pid, 0x1A, "Oxygen Sensor Output Voltage (B1-S2)", "O2S12", "V", 0, 2);

			addPidItem(pid, 0x1B, "Short Term Fuel Trim (B1-S2)", "SHRTFT12", "%", -100, 99);

			addPidItem(pid, 0x1C, "Oxygen Sensor Output Voltage (B1-S3)", "O2S13", "V", 0, 2);

			addPidItem(pid, 0x1D, "Short Term Fuel Trim (B1-S3)", "SHRTFT13", "%", -100, 99);

			addPidItem(pid, 0x1E, "Oxygen Sensor Output Voltage (B1-S4)", "O2S14", "V", 0, 2);
			addPidItem(pid, 0x1F, "Short Term Fuel Trim (B1-S4)", "SHRTFT14", "%", -100, 99);

			addPidItem(pid,0x20,"Oxygen Sensor Output Voltage (B2-S1)","O2S21","V",0,2);
			addPidItem(pid,0x21,"Short Term Fuel Trim (B2-S1)","SHRTFT21","%",-100,99);
			addPidItem(pid, 0x22, "Oxygen Sensor Output Voltage (B2-S2)", "O2S22", "V", 0, 2);
			addPidItem(pid, 0x23, "Short Term Fuel Trim (B2-S2)", "SHRTFT22", "%", -100, 99);
			addPidItem(pid, 0x24, "Oxygen Sensor Output Voltage (B2-S3)", "O2S23", "V", 0, 2);
			addPidItem(pid, 0x25, "Short Term Fuel Trim (B2-S3)", "SHRTFT23", "%", -100, 99);
			addPidItem(pid,0x26,"Oxygen Sensor Output Voltage (B2-S4)","O2S24","V",0,2);
			addPidItem(pid, 0x27, "Short Term Fuel Trim (B2-S4)", "SHRTFT24", "%", -100, 99);

			// Status and requirement entries such as OBDSUP and PTO_STAT carry a single space as
			// unit and a 0 to 100 range.
			addPidItem(pid, 0x28, "OBD requirements", "OBDSUP", " ", 0, 100);
			addPidItem(pid, 0x29, "Auxiliary Input Status", "PTO_STAT", " ", 0, 100);
			addPidItem(pid, 0x2A, "Time Since Engine Start", "RUNTM", "sec", 0, 65535);
			addPidItem(pid, 0x2B, "Distance Traveled While MIL is Activated", "MIL_DIST", "km", 0, 62235);
			addPidItem(pid, 0x2C, "Fuel Rail Pressure relative to manifold vacuum", "FRP", "kPa", 0, 5177);
			// This entry's max of 655350 is the largest range in the table; the min and max
			// arguments are plain ints, so it fits without overflow.
			addPidItem(pid, 0x2D, "Fuel Rail Pressure", "FRP", "kPa", 0, 655350);
			addPidItem(pid, 0x2E, "Equivalence Ratio (lambda)(B1-S1)", "LAMBDA11", "ratio", 0, 2);
			addPidItem(pid, 0x2F, "Oxygen Sensor Voltage (B1-S1)", "O2S11", "V", 0, 8);

			addPidItem(pid, 0x30, "Equivalence Ratio (lambda)(B1-S2)", "LAMBDA12", "ratio", 0, 2);

			addPidItem(pid, 0x31, "Oxygen Sensor Voltage (B1-S2)", "O2S12", "V", 0, 8);
			addPidItem(pid, 0x32, "Equivalence Ratio (lambda)(B1-S3)", "LAMBDA13", "ratio", 0, 2);
			addPidItem(pid, 0x33, "Oxygen Sensor Voltage (B1-S3)", "O2S13", "V", 0, 8);

			addPidItem(pid,0x34,"Equivalence Ratio (lambda)(B1-S4)","LAMBDA14","ratio",0,2);

			addPidItem(pid, 0x35, "Oxygen Sensor Voltage (B1-S4)", "O2S14", "V", 0, 8);
			addPidItem(pid,0x36,"Equivalence Ratio (lambda)(B2-S1)","LAMBDA21","ratio",0,2);
			addPidItem(pid, 0x37, "Oxygen Sensor Voltage (B2-S1)", "O2S21", "V", 0, 8);
			addPidItem(pid,0x38,"Equivalence Ratio (lambda)(B2-S2)","LAMBDA22","ratio",0,2);
			addPidItem(pid, 0x39, "Oxygen Sensor Voltage (B2-S2)", "O2S22", "V", 0, 8);
			addPidItem(pid,0x3A,"Equivalence Ratio (lambda)(B2-S3)","LAMBDA23","ratio",0,2);
			addPidItem(pid, 0x3B, "Oxygen Sensor Voltage (B2-S3)", "O2S23", "V", 0, 8);
			addPidItem(pid,0x3C,"Equivalence Ratio (lambda)(B2-S4)","LAMBDA24","ratio",0,2);
			addPidItem(pid, 0x3D, "Oxygen Sensor Voltage (B2-S4)", "O2S24", "V", 0, 8);
			addPidItem(pid, 0x3E, "Commanded EGR", "EGR_PCT", "%", 0, 100);
			addPidItem(pid, 0x3F, "EGR Error", "EGR_ERR", "%", -100, 99);
			addPidItem(pid, 0x40, "Commanded Evaporative Purge", "EVAP_PCT", "%", 0, 100);
			addPidItem(pid, 0x41, "Fuel Level Input", "FLI", "%", 0, 100);
			addPidItem(pid, 0x42, "Number of warm-ups since DTCs cleared", "WARM_UPS", " ", 0, 255);
			addPidItem(pid, 0x43, "Distance traveled since DTCs cleared", "CLR_DIST", "km", 0, 65535);
			addPidItem(pid, 0x44, "Evap System Vapor Pressure", "VP", "Pa", -8192, 8192);

			// From 0x46 to 0x55 the entries alternate between lambda ratios with range 0 to 2 and
			// oxygen sensor currents in mA with range -128 to 255.
			addPidItem(pid, 0x46, "Equivalence Ratio (lambda)(B1-S1)", "LAMBDA11", "ratio", 0, 2);
			addPidItem(pid, 0x47, "Oxygen Sensor Current (B1-S1)", "O2S11", "mA", -128, 255);
			addPidItem(pid, 0x48, "Equivalence Ratio (lambda)(B1-S2)", "LAMBDA12", "ratio", 0, 2);
			addPidItem(pid, 0x49, "Oxygen Sensor Current (B1-S2)", "O2S12", "mA", -128, 255);
			addPidItem(pid, 0x4A, "Equivalence Ratio (lambda)(B1-S3)", "LAMBDA13", "ratio", 0, 2);
			addPidItem(pid, 0x4B, "Oxygen Sensor Current (B1-S3)", "O2S13", "mA", -128, 255);
			addPidItem(pid,0x4C,"Equivalence Ratio (lambda)(B1-S4)","LAMBDA14","ratio",0,2);
			addPidItem(pid, 0x4D, "Oxygen Sensor Current (B1-S4)", "O2S14", "mA", -128, 255);
			addPidItem(pid,0x4E,"Equivalence Ratio (lambda)(B2-S1)","LAMBDA21","ratio",0,2);
			addPidItem(pid, 0x4F, "Oxygen Sensor Current (B2-S1)", "O2S21", "mA", -128, 255);
			addPidItem(pid,0x50,"Equivalence Ratio (lambda)(B2-S2)","LAMBDA22","ratio",0,2);
			addPidItem(pid, 0x51, "Oxygen Sensor Current (B2-S2)", "O2S22", "mA", -128, 255);
			addPidItem(pid,0x52,"Equivalence Ratio (lambda)(B2-S3)","LAMBDA23","ratio",0,2);
			addPidItem(pid, 0x53, "Oxygen Sensor Current (B2-S3)", "O2S23", "mA", -128, 255);
			addPidItem(pid,0x54,"Equivalence Ratio (lambda)(B2-S4)","LAMBDA24","ratio",0,2);
			addPidItem(pid, 0x55, "Oxygen Sensor Current (B2-S4)", "O2S24", "mA", -128, 255);

			addPidItem(pid, 0x56, "Catalyst Temperature Bank 1,Sensor 1", "CATEMP11", "℃", -40, 6531);
			addPidItem(pid, 0x57, "Catalyst Temperature Bank 2,Sensor 1", "CATEMP21", "℃", -40, 6531);
			addPidItem(pid, 0x58, "Catalyst Temperature Bank 1,Sensor 2", "CATEMP12", "℃", -40, 6531);
			addPidItem(pid, 0x59, "Catalyst Temperature Bank 2,Sensor 2", "CATEMP22", "℃", -40, 6531);

			addPidItem(pid, 0x5B, "Absolute Load Value", "LOAD_ABS", "%", 0, 29126);
			addPidItem(pid, 0x5C, "Fuel/Air Commanded Equivalence Ratio", "LAMBDA", " ", 0, 2);
			addPidItem(pid, 0x5D, "Relative Throttle Position", "TP_R", "%", 0, 100);
			addPidItem(pid, 0x5E, "Ambient air temperature", "AAT", "℃", -40, 215);
			addPidItem(pid, 0x5F, "Absolute Throttle Position B", "TP_B", "%", 0, 100);
			addPidItem(pid, 0x60, "Absolute Throttle Position C", "TP_C", "%", 0, 100);
			addPidItem(pid, 0x61, "Accelerator Pedal Position D", "APP_D", "%", 0, 100);
			addPidItem(pid, 0x62, "Accelerator Pedal Position E", "APP_E", "%", 0, 100);
			addPidItem(pid, 0x63, "Accelerator Pedal Position F", "APP_F", "%", 0, 100);
			addPidItem(pid, 0x64, "Commanded Throttle Actuator Control", "TAC_PCT", "%", 0, 100);
			// These two entries pass an empty string as unit, unlike the single space used by
			// other unitless entries, so the stored unit differs between the two groups.
			addPidItem(pid, 0x65, "Engine run time while MIL is ON", "MIL_TIME", "", 0, 65535);
			addPidItem(pid, 0x66, "Engine run time since DTCs cleared", "CLR_TIME", "", 0, 65535);
			addPidItem(pid, 0x67, "Type of fuel currently", "FUEL_TYP", " ", 0, 100);
			addPidItem(pid, 0x68, "Alcohol Fuel Percentage", "ALCH_PCT", "%", 0, 100);
			addPidItem(pid, 0x69, "Absolute Evap System Vapor Pressure", "VPA", "kPa", 0, 328);
			// This range, -32767 to 32768, is asymmetric the other way from the -8192 to 8192
			// range used for code 0x44 with the same short name VP.
			addPidItem(pid, 0x6A, "Evap System Vapor Pressure", "VP", "Pa", -32767, 32768);
			addPidItem(pid, 0x6B, "Short Term Sec. O2 Sensor Fuel Trim-B1", "STSO2FT1", "%", -100, 99);
			addPidItem(pid, 0x6C, "Short Term Sec. O2 Sensor Fuel Trim-B3", "STSO2FT3", "%", -100, 99);

			addPidItem(pid, 0x6D, "Long Term Sec. O2 Sensor Fuel Trim-B1", "LGSO2FT1", "%", -100, 99);
			addPidItem(pid, 0x6E, "Long Term Sec. O2 Sensor Fuel Trim-B3", "LGSO2FT3", "%", -100, 99);
			addPidItem(pid, 0x6F, "Short Term Sec. O2 Sensor Fuel Trim-B2", "STSO2FT2", "%", -100, 99);
			addPidItem(pid, 0x70, "Short Term Sec. O2 Sensor Fuel Trim-B4", "STSO2FT4", "%", -100, 99);
			addPidItem(pid, 0x71, "Long Term Sec. O2 Sensor Fuel Trim-B2", "LGSO2FT2", "%", -100, 99);
			addPidItem(pid, 0x72, "Long Term Sec. O2 Sensor Fuel Trim-B4", "LGSO2FT4", "%", -100, 99);
			addPidItem(pid, 0x73, "Fuel Rail Pressure (absolute)", "FRP", "kPa", 0, 65535);
			addPidItem(pid, 0x74, "Relative Accelerator Pedal Position", "APP_R", "%", 0, 100);
			addPidItem(pid, 0x75, "Hybrid Battery Pack Remaining Life", "BAT_PWR", "%", 0, 100);
			addPidItem(pid, 0x76, "Engine Oil Temperature", "EOT", "℃", -40, 210);
			addPidItem(pid, 0x77, "Fuel Injection Timing", "FUEL_TIMIN", "°", -210, 302);
			addPidItem(pid, 0x78, "Engine Fuel Rate", "FUELRATE", "L/h", 0, 3277);
			addPidItem(pid, 0x79, "Emission requirements", "EMIS_SUP", " ", 0, 100);
			// From 0x7A to 0xA9 every entry uses a single space as unit and 0 to 100 as range,
			// even where its name repeats an earlier entry that has a real unit, such as O2S11
			// with V at 0x18.
			addPidItem(pid, 0x7A, "Oxygen Sensor Output Voltage (B1-S1)", "O2S11", " ", 0, 100);
			addPidItem(pid, 0x7B, "Short Term Fuel Trim (B1-S1)", "SHRTFT11", " ", 0, 100);
			addPidItem(pid, 0x7C, "Oxygen Sensor Output Voltage (B1-S2)", "O2S12", " ", 0, 100);
			addPidItem(pid, 0x7D, "Short Term Fuel Trim (B1-S2)", "SHRTFT12", " ", 0, 100);
			addPidItem(pid, 0x7E, "Oxygen Sensor Output Voltage (B2-S1)", "O2S21", " ", 0, 100);
			addPidItem(pid, 0x7F, "Short Term Fuel Trim (B2-S1)", "SHRTFT21", " ", 0, 100);
			addPidItem(pid, 0x80, "Oxygen Sensor Output Voltage (B2-S2)", "O2S22", " ", 0, 100);
			addPidItem(pid, 0x81, "Short Term Fuel Trim (B2-S2)", "SHRTFT22", " ", 0, 100);
			addPidItem(pid,0x82,"Oxygen Sensor Output Voltage (B3-S1)","O2S31"," ",0,100);
			addPidItem(pid,0x83,"Short Term Fuel Trim (B3-S1)","SHRTFT31"," ",0,100);
			addPidItem(pid,0x84,"Oxygen Sensor Output Voltage (B3-S2)","O2S32"," ",0,100);
			addPidItem(pid,0x85,"Short Term Fuel Trim (B3-S2)","SHRTFT32"," ",0,100);
			addPidItem(pid,0x86,"Oxygen Sensor Output Voltage (B4-S1)","O2S41"," ",0,100);
			addPidItem(pid,0x87,"Short Term Fuel Trim (B4-S1)","SHRTFT41"," ",0,100);
			addPidItem(pid,0x88,"Oxygen Sensor Output Voltage (B4-S2)","O2S42"," ",0,100);
			addPidItem(pid,0x89,"Short Term Fuel Trim (B4-S2)","SHRTFT42"," ",0,100);
			addPidItem(pid,0x8A,"Equivalence Ratio (lambda)(B1-S1)","LAMBDA11"," ",0,100);
			addPidItem(pid,0x8B,"Oxygen Sensor Voltage (B1-S1)","O2S11"," ",0,100);
			addPidItem(pid,0x8C,"Equivalence Ratio (lambda)(B1-S2)","LAMBDA12"," ",0,100);
			addPidItem(pid,0x8D,"Oxygen Sensor Voltage (B1-S2)","O2S12"," ",0,100);
			addPidItem(pid,0x8E,"Equivalence Ratio (lambda)(B2-S1)","LAMBDA21"," ",0,100);
			addPidItem(pid,0x8F,"Oxygen Sensor Voltage (B2-S1)","O2S21"," ",0,100);
			addPidItem(pid,0x90,"Equivalence Ratio (lambda)(B2-S2)","LAMBDA22"," ",0,100);
			addPidItem(pid,0x91,"Oxygen Sensor Voltage (B2-S2)","O2S22"," ",0,100);
			addPidItem(pid,0x92,"Equivalence Ratio (lambda)(B3-S1)","LAMBDA31"," ",0,100);
			addPidItem(pid,0x93,"Oxygen Sensor Voltage (B3-S1)","O2S31"," ",0,100);
			addPidItem(pid,0x94,"Equivalence Ratio (lambda)(B3-S2)","LAMBDA32"," ",0,100);
			addPidItem(pid,0x95,"Oxygen Sensor Voltage (B3-S2)","O2S32"," ",0,100);
			addPidItem(pid,0x96,"Equivalence Ratio (lambda)(B4-S1)","LAMBDA41"," ",0,100);
			addPidItem(pid,0x97,"Oxygen Sensor Voltage (B4-S1)","O2S41"," ",0,100);
			addPidItem(pid,0x98,"Equivalence Ratio (lambda)(B4-S2)","LAMBDA42"," ",0,100);
			addPidItem(pid,0x99,"Oxygen Sensor Voltage (B4-S2)","O2S42"," ",0,100);
			addPidItem(pid,0x9A,"Equivalence Ratio (lambda)(B1-S1)","LAMBDA11"," ",0,100);
			addPidItem(pid,0x9B,"Oxygen Sensor Current (B1-S1)","O2S11"," ",0,100);
			addPidItem(pid,0x9C,"Equivalence Ratio (lambda)(B1-S2)","LAMBDA12"," ",0,100);
			addPidItem(pid,0x9D,"Oxygen Sensor Current (B1-S2)","O2S12"," ",0,100);
			addPidItem(pid,0x9E,"Equivalence Ratio (lambda)(B2-S1)","LAMBDA21"," ",0,100);
			addPidItem(pid,0x9F,"Oxygen Sensor Current (B2-S1)","O2S21"," ",0,100);
			addPidItem(pid,0xA0,"Equivalence Ratio (lambda)(B2-S2)","LAMBDA22"," ",0,100);
			addPidItem(pid,0xA1,"Oxygen Sensor Current (B2-S2)","O2S22"," ",0,100);
			addPidItem(pid,0xA2,"Equivalence Ratio (lambda)(B3-S1)","LAMBDA31"," ",0,100);
			addPidItem(pid,0xA3,"Oxygen Sensor Current (B3-S1)","O2S31"," ",0,100);
			addPidItem(pid,0xA4,"Equivalence Ratio (lambda)(B3-S2)","LAMBDA32"," ",0,100);
			addPidItem(pid,0xA5,"Oxygen Sensor Current (B3-S2)","O2S32"," ",0,100);
			addPidItem(pid,0xA6,"Equivalence Ratio (lambda)(B4-S1)","LAMBDA41"," ",0,100);
			addPidItem(pid,0xA7,"Oxygen Sensor Current (B4-S1)","O2S41"," ",0,100);
			addPidItem(pid,0xA8,"Equivalence Ratio (lambda)(B4-S2)","LAMBDA42"," ",0,100);
			addPidItem(pid,0xA9,"Oxygen Sensor Current (B4-S2)","O2S42"," ",0,100);

			// Reached only after all 168 inserts; an exception from any insert would skip this
			// call.
			DataStore.a().c(1L,true);
		}

	}

	/**
	 * Runs the same six-value chain as the inline entries on the caller's NativeLoader, starting
	 * with a((Long) null), so each call fills the one shared object with new values just before
	 * DtcLookup.a().a receives it.
	 */
	private void addPidItem(NativeLoader pid, int code, String content, String shortReference, String unit, int min, int max) {
		pid.a((Long) null)
				.c(code)//code
				.a(content)//name
				.b(shortReference)//short name
				.c(unit)//unit
				.b(min)//min
				.a(max);//max
		DtcLookup.a().a(pid);

	}

	//为指定tab存储5个默认仪表
	public static  void buildDashboard(int tabNumber){
		// One GaugeConverter is reused for five saves per call, each chain starting with a((Long)
		// null), passing 0 to 4 to b() and tabNumber to c(). DashboardStore.a().a runs after each
		// chain, so five records are written per tab.
		GaugeConverter gauge = new GaugeConverter();

		// The first three chains pass 6.667f to a() and the last two pass 53.333f, while all five
		// pass 1.748f to b().
		gauge.a((Long) null)
				.b(0)
				.c(tabNumber)
				.a(6.667f)
				.b(1.748f)
				.a("0a0a0a")
				.b("383737")
				.d(45)
				.e(315)
				.c("ffffff")
				.f(20)
				.g(32)
				.d("ffffff")
				.a(true)
				.h(26)
				.i(81)
				.e("ffffff")
				.j(9)
				.k(50)
				.l(52)
				.m(20)
				.n(40)
				.f("ffffffff")
				.o(14)
				.p(24)
				.g("ffffffff")
				.b(true)
				.c(false)
				.q(10)
				.r(100)
				.d(true)
				.s(20)
				.t(66)
				.h("e60012")
				.u(100)
				.i("e60012")
				.e(true)
				.v(174)
				.w(52)
				.j("2482d2")
				.w("767676")
				.x("9c9c9c")
				.Q(100)
				.R(87)
				.S(100)
				.T(45)
				.U(98)
				.V(89)
				.y("000DFF")
				.z("ffffffff")
				.W(50)
				.X(0)
				.A("e60012")
				.B("000000")
				.Y(50)
				.k("00a6ff")
				.x(60)
				.l("757476")
				.y(8)
				.z(40)
				.f(true)
				.m("ffffffff")
				.A(18)
				.B(60)
				.n("757476")
				.C(8)
				.D(73)
				.o("ffffffff")
				.E(2)
				.g(true)
				.p("00a6ff")
				.q("9c9c9c")
				.r("767676")
				.F(100)
				.s("ff0af5f9")
				.G(9)
				.H(28)
				.h(true)
				.t("ff0af5f9")
				.I(30)
				.J(58)
				.u("ffffffff")
				.K(8)
				.L(78)
				.v("000000")
				.C("VSS")
				.D("KM/H")
				.i(false)
				.N(70)
				.M(0)
				.a(3)
				.O(21)
				.P(0)
				.j(false);

		DashboardStore.a().a(gauge);

		// The second and third chains, passing 1 and 2 to b(), differ only in the values given to
		// ah, aj, an and ao: 27, 94, 338 and 244 here against 42, 100, 313 and 248.
		gauge.a((Long) null)
				.b(1)
				.c(tabNumber)
				.a(6.667f)
				.b(1.748f)
				.k("0a0a0a")
				.x(87)
				.l("ff0af5f9")
				.y(14)
				.z(35)
				.f(true)
				.m("ff0af5f9")
				.A(29)
				.B(78)
				.n("ff0af5f9")
				.C(11)
				.D(50)
				.o("fffcec92")
				.E(27)
				.g(true)
				.p("ff00d2ff")
				.Z(43)
				.aa(313)
				.E("767676")
				.F("9c9c9c")
				.ab(100)
				.G("383737")
				.ac(100)
				.ad(88)
				.ae(20)
				.af(50)
				.H("ffffffff")
				.ag(14)
				.ah(27)
				.I("ffffffff")
				.k(true)
				.l(false)
				.ai(10)
				.aj(94)
				.ak(50)
				.al(98)
				.am(54)
				.an(338)
				.ao(244)
				.J("ff825dff")
				.K("ffffffff")
				.ap(0)
				.m(true)
				.aq(82)
				.ar(50)
				.L("ff000000")
				.as(67)
				.M("ff0af5f9")
				.N("000000")
				.at(13)
				.q("9c9c9c")
				.r("767676")
				.F(100)
				.s("ff0af5f9")
				.G(9)
				.H(28)
				.h(true)
				.t("ff0af5f9")
				.I(30)
				.J(58)
				.u("ffffffff")
				.K(8)
				.L(78)
				.v("000000")
				.O("383737")
				.P("0a0a0a")
				.au(92)
				.av(100)
				.Q("ffffffff")
				.n(true)
				.aw(50)
				.C("VSS")
				.D("KM/H")
				.i(false)
				.N(70)
				.M(0)
				.a(3)
				.O(21)
				.P(0)
				.j(false);

		DashboardStore.a().a(gauge);


		gauge.a((Long) null)
				.b(2)
				.c(tabNumber)
				.a(6.667f)
				.b(1.748f)
				.k("0a0a0a")
				.x(87)
				.l("ff0af5f9")
				.y(14)
				.z(35)
				.f(true)
				.m("ff0af5f9")
				.A(29)
				.B(78)
				.n("ff0af5f9")
				.C(11)
				.D(50)
				.o("fffcec92")
				.E(27)
				.g(true)
				.p("ff00d2ff")
				.Z(43)
				.aa(313)
				.E("767676")
				.F("9c9c9c")
				.ab(100)
				.G("383737")
				.ac(100)
				.ad(88)
				.ae(20)
				.af(50)
				.H("ffffffff")
				.ag(14)
				.ah(42)
				.I("ffffffff")
				.k(true)
				.l(false)
				.ai(10)
				.aj(100)
				.ak(50)
				.al(98)
				.am(54)
				.an(313)
				.ao(248)
				.J("ff825dff")
				.K("ffffffff")
				.ap(0)
				.m(true)
				.aq(82)
				.ar(50)
				.L("ff000000")
				.as(67)
				.M("ff0af5f9")
				.N("000000")
				.at(13)
				.q("9c9c9c")
				.r("767676")
				.F(100)
				.s("ff0af5f9")
				.G(9)
				.H(28)
				.h(true)
				.t("ff0af5f9")
				.I(30)
				.J(58)
				.u("ffffffff")
				.K(8)
				.L(78)
				.v("000000")
				.O("383737")
				.P("0a0a0a")
				.au(92)
				.av(100)
				.Q("ffffffff")
				.n(true)
				.aw(50)
				.C("VSS")
				.D("KM/H")
				.i(false)
				.N(70)
				.M(0)
				.a(3)
				.O(21)
				.P(0)
				.j(false);

		DashboardStore.a().a(gauge);

		// The last two chains end with N(100) and O(22), while the first three end with N(70) and
		// O(21); all five pass "VSS" and "KM/H" to C and D.
		gauge.a((Long) null)
				.b(3)
				.c(tabNumber)
				.a(53.333f)
				.b(1.748f)
				.a("ff000000")
				.b("67ffffff")
				.d(30)
				.e(330)
				.c("ffffff")
				.f(9)
				.g(41)
				.d("ffffff")
				.a(true)
				.h(18)
				.i(53)
				.e("ffffff")
				.j(6)
				.k(50)
				.l(61)
				.m(13)
				.n(54)
				.f("ffffffff")
				.o(5)
				.p(27)
				.g("ffffffff")
				.b(true)
				.c(false)
				.q(11)
				.r(78)
				.d(true)
				.s(18)
				.t(100)
				.h("ffff0040")
				.u(19)
				.i("ffff0040")
				.e(false)
				.v(0)
				.w(180)
				.j("2482d2")
				.w("767676")
				.x("9c9c9c")
				.Q(100)
				.R(72)
				.S(92)
				.T(50)
				.U(98)
				.V(89)
				.y("000DFF")
				.z("ffffffff")
				.W(50)
				.X(0)
				.A("ff000000")
				.B("ff000000")
				.Y(20)
				.k("00a6ff")
				.x(60)
				.l("757476")
				.y(8)
				.z(40)
				.f(true)
				.m("ffffffff")
				.A(18)
				.B(60)
				.n("757476")
				.C(8)
				.D(73)
				.o("ffffffff")
				.E(2)
				.g(true)
				.p("00a6ff")
				.q("9c9c9c")
				.r("767676")
				.F(100)
				.s("ff0af5f9")
				.G(9)
				.H(28)
				.h(true)
				.t("ff0af5f9")
				.I(30)
				.J(58)
				.u("ffffffff")
				.K(8)
				.L(78)
				.v("000000")
				.C("VSS")
				.D("KM/H")
				.i(false)
				.N(100)
				.M(0)
				.a(3)
				.O(22)
				.P(0)
				.j(false);
		DashboardStore.a().a(gauge);

		gauge.a((Long) null)
				.b(4)
				.c(tabNumber)
				.a(53.333f)
				.b(1.748f)
				.a("ff000000")
				.b("ff000000")
				.d(30)
				.e(330)
				.c("ffffff")
				.f(13)
				.g(38)
				.d("ffffff")
				.a(true)
				.h(30)
				.i(56)
				.e("ffffff")
				.j(11)
				.k(50)
				.l(68)
				.m(9)
				.n(33)
				.f("ffffffff")
				.o(9)
				.p(33)
				.g("ffffffff")
				.b(true)
				.c(false)
				.q(6)
				.r(86)
				.d(true)
				.s(28)
				.t(76)
				.h("ff00e9e6")
				.u(26)
				.i("ffe6e6e6")
				.e(true)
				.v(298)
				.w(144)
				.j("ff25a7d2")
				.w("767676")
				.x("9c9c9c")
				.Q(31)
				.R(72)
				.S(100)
				.T(49)
				.U(66)
				.V(75)
				.y("ff4000ff")
				.z("ffffffff")
				.W(0)
				.X(0)
				.A("ff00e9e6")
				.B("ff000000")
				.Y(27)
				.k("00a6ff")
				.x(60)
				.l("757476")
				.y(8)
				.z(40)
				.f(true)
				.m("ffffffff")
				.A(18)
				.B(60)
				.n("757476")
				.C(8)
				.D(73)
				.o("ffffffff")
				.E(2)
				.g(true)
				.p("00a6ff")
				.q("9c9c9c")
				.r("767676")
				.F(100)
				.s("ff0af5f9")
				.G(9)
				.H(28)
				.h(true)
				.t("ff0af5f9")
				.I(30)
				.J(58)
				.u("ffffffff")
				.K(8)
				.L(78)
				.v("000000")
				.C("VSS")
				.D("KM/H")
				.i(false)
				.N(100)
				.M(0)
				.a(3)
				.O(22)
				.P(0)
				.j(false);

		DashboardStore.a().a(gauge);
	}



	/**
	 * The if branch is empty; the else branch runs only while g() on the profile with id 1 is
	 * false. DashboardStore.a().b() runs first, then buildDashboard for tabs 1 through 9 writes 45
	 * records, five per tab, before 1L and true are passed to DataStore.a().e.
	 */
	public static void initGaugeConfigs(){

		if(DataStore.a().a(Long.valueOf(1L)).g()){

		}else{
			Logger.b().a("进来了defaultL");
			DashboardStore.a().b();

			buildDashboard(1);
			buildDashboard(2);
			buildDashboard(3);
			buildDashboard(4);
			buildDashboard(5);
			buildDashboard(6);
			buildDashboard(7);
			buildDashboard(8);
			buildDashboard(9);

			DataStore.a().e(1L,true);

		}
	}


	/**
	 * The if branch is empty; the else branch runs only while f() on the profile with id 1 is
	 * false. After DashboardManager2.a().b(), one DashboardEntry is reset with a(null) and passed
	 * in three times, then 1L and true go to DataStore.a().b.
	 */
	public static void initDaslItems(){

		if(DataStore.a().a(Long.valueOf(1L)).f()){

		}else{
			Logger.b().a("进来了initDasl");
			DashboardManager2.a().b();
			DashboardEntry dashboardEntry = new DashboardEntry();
			dashboardEntry.a(null);
			DashboardManager2.a().a(dashboardEntry);
			dashboardEntry.a(null);
			DashboardManager2.a().a(dashboardEntry);
			dashboardEntry.a(null);
			DashboardManager2.a().a(dashboardEntry);
			DataStore.a().b(Long.valueOf(1L),true);
		}

	}

	/**
	 * The else branch runs only while d() on the profile with id 1 is false. It writes nine
	 * DashboardItem records: three rows of two, two larger items stacked, and one single item.
	 * Their vertical offsets come from the stored screen size, computed as fractions of height and
	 * passed as percentages.
	 */
	public static void initDashboardGauges(){

		//首次初始化存储Dashboard相关设置

		if(DataStore.a().a(Long.valueOf(1L)).d()){
		}else{
			Logger.b().a("进来了initDasl");
			// width is set before the try because the catch only assigns height. If the width read
			// throws, width stays 0 and height becomes 0; if only the height read throws, width
			// keeps its value.
			int width = 0;
			int height;
			try {
				width = (Integer) PreferenceUtil.b(MainApplication.a(), "screenWidth", 0);
				// The stored height has ScreenUtils.a(MainApplication.a()) added to it; a stored
				// value that is not an Integer throws ClassCastException, which the catch turns
				// into height 0.
				height = (Integer) PreferenceUtil.b(MainApplication.a(), "screenHeight", 0) + ScreenUtils.a(MainApplication.a());
			}
			catch (Exception e) {
				height = 0;
			}
			//按屏幕宽高计算各行仪表的纵向位置（占屏幕高度的比例）
			float firstRowTop = (height - 1.2f * width) / 4.0F / height;

			// firstRowTop splits the height left after three bands of 0.4 * width into four equal
			// gaps: width 1080 and height 1920 give (1920 - 1296) / 4 / 1920 = 0.08125, passed
			// below as 8.125. With height 0, float division gives NaN when width is 0 and negative
			// infinity otherwise, without throwing.
			DashboardManager.a().b();
			// One DashboardItem is reused for all nine records, each chain starting with a((Long)
			// null). Apart from the position values, the nine chains differ mainly in the trailing
			// N, M, O and Q values.
			DashboardItem gauge = new DashboardItem();
			// The 40 passed to c() matches the 0.4 factor of the row formula. The left offsets
			// also add up across the screen: 6.667 + 40 + 6.667 + 40 + 6.667 = 100, matching the
			// 53.333 passed for the right item of each row.
			gauge.a((Long) null)
					.b(2)
					.c(40)
					.a(6.667f)
					.b(firstRowTop*100)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(70)
					.M(0)
					.O(3)
					.P(1)
					.Q(21)
					.R(0)
					.a(0)
					.j(false);

			DashboardManager.a().a(gauge);

			// Right item of the first row: it has the same top as the left item but ends with
			// N(100) and Q(22) instead of N(70) and Q(21).
			gauge.a((Long) null)
					.b(2)
					.c(40)
					.a(53.333f)
					.b(firstRowTop*100)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(100)
					.M(0)
					.O(3)
					.P(1)
					.Q(22)
					.R(0)
					.a(0)
					.j(false);
			DashboardManager.a().a(gauge);

			// The second row starts after one more gap and one band: with 1080 by 1920, 2 *
			// 0.08125 + 0.4 * 1080 / 1920 = 0.1625 + 0.225 = 0.3875, passed as 38.75.
			float secondRowTop = 2.0f * firstRowTop + 0.4f * width / height;

			// This is the only one of the nine chains that passes a nonzero M, -70; the other
			// eight pass 0.
			gauge.a((Long) null)
					.b(2)
					.c(40)
					.a(6.667f)
					.b(100.0f * secondRowTop)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(70)
					.M(-70)
					.O(3)
					.P(1)
					.Q(19)
					.R(0)
					.a(0)
					.j(false);
			DashboardManager.a().a(gauge);

			gauge.a((Long) null)
					.b(2)
					.c(40)
					.a(53.333f)
					.b(secondRowTop * 100.0f)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(100)
					.M(0)
					.O(3)
					.P(1)
					.Q(5)
					.R(0)
					.a(0)
					.j(false);
			DashboardManager.a().a(gauge);

			// Third row with the same sizes: 3 * 0.08125 + 0.8 * 1080 / 1920 = 0.69375, passed as
			// 69.375. Adding one band of 0.225 and the last gap of 0.08125 reaches exactly 1.0, so
			// the bottom gap equals the others.
			float thirdRowTop = firstRowTop * 3.0f + 0.8f * width / height;

			gauge.a((Long) null)
					.b(2)
					.c(40)
					.a(6.667f)
					.b(100.0f * thirdRowTop)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(80)
					.M(0)
					.O(3)
					.P(1)
					.Q(20)
					.R(0)
					.a(0)
					.j(false);
			DashboardManager.a().a(gauge);

			gauge.a((Long) null)
					.b(2)
					.c(40)
					.a(53.333f)
					.b(thirdRowTop * 100.0f)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(20)
					.M(0)
					.O(3)
					.P(1)
					.Q(90)
					.R(0)
					.a(0)
					.j(false);
			DashboardManager.a().a(gauge);


			// The two larger items use bands of 0.6 * width and three gaps: (1920 - 1296) / 3 /
			// 1920 is about 0.10833, passed as about 10.83. The 60 passed to c() and the 20.0f
			// passed to a() give 20 + 60 + 20 = 100.
			float largeRowTop = (height - 1.2f * width)/3.0f/height;
			gauge.a((Long) null)
					.b(1)
					.c(60)
					.a(20.0f)
					.b(100.0f * largeRowTop)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(200)
					.M(0)
					.O(2)
					.P(1)
					.Q(18)
					.R(0)
					.a(0)
					.j(false);
			DashboardManager.a().a(gauge);

			// Second large item: 2 * 0.10833 + 0.6 * 1080 / 1920 is about 0.55417, passed as about
			// 55.42; adding 0.3375 and a final 0.10833 again reaches 1.0.
			gauge.a((Long) null)
					.b(1)
					.c(60)
					.a(20.0f)
					.b((largeRowTop * 2.0f + 0.6f * width / height) * 100.0f)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("383737")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(110)
					.M(0)
					.O(2)
					.P(1)
					.Q(6)
					.R(0)
					.a(0)
					.j(false);
			DashboardManager.a().a(gauge);

			// The single item is centered with one band of 0.8 * width: (1920 - 864) / 2 / 1920 =
			// 0.275, passed as 27.5. It is the only chain ending with a(3) and j(true), and it
			// passes 8000 to N where the others pass 20 to 200.
			gauge.a((Long) null)
					.b(0)
					.c(80)
					.a(10.0f)
					.b((height - width * 0.8f) / 2.0f / height * 100.0f)
					.a("0a0a0a")
					.b("383737")
					.d(45)
					.e(315)
					.c("ffffff")
					.f(20)
					.g(32)
					.d("ffffff")
					.a(true)
					.h(26)
					.i(81)
					.e("ffffff")
					.j(3)
					.k(2)
					.l(5)
					.m(20)
					.n(40)
					.f("ffffffff")
					.o(14)
					.p(30)
					.g("ffffffff")
					.b(true)
					.c(false)
					.q(10)
					.r(100)
					.d(true)
					.s(20)
					.t(66)
					.h("e60012")
					.u(100)
					.i("e60012")
					.e(true)
					.v(0)
					.w(180)
					.j("2482d2")
					.w("767676")
					.x("9c9c9c")
					.S(100)
					.T(87)
					.U(100)
					.V(45)
					.W(98)
					.X(89)
					.y("000DFF")
					.z("ffffffff")
					.Y(50)
					.Z(0)
					.A("e60012")
					.B("000000")
					.aa(50)
					.k("0a0a0a")
					.x(87)
					.l("ff0af5f9")
					.y(14)
					.z(35)
					.f(true)
					.m("ff0af5f9")
					.A(29)
					.B(78)
					.n("ff0af5f9")
					.C(11)
					.D(50)
					.o("fffcec92")
					.E(27)
					.g(true)
					.p("ff00d2ff")
					.ab(43)
					.ac(313)
					.C("767676")
					.D("9c9c9c")
					.ad(100)
					.E("383737")
					.ae(100)
					.af(88)
					.ag(20)
					.ah(50)
					.F("ffffffff")
					.ai(14)
					.aj(42)
					.G("ffffffff")
					.k(true)
					.l(false)
					.ak(10)
					.al(100)
					.am(50)
					.an(98)
					.ao(54)
					.ap(313)
					.aq(248)
					.H("ff825dff")
					.I("ffffffff")
					.ar(0)
					.m(true)
					.as(82)
					.at(50)
					.J("ff000000")
					.au(67)
					.K("ff0af5f9")
					.L("000000")
					.av(13)
					.q("9c9c9c")
					.r("767676")
					.F(100)
					.s("ff0af5f9")
					.G(9)
					.H(28)
					.h(true)
					.t("ff0af5f9")
					.I(30)
					.J(58)
					.u("ffffffff")
					.K(8)
					.L(78)
					.v("000000")
					.M("388373")
					.N("0a0a0a")
					.aw(92)
					.ax(100)
					.O("ffffffff")
					.n(true)
					.ay(50)
					.P("VSS")
					.Q("KM/H")
					.i(false)
					.N(8000)
					.M(0)
					.O(1)
					.P(1)
					.Q(17)
					.R(0)
					.a(3)
					.j(true);
			DashboardManager.a().a(gauge);

			// Reached only after all nine inserts; 1L and true are passed to DataStore.a().a.
			DataStore.a().a(Long.valueOf(1L),true);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Both receivers registered in onCreate are removed here, after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiverOrientation);
		unregisterReceiver(receiver);
	}

	/**
	 * One CodeThreeOneConverter is reused for six saves, each chain starting with a((Long) null):
	 * isFirst with true, obdHudcolor with 1, and four test list keys. The one ArrayList holding a
	 * single 0 is passed as the value for all four test list keys.
	 */
	private void initPreferences(){
		//首次初始化的存储数据
		CodeThreeOneConverter converter = new CodeThreeOneConverter();
		converter.a((Long) null)
				.a("isFirst")
				.a(true);
		AppPrefStore.a().a(converter);

		converter.a((Long) null)
				.a("obdHudcolor")
				.a(1);
		AppPrefStore.a().a(converter);
		ArrayList<Integer> integerArrayList = new ArrayList<>();
		integerArrayList.add(0);
		converter.a((Long) null)
				.a("testListOne")
				.a(integerArrayList);
		AppPrefStore.a().a(converter);
		converter.a((Long) null)
				.a("testListTwo")
				.a(integerArrayList);
		AppPrefStore.a().a(converter);
		converter.a((Long) null)
				.a("testListThree")
				.a(integerArrayList);
		AppPrefStore.a().a(converter);
		converter.a((Long) null)
				.a("testListFour")
				.a(integerArrayList);
		AppPrefStore.a().a(converter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initViews() {
		// Reads the system auto-rotate setting, with 0 as the default when it is absent;
		// OrientationHelper.a().enable() is called only when the value is exactly 1.
		int rotationMode = Settings.System.getInt(this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0); //自动旋转是否开启

		Boolean isAutoRotate = (rotationMode == 1) ? true : false;
		if(isAutoRotate){
			OrientationHelper.a().enable();
		}
		//------------------屏幕监听广播
		mReceiverOrientation = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				// Keys 1, 0, 8 and 9 are the values of the ActivityInfo constants they select; a
				// missing key defaults to 1 and forces portrait, and any other key leaves the
				// orientation unchanged.
				int key = intent.getIntExtra("key",1);
				if(key==1){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else if(key==0){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if(key==8){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}else if(key==9){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("OrientationEvent");
		registerReceiver(mReceiverOrientation, filter);

		// Listeners go onto all three buttons before onCreate calls obdBtn.performClick, which
		// relies on them.
		obdBtn = (RadioButton) findViewById(R.id.btn_main_obd);
		persionalBtn = (RadioButton) findViewById(R.id.btn_main_persional);
		obdBtn.setOnClickListener(this);
		persionalBtn.setOnClickListener(this);

		memberBtn = (RadioButton) findViewById(R.id.btn_main_member);
		memberBtn.setOnClickListener(this);


		// The fragments are created before switchFragment runs; with currentFragment still null,
		// that first call only adds obdFragment without animation and records it as current.
		obdFragment = new MainOBDFragment();
		persionalFragment = new MainPersionalFragment();
		specialFragment = new MainSpecialFragment();

		obdTitleText = (TextView) findViewById(R.id.tv_mainobdobd);
		vehicleIconImg = (ImageView) findViewById(R.id.iv_bottom_viche);
		memberIconImg = (ImageView) findViewById(R.id.iv_bottom_member);


		//设置默认引入的fragment
		switchFragment(obdFragment);
		linebottom = (ImageView) findViewById(R.id.linebottom);
		linebottomAncel = (ImageView) findViewById(R.id.linebottom_ancel);
		// The same AppConstants comparison picks the obd title color in onClick, so the visible
		// bottom line and the title color always follow the same branch.
		if(AppConstants.a ==AppConstants.b ){
			linebottom.setVisibility(View.VISIBLE);
			linebottomAncel.setVisibility(View.GONE);
		}else if(AppConstants.a ==AppConstants.c){
			linebottom.setVisibility(View.GONE);
			linebottomAncel.setVisibility(View.VISIBLE);
		}
		// 0 means the member tab is not open, so leaving obd or persional records no
		// usage.
		timeTem = 0 ;
	}

	/**
	 * Each case sets button clickability, title color and icons, swaps the fragment and updates
	 * CURRENT_PAGER. The obd and persional cases also close out a member tab visit, and the member
	 * case starts a network request and opens a visit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_obd:
			obdBtn.setClickable(false);
			persionalBtn.setClickable(true);
			memberBtn.setClickable(true);

			if(AppConstants.a ==AppConstants.b ){
				// Neither color is applied when AppConstants.a matches neither b nor c, so the
				// title keeps whatever color it had before.
				obdTitleText.setTextColor(getResources().getColor(R.color.hudcolorone));
			}else if(AppConstants.a ==AppConstants.c){
				obdTitleText.setTextColor(getResources().getColor(R.color.hudoneancel));
			}

			vehicleIconImg.setImageResource(R.mipmap.mainviche_discli);
			memberIconImg.setImageResource(R.mipmap.mainmember_discli);
			switchFragmentAnimated(obdFragment, R.anim.slide_left_mid, R.anim.slide_mid_right);
			CURRENT_PAGER = 1;

			//统计会员页的进入次数和停留时长
			if(timeTem != 0){
				// Closes a member tab visit: with timeTem at 1,000,000 and the current time at
				// 1,045,500, integer division gives 45 seconds, so a stored total of 120 becomes
				// 165, and memberTimes 4 becomes 5.
				try {
					PreferenceUtil.a(this,"userinfo_modulemember_times",memberTimes+1);
					long time = (System.currentTimeMillis()-timeTem)/1000;
					PreferenceUtil.a(this,"userinfo_modulemember_time",(int) ((Integer) PreferenceUtil.b(this,"userinfo_modulemember_time",0) + time));
				}catch (Exception e){

				}
				// Reset even when the writes above threw, since the catch is empty; a failed write
				// drops that visit's statistics instead of retrying it on the next tab change.
				timeTem = 0;
			}

			break;
		case R.id.btn_main_persional:
			// The vehiclerefresh broadcast with type 1 goes out before the fragment switch, on
			// every press of this tab.
			Intent intent = new Intent("vehiclerefresh");
			intent.putExtra("type", 1);
			sendBroadcast(intent);
			obdBtn.setClickable(true);
			persionalBtn.setClickable(false);
			memberBtn.setClickable(true);

			obdTitleText.setTextColor(Color.parseColor("#ffffff"));
			vehicleIconImg.setImageResource(R.mipmap.mainviche_cli);
			memberIconImg.setImageResource(R.mipmap.mainmember_discli);
			switchFragmentAnimated(persionalFragment, R.anim.slide_right_mid, R.anim.slide_mid_left);
			CURRENT_PAGER = 2;


			//统计会员页的进入次数和停留时长
			if(timeTem != 0){
				// Same accounting as in the obd case, so leaving the member tab for either other
				// tab records one visit and its seconds.
				try {
					PreferenceUtil.a(this,"userinfo_modulemember_times",memberTimes+1);
					long time = (System.currentTimeMillis()-timeTem)/1000;
					PreferenceUtil.a(this,"userinfo_modulemember_time",(int) ((Integer) PreferenceUtil.b(this,"userinfo_modulemember_time",0) + time));
				}catch (Exception e){

				}
				timeTem = 0;
			}

			break;
		case R.id.btn_main_member:
			// The network request starts first, with null as its third argument and BeanMemberAll
			// as the result class. Every callback answers with a broadcast on AppConstants.d
			// carrying type 36, and only a non-null entity with a non-null code yields cn 1 and
			// cna set to the code turned into a string by concatenation.
			MemberHttpClient.a().a(this, "http://m.member.example:8080/AppTMS/app.do?cmd=100", null, BeanMemberAll.class, new MemberCallback<BeanMemberAll>() {
				@Override
				public void a(BeanMemberAll entity) {
					// A null entity and a null code both produce cn 0 and an empty cna, the same
					// as every failure callback below.
					if (entity == null) {

						Intent intent = new Intent(AppConstants.d);
						intent.putExtra("type", 36);
						intent.putExtra("cn", 0);
						intent.putExtra("cna","");
						sendBroadcast(intent);
						return;
					}
					if(entity.getCode() == null){

						Logger.b().a("Code空");
						Intent intent = new Intent(AppConstants.d);
						intent.putExtra("type", 36);
						intent.putExtra("cn", 0);
						intent.putExtra("cna","");
						sendBroadcast(intent);
					}else {
						Logger.b().a("没空");
						Intent intent = new Intent(AppConstants.d);
						intent.putExtra("type", 36);
						intent.putExtra("cn", 1);
						intent.putExtra("cna", entity.getCode()+"");
						sendBroadcast(intent);
					}
				}

				// These ten no-argument callbacks, a() through j() apart from the entity one, all
				// send the same type 36 broadcast with cn 0 and an empty cna.
				@Override
				public void a() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void b() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void c() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void d() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void e() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void f() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void g() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void h() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void i() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}

				@Override
				public void j() {
					Intent intent = new Intent(AppConstants.d);
					intent.putExtra("type", 36);
					intent.putExtra("cn", 0);
					intent.putExtra("cna","");
					sendBroadcast(intent);
				}
			});
			// The tab switch runs right after the request is started and does not wait for any
			// callback, so the member fragment shows before a type 36 broadcast arrives.
			obdBtn.setClickable(true);
			persionalBtn.setClickable(true);
			memberBtn.setClickable(false);
			obdTitleText.setTextColor(Color.parseColor("#ffffff"));
			vehicleIconImg.setImageResource(R.mipmap.mainviche_discli);
			memberIconImg.setImageResource(R.mipmap.mainmember_cli);
			switchFragmentAnimated(specialFragment, R.anim.slide_right_mid, R.anim.slide_mid_left);
			CURRENT_PAGER = 3;
			//记录进入会员页的时间和已有次数
			timeTem = System.currentTimeMillis();
			// The count is read when the visit starts; a stored value that is not an Integer
			// throws ClassCastException here, outside any try block.
			memberTimes = (Integer) PreferenceUtil.b(this,"userinfo_modulemember_times",0);

			break;
		default:
			break;
		}
	}

	/**
	 * 切换fragment，并且设置动画
	 */
	private void switchFragmentAnimated(Fragment to_Fragment, int anim_right_in, int anim_left_out) {
		// A transaction is begun on every call, but it is committed only when a fragment is added
		// or a switch happens; when to_Fragment is already current, it is simply left uncommitted.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		//显示动画
		transaction.setCustomAnimations(anim_right_in, anim_left_out);

		// The first call adds to_Fragment and makes it current, so the inequality check below is
		// then false and no second commit follows in the same call.
		if (currentFragment == null) {
			//添加fragment
			transaction.add(R.id.frame_main_replace, to_Fragment).commitAllowingStateLoss();
			currentFragment = to_Fragment;
		}

		//目标fragment与当前的不同时才切换
		if (currentFragment != to_Fragment) {
			//判断要调转的fragment是否添加,如果没有则隐藏当前的fragment，并添加下一个fragment
			if (!to_Fragment.isAdded()) {
				transaction.hide(currentFragment).add(R.id.frame_main_replace, to_Fragment).commitAllowingStateLoss();
			} else {
				//隐藏当前的fragment，并显示下一个fragment
				transaction.hide(currentFragment).show(to_Fragment).commitAllowingStateLoss();
			}
			// commitAllowingStateLoss lets the switch proceed even after state has been saved, and
			// currentFragment is updated in the same call whichever branch ran.
			currentFragment = to_Fragment;
		}
	}

	/**
	 * 切换fragment
	 */
	private void switchFragment(Fragment to_Fragment) {
		// Same add, hide and show logic as switchFragmentAnimated, without custom animations;
		// initViews uses it for the first fragment.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		if (currentFragment == null) {
			//添加fragment
			transaction.add(R.id.frame_main_replace, to_Fragment).commitAllowingStateLoss();
			currentFragment = to_Fragment;
		}

		//目标fragment与当前的不同时才切换
		if (currentFragment != to_Fragment) {
			//判断要调转的fragment是否添加,如果没有则隐藏当前的fragment，并添加下一个fragment
			if (!to_Fragment.isAdded()) {
				transaction.hide(currentFragment).add(R.id.frame_main_replace, to_Fragment).commitAllowingStateLoss();
			} else {
				//隐藏当前的fragment，并显示下一个fragment
				transaction.hide(currentFragment).show(to_Fragment).commitAllowingStateLoss();
			}
			currentFragment = to_Fragment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the back key is handled here; any other key, or back while interception is on
			// and dashboardPanel is null, goes to super.onKeyDown.
			if (!isBackInterceptEnabled()) {
				// Two back presses within 2000 ms exit. lastBackPressTime starts at 0, so the first
				// press always shows the toast. Presses at t and t+1500 exit; presses at t and
				// t+2500 show the toast twice.
				if(System.currentTimeMillis() - lastBackPressTime > 2000){
					ToastUtil.a(this,getResources().getString(R.string.clickagaintoexittheapp),Toast.LENGTH_SHORT);
					lastBackPressTime = System.currentTimeMillis();
					return false;
				}
				// A home intent is started first, then the process is killed, so no further
				// lifecycle callbacks of this activity run after a confirmed exit.
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			} else if (this.dashboardPanel != null) {
				// With interception on, the panel receives the press and false is returned without
				// calling super.
				this.dashboardPanel.a();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isBackInterceptEnabled() {
		return this._isBack;
	}

	/**
	 * Only a 17-character vin is matched against stored vehicles; any other length, including
	 * empty, is stored or matched under "unknow" instead. A null vin throws at vin.length(), and a
	 * null list throws at size() when an existing vehicle is updated.
	 */
	public static void saveVehicleInfo(String vin,ArrayList<Integer> testListOne,ArrayList<Integer> testListTwo) {
		if(vin.length() == 17){
			boolean isIn = false;
			// 100000 marks no match. Once isIn is true, matchIndex holds a real list index.
			int matchIndex = 100000;
			List<Vehicle> vehicleList = VehicleManager.a().b();
			// The loop has no break, so when several vehicles hold the same vin, the last match
			// wins.
			for(int i = 0 ;i<vehicleList.size();i++){
				if(vehicleList.get(i).d().equals(vin)){
					isIn = true;
					matchIndex = i;
				}
			}
			if(!isIn){
				// New vehicles are named from the count before the insert, so two stored vehicles
				// give "Car3".
				int vehicleCount = VehicleManager.a().b().size();
				Vehicle newVehicle = new Vehicle();
				newVehicle.a((Long) null)
						.b("Car"+(vehicleCount+1))
						.c(vin)
						.d("")
						.e("")
						.g("")
						.h("")
						.i("")
						.j("")
						.a(true)
						.a(testListOne)
						.b(testListTwo);
				VehicleManager.a().a(newVehicle);
				// The thread pauses 10 ms after the insert before the list is read again for its
				// size; an interrupt is only printed and the method carries on.
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DeviceProfile deviceProfile =  DataStore.a().a(Long.valueOf(1L));
				// The selection is set to the list size read after the insert, so adding to two
				// vehicles stores 3, which under the 1-based rule below points at list index 2.
				deviceProfile.b(Long.valueOf(VehicleManager.a().b().size()));
				DataStore.a().b(deviceProfile);
			}else{
				//用已有的
				if(matchIndex != 100000){

					DeviceProfile deviceProfile = DataStore.a().a(Long.valueOf(1L));
					deviceProfile.b(Long.valueOf(matchIndex+1));
					DataStore.a().b(deviceProfile);
					// chooseIndex is compared as 1-based, so a value of 3 selects list index 2.
					// Here it is read back from the profile, while the other branch uses
					// matchIndex+1 directly.
					Long chooseIndex = DataStore.a().a(Long.valueOf(1L)).C();
					for(int i =0 ;i<VehicleManager.a().b().size();i++){
						if(i==chooseIndex-1){
							Vehicle vehicle = VehicleManager.a().b().get(i);
							// Each list replaces the stored one only when non-empty, and each
							// replacement is saved with its own VehicleManager.a().c call, so an
							// empty list leaves the stored list as it was.
							if(testListOne.size() !=0){
								vehicle.a(testListOne);
								VehicleManager.a().c(vehicle);
							}
							if(testListTwo.size() != 0){
								vehicle.b(testListTwo);
								VehicleManager.a().c(vehicle);
							}
						}
					}
				}
			}
		}else{
			boolean isIn = false;
			int matchIndex = 100000;
			List<Vehicle> vehicleList = VehicleManager.a().b();
			for(int i = 0 ;i<vehicleList.size();i++){
				// Vehicles without a 17-character vin share the one placeholder identifier
				// "unknow", so every such call after the first reuses that record.
				if(vehicleList.get(i).d().equals("unknow")){
					isIn = true;
					matchIndex = i;
				}
			}
			if(!isIn){
				int vehicleCount = VehicleManager.a().b().size();
				Vehicle newVehicle = new Vehicle();
				newVehicle.a((Long) null)
						.b("Car"+(vehicleCount+1))
						.c("unknow")
						.d("")
						.e("")
						.g("")
						.h("")
						.i("")
						.j("")
						.a(true)
						.a(testListOne)
						.b(testListTwo);
				VehicleManager.a().a(newVehicle);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				DeviceProfile deviceProfile =  DataStore.a().a(Long.valueOf(1L));
				deviceProfile.b(Long.valueOf(VehicleManager.a().b().size()));
				DataStore.a().b(deviceProfile);
			}else{
				//用已有的
				if(matchIndex != 100000){
					DeviceProfile deviceProfile = DataStore.a().a(Long.valueOf(1L));
					deviceProfile.b(Long.valueOf(matchIndex+1));
					DataStore.a().b(deviceProfile);
					// Same 1-based rule, taken from matchIndex without reading the profile back.
					Long chooseIndex = (long) (matchIndex+1);
					for(int i =0 ;i<VehicleManager.a().b().size();i++){
						if(i==chooseIndex-1){
							Vehicle vehicle = VehicleManager.a().b().get(i);
							if(testListOne.size() !=0){
								vehicle.a(testListOne);
								VehicleManager.a().c(vehicle);
							}
							if(testListTwo.size() != 0){
								vehicle.b(testListTwo);
								VehicleManager.a().c(vehicle);
							}
						}
					}
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//获取扫描结果
		com.google.zxing.b.a.b result = com.google.zxing.b.a.a.a(requestCode, resultCode, data);
		// Only a non-null result with a non-null a() string is broadcast, as vincode on
		// vehiclerefresh with type 2; a non-null result whose a() is null sends nothing.
		if (result != null) {
			if (result.a() != null) {
				String vinCode = result.a();
				Intent intent = new Intent("vehiclerefresh");
				intent.putExtra("type", 2);
				intent.putExtra("vincode",vinCode);
				sendBroadcast(intent);
			}

		} else {
			// When the zxing helper returns null, super.onActivityResult runs here a second time
			// with the same arguments, in addition to the call at the top of the method.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
