/*
 * Supplies a ViewPager's pages from a private fragment list: getItem returns the fragment at the
 * given position and getCount reports the list size, so valid positions run from zero to size
 * minus one.
 */
package com.telmeno.obdmate.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * OBD页面ViewPager适配器
 */

public class AdapterMainObd extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected AdapterMainObd(FragmentManager fm) {
        super(fm);
    }
}
