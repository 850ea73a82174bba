/*
 * Unit settings screen: lists the unit label for each of 20 quantities under the stored unit
 * standard, with 0 for metric, 1 for English and 2 for custom. onCreate fills the list and then
 * clicks the select row itself, so the standard picker opens at once. Choosing metric or English
 * stores the standard, rebuilds the list and closes the activity. Choosing custom stores 2 and
 * keeps the list open, and in that mode tapping a row opens a two-choice dialog that stores a
 * metric or English label for that row alone. unitType, items and adapter are shared by the
 * picker, the row dialog and loadItems.
 */
package telmeno.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.SelectItem;
import telmeno.widget.CommonDialog;
import telmeno.widget.HelpMessageDialog;
import telmeno.widget.ListViewLinearLayout;

import com.telmeno.obdmate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 单位设置界面
 */

public class UnitSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回按钮
     */
    private ImageView returnIcon;

    /**
     * 单位选项
     */
    private RelativeLayout selectLayout;

    /**
     * 单位类型
     */
    private TextView selectText;

    /**
     * 自定义列表
     */
    private ListViewLinearLayout unitList;

    /**
     * 列表项目
     */
    private ArrayList<SelectItem> items;

    /**
     * 列表适配器
     */
    private UnitsAdapter adapter;

    /**
     * 单位类型
     */
    private int unitType;

    /**
     * Kept in a field so the picker's click and key listeners can dismiss the dialog that was
     * actually shown.
     */
    private HelpMessageDialog unitDialog;

    // 单位名称
    private int[] metricUnitNames = {

            // 公制单位
            R.string.unit_setting_metric_Speed,
            R.string.unit_setting_metric_Distance,
            R.string.unit_setting_metric_Acceleration,
            R.string.unit_setting_metric_Temperature,
            R.string.unit_setting_metric_Pressure,
            R.string.unit_setting_metric_VaporPressure,
            R.string.unit_setting_metric_FluidPressure,
            R.string.unit_setting_metric_Boost,
            R.string.unit_setting_metric_FluidVolume,
            R.string.unit_setting_metric_FuelEconmy,
            R.string.unit_setting_metric_FuelRate,
            R.string.unit_setting_metric_Airflow,
            R.string.unit_setting_metric_Mass,
            R.string.unit_setting_metric_ElectricPower,
            R.string.unit_setting_metric_Torque,
            R.string.unit_setting_metric_RevsDistance,
            R.string.unit_setting_metric_Power,
            R.string.unit_setting_metric_Altitude,
            R.string.unit_setting_metric_ShortDistance,
            R.string.unit_setting_metric_Weight

    };

    /**
     * Parallel to metricUnitNames: the same index names the same quantity in both arrays, and
     * loadItems and showUnitDialog read both at one index. Both arrays must keep at least the 20
     * entries the loops expect.
     */
    private int[] englishUnitNames = {

            // 英制单位
            R.string.unit_setting_english_Speed,
            R.string.unit_setting_english_Distance,
            R.string.unit_setting_english_Acceleration,
            R.string.unit_setting_english_Temperature,
            R.string.unit_setting_english_Pressure,
            R.string.unit_setting_english_VaporPressure,
            R.string.unit_setting_english_FluidPressure,
            R.string.unit_setting_english_Boost,
            R.string.unit_setting_english_FluidVolume,
            R.string.unit_setting_english_FuelEconmy,
            R.string.unit_setting_english_FuelRate,
            R.string.unit_setting_english_Airflow,
            R.string.unit_setting_english_Mass,
            R.string.unit_setting_english_ElectricPower,
            R.string.unit_setting_english_Torque,
            R.string.unit_setting_english_RevsDistance,
            R.string.unit_setting_english_Power,
            R.string.unit_setting_english_Altitude,
            R.string.unit_setting_english_ShortDistance,
            R.string.unit_setting_english_Weight

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_setting);
        initViews();
        // Fires onClick for the select row, which opens the standard picker right away; it must
        // run after initViews has assigned selectLayout.
        selectLayout.performClick();
    }

    private void initViews() {
        returnIcon = (ImageView) this.findViewById(R.id.setting_unit_return);
        returnIcon.setOnClickListener(this);

        selectLayout = (RelativeLayout) this.findViewById(R.id.setting_unit_select);
        selectLayout.setOnClickListener(this);

        selectText = (TextView) this.findViewById(R.id.setting_unit_tvselect);

        unitList = (ListViewLinearLayout) this.findViewById(R.id.setting_unit_lvselect);
        // The adapter and item list are created before loadItems, which fills items and hands them
        // to the adapter.
        adapter = new UnitsAdapter(this);
        items = new ArrayList<SelectItem>();

        // The stored standard decides which labels loadItems builds and whether rows respond to
        // taps.
        unitType = UnitSettings.getUnitStandard(this);
        loadItems(unitType);
        unitList.setOnItemClickListener(new ListViewLinearLayout.OnItemClickListener() {

			@Override
			public void onItemClick(ViewGroup parent, View view, int position, Object object) {
				// 自定义选项，点击弹出选择对话框
				if (unitType == 2) {
					showUnitDialog(position);
				}
			}
		});
    }

    /**
     * 显示单位选择对话框
     *
     * @param index 单位索引
     */
    private void showUnitDialog(final int index) {

        final CommonDialog commonDialog = new CommonDialog(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.common_unitselect_dialog, null);

        // This local list shadows the unitList field, so the listeners below use
        // UnitSettingActivity.this.unitList to reach the list view.
        final List<String> unitList = new ArrayList<String>();

        unitList.add(getString(metricUnitNames[index]));
        unitList.add(getString(englishUnitNames[index]));

        // The stored name is compared with the two localized labels. If it matches neither,
        // currentIndex stays 0 and metric is shown as the current choice.
        String current = UnitSettings.getUnitName(this, index);
        int currentIndex = 0;
        for (int i = 0; i < unitList.size(); i++) {
            if (unitList.get(i).equals(current)) {
                currentIndex = i;
                break;
            }
        }

        RelativeLayout metricLayout = (RelativeLayout) view.findViewById(R.id.dialog_single_choice_Content);
        RelativeLayout englishLayout = (RelativeLayout) view.findViewById(R.id.dialog_single_choice_ContentEnglish);
        TextView metricText = (TextView) view.findViewById(R.id.dialog_single_choice_item_Text);
        TextView englishText = (TextView) view.findViewById(R.id.dialog_single_choice_item_TextEnglish);
        ImageView metricIcon = (ImageView) view.findViewById(R.id.dialog_single_choice_item_Image);
        ImageView englishIcon = (ImageView) view.findViewById(R.id.dialog_single_choice_item_ImageEnglish);

        // The current option gets the primary colour and the check image; the other option gets
        // the normal text colour and a transparent image.
        if (currentIndex == 0) {
            metricText.setTextColor(this.getResources().getColor(R.color.cmPrimary));
            englishText.setTextColor(this.getResources().getColor(R.color.cmTextColor));
            metricIcon.setImageResource(R.drawable.pidselect);
            englishIcon.setImageResource(R.color.cmTransparent);
        } else {
            metricText.setTextColor(this.getResources().getColor(R.color.cmTextColor));
            englishText.setTextColor(this.getResources().getColor(R.color.cmPrimary));
            metricIcon.setImageResource(R.color.cmTransparent);
            englishIcon.setImageResource(R.drawable.pidselect);
        }

        // 点击选择公制、英制单位
        metricLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the metric label text for this row, updates that row's item and sets the
                // adapter again on the list view, so only that row's entry changes.
                UnitSettings.setUnitName(UnitSettingActivity.this, index, unitList.get(0));
                items.get(index).setShow(UnitSettingActivity.this.getResources().getString(metricUnitNames[index]));
                adapter.setItems(items);
                UnitSettingActivity.this.unitList.setAdapter(adapter);
                commonDialog.dismiss();
            }
        });
        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the metric handler, but stores and shows the English label at this
                // index.
                UnitSettings.setUnitName(UnitSettingActivity.this, index, unitList.get(1));
                items.get(index).setShow(
                        UnitSettingActivity.this.getResources().getString(englishUnitNames[index]));
                adapter.setItems(items);
                UnitSettingActivity.this.unitList.setAdapter(adapter);
                commonDialog.dismiss();
            }
        });
        // Close dismisses the dialog without storing anything.
        Button closeButton = (Button) view.findViewById(R.id.dialog_single_choice_Close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        HomeManager.getInstance().showCenterDialog(commonDialog, true, view, true);
    }

    /**
     * 加载单位列表
     *
     * @param type 单位类型
     */
    private void loadItems(int type) {
        // Every known type clears items before refilling it, so a reload never adds duplicate
        // rows; any other type leaves the list unchanged.
        SelectItem item;
        switch (type) {
            case 0:
                // 公制单位
                items.clear();
                // Fixed at 20 to match the length of the name arrays.
                for (int index = 0; index < 20; index++) {
                    item = new SelectItem();
                    item.setShow(getResources().getString(metricUnitNames[index]))
                            .setSelect(false);
                    items.add(item);
                }
                adapter.setItems(items);
                unitList.setAdapter(adapter);
                break;
            case 1:
                // 英制单位
                items.clear();
                for (int index = 0; index < 20; index++) {
                    item = new SelectItem();
                    item.setShow(getResources().getString(englishUnitNames[index]))
                            .setSelect(false);
                    items.add(item);
                }
                adapter.setItems(items);
                unitList.setAdapter(adapter);
                break;
            case 2:
                // 自定义单位
                items.clear();
                // Each row looks up its stored unit name in the same way as showUnitDialog. For
                // example, if the stored name for index 3 equals the English label for index 3,
                // currentIndex becomes 1 and the row shows the English label.
                for (int index = 0; index < 20; index++) {

                    List<String> list = new ArrayList<String>();
                    list.add(getString(metricUnitNames[index]));
                    list.add(getString(englishUnitNames[index]));

                    String current = UnitSettings.getUnitName(this, index);
                    int currentIndex = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(current)) {
                            currentIndex = i;
                            break;
                        }
                    }

                    // Custom rows are built with setSelect(true), while both fixed standards use
                    // false.
                    item = new SelectItem();
                    if (currentIndex == 0) {
                        item.setShow(getResources().getString(metricUnitNames[index]))
                                .setSelect(true);
                    } else {
                        item.setShow(getResources().getString(englishUnitNames[index]))
                                .setSelect(true);
                    }
                    items.add(item);
                }
                adapter.setItems(items);
                unitList.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Only the return icon and the select row are handled here.
        switch (v.getId()) {
            case R.id.setting_unit_return:
                // 处理返回按钮
                finish();
                break;
            case R.id.setting_unit_select: // 处理选择按钮
                // Built with the two-argument constructor, then replaced with the one-argument
                // form when the status bar setting is on.
                unitDialog = new HelpMessageDialog(this, true);

                if (UnitSettings.isStatebarShow(this)) {
                    unitDialog = new HelpMessageDialog(this);
                }
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View stylrView = layoutInflater.inflate(R.layout.setting_common_unitsetting, null);

                RelativeLayout lmatric = (RelativeLayout) stylrView.findViewById(R.id.setting_comunit_rematric);
                RelativeLayout lenglish = (RelativeLayout) stylrView.findViewById(R.id.setting_comunit_reenglish);
                RelativeLayout lcustom = (RelativeLayout) stylrView.findViewById(R.id.setting_comunit_recustom);

                TextView tvmatric = (TextView) stylrView.findViewById(R.id.setting_comunit_tvmatric);
                TextView tvenglish = (TextView) stylrView.findViewById(R.id.setting_comunit_tvenglish);
                TextView tvcustom = (TextView) stylrView.findViewById(R.id.setting_comunit_tvcustom);

                ImageView ivmatric = (ImageView) stylrView.findViewById(R.id.setting_comunit_ivmatric);
                ImageView ivenglish = (ImageView) stylrView.findViewById(R.id.setting_comunit_ivenglish);
                ImageView ivcustom = (ImageView) stylrView.findViewById(R.id.setting_comunit_ivcustom);

                // Highlights the option that matches unitType; a value outside 0 to 2 leaves all
                // three options with their layout defaults.
                switch (unitType) {
                    case 0:
                        tvmatric.setTextColor(this.getResources().getColor(R.color.cmPrimary));
                        ivmatric.setImageResource(R.drawable.pidselect);

                        tvenglish.setTextColor(this.getResources().getColor(R.color.cmTextColor));
                        ivenglish.setImageResource(R.color.cmTransparent);

                        tvcustom.setTextColor(this.getResources().getColor(R.color.cmTextColor));
                        ivcustom.setImageResource(R.color.cmTransparent);
                        break;

                    case 1:
                        tvmatric.setTextColor(this.getResources().getColor(R.color.cmTextColor));
                        ivmatric.setImageResource(R.color.cmTransparent);

                        tvenglish.setTextColor(this.getResources().getColor(R.color.cmPrimary));
                        ivenglish.setImageResource(R.drawable.pidselect);

                        tvcustom.setTextColor(this.getResources().getColor(R.color.cmTextColor));
                        ivcustom.setImageResource(R.color.cmTransparent);
                        break;

                    case 2:
                        tvmatric.setTextColor(this.getResources().getColor(R.color.cmTextColor));
                        ivmatric.setImageResource(R.color.cmTransparent);

                        tvenglish.setTextColor(this.getResources().getColor(R.color.cmTextColor));
                        ivenglish.setImageResource(R.color.cmTransparent);

                        tvcustom.setTextColor(this.getResources().getColor(R.color.cmPrimary));
                        ivcustom.setImageResource(R.drawable.pidselect);
                        break;
                }

                // Metric and English both store the standard, rebuild the list, close the dialog
                // and then finish this activity.
                lmatric.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unitType = 0;
                        UnitSettings.setUnitStandard(UnitSettingActivity.this, unitType);
                        loadItems(unitType);
                        unitDialog.dismiss();
                        UnitSettingActivity.this.finish();
                    }
                });
                lenglish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unitType = 1;
                        UnitSettings.setUnitStandard(UnitSettingActivity.this, unitType);
                        loadItems(unitType);
                        unitDialog.dismiss();
                        UnitSettingActivity.this.finish();
                    }
                });
                // Custom leaves the activity open so that individual rows can be changed through
                // showUnitDialog.
                lcustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unitType = 2;
                        UnitSettings.setUnitStandard(UnitSettingActivity.this, unitType);
                        loadItems(unitType);
                        unitDialog.dismiss();
                    }
                });
                // The picker's return icon leaves without storing anything, closing both the
                // dialog and this activity.
                ImageView ivreturn = (ImageView) stylrView.findViewById(R.id.setting_communications_unitsetting_return);
                ivreturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unitDialog.dismiss();
                        UnitSettingActivity.this.finish();
                    }
                });
                // The key listener is attached after the dialog has been shown.
                HomeManager.getInstance().showFullScreenDialog(unitDialog, true, stylrView, false);
                unitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The activity finishes only on the release of the back key. Returning
                        // false leaves the event unconsumed, so the dialog still handles back in
                        // its default way.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            UnitSettingActivity.this.finish();
                        }
                        return false;
                    }
                });
                break;
        }
    }
}
