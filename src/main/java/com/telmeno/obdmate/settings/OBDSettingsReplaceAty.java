/*
 * Hosts one settings fragment chosen by the launching intent's "intentKey" extra: 1 for
 * communication, 2 for units, 3 for general. Any other value, including a missing extra, leaves
 * the container empty. While the activity lives, a receiver for the "OrientationEvent" broadcast
 * sets the requested orientation from its "key" extra. OrientationHelper is enabled when system
 * auto-rotate is on, and the receiver is unregistered in onDestroy.
 */
package com.telmeno.obdmate.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import telmeno.ui.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.settings.preferences.OBDSettingsCommunicaFragment;
import com.telmeno.obdmate.settings.preferences.OBDSettingsGeneralFragment;
import com.telmeno.obdmate.settings.preferences.OBDSettingsUnitsFragment;
import com.telmeno.obdmate.tool.OrientationHelper;

public class OBDSettingsReplaceAty extends BaseActivity {

    /**
     * Only the fragment matching intentKey is created; the other two stay null.
     */
    private Fragment unitsFragment, communicationFragment, generalFragment;
    /**
     * The fragment currently shown in frame_replace; null until the first switchFragment call.
     */
    private Fragment currentFragment;
    private BroadcastReceiver orientationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_fregment_replaceother);
        int rotationMode = Settings.System.getInt(
                getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                0);

        // A value of 1 means system auto-rotate is on; a missing setting defaults to 0, which
        // counts as off.
        boolean isAutoRotate = rotationMode == 1;
        if (isAutoRotate) {
            OrientationHelper.getInstance().enable();
        }

        orientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // A missing "key" defaults to portrait. Any value other than these four
                // ActivityInfo orientations leaves the orientation unchanged.
                int orientation = intent.getIntExtra("key", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    OBDSettingsReplaceAty.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    OBDSettingsReplaceAty.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    OBDSettingsReplaceAty.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    OBDSettingsReplaceAty.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }


            }
        };
        IntentFilter orientationFilter = new IntentFilter();
        orientationFilter.addAction("OrientationEvent");
        // Registered before any fragment is added and kept until onDestroy.
        registerReceiver(orientationReceiver, orientationFilter);
        int key = getIntent().getIntExtra("intentKey", 0);
        // For example, intentKey 2 creates OBDSettingsUnitsFragment and adds it as the first and
        // only fragment.
        if (key != 0) {
            if (key == 1) {
                communicationFragment = new OBDSettingsCommunicaFragment();
                switchFragment(communicationFragment);
            } else if (key == 2) {
                unitsFragment = new OBDSettingsUnitsFragment();
                switchFragment(unitsFragment);
            } else if (key == 3) {
                generalFragment = new OBDSettingsGeneralFragment();
                switchFragment(generalFragment);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would leak past this
        // activity.
        unregisterReceiver(orientationReceiver);
    }

    /**
     * On the first call the fragment is added and becomes current; since current then equals the
     * new fragment, the second block is skipped. Later calls with a different fragment hide the
     * current one, then either add the new one or show it if already added, and make it current.
     * Passing the current fragment again does nothing.
     */
    private void switchFragment(Fragment newFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            // commitAllowingStateLoss lets the transaction commit even after the activity state is
            // saved, at the cost of that change not being restored.
            fragmentTransaction.add(R.id.frame_replace, newFragment).commitAllowingStateLoss();
            currentFragment = newFragment;
        }
        if (currentFragment != newFragment) {
            if (!newFragment.isAdded()) {
                //判断  是否存在
                // hide提交当前的，add 添加为当前显示的
                fragmentTransaction.hide(currentFragment).add(R.id.frame_replace, newFragment).commitAllowingStateLoss();
            } else {
                // 隐藏当前的， 显示 新的
                fragmentTransaction.hide(currentFragment).show(newFragment).commitAllowingStateLoss();

            }
            currentFragment = newFragment;
        }
    }
}
