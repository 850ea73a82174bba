/*
 * Shows one records fragment full screen with the action bar hidden. The back button finishes the
 * activity and the other button asks the fragment to toggle its selection mode. onCreate reuses a
 * fragment the FragmentManager already holds in the container after recreation, or else creates
 * one, then hands it to showFragment.
 */
package com.telmeno.obdmate.performance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.performance.fragment.OBDPerformanceRecordsFragment;

public class OBDPerformanceRecordsActivity extends BaseActivity {

    /**
     * The fragment now on display; showFragment compares against it to choose between add,
     * hide/show or nothing, and it is null before the first add.
     */
    private Fragment currentFragment;
    private OBDPerformanceRecordsFragment recordsFragment;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.performance_records_navi_Back:
                    finish();
                    break;
                case R.id.performance_records_navi_More:
                    recordsFragment.toggleSelectionMode();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_performance_records);

        findViewById(R.id.performance_records_navi_Back).setOnClickListener(clickListener);
        findViewById(R.id.performance_records_navi_More).setOnClickListener(clickListener);

        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.performance_records_Fragment);
        if (restored instanceof OBDPerformanceRecordsFragment) {
            recordsFragment = (OBDPerformanceRecordsFragment) restored;
            // Making the restored fragment current lets showFragment skip both branches, so the
            // fragment the system already re-attached is not added a second time.
            currentFragment = restored;
        } else {
            recordsFragment = new OBDPerformanceRecordsFragment();
        }
        showFragment(recordsFragment);
    }

    /**
     * On the first call the fragment is added and becomes current, so the second check fails. A
     * later, different fragment hides the current one and is added or just shown. Allowing state
     * loss keeps a commit after state saving from throwing.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment == null) {
            transaction.add(R.id.performance_records_Fragment, fragment).commitAllowingStateLoss();
            currentFragment = fragment;
        }
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment)
                        .add(R.id.performance_records_Fragment, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }
}
