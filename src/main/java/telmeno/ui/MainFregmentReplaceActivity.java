/*
 * Hosts one fragment in frame_replace, chosen by the integer "intentKey" extra when the activity
 * starts fresh: 1 DashHUDSettingFragment, 2 TroubleCodeRecodingFragment, 3
 * DiagnoicFreemCodeFragment, 4 DiagnoicMoreReportFragment, 5 TripReportFragment. switchFragment
 * adds the first fragment, and later calls hide the current one while adding or showing the next.
 * A fragment can register a BackKeyHandler and enable backEnabled to take over the back key.
 */
package telmeno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import telmeno.ui.adapter.BackKeyHandler;
import telmeno.ui.diagnoic.DiagnoicFreemCodeFragment;
import telmeno.ui.diagnoic.TroubleCodeRecodingFragment;
import telmeno.ui.trip.TripReportFragment;

import com.telmeno.obdmate.R;

/**
 * 替换主Fregment
 */
public class MainFregmentReplaceActivity extends BaseActivity {

	/**
	 * currentFragment is the one on screen and stays null until the first switch.
	 */
	private Fragment currentFragment, dashHUDFragment,contentFragment;
	private BackKeyHandler backKeyHandler;
	private boolean backEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fregment_replace);
		Intent intent = getIntent();
		// When the activity is recreated, savedInstanceState is non-null, so the key is 0 and
		// nothing new is added; the fragment manager restores the earlier fragments itself. A
		// missing extra also gives 0.
		int intentKey = savedInstanceState == null ? intent.getIntExtra("intentKey", 0) : 0;
		switch (intentKey) {
		case 1:
			dashHUDFragment = new DashHUDSettingFragment();
			switchFragment(dashHUDFragment);
			break;
		case 2:
			contentFragment = new TroubleCodeRecodingFragment();
			switchFragment(contentFragment);
			break;
		case 3:
			contentFragment = new DiagnoicFreemCodeFragment();
			switchFragment(contentFragment);
			break;
		case 4:
			contentFragment = new DiagnoicMoreReportFragment();
			switchFragment(contentFragment);
			break;
		case 5:
			contentFragment = new TripReportFragment();
			switchFragment(contentFragment);
		default:
			break;

		}
	}
	

	private void switchFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		// On the first call the fragment becomes currentFragment right away, so the check below
		// sees the same fragment and does not commit a second time.
		if (currentFragment == null) {
			fragmentTransaction.add(R.id.frame_replace, fragment).commitAllowingStateLoss();
			currentFragment = fragment;
		}
		if (currentFragment != fragment) {
			// 如果没有被增加就隐藏当前的Fragment，并且增加下一个Fragment
			if (!fragment.isAdded()) {
				fragmentTransaction.hide(currentFragment).add(R.id.frame_replace, fragment).commitAllowingStateLoss();
				// 如果被增加了就隐藏当前的Fragmnet 并且显示下一个Fragment
			} else {
				fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
			}
			currentFragment = fragment;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Both the flag and a registered handler are needed; otherwise the key goes to super
			// as usual.
			if (isBackEnabled()){
				if(backKeyHandler != null) {
					backKeyHandler.onBackKey();
					// Returning without calling super means the handler's action replaces the
					// default back handling for this press.
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reports backEnabled.
	 */
	public boolean isBackEnabled() {
		return this.backEnabled;
	}

	public void setBackEnabled(boolean enabled) {
		this.backEnabled = enabled;
	}

	public void setBackKeyHandler(BackKeyHandler handler) {
		this.backKeyHandler = handler;
	}
}
