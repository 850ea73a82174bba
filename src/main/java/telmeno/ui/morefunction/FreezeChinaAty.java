/*
 * Shows the freeze frames read over the vehicle connection in a list, with a placeholder view for
 * the disconnected and empty cases. getFreezeFrame() clears the list and, only when the connection
 * state is 2, shows a full-screen wait dialog and sends command 310. The answer comes back through
 * telmenoListener, which fills the adapter or shows the placeholder, then closes the dialog. The
 * listener is attached in onResume and removed in onDestroy. The title bar's right button opens a
 * menu that can open history data or call getFreezeFrame() again, and a white theme is applied
 * wherever UnitSettings.isFeatureDisabled returns true.
 */
package telmeno.ui.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ConnectHelper;
import telmeno.business.DiagnosticManager;
import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;
import telmeno.ui.BaseActivity;
import telmeno.ui.MainFregmentReplaceActivity;
import telmeno.ui.adapter.FreezeFrameAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.CommonDialog;
import telmeno.widget.FullScreenDialog;
import telmeno.widget.util.PrefsUtils;

import com.telmeno.obdmate.R;
import com.telmeno.sdk.Telmeno;

import java.util.ArrayList;

public class FreezeChinaAty extends BaseActivity implements View.OnClickListener{

	private GlobalTitlebar TitleBar;
	private DiagnosticManager mDiagnosticManager;
	private HomeManager mHomeManager;
	private ListView mFreezeFrameListView;
	private FreezeFrameAdapter mForFreezeFrameAdapter;
	/**
	 * Starts as a local empty list; after each 310 response it points at the list returned by
	 * getFreezeFrameItems(), and getFreezeFrame() clears whichever list it holds at that time.
	 */
	private ArrayList<SelectItem> mAllRequestFreezeFrameList;
	private RelativeLayout rlFreezeFrameNullView;
	private ImageView ivFreezeFrameNullView;
	private TextView  tvFreezeFrameNullView;
	/**
	 * Set by showWaitDialog() and reset to null each time it is dismissed, so the null checks keep
	 * one dialog from being dismissed twice.
	 */
	private FullScreenDialog waitDialog;
	private ThemeManager mThemeManager;
	/**
	 * Read once in onCreate for the screen theme; the title-bar menu and the wait dialog ask
	 * UnitSettings again instead of reading this field.
	 */
	private boolean whiteMode=false;



	/**
	 * Receives every response while registered; each call returns null.
	 */
	private Telmeno.OnTelmenoListener telmenoListener = new Telmeno.OnTelmenoListener() {

		@Override
		public String onResponse(int nResponseId, String sResponse) {
			// Response 203 only closes any open wait dialog, and ids other than 203 and 310 change
			// nothing.
			if (nResponseId != 203) {
				// 310 carries the freeze frame response
				if (nResponseId == 310) {
					// The manager parses the raw response first, so getFreezeFrameItems() below returns
					// the frames from this response.
					mDiagnosticManager.handleResponse(nResponseId, sResponse);
					// The list view gets its adapter only here, not in getFreezeFrame(), so it
					// shows no rows until the first 310 response arrives.
					mAllRequestFreezeFrameList=mDiagnosticManager.getFreezeFrameItems();
					mForFreezeFrameAdapter.setItems(mAllRequestFreezeFrameList);
					mFreezeFrameListView.setAdapter(mForFreezeFrameAdapter);
					// An empty result shows the placeholder, with an icon chosen by whiteMode and
					// the no-freeze-frame text.
					if (mAllRequestFreezeFrameList.size()==0) {
						rlFreezeFrameNullView.setVisibility(View.VISIBLE);
						if (whiteMode) {
							ivFreezeFrameNullView.setImageResource(R.drawable.sou_whitemode);
						}else {
							ivFreezeFrameNullView.setImageResource(R.drawable.sou);
						}
						tvFreezeFrameNullView.setText(getResources().getString(R.string.commonCueNotHaveFreeze));
					}else {
						// The frames reach ConnectHelper.saveFreemCode only when the sdkDemoMode
						// preference is false, and an absent preference counts as false.
						boolean IsdemoState = (Boolean) PrefsUtils.getPref(FreezeChinaAty.this, "sdkDemoMode",false);
						if (!IsdemoState) {
							ConnectHelper.saveFreemCode(mAllRequestFreezeFrameList);
						}
					}
					// Runs after both the empty and the non-empty branch, so a 310 response always
					// closes the wait dialog.
					if (waitDialog != null) {
						waitDialog.dismiss();
						waitDialog = null;
					}
				}
			} else if (waitDialog != null) {
				waitDialog.dismiss();
				waitDialog = null;
			}
			return null;
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeze_china_aty);

		whiteMode= UnitSettings.isFeatureDisabled(this);
		mThemeManager = ThemeManager.getInstance();

		// initView() must run before getFreezeFrame(), which uses the managers, adapter, list and
		// placeholder views that initView() assigns.
		initView();
		getFreezeFrame();

		// Any state below 2 also opens the manager's disconnect dialog, on top of the placeholder
		// text that getFreezeFrame() has just set.
		if (mHomeManager.getBtConnectState() < 2) { mDiagnosticManager.showDisconnectDialog(this, mHomeManager); }

		if (whiteMode) {
			RelativeLayout mainback = (RelativeLayout) findViewById(R.id.mainback);
			mThemeManager.applyWhiteBackground(mainback);
			mThemeManager.applyTitlebarTheme(TitleBar);
			TitleBar.setImageLeft(R.drawable.return_ui_whitemode);
			mThemeManager.applyTextTheme(tvFreezeFrameNullView, 1);
			TitleBar.setImageRight(R.drawable.other_ui_whitemode);
		}
	
	}
	private void initView(){
		TitleBar = (GlobalTitlebar) findViewById(R.id.mainbacktitle2);
		TitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TitleBar.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog and menu view are built on every click of the right button.
				final CommonDialog dialog = new CommonDialog(FreezeChinaAty.this);
				View view = LayoutInflater.from(FreezeChinaAty.this).inflate(R.layout.vehicle_other_dialog, null);
				TextView vehicle_one=(TextView)view.findViewById(R.id.vehicle_other_one);
				TextView vehicle_two=(TextView)view.findViewById(R.id.vehicle_other_two);
				vehicle_one.setText(getResources().getString(R.string.historicaldata));
				vehicle_two.setText(getResources().getString(R.string.refresh));
				vehicle_one.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu closes before the next activity starts, so it is gone when the
						// user returns to this screen.
						dialog.dismiss();
						Intent it=new Intent(FreezeChinaAty.this, MainFregmentReplaceActivity.class);
						it.putExtra("intentKey", 3);
						startActivity(it);
					}
				});

				vehicle_two.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Refresh reruns the same request that onCreate makes, including the
						// connection-state check.
						getFreezeFrame();
						dialog.dismiss();
					}
				});

				// The theme is checked again here instead of using the whiteMode field.
				if (UnitSettings.isFeatureDisabled(FreezeChinaAty.this)){
					ThemeManager themeManager = ThemeManager.getInstance();
					ImageView ivDialogBack = (ImageView)view.findViewById(R.id.ivtriangle);
					ivDialogBack.setImageResource(R.drawable.triangle_whitemode);

					themeManager.applyViewTheme(vehicle_one, FreezeChinaAty.this);
					themeManager.applyViewTheme(vehicle_two, FreezeChinaAty.this);
					themeManager.applyTextTheme(vehicle_one, 1);
					themeManager.applyTextTheme(vehicle_two, 1);
				}

				mHomeManager.showTopRightDialog(dialog, true, view,true, FreezeChinaAty.this);
			}
		});


		mDiagnosticManager = DiagnosticManager.getInstance();
		mHomeManager = HomeManager.getInstance();

		mFreezeFrameListView=(ListView)findViewById(R.id.lv_diagnostic_freeze_frame);
		mForFreezeFrameAdapter=new FreezeFrameAdapter(this);
		// Starts empty so that the first getFreezeFrame() call has a list to clear.
		mAllRequestFreezeFrameList=new ArrayList<SelectItem>();

		rlFreezeFrameNullView=(RelativeLayout)findViewById(R.id.remaintoastview);
		ivFreezeFrameNullView=(ImageView)findViewById(R.id.ivmaintoastview);
		tvFreezeFrameNullView=(TextView)findViewById(R.id.tvmaintoastview);
	}

	/**
	 * Resets the adapter to an empty list, then either requests freeze frames or shows why it
	 * cannot. For example, state 2 hides the placeholder, opens the wait dialog and sends 310.
	 * State 0 shows the connect-first text, and any other state, such as 1, shows the other text;
	 * both of those cases use the les icon.
	 */
	private void getFreezeFrame(){

		mAllRequestFreezeFrameList.clear();
		mForFreezeFrameAdapter.setItems(mAllRequestFreezeFrameList);
		if (mHomeManager.getBtConnectState()==2) {
			rlFreezeFrameNullView.setVisibility(View.GONE);
			showWaitDialog();
			mDiagnosticManager.sendCommand(310);
		}else {
			rlFreezeFrameNullView.setVisibility(View.VISIBLE);
			ivFreezeFrameNullView.setImageResource(R.drawable.les);
			if (mHomeManager.getBtConnectState()==0) {
				tvFreezeFrameNullView.setText(getResources().getString(R.string.pleaseconnectdevicefirst));
			}else {
				tvFreezeFrameNullView.setText(getResources().getString(R.string.helpViewTwoTopTextFive));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// No view id is handled, so every click falls through to default and does nothing.
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * Builds a new dialog on each call and stores it in waitDialog, where the listener later
	 * dismisses it. Both animations are attached before the dialog is shown.
	 */
	private void showWaitDialog() {
		waitDialog = new FullScreenDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.common_freeze_waitdialog, null);
		TextView tvTitle=(TextView)view.findViewById(R.id.common_freezewait_tvtitle);
		tvTitle.setText(getResources().getString(R.string.dashboardSelectPidsToast));
		Animation animationCar = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_car);
		Animation animationLine = AnimationUtils.loadAnimation(this, R.anim.anim_freezewait_line);
		ImageView ivCar=(ImageView)view.findViewById(R.id.common_freezewait_ivcar);
		ImageView ivLine=(ImageView)view.findViewById(R.id.common_freezewait_ivline);
		if (UnitSettings.isFeatureDisabled(this)) {
			ThemeManager themeManager = ThemeManager.getInstance();
			ImageView contentLeft = (ImageView)view.findViewById(R.id.common_freezewait_ivlinewhite);
			themeManager.applyIconTheme(contentLeft);
			themeManager.applyLoadingTheme(ivLine);
			ivCar.setImageResource(R.drawable.diagnoic_waitcar_whitemode);

		}

		ivCar.setAnimation(animationCar);
		ivLine.setAnimation(animationLine);


		// When the status bar is shown, the dialog is sized to fill the window and shown here, and
		// a touch outside it cannot close it; otherwise HomeManager shows it.
		if (UnitSettings.isStatebarShow(this)){
			maximizeDialog(waitDialog);
			waitDialog.setContentView(view);
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.show();
		}else {
			mHomeManager.showFullScreenDialog(waitDialog,false,view,false);
		}


	}

	/**
	 * Reads the layout attributes of the dialog's window, changes the size, and writes them back
	 * so the window applies the new size.
	 */
	private void maximizeDialog(FullScreenDialog dialog) {
		getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// MATCH_PARENT in both directions makes the dialog fill the window.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(params);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Attached through the manager's Telmeno instance on each resume; onDestroy removes it so
		// the finished activity stops receiving responses.
		mDiagnosticManager.getTelmeno().setOnTelmenoListener(telmenoListener);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDiagnosticManager.getTelmeno().removeOnTelmenoListener(telmenoListener);

	}
}
