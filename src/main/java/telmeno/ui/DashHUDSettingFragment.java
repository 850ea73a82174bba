/*
 * Edits the display colors of the items on one dashboard page; the page id comes from the
 * preference "hudsettingcolorvalue". Items not marked removed are loaded into two lists.
 * displayItems holds each item's stored colors, and defaultItems holds fixed values 3, 2 and 5.
 * The saved row's HudOneTitle picks the list the adapter shows, and the switch flips and saves
 * that choice. A broadcast receiver reloads displayItems when a type-16 message arrives. Every
 * exit path sends type 15 with key 2 on the same action, then finishes the host activity.
 */
package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanHudSettingChange;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.ui.adapter.BackKeyHandler;
import telmeno.ui.adapter.HudSettingAdapter;
import telmeno.ui.globaltitlebar.GlobalTitlebar;
import telmeno.widget.ListViewNoDividingline;
import telmeno.widget.util.PrefsUtils;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抬头显示界面
 */

public class DashHUDSettingFragment extends Fragment implements View.OnClickListener,BackKeyHandler {

    private GlobalTitlebar titlebar;
    private ImageView returnButton;
    private SwitchView defaultSwitch;
    private SaveL saveSetting;
    /**
     * Page id read from preferences, defaulting to 0. It is used both at load time and on each
     * type-16 reload.
     */
    private Long pageId;
    private ArrayList<BeanHudSettingChange> displayItems,defaultItems;
    private ListViewNoDividingline settingList;
    private HudSettingAdapter settingAdapter;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so those two calls must stay
     * paired.
     */
    private BroadcastReceiver refreshReceiver;
    private ThemeManager themeManager;
    private boolean whiteMode = false;
    private LinearLayout mainLayout;
    private TextView defaultColorLabel,defaultColorTitle,useDefaultColorText;
    private ImageView finishIcon;
    private RelativeLayout titleLayout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root size parameters are not applied from a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_obdhudsetting, null);
        titlebar = (GlobalTitlebar) view.findViewById(R.id.retitle2);
        initTitlebar();
        return view;
    }

    private void initTitlebar() {
        titlebar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same broadcast-and-finish sequence is used by the return icon and onBackKey,
                // so all three exit paths notify listeners the same way.
                Intent i = new Intent("bluetooth---service---baseAllautophix");
                i.putExtra("type", 15);
                i.putExtra("key", 2);
                getActivity().sendBroadcast(i);
                getActivity().finish();
            }
        });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        returnButton = (ImageView) view.findViewById(R.id.iv_return_hud_setting);
        returnButton.setOnClickListener(this);
        defaultSwitch = (SwitchView) view.findViewById(R.id.seitchdefault);
        defaultSwitch.setOnClickListener(this);
        // Saved-settings row 1. Its HudOneTitle field decides between default and stored colors.
        saveSetting = SaveTool.getOutInstance().getById(1L);
        displayItems = new ArrayList<BeanHudSettingChange>();
        defaultItems = new ArrayList<BeanHudSettingChange>();
        settingList = (ListViewNoDividingline) view.findViewById(R.id.mylv_hudsetting);
        whiteMode= UnitSettings.isFeatureDisabled(getActivity());
        themeManager = ThemeManager.getInstance();
        mainLayout= (LinearLayout) view.findViewById(R.id.mainback);
        defaultColorLabel = (TextView) view.findViewById(R.id.tvdefaultcolor);
        defaultColorTitle = (TextView) view.findViewById(R.id.tvdefaultcolor);
        useDefaultColorText = (TextView) view.findViewById(R.id.tvusedefaultcolor);
        finishIcon = (ImageView) view.findViewById(R.id.ivwhitemodelefttopfinishshow);
        titleLayout = (RelativeLayout) view.findViewById(R.id.retitle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored as a long, so it is cast to Long. intValue is used for the query.
        pageId = (Long) PrefsUtils.getPref(getActivity(), "hudsettingcolorvalue", 0L);
        List<DasL> Items = DasTool.getOutInstance().queryByPageId(pageId.intValue());
        for (DasL item : Items) {
            if (!item.getRemoveDisplay()) {
                BeanHudSettingChange set = new BeanHudSettingChange();
                // Title color comes from getUnitsSize, value color from getUnitsVer and units
                // color from getUnitsHor, matching the reload in the receiver.
                set.setMydisplayId(item.getId()).setTitleColor(item.getUnitsSize()).setValueColor(item.getUnitsVer()).setUnitsColor(item.getUnitsHor());
                displayItems.add(set);
                BeanHudSettingChange set2 = new BeanHudSettingChange();
                // Default entries share the item id but always use title 3, value 2 and units 5,
                // whatever is stored.
                set2.setMydisplayId(item.getId()).setTitleColor(3).setValueColor(2).setUnitsColor(5);
                defaultItems.add(set2);
            }
        }
        settingAdapter = new HudSettingAdapter(getActivity(), pageId);
        // HudOneTitle 0 shows the defaults read-only with the switch on, and 1 shows the stored
        // colors as editable. Any other value leaves the switch untouched and gives the adapter no
        // items.
        switch (saveSetting.getHudOneTitle()) {
            case 0:
                defaultSwitch.setOpened(true);
                settingAdapter.setEditable(false);
                settingAdapter.setItems(defaultItems);
                break;
            case 1:
                defaultSwitch.setOpened(false);
                settingAdapter.setEditable(true);
                settingAdapter.setItems(displayItems);
                break;
        }
        settingList.setAdapter(settingAdapter);
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing type reads as -1, and only type 16 triggers a reload.
                int type = intent.getIntExtra("type", -1);
                if (type == 16) {
                    // Only displayItems is rebuilt; defaultItems keeps its first load. Clearing
                    // first keeps the same list object, which the switch later hands to the
                    // adapter.
                    displayItems.clear();
                    List<DasL> repeatItems = DasTool.getOutInstance().queryByPageId(pageId.intValue());
                    for (DasL item2 : repeatItems) {
                        if (!item2.getRemoveDisplay()) {
                            BeanHudSettingChange set3 = new BeanHudSettingChange();
                            set3.setMydisplayId(item2.getId()).setTitleColor(item2.getUnitsSize()).setValueColor(item2.getUnitsVer()).setUnitsColor(item2.getUnitsHor());
                            displayItems.add(set3);
                        }
                    }
                    // While defaults are shown, the adapter keeps defaultItems. Setting the
                    // adapter again forces the list to redraw.
                    if (saveSetting.getHudOneTitle() != 0) {
                        settingAdapter.setItems(displayItems);
                    }
                    settingList.setAdapter(settingAdapter);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("bluetooth---service---baseAllautophix");
        // Listens on the same action this fragment sends its type-15 exit message on.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        if (whiteMode) {
            themeManager.applyLinearLayoutBackground(mainLayout);
            themeManager.applyTitleLayout(titleLayout);
            // Restyles the background, title area, label texts and back icon when whiteMode is on.
            themeManager.applyTextColor(defaultColorTitle,1);
            themeManager.applyTextBackground(defaultColorTitle);
            themeManager.applyTextColor(useDefaultColorText,1);
            finishIcon.setImageResource(R.drawable.return_ui_whitemode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that was registered in onActivityCreated.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return_hud_setting:
                Intent intent=new Intent("bluetooth---service---baseAllautophix");
                intent.putExtra("type", 15);
                intent.putExtra("key", 2);
                getActivity().sendBroadcast(intent);
                getActivity().finish();
                break;
            case R.id.seitchdefault:
                // Example: with HudOneTitle 0, a tap saves 1, turns the switch off, makes the
                // adapter editable and shows displayItems. The next tap restores 0 and the
                // read-only defaults.
                if (saveSetting.getHudOneTitle() == 0) {
                    saveSetting.setHudOneTitle(1);
                    SaveTool.getOutInstance().upDateById(saveSetting);
                    defaultSwitch.setOpened(false);
                    settingAdapter.setEditable(true);
                    settingAdapter.setItems(displayItems);
                    settingList.setAdapter(settingAdapter);
                } else {
                    saveSetting.setHudOneTitle(0);
                    SaveTool.getOutInstance().upDateById(saveSetting);
                    defaultSwitch.setOpened(true);
                    settingAdapter.setEditable(false);
                    settingAdapter.setItems(defaultItems);
                    settingList.setAdapter(settingAdapter);
                }
                break;
        }
    }
    //实现点击返回器返回键
    @Override
    public void onBackKey() {
        Intent intent=new Intent("bluetooth---service---baseAllautophix");
        intent.putExtra("type", 15);
        intent.putExtra("key", 2);
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The back key reaches onBackKey only when the host is MainFregmentReplaceActivity; other
        // hosts handle back themselves.
        if (getActivity() instanceof  MainFregmentReplaceActivity){
            ((MainFregmentReplaceActivity) getActivity()).setBackKeyHandler(this);
            ((MainFregmentReplaceActivity) getActivity()).setBackEnabled(true);
        }
    }
}
