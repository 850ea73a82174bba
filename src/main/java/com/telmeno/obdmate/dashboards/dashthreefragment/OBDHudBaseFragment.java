/*
 * Shows one dashboard as a heads-up layout. It builds a DashboardsHUDItemView for each non-removed
 * item of the dashboard whose id arrives under the "key" argument, places each view in a
 * FrameLayout by percentage size and position, and keeps the views in itemViews. Two broadcast
 * receivers then drive those views: one writes live values matched by PID, and the other refreshes
 * or rotates every view. A configuration change re-adds the same view objects with layout
 * parameters recomputed for the new orientation. A tap on the empty container broadcasts a dismiss
 * request.
 */
package com.telmeno.obdmate.dashboards.dashthreefragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmeno.obdmate.DashboardItem;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.dashboardsview.DashboardsHUDItemView;
import com.telmeno.obdmate.settings.SettingsHelper;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.HexUtil;
import com.telmeno.obdmate.tool.ScreenUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OBDHudBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the fragment arguments in onActivityCreated. Bundle.getLong yields 0 when "key" is
     * absent, and the intValue of this id is what DashboardManager receives.
     */
    private Long dashboardId;
    private BroadcastReceiver mDataChangedBroadcastReceiver;
    private FrameLayout container;
    /**
     * Refreshed before every layout pass, because buildLayoutParams picks portrait or landscape
     * sizing from this field rather than from its parameters.
     */
    private int orientation;
    /**
     * Holds the view being placed in the current loop iteration; the landscape branches look up
     * its display item through it.
     */
    private DashboardsHUDItemView currentItem;
    /**
     * Holds every view created in onActivityCreated. onConfigurationChanged reuses these same
     * instances, and the data receiver scans them by PID.
     */
    private ArrayList<DashboardsHUDItemView> itemViews;
    private BroadcastReceiver mChangeSizeBroadcastReceiver;
    private TextView titleView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboards_customize, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.container = (FrameLayout) view.findViewById(R.id.dashboards_fragment_out_relative);
        orientation = getResources().getConfiguration().orientation;
        titleView = (TextView) view.findViewById(R.id.tv_dashboards_customize_fragment);
        itemViews = new ArrayList<>();
        // The container itself is the click target, so a tap that lands outside every item view
        // reaches onClick.
        this.container.setOnClickListener(this);
        // Lets item views draw beyond their own bounds instead of being clipped by the container.
        this.container.setClipChildren(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dashboardId = getArguments().getLong("key");
        // Clears views left by an earlier call before the new ones are added.
        container.removeAllViews();
        orientation = getResources().getConfiguration().orientation;
        ArrayList<DashboardItem> dashboardItems = DashboardManager.getInstance().getDashboardItems(dashboardId.intValue());
        for (DashboardItem item : dashboardItems) {
            if (!(item.isRemoved())) {
                currentItem = new DashboardsHUDItemView(getActivity(), item.getDisplayId());
                itemViews.add(currentItem);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The stored values are percentages, and the * 0.01 step turns them into
                    // fractions: a size of 25, left of 10 and top of 40 become 0.25, 0.1 and 0.4.
                    container.addView(currentItem, buildLayoutParams((float) (item.getSizePercent() * 1.00f * 0.01), (float) (item.getLeftPercent() * 1.00f * 0.01), (float) (item.getTopPercent() * 1.00f * 0.01)));
                } else {
                    // in landscape the stored left/top positions are swapped
                    float size = (float) (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getSizePercent() * 1.00f * 0.01);
                    float left = (float) (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getTopPercent() * 1.00f * 0.01);
                    // The expression reduces to the stored left fraction. With size 30 and left 20
                    // it gives 1 - ((1 - (0.3 + 0.2)) + 0.3) = 1 - 0.8 = 0.2, which becomes the
                    // top-margin fraction.
                    float bottom = 1 - ((float) (1 - (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getSizePercent() * 1.00f * 0.01 + DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getLeftPercent() * 1.00f * 0.01)) + size);
                    container.addView(currentItem, buildLayoutParams(size,left,bottom));
                }
            }
        }

        // Drops the receiver from an earlier call, so the activity never holds two registrations
        // that would deliver each value twice.
        if (mDataChangedBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mDataChangedBroadcastReceiver);
        }
        mDataChangedBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (DashboardsHUDItemView item : itemViews) {
                    // A broadcast without a "pid" extra compares as 0. Every view whose PID
                    // matches is updated, not only the first one.
                    if (intent.getIntExtra("pid", 0) == item.getPid()) {
                        if (item != null) {
                            // "type" decides how the "date" string becomes display text. A missing
                            // type (-1) or any value outside 1 to 5 leaves the view unchanged.
                            switch (intent.getIntExtra("type", -1)) {
                                case 1:
                                    try {
                                        // Type 1 takes a decimal integer string, converts it to
                                        // the view's units and rounds it, so a conversion result
                                        // of 31.6 shows "32". Parse failures are caught and only
                                        // logged.
                                        item.setValueValue(Math.round(SettingsHelper.convertUnit(context, (float) Integer.valueOf(intent.getStringExtra("date")).intValue(), item.getUnitsValue())) + "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 2:
                                    // Type 2 parses the string with HexUtil.parseFloat, passing
                                    // 0.0f as the second argument, then converts units and casts
                                    // to int. The cast truncates, so 31.6 shows "31", unlike the
                                    // rounding in type 1.
                                    item.setValueValue((int) SettingsHelper.convertUnit(context, HexUtil.parseFloat(intent.getStringExtra("date"), 0.0f), item.getUnitsValue()) + "");
                                    break;
                                case 3:
                                    item.setValueValue(intent.getStringExtra("date"));
                                    break;
                                case 4:
                                    // Type 4 parses like type 2 but skips unit conversion before
                                    // truncating.
                                    item.setValueValue((int) HexUtil.parseFloat(intent.getStringExtra("date"), 0.0f) + "");
                                    break;
                                case 5:
                                    // Type 5 passes the "---" placeholder through unchanged. Any
                                    // other text is re-rendered as an integer, so "007" shows "7".
                                    if (intent.getStringExtra("date").equals("---")) {
                                        item.setValueValue(intent.getStringExtra("date"));
                                    } else {
                                        item.setValueValue(Integer.valueOf(intent.getStringExtra("date")) + "");
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        };
        IntentFilter dataChangedFilter = new IntentFilter();
        dataChangedFilter.addAction("bluetoothBT---data");
        getActivity().registerReceiver(mDataChangedBroadcastReceiver, dataChangedFilter);


        if (mChangeSizeBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mChangeSizeBroadcastReceiver);
        }
        mChangeSizeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "key" selects the action. A value of 1 refreshes every item view, and 2 applies
                // the "retate" flag (true when absent) to every view. Other values do nothing.
                switch (intent.getIntExtra("key", 0)) {
                    case 1:
                        for (int i = 0; i < itemViews.size(); i++) {
                            itemViews.get(i).refresh();
                        }
                        break;
                    case 2:
                            boolean retate = intent.getBooleanExtra("retate", true);
                            for (int i = 0; i < itemViews.size(); i++) {
                                itemViews.get(i).setRotate(retate);
                            }
                        break;
                }
            }
        };
        IntentFilter mChangeSizeFilter = new IntentFilter();
        mChangeSizeFilter.addAction("changedHudColor");
        getActivity().registerReceiver(mChangeSizeBroadcastReceiver, mChangeSizeFilter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaches the views so the same instances can be re-added with layout parameters for the
        // new orientation. Because the views are reused, they keep their current state.
        container.removeAllViews();
        orientation = getResources().getConfiguration().orientation;
        for (int i = 0; i < itemViews.size(); i++) {
            // Views flagged by getIsRrmoveDisplay are skipped. Unlike onActivityCreated, this
            // method takes all positions from DashboardManager's display items, in both
            // orientations.
            if (!(itemViews.get(i).getIsRrmoveDisplay())) {
                currentItem =  itemViews.get(i);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    container.addView(currentItem, buildLayoutParams((float) (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getSizePercent() * 1.00f * 0.01), (float) (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getLeftPercent() * 1.00f * 0.01), (float) (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getTopPercent() * 1.00f * 0.01)));
                } else {
                    float size = (float) (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getSizePercent() * 1.00f * 0.01);
                    float left = (float) (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getTopPercent() * 1.00f * 0.01);
                    float bottom = 1 - ((float) (1 - (DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getSizePercent() * 1.00f * 0.01 + DashboardManager.getInstance().getDisplayItem(currentItem.getMyDisplayId()).getLeftPercent() * 1.00f * 0.01)) + size);
                    container.addView(currentItem, buildLayoutParams(size,left,bottom));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both receivers that onActivityCreated registered on the activity.
        getActivity().unregisterReceiver(mDataChangedBroadcastReceiver);
        getActivity().unregisterReceiver(mChangeSizeBroadcastReceiver);

    }

    /**
     * Builds a square: its side is size times the screen width in portrait, or size times the
     * screen height in landscape. leftMargin is left times width, and topMargin is the bottom
     * argument times height. On a 1080×1920 portrait screen, size 0.25, left 0.1 and bottom 0.4
     * give a 270 px square at margins 108 and 768.
     */
    private FrameLayout.LayoutParams buildLayoutParams(float size, float left, float bottom) {
        int width = ScreenUtils.getScreenWidth(getActivity());
        int height = ScreenUtils.getScreenHeight(getActivity());
        FrameLayout.LayoutParams layoutParams;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams = new FrameLayout.LayoutParams((int) (width * size), (int) (width * size));
                layoutParams.leftMargin = (int) (width * left);
                layoutParams.topMargin = (int) (height * bottom);
            } else {
                layoutParams = new FrameLayout.LayoutParams((int) (height * size), (int) (height * size));
                layoutParams.leftMargin = (int) (width * left);
                layoutParams.topMargin = (int) (height * bottom);
            }
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dashboards_fragment_out_relative:
                // Sends a "hudanimdiamiss" broadcast carrying key 1. This fragment does not
                // register for that action itself.
                Intent i = new Intent("hudanimdiamiss");
                i.putExtra("key", 1);
                getActivity().sendBroadcast(i);
                break;
        }
    }
}
