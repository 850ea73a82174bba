/*
 * Runs add, replace and remove transactions on one activity's support FragmentManager against a
 * single container id. It also keeps its own list of the fragments it has added or swapped in.
 * Each call begins and commits its own transaction and updates the list in the same call, while
 * the manager applies the commit asynchronously.
 */
package telmeno.widget.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentHelper {

    private FragmentManager fragmentManager;

    private FragmentActivity activity;

    private List<Fragment> fragments;

    private int containerId;

    public FragmentHelper(FragmentActivity localActivity, int replaceContainerId) {
        this.activity = localActivity;
        this.containerId = replaceContainerId;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragments = new ArrayList<Fragment>();
    }

    public void replaceFragment(Fragment targetFragment, String tag,
                                boolean addToBackStack) {
        // Fragments pushed out of the container by a later replace stay in this list; only
        // removeFragment takes entries out, and adding the same fragment twice lists it twice.
        this.fragments.add(targetFragment);
        FragmentTransaction fragmentTransaction = this.fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(containerId, targetFragment, tag);
        // The tag doubles as the name of the back stack entry.
        if (addToBackStack)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    public void addFragment(Fragment targetFragment, String tag,
                                boolean addToBackStack) {
        this.fragments.add(targetFragment);
        FragmentTransaction fragmentTransaction = this.fragmentManager
                .beginTransaction();
        fragmentTransaction.add(containerId, targetFragment, tag);
        if (addToBackStack)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    public void removeFragment(Fragment targetFragment) {
        // A null fragment is ignored.
        if (targetFragment != null) {
            FragmentTransaction fragmentTransaction = this.fragmentManager
                    .beginTransaction();
            fragmentTransaction.remove(targetFragment);
            this.fragments.remove(targetFragment);
            fragmentTransaction.commit();
        }
    }

    public List<Fragment> getFragments() {
        // Returns the live list rather than a copy, so changes made by callers affect this helper.
        return this.fragments;
    }
}
