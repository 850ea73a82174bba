/*
 * Edits three alarm limits and an alarm on/off switch, all stored through SettingsHelper. onResume
 * reloads every value in refreshValues, so the screen reflects the stored settings each time it
 * comes to the front. Speed and temperature are stored in metric form and turned into imperial
 * values for display when the unit setting calls for it; the edit dialog turns typed values back
 * to metric before saving. The switch listener saves the new state as soon as the switch is
 * flipped. Tapping a row opens a number dialog that writes both the shown text and the stored
 * setting.
 */
package com.telmeno.obdmate.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.telmeno.obdmate.AppConstants;
import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dialog.InputDialog;
import com.telmeno.obdmate.tool.ToastUtil;
import com.telmeno.obdmate.tool.UnitConverter;

import java.text.NumberFormat;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    //主体背景
    private RelativeLayout mainLayout;

    //Alarm警报总开关
    private SwitchView alarmSwitch;
    //最大速度数值，冷却液温度，疲劳驾驶
    private TextView maxSpeedValue, waterTemperatureValue, tiredDrivingValue;
    //最大速度单位，冷却液温度，疲劳驾驶
    private TextView maxSpeedUnit, waterTemperatureUnit, tiredDrivingUnit;
    //数字格式化
    private NumberFormat numberFormat = NumberFormat.getInstance();

    //开关监听事件
    private SwitchView.OnStateChangedListener switchListener = new SwitchView.OnStateChangedListener() {
        // Sets the switch's visual state, then saves the enabled flag at once; no confirm step is
        // needed.
        @Override
        public void toggleToOn(SwitchView v) {
            alarmSwitch.setOpened(true);
            SettingsHelper.setAlarmEnabled(AlarmSettingActivity.this, true);
        }

        // Mirrors toggleToOn, saving false.
        @Override
        public void toggleToOff(SwitchView v) {
            alarmSwitch.setOpened(false);
            SettingsHelper.setAlarmEnabled(AlarmSettingActivity.this, false);
        }
    };

    /**
     * The fullscreen flag is set before setContentView, and the number format is limited to two
     * decimals before anything is shown, so the first refreshValues already rounds; for example
     * 88.888 shows as "88.89".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        getSupportActionBar().hide();
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //填充视图
        setContentView(R.layout.activity_alarm_setting);
        //设置NumberFormat小数点位数
        numberFormat.setMaximumFractionDigits(2);
        //初始化试图
        initViews();
    }

    //初始化监听事件，设置开关监听事件
    private void initViews() {
        // The row containers take the taps, not the value text views; onClick then passes the
        // matching value view to showEditDialog.
        findViewById(R.id.alarm_setting_navi_Back).setOnClickListener(this);
        findViewById(R.id.alarm_setting_maxspeed_Container).setOnClickListener(this);
        findViewById(R.id.alarm_setting_watertemperature_Container).setOnClickListener(this);
        findViewById(R.id.alarm_setting_tireddriving_Container).setOnClickListener(this);
        alarmSwitch = (SwitchView) findViewById(R.id.alarm_setting_EnableAlarm);
        //开关监听事件
        alarmSwitch.setOnStateChangedListener(switchListener);
        //初始化，最大速度，冷却液温度，疲劳驾驶数值
        maxSpeedValue = (TextView) findViewById(R.id.alarm_setting_maxspeed_Value);
        // The value views are kept so refreshValues and the dialog can write to them, and their
        // ids tell the dialog which setting to save.
        waterTemperatureValue = (TextView) findViewById(R.id.alarm_setting_watertemperature_Value);
        tiredDrivingValue = (TextView) findViewById(R.id.alarm_setting_tireddriving_Value);
        //初始化，最大速度，冷却液温度，疲劳驾驶单位
        maxSpeedUnit = (TextView) findViewById(R.id.alarm_setting_maxspeed_Unit);
        waterTemperatureUnit = (TextView) findViewById(R.id.alarm_setting_watertemperature_Unit);
        tiredDrivingUnit = (TextView) findViewById(R.id.alarm_setting_tireddriving_Unit);
        //更改主体颜色
        mainLayout = (RelativeLayout) findViewById(R.id.mianback);
        if (AppConstants.currentType != AppConstants.defaultType)
            mainLayout.setBackgroundColor(getResources().getColor(R.color.colorOBDbackground));
    }

    /**
     * Values are loaded here rather than in onCreate so changes made elsewhere, such as a new unit
     * choice, show when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新值
        refreshValues();
    }

    /**
     * Reads the stored flag and the three stored limits, converts speed and temperature for
     * display when needed, and writes them into the views.
     */
    private void refreshValues() {
        //设置参数
        //获取是否开启警报
        boolean isEnableAlarm = SettingsHelper.isAlarmEnabled(AlarmSettingActivity.this);
        //获取最大速度，冷却液温度，疲劳驾驶数值
        float maxSpeed = SettingsHelper.getMaxSpeedAlarm(AlarmSettingActivity.this);
        float waterTemperature = SettingsHelper.getWaterTemperatureAlarm(AlarmSettingActivity.this);
        float tiredDriving = SettingsHelper.getTiredDrivingAlarm(AlarmSettingActivity.this);
        //获取最大速度、冷却液温度单位
        String maxSpeedUnitValue = SettingsHelper.getUnitName(AlarmSettingActivity.this, 0);
        String waterTemperatureUnitValue = SettingsHelper.getUnitName(AlarmSettingActivity.this, 3);
        //英制时换算显示值
        if (SettingsHelper.isImperial(AlarmSettingActivity.this, 0)) {
            // Stored values are metric; conversion here changes only what is shown, never what is
            // saved.
            maxSpeed = (float) UnitConverter.toImperialSpeed(maxSpeed);
        }
        if (SettingsHelper.isImperial(AlarmSettingActivity.this, 3)) {
            waterTemperature = (float) UnitConverter.toImperialTemperature(waterTemperature);
        }
        // Sets the switch from storage; it is called directly on the switch, not through the
        // toggle callbacks.
        if (isEnableAlarm) {
            alarmSwitch.setOpened(true);
        } else {
            alarmSwitch.setOpened(false);
        }
        //设置数值，单位
        maxSpeedValue.setText(numberFormat.format(maxSpeed) + "");
        waterTemperatureValue.setText(numberFormat.format(waterTemperature) + "");
        tiredDrivingValue.setText(numberFormat.format(tiredDriving) + "");
        // Tired driving has no unit lookup here, so its unit view keeps the text from the layout.
        maxSpeedUnit.setText(maxSpeedUnitValue + "");
        waterTemperatureUnit.setText(waterTemperatureUnitValue + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each row opens the same dialog; only the value view passed in differs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_setting_navi_Back:
                finish();
                break;
            case R.id.alarm_setting_maxspeed_Container:
                showEditDialog(maxSpeedValue);
                break;
            case R.id.alarm_setting_watertemperature_Container:
                showEditDialog(waterTemperatureValue);
                break;
            case R.id.alarm_setting_tireddriving_Container:
                showEditDialog(tiredDrivingValue);
                break;
        }
    }

    /**
     * The dialog starts with the value view's current text, so the user edits the shown, possibly
     * imperial, number.
     */
    private void showEditDialog(final TextView textView) {
        final String text = textView.getText().toString();
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(AlarmSettingActivity.this);
        builder.setInputText(text);
        builder.setPositiveButton(R.string.obddialog_alert_OK, new InputDialog.InputDialogBuilder.InputListener() {
            @Override
            public void onConfirm(DialogInterface dialog, int which, String inputStr) {
                // A blank or non-numeric entry throws in parseDouble and lands in the catch below,
                // which shows a toast and leaves the dialog open.
                try {
                    double value = Double.parseDouble(inputStr);
                    // A negative value shows a toast and skips dismiss, so the dialog stays open
                    // for another try; 0 is accepted.
                    if (value < 0) {
                        ToastUtil.show(AlarmSettingActivity.this, getResources().getString(R.string.unit_setting_cue_DataShouldGreaterThan0), Toast.LENGTH_LONG);
                    } else {
                        //设置记录的数值
                        textView.setText(numberFormat.format(value));
                        //根据码制存储值
                        switch (textView.getId()) {
                            // The value view's id picks the setting; in imperial mode the typed
                            // number goes back to metric before storing, matching what
                            // refreshValues expects to read.
                            case R.id.alarm_setting_maxspeed_Value:
                                if (SettingsHelper.isImperial(AlarmSettingActivity.this, 0)) {
                                    value = UnitConverter.toMetricSpeed(value);
                                }
                                SettingsHelper.setMaxSpeedAlarm(AlarmSettingActivity.this, (float) value);
                                break;
                            case R.id.alarm_setting_watertemperature_Value:
                                if (SettingsHelper.isImperial(AlarmSettingActivity.this, 3)) {
                                    value = UnitConverter.toMetricTemperature(value);
                                }
                                SettingsHelper.setWaterTemperatureAlarm(AlarmSettingActivity.this, (float) value);
                                break;
                            // Tired driving is stored exactly as typed, with no unit conversion.
                            case R.id.alarm_setting_tireddriving_Value:
                                SettingsHelper.setTiredDrivingAlarm(AlarmSettingActivity.this, (float) value);
                                break;
                        }
                        //关闭对话框
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any exception, including one from a setter, shows the data error toast
                    // instead of closing the dialog.
                    ToastUtil.show(AlarmSettingActivity.this, getResources().getString(R.string.unit_setting_cue_DataWrong), Toast.LENGTH_LONG);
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
        // Allows digits and a decimal point; without the signed flag the keyboard offers no minus
        // sign, and the check above still rejects negatives.
        builder.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Puts the cursor after the pre-filled text so typing appends to it.
        builder.getEditText().setSelection(builder.getEditText().getText().length());
        alertDialog.show();
    }
}
