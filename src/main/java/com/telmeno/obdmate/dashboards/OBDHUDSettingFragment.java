/*
 * Shows settings for one HUD dashboard: a switch toggles profile 1's default mode, and a list
 * shows the colour settings of the dashboard's visible items. The dashboard id comes from the
 * "hudsettingcolorvalue" preference that OBDHUDActivity writes before opening this screen.
 * onViewCreated finds the views and creates the item list, and onActivityCreated fills it. A
 * "hudcolorchangebr" broadcast rebuilds the list from DashboardManager. Leaving by the back button
 * or through closeHud broadcasts "changedHudColor" with key 1 and finishes the host activity.
 */
package com.telmeno.obdmate.dashboards;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.DashboardItem;
import com.telmeno.obdmate.DeviceProfile;
import com.telmeno.obdmate.MainFregmentReplaceActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dashboards.dashboardsview.HudItem;
import com.telmeno.obdmate.tool.DashboardManager;
import com.telmeno.obdmate.tool.Logger;
import com.telmeno.obdmate.tool.MyListViewLinearNoDi;
import com.telmeno.obdmate.tool.PreferenceUtil;
import com.telmeno.obdmate.tool.DataStore;

import java.util.ArrayList;

/**
 * 设置页面
 */

public class OBDHUDSettingFragment extends Fragment implements View.OnClickListener,DashboardListener {
    private ImageView backButton;
    private SwitchView defaultSwitch;
    /**
     * Holds profile 1, loaded in onViewCreated; switch taps change it in place and save it through
     * DataStore.
     */
    private DeviceProfile setting;
    private String colorGreen;
    private String colorCyan;

    private String colorWhite;
    private String colorYellow;
    private String colorRed;
    /**
     * Holds the same list instance on every rebuild, cleared and refilled, and shared with the
     * adapter.
     */
    private ArrayList<HudItem> hudItems;
    private MyListViewLinearNoDi listView;
    private HudSettingAdapter adapter;
    private Long dashboardId;
    private BroadcastReceiver colorReceiver;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params come from whatever container
        // attaches it.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_obdhudsetting,null);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton=(ImageView)view.findViewById(R.id.iv_return_hud_setting);
        backButton.setOnClickListener(this);
        defaultSwitch=(SwitchView)view.findViewById(R.id.seitchdefault);
        defaultSwitch.setOnClickListener(this);

        setting=DataStore.getInstance().getProfile(1L);
        // Mode 0 shows the switch on and mode 1 off; any other value leaves the switch as laid
        // out.
        switch (setting.getDefaultMode()) {
            case 0:
                defaultSwitch.setOpened(true);
                break;
            case 1:
                defaultSwitch.setOpened(false);
                break;
        }

        colorGreen="#44ff00";
        colorCyan="#7DF3F1";
        colorWhite="#ffffff";
        colorYellow="#ffff00";
        colorRed="#FF0000";

        hudItems=new ArrayList<HudItem>();
        listView=(MyListViewLinearNoDi)view.findViewById(R.id.mylv_hudsetting);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to 0L when OBDHUDActivity has not stored an id.
        dashboardId=(Long)PreferenceUtil.get(getActivity(),"hudsettingcolorvalue",0L);
        {
            // Skips hidden items and copies each visible item's name, colour, selected colour and
            // default colour into a HudItem.
            for (DashboardItem item : DashboardManager.getInstance().getItems(dashboardId.intValue())) {

                if (!item.isHidden()) {
                    HudItem hudItem = new HudItem();
                    hudItem.setName(item.getName()).setColor(item.getColor()).setSelectColor(item.getSelectColor()).setDefaultColor(item.getDefaultColor());
                    hudItems.add(hudItem);
                }
            }
        }
        // The adapter also gets dashboardId so it can address the same dashboard's items.
        adapter=new HudSettingAdapter(getActivity(),dashboardId);
        adapter.setItems(hudItems);
        listView.setAdapter(adapter);


        // Rebuilds the list from DashboardManager on each broadcast and sets the adapter again so
        // the list redraws with the new colours.
        colorReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {       //接收到广播,然后把selectcolor拿到,颜色拿到
                Logger.getInstance().log("接收到广播");
                hudItems.clear();
                {
                    for (DashboardItem item : DashboardManager.getInstance().getItems(dashboardId.intValue())) {
                        if (!item.isHidden()) {
                            HudItem hudItem = new HudItem();
                            hudItem.setName(item.getName()).setColor(item.getColor()).setSelectColor(item.getSelectColor()).setDefaultColor(item.getDefaultColor());
                            hudItems.add(hudItem);
                        }
                    }
                    adapter.setItems(hudItems);
                    listView.setAdapter(adapter);
                }
            }
        };
        IntentFilter colorfilter=new IntentFilter();
        colorfilter.addAction("hudcolorchangebr");
        getActivity().registerReceiver(colorReceiver,colorfilter);
    }

    /**
     * Unregisters through the activity, matching the registration in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(colorReceiver);
    }

    /**
     * The switch flips the stored mode between 0 and 1, saves it, then syncs the switch; any mode
     * other than 0 becomes 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return_hud_setting:
                Intent intent=new Intent("changedHudColor");
                intent.putExtra("key",1);
                getActivity().sendBroadcast(intent);
                getActivity().finish();
                break;
            case R.id.seitchdefault:
                if(setting.getDefaultMode()==0){
                    setting.setDefaultMode(1);
                    DataStore.getInstance().update(setting);
                    defaultSwitch.setOpened(false);
                }else{
                    setting.setDefaultMode(0);
                    DataStore.getInstance().update(setting);
                    defaultSwitch.setOpened(true);
                }
                break;
        }
    }

    /**
     * Called through the host activity's key listener; it does the same as the back button.
     */
    @Override
    public void closeHud() {
        Intent intent=new Intent("changedHudColor");
        intent.putExtra("key",1);
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }

    /**
     * Only a MainFregmentReplaceActivity host routes key events here and has its back key enabled;
     * onDetach clears both.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof MainFregmentReplaceActivity){
            ((MainFregmentReplaceActivity)getActivity()).setKeyListener(this);
            ((MainFregmentReplaceActivity)getActivity()).setBackKeyEnabled(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() instanceof MainFregmentReplaceActivity){
            ((MainFregmentReplaceActivity)getActivity()).setKeyListener(null);
            ((MainFregmentReplaceActivity)getActivity()).setBackKeyEnabled(false);
        }
    }
}
