/*
 * Supplies a ViewPager with pages taken from a fragment list by position, and reports the list
 * size as the page count.
 */
package com.telmeno.obdmate.performance.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PerformanceFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Left empty without calling super, so FragmentPagerAdapter never detaches fragments whose
     * pages scroll out of range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    protected PerformanceFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
