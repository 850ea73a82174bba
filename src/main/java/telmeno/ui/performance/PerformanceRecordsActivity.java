/*
 * Hosts a single PerformanceRecordsFragment in the performance_records_Fragment container and
 * routes the navigation bar's buttons. Back closes the screen and More flips the fragment's
 * multi-select toolbar. onCreate reuses a fragment the FragmentManager restored after recreation.
 * Otherwise it creates one and adds it through switchFragment, which records the shown fragment in
 * currentFragment.
 */
package telmeno.ui.performance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import telmeno.ui.BaseActivity;

import com.telmeno.obdmate.R;

public class PerformanceRecordsActivity extends BaseActivity {
    private Fragment currentFragment;
    private PerformanceRecordsFragment recordsFragment;

    private View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.performance_records_navi_Back:
                    finish();
                    break;
                case R.id.performance_records_navi_More:
                    // recordsFragment is created or restored in onCreate, so it exists before any
                    // click can arrive here.
                    recordsFragment.toggleToolbar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_records);
        findViewById(R.id.performance_records_navi_Back).setOnClickListener(navClickListener);
        findViewById(R.id.performance_records_navi_More).setOnClickListener(navClickListener);
        // After recreation the framework re-attaches the previous fragment, so looking it up first
        // keeps recordsFragment pointing at the one actually on screen instead of adding a second.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.performance_records_Fragment);
        if (restored instanceof PerformanceRecordsFragment) {
            recordsFragment = (PerformanceRecordsFragment) restored;
            currentFragment = recordsFragment;
        } else {
            recordsFragment = new PerformanceRecordsFragment();
            switchFragment(recordsFragment);
        }
    }

    /**
     * With currentFragment null the target is added and becomes current, which makes the next
     * check false, so only one transaction commits. Later calls with a different target hide the
     * current one and add or show the target.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment == null) {
            // commitAllowingStateLoss does not throw if the activity state was already saved,
            // though the change can then be lost on restore.
            transaction.add(R.id.performance_records_Fragment, targetFragment).commitAllowingStateLoss();
            currentFragment = targetFragment;
        }
        if (currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.performance_records_Fragment, targetFragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
            currentFragment = targetFragment;
        }
    }
}
