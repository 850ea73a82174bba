/*
 * Serves a prebuilt list of HUD fragments to a ViewPager by position. destroyItem is overridden as
 * empty without calling super, so the adapter never detaches pages that leave the offscreen range,
 * and their fragments stay attached.
 */
package telmeno.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import telmeno.ui.DashboardsHUDFragment;

import java.util.ArrayList;

public class DashboardsHudAdapter extends FragmentPagerAdapter {
    private ArrayList<DashboardsHUDFragment> fragments;

    public DashboardsHudAdapter(FragmentManager fm, ArrayList<DashboardsHUDFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}
