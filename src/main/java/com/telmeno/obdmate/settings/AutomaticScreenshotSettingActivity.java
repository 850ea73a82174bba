/*
 * Edits the automatic screenshot rule for one PID, chosen by the "PID" intent extra: a reference
 * value, whether the live value must be more than or less than it, and which of two pages to
 * capture. onResume reads all three from SettingsHelper and fills the views, converting
 * temperature and speed to imperial for display when those units are set. Each tap saves at once:
 * the compare choice as 0 or 1, the page choice as the whole current list of page names, and the
 * reference through a number dialog that turns imperial input back to metric. The list of selected
 * pages lives in selectedItems, which onResume rebuilds and onClick keeps in step with storage.
 */
package com.telmeno.obdmate.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dialog.InputDialog;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.UnitConverter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class AutomaticScreenshotSettingActivity extends BaseActivity implements View.OnClickListener {

    //自动截图的pid 5-负载值，6-冷却液温度，17-发动机转速，18-车速
    private int pid;

    //pid名称
    private TextView pidNameText;

    //pid参考值
    private TextView pidReferenceValue;
    /**
     * Shows the unit chosen in onResume: fixed text for some PIDs and the unit setting's name for
     * others.
     */
    private TextView pidReferenceUnit;

    //大于，小于图片按钮
    private View moreThanContainer;
    /**
     * The containers take the taps while the images only show which choice is selected.
     */
    private View lessThanContainer;
    /**
     * A selected option shows the pidselect image; the other shows the transparent drawable.
     */
    private ImageView moreThanImage;
    private ImageView lessThanImage;

    //表盘，性能按钮
    private View dashboardContainer;
    /**
     * Same pattern for the page choice, except both pages can be selected at once.
     */
    private View performanceContainer;
    private ImageView dashboardImage;
    private ImageView performanceImage;

    //数字格式化
    private NumberFormat numberFormat = NumberFormat.getInstance();

    //已选
    private List<String> selectedItems;

    /**
     * The layout is inflated and selectedItems created before initViews and onResume use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //填充视图
        setContentView(R.layout.activity_automatic_screenshot_setting);
        //设置numberFormat小数点位数
        numberFormat.setMaximumFractionDigits(2);
        // Without grouping, a value like 1234.5 shows as "1234.5", so the dialog's pre-filled text
        // can be parsed back by Float.parseFloat.
        numberFormat.setGroupingUsed(false);
        //初始化已选
        selectedItems = new ArrayList<>();
        //初始化视图
        initViews();
    }

    //初始化视图，
    private void initViews() {
        //返回按钮
        findViewById(R.id.automatic_screenshot_setting_navi_Back).setOnClickListener(this);
        //pid名称
        pidNameText = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDName);
        //pid参考值
        findViewById(R.id.automatic_screenshot_setting_PIDReferenceContainer).setOnClickListener(this);
        // Only the row container gets a click handler; the value view is kept so the dialog can
        // update its text.
        pidReferenceValue = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDReference);
        pidReferenceUnit = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDReferenceUnit);
        pidReferenceValue = (TextView) findViewById(R.id.automatic_screenshot_setting_PIDReference);
        //大于小于按钮
        moreThanContainer = findViewById(R.id.automatic_screenshot_setting_MoreThanContainer);
        lessThanContainer = findViewById(R.id.automatic_screenshot_setting_LessThanContainer);
        moreThanImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_MoreThanImage);
        lessThanImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_LessThanImage);
        moreThanContainer.setOnClickListener(this);
        lessThanContainer.setOnClickListener(this);
        //表盘，性能按钮
        dashboardContainer = findViewById(R.id.automatic_screenshot_setting_DashboardContainer);
        performanceContainer = findViewById(R.id.automatic_screenshot_setting_PerformanceContainer);
        dashboardImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_DashboardImage);
        performanceImage = (ImageView) findViewById(R.id.automatic_screenshot_setting_PerformanceImage);
        dashboardContainer.setOnClickListener(this);
        performanceContainer.setOnClickListener(this);
    }

    /**
     * Everything is re-read here, so the screen shows stored values each time it returns to the
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //判断pid
        pid = getIntent().getIntExtra("PID", 18);
        //获取记录的参考值
        float pidValue = SettingsHelper.getScreenshotReference(AutomaticScreenshotSettingActivity.this, pid);
        //大于或者小于
        int selectedValue = SettingsHelper.getScreenshotCompare(AutomaticScreenshotSettingActivity.this, pid);
        //表盘性能
        String[] selectedPages = SettingsHelper.getScreenshotPages(AutomaticScreenshotSettingActivity.this, pid);
        // A PID outside the four cases keeps the layout's name text and shows an empty unit.
        String unit = "";
        switch (pid) {
            case 5:
                unit = "%";
                pidNameText.setText(R.string.automatic_screenshot_setting_LOADPCT);
                break;
            case 6:
                pidNameText.setText(R.string.automatic_screenshot_setting_ECT);
                unit = SettingsHelper.getUnitName(AutomaticScreenshotSettingActivity.this, 3);
                // The stored reference is metric; only the shown number is converted.
                if (SettingsHelper.isImperial(AutomaticScreenshotSettingActivity.this, 3)) {
                    pidValue = (float) UnitConverter.toImperialTemperature(pidValue);
                }
                break;
            case 17:
                unit = "rpm";
                pidNameText.setText(R.string.automatic_screenshot_setting_RPM);
                break;
            case 18:
                pidNameText.setText(R.string.automatic_screenshot_setting_VSS);
                unit = SettingsHelper.getUnitName(AutomaticScreenshotSettingActivity.this, 0);
                if (SettingsHelper.isImperial(AutomaticScreenshotSettingActivity.this, 0)) {
                    pidValue = (float) UnitConverter.toImperialSpeed(pidValue);
                }
                break;
            default:
                break;
        }
        // The value is rounded to two decimals for display, e.g. 97.456 shows as "97.46".
        pidReferenceValue.setText(numberFormat.format(pidValue));
        pidReferenceUnit.setText(unit);
        //选中大于小于
        switch (selectedValue) {
            case 0:
                //大于
                moreThanImage.setImageResource(R.mipmap.pidselect);
                lessThanImage.setImageResource(R.drawable.common_transparent);
                break;
            case 1:
                //小于
                moreThanImage.setImageResource(R.drawable.common_transparent);
                lessThanImage.setImageResource(R.mipmap.pidselect);
                break;
        }
        //选中的值
        selectedItems.clear();
        for (int i = 0; i < selectedPages.length; i++) {
            selectedItems.add(selectedPages[i]);
        }

        //选择图标
        if (selectedItems.contains("Dashboard")) {
            dashboardImage.setImageResource(R.mipmap.pidselect);
        } else {
            dashboardImage.setImageResource(R.drawable.common_transparent);
        }
        if (selectedItems.contains("Performance")) {
            performanceImage.setImageResource(R.mipmap.pidselect);
        } else {
            performanceImage.setImageResource(R.drawable.common_transparent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each choice is saved as soon as it is tapped; there is no separate save step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.automatic_screenshot_setting_navi_Back:
                finish();
                break;
            case R.id.automatic_screenshot_setting_PIDReferenceContainer:
                showEditDialog(pidReferenceValue);
                break;
            case R.id.automatic_screenshot_setting_MoreThanContainer:
                //选中
                moreThanImage.setImageResource(R.mipmap.pidselect);
                lessThanImage.setImageResource(R.drawable.common_transparent);
                //存值
                SettingsHelper.setScreenshotCompare(AutomaticScreenshotSettingActivity.this, pid, 0);
                break;
            case R.id.automatic_screenshot_setting_LessThanContainer:
                //选中
                moreThanImage.setImageResource(R.drawable.common_transparent);
                lessThanImage.setImageResource(R.mipmap.pidselect);
                //存值
                SettingsHelper.setScreenshotCompare(AutomaticScreenshotSettingActivity.this, pid, 1);
                break;
            case R.id.automatic_screenshot_setting_DashboardContainer:
                //选择图标
                if (selectedItems.contains("Dashboard")) {
                    dashboardImage.setImageResource(R.drawable.common_transparent);
                    selectedItems.remove("Dashboard");
                } else {
                    dashboardImage.setImageResource(R.mipmap.pidselect);
                    selectedItems.add("Dashboard");
                }
                //存值
                String[] dashboards = new String[selectedItems.size()];
                for (int i = 0; i < selectedItems.size(); i++) {
                    dashboards[i] = selectedItems.get(i);
                }
                SettingsHelper.setScreenshotPages(AutomaticScreenshotSettingActivity.this, pid, dashboards);
                break;
            case R.id.automatic_screenshot_setting_PerformanceContainer:
                //选择图标
                if (selectedItems.contains("Performance")) {
                    performanceImage.setImageResource(R.drawable.common_transparent);
                    selectedItems.remove("Performance");
                } else {
                    performanceImage.setImageResource(R.mipmap.pidselect);
                    selectedItems.add("Performance");
                }
                //存值
                String[] performances = new String[selectedItems.size()];
                for (int i = 0; i < selectedItems.size(); i++) {
                    performances[i] = selectedItems.get(i);
                }
                SettingsHelper.setScreenshotPages(AutomaticScreenshotSettingActivity.this, pid, performances);
                break;
        }
    }

    /**
     * Pre-fills the dialog with the shown reference, which may be in imperial units.
     */
    private void showEditDialog(final TextView textView) {
        //获取TV的值
        String text = textView.getText().toString();
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(AutomaticScreenshotSettingActivity.this);
        //默认Edit值
        builder.setInputText(text);

        builder.setPositiveButton(R.string.obddialog_alert_OK, new InputDialog.InputDialogBuilder.InputListener() {
            @Override
            public void onConfirm(DialogInterface dialog, int which, String inputStr) {
                try {
                    // A blank or non-numeric entry throws here; the catch shows a toast and the
                    // dialog stays open.
                    float value = Float.parseFloat(inputStr);
                    //设置记录的参考值
                    textView.setText(numberFormat.format(value));
                    //根据码制存储值
                    switch (pid) {
                        case 5:
                            SettingsHelper.setScreenshotReference(AutomaticScreenshotSettingActivity.this, pid, value);
                            break;
                        case 6:
                            if (SettingsHelper.isImperial(AutomaticScreenshotSettingActivity.this, 3)) {
                                value = (float) UnitConverter.toMetricTemperature(value);
                            }
                            SettingsHelper.setScreenshotReference(AutomaticScreenshotSettingActivity.this, pid, value);
                            break;
                        case 17:
                            SettingsHelper.setScreenshotReference(AutomaticScreenshotSettingActivity.this, pid, value);
                            break;
                        case 18:
                            if (SettingsHelper.isImperial(AutomaticScreenshotSettingActivity.this, 0)) {
                                value = (float) UnitConverter.toMetricSpeed(value);
                            }
                            SettingsHelper.setScreenshotReference(AutomaticScreenshotSettingActivity.this, pid, value);
                            break;
                    }
                    // Dismissed only after storage, so a failure in a setter keeps the dialog open
                    // with a toast.
                    dialog.dismiss();
                } catch (Exception e) {
                    ToastUtil.show(AutomaticScreenshotSettingActivity.this, getResources().getString(R.string.unit_setting_cue_DataWrong), Toast.LENGTH_LONG);
                }
            }
        });
        // Cancel dismisses without touching the view or storage.
        builder.setNegativeButton(R.string.obddialog_alert_Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        // The input type and cursor are set on the builder's edit text after create and before
        // show.
        InputDialog alertDialog = builder.create();
        // Digits and a decimal point only; without the signed flag the keyboard offers no minus
        // sign.
        builder.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Moves the cursor to the end of the pre-filled text.
        builder.getEditText().setSelection(builder.getEditText().getText().length());
        alertDialog.show();
    }
}
